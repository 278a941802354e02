/*
 * Tests the settings page, the password and phone changes and the forgotten-password flow against
 * the test server. Results are checked through the stored user info, the push-stopped flag and
 * fresh logins. Settings switches are verified across a simulated restart: forgetLoadedConfigs
 * drops the in-memory Configs, so the next SettingActivity sees only what was stored. SMS flows
 * read the code the server recorded and first submit a code sure to differ from it, so both the
 * refusal and the success are seen. logsIn asks the server directly, so a change is proven on the
 * server side, not only on screen.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.tornerio.zyforteacher.activity.ForgetPasswordActivity;
import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.activity.SettingActivity;
import com.tornerio.zyforteacher.activity.UpdatePasswordActivity;
import com.tornerio.zyforteacher.activity.UpdatePhoneActivity;
import com.tornerio.zyforteacher.bean.Configs;
import com.tornerio.zyforteacher.returnbean.ReturnMsg;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

/** Settings, change password, change phone, forgot password. */
public class SettingTest extends AppTest {
    private static void type(Activity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    /** The settings as a new start of the app finds them: only what was stored. */
    private static void forgetLoadedConfigs() throws Exception {
        // A null target works because configs is static; the next read must rebuild it from
        // storage.
        Field loaded = Configs.class.getDeclaredField("configs");
        loaded.setAccessible(true);
        loaded.set(null, null);
    }

    private boolean logsIn(String phone, String password) {
        // Code 1 is the login answer's success code; any other code counts as refused.
        return loginAnswer(phone, password).getCode() == 1;
    }

    @Test
    public void switchesAreKeptAndRestored() throws Exception {
        // Cleared first as well, so the defaults checked below come from storage and not from an
        // earlier test in the same process.
        forgetLoadedConfigs();
        login(PHONE, PASSWORD);
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        CheckBox push = (CheckBox) settings.findViewById(R.id.check_tuisong_config);
        // Push starts switched on, and unchecking it stops push at once.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        settings.findViewById(R.id.check_play_config).performClick();
        // The switches must already be stored once the page is left by the return button, because
        // the reload that follows sees only stored values.
        settings.findViewById(R.id.ib_return_left).performClick();
        forgetLoadedConfigs();
        SettingActivity again = launch(SettingActivity.class, new Intent());
        assertFalse(((CheckBox) again.findViewById(R.id.check_tuisong_config)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_play_config)).isChecked());
        // After the restore: push off, play on (toggled once), download off (never touched).
        assertFalse(((CheckBox) again.findViewById(R.id.check_download_config)).isChecked());
        again.findViewById(R.id.check_tuisong_config).performClick();
        // Checking push again resumes it.
        assertFalse(JPushInterface.isPushStopped(app));
        again.findViewById(R.id.reLayout_update_password).performClick();
        assertEquals(UpdatePasswordActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        again.findViewById(R.id.reLayout_update_phone).performClick();
        assertEquals(UpdatePhoneActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSession() {
        login(PHONE, PASSWORD);
        // Phone and password are saved so that logging out can be seen to blank them.
        SharedPreUtils.saveUserInfo(app, PHONE, "phone");
        SharedPreUtils.saveUserInfo(app, PASSWORD, "password");
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        settings.findViewById(R.id.bt_exit).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("", SharedPreUtils.getUserInfo(app, "phone"));
        assertEquals("", SharedPreUtils.getUserInfo(app, "password"));
        assertTrue(JPushInterface.isPushStopped(app));
        String token = app.getToken();
        // The old token is asked about repeatedly until the server answers 422. This shows the
        // session ended on the server, not only on the device.
        waitUntil(() -> new Gson().fromJson(answer(l -> FunctionUtils.getCount(token, l)), ReturnMsg.class).getCode() == 422);
    }

    @Test
    public void thirdPartyLoginHidesAccountRows() {
        login(PHONE, PASSWORD);
        // A stored WeChat open id hides the block holding the account rows.
        SharedPreUtils.saveUserInfo(app, "wx-open-id", "wc_open_id");
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        assertEquals(View.GONE, settings.findViewById(R.id.LinearLayout_mid1).getVisibility());
    }

    private UpdatePasswordActivity changePassword(String old, String new1, String new2) {
        UpdatePasswordActivity page = launch(UpdatePasswordActivity.class, new Intent());
        type(page, R.id.et_old_password, old);
        type(page, R.id.et_new_password1, new1);
        type(page, R.id.et_new_password2, new2);
        // Returns right after the click. Callers wait or assert at once depending on whether the
        // refusal is local or comes from the server.
        page.findViewById(R.id.bt_update).performClick();
        return page;
    }

    @Test
    public void changedPasswordLogsIn() {
        login(PHONE, PASSWORD);
        UpdatePasswordActivity page = changePassword(PASSWORD, "new456", "new456");
        waitUntil(page::isFinishing);
        assertEquals("修改成功..", ShadowToast.getTextOfLatestToast());
        // The new password must log in, and the old one must not.
        assertTrue(logsIn(PHONE, "new456"));
        assertFalse(logsIn(PHONE, PASSWORD));
    }

    @Test
    public void passwordChangeRefusals() {
        login(PHONE, PASSWORD);
        changePassword(PASSWORD, "ab", "ab");
        // "ab" breaks the password rule and is refused with a toast before any request.
        assertEquals("不符合密码规则", ShadowToast.getTextOfLatestToast());
        UpdatePasswordActivity page = changePassword(PASSWORD, "new456", "new789");
        // Mismatched new passwords are reported in the page's error text, read at once with no
        // wait.
        assertEquals("两次输入的密码不一致", text(page, R.id.tv_errMsg));
        UpdatePasswordActivity wrongOld = changePassword("wrong0", "new456", "new456");
        // A wrong old password is refused by the server, so this waits; the original password
        // still logs in afterwards.
        waitUntil(() -> text(wrongOld, R.id.tv_errMsg).equals("修改失败..原密码错误"));
        assertTrue(logsIn(PHONE, PASSWORD));
    }

    @Test
    public void changedPhoneLogsIn() {
        login(PHONE, PASSWORD);
        UpdatePhoneActivity page = launch(UpdatePhoneActivity.class, new Intent());
        type(page, R.id.et_new_phone, "13900000009");
        page.findViewById(R.id.bt_get_verify).performClick();
        waitUntil(() -> server.smsCode("13900000009") != null);
        // Types a code sure to be wrong: 111111 if the sent code is 000000, otherwise 000000.
        type(page, R.id.et_verify, "000000".equals(server.smsCode("13900000009")) ? "111111" : "000000");
        page.findViewById(R.id.bt_update_Phone).performClick();
        waitUntil(() -> "修改失败..验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.et_verify, server.smsCode("13900000009"));
        page.findViewById(R.id.bt_update_Phone).performClick();
        waitUntil(page::isFinishing);
        // On success the new phone replaces the stored one and becomes the login name; the old
        // phone no longer logs in.
        assertEquals("13900000009", SharedPreUtils.getUserInfo(app, "phone"));
        assertTrue(logsIn("13900000009", PASSWORD));
        assertFalse(logsIn(PHONE, PASSWORD));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.bt_forget_password).performClick();
        // The forgot-password page is launched from the intent the login page started.
        ForgetPasswordActivity page = launch(ForgetPasswordActivity.class, nextStarted(login));
        type(page, R.id.et_regist_phone, PHONE);
        page.findViewById(R.id.bt_get_verify).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.et_regist_password, "reset99");
        type(page, R.id.et_regist_password2, "reset99");
        type(page, R.id.et_regist_verify, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        page.findViewById(R.id.bt_regist).performClick();
        // The wrong code is refused before the password is reset.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.et_regist_verify, server.smsCode(PHONE));
        page.findViewById(R.id.bt_regist).performClick();
        waitUntil(page::isFinishing);
        // After the reset the page finishes and opens the login page, and the new password then
        // logs in.
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertTrue(logsIn(PHONE, "reset99"));
    }
}
