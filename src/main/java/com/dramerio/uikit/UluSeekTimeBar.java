/*
 * Draws a horizontally scrolling 24-hour timeline and lets the user drag it to pick a time of day
 * in milliseconds. The selected time is kept in mUpMilliseconds, and the view's X scroll is
 * derived from it so that this time sits under the centre of the view. Each onDraw recomputes the
 * scale, measures heights once, then paints recorded segments, point markers, an alarm marker,
 * tick labels and a centre line, in that order. A GestureDetector turns drags into new times,
 * double taps switch between a 10-minute and a 1-minute scale, and touch-down, drag and release
 * are reported to an OnTouchToMoveListener.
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

/**
 * Content coordinates run from x = 0 at 00:00 to x = mTotalWidth at 24:00; scrolling moves the
 * window across them.
 */
public class UluSeekTimeBar extends View {

    // 0代表完全透明,255代表完全不透明
    private static final int Alpha_100 = 255;

    private static final int Alpha_50 = 127;

    private static final int Alpha_0 = 0;

    /**
     * Optional label that shows the dragged time while a scroll is in progress and is hidden on
     * release.
     */
    private TextView mTimeTag;

    /**
     * Zero means the heights are not measured yet; getControlHeight fills it once and then skips
     * its work.
     */
    private int fontTotalHeight;

    private static final int FONT_SIZE = 20;

    private static final int DEFAULT_LONG_LINE_COUNT = 24;

    private static final int DEFAULT_SHORT_LINE_COUNT = 144;

    private static final int DEFAULT_SHORT_LINE_COUNT_V2 = 1440;

    private static final int DEFAULT_LONG_LINE_HEIGHT = 20;

    private static final int DEFAULT_SHORT_LINE_HEIGHT = 10;

    private static final int DEFAULT_LINE_SPACE = 20;

    // 默认的长线为整点 60分和 短线10分钟
    private static final int DEFAULT_LONG_MINUTE = 60;

    private static final int DEFAULT_SHORT_MINUTE = 10;

    // 1天86400s 86400000ms
    private static final long SECONDS_24 = 24 * 60 * 60;

    /**
     * Upper bound for every selected time: one day in milliseconds.
     */
    public static final long MILLISECONDS_24 = SECONDS_24 * 1000;

    /**
     * Pixel width of the whole day at the current scale, set by initDefaultV2.
     */
    private float mTotalWidth;

    private float mSignleWidth;

    private int mUpLineYStart;

    private int mDownLongLineYStart;

    private int mDownShortLineYStart;

    private int mainLineY;

    // 控件的View宽和高
    private float mViewWidth;

    private float mViewHeight;

    /**
     * Currently selected time of day in milliseconds, clamped to [0, MILLISECONDS_24].
     */
    private long mUpMilliseconds;

    private OnTouchToMoveListener mTouchToMoveListener;

    private Paint mPaint;

    private Context mContext;

    // 移动最小单位
    private float mMoveMinUnit;

    /**
     * Flat list of pairs: even indexes hold segment starts and odd indexes hold segment ends, in
     * milliseconds of the day; drawSeekTime reads i + 1 for each even i, so the size must be even.
     */
    private ArrayList<Long> mSeekTimeList = new ArrayList<>();

    // 设置Pos时间覆盖层
    private ArrayList<Long> mPosOverlayTimeList = new ArrayList<>();

    /**
     * Values of zero or below, including the initial -1, draw no alarm marker.
     */
    private long mAlarmTime = -1;

    private static String TAG = "__UluSeekTimeBar";

    private long mSelectDate;

    /**
     * Zoom level: 1 gives 144 cells of 10 minutes, 2 gives 1440 cells of 1 minute; double tap
     * cycles between them.
     */
    private int mDisMultiple = 1;

    /**
     * Height of the coloured bands and of the centre bitmap; set to the full view height on first
     * draw.
     */
    private int mainLineHeight = 300;

    /**
     * Latest segment end seen by the last drawSeekTime, in the list's millisecond units; zero
     * means no segments, which turns off the drag limit in repairUpMillisecond.
     */
    public long mLastSeekSeconds = 0;

    public UluSeekTimeBar(Context context) {
        this(context, null);
    }

    /**
     * When false, onTouchEvent ignores input but still consumes it.
     */
    private boolean mTouchable = true;

