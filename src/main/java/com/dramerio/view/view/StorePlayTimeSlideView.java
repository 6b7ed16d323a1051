/*
 * Draws a horizontally scrolling 24-hour timeline whose centre marks the selected time, and turns
 * drags into time values for a listener. getCurrentScrollBySeconds and getCurrentSecondsByScroll
 * convert between scroll offset and time using mWidthTotal, which calculate() derives from the
 * screen width and the current tick count. onDraw paints a white background, a grey day band,
 * green stored-play segments from playTime, labelled ticks and a centre marker. mUpSeconds is the
 * shared selection: moveTimeToPoint and qualifying drags set it, release reports it, and a quick
 * double tap switches tick density between 240 and 1440 and recentres on it.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.FUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class StorePlayTimeSlideView extends View {
	/**
	 * Seconds in a day; onDraw divides the day's pixel width by it to get pixels per second for
	 * play segments.
	 */
	private static final long SECONDS_24 = 24 * 60 * 60;
	private Context context;
	// 图标维度常量
	// 24小时当前屏幕分钟显示格数
	private static final int DEFAULT_COUNT_SCREEN = 48;
	private final int linelong = 70;
	private final int lineshort = 30;
	// 24小时分钟显示格数
	private int DEFAULT_COUNT_TOTAL = 240;
	/**
	 * The two tick densities a double tap switches between: at 240 ticks each tick is 6 minutes,
	 * at 1440 each is 1 minute.
	 */
	private final static int oneMinute = 1440;
	private final static int sixMinute = 240;
	/**
	 * Vertical layout positions, computed once on the first draw from font metrics and the view
	 * height.
	 */
	private int lineYStart;
	private int lineYEndLong;
	private int lineYEndShort;
	private int mainLineY;
	private int mainLineHeight = 300;
	private int fontTotalHeight;
	// 一屏的像素宽度
	private float mWidthViews;
	// 屏幕最大的显示像素宽度
	private float mWidthTotal;
	// 最小刻度的像素点
	private float mWidthSingle;
	// 连续点击的次数
	private int count;
	/**
	 * Half a tick in pixels; a drag must move farther than this before the selection is updated
	 * and reported, which also resets the double-tap count.
	 */
	private float moveMinUnit;
	/**
	 * Time of the first tap of a possible double tap, in milliseconds; zero when none is pending.
	 */
	private long clickTime;
	// 拖动控件会执行多次
	// 上一次选中时间
	private long mUpSeconds;
	// 选中的日期
	private long mDateSeconds;
	// 拖动相关
	private float mTouchX, mScrollX;
	// 播放时间
	private ArrayList<Long> playTime = new ArrayList<>();
	// 文字画笔
	private Paint mPaint;
	private OnTouchToMoveListener mTouchToMoveListener;
	/**
	 * View height captured with the layout positions on the first draw; the background stroke uses
	 * it.
	 */
	private int height;

	public StorePlayTimeSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	public StorePlayTimeSlideView(Context context) {
		this(context, null);
	}

	public void setOnTouchToMoveListener(
			OnTouchToMoveListener touchToMoveListener) {
		mTouchToMoveListener = touchToMoveListener;
	}

	/**
	 * The stored selection is clamped to 0..MILLISECONDS_24.
	 */
	public void moveTimeToPoint(long seconds) {
		if (seconds < 0) {
			mUpSeconds = 0;
		} else if (seconds > DateUtils.MILLISECONDS_24) {
			mUpSeconds = DateUtils.MILLISECONDS_24;
		} else {
			mUpSeconds = seconds;
		}
		// Scrolls so the clamped time sits at the view's horizontal centre, and redraws so the
		// centre marker follows.
		float scrollToX = getCurrentScrollBySeconds(mUpSeconds);
		scrollTo((int) scrollToX, getScrollY());
		invalidate();
	}

	/**
	 * Maps a time to the scroll offset that puts it under the centre: its share of MILLISECONDS_24
	 * times the day's pixel width, minus half a view width. It reads mWidthTotal and mWidthViews,
	 * which calculate() sets.
	 */
	private float getCurrentScrollBySeconds(long seconds) {
		return seconds * mWidthTotal / DateUtils.MILLISECONDS_24 - mWidthViews / 2;
	}

	/**
	 * Inverse of getCurrentScrollBySeconds: adds back half a view width to get the content x under
	 * the centre, scales it to MILLISECONDS_24 units and truncates toward zero.
	 */
	private long getCurrentSecondsByScroll(float scrollX) {
		return (long) ((scrollX + mWidthViews / 2) * DateUtils.MILLISECONDS_24 / mWidthTotal);
	}

	/**
	 * onTouchEvent compares this with DateUtils.formatDateToSeconds(0) to decide whether dragging
	 * is capped at the current time.
	 */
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

	/**
	 * All horizontal scales come from the screen width, so the context must be an Activity.
	 * Example: a 1080 px screen gives 22.5 px per tick and an 11.25 px move threshold; 240 ticks
	 * make the day 5400 px wide, 1440 ticks make it 32400 px.
	 */
	private void calculate() {
		mWidthViews = FUtils.getWidth((Activity) context);
		mWidthSingle = mWidthViews / DEFAULT_COUNT_SCREEN * 1.0f;
		moveMinUnit = mWidthSingle / 2;
		mWidthTotal = mWidthSingle * DEFAULT_COUNT_TOTAL;
	}

	@Override
	@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rerun on each frame so widths follow the current tick density after a double tap.
		calculate();
		// Layout positions are cached on the first draw only, so the height measured then stays in
		// use.
		if (fontTotalHeight == 0) {
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			fontTotalHeight = (int) (fontMetrics.bottom - fontMetrics.top);
			lineYStart = fontTotalHeight + 15;
			mainLineHeight = getHeight() - lineYStart;
			lineYEndLong = lineYStart + mainLineHeight - linelong;
			lineYEndShort = lineYStart + mainLineHeight - lineshort;
			mainLineY = lineYStart + mainLineHeight / 2;
			height = getHeight();
		}
		// 绘制底部
		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setStrokeWidth(height);
		// The background runs half a view width past both ends, covering what is shown when the
		// centre sits at the first or last tick.
		canvas.drawLine(0 - mWidthViews / 2, height / 2, mWidthTotal + mWidthViews / 2, height / 2,
				mPaint);
		mPaint.setColor(getResources().getColor(R.color.gray_bababa));
		mPaint.setStrokeWidth(mainLineHeight);
		canvas.drawLine(0, mainLineY, mWidthTotal, mainLineY, mPaint);

		// 绘制对比度 开始
		// 绘制存储的开始点和结束点
		if (playTime != null && playTime.size() >= 2) {
			float eveWidth = mWidthTotal / SECONDS_24;
			// Entries are read as start,end pairs; an unpaired last entry is skipped. Pairs must
			// ascend: drawing stops at the first pair starting past the day's end, and a pair
			// running past it is clipped.
			for (int i = 0; i + 1 < playTime.size(); i = i + 2) {
				// Entries are divided by 1000 before scaling, so they are read as milliseconds of
				// the day. Example: with a 5400 px day, eveWidth is 0.0625 px per second and
				// 3600000 becomes 3600 s, drawn at 225 px.
				float start = eveWidth * (playTime.get(i) / 1000);
				float end = eveWidth * (playTime.get(i + 1) / 1000);
				mPaint.setColor(getResources().getColor(R.color.green_40b2a9));
				mPaint.setStrokeWidth(mainLineHeight);
				if (start >= mWidthTotal) {
					break;
				} else if (end >= mWidthTotal) {
					end = mWidthTotal;
					canvas.drawLine(start, mainLineY, end, mainLineY, mPaint);
					break;
				} else {
					canvas.drawLine(start, mainLineY, end, mainLineY, mPaint);
				}
			}
		}

		// 绘制对比度 结束
		// 绘制刻度开始
		// 画线
		mPaint.setStrokeWidth(1);
		// Draws DEFAULT_COUNT_TOTAL + 1 ticks so both the first and the end-of-day tick appear;
		// every tenth tick is long and labelled.
		for (int i = 0; i <= DEFAULT_COUNT_TOTAL; i++) {

			if (i % 10 == 0) {
				// 设置写字的颜色
				mPaint.setColor(getResources().getColor(R.color.gray_bababa));
				String text = "";
				// At 240 ticks every tenth tick is a whole hour, so i = 30 gives 03:00.
				if (DEFAULT_COUNT_TOTAL == sixMinute) {
					int hour = i / 10;
					text = (hour < 10 ? ("0" + hour) : ("" + hour)) + ":00";
				}
				else
				{
					// At 1440 ticks every tenth tick is a ten-minute mark: i = 90 gives 01:30, i =
					// 60 gives 01:00.
					int hour = i / 60;
					int minute = i % 60;
					text = (hour < 10 ? ("0" + hour) : ("" + hour)) + ":" + (minute == 0 ? "00" : minute);
				}
				// Centres the label horizontally on its tick.
				float textPosX = -mPaint.measureText(text) / 2 + i * mWidthSingle;
				canvas.drawText(text, textPosX, fontTotalHeight, mPaint);
			}
			mPaint.setColor(getResources().getColor(R.color.white));
			if (i % 10 == 0) {
				mPaint.setStrokeWidth(3);
				// Each tick is a pair of strokes, one hanging from the top of the band and one
				// rising from its bottom.
				canvas.drawLine(i * mWidthSingle, lineYStart, i * mWidthSingle, lineYStart
						+ linelong, mPaint);
				canvas.drawLine(i * mWidthSingle, lineYEndLong, i * mWidthSingle, lineYEndLong
						+ linelong, mPaint);
			} else {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(i * mWidthSingle, lineYStart, i * mWidthSingle, lineYStart
						+ lineshort, mPaint);
				canvas.drawLine(i * mWidthSingle, lineYEndShort, i * mWidthSingle, lineYEndShort
						+ lineshort, mPaint);
			}
		}
		// 绘制中间的分隔线
		Bitmap bit = BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
				R.drawable.storetime_line);
		// Placed at the scroll offset plus half a view width, the marker stays at the view's
		// centre while the content scrolls; it is stretched to the band height plus 5 px.
		canvas.drawBitmap(BUtils.zoomBitmap(bit, bit.getWidth(), mainLineHeight + 5), getScrollX()
				+ mWidthViews / 2 - bit.getWidth() / 2, lineYStart, mPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		L.i("playback", "onTouchEvent: " + (event.getAction() & MotionEvent.ACTION_MASK));
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 开始滑动
			// 快速点击
			{
				count++;
				L.i("playback", "ACTION_DOWN: " + "System.currentTimeMillis()," + System.currentTimeMillis()
						+ "  clickTime," + clickTime + "  disMultiple,  count," + count);
				// The first down opens a double-tap window; the second down toggles density if it
				// came within 1000 ms, and closes the window either way.
				if (count == 1) {
					clickTime = System.currentTimeMillis();
				} else if (count == 2) {
					if ((System.currentTimeMillis() - clickTime) < 1000) {
						// 双击
						if (DEFAULT_COUNT_TOTAL == sixMinute) {
							DEFAULT_COUNT_TOTAL = oneMinute;
						} else {
							DEFAULT_COUNT_TOTAL = sixMinute;
						}
						// Widths are recomputed before scrolling so mUpSeconds stays centred at
						// the new density.
						calculate();
						float scrollToX = getCurrentScrollBySeconds(mUpSeconds);
						scrollTo((int) scrollToX, getScrollY());
						invalidate();
					}
					count = 0;
					clickTime = 0;
				}

				// Drag origin: each move is measured from this finger x and this scroll offset.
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
			// Moving the finger left raises the scroll offset, bringing later times under the
			// centre; -left is the offset that puts time zero at the centre.
			float scrollToX = mScrollX + mTouchX - x;
			float left = mWidthViews / 2;
			float right = mWidthTotal - mWidthViews / 2;
			// For this date the right edge is capped at the position for the current time of day.
			// Otherwise the centre stays between 0 and the day's end.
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
			// 防止误差
			if (mTouchToMoveListener != null) {
				// Only moves farther than moveMinUnit from the down point update mUpSeconds,
				// notify the listener and reset the double-tap count; all three are skipped when
				// no listener is set.
				if (Math.abs(mTouchX - x) > moveMinUnit) {
					count = 0;
					L.i("playback", "ACTION_MOVE: " + count);
					mUpSeconds = getCurrentSecondsByScroll(scrollToX);

					mTouchToMoveListener.onTouchToExecute(mUpSeconds);
				}
			}
			// 防止被其他UI拦截做出不必要的移动
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// 抬起手指
		{
			if (mTouchToMoveListener != null) {
				// Reports the last value held in mUpSeconds, from the latest qualifying move or
				// moveTimeToPoint, so a tap with no drag reports the earlier selection.
				mTouchToMoveListener.onTouchToResult(mUpSeconds);
			}
			break;
		}
		default:
			break;
		}

		// Consumes every event so the view keeps receiving the move and up events of its gesture.
		return true;

	}

	// 存储时间戳初始化
	public void playTimeClear() {
		playTime.clear();
	}

	/**
	 * 存储时间设置
	 * 
	 * @param playTime
	 */
	public void setPlayTime(ArrayList<Long> playTime) {
		// If any entry is negative the whole list is rejected and the previous one kept; otherwise
		// the caller's list itself is kept, so later changes to it, or playTimeClear, affect it
		// directly.
		for (Long time : playTime) {
			if (time < 0) {
				L.i("setPlayTime param is negative");
				return;
			}
		}
		this.playTime = playTime;
	}

	/**
	 * Same check as setPlayTime, but appends a copy of the entries to the current list.
	 */
	public void addPlayTime(ArrayList<Long> playTime) {
		for (Long time : playTime) {
			if (time < 0) {
				L.i("setPlayTime param is negative");
				return;
			}
		}
		this.playTime.addAll(new ArrayList<Long>(playTime));
	}

	/**
	 * onTouchToPrepare fires on each down, onTouchToExecute on qualifying moves, and
	 * onTouchToResult on up or cancel.
	 */
	public interface OnTouchToMoveListener {
		void onTouchToPrepare();

		void onTouchToExecute(long currentTimeSeconds);

		void onTouchToResult(long resultTimeSeconds);
	}
}
