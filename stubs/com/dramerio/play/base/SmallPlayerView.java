// Stand-in for the player's native video SDK view (com.dramerio.play.base.SmallPlayerView), absent
// from the tree: the floating player window's content. A surface to render into (its creation and
// destruction go to the FloatPlayListener), the last snapshot over it, and a close button.
package com.dramerio.play.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SmallPlayerView extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private final ImageView mSnapImageView;
    private final ImageView mClose;
    private FloatPlayListener mListener;

    public interface FloatPlayListener {
        void OnCreated(android.view.Surface surface);

        void OnDestroyed();
    }

    public SmallPlayerView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSnapImageView = new ImageView(context);
        mSnapImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mSnapImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mClose = new ImageView(context);
        mClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(mClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mListener != null) {
                    mListener.OnCreated(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mListener != null) {
                    mListener.OnDestroyed();
                }
            }
        });
    }

    public void setSurfaceListener(FloatPlayListener listener) {
        mListener = listener;
    }

    public View getClose() {
        return mClose;
    }

    public ImageView getSnapImageView() {
        return mSnapImageView;
    }

    public void updateBackground(Bitmap lastSnap) {
        if (lastSnap != null) {
            mSnapImageView.setImageBitmap(lastSnap);
        }
    }
}
