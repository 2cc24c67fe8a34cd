/*
 * Checks ThrottleUtil's per-key throttling and XHSDKConfig.jsonToMap's flattening of nested
 * objects and arrays into one string map.
 */
package com.xh.libcommon.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrirel.ninegame.app.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class ToolsTest extends AppTestBase {

    @Test
    public void throttleDropsTheSameKeyWithinTheInterval() {
        assertFalse(ThrottleUtil.shouldThrottle("login"));
        // A repeat of the same key is throttled, while a new key such as "pay" is judged on its
        // own.
        assertTrue(ThrottleUtil.shouldThrottle("login"));
        assertFalse(ThrottleUtil.shouldThrottle("pay"));
        advance();
        // After advance(), the test expects the interval for "login" to have passed.
        assertFalse(ThrottleUtil.shouldThrottle("login"));
    }

    @Test
    public void jsonToMapFlattensNestedObjectsAndArrays() throws Exception {
        Map<String, String> map = XHSDKConfig.jsonToMap(new JSONObject(
                "{\"pid\":\"1\",\"game\":{\"gid\":\"2\",\"empty\":{}},\"mids\":[{\"mid\":3},{\"p_mid\":\"4\"}]}"));
        assertEquals("1", map.get("pid"));
        assertEquals("2", map.get("gid"));
        assertEquals("3", map.get("mid"));
        assertEquals("4", map.get("p_mid"));
        // Only four keys: the empty nested object adds none, and the number 3 comes back as the
        // string "3".
        assertEquals(4, map.size());
    }
}
