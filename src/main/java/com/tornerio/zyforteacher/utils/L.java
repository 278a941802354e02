/*
 * Writes info-level log lines under one fixed tag shared by the whole app.
 */
package com.tornerio.zyforteacher.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
	private static final String TAG = "zyforteacher";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
