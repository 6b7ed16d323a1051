/*
 * Shows a read-only list of plan check items, one row per bean with a title and four count fields,
 * reusing recycled rows through a view holder.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckitemsEntity;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.List;

public class PatrolPlanAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The initial empty list is replaced by the constructor argument, which is held by reference.
     * Edits to that list show only after notifyDataSetChanged.
     */
    private List<PlanCheckitemsEntity.PlanCheckitemsBean> mList = new ArrayList<>();
    public PatrolPlanAdapter(Context context, List<PlanCheckitemsEntity.PlanCheckitemsBean> list) {
        mContext = context;
        mList = list;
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
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_patrolplan, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
            holder.tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
            holder.tv_num3 = (TextView) view.findViewById(R.id.tv_num3);
            holder.tv_num4 = (TextView) view.findViewById(R.id.tv_num4);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PlanCheckitemsEntity.PlanCheckitemsBean bean = mList.get(position);
        holder.tv_name.setText(bean.title);
        // The counts fill tv_num1 to tv_num4 in a fixed order: total, auto_num, screenshot_num,
        // then offline_num.
        holder.tv_num1.setText(bean.total);
        holder.tv_num2.setText(bean.auto_num);
        holder.tv_num3.setText(bean.screenshot_num);
        holder.tv_num4.setText(bean.offline_num);
        return view;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_num1;
        TextView tv_num2;
        TextView tv_num3;
        TextView tv_num4;
    }
}
