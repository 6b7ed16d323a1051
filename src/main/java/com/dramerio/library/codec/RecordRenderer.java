/*
 * Records microphone PCM at 8000 Hz, 16-bit, on whatever thread runs it, encodes each read in
 * 2048-byte slices through CAACEncoder, and passes AAC batches, volume and failures to a listener
 * through a Handler. run() appends encoded output and posts a batch at 100000 bytes; stopRecord()
 * and cannelRecord() steer it through volatile flags. After the loop, a remainder of 500 bytes or
 * more is sent; otherwise a too-short (1) or cancel (2) failure is reported if no batch was sent.
 */
package com.dramerio.library.codec;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * @类说明：录音，PCM->AAC
 * 
 */
@SuppressLint("HandlerLeak")
public class RecordRenderer implements Runnable {
	private static final int SAMPLERATE_IN_HZ = 8000;
	private static final int CHANNEL_CONFIG =AudioFormat.CHANNEL_IN_DEFAULT;
	private static final int AUDIO_FORMAT =AudioFormat.ENCODING_PCM_16BIT;  
	private static final int AUDIO_SOURCE=MediaRecorder.AudioSource.MIC;
	
	private static final int ENCODER_LENGTH = 2048;
	
	private static final int HANDLER_FLAG_SEND=0x01;
	private static final int HANDLER_FLAG_TIMESHORT=0x02;
	private static final int HANDLER_FLAG_CANCEL=0x03;
	private static final int HANDLER_FLAG_onVolume = 0x04;
	
	private int mBufferSize;
	private AudioRecord mAudioRecord;
	
	private volatile boolean mIsRecord=false; //是否录音中
	private volatile boolean mIsCannel=false; //是否取消
	private volatile boolean mIsRealExit = true;//是否完全释放录音权限
	
	private OnAudioRecordListener mListener;
	
	public interface OnAudioRecordListener{
		void onAudioRecord(byte pcmdata[]);
		void onRecordFail(int type);
		void onVolume(int volume);
	}
	
	private CAACEncoder mCaacEncoder;
	 
	/**
	 * Bound to the constructing thread's Looper, so listener callbacks run there rather than on
	 * the recording thread.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// After handling a volume or failure message, queued messages of the same kind are
			// dropped; audio batches are never dropped.
			if(msg.what!=HANDLER_FLAG_SEND) mHandler.removeMessages(msg.what);
			switch(msg.what){
			case HANDLER_FLAG_onVolume:
				if(mListener!=null){
					mListener.onVolume(msg.arg1);
				}
				break;
			case HANDLER_FLAG_SEND:
				if(mListener!=null){
					mListener.onAudioRecord((byte[])msg.obj);
				}
			break;
			case HANDLER_FLAG_TIMESHORT:
				if(mListener!=null){
					mListener.onRecordFail(1);
				}
				break;
			case HANDLER_FLAG_CANCEL:
				if(mListener!=null){
					mListener.onRecordFail(2);
				}
				break;
			}
		};	
	};
	
	private void create(){ 
		try{ 
			// On an error size the constructor throws, the exception is swallowed and mAudioRecord
			// stays null, so run() returns with no callback.
			mBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
			mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLERATE_IN_HZ, 
					CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSize);			
		}catch(Exception e){
			e.printStackTrace(); 
		}
	} 
	
	public RecordRenderer(OnAudioRecordListener mLitener){
		this.mListener=mLitener;	
		mCaacEncoder= new CAACEncoder();
	}
	
	public boolean isRealExit(){
		return mIsRealExit;
	}
	
	public void stopRecord(){
		mIsRecord=false;
	}
	public void cannelRecord(){
		mIsCannel=true;
	}
	
	private boolean isEmpty(byte[] data){
		return data == null || data.length == 0;
	}
	
	@Override
	public void run() {
		create();
		if(mAudioRecord==null){
			return;
		}
		int i=0;
		byte[] result=null;
		int count;
		int remind;
		byte aacData[] = null;
		byte pcmData[] = null;
		// Reset here, so a stop or cancel requested before run() reaches this point is lost.
		mIsRecord = true;
		mIsCannel = false;
		mIsRealExit = false;
		mAudioRecord.startRecording();	
		mCaacEncoder.Init(SAMPLERATE_IN_HZ, 1);
		pcmData = new byte[mBufferSize];
		// Example: a 5000-byte buffer gives count 2 and remind 904, encoded as 0–2047, 2048–4095
		// and 4096–4999; the tail copy relies on i equalling count.
		count = pcmData.length/ENCODER_LENGTH;
		remind = pcmData.length%ENCODER_LENGTH;
		byte[] washByte = new byte[0];
		boolean sendFlat = false;
		int readCount = 0;
		
		L.i("cloudvideo", "mBufferSize= "+mBufferSize);
		do{
			byte[] temByte;
			
			if(mIsRecord){
				i = mAudioRecord.read(pcmData, 0, mBufferSize);
				
				// read 10次才报一次
				readCount++;		
				if (readCount % 10 == 0)
				{
					short[] samples = Util.getShorts(pcmData);
					int sampleCount = samples.length;
					long sumOfSquares = 0;
					for (i = 0; i < samples.length; i++)
					{
						sumOfSquares += samples[i]  * samples[i] ;
					}
		
					// Mean square in dB: samples of ±100 give 10000 and 40 dB; an all-zero buffer
					// gives -Infinity, which rounds and casts to 0.
					double mean = sumOfSquares / (double) sampleCount;
					double volume = 10 * Math.log10(mean);
					Message message = mHandler.obtainMessage();
					message.what = HANDLER_FLAG_onVolume;
					message.arg1 = (int)Math.round(volume);

					mHandler.sendMessage(message);
				}
				
				temByte=new byte[ENCODER_LENGTH];
				for(i=0;i<count;i++){
					System.arraycopy(pcmData, i*ENCODER_LENGTH, temByte,0, ENCODER_LENGTH);
					result=encoder(result,aacData,temByte);
				}
				if(remind>0){
					temByte=new byte[remind];
					System.arraycopy(pcmData, i*ENCODER_LENGTH, temByte, 0, remind);
					result=encoder(result,aacData,temByte);
				}
			}else{
				// encoder() only reassigns its own aacData parameter, so the local stays null and
				// nulling pcmData ends the loop after exactly one flush pass.
				result=encoder(result,aacData, washByte);
				pcmData = null;
			}
			
			/* 累计100000字节以上即发送 */
			if( result != null && result !=null  && !mIsCannel){
				if(result.length >= 100000){
					Message message = mHandler.obtainMessage();
					message.what=HANDLER_FLAG_SEND;
					message.obj=result;
					writeLogToFile(result);
					mHandler.sendMessage(message);
					result = null;
					sendFlat = true;
				}
			}
			
