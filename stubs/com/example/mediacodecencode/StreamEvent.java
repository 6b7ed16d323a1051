// Stand-in for the camera-device SDK's data class (com.example.mediacodecencode), absent from the
// tree: the header of one encoded frame sent through JAYNet.
package com.example.mediacodecencode;

public class StreamEvent {
    public int channelnum;
    public short bit_rate;
    public short frm_type;
    public int frm_ts;
    public int frm_size;
}
