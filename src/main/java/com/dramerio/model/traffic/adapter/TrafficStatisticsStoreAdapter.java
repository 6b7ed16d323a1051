/*
 * Shows a list of traffic rankings, one row per ranking, with a rank tag, the group name and a
 * formatted count. The caller sets a metric selector (condition), a sort type and a home-page flag
 * in the constructor, then supplies rows through refreshData, which also records the total used
 * for descending rank numbers. onBindViewHolder picks the metric field by condition and sizes the
 * number and unit parts with spans. It then shows either an image tag for the first three rows or
 * a numeric tag. On the home page getItemCount caps the list at maxSize.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficRankingResponse;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.util.ArrayList;

public class TrafficStatisticsStoreAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Row cap, applied only when mIsFromTrafficHomePage is true; see getItemCount.
     */
    private int maxSize = 0;
    private boolean mIsFromTrafficHomePage = false;
    /**
     * Sort type: 0 gives image tags to rows 0-2 and 1-based numbers after that; 1 gives numbers
     * only, counting up on the home page and down from mAllcount elsewhere.
     */
    private int mType = 0;
    /**
     * Selects the ranking field shown: 0 getAll, 1 getStay_time, 2 getFirst, 3 getFirstplus; any
     * other value matches no branch.
     */
    private int mCondition;
    private ArrayList<TrafficRankingResponse.Ranking> mRankings = new ArrayList<>();
    /**
     * Total parsed in refreshData; read only for descending rank numbers off the home page.
     */
    private int mAllcount;
    public TrafficStatisticsStoreAdapter(Context context, int maxSize, boolean isFromTrafficHomePage, int type, int condition) {
        mContext = context;
        this.maxSize = maxSize;
        mIsFromTrafficHomePage = isFromTrafficHomePage;
        mType = type;
        mCondition = condition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_store_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both tags are hidden first because a recycled holder may still show the previous row's
        // tag; the branches below turn on only the one they need.
        viewHolder.tvTag.setVisibility(View.GONE);
        viewHolder.ivTag.setVisibility(View.GONE);
        String count = "";
        // Counts are parsed as int, except stay time, which is parsed as float; the value and a
        // unit string go to FormatUtil.formatUnit.
        if(mCondition == 0) {
            count =  FormatUtil.formatUnit(mContext,Integer.parseInt(mRankings.get(position).getAll()),mContext.getResources().getString(R.string.traffic_unit_liang));
        } else if(mCondition == 1) {
            count =  FormatUtil.formatUnit(mContext,Float.parseFloat(mRankings.get(position).getStay_time()),mContext.getResources().getString(R.string.traffic_unit_shi));
        } else if(mCondition == 2) {
            count =  FormatUtil.formatUnit(mContext,Integer.parseInt(mRankings.get(position).getFirst()),mContext.getResources().getString(R.string.traffic_unit_liang));
        } else if(mCondition == 3) {
            count =  FormatUtil.formatUnit(mContext,Integer.parseInt(mRankings.get(position).getFirstplus()),mContext.getResources().getString(R.string.traffic_unit_liang));
        }
        SpannableString countSpannable = new SpannableString(count);
        // Text before the first space gets 16dp and the rest, from the space on, gets 10dp, so the
        // formatted count has to contain a space.
        countSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, count.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countSpannable.setSpan(new AbsoluteSizeSpan(10, true), count.indexOf(" "), count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvNum.setText(countSpannable);
        // For type 0 both screens are the same; only type 1 differs, numbering 1, 2, 3... on the
        // home page and counting down from mAllcount elsewhere.
        if (mIsFromTrafficHomePage) {
            if (mType == 0) {
                if (position == 0) {
                    viewHolder.ivTag.setVisibility(View.VISIBLE);
                    viewHolder.ivTag.setImageResource(R.drawable.diyi);
                } else if (position == 1) {
                    viewHolder.ivTag.setVisibility(View.VISIBLE);
                    viewHolder.ivTag.setImageResource(R.drawable.dier);
                } else if (position == 2) {
                    viewHolder.ivTag.setVisibility(View.VISIBLE);
                    viewHolder.ivTag.setImageResource(R.drawable.disan);
                } else {
                    viewHolder.tvTag.setVisibility(View.VISIBLE);
                    viewHolder.tvTag.setText(String.valueOf(position + 1));
                }
            } else if (mType == 1) {
                viewHolder.tvTag.setVisibility(View.VISIBLE);
                viewHolder.tvTag.setText(String.valueOf(position + 1));
            }
        } else {
            if (mType == 0) {
                if (position == 0) {
                    viewHolder.ivTag.setVisibility(View.VISIBLE);
                    viewHolder.ivTag.setImageResource(R.drawable.diyi);
                } else if (position == 1) {
                    viewHolder.ivTag.setVisibility(View.VISIBLE);
                    viewHolder.ivTag.setImageResource(R.drawable.dier);
                } else if (position == 2) {
                    viewHolder.ivTag.setVisibility(View.VISIBLE);
                    viewHolder.ivTag.setImageResource(R.drawable.disan);
                } else {
                    viewHolder.tvTag.setVisibility(View.VISIBLE);
                    viewHolder.tvTag.setText(String.valueOf(position + 1));
                }
            } else if (mType == 1) {
                viewHolder.tvTag.setVisibility(View.VISIBLE);
                // Example: with mAllcount 50, row 0 shows 50 and row 2 shows 48.
                viewHolder.tvTag.setText(String.valueOf(mAllcount - position));
            }
        }
        viewHolder.tvName.setText(mRankings.get(position).getGroup_name());
    }

    @Override
    public int getItemCount() {
        // Example: 12 rankings with maxSize 5 show 5 rows on the home page and all 12 elsewhere.
        return mIsFromTrafficHomePage ? Math.min(mRankings.size(), maxSize) : mRankings.size();
    }

    /**
     * Only stores the type and does not notify, so visible rows change on their next bind or after
     * a refresh call.
     */
    public void refreshSortType(int type) {
        mType = type;
    }

    /**
     * allcount is parsed before the list changes, so a non-numeric string throws and leaves the
     * rows as they were; clear true replaces the rows, false appends them.
     */
    public void refreshData(ArrayList<TrafficRankingResponse.Ranking> rankings,String allcount,boolean clear) {
        mAllcount = Integer.parseInt(allcount);
        if(clear) {
            mRankings.clear();
        }
        mRankings.addAll(rankings);
        notifyDataSetChanged();
    }

    /**
     * Changes the home-page cap and rebinds every row so the count takes effect.
     */
    public void refreshMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    /**
     * Holds the four views of traffic_item_store_list_item, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivTag;
        private TextView tvTag;
        private TextView tvName;
        private TextView tvNum;

        public ViewHolder(View view) {
            super(view);
            ivTag = ((ImageView) view.findViewById(R.id.iv_tag));
            tvTag = ((TextView) view.findViewById(R.id.tv_tag));
            tvName = ((TextView) view.findViewById(R.id.tv_name));
            tvNum = ((TextView) view.findViewById(R.id.tv_num));
        }
    }
}
