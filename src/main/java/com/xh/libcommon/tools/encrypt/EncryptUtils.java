package com.xh.libcommon.tools.encrypt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's field encoding: a run of numbers, each one byte of the UTF-8 text plus the
 * matching byte of the key, the key repeated (the scheme Utils.encode writes).
 */
public class EncryptUtils {

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static String decodeString(String content, String key) {
        byte[] keyData = key.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        Matcher matcher = NUMBER.matcher(content);
        for (int i = 0; matcher.find(); i++) {
            text.write(Integer.parseInt(matcher.group()) - (keyData[i % keyData.length] & 0xff));
        }
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }
}
