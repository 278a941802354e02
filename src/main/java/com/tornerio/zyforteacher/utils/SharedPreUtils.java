/*
 * Stores and reads string values by key in the private preferences file "userInfo". All three
 * methods open that same file, so a value written by saveUserInfo is what getUserInfo reads and
 * what clearSharedPreferences deletes.
 */
package com.tornerio.zyforteacher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class SharedPreUtils {
	// 向本地xml文件保存用户信息
	public static boolean saveUserInfo(Context context, String info, String infoKey) {
		boolean isSuccess = false;
		try {
			SharedPreferences sp = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString(infoKey, info);
			// commit() writes synchronously, so the value is on disk before this method returns
			// true.
			edit.commit();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	// 取出xml中的用户信息，没有时返回空字符串
	public static String getUserInfo(Context context, String infoKey) {
		SharedPreferences sp = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		String result = sp.getString(infoKey, null);
		
		// A missing key and a stored empty string both come back as "", so callers cannot tell
		// them apart.
		if(TextUtils.isEmpty(result)) {
			result = "";
		}
		
		return result;
	}

	/**
	 * 清除SharedPreferences中指定的键
	 */
	public static void clearSharedPreferences(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(key);
		// Removing a key that is absent changes nothing.
		editor.commit();
	}
}
