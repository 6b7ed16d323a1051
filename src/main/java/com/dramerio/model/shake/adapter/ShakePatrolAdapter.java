/*
 * Binds a list of shake patrol pictures to list rows. Each row shows an image loaded from the
 * item's URL, a "store name/alias" label and two icons. A caller fills the rows with updateAdapter
 * and registers one IShakePatrolCallback through addCallback. A click on the live icon reports
 * that row's item with true, and a click on the back icon reports it with false. getShakeList
 * returns the adapter's own list, not a copy.
 */
package com.dramerio.model.shake.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.shake.R;
import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class ShakePatrolAdapter extends BaseAdapter {

    private Context mContext;
    private List<IShakePics> mList;
    private IShakePatrolCallback mCallback;

    public ShakePatrolAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<IShakePics>();
    }

    public void updateAdapter(List<IShakePics> list) {
        mList.clear();
        // The list was just cleared, so a null argument adds the empty list to itself and leaves
        // the adapter with no rows instead of throwing.
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    public void addCallback(IShakePatrolCallback callback) {
        this.mCallback = callback;
    }

    public List<IShakePics> getShakeList() {
        return this.mList;
    }

    // Show at most 10 items
    @Override
    public int getCount() {
        // With 15 items this returns 10, so only positions 0 to 9 are drawn; shorter lists show in
        // full.
        return Math.min(this.mList.size(), 10);
    }

    @Override
    public IShakePics getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder kept in its tag.
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_shake_patrol, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_shake_name);
            holder.mIvLive = (ImageView) convertView.findViewById(R.id.iv_itemview_shake_live);
            holder.mIvBack = (ImageView) convertView.findViewById(R.id.iv_itemview_shake_back);
            holder.mCivImage = (CacheImageView) convertView.findViewById(R.id.civ_itemview_shake_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IShakePics iShakePics = this.mList.get(position);
        holder.mCivImage.setImageUrl(iShakePics.getImageUrl());
        // A null store name or alias shows as the text "null", for example "null/cam1".
        holder.mTvName.setText(iShakePics.getStoreName() + "/" + iShakePics.getAlias());
        // Listeners are set again on every bind, so a recycled row reports its current item.
        // mCallback is read at click time, so a callback added later still gets the clicks.
        holder.mIvLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mCallback) {
                    mCallback.onShakePatrolResult(iShakePics, true);
                }
            }
        });
        holder.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != mCallback) {
                    mCallback.onShakePatrolResult(iShakePics, false);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView mTvName;
        ImageView mIvLive;
        ImageView mIvBack;
        CacheImageView mCivImage;
    }

    public interface IShakePatrolCallback {

        public void onShakePatrolResult(IShakePics iShakePics, boolean isLive);

    }

}
