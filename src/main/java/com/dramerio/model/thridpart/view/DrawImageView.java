/*
 * Image markup view. It scales a bitmap to the view's width, keeps the result in an offscreen
 * bitmap, and lets the user draw circles, boxes or freehand lines on it in red. Touch events build
 * mPath as a live preview that onDraw paints over the offscreen bitmap; on finger lift the stroke
 * is copied into mListPrev and baked into the offscreen canvas. Undo and redo move strokes between
 * mListPrev and mListNext and set mCanvas to null. The next onDraw then rebuilds the offscreen
 * bitmap from the source image and replays mListPrev. getBitmap returns that offscreen result.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.List;

public class DrawImageView extends View{
    /**
     * Values for changedType: the first three choose the shape tool, and the last two run undo and
     * redo.
     */
    public static final int TYPE_CIRCLE = 0;//圆
    public static final int TYPE_BOX = 1;//矩形
    public static final int TYPE_LINE = 2;//直线
    public static final int TYPE_PREVIOUS = 3;//上一步
    public static final int TYPE_NEXT = 4;//下一步

    private Bitmap mOutput;
    private Canvas mCanvas;
    private Rect mRectSrc,mRectDst;

    private Bitmap mBitmap;
    private Path mPath;
    private Paint mPaint;
    private int mViewW,mViewH;
    private int mBitmapW,mBitmapH;
    private int mCanvasH;
    private int mViewTop;
    private List<Path> mListPrev;
    private List<Path> mListNext;
    private float mTouchX,mTouchY;
    private int mEditType = 0;

    public DrawImageView(Context context){
        this(context,null,0);
    }

    public DrawImageView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context){
        //手指绘制路径
        mPath = new Path();
        //画笔样式
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setFilterBitmap(true);//位图过滤
        mPaint.setDither(true);//防抖动
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);//该方法定义是空心还是实心
        mPaint.setStrokeWidth(3);
        //绘制画笔的路径
        mListPrev = new ArrayList<>();
        mListNext = new ArrayList<>();
    }

    /**
     * Does nothing while mCanvas exists, so the offscreen bitmap is rebuilt only after addBitmap
     * or an undo or redo has cleared it.
     */
    private void initCanvas(Bitmap resource){
        if(mCanvas == null){
            mViewW = getWidth();
            mViewH = getHeight();
            mBitmapW = resource.getWidth();
            mBitmapH = resource.getHeight();
            // Height that keeps the image's aspect ratio at full view width. Example: a 1080 px
            // wide view and a 540x960 image give 1080 / 540 * 960 = 1920.
            mCanvasH = (int)(1.0f * mViewW / mBitmapW * mBitmapH);
            //未记录上边距时垂直居中
            mViewTop = mViewTop == 0 ? (mViewH - mCanvasH) / 2 : mViewTop;
            //========================重置View大小========================
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mViewW,mCanvasH);
            // mViewTop is kept once it is nonzero, so later rebuilds reuse the first centring
            // margin instead of working it out from the resized view. Example: a 2000 px tall view
            // and a 1920 px canvas give (2000 - 1920) / 2 = 40.
            params.setMargins(0,mViewTop,0,0);
            setLayoutParams(params);
            //========================设置Canvas========================
            mOutput = Bitmap.createBitmap(mViewW,mCanvasH,Bitmap.Config.ARGB_8888);//创建一个mViewW*mCanvasH的ARGB_8888格式的位图
            mCanvas = new Canvas(mOutput);//新建一个画布
            mRectSrc = new Rect(0,0,mBitmapW,mBitmapH);//指定图片绘制区域
            mRectDst = new Rect(0,0,mViewW,mCanvasH);//指定画布X轴Y轴绘制区域,可以看作画布上的一个坐标区，拉伸区域
            // Stretches the whole source image into the scaled area, then replays the kept strokes
            // on top of it.
            mCanvas.drawBitmap(resource,mRectSrc,mRectDst,mPaint);
            //========================画笔画线========================
            for(Path path : mListPrev){
                mCanvas.drawPath(path,mPaint);
            }
        }
    }

    public void addBitmap(Bitmap resource){
        // A new image drops all strokes and the undo and redo history; clearing mCanvas makes the
        // next onDraw rebuild the offscreen bitmap at the new size.
        mPath.reset();
        mListPrev.clear();
        mListNext.clear();
        mBitmap = resource;
        mCanvas = null;
        this.invalidate();
    }


    public Bitmap getBitmap(){
        return mOutput;
    }

    //选择画笔的类型
    public void changedType(int type){
        // Every call clears the preview path, so a stroke that undo removes is no longer painted
        // as the preview. A type outside 0 to 4 only clears the path and redraws.
        mPath.reset();
        switch (type){
            case TYPE_CIRCLE:
            case TYPE_BOX:
            case TYPE_LINE:
                mEditType = type;
                break;
            case TYPE_PREVIOUS:
                executePreviousAndNext(mListPrev,mListNext);
                break;
            case TYPE_NEXT:
                executePreviousAndNext(mListNext,mListPrev);
                break;
        }
        invalidate();
    }

    /**
     * Moves the newest path of list1 onto list2 and keeps list2 at no more than 10 entries by
     * dropping its oldest one. An empty list1 makes the call a no-op. Undo passes (prev, next) and
     * redo passes the reverse.
     */
    private void executePreviousAndNext(List<Path> list1,List<Path> list2){
        if(list1.size() == 0){
            return;
        }

        Path path = list1.get(list1.size() - 1);
        list1.remove(path);
        if(list2.size() == 10){
            list2.remove(0);
        }
        list2.add(path);
        //意在重绘图片
        mCanvas = null;
    }

    //是否更新过图片
    public boolean isChangedBitmap(){
        return mListPrev.size() != 0;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Without an image, a placeholder drawable is decoded and shown, and touch drawing stays
        // off.
        if(mBitmap == null){
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_default_picture_cache_big);
            initCanvas(bitmap);
        }else{
            initCanvas(mBitmap);
        }
        canvas.drawBitmap(mOutput,mRectDst,mRectDst,mPaint);
        canvas.drawPath(mPath,mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(mBitmap == null){
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //新一笔开始，重置path并记录起点
                mPath.reset();
                mTouchX = event.getX();
                mTouchY = event.getY();
                //属于直线情况,路径起始点
                if(mEditType == TYPE_LINE) {
                    // Circle and box strokes are rebuilt from the start point on each move, so
                    // only the freehand line needs an initial moveTo.
                    mPath.moveTo(mTouchX, mTouchY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchToMove(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                //记录本笔路径，最多保留10笔
                if(mListPrev.size() == 10){
                    mListPrev.remove(mListPrev.get(0));
                }
                // A copy is stored because mPath is reset and reused for the next stroke.
                mListPrev.add(new Path(mPath));
                //清除Next数据
                mListNext.clear();
                //保存到画布
                mCanvas.drawPath(mPath,mPaint);
                invalidate();
                break;
        }
        return true;
    }

    private void onTouchToMove(MotionEvent event){
        float x = event.getX();
        float y = event.getY();

        switch (mEditType){
            case TYPE_CIRCLE:
                mPath.reset();
                //注意顺时针参数问题x,y
                boolean isCCWType = mTouchX - x < 0 && mTouchY - y < 0;
                mPath.addOval(new RectF(mTouchX,mTouchY,x,y),isCCWType ? Path.Direction.CCW : Path.Direction.CW);
                break;
            case TYPE_BOX:
                mPath.reset();
                mPath.moveTo(mTouchX,mTouchY);
                mPath.lineTo(x,mTouchY);
                mPath.lineTo(x,y);
                mPath.lineTo(mTouchX,y);
                mPath.lineTo(mTouchX,mTouchY);
                break;
            case TYPE_LINE:
                // Freehand smoothing skips points that are under 10 px away on both axes.
                // Otherwise it adds a quadratic curve to the midpoint, with the previous point as
                // control. Example: from (0,0) a move to (20,0) adds a curve ending at (10,0), and
                // (20,0) becomes the previous point.
                if (Math.abs(mTouchX - x) >= 10 || Math.abs(mTouchY - y) >= 10) {
                    mPath.quadTo(mTouchX, mTouchY, (x + mTouchX) / 2, (y + mTouchY) / 2);
                    mTouchX = x;
                    mTouchY = y;
                }
                break;
        }
    }
}
