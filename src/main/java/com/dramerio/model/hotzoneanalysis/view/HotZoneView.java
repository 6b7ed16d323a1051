/*
 * Draws a set of polygon zones over an image area and lets the user tap one. setDatas stores the
 * polygons with the source image size, and onDraw scales each vertex from image pixels to the
 * view's size. The first pass fills each polygon with translucent black, draws its name centred in
 * its bounds, and records a hit region for every zone that has an id. The second pass outlines all
 * edges, in orange for the selected zone. A touch down picks the first recorded region that
 * contains the point, marks it selected and reports its area id to the listener.
 */
package com.dramerio.model.hotzoneanalysis.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dramerio.model.hotzoneanalysis.http.entity.HotZoneEntity.DataBean;
import com.dramerio.model.hotzoneanalysis.http.entity.PeopleCountEntity.PeopleCountBean;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HotZoneView extends View {

    private int mWidth;
    private int mHeight;

    /**
     * Overwritten in onMeasure whenever the height is not exact.
     */
    public int defaultHeight = 250;

    List<DataBean> datas = new ArrayList<>();
    /**
     * Rebuilt on every draw, so touches only hit zones drawn by the latest onDraw.
     */
    List<RegionAndAreaIdBean> regions = new ArrayList<>();
    /**
     * Size of the source image in its own pixels, set by setDatas and used as the divisor when
     * scaling.
     */
    int imgheight;
    int imgwidth;

    PeopleCountBean currentSelectHotZoneBean;

    private Paint mPaint;

    public HotZoneView(Context context) {
        this(context, null);
    }

    public HotZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            // 具体的值和match_parent
            mWidth = widthSize;
        } else {
            // For a non-exact width, the screen width less 15 dp on each side: on a 1080 px screen
            // at density 3 that is 1080 - 90 = 990.
            mWidth = getScreenWidth(getContext()) - DPUtils.dp2px(getContext(), 15) * 2;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            // 具体的值和match_parent
            mHeight = heightSize;
        } else {
            // 按4:3的宽高比计算
            defaultHeight =  (int) ((getScreenWidth(getContext()) - DPUtils.dp2px(getContext(), 15) * 2) * 1.0f / 4f * 3f);
            mHeight = defaultHeight;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public final int textsize = 12;
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Cleared before the empty check, so setting no data also removes every tap target.
        regions.clear();
        if ((datas == null) || (datas.isEmpty())) {
            return;
        }
        for (DataBean bean : datas) {
            List<DataBean.PointareaCoordinateBean> areas = bean.pointarea_coordinate;
            if ((areas != null) && (!areas.isEmpty())) {
                Path path = new Path();
                for (int i = 0; i < areas.size(); i++) {
                    DataBean.PointareaCoordinateBean point = areas.get(i);
                    // Scales image pixels to view pixels: x 960 in a 1920-wide image on a 990-wide
                    // view gives 495. This needs a non-zero image size from setDatas.
                    int x = (int) (point.x * 1.0f / imgwidth * mWidth);
                    int y = (int) (point.y * 1.0f / imgheight * mHeight);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                mPaint.setStrokeWidth(0);
                //设置绘制颜色
                mPaint.setColor(Color.parseColor("#FF000000"));
                // Applied after setColor, because setColor resets alpha; 76 of 255 is about 30%
                // opacity.
                mPaint.setAlpha(76);
                canvas.drawPath(path, mPaint);

                // A zone with no id is still filled, but gets no label and cannot be tapped.
                if (TextUtil.isEmpty(bean.id)) {
                    continue;
                }
                RegionAndAreaIdBean region = new RegionAndAreaIdBean();
                region.areaid = bean.id;
                RectF r = new RectF();
                path.computeBounds(r, true);
                Region re = new Region();
                // The path's own bounding box is used as the clip, so the region matches the
                // filled polygon.
                re.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                region.re = re;
                regions.add(region);

                //画文字
                canvas.save();
                TextPaint tp = new TextPaint();
                tp.setStyle(Paint.Style.FILL);
                tp.setTextSize(dp2px(getContext(), textsize));
                tp.setStrokeWidth(0);
                tp.setAlpha(255);
                if(currentSelectHotZoneBean!=null&&currentSelectHotZoneBean.area_id.equals(bean.id)){
                    tp.setColor(Color.parseColor("#FF860d"));
                }else{
                    tp.setColor(0xFFFFFFFF);
                }
                String areaname = bean.pointarea_name;
                // The wrap width is the zone's bounds width, so long names wrap within the zone's
                // box.
                StaticLayout myStaticLayout = new StaticLayout(areaname, tp, (int) r.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);//新建一个样式文本布局
                // getWidth equals the width passed in, so the x offset works out to r.left, and
                // ALIGN_CENTER does the horizontal centring. Vertically, bounds 50 to 150 with a
                // 40 px text block give 50 + (50 - 20) = 80.
                canvas.translate(r.left + ((r.right - r.left) / 2.0f - myStaticLayout.getWidth() / 2), r.top + ((r.bottom - r.top) / 2.0f - myStaticLayout.getHeight() / 2));//样式文本的定位
                myStaticLayout.draw(canvas);
                canvas.restore();
            }
        }

        // A separate pass, so every outline is drawn on top of every fill.
        for (DataBean bean : datas) {
            List<DataBean.PointareaCoordinateBean> areas = bean.pointarea_coordinate;
            int exX = 0;
            int exY = 0;
            int left = 0, right = 0, top = 0, bottom = 0;
            if ((areas != null) && (!areas.isEmpty())) {
                for (int i = 0; i < areas.size(); i++) {
                    DataBean.PointareaCoordinateBean point = areas.get(i);
                    int x = (int) (point.x * 1.0f / imgwidth * mWidth);
                    int y = (int) (point.y * 1.0f / imgheight * mHeight);
                    // The first vertex only sets the starting point; edges are drawn from the
                    // second vertex on.
                    if (i == 0) {
                        left = x;
                        top = y;
                        exX = x;
                        exY = y;
                    } else {
                        if (x < left) {
                            left = x;
                        }
                        if (y < top) {
                            top = y;
                        }
                        if (x > right) {
                            right = x;
                        }
                        if (y > bottom) {
                            bottom = y;
                        }
                        // The selected zone gets an opaque orange 3 px outline; the other zones
                        // get a faint black one at alpha 30.
                        if(currentSelectHotZoneBean!=null&&currentSelectHotZoneBean.area_id.equals(bean.id)){
                            mPaint.setColor(Color.parseColor("#FF860d"));
                            mPaint.setStrokeWidth(3);
                            mPaint.setAlpha(255);
                        }else {
                            mPaint.setColor(Color.parseColor("#FF000000"));
                            mPaint.setStrokeWidth(3);
                            mPaint.setAlpha(30);
                        }
                        canvas.drawLine(exX, exY, x, y, mPaint);
                        // At the last vertex the closing edge back to the first vertex is also
                        // drawn, so a zone with n vertices (n >= 3) gets n edges.
                        if (i == (areas.size() - 1)) {
                            DataBean.PointareaCoordinateBean point1 = areas.get(0);
                            int x1 = (int) (point1.x * 1.0f / imgwidth * mWidth);
                            int y1 = (int) (point1.y * 1.0f / imgheight * mHeight);
                            canvas.drawLine(x1, y1, x, y, mPaint);
                        }
                        exX = x;
                        exY = y;
                    }
                }

            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Regions are checked in data order, so where zones overlap, the one earlier in
                // the data wins.
                for (RegionAndAreaIdBean bean : regions) {
                    Region re = bean.re;
                    if (re.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                        // The new selection carries only area_id, which is all onDraw compares
                        // when highlighting.
                        PeopleCountBean hotZoneBean =new PeopleCountBean();
                        hotZoneBean.area_id=bean.areaid;
                        setSelectPosition(hotZoneBean);
                        if (callBackClickAreaIdListener != null) {
                            callBackClickAreaIdListener.callbackareaid(bean.areaid);
                        }
                        break;
                    }
                }
                break;
        }
        // Returns true for every event, so the view keeps getting the rest of the gesture; only
        // ACTION_DOWN does anything.
        return true;
    }

    private CallBackClickAreaIdListener callBackClickAreaIdListener;

    public void setCallBackClickAreaIdListener(CallBackClickAreaIdListener callBackClickAreaIdListener) {
        this.callBackClickAreaIdListener = callBackClickAreaIdListener;
    }

    public interface CallBackClickAreaIdListener {
        void callbackareaid(String areaid);
    }

    /**
     * Full display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpVal) {
        // Multiplies by the display density and cuts off the fraction: 12 dp at density 2.75 is 33
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * Copies the items into the view's own list; null or empty data clears the zones, but the
     * image size is stored either way.
     */
    public void setDatas(List<DataBean> data, int img_height, int img_width) {
        datas.clear();
        imgheight = img_height;
        imgwidth = img_width;
        if ((data != null) && (data.size() > 0)) {
            datas.addAll(data);
        }
        invalidate();
    }

    /**
     * Passing null clears the highlight; either way the view is redrawn.
     */
    public void setSelectPosition(PeopleCountBean data) {
        this.currentSelectHotZoneBean=data;
        invalidate();
    }
}
