/*
 * Backs a list view with FigureItemEntity rows, one inflated item layout per row. updateAdapter
 * either replaces or extends the in-memory list and then notifies the view. getView reuses row
 * views through a ViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated. Each bound row shows the picture, the store name joined to the alias, the alarm time,
 * and a marker that is visible only when is_deal is "0".
 */
package com.dramerio.model.figurewarming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class FigureAdapter extends BaseAdapter {

    private Context mContext;
    private List<FigureItemEntity> mList;

    public FigureAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * With isRefresh true the old rows are cleared first, so a refresh with a null or empty list
     * leaves the adapter empty. With false the new rows are appended after the existing ones.
     */
    public void updateAdapter(List<FigureItemEntity> list, boolean isRefresh){
        if(isRefresh){
            mList.clear();
        }
        // A null or empty list adds nothing, but observers are still notified.
        if(list != null && list.size() > 0) mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FigureItemEntity getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id, so ids shift whenever rows are cleared or inserted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.figurewarming_itemview, null);
            holder.figureitemview_pic       = (CacheImageView)view.findViewById(R.id.figureitemview_pic);
            holder.figureitemview_storename = (TextView)view.findViewById(R.id.figureitemview_storename);
            holder.figureitemview_storetime = (TextView)view.findViewById(R.id.figureitemview_storetime);
            holder.figureitemview_deal      = (TextView)view.findViewById(R.id.figureitemview_deal);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder)view.getTag();
        }
        // A null entry binds nothing, so a recycled row keeps showing what it last displayed.
        FigureItemEntity entity = mList.get(i);
        if(entity != null){
            holder.figureitemview_pic.setImageUrl(entity.pic);
            holder.figureitemview_storename.setText(entity.store_name + "-" + entity.alias);
            holder.figureitemview_storetime.setText(entity.alarm_time);
            if(entity.is_deal.equals("0")){
                holder.figureitemview_deal.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the marker's space in the layout, so the row keeps the same
                // shape whether or not the marker shows.
                holder.figureitemview_deal.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    private class ViewHolder{
        private CacheImageView figureitemview_pic;
        private TextView figureitemview_storename;
        private TextView figureitemview_storetime;
        private TextView figureitemview_deal;
    }



}
