/*
 * Shows a store count and a channel count, each with an online rate, in a header whose counts
 * forward taps to a fragment callback. countStoreInfo fills the text from a StoreOnLineRateEntity.
 * The total store count comes from the static Constant.totalStore, and the channel figures come
 * from the entity's strings. queryIndexValue gets the same two rows from CStoreManager instead,
 * using whole-number percentages.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.StoreOnLineRateEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.IFragmentCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 指数页面头部框
 */

public class IndexListHeaderView extends IIndexListHeaderView {

    private Context context;

    private TextView mTvStoreNumber;
    private TextView mTvStoreRate;
    private TextView mTvMonitorNumber;
    private TextView mTvMonitorRate;

    private IFragmentCallback mCallback;

    /**
     * The listeners set up here use the text views that prepareViews finds, so prepareViews must
     * already have run.
     */
    public IndexListHeaderView(Context context){
        super(context);
        this.context = context;
        registListener();
    }

    @Override
    public void prepareViews(Context context) {
        createViewFormXml(context, R.layout.itemview_index_list_header, this);
        mTvStoreNumber = (TextView) findViewById(R.id.index_item_store_number);
        mTvStoreRate = (TextView) findViewById(R.id.index_item_store_rate);
        mTvMonitorNumber = (TextView) findViewById(R.id.index_item_monitor_number);
        mTvMonitorRate = (TextView) findViewById(R.id.index_item_monitor_rate);
    }

    @Override
    public void showItemView(Object object, boolean isShowTitle) {


    }

    /**
     * Both counts call the same callback method with no argument, so the fragment cannot tell
     * which count was tapped.
     */
    private void registListener(){
        mTvStoreNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onFragmentToClick();
                }

            }
        });
        mTvMonitorNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onFragmentToClick();
                }
            }
        });
    }

    @Override
    public void addCallback(IFragmentCallback callback) {
        mCallback = callback;
    }

    @Override
    public void showHeaderView(Context context) {
    }


    /**
     * Strings are parsed directly with parseFloat and parseInt, so any field used in a division
     * must hold a number.
     */
    public void countStoreInfo(StoreOnLineRateEntity obj) {
        if (obj == null || obj.getData() == null)
            return;
        // The store row is updated only when an online store value is present and
        // Constant.totalStore is positive. Otherwise it keeps its previous text.
        if (!TextUtils.isEmpty(obj.getData().getOnline_store()) && Constant.totalStore > 0) {
            mTvStoreNumber.setText(Constant.totalStore + "");
            if (Float.parseFloat(obj.getData().getOnline_store()) == 0) {
                mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, "0%"));
            } else {
                // The rate uses one decimal with HALF_UP rounding. For example, 5 online of 8
                // stores gives 62.5%.
                float currentScore = 100 * Float.parseFloat(obj.getData().getOnline_store()) / Constant.totalStore;
                double visibleStorePercent = new BigDecimal(currentScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                String percentText = visibleStorePercent + "%";
                mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility, percentText));
                L.i("hb-2", "visibleStorePercent=" + percentText);
            }
        }

        // The device ratio is computed only for logging and never reaches the screen.
        if (!TextUtils.isEmpty(obj.getData().getOnline_device()) && !TextUtils.isEmpty(obj.getData().getTotal_device())) {
            float openDevicePercent = Float.parseFloat(obj.getData().getOnline_device()) / Float.parseFloat(obj.getData().getTotal_device());
            L.i("hb-2", "openDevicePercent=" + openDevicePercent);
        }
        mTvMonitorNumber.setText(obj.getData().getTotal_channe());//总监控点数
        if (TextUtils.isEmpty(obj.getData().getTotal_channe()) || Integer.parseInt(obj.getData().getTotal_channe()) == 0) {
            mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open, "0%"));
        } else if (TextUtils.isEmpty(obj.getData().getTotal_channe()) || Integer.parseInt(obj.getData().getTotal_channe()) == 0) {
            mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open, "0%"));
        } else {
            // For example, 2 online of 3 channels gives 66.666… → 66.7%.
            float currentScore = 100 * Float.parseFloat(obj.getData().getOnline_channel()) / Float.parseFloat( obj.getData().getTotal_channe());//开启标准状态率
            double openChannelPercent = new BigDecimal(currentScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            String percentText = openChannelPercent + "%";
            mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open,percentText));
        }
    }


    /**
     * The result array is read as result[0] = total stores and result[1] = online stores. Rates
     * are rounded to whole numbers. For example, 1 of 3 gives 33.33, shown as "33%".
     */
    private void queryIndexValue(Context context){

        // The two requests are independent, and each updates only its own row. A failure on either
        // leaves that row unchanged.
        CStoreManager.getInstance().queryStoreList(true, new IStoreListCallback<int[]>() {
            @Override
            public void onStoreListSuccess(int[] result) {
                mTvStoreNumber.setText("" + result[0]);
                if(result[0] == 0){
                    mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility,"0%"));
                }else{
                    String rate = String.format("%.0f", 100 * result[1] / ((float) result[0])) + "%";
                    mTvStoreRate.setText(context.getString(R.string.index_item_header_store_visibility,rate));
                }

            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {

            }
        });

        CStoreManager.getInstance().queryStoreChannelByStore(new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> list) {
                // The channel rate counts the entries whose isOnLine is true. For example, 5
                // online of 6 gives 83.33, shown as "83%".
                mTvMonitorNumber.setText("" + list.size());
                if(list == null || list.size() == 0){
                    mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open,"0%"));
                }else{
                    int onlinecount = 0;
                    for(IStoreChannel channel: list){
                        if(channel.isOnLine()){
                            onlinecount ++;
                        }
                    }

                    String rate = String.format("%.0f", 100 * onlinecount / ((float) list.size())) + "%";
                    mTvMonitorRate.setText(context.getString(R.string.index_item_header_monitor_open,rate));
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {

            }
        });
    }
}
