/*
 * Base for Robolectric tests that drive the app over HTTP against a local ApiServer. Before each
 * test it settles the API address, starts a new server on that port and resets x.Ext so requests
 * run under this test's TApplication; after each test the server stops. Helpers run the app's own
 * network calls and turn the main looper until answers arrive. They also log in and store the
 * session, and read texts and launched intents.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tornerio.zyforteacher.port.NetListener;
import com.tornerio.zyforteacher.returnbean.ReturnMessage;
import com.tornerio.zyforteacher.utils.FunctionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.server.ApiServer;

/**
 * Runs each test against a fresh stand-in API server; the app is pointed at it by the
 * zyforteacher.api setting, as the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Account used by login(); the tests expect it to be accepted with code 1.
     */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc123";
    protected ApiServer server;
    protected TApplication app;

    @Before
    public void startServer() throws Exception {
        // An address set as a system property is reused as is. Otherwise a free port is found once
        // and stored, so every later test in the same JVM uses that same port.
        String api = System.getProperty("zyforteacher.api");
        if (api == null) {
            // Binding port 0 lets the system choose a free port; the socket closes before the
            // server binds it.
            try (ServerSocket free = new ServerSocket(0)) {
                api = "http://127.0.0.1:" + free.getLocalPort() + ApiServer.API;
            }
            System.setProperty("zyforteacher.api", api);
        }
        // The regex keeps the digits between a colon and the following slash, for example
        // host:5123/path gives 5123. Without a slash after the port, the string is left whole and
        // parseInt throws.
        server = new ApiServer(Integer.parseInt(api.replaceAll(".*:(\\d+)/.*", "$1")), null);
        server.start();
        // xUtils keeps the first Application it saw; each test has its own.
        Field field = x.Ext.class.getDeclaredField("app");
        field.setAccessible(true);
        // Clearing the static app field before init means init takes this test's application
        // instead of one kept from an earlier test.
        field.set(null, null);
        app = (TApplication) RuntimeEnvironment.getApplication();
        x.Ext.init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Brings the stand-in server back after a test stopped it, and logs in again. */
    protected void restartServer() throws Exception {
        // Reuses the old port so the app's stored API address still reaches it, then logs in again
        // so the app holds a token from the new server.
        server = new ApiServer(server.port(), null);
        server.start();
        login(PHONE, PASSWORD);
    }

    /** Runs the main looper until the condition holds (answers arrive on it from xUtils' threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten-second limit. Each pass idles the main looper so posted callbacks run, checks the
        // condition, and sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Makes one of the app's own calls and waits for the server's answer. */
    protected static String answer(Consumer<NetListener> call) {
        // A one-element array lets the anonymous listener hand its result back to this method.
        final String[] answer = new String[1];
        call.accept(new NetListener() {
            public void onSuccess(String info) {
                answer[0] = info;
            }

            // Failure callbacks leave the answer null, so a failing call ends in waitUntil's
            // timeout instead of returning.
            public void onFail() {
            }

            public void onException(Exception e) {
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    protected static ReturnMessage loginAnswer(String phone, String password) {
        // Parses the raw login answer with Gson into ReturnMessage without asserting anything, so
        // tests can check refused logins too.
        return new Gson().fromJson(answer(l -> FunctionUtils.login(phone, password, l)), ReturnMessage.class);
    }

    /** Logs in through the app's own call and keeps the token, as the login screen does. */
    protected void login(String phone, String password) {
        ReturnMessage answer = loginAnswer(phone, password);
        // Any code other than 1 fails the test here, before a token is stored.
        assertEquals(1, answer.getCode());
        app.setToken(answer.getToken());
        // Stores the teacher info map on the application next to the token.
        app.setMine(answer.getInfo());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes and returns the next intent the activity started; it is null when none was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the activity is fully
        // shown before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
