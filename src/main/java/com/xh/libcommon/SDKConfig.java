package com.xh.libcommon;

/**
 * The SDK's run-time switches. OAID stays off until the first login turns it on.
 */
public class SDKConfig {

    private static final SDKConfig instance = new SDKConfig();

    private boolean oaidEenable;

    public static SDKConfig getInstance() {
        return instance;
    }

    public boolean isOaidEenable() {
        return oaidEenable;
    }

    public void setOaidEenable(boolean oaidEenable) {
        this.oaidEenable = oaidEenable;
    }
}
