/*
 * Single callback carrying a result code and the encoded audio bytes.
 */
package com.dramerio.play.record;

/**
 * 录音线程结束时回调：type 为结果码（RecordRenderer.Error），aacData 为编码后的数据
 */
public interface OnAudioRecordListener {

    void onRecord(int type, byte[] aacData);
}
