package com.r2.diablo.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the app framework's base library: holds the app's context, set by the app at its
 * start, and options whose utdid (this install's device id) is made once and kept.
 */
public class DiablobaseApp {

    private static final DiablobaseApp INSTANCE = new DiablobaseApp();

    private Application application;

    public static DiablobaseApp getInstance() {
        return INSTANCE;
    }

    public static void initialize(Application application) {
        INSTANCE.application = application;
    }

    public Context getApplicationContext() {
        return application;
    }

    public DiablobaseOptions getOptions() {
        return new DiablobaseOptions(application.getSharedPreferences("diablobase", Context.MODE_PRIVATE));
    }

    public static class DiablobaseOptions {

        private final SharedPreferences prefs;

        DiablobaseOptions(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getUtdid() {
            String utdid = prefs.getString("utdid", null);
            if (utdid == null) {
                utdid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("utdid", utdid).apply();
            }
            return utdid;
        }
    }
}
