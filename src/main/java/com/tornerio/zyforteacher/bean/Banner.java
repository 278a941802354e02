/*
 * Plain mutable bean for one banner entry. It holds two URL strings, an id, a sort level and a
 * remark, with direct getters and setters and no validation.
 */
package com.tornerio.zyforteacher.bean;

public class Banner {
	private String img_url;
	private int id;
	private int sort_level;
	private String skip_url;
	private String remark;

	/**
	 * Lists all five fields in declaration order, and unset strings print as null, e.g. Banner
	 * [img_url=null, id=0, sort_level=0, ...].
	 */
	@Override
	public String toString() {
		return "Banner [img_url=" + img_url + ", id=" + id + ", sort_level="
				+ sort_level + ", skip_url=" + skip_url + ", remark=" + remark
				+ "]";
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSort_level() {
		return sort_level;
	}

	public void setSort_level(int sort_level) {
		this.sort_level = sort_level;
	}

	public String getSkip_url() {
		return skip_url;
	}

	public void setSkip_url(String skip_url) {
		this.skip_url = skip_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
