/*
 * Read-only details of one question: the asker's name, avatar and id, the text and time, the
 * course, and the answers that ReplyAdapter lists, where flag 1 marks the teacher's.
 */
package com.tornerio.zyforteacher.bean;

import java.util.List;

/**
 * 问题详情
 */
public class QuestionInfo {
	private Course course;
	private List<Answer> answerList;
	private String nick_name;
	private String create_time;
	private String context;
	private String avatar;
	private int student_id;

	public Course getCourse() {
		return course;
	}

	public List<Answer> getAnswerList() {
		return answerList;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContext() {
		return context;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getStudent_id() {
		return student_id;
	}
}
