/*
 * Runs a camera preview for scanning. CameraManager is initialised with the application. The
 * camera opens only once the preview surface exists and closes on every pause. mHasSurface links
 * the surface callbacks to the lifecycle, so onResume either opens the camera at once or leaves
 * that to surfaceCreated. An optional overlay layout taken from the arguments is inflated over the
 * preview, and open failures are reported to the AnalyzeCallback.
 */
package com.dramerio.model.thridpart.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.scan.CodeUtils;
import com.dramerio.model.thridpart.scan.camera.CameraManager;
import com.frame.lib.log.L;

/**
 * 扫码页: 摄像头预览, 参数 layout_id 给出盖在预览上的界面; 识别结果交给 AnalyzeCallback
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    private CodeUtils.AnalyzeCallback mAnalyzeCallback;
    private SurfaceView mSurfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume checks it to decide whether the
     * camera can open immediately.
     */
    private boolean mHasSurface;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        mAnalyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CameraManager.init(getActivity().getApplication());
        View view = inflater.inflate(R.layout.thridpart_fragment_capture, container, false);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.sv_capture_preview);
        Bundle bundle = getArguments();
        // A missing or zero layout_id means no overlay; a non-zero id is inflated and attached
        // inside the cover frame.
        if (bundle != null && bundle.getInt("layout_id", 0) != 0) {
            FrameLayout cover = (FrameLayout) view.findViewById(R.id.fl_capture_cover);
            inflater.inflate(bundle.getInt("layout_id"), cover, true);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder holder = mSurfaceView.getHolder();
        // Opening needs a live surface for the holder, so without one the start is deferred to
        // surfaceCreated.
        if (mHasSurface) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CameraManager.get().closeDriver();
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview();
        } catch (Exception e) {
            L.e("CaptureFragment", "open camera " + e);
            if (mAnalyzeCallback != null) {
                mAnalyzeCallback.onAnalyzeFailed();
            }
        }
    }

    /** 处理完一次结果后继续扫 */
    public void restartScanning() {
        if (mHasSurface) {
            CameraManager.get().startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera a second time.
        if (!mHasSurface) {
            mHasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will wait for a new surface instead of opening the camera at once.
        mHasSurface = false;
    }
}
