/*
 * Backs a searchable multi-select list of plans, where each row shows a plan title and a checkbox
 * keyed by plan_id. The constructor seeds the chosen ids from a comma-separated string. The string
 * overload of updateAdapter narrows the visible rows out of the full list. Row taps toggle ids in
 * one shared set. After each toggle or set replacement, selectAllCheck tells the listener whether
 * every visible row is chosen, so a host's select-all control can follow the list.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopPlanEntity;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoosePlanAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Rows currently shown. Filtering replaces its contents, never the full list.
     */
    private List<PatrolShopPlanEntity.PlanItem> mListData;
    /**
     * Full list as passed in, held by reference. Searches always run over this, so one filter
     * never narrows the result of an earlier one.
     */
    private List<PatrolShopPlanEntity.PlanItem> mAllListData;
    /**
     * Chosen plan ids. These survive filtering, so a row hidden by a search keeps its choice.
     */
    private Set<String> mChooseSet;

    private OnSelectAllListener mListener;

    public ChoosePlanAdapter(Context context, List<PatrolShopPlanEntity.PlanItem> list, String selectPlanIds, OnSelectAllListener listener) {
        mContext = context;
        mAllListData = list;
        mListData = new ArrayList<>();
        mListData.clear();
        mListData.addAll(mAllListData);
        mChooseSet = new HashSet<>();
        if(! TextUtils.isEmpty(selectPlanIds)){
            // The escaped comma splits "3,7" into ids "3" and "7". String.split drops trailing
            // empty pieces, so "3,7," gives the same two ids.
            mChooseSet.addAll(Arrays.asList(selectPlanIds.split("\\,")));
        }
        mListener = listener;
    }

    /**
     * Replaces only the visible rows. mAllListData and the chosen set stay as they were, so a
     * later search ignores this list.
     */
    public void updateAdapter(List<PatrolShopPlanEntity.PlanItem> list) {
        mListData.clear();
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    public void updateAdapter(Set<String> set) {
        mChooseSet.clear();
        mChooseSet.addAll(set);
        selectAllCheck();
        notifyDataSetChanged();
    }

    /**
     * Matching is a case-sensitive substring test on title. A null or blank query restores the
     * full list, but any other query is used untrimmed. For titles "North A" and "South B", query
     * "A" shows only "North A", and query "x" leaves no rows.
     */
    public void updateAdapter(String destStr) {
        mListData.clear();
        if (destStr != null && destStr.trim().length() != 0) {
            boolean isFindSuccess = false;
            List<PatrolShopPlanEntity.PlanItem> findList = new ArrayList<>();
            for (PatrolShopPlanEntity.PlanItem item : mAllListData) {
                if (!TextUtils.isEmpty(item.title)) {
                    if (item.title.contains(destStr)) {
                        findList.add(item);
                        isFindSuccess = true;
                    }
                }
            }
            if (isFindSuccess){
                mListData.addAll(findList);
            }
        } else {
            mListData.addAll(mAllListData);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds every plan of the full list, including rows hidden by a filter. The listener is not
     * told.
     */
    public void selectAllData(){
        for(PatrolShopPlanEntity.PlanItem item : mAllListData){
            mChooseSet.add(item.plan_id);
        }
        notifyDataSetChanged();
    }

    public void cleanData(){
        getChooseSet().clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, so callers see later toggles, and their own changes reach the adapter.
     */
    public Set<String> getChooseSet(){
        return mChooseSet;
    }

    public void selectAllCheck(){
        if(mListener != null){
            // All selected when every visible row's plan_id is in the chosen set.
            boolean isAll = !mListData.isEmpty();
            for(PatrolShopPlanEntity.PlanItem item : mListData){
                if(!mChooseSet.contains(item.plan_id)){
                    isAll = false;
                    break;
                }
            }
            mListener.onSelectAll(isAll);
        }
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so a row's id changes when filtering moves it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.choose_plan_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.choosePlanName);
            viewHolder.itemCheck = (CheckBox) convertView.findViewById(R.id.chooseCheck);
            viewHolder.itemContent = (RelativeLayout) convertView.findViewById(R.id.choose_rl_click);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Click handlers are set again on each bind, so a recycled row acts on the position it now
        // shows.
        viewHolder.itemName.setText(mListData.get(position).title);
        viewHolder.itemCheck.setChecked(mChooseSet.contains(mListData.get(position).plan_id));
        final ViewHolder destHolder = viewHolder;
        destHolder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChooseSetItem(mListData.get(position).plan_id);
                // The checkbox is flipped by hand here. setChecked does not fire the checkbox's
                // click listener, so the id is toggled once per tap.
                destHolder.itemCheck.setChecked(!destHolder.itemCheck.isChecked());
            }
        });

        destHolder.itemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the checkbox flips its own checked state, so only the set needs
                // updating.
                updateChooseSetItem(mListData.get(position).plan_id);
            }
        });
        return convertView;
    }

    /**
     * Toggles the id's membership, then recomputes the select-all state for the visible rows.
     */
    private void updateChooseSetItem(String id){
        if(mChooseSet.contains(id)){
            mChooseSet.remove(id);
        }else{
            mChooseSet.add(id);
        }
        selectAllCheck();
    }

    class ViewHolder {
        public RelativeLayout itemContent;
        public TextView itemName;
        public CheckBox itemCheck;
    }

    public interface OnSelectAllListener{
        void onSelectAll(boolean isSelectAll);
    }
}
