/*
 * Draws a horizontally scrolling 24-hour timeline and lets the user drag it to pick a time of day.
 * mUpMilliseconds is the time under the view's center, and the scroll offset is derived from it
 * through millisecond2Scroll, so the strip moves under a fixed center marker. Each onDraw
 * recomputes the geometry from the view size and zoom level. It then paints the recorded spans,
 * overlay instants and the alarm as colored bands, draws the ticks and labels and the center
 * marker, and re-scrolls. During a drag, onScroll moves the stored time and onTouchEvent reports
 * it to an OnTouchToMoveListener; a double tap switches between two scales.
 */
package com.dramerio.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.play.R;
import com.dramerio.play.support.BUtils;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;

import java.util.ArrayList;
import java.util.Calendar;

public class UluLandscapeSeekTimeBar extends View {

	private static String TAG = "__UluSeekTimeBar";
	/**
	 * Recorded spans, read as consecutive (start, end) pairs in milliseconds since the start of
	 * the day; drawSeekTime walks them two at a time.
	 */
	private ArrayList<Long> mSeekTimeList = new ArrayList<>();
    /**
     * Single instants in milliseconds of the day, each drawn as a band from 10 seconds before to
     * 10 seconds after it.
     */
    private ArrayList<Long> mPosOverlayTimeList = new ArrayList<>();
    /**
     * -1 means no alarm; drawAlarmTime only draws values above 0.
     */
    private long mAlarmTime = -1;
    /**
     * Day being shown; repairUpMillisecond limits dragging only when this is the current day.
     */
    private long mSelectDate;
	
	private float mSignleWidth;
	/**
	 * Width of the whole 24-hour strip: 20 × 144 = 2880 px at zoom 1, and 20 × 1440 = 28800 px at
	 * zoom 2.
	 */
	private float mTotalWidth;
	private float mViewWidth;
	private float mViewHeight;
	private Paint mPaint;
	private static final int DEFAULT_LONG_LINE_COUNT = 24;
	private static final int DEFAULT_SHORT_LINE_COUNT = 144;
	private static final int DEFAULT_SHORT_LINE_COUNT_V2 = 1440;

    private static final int FONT_SIZE = 20;
	private static final int DEFAULT_LINE_SPACE = FONT_SIZE;
	private static final int DEFAULT_LONG_LINE_HEIGHT = 20;
	private static final int DEFAULT_SHORT_LINE_HEIGHT = 10;

    private static final int Alpha_0 = 0;
	private static final int Alpha_50 = 0xFF/2;
	private static final int Alpha_100 = 255;

	private static final int DEFAULT_LONG_MINUTE = 60;
	private static final int DEFAULT_SHORT_MINUTE = 10;
	private float mMoveMinUnit;
	private int fontTotalHeight;

	/**
	 * A day in seconds (86,400) gives pixels per second; a day in milliseconds (86,400,000) is the
	 * upper bound for every time value.
	 */
	private static final long SECONDS_24 = 24 * 60 * 60;
	public static final long MILLISECONDS_24 = 24 * 60 * 60 * 1000L;

	private int mUpLineYStart;
	private int mDownLongLineYStart;
	private int mDownShortLineYStart;
	private int mainLineY;
	private int mainLineHeight = 300;

    /**
     * End time of the last span drawSeekTime reached, held in milliseconds despite the name; 0
     * when no span is drawn. repairUpMillisecond reads it as a limit.
     */
    public long mLastSeekSeconds = 0;
    /**
     * Kept within [0, MILLISECONDS_24]; each draw, drag and zoom change re-derives the scroll
     * offset from it.
     */
    private long mUpMilliseconds;
    private TextView mTimeTag;

	/**
	 * Zoom level, either 1 (one tick per 10 minutes) or 2 (one tick per minute), toggled by double
	 * tap.
	 */
	private int mDisMultiple = 1;
	private Context mContext;
	private GestureDetector mGestureDetector;

	public UluLandscapeSeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    	mContext = context;

