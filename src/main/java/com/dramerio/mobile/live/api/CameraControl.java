/*
 * Drives one android.hardware.Camera for a live stream. It opens the camera on its own looper
 * thread, binds the preview to the surface view held by Live, sets YCbCr_420_SP preview at Live's
 * video size, and passes each preview frame to YUVQueue while the upload rate is non-zero. start()
 * must come after Live's surface is ready, because createCamera throws InvalidSurfaceException
 * otherwise. stop() and the media-server-died callback clear mCameraOpenedManually, so stopPreview
 * releases the camera through destroyCamera, which also ends the looper thread and empties the
 * frame queue. The flag fields carry camera state between these calls, and many of the methods
 * synchronize on the instance.
 */
package com.dramerio.mobile.live.api;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;

import com.dramerio.mobile.library.exceptions.CameraInUseException;
import com.dramerio.mobile.library.exceptions.InvalidSurfaceException;
import com.dramerio.play.support.L;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;

public class CameraControl implements Camera.PreviewCallback{
	protected final static String TAG = "__CameraControl";
	/**
	 * True while preview runs; updateCamera stops a running preview before reconfiguring, and
	 * startPreview does nothing when it is set.
	 */
	protected boolean mPreviewStarted = false;
	/**
	 * Chooses what stopPreview does: false releases the camera, true tries to restart preview;
	 * stop() and the error callback clear it first, startPreview sets it again.
	 */
	protected boolean mCameraOpenedManually = true;
	/**
	 * Tracks whether Camera.unlock() was called, so lockCamera and unlockCamera act only on a
	 * change; reset to false on open and on release.
	 */
	protected boolean mUnlocked = false;
	/**
	 * Degrees passed to setDisplayOrientation whenever the camera is created or reconfigured.
	 */
	protected int mOrientation = 90;
	protected boolean mFlashEnabled = false;
	protected int mMixFPSRange = 1000 * 10;
	protected int mMaxFPSRange = 1000 * 15;

	/**
	 * Looper of the thread that opened the camera; destroyCamera quits it so that thread ends.
	 */
	protected Looper mCameraLooper;
	protected Thread mCameraThread;
	private Camera mCamera;
	/**
	 * Static, so the choice survives restarts and is shared by every instance; the facing constant
	 * is passed straight to Camera.open as the id.
	 */
	public static int mCameraId = 0;

	private Live mLive;
	/**
	 * Set only by checkCameraSupport and cleared only by switchCamera, since the other camera may
	 * lack auto focus.
	 */
	protected boolean mSupportAutoFocus = false;

	public CameraControl(Live live) {
		super();
		mLive = live;
	}

	/**
	 * Order matters: createCamera opens the camera and attaches the surface, updateCamera applies
	 * settings and starts preview, and only then is Live told to start video.
	 */
	public void start() {
		createCamera();
		updateCamera();
		mLive.startVideo();
	}

	/**
	 * Clearing the flag first makes stopPreview release the camera rather than restart preview;
	 * with no camera open only the flag changes.
	 */
	public synchronized void stop() {
		mCameraOpenedManually = false;
		stopPreview();
	}

	public synchronized void toggleFlash() {
		setFlashState(!mFlashEnabled);
	}

	/**
	 * With a single camera it returns early, though auto-focus support is already cleared.
	 * Otherwise the camera is released, the id flipped, and the flash request dropped so the new
	 * camera opens with flash off.
	 */
	public synchronized void switchCamera() {
		mSupportAutoFocus = false;
		if (Camera.getNumberOfCameras() == 1) return;
		stop();
		mCameraId = (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK)? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		mFlashEnabled = false;
		start();
	}

