package com.google.xhgson;

/**
 * Adapter: the relocated Gson the SDK imports, handing each call on to Gson
 * (com.google.gson.Gson, which is final, so it is held rather than extended).
 */
public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
