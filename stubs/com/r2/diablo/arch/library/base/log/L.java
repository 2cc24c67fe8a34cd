package com.r2.diablo.arch.library.base.log;

import android.util.Log;

/**
 * Stand-in for the app framework's log library.
 */
public class L {

    private static final String TAG = "Diablo";

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
