/*
 * Renders consumption orders as rows with store name, creation time and the actual paid amount
 * prefixed with ¥. getView reuses the holder tagged on recycled rows. Each bind fills all three
 * views and fixes the amount colour.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MemberConsumeOrderListEntity;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.List;

/**
 * 消费记录：门店、时间和实付金额
 */
public class XfRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference. The caller owns updates and must notify the adapter after changing it.
     */
    private List<MemberConsumeOrderListEntity.MemberConsumeOrderBean> mList;

    public XfRecordAdapter(Context context, List<MemberConsumeOrderListEntity.MemberConsumeOrderBean> mAllList) {
        this.mContext = context;
        this.mList = mAllList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MemberConsumeOrderListEntity.MemberConsumeOrderBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_xf_record, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MemberConsumeOrderListEntity.MemberConsumeOrderBean bean = mList.get(position);
        holder.tv_title.setText(bean.store_name);
        holder.tv_date.setText(bean.create_time);
        // The amount string is parsed by strToFloat and reformatted by floatDecimal before the ¥
        // prefix, so the raw server text is never shown directly.
        holder.tv_num.setText("¥" + StringUtils.floatDecimal(StringUtils.strToFloat(bean.actual_pay_amount)));
        // Colour is reset on each bind because the layout and recycled rows are shared with views
        // that colour this field differently.
        holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor333333));
        return convertView;
    }

    private class ViewHolder {
        TextView tv_title, tv_date, tv_num;
    }
}
