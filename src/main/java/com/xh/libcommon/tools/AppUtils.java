/*
 * Reads the app's package name and package info through the Application that AppGlobals finds.
 */
package com.xh.libcommon.tools;

import android.content.pm.PackageInfo;

import com.xh.libcommon.global.AppGlobals;

/**
 * The app's package and its package info.
 */
public class AppUtils {

    public static String getAppPackageName() {
        return AppGlobals.getApplication().getPackageName();
    }

    public static PackageInfo getAppInfo() {
        try {
            // Flags of 0 ask for no extra package details. Any exception, such as the package not
            // being found, returns null.
            return AppGlobals.getApplication().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