			//发完结束
			if(isEmpty(aacData)&&isEmpty(pcmData)){
				break;
			}
		}while(true);
		
		
		if(!mIsCannel&&result!=null&&result.length > 0){
			// A remainder under 500 bytes is dropped, and reported as too short only if no batch
			// went out earlier.
			if(result.length < 500){
				if(!sendFlat){
					mHandler.sendEmptyMessage(HANDLER_FLAG_TIMESHORT);
				}
			}else{
				Message message = mHandler.obtainMessage(); 
				message.what=HANDLER_FLAG_SEND;
				message.obj=result;
				writeLogToFile(result);
				mHandler.sendMessage(message);
			}
		}else{
			if(!mIsCannel){
				if(!sendFlat){
					mHandler.sendEmptyMessage(HANDLER_FLAG_TIMESHORT);
				}
			}else{
				if(!sendFlat){
					mHandler.sendEmptyMessage(HANDLER_FLAG_CANCEL);
				}
			}
		}
		mAudioRecord.stop();
		mAudioRecord.release();
		mCaacEncoder.Close();
		mAudioRecord = null;
		// Set last, so isRealExit() turns true only after the recorder and encoder are released.
		mIsRealExit = true;		
	}
	
	/**
	 * 写日志到文件
	 * 
	 * @param result
	 */
	private static void writeLogToFile(final byte[] result) {
		// Opens in append mode, so every posted batch accumulates in one sendVoice.acc file across
		// recordings.
		File file = new File(F.getLogcatFile().getPath(), "sendVoice" +  ".acc");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fout = new FileOutputStream(file, true);
			fout.write(result);
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns res with the new output appended; an empty res is replaced by that output, which may
	 * itself be null.
	 */
	private byte[] encoder(byte[] res,byte[] aacData,byte[] data){
		aacData=mCaacEncoder.Encoder(data);
		if(isEmpty(res)){
			res = aacData;
		}else{
			if(!isEmpty(aacData)){
				byte[] temByte = new byte[res.length+aacData.length];
				System.arraycopy(res, 0, temByte, 0, res.length);
				System.arraycopy(aacData, 0, temByte, res.length, aacData.length);
				res = temByte;
			}
		}
		
		return res;
	}
}
