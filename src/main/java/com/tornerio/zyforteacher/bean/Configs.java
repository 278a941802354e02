/*
 * Keeps three on/off settings in one shared instance that getConfig builds lazily. The first call
 * reads the string stored under the key configs through SharedPreUtils and either fills in
 * defaults or parses it with Gson. Later calls return the cached object without reading storage
 * again, so setter changes are seen by every caller, but nothing in this class writes them back.
 */
package com.tornerio.zyforteacher.bean;

import android.content.Context;

import com.tornerio.zyforteacher.utils.SharedPreUtils;
import com.google.gson.Gson;

/*
 * 配置的实体类
 */

public class Configs {
	private boolean isPushMessage;
	private boolean isRemindplay;
	private boolean isRemindDownload;

	/**
	 * Private, so instances come only from getConfig or from Gson, which can call a private
	 * no-argument constructor by reflection.
	 */
	private Configs() {
	}

	/**
	 * @return the isPushMessage
	 */

	public boolean isPushMessage() {
		return isPushMessage;
	}

	/**
	 * @param isPushMessage
	 *            the isPushMessage to set
	 */

	public void setPushMessage(boolean isPushMessage) {
		this.isPushMessage = isPushMessage;
	}

	/**
	 * @return the isRemindplay
	 */
	public boolean isRemindplay() {
		return isRemindplay;
	}

	/**
	 * @param isRemindplay
	 *            the isRemindplay to set
	 */
	public void setRemindplay(boolean isRemindplay) {
		this.isRemindplay = isRemindplay;
	}

	/**
	 * @return the isRemindDownload
	 */
	public boolean isRemindDownload() {
		return isRemindDownload;
	}

	/**
	 * @param isRemindDownload
	 *            the isRemindDownload to set
	 */
	public void setRemindDownload(boolean isRemindDownload) {
		this.isRemindDownload = isRemindDownload;
	}

	private static Configs configs = null;

	public static Configs getConfig(Context context) {

		if (configs == null) {
			Gson gson = new Gson();
			String config = SharedPreUtils.getUserInfo(context, "configs");
			// An empty stored string means nothing has been saved yet, so push messages are turned
			// on and both reminders are turned off.
			if (config.equals("")) {
				// 默认设置
				configs = new Configs();
				configs.setPushMessage(true);
				configs.setRemindDownload(false);
				configs.setRemindplay(false);
			} else {
				// Gson matches JSON keys to field names, so renaming isPushMessage, isRemindplay
				// or isRemindDownload would stop stored values from loading into them.
				configs = gson.fromJson(config, Configs.class);
			}
			return configs;
		} else {

			return configs;
		}
	}

}
