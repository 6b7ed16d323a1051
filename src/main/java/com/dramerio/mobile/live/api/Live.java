/*
 * Singleton entry point that ties camera capture, the Video and Audio encoders and the JAYNet
 * connection together into one live stream. Its constructor probes the device's codecs once and
 * stores the result in the bit mask mSupport; initLive, initVideo, initAudio and start each throw
 * LiveException unless that mask is clear. The expected order is initLive, then optionally
 * initVideo or initAudio, then start. start retries through mHandler until the surface callback
 * marks the view ready, then starts the camera and, if it was initialized, audio. Settings and the
 * upload rate live in public static fields that Video reads directly, and stop or surface
 * destruction tears everything down.
 */
package com.dramerio.mobile.live.api;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.mediacodecencode.DEV_ATTRIBUTE;
import com.example.mediacodecencode.JAYNet;
import com.example.mediacodecencode.LiveListener;
import com.example.mediacodecencode.OEM_SN_INFO;
import com.dramerio.play.support.L;

import java.util.Arrays;

public class Live {
    /**
     * Created lazily in getInstance, so the codec probe in the constructor runs only when the
     * first instance is built.
     */
    private static Live single;

    private Live() {
        // Probing here fixes mSupport before any init call reads it through checkSupport.
        supportLiveCodec();
    }

    /**
     * The first call also creates mHandler, whose no-argument Handler constructor binds to the
     * calling thread's Looper. That first call must therefore come from a thread that has a
     * Looper, such as the main thread.
     */
    public static Live getInstance() {
        if (null == single) {
            single = new Live();
        }
        return single;
    }

    public static boolean mLogIsOpen = false;
    public static boolean mLogIsOpen_Audio = false;
    public static boolean mLogIsOpen_Video = false;

    /**
     * mLogIsOpen becomes true when either per-stream flag is true. Calling with both false clears
     * the per-stream flags but leaves mLogIsOpen as it was.
     */
    public void openLog(boolean debugAudio, boolean debugVideo) {
        mLogIsOpen_Audio = debugAudio;
        mLogIsOpen_Video = debugVideo;
        if (mLogIsOpen_Audio || mLogIsOpen_Video) {
            mLogIsOpen = true;
        }
    }

    /**
     * Only sets the static dump switches. Video reads its switch when start() creates its LogFile,
     * so a change takes effect on the next video start.
     */
    public void writeLogFile(boolean debugAudio, boolean debugVideo) {
        Audio.mDumpFile = debugAudio;
        Video.mDumpFile = debugVideo;
    }

    /**
     * 默认的上传码流
     */
    public static int DefaultUploadRate = 0;
    /**
     * Passed as the channel argument of every JAYNet.send call in Video.
     */
    public static int mChannel = 1;
    //视频宽
    public static int mVideoWidth = 640;
    //视频高
    public static int mVideoHeight = 480;
    //视频帧率
    public static int mVideoFramerate = 10;
    //视频码率
    public static int mVideoBitrate = 500 * 1024;

    //音频采样频率
    public static int mAudioSamplingrate = 8000;
    //音频码率
    public static int mAudioBitrate = 96000;

    //视频色彩空间
    public static int mVideoColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

    /**
     * Bit mask of LiveException.UN_SUPPORT_* flags. It starts at SUPPORT (0), and supportLiveCodec
     * ORs in one flag per failed probe.
     */
    private long mSupport = LiveException.SUPPORT;
    /**
     * Message code that start() posts to itself through mHandler while the surface is not ready.
     */
    private static final int START_DELAY = 0;
    /**
     * Each START_DELAY message just calls start() again, which either proceeds or posts another
     * message. The retry loop therefore lasts until mReady turns true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case START_DELAY:
                    start();
                    break;

                default:
                    break;
            }
        };
    };
    private CameraControl mCameraControl;
    private Video mVideo;
    private Audio mAudio;

    public SurfaceView mSurfaceView;
    protected SurfaceHolder.Callback mSurfaceHolderCallback = null;
    /**
     * Set and cleared only by the surface callback installed in setSurfaceView. start() will not
     * proceed while it is false.
     */
    public boolean mReady = false;

