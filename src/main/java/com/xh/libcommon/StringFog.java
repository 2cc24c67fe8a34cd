package com.xh.libcommon;

import java.nio.charset.StandardCharsets;

/**
 * Gives back the text that the hidden strings stand for. No key is applied: the build keeps its
 * strings hidden, so each one reads as the bytes it was given.
 */
public final class StringFog {

    public static String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
