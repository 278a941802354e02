/*
 * Builds and sends signed POST requests, one static method per endpoint in ConnectionPath. Each
 * method joins its fields into a name=value string, appends SIGN_KEY as key, sends the MD5 of that
 * string as sessionKey, adds a timeStamp from TimeUtil, and passes the params to
 * NetxUtils3.doPost. Methods that take a Handler get a Message back, and those that take a
 * NetListener are called directly; the argument type picks the doPost overload. Values go into the
 * signed string raw, so any change to field order or names in that string changes the hash sent.
 */
package com.tornerio.zyforteacher.utils;

import android.os.Handler;

import com.tornerio.zyforteacher.configs.ConnectionPath;
import com.tornerio.zyforteacher.port.NetListener;

import org.xutils.http.RequestParams;

public class FunctionUtils {
	// 生成 sessionKey 签名时使用的密钥
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";

	/*
	 * 获取课程具体信息
	 */
	public static void getCourseInfo(String token, int courseId,
			Handler CourseHandler) {

		RequestParams params = new RequestParams(
				ConnectionPath.COURSEDETAIL);
		// Example: courseId 7 and token abc sign the string course_id=7&teacherToken=abc&key=
		// followed by SIGN_KEY. course_id is added with addParameter, while the token goes in as a
		// body parameter.
		String sessionKeys = "course_id=" + courseId + "&teacherToken="
				+ token + "&key=" + SIGN_KEY;

		params.addParameter("course_id", courseId);
		params.addBodyParameter("teacherToken", token);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		// timeStamp is sent on every request here but is never part of the signed string.
		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, CourseHandler);

	}

	/*
	 * 登录
	 */
	public static void login(String phone, String ps, NetListener loginListener) {

		// The password enters the signed string as plain text before hashing, in the same order as
		// the body parameters below.
		String sessionKeys = "password=" + ps + "&phone=" + phone + "&key="
				+ SIGN_KEY;
		RequestParams params = new RequestParams(
				ConnectionPath.LOGIN);
		params.addBodyParameter("password", ps);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, loginListener);
	}

	/*
	 * 获取验证码
	 */
	public static void getVerify(String phone, Handler getVerifyHandler) {

		RequestParams params = new RequestParams(
				ConnectionPath.SENDCODE);
		// Only the phone number is signed, and no token is needed to ask for a code.
		String sessionKeys = "phone=" + phone + "&key=" + SIGN_KEY;

		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());
		params.addBodyParameter("phone", phone);
		NetxUtils3.doPost(params, getVerifyHandler);

	}

	/*
	 * 注册时效验 验证码(用于注册)
	 */
	public static void isVerify(String phone, String verify,
			Handler registHandler) {

		String sessionKeys = "phone=" + phone + "&smsCode=" + verify;
		RequestParams params = new RequestParams(
				ConnectionPath.CHECHCODE);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("smsCode", verify);

		// The signed string is built in two steps, phone and smsCode first and then the key,
		// giving phone=...&smsCode=...&key=... before MD5.
		String sk = sessionKeys + "&key=" + SIGN_KEY;
		params.addBodyParameter("sessionKey", MD5Utils.md5(sk));
		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, registHandler);

	}

	/*
	 * 评论反馈意见
	 */
	public static void commitFeedback(String token, String content,
			Handler feedbackHandler) {

		RequestParams params = new RequestParams(
				ConnectionPath.FEEDBACK);

		// Feedback content is signed as typed, including any & or = characters it holds, and these
		// become part of the hashed string.
		String sessionKeys = "content=" + content + "&teacherToken=" + token
				+ "&key=" + SIGN_KEY;
		params.addBodyParameter("content", content);
		params.addBodyParameter("teacherToken", token);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, feedbackHandler);
	}

	/*
	 * 获取我的课程
	 */
	public static void getMyCourse(String token, int pageNum, int pageSize,
			NetListener myCourseListener) {

		// Paging: pageNum and pageSize are both signed and sent, so a request for page 2 of size
		// 10 signs teacherToken=...&pageNum=2&pageSize=10&key=...
		String sessionKeys = "teacherToken=" + token + "&pageNum=" + pageNum
				+ "&pageSize=" + pageSize + "&key=" + SIGN_KEY;
		RequestParams params = new RequestParams(
				ConnectionPath.MYCOURSE);
		params.addBodyParameter("teacherToken", token);
		params.addParameter("pageNum", pageNum);
		params.addParameter("pageSize", pageSize);

		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, myCourseListener);
	}

	/*
	 * 获取问答详情
	 */

	public static void getQuestioninfo(String token, int ques_id,
			NetListener questionListener) {
		RequestParams params = new RequestParams(
				ConnectionPath.REPLYDETAILS);
		// Same signing pattern as getCourseInfo, with question_id in place of course_id.
		String sessionKeys = "question_id=" + ques_id + "&teacherToken="
				+ token + "&key=" + SIGN_KEY;
		params.addParameter("question_id", ques_id);
		params.addBodyParameter("teacherToken", token);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, questionListener);

	}

	/**
	 * Lists questions for one page. The state argument is sent and signed under the name type.
	 */
	public static void getQuesAndAns(String token, int pageNum,
			int pageSize, int state, NetListener Listener) {
		String sessionKeys = "teacherToken=" + token + "&pageNum=" + pageNum

		+ "&pageSize=" + pageSize + "&type=" + state + "&key=" + SIGN_KEY;

		RequestParams params = new RequestParams(
				ConnectionPath.QALIST);
		params.addBodyParameter("teacherToken", token);
		params.addParameter("pageNum", pageNum);
		params.addParameter("pageSize", pageSize);
		params.addParameter("type", state);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));

		params.addParameter("timeStamp", TimeUtil.getTime());
		NetxUtils3.doPost(params, Listener);

	}

	// 回答提问
	public static void commitReply(String token, int quesId, int id,
			String info, NetListener commitListener) {
		// The signed order is teacherToken, question_id, student_id (the id argument), then
		// content, and the reply text is hashed as given.
		String sessionKeys = "teacherToken=" + token + "&question_id="
				+ quesId + "&student_id=" + id
				+ "&content=" + info + "&key=" + SIGN_KEY;

		RequestParams params = new RequestParams(
				ConnectionPath.REPLYCOMMIT);
		params.addBodyParameter("teacherToken", token);
		params.addParameter("question_id", quesId);
		params.addParameter("student_id", id);
		params.addBodyParameter("content", info);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());
		NetxUtils3.doPost(params, commitListener);
	}

	public static void isLatestVersion(int version, NetListener versionNetListener) {
		// type is fixed at 1 both in the signed string and in the parameter below, so changing one
		// without the other changes the hash sent.
		String sessionKeys = "type=1&version=" + version
				+ "&key=" + SIGN_KEY;
		RequestParams params = new RequestParams(
				ConnectionPath.UPDATEVERSION);
		params.addParameter("type", 1);
		params.addParameter("version", version);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());
		NetxUtils3.doPost(params, versionNetListener);

	}

	/*
	 *	修改密码
	 */
	public static void updatePassword(String phone, String newPassword, String smsCode,
			NetListener updateListener) {
		// Only newPassword and phone are signed, while smsCode is sent below but left out of the
		// hash.
		String sessionKeys = "newPassword=" + newPassword + "&phone=" + phone
				+ "&key=" + SIGN_KEY;
		RequestParams params = new RequestParams(
				ConnectionPath.FORGETPASSWORD);
		params.addBodyParameter("newPassword", newPassword);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());
		params.addBodyParameter("smsCode", smsCode);
		NetxUtils3.doPost(params, updateListener);
	}

	/*
	 *	获取系统消息
	 */
	public static void getSystemMsg(String token, int pagenum, int pageSize,
			NetListener systemMsgListener) {
		// Same paging signature as getMyCourse, with the pagenum argument sent as pageNum.
		String sessionKeys = "teacherToken=" + token + "&pageNum=" + pagenum
				+ "&pageSize=" + pageSize + "&key=" + SIGN_KEY;
		RequestParams params = new RequestParams(
				ConnectionPath.SYSTEMLIST);

		params.addBodyParameter("teacherToken", token);
		params.addParameter("pageNum", pagenum);
		params.addParameter("pageSize", pageSize);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));
		params.addParameter("timeStamp", TimeUtil.getTime());
		NetxUtils3.doPost(params, systemMsgListener);

	}

	/*
	 *	获取老师主页统计数据
	 */
	public static void getCount(String token, NetListener Listener) {
		// Only the token is signed for the home statistics request.
		String sessionKeys = "teacherToken=" + token + "&key=" + SIGN_KEY;
		RequestParams params = new RequestParams(
				ConnectionPath.TEACHERHOME);

		params.addBodyParameter("teacherToken", token);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKeys));

		params.addParameter("timeStamp", TimeUtil.getTime());

		NetxUtils3.doPost(params, Listener);

	}

}
