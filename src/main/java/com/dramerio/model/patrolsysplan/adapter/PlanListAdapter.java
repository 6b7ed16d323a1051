/*
 * Lists patrol plans, and each row shows a cover image, the name, the store count, the execution
 * times and a status label. updateAdapter(List) replaces the whole list, while
 * updateAdapter(IPlanList) drops the first stored plan whose plan ID equals the given one; both
 * redraw. A status of "0" enables the name and shows the execute label and color; any other status
 * disables the name and shows the close label and color.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店方案列表Adapter
 */
public class PlanListAdapter extends BaseAdapter {

    /** 上下文对象 **/
    private Context mContext;

    /**
     * Plans in display order, changed only through the two updateAdapter overloads.
     */
    private List<IPlanList> mList;

    public PlanListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<IPlanList>();
    }

    /**
     * 更新Adapter
     * @param list list集合
     */
    public void updateAdapter(List<IPlanList> list) {
        mList.clear();
        // Null leaves the list empty, because it is cleared first.
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }
    public void updateAdapter(IPlanList list) {
        // The loop stops right after remove, because iterating on after the list changes would
        // throw ConcurrentModificationException. When no plan matches, the list stays the same but
        // is still redrawn.
        for(IPlanList ip : mList) {
            if(ip.getPlanID().equals(list.getPlanID())) {
                mList.remove(ip);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_list_view, null);
            viewHolder.mCivPic = (CacheImageView) convertView.findViewById(R.id.civ_itemview_list_pic);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_list_name);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.tv_itemview_list_number);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_list_time);
            viewHolder.mTvState = (TextView) convertView.findViewById(R.id.tv_itemview_list_state);
            // The two title labels are set only when a row is first inflated, not on each bind, so
            // recycled rows keep them.
            if (OtherConfigUtils.getInstance().isAnyan(mContext)) {
                ((TextView) convertView.findViewById(R.id.tv_itemview_list_number_title)).setText(R.string.plan_item_number_anyan);
                ((TextView) convertView.findViewById(R.id.tv_itemview_list_time_title)).setText(R.string.plan_detail_time_anyan);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        IPlanList plan = mList.get(position);
        viewHolder.mCivPic.setImageUrl(plan.getCover(), 226, 190);
        viewHolder.mTvName.setText(plan.getPlan());
        String[]storeArray = plan.getStoreList();
        // A null store array counts as "0"; otherwise the array length is used, so three store IDs
        // give "3".
        String strNumber = storeArray == null ? "0" : storeArray.length + "";
        viewHolder.mTvNumber.setText(mContext.getString(R.string.plan_item_number_unit, strNumber));
        viewHolder.mTvTime.setText(builderArray(plan.getExecTime()));
        if ("0".equals(plan.getStatus())) {
            viewHolder.mTvName.setEnabled(true);
            viewHolder.mTvState.setText(R.string.info_itemview_list_state_execute);
            viewHolder.mTvState.setTextColor(mContext.getResources().getColor(R.color.textcolor_plan_execute));
        } else {
            viewHolder.mTvName.setEnabled(false);
            viewHolder.mTvState.setText(R.string.info_itemview_list_state_close);
            viewHolder.mTvState.setTextColor(mContext.getResources().getColor(R.color.textcolor_plan_close));
        }
        return convertView;
    }

    /**
     * Joins the times, each followed by three spaces, so {"09:00", "18:00"} becomes "09:00   18:00
     * " with a trailing gap; null or an empty array gives "".
     */
    private String builderArray(String[] str) {
        if (str == null || str.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : str) {
            builder.append(s + "   ");
        }
        return builder.toString();
    }

    /**
     * ViewHolder类
     */
    private class ViewHolder {

        /** 图片控件 **/
        CacheImageView mCivPic;
        /** 名称 **/
        TextView mTvName;
        /** 门店数量 **/
        TextView mTvNumber;
        /** 时间 **/
        TextView mTvTime;
        /** 状态 **/
        TextView mTvState;
    }
}
