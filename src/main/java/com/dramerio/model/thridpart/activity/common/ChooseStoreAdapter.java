/*
 * Backs the store list. It loads stores through the store factory, keeps every loaded store in
 * mListAll and the rows shown after a name search in mList, and tracks picks in mChooseMap keyed
 * by store id. The constructor starts the load with itself as the callback, so rows appear only
 * once onDeliveryStoreList runs. Taps on a row or its checkbox go through CheckOnClick, which
 * toggles a store in multi-select mode and replaces the single pick otherwise. When the selection
 * changes, selectAllCheck tells OnSelectAllListener whether every loaded store is picked.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {
    private Context mContext;
    private List<IStoreList> mList;
    private List<IStoreList> mListAll;
    /**
     * A single pick, set only through updateAdapter(IStoreList) and kept apart from mChooseMap.
     */
    private IStoreList mChoose;
    private Map<String, IStoreList> mChooseMap;
    private final int MAX_SELECT_STORE = 50;
    private boolean isFirst = false;//是否全选
    private OnSelectAllListener mListener;
    private String mStoreCreates;
    private boolean isSupportMutilStore = false;
    public ChooseStoreAdapter(Context activity,boolean isFirst,boolean isSupportMutilStore ,String storeCreates, boolean havePermisson, OnSelectAllListener listener) {
        mContext = activity;
        this.isFirst = isFirst;
        this.isSupportMutilStore = isSupportMutilStore;
        mList = new ArrayList<IStoreList>();
        mListAll = new ArrayList<IStoreList>();
        mChooseMap = new HashMap<String, IStoreList>();
        mStoreCreates = storeCreates;
        // The permission flag chooses which factory call loads the stores; both calls pass null
        // and this adapter as the callback.
        if(havePermisson) {
            AppMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null, this);
        }else {
            AppMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, this);
        }
        // A null listener leaves mListener null, which makes selectAllCheck do nothing.
        if (listener != null) {
            mListener = listener;
        }
    }

    public void updateAdapter(IStoreList store) {
        this.mChoose = store;
        notifyDataSetChanged();
    }

    public void updateAdapter(Map<String, IStoreList> map) {
        this.mChooseMap.clear();
        // The caller's entries replace the current selection. A null map leaves the selection
        // empty, since it was just cleared.
        this.mChooseMap.putAll(map == null ? this.mChooseMap : map);
        // Preselection can arrive before the stores load; mListAll is then empty, so the listener
        // is told false.
        selectAllCheck();//是否全选
        notifyDataSetChanged();
    }

    /**
     * Adds every loaded store, including stores hidden by a search. It neither refreshes rows nor
     * calls the listener, so callers must do both.
     */
    public void selectAllStore() {
        if (mListAll != null) {
            for (IStoreList temp : mListAll) {
                mChooseMap.put(temp.getStoreId(), temp);
            }
        }
    }

    private void selectAllCheck(){
        if (mListener != null) {
            // All selected when every store in mListAll, all loaded stores and not only the shown
            // mList, is in mChooseMap.
            boolean isAll = !mListAll.isEmpty();
            for (IStoreList item : mListAll) {
                if (!mChooseMap.containsKey(item.getStoreId())) {
                    isAll = false;
                    break;
                }
            }
            mListener.onSelectAll(isAll);
        }
    }

    public void updateAdapter(String storeName) {
        mList.clear();

        // Null, empty or whitespace-only text shows every loaded store again.
        if (storeName == null || storeName.trim().length() == 0) {
            mList.addAll(mListAll);
        } else {
            boolean isFindSuccess = false;
            List<IStoreList> list = new ArrayList<IStoreList>();
            for (IStoreList item : mListAll) {
                // String.contains makes this a case-sensitive substring match: "Park" matches "Oak
                // Park" but not "oak park". With no match, the list is left empty.
                if (!TextUtils.isEmpty(item.getStoreName()) && item.getStoreName().contains(storeName)) {
                    list.add(item);
                    isFindSuccess = true;
                }
            }
            if (isFindSuccess) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> list) {
        mList.clear();
        if (list != null && list.size() != 0) {
            // With no excluded ids, every delivered store is kept.
            if (mStoreCreates == null || mStoreCreates.length() == 0) {
                mList.addAll(list);
            } else {
                for (IStoreList temp : list) {
                    // A store is left out when its id is one of the comma-separated ids in
                    // mStoreCreates.
                    if(!Arrays.asList(mStoreCreates.split(",")).contains(temp.getStoreId()))
                    mList.add(temp);
                }
            }
            this.mListAll.clear();
            // mListAll is rebuilt from the filtered rows, so excluded stores can be neither
            // searched nor selected by select-all.
            this.mListAll.addAll(mList);
            // When the caller asked for all stores, they are selected before selectAllCheck
            // reports, so the button label shows the all-selected state.
            if(isFirst){
                selectAllStore();
            }
            selectAllCheck();//是否全选
            notifyDataSetChanged();
        } else {

            // A null or empty delivery only clears the shown rows; mListAll and the selection stay
            // as they were.
            notifyDataSetChanged();
        }
    }

    public void updateAdapter(List<IStoreList> list) {
        onDeliveryStoreList(list);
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
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the view references stored in its tag instead of looking them up
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_choosestore, null);
            holder.name = (TextView) convertView.findViewById(R.id.chooseStoreName);
            holder.check = (CheckBox) convertView.findViewById(R.id.chooseCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.choose_rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IStoreList iStoreList = mList.get(position);
        holder.name.setText(iStoreList.getStoreName());
        // The checked state comes from mChooseMap rather than the view, so recycled rows show the
        // right store's state.
        holder.check.setChecked(mChooseMap.get(iStoreList.getStoreId()) != null);
        holder.check.setOnClickListener(new CheckOnClick(iStoreList));
        // The checkbox and the whole row share the same toggle. New listeners are bound on every
        // call because a recycled row may now show a different store.
        holder.mLayout.setOnClickListener(new CheckOnClick(iStoreList));
        return convertView;
    }

    public IStoreList getChoose() {
        return mChoose;
    }

    public Map<String, IStoreList> getMutilChoose() {
        // Returns the adapter's own map, so the activity reads and clears the live selection
        // through it.
        return mChooseMap;
    }

    public void cleanData() {
        if (getMutilChoose() != null) {
            getMutilChoose().clear();
        }
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mLayout;
    }

    private class CheckOnClick implements View.OnClickListener {
        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList iStoreList) {
            mIStoreList = iStoreList;
        }

        @Override
        public void onClick(View v) {
            // Looked up by store id, so the current selection decides whether this tap adds or
            // removes the store.
            IStoreList iStoreList = mChooseMap.get(mIStoreList.getStoreId());

            //判断当前页面是否支持多门店选择
            if(isSupportMutilStore) {
                if (iStoreList == null) {
                    mChooseMap.put(mIStoreList.getStoreId(), mIStoreList);
                } else {
                    mChooseMap.remove(mIStoreList.getStoreId());
                }
                selectAllCheck();
            }else{
                // In single mode the map is cleared and refilled, so tapping the chosen store
                // keeps it chosen. selectAllCheck is not called in this branch.
                mChooseMap.clear();
                mChooseMap.put(mIStoreList.getStoreId(), mIStoreList);
            }

            ChooseStoreAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Receives true when every loaded store is selected and false otherwise.
     */
    public static abstract class OnSelectAllListener {
        public abstract void onSelectAll(boolean select);
    }
}
