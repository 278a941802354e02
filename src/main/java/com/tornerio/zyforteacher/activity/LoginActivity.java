/*
 * Runs the phone-and-password login screen: init prefills both fields from SharedPreUtils, and the
 * login button sends the trimmed values through FunctionUtils.login with loginListener as the
 * callback. The listener branches on the server's numeric code. On code 1 it stores the token and
 * personal info in TApplication, opens MainActivity, registers the token as the push alias, saves
 * the credentials for the next prefill and closes this screen. init and widgetListener use views
 * looked up in findViews, so that hook must run first. A second back press within 3 seconds ends
 * the process.
 */
package com.tornerio.zyforteacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tornerio.zyforteacher.R;
import com.tornerio.zyforteacher.TApplication;
import com.tornerio.zyforteacher.base.BaseActivity;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMessage;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.IntentUtil;
import com.tornerio.zyforteacher.utils.KeyBoardUtils;
import com.tornerio.zyforteacher.utils.SharedPreUtils;
import com.tornerio.zyforteacher.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.Set;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "LoginActivity";
    private TextView tv_err_msg;//用来显示用户密码登录错误信息
    private EditText et_login_password;//登录密码编辑框
    private EditText et_login_phone;//登录手机号编辑框
    private Button btn_clear;//输入手机号码一栏后面的按钮，点击他将清空输入框里面的内容
    private Button bt_forget_password;//忘记密码
    private Button login;//登录按钮
    private TApplication application;
    private LinearLayout LinearLayout_root;
    private Gson gson = new Gson();
    /**
     * 登录回调
     */
    private NetListener loginListener = new NetListener() {
        @Override
        public void onSuccess(String result) {
            // Every callback, whatever the outcome, first hides the dialog and re-enables the
            // button that onClick disabled, so the user can try again.
            hideProgressDialog();
            login.setEnabled(true);
            final ReturnMessage reMsg = gson.fromJson(result, ReturnMessage.class);
            // Codes 0 and unrecognised codes show the server's own message, and only code 2 also
            // writes an error under the form.
            switch (reMsg.getCode()) {
                case 0:
                    showLongToast(reMsg.getMsg());
                    break;
                case 1:
                    showToast("登录成功");
                    // The application context is cast to TApplication, which keeps the token and
                    // profile that later screens read.
                    application = (TApplication) getApplicationContext();
                    //保存token
                    application.setToken(reMsg.getToken());
                    //application用来存取个人信息
                    application.setMine(reMsg.getInfo());
                    //登录，向主页跳转
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    //向推送报注册token,推送用的别名是token
                    JPushInterface.setAlias(getApplicationContext(), reMsg.getToken(), new TagAliasCallback() {
                        // The alias result is ignored, so a failed registration is never reported
                        // or retried.
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                        }
                    });
                    //将登陆手机号和密码保存在本地
                    SharedPreUtils.saveUserInfo(LoginActivity.this, et_login_phone.getText().toString().trim(), "phone");
                    // These keys match the ones read in init, so the next visit starts with the
                    // same phone and password.
                    SharedPreUtils.saveUserInfo(LoginActivity.this, et_login_password.getText().toString().trim(), "password");
                    // Finishing after starting MainActivity means back from the main screen does
                    // not return to this login form.
                    finish();
                    break;
                case 2:
                    showLongToast("登录失败，账号或者密码错误");
                    tv_err_msg.setText("登录失败，账号或者密码错误");
                    break;
                case 404:
                    ToastUtil.showToast(LoginActivity.this, "请求异常");
                    break;
                case 500:
                    ToastUtil.showToast(LoginActivity.this, "服务器异常，其稍候再试");
                    break;
                default:
                    showLongToast(reMsg.getMsg());
                    break;
            }
        }

        // A transport failure and an exception get the same recovery and message.
        @Override
        public void onFail() {
            hideProgressDialog();
            login.setEnabled(true);
            showToast("网络异常,登录失败");
        }

        @Override
        public void onException(Exception e) {
            hideProgressDialog();
            login.setEnabled(true);
            showToast("网络异常,登录失败");
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initTop() {
        // Adds this screen to TApplication's list of activities.
        TApplication.addActivity(this);
        ImageButton ib_return_left = (ImageButton) findViewById(R.id.ib_return_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ib_return_left.setOnClickListener(this);
        tv_title.setText("登录");
    }

    @Override
    protected void findViews() {
        //登陆密码编辑框
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        //手机号码编辑框
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        //忘记密码按钮
        bt_forget_password = (Button) findViewById(R.id.bt_forget_password);
        //显示登录错误信息
        tv_err_msg = (TextView) findViewById(R.id.tv_eer_msg);
        //登录按钮
        login = (Button) findViewById(R.id.login);
        //点开手机号输入框会出现的清空按钮
        btn_clear = (Button) findViewById(R.id.btn_clear);
        LinearLayout_root = (LinearLayout) findViewById(R.id.LinearLayout_root);
    }

    @Override
    protected void init() {
        //若本地存有账号密码则直接读取出来
        et_login_phone.setText(SharedPreUtils.getUserInfo(LoginActivity.this, "phone"));
        et_login_password.setText(SharedPreUtils.getUserInfo(LoginActivity.this, "password"));
    }

    @Override
    protected void widgetListener() {
        //对手机号输入框设置焦点监听，若无焦点则不显示清空按钮
        et_login_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                // The button is hidden first and made visible only when focus arrives, so it shows
                // exactly while the phone field has focus.
                btn_clear.setVisibility(View.GONE);
                if (hasfocus) {
                    btn_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_clear.setOnClickListener(this);
        bt_forget_password.setOnClickListener(this);
        login.setOnClickListener(this);
        LinearLayout_root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping empty space on the root layout hides the soft keyboard for either field.
            case R.id.LinearLayout_root:
                KeyBoardUtils.closeKeybord(et_login_password, this);
                KeyBoardUtils.closeKeybord(et_login_phone, this);
                break;
            case R.id.ib_return_left://返回按钮
                Log.i(TAG, "返回");
                finish();
                break;
            case R.id.btn_clear://手机号码编辑框右侧按钮
                et_login_phone.setText("");
                Log.i(TAG, "清空电话号");
                break;
            case R.id.bt_forget_password://忘记密码
                Log.i(TAG, "忘记密码");
                IntentUtil.gotoActivity(LoginActivity.this, ForgetPasswordActivity.class);
                // This screen closes after opening password recovery, so back from there does not
                // return here.
                finish();
                break;
            case R.id.login://登录
                //请求登录网络操作
                tv_err_msg.setText("");
                // The button stays disabled until one of the loginListener callbacks re-enables
                // it, which blocks duplicate requests while one is in flight.
                login.setEnabled(false);
                showProgressDialog("正在登录....");
                FunctionUtils.login(et_login_phone.getText().toString().trim(), et_login_password.getText().toString().trim(), loginListener);
                break;
        }
    }

    /**
     * Because this starts at 0, the first back press always falls outside the window and only
     * shows the toast.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Any visible progress dialog is dismissed on back, even while a login request is
                // still pending.
                hideProgressDialog();
                // For example, a press at t and another at t+2500 ms gives a 2500 ms gap, which is
                // not over 3000, so the process exits. A second press at t+4000 only shows the
                // toast again and restarts the window.
                if (secondTime - firstTime > 3000) { // 如果两次按键时间间隔大于3秒，则不退出
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
            // Keys other than back go to the superclass.
            default: return super.onKeyDown(keyCode, event);
        }
    }
}
