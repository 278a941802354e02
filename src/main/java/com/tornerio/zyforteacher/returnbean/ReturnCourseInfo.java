/*
 * Course-detail reply parsed with Gson in CoursePlayActivity: code 1 carries allInfo, 422 means
 * the login expired, and other codes carry a msg to show.
 */
package com.tornerio.zyforteacher.returnbean;

import com.tornerio.zyforteacher.bean.CourseAllInfo;

/**
 * 课程详情的返回
 */
public class ReturnCourseInfo {
	private int code;// 返回码
	private String msg;// 返回的信息
	private CourseAllInfo allInfo;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public CourseAllInfo getAllInfo() {
		return allInfo;
	}
}
