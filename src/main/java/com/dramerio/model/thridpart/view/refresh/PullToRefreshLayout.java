/*
 * A RelativeLayout that shifts its content down to reveal a header text view or up to reveal a
 * footer text view as the user drags, driven by a small state machine. dispatchTouchEvent turns
 * finger motion into mPullDownY or mPullUpY and updates state and listeners; onLayout places
 * header, content and footer from those offsets. Releasing past the header or footer height starts
 * a refresh or load and calls the listener; the caller then calls refreshFinish or loadmoreFinish,
 * which after 500 ms runs a timer-driven spring-back that steps the offset toward zero on the main
 * thread.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.util.Timer;

/**
 * 下拉刷新、上拉加载的容器：头部和底部由本类自己加上，内容为其余的子View（实现Pullable时按其判断能否拉动）
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * INIT is idle; a pull past the trigger distance moves to RELEASE_TO_REFRESH or
     * RELEASE_TO_LOAD, release moves to REFRESHING or LOADING until the caller finishes, and DONE
     * lasts from the finish until the offset returns to zero.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    /** 结果：成功、失败、没有更多 */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int NO_MORE = 2;

    private int mState = INIT;
    private OnRefreshListener mListener;
    private OnRefreshDistanceListener mDistanceListener;

    /** 下拉距离（>=0）和上拉距离（<=0） */
    private float mPullDownY = 0;
    private float mPullUpY = 0;
    /**
     * Trigger distances; both start at 50dp and onLayout replaces them with the measured header
     * and footer heights.
     */
    private float mRefreshDist;
    private float mLoadmoreDist;
    /**
     * Y of the previous touch event, used for each move's delta.
     */
    private float mLastY;
    /**
     * 0 while one pointer drags; -1 after a second pointer goes down or up, which makes the next
     * MOVE skip its delta so the jump between fingers is not applied.
     */
    private int mEvents;
    /**
     * Drag resistance that divides each finger delta; it is 2 at rest, 4 at half the view height
     * and grows without bound near full height, so pulling gets harder.
     */
    private float mRadio = 2;
    /**
     * Set when the user drags during REFRESHING or LOADING and cleared on release only if the pull
     * exceeds the trigger distance; while set, onHideStep skips the snap to the header or footer
     * height and lets the offset return to zero.
     */
    private boolean mIsTouch = false;

    private TextView mRefreshView;
    private TextView mLoadmoreView;

    /**
     * hide schedules a PullTimerTask with mUpdateHandler every 5 ms; each message the handler
     * receives runs one onHideStep on the main thread.
     */
    private Timer mTimer;
    private final Handler mUpdateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHideStep();
        }
    };
    /**
     * Runs autoRefresh's work and the 500 ms finish delay on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Header and footer are 50dp tall, and that height is the first trigger distance.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mRefreshDist = h;
        mLoadmoreDist = h;
        mRefreshView = makeStateView(context, h);
        mLoadmoreView = makeStateView(context, h);
        // Added in the constructor, so children inflated from XML come after them; getPullableView
        // skips both to find the content.
        addView(mRefreshView);
        addView(mLoadmoreView);
        // Sets the initial prompt texts.
        changeState(INIT);
    }

    private TextView makeStateView(Context context, int h) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, h));
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setOnRefreshDistanceListener(OnRefreshDistanceListener listener) {
        mDistanceListener = listener;
    }

    public int getState() {
        return mState;
    }

    public void updateRefreshMoreLoadTextColor(int color) {
        mRefreshView.setTextColor(color);
        mLoadmoreView.setTextColor(color);
    }

    /**
     * 内容View：除头部和底部外的第一个子View
     */
    private View getPullableView() {
        // Returns the first other child; any further children keep RelativeLayout's placement and
        // are not shifted.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView && child != mLoadmoreView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View v = getPullableView();
        // Content that does not implement Pullable is never pulled in either direction.
        return v instanceof Pullable && ((Pullable) v).canPullDown();
    }

    private boolean canPullUp() {
        View v = getPullableView();
        return v instanceof Pullable && ((Pullable) v).canPullUp();
    }

    /**
     * Only INIT resets both texts; other states change just one of them, and DONE changes neither,
     * leaving the finish message visible during the spring-back.
     */
    private void changeState(int to) {
        mState = to;
        switch (mState) {
            case INIT:
                mRefreshView.setText(R.string.pull_to_refresh);
                mLoadmoreView.setText(R.string.pullup_to_load);
                break;
            case RELEASE_TO_REFRESH:
                mRefreshView.setText(R.string.release_to_refresh);
                break;
            case REFRESHING:
                mRefreshView.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                mLoadmoreView.setText(R.string.release_to_load);
                break;
            case LOADING:
                mLoadmoreView.setText(R.string.loading_more);
                break;
            default:
                break;
        }
    }

    /**
     * 自动刷新：显示头部并回调onRefresh
     */
    public void autoRefresh() {
        // Opens the header to its full height and enters REFRESHING without a drag, then calls
        // onRefresh just as a release would.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                stopTimer();
                mPullUpY = 0;
                mPullDownY = mRefreshDist;
                changeState(REFRESHING);
                requestLayout();
                if (mListener != null) {
                    mListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * 刷新结束
     *
     * @param refreshResult 0成功，1失败
     */
    public void refreshFinish(int refreshResult) {
        // Any result other than SUCCEED shows the failure text.
        mRefreshView.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        finishLater();
    }

    /**
     * 加载结束
     *
     * @param refreshResult 0成功，1失败，2没有更多数据，其他值直接收起
     */
    public void loadmoreFinish(int refreshResult) {
        if (refreshResult == SUCCEED) {
            mLoadmoreView.setText(R.string.load_succeed);
        } else if (refreshResult == FAIL) {
            mLoadmoreView.setText(R.string.load_fail);
        } else if (refreshResult == NO_MORE) {
            mLoadmoreView.setText(R.string.load_no_more);
        } else {
            // Unknown results skip the message and the 500 ms pause.
            changeState(DONE);
            hide();
            return;
        }
        finishLater();
    }

    private void finishLater() {
        // The finish message stays visible for 500 ms before DONE and the spring-back.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(DONE);
                hide();
            }
        }, 500);
    }

    private void hide() {
        stopTimer();
        mTimer = new Timer();
        // First step at once, then every 5 ms; stopping the old timer first means two never run
        // together.
        mTimer.schedule(new PullTimerTask(mUpdateHandler), 0, 5);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Also drops queued step messages so none runs after the timer is cancelled.
        mUpdateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 回弹的一步：刷新中停在头部高度，否则回到0
     */
    private void onHideStep() {
        // Step size grows with the total pull: 8px plus 5 times tan of (pi/2 times pull over
        // height), so a pull of half the height moves 13px per step; the max with 1 avoids
        // dividing by zero before measure.
        float moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
                * (mPullDownY + Math.abs(mPullUpY))));
        if (!mIsTouch) {
            // While refreshing and not touched, the header stops at its full height and the timer
            // ends instead of reaching 0; a shorter pull is snapped up to that height.
            if (mState == REFRESHING && mPullDownY <= mRefreshDist) {
                mPullDownY = mRefreshDist;
                stopTimer();
                requestLayout();
                return;
            } else if (mState == LOADING && -mPullUpY <= mLoadmoreDist) {
                mPullUpY = -mLoadmoreDist;
                stopTimer();
                requestLayout();
                return;
            }
        }
        // Only one direction moves per step, and the clamp lands exactly on 0 so the check below
        // can end the timer.
        if (mPullDownY > 0) {
            mPullDownY = Math.max(0, mPullDownY - moveSpeed);
        } else if (mPullUpY < 0) {
            mPullUpY = Math.min(0, mPullUpY + moveSpeed);
        }
        if (mPullDownY == 0 && mPullUpY == 0) {
            // A finished pull (DONE) returns to INIT; an active refresh or load keeps its state
            // even with the header or footer hidden.
            if (mState != REFRESHING && mState != LOADING) {
                changeState(INIT);
            }
            stopTimer();
        }
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any spring-back, so the finger takes over from the current
                // offset.
                mLastY = ev.getY();
                stopTimer();
                mEvents = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 多点触控时不拉动
                mEvents = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEvents == 0) {
                    // A 40px finger move at rest (ratio 2) pulls 20px.
                    float dy = (ev.getY() - mLastY) / mRadio;
                    // Keeps pulling down if already pulled; otherwise a pull starts only when the
                    // content allows it, no load is running and no upward pull is active.
                    if (mPullDownY > 0 || (canPullDown() && mState != LOADING && mPullUpY == 0)) {
                        // Clamped to [0, view height]; moving back past zero stops at 0 instead of
                        // turning into an upward pull in the same event.
                        mPullDownY = Math.max(0, Math.min(mPullDownY + dy, getMeasuredHeight()));
                        if (mState == REFRESHING) {
                            mIsTouch = true;
                        }
                    } else if (mPullUpY < 0 || (canPullUp() && mState != REFRESHING)) {
                        // Upward pull is stored as a negative value clamped to [-height, 0].
                        mPullUpY = Math.min(0, Math.max(mPullUpY + dy, -getMeasuredHeight()));
                        if (mState == LOADING) {
                            mIsTouch = true;
                        }
                    }
                } else {
                    // The first MOVE after a pointer change only resets the flag, dropping that
                    // delta.
                    mEvents = 0;
                }
                mLastY = ev.getY();
                // Resistance is recomputed from the new total pull after each move.
                mRadio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
                        * (mPullDownY + Math.abs(mPullUpY))));
                // Relayout and notify only while an offset is nonzero; the listener gets the
                // positive down distance or the negative up distance.
                if (mPullDownY > 0 || mPullUpY < 0) {
                    requestLayout();
                    if (mDistanceListener != null) {
                        mDistanceListener.onRefreshDistance(mPullDownY > 0 ? mPullDownY : mPullUpY);
                    }
                }
                if (mPullDownY > 0) {
                    // Falling back to the threshold or below returns to INIT, also from DONE, so a
                    // pull during the finish phase starts over; reaching it from INIT arms the
                    // refresh.
                    if (mPullDownY <= mRefreshDist && (mState == RELEASE_TO_REFRESH || mState == DONE)) {
                        changeState(INIT);
                    }
                    if (mPullDownY >= mRefreshDist && mState == INIT) {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (mPullUpY < 0) {
                    if (-mPullUpY <= mLoadmoreDist && (mState == RELEASE_TO_LOAD || mState == DONE)) {
                        changeState(INIT);
                    }
                    if (-mPullUpY >= mLoadmoreDist && mState == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                // 拉动中不把事件交给内容，以免触发点击或长按
                if (mPullDownY + Math.abs(mPullUpY) > 8) {
                    // Above 8px of total pull the event goes down to the children as CANCEL for
                    // this dispatch.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing beyond a trigger distance clears the flag, so the spring-back snaps to
                // the header or footer height.
                if (mPullDownY > mRefreshDist || -mPullUpY > mLoadmoreDist) {
                    mIsTouch = false;
                }
                // A release while armed starts the refresh or load and calls the listener
                // synchronously inside this dispatch.
                if (mState == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (mState == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                if (mPullDownY > 0 || mPullUpY < 0) {
                    // During REFRESHING or LOADING the spring-back stops at the header or footer
                    // height.
                    hide();
                }
                break;
            default:
                break;
        }
        // Every event still reaches the children, and the layout reports each one as handled.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = r - l;
        // At most one of the two pulls is nonzero, so the offset is positive for a pull down and
        // negative for a pull up.
        int offset = (int) (mPullDownY + mPullUpY);
        // Trigger distances follow the measured header and footer heights.
        mRefreshDist = mRefreshView.getMeasuredHeight();
        mLoadmoreDist = mLoadmoreView.getMeasuredHeight();
        // The header sits just above the content: hidden at offset 0, fully shown when the offset
        // equals its height (100px for 50dp at density 2).
        mRefreshView.layout(0, offset - mRefreshView.getMeasuredHeight(), w, offset);
        View content = getPullableView();
        int contentBottom = offset;
        if (content != null) {
            // The content keeps its measured height and is shifted by the offset; the footer
            // follows directly below it.
            content.layout(0, offset, w, offset + content.getMeasuredHeight());
            contentBottom = offset + content.getMeasuredHeight();
        }
        mLoadmoreView.layout(0, contentBottom, w, contentBottom + mLoadmoreView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the timer stops spring-back steps once the view leaves the window.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 加载操作
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * 拉动距离回调
     */
    public interface OnRefreshDistanceListener {
        void onRefreshDistance(float distance);
    }
}
