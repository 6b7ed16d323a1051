/*
 * Shows the discover page as ordered groups. Each row is a titled section whose grid is filled by
 * a DiscoverItemAdapter over that group's module list. Group order follows the map's insertion
 * order, and updateAdapter replaces the whole set before refreshing the list.
 */
package com.dramerio.view.adapter.v3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现页分组列表适配器，每组内用gridView展示模块
 */
public class DiscoverListAdapter extends BaseAdapter {
    /**
     * Insertion order gives each group a fixed position. For example, keys A then B put B at
     * position 1 with title B.
     */
    LinkedHashMap<String, ArrayList<IModuleExtra>> linkedHashMap = new LinkedHashMap<>();
    private Context mContext;

    public DiscoverListAdapter(Context context) {
        this.mContext = context;
    }

    public void updateAdapter(LinkedHashMap<String, ArrayList<IModuleExtra>> moduleExtraData) {
        // Entries are copied into this map, so later edits to the caller's map are not shown until
        // the next update. Null input just empties the list.
        linkedHashMap.clear();
        if (null != moduleExtraData)
            linkedHashMap.putAll(moduleExtraData);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return linkedHashMap.keySet().size();
    }

    @Override
    public List<IModuleExtra> getItem(int position) {

        // Each call copies the entry set into a list to index it, so the cost grows with the
        // number of groups.
        List<Map.Entry<String, ArrayList<IModuleExtra>>> list = new ArrayList(linkedHashMap.entrySet());
        return list.get(position).getValue();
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
            convertView = View.inflate(mContext, R.layout.item_lv_discover, null);
            holder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.gridview = (ComGridView) convertView.findViewById(R.id.gd_discover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<Map.Entry<String, ArrayList<IModuleExtra>>> list = new ArrayList(linkedHashMap.entrySet());
        Map.Entry<String, ArrayList<IModuleExtra>> entry = list.get(position);
        holder.tv_group_title.setText(entry.getKey().toString());
        // A new item adapter is made on every bind, so a reused row always shows the current
        // group's modules.
        DiscoverItemAdapter adapter = new DiscoverItemAdapter(mContext, entry.getValue());
        holder.gridview.setAdapter(adapter);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_group_title;
        ComGridView gridview;
    }
}
