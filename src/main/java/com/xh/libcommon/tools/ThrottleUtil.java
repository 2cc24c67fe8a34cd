package com.xh.libcommon.tools;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a repeat of the same call: a key called again within the interval is throttled.
 */
public class ThrottleUtil {

    private static final long INTERVAL_MS = 500;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean shouldThrottle(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        lastCalls.put(key, now);
        return false;
    }
}
