package com.xh.libcommon.xutils;

import android.app.Application;

import org.xutils.HttpManager;

/**
 * Adapter: the relocated xUtils entry point the SDK calls, handing on to xUtils 3 (org.xutils.x).
 */
public final class x {

    public static HttpManager http() {
        return org.xutils.x.http();
    }

    public static class Ext {
        public static void init(Application app) {
            org.xutils.x.Ext.init(app);
        }
    }
}
