/*
 * Backs a searchable multi-select list of users, where each row shows a name and a checkbox keyed
 * by user_id. The constructor seeds the chosen ids from a comma-separated string. The string
 * overload of updateAdapter filters the visible rows out of the full list by real_name. Taps on a
 * row or its checkbox toggle the id and make selectAllCheck report to the listener whether every
 * visible row is chosen. The chosen set persists across searches and can be read or replaced from
 * outside.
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

import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.UserListByStoreIdsEntity;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseUserAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Rows currently shown. This list is always a subset or replacement of the full list and never
     * the same object as it.
     */
    private List<UserListByStoreIdsEntity.UserListByStoreIdsBean> mListData;
    /**
     * Full list as passed in, held by reference. Every search starts from it.
     */
    private List<UserListByStoreIdsEntity.UserListByStoreIdsBean> mAllListData;
    /**
     * Chosen user ids. These are kept even for users a search has hidden.
     */
    private Set<String> mChooseSet;

    private ChooseUserAdapter.OnSelectAllListener mListener;

    public ChooseUserAdapter(Context context, List<UserListByStoreIdsEntity.UserListByStoreIdsBean> list, String userNames, ChooseUserAdapter.OnSelectAllListener listener) {
        mContext = context;
        mAllListData = list;
        mListData = new ArrayList<>();
        mListData.clear();
        mListData.addAll(mAllListData);
        mChooseSet = new HashSet<>();
        if(! TextUtils.isEmpty(userNames)){
            // Although the parameter is named userNames, its pieces are matched against user_id
            // everywhere else. "12,40" gives ids "12" and "40".
            mChooseSet.addAll(Arrays.asList(userNames.split("\\,")));
        }
        mListener = listener;
    }

    /**
     * Swaps the visible rows only. Later searches still filter mAllListData.
     */
    public void updateAdapter(List<UserListByStoreIdsEntity.UserListByStoreIdsBean> list) {
        mListData.clear();
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the chosen ids with a copy of the given set's contents. The listener then learns
     * whether the visible rows are all chosen.
     */
    public void updateAdapter(Set<String> set) {
        mChooseSet.clear();
        mChooseSet.addAll(set);
        selectAllCheck();
        notifyDataSetChanged();
    }

    /**
     * Only real_name is searched, case-sensitively. A user whose real_name is empty never matches,
     * even though the row shows user_name. A null or whitespace-only query restores every user.
     * Query "Li" over "Li Na" and "Wang" leaves only "Li Na".
     */
    public void updateAdapter(String destStr) {
        mListData.clear();
        if (destStr != null && destStr.trim().length() != 0) {
            boolean isFindSuccess = false;
            List<UserListByStoreIdsEntity.UserListByStoreIdsBean> findList = new ArrayList<>();
            for (UserListByStoreIdsEntity.UserListByStoreIdsBean item : mAllListData) {
                if (!TextUtils.isEmpty(item.real_name)) {
                    if (item.real_name.contains(destStr)) {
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
     * Chooses every user of the full list, hidden or not. The listener is not notified.
     */
    public void selectAllData(){
        for(UserListByStoreIdsEntity.UserListByStoreIdsBean item : mAllListData){
            mChooseSet.add(item.user_id);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared set through the getter. The listener is not called.
     */
    public void cleanData(){
        getChooseSet().clear();
        notifyDataSetChanged();
    }

    /**
     * Live set, not a copy.
     */
    public Set<String> getChooseSet(){
        return mChooseSet;
    }

    public void selectAllCheck(){
        if(mListener != null){
            // Checks that every visible row is chosen, not every row in mAllListData. No visible
            // row means not all chosen.
            boolean isAllChosen = !mListData.isEmpty();
            for(UserListByStoreIdsEntity.UserListByStoreIdsBean item : mListData){
                if(!mChooseSet.contains(item.user_id)){
                    isAllChosen = false;
                    break;
                }
            }
            mListener.onSelectAll(isAllChosen);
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
        // Position is used as the id, so it is not stable across searches.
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

        // Falls back to user_name when real_name is empty, so a row never shows a blank name
        // unless both are empty.
        if(!TextUtils.isEmpty(mListData.get(position).real_name)){
            viewHolder.itemName.setText(mListData.get(position).real_name);
        }else{
            viewHolder.itemName.setText(mListData.get(position).user_name);
        }
        viewHolder.itemCheck.setChecked(mChooseSet.contains(mListData.get(position).user_id));
        final ChooseUserAdapter.ViewHolder destHolder = viewHolder;
        destHolder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChooseSetItem(mListData.get(position).user_id);
                // Toggles the set, then flips the box by hand. setChecked does not trigger the
                // checkbox's own click listener, so there is no second toggle.
                destHolder.itemCheck.setChecked(!destHolder.itemCheck.isChecked());
            }
        });

        destHolder.itemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox changes its own state on a tap, so only the set is updated here.
                updateChooseSetItem(mListData.get(position).user_id);
            }
        });
        return convertView;
    }

    /**
     * Adds the id if absent and removes it if present, then refreshes the select-all flag.
     */
    private void updateChooseSetItem(String user_id){
        if(mChooseSet.contains(user_id)){
            mChooseSet.remove(user_id);
        }else{
            mChooseSet.add(user_id);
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
