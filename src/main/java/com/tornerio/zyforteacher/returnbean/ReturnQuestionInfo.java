/*
 * Answer bean that pairs the code and message with one QuestionInfo object as info. It has no
 * setters, so parsing sets the fields.
 */
package com.tornerio.zyforteacher.returnbean;

import com.tornerio.zyforteacher.bean.QuestionInfo;

/**
 * 问题详情的返回
 */
public class ReturnQuestionInfo {
	private int code;// 返回码
	private String msg;// 返回的信息
	private QuestionInfo info;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public QuestionInfo getInfo() {
		return info;
	}
}
