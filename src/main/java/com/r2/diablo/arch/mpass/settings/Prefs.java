/*
 * Wraps the private SharedPreferences file named main, where each put writes one int or string
 * under its key.
 */
package com.r2.diablo.arch.mpass.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.r2.diablo.base.DiablobaseApp;

/**
 * The settings screen's stored values.
 */
public class Prefs {

    private final SharedPreferences prefs;

    private Prefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static Prefs main() {
        // A new wrapper is built on each call; the data itself lives in the shared file.
        return new Prefs(DiablobaseApp.getInstance().getApplicationContext().getSharedPreferences("main", Context.MODE_PRIVATE));
    }

    public void put(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so the call does not
        // wait for the disk.
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
