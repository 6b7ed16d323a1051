// Stand-in for the player's native AAC encoder (com.dramerio.play.base), absent from the tree: a
// plain pass-through. Each PCM chunk comes back unchanged (the talk-back data only reaches the
// stand-in JAYNetPlay.speak); a call with no input returns the 13-byte "drained" marker.
package com.dramerio.play.base;

import java.util.Arrays;

public class CAACEncoder {
    private static final int END_MARKER_LENGTH = 13;
    private boolean mOpen = false;

    public boolean Init(int sampleRate, int channels) {
        mOpen = sampleRate > 0 && channels > 0;
        return mOpen;
    }

    public byte[] Encoder(byte[] pcm, int length) {
        if (!mOpen || length <= 0) {
            return new byte[END_MARKER_LENGTH];
        }
        return Arrays.copyOf(pcm, length);
    }

    public void Close() {
        mOpen = false;
    }
}
