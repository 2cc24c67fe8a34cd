package com.xh.libcommon.tools;

import org.json.JSONObject;

import java.util.Map;

/**
 * The channel's ids and game key, read from the channel config asset the way XHSDKConfig reads
 * its own.
 */
public class ChannelConfig {

    public static final String SDK_VERSION = "1.0.0";
    private static final String CONFIG_FILE = "xh_channel_config.json";

    private static String XH_PID = "";
    private static String XH_GID = "";
    private static String XH_GAME_KEY = "";
    private static String XH_MID = "";
    private static String XH_P_MID = "";

    private static volatile ChannelConfig instance;

    public static ChannelConfig getInstance() {
        if (instance == null) {
            synchronized (ChannelConfig.class) {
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
            Map<String, String> map = XHSDKConfig.jsonToMap(new JSONObject(XHSDKConfig.readFileToString(CONFIG_FILE)));
            XH_PID = map.get("pid");
            XH_GID = map.get("gid");
            XH_GAME_KEY = map.get("game_key");
            XH_MID = map.get("mid");
            XH_P_MID = map.get("p_mid");
        } catch (Exception e) {
            LogUtil.e("channel config not loaded: " + e);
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
