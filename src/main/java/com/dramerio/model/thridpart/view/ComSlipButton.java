/*
 * Toggle switch drawn from three bitmaps, on and off backgrounds plus a thumb, taken from XML or
 * from library defaults. The view is its own touch listener: a press starts a drag, moves track
 * the finger's x, and release sets the state by which half the finger was lifted over, notifying
 * the listener only on a change. onDraw places the thumb from the drag x while sliding and from
 * the state otherwise. setChecked sets the state without notifying.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.model.thridpart.R;

public class ComSlipButton extends View implements View.OnTouchListener {
	public interface OnChangedListener {
		public void OnChanged(boolean isChecked);
	}

	private Bitmap bg_on; // 打开状态的背景图片
	private Bitmap bg_off; // 关闭状态的背景图片
	private Bitmap slip_btn; // 滑动块的图片
	/**
	 * onDraw uses Btn_On.left, which is 0, for the unchecked state and Btn_Off.left for the
	 * checked state.
	 */
	private Rect Btn_On; // 打开状态的滑块显示区域
	private Rect Btn_Off; // 关闭状态的滑块显示区域
	private boolean NowChoose = false; // 现在的选择状态
	private boolean OnSlip = false;// 是否正在滑动
	private float DownX, NowX; // 按下时的x，当前的x
	private OnChangedListener ChgLsn;// 定义改变状态的事件函数

	public ComSlipButton(Context context) {
		this(context, null);
	}

	public ComSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		obtainXml(context, attrs);
		resetAttribute();
		setOnTouchListener(this);
	}

	private void obtainXml(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.silpinfo);
		Drawable drawable_on = ta.getDrawable(R.styleable.silpinfo_bgon);
		Drawable drawable_off = ta.getDrawable(R.styleable.silpinfo_bgoff);
		Drawable drawable_silp = ta.getDrawable(R.styleable.silpinfo_slipbtn);
		// A drawable given in XML must be a BitmapDrawable for this cast; attributes left out fall
		// back to the library's drawables.
		bg_on = drawable_on == null ? createDrawable(R.drawable.bg_slip_button_on).getBitmap() : ((BitmapDrawable) drawable_on).getBitmap();
		bg_off = drawable_off == null ? createDrawable(R.drawable.bg_slip_button_off).getBitmap() : ((BitmapDrawable) drawable_off).getBitmap();
		slip_btn = drawable_silp == null ? createDrawable(R.drawable.bg_slip_button_btn).getBitmap() : ((BitmapDrawable) drawable_silp).getBitmap();
		ta.recycle();
	}

	private BitmapDrawable createDrawable(int resid) {
		Resources res = getResources();
		return (BitmapDrawable) res.getDrawable(resid);
	}

	/**
	 * 重置属性
	 */
	private void resetAttribute() {
		OnSlip = false;
		DownX = NowX = 0;
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// Right-aligns the thumb: an 80-wide background and a 40-wide thumb give left 40.
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0, bg_off.getWidth(), slip_btn.getHeight());
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;
		{// 不管现在处于什么状态，先绘制bg_on/bg_off底图
			// The background follows NowX only while sliding; otherwise the state branch below
			// paints the matching background over it.
			if (NowX < (bg_on.getWidth() / 2)) {
				canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的图片
			} else {
				canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的图片
			}
		}

		if (OnSlip) {// 是否是在滑动状态
			if (NowX >= bg_on.getWidth()) {// 是否划出指定范围,不能让滑块跑到外头,必须做这个判断
				// Past the right edge the thumb is centred on that edge, and the clamp below pulls
				// it back inside.
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;// 减去滑块1/2的长度
			} else {
				x = NowX - slip_btn.getWidth() / 2;// 减去滑块1/2的长度
			}
		} else {// 非滑动状态
			if (NowChoose) {// 根据当前的状态设置滑块的x值
				x = Btn_Off.left;
				canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的背景
			} else {
				x = Btn_On.left;
				canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的背景
			}
		}
		// Keeps the thumb inside the background: with 80 and 40 wide bitmaps x stays between 0 and
		// 40.
		if (x < 0) {// 对滑块x值得范围限制
			x = 0;
		} else if (x > bg_on.getWidth() - slip_btn.getWidth()) {
			x = bg_on.getWidth() - slip_btn.getWidth();
		}
		canvas.drawBitmap(slip_btn, x, 0, paint);// 画出滑块
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			// A press outside the background bitmap returns false without starting a drag or
			// redrawing.
			if (event.getX() > bg_on.getWidth() || event.getY() > bg_on.getHeight()) {// 划出边界限制，不处理
				return ret;
			}
			OnSlip = true;// 表示按下
			DownX = event.getX();
			NowX = DownX;
			break;
		case MotionEvent.ACTION_MOVE:// 滑动
			NowX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			OnSlip = false;
			break;
		case MotionEvent.ACTION_UP:// 松开
			OnSlip = false;// 表示非按下
			boolean LastChoose = NowChoose;// 保存上次选择
			// The state comes from where the finger is released, not how far it moved: on an
			// 80-wide background, x of 40 or more means checked.
			if (event.getX() >= bg_on.getWidth() / 2) {
				NowChoose = true;
			} else {
				NowChoose = false;
			}
			if (ChgLsn != null && LastChoose != NowChoose) {// 如果设置了监听器,就调用
				ChgLsn.OnChanged(NowChoose);
			}
			break;
		default:
			break;
		}
		invalidate();// 重画控件
		ret = true;// 表示屏蔽点击事件
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = measureHeight(heightMeasureSpec);
		int width = measureWidth(widthMeasureSpec);

		setMeasuredDimension(width, height);
	}

	private int measureWidth(int widthMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		// Natural size comes from bg_on, wrapped so intrinsic dimensions follow the resources'
		// density.
		int width = new BitmapDrawable(getResources(), bg_on).getIntrinsicWidth();

		// EXACTLY takes the parent's size; otherwise the bitmap size plus padding is used, capped
		// by the limit under AT_MOST.
		if (mode == MeasureSpec.EXACTLY) {
			width = size;
		} else {
			width = width + getPaddingLeft() + getPaddingRight();
			if (mode == MeasureSpec.AT_MOST) {
				width = Math.min(width, size);
			}
		}
		return width;
	}

	private int measureHeight(int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = MeasureSpec.getSize(heightMeasureSpec);
		int height = new BitmapDrawable(getResources(), bg_on).getIntrinsicHeight();

		if (mode == MeasureSpec.EXACTLY) {
			height = size;
		} else {
			height = height + getPaddingTop() + getPaddingBottom();
			if (mode == MeasureSpec.AT_MOST) {
				height = Math.min(height, size);
			}
		}
		return height;
	}

	/**
	 * 强制设置当前状态
	 */
	public void setChecked(boolean isCheeked) {
		// Clears any drag in progress and does not call the listener.
		NowChoose = isCheeked;
		resetAttribute();
		invalidate();
	}

	/**
	 * 获取现在的状态
	 */
	public boolean getChecked() {
		return NowChoose;
	}

	/**
	 * 设置监听器，当状态修改的时候
	 */
	public void setOnChangedListener(OnChangedListener l) {
		ChgLsn = l;
	}
}
