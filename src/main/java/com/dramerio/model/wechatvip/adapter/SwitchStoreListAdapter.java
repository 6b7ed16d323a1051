/*
 * Backs a single-choice store list. updateAdapter loads the stores and preselects the one whose id
 * equals the bound store id given at construction. getView draws each row as a name plus a check
 * box, and a tap anywhere on a row replaces the choice and reports it through
 * OnSelectStoreListener. The choice lives in mChoose, which is cleared before every put so it
 * holds at most one entry. Every change ends in notifyDataSetChanged, so the check boxes are
 * always redrawn from that map.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.common.StoresDataItems;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchStoreListAdapter extends BaseAdapter {
    private Context mContext;
    private List<IStoreList> mList;
    /**
     * Current choice; it never holds more than one entry, since each put follows a clear.
     */
    private Map<String, StoresDataItems> mChoose;
    private OnSelectStoreListener mListener;

    public void setListener(OnSelectStoreListener listener) {
        mListener = listener;
    }

    public interface OnSelectStoreListener {
        /**
         * Called after each tap with the tapped row's device_auto_id; the preselection in
         * updateAdapter does not call it.
         */
        void OnSelect(String stroeid);
    }

    /**
     * Store id to preselect, compared with each store's getStoreId in updateAdapter.
     */
    private String mBindStore = "";

    public SwitchStoreListAdapter(Context context, String bind) {
        mContext = context;
        mBindStore = bind;
        mList = new ArrayList<IStoreList>();
        mChoose = new HashMap<String, StoresDataItems>();
    }

    private class ViewHolder {
        TextView name;
        CheckBox check;
    }

    public void updateAdapter(List<IStoreList> list) {
        mList.clear();
        // The given list is copied, not kept. With null input this adds the just-cleared list to
        // itself, which leaves it empty.
        mList.addAll(list == null ? mList : list);
        //默认绑定的存为当前选择
        for (IStoreList bean : mList) {
            if (bean.getStoreId().equals(mBindStore)) {
                mChoose.clear();
                mChoose.put(mBindStore, new StoresDataItems(bean.getStoreId(), bean.getStoreName()));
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
        // Position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_switchstore_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.wechatvip_switchstore_item_name);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.wechatvip_switchstore_item_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoresDataItems rowStore = new StoresDataItems(mList.get(position).getStoreId(), mList.get(position).getStoreName());
        viewHolder.name.setText(mList.get(position).getStoreName());
        // Rows are recycled, so the box is reset first and then checked only when the map holds an
        // entry for this row whose id also equals the row's store id.
        StoresDataItems select = mChoose.get(rowStore.device_auto_id);
        viewHolder.check.setChecked(false);
        if (select != null && mList.get(position).getStoreId().equals(select.device_auto_id)) {
            viewHolder.check.setChecked(true);
        }
        // All three views get a listener for the same store, so a tap anywhere on the row selects
        // it. A tap on the box also flips it natively, but the redraw in onClick rebuilds it from
        // the map, so tapping the chosen store again leaves it checked.
        convertView.setOnClickListener(new CheckOnClick(rowStore));
        viewHolder.name.setOnClickListener(new CheckOnClick(rowStore));
        viewHolder.check.setOnClickListener(new CheckOnClick(rowStore));
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {
        private StoresDataItems mStore;

        public CheckOnClick(StoresDataItems store) {
            mStore = store;
        }

        @Override
        public void onClick(View v) {
            String key = mStore.device_auto_id;
            // Clearing before the put keeps this a single choice; the listener is told before the
            // list redraws.
            mChoose.clear();
            mChoose.put(key, mStore);
            if (mListener != null) {
                mListener.OnSelect(mStore.device_auto_id);
            }
            L.d("wechatvip", "当前选择门店：" + mStore.device_auto_id + "," + mStore.alias);
            notifyDataSetChanged();
        }
    }
}
