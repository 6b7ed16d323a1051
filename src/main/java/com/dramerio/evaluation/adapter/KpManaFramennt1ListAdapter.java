/*
 * Lists inspection records for review; each row shows a name, a formatted time and a checkbox
 * styled as a status label. updateAdapter(list) appends rows, while updateAdapter(list, isRefresh)
 * replaces them. Tapping a row opens the detail screen for that record's id. The tap is ignored
 * when the listener set through setOpenLis reports that a swipe menu is open.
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

/**
 * 巡检审核
 * 审核界面适配器
 */

public class KpManaFramennt1ListAdapter extends BaseAdapter {

    private Context con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    /**
     * This listener is optional; when it is null, every row tap navigates.
     */
    SwipemenuListViewIsOpen openLis;

    public KpManaFramennt1ListAdapter(Context context) {
        con = context;
        mList = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
    }

    /**
     * Appends rows; a null list changes nothing and does not refresh the view.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if (mList!=null&&list!=null){
            mList.addAll(list==null?mList:list);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the rows and then refills them with the new ones; a null list leaves the old rows
     * untouched and skips the refresh.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list,boolean isRefresh) {
        if(mList!=null&&list!=null){
            mList.clear();
            mList.addAll(list==null?mList:list);
            notifyDataSetChanged();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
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

        // 审核状态：0待审核，1通过，2未通过
        KpManaFragBean.KpManaFragBeanData kp = mList.get(position);
        // Every bind resets visibility, check state and text first, because a recycled row still
        // carries the previous record's values. A null status keeps this blank, unchecked state.
        holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
        holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
        holder.kpmanagerfrag_cb.setChecked(false);
        holder.kpmanagerfrag_cb.setText("");
        if (kp.status != null) {
            // Yellow is the default text colour. Statuses "0" and "2" override it with white and a
            // checked box, while "1" keeps yellow and unchecked.
            holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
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

        // The click listener carries this row's position and looks the record up when tapped.
        convertView.setOnClickListener(new BntClickLis(position));
        // Returning false leaves the long press unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView time;
        CheckBox kpmanagerfrag_cb;
        /**
         * kpmanagerfrag_bnt is looked up but kept hidden on every bind.
         */
        Button kpmanagerfrag_bnt;

    }

    public void setOpenLis(SwipemenuListViewIsOpen openLis) {
        this.openLis = openLis;
    }

    /**
     * The host implements this to report whether a swipe menu is open; while it returns true, row
     * taps are ignored.
     */
    public interface SwipemenuListViewIsOpen {
        boolean isOpen();
    }

    public class BntClickLis implements View.OnClickListener {
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            if (openLis != null && openLis.isOpen())return;

            Intent intent=new Intent(con,EvaluationDetailInfoActivity.class);
            // Only the record id is passed to the detail screen, under the key "id".
            intent.putExtra("id",mList.get(pos).id);
            con.startActivity(intent);
        }
    }

}
