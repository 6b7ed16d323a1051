package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.StoreXFRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录：商品、时间、金额
 */
public class MMStoreXFRecordsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<StoreXFRecordBean> mList = new ArrayList<>();

    public MMStoreXFRecordsAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<StoreXFRecordBean> list) {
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
    public StoreXFRecordBean getItem(int position) {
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
        StoreXFRecordBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.time);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(bean.price);
        return convertView;
    }
}
