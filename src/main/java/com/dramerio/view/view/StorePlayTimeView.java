/*
 * Draws a scrollable 24-hour ruler with stored-play segments and lets the user drag it to pick a
 * time that is reported to a listener. Widths come from the view's own width, and the tick count
 * is fixed at 240, one tick per 6 minutes. onDraw recomputes the scale on each frame, and both
 * conversion methods depend on it. onTouchEvent reports on every move, and reports the result on
 * release only when the finger moved more than MoveMinUnit.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DateUtils;

@SuppressLint("ClickableViewAccessibility")
public class StorePlayTimeView extends View {
	/**
	 * Seconds in a day, used to turn the day's pixel width into pixels per second.
	 */
	private static final long SECONDS_24 = 24 * 60 * 60 ;
	// 图标维度常量
	// 24小时当前屏幕分钟显示格数
	private static final int DEFAULT_COUNT_SCREEN = 48;
	private final int linelong = 40;
	private final int lineshort = 15;
	// 24小时分钟显示格数
	private static final int DEFAULT_COUNT_TOTAL = 240;

	// 一屏的像素宽度
	private float mWidthViews;
	// 屏幕最大的显示像素宽度
	private float mWidthTotal;
	// 最小刻度的像素点
	private float mWidthSingle;

	/**
	 * A 360th of a tick width; the release is reported only when the finger travelled farther than
	 * this horizontally.
	 */
	private float MoveMinUnit;
	// 拖动控件会执行多次
	// 上一次选中时间
	private long mUpSeconds;
	// 选中的日期
	private long mDateSeconds;
	// 拖动相关
	private float mTouchX, mScrollX;
	// 播放时间
	private long[] playTime = {};
	// 文字画笔
	private Paint mPaint;
	private OnTouchToMoveListener mTouchToMoveListener;

	public StorePlayTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public StorePlayTimeView(Context context) {
		this(context, null);
	}

	public void setOnTouchToMoveListener(OnTouchToMoveListener touchToMoveListener) {
		mTouchToMoveListener = touchToMoveListener;
	}

	/**
	 * The time is stored and scrolled to as given, with no clamping.
	 */
	public void moveTimeToPoint(long seconds) {
		mUpSeconds = seconds;
		float scrollToX = getCurrentScrollBySeconds(seconds);
		scrollTo((int) scrollToX, getScrollY());
	}

	/**
	 * Scroll offset that puts the given time under the view centre; it reads widths set in onDraw.
	 */
	private float getCurrentScrollBySeconds(long seconds) {
		return seconds * mWidthTotal / DateUtils.MILLISECONDS_24 - mWidthViews / 2;
	}

	/**
	 * Inverse mapping from a scroll offset to the time under the centre, truncated to a whole
	 * value.
	 */
	private long getCurrentSecondsByScroll(float scrollX) {
		return (long) ((scrollX + mWidthViews / 2) * DateUtils.MILLISECONDS_24 / mWidthTotal);
	}

	public void setSelectedDateSeconds(long dateSeconds) {
		mDateSeconds = dateSeconds;
	}

	private void initPaint() {
		// 初始化刻度的画笔
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.hometab_store_list_textcolor));
		mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_12));
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(getResources().getColor(R.color.hometab_store_list_textcolor));
		// Example: a 960 px wide view gives 20 px per tick, a MoveMinUnit of about 0.056 px and a
		// 4800 px day.
		mWidthViews = getWidth();
		mWidthSingle = mWidthViews / DEFAULT_COUNT_SCREEN * 1.0f;
		MoveMinUnit = mWidthSingle / 360;
		mWidthTotal = mWidthSingle * DEFAULT_COUNT_TOTAL;
		// Layout hangs off the vertical middle: labels 15 px above it, tall ticks from it to 40 px
		// below, short ticks from 12 to 27 px below, and the bands at 20 and 30 px below.
		int singleHeight = getHeight() / 2;
		float startShortHeight = singleHeight + 12;
		float textPosY = singleHeight - 15;

		// 绘制对比度 开始
		// 持续性的画底色
		// 绘制到底部
		mPaint.setColor(getResources().getColor(R.color.gray_EAEAEA));
		mPaint.setStrokeWidth(20);
		canvas.drawLine(0, singleHeight + 30, mWidthTotal, singleHeight + 30, mPaint);
		// 绘制存储的开始点和结束点
		if (playTime != null && playTime.length >= 2) {
			// Entries are divided by 1000 first, so they are read as milliseconds in start and end
			// pairs. Example: with a 4800 px day, 7200000 becomes 7200 s and lands at 400 px.
			float eveWidth = mWidthTotal / SECONDS_24;
			for (int i = 0; i + 1 < playTime.length; i = i + 2) {
				float start = eveWidth * (playTime[i] / 1000);
				float end = eveWidth * (playTime[i + 1] / 1000);
				mPaint.setColor(getResources().getColor(R.color.blue_c7e5fe));
				mPaint.setStrokeWidth(20);
				// A segment starting past the day's end stops drawing; one running past it is
				// clipped and also stops drawing.
				if (start >= mWidthTotal) {
					break;
				} else if (end >= mWidthTotal) {
					end = mWidthTotal;
					canvas.drawLine(start, singleHeight + 30, end, singleHeight + 30, mPaint);
					// Each segment gets a wide light band plus a thin darker line just above it.
					mPaint.setStrokeWidth(4);
					mPaint.setColor(getResources().getColor(R.color.blue_9BD2FF));
					canvas.drawLine(start, singleHeight + 20, end, singleHeight + 20, mPaint);
					break;
				}
				else {
					canvas.drawLine(start, singleHeight + 30, end, singleHeight + 30, mPaint);
					mPaint.setStrokeWidth(4);
					mPaint.setColor(getResources().getColor(R.color.blue_9BD2FF));
					canvas.drawLine(start, singleHeight + 20, end, singleHeight + 20, mPaint);
				}
			}
		}

		// 绘制对比度 结束
		// 绘制刻度开始
		mPaint.setColor(getResources().getColor(R.color.hometab_store_list_textcolor));
		// 画线
		mPaint.setStrokeWidth(1);
		// Every tenth tick is labelled as hour i / 10, and every fifth tick, a half hour, is drawn
		// tall.
		for (int i = 0; i <= DEFAULT_COUNT_TOTAL; i++) {
			if (i % 10 == 0) {
				int hour = i / 10;
				String text = (hour < 10 ? ("0" + hour) : ("" + hour)) + ":00";
				mPaint.getFontMetricsInt(); // 获取字体属性
				float textPosX = -mPaint.measureText(text) / 2 + i * mWidthSingle;
				canvas.drawText(text, textPosX, textPosY, mPaint);
			}
			if (i % 5 == 0) {
				mPaint.setStrokeWidth(3);
				canvas.drawLine(i * mWidthSingle, singleHeight, i * mWidthSingle, singleHeight + 40, mPaint);
			} else {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(i * mWidthSingle, startShortHeight, i * mWidthSingle, startShortHeight + 15, mPaint);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		// The raw action is compared, so pointer-indexed actions from extra fingers fall to
		// default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 开始滑动
		{
			mTouchX = x;
			mScrollX = getScrollX();
			if (mTouchToMoveListener != null) {
				mTouchToMoveListener.onTouchToPrepare();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:
			// 滑动过程
			// 1.当在当天时 滑动到当前时间动不了
			// 2.到达总长度的最大值
		{
			// Clamps below keep time zero as the earliest centre, and cap the latest at the
			// current time for today's date or at the day's end otherwise.
			float scrollToX = mScrollX + mTouchX - x;
			float left = mWidthViews / 2;
			float right = mWidthTotal - mWidthViews / 2;
			if (mDateSeconds == DateUtils.getInstance().formatDateToSeconds(0)) {
				float currentScrollX = getCurrentScrollBySeconds(System.currentTimeMillis() - mDateSeconds);
				if (scrollToX >= currentScrollX) {
					scrollToX = currentScrollX;
				} else if (scrollToX <= -left) {
					scrollToX = -left;
				}
			} else {
				if (scrollToX <= -left) {
					scrollToX = -left;
				} else if (scrollToX >= right) {
					scrollToX = right;
				}
			}
			scrollTo((int) scrollToX, getScrollY());
			if (mTouchToMoveListener != null) {
				// Every move updates mUpSeconds and notifies, with no minimum distance.
				mUpSeconds = getCurrentSecondsByScroll(scrollToX);
				mTouchToMoveListener.onTouchToExecute(mUpSeconds);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 抬起手指
		{

			// 防止误差
			if (mTouchToMoveListener != null) {
				// mUpSeconds holds the last move's value, so a release after no move reports
				// whatever was set before.
				if (Math.abs(mTouchX - x) > MoveMinUnit) {
					mTouchToMoveListener.onTouchToResult(mUpSeconds);
				}
			}
			break;
		}
		default:
			break;
		}

		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;

	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public long[] getPlayTime() {
		return playTime;
	}

	/**
	 * Keeps the given array itself; it is read as start and end pairs on the next draw, and no
	 * redraw is requested here.
	 */
	public void setPlayTime(long[] playTime) {
		this.playTime = playTime;
	}

	public interface OnTouchToMoveListener {
		void onTouchToPrepare();

		void onTouchToExecute(long currentTimeSeconds);

		void onTouchToResult(long resultTimeSeconds);
	}
}
