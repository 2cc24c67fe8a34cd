/*
 * Screen width and height in pixels, read from the Application's display metrics on each call.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.global.AppGlobals;

/**
 * The screen's size in pixels.
 */
public class PixUtils {

    public static int getScreenWidth() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics().heightPixels;
    }
}
