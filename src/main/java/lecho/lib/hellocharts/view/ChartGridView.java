/*
 * Hosts a grid of chart items: it inflates layout_chart_gridview, takes its ComGridView and binds
 * one ChartGridAdapter for the whole life of the view. The setters then push the list, click
 * listener, circle flag, text ellipsizing and maximum size into that same adapter rather than
 * building a new one.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dramerio.model.thridpart.view.ComGridView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.R;
import lecho.lib.hellocharts.adapter.ChartGridAdapter;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.util.ChartAddGridUtils;

public class ChartGridView extends RelativeLayout {

    ComGridView gridview;
    List<ChartBean> chartViewList = new ArrayList<ChartBean>();
    private int culnum;

    ChartAddGridUtils.TypeGravity mTypeGravity;
    private ChartAddGridUtils.OnItemClickListener mOnItemClickListener;
    private ChartGridAdapter adapter;
    private boolean circle = false;

    public ChartGridView(Context context) {
        this(context, null);
    }

    public ChartGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void setOnItemClickListener(ChartAddGridUtils.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        if (adapter != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        if (adapter != null) {
            adapter.setCircle(circle);
            // The refresh rebinds cells already on screen so they pick up the new flag.
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_chart_gridview, this);

        gridview = (ComGridView) findViewById(R.id.id_chart_gridview);
        // This runs during construction, when chartViewList is still the empty ArrayList, circle
        // is false and the listener is null, so the adapter starts empty.
        fillAdapter();
    }

    private void fillAdapter() {
        adapter = new ChartGridAdapter(getContext(), chartViewList, circle, mOnItemClickListener);
        gridview.setAdapter(adapter);
    }

    public void setChartViewList(List<ChartBean> mChartViewList) {
        this.chartViewList = mChartViewList;
        // The gravity passed here is whatever setCulnumAndGravity last stored, or null if it has
        // not been called yet, so call that method first.
        adapter.upAdapter(chartViewList, mTypeGravity);
    }

    public void setCulnumAndGravity(int culnum, ChartAddGridUtils.TypeGravity mTypeGravity) {
        this.culnum = culnum;
        this.mTypeGravity = mTypeGravity;
        gridview.setNumColumns(culnum);
        // Gravity is not handed to the adapter here. This refresh only redraws the current items,
        // and the new gravity takes effect on the next setChartViewList.
        adapter.notifyDataSetChanged();
    }

    public void setTxtEllipsize(ChartAddGridUtils.GridViewTxtEllipsize mTextEllipsize) {
        if (adapter != null) {
            adapter.updateTxtEllipsize(mTextEllipsize);
        }
    }

    public void setMaxSize(int maxSize) {
        adapter.setMaxSize(maxSize);
    }
}
