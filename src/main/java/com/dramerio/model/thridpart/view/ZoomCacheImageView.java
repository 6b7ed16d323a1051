/*
 * An image view that lets the user drag the picture with one finger and pinch-zoom it with two by
 * editing an image Matrix, for use inside a ViewPagerDisPatch. onTouch tracks a DRAG or ZOOM mode.
 * On each event it rebuilds matrix from the snapshot taken at gesture start plus the current
 * offset or scale, then applies it. During a one-finger move, pager scrolling is enabled only when
 * a picture at least as wide as the view has its right edge inside the view; zooming always
 * disables it. setViewpager must be called before any touch arrives.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.frame.lib.log.L;

public class ZoomCacheImageView extends CacheImageView implements View.OnTouchListener{
	/**
	 * Finger position at ACTION_DOWN; drag offsets are measured from here.
	 */
	private PointF startPoint = new PointF();
	/**
	 * Working matrix, applied through setImageMatrix after every touch event.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot of the image matrix at gesture start. Each move rebuilds from it, so offsets do not
	 * add up across events.
	 */
	private Matrix currentMaritx = new Matrix();
	private int mode = 0;// 用于标记模式
	private static final int DRAG = 1;// 拖动
	private static final int ZOOM = 2;// 放大
	/**
	 * Finger distance when the second finger lands; it is the divisor of the zoom scale.
	 */
	private float startDis=0;
	private PointF midPoint;// 中心点
	private ViewPagerDisPatch viewpager;  //因为此控件要放于viewpager中
	/**
	 * Values of the image matrix captured at construction; they are restored on ACTION_UP when the
	 * scale has dropped below 1.
	 */
	private float[] originalFloat=new float[9];
	
	private Matrix originalMaritx = new Matrix(); //初始图片的matrix
	
	
	private float[] matrixFloat=new float[9];
	
	public ZoomCacheImageView(Context context) {
		this(context, null);
	}
	
	public ZoomCacheImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ZoomCacheImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Captures the matrix as it is before any touch, so it becomes the reset target.
		originalMaritx.set(getImageMatrix());
		originalMaritx.getValues(originalFloat);
		logMaritx("originalFloat", originalFloat);
		// The view listens to itself, so onTouch sees each event before onTouchEvent does.
		this.setOnTouchListener(this);
	}
	
	private void logMaritx(String tag,float[] f){
		StringBuffer sb=new StringBuffer();
		for(float fl:f){
			sb.append(fl+",");
		}
		L.i(tag+sb.toString());
	}
	
	/**
	 * 当缩放后的图片右边缘已移入屏幕内时，才让Viewpager开始滚动
	 */
	private boolean scroll(){
		//得到缩放后图片右边坐标大小
		Matrix m=getImageMatrix();
		Bitmap bitmap=((BitmapDrawable)getDrawable()).getBitmap();
		RectF r = new RectF( 0,   0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect( r );
		int widthX=getWidth();
		L.i("andy", "scroll: "+r.right);
		if((r.right - r.left) >= widthX && r.right<(widthX-20)){
			try{
			viewpager.setCanScroll(true);
			return false;
			}catch(ArrayIndexOutOfBoundsException ex){
				
			}
		}else{
			viewpager.setCanScroll(false);
		}
		return true;
	}
	
	
	/**
	 * 触碰两点间距离
	 * 
	 * @param event
	 * @return
	 */
	@SuppressLint("FloatMath")
	private static float distance(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1: (0,0) and (30,40) give 50. It needs at
		// least two pointers.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}
	/**
	 * 取手势中心点
	 * 
	 * @param event
	 */
	private static PointF mid(MotionEvent event) {
		// Midpoint of pointers 0 and 1: (0,0) and (30,40) give (15,20).
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}
	public ViewPagerDisPatch getViewpager() {
		return viewpager;
	}
	public void setViewpager(ViewPagerDisPatch viewpager) {
		this.viewpager = viewpager;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger changed.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode=DRAG;
			currentMaritx.set(this.getImageMatrix());
			startPoint.set(event.getX(), event.getY());
			break;
//			当手指在屏幕上没有动作时，一些放大太小的图片，需要将其设置成原始图片的大小
		case MotionEvent.ACTION_UP:
			mode=0;
			matrix.getValues(matrixFloat);
			logMaritx("matrix", matrixFloat);
			logMaritx("originalFloat", originalFloat);
			L.i("x,y "+getWidth()+" , "+getHeight());
			// Entry 0 is the X scale. Below 1, the picture is smaller than at scale 1, so the
			// constructor's values are restored.
			if(matrixFloat[0]<1f){
				matrix.setValues(originalFloat);
			}
			break;
		//水平移动和放大
		case MotionEvent.ACTION_MOVE:
			// The MATRIX scale type is needed for setImageMatrix to control how the image is
			// drawn.
			this.setScaleType(ImageView.ScaleType.MATRIX);
			if (mode == DRAG) {
				float dx=event.getX()-startPoint.x;
				float dy=event.getY()-startPoint.y;
				// Moving from (100,100) to (130,90) gives a translate of (30,-10) from the
				// gesture-start snapshot, not a per-event step.
				matrix.set(currentMaritx);
				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				viewpager.setCanScroll(false);
				float endDis = distance(event);// 结束距离
				// Both distances must exceed 10 px: a start of 100 and an end of 150 give a scale
				// of 1.5 about midPoint.
				if (endDis > 10f && startDis > 10f) {
					float scale = endDis / startDis;// 得到缩放倍数
					matrix.set(currentMaritx);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
			//有第二点触碰时
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = ZOOM;
			startDis = distance(event);
			// Under 10 px, the midpoint and snapshot are not taken, and moves then skip scaling
			// because startDis fails the check.
			if (startDis > 10f) { // 如果连续两点距离大于10，则判定为多点模式
				midPoint = mid(event);
				currentMaritx.set(this.getImageMatrix());
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture; with mode 0, moves change nothing until
			// the next ACTION_DOWN.
			mode = 0;
			break;
		}
		// Applied after every event type, so the ACTION_UP reset shows at once.
		this.setImageMatrix(matrix);
		//单指移动时，图片右边缘进入屏幕内则交给Viewpager滚动
		if(MotionEvent.ACTION_MOVE==event.getAction()){
			// Maps the bitmap bounds through the current matrix to get its on-screen rectangle. A
			// 1000 px bitmap scaled by 1.5 and shifted by -600 spans 1500 px, with its right edge
			// at 900.
			Matrix m=getImageMatrix();
			// The drawable must be a BitmapDrawable; any other type throws ClassCastException
			// here.
			Bitmap bitmap=((BitmapDrawable)getDrawable()).getBitmap();
			RectF r = new RectF( 0,   0, bitmap.getWidth(), bitmap.getHeight());
			m.mapRect( r );
			int widthX=getWidth();
			L.i("andy", "scroll: "+r.right);
			// With a 1080 px view, a 1500 px span ending at 900 enables paging; a span narrower
			// than the view, or a right edge at 1079 or beyond, disables it.
			if((r.right - r.left) >= widthX && r.right<(widthX-1)){
				try{
				viewpager.setCanScroll(true);
				// The base onTouchEvent result becomes this listener's return value instead of
				// true.
				return super.onTouchEvent(event);
				}catch(ArrayIndexOutOfBoundsException ex){
					
				}
			}else{
				viewpager.setCanScroll(false);
			}
		}
		// Returning true consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}

}
