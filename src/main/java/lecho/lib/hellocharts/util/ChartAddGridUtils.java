/*
 * Builds a ChartGridView legend and puts it at the end of a LinearLayout, taking out an earlier
 * legend first. The addPieChartGridView overloads turn each ArcValue into a ChartBean and hand the
 * list to an addChartGridView overload. The overloads without the circle flag set only columns,
 * gravity and data, while the circle overload also sets the listener and circle mode.
 * removeChartGridView performs the same removal without adding anything.
 */
package lecho.lib.hellocharts.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.R;
import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.ChartBean;
import lecho.lib.hellocharts.view.ChartGridView;

public class ChartAddGridUtils {

    /**
     * Chooses how ChartGridAdapter truncates long labels; Middle is the adapter's default.
     */
    public enum GridViewTxtEllipsize {
        Middle,
        End
    }

    public enum TypeGravity {
        Left,
        Center
    }

    /**
     * Receives the adapter position of the tapped label.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public void addPieChartGridView(Context mContext, LinearLayout id, List<ArcValue> datas, int column, TypeGravity mTypeGravity) {
        List<ChartBean> list = new ArrayList<>();
        for (ArcValue mArcValue : datas) {
            ChartBean mChartBean = new ChartBean();
            // The arc's label is kept in its string form in value, which ChartGridAdapter does not
            // read.
            mChartBean.value = String.valueOf(mArcValue.getLabel());
            mChartBean.color = mArcValue.getColor();
            mChartBean.content = mArcValue.getContent();
            list.add(mChartBean);
        }
        addChartGridView(mContext, id, list, column, mTypeGravity);
    }

    public ChartGridView addPieChartGridView(Context mContext, LinearLayout id, List<ArcValue> datas, int column, boolean circle, TypeGravity mTypeGravity) {
        List<ChartBean> list = new ArrayList<>();
        for (ArcValue mArcValue : datas) {
            ChartBean mChartBean = new ChartBean();
            mChartBean.value = String.valueOf(mArcValue.getLabel());
            mChartBean.color = mArcValue.getColor();
            mChartBean.content = mArcValue.getContent();
            list.add(mChartBean);
        }
        if (circle) {
            return addChartGridView(mContext, id, list, column, circle, null, mTypeGravity);
        }
        return addChartGridView(mContext, id, list, column, mTypeGravity);
    }

    public ChartGridView addPieChartGridView(Context mContext, LinearLayout id, List<ArcValue> datas, int column, boolean circle, OnItemClickListener mOnItemClickListener, TypeGravity mTypeGravity) {
        List<ChartBean> list = new ArrayList<>();
        for (ArcValue mArcValue : datas) {
            ChartBean mChartBean = new ChartBean();
            mChartBean.value = String.valueOf(mArcValue.getLabel());
            mChartBean.color = mArcValue.getColor();
            mChartBean.content = mArcValue.getContent();
            list.add(mChartBean);
        }
        // A listener is attached only in circle mode; with circle false it is dropped and the
        // plain overload is used.
        if (circle) {
            return addChartGridView(mContext, id, list, column, circle, mOnItemClickListener, mTypeGravity);
        }
        return addChartGridView(mContext, id, list, column, mTypeGravity);
    }

    /**
     * Applies the ellipsize mode after the legend has been built and added.
     */
    public ChartGridView addChartGridView(Context mContext, LinearLayout id, List<ChartBean> datas, int column, TypeGravity typeGravity, GridViewTxtEllipsize txtEllipsize) {
        ChartGridView mChartGridView = addChartGridView(mContext, id, datas, column, typeGravity);
        mChartGridView.setTxtEllipsize(txtEllipsize);
        return mChartGridView;
    }

    public ChartGridView addChartGridView(Context mContext, LinearLayout id, List<ChartBean> datas, int column, TypeGravity mTypeGravity) {
        ChartGridView mChartGridView = new ChartGridView(mContext);
        mChartGridView.setCulnumAndGravity(column, mTypeGravity);
        mChartGridView.setChartViewList(datas);
        // First drops a child carrying the shared legend id, then scans the children from the last
        // one back and removes only the first ChartGridView found. With two earlier legends, the
        // one nearer the start stays. The new legend is then appended after any remaining
        // children.
        View mView = id.findViewById(R.id.comm_id_layout_chart_gridview);
        if (mView != null) {
            id.removeView(mView);
        }
        if (id != null) {
            for (int i = id.getChildCount() - 1; i >= 0; i--) {
                if (id.getChildAt(i) instanceof ChartGridView) {
                    id.removeView(id.getChildAt(i));
                    break;
                }
            }
        }
        id.addView(mChartGridView);
        return mChartGridView;
    }

    /**
     * Uses the same replacement as the plain overload, but also sets the click listener and circle
     * mode on the new legend.
     */
    public ChartGridView addChartGridView(Context mContext, LinearLayout id, List<ChartBean> datas, int column, boolean circle, OnItemClickListener mOnItemClickListener, TypeGravity mTypeGravity) {
        ChartGridView mChartGridView = new ChartGridView(mContext);
        mChartGridView.setOnItemClickListener(mOnItemClickListener);
        mChartGridView.setCircle(circle);
        mChartGridView.setCulnumAndGravity(column, mTypeGravity);
        mChartGridView.setChartViewList(datas);
        View mView = id.findViewById(R.id.comm_id_layout_chart_gridview);
        if (mView != null) {
            id.removeView(mView);
        }
        for (int i = id.getChildCount() - 1; i >= 0; i--) {
            if (id.getChildAt(i) instanceof ChartGridView) {
                id.removeView(id.getChildAt(i));
                break;
            }
        }
        id.addView(mChartGridView);
        return mChartGridView;
    }

    /**
     * Removes at most the id-tagged child and one ChartGridView, the one nearest the end.
     */
    public void removeChartGridView(Context mContext, LinearLayout id) {
        View mView = id.findViewById(R.id.comm_id_layout_chart_gridview);
        if (mView != null) {
            id.removeView(mView);
        }
        if (id != null) {
            for (int i = id.getChildCount() - 1; i >= 0; i--) {
                if (id.getChildAt(i) instanceof ChartGridView) {
                    id.removeView(id.getChildAt(i));
                    return;
                }
            }
        }
    }
}
