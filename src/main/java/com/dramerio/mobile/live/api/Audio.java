/*
 * Captures microphone PCM, encodes it to AAC and sends each encoded frame over JAYNet from one
 * worker thread. start builds the AudioRecord and MediaCodec. The thread then loops through read,
 * queue input and drain output until stop clears mIsRunning. After the loop ends, the thread
 * itself releases the recorder, codec and LogFile, and stop joins it to wait for that.
 */
package com.dramerio.mobile.live.api;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Environment;

import com.example.mediacodecencode.JAYNet;
import com.dramerio.play.support.L;
import com.dramerio.play.support.LogFile;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 手机直播的音频：AudioRecord 采集单声道 PCM，MediaCodec 编码成 AAC，经 JAYNet 发送（帧类型 2）。
 * mDumpFile 为 true 时同时把 AAC 写到外部存储的 live_audio.aac。
 */
public class Audio {
    private static final String TAG = "_jdoe";
    private static final int FRAME_TYPE_AUDIO = 2;
    /**
     * Dequeue wait of 10 ms, given in microseconds.
     */
    private static final long TIMEOUT_USEC = 10000;
    public static boolean mDumpFile = false;

    private int mSamplingRate;
    private int mBitrate;
    private AudioRecord mAudioRecord;
    private MediaCodec mMediaCodec;
    private Thread mThread;
    /**
     * Volatile so the worker sees stop's write and ends its loop.
     */
    private volatile boolean mIsRunning = false;
    private LogFile mLogFile;

    public Audio(int samplingRate, int bitrate) {
        mSamplingRate = samplingRate;
        mBitrate = bitrate;
    }

    public void start() {
        // A second start while running is ignored.
        if (mIsRunning) {
            return;
        }
        // The minimum buffer size serves as the recorder buffer, the read chunk and the codec's
        // maximum input, so each read fits one input buffer.
        int bufferSize = AudioRecord.getMinBufferSize(mSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, mSamplingRate, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
            mAudioRecord.startRecording();
        } catch (IOException | RuntimeException e) {
            L.e(TAG, "audio start failed: " + e.getMessage());
            release();
            return;
        }
        // mDumpFile is read here, so changing it affects only the next start.
        mLogFile = new LogFile(Environment.getExternalStorageDirectory().getPath() + File.separator + "live_audio.aac", mDumpFile, true);
        mIsRunning = true;
        final int readSize = bufferSize;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] pcm = new byte[readSize];
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (mIsRunning) {
                    int len = mAudioRecord.read(pcm, 0, pcm.length);
                    // Zero or negative reads, including error codes, are skipped.
                    if (len <= 0) {
                        continue;
                    }
                    int inIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
                    // If no input buffer frees within the timeout, this chunk of PCM is dropped.
                    if (inIndex >= 0) {
                        ByteBuffer in = mMediaCodec.getInputBuffer(inIndex);
                        in.clear();
                        in.put(pcm, 0, len);
                        // Presentation time in microseconds.
                        mMediaCodec.queueInputBuffer(inIndex, 0, len, System.nanoTime() / 1000, 0);
                    }
                    int outIndex = mMediaCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                    // Drains every ready output. The first negative result, such as try-again or
                    // format-changed, ends the drain, and later polls use a zero timeout.
                    while (outIndex >= 0) {
                        // Codec-config buffers are skipped, so only encoded frames are sent and
                        // dumped.
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                            ByteBuffer out = mMediaCodec.getOutputBuffer(outIndex);
                            byte[] aac = new byte[info.size];
                            out.position(info.offset);
                            out.get(aac, 0, info.size);
                            // The timestamp is wall-clock milliseconds, unlike the codec's
                            // microsecond time.
                            JAYNet.getInstance().send(Live.mChannel, Live.DefaultUploadRate, FRAME_TYPE_AUDIO,
                                    System.currentTimeMillis(), aac.length, aac);
                            mLogFile.write(aac, aac.length);
                        }
                        // Each output buffer goes back to the codec whether or not it was sent.
                        mMediaCodec.releaseOutputBuffer(outIndex, false);
                        outIndex = mMediaCodec.dequeueOutputBuffer(info, 0);
                    }
                }
                // Releasing on the worker keeps the codec from being freed while the loop still
                // uses it.
                release();
            }
        });
        mThread.start();
    }

    public void stop() {
        mIsRunning = false;
        // Skipping the join when called on the worker itself avoids waiting for its own end.
        if (mThread != null && mThread != Thread.currentThread()) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void release() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        if (mMediaCodec != null) {
            mMediaCodec.release();
            mMediaCodec = null;
        }
        if (mLogFile != null) {
            mLogFile.close();
        }
    }
}
