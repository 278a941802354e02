/*
 * Stand-in for the Umeng share SDK's WeChat callback page (the WeChat SDK can't be had here).
 * WeChat opens it with the result of a sign-in or share; with no SDK to hand the result to,
 * it takes the intent and closes, as the SDK's page does once it has passed the result on.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores the intent, whereas Umeng's page first hands it to the WeChat API.
        finish();
    }
}
