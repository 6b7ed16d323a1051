/*
 * Lists stores for selection. It shows each store's name, a white background and the tv_left
 * marker when its ischoose flag is set, and a red circle when hasError is set. Selection lives on
 * the beans themselves: setSelectItem sets ischoose on at most one store and clears it on all the
 * others.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.InspectStoreBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDeviceStoreAdapter extends BaseAdapter {
    /**
     * updateAdapter copies the elements into this list, but the beans are shared, so setSelectItem
     * changes the caller's stores.
     */
    private List<InspectStoreBean> mList = new ArrayList<InspectStoreBean>();
    private Context mContext;

    public SelectDeviceStoreAdapter(Context activity) {
        this.mContext = activity;

    }

    public void updateAdapter(List<InspectStoreBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        SelectDeviceStoreAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();

    }

    @Override
    public InspectStoreBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_select_device_store,
                    null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.rel_bg = (LinearLayout) convertView.findViewById(R.id.rel_bg);
            holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            holder.tv_redcircle = (TextView) convertView.findViewById(R.id.tv_redcircle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InspectStoreBean store = mList.get(position);
        holder.name.setText(store.store_name);
        if (store.ischoose) {
            holder.rel_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv_left.setVisibility(View.VISIBLE);
        } else {
            holder.rel_bg.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textcolorf8f8f8));
            holder.tv_left.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the name from shifting when the red circle toggles.
        holder.tv_redcircle.setVisibility(store.hasError ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }


    /**
     * Holds the last position given to setSelectItem, and is -1 before any call. updateAdapter
     * does not reset it.
     */
    public int selectpision = -1;

    /**
     * Any position outside 0 to size-1, such as -1, clears ischoose on every store.
     */
    public void setSelectItem(final int position) {
        this.selectpision = position;
        for (int i = 0; i < mList.size(); i++) {
            InspectStoreBean store = mList.get(i);
            if (i == position) {
                store.ischoose = true;
            } else {
                store.ischoose = false;
            }
        }
        SelectDeviceStoreAdapter.this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        LinearLayout rel_bg;
        TextView tv_left;
        TextView tv_redcircle;
    }
}