    private OEM_SN_INFO mOemSnInfo;
    private DEV_ATTRIBUTE mDevAttri;

    /**
     * stop() clears mInitLive, but mInitVideo and mInitAudio stay true once set, so start() does
     * not call initVideo again after a restart.
     */
    private boolean mInitLive = false;
    private boolean mInitAudio = false;
    private boolean mInitVideo = false;

    protected static final String TAG = "__Live";

    public void initLive(String macid, int oemid, String oemsn, String oemname,
            SurfaceView preview) {
        initLive(macid, oemid, oemsn, oemname, preview, 700);
    }

    /**
     * Precondition: preview must be non-null, because setSurfaceView dereferences it without a
     * check. Builds fixed device info, starts JAYNet with it, and installs the listener that
     * drives DefaultUploadRate.
     */
    public void initLive(String macid, int oemid, String oemsn, String oemname,
            SurfaceView preview, int bitrate) {
        L.d("_jdoe", macid + "," + oemid + "," + oemsn + "," + oemname);
        // Throws LiveException before any state changes if the device failed a probe.
        checkSupport();
        setSurfaceView(preview);
        // A new CameraControl is created on every initLive; it replaces the previous one.
        mCameraControl = new CameraControl(this);
        mOemSnInfo = new OEM_SN_INFO();
        mOemSnInfo.mMacId = macid;
        mOemSnInfo.mOemid = oemid;
        mOemSnInfo.mSN = oemsn;
        mOemSnInfo.mOEM_name = oemname;
        // Fixed values. mAudioSamRate 8000 matches the default mAudioSamplingrate, but it is not
        // updated when initAudio is called with another rate.
        mDevAttri = new DEV_ATTRIBUTE();
        mDevAttri.mChannelNum = 1;
        mDevAttri.mBlockNum = 200;
        mDevAttri.mMaxRate = 1000;
        mDevAttri.mMinRate = 700;
        mDevAttri.mPtzctrl = 0;
        mDevAttri.mDevType = 3;
        mDevAttri.mAudioType = 0;
        mDevAttri.mAudioSamRate = 8000;
        mDevAttri.mAudioBit = 16;
        mDevAttri.mAudioChannel = 1;
        mDevAttri.mIsRecvVoice = 1;
        JAYNet.getInstance().start(mOemSnInfo, mDevAttri, null);
        JAYNet.getInstance().setLiveListener(new LiveListener() {

            @Override
            public void dealCBData(int cmdid, int ch, int para) {
                L.d("_jdoe", "LiveListener:code=" + cmdid + " bitrate=" + ch
                        + " upload=" + para);
                if (para == 1) {
                    DefaultUploadRate = ch;
                } else {
                    DefaultUploadRate = 0;
                }
            }
        });
        mInitLive = true;
    }

    /**
     * Reuses the current static settings, so values from an earlier initVideo(w, h, fps, bitrate)
     * call carry over.
     */
    public void initVideo() {
        initVideo(mVideoWidth, mVideoHeight, mVideoFramerate, mVideoBitrate);
    }

    /**
     * Stores the arguments in the shared statics so later no-argument calls reuse them, then
     * builds a fresh Video in mVideo.
     */
    public void initVideo(int w, int h, int fps, int bitrate) {
        checkSupport();
        mVideoWidth = w;
        mVideoHeight = h;
        mVideoFramerate = fps;
        mVideoBitrate = bitrate;
        L.d("_jdoe", "初始化video：" + mVideoWidth + "*" + mVideoHeight + ","
                + mVideoFramerate + "," + mVideoBitrate);
        mVideo = new Video(mVideoWidth, mVideoHeight, mVideoFramerate,
                mVideoBitrate);
        mInitVideo = true;
    }

    public void initAudio() {
        initAudio(mAudioSamplingrate, mAudioBitrate);
    }

    public void initAudio(int samplingrate, int bitrate) {
        checkSupport();
        mAudioSamplingrate = samplingrate;
        mAudioBitrate = bitrate;
        L.d("_jdoe", "初始化audio：" + mAudioSamplingrate + ","
                + mAudioBitrate);
        mAudio = new Audio(mAudioSamplingrate, mAudioBitrate);
        mInitAudio = true;
    }

