/*
 * Lists evaluation records in the same row layout as the other adapters, but lets pending or
 * unrecognised records start an audit. For each status, getView shows either the CheckBox badge or
 * a start button. BntClickLis routes taps: status "0" launches KpStartActivity for a result on the
 * hosting KPManagerActivity, and any other status opens EvaluationDetailInfoActivity. An optional
 * SwipemenuListViewIsOpen hook lets the host drop taps while a swipe menu is open. Rows arrive
 * through updateAdapter, which appends or replaces and then calls notifyDataSetChanged.
 */
package com.dramerio.evaluation.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.evaluation.activity.EvaluationDetailInfoActivity;
import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramennt3ListAdapter extends BaseAdapter {

    /**
     * Typed as KPManagerActivity because taps call startActivityForResult on it, so results with
     * request code 3 come back to that activity.
     */
    private KPManagerActivity con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    private int type = 9;

    public KpManaFramennt3ListAdapter(KPManagerActivity context, int type) {
        con = context;
        this.type = type;
        mList = new ArrayList<>();
    }

    /**
     * Appends to the current rows; a null list is ignored.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if (mList == null || list == null) {
            return;
        }
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    /**
     * Clears and then adds, so afterwards the list holds exactly the given rows; a null list
     * leaves it unchanged.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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
//        1  为已通过  2  不通过  其余显示开始审核按钮
        holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
        // Each bind starts with the badge visible and the button hidden, so a recycled row that
        // showed the button does not keep it.
        holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
        // Only "1" and "2" keep the badge. Every other non-null status, "0" included, swaps it for
        // the kp_beginaudits button, whose tap goes through the same BntClickLis as the row.
        // Example: status "3" shows the button, yet its tap opens the detail screen, because only
        // "0" launches KpStartActivity.
        if (kp.status != null) {
            holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
            if (kp.status.equals("1")) {
                holder.kpmanagerfrag_cb.setChecked(false);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
            } else if (kp.status.equals("2")) {
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
            } else {
                holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_beginaudits));
                holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
                holder.kpmanagerfrag_cb.setVisibility(View.GONE);
                holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
            }
        } else {
            // A null status leaves a blank, unchecked badge.
            holder.kpmanagerfrag_cb.setChecked(false);
            holder.kpmanagerfrag_cb.setText("");
        }

        holder.name.setText(kp.name);
        holder.time.setText(DateUtils.getInstance().createDate(kp.time));
        convertView.setOnClickListener(new BntClickLis(position));
        // Setting the listener makes the row long-clickable, but it returns false and takes no
        // action on a long press.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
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

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set by the host; while it is null, every tap is handled.
     */
    SwipemenuListViewIsOpen openLis;

    public void setOpenLis(SwipemenuListViewIsOpen openLis) {
        this.openLis = openLis;
    }

    /**
     * Implemented by the host to report whether a row's swipe menu is currently open.
     */
    public interface SwipemenuListViewIsOpen {
        boolean isOpen();
    }

    /**
     * Shared by the row and the start button; it reads mList at tap time using the position
     * captured at bind.
     */
    public class BntClickLis implements View.OnClickListener {
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // 侧滑菜单打开时不响应点击
            if (openLis == null || !openLis.isOpen()) {
                // Pending records open KpStartActivity with dataType 17, the record's kpType and
                // storeName, under request code 3. A null status falls through to the detail
                // screen, because the literal-first comparison does not throw on null.
                if ("0".equals(mList.get(pos).status)) {
                    Intent it = new Intent(con, KpStartActivity.class);
                    it.putExtra("id", mList.get(pos).id);
                    it.putExtra("dataType", 17);
                    it.putExtra("kpType", mList.get(pos).kpType);
                    it.putExtra("storeName", mList.get(pos).name);
                    con.startActivityForResult(it, 3);
                } else {
                    Intent it = new Intent(con, EvaluationDetailInfoActivity.class);
                    it.putExtra("id", mList.get(pos).id);

                    con.startActivity(it);
                }

            }
        }
    }
}
