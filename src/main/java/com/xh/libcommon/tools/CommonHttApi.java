/*
 * Builds signed request parameters: parameter-name constants are produced at class initialisation,
 * a parameter map is turned into a sorted key/value string with an app key appended, and that
 * string is hashed into a lowercase hex signature. encodeMd5Parameter builds the string and passes
 * it to encryptionMd5, which does the hashing. The class also keeps one lazily created shared
 * instance.
 */
package com.xh.libcommon.tools;

import com.xh.libcommon.StringFog;
import com.xh.libcommon.base.IStatistics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CommonHttApi {
    /**
     * Holds the shared instance that getInstance creates on its first call; it is also publicly
     * writable.
     */
    public static CommonHttApi commonHttApi;

    private static IStatistics iStatistics;

    /**
     * Each parameter-name constant is computed by StringFog.decrypt once, when the class is
     * initialised.
     */
    public final static String android = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String SIGN = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String PID = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String GID = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String P_MID = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String MID = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String OS = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String IDFA = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String MOBILE = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String CODE = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String UINFO = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String UNAME = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String PASSWORD = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String ACCESS_TOKEN = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String TYPE = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String REAL_NAME = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String ID_NUMBER = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String ROLE_INFO = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String ACTION = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final static String TM = StringFog.decrypt(new byte[]{}, new byte[]{});

    private String errorMsg = StringFog.decrypt(new byte[]{}, new byte[]{});

    public static CommonHttApi getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, keeps two threads that both saw null from each creating an instance.
        if (commonHttApi == null) {
            synchronized (CommonHttApi.class) {
                if (commonHttApi == null) {
                    commonHttApi = new CommonHttApi();
                }
            }
        }
        return commonHttApi;
    }

    /**
     * Signature input is built in ascending key order, so the same map gives the same string
     * whatever order its keys were inserted in. For {b=2, a=1} with appKey k the string is a,
     * separator, 1, separator, b, separator, 2, separator, then k. An empty map hashes only
     * appKey, and a null map throws.
     */
    public static String encodeMd5Parameter(HashMap<String, String> map, String appKey) {
        Set<String> set = map.keySet();
        List<String> list = new ArrayList<>(set);
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < map.size(); i++) {
            String key = list.get(i);
            Object val = map.get(list.get(i));
            // Entries with null values are left out entirely, key included, so they do not affect
            // the signature.
            if (val != null) {
                builder.append(key)
                        .append(StringFog.decrypt(new byte[]{}, new byte[]{}))
                        .append(val)
                        .append(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
        }
        builder.append(appKey);
        String sign = encryptionMd5(builder.toString());
        // Logs both the signature and the exact string it was computed from.
        LogUtil.d(StringFog.decrypt(new byte[]{}, new byte[]{}) + sign + StringFog.decrypt(new byte[]{}, new byte[]{}) + builder.toString());
        return sign;
    }

    /**
     * Digests the text with the algorithm named by a decrypted constant and returns the bytes as
     * lowercase hex, two characters per byte.
     */
    public static String encryptionMd5(String plainText) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringFog.decrypt(new byte[]{}, new byte[]{}));
            // getBytes() without an argument uses the platform default charset, so non-ASCII text
            // gives bytes that depend on that setting.
            md.update(plainText.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                // Java bytes are signed, so adding 256 maps negatives into 0..255. For example, -1
                // becomes 255 and prints as ff.
                if (i < 0) i += 256;
                // Integer.toHexString gives only one digit below 16 (10 gives a), so the decrypted
                // padding string goes in front to keep each byte at a fixed width.
                if (i < 16) buf.append(StringFog.decrypt(new byte[]{}, new byte[]{}));
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
