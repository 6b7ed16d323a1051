/*
 * Shows member profile fields as key/value rows in the shared item_xf_record layout. keyname goes
 * into the title view and keyvalue into the number view. The date view is never set here.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemeberInfo;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员资料：每行一个项目名和它的值
 */
public class MMMemberDetailAdapter extends CommonAdapter<MemeberInfo> {

    public MMMemberDetailAdapter(Context context) {
        super(context, new ArrayList<MemeberInfo>(), R.layout.item_xf_record);
    }

    /**
     * Copies into mDatas after clearing, so the caller's list is not kept. Null clears the
     * display.
     */
    public void updateAdapter(List<MemeberInfo> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MemeberInfo item, int position) {
        holder.setText(R.id.tv_title, item.keyname).setText(R.id.tv_num, item.keyvalue);
    }
}
