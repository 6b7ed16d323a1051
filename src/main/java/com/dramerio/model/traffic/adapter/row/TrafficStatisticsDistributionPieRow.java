/*
 * Draws a store traffic distribution as a ring-style pie chart with a legend grid beside it, one
 * slice per record. Each bind sets up touch handling, then either builds the chart from the
 * records or clears it when they are null or empty. initData turns each record's count into a
 * slice with a color and a percentage label, and keeps the grid it creates in chartGridView. Above
 * six records, an expand toggle switches that grid between six rows and all rows. The toggle's
 * state is tracked by isOpen, which lives on the row, so it survives rebinding.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDistributionResponse;

import java.math.BigDecimal;
import java.util.ArrayList;

import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.view.ChartGridView;
import lecho.lib.hellocharts.view.PieChartView;

public class TrafficStatisticsDistributionPieRow extends TrafficStatisticsBaseRow {
    /**
     * Record count, fixed at construction; initData builds this many slices, and the toggle is
     * active only above six.
     */
    private int maxSize = 0;
    private ArrayList<TrafficDistributionResponse.Distribution> mDistributionData;
    /**
     * Whether the legend shows all entries; flipped by tvOpen clicks and kept across binds.
     */
    private boolean isOpen = false;
    /**
     * Legend grid created by initData; used only when maxSize is above six, which means the data
     * was non-empty and initData ran earlier in the same bind.
     */
    private ChartGridView chartGridView;

    public TrafficStatisticsDistributionPieRow(Context context, ArrayList<TrafficDistributionResponse.Distribution> distributionData) {
        super(context);
        maxSize = distributionData != null ? distributionData.size() : 0;
        mDistributionData = distributionData;
    }

    @Override
    public int getViewType() {
        return ITEM_TYPE_DISTRIBUTION_PIE;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_distribution_pie, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.chartView.setValueSelectionEnabled(true);
        viewHolder.chartView.setChartRotationEnabled(false);//设置饼状图不可旋转
        viewHolder.chartView.setCircleFillRatio(1f);//设置饼状图显示饼图半径的比例 (0.F-1.0F)
        viewHolder.chartView.setOnValueTouchListener(new PieChartView.PieChartOnValueTouchListener() {
            @Override
            public void onValueTouched(int selectedArc, ArcValue value) {
                PieChartData pieChartData = viewHolder.chartView.getPieChartData();
                String name = value.getContent().substring(0,value.getContent().indexOf("("));
                if(name.length()>5){
                    name=name.substring(0, 5)+"...";
                }
                pieChartData.setCenterText1(name);//显示饼图中间的 标题文字
                pieChartData.setCenterText2(String.valueOf(value.getLabel()));//显示饼图中间的 数值
            }

            @Override
            public void onNothingTouched() {

            }
        });
        // Null data and empty data both clear the chart.
        if (mDistributionData != null) {
            if (!mDistributionData.isEmpty()) {
                initData(viewHolder.chartView, viewHolder.root);
            } else {
                clearData(viewHolder);
            }
        } else {
            clearData(viewHolder);
        }
        Drawable mDrawableRight = null;
        // With six or fewer records there is no arrow; otherwise the arrow and the grid's row
        // limit follow isOpen, so a rebind restores the current state.
        if(maxSize <= 6) {
            mDrawableRight = null;
        } else {
            if(isOpen) {
                mDrawableRight = mContext.getResources().getDrawable(R.drawable.huisexiangshangjiantiou);
                chartGridView.setMaxSize(maxSize);
            } else {
                mDrawableRight = mContext.getResources().getDrawable(R.drawable.xiangxiazhankaijiantou);
                chartGridView.setMaxSize(6);
            }
            // setCompoundDrawables draws a drawable only at its set bounds, so the intrinsic size
            // is applied first.
            mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
        }
        viewHolder.tvOpen.setCompoundDrawables(null, null, mDrawableRight, null);
        viewHolder.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with six or fewer records change nothing.
                if(maxSize > 6) {
                    isOpen = !isOpen;
                    Drawable drawableRight;
                    if(isOpen) {
                        drawableRight = mContext.getResources().getDrawable(R.drawable.huisexiangshangjiantiou);
                        chartGridView.setMaxSize(maxSize);
                    } else {
                        drawableRight = mContext.getResources().getDrawable(R.drawable.xiangxiazhankaijiantou);
                        chartGridView.setMaxSize(6);
                    }
                    drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                    viewHolder.tvOpen.setCompoundDrawables(null, null, drawableRight, null);
                }
            }
        });
    }

    /**
     * Resets the chart to empty data and removes the legend grid. It first removes the view with
     * the library's grid id, then scans children from the end and removes at most one remaining
     * ChartGridView.
     */
    private void clearData(ViewHolder viewHolder) {
        viewHolder.chartView.setPieChartData(new PieChartData());
        View gridview = viewHolder.root.findViewById(lecho.lib.hellocharts.R.id.comm_id_layout_chart_gridview);
        if (gridview != null) {
            viewHolder.root.removeView(gridview);
        }
        for (int i = viewHolder.root.getChildCount() - 1; i >= 0; i--) {
            if (viewHolder.root.getChildAt(i) instanceof ChartGridView) {
                viewHolder.root.removeView(viewHolder.root.getChildAt(i));
                break;
            }
        }
    }

    private void initData(PieChartView chartView, LinearLayout root) {
        ArrayList<ArcValue> values = new ArrayList<>();
        ArrayList<Integer> dataArray = new ArrayList<>();
        ArrayList<Integer> colorArray = new ArrayList<>();
        ArrayList<String> colorArray2 = new ArrayList<>();
        colorArray2.add(color1);
        colorArray2.add(color2);
        colorArray2.add(color3);
        colorArray2.add(color4);
        colorArray2.add(color5);
        colorArray2.add(color6);
        colorArray2.add(color7);
        colorArray2.add(color8);
        colorArray2.add(color9);
        colorArray2.add(color10);
        // Running total of all counts, used as the base for the percentages.
        int allcount = 0;
        for(int i = 0; i < maxSize;i++) {
            int count = Integer.parseInt(mDistributionData.get(i).getAll());
            dataArray.add(count);
            allcount = allcount + count;
            // Slices 0-9 take the palette in order; later slices get random colors not already in
            // colorArray.
            if(i < colorArray2.size()) {
                colorArray.add(Color.parseColor(colorArray2.get(i)));
            } else {
                colorArray.add(getRandomColor(colorArray));
            }
        }
        // An all-zero total becomes 1 so the division below never divides by zero; every slice
        // then reads "0.0%".
        allcount = allcount == 0 ? 1 : allcount;
        for(int i = 0; i < maxSize;i++) {
            // Percentage rounded half up to two places: counts 1 and 2 give a total of 3, so the
            // first slice reads 33.33%.
            BigDecimal bg = new BigDecimal(dataArray.get(i) * 1.0 / allcount * 100);
            double value = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Slice size uses the raw count; the percentage serves only as its label.
            ArcValue sliceValue = new ArcValue(dataArray.get(i), colorArray.get(i));
            sliceValue.setLabel((value+"%").toCharArray());
            // Content is the store name followed by the formatted traffic_pie_num string; the
            // touch handler splits it at the first '('.
            sliceValue.setContent(mDistributionData.get(i).getStore_name()+ String.format(mContext.getString(R.string.traffic_pie_num),dataArray.get(i)));
            values.add(sliceValue);
        }
        PieChartData pieChartData;
        pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(true);  //显示数据
        pieChartData.setHasLabelsOnlyForSelected(false); // 不用点击显示占的百分比
        pieChartData.setHasLabelsOutside(false);

        pieChartData.setHasCenterCircle(true);//是否是环形显示
        pieChartData.setCenterCircleColor(Color.WHITE);//设置环形中间的颜色
        pieChartData.setCenterCircleScale(0.5f);//设置环形的大小级别
        pieChartData.setCenterText1FontSize(15);//设置环形中间的标题文本字体大小
        pieChartData.setCenterText1Color(Color.parseColor("#333333"));//设置环形中间的标题文本颜色
        pieChartData.setCenterText2FontSize(20);//设置环形中间的数值字体大小 ，
        pieChartData.setCenterText2Color(Color.parseColor("#ff860d"));//设置环形中间的数值文本颜色

        chartView.setPieChartData(pieChartData);
        // The helper builds the legend from the same slice values and attaches it to root; its
        // return value is kept in chartGridView for the expand toggle.
        ChartAddGridUtils chartAddGridUtils = new ChartAddGridUtils();
        // Grid Left
        chartGridView = chartAddGridUtils.addPieChartGridView(mContext, root, values, 2, true, ChartAddGridUtils.TypeGravity.Left);
    }

    /**
     * Holds the pie chart, the root layout that also receives the legend grid, and the expand
     * toggle text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        PieChartView chartView;
        LinearLayout root;
        TextView tvOpen;
        public ViewHolder(View itemView) {
            super(itemView);
            chartView = ((PieChartView) itemView.findViewById(R.id.pie_chart));
            root = ((LinearLayout) itemView.findViewById(R.id.root));
            tvOpen = (TextView) itemView.findViewById(R.id.tv_open);
        }
    }

    /**
     * Draws random colors until one is not in the list, recursing on each collision, so every
     * slice after the palette gets a color distinct from earlier slices.
     */
    private int getRandomColor(ArrayList<Integer> arrayList) {
        int color = Color.parseColor(randomColor());
        if (arrayList.contains(color)) {
            color = getRandomColor(arrayList);
        }
        return color;
    }
}
