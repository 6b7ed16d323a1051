/*
 * Lists PlanCheckItemInfoBean titles with a background chosen from each bean's ischoose flag:
 * white when true, the textcolorf8f8f8 color otherwise. setSelectItem sets the flag on the given
 * index, clears it on all others, records the index and refreshes. Because the selection lives in
 * the beans, it survives scrolling and rebinding.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.List;

public class PatrolPlanMubanListAdapter extends BaseAdapter {
    private List<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Stays -1 until setSelectItem is called, then holds the last index passed, even one outside
     * the list.
     */
    public int selectpision =-1;
    public PatrolPlanMubanListAdapter(Context activity) {
        this.mContext = activity;
    }

    /**
     * A non-null list replaces the previous one by reference. If list is null, no rows are shown.
     */
    public void updateAdapter(List<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        mList = list != null ? list : new ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PlanCheckItemInfoEntity.PlanCheckItemInfoBean getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_patrolplan_muban, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.rel_bg =  (LinearLayout)convertView.findViewById(R.id.rel_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanCheckItemInfoEntity.PlanCheckItemInfoBean store = mList.get(position);
        holder.name.setText(store.title);
        // Both branches set a color because row views are recycled and would otherwise keep a
        // previous row's background.
        if(store.ischoose){
            holder.rel_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }else{
            holder.rel_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textcolorf8f8f8));
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout rel_bg;
        TextView name;
        TextView tv_left;
    }
    /**
     * With three items, setSelectItem(1) leaves ischoose as false, true, false. An index outside
     * 0..size-1, such as -1, clears every item.
     */
    public void setSelectItem(int position){
        this.selectpision = position;
        for(int i = 0;i<mList.size();i++){
            PlanCheckItemInfoEntity.PlanCheckItemInfoBean store = mList.get(i);
            if(i == position){
                store.ischoose = true;
            }else{
                store.ischoose = false;
            }
        }
        notifyDataSetChanged();
    }

}
