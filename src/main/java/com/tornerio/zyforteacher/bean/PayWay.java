/*
 * Plain mutable bean for one payment way: an int id plus a name and a code string. Each is read
 * and set directly, with no validation and no toString.
 */
package com.tornerio.zyforteacher.bean;

public class PayWay {
	private int id;
	private String payway_name;
	private String payway_code;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPayway_name() {
		return payway_name;
	}

	public void setPayway_name(String payway_name) {
		this.payway_name = payway_name;
	}

	public String getPayway_code() {
		return payway_code;
	}

	public void setPayway_code(String payway_code) {
		this.payway_code = payway_code;
	}

}