    /**
     * Checks support first, then readiness. Without initLive it only reports the error. Video is
     * initialized on demand, but audio starts only if initAudio ran earlier.
     */
    public void start() {
        checkSupport();
        L.d(TAG, "mReady:" + mReady + ", mInitLive=" + mInitLive + ", mInitVideo="
                + mInitVideo + ", mInitAudio=" + mInitAudio);
        // If the surface is not ready, a retry is posted 100 ms out. For example, a surface
        // created 250 ms after the call is picked up on the third retry, at 300 ms.
        if (mReady) {
            if (!mInitLive) {

                L.e("_jdoe", "un init live");
            } else {
                if (!mInitVideo) {
                    initVideo();
                }
                L.d("_jdoe", "start live");
                startCamera();
                if (mInitAudio) {
                    startAudio();
                }
            }
        } else {
            // surface not ready yet, retry shortly
            mHandler.sendEmptyMessageDelayed(START_DELAY, 100);
        }
    }

    /**
     * Stops audio, video and camera, then destroys the JAYNet instance. Clearing mInitLive means a
     * later start() only reports the error until initLive runs again. Also runs from
     * surfaceDestroyed.
     */
    public void stop() {
        L.d("_jdoe", "开始停止, 音频");
        stopAudio();
        L.d("_jdoe", "开始停止，视频");
        stopVideo();
        L.d("_jdoe", "开始停止，摄像头");
        stopCamera();
        L.d("_jdoe", "开始停止，Live.so");
        JAYNet.getInstance().destroy();
        mInitLive = false;
        L.d("_jdoe", "直播停止完成");
    }

    private void startCamera() {
        if (mCameraControl != null) {
            mCameraControl.start();
        }
    }

    private void stopCamera() {
        if (mCameraControl != null) {
            mCameraControl.stop();
        }
    }

    /**
     * These camera calls need initLive to have run first, since mCameraControl is only set there.
     */
    public void switchCamera() {
        mCameraControl.switchCamera();
    }

    public void toggleCameraFlash() {
        mCameraControl.toggleFlash();
    }

    /**
     * Needs both initLive and a live Video, because neither field is checked and mVideo is null
     * after stopVideo or stop.
     */
    public void setDisplayOrientation(int degrees) {
        mCameraControl.setDisplayOrientation(degrees);
        mVideo.setDisplayOrientation(degrees);
    }

    /**
     * Builds a Video from the current statics when none exists, so this also works after stopVideo
     * has nulled it.
     */
    public void startVideo() {
        if (mVideo != null) {
            mVideo.start();
        } else {
            initVideo(mVideoWidth, mVideoHeight, mVideoFramerate,
                    mVideoBitrate);
            mVideo.start();
        }
    }

    /**
     * Nulling mVideo after stopping it makes the next startVideo build a fresh encoder instead of
     * restarting the old one.
     */
    public void stopVideo() {
        if (mVideo != null) {
            mVideo.stop();
            mVideo = null;
        }
    }

    private void startAudio() {
        if (mAudio != null) {
            mAudio.start();
        } else {
            initAudio();
            mAudio.start();
        }
    }

    private void stopAudio() {
        if (mAudio != null) {
            mAudio.stop();
            mAudio = null;
        }
    }

    public void toggleAudio() {
    }

