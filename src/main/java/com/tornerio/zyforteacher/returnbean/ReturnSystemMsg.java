/*
 * Answer bean for system messages. Unlike the other return beans, its list field is named
 * sysMsgList rather than info, and name-matching JSON parsing depends on that.
 */
package com.tornerio.zyforteacher.returnbean;

import com.tornerio.zyforteacher.bean.SystemMsg;

import java.util.List;

/**
 * 系统消息列表的返回
 */
public class ReturnSystemMsg {
	private int code;// 返回码
	private String msg;// 返回的信息
	private List<SystemMsg> sysMsgList;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<SystemMsg> getSysMsgList() {
		return sysMsgList;
	}
}
