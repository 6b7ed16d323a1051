/*
 * Shows a SmallPlayerView as a draggable floating overlay window through the application
 * WindowManager, using one shared instance. show() first tears down any previous window with
 * close(), then builds the view and its layout params in createFloatView(), attaches the caller's
 * listeners, and starts a Timer that pings the state listener once a second through mHandler.
 * Touch handling rewrites wmParams and pushes it back with updateViewLayout, so wm, mSurface and
 * wmParams must all belong to the window currently shown.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;

import java.util.Timer;
import java.util.TimerTask;

public class UluFloatPlayerView2 {

    private static final UluFloatPlayerView2 single = new UluFloatPlayerView2();
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    private SmallPlayerView mSurface;
    /**
     * Estimated status bar height in pixels, set on each show(); it is subtracted from the raw
     * touch Y so drag positions line up with the window's own y coordinate.
     */
    private int mStatusBarHeight;
    /**
     * Overwritten in createFloatView() from the display width, so these starting sizes only hold
     * until the first show().
     */
    private static int mWidth = 560;
    private static int mHeight = 316;

    private OnFloatPlayerStateListener mPlayStateListener;
    private Timer mTimer;
    /**
     * Timer tasks run on a background thread; sending a message here moves update() onto the
     * looper of the thread that first loads this class, because the no-argument Handler binds to
     * the current thread's looper when the singleton is built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );

            if ( null != mPlayStateListener ) {
                mPlayStateListener.update();
            }
        }
    };

    private UluFloatPlayerView2() {

    }

    public static UluFloatPlayerView2 getInstance() {
        return single;
    }

    public void show ( Context context, Bitmap last_snap, SmallPlayerView.FloatPlayListener floatListener, View.OnClickListener clickListener, OnFloatPlayerStateListener playStateListener ) {
        // 25 dp rounded up, e.g. density 2.0 gives 50 px and density 2.75 gives ceil(68.75) = 69
        // px.
        mStatusBarHeight = ( int ) Math.ceil( 25 * context.getResources().getDisplayMetrics().density );
        // Clearing any existing window first keeps repeated show() calls from stacking overlays or
        // leaving an older timer running.
        close();
        createFloatView( context, last_snap );
        mSurface.setSurfaceListener( floatListener );
        mSurface.getClose().setOnClickListener( clickListener );

        mPlayStateListener = playStateListener;
        mTimer = new Timer();
        // The first ping comes after 50 ms, then one every 1000 ms until close() cancels the
        // timer.
        mTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage( 0 );
            }
        },50,1000 );
    }

    public void close () {
        if ( null != mTimer ) {
            mTimer.cancel();
            mTimer = null;
        }

        // Both references are cleared together, so a second close() skips this block; the touch
        // listener is detached before the view leaves the window.
        if ( null != wm && null != mSurface ) {
            mSurface.setOnTouchListener( null );
            wm.removeView( mSurface );
            mSurface = null;
            wm = null;
        }
    }

    public void updateDefaultSnap( int visibility ) {
        updateDefaultSnap( visibility, null );
    }

    /**
     * 更新底图
     *
     * @param last_snap
     */
    public void updateDefaultSnap( int visibility, Bitmap last_snap ) {
        // Does nothing before show() or after close(); a null bitmap changes only the visibility
        // and keeps the current image.
        if ( null != mSurface ) {
            ImageView view = mSurface.getSnapImageView();
            if ( null != view ) {
                view.setVisibility( visibility );
                if ( null != last_snap ) {
                    view.setImageBitmap( last_snap );
                }
            }
        }
    }


    private void createFloatView( final Context context, Bitmap last_snap ) {
        mSurface = new SmallPlayerView( context.getApplicationContext() );
        //set surface view's background
        mSurface.updateBackground( last_snap );
        // 获取WindowManager
        wm = ( WindowManager ) context.getApplicationContext()
                .getSystemService( Context.WINDOW_SERVICE );

        wmParams = new WindowManager.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, PixelFormat.TRANSPARENT );

        // API 26 and later need TYPE_APPLICATION_OVERLAY for app overlay windows, and older
        // releases use TYPE_SYSTEM_ALERT.
        if ( Build.VERSION.SDK_INT >= 26 ) {
            //sdk版本>=26
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wmParams.format = 1;

        /**设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）*/
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics( dm );
        // The window takes four fifths of the screen width at a 16:9 ratio, e.g. 1080 px wide
        // gives 864 x 486.
        mWidth = dm.widthPixels * 4 / 5;
        mHeight = mWidth * 9 / 16;

        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        wmParams.width = mWidth;
        wmParams.height = mHeight;
        // Starts flush with the right edge and three fifths of the way down, e.g. 1080 x 1920
        // gives x = 216 and y = 384 * 3 = 1152, with the division done before the multiply.
        wmParams.x = dm.widthPixels - wmParams.width;
        wmParams.y = ( dm.heightPixels / 5 ) * 3;
        setListener();
        wm.addView( mSurface, wmParams );
    }

    private void setListener() {
        mSurface.setOnTouchListener( new View.OnTouchListener() {
            float mTouchStartX;  //measure down-x
            float mTouchStartY;  //measure down-y
            private float x;  //current-x
            private float y;  //current-y

            // Returning true for every action keeps the down event claimed, so the move and up
            // events of the same gesture keep arriving here.
            public boolean onTouch( View v, MotionEvent event ) {
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                x = event.getRawX();
                y = event.getRawY() - mStatusBarHeight;
                switch ( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        //获取相对View的坐标，即以此View左上角为原点
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        updateViewPosition( event.getX(), event.getY() );
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition( event.getX(), event.getY() );
                        break;
                }
                return true;
            }

            // Positions from the raw coordinates saved by onTouch, not from the passed values,
            // e.g. rawX 500 with a down offset of 100 puts the window at x = 400.
            private void updateViewPosition( final float moveX, final float moveY ) {
                // 更新浮动窗口位置参数
                wmParams.x = ( int ) ( x - mTouchStartX ); //相对于屏幕左上角的x坐标值
                wmParams.y = ( int ) ( y - mTouchStartY ); //相对于屏幕左上角的y坐标值
                wm.updateViewLayout( mSurface, wmParams );  //刷新显示
            }
        } );
    }
}
