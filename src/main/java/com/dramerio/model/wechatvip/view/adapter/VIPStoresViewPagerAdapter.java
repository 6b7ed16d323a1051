/*
 * Pager adapter over a growing list of CacheImageView pages, where each page's key object is the
 * view itself. Pages are appended one at a time with addAdapter.
 */
package com.dramerio.model.wechatvip.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店二维码的翻页适配器：每页一张二维码图片。
 */
public class VIPStoresViewPagerAdapter extends PagerAdapter {

    public List<CacheImageView> mListViews = new ArrayList<>();

    /**
     * Notifies right after appending, so pages can be added while the pager is already showing.
     */
    public void addAdapter(CacheImageView view) {
        mListViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CacheImageView view = mListViews.get(position);
        // The same view instance is reused for its position. destroyItem removes it, which must
        // happen before it can be added again, since a view can have only one parent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
