/*
 * Binds one group's beans to rows showing a store name, a count and a rate. Tapping a row's play
 * area opens the store detail screen. The constructor copies the given list, so the adapter holds
 * its own snapshot.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerHtkDetailEntity;
import com.dramerio.model.membermanage.util.ActivityUtils;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回头客指定时间详情适配器
 */
public class HtkItemDetailAdapter extends BaseAdapter {

    private List<ReturnCustomerHtkDetailEntity.ReturnDataBean> mList = new ArrayList<ReturnCustomerHtkDetailEntity.ReturnDataBean>();
    private Context mContext;

    public HtkItemDetailAdapter(Context mContext, List<ReturnCustomerHtkDetailEntity.ReturnDataBean> mList) {
        this.mContext = mContext;
        // A null list leaves the adapter empty. Otherwise the items are copied, so later changes
        // to the caller's list are not seen.
        if(mList!=null){
            this.mList.clear();
            this.mList.addAll(mList);
        }
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReturnCustomerHtkDetailEntity.ReturnDataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its views in the tag. A recycled row reuses
        // them.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_htk_item_view, null);
            viewHolder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            viewHolder.tv_htk = (TextView) convertView.findViewById(R.id.tv_htk);
            viewHolder.tv_htkrate = (TextView) convertView.findViewById(R.id.tv_htkrate);
            viewHolder.lay_bg = (LinearLayout) convertView.findViewById(R.id.lay_bg);
            viewHolder.lay_play = (LinearLayout) convertView.findViewById(R.id.lay_play);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReturnCustomerHtkDetailEntity.ReturnDataBean mCusDetailBean = mList.get(position);

        String storename = mCusDetailBean.store_name;
        // Both values pass through StringUtils.getIntStr and are then parsed, so the count prints
        // as a whole number and the rate as a float.
        long favourable = Long.parseLong(StringUtils.getIntStr(mCusDetailBean.more));
        float mbrate = Float.parseFloat(StringUtils.getIntStr(mCusDetailBean.rate));

        viewHolder.tv_storename.setText(storename);
        viewHolder.tv_htk.setText(String.valueOf(favourable));
        // The rate prints in float form, so a rate of 12 shows as 12.0%.
        viewHolder.tv_htkrate.setText(mbrate + "%");

        // The click looks the item up again by the captured position. It passes that item's store
        // id and store name, with the context, to ActivityUtils to start the store detail screen.
        viewHolder.lay_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCustomerHtkDetailEntity.ReturnDataBean mCusDetailBean = getItem(position);
                new ActivityUtils().startToStoreDetailActivity(mCusDetailBean.store_id, mCusDetailBean.store_name, mContext);
            }
        });


        return convertView;
    }

    private class ViewHolder {
        LinearLayout lay_bg;
        TextView tv_storename;
        TextView tv_htk;
        TextView tv_htkrate;
        LinearLayout lay_play;
    }


}
