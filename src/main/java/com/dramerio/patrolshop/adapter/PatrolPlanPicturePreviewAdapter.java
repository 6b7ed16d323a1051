/*
 * Feeds a ViewPager one full-size picture per page, using a list of gallery entries. Callers push
 * data through updateAdapter, which copies the entries into the adapter's own list and refreshes
 * the pager. instantiateItem then builds an ImageView for each page on demand, and destroyItem
 * removes it again.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库大图浏览：每页一张图片
 */
public class PatrolPlanPicturePreviewAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The adapter owns this list and it is never null, so getCount needs no check. Because
     * updateAdapter copies entries into it, later edits to the caller's list show up only after
     * another updateAdapter call.
     */
    private List<PlatrolPlanTukuList.PlatrolPlanTukuBean> mList = new ArrayList<>();

    public PatrolPlanPicturePreviewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Passing null empties the pager.
     */
    public void updateAdapter(List<PlatrolPlanTukuList.PlatrolPlanTukuBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoaderUtils.loadImageViewLoading(mContext, mList.get(position).url, imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
