/*
 * Fills a store ranking list in which each row shows a rank marker, the store name, a passenger
 * number and an increase rate with a percent sign. updateAdapter replaces the list and sets the
 * isAsc flag, which decides which end of the list counts as rank one. The three top ranks get
 * dedicated drawables. Every other row gets a gray circle with its rank number in white.
 * currentPage and hasMore are plain fields kept for callers; nothing in this adapter reads them.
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

import com.frame.lib.log.L;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerStoreRankEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerKeliuRankListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The default empty list is replaced by whatever the constructor receives.
     */
    private List<CustomerPassengerStoreRankEntity.ListBean> mList = new ArrayList<>();
    private boolean isAsc;
    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public List<CustomerPassengerStoreRankEntity.ListBean> getAllList() {
        return mList;
    }

    public CustomerKeliuRankListAdapter(Context context,List<CustomerPassengerStoreRankEntity.ListBean>  FaceEntityList) {
        this.mContext = context;
        this.mList = FaceEntityList;
    }
    public void updateAdapter(List<CustomerPassengerStoreRankEntity.ListBean>  FaceEntityList,boolean isasc) {
        // FaceEntityList must be non-null here, since toString is called on it before it is
        // stored.
        L.i("jdoe", "mList:"+FaceEntityList.toString());
        this.mList = FaceEntityList;
        isAsc = isasc;
        L.i("jdoe", "mList:"+mList.toString());
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CustomerPassengerStoreRankEntity.ListBean getItem(int position) {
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
            holder.customer_rate = (TextView) convertView.findViewById(R.id.analyzer__rank_rate);
            holder.lay_bg = (LinearLayout) convertView.findViewById(R.id.lay_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        CustomerPassengerStoreRankEntity.ListBean info = mList.get(position);

        // Cleared first so a recycled row that last showed a number does not keep it when it now
        // gets a top-three drawable.
        holder.tv_rank_ranking.setText("");
        holder.tv_rank_stores.setText(TextUtils.isEmpty(info.store_name) ? "--" : info.store_name);
        holder.tv_num.setText(TextUtils.isEmpty(info.passenger_num) ? "--" : info.passenger_num);
        holder.customer_rate.setText(info.increase_rate+"%");

        // When isAsc is false, position 0 is rank one, and rows from position 3 on show
        // position+1.
        if(isAsc == false){
            if(position == 0){
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_one);
            }else if(position == 1){
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_two);
            }else if(position == 2){
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_three);
            }else{
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_gray_bg);
                holder.tv_rank_ranking.setText(""+(position+1));
                holder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
            }
        }else{
            // When isAsc is true, ranks count from the end of the list, so the last row is rank
            // one. Example: with 10 rows, position 4 shows 10 - 4 = 6.
            if(position == mList.size()-1){
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_one);
            }else if(position == mList.size()-2){
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_two);
            }else if(position == mList.size()-3){
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.customer_rank_item_three);
            }else{
                holder.tv_rank_ranking.setBackgroundResource(R.drawable.circle_gray_bg);
                holder.tv_rank_ranking.setText(""+(mList.size() - position));
                holder.tv_rank_ranking.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout lay_bg;
        TextView tv_rank_ranking, tv_rank_stores,tv_num,customer_rate;
    }
    int currentPage = 1;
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

    boolean hasMore = true;
}
