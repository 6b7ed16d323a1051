/*
 * Shows a single floating player window over other apps through the WindowManager and lets the
 * user drag it. show() closes any earlier window, builds a SmallPlayerView four fifths of the
 * screen wide at 16:9, and wires the caller's surface and close listeners. It then starts a timer
 * whose ticks go to a Handler, which calls the state listener's update() about once a second.
 * close() stops the timer and removes the view, and the touch listener moves the window by
 * rewriting the shared layout params.
 */
package com.dramerio.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.base.SmallPlayerView.FloatPlayListener;
import com.dramerio.play.listener.OnFloatPlayerStateListener;

import java.util.Timer;
import java.util.TimerTask;

public class UluFloatPlayerView {
    private WindowManager wm;
    private SmallPlayerView mSurface;
    private WindowManager.LayoutParams wmParams;

    /**
     * Starting values only; createFloatView overwrites both from the display width before the
     * window is added.
     */
    private static int mWidth = 420 * 4 / 3;
    private static int mHeight = 316;
    /**
     * Estimated status bar height in pixels, set on each show() and subtracted from raw touch y
     * while dragging.
     */
    private int mStatusBarHeight;
    private Timer mTimer;
    private OnFloatPlayerStateListener mPlayStateListener;

    private static final UluFloatPlayerView single = new UluFloatPlayerView();

    public static UluFloatPlayerView getInstance() {
        return single;
    }

    private UluFloatPlayerView() {
    }

    public void show(Context context, Bitmap last_snap, FloatPlayListener floatPlayListener, OnClickListener onCloseListener, OnFloatPlayerStateListener playStateListener) {
        // 25 dp rounded up to whole pixels, e.g. density 2.75 gives ceil(68.75) = 69.
        mStatusBarHeight = (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);

        // Tears down any window and timer from an earlier show(), so one floating view and one
        // timer remain.
        close();
        createFloatView(context, last_snap);
        mSurface.setSurfaceListener(floatPlayListener);
        mSurface.getClose().setOnClickListener(onCloseListener);

        mPlayStateListener = playStateListener;
        mTimer = new Timer();
        // First tick after 50 ms, then every 1000 ms; the TimerTask runs on the timer's own
        // thread, so it only posts a message instead of calling the listener.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 50, 1000);
    }

    /**
     * Bound to the looper of the thread that builds the singleton, so update() runs there rather
     * than on the timer thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mPlayStateListener != null) {
                mPlayStateListener.update();
            }
        }

        ;
    };

    public void close() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The view is removed only when both the manager and the view are set, so close() with
        // nothing shown does no more than cancel a timer.
        if (wm != null) {
            if (mSurface != null) {
                mSurface.setOnTouchListener(null);

                wm.removeView(mSurface);
                mSurface = null;
                wm = null;
            }
        }
    }

    public void updateDefaultSnap(int visibility) {
        updateDefaultSnap(visibility, null);
    }

    /**
     * A null bitmap keeps the current image and changes only the visibility; nothing happens if no
     * window is shown.
     */
    public void updateDefaultSnap(int visibility, Bitmap last_snap) {
        if (mSurface != null) {
            ImageView view = mSurface.getSnapImageView();
            if (view != null) {
                view.setVisibility(visibility);
                if (last_snap != null) {
                    view.setImageBitmap(last_snap);
                }
            }
        }
    }

    private void createFloatView(Context context, Bitmap last_snap) {
        mSurface = new SmallPlayerView(context.getApplicationContext());
        mSurface.updateBackground(last_snap);

        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0,
                PixelFormat.TRANSPARENT);
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT; // 设置window type
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式

        // Not focusable, so keys stay with the app below, and not touch-modal, so touches outside
        // the window pass to windows behind it.
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL; // 设置Window flag

        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

        // 设置悬浮窗口长宽数据
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Example: a 1080 x 1920 display gives 864 x 486, x = 1080 - 864 = 216 so the right edge
        // meets the screen edge, and y = 1920 / 5 * 3 = 1152 by integer division.
        mWidth = dm.widthPixels * 4 / 5;
        mHeight = mWidth * 9 / 16;
        wmParams.width = mWidth;
        wmParams.height = mHeight;
        wmParams.x = dm.widthPixels - wmParams.width; // 拉到最右边
        wmParams.y = dm.heightPixels / 5 * 3; // 拉到屏幕五分之三高度的位置

        setListener();

        wm.addView(mSurface, wmParams);
    }

    private void setListener() {
        mSurface.setOnTouchListener(new OnTouchListener() {

            private float mTouchStartX;
            private float mTouchStartY;
            private float x;
            private float y;

            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                // Raw screen coordinates, with y shifted up by the estimated status bar height to
                // match window positions.
                y = event.getRawY() - mStatusBarHeight;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where inside the view the finger landed, so dragging keeps that
                        // point under the finger.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition(event.getX(), event.getY());
                        break;
                }
                return true;
            }

            // Window top-left becomes the finger position minus the grab offset; e.g. raw (700,
            // 1300), status bar 75, grab (100, 40) gives x = 600, y = 1185.
            private void updateViewPosition(float moveX, float moveY) {
                // 更新浮动窗口位置参数
                wmParams.x = (int) (x - mTouchStartX);
                wmParams.y = (int) (y - mTouchStartY);
                wm.updateViewLayout(mSurface, wmParams); // 刷新显示

            }
        });
    }
}
