/*
 * Tests start-up and login. The splash screen logs in by itself with a saved phone and password,
 * goes to the login screen when the server refuses, and closes without a network. The login screen
 * opens the main screen and saves both values, shows an error on a wrong password, and clears the
 * phone field with its button.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.activity.MainActivity;
import com.tornerio.zyforteacher.activity.SplashActivity;
import com.tornerio.zyforteacher.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import stubs.server.ApiServer;

/** Start and auto-login, log in. */
public class LoginTest extends AppTest {
    private SplashActivity splash() {
        // Advances the main looper clock by 1850 ms, so splash work delayed up to that time has
        // run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1850, TimeUnit.MILLISECONDS);
        return splash;
    }

    @Test
    public void savedLoginGoesStraightToMain() {
        // Saved credentials make the splash log in on its own.
        SharedPreUtils.saveUserInfo(app, PHONE, "phone");
        SharedPreUtils.saveUserInfo(app, PASSWORD, "password");
        SplashActivity splash = splash();
        waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // After auto-login the token, the teacher info map and the push alias must all be set.
        assertNotNull(app.getToken());
        assertEquals("王讲师", app.getMine().get("teacherNickName"));
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void refusedSavedLoginShowsMessageAndGoesToLogin() throws Exception {
        // Rebuilds the server on the same port with a different key argument. The saved login is
        // then refused, the splash toasts the server's message, and it opens the login screen.
        server.stop();
        server = new ApiServer(server.port(), "another-key");
        server.start();
        SharedPreUtils.saveUserInfo(app, PHONE, "phone");
        SharedPreUtils.saveUserInfo(app, PASSWORD, "password");
        SplashActivity splash = splash();
        waitUntil(splash::isFinishing);
        assertEquals("签名验证失败", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void noNetworkClosesSplash() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the splash finish at once with a toast, without waiting for any
        // server call.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        assertTrue(splash.isFinishing());
        assertEquals("无法连接网络...", ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity loginWith(String phone, String password) {
        // Types both fields and clicks login; the answer comes later, so callers wait on the
        // result.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void loginOpensMainAndSavesBoth() {
        LoginActivity login = loginWith(PHONE, PASSWORD);
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(PHONE, SharedPreUtils.getUserInfo(app, "phone"));
        assertEquals(PASSWORD, SharedPreUtils.getUserInfo(app, "password"));
    }

    @Test
    public void wrongPasswordShowsError() {
        // A wrong password must show the error text and leave the stored password empty.
        LoginActivity login = loginWith(PHONE, "wrong1");
        TextView error = (TextView) login.findViewById(R.id.tv_eer_msg);
        waitUntil(() -> error.getText().length() > 0);
        assertEquals("登录失败，账号或者密码错误", error.getText().toString());
        assertEquals("", SharedPreUtils.getUserInfo(app, "password"));
    }

    @Test
    public void clearButtonEmptiesPhone() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText phone = (EditText) login.findViewById(R.id.et_login_phone);
        phone.setText(PHONE);
        // The clear button is expected to be visible while the phone field has text and focus.
        phone.requestFocus();
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.btn_clear).getVisibility());
        login.findViewById(R.id.btn_clear).performClick();
        assertEquals("", phone.getText().toString());
    }
}
