/*
 * Scan callback: a bitmap and result text on success, or a failure call.
 */
package com.dramerio.model.thridpart.scan;

import android.graphics.Bitmap;

/**
 * 扫码结果的回调
 */
public class CodeUtils {
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
