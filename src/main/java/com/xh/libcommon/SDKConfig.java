package com.xh.libcommon;

/**
 * The SDK's run-time switches. OAID stays off until the first login turns it on.
 */
public class SDKConfig {

    private static final SDKConfig instance = new SDKConfig();

    private boolean oaidEnable;

    public static SDKConfig getInstance() {
        return instance;
    }

    public boolean isOaidEnable() {
        return oaidEnable;
    }

    public void setOaidEnable(boolean oaidEnable) {
        this.oaidEnable = oaidEnable;
    }
}
