/*
 * Shows passenger-flow analytics for the stores a user can see. It builds device ids for the
 * chosen time range, then sends three requests: a summary, a per-day breakdown and a per-store
 * breakdown. On start it looks up the store list and the devices of type "4,5" for storeId, joins
 * their device_auto_id values into propertyIds and groups them per store into choosestorelist. The
 * replies arrive through the onEventMainThread overloads, matched by entity type, after the
 * fragment registers with EventBus. The summary fills the text fields. The two breakdowns are
 * cached and flattened into allItems according to the left/right toggle, and the checked indicator
 * radio picks one field per row into columnValues, which is drawn as a line chart by date or a
 * column chart by store. Time and store pickers report back through onActivityResult, which
 * updates chooseTime or propertyIds and sends the requests again.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.utils.JUtils;
import com.frame.lib.utils.Util;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.AnalyzerRankActivity;
import com.dramerio.model.passengeranalyzer.activity.PassengerSelectStoreActivity;
import com.dramerio.model.passengeranalyzer.dialog.AnalyzerNoticeDialog;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerStatisticsEntity;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.AnaUtil;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.ChooseTimeActivity;
import com.dramerio.model.thridpart.activity.common.MailReportActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.ThirdDeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllDateEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.listener.ScrollViewTouchListener;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Holds the shared chart state (chooseTime, propertyIds, choosestorelist, allItems, columnValues,
 * chooseRadioId), which the request methods, the event handlers and the chart builders all read
 * and write.
 */
public class AnalyzerFrament1 extends BaseFragment implements View.OnClickListener {
    private LinearLayout analyzerFrag1_store;
    private TextView analyzerFrag1_store_text, analyzerFrag1_time_text, analyzer_lookmore;
    private DramerioRadioGroup analyzerRank_uluRadio;
    private LinearLayout analyzerFrag1_time;
    private ScrollView analyzerFrag1_scroll;
    private LineChartView lineView;
    private ColumnChartView columnView;
    private RadioGroup indicators_rp;
    private RadioButton radio1, radio2, radio3, radio4, radio5, radio6, radio7, radio8;
    private AnalyzerRankListFragment fragment;
    private ChooseTimeBean chooseTime;
    private final int percentage = 100;
    private final int correctionday = 0;
    /**
     * Request codes that onActivityResult uses to tell a returning time picker from a returning
     * store picker.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;
    private TextView txtAdd, analyzer_guestprice, analyzer_sale, analyzer_univalence, analyzer_closerate, analyzer_associatedrate, analyzer_passengerValue, perhourpassengerValue, tvGdrs, tvGdzhl;
    private AnalyzerNoticeDialog dialog;
    private TextView annlyzerFrag_dataNotice;
    float scale = 1;
    private List<List<AnalyzerHourEntity.AnalyzerHourItem>> lineData = new ArrayList<>();
    /**
     * Sent as the store_ids filter of the device lookup; kept non-null by setStoreId.
     */
    private String storeId = "";
    /**
     * Number of stores in choosestorelist; refreshed after the device lookup and after a store
     * selection, and shown in the store label.
     */
    private int storeNum;
    /**
     * Comma-joined device ids sent as entry_device_ids. While it is null or empty, initData runs
     * the device lookup instead of requesting data, and selectStore refuses to open the picker.
     */
    private String propertyIds;
    /**
     * true = the left segment, by date, drawn as a line chart; false = the right segment, by
     * store, drawn as a column chart.
     */
    private boolean uluRadioSelect = true;
    /**
     * Last non-empty by-date and by-store replies; they start as empty entities so radioClickDeal
     * finds a null data field instead of a null entity.
     */
    private KeliuStatisticsAllDateEntity statisticsAllDateEntity = new KeliuStatisticsAllDateEntity();
    private KeliuStatisticsAllStoreEntity statisticsAllStoreEntity = new KeliuStatisticsAllStoreEntity();
    /**
     * Rows flattened from whichever cached reply matches the current mode; row i pairs with
     * columnValues entry i and with x-axis label i.
     */
    private List<KeliuStatisticsAllEntity.Items> allItems = new ArrayList<>();
    /**
     * One chart value per allItems row for the checked indicator; it must be cleared before each
     * refill because the clickDeal loops only append.
     */
    private List<ColumnValue> columnValues = new ArrayList<>();
    /**
     * Id of the checked indicator radio. It chooses both the field read in clickDeal and the label
     * format in the chart builders.
     */
    private int chooseRadioId;

    /**
     * A null id becomes "". It only takes effect if set before initUI starts the device lookup,
     * because nothing later reads storeId again.
     */
    public void setStoreId(String storeId) {
        this.storeId = storeId == null ? "" : storeId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.analyzerfragment1;
    }

