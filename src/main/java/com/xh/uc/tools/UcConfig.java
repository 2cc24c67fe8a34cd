/*
 * Reads the UC game id and orientation from a JSON asset into fields the getters return; until
 * loadConfig has run, or when it fails, the getters give "" and 0.
 */
package com.xh.uc.tools;

import com.xh.libcommon.tools.LogUtil;
import com.xh.libcommon.tools.ChannelConfig;

import org.json.JSONObject;

/**
 * UC's game id and screen orientation (0 landscape, otherwise portrait), read from the UC config
 * asset.
 */
public class UcConfig {

    private static final String CONFIG_FILE = "uc_config.json";

    private String uc_gameid = "";
    private int uc_orientation;

    public void loadConfig() {
        try {
            JSONObject config = new JSONObject(ChannelConfig.readAsset(CONFIG_FILE));
            uc_gameid = config.getString("uc_gameid");
            // If this key is missing or not a number, the game id read just above stays set while
            // the orientation keeps 0, landscape.
            uc_orientation = config.getInt("uc_orientation");
        } catch (Exception e) {
            LogUtil.e("uc config not loaded: " + e);
        }
    }

    public String getUc_gameid() {
        return uc_gameid;
    }

    public int getUc_orientation() {
        return uc_orientation;
    }
}
