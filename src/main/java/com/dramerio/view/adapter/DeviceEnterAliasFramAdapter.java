package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.AliasFramEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the point_name of each AliasFramEntity.Data as a single-text row. Rows are replaced as a
 * whole through updateAdapter.
 */
public class DeviceEnterAliasFramAdapter extends BaseAdapter {

    /**
     * Returns the internal list itself, not a copy, so changes made through it appear after the
     * next redraw.
     */
    public List<AliasFramEntity.Data> getmList() {
        return mList;
    }

    private List<AliasFramEntity.Data> mList;

    private Context mContext;

    public DeviceEnterAliasFramAdapter(Context activity) {
        mContext = activity;
        mList = new ArrayList<AliasFramEntity.Data>();
    }

    public void updateAdapter(List<AliasFramEntity.Data> list) {
        mList.clear();
        // A null argument adds the just-cleared list to itself, which leaves the adapter empty.
        mList.addAll((null == list) ? mList : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AliasFramEntity.Data getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_deviceenteraliasfram, null);
            viewHolder = new ViewHolder();
            viewHolder.aliasName = (TextView) convertView.findViewById(R.id.aliasName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AliasFramEntity.Data iAliasFram = mList.get(position);
        viewHolder.aliasName.setText(iAliasFram.point_name);
        return convertView;
    }

    private class ViewHolder {
        TextView aliasName;
    }
}
