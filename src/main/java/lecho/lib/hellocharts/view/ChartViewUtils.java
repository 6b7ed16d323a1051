/*
 * Shows a details popup inside a container when a point or column of a chart is touched, and
 * clears the container when the touch hits nothing. Each attach method installs a touch listener
 * that uses the touched index to pick a ChartAboveViewBean from the caller's list. addView then
 * inflates layout_chart_addview, fills a title, an optional weather line and up to eight labelled
 * rows, and places the box by margins around the touch coordinates. The container is emptied
 * before each popup and on every miss, so it should hold nothing else.
 */
package lecho.lib.hellocharts.view;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;

import lecho.lib.hellocharts.R;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.PointValue;

public class ChartViewUtils {

    /**
     * When the title is empty the whole call is skipped: no popup is drawn, and any popup already
     * in the container stays.
     */
    public static void addView(ViewGroup parent_viewgroup, float x, float y, ChartAboveViewBean mChartAboveViewBean) {
        if (!TextUtil.isEmpty(mChartAboveViewBean.title)) {
            parent_viewgroup.removeAllViews();
            View v = LayoutInflater.from(parent_viewgroup.getContext()).inflate(R.layout.layout_chart_addview, null);
            // v is inflated without a parent. Positioning is done on this inner lay_out instead,
            // and the later cast relies on its parent in the layout being a LinearLayout.
            LinearLayout lay_out = (LinearLayout) v.findViewById(R.id.lay_keliufenxi);
            TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
            TextView tv_tempete = (TextView) v.findViewById(R.id.tv_tempete);
            ImageView img_weather = (ImageView) v.findViewById(R.id.img_weather);
            TextView text1 = (TextView) v.findViewById(R.id.text1);
            TextView text2 = (TextView) v.findViewById(R.id.text2);
            TextView text3 = (TextView) v.findViewById(R.id.text3);
            TextView text4 = (TextView) v.findViewById(R.id.text4);
            TextView text5 = (TextView) v.findViewById(R.id.text5);
            TextView text6 = (TextView) v.findViewById(R.id.text6);
            TextView text7 = (TextView) v.findViewById(R.id.text7);
            TextView text8 = (TextView) v.findViewById(R.id.text8);

            if (mChartAboveViewBean != null) {

                if (!TextUtil.isEmpty(mChartAboveViewBean.title)) {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date.setText(mChartAboveViewBean.title);
                } else {
                    tv_date.setVisibility(View.GONE);
                }
                // The weather views are only ever made visible here. When hasWeather is false or a
                // value is empty, they keep the visibility the layout file gives them.
                if (mChartAboveViewBean.hasWeather) {
                    if (!TextUtil.isEmpty(mChartAboveViewBean.temperature)) {
                        tv_tempete.setText(mChartAboveViewBean.temperature);
                        tv_tempete.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtil.isEmpty(mChartAboveViewBean.weatherImgUrl)) {
                        ImageLoaderUtils.loadImageView(v.getContext(), mChartAboveViewBean.weatherImgUrl, img_weather);
                        img_weather.setVisibility(View.VISIBLE);
                    }
                }

                setTvDrawleftColor(text1, mChartAboveViewBean.text1, mChartAboveViewBean.color1);
                setTvDrawleftColor(text2, mChartAboveViewBean.text2, mChartAboveViewBean.color2);
                setTvDrawleftColor(text3, mChartAboveViewBean.text3, mChartAboveViewBean.color3);
                setTvDrawleftColor(text4, mChartAboveViewBean.text4, mChartAboveViewBean.color4);
                setTvDrawleftColor(text5, mChartAboveViewBean.text5, mChartAboveViewBean.color5);
                setTvDrawleftColor(text6, mChartAboveViewBean.text6, mChartAboveViewBean.color6);
                setTvDrawleftColor(text7, mChartAboveViewBean.text7, mChartAboveViewBean.color7);
                setTvDrawleftColor(text8, mChartAboveViewBean.text8, mChartAboveViewBean.color8);

                // Measuring with UNSPECIFIED on both axes gives the box's natural size before it
                // is attached, which the margin maths below needs.
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                lay_out.measure(spec, spec);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lay_out.getLayoutParams();
                // This puts the box's bottom edge at the touch point when there is room above it,
                // and otherwise drops the box below the point. For example, with a measured height
                // of 100, y = 150 passes 150 > 120 and gives topMargin 50, while y = 110 fails and
                // gives topMargin 110.
                if (y > (lay_out.getMeasuredHeight() + 20)) {
                    lp.topMargin = (int) (y - lay_out.getMeasuredHeight());
                } else {
                    lp.topMargin = (int) y;
                }
                // This centres the box on x using integer halving of the width. For example, x =
                // 30 with width 200 gives -70, which is then pulled to 20.
                lp.leftMargin = (int) (x - lay_out.getMeasuredWidth() / 2);
                if (lp.leftMargin < 0) {
                    lp.leftMargin = 20;
                }
                // The right-edge check runs after the left clamp and overrides it. For example,
                // with parent width 500, box width 200 and x = 450, the margin starts at 350; 550
                // exceeds 500, so it becomes 280. A box wider than the parent ends up with a
                // negative margin.
                if (lp.leftMargin + lay_out.getMeasuredWidth() > parent_viewgroup.getMeasuredWidth()) {
                    lp.leftMargin = parent_viewgroup.getMeasuredWidth() - lay_out.getMeasuredWidth() - 20;
                }
                // The margins were changed on existing LayoutParams, so a layout pass is requested
                // for them to apply.
                lay_out.requestLayout();
                parent_viewgroup.addView(v);
            }
        }
    }

