/*
 * Holds process-wide login state (the token and a map of teacher info) and a static registry of
 * open activities. Any screen can read the token, and exit() finishes every registered screen at
 * once, for example when a reply reports that the login has expired.
 */
package com.tornerio.zyforteacher;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全局应用：保存登录 token 和老师信息，管理打开的界面
 */
public class TApplication extends Application {
	private static List<Activity> activities = new ArrayList<Activity>();
	private String token;
	private Map<String, String> mine;

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Map<String, String> getMine() {
		return mine;
	}

	public void setMine(Map<String, String> mine) {
		this.mine = mine;
	}

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	// 关闭所有界面
	public static void exit() {
		// Copies and clears the list before finishing, so the loop runs over a fixed snapshot
		// however activities changes during finish(), and the registry ends up empty.
		List<Activity> open = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
