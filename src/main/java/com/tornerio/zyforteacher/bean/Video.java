/*
 * Plain mutable bean for one video, holding a video id, a course_id, a name, a URL, hold1, hold2
 * and three time values kept as strings. It can be built empty and filled through setters, or
 * built in one call with the nine-argument constructor.
 */
package com.tornerio.zyforteacher.bean;

/**
 * 视频类
 * 
 * 
 */
public class Video {
	private String hold1;
	/**
	 * upload_time, total_time and free_time are all strings with no parsing here, so a caller must
	 * convert them before comparing or adding them.
	 */
	private String upload_time;
	private String total_time;
	private String hold2;
	private String video_name;
	private String video_url;
	private int video_id;
	private String free_time;
	private int course_id;

	public Video() {

	}

	/**
	 * Parameters follow field order. The first six are all strings, so swapping video_name and
	 * video_url, for example, still compiles. video_id and course_id are the only ints, at
	 * positions seven and nine.
	 */
	public Video(String hold1, String upload_time, String total_time,
			String hold2, String video_name, String video_url, int video_id,
			String free_time, int course_id) {
		super();
		this.hold1 = hold1;
		this.upload_time = upload_time;
		this.total_time = total_time;
		this.hold2 = hold2;
		this.video_name = video_name;
		this.video_url = video_url;
		this.video_id = video_id;
		this.free_time = free_time;
		this.course_id = course_id;
	}


	/**
	 * Prints all nine fields in declaration order, with unset strings shown as null.
	 */
	@Override
	public String toString() {
		return "Video [hold1=" + hold1 + ", upload_time=" + upload_time
				+ ", total_time=" + total_time + ", hold2=" + hold2
				+ ", video_name=" + video_name + ", video_url=" + video_url
				+ ", video_id=" + video_id + ", free_time=" + free_time
				+ ", course_id=" + course_id + "]";
	}


	public String getHold1() {
		return hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public String getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}

	public String getTotal_time() {
		return total_time;
	}

	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}

	public String getHold2() {
		return hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public int getVideo_id() {
		return video_id;
	}

	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}

	public String getFree_time() {
		return free_time;
	}

	public void setFree_time(String free_time) {
		this.free_time = free_time;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}



}
