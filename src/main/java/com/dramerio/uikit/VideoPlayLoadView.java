/*
 * Drives a reusable loading overlay for video playback. It switches among loading-spinner,
 * network-jitter, failure, offline and replaced states by changing its text, image and visibility.
 * Two runnables each run on a worker thread that posts to a Handler every 50 ms. The loading one
 * advances a simulated percentage and, if it reaches 99 before being stopped, posts a timeout that
 * switches the view to its failure state. loadingSuccess and each new showAnimationLoading stop
 * the current timer's loop so it posts no timeout, and the fail flag, guarded by mLock, blocks
 * progress text while a failure-style state shows.
 */
package com.dramerio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.play.R;

/**
 * @功能描述 可复用的播放器加载页面
 */
public class VideoPlayLoadView extends LinearLayout {

    private Animation mAnimation;

    private ImageView mIvLoadAnim;

    private TextView mTvProgress;

    private TextView mTvLoadInfo;

    /**
     * Current progress timer; showAnimationLoading stops the old instance's loop and then replaces
     * it with a fresh one for each thread it starts.
     */
    private LoadTimeRunnable mTimeRunnable;

    /**
     * Unlike the load timer, this single instance is reused for every jitter thread.
     */
    private NetJitterRunnable mNetRunnable;
    private Thread mThreadNetwork;

    private Thread mThread;

    /**
     * Zero-length array used only as the monitor guarding reads and writes of fail.
     */
    private byte[] mLock = new byte[0];

    /**
     * True while a failure-style state is showing; updateProgress writes nothing while it is set.
     */
    private boolean fail;

    private LinearLayout loading_back;

    public VideoPlayLoadView(Context context) {
        this(context, null);
    }

    public VideoPlayLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first because initDis and every show method use the views it looks
        // up.
        initViews(context);
        initAnimation(context);
        // initDis leaves the view VISIBLE with the encrypted-request text, overriding the
        // INVISIBLE set by initViews.
        initDis();
        mTimeRunnable = new LoadTimeRunnable();
        // These threads are created but not started here; their non-null references make the first
        // showAnimationLoading or showNetJitter call stop the matching runnable before a fresh
        // thread starts.
        mThread = new Thread(mTimeRunnable);

