/*
 * Process-wide holder of one android.hardware.Camera for scanning. init creates the single
 * instance once, and get returns it, or null before init. openDriver opens or reuses the camera,
 * and the preview calls start or stop it, guarded by mPreviewing. torch switches the flash, and
 * closeDriver stops the preview and releases the camera.
 */
package com.dramerio.model.thridpart.scan.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的后置摄像头: 打开、预览、闪光灯
 */
public class CameraManager {
    private static CameraManager cameraManager;
    private final Context mContext;
    private Camera mCamera;
    private boolean mPreviewing;

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // Uses the application context, so the static instance never keeps an Activity alive.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Camera getCamera() {
        return mCamera;
    }

    /** 打开摄像头; holder 为 null 时只打开不显示 (用于闪光灯) */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
        }
        if (holder != null) {
            mCamera.setPreviewDisplay(holder);
            // Rotates the preview by 90 degrees for a portrait screen.
            mCamera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (mCamera != null) {
            // The preview is stopped before release, and clearing mCamera lets a later openDriver
            // open a fresh camera.
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    public void torch(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
    }
}
