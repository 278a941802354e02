/*
 * Answer bean whose info is a list of QuesAndAns rows, next to the code and message. It has no
 * setters, so the list is filled when the JSON is parsed.
 */
package com.tornerio.zyforteacher.returnbean;

import com.tornerio.zyforteacher.bean.QuesAndAns;

import java.util.List;

/**
 * 问答列表的返回
 */
public class ReturnQueAndAns {
	private int code;// 返回码
	private String msg;// 返回的信息
	private List<QuesAndAns> info;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<QuesAndAns> getInfo() {
		return info;
	}
}
