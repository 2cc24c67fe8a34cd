package com.xh.libcommon.xutils.http;

/**
 * Adapter: the relocated xUtils RequestParams; it is xUtils' own (org.xutils.http.RequestParams).
 */
public class RequestParams extends org.xutils.http.RequestParams {
}