    /**
     * Registers a callback that flips mReady and, on destruction, runs stop(), so the stream's
     * lifetime follows the surface's.
     */
    private void setSurfaceView(SurfaceView view) {
        mSurfaceView = view;
        if (null != mSurfaceHolderCallback && null != mSurfaceView
                && null != mSurfaceView.getHolder()) {
            mSurfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
        }

        if (null != mSurfaceView.getHolder()) {
            mSurfaceHolderCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    L.d(TAG, "Surface Created !");
                    mReady = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                        int height) {
                    L.d(TAG, "Surface Changed !");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // mReady is cleared before stop(), so a START_DELAY retry that is still
                    // pending keeps waiting instead of starting again.
                    mReady = false;
                    stop();
                    L.d(TAG, "Surface Destroyed !");
                }
            };
            mSurfaceView.getHolder().addCallback(mSurfaceHolderCallback);
        }
    }

    /**
     * Returns true only when the mask equals SUPPORT (0). Example: a device with no AVC codec and
     * no AAC_ADTS field has mSupport 0x11, so this throws with "E:0x11".
     */
    private boolean checkSupport() {
        L.d(TAG, "support code :0x" + Long.toHexString(mSupport));
        if (LiveException.SUPPORT != mSupport) {
            throw new LiveException("Device Cannot support! E:0x"
                    + Long.toHexString(mSupport));
        }
        return true;
    }

    /**
     * Each failed probe adds its own flag, so the mask records every missing capability rather
     * than only the first one.
     */
    private void supportLiveCodec() {
        if (!AVCStreamingSupported()) {
            mSupport |= LiveException.UN_SUPPORT_AVC;
        }

        if (!ColorFormatSupported()) {
            mSupport |= LiveException.UN_SUPPORT_COLORFORMAT;
        }

        if (!AACStreamingSupported()) {
            mSupport |= LiveException.UN_SUPPORT_AAC;
        }
    }

    /**
     * Indicates whether the device has a codec supporting AVC
     *
     * @return true if an AVC codec is available
     */
    @SuppressLint("NewApi")
    private static boolean AVCStreamingSupported() {

        // Below API 18 the device counts as lacking AVC, and no scan is done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            return false;

        // Scans codecs from last to first and accepts decoders as well as encoders; any codec that
        // lists the AVC type, ignoring case, passes.
        for (int j = MediaCodecList.getCodecCount() - 1; j >= 0; j--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(j);
            String[] types = codecInfo.getSupportedTypes();
            for (int i = 0; i < types.length; i++) {
                // Check if the current one is an AVC codec
                if (types[i].equalsIgnoreCase(Video.VCODEC)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports false below API 14. Otherwise it passes when reflection finds the AAC_ADTS constant
     * on MediaRecorder.OutputFormat, and any reflection failure counts as unsupported.
     */
    @SuppressLint("NewApi")
    private static boolean AACStreamingSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        } else {
            try {
                MediaRecorder.OutputFormat.class.getField("AAC_ADTS");
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Uses only the first encoder in list order whose type equals VCODEC exactly (case-sensitive).
     * Returns false when there is none.
     */
    private static boolean ColorFormatSupported() {
        MediaCodecInfo vmci = null;
        boolean isSupport = true;
        int nbCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < nbCodecs && vmci == null; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
                if (types[j].equals(Video.VCODEC)) {
                    Log.d(TAG, "found " + mci.getName() + " supporting "
                            + Video.VCODEC);
                    found = true;
                }
            }
            if (!found) {
                continue;
            }
            vmci = mci;
        }
        if (vmci == null) {
            L.e("_jdoe", "no " + Video.VCODEC + " encoder found");
            return false;
        }
        MediaCodecInfo.CodecCapabilities cc = vmci.getCapabilitiesForType(Video.VCODEC);
        L.d("_jdoe", "color format supporting list"
                + Arrays.toString(cc.colorFormats));
        // Semi-planar is checked first. Because && short-circuits, the planar check, and its write
        // to mVideoColorFormat, only happen when semi-planar is missing.
        if (!checkColorFormatSupport(cc.colorFormats,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
                && !checkColorFormatSupport(cc.colorFormats,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)) {
            L.e("_jdoe", "unsupport specified color format!!!");
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * On a match this also stores the format in the static mVideoColorFormat as a side effect;
     * Video.start later overwrites it with its own choice.
     */
    private static boolean checkColorFormatSupport(int[] iColorFormats,
            int iColorFormat) {
        //Check specified color format;
        boolean isSupport = false;
        for (int format : iColorFormats) {
            if (format == iColorFormat) {
                mVideoColorFormat = iColorFormat;
                isSupport = true;
                break;
            }
        }
        return isSupport;
    }
}
