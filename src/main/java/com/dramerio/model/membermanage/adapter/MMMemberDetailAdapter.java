package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemeberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员资料：每行一个项目名和它的值
 */
public class MMMemberDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MemeberInfo> mList = new ArrayList<>();

    public MMMemberDetailAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<MemeberInfo> list) {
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
    public MemeberInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_xf_record, null);
        }
        MemeberInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.keyname);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(info.keyvalue);
        return convertView;
    }
}
