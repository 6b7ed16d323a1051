/*
 * Shows stores as a multi-select checklist. The constructor registers this adapter as the callback
 * of CStoreManager.deliveryStoreList, and onDeliveryStoreList fills the rows. Selection lives in
 * mChooseMap, keyed by store id. A row counts as chosen only when the map holds a non-null value
 * for its id. Ids passed to setSelectStoreIds are copied into the map only when a later non-empty
 * delivery arrives, so they must be set before onDeliveryStoreList runs. Tapping a checkbox or a
 * row toggles that store's entry and redraws the list.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyanStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {
    private Context mContext;
    private List<IStoreList> mList;
    /**
     * Store ids parsed by setSelectStoreIds; null until a non-empty id string is given.
     */
    private String[] selectStoreIdArray;
    /**
     * Public so callers can read the chosen stores. A preset id that matches no delivered store is
     * stored with a null value.
     */
    public Map<String, IStoreList> mChooseMap;

    public AnyanStoreAdapter(Context activity) {
        mContext = activity;
        mList = new ArrayList<>();
        mChooseMap = new HashMap<String, IStoreList>();
        CStoreManager.getInstance().deliveryStoreList(null, this);
    }

    /**
     * Only a string with at least one id replaces the array. For example, "a,b" gives ["a","b"],
     * while "," splits to length 0 and leaves the previous array unchanged.
     */
    public void setSelectStoreIds(String storeIds) {
        if (!TextUtil.isEmpty(storeIds) && null != storeIds.split(",") && storeIds.split(",").length != 0)
            selectStoreIdArray = storeIds.split(",");
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.role_item_layout, null);
            viewHolder.tvStoreName = (TextView) convertView.findViewById(R.id.tvRoleName);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            viewHolder.relItem = (RelativeLayout) convertView.findViewById(R.id.relItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final IStoreList iStoreList = mList.get(position);
        if (null != iStoreList) {
            viewHolder.tvStoreName.setText(iStoreList.getStoreName());
            // A preset id whose value is null leaves its row unchecked.
            viewHolder.check.setChecked(mChooseMap.get(iStoreList.getStoreId()) != null);
            // The checkbox and the whole row get the same toggle. A new listener is created on
            // each bind, so a recycled row acts on the store it now shows.
            viewHolder.check.setOnClickListener(new CheckOnClick(iStoreList));
            viewHolder.relItem.setOnClickListener(new CheckOnClick(iStoreList));
        }
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {
        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList iStoreList) {
            mIStoreList = iStoreList;
        }

        @Override
        public void onClick(View v) {
            // Toggles by presence of a non-null value, so a key stored with null is overwritten
            // with the store on the first tap.
            IStoreList iStoreList = mChooseMap.get(mIStoreList.getStoreId());
            if (iStoreList == null)
                mChooseMap.put(mIStoreList.getStoreId(), mIStoreList);
            else
                mChooseMap.remove(mIStoreList.getStoreId());
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView tvStoreName;
        CheckBox check;
        RelativeLayout relItem;
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> t) {
        // A null or empty delivery is ignored and the current rows stay.
        if (null != t && t.size() != 0) {
            if (null != selectStoreIdArray && selectStoreIdArray.length > 0) {
                setSelectStore(t);
            }
            // Replaces the rows with the delivered list after any presets have been mapped.
            mList.clear();
            mList.addAll(t);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds each preset id to the map, on top of any entries already there.
     */
    private void setSelectStore(List<IStoreList> t) {
        if (null != t && t.size() != 0) {
            for (String tmp : selectStoreIdArray) {
                mChooseMap.put(tmp, getSelectStoreByStoreId(tmp, t));
            }
        }
    }

    /**
     * Linear search returning the first store with an equal id. Returns null for an empty id, an
     * empty list, or no match.
     */
    private IStoreList getSelectStoreByStoreId(String storeId, List<IStoreList> t) {
        if (!TextUtil.isEmpty(storeId) && null != t && t.size() != 0) {
            IStoreList iStoreList = null;
            for (IStoreList tmpObj : t) {
                if (tmpObj.getStoreId().equals(storeId)) {
                    iStoreList = tmpObj;
                    break;
                }
            }
            return iStoreList;
        }
        return null;
    }
}
