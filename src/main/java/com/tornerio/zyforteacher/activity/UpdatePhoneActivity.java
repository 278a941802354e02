/*
 * Changes the account's phone number. A code is requested for the new number, then updatePhone
 * posts the token, number and code with a signature built from them, and updateHandler handles the
 * reply. On success the new number is saved locally and the screen closes.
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
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.MD5Utils;
import com.tornerio.zyforteacher.utils.NetxUtils3;
import com.tornerio.zyforteacher.utils.SharedPreUtils;
import com.tornerio.zyforteacher.utils.TimeUtil;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

/**
 * 修改手机号：新手机号获取验证码，验证后修改
 */
@SuppressLint("HandlerLeak")
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_new_phone, et_verify;
	private Button bt_get_verify, bt_update_Phone;
	/**
	 * Cast from getApplicationContext in init; it supplies the login token for the request.
	 */
	private TApplication application;
	private Gson gson = new Gson();
	private String newPhone;

	// 获取验证码回调
	private Handler verifyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				showToast("获取验证码失败");
				return;
			}
			showToast(gson.fromJson(msg.obj.toString(), ReturnMessage.class).getMsg());
		}
	};

	// 修改手机号回调
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				showToast("网络异常，修改失败");
				return;
			}
			ReturnMessage reMsg = gson.fromJson(msg.obj.toString(), ReturnMessage.class);
			// 1 saves newPhone under the key "phone" and closes. 422 means this device's login has
			// expired, so the login screen opens and every registered screen finishes. Other codes
			// stay on this screen and show the server message.
			switch (reMsg.getCode()) {
				case 1:
					showToast("修改成功..");
					SharedPreUtils.saveUserInfo(UpdatePhoneActivity.this, newPhone, "phone");
					finish();
					break;
				case 422:
					showToast("该设备登录失效，请重新登录。");
					IntentUtil.gotoActivity(UpdatePhoneActivity.this, LoginActivity.class);
					TApplication.exit();
					break;
				default:
					showToast("修改失败.." + reMsg.getMsg());
					break;
			}
		}
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_update_phone;
	}

	@Override
	protected void initTop() {
		ImageButton ib_return_left = (ImageButton) findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(this);
		tv_title.setText("修改手机号");
	}

	@Override
	protected void findViews() {
		et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		et_verify = (EditText) findViewById(R.id.et_verify);
		bt_get_verify = (Button) findViewById(R.id.bt_get_verify);
		bt_update_Phone = (Button) findViewById(R.id.bt_update_Phone);
	}

	@Override
	protected void init() {
		TApplication.addActivity(this);
		application = (TApplication) getApplicationContext();
	}

	@Override
	protected void widgetListener() {
		bt_get_verify.setOnClickListener(this);
		bt_update_Phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Set on every click, before the switch, so updateHandler later saves whatever the field
		// held at the most recent click.
		newPhone = et_new_phone.getText().toString().trim();
		switch (v.getId()) {
			case R.id.ib_return_left:
				finish();
				break;
			case R.id.bt_get_verify:
				if (newPhone.equals("")) {
					showToast("请输入新手机号");
				} else {
					FunctionUtils.getVerify(newPhone, verifyHandler);
				}
				break;
			case R.id.bt_update_Phone:
				// Both fields must be non-empty after trimming; one toast covers either case.
				if (newPhone.equals("") || et_verify.getText().toString().trim().equals("")) {
					showToast("请输入新手机号和验证码");
				} else {
					updatePhone(et_verify.getText().toString().trim());
				}
				break;
		}
	}

	private void updatePhone(String smsCode) {
		// The signed text joins the three body values in a fixed order plus a key suffix, and its
		// MD5 becomes sessionKey, so changing the order or the names changes the digest.
		String sessionKey = "teacherToken=" + application.getToken() + "&phone=" + newPhone + "&smsCode="
				+ smsCode + "&key=YOUR_SIGN_KEY";
		RequestParams params = new RequestParams(ConnectionPath.UPDATEPHONE);
		params.addBodyParameter("teacherToken", application.getToken());
		params.addBodyParameter("phone", newPhone);
		params.addBodyParameter("smsCode", smsCode);
		params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKey));
		// timeStamp goes through addParameter rather than addBodyParameter and is not part of the
		// signed text.
		params.addParameter("timeStamp", String.valueOf(TimeUtil.getTime()));
		// The reply goes to updateHandler, which treats a null msg.obj as a network failure.
		NetxUtils3.doPost(params, updateHandler);
	}
}
