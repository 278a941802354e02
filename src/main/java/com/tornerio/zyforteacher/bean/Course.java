/*
 * Plain mutable bean for one course. It has twenty-one private fields covering URLs, flags,
 * counters, names, content, a price and ids, each exposed through a getter and setter that copy
 * the value straight in or out. There is no explicit constructor, so the default public
 * no-argument one leaves every int at 0, the price at 0.0 and every string null until set.
 */
package com.tornerio.zyforteacher.bean;

/**
 * 课程实体类
 * 
 * 
 */
public class Course {
	private String special_url;
	private int special_flag;
	private String fash_url;
	private int fash_flag;
	/**
	 * watch_count, share_count and assist_count are plain ints with no incrementing logic here.
	 * Callers always set the whole value, and nothing stops a negative count.
	 */
	private int watch_count;
	/**
	 * Like the flag fields, this is an int rather than a boolean, and this class places no limit
	 * on which values are stored.
	 */
	private int valid;
	private int share_count;
	private String course_info;
	private String course_name;
	private String thumb_url;
	private String hold1;
	private String course_content;
	private String hold2;
	private int assist_count;
	private String course_code;
	/**
	 * Stored as a float, so the price is binary floating point. 9.9f prints as 9.9 but 10 prints
	 * as 10.0, and sums of prices can pick up rounding error.
	 */
	private float price;
	private int rec_flag;
	private int course_id;
	private int teacher_id;
	private int select_flag;
	/**
	 * The only camelCase field. Its accessors are getCouCollCount and setCouCollCount, while every
	 * other field keeps its snake_case name in its accessors.
	 */
	private int couCollCount;

	/**
	 * Prints all twenty-one fields in declaration order, ending with couCollCount, even though
	 * that field's accessors come first below. Strings that were never set appear as null.
	 */
	@Override
	public String toString() {
		return "Course [special_url=" + special_url + ", special_flag="
				+ special_flag + ", fash_url=" + fash_url + ", fash_flag="
				+ fash_flag + ", watch_count=" + watch_count + ", valid="
				+ valid + ", share_count=" + share_count + ", course_info="
				+ course_info + ", course_name=" + course_name + ", thumb_url="
				+ thumb_url + ", hold1=" + hold1 + ", course_content="
				+ course_content + ", hold2=" + hold2 + ", assist_count="
				+ assist_count + ", course_code=" + course_code + ", price="
				+ price + ", rec_flag=" + rec_flag + ", course_id=" + course_id
				+ ", teacher_id=" + teacher_id + ", select_flag=" + select_flag
				+ ", couCollCount=" + couCollCount + "]";
	}

	public int getCouCollCount() {
		return couCollCount;
	}

	public void setCouCollCount(int couCollCount) {
		this.couCollCount = couCollCount;
	}

	public String getSpecial_url() {
		return special_url;
	}

	public void setSpecial_url(String special_url) {
		this.special_url = special_url;
	}

	public int getSpecial_flag() {
		return special_flag;
	}

	public void setSpecial_flag(int special_flag) {
		this.special_flag = special_flag;
	}

	public String getFash_url() {
		return fash_url;
	}

	public void setFash_url(String fash_url) {
		this.fash_url = fash_url;
	}

	public int getFash_flag() {
		return fash_flag;
	}

	public void setFash_flag(int fash_flag) {
		this.fash_flag = fash_flag;
	}

	public int getWatch_count() {
		return watch_count;
	}

	public void setWatch_count(int watch_count) {
		this.watch_count = watch_count;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public int getShare_count() {
		return share_count;
	}

	public void setShare_count(int share_count) {
		this.share_count = share_count;
	}

	public String getCourse_info() {
		return course_info;
	}

	public void setCourse_info(String course_info) {
		this.course_info = course_info;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getHold1() {
		return hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public String getCourse_content() {
		return course_content;
	}

	public void setCourse_content(String course_content) {
		this.course_content = course_content;
	}

	public String getHold2() {
		return hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	public int getAssist_count() {
		return assist_count;
	}

	public void setAssist_count(int assist_count) {
		this.assist_count = assist_count;
	}

	public String getCourse_code() {
		return course_code;
	}

	public void setCourse_code(String course_code) {
		this.course_code = course_code;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getRec_flag() {
		return rec_flag;
	}

	public void setRec_flag(int rec_flag) {
		this.rec_flag = rec_flag;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public int getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(int teacher_id) {
		this.teacher_id = teacher_id;
	}

	public int getSelect_flag() {
		return select_flag;
	}

	public void setSelect_flag(int select_flag) {
		this.select_flag = select_flag;
	}

}
