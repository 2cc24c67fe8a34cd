/*
 * Finds the running Application by reflection on ActivityThread.currentApplication, so code with
 * no context at hand can still reach it.
 */
package com.xh.libcommon.global;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The running Application, as the framework knows it.
 */
public class AppGlobals {

    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        try {
            // Any reflective failure yields null instead of an exception.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Context getContext() {
        return getApplication();
    }
}
