/*
 * Stores and reads single values in the private preferences file "xh_sdk" of the application
 * AppGlobals holds. The Java type of the value written, or of the default given when reading,
 * picks the typed preference call, so writer and reader must agree on the type.
 */
package com.xh.libcommon.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.libcommon.global.AppGlobals;

/**
 * The SDK's stored values, typed by the value given (or by the default read back).
 */
public class SpUtils {

    private static SharedPreferences prefs() {
        return AppGlobals.getApplication().getSharedPreferences("xh_sdk", Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Boolean, Integer, Long and Float keep their type; anything else, a Double included, is
        // stored as its toString text, so putValue("d", 1.5) stores "1.5" and reads back only with
        // a String default.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        // A default of another type than the stored one makes SharedPreferences throw
        // ClassCastException: after putValue("n", 5), getValue("n", 0) gives 5 but getValue("n",
        // "") fails.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        return prefs.getString(key, (String) defaultValue);
    }
}
