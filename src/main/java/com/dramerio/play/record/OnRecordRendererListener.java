/*
 * Splits the talk-back recording result into a success callback with data and a failure callback
 * with a code.
 */
package com.dramerio.play.record;

/**
 * 对讲录音结果回调
 */
public interface OnRecordRendererListener {

    void onRecordSuccess(byte[] data);

    void onRecordFail(int type);
}
