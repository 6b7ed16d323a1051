/*
 * Lists one member's store visits, store name and arrival time, on top of CommonAdapter.
 * CommonAdapter owns mDatas and calls convert for each row. updateAdapter replaces the contents.
 * getNextCursor reads the paging cursor from the last record of a fetched page.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.StoreRecordBean;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一位会员的到店记录：门店与到店时间；每项带着所在页的游标
 */
public class MMDetailRecordsAdapter extends CommonAdapter<StoreRecordBean> {

    public MMDetailRecordsAdapter(Context context) {
        super(context, new ArrayList<StoreRecordBean>(), R.layout.item_cm_storerecord);
    }

    /**
     * Clears and then copies into the adapter's own list, so the caller's list is not retained. A
     * null argument leaves the list empty.
     */
    public void updateAdapter(List<StoreRecordBean> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 最后一页的 next_cursor，列表为空时为 null */
    public String getNextCursor(List<StoreRecordBean> list) {
        // Reads the list passed in, not mDatas. For example, a page of 20 records yields the 20th
        // record's next_cursor, and a null or empty page yields null.
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).next_cursor;
    }

    @Override
    public void convert(ViewHolder holder, StoreRecordBean item, int position) {
        holder.setText(R.id.tv_storename, item.store_name).setText(R.id.tv_come_time, item.arrive_time);
    }
}
