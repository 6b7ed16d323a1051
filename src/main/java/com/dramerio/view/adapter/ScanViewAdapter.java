/*
 * Fills a commodity scan-overlay view from one ScanOverlayCommodityListEntity.Item, through a
 * shared instance created on first use. fillTrade looks up the text views by id on the given view
 * and copies the item's fields into them.
 */
package com.dramerio.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.utils.DateUtils;

public class ScanViewAdapter {
    private static ScanViewAdapter instance = null;

    /**
     * synchronized ensures that the null check and the creation happen only once, even when
     * several threads call at the same moment.
     */
    public static synchronized ScanViewAdapter getInstance() {
        if (instance == null) {
            instance = new ScanViewAdapter();
        }
        return instance;
    }

    public void fillTrade(View view, ScanOverlayCommodityListEntity.Item dataBean) {
        // Views are looked up on every call, so the given view must contain all of these ids.
        TextView tvSerialNum = (TextView) view.findViewById(R.id.tvNum);
        TextView tvPassNum = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvShopId = (TextView) view.findViewById(R.id.tvShopId);
        TextView tvShopName = (TextView) view.findViewById(R.id.tvShopName);
        TextView tvLthw = (TextView) view.findViewById(R.id.tvLthw);
        TextView tvLtCC = (TextView) view.findViewById(R.id.tvLtCC);
        TextView tvtjsj = (TextView) view.findViewById(R.id.tvtjsj);
        TextView tvmdid = (TextView) view.findViewById(R.id.tvmdid);

        tvPassNum.setText(dataBean.store_name);
        tvShopId.setText(dataBean.commodity_id);
        tvShopName.setText(dataBean.commodity_name);
        // When extra is null, these two views keep whatever text they already had.
        if (dataBean.extra != null) {
            tvLthw.setText(dataBean.extra.tread_pattern);
            tvLtCC.setText(dataBean.extra.tread_size);
        }
        // create_time is in seconds; append "000" to get milliseconds
        if (!TextUtils.isEmpty(dataBean.create_time))
            tvtjsj.setText(DateUtils.getInstance().createDateToYMDHMS(Long.parseLong(dataBean.create_time + "000")));
        tvmdid.setText(dataBean.store_code);
    }


    private Button mBtnLoop, mBtnPause;


}
