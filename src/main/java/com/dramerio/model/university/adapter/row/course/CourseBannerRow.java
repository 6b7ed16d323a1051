/*
 * Renders a banner carousel from a list of Course items on a BannerPager with a BannerIndicator
 * beneath it. The first bind on a holder creates a BannerPageAdapter from the list and the click
 * listener and attaches it to the pager. Later binds reuse that adapter, refresh it with the row's
 * current list and tell the pager to redraw. Each bind then resets the dot count, and the holder
 * links page changes to the indicator so the highlighted dot tracks the selected page.
 */
package com.dramerio.model.university.adapter.row.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.BannerPageAdapter;
import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.university.listener.BaseItemClickListener;
import com.dramerio.model.university.view.banner.BannerIndicator;
import com.dramerio.model.university.view.banner.BannerLayoutManager;
import com.dramerio.model.university.view.banner.BannerPager;

import java.util.ArrayList;

public class CourseBannerRow extends BaseCourseRow {
    /**
     * The row keeps a reference to this list, not a copy, and hands it to the adapter on each
     * bind.
     */
    private ArrayList<Course> mBanners;
    private BaseItemClickListener mItemClickListener;

    public CourseBannerRow(Context context, ArrayList<Course> banners, BaseItemClickListener itemClickListener) {
        super(context);
        this.mBanners = banners;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_banner, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
        ViewHolder holder = (ViewHolder) hld;
        // The adapter is stored on the pager, so a null here means this holder view has not been
        // bound before.
        BannerPageAdapter mBpBannerAdapter = (BannerPageAdapter) holder.bp.getBannerAdapter();
        if (mBpBannerAdapter == null) {
            mBpBannerAdapter = new BannerPageAdapter(mContext, mBanners, mItemClickListener);
            holder.bp.setBannerAdapter(mBpBannerAdapter);
        } else {
            mBpBannerAdapter.refresh(mBanners);
            holder.bp.notifyDataSetChanged();
        }
        // Runs on both branches, so after a refresh with a list of a different size the dot count
        // changes with it.
        holder.bi.setIndicatorCount(mBpBannerAdapter.getItemCount());
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_BANNER;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private BannerPager bp;
        private BannerIndicator bi;


        public ViewHolder(View itemView) {
            super(itemView);
            bp = (BannerPager) itemView.findViewById(R.id.bp_banner);
            bi = (BannerIndicator) itemView.findViewById(R.id.bi_banner);
            // The layout manager and the page listener are set once per holder rather than per
            // bind, so repeated binds never stack duplicate listeners.
            bp.setLayoutManager(new BannerLayoutManager(mContext));
            bp.addOnPageChangeListener(new BannerPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Moves the highlighted dot to the page the pager has just selected.
                    bi.setCurrentIndicator(position);
                }
            });
        }
    }
}
