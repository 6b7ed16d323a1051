/*
 * Shows a list of deposit order records, one row per MembeDepositOrderBean, with store name,
 * creation time and a signed amount. The amount is converted with StringUtils.strToFloat and
 * formatted with StringUtils.floatDecimal. Its sign and text color come from the op field.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MembeDepositOrderListEntity;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.List;

public class CzRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the constructor; the adapter reads it directly, so it must not be
     * null when the list is drawn.
     */
    private List<MembeDepositOrderListEntity.MembeDepositOrderBean> mList;

    public CzRecordAdapter(Context context, List<MembeDepositOrderListEntity.MembeDepositOrderBean> mAllList) {
        this.mContext = context;
        this.mList = mAllList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MembeDepositOrderListEntity.MembeDepositOrderBean getItem(int position) {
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
            // Reuses the item_xf_record row layout; lay_out is looked up but never changed here.
            convertView = View.inflate(mContext, R.layout.item_xf_record, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MembeDepositOrderListEntity.MembeDepositOrderBean consume = mList.get(position);
        holder.tv_title.setText(consume.store_name);
        holder.tv_date.setText(consume.create_time);
        String real_amount = StringUtils.floatDecimal(StringUtils.strToFloat(consume.change_amount));
        //0 减  1 加
        if("0".equals(consume.op)){
            holder.tv_num.setText("-" + real_amount);
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor333333));
        }else{
            holder.tv_num.setText("+" + real_amount);
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.textcolorFF860D));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_title, tv_date, tv_num;
        LinearLayout lay_out;
    }
}
