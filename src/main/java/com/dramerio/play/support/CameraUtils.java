/*
 * Converts a camera's id, channel and rate to and from an "id|channel|rate" string; owner, token
 * and url are not carried.
 */
package com.dramerio.play.support;

import com.dramerio.play.struct.UluCamera;

public class CameraUtils {

    public static String getCameraString(UluCamera camera) {
        if (camera == null) {
            return "";
        } else {
            return CameraUtils.getCameraString(camera.getDeviceId(), camera.getChannel(), camera.getRate());
        }
    }
    public static String getCameraString(String device_id, int channel_idx, int rate) {
        return device_id + "|" + channel_idx + "|" + rate;
    }

    public static UluCamera getCamera(String camera_string) {
        // The pipe is escaped because split takes a regex. Fields past the third are ignored and
        // fewer give null, so "cam|2|700" round-trips but a device id containing '|' does not.
        String[] camera_info = camera_string.split("\\|");
        if ((camera_info != null) && (camera_info.length >= 3)) {
            return new UluCamera(camera_info[0], Integer.parseInt(camera_info[1]), Integer.parseInt(camera_info[2]), "", "");
        } else {
            return null;
        }
    }

}