        mNetRunnable = new NetJitterRunnable();
        mThreadNetwork = new Thread(mNetRunnable);

    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.c4player_layout_video_play_view_loading, this);
        mTvProgress = (TextView) findViewById(R.id.c4player_tv_store_videoplay_loading_progress);
        mTvLoadInfo = (TextView) findViewById(R.id.c4player_tv_store_videoplay_loading_info);
        mIvLoadAnim = (ImageView) findViewById(R.id.c4player_iv_store_videoplay_loading_animation);
        loading_back = (LinearLayout) findViewById(R.id.c4player_loading_back);
        setVisibility(INVISIBLE);
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void showBackPic(Bitmap bitmap) {
        // A null bitmap resets the backdrop to the transparent color instead of leaving the
        // previous image in place.
        if (bitmap == null) {
            loading_back.setBackgroundColor(getResources().getColor(R.color.c4player_transparent));
        } else {
            loading_back.setBackground(new BitmapDrawable(bitmap));
        }
    }

    private void initAnimation(Context context) {
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.c4player_anim_rotate_video_loading);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        mAnimation.setInterpolator(linearInterpolator);
    }

    private void initDis() {
        setFail(false);
        setVisibility(VISIBLE);
        mTvLoadInfo.setText("正在请求加密视频");
        mIvLoadAnim.setEnabled(false);
        mIvLoadAnim.setImageResource(R.mipmap.c4player_icon_load_encrypt_voide);
        mTvProgress.setText("");
    }

    public void clearLoadingText() {
        mTvLoadInfo.setText("");
    }

    public void showAnimationLoading() {
        showAnimationLoading(false);
    }

    /**
     * With noTimeOut true the spinner shows but no timer thread starts, so this state never turns
     * into the failure screen by itself and the progress text is left as it was.
     */
    public void showAnimationLoading(boolean noTimeOut) {
        setFail(false);
        setVisibility(View.VISIBLE);
        // Each started thread gets its own LoadTimeRunnable. Clearing the old one's flags ends its
        // running loop with no timeout. The next run() resets progress and flags itself.
        if (null != mThread) {
            mTimeRunnable.setTimeOut(false, false);
            mThread = null;
        }
        mTvLoadInfo.setText(R.string.c4player_info_video_load_loading);
        mIvLoadAnim.setEnabled(false);
        mIvLoadAnim.setImageResource(R.mipmap.c4player_icon_loading_progressbar);
        mIvLoadAnim.startAnimation(mAnimation);
        // The new runnable's run() resets mProgress to 0, so the percentage restarts from 0 on
        // each call.
        if (!noTimeOut) {
            mTimeRunnable = new LoadTimeRunnable();
            mThread = new Thread(mTimeRunnable);
            mThread.start();
        }
        L.i("fanlin", "正在连接");
    }
    /**
     * True shows the jitter state and runs the shared mNetRunnable on a new thread, whose ticks
     * blank the progress text every 50 ms; false stops that loop and hides the whole view,
     * including any loading state shown at the time.
     */
    public void showNetJitter(boolean netJitterState){
        if (netJitterState){
            setFail(false);
            setVisibility(View.VISIBLE);
            if (null != mThreadNetwork) {
                mNetRunnable.setTimeOut(false, false);
                mThreadNetwork = null;
            }
            mTvLoadInfo.setText(R.string.c4player_info_video_net_jitter);
            mIvLoadAnim.setEnabled(false);
            mIvLoadAnim.setImageResource(R.mipmap.c4player_icon_loading_progressbar);
            mIvLoadAnim.startAnimation(mAnimation);
            mThreadNetwork = new Thread(mNetRunnable);
            mThreadNetwork.start();
        }else{
            if (null != mThreadNetwork) {
                mNetRunnable.setTimeOut(false, false);
                mThreadNetwork = null;
            }

            setVisibility(GONE);
        }
        L.i("fanlin","网络抖动:"+netJitterState);
    }



    public void showAnimationFailed() {
        // Setting fail first makes any UPDATE message the timer already queued skip
        // updateProgress, so the cleared percentage stays empty.
        setFail(true);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText(R.string.c4player_info_video_load_fail);
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        mIvLoadAnim.setImageResource(R.mipmap.c4player_icon_load_video_failed);
        mTvProgress.setText("");
        L.i("fanlin", "初始化失败");
    }

    public void showAfterAnimationStyle(String str) {
        setFail(true);
        setVisibility(View.VISIBLE);
        // A null str falls back to the standard load-failure string.
        if (str == null) {
            mTvLoadInfo.setText(R.string.c4player_info_video_load_fail);
        } else {
            mTvLoadInfo.setText(str);
        }
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        mIvLoadAnim.setImageResource(R.mipmap.c4player_icon_load_video_failed);
        mTvProgress.setText("");
        L.i("fanlin", "定制动画结束后的样式");
    }

    public void showCameraNoOnline() {
        setFail(true);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText(R.string.c4player_info_video_noonlice);
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        mIvLoadAnim.setImageResource(R.mipmap.c4player_icon_load_noonline);
        mTvProgress.setText("");
        L.i("fanlin", "不在线");
    }

    /**
     * Clears both texts and the image, leaving a visible but empty panel; fail is set so late
     * progress ticks write nothing.
     */
    public void showAnimationReplace() {
        setFail(true);
        setVisibility(View.VISIBLE);
        mTvLoadInfo.setText("");
        mIvLoadAnim.setEnabled(true);
        mIvLoadAnim.clearAnimation();
        mIvLoadAnim.setImageBitmap(null);
        mTvProgress.setText("");
        L.i("fanlin", "显示被替代");
    }

    public void loadingSuccess() {
        setFail(false);
        // Stopping the loop with both flags false lets run() end without posting a timeout before
        // the view is hidden.
        if (null != mTimeRunnable) {
            mTimeRunnable.setTimeOut(false, false);
        }

        setVisibility(View.GONE);
        L.i("fanlin", "加载成功");
    }

    /**
     * 加载百分比
     *
     * @param progress
     */
    public void updateProgress(int progress) {
        // Example: an mProgress of 45.7 arrives here as 45 and shows "45".
        if (!isFail()) {
            mTvProgress.setText(progress + "");
        }
    }

    public boolean isFail() {
        synchronized (mLock) {
            return fail;
        }
    }

    public void setFail(boolean fail) {
        synchronized (mLock) {
            this.fail = fail;
        }
    }

    /**
     * Keeps the jitter panel's progress text blank by posting an update every 50 ms until
     * setTimeOut stops the loop.
     */
    class NetJitterRunnable implements Runnable {
        private static final long DEFAULT_TIME_PROGRESS = 50;

        private static final int HANDLER_FLAG_UPDATE = 1;
        private static final int HANDLER_FLAG_FINISH = 2;
        private static final int HANDLER_FLAG_OUTTIME = 3;

        private boolean mIsRunning = false;
        private boolean mIsTimeOut = false;

        /**
         * Handler() with no looper argument binds to the looper of the thread that builds this
         * runnable, so it must be built on the UI thread for these view calls to be valid.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Dropping further queued messages of the same kind collapses a backlog of 50 ms
                // ticks into one UI update.
                mHandler.removeMessages(msg.what);
                switch (msg.what) {
                    case HANDLER_FLAG_UPDATE:
                        mTvProgress.setText("");
                        break;
                    case HANDLER_FLAG_FINISH:

                        break;
                    case HANDLER_FLAG_OUTTIME:
                        L.w("fanlin", "网络抖动动画，超时啦！！！");
                        showAnimationFailed();
                        break;
                }
            }
        };

        /**
         * Passing false, false lets the loop end at its next check, and because the timeout check
         * needs both flags true, no OUTTIME is posted.
         */
        public void setTimeOut(boolean isTimeOut, boolean isRunning) {
            this.mIsTimeOut = isTimeOut;
            this.mIsRunning = isRunning;
        }

        @Override
        public void run() {
            mIsRunning = true;
            mIsTimeOut = true;
            while (mIsRunning) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_UPDATE);
                try {
                    Thread.sleep(DEFAULT_TIME_PROGRESS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            if (mIsTimeOut && mIsRunning) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_OUTTIME);
            }
        }
    }

    /**
     * Simulates load progress on a worker thread: run() grows mProgress in shrinking steps and,
     * unless stopped first, posts a timeout once it reaches 99.
     */
    class LoadTimeRunnable implements Runnable {
        private static final long DEFAULT_TIME_PROGRESS = 50;

        private static final int HANDLER_FLAG_UPDATE = 1;
        private static final int HANDLER_FLAG_FINISH = 2;
        private static final int HANDLER_FLAG_OUTTIME = 3;

        /**
         * volatile so a stop set from the UI thread is seen by the worker at its next loop check.
         */
        private volatile boolean mIsRunning = false;
        private volatile boolean mIsTimeOut = false;
        /**
         * Written by the worker thread and read by the handler when it handles an UPDATE message.
         */
        private float mProgress = 0;

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only one pending tick is needed, since an UPDATE carries no value and reads
                // mProgress when handled.
                mHandler.removeMessages(msg.what);
                switch (msg.what) {
                    case HANDLER_FLAG_UPDATE:
                        updateProgress((int) mProgress);
                        break;
                    case HANDLER_FLAG_FINISH:

                        break;
                    case HANDLER_FLAG_OUTTIME:
                        L.w("fanlin", "load动画，超时啦！！！");
                        showAnimationFailed();
                        break;
                }
            }
        };

        public void setTimeOut(boolean isTimeOut, boolean isRunning) {
            this.mIsTimeOut = isTimeOut;
            this.mIsRunning = isRunning;
        }

        @Override
        public void run() {
            // Resetting here rather than at construction makes each started thread count from 0.
            mProgress = 0;
            mIsRunning = true;
            mIsTimeOut = true;
            L.i("hb-4", "run...start");
            while (mIsRunning) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_UPDATE);
                try {
                    Thread.sleep(DEFAULT_TIME_PROGRESS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Steps per 50 ms tick shrink by band: 0–23 takes about 39 ticks, 23–66 about 143,
                // 66–85 about 190, 85–91 about 120 and 91–99 about 800, so reaching 99 takes
                // roughly 1290 ticks, a little over a minute since each sleep lasts at least 50
                // ms.
                if (mProgress < 23) {
                    mProgress += 0.6;
                } else if (mProgress < 66) {
                    mProgress += 0.3;
                } else if (mProgress < 85) {
                    mProgress += 0.1;
                } else if (mProgress < 91) {
                    mProgress += 0.05;
                } else if (mProgress < 99) {
                    mProgress += 0.01;
                } else {
                    mProgress += 0.01;
                }

                // Leaving through break keeps mIsRunning true, unlike a stop through setTimeOut,
                // which is what lets the check below post the timeout.
                if (mProgress >= 99) {
                    break;
                }
            }
            L.i("hb-4", "run...end mIsTimeOut:" + mIsTimeOut + " mIsRunning:" + mIsRunning);
            L.d("fanlin", "run() end:mIsTimeOut=" + mIsTimeOut + ",mIsRunning=" + mIsRunning);
            // Both flags are still true only when progress reached 99 with no stop; the handler
            // then runs showAnimationFailed on its own thread.
            if (mIsTimeOut && mIsRunning) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_OUTTIME);
            }
        }
    }
}
