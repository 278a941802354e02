/*
 * Shows the app's version name under a title bar whose left button closes the screen. BaseActivity
 * calls initTop, findViews, init and widgetListener in that order, so tv_version is already bound
 * when init sets its text.
 */
package com.tornerio.zyforteacher.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.utils.VersionUtils;

/**
 * 关于：显示版本号
 */
public class AboutActivity extends BaseActivity {
	private TextView tv_version;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_about;
	}

	@Override
	protected void initTop() {
		ImageButton ib_return_left = (ImageButton) findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("关于");
	}

	@Override
	protected void findViews() {
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void init() {
		// The version name comes from VersionUtils at runtime and is shown after the label 版本.
		tv_version.setText("版本 " + VersionUtils.getVersionName(this));
	}

	@Override
	protected void widgetListener() {
	}
}