    public UluSeekTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
        mGestureDetector = new GestureDetector(mContext, onGestureListener);
        // Starts at the current time of day; before layout both widths are zero, so the scroll is
        // 0 until onDraw scrolls again with real sizes.
        mUpMilliseconds = DateUtils.UTC2Hms(Calendar.getInstance().getTimeInMillis());
        moveTimeToPoint(mUpMilliseconds);
    }

    /**
     * A null argument is ignored, so once a tag is set it cannot be removed this way.
     */
    public void setTimeTag(TextView mTimeTag) {
        if (null != mTimeTag) {
            this.mTimeTag = mTimeTag;
        }
    }

    public void setOnTouchToMoveListener(OnTouchToMoveListener listener) {
        this.mTouchToMoveListener = listener;
    }

    public void setSelectedDate(long utcTime) {
        this.mSelectDate = utcTime;
    }

    public void clearPlayTime() {
        mSeekTimeList.clear();
    }

    /**
     * Returns the internal list itself, so changes by the caller show on the next draw.
     */
    public ArrayList<Long> getPlayTime(){
        return mSeekTimeList;
    }

    /**
     * Keeps the caller's list object, so clearPlayTime and addPlayTime also change that list.
     */
    public void setPlayTime(ArrayList<Long> videoTimes) {
        mSeekTimeList = videoTimes;
    }

    /**
     * Appends pairs, then moves the pair with the latest end to the tail; on ties the first such
     * pair wins because the comparison is strict.
     */
    public void addPlayTime(ArrayList<Long> videoTimes) {
        mSeekTimeList.addAll(videoTimes);

        if (null != mSeekTimeList && mSeekTimeList.size() > 2) {
            long maxStopTime = -1;
            long maxStartTime = 1;
            int position = -1;

            // 找出结束时间最晚的时间段，并把它移到列表末尾
            for (int i = 1; i <= mSeekTimeList.size() - 1; i = i + 2) {
                if (maxStopTime < mSeekTimeList.get(i)) {
                    maxStartTime = mSeekTimeList.get(i - 1);
                    maxStopTime = mSeekTimeList.get(i);
                    position = i;
                }
            }

            // Removing index position - 1 twice drops start then end, since the end shifts down
            // after the first removal; e.g. [0,100, 500,900, 200,300] gives position 3 and becomes
            // [0,100, 200,300, 500,900].
            mSeekTimeList.remove(position - 1);
            mSeekTimeList.remove(position - 1);

            mSeekTimeList.add(maxStartTime);
            mSeekTimeList.add(maxStopTime);
        }
    }

    public void addAlarmTime(long alarmTime) {
        mAlarmTime = alarmTime;
    }

    public void addPosOverlayTime(ArrayList<Long> posOverlayTime) {
        mPosOverlayTimeList.clear();
        mPosOverlayTimeList.addAll(posOverlayTime);
    }

    /**
     * Out-of-range times are clamped rather than rejected; invalidate is needed so the centre line
     * and bands repaint.
     */
    public void moveTimeToPoint(long time) {
        if (time < 0) {
            time = 0;
        } else if (time > MILLISECONDS_24) {
            time = MILLISECONDS_24;
        }
        mUpMilliseconds = time;
        // X轴方向需要移动距离
        scrollTo((int) millisecond2Scroll(time), getScrollY());
        invalidate();
    }

    /**
     * Maps a time to the scroll that centres it: at zoom 1 (mTotalWidth 2880) with a 400 px view,
     * 12:00 gives 1440 - 200 = 1240.
     */
    private float millisecond2Scroll(long time) {
        return (mTotalWidth * time) / MILLISECONDS_24 - mViewWidth / 2;
    }

    /**
     * Inverse of millisecond2Scroll; a scroll of 1240 with the same sizes gives back 43200000 ms.
     */
    private long scroll2Millisecond(float scroll) {
        return (long) ((scroll + mViewWidth / 2) * MILLISECONDS_24 / mTotalWidth);

    }

    /**
     * Clamps the dragged time to one day and, when segments exist, may also cap it at the latest
     * recorded end.
     */
    private void repairUpMillisecond() {
        if (mUpMilliseconds < 0) {
            mUpMilliseconds = 0;
        } else if (mUpMilliseconds > MILLISECONDS_24) {
            mUpMilliseconds = MILLISECONDS_24;
        }
        if (mLastSeekSeconds != 0) {
            Calendar calendar = Calendar.getInstance();
            DateUtils.UTC2Hms(calendar);
            // The cap applies only when DateUtils.equalSameDay matches the selected date against
            // the current calendar time and the drag has gone past mLastSeekSeconds.
            if (mLastSeekSeconds < mUpMilliseconds && DateUtils.equalSameDay(mSelectDate, calendar.getTimeInMillis())) {
                mUpMilliseconds = mLastSeekSeconds;
            }
        }
    }

    private boolean isScroll = false;

    /**
     * Horizontal distance in pixels a fling must cover before its direction is logged.
     */
    private int FLING_MIN_DISTANCE = 100;

    /**
     * Zero means any nonzero horizontal velocity passes the check.
     */
    private int FLING_MIN_VELOCITY = 0;

    private GestureDetector mGestureDetector;

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Cycles 1 → 2 → 1, then rebuilds the widths and scrolls so the same time stays
            // centred at the new scale.
            mDisMultiple++;
            if (mDisMultiple > 2) {
                mDisMultiple = 1;
            }
            initDefaultV2();
            scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
            return true;
        }


        /**
         * @param e1 The first down motion event that started the scrolling.
         * @param e2 The move motion event that triggered the current onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
         * @param distanceY The distance along the Y axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
         * @return
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            L.d(TAG, "onScroll()->" + distanceX + ", " + millisecond2Scroll(mUpMilliseconds));
            isScroll = true;
            // distanceX is positive when the finger moves left, so the time moves forward; at zoom
            // 1 a 30 px drag adds 30 × 86400000 / 2880 = 900000 ms, i.e. 15 minutes.
            mUpMilliseconds = scroll2Millisecond(millisecond2Scroll(mUpMilliseconds) + distanceX);//millisecond2Scroll(mUpMilliseconds)+distanceX输出后时为负值
            repairUpMillisecond();
            if (null != mTimeTag) {
                mTimeTag.setVisibility(VISIBLE);
                mTimeTag.setText(DateUtils.createTime(mUpMilliseconds));
            }

            // Scrolls from the clamped value, so the view never passes the day bounds or the cap.
            scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
            return true;
        }


        /** 自动滚动 Fling
         * @param e1 The first down motion event that started the fling. 起点
         * @param e2 The move motion event that triggered the current onFling. 终点
         * @param velocityX The velocity of this fling measured in pixels per second along the x axis. 方向
         * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
         * @return
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (null != mTimeTag) {
                mTimeTag.setVisibility(VISIBLE);
            }
            // Flings only log their direction here; nothing changes mUpMilliseconds.
            if (Math.abs(e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                if (e1.getX() > e2.getX()) {//正数 从右向左
                    L.d(TAG, "onFling()->Left," + (e1.getX() - e2.getX()) + ", " + Math.abs(velocityX));
                } else//负数 从左向右
                    L.d(TAG, "onFling()->Right," + (e2.getX() - e1.getX()) + ", " + Math.abs(velocityX));
            }
            if (null != mTimeTag) {
                mTimeTag.setVisibility(GONE);
            }
            // Returning false leaves the fling unconsumed; the tag shown above is hidden again at
            // once.
            return false;
        }
    };

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(mContext,R.color.c4player_hometab_store_list_textcolor));
        // getControlHeight later sets the text size to FONT_SIZE on the first draw.
        mPaint.setTextSize(getResources().getDimension(R.dimen.c4player_textsize_dp_12));
    }

    // 获取虚拟宽高
    private void initDefault() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
        mSignleWidth = mViewWidth / DEFAULT_LONG_LINE_COUNT * mDisMultiple;
        mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT;

        mMoveMinUnit = mSignleWidth * 2;
    }

    private void initDefaultV2() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
        mSignleWidth = mViewWidth / DEFAULT_LONG_LINE_COUNT;
        // The fixed 20 px cell replaces the width-based value, so the timeline length does not
        // depend on the view width: 2880 px at zoom 1 and 28800 px at zoom 2.
        mSignleWidth = 20;
        if (mDisMultiple == 1) {
            // 每格10分钟
            mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT;
        } else {
            // 每格1分钟
            mTotalWidth = mSignleWidth * DEFAULT_SHORT_LINE_COUNT_V2;
        }
        mMoveMinUnit = mSignleWidth * 2;
    }

    // 控制相关高度
    private void getControlHeight() {
        // Runs only once, so a later change in view height does not update these positions.
        if (fontTotalHeight == 0) {
            mPaint.setTextSize(FONT_SIZE);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            fontTotalHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            // Height used for text placement: space from the top of the font to its descent plus
            // two pixels of padding.
            fontTotalHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2);

            mUpLineYStart = fontTotalHeight + 15;
            mainLineHeight = (int) (mViewHeight - mUpLineYStart);
            mUpLineYStart = 0;
            // The values that stand are a top at 0 and a band as tall as the whole view.
            mainLineHeight = (int) (mViewHeight);

            // Long and short lower ticks end at the bottom edge, so they start their own height
            // above it.
            mDownLongLineYStart = mUpLineYStart + mainLineHeight - DEFAULT_LONG_LINE_HEIGHT;
            mDownShortLineYStart = mUpLineYStart + mainLineHeight - DEFAULT_SHORT_LINE_HEIGHT;

            // Vertical centre of the band; every thick stroke and every label is placed relative
            // to it.
            mainLineY = mUpLineYStart + (mainLineHeight / 2);
        }
    }

    // 画主线条
    private void drawMainLine(Canvas canvas) {
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.c4player_white));
        mPaint.setStrokeWidth(mViewHeight);
        canvas.drawLine(0 - mViewWidth / 2, mViewHeight / 2, mTotalWidth + mViewWidth / 2, mViewHeight / 2, mPaint);

        mPaint.setColor(ContextCompat.getColor(mContext, R.color.c4player_gray_bababa));
        mPaint.setStrokeWidth(mainLineHeight);
        canvas.drawLine(0, mainLineY, mTotalWidth, mainLineY, mPaint);
    }

    // 画实际播放时间段
    private void drawSeekTime(Canvas canvas) {
        // Reset on every draw so the value reflects only the current list.
        mLastSeekSeconds = 0;
        if (mSeekTimeList == null || mSeekTimeList.size() < 2) {
            return;
        }

        float drawStartSeconds;
        float drawEndSeconds;
        // Pixels per second: 2880 / 86400 = 1/30 at zoom 1, so 01:00 (3600 s) lands at x = 120.
        float widthOfPerSecond = mTotalWidth / SECONDS_24;
        for (int i = 0; i < mSeekTimeList.size(); i = i + 2) {
            // Division by 1000 is on a long, so sub-second parts are dropped before scaling.
            drawStartSeconds = mSeekTimeList.get(i) / 1000 * widthOfPerSecond;

            drawEndSeconds = mSeekTimeList.get(i + 1) / 1000 * widthOfPerSecond;
            mLastSeekSeconds = (mSeekTimeList.get(i + 1) > mLastSeekSeconds) ? mSeekTimeList.get(i + 1) : mLastSeekSeconds;

            // Drawing stops at the first segment that reaches the end of the day, which relies on
            // the pairs being ordered by time.
            if (drawTime(canvas, drawStartSeconds, drawEndSeconds, ContextCompat.getColor(mContext, R.color.yellowFF860D), Alpha_50)) {
                return;
            }
        }
    }

    /**
     * 画POS录像
     * @param canvas
     */
    private void drawPosOverlayTime(Canvas canvas) {
        if (mPosOverlayTimeList == null || mPosOverlayTimeList.size() <= 0) {
            return;
        }

        float drawStartSeconds;
        float drawEndSeconds;
        float widthOfPerSecond = mTotalWidth / SECONDS_24;

        for (int i = 0; i < mPosOverlayTimeList.size(); i++) {
            // Each point is drawn as a 20-second band, from 10 s before to 10 s after it.
            drawStartSeconds = (mPosOverlayTimeList.get(i) / 1000 - 10) * widthOfPerSecond;
            drawEndSeconds = (mPosOverlayTimeList.get(i) / 1000 + 10) * widthOfPerSecond;
            if (drawTime(canvas, drawStartSeconds, drawEndSeconds, ContextCompat.getColor(mContext, R.color.ulu20_secondary_f03a3a), Alpha_50)) {
                return;
            }
        }
    }


    private void drawAlarmTime(Canvas canvas) {
        if (mAlarmTime <= 0) {
            return;
        }
        float drawStartSeconds;
        float drawEndSeconds;
        float widthOfPerSecond = mTotalWidth / SECONDS_24;
        float start;
        float end;
        // The alarm band runs from 5 s before to 10 s after the alarm time.
        drawStartSeconds = (mAlarmTime / 1000 - 5) * widthOfPerSecond;
        drawEndSeconds = (mAlarmTime / 1000 + 10) * widthOfPerSecond;

        start = drawStartSeconds;
        end = drawEndSeconds;

        drawTime(canvas, start, end, ContextCompat.getColor(mContext, R.color.ulu20_secondary_f03a3a), Alpha_50);
    }

    /**
     * Returns true when the band reaches the day's right edge, telling callers to stop; a band
     * that runs past the edge is cut off at mTotalWidth.
     */
    private boolean drawTime(Canvas canvas, float drawStartSeconds, float drawEndSeconds, int color, int alpha) {
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);

        // A stroke as thick as the band, drawn along mainLineY, fills the band's full height.
        mPaint.setStrokeWidth(mainLineHeight);
        if (drawStartSeconds >= mTotalWidth) {
            return true;
        }
        if (drawEndSeconds > mTotalWidth) {
            canvas.drawLine(drawStartSeconds, mainLineY, mTotalWidth, mainLineY, mPaint);
            return true;
        } else {
            canvas.drawLine(drawStartSeconds, mainLineY, drawEndSeconds, mainLineY, mPaint);
        }
        return false;
    }

    // 画时间、线条
    private void drawTimeAndLine(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        for (int i = 0; i <= DEFAULT_SHORT_LINE_COUNT; i++) {
            if (0 == i % 10) {
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.c4player_gray_bababa));
                String time = "";
                int value = i / 10;
                String value_str = (value < 10 ? "0" + value : "" + value);
                time = value_str + ":00";
                float textPosX = -mPaint.measureText(time) / 2 + i * mSignleWidth;
                canvas.drawText(time, textPosX, fontTotalHeight, mPaint);
            }
            mPaint.setColor(ContextCompat.getColor(mContext, R.color.c4player_white));
            if (0 == i % 10) {
                mPaint.setStrokeWidth(3f);
                canvas.drawLine(i * mSignleWidth, mUpLineYStart, i * mSignleWidth, mUpLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
                canvas.drawLine(i * mSignleWidth, mDownLongLineYStart, i * mSignleWidth, mDownLongLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
            } else {
                mPaint.setStrokeWidth(2f);
                canvas.drawLine(i * mSignleWidth, mUpLineYStart, i * mSignleWidth, mUpLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
                canvas.drawLine(i * mSignleWidth, mDownShortLineYStart, i * mSignleWidth, mDownShortLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
            }
        }
    }


    private void drawTimeAndLineV2(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        int countTotal;
        // The tick count follows the zoom: 144 ten-minute cells or 1440 one-minute cells, with one
        // extra tick for 24:00.
        if (mDisMultiple == 1) {
            countTotal = DEFAULT_SHORT_LINE_COUNT;
        } else {
            countTotal = DEFAULT_SHORT_LINE_COUNT_V2;
        }
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.c4player_white));

        for (int i = 0; i <= countTotal; i++) {
            switch (mDisMultiple) {
                case 1:
                    // 每6格标注一个整点
                    if (0 == i % 6) {
                        String time = "";
                        // At zoom 1 every 6th tick is an hour, e.g. i = 18 gives "03:00" and i =
                        // 144 gives "24:00".
                        int value = i / 6;
                        String value_str = (value < 10 ? "0" + value : "" + value);
                        time = value_str + ":00";
                        drawAllLineName(canvas, i, time);
                    }
                    drawAllLine(canvas, i, 6);
                    break;
                case 2:
                    // 总长度24个小时
                    if (0 == i % 10) {
                        String time = "";
                        // At zoom 2 each tick is a minute, labelled every 10: i = 130 gives
                        // "02:10"; minutes here are always multiples of 10, so no zero padding is
                        // needed.
                        int hour = i / 60;
                        int minute = i % 60;
                        String hour_str = (hour < 10 ? "0" + hour : "" + hour);
                        time = hour_str + ":" + (minute == 0 ? "00" : minute);

                        drawAllLineName(canvas, i, time);
                    }
                    drawAllLine(canvas, i, 10);
                    break;
            }
        }
    }

    private void drawAllLineName(Canvas canvas, int i, String time) {
        float textPosX = -mPaint.measureText(time) / 2 + i * mSignleWidth;
        // Labels are centred on the tick and sit slightly below the band's middle.
        canvas.drawText(time, textPosX, mainLineY + fontTotalHeight / 4, mPaint);
    }


    private void drawAllLine(Canvas canvas, int i, int multiple) {
        // Ticks on multiples of multiple are long and 2 px wide, the rest short and 1 px, each
        // drawn down from the top edge and up from the bottom edge.
        if (0 == i % multiple) {
            mPaint.setStrokeWidth(2);
            canvas.drawLine(i * mSignleWidth, mUpLineYStart, i * mSignleWidth, mUpLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
            canvas.drawLine(i * mSignleWidth, mDownLongLineYStart, i * mSignleWidth, mDownLongLineYStart + DEFAULT_LONG_LINE_HEIGHT, mPaint);
        } else {
            mPaint.setStrokeWidth(1);
            canvas.drawLine(i * mSignleWidth, mUpLineYStart, i * mSignleWidth, mUpLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
            canvas.drawLine(i * mSignleWidth, mDownShortLineYStart, i * mSignleWidth, mDownShortLineYStart + DEFAULT_SHORT_LINE_HEIGHT, mPaint);
        }
    }

    // 画选择线
    private void drawSelectLine(Canvas canvas) {
        // Decodes the marker bitmap on every draw and scales it to the band height.
        Bitmap bit = BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(), R.drawable.player_v3_seekbar_line);
        // Adding getScrollX to half the view width keeps the marker at the view's centre on
        // screen, where the selected time lies.
        canvas.drawBitmap(BUtils.zoomBitmap(bit, bit.getWidth(), mainLineHeight), getScrollX() + (mViewWidth / 2) - bit.getWidth() / 2, mUpLineYStart, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.player_v3_aaaaaa));

        // Scale and heights are rebuilt before painting because getWidth and getHeight are only
        // valid after layout.
        initDefaultV2();
        getControlHeight();
        drawSeekTime(canvas);
        drawPosOverlayTime(canvas);
        drawAlarmTime(canvas);
        drawTimeAndLineV2(canvas);
        drawSelectLine(canvas);
        // Re-centres the selected time after the scale may have changed.
        scrollTo((int) millisecond2Scroll(mUpMilliseconds), getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The listener switch runs before the gesture detector sees the event, so a MOVE reports
        // the time set by the previous onScroll.
        if (mTouchable) {

            // 点击发送移动命令
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (null != mTouchToMoveListener) {
                        mTouchToMoveListener.onTouchToPrepare(mUpMilliseconds);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if( null == mTouchToMoveListener ) {
                        break;
                    }
                    // Touch-downs and taps without a drag never reach onTouchToExecute because
                    // isScroll is only set in onScroll.
                    if( isScroll ) {
                        mTouchToMoveListener.onTouchToExecute(mUpMilliseconds);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The result callback fires only after a drag, and resetting isScroll here
                    // readies the next gesture.
                    if( isScroll ) {
                        isScroll = false;
                        if( null != mTimeTag ) {
                            mTimeTag.setVisibility(GONE);
                        }
                        if( null != mTouchToMoveListener ) {
                            mTouchToMoveListener.onTouchToResult(mUpMilliseconds);
                        }
                    }
                    break;
                default:
                    break;
            }
            mGestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the DOWN, MOVE and UP stream coming to this view, even
        // when touch is off.
        return true;
    }

    // 移动回调
    public interface OnTouchToMoveListener {

        // 触摸
        void onTouchToPrepare(long milliseconds);

        // 移动
        void onTouchToExecute(long milliseconds);

        // 移动结束
        void onTouchToResult(long milliseconds);
    }

    /**
     * Can be toggled at any time; a drag already in progress stops being tracked once this is
     * false.
     */
    public void setTouchable(boolean mTouchable) {
        this.mTouchable = mTouchable;
    }
}
