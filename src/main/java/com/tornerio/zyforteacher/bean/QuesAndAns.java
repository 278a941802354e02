/*
 * One question row, parsed from the reply by field name, so the names must match its keys. answer
 * is null when the question is unanswered; the adapters then show 未回答 or hide the answer block.
 */
package com.tornerio.zyforteacher.bean;

/**
 * 问答列表的一条：学生的提问和老师的回答
 */
public class QuesAndAns {
	private int question_id;
	private int student_id;
	private String nick_name;
	private String avatar;
	private String context;
	private String create_time;
	private String course_name;
	private String answer;// 老师的回答，未回答时为空

	public int getQuestion_id() {
		return question_id;
	}

	public int getStudent_id() {
		return student_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContext() {
		return context;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getAnswer() {
		return answer;
	}
}
