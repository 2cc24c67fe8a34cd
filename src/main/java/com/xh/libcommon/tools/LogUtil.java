/*
 * Thin wrapper over android.util.Log that writes every message under one tag.
 */
package com.xh.libcommon.tools;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class LogUtil {

    private static final String TAG = "XhSDK";

    /**
     * Logs at info level, the same as i.
     */
    public static void openLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
