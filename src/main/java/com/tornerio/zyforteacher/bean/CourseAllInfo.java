/*
 * Holds the allInfo part of a course-detail reply: the course, its video list, which
 * CoursePlayActivity plays in order, and the course's questions.
 */
package com.tornerio.zyforteacher.bean;

import java.util.List;

/**
 * 课程详情：课程、视频列表和课程下的提问
 */
public class CourseAllInfo {
	private Course course;
	private List<Video> videoList;
	private List<QuesAndAns> qaInfo;

	public Course getCourse() {
		return course;
	}

	public List<Video> getVideoList() {
		return videoList;
	}

	public List<QuesAndAns> getQaInfo() {
		return qaInfo;
	}
}
