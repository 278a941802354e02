/*
 * Covers the WeChat callback page and API helpers that no screen calls, each checked against the
 * test server's answer. Calls come in two forms: answer(...) for the callback form, and
 * handled(...) for the Handler form, which waits for the message on the main looper and parses it
 * as JSON. One test runs the version check, feedback, SMS verification, a hand-signed request and
 * a download in sequence. It reuses the version answer's url for the later steps.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tornerio.zyforteacher.configs.ConnectionPath;
import com.tornerio.zyforteacher.utils.FunctionUtils;
import com.tornerio.zyforteacher.utils.MD5Utils;
import com.tornerio.zyforteacher.utils.NetxUtils3;
import com.tornerio.zyforteacher.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.http.RequestParams;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

/** WeChat callback, the API calls no screen makes. */
public class WeChatAndApiTest extends AppTest {
    @Test
    public void weChatCallbackOpensAndCloses() throws Exception {
        String name = app.getPackageName() + ".wxapi.WXEntryActivity";
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
        // Must be exported, because WeChat starts this page from outside the app.
        assertTrue(info.exported);
        Intent callback = new Intent(Intent.ACTION_VIEW).setClassName(app, name);
        // Started with a VIEW intent, the page finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }

    /** What the handler form of a call receives. */
    private static JsonObject handled(Consumer<Handler> call) {
        // A one-element array, because the anonymous handler cannot assign a local; the wait polls
        // it until a message arrives.
        Object[] answer = new Object[1];
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.obj;
            }
        });
        waitUntil(() -> answer[0] != null);
        // msg.obj is parsed through toString, so the call must deliver JSON text as the message
        // object.
        return new Gson().fromJson(answer[0].toString(), JsonObject.class);
    }

    private static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    @Test
    public void apiCallsReachTheServer() throws Exception {
        JsonObject newer = json(answer(l -> FunctionUtils.isLatestVersion(1, l)));
        assertEquals(1, newer.get("code").getAsInt());
        // Version 1 is behind, giving code 1 and the newer version 2; asking with 2 gives code 0.
        assertEquals(2, newer.get("version").getAsInt());
        assertEquals(0, json(answer(l -> FunctionUtils.isLatestVersion(2, l))).get("code").getAsInt());

        login(PHONE, PASSWORD);
        assertEquals(1, handled(h -> FunctionUtils.commitFeedback(app.getToken(), "很好用", h)).get("code").getAsInt());
        // The server kept the feedback text, which proves the call sent it.
        assertEquals("很好用", server.feedback().get(0).get("content").getAsString());

        handled(h -> FunctionUtils.getVerify(PHONE, h));
        String code = server.smsCode(PHONE);
        // Any code other than the one sent gives 0, and the sent code gives 1.
        assertEquals(0, handled(h -> FunctionUtils.isVerify(PHONE, code.equals("000000") ? "111111" : "000000", h)).get("code").getAsInt());
        assertEquals(1, handled(h -> FunctionUtils.isVerify(PHONE, code, h)).get("code").getAsInt());

        RequestParams signed = new RequestParams(ConnectionPath.UPDATEVERSION);
        signed.addQueryStringParameter("type", "1");
        signed.addQueryStringParameter("version", "1");
        // The query is signed by hand: the MD5 of the parameters in order, followed by the key, is
        // passed as sessionKey. Both forms of doGet must return the same url as the version check.
        signed.addQueryStringParameter("sessionKey", MD5Utils.md5("type=1&version=1&key=YOUR_SIGN_KEY"));
        assertEquals(newer.get("url"), handled(h -> NetxUtils3.doGet(signed, h)).get("url"));
        assertEquals(newer.get("url"), json(answer(l -> NetxUtils3.doGet(signed, l))).get("url"));

        // With external storage reported unmounted, the download must still finish at a readable
        // path holding the served file's bytes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        String path = answer(l -> NetxUtils3.doDownload(new RequestParams(newer.get("url").getAsString()), l));
        assertEquals(new String(Files.readAllBytes(new File("stubs/files/zyForTeacher.apk").toPath())),
                new String(Files.readAllBytes(new File(path).toPath())));
    }
}
