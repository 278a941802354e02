/*
 * Fixes the setup order for every screen: onCreate sets the layout from getContentViewId, then
 * calls initTop, findViews, init and widgetListener. Subclasses can therefore rely on views being
 * bound before init and before listeners are attached. It also provides one reusable progress
 * dialog and short or long toasts.
 */
package com.tornerio.zyforteacher.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 界面基类：设置布局后依次调用 initTop、findViews、init、widgetListener
 */
public abstract class BaseActivity extends FragmentActivity {
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		initTop();
		findViews();
		init();
		widgetListener();
	}

	protected abstract int getContentViewId();

	protected abstract void initTop();

	protected abstract void findViews();

	protected abstract void init();

	protected abstract void widgetListener();

	public void showProgressDialog(String message) {
		// One dialog per activity, created on first use and reused; each call replaces the shown
		// message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		// Does nothing when no dialog was ever created or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