    /**
     * initView must run before initData: the requests started by initData lead to handlers that
     * write into the views found here.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        initData();
    }


    /**
     * Nested lookup: first the store map from CStoreManager, then the devices for storeId. Only
     * devices whose store_id is a key of that map are kept. A loading indicator is shown at the
     * start and hidden on every path, and when the map or the device list is empty a notice dialog
     * takes the place of the data.
     */
    private void requestKeliuDevice() {
        act.showViewStubLoading();
        CStoreManager.getInstance().deliveryStoreList(new IStoreCallback<Map<String, IStoreList>>() {
            @Override
            public void onDeliveryStoreList(final Map<String, IStoreList> map) {
                if (map != null && !map.isEmpty()) {
                    NameValueUtils nameValueUtils = new NameValueUtils();
                    nameValueUtils.put("store_ids", storeId);
                    nameValueUtils.put("type", "4,5");
                    DeviceManager.getInstance().urlGetThirdDevice(nameValueUtils, new BaseIF<ThirdDeviceInfoEntity>() {
                        @Override
                        public void onSuccess(ThirdDeviceInfoEntity thirdDeviceInfoEntity) {
                            // Hidden before anything else, so a failure later in this method still
                            // leaves no spinner behind.
                            act.hideViewStubLoading();
                            if (thirdDeviceInfoEntity.data != null && !thirdDeviceInfoEntity.data.isEmpty()) {
                                // Creates the rank-list child fragment, or refreshes it, with the
                                // current range before any data request goes out.
                                addFragment();
                                // Builds ",11,13" when the kept devices have ids 11 and 13;
                                // replaceFirst then strips the leading comma to give "11,13". With
                                // no kept devices the result stays "".
                                StringBuffer sb = new StringBuffer();
                                for (ThirdDeviceInfoEntity.DataBean item : thirdDeviceInfoEntity.data) {
                                    IStoreList storeList = map.get(item.store_id);
                                    if (storeList != null) {
                                        sb.append(",").append(item.device_auto_id);
                                    }
                                }
                                propertyIds = sb.toString().replaceFirst(",", "");

                                // Groups the kept devices by store_id. Each StoresDataItems
                                // carries its store_id so later code can tell which store a device
                                // belongs to.
                                ArrayMap<String, List<AnalyzerDeviceEntity.StoresDataItems>> tempMap = new ArrayMap<>();
                                for (ThirdDeviceInfoEntity.DataBean item : thirdDeviceInfoEntity.data) {
                                    String store_id = item.store_id;
                                    IStoreList storeList = map.get(store_id);
                                    if (storeList != null) {
                                        // A known store gets the device appended to the list
                                        // already held in tempMap; a new store gets a fresh
                                        // single-item list put into the map.
                                        if (tempMap.containsKey(store_id)) {
                                            List<AnalyzerDeviceEntity.StoresDataItems> dataItems = tempMap.get(store_id);
                                            if (dataItems == null) {
                                                dataItems = new ArrayList<>();
                                            }
                                            AnalyzerDeviceEntity.StoresDataItems storesDataItem = new AnalyzerDeviceEntity.StoresDataItems(item.device_auto_id, item.alias);
                                            storesDataItem.store_id = store_id;
                                            dataItems.add(storesDataItem);
                                        } else {
                                            List<AnalyzerDeviceEntity.StoresDataItems> dataItems = new ArrayList<>();
                                            AnalyzerDeviceEntity.StoresDataItems storesDataItem = new AnalyzerDeviceEntity.StoresDataItems(item.device_auto_id, item.alias);
                                            storesDataItem.store_id = store_id;
                                            dataItems.add(storesDataItem);
                                            tempMap.put(store_id, dataItems);
                                        }
                                    }
                                }
                                // Turns each group into a Stores entry named after the store map's
                                // entry and appends it to choosestorelist. That list feeds
                                // storeNum, the store picker and getSelectdeviceIds.
                                for (Map.Entry<String, List<AnalyzerDeviceEntity.StoresDataItems>> temp : tempMap.entrySet()) {
                                    IStoreList storeList = map.get(temp.getKey());
                                    if (storeList != null) {
                                        AnalyzerDeviceEntity.Stores store = new AnalyzerDeviceEntity.Stores();
                                        store.setStore_id(temp.getKey());
                                        store.setDevices(temp.getValue());
                                        store.setStore_name(storeList.getStoreName());
                                        choosestorelist.add(store);
                                    }
                                }

                                // Hands the full store/device list to the ChooseDeviceUtil
                                // singleton, which the store picker flow reads alongside the
                                // chosen list.
                                ChooseDeviceUtil.getInstance().setAllList(choosestorelist);
                                // Data is requested only when at least one device id survived the
                                // store filter; otherwise the screen stays without data.
                                if (propertyIds != null && propertyIds.length() > 0) {
                                    storeNum = choosestorelist.size();
                                    request();
                                }
                            } else {
                                // No devices came back, so a notice is shown; its right button
                                // sets Constant.isFloatPermissionChecked and dismisses the dialog.
                                CustomDialogNotice dialog = new CustomDialogNotice(act);
                                dialog.setMessage(getString(R.string.analyzer_unfinddevice));
                                dialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        Constant.isFloatPermissionChecked = true;
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }

                        // A failed device lookup only hides the spinner, and propertyIds stays
                        // unset.
                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            act.hideViewStubLoading();
                        }
                    });
                } else {
                    // An empty or null store map ends here, with the same notice dialog as an
                    // empty device list.
                    act.hideViewStubLoading();
                    CustomDialogNotice dialog = new CustomDialogNotice(act);
                    dialog.setMessage(getString(R.string.analyzer_unfinddevice));
                    dialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            Constant.isFloatPermissionChecked = true;
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    /**
     * Most views are looked up through the host activity act; txt_add, tv_gdrs and analyzer_zhl
     * come from the fragment root v. The listeners registered here route to the mail report, the
     * time and store pickers, the rank screen and the notice dialog.
     */
    private void initView() {
        analyzerFrag1_scroll = (ScrollView) act.findViewById(R.id.analyzerFrag1_scroll);
        analyzerFrag1_time_text = (TextView) act.findViewById(R.id.analyzerFrag1_time_text);
        analyzerFrag1_store_text = (TextView) act.findViewById(R.id.analyzerFrag1_store_text);
        analyzerFrag1_time = (LinearLayout) act.findViewById(R.id.analyzerFrag1_time);
        analyzerFrag1_store = (LinearLayout) act.findViewById(R.id.analyzerFrag1_store);
        analyzer_passengerValue = (TextView) act.findViewById(R.id.analyzer_passengerValue);
        perhourpassengerValue = (TextView) act.findViewById(R.id.perhourpassengerValue);
        analyzer_sale = (TextView) act.findViewById(R.id.analyzer_sale);
        analyzer_univalence = (TextView) act.findViewById(R.id.analyzer_univalence);
        analyzer_guestprice = (TextView) act.findViewById(R.id.analyzer_guestprice);
        analyzer_associatedrate = (TextView) act.findViewById(R.id.analyzer_associatedrate);
        analyzer_closerate = (TextView) act.findViewById(R.id.analyzer_closerate);
        txtAdd = (TextView) v.findViewById(R.id.txt_add);
        tvGdrs = (TextView) v.findViewById(R.id.tv_gdrs);
        tvGdzhl = (TextView) v.findViewById(R.id.analyzer_zhl);
        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MailReportActivity.start(act);
            }
        });

        analyzerFrag1_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
        analyzerFrag1_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStore();

            }
        });
        analyzer_lookmore = (TextView) act.findViewById(R.id.analyzer_lookmore);
        analyzer_lookmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The rank screen gets the start and end strings of the currently applied range.
                startActivity(new Intent(act, AnalyzerRankActivity.class).putExtra("startTime", chooseTime.getStartTime()).putExtra("endTime", chooseTime.getEndTime()));
            }
        });
        annlyzerFrag_dataNotice = (TextView) act.findViewById(R.id.annlyzerFrag_dataNotice);
        annlyzerFrag_dataNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice dialog is built once, on first tap, and reused afterwards; its OK
                // button sets the same Constant flag as the no-device notice.
                if (dialog == null) {
                    dialog = new AnalyzerNoticeDialog(act);
                    dialog.setOkClickListener(new AnalyzerNoticeDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                            Constant.isFloatPermissionChecked = true;
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });
        // A two-segment toggle. The left and right labels come from resources, and RadioClickLis
        // switches modes.
        analyzerRank_uluRadio = (DramerioRadioGroup) act.findViewById(R.id.analyzer_uluRadio);
        analyzerRank_uluRadio.setText(getString(R.string.analyzer_klcx49), getString(R.string.analyzer_klcx50));
        analyzerRank_uluRadio.setLis(new RadioClickLis());
        initRadio();
        initChart();
    }

    /**
     * Each side switches mode and redraws from the cached replies through defaultDate, with no new
     * request. The center callback does nothing.
     */
    public class RadioClickLis implements DramerioRadioGroup.RadiogroupClickLis {

        public RadioClickLis() {
        }

        @Override
        public void onLeft() {
            uluRadioSelect = true;
            defaultDate();
        }

        @Override
        public void onCenter() {

        }

        @Override
        public void onRight() {
            uluRadioSelect = false;
            defaultDate();
        }
    }

    /**
     * radio1 starts checked and chooseRadioId is set to match, so the first chart shows enter
     * counts. All eight radios send their clicks to this fragment's onClick.
     */
    private void initRadio() {
        indicators_rp = (RadioGroup) act.findViewById(R.id.indicators_rp);

        chooseRadioId = R.id.indicators_radio1;
        radio1 = (RadioButton) act.findViewById(R.id.indicators_radio1);
        radio2 = (RadioButton) act.findViewById(R.id.indicators_radio2);
        radio3 = (RadioButton) act.findViewById(R.id.indicators_radio3);
        radio4 = (RadioButton) act.findViewById(R.id.indicators_radio4);
        radio5 = (RadioButton) act.findViewById(R.id.indicators_radio5);
        radio6 = (RadioButton) act.findViewById(R.id.indicators_radio6);
        radio7 = (RadioButton) act.findViewById(R.id.indicators_radio7);
        radio8 = (RadioButton) act.findViewById(R.id.indicators_radio8);

        radio1.setChecked(true);
        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);
        radio5.setOnClickListener(this);
        radio6.setOnClickListener(this);
        radio7.setOnClickListener(this);
        radio8.setOnClickListener(this);
    }

    /**
     * Both charts have zoom turned off and scroll horizontally inside their container. Their
     * touches go to a ScrollViewTouchListener tied to the outer scroll view, and point selection
     * is on, so labels appear only for the tapped value.
     */
    private void initChart() {
        lineView = (LineChartView) act.findViewById(R.id.analyzerfrag1_line);
        lineView.setZoomEnabled(false);
        lineView.setZoomType(ZoomType.HORIZONTAL);
        lineView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineView.setOnTouchListener(new ScrollViewTouchListener(analyzerFrag1_scroll));
        lineView.setValueSelectionEnabled(true);

        columnView = (ColumnChartView) act.findViewById(R.id.analyzerfrag1_column);
        columnView.setZoomEnabled(false);
        columnView.setZoomType(ZoomType.HORIZONTAL);
        columnView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        columnView.setOnTouchListener(new ScrollViewTouchListener(analyzerFrag1_scroll));
        columnView.setValueSelectionEnabled(true);
    }

    /**
     * Sets the default range: time index 1, which setDateTag shows as the week label, with start
     * and end dates from DateUtils offsets 6 and 0, formatted as yyyy-MM-dd. On first entry
     * propertyIds is null, so the device lookup runs and calls request itself once ids are known.
     */
    private void initData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        chooseTime = new ChooseTimeBean();
        //默认本周
        chooseTime.setTime(1);
        chooseTime.setStartTime(simpleDateFormat.format(DateUtils.getInstance().formatDateToSeconds(6)));
        chooseTime.setEndTime(simpleDateFormat.format(DateUtils.getInstance().formatDateToSeconds(0)));

        if (propertyIds == null || propertyIds.length() == 0) {
            requestKeliuDevice();
        } else {
            request();
        }
    }

    /**
     * Sends the three requests together. Each reply is handled on its own, so the summary fields
     * and the chart can update at different times.
     */
    private void request() {
        requestStatistics();
        requestAllDate();
        requestAllStore();
    }

    /**
     * 添加fragment
     */
    private void addFragment() {
        if (fragment == null) {
            fragment = AnalyzerRankListFragment.getInstance(chooseTime.getStartTime(), chooseTime.getEndTime(), false);
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.analyzerFrag1_content, fragment);
            transaction.commit();
        } else {
            fragment.setStartTime(chooseTime.getStartTime());
            fragment.setEndTime(chooseTime.getEndTime());
            fragment.updateFragment();
        }
    }

    /**
     * 客流量统计
     */
    private void requestStatistics() {
        // Summary for the current range and device ids; the reply is handled by the
        // AnalyzerStatisticsEntity overload.
        AnalyzerReq reqStatistics = new AnalyzerReq();
        reqStatistics.setStart_time(chooseTime.getStartTime());
        reqStatistics.setEnd_time(chooseTime.getEndTime());
        reqStatistics.setEntry_device_ids(propertyIds);
        AnalyzeManager.getInstance().analyzerStatistics(reqStatistics);
    }

    /**
     * Fills the summary fields. stringToFloat returns -1 for missing or non-numeric text and each
     * field shows 0 in that case, so a real value of -1 would also show as 0. Counts are rounded,
     * for example "123.6" shows as 124.
     */
    public void onEventMainThread(AnalyzerStatisticsEntity analyzer) {
        act.hideViewStubLoading();
        //客流量
        float total_enter_count = stringToFloat(analyzer.data.enter_count);
        if (total_enter_count != -1) {
            String text = Math.round(total_enter_count) + "";
            analyzer_passengerValue.setText(text);
        } else {
            analyzer_passengerValue.setText("0");
        }
        //经过人数
        float total_pass_count = stringToFloat(analyzer.data.pass_count);
        if (total_pass_count != -1) {
            String text = Math.round(total_pass_count) + "";
            tvGdrs.setText(text);
        } else {
            tvGdrs.setText("0");
        }
        //每小时人次
        float total_enter_count_avg = stringToFloat(analyzer.data.average_enter_count);
        perhourpassengerValue.setText(total_enter_count_avg != -1 ? "" + Math.round(total_enter_count_avg) : "0");

        //营业额
        float total_account = stringToFloat(analyzer.data.amount);
        // Turnover, unit price and pct are formatted by JUtils.dataUnit, with the -1 sentinel
        // replaced by 0 first.
        analyzer_sale.setText("" + JUtils.dataUnit(total_account != -1 ? total_account : 0));

        //客单价
        float total_unitprice = stringToFloat(analyzer.data.unit_price);
        analyzer_univalence.setText(JUtils.dataUnit(total_unitprice != -1 ? total_unitprice : 0));

        float total_guestNumber_Mean_Price = stringToFloat(analyzer.data.pct);
        analyzer_guestprice.setText(JUtils.dataUnit(total_guestNumber_Mean_Price != -1 ? total_guestNumber_Mean_Price : 0));

        //关联率
        float total_apr = stringToFloat(analyzer.data.apr);
        analyzer_associatedrate.setText(total_apr != -1 ? "" + JUtils.roundTwoDecimal(total_apr, 1) : "0");

        //开单率（购买率）
        analyzer_closerate.setText(AnaUtil.stringToFloat(analyzer.data.buy_rate));

        //关联转化率
        tvGdzhl.setText(AnaUtil.stringToFloat(analyzer.data.pcr));
    }

    //全局数据  多日
    private void requestAllDate() {
        // allItems is emptied as soon as the request goes out. Until a reply rebuilds it, an
        // indicator tap finds no rows and shows the no-data toast.
        allItems.clear();
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("start_date", chooseTime.getStartTime());
        name.put("end_date", chooseTime.getEndTime());
        name.put("entry_device_ids", propertyIds);
        PassengerManager.getInstance().keliuStatisticsAllDate(name);
    }

    //全局数据  门店
    private void requestAllStore() {
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("start_date", chooseTime.getStartTime());
        name.put("end_date", chooseTime.getEndTime());
        name.put("entry_device_ids", propertyIds);
        PassengerManager.getInstance().keliuStatisticsAllStore(name);
    }

    /**
     * Only a reply with at least one item replaces the cache, so an empty reply leaves the
     * previous range's rows cached. The chart is redrawn only in by-date mode; in by-store mode
     * the rows wait until the user switches.
     */
    public void onEventMainThread(KeliuStatisticsAllDateEntity dateEntity) {
        act.hideViewStubLoading();
        if (dateEntity != null && dateEntity.data != null && dateEntity.data.items != null && dateEntity.data.items.size() > 0) {
            statisticsAllDateEntity = dateEntity;
            if (uluRadioSelect) {
                defaultDate();
            }
        } else {
            Toast.makeText(act, R.string.nodata, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of the by-date handler: it caches non-empty replies and redraws only when the
     * by-store side is active.
     */
    public void onEventMainThread(KeliuStatisticsAllStoreEntity storeEntity) {
        act.hideViewStubLoading();
        if (storeEntity != null && storeEntity.data != null && storeEntity.data.items != null && storeEntity.data.items.size() > 0) {
            statisticsAllStoreEntity = storeEntity;
            if (!uluRadioSelect) {
                defaultDate();
            }
        } else {
            Toast.makeText(act, R.string.nodata, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the cached reply for the current mode into shared Items rows, appending to allItems,
     * so the caller must clear the list first as defaultDate does. By-date rows are labelled MM/dd
     * through getMMdd; by-store rows are labelled with the store name.
     */
    private void radioClickDeal() {
        if (uluRadioSelect) {
            //按日期
            if (statisticsAllDateEntity != null && statisticsAllDateEntity.data != null && statisticsAllDateEntity.data.items != null) {
                for (KeliuStatisticsAllDateEntity.Items item : statisticsAllDateEntity.data.items) {
                    KeliuStatisticsAllEntity.Items allItem = new KeliuStatisticsAllEntity.Items();
                    allItem.amount = item.amount;
                    allItem.apr = item.apr;
                    allItem.buy_rate = item.buy_rate;
                    allItem.enter_count = item.enter_count;
                    allItem.invoice_count = item.invoice_count;
                    allItem.pct = item.pct;
                    allItem.unit_price = item.unit_price;
                    allItem.columName = getMMdd(item.date);
                    allItem.pass_count = item.pass_count;
                    allItem.pcr = item.pcr;
                    allItems.add(allItem);
                }
            }
        } else {
            //按门店
            if (statisticsAllStoreEntity != null && statisticsAllStoreEntity.data != null && statisticsAllStoreEntity.data.items != null) {
                for (KeliuStatisticsAllStoreEntity.Items item : statisticsAllStoreEntity.data.items) {
                    KeliuStatisticsAllEntity.Items allItem = new KeliuStatisticsAllEntity.Items();
                    allItem.amount = item.amount;
                    allItem.apr = item.apr;
                    allItem.buy_rate = item.buy_rate;
                    allItem.enter_count = item.enter_count;
                    allItem.invoice_count = item.invoice_count;
                    allItem.pct = item.pct;
                    allItem.unit_price = item.unit_price;
                    allItem.columName = item.store_name;
                    allItem.pass_count = item.pass_count;
                    allItem.pcr = item.pcr;
                    allItems.add(allItem);
                }
            }
        }
    }

    /**
     * Shows one chart and hides the other. The line chart's starting window spans x from -1 to 6,
     * so seven points are visible before scrolling, and its top sits 100 above the full data
     * height to leave headroom. The column chart uses Viewport(left -1, top = data height, right
     * 6, bottom 0).
     */
    private void dealdata() {
        if (uluRadioSelect) {
            columnView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
            LineChartData lineData = generateLineData(columnValues);
            Axis axisY = new Axis();
            axisY.setHasLines(true).setInside(false);
            lineData.setAxisYLeft(axisY);
            lineView.setLineChartData(lineData);
            lineView.setValueSelectionEnabled(true);
            lineView.setZoomType(ZoomType.HORIZONTAL);
            Viewport tempViewport1 = new Viewport(lineView.getMaximumViewport());
            tempViewport1.left = -1;
            tempViewport1.right = 6;
            tempViewport1.top = lineView.getMaximumViewport().height() + 100;
            tempViewport1.bottom = -1;
            lineView.setCurrentViewport(tempViewport1, false);
        } else {
            columnView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            ColumnChartData columnData = generateColumnData(allItems, columnValues);
            Axis axisY = new Axis();
            axisY.setHasLines(true).setInside(false);
            columnData.setAxisYLeft(axisY);
            columnView.setColumnChartData(columnData);
            columnView.setValueSelectionEnabled(true);
            columnView.setZoomType(ZoomType.HORIZONTAL);
            Viewport tempViewport = new Viewport(-1, columnView.getMaximumViewport().height(), 6, 0);
            columnView.setCurrentViewport(tempViewport, false);
        }
    }

    /**
     * Clears the old values, records the tapped indicator and rebuilds columnValues from the
     * existing allItems; nothing is re-requested.
     */
    @Override
    public void onClick(View view) {
        columnValues.clear();
        int id = view.getId();
        chooseRadioId = id;
        clickDeal(id);
    }

    /**
     * Picks one string field per row and parses it with Float.parseFloat, so a null or non-numeric
     * field throws here. radio5 reads buy_rate and multiplies by 100, so 0.256 becomes 25.6 and
     * its label gets a "%". With no rows it shows a toast and leaves the chart as it was.
     */
    private void clickDeal(int id) {
        if (allItems != null && allItems.size() > 0) {
            //进入人次
            if (id == R.id.indicators_radio1) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.enter_count), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            //经过人次
            else if (id == R.id.indicators_radio7) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.pass_count), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            //   关联转化率
            else if (id == R.id.indicators_radio8) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.pcr), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            //营业额
            else if (id == R.id.indicators_radio2) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.amount), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            //开单率
            else if (id == R.id.indicators_radio3) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.pct), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            //单价
            else if (id == R.id.indicators_radio4) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.unit_price), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            // 购买率
            else if (id == R.id.indicators_radio5) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.buy_rate) * 100, Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            //关联率
            else if (id == R.id.indicators_radio6) {
                for (KeliuStatisticsAllEntity.Items allItem : allItems) {
                    ColumnValue cv = new ColumnValue(Float.parseFloat(allItem.apr), Color.parseColor("#589dd5"));
                    columnValues.add(cv);
                }
            }
            dealdata();
        } else {
            Toast.makeText(act, R.string.nodata, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 生成折线图数据
     */
    private LineChartData generateLineData(List<ColumnValue> columnValue) {
        List<Line> lines = new ArrayList<>();
        if (columnValue == null) {
            return null;
        }
        List<PointValue> values = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        //重新组装数据
        for (int j = 0; j < columnValue.size(); j++) {
            String cvNumber = "";
            if (chooseRadioId == R.id.indicators_radio5) {
                cvNumber = JUtils.subZeroAndDot(JUtils.roundTwoDecimal(columnValue.get(j).getValue()) + "") + "%";
            } else if (chooseRadioId == R.id.indicators_radio1 || chooseRadioId == R.id.indicators_radio7) {
                //客流量 和 经过人数留整数
                cvNumber = JUtils.subZeroAndDot(columnValue.get(j).getValue() + "");
            } else if (chooseRadioId == R.id.indicators_radio2 || chooseRadioId == R.id.indicators_radio3 || chooseRadioId == R.id.indicators_radio4) {
                //营业额  开单率  客单价 精确小数点后2位
                cvNumber = String.format("%.2f", columnValue.get(j).getValue()) + "";
            } else {
                cvNumber = columnValue.get(j).getValue() + "";
            }
            values.add(new PointValue(j, columnValue.get(j).getValue()).setLabel(cvNumber.toCharArray()));
            // 横坐标名称
            String name = allItems.get(j).columName;
            axisValues.add(new AxisValue(j, name.toCharArray()));
        }
        //如果只有一条数据
        if (columnValue.size() == 1) {
            values.add(new PointValue(1, 0).setLabel("".toCharArray()));
        }
        Line line = new Line(values);
        line.setColor(Color.parseColor("#589dd5"));
        line.setCubic(false);//曲线是否平滑
        line.setHasLabels(false);//不显示数值
        if (columnValue.size() == 1) {
            line.setHasLines(false);//无折线
        } else {
            line.setHasLines(true);//显示折线
        }
        line.setPointRadius(3);
        line.setHasPoints(true);//显示数据点
        line.setSolid(false);//数据点内部不填充
        // Labels stay hidden until a point is selected, matching setValueSelectionEnabled on the
        // view.
        line.setHasLabelsOnlyForSelected(true);//点击时显示数字
        lines.add(line);
        LineChartData lineChartData = new LineChartData(lines);
        lineChartData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextSize(10).setTextColor(Color.BLACK));
        return lineChartData;
    }

    /**
     * 生成柱状图数据
     */
    private ColumnChartData generateColumnData(List<KeliuStatisticsAllEntity.Items> allItems, List<ColumnValue> columnValue) {
        int numColumns = allItems.size();
        List<Column> columns = new ArrayList<>();
        List<ColumnValue> values;
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < numColumns; ++i) {
            values = new ArrayList<>();
            String cvNumber = "";
            if (chooseRadioId == R.id.indicators_radio5) {
                cvNumber = JUtils.subZeroAndDot(JUtils.roundTwoDecimal(columnValue.get(i).getValue()) + "") + "%";
            } else if (chooseRadioId == R.id.indicators_radio1 || chooseRadioId == R.id.indicators_radio7) {
                //客流量 和 经过人数留整数
                cvNumber = JUtils.subZeroAndDot(columnValue.get(i).getValue() + "");
            } else if (chooseRadioId == R.id.indicators_radio2 || chooseRadioId == R.id.indicators_radio3 || chooseRadioId == R.id.indicators_radio4) {
                //营业额  开单率  客单价 精确小数点后2位
                cvNumber = String.format("%.2f", columnValue.get(i).getValue()) + "";
            } else {
                cvNumber = columnValue.get(i).getValue() + "";
            }
            values.add(columnValue.get(i).setLabel(cvNumber.toCharArray()));
            String name = allItems.get(i).columName;
            if (name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
            axisValues.add(new AxisValue(i, name.toCharArray()));
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        ColumnChartData columnChartData = new ColumnChartData(columns);
        columnChartData.setFillRatio(0.2f);
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextSize(10).setTextColor(Color.BLACK));
        return columnChartData;
    }

    /**
     * Catches VolleyEntity events and only hides the loading indicator.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        act.hideViewStubLoading();
    }

    /**
     * 重新组装图表数据
     */
    private void defaultDate() {
        allItems.clear();
        columnValues.clear();
        radioClickDeal();
        clickDeal(chooseRadioId);
    }


    /**
     * Maps the time index to its label: 1 week, 2 month, 3 three months, 4 semester, 5 custom; 0
     * and any other value keep the today label.
     */
    private void setDateTag(int mIndex) {
        String dateTag = getResources().getString(R.string.comm_date_today);
        switch (mIndex) {
            case 1:
                dateTag = getResources().getString(R.string.firgure_week);
                break;
            case 2:
                dateTag = getResources().getString(R.string.firgure_month);
                break;
            case 3:
                dateTag = getResources().getString(R.string.firgure_3month);
                break;
            case 4:
                dateTag = getResources().getString(R.string.firgure_semester);
                break;
            case 5:
                dateTag = getResources().getString(R.string.comm_date_custom);
                break;
            default:
                break;
        }
        analyzerFrag1_time_text.setText(dateTag);
    }

    /**
     * 选择时间
     */
    private void selectTime() {

        Intent intent = new Intent(act, ChooseTimeActivity.class);
        intent.putExtra("chooseTime", chooseTime);
        startActivityForResult(intent, REQUEST_TIME);
    }

    /**
     * Stores and their devices: filled by the device lookup and replaced by the picker's
     * selection. getSelectdeviceIds reads it to build propertyIds.
     */
    List<AnalyzerDeviceEntity.Stores> choosestorelist = new ArrayList<>();

    /**
     * 选择门店
     */
    private void selectStore() {
        if (propertyIds != null && propertyIds.length() > 0) {
            Intent intent = new Intent(getActivity(), PassengerSelectStoreActivity.class);
            ChooseDeviceUtil.getInstance().setChooseList(choosestorelist);
            startActivityForResult(intent, REQUEST_STORE);
        } else {
            Toast.makeText(act, R.string.analyzer_unfinddevice, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                ChooseTimeBean ct = (ChooseTimeBean) data.getParcelableExtra("chooseTime");
                if (ct != null && (ct.getTime() == 5 || ct.getTime() != chooseTime.getTime())) {
                    chooseTime = ct;
                    setDateTag(chooseTime.getTime());
                    lineData.clear();
                    request();
                    addFragment();
                }
            } else if (requestCode == REQUEST_STORE) {
                choosestorelist.clear();
                choosestorelist.addAll( ChooseDeviceUtil.getInstance().getChooseList());
                storeNum = choosestorelist.size();
                // The label text is built from a literal here, not from a string resource.
                analyzerFrag1_store_text.setText("已选" + storeNum + "家门店");
                 propertyIds=getSelectdeviceIds();
                lineData.clear();
                request();
            }
        }

    }

    /**
     * 将list中的所有storeid以,拼接的string返回，用于接口请求
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (!(choosestorelist == null || choosestorelist.isEmpty())) {
            StringBuilder builder = new StringBuilder();
            for (AnalyzerDeviceEntity.Stores store : choosestorelist) {
                builder.append(store.getStore_id() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * 将list中的所有deviceid以,拼接的string返回，用于接口请求,只要在这个list里面，都是选中的
     */
    public String getSelectdeviceIds() {
        String deviceids = null;
        if (!(choosestorelist == null || choosestorelist.isEmpty())) {
            StringBuilder builder = new StringBuilder();
            for (AnalyzerDeviceEntity.Stores store : choosestorelist) {
                if (store.getDevices() != null && store.getDevices().size() > 0) {
                    for (AnalyzerDeviceEntity.StoresDataItems bean : store.getDevices()) {
                        builder.append(bean.device_auto_id + ",");
                    }
                }
            }
            if (builder.toString().length() > 0)
                builder.deleteCharAt(builder.length() - 1);
            deviceids = builder.toString();
        }
        return deviceids;
    }

    /**
     * 字符串转浮点，无效时返回 -1
     */
    private float stringToFloat(String value) {
        float result = -1;
        if (value != null && value.length() > 0 && Util.isDouble(value))
            result = Float.parseFloat(value);
        return result;
    }

    /**
     * For time index 0 (today) it returns the current hour plus 1. Otherwise it counts the hours
     * from the midnight before start up to end: start and end six days apart give 7 × 24 = 168. A
     * parse failure leaves 0.
     */
    private int getHour() {
        int totalhour = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            int hour = DateUtils.getHour(new Date());
            if (chooseTime.getTime() == 0) {
                totalhour = hour + 1;
            } else {
                long start = df.parse(chooseTime.getStartTime()).getTime();
                long end = df.parse(chooseTime.getEndTime()).getTime();
                long lastDay = start - 24 * 60 * 60 * 1000;
                totalhour = (int) ((end - lastDay) / (60 * 60 * 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalhour;
    }

    /**
     * Turns a yyyy-MM-dd string into MM/dd for the x-axis; text that cannot be parsed gives "".
     */
    private String getMMdd(String date) {
        String d = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simple = new SimpleDateFormat("MM/dd");
        try {
            d = simple.format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * The isRegistered check stops a second registration when this hook runs more than once.
     */
    @Override
    public void EventBusRegister() {
        super.EventBusRegister();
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
