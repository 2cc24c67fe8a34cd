/*
 * Holds SDK identifiers read from a JSON asset file into static fields. getInstance creates the
 * singleton and calls loadConfig, which reads the asset through readFileToString, parses it,
 * flattens it with jsonToMap and copies five values out of the flat map. The getters return those
 * static fields, except getXhMid, which prefers a value set through setMideaMid when it passes
 * isNonEmptyNumeric. Because the fields are static, getters called before loadConfig return empty
 * strings.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.global.AppGlobals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XHSDKConfig {

    /**
     * These start empty and are replaced by loadConfig; a key absent from the flattened map sets
     * its field to null, since Map.get returns null.
     */
    private static String XH_PID = "";
    private static String XH_GID = "";
    private static String XH_GAME_KEY = "";
    private static String XH_MID = "";
    private static String XH_P_MID = "";


    public static String SDK_VERSION = StringFog.decrypt(new byte[]{},
            new byte[]{});
    /**
     * Public and mutable, written directly or through setMideaMid; getXhMid checks it on every
     * call.
     */
    public static String MIDEA_MID = "";


    private static volatile XHSDKConfig instance;

    /**
     * loadConfig runs only in the call that creates the instance, inside the lock; later calls
     * return the existing object without reloading.
     */
    public static XHSDKConfig getInstance() {
        if (instance == null) {
            synchronized (XHSDKConfig.class) {
                if (instance == null) {
                    instance = new XHSDKConfig();
                    loadConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Any failure is caught and logged: readFileToString returns an empty string when the asset
     * can't be read, new JSONObject of that text throws JSONException, and all five fields keep
     * their previous values.
     */
    public static void loadConfig() {
        String configFile = StringFog.decrypt(new byte[]{},
                new byte[]{});
        String strCfg = readFileToString(configFile);


        try {
            JSONObject jsonObj = new JSONObject(strCfg);
            Map<String, String> map = jsonToMap(jsonObj);

            XH_PID = map.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
            XH_GID = map.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
            XH_GAME_KEY = map.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
            XH_MID = map.get(StringFog.decrypt(new byte[]{}, new byte[]{}));
            XH_P_MID = map.get(StringFog.decrypt(new byte[]{}, new byte[]{}));

        } catch (Exception e) {
            LogUtil.e(StringFog.decrypt(new byte[]{}, new byte[]{}));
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

    /**
     * Returns MIDEA_MID when it is non-null, non-empty and matches the pattern in
     * isNonEmptyNumeric; otherwise returns the value from the config file.
     */
    public static String getXhMid() {

        if (isNonEmptyNumeric(getMideaMid())) {
            return getMideaMid();
        }
        return XH_MID;
    }


    public static String getXhPMid() {
        return XH_P_MID;
    }

    public static String getMideaMid() {
        return MIDEA_MID;
    }

    public static void setMideaMid(String mideaMid) {
        MIDEA_MID = mideaMid;
    }

    /**
     * Uses the Application's assets when available, otherwise AppGlobals.getContext. Lines are
     * joined without separators, so line breaks vanish; any exception is printed and the text read
     * so far is kept, so a missing asset yields an empty string. Every space is then removed,
     * including spaces inside JSON string values, so "a b" becomes "ab", along with two other
     * strings from StringFog.decrypt.
     */
    static String readFileToString(String fileName) {
        String res = "";
        InputStream inStream = null; // 可以打开文件的输入流
        try {
            if (AppGlobals.getApplication() != null) {
                inStream = AppGlobals.getApplication().getAssets().open(fileName);
            } else {
                inStream = AppGlobals.getContext().getAssets().open(fileName);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(inStream,
                    StringFog.decrypt(new byte[]{}, new byte[]{})));
            String str = br.readLine();
            while (str != null) {
                res += str;
                str = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        res = res.replace(StringFog.decrypt(new byte[]{},
                new byte[]{}), "").replace(" ",
                "").replace(StringFog.decrypt(new byte[]{},
                new byte[]{}), "");
        return res;
    }

    /**
     * Flattens nested JSON into one level: strings are stored as they are, other scalars through
     * String.valueOf, and nested objects and each object in an array are flattened recursively and
     * merged in with the parent key dropped. For example {"a":"1","b":{"c":2}} gives {a=1, c=2}.
     * Duplicate keys keep the value merged last. An array element that is not an object makes
     * getJSONObject throw; the catch is per key, so the rest of that array is skipped and the loop
     * continues.
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObj) {
        Map map = new HashMap<>();
        // 初始化迭代器
        Iterator<String> it = jsonObj.keys();
        // 遍历key值
        while (it.hasNext()) {
            String key = it.next();
            try {
                Object object = jsonObj.get(key);
                if (object instanceof String) {
                    map.put(key, (String) object);
                } else if (object instanceof JSONObject) { // 如果发现是jsonObject类型
                    // 转换为JSONObject类型
                    JSONObject value = (JSONObject) object;
                    // 判断value中是否存在键
                    if (value.keys().hasNext()) {
                        // 存在则递归调用方法，并合并结果
                        Map<String, String> map2 = jsonToMap(value);
                        map = setMap(map2, map);
                    }
                } else if (object instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) object;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject value = jsonArray.getJSONObject(i);
                        if (value.keys().hasNext()) {
                            Map<String, String> map2 = jsonToMap(value);
                            map = setMap(map2, map);
                        }
                    }
                } else {
                    map.put(key, String.valueOf(object));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Copies every entry of map1 into map2, overwriting shared keys, and returns map2, creating a
     * new map only when map2 is null; map1 is left unchanged.
     */
    public static Map<String, String> setMap(Map<String, String> map1,
                                             Map<String, String> map2) {
        if (map2 == null) {
            map2 = new HashMap<>();
        }
        Set<String> keys = map1.keySet();
        for (String key : keys) {
            String value = map1.get(key);
            map2.put(key, value);
        }
        return map2;
    }

    /**
     * The null and empty checks come first so matches is never called on null; the pattern comes
     * from StringFog.decrypt.
     */
    public static boolean isNonEmptyNumeric(String str) {
        return str != null && !str.isEmpty() &&
                str.matches(StringFog.decrypt(new byte[]{}, new byte[]{}));
    }


}
