/*
 * Finds the last-frame snapshot of a store's device channel in the screenshot directory given by
 * F, and decodes it on request. A missing or empty file is reported as "" by the path method and
 * as null by the bitmap method.
 */
package com.dramerio.model.thridpart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.frame.lib.log.F;

import java.io.File;

/**
 * 播放页停止时截下的最后一帧: 截图目录下的 门店id+设备id+通道id+"last.jpg"
 */
public class SnapUtils {
    /** 该通道的最后一帧截图路径, 没有截图时为空串 */
    public static String getSnapPicPath(String storeId, String deviceAutoId, String channelId) {
        // The ids are joined with no separator; for example store "1", device "23" and channel "4"
        // give "1234last.jpg".
        File file = new File(F.getScreenShotFile(), storeId + deviceAutoId + channelId + "last.jpg");
        return file.exists() && file.length() > 0 ? file.getAbsolutePath() : "";
    }

    /** 该通道的最后一帧, 没有时为 null */
    public static Bitmap getDefaultPic(String storeId, String deviceAutoId, String channelId) {
        String path = getSnapPicPath(storeId, deviceAutoId, channelId);
        return path.length() == 0 ? null : BitmapFactory.decodeFile(path);
    }
}
