/*
 * Settings screen that shows three notification checkboxes, opens the password and phone change
 * screens, and logs the teacher out. init loads a Configs object and copies its flags into the
 * checkboxes. The checkbox listeners write changes back into that same object, and the overridden
 * finish serialises it to JSON under "configs", so every way of leaving the screen saves the
 * choices. The push checkbox also stops or resumes JPush at once. Logout clears the stored
 * credentials, stops push and posts a logout request whose reply reaches logOutHandler, then exits
 * the application and finishes without waiting for that reply.
 */
package com.tornerio.zyforteacher.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.bean.Configs;
import com.tornerio.zyforteacher.configs.ConnectionPath;
import com.tornerio.zyforteacher.returnbean.ReturnMessage;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.MD5Utils;
import com.tornerio.zyforteacher.utils.NetxUtils3;
import com.tornerio.zyforteacher.utils.SharedPreUtils;
import com.tornerio.zyforteacher.utils.TimeUtil;
import com.google.gson.Gson;

import org.xutils.http.RequestParams;

@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_exit;
	private CheckBox check_tuisong_config,check_play_config,check_download_config;
	private RelativeLayout reLayout_update_password,reLayout_update_phone;

	/**
	 * Set in init; logOut reads the teacher token from it.
	 */
	private TApplication application;
	private Gson gson = new Gson();
	/**
	 * The one settings object shared by showConfig, the three checkbox listeners and finish, which
	 * persists it.
	 */
	private Configs configs;
	/**
	 * Hidden by isOtherLogin when a third-party login id is stored.
	 */
	private LinearLayout LinearLayout_mid1;

	/**
	 * Parses the logout reply as a ReturnMessage. Only code 1 is acted on, by stopping push. A
	 * null body or any other code is ignored.
	 */
	private Handler logOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				ReturnMessage reMsg = gson.fromJson(msg.obj.toString(), ReturnMessage.class);
				switch (reMsg.getCode()) {
				case 1:
					JPushInterface.stopPush(getApplicationContext());//停止推送
					break;
				}
			}
		};
	};

	@Override
	protected int getContentViewId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initTop() {
		ImageButton ib_return_left = (ImageButton)findViewById(R.id.ib_return_left);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		ib_return_left.setOnClickListener(this);
		tv_title.setText("设置");
	}

    

    @Override
    protected void findViews() {
        
        //退出登陆
        bt_exit = (Button) findViewById(R.id.bt_exit);
        //修改密码
        reLayout_update_password = (RelativeLayout) findViewById(R.id.reLayout_update_password);
        //修改手机号
		reLayout_update_phone = (RelativeLayout) findViewById(R.id.reLayout_update_phone);

		//推送设置
		check_tuisong_config = (CheckBox) findViewById(R.id.check_tuisong_config);
		//播放提醒设置
		check_play_config = (CheckBox) findViewById(R.id.check_play_config);
        //下载提醒设置
		check_download_config = (CheckBox) findViewById(R.id.check_download_config);
		// 第三方登陆时候
		LinearLayout_mid1 = (LinearLayout) findViewById(R.id.LinearLayout_mid1);
    }

	@Override
	protected void init() {
		// The cast relies on the app's Application being a TApplication; the token used by logOut
		// comes from this object.
		application = (TApplication) getApplicationContext();
		configs = Configs.getConfig(this);
		
		showConfig();
		//第三方登陆时候
		isOtherLogin();
	}



	/**
	 * Hides LinearLayout_mid1 when either stored open id ("qq_open_id" or "wc_open_id") is
	 * non-empty; when both are empty it stays visible. equals is called on both results, so a null
	 * value would throw.
	 */
	private void isOtherLogin() {
		String qq= SharedPreUtils.getUserInfo(this,"qq_open_id");
		String wc= SharedPreUtils.getUserInfo(this,"wc_open_id");
		if(qq.equals("")&&wc.equals("")){
			return;
		}else {
			LinearLayout_mid1.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the loaded flags into the checkboxes so the screen opens showing the saved state.
	 */
	private void showConfig() {
		check_tuisong_config.setChecked(configs.isPushMessage());
		check_play_config.setChecked( configs.isRemindplay());
		check_download_config.setChecked(configs.isRemindDownload());
	}
	
	
	

	@Override
	protected void widgetListener() {
		bt_exit.setOnClickListener(this);
		reLayout_update_password.setOnClickListener(this);
		reLayout_update_phone.setOnClickListener(this);
		
		// Download and play reminders only change the in-memory configs; they are written to
		// storage in finish.
		check_download_config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean state) {
				configs.setRemindDownload(state);
			}
		});
		check_play_config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean state) {
				configs.setRemindplay(state);
			}
		});
		// Push differs from the other two: besides updating configs, it stops or resumes JPush
		// immediately rather than waiting for the settings to be saved.
		check_tuisong_config.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean state) {
				configs.setPushMessage(state);
				if(state){
					JPushInterface.resumePush(getApplicationContext());
				}else {
					JPushInterface.stopPush(getApplicationContext());
				}
			}
		});
	}
	
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.ib_return_left:
	        	finish();
	            break;
	        case R.id.reLayout_update_password:
	            IntentUtil.gotoActivity(this, UpdatePasswordActivity.class);
	        	break;
	        case R.id.reLayout_update_phone:
	        	IntentUtil.gotoActivity(this, UpdatePhoneActivity.class);
	        	break;
	        // Clearing "phone" and "password" matters because SplashActivity auto-logs in only
	        // when both are non-empty, so the next launch goes to LoginActivity.
	        case R.id.bt_exit:
				//退出
				SharedPreUtils.clearSharedPreferences(this,"phone");
				SharedPreUtils.clearSharedPreferences(this,"password");
				JPushInterface.stopPush(getApplicationContext());//停止推送
				logOut();
	            break;

	        default:
	            break;
	        }

	    }

		private void logOut() {
			
			// Signature input: the token and a fixed key joined in query-string form, then
			// MD5-hashed below into the sessionKey parameter.
			String sessionKey = "token=" +application.getToken()+ "&key=YOUR_SIGN_KEY";
			String timeStamp = String.valueOf(TimeUtil.getTime());

			RequestParams params = new RequestParams(ConnectionPath.LOGOUT);
			params.addBodyParameter("teacherToken", application.getToken());
			params.addBodyParameter("sessionKey", MD5Utils.md5(sessionKey));
			// Unlike the two body fields, the timestamp is added with addParameter.
			params.addParameter("timeStamp", timeStamp);
			NetxUtils3.doPost(params, logOutHandler);
			// The app is exited and this screen finished right after doPost is called, so the
			// reply is handled by logOutHandler after the screen has closed.
			TApplication.exit();
			finish();
		}

	@Override
	public void finish() {
		// Every path that closes the screen passes through here: back, logout and the system's
		// finish. That makes this the single place where checkbox changes are saved.
		SharedPreUtils.saveUserInfo(SettingActivity.this,  gson.toJson(configs), "configs");
		super.finish();
	}
}
