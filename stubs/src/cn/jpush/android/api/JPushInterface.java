/*
 * Stand-in for the JPush push client (the push service and its SDK can't be had here). It keeps
 * the alias this device registered and whether push is stopped, and answers the alias callback
 * as the service would on success (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
    private static String alias;
    private static boolean stopped;

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            // This answers at once with success 0, whereas real JPush calls back asynchronously
            // after its service responds.
            callback.gotResult(0, newAlias, Collections.<String>emptySet());
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static String getAlias() {
        return alias;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }
}
