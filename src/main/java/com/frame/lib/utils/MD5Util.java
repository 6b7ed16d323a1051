/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits. Null input or a
 * missing MD5 provider returns an empty string.
 */
package com.frame.lib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /** 32 位小写十六进制 MD5 */
    public static String MD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the signed byte into 0 to 255, so -1 prints "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
