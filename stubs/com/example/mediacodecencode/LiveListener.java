// Stand-in for the camera-device SDK's callback (com.example.mediacodecencode), absent from the
// tree: commands from the platform to the phone-as-camera device (e.g. upload rate on/off).
package com.example.mediacodecencode;

public interface LiveListener {
    void dealCBData(int cmdid, int ch, int para);
}
