// Stand-in for the camera-device SDK's data class (com.example.mediacodecencode), absent from the
// tree: who the phone-as-camera device is, handed to JAYNet's native init.
package com.example.mediacodecencode;

public class OEM_SN_INFO {
    public String mMacId;
    public int mOemid;
    public String mSN;
    public String mOEM_name;
}
