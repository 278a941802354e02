/*
 * Resets a password in two server calls. bt_get_verify sends the phone number to request a code,
 * and verifyHandler toasts the reply. bt_regist checks the code, the password rule and the
 * confirmation, then posts phone, password and code; updateListener handles the result. On success
 * the screen returns to login. The screen reuses the registration layout, which is why the ids
 * start with et_regist.
 */
package com.tornerio.zyforteacher.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMessage;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.StringUtil;
import com.google.gson.Gson;

/**
 * 忘记密码：手机号获取验证码，输入验证码和两次新密码后重置
 */
@SuppressLint("HandlerLeak")
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_regist_phone, et_regist_verify, et_regist_password, et_regist_password2;
	private Button bt_get_verify, bt_regist;
	private Gson gson = new Gson();

	// 获取验证码回调
	private Handler verifyHandler = new Handler() {
		// Toasts the reply's msg without looking at its code.
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				showToast("获取验证码失败");
				return;
			}
			showToast(gson.fromJson(msg.obj.toString(), ReturnMessage.class).getMsg());
		}
	};

	// 重置密码回调
	private NetListener updateListener = new NetListener() {
		// All three callbacks hide the progress dialog opened before the request, so it is closed
		// on every outcome.
		@Override
		public void onSuccess(String result) {
			hideProgressDialog();
			ReturnMessage reMsg = gson.fromJson(result, ReturnMessage.class);
			showToast(reMsg.getMsg());
			// Code 1 means the reset succeeded, so login opens and this screen closes; any other
			// code leaves the form filled in for another try.
			if (reMsg.getCode() == 1) {
				IntentUtil.gotoActivity(ForgetPasswordActivity.this, LoginActivity.class);
				finish();
			}
		}

		@Override
		public void onFail() {
			hideProgressDialog();
			showToast("网络异常，修改失败");
		}

		@Override
		public void onException(Exception e) {
			// An exception only hides the dialog; no toast is shown.
			hideProgressDialog();
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_regist;
	}

	@Override
	protected void initTop() {
		ImageButton ib_return_left = (ImageButton) findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(this);
		tv_title.setText("忘记密码");
	}

	@Override
	protected void findViews() {
		et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
		et_regist_verify = (EditText) findViewById(R.id.et_regist_verify);
		et_regist_password = (EditText) findViewById(R.id.et_regist_password);
		et_regist_password2 = (EditText) findViewById(R.id.et_regist_password2);
		bt_get_verify = (Button) findViewById(R.id.bt_get_verify);
		bt_regist = (Button) findViewById(R.id.bt_regist);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void widgetListener() {
		bt_get_verify.setOnClickListener(this);
		bt_regist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone is read once for both buttons; it is trimmed, so a field of only spaces counts
		// as empty.
		String phone = et_regist_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.ib_return_left:
				// Back opens login explicitly instead of only finishing.
				IntentUtil.gotoActivity(this, LoginActivity.class);
				finish();
				break;
			case R.id.bt_get_verify:
				if (phone.equals("")) {
					showToast("请输入手机号");
				} else {
					FunctionUtils.getVerify(phone, verifyHandler);
				}
				break;
			case R.id.bt_regist:
				String password = et_regist_password.getText().toString().trim();
				// Checks run in order: code, password rule, then match. The first failure stops
				// with its toast, so an empty code is reported even when the two passwords also
				// differ.
				if (et_regist_verify.getText().toString().trim().equals("")) {
					showToast("请输入验证码");
				} else if (!StringUtil.isPasswordValid(password)) {
					showToast("不符合密码规则");
				} else if (!password.equals(et_regist_password2.getText().toString().trim())) {
					showToast("两次输入的密码不一致");
				} else {
					showProgressDialog("正在提交...");
					FunctionUtils.updatePassword(phone, password, et_regist_verify.getText().toString().trim(), updateListener);
				}
				break;
		}
	}
}
