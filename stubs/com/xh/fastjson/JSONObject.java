package com.xh.fastjson;

import java.util.Map;

/**
 * Adapter: the relocated fastjson JSONObject the SDK imports; it is fastjson's own
 * (com.alibaba.fastjson.JSONObject).
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject() {
    }

    JSONObject(Map<String, Object> map) {
        super(map);
    }
}
