/*
 * Builds one single-line, centered title page per channel for a ViewPager, reading the caller's
 * channel list directly. Each page view is created in instantiateItem, added to the container and
 * returned as its own key, which isViewFromObject checks by identity; destroyItem removes that
 * same view.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.List;

/**
 * 播放页顶部标题：每页显示一个通道的“门店名/通道名”
 */
public class StorePlayerTitleAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Kept by reference; after the caller changes it, notifyDataSetChanged is needed for the pager
     * to rebuild its pages.
     */
    private List<IStoreChannel> mList;

    public StorePlayerTitleAdapter(Context context, List<IStoreChannel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        IStoreChannel channel = mList.get(position);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // Store name, a slash, then the channel alias: store Mall with alias Door reads Mall/Door.
        textView.setText(channel.getStoreName() + "/" + channel.getAlias());
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 列表整体替换后全部重建
        return POSITION_NONE;
    }
}
