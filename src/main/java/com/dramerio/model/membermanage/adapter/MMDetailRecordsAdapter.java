package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.StoreRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一位会员的到店记录：门店与到店时间；每项带着所在页的游标
 */
public class MMDetailRecordsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<StoreRecordBean> mList = new ArrayList<>();

    public MMDetailRecordsAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<StoreRecordBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 最后一页的 next_cursor，列表为空时为 null */
    public String getNextCursor(List<StoreRecordBean> list) {
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).next_cursor;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public StoreRecordBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_cm_storerecord, null);
        }
        StoreRecordBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_storename)).setText(bean.store_name);
        ((TextView) convertView.findViewById(R.id.tv_come_time)).setText(bean.arrive_time);
        return convertView;
    }
}
