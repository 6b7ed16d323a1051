/*
 * Draws a ring progress indicator with up to two centred lines of text, using colours, text sizes
 * and stroke width from XML. setProgressData replaces the progress and both texts and invalidates;
 * onDraw recomputes the square, the ring and the text positions on every frame, sharing one Paint
 * whose style, colour and size it resets before each element.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DPUtils;

public class CircleProgressView2 extends View {
	private static final String TAG = "CircleProgressBar2";

	private Paint mPaint;
	/**
	 * Side length in dp used when the view has no size yet.
	 */
	private int default_circle_width = 70;
	private int mMaxProgress = 100;
	/**
	 * A share of mMaxProgress: 30 of 100 sweeps 108 degrees.
	 */
	private float mProgress = 30;
	/**
	 * These defaults are used directly as pixels, whereas values from XML are converted to pixels
	 * from their units by getDimension.
	 */
	private float mCircleLineStrokeWidth = 4;
	private int outprogressbarcolor = Color.parseColor("#ffeeeeee");
	private int inprotressbarcolor = Color.parseColor("#fff03a3a");
	private String progresstext1 = "text1";
	private String progresstext2 = "text2";
	private int progresstextcolor1 = Color.parseColor("#fff03a3a");
	private int progresstextcolor2 = Color.parseColor("#ff333333");
	private float progresstextsize1 = 24;
	private float progresstextsize2 = 12;

	public CircleProgressView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	public CircleProgressView2(Context context) {
		this(context, null);
	}

	/**
	 * 初始化一些东西
	 */
	private void initViews(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.circleprogressbar);
		outprogressbarcolor =
			ta.getColor(R.styleable.circleprogressbar_outprogressbarcolor, outprogressbarcolor);
		inprotressbarcolor =
			ta.getColor(R.styleable.circleprogressbar_inprogressbarcolor, inprotressbarcolor);
		progresstextcolor1 =
			ta.getColor(R.styleable.circleprogressbar_progressbartextcolor1, progresstextcolor1);
		progresstextcolor2 =
			ta.getColor(R.styleable.circleprogressbar_progressbartextcolor2, progresstextcolor2);
		progresstextsize1 =
			ta.getDimension(R.styleable.circleprogressbar_progressbartextsize1, progresstextsize1);
		progresstextsize2 =
			ta.getDimension(R.styleable.circleprogressbar_progressbartextsize2, progresstextsize2);
		mCircleLineStrokeWidth =
			ta.getDimension(R.styleable.circleprogressbar_progressbarstokesize, mCircleLineStrokeWidth);
		ta.recycle();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		// Both sides take the smaller dimension so the ring stays circular; it is drawn from the
		// top-left corner, so on a non-square view it sits against the left or top edge.
		width = height = width > height ? height : width; // 宽高大的变成小的

		if (width <= 0) {
			// A size of 0 occurs before layout, so the 70dp default is drawn instead.
			width = height = DPUtils.dp2px(getContext(), default_circle_width); // 默认宽高
		}

		float mDensity = getContext().getResources().getDisplayMetrics().density;

		float deltaSize = mCircleLineStrokeWidth;

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(deltaSize);

		// 从哪里开始画，指的是从什么位置开始画，角度
		float startAngle = -90f;

		RectF mRectF = new RectF();
		// The stroke is centred on the path, so the oval is inset by half the stroke: width 100
		// and stroke 4 give bounds 2 to 98, and the ring's outer edge touches 0 and 100.
		mRectF.left = deltaSize / 2;
		mRectF.top = deltaSize / 2;
		mRectF.right = width - deltaSize / 2;
		mRectF.bottom = height - deltaSize / 2;

		// paint
		mPaint.setColor(outprogressbarcolor);
		// Full background ring first, so the progress arc drawn next covers it.
		canvas.drawArc(mRectF, startAngle, 360f, false, mPaint);

		mPaint.setColor(inprotressbarcolor);
		// Starting at -90 degrees the arc grows clockwise from 12 o'clock.
		canvas.drawArc(mRectF, startAngle, 360f * (mProgress / mMaxProgress), false, mPaint);

		// 5dp gap between the centre line and each text line.
		int margin = DPUtils.dp2px(getContext(), 5);
		if (!TextUtils.isEmpty(progresstext1)) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(progresstextsize1);
			mPaint.setColor(progresstextcolor1);
			Rect rectTvTop = new Rect();
			mPaint.getTextBounds(progresstext1, 0, progresstext1.length(), rectTvTop);
			float tvTopHeight = rectTvTop.height();
			float textBaseY =
				tvTopHeight / 2
					+ (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
			// Integer division: a width of 101 gives x 50.
			float tv1X = width / 2;
			// The first text sits above the centre line and the second below it, each offset by
			// the margin so the two lines do not touch.
			float tv1Y = height / 2 - margin - (tvTopHeight - textBaseY);
			canvas.drawText(progresstext1, tv1X, tv1Y, mPaint);
		}
		if (!TextUtils.isEmpty(progresstext2)) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(progresstextsize2);
			mPaint.setColor(progresstextcolor2);
			Rect rectTvBottom = new Rect();
			mPaint.getTextBounds(progresstext2, 0, progresstext2.length(), rectTvBottom);
			float tvBottomHeight = rectTvBottom.height();
			float textBaseY =
				tvBottomHeight / 2
					+ (Math.abs(mPaint.ascent()) - mPaint.descent()) / 2;
			float tv2X = width / 2;
			float tv2Y = height / 2 + margin + textBaseY;
			canvas.drawText(progresstext2, tv2X, tv2Y, mPaint);
		}
	}

	/**
	 * Progress is not clamped to mMaxProgress; a null or empty text makes onDraw skip that line.
	 */
	public void setProgressData(float progress, String progresstext1, String progresstext2) {
		this.mProgress = progress;
		this.progresstext1 = progresstext1;
		this.progresstext2 = progresstext2;
		invalidate();
	}
}
