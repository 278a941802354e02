/*
 * Keeps every server endpoint as a string constant built once, when the class loads, by appending
 * a path to the HTTP base. The base can only be moved through the system property, and only if it
 * is set before this class is first touched. The class also holds the local path where a
 * downloaded install package is saved.
 */
package com.tornerio.zyforteacher.configs;

import android.annotation.SuppressLint;

/**
 * 接口
 */
@SuppressLint("SdCardPath")
public class ConnectionPath {

    // 服务器地址：系统属性 zyforteacher.api 可改指到别的服务器
    public static final String HTTP=System.getProperty("zyforteacher.api", "http://203.0.113.10/zhuoyue/api/");
/**
 * SHARE is a fixed address, not built from HTTP, so setting the system property does not move it.
 */
public static final String SHARE="http://203.0.113.10/zhuoyue/shareUI?";
    public static final String KEY="&key=API_KEY_PLACEHOLDER";
	/**检查升级接口**/
	public static final String UPDATEVERSION=HTTP+"checkVersion";
	/***登陆接口***/
	public static final String LOGIN=HTTP+"tea/login";
	/***注册接口***/
	public static final String REGISTER=HTTP+"tea/register";
	/***发送反馈信息的接口***/
	public static final String FEEDBACK=HTTP+"feedBack";
    /*下载的安装包保存路径*/
    public static final String VERSIONPATH="/sdcard/zhuoyue/zyForTeacher.apk";
	/*校验验证码接口*/
	public static final String CHECHCODE=HTTP+"tea/checkCode";
   /*发送验证码接口*/
    public static final String SENDCODE=HTTP+"tea/sendCode";
	/*修改密码接口*/
	public static final String UPDATEPASSWORD=HTTP+"tea/modifyPassword";
/*修改手机接口*/
	public static final String UPDATEPHONE=HTTP+"tea/modifyPhone";
	/*上传个人信息接口*/
	public static final String UPDATEINFO=HTTP+"tea/updateteadent";
	/*上传头像信息接口*/
	public static final String UPLOADAVATAR=HTTP+"upload/uploadteadentAvatar";
	/*
	*登出接口
	* */
	public static final String LOGOUT=HTTP+"tea/logout";
	/*
	* 系统收到消息列表接口
	* */
	public static final String SYSTEMLIST=HTTP+"tea/sysMsgList";
	/**
	 * These later endpoints are built from HTTP in the same way, so they follow the property as
	 * well.
	 */
	public static final String TEACHERHOME = HTTP + "tea/teacherHome";
	public static final String FORGETPASSWORD = HTTP + "tea/forgetPassword";
	public static final String COURSEDETAIL = HTTP + "tea/courseDetail";
	public static final String QALIST = HTTP + "tea/qaList";
	public static final String REPLYCOMMIT = HTTP + "tea/replyCommit";
	public static final String REPLYDETAILS = HTTP + "tea/replyDetails";
	public static final String MYCOURSE = HTTP + "tea/teacherCourseList";
}
