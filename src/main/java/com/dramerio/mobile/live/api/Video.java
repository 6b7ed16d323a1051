/*
 * Encodes camera frames to H.264 and hands each encoded buffer to JAYNet. start() picks the first
 * AVC encoder and its preferred YUV420 color format, publishes that format in
 * Live.mVideoColorFormat, then configures and starts a MediaCodec and launches a worker thread.
 * The worker polls YUVQueue.YUVQueue and converts each frame according to CameraControl.mCameraId
 * and the chosen format. While Live.DefaultUploadRate is non-zero it feeds the codec and drains
 * its output, sending key frames with the stored codec config in front. stop() clears the volatile
 * running flag, joins the worker, and only then releases the codec.
 */
package com.dramerio.mobile.live.api;

import android.hardware.Camera.CameraInfo;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import com.example.mediacodecencode.JAYNet;
import com.dramerio.play.support.L;
import com.dramerio.play.support.LogFile;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Video {
    private static final String TAG = "__Video";

    public static final String VCODEC = "video/avc";
    /**
     * Read only in start(), where it is handed to the LogFile that records each frame sent.
     */
    public static boolean mDumpFile = false;

    private Thread mVideoThread;
    private String mLogFilePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator + "video_encoded.h264";
    private LogFile mLogFile;
    private MediaCodec mediaCodec;
    private int mVideoEnable = -1;
    private int mSeedBitrate;

    /**
     * Dequeue timeout in microseconds, as MediaCodec expects: 12000 µs allows up to 12 ms for each
     * input or output wait.
     */
    private int TIMEOUT_USEC = 12000;
    /**
     * volatile so the worker thread sees stop() clear it without other synchronization.
     */
    private volatile boolean mVideoIsRunning = false;
    public int mDegrees = 0;
    /**
     * Holds the most recent codec-config output; each later key frame is sent with these bytes in
     * front.
     */
    private byte[] configbyte = null;
    /**
     * Set by chooseVideoEncoder() during start() and used for createByCodecName.
     */
    private MediaCodecInfo vmci;

    /**
     * Each pass converts at most one queued frame, then either encodes it and drains the output or
     * sleeps 500 ms.
     */
    private Runnable mVideoRunnable = new Runnable() {

        @Override
        public void run() {

            // Declared outside the loop, so when the queue is empty the previously converted frame
            // stays in input and is submitted again.
            byte[] input = null;
            long pts = 0;
            // Counts output buffers, not queued inputs, and is the source of pts.
            long generateIndex = 0;
            long sleepIndex = 0;
            int sleepTimeMillis = 500;
            LogFile logFile = new LogFile(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "video_test.yuv", true, true);
            while (mVideoIsRunning) {
                // The conversion must match the encoder color format chosen in start(): planar
                // goes through nv21ToI420 and semi-planar through NV21ToNV12. Any other value
                // throws outside the try below and ends the worker thread.
                if (YUVQueue.YUVQueue.size() > 0) {
                    input = YUVQueue.YUVQueue.poll();
                    L.d("input length" + input.length);
                    byte[] tmpyuv;
                    byte[] yuvframe = new byte[input.length];

                    if (CameraControl.mCameraId == CameraInfo.CAMERA_FACING_FRONT) {

                        switch (Live.mVideoColorFormat) {
                            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                                tmpyuv = NV12Convertor.rotateYUV420Degree270(
                                        input, mWidth, mHeight);
                                tmpyuv = NV12Convertor.rotateYUV420Degree180(
                                        tmpyuv, mWidth, mHeight);
                                input = NV12Convertor.nv21ToI420(tmpyuv, mWidth,
                                        mHeight);
                                break;
                            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                                tmpyuv = NV12Convertor.rotateYUV420Degree270(
                                        input, mWidth, mHeight);
                                tmpyuv = NV12Convertor.rotateYUV420Degree180(
                                        tmpyuv, mWidth, mHeight);
                                input = NV12Convertor.NV21ToNV12(tmpyuv, mWidth,
                                        mHeight);
                                break;
                            default:
                                throw new IllegalStateException(
                                        "Unsupported color format!");
                        }
                    } else {
                        switch (Live.mVideoColorFormat) {
                            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                                tmpyuv = NV12Convertor.rotateYUV420Degree90(
                                        input, mWidth, mHeight);
                                input = NV12Convertor.nv21ToI420(tmpyuv, mWidth,
                                        mHeight);
                                break;
                            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                                tmpyuv = NV12Convertor.rotateYUV420Degree90(
                                        input, mWidth, mHeight);
                                input = NV12Convertor.NV21ToNV12(tmpyuv, mWidth,
                                        mHeight);
                                break;
                            default:
                                throw new IllegalStateException(
                                        "Unsupported color format!");
                        }
                    }

                }

                // Encoding only happens while Live.DefaultUploadRate is non-zero, as set by the
                // JAYNet listener in Live.initLive; otherwise the worker sleeps 500 ms per pass.
                if (input != null && Live.DefaultUploadRate != 0) {
                    try {
                        // The buffer arrays are fetched again on every pass, so a change in the
                        // codec's buffer set is picked up on the next pass.
                        ByteBuffer[] inputBuffers = mediaCodec
                                .getInputBuffers();
                        ByteBuffer[] outputBuffers = mediaCodec
                                .getOutputBuffers();
                        int inputBufferIndex = mediaCodec
                                .dequeueInputBuffer(TIMEOUT_USEC);
                        // If no input buffer frees up within 12 ms the frame is not queued, but
                        // output is still drained below.
                        if (inputBufferIndex >= 0) {
                            L.i("_jdoe", "pts:" + pts, Live.mLogIsOpen_Video);
                            // Example: at 10 fps, generateIndex 5 gives a pts of 500000 µs (0.5
                            // s).
                            pts = computePresentationTime(generateIndex);
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(input);
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0,
                                    input.length, pts, 0);
                        }

                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(
                                bufferInfo, TIMEOUT_USEC);
                        // Drains every output buffer that becomes ready, waiting up to 12 ms each
                        // time. Any negative index, including MediaCodec's info codes, ends the
                        // drain.
                        while (outputBufferIndex >= 0) {
                            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                            // Copies bufferInfo.size bytes from the buffer's current position.
                            byte[] outData = new byte[bufferInfo.size];
                            outputBuffer.get(outData);
                            // Frames are stamped with wall-clock milliseconds for JAYNet, not with
                            // the codec pts.
                            long frame_ts = System.currentTimeMillis();
                            // flags are compared by exact value, so a buffer counts as config or
                            // key frame only when its flags equal one of the listed values.
                            // Everything else is sent as a P frame.
                            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                configbyte = new byte[bufferInfo.size];
                                configbyte = outData;
                            } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME
                                    || bufferInfo.flags == 9) {
                                // prepend the codec config to every key frame
                                byte[] keyframe = new byte[bufferInfo.size
                                        + configbyte.length];
                                // configbyte must already hold a config buffer; otherwise this
                                // throws and the catch below abandons the pass. Example: a 30-byte
                                // config and a 4000-byte key frame give a 4030-byte buffer with
                                // the config first.
                                System.arraycopy(configbyte, 0, keyframe, 0,
                                        configbyte.length);
                                System.arraycopy(outData, 0, keyframe,
                                        configbyte.length, outData.length);

                                L.d(TAG,
                                        frame_ts + ", Video I:" + Live.mChannel
                                                + ","
                                                + Live.DefaultUploadRate + " "
                                                + outData.length
                                                + " bytes written",
                                        Live.mLogIsOpen_Video);

                                // Key frames are sent with 0 as the third argument and the
                                // combined length; P frames below use 1 with the raw output.
                                JAYNet.getInstance().send(
                                        Live.mChannel,
                                        Live.DefaultUploadRate,
                                        0,
                                        frame_ts,
                                        keyframe.length,
                                        keyframe);

                                mLogFile.write(keyframe, keyframe.length);
                            } else {
                                L.d(TAG,
                                        frame_ts + ", Video P:" + Live.mChannel
                                                + ","
                                                + Live.DefaultUploadRate + " "
                                                + outData.length
                                                + " bytes written",
                                        Live.mLogIsOpen_Video);

                                JAYNet.getInstance().send(
                                        Live.mChannel,
                                        Live.DefaultUploadRate,
                                        1,
                                        frame_ts,
                                        outData.length,
                                        outData);

                                mLogFile.write(outData, outData.length);
                            }
                            mediaCodec.releaseOutputBuffer(outputBufferIndex,
                                    false);

                            // Incremented once per output buffer, config buffers included, so pts
                            // advances per output rather than per queued frame.
                            generateIndex += 1;

                            outputBufferIndex = mediaCodec
                                    .dequeueOutputBuffer(bufferInfo,
                                            TIMEOUT_USEC);
                        }
                    } catch (Throwable t) {
                        // A failure anywhere in the pass, whether from the codec or from JAYNet,
                        // is printed, and the loop keeps running.
                        t.printStackTrace();
                    }
                } else {
                    sleepIndex += 1;
                    try {
                        Thread.sleep(sleepTimeMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }

        }
    };
    protected int mWidth;
    protected int mHeight;
    protected int mFramerate, mBitrate;

    /**
     * mBitrate is derived from the frame size rather than taken from the argument. For example,
     * 640×480 gives 307200, which start() passes as KEY_BIT_RATE.
     */
    public Video(int width, int height, int framerate, int bitrate) {
        mWidth = width;
        mHeight = height;
        mFramerate = framerate;
        mBitrate = width * height * 1;
    }

    public void setSeedBitrate(int bitrate) {
        Log.d("asmith ", "set seed bitrate " + bitrate);
        mSeedBitrate = bitrate;
    }

    public void setVideoEnable(int code) {
        Log.d("asmith ", "set video enable" + code);
        mVideoEnable = code;
    }

    public boolean getRunState() {
        return mVideoIsRunning;
    }

    // choose the first avc encoder and its preferred YUV420 color format
    private int chooseVideoEncoder() {
        // Depends on at least one AVC encoder existing; chooseVideoEncoder(null) returns null when
        // none is found.
        vmci = chooseVideoEncoder(null);
        // Of the two YUV420 formats the larger constant wins, so COLOR_FormatYUV420SemiPlanar (21)
        // beats COLOR_FormatYUV420Planar (19) when both are listed. The result stays 0 if neither
        // is.
        int matchedForamt = 0;
        MediaCodecInfo.CodecCapabilities cc = vmci
                .getCapabilitiesForType(VCODEC);
        for (int i = 0; i < cc.colorFormats.length; i++) {
            int cf = cc.colorFormats[i];
            Log.i("__Video", String.format(
                    "vencoder %s supports color fomart 0x%x(%d)",
                    vmci.getName(), cf, cf));

            // choose YUV for h.264, prefer the bigger one.
            if (cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                    || cf == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                if (cf > matchedForamt) {
                    matchedForamt = cf;
                }
            }
        }

        // Profile and level entries are only logged; they play no part in the configuration.
        for (int i = 0; i < cc.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel pl = cc.profileLevels[i];
            Log.i("__Video", String.format(
                    "vencoder %s support profile %d, level %d", vmci.getName(),
                    pl.profile, pl.level));
        }

        Log.i("__Video", String.format(
                "vencoder %s choose color format 0x%x(%d)", vmci.getName(),
                matchedForamt, matchedForamt));
        return matchedForamt;
    }

    /**
     * With a null name, returns the first encoder in list order whose type matches VCODEC ignoring
     * case. Otherwise returns the first whose codec name contains the given text, or null when
     * none match.
     */
    private MediaCodecInfo chooseVideoEncoder(String name) {
        // first figure out the right encoder
        int nbCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(VCODEC)) {
                    Log.i("__Video", String.format("vencoder %s types: %s",
                            mci.getName(), types[j]));
                    if (name == null) {
                        return mci;
                    }

                    if (mci.getName().contains(name)) {
                        return mci;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Does nothing while already running. The codec is configured and started before the worker
     * thread starts, and mVideoIsRunning is set first so the new thread's loop does not exit at
     * once.
     */
    public void start() {
        if (!mVideoIsRunning) {
            L.d("_jdoe", "视频开始采集");
            MediaFormat mediaFormat;
            // Both branches pass height as the width and width as the height, so the 640×480
            // defaults produce a 480-wide, 640-high encoder format.
            if (CameraControl.mCameraId == CameraInfo.CAMERA_FACING_FRONT) {
                mediaFormat = MediaFormat.createVideoFormat("video/avc",
                        mHeight, mWidth);
            } else {
                mediaFormat = MediaFormat.createVideoFormat("video/avc",
                        mHeight, mWidth);
            }
            // Overwrites the value ColorFormatSupported stored, so the worker converts to the
            // format this encoder was configured with.
            Live.mVideoColorFormat = chooseVideoEncoder();
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    Live.mVideoColorFormat);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFramerate);
            // The I-frame interval is in seconds, so at the default 10 fps a key frame comes about
            // every 20 frames.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

            try {
                // If the codec cannot be created, start returns with mVideoIsRunning still false
                // and no worker thread.
                mediaCodec = MediaCodec.createByCodecName(vmci.getName());
            } catch (IOException e) {
                e.printStackTrace();
                L.d("_jdoe", "" + VCODEC + " create faild");
                return;
            }

            mediaCodec.configure(mediaFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();

            mLogFile = new LogFile(mLogFilePath, mDumpFile, true);
            mVideoIsRunning = true;
            mVideoThread = new Thread(mVideoRunnable);
            mVideoThread.start();
        }
    }

    /**
     * Clears the flag so the worker leaves its loop, then joins it before stopping and releasing
     * the codec, so the worker never touches a released codec. The join can take up to one 500 ms
     * sleep plus the codec timeouts.
     */
    public void stop() {
        mVideoIsRunning = false;
        if (mediaCodec != null) {
            if (mVideoThread != null) {
                try {
                    mVideoThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mediaCodec.stop();
            mediaCodec.release();
            mediaCodec = null;
            mVideoThread = null;

            mLogFile.close();
        }
    }

    /**
     * Returns a time in microseconds from the frame index and frame rate; for example, index 3 at
     * 10 fps gives 300000.
     */
    private long computePresentationTime(long frameIndex) {
        return 1000000L * frameIndex / mFramerate;
    }

    public void setDisplayOrientation(int degrees) {
        mDegrees = degrees;
    }

}
