/*
 * Computes an HMAC-SHA1 of data under key, with both encoded as UTF-8, and hex-encodes the 20-byte
 * result into 40 characters. Any exception, including one from a null argument, returns an empty
 * string.
 */
package com.frame.lib.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 签名, 结果为小写十六进制
 */
public class HashMacUtil {
    private static final String ALGORITHM = "HmacSHA1";

    public static String encryptionHMAC(String key, String data) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] bytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
