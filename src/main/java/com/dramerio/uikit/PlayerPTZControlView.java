/*
 * Draws and handles a round direction pad made of an outer ring, a 90-degree highlight wedge for
 * the pressed direction, four arrow bitmaps and a center bitmap picked by CenterType. onTouchEvent
 * sorts a press by its distance from the center into the center button, the outside, or one of
 * four quadrants, then sets the wedge angles, redraws and reports through OnPTZControlListener via
 * sendCallback; release or cancel clears the wedge and reports stop. setEnabled stores its flag in
 * mInvalid, which onDraw reads for colours and arrow images and onTouchEvent reads to gate
 * directional presses. Center and radii are computed in onDraw, so touches use the geometry of the
 * last draw.
 */
package com.dramerio.uikit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.play.R;

public class PlayerPTZControlView extends View {
    private Paint mPaint;

    /**
     * Half the view width, used both as the x and y of the center and as the outer radius; it is
     * set in onDraw, so it stays 0 until the first draw.
     */
    private int mCircleCenter;
    /**
     * Radius of the center button's hit area, 35dp converted to pixels, also set in onDraw.
     */
    private int mCircleInRadius;

    private int mColorYellow;
    private int mColorGray;
    private int mColorClickBg;
    private int mColorWhite;

    /**
     * True while enabled, which draws yellow paint and the normal arrows and lets quadrant presses
     * through; false draws grey paint and the _invalid arrows and ignores quadrant presses.
     */
    private boolean mInvalid = true;

    /**
     * Highlight wedge in Canvas degrees, measured clockwise from the positive x axis; a sweep of 0
     * between presses makes the wedge empty.
     */
    private float mStartAngle = -45;
    private float mSweepAngle = 0;

    public PlayerPTZControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PlayerPTZControlView(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mColorWhite = ContextCompat.getColor(mContext, R.color.white);
        mColorYellow = ContextCompat.getColor(mContext, R.color.yellowFF860D);
        mColorGray = ContextCompat.getColor(mContext, R.color.ulu20_cccccc);
        mColorClickBg = ContextCompat.getColor(mContext, R.color.yellowFF860D_transparent_10);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so the colours and arrow images follow the new state at once.
        mInvalid = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is read, so the pad is laid out in a width-by-width square from the
        // top-left corner; a 400px width gives a center and outer radius of 200.
        mCircleCenter = this.getWidth() / 2;
        mCircleInRadius = DPUtils.dp2px(mContext, 35.0F);
        L.d("fanlin", "圆心/半径：" + mCircleCenter + "， 小圆半径：" + mCircleInRadius);

        drawCircleBackgroundOut(canvas);
        drawArcBackground(canvas);
        drawArrowButton(canvas);
        drawCenterButton(canvas);
    }

    private void changePaintMainColor() {
        if (mInvalid) {
            mPaint.setColor(mColorYellow);
        } else {
            mPaint.setColor(mColorGray);
        }
    }

    /**
     * Draws the outer ring as a coloured disc of full radius, then a white disc one pixel smaller
     * on top, leaving a one-pixel coloured edge.
     */
    private void drawCircleBackgroundOut(Canvas canvas) {
        changePaintMainColor();

        int radius = this.getWidth() / 2;
        canvas.drawCircle(mCircleCenter, mCircleCenter, radius, mPaint);

        mPaint.setColor(mColorWhite);
        canvas.drawCircle(mCircleCenter, mCircleCenter, radius - 1, mPaint);
    }

    private void drawArcBackground(Canvas canvas) {
        mPaint.setColor(mColorClickBg);
        // The oval is the same square as the outer circle and useCenter is true, so the arc fills
        // a pie slice from the center rather than just a rim.
        canvas.drawArc(new RectF(0, 0, getWidth(), getWidth()), mStartAngle, mSweepAngle, true, mPaint);
    }

