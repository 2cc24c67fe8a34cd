package com.xh.libcommon.xutils.http;

import com.xh.libcommon.global.AppGlobals;

/**
 * Adapter: the relocated xUtils RequestParams; it is xUtils' own (org.xutils.http.RequestParams).
 * xUtils' constructor needs xUtils set up with the app, so the adapter sets it up first.
 */
public class RequestParams extends org.xutils.http.RequestParams {

    public RequestParams() {
        super(setUp());
    }

    private static String setUp() {
        org.xutils.x.Ext.init(AppGlobals.getApplication());
        return null;
    }
}
