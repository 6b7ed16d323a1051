/*
 * Renders point change records in the item_xf_record layout: store name, operator time, and the
 * points value with a plus or minus sign chosen by op. getView reuses the holder tagged on
 * recycled rows. Each bind sets text and colour for the bean at that position.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MemberPointListEntity;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.List;

/**
 * 积分变动记录：op 为 "0" 扣减，其余为增加
 */
public class JfRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference from the constructor. There is no update method, so the caller mutates
     * this list and notifies the adapter.
     */
    private List<MemberPointListEntity.MemberPointBean> mList;

    public JfRecordAdapter(Context context, List<MemberPointListEntity.MemberPointBean> mAllList) {
        this.mContext = context;
        this.mList = mAllList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MemberPointListEntity.MemberPointBean getItem(int position) {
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

        MemberPointListEntity.MemberPointBean bean = mList.get(position);
        holder.tv_title.setText(bean.store_name);
        holder.tv_date.setText(bean.operator_time);
        // The sign is added below from op rather than read from points.
        String value = StringUtils.getIntStr(bean.points);
        //0 减  1 加
        if ("0".equals(bean.op)) {
            holder.tv_num.setText("-" + value);
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor333333));
        } else {
            holder.tv_num.setText("+" + value);
            // Both branches set a colour so recycled rows do not carry over the other branch's
            // colour.
            holder.tv_num.setTextColor(ContextCompat.getColor(mContext, R.color.textcolorFF860D));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_title, tv_date, tv_num;
    }
}
