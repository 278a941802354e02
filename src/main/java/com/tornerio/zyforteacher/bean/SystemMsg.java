/*
 * Plain mutable bean for one system message. It holds an id, a send time kept as an unparsed
 * string, a receiver id, a see flag and the text in context.
 */
package com.tornerio.zyforteacher.bean;

public class SystemMsg {
	private int id;
	private String send_time;
	private int receive_id;
	private int see_flag;
	private String context;

	/**
	 * Prints the five fields in declaration order, so a message that was never filled in shows
	 * id=0, see_flag=0 and context=null.
	 */
	@Override
	public String toString() {
		return "SystemMsg [id=" + id + ", send_time=" + send_time
				+ ", receive_id=" + receive_id + ", see_flag=" + see_flag
				+ ", context=" + context + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public int getReceive_id() {
		return receive_id;
	}

	public void setReceive_id(int receive_id) {
		this.receive_id = receive_id;
	}

	public int getSee_flag() {
		return see_flag;
	}

	public void setSee_flag(int see_flag) {
		this.see_flag = see_flag;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

}
