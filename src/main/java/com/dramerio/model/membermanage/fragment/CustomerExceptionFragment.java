/*
 * Shows abnormal-customer analysis for the chosen stores and date range: a pie chart of normal
 * versus abnormal counts, a line with the abnormal old-customer count, and an expandable list
 * grouped by date. A pull, a tap on the notice or empty view, or a new date or store choice starts
 * a refresh. onRefresh posts a delayed message, and its handler re-fetches the store list. When at
 * least one store comes back, it fires three requests built from storelist and the date view.
 * Results arrive as entity objects through the EventBus registration made in onCreate, and the
 * onEventMainThread handlers apply them; the rate handler ends the refresh animation.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CusChooseStoreActivity;
import com.dramerio.model.membermanage.adapter.CusExceptionListAdapter;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerYCOldNumEntity;
import com.dramerio.model.membermanage.http.entity.CustomerYichangListEntity;
import com.dramerio.model.membermanage.http.entity.CustomerYichangRateEntity;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CustomerSelectDateView;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ComExpandableListView;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.model.ArcValue;
import lecho.lib.hellocharts.model.MemeberPieBean;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.util.ChartAddGridUtils;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Receives the date view's date and store taps and the pull-to-refresh callbacks. onCreate reads
 * getArguments() without a check, so instances are expected to come from newInstance.
 */
