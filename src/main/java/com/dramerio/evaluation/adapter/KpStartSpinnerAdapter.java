/*
 * Backs a spinner of evaluation mission titles and marks the entry at index pos in a highlight
 * colour. The caller passes the list at construction and picks the marked entry with setPos, which
 * redraws all rows.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationMissionEntity;

import java.util.List;

public class KpStartSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<EvaluationMissionEntity.Item> mList;
    /**
     * Highlighted index. It starts at 0, so the first item is marked until setPos is called; a
     * negative value marks none.
     */
    private int pos;

    public void setPos(int pos){
        this.pos = pos;
        this.notifyDataSetChanged();
    }


    public KpStartSpinnerAdapter(Context pContext, List< EvaluationMissionEntity.Item> pList){
        mContext = pContext;
        // The caller's list is kept by reference, so later changes to it appear on the next
        // refresh.
        mList = pList;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.kpstartspinneritem, null);
            holder.name = (TextView) convertView.findViewById(R.id.kpspinnerName);
            holder.kpspinnerll = (LinearLayout) convertView.findViewById(R.id.kpspinnerll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluationMissionEntity.Item item = mList.get(position);
        holder.name.setText(item.title);
        // The normal colour is reset on every bind, because the view may be recycled from the
        // highlighted row.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.textcolor333333));
        // Example: after setPos(2), only the row at position 2 gets the highlight colour.
        if (pos >= 0 && pos == position){
            holder.name.setTextColor(mContext.getResources().getColor(R.color.yellowFF860D));
        }
        return convertView;
    }



    private class ViewHolder{
        TextView name;
        LinearLayout kpspinnerll;
    }
}
