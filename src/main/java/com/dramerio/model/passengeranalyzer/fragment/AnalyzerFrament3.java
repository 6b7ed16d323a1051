/*
 * Compares passenger statistics of two stores side by side. The user picks each store and a date
 * range in activities started for a result. onActivityResult saves these choices, and once both
 * store ids are set it calls request, which sends the start date, end date and joined store ids to
 * PassengerManager. The answer comes back as an EventBus event in onEventMainThread. There
 * dealStoreData puts the first store's item before the second's, and the six metrics fill one pair
 * of bars each and the radar chart. EventBusRegister and EventBusUnregister start and stop event
 * delivery, and a failed request arrives as a VolleyEntity and shows a toast.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerComparisonOptionsActivity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerPkProgRL;
import com.dramerio.model.thridpart.activity.ChooseTimeActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.radarview.RadarDate;
import com.dramerio.model.thridpart.view.radarview.RadarView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AnalyzerFrament3 extends BaseFragment {
    private TextView analyzerPK_radarStore1;
    private TextView analyzerPK_radarStore2;
    private RadarView analyzerPK_rdv;

    /**
     * Each bar holds one metric for both stores: value0 is the first store, value1 the second, and
     * both are set against the larger of the two as the maximum.
     */
    private AnalyzerPkProgRL analyzerpkVs_prog_enter_count, analyzerpkVs_prog_amount, analyzerpkVs_prog_pct, analyzerpkVs_prog_unit_price, analyzerpkVs_prog_buy_rate, analyzerpkVs_prog_apr;

    private AnalyzerReq reqCur = new AnalyzerReq();

    private TextView analyzerpkVs_store1;
    private TextView analyzerpkVs_store2;
    private TextView analyzerpk_vs_time_text;

    /**
     * Current date range: initData sets the default and onActivityResult replaces it. request
     * sends its start and end dates, and selectTime passes it to ChooseTimeActivity as the
     * chooseTime extra.
     */
    private ChooseTimeBean chooseTime;

    /**
     * Becomes true once both store ids are non-empty and is never reset. Until then neither a
     * store change nor a date change sends a request.
     */
    private boolean isReq = false;

    private String storeId1;
    private String storeId2;
	/**
	 * Both store ids joined as "storeId1,storeId2". request sends it as store_ids and selectStore
	 * passes it back to the picker; it stays null until isReq turns true.
	 */
	private String propertyIds;


    /**
     * Request codes that onActivityResult uses to tell a date result from a store result.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.passengeranalyzer_pk;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {

        // 选择门店
        analyzerpkVs_store1 = (TextView) act.findViewById(R.id.analyzerpkVs_store1);
        analyzerpkVs_store2 = (TextView) act.findViewById(R.id.analyzerpkVs_store2);
        analyzerpkVs_store1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStore(1);
            }
        });
        analyzerpkVs_store2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStore(2);
            }
        });

        // 进店人次等各项指标
        analyzerpkVs_prog_enter_count = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_enter_count);
        analyzerpkVs_prog_amount = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_amount);
        analyzerpkVs_prog_pct = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_pct);
        analyzerpkVs_prog_unit_price = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_unit_price);
        analyzerpkVs_prog_buy_rate = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_buy_rate);
        analyzerpkVs_prog_apr = (AnalyzerPkProgRL) act.findViewById(R.id.analyzerpkVs_prog_apr);

        // 选择时间
        analyzerpk_vs_time_text = (TextView) act.findViewById(R.id.analyzerpk_vs_time_text);
        analyzerpk_vs_time_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTime();
            }
        });

        // 雷达图
        analyzerPK_rdv = (RadarView) act.findViewById(R.id.analyzerPK_rdv);
        analyzerPK_radarStore1 = (TextView) act.findViewById(R.id.analyzerPK_radarStore1);
        analyzerPK_radarStore2 = (TextView) act.findViewById(R.id.analyzerPK_radarStore2);
    }

    private void initData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        chooseTime = new ChooseTimeBean();
        chooseTime.setTime(1);
        // The default range is built from DateUtils with the arguments 6 and 0, formatted as
        // yyyy-MM-dd. Time index 1 is the one setDateTag labels with firgure_week.
        chooseTime.setStartTime(simpleDateFormat.format(DateUtils.getInstance().formatDateToSeconds(6)));
        chooseTime.setEndTime(simpleDateFormat.format(DateUtils.getInstance().formatDateToSeconds(0)));
    }

    private void request() {
        // Shows the loading view; both event handlers hide it, whether the answer is data or a
        // VolleyEntity failure.
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("start_date", chooseTime.getStartTime());
        name.put("end_date", chooseTime.getEndTime());
        name.put("store_ids", propertyIds);
        PassengerManager.getInstance().keliuStatisticsAllStore(name);

    }

    /**
     * EventBus delivers the statistics here on the main thread. Null or empty data returns right
     * after the loading view is hidden, so the bars and radar keep their previous values.
     */
    public void onEventMainThread(KeliuStatisticsAllStoreEntity storeEntity) {
        act.hideViewStubLoading();
        if (storeEntity == null || storeEntity.data == null || storeEntity.data.items == null || storeEntity.data.items.size() == 0)
            return;

        List<KeliuStatisticsAllStoreEntity.Items> items = dealStoreData(storeEntity.data.items);
        if (items != null && items.size() > 0) {

            // When only one chosen id was matched, the first item of the raw response is added as
            // the second entry, so indexes 0 and 1 both exist below. If that raw item is the
            // matched one, both sides show the same numbers.
            if (items.size() == 1) {
                items.add(storeEntity.data.items.get(0));
            }

            // 进店人次
            {
                // Each block parses both string values and uses the larger as the bar maximum. For
                // example, enter_count "80" and "200" give max 200 with values 80 and 200. A value
                // that is not a number makes parseFloat throw.
                float a = Float.parseFloat(items.get(0).enter_count);
                float b = Float.parseFloat(items.get(1).enter_count);
                analyzerpkVs_prog_enter_count.setMax(a > b ? a : b);
                analyzerpkVs_prog_enter_count.setValue0(a);
                analyzerpkVs_prog_enter_count.setValue1(b);
            }
            {
                float a = Float.parseFloat(items.get(0).amount);
                float b = Float.parseFloat(items.get(1).amount);
                analyzerpkVs_prog_amount.setMax(a > b ? a : b);
                analyzerpkVs_prog_amount.setValue0(a);
                analyzerpkVs_prog_amount.setValue1(b);
            }
            {
                float a = Float.parseFloat(items.get(0).pct);
                float b = Float.parseFloat(items.get(1).pct);
                analyzerpkVs_prog_pct.setMax(a > b ? a : b);
                analyzerpkVs_prog_pct.setValue0(a);
                analyzerpkVs_prog_pct.setValue1(b);
            }
            {
                float a = Float.parseFloat(items.get(0).unit_price);
                float b = Float.parseFloat(items.get(1).unit_price);
                analyzerpkVs_prog_unit_price.setMax(a > b ? a : b);
                analyzerpkVs_prog_unit_price.setValue0(a);
                analyzerpkVs_prog_unit_price.setValue1(b);
            }
            // 比率，按百分比显示
            {
                float a = Float.parseFloat(items.get(0).buy_rate);
                float b = Float.parseFloat(items.get(1).buy_rate);
                // The rate is multiplied by 100 for the maximum and for both values, which are
                // shown with a % suffix. For example, 0.12 and 0.3 give max 30, 12% and 30%.
                analyzerpkVs_prog_buy_rate.setMax(a > b ? a * 100 : b * 100);
                analyzerpkVs_prog_buy_rate.setValue0(a * 100, "%");
                analyzerpkVs_prog_buy_rate.setValue1(b * 100, "%");
            }
            {
                float a = Float.parseFloat(items.get(0).apr);
                float b = Float.parseFloat(items.get(1).apr);
                analyzerpkVs_prog_apr.setMax(a > b ? a : b);
                analyzerpkVs_prog_apr.setValue0(a);
                analyzerpkVs_prog_apr.setValue1(b);
            }

            dealRadarView(items);
        }
    }

    /**
     * Builds two radar series in the same metric order as the bars: enter count, amount, pct, unit
     * price, buy rate, apr. Index 0 gets the first color and index 1 the second. Values are used
     * as parsed, so buy_rate is not multiplied by 100 here; the list must hold at least two items.
     */
    private void dealRadarView(List<KeliuStatisticsAllStoreEntity.Items> items) {
        RadarDate rd = new RadarDate();
        List<Float> data = new ArrayList<Float>();
        data.add(Float.parseFloat(items.get(0).enter_count));
        data.add(Float.parseFloat(items.get(0).amount));
        data.add(Float.parseFloat(items.get(0).pct));
        data.add(Float.parseFloat(items.get(0).unit_price));
        data.add(Float.parseFloat(items.get(0).buy_rate));
        data.add(Float.parseFloat(items.get(0).apr));
        rd.color = Color.rgb(62, 157, 223);
        rd.data = data;

        RadarDate rd2 = new RadarDate();
        List<Float> data2 = new ArrayList<Float>();
        data2.add(Float.parseFloat(items.get(1).enter_count));
        data2.add(Float.parseFloat(items.get(1).amount));
        data2.add(Float.parseFloat(items.get(1).pct));
        data2.add(Float.parseFloat(items.get(1).unit_price));
        data2.add(Float.parseFloat(items.get(1).buy_rate));
        data2.add(Float.parseFloat(items.get(1).apr));
        rd2.color = Color.rgb(255, 127, 0);
        rd2.data = data2;

        List<RadarDate> radarDates = new ArrayList<RadarDate>();
        radarDates.add(rd);
        radarDates.add(rd2);
        analyzerPK_rdv.setData(radarDates);
    }

    /**
     * A failed network request arrives as a VolleyEntity event. The handler hides the loading view
     * and shows a toast, and earlier data stays on screen.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        act.hideViewStubLoading();
        Toast.makeText(act, "网络请求失败.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The result comes back to onActivityResult under REQUEST_TIME.
     */
    private void selectTime() {
        Intent intent = new Intent(act, ChooseTimeActivity.class);
        intent.putExtra("chooseTime", chooseTime);
        startActivityForResult(intent, REQUEST_TIME);
    }

    /**
     * Opens the store picker for slot i (1 or 2). It passes the current joined ids and the first
     * slot's label followed by a comma; the slot number comes back in the store extra.
     */
    private void selectStore(int i) {
        startActivityForResult(new Intent(act, PassengerAnalyzerComparisonOptionsActivity.class)
                        .putExtra("passengerAnalyzerComparisonOptionsType", 1).putExtra("position_ids", propertyIds).putExtra("position_name", analyzerpkVs_store1.getText().toString() + ",").putExtra("store", i),
                REQUEST_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so the previous store and date choices
        // remain.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                ChooseTimeBean ct = data.getParcelableExtra("chooseTime");
                // A new range is taken when its index differs from the current one, or when it is
                // index 5, which setDateTag labels custom. So a new custom range replaces an older
                // custom range, while picking the same preset again changes nothing.
                if (ct.getTime() == 5 || (ct != null && ct.getTime() != chooseTime.getTime())) {
                    chooseTime = ct;
                    setDateTag(chooseTime.getTime());
                    // Before both stores are chosen, only the label changes. The new range is used
                    // later by the request that a store choice triggers.
                    if (isReq)
                        request();
                }

            } else if (requestCode == REQUEST_STORE) {
                // A missing store extra counts as slot 1. The chosen name labels both the
                // comparison header and the radar legend for that slot.
                if (data.getIntExtra("store", 1) == 1) {
                    analyzerpkVs_store1.setText(data.getStringExtra("position_name"));
                    analyzerPK_radarStore1.setText(data.getStringExtra("position_name"));
                    storeId1 = data.getStringExtra("position_ids");
                } else {
                    analyzerpkVs_store2.setText(data.getStringExtra("position_name"));
                    analyzerPK_radarStore2.setText(data.getStringExtra("position_name"));
                    storeId2 = data.getStringExtra("position_ids");
                }

                if (!isReq && storeId1 != null && storeId2 != null && storeId1.length() > 0 && storeId2.length() > 0) {
                    isReq = true;
                }

                if (isReq) {
                    // Once both ids are set, each later store change sends a new request with the
                    // ids joined, for example "12,34".
                    propertyIds = storeId1+","+storeId2;
                    request();
                }
            }
        }
    }

    /**
     * Maps the range index to a label: 1 to 5 each pick their own resource, and any other value
     * keeps the comm_date_today string.
     */
    private void setDateTag(int mIndex) {
        String str = getResources().getString(R.string.comm_date_today);
        switch (mIndex) {
            case 1:
                str = getResources().getString(R.string.firgure_week);
                break;
            case 2:
                str = getResources().getString(R.string.firgure_month);
                break;
            case 3:
                str = getResources().getString(R.string.firgure_3month);
                break;
            case 4:
                str = getResources().getString(R.string.firgure_semester);
                break;
            case 5:
                str = getResources().getString(R.string.comm_date_custom);
                break;

            default:
                break;
        }
        analyzerpk_vs_time_text.setText(str);
    }

    /**
     * Returns the matching items with store 1 first and store 2 second, whatever the server order.
     * An id with no match adds nothing and an id found in several items adds each one, so the
     * result can hold anywhere from zero to many items.
     */
    private List<KeliuStatisticsAllStoreEntity.Items> dealStoreData(List<KeliuStatisticsAllStoreEntity.Items> items) {
        List<KeliuStatisticsAllStoreEntity.Items> re = new ArrayList<KeliuStatisticsAllStoreEntity.Items>();
        for (KeliuStatisticsAllStoreEntity.Items item : items) {
            if (item.store_id.equals(storeId1)) {
                re.add(item);
            }
        }
        for (KeliuStatisticsAllStoreEntity.Items item : items) {
            if (item.store_id.equals(storeId2)) {
                re.add(item);
            }
        }
        return re;
    }

    @Override
    public void EventBusRegister() {
        super.EventBusRegister();
        // The isRegistered check keeps a repeated call from registering this fragment a second
        // time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void EventBusUnregister() {
        super.EventBusUnregister();
        EventBus.getDefault().unregister(this);
    }
}
