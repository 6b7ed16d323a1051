/*
 * Shows hot-zone analysis for one store device: a background image with a second hot-map image on
 * top, tappable zones, and a list of people counts per zone for a date range and a stay time. A
 * pull-to-refresh, started in onCreate, first settles on a store (the first hot store when none is
 * chosen), then loads that store's devices, then loads the first device through
 * requestInfoByDevice. That method sends the background-image, hot-map and people-count requests,
 * and the background reply then sends the zone request, sized to the image. Date, store, device
 * and stay-time choices go back into the same chain when a store or device is set. hotList is
 * shared by the adapter and both click handlers, and currenthotDeviceBean decides which stage a
 * refresh restarts from.
 */
package com.dramerio.model.hotzoneanalysis.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.hotzoneanalysis.R;
import com.dramerio.model.hotzoneanalysis.adapter.HotZoneAdapter;
import com.dramerio.model.hotzoneanalysis.http.entity.BackImageEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotDeviceListEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotMapEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotStoresEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotZoneEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.PeopleCountEntity;
import com.dramerio.model.hotzoneanalysis.model.CHotAnalysisManager;
import com.dramerio.model.hotzoneanalysis.pop.SelectDevicePopwindow;
import com.dramerio.model.hotzoneanalysis.utils.HotAnalysisMgrUtils;
import com.dramerio.model.hotzoneanalysis.view.HotZoneView;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that holds all screen state; it is its own click, refresh and radio listener, so
 * onClick, onRefresh and onCheckedChanged branch on view ids.
 */
public class HotAnalysisActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener , RadioGroup.OnCheckedChangeListener{
    LinearLayout lay_selectdate;
    LinearLayout lay_selectstore;
    TextView tv_startdate;
    TextView tv_enddate;
    TextView tv_storenum;
    RadioGroup rgroup1;
    TextView tv_show_requ;
    TextView tv_select_device;
    ImageView img_hot_bg;
    ImageView img_hot_bg2;

    HotZoneView hotZoneView;
    FrameLayout framelayout_hot_bg;
    ComListView listview;
    HotZoneAdapter mHotZoneAdapter;

    /**
     * The same list object is handed to mHotZoneAdapter on every update and is only cleared and
     * refilled, so list positions index straight into it and zone taps look up area ids in it.
     */
    ArrayList<PeopleCountEntity.PeopleCountBean> hotList = new ArrayList<>();
    /**
     * Devices of the selected store, refilled by requestAllDevice; its first entry is loaded
     * automatically and the whole list is offered in the device popup.
     */
    ArrayList<HotDeviceListEntity.HotDeviceBean> allDevice = new ArrayList<>();
    RelativeLayout rel_selectdevice;

    DisplayImageOptions options;

    private PullableScrollView scrollview;
    private PullToRefreshLayout mRefreshLayout;
    NoAvailableView mNoAvailableView;
    NoAvailableView mNoAvailableView2;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    /**
     * Sent to ChooseDateActivity and replaced by its result together with the dates.
     */
    private int mIndex = 1;
    /**
     * Shown in the date labels and read when the hot-map and people-count requests are built, so a
     * new range affects only requests sent after it changes.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    public static final int SELECT_STORE_REQUEST = 1;
    /**
     * Empty means no store chosen yet; onRefresh then picks the first hot store, while a non-empty
     * id lets refresh go straight to the device request.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";
    /**
     * Null until a device is loaded, and reset to null whenever a device-list reply succeeds;
     * refresh, the date result and the stay-time radios reload device data only when it is set.
     */
    HotDeviceListEntity.HotDeviceBean currenthotDeviceBean;
    SelectDevicePopwindow mSelectDevicePopwindow;

    /**
     * Stay-time choices set by the radio group; reqeustGetPeopleCount turns them into the strings
     * 5, 15, 30 and 60 sent with the request.
     */
    public static final int STOP_TIME5 = 1;
    public static final int STOP_TIME15 = 2;
    public static final int STOP_TIME30 = 3;
    public static final int STOP_TIME60 = 4;

    public int selectedStayTime = STOP_TIME5;

    /**
     * Ids from the hot-stores reply, passed to the store chooser as its filter.
     */
    ArrayList<String> hotStoreIds = new ArrayList<>();

