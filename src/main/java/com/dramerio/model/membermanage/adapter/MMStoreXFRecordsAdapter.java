/*
 * Lists consumption records in the shared item_xf_record layout: name as title, time as date,
 * price as the amount. Rows are bound through CommonAdapter's convert, and updateAdapter replaces
 * the held list.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.StoreXFRecordBean;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录：商品、时间、金额
 */
public class MMStoreXFRecordsAdapter extends CommonAdapter<StoreXFRecordBean> {

    public MMStoreXFRecordsAdapter(Context context) {
        super(context, new ArrayList<StoreXFRecordBean>(), R.layout.item_xf_record);
    }

    /**
     * Clears and copies, keeping no reference to the caller's list. Null empties the display.
     */
    public void updateAdapter(List<StoreXFRecordBean> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, StoreXFRecordBean item, int position) {
        // price is shown as received, with no parsing, currency sign or colour change.
        holder.setText(R.id.tv_title, item.name).setText(R.id.tv_date, item.time).setText(R.id.tv_num, item.price);
    }
}
