/*
 * Plain mutable bean for one search keyword with an id, a choose flag, its name and a search
 * count, exposed through simple getters and setters.
 */
package com.tornerio.zyforteacher.bean;

/*
 * 关键字的实体类
 */

public class KeyWord {
	private int id;
	private int choose_flag;
	private String keyword_name;
	private int search_count;

	/**
	 * The output starts with keyWord rather than the class name, e.g. keyWord [id=3,
	 * choose_flag=0, keyword_name=null, search_count=0].
	 */
	@Override
	public String toString() {
		return "keyWord [id=" + id + ", choose_flag=" + choose_flag
				+ ", keyword_name=" + keyword_name + ", search_count="
				+ search_count + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChoose_flag() {
		return choose_flag;
	}

	public void setChoose_flag(int choose_flag) {
		this.choose_flag = choose_flag;
	}

	public String getKeyword_name() {
		return keyword_name;
	}

	public void setKeyword_name(String keyword_name) {
		this.keyword_name = keyword_name;
	}

	public int getSearch_count() {
		return search_count;
	}

	public void setSearch_count(int search_count) {
		this.search_count = search_count;
	}

}
