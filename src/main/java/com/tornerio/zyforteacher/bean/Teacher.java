/*
 * Plain mutable bean for one teacher record with twenty private fields: profile strings, counters,
 * ids, a gender code and timestamps kept as strings. It can be built empty and filled through
 * setters, or built in one call with the twenty-argument constructor, whose parameter order
 * matches the field order. Every accessor copies the value straight in or out with no checks.
 */
package com.tornerio.zyforteacher.bean;

/**
 * 老师实体类
 * 
 * 
 */
public class Teacher {
	private String img_url;
	private String birthday;
	private String teacher_tag;
	private String user_type;
	private int status;
	private String extend1;
	private String extend;
	/**
	 * Held as a plain string like the other fields, and toString prints it as stored along with
	 * everything else.
	 */
	private String password;
	private String nick_name;
	private int pv_count;
	private int assist_count;
	private int create_id;
	private String email;
	private String teacher_description;
	private String name;
	/**
	 * create_time and modify_time are stored as strings with no parsing here, so their format is
	 * whatever the setter or constructor received.
	 */
	private String create_time;
	/**
	 * An int code. This class defines no meaning or range for its values, and an unset gender
	 * reads as 0.
	 */
	private int gender;
	private int teacher_id;
	private String modify_time;
	private String teacher_code;

	/**
	 * Leaves every int at 0 and every string null, and the explicit super() call has no further
	 * effect.
	 */
	public Teacher() {
		super();
	}

	/**
	 * Prints all twenty fields in declaration order, from img_url to teacher_code, with unset
	 * strings shown as null.
	 */
	@Override
	public String toString() {
		return "Teacher [img_url=" + img_url + ", birthday=" + birthday
				+ ", teacher_tag=" + teacher_tag + ", user_type=" + user_type
				+ ", status=" + status + ", extend1=" + extend1 + ", extend="
				+ extend + ", password=" + password + ", nick_name="
				+ nick_name + ", pv_count=" + pv_count + ", assist_count="
				+ assist_count + ", create_id=" + create_id + ", email="
				+ email + ", teacher_description=" + teacher_description
				+ ", name=" + name + ", create_time=" + create_time
				+ ", gender=" + gender + ", teacher_id=" + teacher_id
				+ ", modify_time=" + modify_time + ", teacher_code="
				+ teacher_code + "]";
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getTeacher_tag() {
		return teacher_tag;
	}

	public void setTeacher_tag(String teacher_tag) {
		this.teacher_tag = teacher_tag;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExtend1() {
		return extend1;
	}

	public void setExtend1(String extend1) {
		this.extend1 = extend1;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public int getPv_count() {
		return pv_count;
	}

	public void setPv_count(int pv_count) {
		this.pv_count = pv_count;
	}

	public int getAssist_count() {
		return assist_count;
	}

	public void setAssist_count(int assist_count) {
		this.assist_count = assist_count;
	}

	public int getCreate_id() {
		return create_id;
	}

	public void setCreate_id(int create_id) {
		this.create_id = create_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Spelled getteacher_description and setteacher_description, with a lowercase t unlike the
	 * other accessors, so callers must use these exact names.
	 */
	public String getteacher_description() {
		return teacher_description;
	}

	public void setteacher_description(String teacher_description) {
		this.teacher_description = teacher_description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(int teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getModify_time() {
		return modify_time;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public String getTeacher_code() {
		return teacher_code;
	}

	public void setTeacher_code(String teacher_code) {
		this.teacher_code = teacher_code;
	}

	/**
	 * Takes all twenty values positionally in field order. Adjacent parameters of the same type
	 * can be swapped by mistake and still compile: the strings extend1, extend, password and
	 * nick_name, the ints pv_count, assist_count and create_id, and the ints gender and
	 * teacher_id. For example, passing 5, 12 in those two slots stores pv_count 5 and assist_count
	 * 12.
	 */
	public Teacher(String img_url, String birthday, String teacher_tag,
			String user_type, int status, String extend1, String extend,
			String password, String nick_name, int pv_count, int assist_count,
			int create_id, String email, String teacher_description,
			String name, String create_time, int gender, int teacher_id,
			String modify_time, String teacher_code) {
		super();
		this.img_url = img_url;
		this.birthday = birthday;
		this.teacher_tag = teacher_tag;
		this.user_type = user_type;
		this.status = status;
		this.extend1 = extend1;
		this.extend = extend;
		this.password = password;
		this.nick_name = nick_name;
		this.pv_count = pv_count;
		this.assist_count = assist_count;
		this.create_id = create_id;
		this.email = email;
		this.teacher_description = teacher_description;
		this.name = name;
		this.create_time = create_time;
		this.gender = gender;
		this.teacher_id = teacher_id;
		this.modify_time = modify_time;
		this.teacher_code = teacher_code;
	}

}
