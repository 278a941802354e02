/*
 * Carries a login-style answer parsed from JSON: return code, message, session token and a
 * string-keyed map of teacher details. It has getters only, so Gson fills the fields when it
 * parses the answer.
 */
package com.tornerio.zyforteacher.returnbean;

import java.util.Map;

/**
 * 登录等接口的返回：token 和老师信息
 */
public class ReturnMessage {
	private int code;// 返回码
	private String msg;// 返回的信息
	private String token;
	private Map<String, String> info;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}

	public Map<String, String> getInfo() {
		return info;
	}
}
