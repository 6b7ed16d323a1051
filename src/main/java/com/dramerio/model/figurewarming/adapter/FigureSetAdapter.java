/*
 * Feeds a list view with FigureSetItemEntity rows using the same item layout,
 * figurewarming_itemview, as FigureAdapter. It can also join the held rows' store ids or channel
 * ids into comma-separated strings. updateAdapter clears the list when isRefresh is set, appends
 * any non-null list, then notifies the view. getView reuses row views through a ViewHolder stored
 * in the view's tag. It shows a text marker only for rows whose plan_status is "1".
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetItemEntity;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class FigureSetAdapter extends BaseAdapter {

    private Context mContext;
    private List<FigureSetItemEntity> mList;

    public FigureSetAdapter(Context context){
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * isRefresh true drops the current rows before adding. False appends after them. Unlike
     * FigureAdapter, an empty but non-null list goes through addAll, which adds nothing.
     */
    public void updateAdapter(List<FigureSetItemEntity> list, boolean isRefresh){
        if(isRefresh){
            mList.clear();
        }
        if(list != null) mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FigureSetItemEntity getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each id is written with a leading comma, and replaceFirst then strips only the first one.
     * For example, ids 3 and 7 build ",3,7" and return "3,7". An empty list returns an empty
     * string.
     */
    public String getStoreIDS(){
        StringBuilder builder = new StringBuilder();
        for (FigureSetItemEntity e:mList) {
            builder.append(",").append(e.store_id);
        }
        return builder.toString().replaceFirst(",","");
    }

    /**
     * Built the same way as getStoreIDS and in the same list order, so the nth channel id belongs
     * to the same row as the nth store id.
     */
    public String getChannelIDS(){
        StringBuilder builder = new StringBuilder();
        for (FigureSetItemEntity e:mList) {
            builder.append(",").append(e.channel_id);
        }
        return builder.toString().replaceFirst(",","");
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.figurewarming_itemview, null);
            holder.pic  = (CacheImageView)view.findViewById(R.id.figureitemview_pic);
            holder.name = (TextView)view.findViewById(R.id.figureitemview_storename);
            holder.time = (TextView)view.findViewById(R.id.figureitemview_storetime);
            holder.deal = (TextView)view.findViewById(R.id.figureitemview_deal);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }
        FigureSetItemEntity item = mList.get(i);
        // Unlike FigureAdapter, which passes only the url, this call also passes 230 and 160 to
        // CacheImageView.
        holder.pic.setImageUrl(item.pic, 230, 160);
        holder.name.setText(item.store_name);
        holder.time.setText(item.execute_time);
        if(item.plan_status.equals("1")){
            holder.deal.setVisibility(View.VISIBLE);
            // The marker's text comes from a string resource here, replacing whatever text the
            // shared item layout gives that view.
            holder.deal.setText(mContext.getString(R.string.figure_abandoned));
        }else{
            // Both branches set the visibility because a recycled row may arrive with the marker
            // shown.
            holder.deal.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class ViewHolder{
        private CacheImageView pic;
        private TextView name;
        private TextView time;
        private TextView deal;
    }

}
