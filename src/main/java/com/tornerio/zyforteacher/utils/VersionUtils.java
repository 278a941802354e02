/*
 * Reads this app's own version name and version code from the package manager. Each lookup also
 * prints both values to standard output.
 */
package com.tornerio.zyforteacher.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

/**
 * 获取版本号工具类
 */
public class VersionUtils {
    public static String getVersionName(Context context){
        PackageInfo info = null;
        try {
            // Flag 0 asks for the basic package info only.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versioncode = info.versionCode;
            String versionName = info.versionName;
            System.out.println(versioncode
                    +"///"
                    +versionName);
            return versionName;
        } catch (Exception e) {
            Log.e("版本号",e.getMessage());
        }
        // Returns null when the lookup throws.
        return  null;
    }



    
//  只获取code
    public static int getVersionCode(Context context){
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versioncode = info.versionCode;
            String versionName = info.versionName;
            System.out.println(versioncode
                    +"///"
                    +versionName);
            return versioncode;
        } catch (Exception e) {
            Log.e("版本号",e.getMessage());
        }
        // Returns 0 when the lookup throws, so 0 means the code could not be read.
        return  0;
    }
}
