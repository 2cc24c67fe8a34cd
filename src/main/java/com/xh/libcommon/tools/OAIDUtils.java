package com.xh.libcommon.tools;

import oaid.DeviceIdentifier;

/**
 * The device's OAID, as the device identifier service last reported it.
 */
public class OAIDUtils {

    private static String oaid;

    public static void initOAID() {
        oaid = DeviceIdentifier.getOAID();
    }

    public static String getOAID() {
        return oaid;
    }
}
