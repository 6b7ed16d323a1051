/*
 * Shows WechatVipTag entries in a plain list using the platform's one-line text item layout. Each
 * update replaces the whole list.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员标签列表：每行显示一个标签名称。
 */
public class VipTagListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and changed in place by updateAdapter. Direct edits through this field need
     * notifyDataSetChanged before they appear.
     */
    public List<WechatVipTag> mList = new ArrayList<>();

    public VipTagListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries so the caller's list can change without affecting the adapter; null
     * clears it.
     */
    public void updateAdapter(List<WechatVipTag> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WechatVipTag getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an entry across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_1 contains a TextView with id text1, which receives the tag name
            // below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).tag_name);
        return convertView;
    }
}
