/*
 * Builds a fixed four-row comparison list for a RecyclerView, where each row shows a metric's
 * current value with its unit and the percent change from a previous value. The constructor reads
 * CompareData once into four RenderHelper rows, filling in values only where curr and pre exist.
 * Binding then parses those strings, formats them, and picks the arrow and color from the sign of
 * the change. Row order is shared state: position 1 is the only row parsed as a float and position
 * 3 is treated as the last row, so the constructor's order must match those checks and the count
 * of four.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.traffic.utils.CompareData;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

public class TrafficStatisticsCompareListAdapter extends RecyclerView.Adapter {

    /**
     * Kept for inflation, resource lookups and formatting during binding.
     */
    private Context mContext;
    /**
     * Holds exactly four rows once the constructor returns, in the order traffic_title_cars,
     * traffic_title_times, traffic_title_first, traffic_title_many, which matches getItemCount and
     * the position checks in onBindViewHolder.
     */
    private ArrayList<RenderHelper> mList;

    public TrafficStatisticsCompareListAdapter(Context context, CompareData data){
        this.mContext = context;
        this.mList = new ArrayList<>();
        // With no data or no current values, every row gets empty strings, so each row binds as
        // "--" with its unit hidden and no change shown.
        if(data==null||data.curr==null){
            this.mList.clear();
            this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_cars), context.getResources().getString(R.string.traffic_unit_liang),"",""));
            this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_times), context.getResources().getString(R.string.traffic_unit_shi),"",""));
            this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_first), context.getResources().getString(R.string.traffic_unit_liang),"",""));
            this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_many), context.getResources().getString(R.string.traffic_unit_liang),"",""));
        }else{
            // Without a previous period the rows carry current values only, and the empty previous
            // value makes binding show "--" for the change.
            if(data.pre==null){
                this.mList.clear();
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_cars), context.getResources().getString(R.string.traffic_unit_liang),"",data.curr.getAll()));
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_times), context.getResources().getString(R.string.traffic_unit_shi),"",data.curr.getStay_time()));
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_first), context.getResources().getString(R.string.traffic_unit_liang),"",data.curr.getFirst()));
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_many), context.getResources().getString(R.string.traffic_unit_liang),"",data.curr.getFirstplus()));
            }else{
                this.mList.clear();
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_cars), context.getResources().getString(R.string.traffic_unit_liang),data.pre.getAll(),data.curr.getAll()));
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_times), context.getResources().getString(R.string.traffic_unit_shi),data.pre.getStay_time(),data.curr.getStay_time()));
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_first), context.getResources().getString(R.string.traffic_unit_liang),data.pre.getFirst(),data.curr.getFirst()));
                this.mList.add(new RenderHelper(context.getResources().getString(R.string.traffic_title_many), context.getResources().getString(R.string.traffic_unit_liang),data.pre.getFirstplus(),data.curr.getFirstplus()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_item_compare_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(mList.get(position).title);
        viewHolder.tvUnit.setText(mList.get(position).unit);
        // TextUtils.isEmpty is true for null or "", so a missing current value hides the unit and
        // shows "--" instead of being parsed.
        if(TextUtils.isEmpty(mList.get(position).curr)){
            viewHolder.tvUnit.setVisibility(View.GONE);
            viewHolder.tvNum.setText("--");
        }else{
            viewHolder.tvUnit.setVisibility(View.VISIBLE);
            // Position 1 is the stay-time row built second in the constructor, and its value is
            // parsed as a float so it may be fractional. The other rows go through
            // Integer.parseInt, which throws NumberFormatException on text such as "12.5".
            if(position==1){
                viewHolder.tvNum.setText(FormatUtil.formatUnit(mContext,Float.parseFloat(mList.get(position).curr),""));
            }else{
                viewHolder.tvNum.setText(FormatUtil.formatUnit(mContext,Integer.parseInt(mList.get(position).curr),""));
            }
        }
        // A change needs both values, so if either is empty the row shows "--". Every arrow,
        // padding and color set by an earlier bind is reset here, since holders are reused.
        if(TextUtils.isEmpty(mList.get(position).per)||TextUtils.isEmpty(mList.get(position).curr)){
            viewHolder.tvPer.setText("--");
            viewHolder.tvPer.setCompoundDrawables(null, null, null, null);
            viewHolder.tvPer.setCompoundDrawablePadding(0);
            viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.textcolor666666));
        }else{
            float currCount = Float.parseFloat(mList.get(position).curr);
            float preCount = Float.parseFloat(mList.get(position).per);
            // A zero previous value would make the division yield Infinity or NaN, which new
            // BigDecimal(double) rejects with NumberFormatException, so the row shows "--"
            // instead.
            if(preCount==0){
                viewHolder.tvPer.setText("--");
                viewHolder.tvPer.setCompoundDrawables(null, null, null, null);
                viewHolder.tvPer.setCompoundDrawablePadding(0);
                viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.textcolor666666));
            }else{
                NumberFormat nt = NumberFormat.getPercentInstance();
                //设置保留多少位小数
                nt.setMaximumFractionDigits(2);
                nt.setMinimumFractionDigits(2);
                // The ratio is rounded half-up to 4 decimals, then shown with two fraction digits
                // as a percent. Previous 200 and current 250 give (250 − 200) / 200 = 0.25, shown
                // as 25.00% in an English locale; previous 300 and current 200 give −0.3333, shown
                // as −33.33%.
                Double result = (new BigDecimal((currCount - preCount) / preCount)
                        .setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                viewHolder.tvPer.setText(nt.format(result));
                // A drop shows R.drawable.huanbixiangxiajiantou in green to the right of the text;
                // a rise shows R.drawable.huanbixiangshangjiantou in R.color.ulured_f03a3a.
                if(result<0){
                    Drawable mDrawableDown = mContext.getResources().getDrawable(R.drawable.huanbixiangxiajiantou);
                    // setCompoundDrawables draws a drawable at its own bounds, so the bounds are
                    // first set to its intrinsic size, or it would have no size and not appear.
                    mDrawableDown.setBounds(0, 0, mDrawableDown.getIntrinsicWidth(),mDrawableDown.getIntrinsicHeight());
                    viewHolder.tvPer.setCompoundDrawables(null, null, mDrawableDown,null);
                    viewHolder.tvPer.setCompoundDrawablePadding(DPUtils.dp2px(mContext,4));
                    viewHolder.tvPer.setTextColor(Color.parseColor("#00cc00"));
                }else if(result>0){
                    Drawable mDrawableUp = mContext.getResources().getDrawable(R.drawable.huanbixiangshangjiantou);
                    mDrawableUp.setBounds(0, 0, mDrawableUp.getIntrinsicWidth(),mDrawableUp.getIntrinsicHeight());
                    viewHolder.tvPer.setCompoundDrawables(null, null, mDrawableUp,null);
                    viewHolder.tvPer.setCompoundDrawablePadding(DPUtils.dp2px(mContext,4));
                    viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.ulured_f03a3a));
                }else{
                    // A result of exactly 0 after rounding shows 0.00% with no arrow, in the same
                    // neutral color used for "--".
                    viewHolder.tvPer.setCompoundDrawables(null, null, null, null);
                    viewHolder.tvPer.setCompoundDrawablePadding(0);
                    viewHolder.tvPer.setTextColor(mContext.getResources().getColor(R.color.textcolor666666));
                }
            }
        }
        // Only the last row hides its divider, and the check is by position, so it relies on there
        // being exactly four rows.
        if(position==3){
            viewHolder.split.setVisibility(View.GONE);
        }else{
            viewHolder.split.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed to the four rows the constructor builds in every branch, whatever CompareData
        // held.
        return 4;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvNum;
        TextView tvUnit;
        TextView tvPer;
        View split;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvUnit = (TextView) view.findViewById(R.id.tv_unit);
            tvPer = (TextView) view.findViewById(R.id.tv_per);
            split = view.findViewById(R.id.split);
        }
    }

    /**
     * One display row: title and unit are resource strings, per is the previous value and curr the
     * current value, both kept as raw strings where "" means absent.
     */
    class RenderHelper{
        String title;
        String unit;
        String per;
        String curr;

        public RenderHelper(String title,String unit,String per,String curr){
            this.title=title;
            this.unit = unit;
            this.per=per;
            this.curr=curr;
        }
    }

}
