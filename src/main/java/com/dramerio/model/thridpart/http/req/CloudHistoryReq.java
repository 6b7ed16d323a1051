/*
 * Builds a signed query for cloud history over a device, a channel and a time range, all set
 * through the setters. getSign joins those four fields with a key string made of the secret id,
 * lifetime, current epoch seconds and a random number. It then returns an HMAC of that joined
 * data, followed by ";" and the Base64 of the key string.
 */
package com.dramerio.model.thridpart.http.req;

import com.frame.lib.utils.HashMacUtil;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class CloudHistoryReq {
    private String device_id;
    private String channel_id;
    private String start_time;
    private String end_time;

    private final String secretId = "123456";
    private final int expires = 3600;

    public String getSign() {
        int now = (int)(System.currentTimeMillis()/1000);
        // Math.random() lies in [0,1), so after the int cast this is 1000 to 10998. Because each
        // call draws a new value, two calls with the same fields give different signatures.
        int keyTime = (int)(Math.random() * 9999 + 1000);
        String customKey = secretId + ";" + expires + ";" + now + ";" + keyTime;
        // Unset fields join as the text "null", as Java string concatenation renders them.
        String params_str = device_id + ";" + channel_id + ";" + start_time + ";" + end_time;
        String data = params_str + ";" + customKey;

        // The caller gets "err" only when the UTF-8 decoding throws.
        String sign = "err";
        try {
            sign = HashMacUtil.encryptionHMAC("HMAC_SECRET_PLACEHOLDER", data) + ";" + new String(Base64.encodeBase64(customKey.getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sign;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
