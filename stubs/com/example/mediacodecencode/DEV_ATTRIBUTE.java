// Stand-in for the camera-device SDK's data class (com.example.mediacodecencode), absent from the
// tree: what the phone-as-camera device offers, handed to JAYNet's native init.
package com.example.mediacodecencode;

public class DEV_ATTRIBUTE {
    public int mChannelNum;
    public int mBlockNum;
    public int mMaxRate;
    public int mMinRate;
    public int mPtzctrl;
    public int mDevType;
    public int mAudioType;
    public int mAudioSamRate;
    public int mAudioBit;
    public int mAudioChannel;
    public int mIsRecvVoice;
}
