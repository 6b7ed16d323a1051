/*
 * Draws a round direction pad and turns touches on it into direction, stop and back callbacks.
 * onDraw derives three radii from the view width and paints, back to front, the outer disc, a
 * highlighted 90-degree sector, a white ring, the inner back button, its pressed overlay, the
 * label and four arrow icons. onTouchEvent reads the same radii to sort a press into back, outside
 * or one of four directions, then updates the sector and overlay fields, requests a redraw and
 * notifies the listener. The radii are only set while drawing, so touch handling depends on at
 * least one draw having happened.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;

public class CloudControlView extends View {

    /**
     * Colors by role: 0 outer disc when enabled, 1 pressed sector, 2 white ring and label, 3 inner
     * button, 4 pressed inner overlay, 5 outer disc when disabled.
     */
    private static final int[] COLOR_PAINT = {
            Color.parseColor("#40b2a9"),
            Color.parseColor("#7bcac4"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#999999"),
            Color.parseColor("#cccccc"),
            Color.parseColor("#aaaaaa"),
    };
    /**
     * Canvas degrees, measured clockwise from the positive x axis. A sweep of 0 draws nothing, so
     * no sector shows until a direction is pressed.
     */
    private float mStartAngle = -45;
    private float mSweepAngle = 0;
    private float mCircle_0 = 0;
    /**
     * Radius of the overlay on the inner button. It is the inner radius while pressed and 0 after
     * release, which hides it.
     */
    private float mCircle_0_click = 0;
    private float mCircle_1 = 0;
    private float mCircle_2 = 0;
    private String mText;
    private Paint mPaint = new Paint();
    private Paint.FontMetricsInt mFontMetricsInt;
    private Bitmap mBitmaps[];
    /**
     * Gates the enabled color and the direction and stop callbacks, but not the back button.
     */
    private boolean clickable = true;
    private CloudControlListener listener;

    public CloudControlView(Context context) {
        this(context, null);
    }

    public CloudControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.textsize_dp_10));
        mFontMetricsInt = mPaint.getFontMetricsInt();

        // drawBitmap uses each index as its orientation, so the order must stay left, right, up,
        // down.
        mBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_left),
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_right),
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_up),
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_control_arrow_down),
        };
        mText = context.getString(R.string.store_player_back);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Assumes a square view. For width 200 the center and outer radius are 100, the ring
        // radius 50 and the inner radius 25.
        mCircle_2 = getWidth() / 2;
        mCircle_1 = mCircle_2 / 2;
        mCircle_0 = mCircle_2 / 4;
        if (clickable) {
            mPaint.setColor(COLOR_PAINT[0]);
        } else {
            mPaint.setColor(COLOR_PAINT[5]);
        }
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_2, mPaint);

        mPaint.setColor(COLOR_PAINT[1]);
        // The arc fills the whole outer bounds and the white ring then covers its middle, so the
        // pressed sector shows only between radius 50 and 100.
        canvas.drawArc(new RectF(0, 0, mCircle_2 * 2, mCircle_2 * 2), mStartAngle, mSweepAngle, true, mPaint);

        mPaint.setColor(COLOR_PAINT[2]);
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_1, mPaint);

        mPaint.setColor(COLOR_PAINT[3]);
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_0, mPaint);

        mPaint.setColor(COLOR_PAINT[4]);
        canvas.drawCircle(mCircle_2, mCircle_2, mCircle_0_click, mPaint);

        mPaint.setColor(COLOR_PAINT[2]);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the text. Ascent -20 and descent 5 put the baseline 7 pixels below the
        // center.
        canvas.drawText(mText, mCircle_2, mCircle_2 - (mFontMetricsInt.ascent + mFontMetricsInt.descent) / 2, mPaint);

        drawBitmap(canvas, mBitmaps[0], 0);
        drawBitmap(canvas, mBitmaps[1], 1);
        drawBitmap(canvas, mBitmaps[2], 2);
        drawBitmap(canvas, mBitmaps[3], 3);
    }

    /**
     * Centers the bitmap midway across the band between the white ring and the outer edge. With
     * radii 100 and 50, left sits at x 25 and right at x 175, both at y 100; up and down mirror
     * this on y. Any other orientation leaves the center at 0,0.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, int orientation) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int c_x = 0;
        int c_y = 0;
        switch (orientation) {
            case 0:
                c_x = (int) ((mCircle_2 - mCircle_1) / 2);
                c_y = (int) mCircle_2;
                break;
            case 1:
                c_x = (int) ((3 * mCircle_2 + mCircle_1) / 2);
                c_y = (int) mCircle_2;
                break;
            case 2:
                c_x = (int) mCircle_2;
                c_y = (int) ((mCircle_2 - mCircle_1) / 2);
                break;
            case 3:
                c_x = (int) mCircle_2;
                c_y = (int) ((3 * mCircle_2 + mCircle_1) / 2);
                break;
            default:
                break;
        }
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(c_x - width / 2, c_y - height / 2, width / 2 + c_x, height / 2 + c_y), mPaint);
    }

    private double distance(float _x, float _y) {
        return Math.sqrt(_x * _x + _y * _y);
    }

    /**
     * Always returns true, so the view keeps getting the later up and cancel events of every
     * gesture whose down it sees.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                float _x = x - mCircle_2;
                float _y = y - mCircle_2;
                // The inner circle is the back button. It works even when not clickable and shows
                // the overlay until release.
                if (distance(_x, _y) < mCircle_0) {
                    mCircle_0_click = mCircle_0;
                    if (listener != null) {
                        listener.onBack();
                    }
                    invalidate();
                } else if (distance(_x, _y) > mCircle_2) {

                } else {
                    // The band between the inner and outer circles picks a direction from the
                    // larger offset. y grows downward, so a positive _y means bottom.
                    L.d("fanlin", "clickable = " + clickable);
                    if (clickable) {
                        // Each branch sets a 90-degree sector centered on its axis: right spans
                        // -45 to 45, bottom 45 to 135. Exact diagonals, where the two offsets are
                        // equal, match no branch, keep the old sector and send nothing.
                        if (_x > 0 && _x > Math.abs(_y)) {
                            mStartAngle = -45;
                            mSweepAngle = 90;
                            sendCallback(1);
                        } else if (_y > 0 && _y > Math.abs(_x)) {
                            mStartAngle = 45;
                            mSweepAngle = 90;
                            sendCallback(3);
                        } else if (_x < 0 && Math.abs(_x) > Math.abs(_y)) {
                            mStartAngle = 135;
                            mSweepAngle = 90;
                            sendCallback(0);
                        } else if (_y < 0 && Math.abs(_y) > Math.abs(_x)) {
                            mStartAngle = 225;
                            mSweepAngle = 90;
                            sendCallback(2);
                        }
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release always clears the back overlay. When clickable it also hides the sector
                // and reports stop, even after a back press.
                mCircle_0_click = 0;
                invalidate();
                if (clickable) {
                    mSweepAngle = 0;
                    sendCallback(6);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Codes 0 left, 1 right, 2 top, 3 bottom and 6 stop. Other codes or a null listener do
     * nothing.
     */
    public void sendCallback(int parameter) {
        if (listener != null) {
            switch (parameter) {
                case 0:
                    listener.onLeft();
                    break;
                case 1:
                    listener.onRight();
                    break;
                case 2:
                    listener.onTop();
                    break;
                case 3:
                    listener.onButtom();
                    break;
                case 6:
                    listener.onStop();
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(CloudControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public interface CloudControlListener {
        void onLeft();

        void onRight();

        void onTop();

        void onButtom();

        void onStop();

        void onBack();
    }
}
