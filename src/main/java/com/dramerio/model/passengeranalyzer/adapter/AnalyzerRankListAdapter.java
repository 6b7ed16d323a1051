/*
 * Backs a store ranking list: updateAdapter copies ranking beans into the adapter's own list, and
 * getView draws each row with store name, passenger value, formatted close rate and a rank badge.
 * The sort flag controls two things at once: whether rows are read front to back or from the end
 * of the list, and whether the first three screen positions get special badge drawables instead of
 * a numbered gray circle. isShowComplete limits the visible rows to three when false. Redraws are
 * triggered by updateAdapter and by setSort when the flag actually changes.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.db.bean.AnalyzerStoreRankBean;
import com.dramerio.model.passengeranalyzer.utils.AnaUtil;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerRankListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * True reads rows in list order and gives the top three positions badge drawables; false reads
     * from the end of the list and numbers every row.
     */
    private boolean sort = true;
    /**
     * When false, getCount reports at most three rows.
     */
    private boolean isShowComplete = true;

    private List<AnalyzerStoreRankBean> mList = new ArrayList<>();

    public AnalyzerRankListAdapter(Context context) {
        mContext = context;

    }


    public void setShowComplete(boolean isShowComplete) {
        this.isShowComplete = isShowComplete;

    }

    /**
     * Returns the adapter's own list object rather than a copy, so edits by the caller change what
     * is rendered without triggering a redraw.
     */
    public List<AnalyzerStoreRankBean> getAllList() {
        return mList;
    }

    /**
     * Copies the elements into the internal list instead of keeping the caller's reference, so
     * later changes to the argument do not affect the rows until the next call.
     */
    public void updateAdapter(List<AnalyzerStoreRankBean> mList, boolean sort) {
        this.sort = sort;
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public void setSort(boolean sort) {
        // Redraws only when the flag changes, so repeated calls with the same value cost nothing.
        if (this.sort != sort) {
            this.sort = sort;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (isShowComplete) {
            return mList.size();
        } else {
            // For example, five items give 3 and two items give 2 when the list is not shown
            // complete.
            if (mList.size() < 3)
                return mList.size();
            else
                return 3;
        }
    }

    @Override
    public AnalyzerStoreRankBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.fragment_analyzerrank_listview_itemview, null);
            mHolder.tv_rank_ranking = (TextView) convertView.findViewById(R.id.analyzer_rank_ranking);
            mHolder.tv_rank_stores = (TextView) convertView.findViewById(R.id.analyzer_rank_stores);
            mHolder.analyzer_passenger = (TextView) convertView.findViewById(R.id.analyzer_passenger);
            mHolder.analyzer_rank_closerate = (TextView) convertView.findViewById(R.id.analyzer_rank_closerate);
            mHolder.lay_bg = (RelativeLayout) convertView.findViewById(R.id.lay_bg);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        AnalyzerStoreRankBean mIItemProperty = null;
        // Reversed read: with five items, position 0 shows index 4 and position 4 shows index 0.
        // Combined with the three-row cap, this mode shows the last three beans.
        if (!sort) {
            mIItemProperty = mList.get((mList.size() - 1) - position);
        } else {
            mIItemProperty = mList.get(position);
        }
        mHolder.tv_rank_stores.setText(TextUtils.isEmpty(mIItemProperty.store_name) ? "--" : mIItemProperty.store_name);
        mHolder.analyzer_passenger.setText(TextUtils.isEmpty(mIItemProperty.passenger + "") ? "--" : mIItemProperty.passenger);
        // A null or empty close rate shows "--"; otherwise the text is passed through
        // AnaUtil.stringToFloat before display.
        mHolder.analyzer_rank_closerate.setText(mIItemProperty.closeRate == null || mIItemProperty.closeRate.length() == 0 ? "--" : AnaUtil.stringToFloat(mIItemProperty.closeRate));
        // Recycled rows keep their previous state, so selection and badge text are reset here.
        // Without this, a row that last showed a number would keep that number under a badge
        // drawable.
        mHolder.lay_bg.setSelected(false);
        mHolder.tv_rank_ranking.setText("");
        if (sort) {

            // Badges depend on the screen position, not the bean's rank field. Positions 0 to 2
            // get drawables with no text, and later positions show the bean's rank in white on a
            // gray circle.
            if (position == 0) {
                mHolder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_one);
            } else if (position == 1) {
                mHolder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_two);
            } else if (position == 2) {
                mHolder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_three);
            } else {
                mHolder.tv_rank_ranking.setBackgroundResource(R.drawable.common_circle_gray_bg);
                mHolder.tv_rank_ranking.setText(mIItemProperty.rank + "");
                mHolder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {

            // In reversed mode no badge drawables are used, and every row shows its bean's rank
            // number.
            mHolder.tv_rank_ranking.setBackgroundResource(R.drawable.common_circle_gray_bg);
            mHolder.tv_rank_ranking.setText(mIItemProperty.rank + "");
            mHolder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_rank_ranking;
        TextView tv_rank_stores;
        TextView analyzer_passenger;
        TextView analyzer_rank_closerate;
        private RelativeLayout lay_bg;
    }

}