    /**
     * Shows or hides one row by its text. When the colour is non-zero, it also puts a filled 10dp
     * oval on the row's left; 0 means no dot, so fully transparent black cannot serve as a dot
     * colour.
     */
    private static void setTvDrawleftColor(TextView mTextView, String content, int colorDrawleft) {
        if (mTextView != null) {
            if (!TextUtil.isEmpty(content)) {
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setText(content);
            } else {
                mTextView.setVisibility(View.GONE);
            }

            if (colorDrawleft != 0) {
                int roundRadius = 10; // 圆角半径
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(colorDrawleft);
                gd.setCornerRadius(roundRadius);
                gd.setSize(DPUtils.dp2px(mTextView.getContext(), 10), DPUtils.dp2px(mTextView.getContext(), 10));

                // setCompoundDrawables draws a drawable with the bounds it already has, unlike
                // setCompoundDrawablesWithIntrinsicBounds, so the dot needs these explicit bounds
                // to appear.
                gd.setBounds(0, 0, DPUtils.dp2px(mTextView.getContext(), 10), DPUtils.dp2px(mTextView.getContext(), 10));
                gd.setShape(GradientDrawable.OVAL);

                mTextView.setCompoundDrawables(gd, null, null, null);
            }
        }
    }

    public static void removeView(ViewGroup parent_viewgroup) {
        parent_viewgroup.removeAllViews();
    }

    public static void addOnValueTouchListener(ComboLineColumnChartView colchartkeliu, final ViewGroup framelayout_colchart, final ArrayList<ChartAboveViewBean> mChartAboveViewList) {
        // A null or empty list installs nothing, which leaves any listener already on the chart in
        // place.
        if (mChartAboveViewList == null || mChartAboveViewList.isEmpty()) {
            return;
        }
        colchartkeliu.setOnValueTouchListener(new ComboLineColumnChartView.ComboLineColumnChartOnValueTouchListener() {
            @Override
            public void onColumnValueTouched(int value, int sub, ColumnValue columnvalue, float x, float y) {
                // value is the column index and indexes the list directly, ignoring sub. The list
                // needs an entry for every column, or get throws IndexOutOfBoundsException.
                ChartAboveViewBean mChartAboveViewBean = mChartAboveViewList.get(value);
                addView(framelayout_colchart, x, y, mChartAboveViewBean);
            }

            @Override
            public void onPointValueTouched(int selectedLine, int xIndex, PointValue pointvalue, float x, float y) {
                // For points, the x index chooses the bean, so every line at the same x shows the
                // same popup.
                ChartAboveViewBean mChartAboveViewBean = mChartAboveViewList.get(xIndex);
                addView(framelayout_colchart, x, y, mChartAboveViewBean);
            }

            @Override
            public void onNothingTouched() {
                removeView(framelayout_colchart);
            }
        });
    }

    public static void addOnValueTouchLineChartListener(LineChartView colchartkeliu, final ViewGroup framelayout_colchart, final ArrayList<ChartAboveViewBean> mChartAboveViewList) {
        if (mChartAboveViewList == null || mChartAboveViewList.isEmpty()) {
            return;
        }
        colchartkeliu.setOnValueTouchListener(new LineChartView.LineChartOnValueTouchListener() {
            @Override
            public void onValueTouched(int selectedLine, int xIndex, PointValue pointvalue, float x, float y) {
                ChartAboveViewBean mChartAboveViewBean = mChartAboveViewList.get(xIndex);
                addView(framelayout_colchart, x, y, mChartAboveViewBean);
            }

            @Override
            public void onNothingTouched() {
                removeView(framelayout_colchart);
            }
        });
    }

    /**
     * This overload takes a ColumnChartView even though it shares the line-chart method name, and
     * it indexes the list by column, as the combo chart's column callback does.
     */
    public static void addOnValueTouchLineChartListener(ColumnChartView colchartkeliu, final ViewGroup framelayout_colchart, final ArrayList<ChartAboveViewBean> mChartAboveViewList) {
        if (mChartAboveViewList == null || mChartAboveViewList.isEmpty()) {
            return;
        }
        colchartkeliu.setOnValueTouchListener(new ColumnChartView.ColumnChartOnValueTouchListener() {

            @Override
            public void onValueTouched(int value, int sub, ColumnValue pointvalue, float x, float y) {
                ChartAboveViewBean mChartAboveViewBean = mChartAboveViewList.get(value);
                addView(framelayout_colchart, x, y, mChartAboveViewBean);
            }

            @Override
            public void onNothingTouched() {
                removeView(framelayout_colchart);
            }
        });
    }

    /**
     * textN pairs with colorN for row N, and temperature and weatherImgUrl are read only when
     * hasWeather is true.
     */
    public static class ChartAboveViewBean {
        public boolean hasWeather = false;
        public String text1;
        public String text2;
        public String text3;
        public String text4;
        public String text5;
        public String text6;
        public String text7;
        public String text8;
        public int color1;
        public int color2;
        public int color3;
        public int color4;
        public int color5;
        public int color6;
        public int color7;
        public int color8;
        public String title;//日期 或者是时间点
        public String weatherImgUrl;
        public String temperature;
    }

}
