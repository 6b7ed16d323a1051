/*
 * Binds the rows of one detail section: a name plus four count columns, all kept as strings in the
 * DetailData.Detail list shared with the parent adapter. Each row's height comes from the width of
 * its name, split into lines one third of the screen width less 60dp. It uses the same
 * 50/80/90/100dp table as TrafficStatisticsDetailAdapter.measureHeight, so the parent's
 * precomputed list height fits the rows. Counts of 10000 or more are formatted through
 * FormatUtil.formatUnit and styled in two text sizes; smaller counts are shown as given.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.traffic.utils.DetailData;
import com.dramerio.model.traffic.utils.FormatUtil;

import java.util.ArrayList;

public class TrafficStatisticsDetailItemAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<DetailData.Detail> mList;

    /**
     * The list reference is stored as passed, so it is the same list the parent's section holds.
     */
    public TrafficStatisticsDetailItemAdapter(Context context, ArrayList<DetailData.Detail> list){
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.traffic_detail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvItemName.setText(mList.get(position).title);
        // Each character is measured with the row's own TextView paint, and the int w drops each
        // addition's fraction. title must be non-null, which the parent's measureHeight ensures by
        // replacing empty titles with a space before this adapter binds.
        int w = 0;
        for(int i=0;i<mList.get(position).title.length();i++){
            w+=viewHolder.tvItemName.getPaint().measureText(String.valueOf(mList.get(position).title.charAt(i)));
        }
        // mContext must be a BaseActivity for the cast. At 1080px and density 3 the column is
        // (1080 − 180) / 3 = 300px, so 620px of text gives ceil(2.07) = 3 lines and 90dp.
        int lines = (int)Math.ceil((w*1.0f)/((DeviceUtils.getInstance().getWidth((BaseActivity) mContext)
                -DPUtils.dp2px(mContext,60))*1.0f/3.0f));

        // A zero-width name gives 0 lines and leaves the height at 0.
        int textHeight = 0;
        if(lines==1){
            textHeight = DPUtils.dp2px(mContext,50);
        }else if(lines==2){
            textHeight = DPUtils.dp2px(mContext,80);
        }else if(lines==3){
            textHeight = DPUtils.dp2px(mContext,90);
        }else if(lines>=4){
            textHeight = DPUtils.dp2px(mContext,100);
        }
        // A title needing more than 4 lines gets the 100dp of 4.
        viewHolder.llItem.getLayoutParams().height = textHeight;
        // car, first and many must parse as integers, or Integer.parseInt throws
        // NumberFormatException; time is parsed as a float, so it may hold decimals.
        if(Integer.parseInt(mList.get(position).car)>=10000) {
            String num = FormatUtil.formatUnit(mContext, Integer.parseInt(mList.get(position).car), "");
            SpannableString spannableString = new SpannableString(num);
            // The formatted text must contain a space, or indexOf returns −1 and setSpan throws.
            // Text before the first space is sized 14dp and the rest, including the space, 9dp;
            // the true flag makes the sizes dp.
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, num.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(9, true), num.indexOf(" "), num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvNumCars.setText(spannableString);
        }else{
            viewHolder.tvNumCars.setText(mList.get(position).car);
        }

        // Uses the same two-size split as the car count, but the value is parsed as a float, so
        // "12345.5" takes the formatted branch while "9999.9" is shown exactly as received.
        if(Float.parseFloat(mList.get(position).time)>=10000){
            String num = FormatUtil.formatUnit(mContext,Float.parseFloat(mList.get(position).time),"");
            SpannableString spannableString = new SpannableString(num);
            spannableString.setSpan(new AbsoluteSizeSpan(14,true),0,num.indexOf(" "),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(9,true),num.indexOf(" "),num.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvNumTime.setText(spannableString);
        }else{
            viewHolder.tvNumTime.setText(mList.get(position).time);
        }

        if(Integer.parseInt(mList.get(position).first)>=10000){
            String num = FormatUtil.formatUnit(mContext,Integer.parseInt(mList.get(position).first),"");
            SpannableString spannableString = new SpannableString(num);
            spannableString.setSpan(new AbsoluteSizeSpan(14,true),0,num.indexOf(" "),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(9,true),num.indexOf(" "),num.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvNumFirst.setText(spannableString);
        }else{
            viewHolder.tvNumFirst.setText(mList.get(position).first);
        }

        if(Integer.parseInt(mList.get(position).many)>=10000){
            String num = FormatUtil.formatUnit(mContext,Integer.parseInt(mList.get(position).many),"");
            SpannableString spannableString = new SpannableString(num);
            spannableString.setSpan(new AbsoluteSizeSpan(14,true),0,num.indexOf(" "),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(9,true),num.indexOf(" "),num.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvNumMany.setText(spannableString);
        }else{
            viewHolder.tvNumMany.setText(mList.get(position).many);
        }
    }

    @Override
    public int getItemCount() {
        return mList==null?0:mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvItemName;
        private TextView tvNumCars;
        private TextView tvNumTime;
        private TextView tvNumFirst;
        private TextView tvNumMany;
        private LinearLayout llItem;
        public ViewHolder(View view) {
            super(view);
            tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
            tvNumCars = (TextView) view.findViewById(R.id.tv_num_cars);
            tvNumTime = (TextView) view.findViewById(R.id.tv_num_time);
            tvNumFirst = (TextView) view.findViewById(R.id.tv_num_first);
            tvNumMany = (TextView) view.findViewById(R.id.tv_num_many);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
