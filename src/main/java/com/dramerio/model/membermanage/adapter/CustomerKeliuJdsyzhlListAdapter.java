/*
 * Binds per-store entries into ranked rows that show the store name, cashier count over in-store
 * count, and the ratio of the two as a percentage. getView reuses the ViewHolder tagged on a
 * recycled row, or inflates a new row and tags it. updateAdapter swaps the whole list and redraws.
 * The adapter also holds a page number and a has-more flag for the caller's paging. Only their
 * setters change them.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CustomerCashierCvrListEntity;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.List;

/**
 * 进店-收银转化率门店列表：名次、门店、收银人数/进店人数、转化率
 */
public class CustomerKeliuJdsyzhlListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, and read directly by getCount and getView, so it must be
     * non-null before the list is shown.
     */
    private List<CustomerCashierCvrListEntity.ListBean> mList;

    public CustomerKeliuJdsyzhlListAdapter(Context context, List<CustomerCashierCvrListEntity.ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces rather than appends, so a caller loading further pages must pass the full
     * accumulated list or earlier rows disappear.
     */
    public void updateAdapter(List<CustomerCashierCvrListEntity.ListBean> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CustomerCashierCvrListEntity.ListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.customer_keliurank_itemview, null);
            holder.tv_rank_ranking = (TextView) convertView.findViewById(R.id.analyzer__rank_ranking);
            holder.tv_rank_stores = (TextView) convertView.findViewById(R.id.analyzer__rank_stores);
            holder.tv_num = (TextView) convertView.findViewById(R.id.analyzer__rank_amount);
            holder.tv_rate = (TextView) convertView.findViewById(R.id.analyzer__rank_rate);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerCashierCvrListEntity.ListBean info = mList.get(position);
        // Rank is the position plus one, so it follows the list order as given; nothing here sorts
        // by rate or count.
        holder.tv_rank_ranking.setText(String.valueOf(position + 1));
        // Badge background and text colour are set on every bind, so a recycled row never keeps
        // styling from another position.
        holder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_gray_bg);
        holder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
        holder.tv_rank_stores.setText(TextUtils.isEmpty(info.store_name) ? "--" : info.store_name);
        long in = StringUtils.strToLong(info.in_count);
        long cashier = StringUtils.strToLong(info.cashier_count);
        // Example: cashier_count "3" and in_count "12" show "3/12", and the rate line passes 3 *
        // 100.0f / 12 = 25.0 to floatDecimal before appending "%".
        holder.tv_num.setText(cashier + "/" + in);
        // 没有进店人数时不计算转化率
        holder.tv_rate.setText(in > 0 ? StringUtils.floatDecimal(cashier * 100.0f / in) + "%" : "--");
        return convertView;
    }

    private class ViewHolder {
        TextView tv_rank_ranking, tv_rank_stores, tv_num, tv_rate;
    }

    /**
     * Paging state starts at page 1 with more pages assumed. Only the setters below change these
     * values.
     */
    int currentPage = 1;
    boolean hasMore = true;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