	/**
	 * Combines the sensor mount angle with the display rotation. Example: a back sensor at 90 with
	 * degrees 0 gives (90 - 0 + 360) % 360 = 90; a front sensor at 270 with degrees 0 gives 270,
	 * then (360 - 270) % 360 = 90. The camera is relocked before the call and unlocked after,
	 * leaving mUnlocked true.
	 */
	public void setDisplayOrientation(int degrees) {
		if (mCamera != null) {
			lockCamera();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(mCameraId, cameraInfo);
			int result;
			if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (cameraInfo.orientation + degrees) % 360;
				result = (360 - result) % 360;  // compensate the mirror
			} else {
				result = (cameraInfo.orientation - degrees + 360) % 360;
			}
			mCamera.setDisplayOrientation(result);
			unlockCamera();
		}
	}

	/**
	 * Live's video is stopped whenever a camera exists; a failure in the restart branch is
	 * printed, not rethrown.
	 */
	private void stopPreview() {

		L.d("_fanlin", "摄像头状态：mCamera=" + mCamera);
		if (mCamera != null) {
			L.d("_fanlin", "准备停止video， mCameraOpenedManually=" + mCameraOpenedManually);
			mLive.stopVideo();
			if (!mCameraOpenedManually) {
				destroyCamera();
			} else {
				try {
					startPreview();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only when preview is not running: ensures a camera exists, reapplies settings (updateCamera
	 * itself starts preview), then starts preview once more; if that last call fails the camera is
	 * released before the exception is rethrown.
	 */
	private synchronized void startPreview() throws RuntimeException {
		mCameraOpenedManually = true;
		if (!mPreviewStarted) {
			createCamera();
			updateCamera();
			try {
				mCamera.startPreview();
				mPreviewStarted = true;
			} catch (RuntimeException e) {
				destroyCamera();
				throw e;
			}
		}
	}

	private void openCamera() throws RuntimeException {
		// Zero permits, so the caller blocks until the camera thread has tried Camera.open.
		final Semaphore lock = new Semaphore(0);
		// One-element array carries a failure from the camera thread back to the caller.
		final RuntimeException[] exception = new RuntimeException[1];
		// The camera is opened on its own looper thread so that its callbacks run there
		mCameraThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				mCameraLooper = Looper.myLooper();
				try {
					L.d("_fanlin", "打开摄像头");
					mCamera = Camera.open(mCameraId);
				} catch (RuntimeException e) {
					exception[0] = e;
					// Quitting before loop() makes the finally block's loop() return at once, so
					// the thread ends when open fails.
					Looper.myLooper().quit();
				} finally {
					// Must come before loop(), which blocks for the thread's whole life.
					lock.release();
					Looper.loop();
				}
			}
		});
		mCameraThread.start();
		// The semaphore hand-off also makes mCamera and exception[0], written on the other thread,
		// visible here.
		lock.acquireUninterruptibly();
		// Only the message of the original failure is kept, not its cause.
		if (exception[0] != null) throw new CameraInUseException(exception[0].getMessage());
	}

	/**
	 * Throws even when a camera is already open if the surface view, its holder or mReady is
	 * missing; opening and first setup run only when mCamera is null.
	 */
	private synchronized void createCamera() throws RuntimeException {
		if ( null == mLive.mSurfaceView){
			throw new InvalidSurfaceException("Invalid surface !");
		}
		if (mLive.mSurfaceView.getHolder() == null || !mLive.mReady) {
			throw new InvalidSurfaceException("Invalid surface !");
		}

		if (mCamera == null) {
			L.d("_fanlin", "创建摄像头");
			openCamera();
			// Also sets mSupportAutoFocus, which updateCamera reads.
			checkCameraSupport();
			mUnlocked = false;
			mCamera.setErrorCallback(new Camera.ErrorCallback() {
				@Override
				public void onError(int error, Camera camera) {
					// Runs on the camera looper thread; clearing the flag makes stopPreview
					// release the camera.
					if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
						// Release the camera when the media server dies
						L.e(TAG,"Media server died !");
						mCameraOpenedManually = false;
						stopPreview();
					} else {
						L.e(TAG,"Error unknown with the camera: "+error);
					}
				}
			});

			try {
				Camera.Parameters parameters = mCamera.getParameters();
				// A null flash mode means no flash, so the stored request is not applied.
				if(null != parameters.getFlashMode()){
					parameters.setFlashMode(mFlashEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				}
				parameters.setRecordingHint(true);
				mCamera.setParameters(parameters);
				mCamera.setDisplayOrientation(mOrientation);

				try {
					mCamera.setPreviewDisplay(mLive.mSurfaceView.getHolder());
				} catch (IOException e) {
					// Unchecked, as the method declares only RuntimeException, so the outer catch
					// releases the camera and rethrows it.
					throw new InvalidSurfaceException("Invalid surface !");
				}

			} catch (RuntimeException e) {
				destroyCamera();
				throw e;
			}
		}
	}

	/**
	 * Only logs current and supported parameters, except that it sets mSupportAutoFocus when
	 * FOCUS_MODE_AUTO is supported; it never clears it.
	 */
	private void checkCameraSupport(){
		L.d("_fanlin", "摄像头参数获取开始");
		Camera.Parameters parameters = mCamera.getParameters();
		int CurPreFmt = parameters.getPreviewFormat();
		L.d("_fanlin", "Enter SurfaceChanged Function ");
		L.d("_fanlin", "PreviewFormat =" + CurPreFmt);
		switch(CurPreFmt)
		{
			case 17: L.d("_fanlin", "Current Preview Format is NV21");break;
			case 16: L.d("_fanlin", "Current Preview Format is NV16");break;
			case 4:  L.d("_fanlin", "Current Preview Format is RGB_565");break;
			case 20: L.d("_fanlin", "Current Preview Format is YUY2");break;
			case 842094169: L.d("_fanlin", "Current Preview Format is YV12");break;
			case 256: L.d("_fanlin", "Current Preview Format is JPEG");break;
			case 0: L.d("_fanlin", "Current Preview Format is UNKNOWN");break;
			default: L.d("_fanlin", "Current Preview Format is default : UNKNOWN");break;
		}
		Camera.Size CurpreSize = parameters.getPreviewSize();
		L.d("_fanlin", "current Preview Size :" + CurpreSize.width + " x " + CurpreSize.height);
		Camera.Size curPicSize = parameters.getPictureSize();
		L.d("_fanlin", "current Picture Size :" + curPicSize.width + " x " + curPicSize.height);
		int CurPicFmt = parameters.getPictureFormat();
		switch(CurPicFmt)
		{
			case 256: L.d("_fanlin", "Picture Format is JPEG");break;
			case 17: L.d("_fanlin", "Picture Format is NV21");break;
			case 16: L.d("_fanlin", "Picture Format is NV16");break;
			case 4:  L.d("_fanlin", "Picture Format is RGB_565");break;
			case 20: L.d("_fanlin", "Picture Format is YUY2");break;
			case 842094169: L.d("_fanlin", "Picture Format is YV12");break;
			case 0: L.d("_fanlin", "Picture Format is UNKNOWN");break;
			default: L.d("_fanlin", "Picture Format is default : UNKNOWN");break;
		}
		int CurPreRange[] = new int[2];
		parameters.getPreviewFpsRange(CurPreRange);
		L.d("_fanlin", "Current Preview MinFps = " + CurPreRange[0] + "  MaxFps = " + CurPreRange[1]);
		L.d("_fanlin","Current EV setting is " +  parameters.getExposureCompensation() * parameters.getExposureCompensationStep());
		L.d("_fanlin", "Jpeg Quality = " + parameters.getJpegQuality());
		L.d("_fanlin"," Min Exposure Comp  = " + parameters.getMinExposureCompensation() + "  Max Exposure Com = " + parameters.getMaxExposureCompensation());
		String strCurFocusMode = parameters.getFocusMode();

		if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_AUTO");
		else if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_PICTURE");
		else if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_VIDEO");
		else if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_INFINITY))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_INFINITY");
		else if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_MACRO");
		else if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_FIXED))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_FIXED");
		else if(strCurFocusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_EDOF))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_EDOF");

		List<int[]> SupPreFpsRangeList =  parameters.getSupportedPreviewFpsRange();
		String strLog = "*** Supported Preview FPS Range List :";
		for(int num=0; num < SupPreFpsRangeList.size(); num++)
		{
			int[] SupPreRange = SupPreFpsRangeList.get(num);
			strLog += " Min=" + SupPreRange[0] + " Max=" + SupPreRange[1] + ", ";
		}
		L.d("_fanlin", strLog);
		if(parameters.isAutoExposureLockSupported()) {
			if (parameters.getAutoExposureLock())
				L.d("_fanlin", "Auto Exposure is Locked");
			else
				L.d("_fanlin", "Auto Exposure is not Locked");
		}
		List<String> focusModesList = parameters.getSupportedFocusModes();

		// The later branches only log; auto focus is the one mode recorded.
		if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			L.d("_fanlin", "Camera Support AUTO FOCUS MODE");
			mSupportAutoFocus = true;
		}else if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_PICTURE");
		else if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_CONTINUOUS_VIDEO");
		else if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_INFINITY))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_INFINITY");
		else if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_MACRO))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_MACRO");
		else if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_FIXED))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_FIXED");
		else if(focusModesList.contains(Camera.Parameters.FOCUS_MODE_EDOF))
			L.d("_fanlin", "Current Focus Mode is FOCUS_MODE_EDOF");

		List<Integer> supPicFmtList = parameters.getSupportedPictureFormats();
		strLog = "Supported Picutre Format :";
		for(int num=0; num < supPicFmtList.size(); num++)
		{
			Integer ISupPicFmt = supPicFmtList.get(num);
			strLog +=  ISupPicFmt.intValue() + ", ";
		}
		L.d("_fanlin", strLog);

		List<Integer> supPreFmtList = parameters.getSupportedPreviewFormats();
		strLog = "Supported Preview Format :";
		for(int num=0; num < supPreFmtList.size(); num++)
		{
			Integer ISupPreFmt = supPreFmtList.get(num);
			strLog += ISupPreFmt.intValue() + ", ";
		}
		L.d("_fanlin",strLog);

		List<Camera.Size> PicSupSizeList = parameters.getSupportedPictureSizes();
		strLog = "Camera Supported Pic Size are :";
		for(int num=0; num < PicSupSizeList.size(); num++)
		{
			Camera.Size PicSupSize = PicSupSizeList.get(num);
			strLog += PicSupSize.width + "x" + PicSupSize.height + ", ";
		}
		L.d("_fanlin",strLog);

		List<Camera.Size> supPreviewList = parameters.getSupportedPreviewSizes();
		strLog = "Camera Supported Preview Size are :";
		for(int num=0; num < supPreviewList.size(); num++)
		{
			Camera.Size PicPreSupSize = supPreviewList.get(num);
			strLog += PicPreSupSize.width + "x" + PicPreSupSize.height + ", ";
		}
		L.d("_fanlin",strLog);
		L.d("_fanlin", "摄像头参数获取完成");
	}

	/**
	 * Needs an open camera. A running preview is stopped and queued frames dropped so
	 * old-configuration frames never mix with new ones. Focus prefers continuous video, then auto
	 * when supported.
	 */
	private synchronized void updateCamera() throws RuntimeException {
		if (mPreviewStarted) {
			mPreviewStarted = false;
			mCamera.stopPreview();
			YUVQueue.YUVQueue.clear();
		}
		checkCameraSupport();

		L.d("_fanlin", "更新摄像头");
		//set callback
		mCamera.setPreviewCallback(this);

		// 设备参数
		Camera.Parameters mParameters = mCamera.getParameters();

		//设定对焦模式
		if(mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		else if(mSupportAutoFocus)
			mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		// 视频格式
		mParameters.setPreviewFormat(PixelFormat.YCbCr_420_SP);
		// The size must be one the camera supports, or setParameters below throws and the camera
		// is released.
		mParameters.setPreviewSize(Live.mVideoWidth, Live.mVideoHeight);
		try {
			mCamera.setParameters(mParameters);
			mCamera.setDisplayOrientation(mOrientation);
			// After this, frames reach onPreviewFrame.
			mCamera.startPreview();
			mPreviewStarted = true;
			L.d("_fanlin", "启动播放");
		} catch (RuntimeException e) {
			destroyCamera();
			throw e;
		}
	}

	/**
	 * Does nothing without a camera. It relocks before stopPreview and release; a release failure
	 * is only logged so the state below is still reset, and the queue loses this camera's frames.
	 */
	private synchronized void destroyCamera() {
		if (mCamera != null) {
			L.d("_fanlin", "开始释放摄像头");
			mLive.stopVideo();
			lockCamera();
			mCamera.stopPreview();
			try {
				mCamera.release();
			} catch (Exception e) {
				L.e(TAG, e.getMessage()!=null?e.getMessage():"unknown error");
			}
			mCamera = null;
			mCameraLooper.quit();
			mUnlocked = false;
			mPreviewStarted = false;
			YUVQueue.YUVQueue.clear();
		}
	}

	/**
	 * Errors are logged and the flag cleared regardless.
	 */
	private void lockCamera() {
		if (mUnlocked) {
			L.d(TAG,"Locking camera");
			try {
				mCamera.reconnect();
			} catch (Exception e){
				L.e(TAG,e.getMessage());
			}
			mUnlocked = false;
		}
	}

	/**
	 * Errors are logged and the flag set regardless.
	 */
	private void unlockCamera() {
		if (!mUnlocked) {
			L.d(TAG,"Unlocking camera");
			try {
				mCamera.unlock();
			} catch (Exception e) {
				L.e(TAG,e.getMessage());
			}
			mUnlocked = true;
		}
	}

	/**
	 * Without a camera only the wanted state is stored for createCamera to apply at the next open.
	 * With no flash nothing changes. On a setParameters failure the state becomes false and the
	 * throw skips unlockCamera.
	 */
	private synchronized void setFlashState(boolean state) {
		if (mCamera != null) {
			lockCamera();
			Camera.Parameters parameters = mCamera.getParameters();
			if (null != parameters.getFlashMode()){
				parameters.setFlashMode(state ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				try {
					mCamera.setParameters(parameters);
					mFlashEnabled = state;
				} catch (RuntimeException e) {
					mFlashEnabled = false;
					throw new RuntimeException("Can't turn the flash on !");
				}
			}
			unlockCamera();
		} else {
			mFlashEnabled = state;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// A zero rate means nothing is uploaded, so each frame is dropped and the queue emptied
		// instead of filling.
		if (Live.DefaultUploadRate != 0) {
			// The whole buffer is queued, laid out in the preview format set in updateCamera.
			YUVQueue.putYUVData(data, data.length);
		} else {
			YUVQueue.YUVQueue.clear();
		}
	}
}
