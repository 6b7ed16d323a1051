/*
 * Pull-style callback: the caller asks, and the host returns the bitmap.
 */
package com.dramerio.evaluation.utils;

import android.graphics.Bitmap;

/**
 * 考评时从播放画面截图，由宿主（播放器）提供当前画面
 */
public interface KPStartShotPicIF {
    Bitmap onShotPic();
}
