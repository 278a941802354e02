/*
 * Checks that a start with nothing saved leaves the splash screen for the login page, with its
 * phone and password fields shown.
 */
package com.tornerio.zyforteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tornerio.zyforteacher.activity.LoginActivity;
import com.tornerio.zyforteacher.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class SplashActivityTest extends AppTest {
    @Test
    public void nothingSavedGoesToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 1850 ms, after which the splash must have finished and
        // started its next page.
        ShadowLooper.idleMainLooper(1850, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        android.content.Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = launch(LoginActivity.class, next);
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_login_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_login_password).getVisibility());
    }
}
