/*
 * Loads the channel's ids and game key from a JSON asset into static fields, which the static
 * getters read. The load runs when getInstance first creates the instance, or whenever loadConfig
 * is called directly. The getters do not trigger it, so reading them before either gives the
 * initial empty strings. A failed load is logged and leaves the fields as they were.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.global.AppGlobals;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

/**
 * The channel's ids and game key, read from the channel config asset and mapped the way
 * XHSDKConfig maps its own.
 */
public class ChannelConfig {

    public static final String SDK_VERSION = "1.0.0";
    private static final String CONFIG_FILE = "xh_channel_config.json";

    private static String XH_PID = "";
    private static String XH_GID = "";
    private static String XH_GAME_KEY = "";
    private static String XH_MID = "";
    private static String XH_P_MID = "";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ChannelConfig instance;

    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance and loading.
                if (instance == null) {
                    instance = new ChannelConfig();
                    loadConfig();
                }
            }
        }
        return instance;
    }

    public static void loadConfig() {
        try {
            // All five fields come from the same parsed map; a key missing from it sets that field
            // to null, as Map.get returns null for absent keys.
            Map<String, String> map = XHSDKConfig.jsonToMap(new JSONObject(readAsset(CONFIG_FILE)));
            XH_PID = map.get("pid");
            XH_GID = map.get("gid");
            XH_GAME_KEY = map.get("game_key");
            XH_MID = map.get("mid");
            XH_P_MID = map.get("p_mid");
        } catch (Exception e) {
            LogUtil.e("channel config not loaded: " + e);
        }
    }

    /** The text of an asset, read as UTF-8. */
    public static String readAsset(String fileName) throws IOException {
        try (InputStream in = AppGlobals.getApplication().getAssets().open(fileName);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so the one token is the whole
            // file; an empty asset makes next throw NoSuchElementException. Both the stream and
            // the scanner are closed on exit.
            return scanner.useDelimiter("\\A").next();
        }
    }

    public static String getXhPid() {
        return XH_PID;
    }

    public static String getXhGid() {
        return XH_GID;
    }

    public static String getXhGameKey() {
        return XH_GAME_KEY;
    }

    public static String getXhMid() {
        return XH_MID;
    }

    public static String getXhPMid() {
        return XH_P_MID;
    }
}
