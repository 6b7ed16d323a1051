/*
 * Fills the summary row with the current period's count and its percent change from the previous
 * period. Both counts arrive as strings. A missing or zero count shows "--" in grey with no arrow.
 * Otherwise the relative change is rounded and formatted as a percent with one decimal place, with
 * a down arrow in green for a drop and an up arrow in red for no change or a rise. A tap on the
 * row goes to the optional listener.
 */
package com.dramerio.model.scanoverlay.adapter.row.census;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.adapter.ScanOverlayCensusAdapter;
import com.dramerio.model.thridpart.utils.DPUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class ScanOverlayCensusTotalRow extends BaseScanOverlayCensusRow {

    /**
     * May be null; row taps are then ignored.
     */
    private ScanOverlayCensusAdapter.CensusClickListener listener;
    /**
     * Expected to be empty or an integer string; any other text makes parseInt throw during
     * binding.
     */
    private String current_cycle_count;
    private String previous_cycle_count;

    public ScanOverlayCensusTotalRow(Context context, ScanOverlayCensusAdapter.CensusClickListener listener,String current_cycle_count, String previous_cycle_count) {
        super(context);
        this.listener = listener;
        this.current_cycle_count = current_cycle_count;
        this.previous_cycle_count = previous_cycle_count;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_TOTAL;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.census_item_total, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTotalClick();
                }
            }
        });

        // Shown as given, even when it is empty.
        viewHolder.tvNum.setText(current_cycle_count);

        // Both fallback branches clear the arrow, the padding and the colour. This is needed
        // because a recycled view may still carry the styling of an earlier bind.
        if(TextUtils.isEmpty(current_cycle_count) || TextUtils.isEmpty(previous_cycle_count)) {
            viewHolder.tvPer.setText(String.format(mContext.getString(R.string.scanoverlay_census_per), "--"));
            viewHolder.tvPer.setCompoundDrawables(null,null,null,null);
            viewHolder.tvPer.setCompoundDrawablePadding(0);
            viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.textcolor666666));
            return;
        }
        final int currCount = Integer.parseInt(current_cycle_count);
        final int preCount = Integer.parseInt(previous_cycle_count);

        // preCount is the divisor, so zero would divide by zero. A current count of zero gets the
        // same "--" display.
        if(currCount == 0 || preCount == 0) {
            viewHolder.tvPer.setText(String.format(mContext.getString(R.string.scanoverlay_census_per), "--"));
            viewHolder.tvPer.setCompoundDrawables(null,null,null,null);
            viewHolder.tvPer.setCompoundDrawablePadding(0);
            viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.textcolor666666));
            return;
        }
        // Default-locale percent format with exactly one fraction digit, so 0.25 prints as 25.0%.
        NumberFormat nt = NumberFormat.getPercentInstance();
        //设置百分数精确度
        int digit = 1;
        nt.setMaximumFractionDigits(digit);
        nt.setMinimumFractionDigits(digit);

        // (curr - pre) / pre is computed in float and then rounded half-up to four decimals. For
        // example, curr 150 and pre 120 give 30/120 = 0.25, shown as 25.0%. Curr 100 and pre 120
        // give -0.1667, shown as -16.7%.
        Double result = new BigDecimal((float)(currCount - preCount)/preCount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
        viewHolder.tvPer.setText(String.format(mContext.getString(R.string.scanoverlay_census_per), nt.format(result)));

        // Only a negative change gets the down arrow; an unchanged count (0.0) gets the up arrow.
        if(result < 0) {
            Drawable mDrawableDown = mContext.getResources().getDrawable(R.drawable.icon_arrow_down);
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to
            // its intrinsic size first or it would not appear.
            mDrawableDown.setBounds(0, 0, mDrawableDown.getIntrinsicWidth(), mDrawableDown.getIntrinsicHeight());
            viewHolder.tvPer.setCompoundDrawables(mDrawableDown, null,null, null);
            viewHolder.tvPer.setCompoundDrawablePadding(DPUtils.dp2px(mContext, 6));
            viewHolder.tvPer.setTextColor(Color.parseColor("#00cc00"));
        }else {
            Drawable mDrawableUp = mContext.getResources().getDrawable(R.drawable.icon_arrow_up);
            mDrawableUp.setBounds(0, 0, mDrawableUp.getIntrinsicWidth(), mDrawableUp.getIntrinsicHeight());
            viewHolder.tvPer.setCompoundDrawables(mDrawableUp, null,null, null);
            viewHolder.tvPer.setCompoundDrawablePadding(DPUtils.dp2px(mContext, 6));
            viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.ulured_f03a3a));
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        TextView tvNum;
        TextView tvPer;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvPer = (TextView) itemView.findViewById(R.id.tv_per);
        }
    }
}
