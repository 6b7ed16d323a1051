// Stand-in for the player's native video SDK (com.dramerio.play.base), absent from the tree: where
// a stream is rendered.
package com.dramerio.play.base;

import android.view.Surface;

public class JAYSDKParam {
    public Surface surface;
}
