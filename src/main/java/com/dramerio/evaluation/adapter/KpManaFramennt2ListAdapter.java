/*
 * Backs a list of evaluation records with one row per KpManaFragBeanData, showing the name, the
 * formatted time and a status badge drawn on a CheckBox. Callers feed rows through updateAdapter:
 * the one-argument form appends and the two-argument form replaces. Each change calls
 * notifyDataSetChanged so the list rebinds through getView. Tapping a row opens
 * EvaluationDetailInfoActivity with that record's id.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.evaluation.activity.EvaluationDetailInfoActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramennt2ListAdapter extends BaseAdapter {

    /**
     * Inflates rows, resolves strings and colors, and launches the detail screen.
     */
    private Context con;
    /**
     * Never reassigned after the constructor; getView, getItem and the click handler all index
     * into it by position.
     */
    private List<KpManaFragBean.KpManaFragBeanData> mList;

    public KpManaFramennt2ListAdapter(Context context) {
        con = context;
        mList = new ArrayList<>();
    }

    /**
     * Appends to the existing rows rather than replacing them; a null list is ignored and no
     * refresh is triggered.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if (mList == null || list == null) {
            return;
        }
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole contents with list whatever isRefresh holds; a null list leaves the
     * current rows untouched.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list, boolean isRefresh) {
        if (mList == null || list == null) {
            return;
        }
        mList.clear();
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KpManaFragBean.KpManaFragBeanData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id names a different record once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.kpmanafragmentitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Name);
            holder.time = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Time);
            holder.kpmanagerfrag_cb = (CheckBox) convertView.findViewById(R.id.kpmanagerfrag_cb);
            holder.kpmanagerfrag_bnt = (Button) convertView.findViewById(R.id.kpmanagerfrag_bnt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KpManaFragBean.KpManaFragBeanData kp = mList.get(position);
//        0  为待审核  1  为已通过  2  不通过
        holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
        // The action button is never shown by this adapter; every row shows the badge.
        holder.kpmanagerfrag_bnt.setVisibility(View.GONE);


        // Checked state, text and color are reset first because a recycled row keeps whatever its
        // previous item set. A null or unrecognised status therefore ends as an unchecked, blank,
        // yellow badge.
        holder.kpmanagerfrag_cb.setChecked(false);
        holder.kpmanagerfrag_cb.setText("");
        holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
        if (kp.status != null) {
            holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
            // Status "0" and "2" both draw the badge checked in the white color, while "1" stays
            // unchecked in yellow. For example, status "2" gives a checked box with
            // kp_manadetail_passno in white.
            if (kp.status.equals("0")) {
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_toaudit));
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
            } else if (kp.status.equals("1")) {
                holder.kpmanagerfrag_cb.setChecked(false);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
            } else if (kp.status.equals("2")) {
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
            }
        }

        holder.name.setText(kp.name);
        holder.time.setText(DateUtils.getInstance().createDate(kp.time));

        // A fresh listener is created on each bind and carries this row's position, replacing the
        // one left over from the view's previous item.
        convertView.setOnClickListener(new BntClickLis(position));

        return convertView;
    }

    /**
     * Looks the record up at tap time, so it sends the id of whatever sits at pos in mList when
     * the row is tapped.
     */
    public class BntClickLis implements View.OnClickListener {
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(con, EvaluationDetailInfoActivity.class);
            intent.putExtra("id", mList.get(pos).id);
            con.startActivity(intent);

        }
    }

    private class ViewHolder {
        //        店名
        TextView name;
        //          时间
        TextView time;
        //        勾号确定
        CheckBox kpmanagerfrag_cb;
        //      评定按钮
        Button kpmanagerfrag_bnt;
    }
}
