/*
 * Static helpers that start an activity from any Context, optionally with a Bundle of extras. One
 * variant also plays a slide-in animation.
 */
package com.tornerio.zyforteacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tornerio.zyforteacher.R;

/**
 * 界面跳转
 */
public class IntentUtil {
	public static void gotoActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	// 从右向左滑入
	public static void gotoActivityLeft(Context context, Class<?> cls) {
		gotoActivity(context, cls);
		// The transition override exists only on Activity, so a plain Context still opens the
		// screen but without the animation. The override must come after startActivity to apply to
		// that launch.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