public class CustomerExceptionFragment extends BaseFragment implements CustomerSelectDateView.CusCallBackListener,
        PullToRefreshLayout.OnRefreshListener {
    public static final String TITLE = "title";

    /**
     * Stays true until the first rate result arrives; while it is true, initData starts an
     * automatic refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Selects which finish call finishRefreshOrLoadmore makes; the rate handler sets it to true
     * before finishing.
     */
    private boolean mIsRefresh = true;
    LinearLayout lay_piechart1;
    CustomerSelectDateView  mCustomerSelectDateView;
    TextView tv_exception_cus_num;

    /**
     * These flags are read once in initChartData; hasLabelForSelected also sets the chart's value
     * selection in initUI.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasCenterText1 = true;
    private boolean hasCenterText2 = true;
    private boolean hasLabelForSelected = false;

    /**
     * Arc list handed to PieChartData in initChartData and then cleared and refilled by
     * setChartData.
     */
    List<ArcValue> values = new ArrayList<ArcValue>();
    private PieChartView chart;
    private PieChartData data;

    private ComExpandableListView listview;
    private CusExceptionListAdapter mListAdapter;
    /**
     * One inner list per date, ordered newest date first; rebuilt on every successful list result.
     */
    private ArrayList<ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> mList = new ArrayList<ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>>();

    private LinearLayout empty_layout;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    String mTitle;

    NoAvailableView mNoAvailableView;

    /**
     * Stores the title under TITLE, and onCreate reads it back from the arguments.
     */
    public static CustomerExceptionFragment newInstance(String title) {
        CustomerExceptionFragment tabFragment = new CustomerExceptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Carries the delayed refresh message; pending messages are removed in onDestroy.
     */
    private final CustomerExceptionFragment.MyHandler hander = new CustomerExceptionFragment.MyHandler(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customerexception;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloads storelist with every store, so getSelectStoreIds covers all stores if this
        // returns before the first request.
        initStoreList();
        EventBus.getDefault().register(this);
        mTitle = getArguments().getString(TITLE, "defalut value");
    }

    private void initStoreList() {
        // Each bean's group_id and group_name become a store id and name. The list is replaced
        // only on a non-null result, and a failure leaves it unchanged.
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if (faceStoreBeen != null) {
                    storelist.clear();
                    for (FaceStoreEntity.FaceStoreBean iStoreList : faceStoreBeen) {
                        CusStoreList store = new CusStoreList();
                        store.store_id = iStoreList.group_id;
                        store.store_name = iStoreList.group_name;
                        storelist.add(store);
                    }
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        mRefreshLayout.setOnRefreshListener(this);

        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Places the notice text using the screen width and 1.5/8 of the screen height, for
        // example 300 px on a 1600 px tall screen. The notice starts visible and is hidden only
        // when a non-empty store list comes back.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8);
        mNoAvailableView.setVisibility(View.VISIBLE);
        // Tapping the notice retries through the same autoRefresh path as a pull.
        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View v) {
                mRefreshLayout.autoRefresh();
            }
        });

        lay_piechart1 = (LinearLayout) v.findViewById(R.id.lay_piechart1);
        mCustomerSelectDateView = (CustomerSelectDateView) v.findViewById(R.id.itemview_selectdate);
        // Store choice is hidden on this date view, so onclickStore is reached only if the view
        // calls it some other way.
        mCustomerSelectDateView.setSelectStoreVisible(false);
        mCustomerSelectDateView.setCusCallBackListener(this);

        tv_exception_cus_num = (TextView) v.findViewById(R.id.tv_exception_cus_num);
        // The count shows 0 until an old-number result supplies a value.
        tv_exception_cus_num.setText(String.format(getString(R.string.repeatcustomer25),"0"));

        chart = (PieChartView) v.findViewById(R.id.chart);
        // Slice touches are ignored, value selection follows hasLabelForSelected, and rotation is
        // off; horizontal container scrolling stays enabled.
        chart.setOnValueTouchListener(new CustomerExceptionFragment.ValueTouchListener());
        chart.setValueSelectionEnabled(hasLabelForSelected);
        chart.setCircleFillRatio(0.8f);
        chart.setChartRotationEnabled(false);
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        listview = (ComExpandableListView) v.findViewById(R.id.lv_list);
        empty_layout = (LinearLayout) v.findViewById(R.id.empty_layout);
        // The adapter must exist before initData and the list handler call into it.
        fillAdapter();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // empty_layout is also the list's empty view (see fillAdapter), so tapping the empty list
        // retries.
        empty_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // initChartData must run before any rate result arrives, because the rate handler writes
        // the centre text into data.
        initChartData();
        listview.setFocusable(false);
        scrollview.smoothScrollTo(0, 0);

        // Only the first initData refreshes automatically; later refreshes come from pulls, taps,
        // picker results or tab events.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initChartData() {
        // data wraps the values list; setChartData later refills that list and passes data to the
        // chart again.
        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);
        data.setCenterCircleScale(0.5f);
        data.setCenterCircleColor(ChartUtils.COLOR_WHITE);

        if (hasCenterText1) {
            data.setCenterText1("0");
            data.setCenterText1Color(ChartUtils.COLOR_CENTER);
            // Font sizes are taken from dimension resources in pixels and converted to sp with the
            // screen's scaled density.
            data.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                    (int) getResources().getDimension(R.dimen.textsize_dp_44)));
        }

        if (hasCenterText2) {
            data.setCenterText2(getString(R.string.repeatcustomer31));
            data.setCenterText2Color(ChartUtils.COLOR_CENTER);
            data.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                    (int) getResources().getDimension(R.dimen.textsize_dp_16)));
        }

        chart.setPieChartData(data);
        // Starts with the placeholder pie so an empty chart still draws.
        setEmptyChartYichangData();
    }

    private void setEmptyChartYichangData() {
        // Placeholder pie: a full blue arc of 100 and an empty orange arc, both labelled 0%.
        MemeberPieBean arr1[] = {new MemeberPieBean(100,"0%"),new MemeberPieBean(0, "0%")};
        setChartData(arr1);
    }

    private void setChartData(MemeberPieBean[] arr) {
        // A null or empty array leaves the current arcs and legend untouched.
        if(null==arr||arr.length==0){
            return;
        }
        values.clear();
        // Index 0 is always drawn blue with the repeatcustomer101 prefix, and every later index
        // orange with repeatcustomer100. Callers therefore pass the normal share first and the
        // abnormal share second.
        for (int i = 0; i < arr.length; ++i) {
            ArcValue mArcValue = new ArcValue(arr[i].value);
            mArcValue.setLabel((""+arr[i].value).toCharArray());
            if(i==0){
                mArcValue.setColor(ChartUtils.COLOR_BLUE);
                mArcValue.setContent(getString(R.string.repeatcustomer101)+arr[i].percent);
            }else {
                mArcValue.setColor(ChartUtils.COLOR_ORANGE);
                mArcValue.setContent(getString(R.string.repeatcustomer100) + arr[i].percent);
            }
            mArcValue.setArcSpacing(0);
            values.add(mArcValue);
        }
        chart.setPieChartData(data);

        // Rebuilds the legend in lay_piechart1 from the new arcs after each change.
        ChartAddGridUtils mItem = new ChartAddGridUtils();
        mItem.addPieChartGridView(getActivity(),lay_piechart1, values, 2,ChartAddGridUtils.TypeGravity.Left);
    }

    private void fillAdapter() {
        mListAdapter = new CusExceptionListAdapter(getActivity());
        listview.setAdapter(mListAdapter);
        listview.setGroupIndicator(null);
        listview.setEmptyView(empty_layout);
        //分组条目点击事件
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view,
                                        int groupPosition, long id) {
                //true,该事件执行后，不在响应其他事件；
                //false，该事件执行后，在响应展开或关闭事件；
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops any queued refresh before unregistering, so no delayed requestStoreNum runs after
        // destroy.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The pull only schedules work: after 100 ms the handler calls requestStoreNum. The
        // spinner is stopped later by the rate handler or by a store-lookup failure path.
        hander.sendEmptyMessageDelayed(MyHandler.REFRESH_COMPLETE, 100);
    }

    /**
     * Loading more does nothing here; only refreshes fetch data.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Callers pass 0 on the success and no-store paths, and 1 when the rate result is not
     * successful.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * mIndex is sent to the date picker, then taken back from its result and from other tabs'
     * refresh events.
     */
    private int mIndex = 1;//代表哪项
    @Override
    public void onclickDate() {
        // Opens the date picker with the current option and range. The result comes back under
        // request code 256 in onActivityResult.
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex",mIndex);
        intent.putExtra("mDateStrStart",mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd",mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker results need RESULT_OK and a non-null intent; otherwise nothing is refreshed
        // or broadcast.
        if (resultCode == getActivity().RESULT_OK && data != null) {
            if(requestCode == 256){
                // Only mIndex is read from the returned info here; the start and end dates are
                // read back from the date view below.
                CustomerSelectDateView.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                mIndex = bean.mIndex;
            } else if (requestCode == 257) {
                // Replaces the whole selection. A missing extra leaves the list empty, and
                // getSelectStoreIds then returns null.
                storelist.clear();
                List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                if (list != null) {
                    storelist.addAll(list);
                }
            }

            mRefreshLayout.autoRefresh();
            //触发联动
            CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
            // Sends the current index and dates to the other tabs. tabRefreshYCFX is false, so
            // this fragment's own event handler ignores the event and does not refresh a second
            // time.
            mCustomerTabsRefreshBean.mIndex = mIndex;
            mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
            mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
            mCustomerTabsRefreshBean.tabRefreshHTKGL = true;
            mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
            mCustomerTabsRefreshBean.tabRefreshYCFX = false;
            EventBus.getDefault().post(mCustomerTabsRefreshBean);
        }
    }

    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {
        // Acts only on events meant for this tab. It copies the sender's index and dates into the
        // date view before refreshing.
        if (mCustomerTabsRefreshBean != null && mCustomerTabsRefreshBean.tabRefreshYCFX) {
            mIndex = mCustomerTabsRefreshBean.mIndex;
            mCustomerSelectDateView.setText(new String[]{mCustomerTabsRefreshBean.startdate,mCustomerTabsRefreshBean.enddate});
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Shared by the startup load, the store picker result and getSelectStoreIds.
     */
    private List<CusStoreList> storelist = new ArrayList<>();
    @Override
    public void onclickStore() {
        Intent intent = new Intent(getContext(), CusChooseStoreActivity.class);
        // The Serializable cast holds because storelist stays an ArrayList: it is only cleared and
        // refilled, never reassigned. The picker answers under request code 257.
        intent.putExtra("store_list", (Serializable) storelist);
        startActivityForResult(intent,257);
    }

    /**
     * 获取门店id
     */
    public String getSelectStoreIds(){
        // Each id is appended with a comma and the last comma is deleted, so ids 5 and 8 give
        // "5,8". A null or empty list returns null.
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                builder.append(store.getStoreId() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
     * fragment reachable.
     */
    private static class MyHandler extends android.os.Handler{
        private final static int REFRESH_COMPLETE = 1;
        private final WeakReference<CustomerExceptionFragment> mActivity;
        public MyHandler(CustomerExceptionFragment activity){
            mActivity = new WeakReference<CustomerExceptionFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerExceptionFragment activity = mActivity.get();
            switch (msg.what){
                case REFRESH_COMPLETE:
                    activity.requestStoreNum();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-fetches the store list on every refresh. A non-empty list hides the notice and fires the
     * data requests. An empty list or a failure shows the notice and ends the refresh with 0.
     */
    private void requestStoreNum(){
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if (faceStoreBeen != null && faceStoreBeen.size() > 0) {
                    mNoAvailableView.setVisibility(View.GONE);
                    requestHttpData();

                } else {
                    // 无人脸门禁 异常管理
                    mNoAvailableView.setVisibility(View.VISIBLE);

                    finishRefreshOrLoadmore(0);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                // 无网络  异常管理
                mNoAvailableView.setVisibility(View.VISIBLE);

                finishRefreshOrLoadmore(0);
            }
        });
    }

    private void requestHttpData() {
        // The three requests go out back to back and do not wait for each other; each result is
        // handled by its own onEventMainThread method.
        requestHttpYichangRateData();
        requestHttpYichangListData();
        requestHttpYichangOldNumData();
    }

    /**
     * 异常率
     */
    private void requestHttpYichangRateData() {
        // Type TYPE10 requests the rate for the store id string (null when storelist is empty) and
        // the date view's range.
        CMemberManageManager.getInstance().requestReturnanalys(getSelectStoreIds(),mCustomerSelectDateView.getStartDate(),mCustomerSelectDateView.getEndDate(),ComParams.CODE.TYPE10);
    }

    /**
     * 异常列表
     */
    private void requestHttpYichangListData() {
        // Same store ids and range as the rate request, but with type TYPE9 for the row list.
        CMemberManageManager.getInstance().requestReturnanalys(getSelectStoreIds(),mCustomerSelectDateView.getStartDate(),mCustomerSelectDateView.getEndDate(),ComParams.CODE.TYPE9);
    }

    /**
     * 异常老顾客人数
     */
    private void requestHttpYichangOldNumData() {
        // Unlike the other two requests, this one is given no store or date arguments here.
        CMemberManageManager.getInstance().requestHttpYichangOldNumData();
    }

    public void onEventMainThread(CustomerYCOldNumEntity entity){
        if (entity != null && entity.isSuccess) {
            // A result with no entries changes nothing; only the first entry is read.
            if (entity == null || entity.data == null || entity.data.size() <= 0) {
                return;
            }
            CustomerYCOldNumEntity.CustomerYCOldNumBean bean = entity.data.get(0);
            // An empty exception_num keeps the previous text; otherwise the value goes through
            // StringUtils.getIntStr into the repeatcustomer25 format.
            if(!TextUtils.isEmpty(bean.exception_num)) {
                tv_exception_cus_num.setText(String.format(getString(R.string.repeatcustomer25),StringUtils.getIntStr(bean.exception_num)));
            }
        }
    }

    public void onEventMainThread(CustomerYichangRateEntity entity){
        // Any rate result, successful or not, ends the first-load state.
        mIsFirst = false;
        mIsRefresh = true;

        PringLog.print("devlog","tab3 饼状图数据=========="+entity.isSuccess);
        if (entity != null && entity.isSuccess) {
            if (entity != null && entity.data != null) {
                CustomerYichangRateEntity.YichangData data = entity.data;
                // Both counts go through getIntStr and then parseFloat. For example, all 10 and
                // abnormal 3 give normal 7 and shares 70.0 and 30.0. Each share is formatted with
                // repeatcustomer102 and followed by "%", and the centre shows "3" because abnormal
                // is cast to long.
                float all = Float.parseFloat(StringUtils.getIntStr(data.all));
                float abnormal = Float.parseFloat(StringUtils.getIntStr(data.abnormal));
                float nomal = all - abnormal;
                // A total of zero or less would make the shares divide by zero, so the placeholder
                // pie is shown instead.
                if (all > 0) {
                    MemeberPieBean arr1[] = {new MemeberPieBean(nomal, String.format(getString(R.string.repeatcustomer102),(nomal/all*100)) +"%"),
                            new MemeberPieBean(abnormal, String.format(getString(R.string.repeatcustomer102), (abnormal/all*100)) +"%")};
                    setChartData(arr1);
                    this.data.setCenterText1((long)abnormal+"");
                } else {
                    // The placeholder also resets centre text 1 to 0.
                    this.data.setCenterText1("0");
                    setEmptyChartYichangData();
                }
            }

            // A successful result ends the refresh with 0 even when its data is null.
            finishRefreshOrLoadmore(0);
        } else {
            finishRefreshOrLoadmore(1);
        }
    }

    /**
     * This handler never ends the refresh; the rate handler does that.
     */
    public void onEventMainThread(CustomerYichangListEntity entity){
        PringLog.print("devlog","tab3 请求列表数据=========="+entity.isSuccess);
        if (entity != null && entity.isSuccess) {
            if (entity == null ||entity.data == null ) {
                return;
            }
            List<CustomerYichangListEntity.CusYchangStoreInfo> data = entity.data;
            // mList is cleared only after a successful result with non-null data, so a failed
            // result keeps the previous rows.
            mList.clear();
            if(data!=null){
                HashMap<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> map = new HashMap<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>>();
                ArrayList<CustomerYichangListEntity.CusYchangStoreInfo> list;
                for (int i = 0; i < data.size(); i++) {
                    CustomerYichangListEntity.CusYchangStoreInfo bean = data.get(i);
                    // Rows without a date are dropped. Rows that share a date string go into one
                    // group, in the order they arrived.
                    if (!TextUtils.isEmpty(bean.date)) {
                        if (map.containsKey(bean.date)) {
                            list = map.get(bean.date);
                        } else {
                            list = new ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>();
                            map.put(bean.date, list);
                        }
                        list.add(bean);
                    }
                }
                List<Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>>> list_entry =
                        new ArrayList<Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>>>(map.entrySet());
                if (list_entry != null) {
                    // 按日期倒序排列
                    Collections.sort(list_entry,
                            new Comparator<Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>>>() {
                                @Override
                                public int compare(Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> o2, Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> o1) {
                                    // Null entries or null keys compare as equal, so those entries
                                    // keep no particular order.
                                    if (o1 != null && o2 != null && o1.getKey() != null && o2.getKey() != null) {
                                        long time1 = DateUtils.getInstance().convertoDateYMD(o1.getKey().toString());
                                        long time2 = DateUtils.getInstance().convertoDateYMD(o2.getKey().toString());
                                        if (time1 > time2) {
                                            return 1;
                                        } else if (time1 < time2) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                    return 0;
                                }
                            });
                    // Only the grouped rows are kept; the date keys are not stored in mList.
                    Iterator<Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>>> iter = list_entry.iterator();
                    Map.Entry<String, ArrayList<CustomerYichangListEntity.CusYchangStoreInfo>> entry;
                    while (iter.hasNext()) {
                        entry = iter.next();
                        entry.getKey();
                        ArrayList<CustomerYichangListEntity.CusYchangStoreInfo> val = entry.getValue();
                        mList.add(val);
                    }
                }
            }
            // After the adapter gets the new groups, every group is expanded, because collapsed
            // groups could not be opened by tapping.
            mListAdapter.updateAdapter(mList);
            for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
                listview.expandGroup(i);
            }
        }
    }

    /**
     * Both callbacks are empty, so touching or missing a slice has no effect.
     */
    private class ValueTouchListener implements PieChartView.PieChartOnValueTouchListener {

        @Override
        public void onValueTouched(int arcIndex, ArcValue value) {

        }

        @Override
        public void onNothingTouched() {
        }
    }
}