    private void drawCircleBackgroundIn(Canvas canvas) {
        changePaintMainColor();

        canvas.drawCircle(mCircleCenter, mCircleCenter, mCircleInRadius, mPaint);
    }

    /**
     * Each draw decodes the four arrow resources for the current state and places each one by its
     * index.
     */
    private void drawArrowButton(Canvas canvas) {
        changePaintMainColor();

        if (mInvalid) {
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_left), 0);
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_right), 1);
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_top), 2);
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_bottom), 3);
        } else {
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_left_invalid), 0);
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_right_invalid), 1);
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_top_invalid), 2);
            drawBitmap(canvas, BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_bottom_invalid), 3);
        }
    }

    /**
     * Centers the bitmap at its own size on a point halfway between a quarter-radius ring and the
     * edge. With a 400px width, mCircleCenter is 200 and mCircle_1 is 100, so left lands at
     * x=(200-100)/2=50, right at (600+100)/2=350, and top and bottom at y=50 and 350, with the
     * other coordinate staying 200.
     */
    private void drawBitmap(Canvas canvas, Bitmap image, int index) {
        int width = image.getWidth();
        int height = image.getHeight();
        int c_x = 0;
        int c_y = 0;
        // left 0, right 1, top 2, bottom 3
        int mCircle_1 = mCircleCenter / 2;
        switch (index) {
            case 0:
                c_x = (mCircleCenter - mCircle_1) / 2;
                c_y = mCircleCenter;
                break;
            case 1:
                c_x = (mCircleCenter * 3 + mCircle_1) / 2;
                c_y = mCircleCenter;
                break;
            case 2:
                c_x = mCircleCenter;
                c_y = (mCircleCenter - mCircle_1) / 2;
                break;
            case 3:
                c_x = mCircleCenter;
                c_y = (mCircleCenter * 3 + mCircle_1) / 2;
                break;
        }
        canvas.drawBitmap(image, new Rect(0, 0, width, height), new Rect(c_x - width / 2, c_y - height / 2, c_x + width / 2, c_y + height / 2), mPaint);
    }

    private void drawCenterNotice(Canvas canvas) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(mColorWhite);//设置颜色
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(28);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);//抗锯齿
        Rect rect = new Rect();
        textPaint.getTextBounds(mCenterNotice, 0, mCenterNotice.length(), rect);
        //计算文字高度
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        //计算文字baseline
        float textBaseY = mCircleCenter - fontHeight / 2 + (fontMetrics.top) + fontMetrics.bottom;

        StaticLayout staticLayout = new StaticLayout(mCenterNotice, textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        canvas.save();
        canvas.translate(mCircleCenter, textBaseY);
        staticLayout.draw(canvas);
        canvas.restore();//别忘了restore
    }

    private String mCenterNotice = "";

    @Deprecated
    public void updateCenterNotice(String notice) {
        mCenterNotice = notice;
        invalidate();
    }

    public enum CenterType {
        Empty,
        PresetShow,
        PresetSet
    }

    private CenterType mCurrentType = CenterType.Empty;

    /**
     * Picks the center bitmap from mCurrentType and draws it unscaled, centered on the pad.
     */
    private void drawCenterButton(Canvas canvas) {
        changePaintMainColor();

        Bitmap image = null;
        switch (mCurrentType) {
            case Empty:
                image = BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_center_empty);
                break;
            case PresetShow:
                image = BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_center_presetshow);
                break;
            case PresetSet:
                image = BitmapFactory.decodeResource(getResources(), R.drawable.player_v3_ptz_center_presetset);
                break;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        canvas.drawBitmap(image, new Rect(0, 0, width, height), new Rect(mCircleCenter - width / 2, mCircleCenter - height / 2, mCircleCenter + width / 2, mCircleCenter + height / 2), mPaint);
    }

    /**
     * Changes only the center image; touch handling for the center is the same for every type.
     */
    public void updateCenterButton(CenterType type) {
        mCurrentType = type;
        invalidate();
    }

    /**
     * Length of the offset from the pad center, compared against both radii.
     */
    private double distance(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }

    private Context mContext;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                // Offsets are taken from the center, with y growing downward as in view
                // coordinates.
                float _x = x - mCircleCenter;
                float _y = y - mCircleCenter;
                // The center button fires onCenter whether or not the pad is enabled, and it
                // leaves the wedge unchanged.
                if (distance(_x, _y) < mCircleInRadius) {
                    L.d("fanlin", "内圈内（最小圆之内）");
                    if (mListener != null) {
                        mListener.onCenter();
                    }
                } else if (distance(_x, _y) > mCircleCenter) {
                    // Presses beyond the outer radius do nothing; before the first draw
                    // mCircleCenter is 0, so nearly every press lands here.
                    L.d("fanlin", "圈外（最大圆之外）");
                } else {
                    L.d("fanlin", "点击区有效，判断是否可用：invalid = " + mInvalid);
                    if (mInvalid) {
                        //判断触摸点所在位置
                        if (_x > 0 && _x > Math.abs(_y)) {
                            // The larger of |_x| and |_y| picks the quadrant. With a center of
                            // 200, a press at (300, 220) gives _x=100 and _y=20, so right wins and
                            // the wedge spans -45 to 45 degrees around the positive x axis.
                            mStartAngle = -45;
                            mSweepAngle = 90;
                            sendCallback(TO_RIGHT);
                        } else if (_y > 0 && _y > Math.abs(_x)) {
                            // Because y grows downward, a positive _y is the bottom quadrant, and
                            // its wedge runs from 45 to 135 degrees.
                            mStartAngle = 45;
                            mSweepAngle = 90;
                            sendCallback(TO_BOTTOM);
                        } else if (_x < 0 && Math.abs(_x) > Math.abs(_y)) {
                            mStartAngle = 135;
                            mSweepAngle = 90;
                            sendCallback(TO_LEFT);
                        } else if (_y < 0 && Math.abs(_y) > Math.abs(_x)) {
                            mStartAngle = 225;
                            mSweepAngle = 90;
                            sendCallback(TO_TOP);
                        }
                        // On an exact diagonal, where |_x| equals |_y|, no branch matches and no
                        // callback is sent, but the redraw still runs.
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release only resets the wedge and reports stop while enabled, so a pad that is
                // disabled mid-press sends no onStop.
                if (mInvalid) {
                    mSweepAngle = 0;
                    invalidate();
                    sendCallback(CONTROL_STOP);
                }
                break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this view,
        // including the up or cancel that ends a move.
        return true;
    }

    /**
     * Action codes passed from onTouchEvent to sendCallback.
     */
    private final static int TO_LEFT = 0;
    private final static int TO_RIGHT = 1;
    private final static int TO_TOP = 2;
    private final static int TO_BOTTOM = 3;
    private final static int CONTROL_STOP = 6;

    /**
     * Maps an action code to its listener method; unknown codes and a missing listener are
     * ignored, so the wedge still shows even when no listener is set.
     */
    public void sendCallback(int action) {
        if (mListener != null) {
            switch (action) {
                case TO_LEFT:
                    mListener.onLeft();
                    break;
                case TO_RIGHT:
                    mListener.onRight();
                    break;
                case TO_TOP:
                    mListener.onTop();
                    break;
                case TO_BOTTOM:
                    mListener.onBottom();
                    break;
                case CONTROL_STOP:
                    mListener.onStop();
                    break;
            }
        }
    }

    /**
     * May stay null; every call site checks it first.
     */
    private OnPTZControlListener mListener;

    public interface OnPTZControlListener {
        void onCenter();

        void onLeft();

        void onRight();

        void onTop();

        void onBottom();

        void onStop();
    }

    public void setListener(OnPTZControlListener listener) {
        mListener = listener;
    }
}