    /**
     * initViews must run before autoRefresh because it assigns mRefreshLayout and registers this
     * activity as its refresh listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_analysis);
        initViews();
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }

        // Options for both images: the cached picture from AppMgrUtils is shown for an empty or
        // failed URI, images are cached in memory and on disk, stretched to the view and decoded
        // as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Uses the module's configured title and falls back to the built-in string when it is null or
     * empty.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView tvcenter, TextView tvleft, TextView tvright) {
        super.onChangedTitleBarStyle(tvcenter, tvleft, tvright);
        String moduleName =  HotAnalysisMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;

        if(TextUtils.isEmpty(moduleName))
        {
            moduleName = getString(R.string.info_module_name_hotanalysis);
        }
        tvcenter.setText(moduleName);
    }

    /**
     * Binds views, sets adapter and click listeners, and puts the screen into its no-data state
     * until the first refresh finds devices.
     */
    private void initViews() {
        lay_selectdate = (LinearLayout) findViewById(R.id.lay_selectdate);
        lay_selectstore = (LinearLayout) findViewById(R.id.lay_selectstore);

        tv_startdate = (TextView) findViewById(R.id.tv_startdate);
        tv_enddate = (TextView) findViewById(R.id.tv_enddate);
        tv_storenum = (TextView) findViewById(R.id.tv_storenum);
        rgroup1 = (RadioGroup) findViewById(R.id.rgroup1);
        tv_show_requ = (TextView) findViewById(R.id.tv_show_requ);
        tv_select_device = (TextView) findViewById(R.id.tv_select_device);
        img_hot_bg = (ImageView) findViewById(R.id.img_hot_bg);
        img_hot_bg2 = (ImageView) findViewById(R.id.img_hot_bg2);


        hotZoneView = (HotZoneView) findViewById(R.id.view_hot_zone);
        framelayout_hot_bg = (FrameLayout) findViewById(R.id.framelayout_hot_bg);
        listview = (ComListView) findViewById(R.id.listview);
        mHotZoneAdapter = new HotZoneAdapter(this);
        listview.setAdapter(mHotZoneAdapter);


        hotZoneView.setCallBackClickAreaIdListener(new MyCallBackClickAreaIDListener());
        listview.setOnItemClickListener(new MyOnItemClickListener());


        mNoAvailableView2 = (NoAvailableView) findViewById(R.id.nav_noavailableview2);
        // The text offset is 1.5/8 of a 300 dp height; at density 3 that is 900 px times 1.5 / 8,
        // giving 168.75.
        mNoAvailableView2.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), DPUtils.dp2px(this, 300.0f) * 1.5f / 8f);
        mNoAvailableView2.setNoneText(getString(R.string.info_module_hotanalysis8),getString(R.string.info_module_hotanalysis9));
        // Shown by the list whenever hotList is empty.
        listview.setEmptyView(mNoAvailableView2);

        // The zone overlay starts visible; onClick toggles this selected state, the zone view and
        // the label together.
        tv_show_requ.setSelected(true);

        lay_selectdate.setOnClickListener(this);
        lay_selectstore.setOnClickListener(this);
        tv_select_device.setOnClickListener(this);
        tv_show_requ.setOnClickListener(this);
        rgroup1.setOnCheckedChangeListener(this);

        tv_startdate.setText(startDate);
        tv_enddate.setText(endDate);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mNoAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) * 1.5f / 8f);
        mNoAvailableView.setNoneText(getString(R.string.info_module_hotanalysis1), "");
        // The main no-data view stays visible until a store reports devices, and tapping its
        // refresh text restarts the whole refresh chain.
        mNoAvailableView.setVisibility(View.VISIBLE);

        rel_selectdevice = (RelativeLayout) findViewById(R.id.rel_selectdevice);
        // The device bar is hidden until a store reports at least one device.
        rel_selectdevice.setVisibility(View.GONE);

        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mRefreshLayout.autoRefresh();
            }
        });
        scrollview = (PullableScrollView) findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);
        // Keeps the list from taking focus so the scroll view starts at its top.
        listview.setFocusable(false);
        scrollview.smoothScrollTo(0, 0);
    }

    /**
     * Each branch opens a picker or toggles state; the chooser results come back through
     * onActivityResult under codes 256 and 257.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_selectdate) {

                // Request code 256 marks the date-picker result.
                Intent intent = new Intent(HotAnalysisActivity.this, ChooseDateActivity.class);
                intent.putExtra("mIndex", mIndex);
                intent.putExtra("mDateStrStart", startDate);
                intent.putExtra("mDateStrEnd", endDate);
                startActivityForResult(intent, 256);
        } else if (id == R.id.lay_selectstore) {
                // Request code 257 marks the store result; one store only, the current id
                // preselected, the choice limited to hotStoreIds.
                Intent intent1 = new Intent(this, CommChooseStoreActivity.class);
                intent1.putExtra("choose_store_id", selectStoreId);
                intent1.putStringArrayListExtra("store_id_filter", hotStoreIds);
                intent1.putExtra("issupportmorestore", false);
                startActivityForResult(intent1, 257);
        } else if (id == R.id.tv_show_requ) {
                // Flips the overlay state, then shows or hides hotZoneView and swaps the label to
                // match.
                tv_show_requ.setSelected(!tv_show_requ.isSelected());
                hotZoneView.setVisibility(tv_show_requ.isSelected()?View.VISIBLE:View.GONE);
                tv_show_requ.setText(tv_show_requ.isSelected()?R.string.info_module_hotanalysis2:R.string.info_module_hotanalysis15);
        } else if (id == R.id.tv_select_device) {
                // The popup is created once and reused; the callback is set again on each open,
                // and a chosen device shows the loading view and becomes current through
                // requestInfoByDevice.
                if (mSelectDevicePopwindow == null) {
                    mSelectDevicePopwindow = new SelectDevicePopwindow(this);
                }
                mSelectDevicePopwindow.setmCallback(new SelectDevicePopwindow.CallBackListener() {
                    @Override
                    public void callBack(HotDeviceListEntity.HotDeviceBean device) {
                        showViewStubLoading();
                        requestInfoByDevice(device);
                    }
                });
                mSelectDevicePopwindow.showPopupWindow(tv_select_device, allDevice, selectStoreId, currenthotDeviceBean);

                // The device label stays selected while the popup is open; the dismiss listener
                // clears it.
                tv_select_device.setSelected(true);
                mSelectDevicePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_select_device.setSelected(false);
                    }
                });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including a cancelled one, before the RESULT_OK check.
        listview.setFocusable(false);
        scrollview.smoothScrollTo(0, 0);
        if (resultCode == RESULT_OK){
            if (requestCode == 257) {
                // The store label updates at once, but devices reload only for a non-empty id; the
                // old current device stays until the device reply clears it.
                selectStoreId = data.getStringExtra("choose_store_id");
                selectStoreName = data.getStringExtra("choose_store_name");

                tv_storenum.setText(selectStoreName);
                if (!TextUtil.isEmpty(selectStoreId)) {
                    showViewStubLoading();
                    requestAllDevice(selectStoreId);
                }

            } else if (requestCode == 256) {

                // Stores and shows the new range; data reloads now only when a device is current,
                // otherwise the next load uses the new dates.
                ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);

                mIndex = bean.mIndex;
                startDate = bean.mDataStr;
                endDate = bean.mDataStrEnd;

                tv_startdate.setText(startDate);
                tv_enddate.setText(endDate);
                if (currenthotDeviceBean != null) {
                    showViewStubLoading();
                    requestInfoByDevice(currenthotDeviceBean);
                }
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // With a current device the spinner is ended at once with success, and the device requests
        // report through their own callbacks and the loading view, not the refresh layout.
        if (currenthotDeviceBean != null) {
            finishRefreshOrLoadmore(0);
            requestInfoByDevice(currenthotDeviceBean);
        } else {
            // With a store but no device, requestAllDevice ends the refresh in its callbacks.
            if (!TextUtil.isEmpty(selectStoreId)) {
                requestAllDevice(selectStoreId);
            } else {
                // With no store, the hot-store list is fetched; an empty reply ends the refresh
                // with success and shows the no-data view.
                CHotAnalysisManager.getInstance().reqeustGetAllHotStores(new BaseIF<HotStoresEntity>() {
                    @Override
                    public void onSuccess(HotStoresEntity hotStoresEntity) {
                        if (hotStoresEntity == null || hotStoresEntity.data == null || hotStoresEntity.data.isEmpty()) {
                            finishRefreshOrLoadmore(0);
                            mNoAvailableView.setVisibility(View.VISIBLE);
                            mNoAvailableView.setNoneText(getString(R.string.info_module_hotanalysis1), "");
                        } else {
                            // Only the first hot store id is queried to get a default store and
                            // its name.
                            hotStoreIds = hotStoresEntity.data;
                            //选择一个默认的门店
                            //取门店id列表里的第一个值，用接口返回的数据得到门店名字显示在顶部
                            CStoreManager.getInstance().queryStoreList(hotStoreIds.get(0), new IStoreListCallback<List<IStoreList>>() {
                                @Override
                                public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                                    // The first store returned becomes the selection, and its
                                    // devices are loaded, which ends the refresh.
                                    if (iStoreLists != null && iStoreLists.size() > 0) {
                                        selectStoreId = iStoreLists.get(0).getStoreId();
                                        selectStoreName =iStoreLists.get(0).getStoreName();
                                        tv_storenum.setText(selectStoreName);
                                        requestAllDevice(selectStoreId);
                                    } else {
                                        finishRefreshOrLoadmore(0);
                                        mNoAvailableView.setVisibility(View.VISIBLE);
                                        mNoAvailableView.setNoneText(getString(R.string.info_module_hotanalysis1), "");
                                    }
                                }

                                @Override
                                public void onStoreListFailed(VolleyEntity error) {
                                    // Failure paths end the refresh with 1, while success and
                                    // empty paths use 0.
                                    finishRefreshOrLoadmore(1);
                                    L.i("lbin6666", "门店列表查询失败");
                                    mNoAvailableView.setVisibility(View.VISIBLE);
                                    mNoAvailableView.setNoneText(getString(R.string.info_module_hotanalysis1), "");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity error) {
                        finishRefreshOrLoadmore(1);
                        mNoAvailableView.setVisibility(View.VISIBLE);
                        mNoAvailableView.setNoneText(getString(R.string.info_module_hotanalysis1), "");
                    }
                });
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Passes the result code to whichever pull action is running; callers here use 0 for success
     * or empty data and 1 for a failed request.
     */
    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else {
            mRefreshLayout.loadmoreFinish(result);
        }
    }

    /**
     * Maps the checked radio to a stay-time constant, then reloads counts for the current device.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.rbtn1)
        {
            selectedStayTime = STOP_TIME5;
        }
        else if(checkedId == R.id.rbtn2)
        {
            selectedStayTime = STOP_TIME15;
        }
        // The ids are distinct, so at most one branch sets selectedStayTime. An unknown id keeps the
        // previous value but still reloads.
        if(checkedId == R.id.rbtn3)
        {
            selectedStayTime = STOP_TIME30;
        }
        if(checkedId == R.id.rbtn4)
        {
            selectedStayTime = STOP_TIME60;
        }
        // Only the people count is reloaded, since the stay time is sent with that request alone;
        // background, zones and hot map stay as they are.
        if (currenthotDeviceBean != null && !TextUtil.isEmpty(currenthotDeviceBean.sn)) {
            showViewStubLoading();
            reqeustGetPeopleCount(currenthotDeviceBean.sn);
        }


    }

    /**
     * Links a tap on a zone in hotZoneView to the matching list row.
     */
    private class MyCallBackClickAreaIDListener implements HotZoneView.CallBackClickAreaIdListener {

        @Override
        public void callbackareaid(String area_id) {
            // An empty id is ignored; the first hotList entry with the same area id is
            // highlighted, and no match leaves the selection unchanged.
            if(TextUtil.isEmpty(area_id)) return;
            for (int i = 0; i < hotList.size(); i++) {
                PeopleCountEntity.PeopleCountBean item = hotList.get(i);
                if (item.area_id.equals(area_id)) {
                    mHotZoneAdapter.setSelectedAreaId(item.area_id);
                    return;
                }
            }
        }
    }

    /**
     * Links a tap on a list row back to its zone in hotZoneView.
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes hotList directly because the adapter was given that same list.
            PeopleCountEntity.PeopleCountBean item = hotList.get(position);
            scrollview.smoothScrollTo(0, 0);
            mHotZoneAdapter.setSelectedAreaId(item.area_id);
            hotZoneView.setSelectPosition(item);
        }
    }

    /**
     * Loads the store's devices; success ends the refresh with 0 and failure with 1, and the
     * loading view is hidden here only when no device request follows.
     */
    private void requestAllDevice(String store_id) {
        CHotAnalysisManager.getInstance().reqeustGetAllHotDeviceByStoreId(store_id, new BaseIF<HotDeviceListEntity>() {
            @Override
            public void onSuccess(HotDeviceListEntity o) {
                finishRefreshOrLoadmore(0);
                // Cleared before the empty check so an empty store leaves no stale device for
                // refresh, date or stay-time reloads.
                allDevice.clear();
                currenthotDeviceBean = null;
                if (o == null || o.data == null || o.data.isEmpty()) {
                    tv_select_device.setText("");
                    hotList.clear();
                    mHotZoneAdapter.setList(hotList);
                    mNoAvailableView.setVisibility(View.VISIBLE);
                    rel_selectdevice.setVisibility(View.GONE);
                    hideViewStubLoading();
                } else {
                    mNoAvailableView.setVisibility(View.GONE);
                    rel_selectdevice.setVisibility(View.VISIBLE);
                    allDevice.addAll(o.data);
                    // The first device is loaded automatically; its own callbacks hide the loading
                    // view.
                    requestInfoByDevice(allDevice.get(0));
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                finishRefreshOrLoadmore(1);
                hideViewStubLoading();
            }
        });
    }

    /**
     * currenthotDeviceBean is set before the requests so the background reply's sn check accepts
     * them; the three requests run independently, and the zone request waits for the background.
     */
    private void requestInfoByDevice(HotDeviceListEntity.HotDeviceBean device) {
        currenthotDeviceBean = device;
        tv_select_device.setText(device.alias);
        requestDeviceBackImge(device.sn);//获取背景图片
        reqeustGetHotMap(currenthotDeviceBean.sn);//获取热点图
        reqeustGetPeopleCount(device.sn);//获取人数统计
    }

    private void reqeustGetPeopleCount(String sn) {
        String timeType = "5";
        // The stay time becomes the request string, with 5 as the default; for example
        // STOP_TIME30, value 3, sends 30.
        if(selectedStayTime == STOP_TIME5)
        {
            timeType = "5";
        }
        else if(selectedStayTime == STOP_TIME15)
        {
            timeType = "15";
        }
        else if(selectedStayTime == STOP_TIME30)
        {
            timeType = "30";
        }
        else if(selectedStayTime == STOP_TIME60)
        {
            timeType = "60";
        }
        // startDate and endDate are read now, so they must already hold the range wanted.
        CHotAnalysisManager.getInstance().reqeustGetPeopleCount(sn, timeType, startDate, endDate, new BaseIF<PeopleCountEntity>() {
            @Override
            public void onSuccess(PeopleCountEntity mPeopleCountEntity) {
                // Success and failure both empty the list first; only a non-empty reply refills
                // it, so a failed request shows the empty view rather than old counts.
                hotList.clear();
                if (mPeopleCountEntity != null && mPeopleCountEntity.data != null && mPeopleCountEntity.data.size() > 0) {
                    hotList.addAll(mPeopleCountEntity.data);
                }
                mHotZoneAdapter.setList(hotList);
                hideViewStubLoading();
            }

            @Override
            public void onFailed(VolleyEntity error) {
                hotList.clear();
                mHotZoneAdapter.setList(hotList);
                hideViewStubLoading();
            }
        });
    }

    /**
     * Fetches the zones of one device and hands them to hotZoneView with the background's height
     * and width.
     */
    private void requestDeviceHotZoneList(String sn, final int bgheight, final int bgwidth) {
        CHotAnalysisManager.getInstance().reqeustGetPointArea(sn, new BaseIF<HotZoneEntity>() {
            @Override
            public void onSuccess(HotZoneEntity mHotZoneEntity) {
                hideViewStubLoading();
                if (mHotZoneEntity == null || mHotZoneEntity.data == null) {
                    hotZoneView.setDatas(null, bgheight, bgwidth);
                } else {
                    L.i("lbin6666", mHotZoneEntity.data.toString());
                    // The overlay visibility is set again from the toggle, so new zones keep the
                    // user's show or hide choice.
                    hotZoneView.setVisibility(tv_show_requ.isSelected() ? View.VISIBLE : View.GONE);
                    hotZoneView.setDatas(mHotZoneEntity.data, bgheight, bgwidth);
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                hideViewStubLoading();
                hotZoneView.setDatas(null, bgheight, bgwidth);
            }
        });
    }

    /**
     * Loads the background image, sizes its frame to the image's aspect ratio, and then requests
     * the zones.
     */
    private void requestDeviceBackImge(final String sn) {
        CHotAnalysisManager.getInstance().reqeustBackImage(sn, new BaseIF<BackImageEntity>() {
            @Override
            public void onSuccess(BackImageEntity backImageEntity) {
                // A reply whose sn no longer matches the current device is dropped, so a slow
                // reply cannot overwrite a newer device's image.
                if (currenthotDeviceBean == null || !TextUtils.equals(sn, currenthotDeviceBean.sn)) {
                    return;
                }
                if (backImageEntity == null || backImageEntity.data == null) {
                    // With no image data, zones are cleared with fixed 3 and 4 in place of a size,
                    // and the image view gets an empty URI so the options' empty-URI picture is
                    // shown.
                    hotZoneView.setDatas(null, 3, 4);
                    ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                            .displayImage("", img_hot_bg, options);
                    hideViewStubLoading();
                } else {
                        ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                                .displayImage(backImageEntity.data.back_img, img_hot_bg, options);
                    // Both strings must hold whole numbers, or Integer.parseInt throws
                    // NumberFormatException.
                    int bgheight = Integer.parseInt(backImageEntity.data.back_img_height);
                    int bgwidth = Integer.parseInt(backImageEntity.data.back_img_width);
                    int marginLeft = DPUtils.dp2px(HotAnalysisActivity.this, 15.0f);
                    // The frame is the screen width less 15 dp on each side, with the height kept
                    // in the image's ratio; at a 1080 px screen and density 3 the width is 1080 -
                    // 90 = 990, and a 600 high by 800 wide image gives 600 / 800 * 990 = 742.
                    int setWidth = ScreenUtils.getScreenWidth(HotAnalysisActivity.this) - (marginLeft * 2);
                    int setHeight = (int) (bgheight * 1.0f / bgwidth * setWidth);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(setWidth, setHeight);
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    framelayout_hot_bg.setLayoutParams(params);

                    // Zones are requested only after the background size is known, because
                    // hotZoneView is given the image's own height and width to place them. A
                    // reply for a device that is no longer current is ignored above, so the
                    // zones always use the image of the device they belong to.
                    requestDeviceHotZoneList(sn, bgheight, bgwidth);
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                // A failed request clears the zones and shows the placeholder the same way as an
                // empty reply.
                hotZoneView.setDatas(null, 3, 4);
                ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                        .displayImage("", img_hot_bg, options);
                hideViewStubLoading();
            }
        });
    }

    /**
     * Loads the hot-map image for the current date range into the second image view.
     */
    private void reqeustGetHotMap(String sn){
        CHotAnalysisManager.getInstance().reqeustGetHotMap(sn, startDate, endDate, new BaseIF<HotMapEntity>() {
            @Override
            public void onSuccess(HotMapEntity hotMapEntity) {
                // Hidden first so an old map is not left showing; it is shown again only when the
                // reply has a non-empty URL.
                img_hot_bg2.setVisibility(View.GONE);
                if(hotMapEntity != null && hotMapEntity.data != null && !TextUtil.isEmpty(hotMapEntity.data.url))
                {
                    img_hot_bg2.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getUniversalImageloader(getApplicationContext())
                            .displayImage(hotMapEntity.data.url, img_hot_bg2, options);
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                // A failed request hides the map.
                img_hot_bg2.setVisibility(View.GONE);
            }
        });
    }
}
