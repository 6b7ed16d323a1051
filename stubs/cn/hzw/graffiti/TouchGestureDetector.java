// Stand-in for the Graffiti doodle library (cn.hzw.graffiti), which no registry serves: one
// detector for scrolls, double taps and pinches, built on the platform's GestureDetector and
// ScaleGestureDetector.
package cn.hzw.graffiti;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class TouchGestureDetector {
    private final GestureDetector mGesture;
    private final ScaleGestureDetector mScale;

    public TouchGestureDetector(Context context, OnTouchGestureListener listener) {
        mGesture = new GestureDetector(context, listener);
        mGesture.setOnDoubleTapListener(listener);
        mScale = new ScaleGestureDetector(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean scaled = mScale.onTouchEvent(event);
        if (mScale.isInProgress()) {
            return scaled;
        }
        return mGesture.onTouchEvent(event) || scaled;
    }

    public static class OnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
