/*
 * Stand-in for the JPush push client's alias callback (the push service and its SDK can't be had
 * here). Same name and signature as the callers use.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
