/*
 * Wraps an inflated image as a press-and-hold voice button that reports start, send and cancel to
 * a listener. A down shows the press image and, if the listener grants permission, starts; lifting
 * sends, while sliding more than 150 px from the down point cancels. isStart makes sure at most
 * one of send or cancel follows each start, and permiss holds the answer from the latest down.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;

public class VoiceButtonNoRotateView extends LinearLayout implements View.OnTouchListener {
    private ImageView imageView;
    /**
     * Drawable resource ids set by setNormal and setPress and shown on release and press; both are
     * zero until set.
     */
    private int normal;
    private int press;
    private OnTouchVoiceListener mOnTouchVoiceListener;
    private float mTouchX;
    private float mTouchY;
    /**
     * Permission result saved by isPermission on each down and read on the following up and move.
     */
    private boolean permiss;
    /**
     * True from a granted start until the first send or cancel.
     */
    private boolean isStart = false;

    public VoiceButtonNoRotateView(Context context) {
        this(context, null);
    }

    public VoiceButtonNoRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setListener(OnTouchVoiceListener onTouchVoiceListener) {
        mOnTouchVoiceListener = onTouchVoiceListener;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_voicebuttonnorotate, this);
        imageView = (ImageView) findViewById(R.id.imageview);

        // Touches are taken on the inner image, not on this layout.
        imageView.setOnTouchListener(this);
    }

    /**
     * Straight-line distance in pixels between the down point and the current point.
     */
    private float countDis(float mTouchX, float mTouchY, float x, float y) {
        float dis = (float) Math.sqrt(Math.pow(Math.abs(x - mTouchX), 2)
                + Math.pow(Math.abs(y - mTouchY), 2));
        return dis;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            imageView.setImageResource(press);
            // start() runs only when a listener exists and its onPermission returns true; the
            // press image is shown either way.
            if (isPermission()) {
                if (mOnTouchVoiceListener != null) {
                    isStart = true;
                    mOnTouchVoiceListener.start();
                }
            }

            // The down point is kept for the cancel distance check.
            mTouchX = x;
            mTouchY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            imageView.setImageResource(normal);
            if (permiss) {
                if (mOnTouchVoiceListener != null) {
                    if (isStart) {
                        isStart = false;
                        mOnTouchVoiceListener.onSend();
                    }
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float disY = countDis(mTouchX, mTouchY, x, y);
            // Distance counts in any direction, not just vertically.
            if (disY > 150) {
                // 规定距离
                if (permiss) {
                    if (mOnTouchVoiceListener != null) {
                        if (isStart) {
                            isStart = false;
                            mOnTouchVoiceListener.onCancle();
                        }
                    }
                }
            }
        }
        // Consumes every event so the image keeps getting the move and up events of its gesture.
        return true;
    }

    private boolean isPermission() {
        permiss = mOnTouchVoiceListener != null && mOnTouchVoiceListener.onPermission();
        return permiss;
    }

    public void setPress(int press) {
        this.press = press;
    }

    public void setNormal(int normal) {
        this.normal = normal;
        // Set as the background at once, while touches swap the foreground image between press and
        // normal.
        imageView.setBackgroundResource(normal);
    }

    /**
     * onPermission and start come on down, onSend on up, and onCancle on a slide beyond 150 px.
     */
    public interface OnTouchVoiceListener {
        void start();

        void onSend();

        void onCancle();

        boolean onPermission();

    }

}
