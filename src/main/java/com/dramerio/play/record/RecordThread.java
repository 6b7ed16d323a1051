/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz, AAC-encodes each read chunk and appends
 * the result to one byte array. The constructor creates the AudioRecord and encoder. run
 * initialises the encoder, starts recording and reads until stopThread clears the flag or a read
 * returns an error code. It then stops the recorder, drains leftover reads and encoder output,
 * releases both, and makes one onRecord call on this thread with the result code and data. The
 * AudioRecord is released and nulled at the end, so each instance records once.
 */
package com.dramerio.play.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dramerio.play.base.CAACEncoder;
import com.dramerio.play.support.DataUtils;
import com.dramerio.play.support.L;

import java.util.Arrays;

public class RecordThread extends Thread {

    /**
     * Bytes per read: 2048 bytes are 1024 16-bit mono samples, about 128 ms at 8000 Hz.
     */
    private static final int ENCODER_LENGTH = 2048;
    private static final int mSampleRate = 8000; // 采样率
    private static final int mChannelConfig = 1; // 默认声道配置
    private static final int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT; //数据量大一点，但效果好
    /**
     * True from construction, so a stopThread that comes before run starts is not undone.
     */
    private volatile boolean mIsRecord = true;
    private int mChannelCount = 1;

    private AudioRecord mAudioRecord;
    private CAACEncoder mAacEncoder;
    private OnAudioRecordListener mListener;

    public RecordThread(OnAudioRecordListener lis) {
        // Sets the channel count given to the encoder; with the config of 1 it is 1, and an
        // unlisted config only logs and keeps the default of 1.
        switch (mChannelConfig) {
            case 1:
            case 2:
            case 16:
                mChannelCount = 1;
                break;
            case 3:
            case 12:
            case 48:
                mChannelCount = 2;
                break;
            default:
                L.e("_playlog", "Invalid channel configuration.");
                break;
        }
        // 获取采集内存大小
        int buf_size = AudioRecord.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, mChannelConfig, mAudioFormat, buf_size);
        mAacEncoder = new CAACEncoder();
        mListener = lis;
    }

    public void stopThread() {
        mIsRecord = false;
    }

    @Override
    public void run() {
        super.run();
        byte[] audioData = new byte[ENCODER_LENGTH];
        byte[] aacData = null;
        int buffer_len;
        
        mAacEncoder.Init(mSampleRate, mChannelCount);
        mAudioRecord.startRecording();
        int res = RecordRenderer.Error.SUCCESS;
        // Reads of zero bytes just loop again, and res stays SUCCESS unless a read is negative.
        while (mIsRecord) {
        	Arrays.fill(audioData, (byte) 0); // 新缓存区
            buffer_len = mAudioRecord.read(audioData, 0, ENCODER_LENGTH);
            if (buffer_len > 0) {
                aacData = DataUtils.concat(aacData, mAacEncoder.Encoder(audioData, buffer_len));
            } else if (buffer_len < 0) {
                // The negative read code becomes the reported result, which
                // RecordRenderer.onRecord passes on as a failure unless the recording was
                // cancelled.
                res = buffer_len;
                L.e("_playlog", "read error :" + buffer_len);
                break;
            } else {
            	L.d("_playlog", "read size 0");
            }
        }
      
        // After stop, reads go on collecting buffered audio until one returns zero or less.
        mAudioRecord.stop();
        while(true) {
        	Arrays.fill(audioData, (byte) 0); // 新缓存区
        	buffer_len = mAudioRecord.read(audioData, 0, ENCODER_LENGTH);
            if (buffer_len > 0) {
                aacData = DataUtils.concat(aacData, mAacEncoder.Encoder(audioData, buffer_len));
            } else if (buffer_len <= 0) {
            	// The non-positive read length goes straight to Encoder, and the loop below calls
            	// it with -1 until the end marker appears.
            	byte[] aacEnd = mAacEncoder.Encoder(audioData, buffer_len);
            	
            	// 编码器仍有剩余数据时继续取出，长度为13表示已取完
            	if (aacEnd != null && 13 != aacEnd.length) {
    	        	aacData = DataUtils.concat(aacData, aacEnd);
    	            
    	            while(true) {
    	            	 aacEnd = mAacEncoder.Encoder(audioData, -1);
			             if(13 == aacEnd.length)
			            	 break;
    	            	 aacData = DataUtils.concat(aacData, aacEnd);
    	            }
            	}
                // Logged on every exit from the drain loop, including a normal end of data.
                L.e("_playlog", "read error :" + buffer_len);
                break;
            }
        }
        mAudioRecord.release();
        mAudioRecord = null;
        mAacEncoder.Close();

        if (mListener != null) {
            // aacData is null here only if concat was never called.
            mListener.onRecord(res, aacData);
        }
    }
}
