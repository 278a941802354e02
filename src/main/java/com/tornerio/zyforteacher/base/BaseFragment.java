/*
 * Gives fragments the same lazily created progress dialog and toast helpers as BaseActivity, and
 * declares findView, initData and setOnClick for subclasses; this class makes no calls to them.
 */
package com.tornerio.zyforteacher.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * 碎片基类
 */
public abstract class BaseFragment extends Fragment {
	private ProgressDialog progressDialog;

	protected abstract void findView();

	protected abstract void initData();

	protected abstract void setOnClick();

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showToast(String message) {
		// The toast is skipped while the fragment is detached, since there is no activity context
		// then.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
