/*
 * Plain stand-in for the maker's own app-management library, which can't be had here. The app
 * only constructs it with its name and the main screen; nothing of its work is rebuilt.
 */
package com.tornerio.appmanagement;

import android.app.Activity;

public class TornerioAppManagement {
    public TornerioAppManagement(String appName, Activity activity) {
    }
}
