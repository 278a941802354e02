/*
 * Launch screen that waits 1.85 seconds, then either logs in automatically with the saved phone
 * and password or sends the user to LoginActivity. The credentials are read once in onCreate into
 * fields that the delayed Runnable and loginListener both use. A successful login stores the token
 * and teacher info on TApplication, binds the JPush alias to the teacher id and opens
 * MainActivity. Every other outcome ends on LoginActivity. With no network the activity only shows
 * a toast and finishes.
 */
package com.tornerio.zyforteacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMessage;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.L;
import com.tornerio.zyforteacher.utils.NetworkUtils;
import com.tornerio.zyforteacher.utils.SharedPreUtils;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.Set;

public class SplashActivity extends Activity {

    private Gson gson = new Gson();
    private TApplication application;
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // 获取键值
        phone = SharedPreUtils.getUserInfo(this, "phone");
        password = SharedPreUtils.getUserInfo(this, "password");
        // 延时1.85S跳转	
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNetwork()) {
					// 获取用户账号密码，有直接进入，无跳到登陆界面
					if(!phone.equals("")&&!password.equals("")){
						FunctionUtils.login(phone, password, loginListener);
					}else {
						IntentUtil.gotoActivity(SplashActivity.this, LoginActivity.class);
						finish();
					}
				} else {
					Toast.makeText(SplashActivity.this, "无法连接网络...", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}, 1850);
    }

    private void installApk(String apkFilePath) {

        File apkfile = new File(apkFilePath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);

    }


    /**
     * 登录
     */
    private NetListener loginListener = new NetListener() {
        @Override
        public void onSuccess(String result) {

        	ReturnMessage reMsg = gson.fromJson(result, ReturnMessage.class);
            L.i(result);
            L.i(reMsg.toString());
            switch (reMsg.getCode()) {
            case 1://成功
            	// Code 1: the token and teacher info are stored on the application object before
            	// MainActivity starts, so later screens can read them.
            	application = (TApplication) getApplicationContext();
                application.setToken(reMsg.getToken());
                application.setMine(reMsg.getInfo());
				// The push alias is the "teacherId" entry of the returned info, so pushes can
				// target this teacher; the callback result is ignored.
				JPushInterface.setAlias(getApplicationContext(), application.getMine().get("teacherId"), new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {

					}
				});
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				// The credentials are saved again only after a confirmed login.
				SharedPreUtils.saveUserInfo(SplashActivity.this,  phone, "phone");
				SharedPreUtils.saveUserInfo(SplashActivity.this,  password, "password");
                finish();
                break;
            case 0://服务器验证失败~跳到登陆界面
            	// Code 0 shows the server's own message before sending the user to manual login.
            	ToastUtil.showToast(SplashActivity.this, reMsg.getMsg());
            	IntentUtil.gotoActivity(SplashActivity.this, LoginActivity.class);
                finish();
				break;
            // With no break, code 500 shows its own toast and then the 404 toast before reaching
            // default.
            case 500:
                ToastUtil.showToast(SplashActivity.this, "服务器异常，其稍候再试");
                // 继续往下执行，最终跳到登陆界面
            case 404:
                ToastUtil.showToast(SplashActivity.this, "请求异常，请返回重试");
                // 继续往下执行，最终跳到登陆界面
            default:
                IntentUtil.gotoActivity(SplashActivity.this, LoginActivity.class);
                finish();
                break;
            }
        }

        @Override
        public void onFail() {
            // A transport failure also ends on LoginActivity instead of retrying.
            ToastUtil.showToast(SplashActivity.this, "网络异常，其稍候再试");
            IntentUtil.gotoActivity(SplashActivity.this, LoginActivity.class);
            finish();
        }

        @Override
        public void onException(Exception e) {
        }
    };

	private boolean isNetwork() {
		return NetworkUtils.isNetworkAvailable(this);
	}

	public void installOnBackground(File download) {

	}
}
