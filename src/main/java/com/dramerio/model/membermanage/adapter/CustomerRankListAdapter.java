/*
 * Binds store-ranking rows to a list view: updateAdapter replaces the held list and a flag, and
 * getView fills a recycled row from the bean at that index. The flag isHasFirst says whether row 0
 * is a highlighted extra entry, which shifts how each later row's rank badge is drawn and
 * numbered. Tapping a row's store name opens store details for the store_id and group_name read
 * from the list at click time.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FaceStoreanalysStoreRankBean;
import com.dramerio.model.membermanage.util.ActivityUtils;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerRankListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FaceStoreanalysStoreRankBean> mList = new ArrayList<FaceStoreanalysStoreRankBean>();
    /**
     * Set only through updateAdapter; when true, row 0 shows its own rank value and the numbered
     * badges start one row later.
     */
    public boolean isHasFirst;

    public CustomerRankListAdapter(Context context) {
        mContext = context;
    }

    public List<FaceStoreanalysStoreRankBean> getAllList() {
        return mList;
    }

    /**
     * The incoming list is copied into mList rather than kept, so later edits to the caller's list
     * are not seen until the next call; a null list makes addAll throw NullPointerException.
     */
    public void updateAdapter(List<FaceStoreanalysStoreRankBean> list, boolean isHasFirst) {
        this.isHasFirst = isHasFirst;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FaceStoreanalysStoreRankBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their child views cached in a ViewHolder tag, so every field
        // below must be reset on each bind or a recycled row keeps the previous row's content.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.customer_rank_itemview, null);
            holder.tv_rank_ranking = (TextView) convertView.findViewById(R.id.analyzer__rank_ranking);//排名
            holder.tv_rank_stores = (TextView) convertView.findViewById(R.id.analyzer__rank_stores);//门店
            holder.tv_new_num = (TextView) convertView.findViewById(R.id.analyzer__rank_amount);
            holder.tv_old_num = (TextView) convertView.findViewById(R.id.analyzer__rank_rate);
            holder.customer_rate = (TextView) convertView.findViewById(R.id.analyzer__rank_closerate);//回头客率

            holder.lay_bg = (LinearLayout) convertView.findViewById(R.id.lay_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FaceStoreanalysStoreRankBean info = mList.get(position);
        // Cleared first because the three medal positions set only a background, leaving the badge
        // text empty.
        holder.tv_rank_ranking.setText("");
        holder.tv_rank_stores.setText(TextUtils.isEmpty(info.group_name) ? "--" : info.group_name);
        holder.tv_new_num.setText(TextUtils.isEmpty("" + info.all) ? "--" : info.all + mContext.getString(R.string.repeatcustomer28));
        holder.tv_old_num.setText(TextUtils.isEmpty("" + info.firstplus) ? "--" : info.firstplus + mContext.getString(R.string.repeatcustomer28));
        // The string from StringUtils.getIntStr is parsed as a float and scaled by 100, so a
        // parsed 0.35 becomes 35 before it is formatted with a percent sign; a non-numeric string
        // makes parseFloat throw NumberFormatException.
        float customer_rate = Float.parseFloat(StringUtils.getIntStr(info.conversion_rate)) * 100;
        holder.customer_rate.setText(String.format(mContext.getString(R.string.repeatcustomer102), customer_rate) + "%");
        // Reset on every bind so that only row 0 in the isHasFirst case ends up selected after
        // views are recycled.
        holder.lay_bg.setSelected(false);
        if (isHasFirst) {
            if (position == 0) {
                holder.lay_bg.setSelected(true);
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_orange_bg2);
                holder.tv_rank_ranking.setText("" + info.rank);
                holder.tv_rank_ranking.setTextColor(Color.parseColor("#f19b14"));
            } else if (position == 1) {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_one);
            } else if (position == 2) {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_two);
            } else if (position == 3) {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_three);
            } else {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_gray_bg);
                holder.tv_rank_ranking.setText("" + position);
                holder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (position == 0) {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_one);
            } else if (position == 1) {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_two);
            } else if (position == 2) {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_three);
            } else {
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_gray_bg);
                holder.tv_rank_ranking.setText(position + 1 + "");
                holder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        // A new listener is attached on each bind; it captures this bind's position and looks the
        // bean up again in mList when clicked.
        holder.tv_rank_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceStoreanalysStoreRankBean rank = mList.get(position);
                new ActivityUtils().startToStoreDetailActivity(rank.store_id, rank.group_name, mContext);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_rank_ranking;
        TextView tv_rank_stores;
        TextView tv_new_num;
        TextView tv_old_num;
        TextView customer_rate;//回头客率

        private LinearLayout lay_bg;
    }
}
