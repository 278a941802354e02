/*
 * Holds one answer record as a plain mutable bean: nine private fields, each read and written only
 * through its own getter and setter, with no checks or conversion. Unset int fields read as 0 and
 * unset strings as null.
 */
package com.tornerio.zyforteacher.bean;

/**
 * 回答的实体类
 * 
 * 
 */
public class Answer {
	private int flag;
	private String hold1;
	/**
	 * This is the only boxed field, so unlike the int ids it can be null. It stays null until
	 * setSup_no is called, and unboxing getSup_no() into an int then throws NullPointerException.
	 */
	private Integer sup_no;
	private int id;
	private String create_date;
	private int reply_id;
	private String context;
	private int question_id;
	private int by_reply_id;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getHold1() {
		return hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public Integer getSup_no() {
		return sup_no;
	}

	public void setSup_no(Integer sup_no) {
		this.sup_no = sup_no;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getReply_id() {
		return reply_id;
	}

	public void setReply_id(int reply_id) {
		this.reply_id = reply_id;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public int getBy_reply_id() {
		return by_reply_id;
	}

	public void setBy_reply_id(int by_reply_id) {
		this.by_reply_id = by_reply_id;
	}

}
