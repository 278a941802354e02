/*
 * Password change form that checks the two new-password fields, then posts the old and new
 * passwords with the token and a signature, and handles the reply in updateHandler. onClick checks
 * the password rule and that the fields match, stores the result in newPassword, and only then
 * calls updatePassword, which reads the old password itself. A code-1 reply closes the screen. Any
 * other code keeps it open and shows the server message in tv_errMsg.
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
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.configs.ConnectionPath;
import com.tornerio.zyforteacher.returnbean.ReturnMessage;
import com.tornerio.zyforteacher.utils.MD5Utils;
import com.tornerio.zyforteacher.utils.NetxUtils3;
import com.tornerio.zyforteacher.utils.StringUtil;
import com.tornerio.zyforteacher.utils.TimeUtil;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

@SuppressLint("HandlerLeak")
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_old_password, et_new_password1, et_new_password2;
	private TApplication application;
	private Gson gson = new Gson();
	/**
	 * newPassword is set by onClick and oldPassword by updatePassword; both feed the request and
	 * its signature.
	 */
	private String newPassword, oldPassword;
	private TextView tv_errMsg;
	private Button bt_update;

	/**
	 * Reads msg.obj as the JSON reply. Code 1 toasts and closes the screen; every other code shows
	 * the server's message both as a toast and in tv_errMsg.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			ReturnMessage reMsg = gson.fromJson(msg.obj.toString(), ReturnMessage.class);
			switch (reMsg.getCode()) {
			case 1:
				showToast("修改成功..");
				finish();
				break;

			default:
				showToast("修改失败.." + reMsg.getMsg());
				tv_errMsg.setVisibility(View.VISIBLE);
				tv_errMsg.setText("修改失败.." + reMsg.getMsg());
				break;
			}
		};
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_update_password;
	}

	@Override
	protected void initTop() {
		ImageButton ib_return_left = (ImageButton) findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(this);
		tv_title.setText("修改密码");
	}

	@Override
	protected void findViews() {
		et_new_password1 = (EditText) findViewById(R.id.et_new_password1);
		et_new_password2 = (EditText) findViewById(R.id.et_new_password2);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		bt_update = (Button) findViewById(R.id.bt_update);
		tv_errMsg = (TextView) findViewById(R.id.tv_errMsg);
	}

	@Override
	protected void init() {
		TApplication.addActivity(this);
		// INVISIBLE rather than GONE keeps the error line's space in the layout, so showing it
		// later does not shift the form.
		tv_errMsg.setVisibility(View.INVISIBLE);
		application = (TApplication) getApplicationContext();
	}

	@Override
	protected void widgetListener() {
		bt_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_return_left:
			finish();
			break;
		case R.id.bt_update:
			// The rule is checked only on the second new field. The equality check that follows
			// makes the first field identical, so both satisfy it. The old password is not checked
			// here.
			if (StringUtil.isPasswordValid(et_new_password2.getText().toString().trim())) {
				if (et_new_password1.getText().toString().trim().equals(et_new_password2.getText().toString().trim())) {
					tv_errMsg.setVisibility(View.INVISIBLE);
					newPassword = et_new_password2.getText().toString().trim();
					updatePassword();
				} else {
					showToast("两次输入的密码不一致");
					tv_errMsg.setText("两次输入的密码不一致");
					tv_errMsg.setVisibility(View.VISIBLE);
				}
			} else {
				showToast("不符合密码规则");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Expects newPassword to have been set by onClick.
	 */
	public void updatePassword() {
		oldPassword = et_old_password.getText().toString().trim();
		// Signature input: token, old password, new password and a fixed key in this fixed order,
		// MD5-hashed below into sessionKey. The body fields carry the same token and passwords.
		String sessionKey = "teacherToken=" + application.getToken() + "&oldPassword=" + oldPassword + "&newPassword="
				+ newPassword + "&key=YOUR_SIGN_KEY";
		String timeStamp = String.valueOf(TimeUtil.getTime());

		RequestParams params = new RequestParams(ConnectionPath.UPDATEPASSWORD);
		params.addBodyParameter("teacherToken", application.getToken());
		params.addBodyParameter("oldPassword", oldPassword);
		params.addBodyParameter("newPassword", newPassword);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKey));
		// The timestamp is added with addParameter, unlike the body fields.
		params.addParameter("timeStamp", timeStamp);
		NetxUtils3.doPost(params, updateHandler);
	}
}
