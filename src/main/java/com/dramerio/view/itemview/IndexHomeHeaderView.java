/*
 * Shows three store summaries: all stores, channel count and collected stores, each with a number
 * and a one-decimal online percentage. Data arrives only through countStoreInfo. There, the total
 * store count comes from CStoreManager's delivered store list, and all other numbers come from the
 * StoreOnLineRateEntity argument. Number strings are read through getFloatValue, which turns bad
 * input into zero, so it falls into the "0%" branches. Taps on the three areas go to the fragment
 * callback.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.StoreOnLineRateEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.fragment.IFragmentCallback;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 指数页面头部框
 */

public class IndexHomeHeaderView extends IIndexListHeaderView implements View.OnClickListener {

    private Context context;

    private LinearLayout lay_all_store;
    private LinearLayout lay_all_device;
    private LinearLayout lay_collect_store;

    private TextView mTvStoreNumber;
    private TextView mTvStoreRate;
    private TextView mTvMonitorNumber;
    private TextView mTvMonitorRate;
    private TextView mCollectTvStoreNumber;//收藏门店数量
    private TextView mCollectTvStoreRate;//收藏门店在线率

    private IFragmentCallback mCallback;

    /**
     * registListener needs the three layouts, so prepareViews must already have run by the time
     * the constructor reaches it.
     */
    public IndexHomeHeaderView(Context context) {
        super(context);
        this.context = context;
        registListener();
    }

    @Override
    public void prepareViews(Context context) {
        createViewFormXml(context, R.layout.include_tab_home_store_head, this);
        //所有门店
        lay_all_store = (LinearLayout) findViewById(R.id.lay_all_store);
        lay_all_device = (LinearLayout) findViewById(R.id.lay_all_device);
        lay_collect_store = (LinearLayout) findViewById(R.id.lay_collect_store);

        mTvStoreNumber = (TextView) findViewById(R.id.index_item_store_number);
        mTvStoreRate = (TextView) findViewById(R.id.index_item_store_rate);
        mTvMonitorNumber = (TextView) findViewById(R.id.index_item_monitor_number);
        mTvMonitorRate = (TextView) findViewById(R.id.index_item_monitor_rate);

        //收藏的门店
        mCollectTvStoreNumber = (TextView) findViewById(R.id.collect_store_num);
        mCollectTvStoreRate = (TextView) findViewById(R.id.collect_store_percent);
    }

    /**
     * Gives callers the collected-stores area itself, for example to show or hide it.
     */
    public View getCollectView() {
        return lay_collect_store;
    }

    @Override
    public void showItemView(Object object, boolean isShowTitle) {

    }

    /**
     * All three areas share this view's onClick, which branches on the clicked view's ID.
     */
    private void registListener() {
        lay_all_store.setOnClickListener(this);
        lay_all_device.setOnClickListener(this);
        lay_collect_store.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The all-stores and all-devices areas both tell the callback false. Only the
        // collected-stores area tells it true.
        int id = v.getId();
        if (id == R.id.lay_all_store) {
            if (mCallback != null) {
                mCallback.onFragmentToClick(false);
            }
        } else if (id == R.id.lay_all_device) {
            if (mCallback != null) {
                mCallback.onFragmentToClick(false);
            }
        } else if (id == R.id.lay_collect_store) {
            if (mCallback != null) {
                mCallback.onFragmentToClick(true);
            }
        }
    }

    @Override
    public void addCallback(IFragmentCallback callback) {
        mCallback = callback;
    }

    @Override
    public void showHeaderView(Context context) {
    }

    /**
     * 将字符串转为Float，解析失败时返回0
     */
    private Float getFloatValue(String string) {
        // Float.parseFloat throws on null as well as on bad text, and the catch turns both into 0.
        float value = 0.0f;
        try {
            value = Float.parseFloat(string);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * The store number comes from the delivered list size, not from the entity. The
     * collected-stores and channel rows are filled from obj in the code after the
     * deliveryStoreList call.
     */
    public void countStoreInfo(final StoreOnLineRateEntity obj) {
        CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> list) {
                // A null list counts as zero stores. Its rate still depends on obj, and with zero
                // stores it shows "0%".
                long allStores = 0;

                if (list != null) {
                    allStores = list.size();
                }
                mTvStoreNumber.setText(String.valueOf(allStores));

                if (obj == null || obj.getData() == null)
                    return;
                try {

                    Float myAllStore = 1.0f * allStores;
                    Float myOnlineStore = getFloatValue(obj.getData().getOnline_store());
                    if (myAllStore > 0) {
                        // The rate is 100 × online / total, rounded to one decimal by BigDecimal
                        // HALF_UP. For example, 7 online of 8 stores gives 87.5%, and 2 of 3 gives
                        // 66.666… → 66.7%.
                        float currentScore = 100 * myOnlineStore / myAllStore;
                        double visibleStorePercent = new BigDecimal(currentScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        String percentText = visibleStorePercent + "%";
                        mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, percentText));
                    } else {
                        mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, "0%"));

                    }
                } catch (Exception e) {
                    mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, "0%"));
                }

            }
        });

        // Without entity data, the collected-stores and channel rows keep whatever text they had
        // before.
        if (obj == null || obj.getData() == null)
            return;

        String collectStore = obj.getData().getC_total_store();//收藏门店总数
        String collectStoreOnline = obj.getData().getC_online_store();//收藏门店在线数
        mCollectTvStoreNumber.setText(TextUtil.isEmpty(collectStore) ? "0" : collectStore);
        if (!TextUtils.isEmpty(collectStore) && !TextUtils.isEmpty(collectStoreOnline)) {
            try {
                float c_store = getFloatValue(collectStore);
                float c_store_online = getFloatValue(collectStoreOnline);
                // A zero or unparsable value on either side skips the division and shows "0%".
                if (c_store_online == 0 || c_store == 0) {
                    mCollectTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, "0%"));
                } else {
                    float currentScore = 100 * c_store_online / c_store;
                    double visibleCollectStorePercent = new BigDecimal(currentScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String percentText = visibleCollectStorePercent + "%";
                    mCollectTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, percentText));
                    L.i("libin1", "visibleCollectStorePercent=" + percentText);
                }
            } catch (Exception e) {
                mCollectTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, "0%"));

            }
        } else {
            mCollectTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, "0%"));
        }

        // The raw total text is shown as it is, with an empty value shown as "0". The rate below
        // treats an unparsable total as zero.
        mTvMonitorNumber.setText(TextUtil.isEmpty(obj.getData().getTotal_channe()) ? "0" : obj.getData().getTotal_channe());//总监控点数
        try {
            if (TextUtils.isEmpty(obj.getData().getTotal_channe()) || getFloatValue(obj.getData().getTotal_channe()) <= 0) {
                mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open, "0%"));
            } else {
                // Same one-decimal rounding as the store rate. For example, 3 online of 8 channels
                // gives 37.5%. An unparsable online count becomes 0, so the rate is 0.0%.
                float currentScore = 100 * getFloatValue(obj.getData().getOnline_channel()) / getFloatValue(obj.getData().getTotal_channe());//开启标准状态率
                double openChannelPercent = new BigDecimal(currentScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                String percentText = openChannelPercent + "%";
                mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open, percentText));
            }
        } catch (Exception e) {
            mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open, "0%"));
        }
    }
}
