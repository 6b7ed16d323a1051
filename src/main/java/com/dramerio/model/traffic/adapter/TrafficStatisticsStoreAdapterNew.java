/*
 * Renders the same ranked list layout as TrafficStatisticsStoreAdapter, but from distribution
 * records, showing each store name and a count chosen by condition. Data enters through
 * refreshData, which also stores the total used for descending rank numbers. getItemCount caps the
 * rows at maxSize on the home page. Stay time is divided by 3600 before formatting. An empty stay
 * time leaves the count blank, and the size spans are then skipped.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficDistributionResponse;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TrafficStatisticsStoreAdapterNew extends RecyclerView.Adapter {
    private Context mContext;
    private int maxSize = 0;
    private boolean mIsFromTrafficHomePage = false;
    /**
     * 0: image tags for rows 0-2 and numbers after that; 1: numbers only, ascending on the home
     * page and descending from mAllcount elsewhere.
     */
    private int mType = 0;
    /**
     * Metric selector: 0 getAll, 1 getStay_time, 2 getFirst, 3 getFirstplus; other values leave
     * the count blank.
     */
    private int mCondition;
    /**
     * Rows from refreshData, replaced or appended; getItemCount and every bind read from this list
     * by position.
     */
    private ArrayList<TrafficDistributionResponse.Distribution> mRankings = new ArrayList<>();
    private int mAllcount;

    public TrafficStatisticsStoreAdapterNew(Context context, int maxSize, boolean isFromTrafficHomePage, int type, int condition) {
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
        // Both tags are reset because a recycled holder keeps the previous row's visibility.
        viewHolder.tvTag.setVisibility(View.GONE);
        viewHolder.ivTag.setVisibility(View.GONE);
        String count = "";
        if(mCondition == 0) {
            count =  FormatUtil.formatUnit(mContext,Integer.parseInt(mRankings.get(position).getAll()),mContext.getResources().getString(R.string.traffic_unit_liang));
        } else if(mCondition == 1) {
            // A null or empty stay time skips formatting, so count stays empty.
            String staytime = mRankings.get(position).getStay_time();
            if(!TextUtils.isEmpty(staytime)) {
                // Going through Float.toString gives the BigDecimal the float's short decimal form
                // instead of its exact binary value.
                BigDecimal bg = new BigDecimal(Float.toString(Float.parseFloat(staytime)));
                // Divides by 3600, keeping two decimals with half-up rounding: "5400" gives 1.50,
                // and "100" gives 0.03 (0.0277... rounded).
                float timeunit = bg.divide(new BigDecimal(3600), 2, BigDecimal.ROUND_HALF_UP).floatValue();
                count = FormatUtil.formatUnit(mContext, timeunit, mContext.getResources().getString(R.string.traffic_unit_shi));
            }
        } else if(mCondition == 2) {
            count =  FormatUtil.formatUnit(mContext,Integer.parseInt(mRankings.get(position).getFirst()),mContext.getResources().getString(R.string.traffic_unit_liang));
        } else if(mCondition == 3) {
            count =  FormatUtil.formatUnit(mContext,Integer.parseInt(mRankings.get(position).getFirstplus()),mContext.getResources().getString(R.string.traffic_unit_liang));
        }
        SpannableString countSpannable = new SpannableString(count);
        // 没有数值时不设置字号
        int spaceIndex = count.indexOf(" ");
        // When count is empty or has no space, indexOf returns -1 and the text is set without
        // spans.
        if (spaceIndex >= 0) {
            countSpannable.setSpan(new AbsoluteSizeSpan(16, true), 0, spaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            countSpannable.setSpan(new AbsoluteSizeSpan(10, true), spaceIndex, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.tvNum.setText(countSpannable);
        // For type 0 both screens behave the same; only type 1 numbers rows differently.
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
                // Example: with mAllcount 30, row 0 shows 30 and row 1 shows 29.
                viewHolder.tvTag.setText(String.valueOf(mAllcount - position));
            }
        }
        viewHolder.tvName.setText(mRankings.get(position).getStore_name());
    }

    @Override
    public int getItemCount() {
        // Example: 8 records with maxSize 3 show 3 rows on the home page and 8 elsewhere.
        return mIsFromTrafficHomePage ? Math.min(mRankings.size(), maxSize) : mRankings.size();
    }

    /**
     * Stores the type without notifying; visible rows update only on their next bind.
     */
    public void refreshSortType(int type) {
        mType = type;
    }

    /**
     * allcount is parsed with Integer.parseInt before the list changes, so a non-numeric string
     * throws and leaves the rows untouched; clear chooses between replacing and appending.
     */
    public void refreshData(ArrayList<TrafficDistributionResponse.Distribution> rankings, String allcount, boolean clear) {
        mAllcount = Integer.parseInt(allcount);
        if(clear) {
            mRankings.clear();
        }
        mRankings.addAll(rankings);
        notifyDataSetChanged();
    }

    /**
     * Updates the home-page cap and rebinds so getItemCount is read again.
     */
    public void refreshMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    /**
     * Holds the four row views, looked up once per inflated row.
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
