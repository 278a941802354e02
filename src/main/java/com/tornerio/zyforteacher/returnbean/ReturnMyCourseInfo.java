/*
 * Mutable holder for one course-list response: a status code and message, a list of Course
 * entries, and three counters. Each is read and written through plain getters and setters with no
 * checks.
 */
package com.tornerio.zyforteacher.returnbean;

import com.tornerio.zyforteacher.bean.Course;

import java.util.List;

public class ReturnMyCourseInfo {
	private int pv_count;// 课程浏览量

	private int assist_count;// 师徒数量

	private List<Course> courseList;// courseList多个课程

	/**
	 * Int fields start at 0, so an unset code cannot be told apart from a returned 0.
	 */
	private int code;// 返回码

	private String msg;// 返回的信息

	private int collection_count;// 课程收藏数量

	@Override
	public String toString() {
		return "ReturnMyCourseInfo [pv_count=" + pv_count + ", assist_count=" + assist_count
				+ ", courseList=" + courseList + ", code=" + code + ", msg="
				+ msg + ", collection_count=" + collection_count + "]";
	}

	public int getPv_count() {
		return pv_count;
	}

	public void setPv_count(int pv_count) {
		this.pv_count = pv_count;
	}

	public int getAssist_count() {
		return assist_count;
	}

	public void setAssist_count(int assist_count) {
		this.assist_count = assist_count;
	}

	public List<Course> getCourseList() {
		return courseList;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getCourseList.
	 */
	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCollection_count() {
		return collection_count;
	}

	public void setCollection_count(int collection_count) {
		this.collection_count = collection_count;
	}

}
