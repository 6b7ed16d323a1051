/*
 * Binds a list of store commodities into horizontally scrolling package cards. Each card shows a
 * price, a storage-cycle label and a duration label, and its background depends on whether the
 * item is recommended and whether it is the selected one. The selected position lives in
 * selectIndex, and setSelectIndex changes it and redraws the list so getView recomputes every
 * background. Cycle and duration codes index the label tables in Constants.
 */
package com.dramerio.model.cloudstorage.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.cloudstorage.util.Constants;
import com.dramerio.model.thridpart.http.manager.cloudstorage.entity.StoreUPYunCommodityEntity;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{
    private List<StoreUPYunCommodityEntity.StoreCommodity> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so until setSelectIndex is called every card draws its unselected
     * background.
     */
    private int selectIndex = -1;

    public HorizontalListViewAdapter(Context context, List<StoreUPYunCommodityEntity.StoreCommodity> data) {
        this.mContext = context;
        this.mData = data;
        mInflater= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as tag, so only a freshly inflated one
        // needs the child lookups; scrolling then does not repeat findViewById.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.horizontal_list_item, null);
            holder.ll_parent = (LinearLayout)convertView.findViewById(R.id.ll_parent);
            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            holder.tv_cycle = (TextView)convertView.findViewById(R.id.tv_cycle);
            holder.tv_duration = (TextView)convertView.findViewById(R.id.tv_duration);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        SpannableString ss = new SpannableString("¥ " + mData.get(position).getSold_price());
        // The span covers index 0 to 1 only, so in "¥ 30" just the currency sign is drawn at 56%
        // size and the amount keeps full size.
        ss.setSpan(new RelativeSizeSpan(0.56f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_price.setText(ss);

        int cycle = Integer.valueOf(mData.get(position).getCloud_cycle());
        int duration = Integer.valueOf(mData.get(position).getDuration());
        // Codes are 1-based, so cycle 3 reads cycle_index[2]. A code of 0, a negative code or a
        // code past the table length sets no text, which also keeps the array access in range.
        if(cycle >= 1 && cycle -1< Constants.cycle_index.length){
            holder.tv_cycle.setText(mContext.getString(Constants.cycle_index[cycle-1]) + mContext.getString(R.string.cloud_cycle));
        }
        if(duration >= 1 && duration -1< Constants.duration_index.length){
            holder.tv_duration.setText(mContext.getString(Constants.duration_index[duration-1]) + mContext.getString(R.string.cloud_duration));
        }

        //是否推荐【0:否 1：是】
        if(mData.get(position).getRecommend().equals("1")){
            // There are four backgrounds: recommended or not, each in a selected and an unselected
            // form. The form is chosen by comparing this position with selectIndex.
            holder.ll_parent.setBackgroundResource(position == selectIndex ? R.drawable.tuijian_xuanzetaocan_xuanzhong : R.drawable.tuijian_xuanzetaocan_weixuanzhong);
        }else{
            holder.ll_parent.setBackgroundResource(position == selectIndex ? R.drawable.xuanzetaocan_huore_xuanzhong : R.drawable.xuanzetaocan_huore_weixuanzhong);
        }

        // The values are raw pixels. The first card gets left padding and the last gets right
        // padding, so the strip is inset at both ends. The else branch clears padding a recycled
        // view may carry over from an end position. With a single item only the left padding is
        // applied.
        int lrPadding = 12;
        if(position == 0){
            convertView.setPadding(lrPadding, 0, 0, 0);
        }else if(position == mData.size()-1){
            convertView.setPadding(0, 0, lrPadding, 0);
        }else{
            convertView.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    public void setSelectIndex(int index) {
        // Rebinding the whole list is what moves the highlight off the previous card.
        selectIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    private static class ViewHolder{
        private LinearLayout ll_parent;
        private TextView tv_cycle;
        private TextView tv_duration;
        private TextView tv_price;
    }

}
