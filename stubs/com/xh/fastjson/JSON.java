package com.xh.fastjson;

import java.lang.reflect.Type;

/**
 * Adapter: the relocated fastjson entry point the SDK imports, handing each call on to fastjson
 * (com.alibaba.fastjson).
 */
public class JSON {

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(text);
        return object == null ? null : new JSONObject(object);
    }

    public static <T> T parseObject(String text, Type type) {
        return com.alibaba.fastjson.JSON.parseObject(text, type);
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