    	initPaint();
    	mGestureDetector  = new GestureDetector(mContext, onGestureListener);
        // Before layout the widths are still 0, so this scroll is provisional; onDraw scrolls
        // again from mUpMilliseconds once the sizes are known.
        mUpMilliseconds = DateUtils.UTC2Hms(Calendar.getInstance().getTimeInMillis());
		moveTimeToPoint(mUpMilliseconds);
	}

    public UluLandscapeSeekTimeBar(Context context) {
        this(context, null);
    }

    /**
     * Null is ignored, so a tag once set stays. The tag shows the dragged time while scrolling and
     * is hidden on release.
     */
    public void setTimeTag(TextView timebar) {
		if (timebar != null){
			mTimeTag = timebar;
        }
	}

	private OnTouchToMoveListener mTouchToMoveListener;
	public void setOnTouchToMoveListener(OnTouchToMoveListener listener) {
		mTouchToMoveListener = listener;
	}
	
	/**
	 * All values are milliseconds of the day: prepare on finger down, execute on moves once a drag
	 * is under way, and result on release after a drag.
	 */
	public interface OnTouchToMoveListener {
		void onTouchToPrepare(long seekTime);
		void onTouchToExecute(long seekTime);
		void onTouchToResult(long seekTime);
	}

	public void setSelectedDate(long selectDate) {
		mSelectDate = selectDate;
	}
	
	public void clearPlayTime() {
		mSeekTimeList.clear();
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by the caller show up on the next
	 * draw.
	 */
	public ArrayList<Long> getPlayTime() {
		return mSeekTimeList;
	}

	
    /**
     * Keeps the caller's list itself; it is not copied.
     */
    public void setPlayTime(ArrayList<Long> arrayList) {
        mSeekTimeList = arrayList;
    }

    public void addPlayTime(ArrayList<Long> arrayList) {
        mSeekTimeList.addAll(arrayList);
		if(mSeekTimeList == null || mSeekTimeList.size() <= 2) {
			return;
		}

		// Move the (start, end) pair with the latest end time to the end of the list
		long maxTime = -1;
		int maxTimePoint = -1;
		long startTime = 1;
		// Odd indexes hold the end times; the strict < keeps the first pair when two end times
		// tie.
		for(int i = 1; i <= mSeekTimeList.size()-1; i+=2) {
			if(maxTime < mSeekTimeList.get(i)) {
				maxTimePoint = i;
				startTime = mSeekTimeList.get(i-1);
				maxTime = mSeekTimeList.get(i);
			}
		}
		// Removing the start index twice drops the whole pair, because the end shifts down into
		// that slot. Example [1,5, 2,9, 3,4]: the largest end, 9, is at index 3, so two removals
		// at index 2 leave [1,5, 3,4], and then 2 and 9 are appended.
		mSeekTimeList.remove(maxTimePoint - 1);
		mSeekTimeList.remove(maxTimePoint - 1);

		mSeekTimeList.add(startTime);
		mSeekTimeList.add(maxTime);
    }

    public void addAlarmTime(long time) {
        this.mAlarmTime = time;
    }

	/**
	 * Replaces the contents by copying the given elements.
	 */
	public void addPosOverlayTime(ArrayList<Long> arrayList) {
		mPosOverlayTimeList.clear();
		mPosOverlayTimeList.addAll(arrayList);
	}

	/**
	 * Clamps the time to the bounds of a day, stores it and scrolls to it; invalidate schedules
	 * onDraw, which re-scrolls from the stored time.
	 */
	public void moveTimeToPoint(long time) {
    	if(time < 0) {
    		time = 0;
    		
    	}else if (time > MILLISECONDS_24) {
			time = MILLISECONDS_24;
		}
    	mUpMilliseconds = time;
    	scrollTo((int)millisecond2Scroll(time), getScrollY());
    	
    	invalidate();
    	
    }
    
    /**
     * Offset that puts the time at the view's center. Example: a 2880 px strip, an 800 px view and
     * noon (43,200,000 ms) give 1440 − 400 = 1040.
     */
    private float millisecond2Scroll(long time) {
    	return mTotalWidth * time / MILLISECONDS_24 - mViewWidth / 2;
    }

    /**
     * Inverse of millisecond2Scroll: (1040 + 400) × 86,400,000 / 2880 = 43,200,000 ms. One pixel
     * is 30 seconds at zoom 1 and 3 seconds at zoom 2.
     */
    private long scroll2Millisecond(float scrollX) {
		return (long) ((scrollX + mViewWidth / 2) * MILLISECONDS_24 / mTotalWidth);
    }

	/**
	 * Clamps the dragged time to the day. When a span end is known and DateUtils.equalSameDay
	 * reports mSelectDate and now as the same day, it pulls a later time back to that end, so a
	 * drag stops there; mLastSeekSeconds comes from the latest onDraw.
	 */
	private void repairUpMillisecond() {
		if(mUpMilliseconds < 0) {
			mUpMilliseconds = 0;
		}else if (mUpMilliseconds > MILLISECONDS_24) {
			mUpMilliseconds = MILLISECONDS_24;
		}
        if(mLastSeekSeconds != 0) {
            Calendar c = Calendar.getInstance();
            DateUtils.UTC2Hms(c);
            if(mLastSeekSeconds < mUpMilliseconds && DateUtils.equalSameDay(mSelectDate, c.getTimeInMillis())) {
				mUpMilliseconds = mLastSeekSeconds;
            }
        }
	}

    private void initPaint() {
    	mPaint = new Paint();
    	mPaint.setAntiAlias(true);
		mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_hometab_store_list_textcolor));
		mPaint.setTextSize(getResources().getDimension(R.dimen.c4player_textsize_dp_12));
    }
    
    private void initDefault(){
    	mViewWidth = getWidth();
    	mViewHeight = getHeight();
    	mSignleWidth = mViewWidth / DEFAULT_LONG_LINE_COUNT  * mDisMultiple;
    	mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT;
    	mMoveMinUnit = mSignleWidth * 2;
    }
    
    /**
     * Called on every draw and on each zoom change. The tick spacing ends up as the fixed 20 px,
     * so only the strip length depends on mDisMultiple.
     */
    private void initDefaultV2(){
    	mViewWidth = getWidth();
    	mViewHeight = getHeight();
    	mSignleWidth = mViewWidth / DEFAULT_LONG_LINE_COUNT;
		mSignleWidth = DEFAULT_LINE_SPACE;
		if(mDisMultiple == 1) {
    		mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT;
		} else {
			mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT_V2;
		}
    	mMoveMinUnit = mSignleWidth * 2;
    }
    
    /**
     * The body runs only while fontTotalHeight is 0, that is on the first draw, so the positions
     * stay those computed from the first height. The band fills the full height: top ticks start
     * at y 0, bottom ticks end at the bottom edge, and mainLineY is the middle. Label text also
     * switches to FONT_SIZE here.
     */
    private void getControlHeight(){
    	if(fontTotalHeight == 0){
    		mPaint.setTextSize(FONT_SIZE);
    		Paint.FontMetrics fontMetrics=mPaint.getFontMetrics();
    		fontTotalHeight = (int)(fontMetrics.bottom-fontMetrics.top);
    		fontTotalHeight = (int)(Math.ceil(fontMetrics.descent-fontMetrics.top) + 2);
    		mUpLineYStart = fontTotalHeight + 15;
    		mainLineHeight = (int)(mViewHeight - mUpLineYStart);
			mUpLineYStart = 0;
			mainLineHeight = (int)(mViewHeight);

            mDownLongLineYStart = mUpLineYStart + mainLineHeight - DEFAULT_LONG_LINE_HEIGHT;
    		mDownShortLineYStart = mUpLineYStart + mainLineHeight - DEFAULT_SHORT_LINE_HEIGHT;
    		mainLineY = mUpLineYStart + mainLineHeight/2; 
    	}
     }

    private void drawMainLine(Canvas canvas) {
        mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_white));
        mPaint.setStrokeWidth(mViewHeight);
		canvas.drawLine(0f - mViewWidth/2, mViewHeight / 2, mTotalWidth + mViewWidth/2, mViewHeight / 2, mPaint);
    	mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_gray_bababa));
		mPaint.setStrokeWidth(mainLineHeight);
		canvas.drawLine(0, mainLineY, mTotalWidth, mainLineY, mPaint);
	}

    /**
     * Pixels per second are the strip width over 86,400, and integer division cuts times to whole
     * seconds. Example at zoom 1: a span of 3,600,000–7,200,000 ms runs from x 120 to x 240.
     */
    private void drawSeekTime(Canvas canvas) {
        // Reset on each draw, so an empty list leaves no cap for repairUpMillisecond.
        mLastSeekSeconds = 0;
        if(mSeekTimeList == null || mSeekTimeList.size() < 2)
        	return;
		float eveWidth = mTotalWidth / SECONDS_24;
		float startX = 0;
		float stopX = 0;
		for (int i = 0; i < mSeekTimeList.size(); i+=2) {
			startX = mSeekTimeList.get(i)/1000 * eveWidth;
			stopX = mSeekTimeList.get(i + 1)/1000 * eveWidth;
			mLastSeekSeconds = mSeekTimeList.get(i + 1);
			// Stops once a span reaches the strip's right end.
			if (drawTime(canvas, startX, stopX, ContextCompat.getColor(mContext,R.color.yellowFF860D), Alpha_50)) {
				break;
			}
    	}
    }

    /**
     * Like drawSeekTime, but each instant becomes a 20-second band; the loop stops once a band
     * passes the strip end.
     */
    private void drawPosOverlayTime(Canvas canvas) {
		if(mPosOverlayTimeList == null || mPosOverlayTimeList.size() <= 0)
			return;
		float eveWidth = mTotalWidth / SECONDS_24;
		float startX = 0;
		float stopX = 0;
		for (int i = 0; i < mPosOverlayTimeList.size(); i++) {
			startX = (mPosOverlayTimeList.get(i)/1000-10) * eveWidth;
			stopX = (mPosOverlayTimeList.get(i)/1000+10) * eveWidth;
			if (drawTime(canvas, startX, stopX, ContextCompat.getColor(mContext,R.color.ulu20_secondary_f03a3a), Alpha_50)) {
				break;
			}
		}
	}

    private void drawAlarmTime(Canvas canvas) {
		if (mAlarmTime > 0) {
			float eveWidth = mTotalWidth / SECONDS_24;
			// The band runs from 5 seconds before the alarm to 10 seconds after it.
			float startX = (mAlarmTime/1000-5) * eveWidth;
			float stopX = (mAlarmTime/1000+10) * eveWidth;
			drawTime(canvas, startX, stopX, ContextCompat.getColor(mContext,R.color.ulu20_secondary_f03a3a), Alpha_50);
		}
	}

	/**
	 * Draws a band as a line as thick as the band height, centered on the middle line and clipped
	 * at mTotalWidth. Returns true when the band starts at or past the end or had to be clipped,
	 * which tells the callers to stop, and false when the band was drawn whole.
	 */
	private boolean drawTime(Canvas canvas, float startX, float stopX, int color, int alpha) {
		mPaint.setColor(color);
		mPaint.setAlpha(alpha);
		mPaint.setStrokeWidth(mainLineHeight);
		if (startX < mTotalWidth) {
			if (stopX <= mTotalWidth) {
				canvas.drawLine(startX, mainLineY, stopX, mainLineY, mPaint);
			} else  {
				canvas.drawLine(startX, mainLineY, mTotalWidth, mainLineY, mPaint);
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
    
    private void drawTimeAndLine(Canvas canvas){
    	mPaint.setStrokeWidth(1);
    	int value = 0;
    	for (int i = 0; i <= DEFAULT_SHORT_LINE_COUNT; i++) {
    		value = i / DEFAULT_SHORT_MINUTE;
    		if (i % DEFAULT_SHORT_MINUTE == 0) {				
				mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_gray_bababa));
				String time = value < 10 ?  "0"+value : "" + value;
				time += ":00";
				float drawX = i*mSignleWidth - mPaint.measureText(time)/2;
				canvas.drawText(time, drawX, fontTotalHeight, mPaint);
			}    
    		mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_white));
    		if (i % DEFAULT_SHORT_MINUTE == 0) {
				mPaint.setStrokeWidth(3);
  				canvas.drawLine(i*mSignleWidth, mUpLineYStart, 
  						i*mSignleWidth, mUpLineYStart+DEFAULT_LONG_LINE_HEIGHT, mPaint);
				canvas.drawLine(i*mSignleWidth, mDownLongLineYStart, 
						i*mSignleWidth, mDownLongLineYStart+DEFAULT_LONG_LINE_HEIGHT, mPaint);
    			
			}else {
				mPaint.setStrokeWidth(2);
  				canvas.drawLine(i*mSignleWidth, mUpLineYStart, 
  						i*mSignleWidth, mUpLineYStart+DEFAULT_SHORT_LINE_HEIGHT, mPaint);
  				canvas.drawLine(i*mSignleWidth, mDownShortLineYStart, 
  						i*mSignleWidth, mDownShortLineYStart+DEFAULT_SHORT_LINE_HEIGHT, mPaint);
			}
    	}
    }

	/**
	 * At zoom 1 there are 145 steps (0 to 144 inclusive) of 10 minutes each, labelled every 6
	 * steps: i = 60 gives "10:00", and the last label is "24:00". At zoom 2 there are 1441
	 * one-minute steps, labelled every 10 steps: i = 70 gives "01:10".
	 */
	private void drawTimeAndLineV2(Canvas canvas) {
		mPaint.setStrokeWidth(1);
		int minute = 0;
		int indexCount;
		if(mDisMultiple == 1) {
			indexCount = DEFAULT_SHORT_LINE_COUNT;
		} else {
			indexCount = DEFAULT_SHORT_LINE_COUNT_V2;
		}
		// The color is set once here; the helper methods change only alpha and stroke width.
		mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_white));
		for (int i = 0; i <= indexCount; i++) {
			switch (mDisMultiple) {
				case 1:
					if (i % (DEFAULT_LONG_MINUTE / 10) == 0) {
						minute = i / 6;
						String time = minute< 10 ? "0" + minute : "" + minute;
						time += ":00";
						drawAllLineName(canvas, i, time);
					}
					drawAllLine(canvas, i, 6);
					break;
				case 2:
					if (i % (DEFAULT_SHORT_MINUTE) == 0) {
						String time = "";
						int hour = i/60;
						minute = i % 60;
						time += hour< 10 ? "0" + hour : "" + hour;
						time += ":";
						time += minute == 0 ? "00" : minute;
						drawAllLineName(canvas, i, time);
					}
					drawAllLine(canvas, i, DEFAULT_SHORT_MINUTE);
					break;
			}
		}
	}

	/**
	 * Centers the label on its tick, at full opacity, with the baseline dropped a quarter of the
	 * text height below the middle line.
	 */
	private void drawAllLineName(Canvas canvas, int num, String time) {
		mPaint.setAlpha(Alpha_100);
		float drawX = num*mSignleWidth - mPaint.measureText(time)/2;
		canvas.drawText(time, drawX, mainLineY + fontTotalHeight / 4, mPaint);
	}

	/**
	 * Ticks at half opacity from both edges: a 20 px tick every space steps, and 10 px ticks
	 * otherwise.
	 */
	private void drawAllLine(Canvas canvas, int num, int space) {
		mPaint.setAlpha(Alpha_50);
		if (num % space == 0) {
			mPaint.setStrokeWidth(2);
			canvas.drawLine(num*mSignleWidth, mUpLineYStart,
					num*mSignleWidth, mUpLineYStart+DEFAULT_LONG_LINE_HEIGHT, mPaint);
			canvas.drawLine(num*mSignleWidth, mDownLongLineYStart,
					num*mSignleWidth, mDownLongLineYStart+DEFAULT_LONG_LINE_HEIGHT, mPaint);

		}else {
			mPaint.setStrokeWidth(1);
			canvas.drawLine(num*mSignleWidth, mUpLineYStart,
					num*mSignleWidth, mUpLineYStart+DEFAULT_SHORT_LINE_HEIGHT, mPaint);
			canvas.drawLine(num*mSignleWidth, mDownShortLineYStart,
					num*mSignleWidth, mDownShortLineYStart+DEFAULT_SHORT_LINE_HEIGHT, mPaint);
		}
	}

	/**
	 * Decodes the marker bitmap and scales it to the band height on each draw. It is placed at
	 * scrollX plus half the view width, the content x under the view's center, so it marks
	 * mUpMilliseconds.
	 */
	private void drawSelectLine(Canvas canvas) {
		Bitmap bit = BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(), R.drawable.player_v3_seekbar_line);
		canvas.drawBitmap(BUtils.zoomBitmap(bit, bit.getWidth(), mainLineHeight), this.getScrollX() + mViewWidth/2
				- bit.getWidth()/2, mUpLineYStart, mPaint);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.transparent_70));
        // Geometry is recomputed before drawing so that size and zoom changes take effect.
        initDefaultV2();
        getControlHeight();
        // Bands are drawn first so that ticks and labels appear over them; the center marker comes
        // last.
        drawSeekTime(canvas);
		drawPosOverlayTime(canvas);
        drawAlarmTime(canvas);
		drawTimeAndLineV2(canvas);
        drawSelectLine(canvas);
        // Keeps the stored time centered for the strip length just computed.
        scrollTo((int)millisecond2Scroll(mUpMilliseconds), getScrollY());
    }
    
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
     	
        @Override
        public boolean onDoubleTap(MotionEvent e) {
         	// Cycles 1 → 2 → 1; re-scrolling from mUpMilliseconds keeps the same time at the
         	// center under the new scale.
         	mDisMultiple++;
			if(mDisMultiple > 2) {
				mDisMultiple = 1;
			}
         	initDefaultV2();

			scrollTo((int)millisecond2Scroll(mUpMilliseconds), getScrollY());
           return true;
        }

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			L.d(TAG, "onScroll()->"+distanceX+", "+millisecond2Scroll(mUpMilliseconds));
			// Marks a drag so that ACTION_UP reports a result.
			isScroll = true;
			// distanceX is positive when the finger moves left, so the offset grows and the time
			// advances; at zoom 1, 10 px to the left adds 300,000 ms.
			mUpMilliseconds = scroll2Millisecond(millisecond2Scroll(mUpMilliseconds) + distanceX);
			repairUpMillisecond();
            if(mTimeTag != null) {
                mTimeTag.setVisibility(VISIBLE);
                mTimeTag.setText(DateUtils.createTime(mUpMilliseconds));
            }
			scrollTo((int)millisecond2Scroll(mUpMilliseconds), getScrollY());

            return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only logs the direction of flings longer than 100 px; it leaves the time unchanged
            // and ends with the tag hidden.
            if(mTimeTag != null) {
                mTimeTag.setVisibility(VISIBLE);
            }
			if (Math.abs(e1.getX() - e2.getX()) > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				if (e1.getX() > e2.getX()) {
					L.d(TAG, "onFling()->Left,"+(e1.getX() - e2.getX())+", "+Math.abs(velocityX));
				} else {
					L.d(TAG, "onFling()->Right,"+(e2.getX() - e1.getX())+", "+Math.abs(velocityX));
				}
			}
            if(mTimeTag != null) {
                mTimeTag.setVisibility(GONE);
            }
            return false;
		}
		 
     };

    private boolean mTouchable = true;
    private boolean isScroll = false;
	private int FLING_MIN_DISTANCE = 100;
	private int FLING_MIN_VELOCITY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if(mTouchable) {
            // The switch runs before the detector sees the event. So a move reports the time set
            // by the previous move, and the move that starts a drag sends no execute, since
            // isScroll is only set inside onScroll.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (mTouchToMoveListener != null) {
                        mTouchToMoveListener.onTouchToPrepare(mUpMilliseconds);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Releases without a drag, such as taps, report nothing.
                    if(isScroll) {
                        isScroll = false;
						if(mTimeTag != null) {
							mTimeTag.setVisibility(GONE);
						}
                        if (mTouchToMoveListener != null) {
                            mTouchToMoveListener.onTouchToResult(mUpMilliseconds);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mTouchToMoveListener != null && isScroll) {
                        mTouchToMoveListener.onTouchToExecute(mUpMilliseconds);
                    }
                    break;
            }
            mGestureDetector.onTouchEvent(event);
        }
		// Returning true keeps the rest of the gesture coming to this view, even while touch is
		// disabled.
		return true;
	}

    public void setTouchable(boolean mTouchable) {
        this.mTouchable = mTouchable;
    }
}
