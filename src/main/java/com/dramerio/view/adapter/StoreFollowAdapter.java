/*
 * Shows followed stores as a flat list: updateAdapter replaces the rows and getView binds each
 * store's picture, name and last update time into a recycled row layout. Row clicks reuse
 * StoreAllListAdapter's OnClickStoreListener, so one handler type can serve both store lists.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class StoreFollowAdapter extends BaseAdapter {

    private Context mContext;
    private List<IStoreList> mList;
    private StoreAllListAdapter.OnClickStoreListener mListener;

    public StoreFollowAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public void updateAdapter(List<IStoreList> mList) {
        this.mList.clear();
        // A null argument adds the emptied list to itself, which adds nothing and leaves the
        // adapter empty.
        this.mList.addAll(mList == null ? this.mList : mList);
        notifyDataSetChanged();
    }

    public void setOnClickStoreListener(StoreAllListAdapter.OnClickStoreListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_follow, null);
            holder.mUilPic = (CacheImageView) convertView.findViewById(R.id.uiv_itemview_store_follow_pic);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_store_follow_name);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_store_follow_time);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_store_follow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IStoreList iStoreList = mList.get(position);
        // The picture is requested at 150 by 120, smaller than the 180 by 150 used by the
        // all-stores list.
        holder.mUilPic.setImageUrl(iStoreList.getStorePicture(), 150, 120);
        holder.mTvName.setText(iStoreList.getStoreName());
        // Unlike the all-stores list, the time shown is the last update time rather than the
        // creation time.
        holder.mTvTime.setText(iStoreList.getLastUpTime());
        // Rebinding the listener each time keeps a recycled row tied to its current store, and
        // mListener is checked at click time, so clicks before a listener is set are ignored.
        holder.mRlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStore(iStoreList);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CacheImageView mUilPic;
        TextView mTvName, mTvTime;
        RelativeLayout mRlClick;
    }

}
