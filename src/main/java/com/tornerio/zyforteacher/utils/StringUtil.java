/*
 * String checks for the password format, plus shortening of display text.
 */
package com.tornerio.zyforteacher.utils;

/**
 * 字符串工具
 */
public class StringUtil {
	// 密码规则：6 到 16 位字母或数字
	public static boolean isPasswordValid(String password) {
		return password != null && password.matches("[A-Za-z0-9]{6,16}");
	}

	// 超过 length 个字符时截断并加省略号
	public static String getSubstring(String text, int length) {
		if (text == null || text.length() <= length) {
			return text;
		}
		// Example: length 5 with "abcdefg" gives "abcde..."; null, or text at or under the limit,
		// comes back unchanged.
		return text.substring(0, length) + "...";
	}
}
