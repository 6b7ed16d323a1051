/*
 * Backs a single-choice store list. updateAdapter loads IStoreList rows and preselects the row
 * whose id equals the bound store id given to the constructor. getView draws each row as a name
 * with a checkbox. A click anywhere on a row makes that store the only pick, tells the optional
 * OnSelectStoreListener and redraws the list.
 */
package com.dramerio.model.phonelive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.phonelive.R;
import com.dramerio.model.thridpart.common.StoresDataItems;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindStoreAdapter extends BaseAdapter {
    private List<IStoreList> mList;
    private Context mContext;
    private String mBindStore = "";
    /**
     * Current pick, keyed by id; every write clears it first, so it holds at most one entry.
     */
    private Map<String, StoresDataItems> mChoose;
    private List<StoresDataItems> mListAll  = new ArrayList<StoresDataItems>();

    private OnSelectStoreListener mListener;

    public void setListener(OnSelectStoreListener l) {
        this.mListener = l;
    }

    public BindStoreAdapter(Context context,String bindStore) {
        mContext = context;
        mBindStore = bindStore;
        mList = new ArrayList<IStoreList>();
        mChoose = new HashMap<String, StoresDataItems>();
    }

    public void updateAdapter(List<IStoreList> list) {
        mList.clear();
        // A null list adds nothing, because mList was just cleared, so the adapter ends up empty.
        mList.addAll(list == null ? mList : list);
        // If no row matches mBindStore, mChoose is left as it was, so a pick made by a click
        // survives a reload; if several rows match, the last one's name is kept.
        for (IStoreList store : mList) {
            if (store.getStoreId().equals(mBindStore)) {
                mChoose.clear();
                mChoose.put(mBindStore, new StoresDataItems(store.getStoreId(), store.getStoreName()));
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
        // Positions double as ids, so ids are not stable across updateAdapter calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are recycled: the layout is inflated and its children cached in a ViewHolder tag
        // only when no view is passed in; later calls reuse that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_switchstore_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.wechatvip_switchstore_item_name);
            holder.check = (CheckBox) convertView.findViewById(R.id.wechatvip_switchstore_item_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StoresDataItems rowStore = new StoresDataItems(mList.get(position).getStoreId(), mList.get(position).getStoreName());
        holder.name.setText(mList.get(position).getStoreName());
        StoresDataItems storeItem = mChoose.get(rowStore.device_auto_id);
        // Reset first because a recycled view may still show the previous row's check.
        holder.check.setChecked(false);
        // Checked only when mChoose has an entry under this row's key whose device_auto_id also
        // equals the row's store id.
        if (storeItem != null && mList.get(position).getStoreId().equals(storeItem.device_auto_id)) {
            holder.check.setChecked(true);
        }
        // Listeners are bound again on every call so a recycled view acts for the row it now
        // shows; all three views run the same action.
        convertView.setOnClickListener((new CheckOnClick(rowStore)));
        holder.name.setOnClickListener((new CheckOnClick(rowStore)));
        holder.check.setOnClickListener((new CheckOnClick(rowStore)));
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
    }

    private class CheckOnClick implements View.OnClickListener {
        private StoresDataItems mStore;

        public CheckOnClick(StoresDataItems store) {
            mStore = store;
        }

        @Override
        public void onClick(View arg0) {
            String key = mStore.device_auto_id;
            // Clearing first keeps the single-choice rule: the clicked store replaces any earlier
            // pick.
            mChoose.clear();
            mChoose.put(key, mStore);
            if(mListener != null) {
                mListener.OnSelect(mStore.device_auto_id);
            }
            L.d("fanlin", "当前选择门店："+mStore.device_auto_id+","+mStore.alias);
            // The redraw unchecks the old row and overrides the checkbox's own toggle, so tapping
            // an already checked box leaves it checked.
            notifyDataSetChanged();
        }

    }

    public interface OnSelectStoreListener {
        /**
         * Receives the clicked store's device_auto_id.
         */
        void OnSelect(String brand);
    }

}
