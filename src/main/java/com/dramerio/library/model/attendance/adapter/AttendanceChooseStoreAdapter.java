/*
 * Backs a single-choice list of stores that can be narrowed by name. updateAdapter with a list
 * loads the stores and the preselected store, and updateAdapter with a string filters the loaded
 * stores into the visible list. Tapping a row or its checkbox makes that store the choice and
 * redraws, and getChoose hands the choice back to the caller.
 */
package com.dramerio.library.model.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.activity.AttendanceStoreActivity;
import com.dramerio.library.model.attendance.http.entity.AttendanceStoreEntity;

import java.util.ArrayList;
import java.util.List;

public class AttendanceChooseStoreAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Rows currently shown: either all loaded stores or the filter's matches.
     */
    private List<AttendanceStoreEntity.Data> mList = new ArrayList<>();
    /**
     * Source for filtering. Each non-empty load appends to it, and nothing here ever clears it.
     */
    private List<AttendanceStoreEntity.Data> mListAll = new ArrayList<>();
    /**
     * Single selected store, matched to rows by store_id, so a different object with an equal id
     * still shows as selected.
     */
    private AttendanceStoreEntity.Data storeChoose;
    public AttendanceChooseStoreAdapter(AttendanceStoreActivity attendedStoreActivity) {
        mContext = attendedStoreActivity;
    }

    /**
     * A null or empty list empties the visible rows and keeps the earlier choice; only a non-empty
     * list replaces the choice.
     */
    public void updateAdapter(List<AttendanceStoreEntity.Data> isLister,AttendanceStoreEntity.Data store_id) {

        mList.clear();
        if (isLister!=null&&isLister.size()!=0){
            mList.addAll(isLister);
            mListAll.addAll(isLister);
            storeChoose = store_id;
        }
        notifyDataSetChanged();
    }

    /**
     * A null or blank text shows every loaded store again. Otherwise a row is kept when its
     * non-empty name contains the text exactly as given, case and spaces included. For example,
     * "Park" keeps "Park Road" and "East Park" but not "park lane". When nothing matches, the list
     * is left empty.
     */
    public void updateAdapter(String stroeName) {
        mList.clear();
        if (stroeName==null||stroeName.trim().length()==0){
            mList.addAll(mListAll);
        }else {
            boolean isFindSuccess = false;
            List<AttendanceStoreEntity.Data> findList = new ArrayList<>();
            for (AttendanceStoreEntity.Data data : mListAll) {
                if (!TextUtils.isEmpty(data.store) && data.store.contains(stroeName)) {
                    findList.add(data);
                    isFindSuccess = true;
                }
            }
            if (isFindSuccess){
                mList.addAll(findList);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.attendance_choosestore_itemview, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttendanceStoreEntity.Data store = mList.get(position);
        holder.name.setText(store.store);
        // The checked state is set on every bind, so a recycled row never keeps the previous row's
        // tick.
        holder.check.setChecked(storeChoose != null && store.store_id.equals(storeChoose.store_id));
        // Fresh listeners on every bind tie each click to the store the row shows now.
        holder.check.setOnClickListener(new CheckOnClick(store));
        holder.mLayout.setOnClickListener(new CheckOnClick(store));
        return convertView;
    }

    public AttendanceStoreEntity.Data getChoose(){
        return storeChoose;
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }

    private class CheckOnClick implements View.OnClickListener {
        private AttendanceStoreEntity.Data store;
        public CheckOnClick(AttendanceStoreEntity.Data store) {
            this.store = store;
        }

        @Override
        public void onClick(View v) {
            storeChoose = store;
            notifyDataSetChanged();
        }
    }
}
