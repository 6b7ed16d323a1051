/*
 * Backs a searchable multi-select list of violation items, with each row showing an item name and
 * a checkbox keyed by item_id. The constructor seeds the chosen ids from a comma-separated string.
 * The string overload of updateAdapter filters the visible rows out of the full list by item_name.
 * Row or checkbox taps toggle ids in a shared set, after which selectAllCheck reports to the
 * listener whether every visible row is chosen. The set outlives searches, so choices made under
 * one filter remain under the next.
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

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopViolationItemEntity;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseViolationItemAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Rows currently shown, rebuilt by each search or list swap.
     */
    private List<PatrolShopViolationItemEntity.ViolationItem> mListData;
    /**
     * Full list as passed in, held by reference. Searches always start from it.
     */
    private List<PatrolShopViolationItemEntity.ViolationItem> mAllListData;
    /**
     * Chosen item ids, kept regardless of which rows are visible.
     */
    private Set<String> mChooseSet;

    private ChooseViolationItemAdapter.OnSelectAllListener mListener;

    public ChooseViolationItemAdapter(Context context, List<PatrolShopViolationItemEntity.ViolationItem> list, String userNames, ChooseViolationItemAdapter.OnSelectAllListener listener) {
        mContext = context;
        mAllListData = list;
        mListData = new ArrayList<>();
        mListData.clear();
        mListData.addAll(mAllListData);
        mChooseSet = new HashSet<>();
        if(! TextUtils.isEmpty(userNames)){
            // Despite the parameter name, the pieces are item ids. "5,9" yields "5" and "9".
            // String.split drops trailing empty pieces.
            mChooseSet.addAll(Arrays.asList(userNames.split("\\,")));
        }
        mListener = listener;
    }

    /**
     * Only the visible rows change. Searches still use mAllListData.
     */
    public void updateAdapter(List<PatrolShopViolationItemEntity.ViolationItem> list) {
        mListData.clear();
        mListData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Copies the given ids into the adapter's own set, then updates the listener before the list
     * redraws.
     */
    public void updateAdapter(Set<String> set) {
        mChooseSet.clear();
        mChooseSet.addAll(set);
        selectAllCheck();
        notifyDataSetChanged();
    }

    /**
     * Only item_name is searched, case-sensitively. An item with an empty name never matches, even
     * though its row shows item_id. A null or whitespace-only query brings back every item, while
     * other queries keep their spaces. Query "fire" over "fire exit" and "Fire door" keeps only
     * "fire exit".
     */
    public void updateAdapter(String destStr) {
        mListData.clear();
        if (destStr != null && destStr.trim().length() != 0) {
            boolean isFindSuccess = false;
            List<PatrolShopViolationItemEntity.ViolationItem> findList = new ArrayList<>();
            for (PatrolShopViolationItemEntity.ViolationItem item : mAllListData) {
                if (!TextUtils.isEmpty(item.item_name)) {
                    if (item.item_name.contains(destStr)) {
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
     * Chooses every item of the full list, including filtered-out ones. The listener is not
     * notified.
     */
    public void selectAllData(){
        for(PatrolShopViolationItemEntity.ViolationItem item : mAllListData){
            mChooseSet.add(item.item_id);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the live set through its getter. The listener is not called.
     */
    public void cleanData(){
        getChooseSet().clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<String> getChooseSet(){
        return mChooseSet;
    }

    public void selectAllCheck(){
        if(mListener != null){
            // Checks that every visible row is chosen, not every row of mAllListData. No visible
            // row means not all chosen.
            boolean isSelectAll = !mListData.isEmpty();
            for (PatrolShopViolationItemEntity.ViolationItem item : mListData) {
                if (!mChooseSet.contains(item.item_id)) {
                    isSelectAll = false;
                    break;
                }
            }
            mListener.onSelectAll(isSelectAll);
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
        // Position serves as the id, so ids shift when a search reorders rows.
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

        // Shows item_id in place of an empty item_name.
        if(!TextUtils.isEmpty(mListData.get(position).item_name)){
            viewHolder.itemName.setText(mListData.get(position).item_name);
        }else{
            viewHolder.itemName.setText(mListData.get(position).item_id);
        }
        viewHolder.itemCheck.setChecked(mChooseSet.contains(mListData.get(position).item_id));
        final ChooseViolationItemAdapter.ViewHolder destHolder = viewHolder;
        destHolder.itemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateChooseSetItem(mListData.get(position).item_id);
                // Updates the set, then flips the box by hand. Since setChecked does not fire the
                // checkbox's click listener, each tap toggles the id once.
                destHolder.itemCheck.setChecked(!destHolder.itemCheck.isChecked());
            }
        });

        destHolder.itemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the checkbox flips it by itself, so only the set is toggled here.
                updateChooseSetItem(mListData.get(position).item_id);
            }
        });
        return convertView;
    }

    /**
     * The parameter holds an item_id. The method toggles its membership and then refreshes the
     * select-all flag.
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
