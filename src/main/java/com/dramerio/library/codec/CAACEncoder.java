/*
 * Wraps one MediaCodec AAC-LC encoder at a fixed 32 kbit/s. Each Encoder call queues at most one
 * PCM chunk, waiting up to 10 ms for an input buffer and skipping the chunk if none frees up, then
 * drains all output that is ready. Codec-config buffers are left out of the returned bytes. Close
 * stops and releases the codec, after which Encoder returns null until Init runs again.
 */
package com.dramerio.library.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * PCM 转 AAC（MediaCodec）：Init 后每次 Encoder 送入一段 PCM，返回已编码出的 AAC 数据
 */
public class CAACEncoder {
    /**
     * In microseconds, as MediaCodec timeouts are, so this is 10 ms.
     */
    private static final long TIMEOUT_USEC = 10000;
    private MediaCodec mCodec;

    public boolean Init(int sampleRate, int channelCount) {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mCodec = null;
            return false;
        }
    }

    public byte[] Encoder(byte[] pcm) {
        if (mCodec == null || pcm == null) {
            return null;
        }
        int inIndex = mCodec.dequeueInputBuffer(TIMEOUT_USEC);
        if (inIndex >= 0) {
            ByteBuffer in = mCodec.getInputBuffer(inIndex);
            in.clear();
            // The PCM chunk must fit the input buffer, otherwise put throws
            // BufferOverflowException.
            in.put(pcm);
            // Presentation time in microseconds, taken from System.nanoTime.
            mCodec.queueInputBuffer(inIndex, 0, pcm.length, System.nanoTime() / 1000, 0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex = mCodec.dequeueOutputBuffer(info, TIMEOUT_USEC);
        // A negative index (try again later, or a format or buffer change) ends the drain.
        while (outIndex >= 0) {
            // Config data and empty buffers are released without being copied.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer buffer = mCodec.getOutputBuffer(outIndex);
                byte[] aac = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(aac);
                out.write(aac, 0, aac.length);
            }
            mCodec.releaseOutputBuffer(outIndex, false);
            // Later dequeues do not wait, so one call blocks for about 20 ms at most.
            outIndex = mCodec.dequeueOutputBuffer(info, 0);
        }
        // An empty array when no encoded output was ready yet.
        return out.toByteArray();
    }

    public void Close() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }
}
