/*
 * Hosts a scrolling content view between a header placed above it and a footer placed below it,
 * and drives pull-down refresh and pull-up load-more solely by changing the header's top margin.
 * The header starts at minus its own height, so it sits out of sight; dragging down raises that
 * margin toward zero to reveal it, while dragging up pushes it further negative so the following
 * children shift up and the footer comes into view. onInterceptTouchEvent steals a drag only when
 * the content is already at its top or bottom edge; onTouchEvent then moves the margin and updates
 * the header or footer state, and on release either starts a refresh and calls the listener or
 * snaps back. While a refresh or load runs, no drag is intercepted until the caller invokes
 * onHeaderRefreshComplete or onFooterRefreshComplete. Lock flags stop a release from starting a
 * refresh, and together with kick-back they also freeze the drag.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshView extends LinearLayout {

    /**
     * Four states shared by mHeaderState and mFooterState: idle, pulling short of the threshold,
     * past the threshold so that releasing triggers, and running.
     */
    private static final int REFRESH_STATE_NONE = 0; // 空闲状态
    private static final int REFRESH_STATE_PULL = REFRESH_STATE_NONE + 1; // 下拉刷新中
    private static final int REFRESH_STATE_RELEASE = REFRESH_STATE_PULL + 1; // 松手刷新中
    private static final int REFRESH_STATE_REFRESHING = REFRESH_STATE_RELEASE + 1; // 数据刷新中
    public final static int FLAG_REFRESH = 1; // 进行刷新
    public final static int FLAG_LOADMORE = 2; // 获取更多
    /**
     * Values of mPullOrLoadState, set only in isRefreshViewScroll when a drag is stolen.
     */
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;

    private int mHeaderState, mFooterState;
    private ScrollView mScrollView;
    private AdapterView<?> mAdapterView;
    private RotateAnimation mFlipAnimation, mReverseFlipAnimation;
    private View mHeaderView, mFooterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    /**
     * Lock alone lets the header still move but a release only snaps back; lock together with
     * kick-back also ignores move events for that direction.
     */
    private boolean mLockRefresh, mKickBackRefresh, mLockLoadmore,
            mKickBackLoaadmore;

    private ImageView mHeaderImageView;
    private TextView mHeaderTextView, mHeaderUpdateTextView;
    private TextView mFooterTextView;
    private ProgressBar mHeaderProgressBar, mFooterProgressBar;

    /**
     * Both heights are measured once, when the views are added; mLastMotionY holds the raw screen
     * y of the last handled event.
     */
    private int mHeaderViewHeight, mFooterViewHeight, mLastMotionY;

    /** 0:上拉状态；1下拉状态 */
    private int mPullOrLoadState;

    private LayoutInflater mInflater;

    public PullToRefreshView(Context context) {
	super(context);
	initPullToRefreshView();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
	super(context, attrs);
	initPullToRefreshView();
    }

    private void initPullToRefreshView() {
	// The arrow flips in 200 ms, and setFillAfter keeps it at its end angle until the next
	// animation or clearAnimation.
	mFlipAnimation = initRotateAnimation(0, -180, 200);
	mReverseFlipAnimation = initRotateAnimation(-180, 0, 200);
	mInflater = LayoutInflater.from(getContext());

	initAndAddHeaderView();
	// Shows the current time at once, so the update label is filled before any refresh has
	// finished.
	showHeaderViewUpdate();
    }

    private RotateAnimation initRotateAnimation(float fromDegrees,
	    float toDegrees, long durationMillis) {
	// Pivots at the image's centre, so the arrow turns in place.
	RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
		toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	rotateAnimation.setInterpolator(new LinearInterpolator());
	rotateAnimation.setDuration(durationMillis);
	rotateAnimation.setFillAfter(true);
	return rotateAnimation;
    }

    /**
     * Measures a view before layout so its height is known in advance and can be used for the
     * negative margin.
     */
    private void measureHeaderOrFooterView(View child) {
	ViewGroup.LayoutParams p = child.getLayoutParams();
	if (p == null) {
	    p = new LayoutParams(LayoutParams.MATCH_PARENT,
		    LayoutParams.WRAP_CONTENT);
	}
	// The width is measured against an unspecified parent, since only the height is used
	// afterward.
	int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
	int lpHeight = p.height;
	int childHeightSpec;
	// WRAP_CONTENT and MATCH_PARENT are negative constants, so they fall to the unspecified branch
	// and let the content choose; a fixed 60 px height measures as exactly 60.
	if (lpHeight > 0) {
	    childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
		    MeasureSpec.EXACTLY);
	} else {
	    childHeightSpec = MeasureSpec.makeMeasureSpec(0,
		    MeasureSpec.UNSPECIFIED);
	}
	child.measure(childWidthSpec, childHeightSpec);
    }

    private void initAndAddHeaderView() {
	// Not attached on inflation, so that it can be added below with its own params.
	mHeaderView = mInflater.inflate(R.layout.layout_refresh_headerview,
		this, false);
	mHeaderImageView = (ImageView) mHeaderView
		.findViewById(R.id.header_refresh_imageview);
	mHeaderTextView = (TextView) mHeaderView
		.findViewById(R.id.header_refresh_textview);
	mHeaderUpdateTextView = (TextView) mHeaderView
		.findViewById(R.id.header_refresh_update);
	mHeaderProgressBar = (ProgressBar) mHeaderView
		.findViewById(R.id.header_refresh_progressbar);

	measureHeaderOrFooterView(mHeaderView);
	mHeaderViewHeight = mHeaderView.getMeasuredHeight();
	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
		mHeaderViewHeight);
	// 设置topMargin的值为负的header View高度,即将其隐藏在最上方
	params.topMargin = -mHeaderViewHeight;
	// Called from the constructor, before any children declared in XML are added, so the header
	// becomes child 0.
	addView(mHeaderView, params);
    }

    private void initAndAddFooterView() {
	mFooterView = mInflater.inflate(R.layout.layout_refresh_footerview,
		this, false);
	mFooterTextView = (TextView) mFooterView
		.findViewById(R.id.footer_loadmore_textview);
	mFooterProgressBar = (ProgressBar) mFooterView
		.findViewById(R.id.footer_loadmore_progressbar);
	measureHeaderOrFooterView(mFooterView);
	mFooterViewHeight = mFooterView.getMeasuredHeight();
	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
		mFooterViewHeight);
	// Appended from onFinishInflate, after the XML children, so the footer is always the last
	// child.
	addView(mFooterView, params);
    }

    /** 初始化主要与下拉刷新和上拉加载的ScrollView的View,如GridView、ListView等,即私有变量AdapterView与ScrollView的赋值 */
    private void initContentAdapterView() {
	// The count already includes the header and footer, so fewer than three means there is no
	// content view.
	int count = getChildCount();
	if (count < 3) {
	    throw new IllegalArgumentException(
		    "this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
	}
	// ListView、GridView等
	View view = null;
	// Stops before the last index to skip the footer; if several candidates exist, the last one
	// found wins.
	for (int i = 0; i < count - 1; ++i) {
	    view = getChildAt(i);
	    if (view instanceof AdapterView<?>) {
		mAdapterView = (AdapterView<?>) view;
	    }
	    if (view instanceof ScrollView) {
		mScrollView = (ScrollView) view;
	    }
	}
	if (mAdapterView == null && mScrollView == null) {
	    throw new IllegalArgumentException(
		    "must contain a AdapterView or ScrollView in this layout!");
	}
    }

    /**
     * Runs once the XML children exist, so the footer lands after them and the content search can
     * see them.
     */
    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();
	initAndAddFooterView();
	initContentAdapterView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
	// Raw screen coordinates are used, so the deltas are not affected by the header margin moving
	// this view's contents.
	int y = (int) e.getRawY();
	switch (e.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    // 记录down事件的y坐标
	    mLastMotionY = y;
	    break;
	case MotionEvent.ACTION_MOVE:
	    // deltaY > 0是向下运动,< 0是向上运动
	    int deltaY = y - mLastMotionY;
	    // Returning true takes the gesture from the child; mLastMotionY is not updated here, so
	    // the first delta in onTouchEvent spans from the down point.
	    if (isRefreshViewScroll(deltaY)) {
		return true;
	    }
	    break;
	case MotionEvent.ACTION_UP:
	    break;
	}
	return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	int y = (int) event.getRawY();
	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    // onInterceptTouchEvent已经记录
	    break;
	case MotionEvent.ACTION_MOVE:
	    int deltaY = y - mLastMotionY;
	    // The direction chosen during interception decides whether the header or the footer logic
	    // runs, even if the finger later reverses.
	    if (mPullOrLoadState == PULL_DOWN_STATE) {
		if (mLockRefresh && mKickBackRefresh) {
		} else {
		    headerPrepareToRefresh(deltaY);
		}
	    } else if (mPullOrLoadState == PULL_UP_STATE) {
		if (mLockLoadmore && mKickBackLoaadmore) {
		} else {
		    footerPrepareToRefresh(deltaY);
		}
	    }
	    // Each delta therefore covers one move event, not the whole gesture.
	    mLastMotionY = y;
	    break;
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_CANCEL:
	    // On release the decision rests only on the header margin.
	    int topMargin = getHeaderTopMargin();
	    if (mPullOrLoadState == PULL_DOWN_STATE) {
		if (topMargin >= 0 && !mLockRefresh) {
		    // 开始刷新
		    headerRefreshing();
		} else {
		    // 还没有执行刷新，重新隐藏
		    setHeaderTopMargin(-mHeaderViewHeight);
		}
	    } else if (mPullOrLoadState == PULL_UP_STATE) {
		// The footer triggers once the margin reaches minus header height plus footer height; with
		// a 100 px header and an 80 px footer that is a margin of -180 or lower.
		if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight
			&& !mLockLoadmore) {
		    // 开始执行footer 刷新
		    footerRefreshing();
		} else {
		    // 还没有执行刷新，重新隐藏
		    setHeaderTopMargin(-mHeaderViewHeight);
		}
	    }
	    break;
	}
	return super.onTouchEvent(event);
    }

    /** 是否应该到了父PullToRefreshView里面onTouchEvent, 如果不是则直接交给子AdapterView处理 */
    private boolean isRefreshViewScroll(int deltaY) {
	// While either side is running, every drag stays with the content view.
	if (mHeaderState == REFRESH_STATE_REFRESHING
		|| mFooterState == REFRESH_STATE_REFRESHING) {
	    return false;
	}
	// 对于ListView和GridView
	if (mAdapterView != null) {
	    // 子view(ListView or GridView)滚动到最顶端
	    if (deltaY > 0) {
		View child = mAdapterView.getChildAt(0);
		if (child == null) {
		    // 如果mAdapterView中没有数据,不拦截
		    return false;
		}
		// Pull-down starts when the first item sits exactly at the top.
		if (mAdapterView.getFirstVisiblePosition() == 0
			&& child.getTop() == 0) {
		    mPullOrLoadState = PULL_DOWN_STATE;
		    return true;
		}
		int top = child.getTop();
		int padding = mAdapterView.getPaddingTop();
		// Allows up to 8 px of difference from the top padding; with padding 10 and a first-item
		// top of 14 the gap is 4, so pull-down still starts.
		if (mAdapterView.getFirstVisiblePosition() == 0
			&& Math.abs(top - padding) <= 8) {
		    mPullOrLoadState = PULL_DOWN_STATE;
		    return true;
		}
	    } else if (deltaY < 0) {
		View lastChild = mAdapterView.getChildAt(mAdapterView
			.getChildCount() - 1);
		if (lastChild == null) {
		    // 如果mAdapterView中没有数据,不拦截
		    return false;
		}
		// 最后一个子view的Bottom小于父View的高度说明mAdapterView的数据没有填满父view,
		// 等于父View的高度说明mAdapterView已经滑动到最后
		if (lastChild.getBottom() <= getHeight()
			&& mAdapterView.getLastVisiblePosition() == mAdapterView
				.getCount() - 1) {
		    mPullOrLoadState = PULL_UP_STATE;
		    return true;
		}
	    }
	}
	// 对于ScrollView
	if (mScrollView != null) {
	    // 子scroll view滚动到最顶端
	    View child = mScrollView.getChildAt(0);
	    // Assumes the ScrollView has a child. It counts as at the bottom when that child's height
	    // is at most this view's height plus scrollY: content 1500, height 800 and scrollY 700
	    // give 1500 <= 1500.
	    if (deltaY > 0 && mScrollView.getScrollY() == 0) {
		mPullOrLoadState = PULL_DOWN_STATE;
		return true;
	    } else if (deltaY < 0
		    && child.getMeasuredHeight() <= getHeight()
			    + mScrollView.getScrollY()) {
		mPullOrLoadState = PULL_UP_STATE;
		return true;
	    }
	}
	return false;
    }

    /** 根据刷新状态显示相关的布局 */
    private void showHeaderViewStyle(int headerState) {
	// When refresh is locked, the labels and the arrow are hidden whatever the state.
	if (mLockRefresh) {
	    mHeaderTextView.setVisibility(View.INVISIBLE);
	    mHeaderUpdateTextView.setVisibility(View.INVISIBLE);
	    mHeaderImageView.clearAnimation();
	    mHeaderImageView.setVisibility(View.GONE);
	    mHeaderProgressBar.setVisibility(View.GONE);
	} else {
	    mHeaderTextView.setVisibility(View.VISIBLE);
	    mHeaderUpdateTextView.setVisibility(View.VISIBLE);
	    switch (headerState) {
	    case REFRESH_STATE_NONE:
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.clearAnimation();
		mHeaderTextView.setText(R.string.header_refresh_pull);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		break;
	    case REFRESH_STATE_PULL:
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.clearAnimation();
		// The reverse flip turns the arrow back to 0 degrees after a release flip had turned it to
		// -180.
		mHeaderImageView.startAnimation(mReverseFlipAnimation);
		mHeaderTextView.setText(R.string.header_refresh_pull);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		break;
	    case REFRESH_STATE_RELEASE:
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.startAnimation(mFlipAnimation);
		mHeaderTextView.setText(R.string.header_refresh_release);
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		break;
	    case REFRESH_STATE_REFRESHING:
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderImageView.clearAnimation();
		mHeaderTextView.setText(R.string.header_refresh_refreshing);
		mHeaderUpdateTextView.setVisibility(View.GONE);
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * Pull and idle share the same text, so the footer changes only on crossing the threshold and
     * on loading.
     */
    private void showFooterViewStyle(int footerState) {
	if (mLockLoadmore) {
	    mFooterTextView.setVisibility(View.INVISIBLE);
	    mFooterProgressBar.setVisibility(View.GONE);
	} else {
	    mFooterTextView.setVisibility(View.VISIBLE);
	    switch (footerState) {
	    case REFRESH_STATE_NONE:
	    case REFRESH_STATE_PULL:
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.footer_loadmore_pull);
		break;
	    case REFRESH_STATE_RELEASE:
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.footer_loadmore_release);
		break;
	    case REFRESH_STATE_REFRESHING:
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.footer_loadmore_loading);
		break;
	    }
	}
    }

    /** 刷新mHeaderView的topMargin,只有进行上拉刷新和下拉加载时才刷新 */
    private int changingHeaderViewTopMargin(int deltaY) {
	LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
	float newTopMargin = params.topMargin + deltaY * 0.3f;
	// 表示如果是在上拉后一段距离,然后直接下拉,不改变topMargin
	if (deltaY > 0 && mPullOrLoadState == PULL_UP_STATE
		&& Math.abs(params.topMargin) <= mHeaderViewHeight) {
	    return params.topMargin;
	}
	// 同样地,对下拉后直接上拉做一下限制
	if (deltaY < 0 && mPullOrLoadState == PULL_DOWN_STATE
		&& Math.abs(params.topMargin) >= mHeaderViewHeight) {
	    return params.topMargin;
	}
	// The int cast truncates toward zero: -100 + 3 * 0.3 = -99.1 becomes -99.
	params.topMargin = (int) newTopMargin;
	mHeaderView.setLayoutParams(params);
	invalidate();
	return params.topMargin;
    }

    /** 设置mHeaderView的topMargin的值 */
    private void setHeaderTopMargin(int topMargin) {
	LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
	params.topMargin = topMargin;
	mHeaderView.setLayoutParams(params);
	invalidate();
    }

    private int getHeaderTopMargin() {
	LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
	return params.topMargin;
    }

    /** 下拉刷新过程中判断下拉的距离，根据其改变状态 */
    private void headerPrepareToRefresh(int deltaY) {
	int newTopMargin = changingHeaderViewTopMargin(deltaY);
	// 当header view的topMargin>=0时，说明已经完全显示出来了,修改header view 的提示状态
	if (newTopMargin >= 0 && mHeaderState != REFRESH_STATE_RELEASE) {
	    showHeaderViewStyle(REFRESH_STATE_RELEASE);
	    mHeaderState = REFRESH_STATE_RELEASE;
	} else if (newTopMargin < 0 && newTopMargin > -mHeaderViewHeight) {
	    // 拖动时没有释放
	    if (mHeaderState == REFRESH_STATE_NONE) {
		showHeaderViewStyle(REFRESH_STATE_NONE);
		mHeaderState = REFRESH_STATE_NONE;
	    } else {
		showHeaderViewStyle(REFRESH_STATE_PULL);
		mHeaderState = REFRESH_STATE_NONE;
	    }
	}
    }

    private void footerPrepareToRefresh(int deltaY) {
	int newTopMargin = changingHeaderViewTopMargin(deltaY);
	// 如果header view top从>=
	// -(mHeaderViewHeight+mFooterViewHeight)变为<-(mHeaderViewHeight+mFooterViewHeight)
	// 说明是刚刚达到上拉刷新状态
	if (Math.abs(newTopMargin) >= (mHeaderViewHeight + mFooterViewHeight)
		&& mFooterState != REFRESH_STATE_RELEASE) {
	    showFooterViewStyle(REFRESH_STATE_RELEASE);
	    mFooterState = REFRESH_STATE_RELEASE;
	} else if (Math.abs(newTopMargin) < (mHeaderViewHeight + mFooterViewHeight)) {
	    // 上拉没有释放
	    if (mFooterState == REFRESH_STATE_NONE) {
		showFooterViewStyle(REFRESH_STATE_NONE);
		mFooterState = REFRESH_STATE_NONE;
	    } else {
		showFooterViewStyle(REFRESH_STATE_PULL);
		mFooterState = REFRESH_STATE_NONE;
	    }
	}
    }

    /** 头部刷新中 */
    private void headerRefreshing() {
	// Pins the header fully open; the running state blocks further interception until
	// onHeaderRefreshComplete.
	setHeaderTopMargin(0);
	showHeaderViewStyle(REFRESH_STATE_REFRESHING);
	mHeaderState = REFRESH_STATE_REFRESHING;
	if (mOnHeaderRefreshListener != null) {
	    mOnHeaderRefreshListener.onHeaderRefresh(this);
	}
    }

    /** 加载更多 */
    private void footerRefreshing() {
	// Holds the margin at the full footer reveal so the footer stays visible while loading.
	int top = mHeaderViewHeight + mFooterViewHeight;
	setHeaderTopMargin(-top);
	showFooterViewStyle(REFRESH_STATE_REFRESHING);
	mFooterState = REFRESH_STATE_REFRESHING;
	if (mOnFooterRefreshListener != null) {
	    mOnFooterRefreshListener.onFooterRefresh(this);
	}
    }

    /**
     * 显示最后更新时间
     */
    @SuppressLint("SimpleDateFormat")
    private void showHeaderViewUpdate() {
	// Formats the current time and places it into the update string resource.
	long milliseconds = System.currentTimeMillis();
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
	Date currentDate = new Date(milliseconds);
	String systemTime = simpleDateFormat.format(currentDate);
	mHeaderUpdateTextView.setText(getContext().getString(
		R.string.header_refresh_update, systemTime));
    }

    /** 头部刷新完毕调用，将mHeaderView隐藏 */
    public void onHeaderRefreshComplete() {
	// Restores the hidden header position and stamps the new update time; until this is called, no
	// further drag is intercepted.
	setHeaderTopMargin(-mHeaderViewHeight);
	showHeaderViewStyle(REFRESH_STATE_NONE);
	showHeaderViewUpdate();
	mHeaderState = REFRESH_STATE_NONE;
    }

    /** 底部加载完毕调用，将mHeaderView隐藏 */
    public void onFooterRefreshComplete() {
	// Uses the same hidden header margin as the header completion, which also hides the footer
	// again.
	setHeaderTopMargin(-mHeaderViewHeight);
	showFooterViewStyle(REFRESH_STATE_NONE);
	mFooterState = REFRESH_STATE_NONE;
    }

    /**
     * 设置是否锁定刷新，锁定后禁用刷新功能
     */
    public void setLockAndKickBackRefresh(boolean isLockRefresh) {
	// Locks or unlocks without kick-back, so the header still follows the finger.
	setLockAndKickBackRefresh(isLockRefresh, false);
    }

    /**
     * 设置刷新lock和kickBack
     */
    public void setLockAndKickBackRefresh(boolean isLock, boolean isKickBack) {
	mLockRefresh = isLock;
	mKickBackRefresh = isKickBack;
    }

    /**
     * 设置是否锁定加载更多，锁定后禁用加载功能
     */
    public void setLockAndKickBackLoadMore(boolean isLockLoadMore) {
	setLockAndKickBackLoadMore(isLockLoadMore, false);
    }

    /**
     * 设置加载更多lock和kickBack
     */
    public void setLockAndKickBackLoadMore(boolean isLock, boolean isKickBack) {
	mLockLoadmore = isLock;
	mKickBackLoaadmore = isKickBack;
    }

    /** 让footerview不显示 */
    public void setFooterViewHeightToZero() {
	// Only acts when load-more is both locked and kicked back; the footer is re-added at the end
	// with zero height.
	if (mLockLoadmore && mKickBackLoaadmore) {
	    removeView(mFooterView);
	    addView(mFooterView, new LayoutParams(
		    LayoutParams.MATCH_PARENT, 0));
	}
    }

    /** 设置刷新栏显示与否 */
    public void showHeaderView(boolean isShow) {
	// INVISIBLE keeps the header's space and its drag behaviour; only its drawing is hidden.
	mHeaderView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /** 设置加载栏显示与否 */
    public void showFooterView(boolean isShow) {
	mFooterView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /** 设置头部刷新监听器 */
    public void setOnHeaderRefreshListener(
	    OnHeaderRefreshListener headerRefreshListener) {
	mOnHeaderRefreshListener = headerRefreshListener;
    }

    /** 设置底部加载监听器 */
    public void setOnFooterRefreshListener(
	    OnFooterRefreshListener footerRefreshListener) {
	mOnFooterRefreshListener = footerRefreshListener;
    }

    /** 刷新接口 */
    public interface OnHeaderRefreshListener {
	public void onHeaderRefresh(PullToRefreshView view);
    }

    /** 加载接口 */
    public interface OnFooterRefreshListener {
	public void onFooterRefresh(PullToRefreshView view);
    }

    /**
     * 设置刷新视图显示与否,如果设置不显示,刷新功能将依然使用
     */
    public void setHeaderViewVisibility(int visibility) {
	// Changes only the view's visibility; the margin logic and refresh triggering continue as
	// before.
	mHeaderView.setVisibility(visibility);
    }

    /**
     * 设置footerview显示与否
     */
    public void setFooterViewVisibility(int visibility) {
	mFooterView.setVisibility(visibility);
    }

    public void setFooterTextView(int resid) {
	// A later footer state change overwrites this text with one of the state strings.
	mFooterTextView.setText(resid);
    }
}
