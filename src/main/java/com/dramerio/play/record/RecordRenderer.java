package com.dramerio.play.record;

import android.os.Environment;

import com.dramerio.play.support.DataUtils;
import com.dramerio.play.support.L;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs one RecordThread per recording and turns its final result into a success or failure
 * callback.
 */
public class RecordRenderer implements OnAudioRecordListener {

    private static final String LOGCAT_FILE_PATH = Environment.getExternalStorageDirectory().getPath();
    
    public class Error
    {
    	public static final int SUCCESS 	= 0;
    	public static final int CANCEL 		= 1;
    	public static final int TIME_SHORT 	= 2;
    }

    private RecordThread mRecordThread;
    private OnRecordRendererListener mListener;

    /**
     * Set by cancelRecord before stopping, so the thread's final result, whatever it is, is
     * reported as CANCEL instead.
     */
    private volatile boolean mIsCannel = false;

    public RecordRenderer(OnRecordRendererListener lis) {
        mListener = lis;
    }

    // 开始录音
    public void startRecord() {
    	L.d("_playlog", "开始录音");
        mIsCannel = false;
        // A new thread for every start, since a Thread can be started only once.
        mRecordThread = new RecordThread(this);
        mRecordThread.start();
    }

    // 停止并转码
    public void stopRecord() {
    	L.d("_playlog", "结束录音");
        // Must follow startRecord; mRecordThread is null until then.
        mRecordThread.stopThread();
    }

    // 取消录音
    public void cancelRecord() {
    	L.d("_playlog", "取消录音");
        mIsCannel = true;
        mRecordThread.stopThread();
    }

    private void onRecordSuccess(byte[] aacData) {
        if (mListener != null) {
            mListener.onRecordSuccess(aacData);
        }
    }

    private void onRecordFail(int error) {
        if (mListener != null) {
            mListener.onRecordFail(error);
        }
    }

    @Override
    public void onRecord(int type, byte[] aacData) {
    	L.d("_playlog", "type=" + type + ", aacData[]" + (DataUtils.isEmpty(aacData) ? "==" : "!=") + "null");
        // A cancelled recording is reported as CANCEL whatever the type. Otherwise SUCCESS is
        // checked further, and any other type, such as a negative read error code from the
        // thread, is reported as a failure.
        if (mIsCannel) {
        	onRecordFail(Error.CANCEL);
        	return;
        }
        switch(type)
        {
        	case Error.SUCCESS:
        		// Encoded output under 500 bytes, or none at all, counts as too short.
        		if (DataUtils.isEmpty(aacData) || (aacData.length < 500)) //时间太短
        			onRecordFail(Error.TIME_SHORT);
        		else
        			onRecordSuccess(aacData);
        		break;
        	default:
        		onRecordFail(type);
        		break;
        }
    }
    
    private void writeLogToFile(byte[] result) {
        try {
            FileOutputStream fout = new FileOutputStream(LOGCAT_FILE_PATH + File.separator
                    + "speak.aac");
            fout.write(result);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
