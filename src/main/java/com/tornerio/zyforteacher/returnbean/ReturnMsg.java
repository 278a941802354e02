/*
 * Answer bean with a code, a message and an info map from names to integer counts. It has getters
 * only, so the values arrive through JSON parsing.
 */
package com.tornerio.zyforteacher.returnbean;

import java.util.Map;

/**
 * 返回码、信息和统计数据
 */
public class ReturnMsg {
	private int code;// 返回码
	private String msg;// 返回的信息
	private Map<String, Integer> info;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Map<String, Integer> getInfo() {
		return info;
	}
}
