/*
 * Shows a paged, pull-to-refresh list of face-recognition customer records, filtered by a date
 * range and by the stores and devices the user picks. On UI setup it fetches the store and device
 * tree, turns it into CusStoreList entries and then starts the first refresh. Each refresh or
 * load-more calls loadInfo, whose result comes back later as a FacereturnGetEntity event on the
 * main thread. mIsRefresh, set by onRefresh or onLoadMore, decides whether that result replaces or
 * extends mAllList and which spinner is closed. Date and store picks return through
 * onActivityResult and are broadcast as a CustomerTabsRefreshBean, and incoming beans with
 * tabRefreshHMDGKGL set update this tab's filters.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.common.face.CusChooseStoreAndDeviceActivity;
import com.dramerio.model.membermanage.adapter.CusHmdManagerAdapter;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.CustomerSelectDateViewNew;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerManageBlacklistFragment extends BaseFragment implements View.OnClickListener
        , CustomerSelectDateViewNew.CusCallBackListener, PullToRefreshListView.OnRefreshListener {

    private PullToRefreshListView mRefreshListView;
    private CusHmdManagerAdapter mListAdapter;


    private boolean mIsFirst = true;

    CustomerSelectDateViewNew mCustomerSelectDateView;

    private boolean mIsRefresh = true;
    /**
     * Page size sent with every request, as a string.
     */
    private String count = "20";
    /**
     * Handed to the adapter at creation and only cleared or appended in place, never reassigned,
     * with notifyDataSetChanged called after each change.
     */
    private List<FacereturnGetEntity.FacereturnCutomerBean> mAllList = new ArrayList<>();

    public static final String TITLE = "title";

    public static CustomerManageBlacklistFragment newInstance(String title) {
        CustomerManageBlacklistFragment tabFragment = new CustomerManageBlacklistFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    private String mTitle;
    /**
     * Date-range choice index sent to ChooseDateActivity and updated from its result or from other
     * tabs' broadcasts.
     */
    private int mIndex = 1;
    //选择的门店
    private List<CusStoreList> storelist = new ArrayList<CusStoreList>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_blacklist_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the onEventMainThread handlers below receive events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilds storelist from the store and device response so that every store and all of its
     * devices start out selected, then triggers a refresh. On failure nothing happens, so no
     * automatic refresh is started.
     */
    private void initStoreList() {
        BaseManager.getInstance().requestCustomerStoreAndDevice(new BaseIF<FaceDeviceStoreEntity>() {
            @Override
            public void onSuccess(FaceDeviceStoreEntity entity) {
                storelist.clear();
                // A null or empty response leaves storelist empty, and the refresh below then ends
                // at once because loadInfo sends nothing without stores.
                if (entity != null && entity.data != null && !entity.data.isEmpty()) {
                    for (FaceDeviceStoreEntity.FaceStoreBean b : entity.data) {
                        CusStoreList store = new CusStoreList();
                        store.store_id = b.store_id;
                        store.store_name = b.store_name;
                        store.devicelist = new ArrayList<CusStoreList.CusDeviceBean>();
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            CusStoreList.CusDeviceBean device = new CusStoreList.CusDeviceBean();
                            device.deviceautoid = bean.device_auto_id;
                            device.devicename = bean.alias;
                            device.storeid = bean.store_id;
                            // The channel id is copied because getSelectdeviceIds joins it to each
                            // device id.
                            device.setChannel_id(bean.getChannel_id());
                            store.devicelist.add(device);
                        }
                        storelist.add(store);
                    }
                }
                // The refresh starts only after storelist is filled, since loadInfo reads the
                // selection to build the request.
                mRefreshListView.autoRefresh();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        mCustomerSelectDateView = (CustomerSelectDateViewNew) v.findViewById(R.id.itemview_selectdate);
        // The cast selects the String overload of setStoreNum.
        mCustomerSelectDateView.setStoreNum((String) null);
        mCustomerSelectDateView.setCusCallBackListener(this);

        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));// 滑动包括滚屏时 暂停加载图片
        mListAdapter = new CusHmdManagerAdapter(getActivity(), mAllList, false);
        mListAdapter.setCloseManagerListener(managerListener);
        mRefreshListView.setAdapter(mListAdapter);

        // Called last so the adapter and list view already exist when the callback calls
        // autoRefresh.
        initStoreList();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        mRefreshListView.setOnRefreshListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onclickDate() {
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        // Request code 256 marks the date result in onActivityResult.
        startActivityForResult(intent, 256);
    }

    @Override
    public void onclickStore() {
        Intent intent = new Intent(getContext(), CusChooseStoreAndDeviceActivity.class);
        // Passes the current selection to the picker, which returns the edited list under the same
        // key for request code 257.
        intent.putExtra("store_list", (Serializable) storelist);
        startActivityForResult(intent, 257);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no intent change nothing.
        if (resultCode == getActivity().RESULT_OK) {
            if (data == null) return;
            CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
            if (requestCode == 256) {
                // Only mIndex is kept from the result; the start and end dates posted below are
                // read back from the view.
                CustomerSelectDateViewNew.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                mIndex = bean.mIndex;
            } else if (requestCode == 257) {
                // Cleared and refilled in place, so the list object shared with other holders
                // stays the same.
                storelist.clear();
                List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                if (storelist != null)
                    storelist.addAll(list);
                if (storelist != null)
                    mCustomerSelectDateView.setStoreNum2(storelist);
            }
            mRefreshListView.autoRefresh();
            mCustomerTabsRefreshBean.mIndex = mIndex;
            mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
            mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
            mCustomerTabsRefreshBean.mChooseList = storelist;
            // Every other tab's flag is set so those tabs reload. This tab's own flag stays false,
            // so its handler for this bean ignores the post and does not refresh twice.
            mCustomerTabsRefreshBean.tabRefreshGKHX = true;
            mCustomerTabsRefreshBean.tabRefreshKLFX = true;
            mCustomerTabsRefreshBean.tabRefreshXFFX = true;
            mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
            mCustomerTabsRefreshBean.tabRefreshDDJL = true;
            mCustomerTabsRefreshBean.tabRefreshHMDGKGL = false;
            EventBus.getDefault().post(mCustomerTabsRefreshBean);
        }
    }


    /**
     * Takes filter changes posted by sibling tabs. storelist is replaced by the sender's list
     * object, so both then share one list.
     */
    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {
        if (mCustomerTabsRefreshBean != null && mCustomerTabsRefreshBean.tabRefreshHMDGKGL) {
            mIndex = mCustomerTabsRefreshBean.mIndex;
            mCustomerSelectDateView.setText(new String[]{mCustomerTabsRefreshBean.startdate, mCustomerTabsRefreshBean.enddate});
            if (mCustomerTabsRefreshBean.mChooseList != null) {
                storelist = mCustomerTabsRefreshBean.mChooseList;
                mCustomerSelectDateView.setStoreNum2(storelist);
            }
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An empty cursor asks for the first page. With no stores selected no request is sent and the
     * spinner is closed with result 0; otherwise the reply arrives through the FacereturnGetEntity
     * event.
     */
    public void loadInfo(String cursor) {
        if (storelist != null && !storelist.isEmpty()) {
            CMemberManageManager.getInstance().requestFaceGet(mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(), getSelectStoreIds(), getSelectdeviceIds(), count, cursor, "4", "1", null, null);
        } else {
            finishRefreshOrLoadmore(0);
        }
    }

    public void onEventMainThread(FacereturnGetEntity entity) {
        // Drops events that arrive after the fragment is detached from its activity.
        if (getActivity() == null) return;
        PringLog.print("lbin", "tab6 黑名单管理==========" + (entity != null ? entity.isSuccess : "null"));
        // Success also needs both data levels to be non-null; anything else closes the spinner
        // with result 1 and leaves the list unchanged.
        if (entity != null && entity.isSuccess && entity.data != null && entity.data.data != null) {
            finishRefreshOrLoadmore(0);
            // A load-more reply appends to the list instead.
            if (mIsRefresh) {  //下拉刷新，清空数据
                mAllList.clear();
            }

            if (entity.data != null && entity.data.data != null) {
                List<FacereturnGetEntity.FacereturnCutomerBean> list = entity.data.data;
                for (FacereturnGetEntity.FacereturnCutomerBean b : list) {
                    // Page totals and cursors are copied onto every row, so each row carries the
                    // cursor values of the page it came from.
                    b.allcount = entity.data.allcount;
                    b.current_cursor = entity.data.current_cursor;
                    b.next_cursor = entity.data.next_cursor;
                }
                mAllList.addAll(list);
            }
            mListAdapter.notifyDataSetChanged();
        } else {
            finishRefreshOrLoadmore(1);
        }
    }

    /**
     * Joins store ids with commas and removes the trailing comma, so stores 3 and 7 give "3,7".
     * Returns null when no store is selected.
     */
    public String getSelectStoreIds() {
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
     * Each device becomes id_channel, so device 12 on channel 1 and device 15 on channel 2 give
     * "12_1,15_2". When stores exist but none has devices the result is an empty string, not null.
     */
    public String getSelectdeviceIds() {
        String deviceids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                if (store.devicelist != null && store.devicelist.size() > 0) {
                    for (CusStoreList.CusDeviceBean bean : store.devicelist) {
                        builder.append(bean.deviceautoid + "_" + bean.getChannel_id() + ",");
                    }
                }
            }
            // This guard stops deleteCharAt from running on an empty builder.
            if (builder.toString().length() > 0)
                builder.deleteCharAt(builder.length() - 1);
            deviceids = builder.toString();
        }
        return deviceids;
    }

    /**
     * A pull-down always restarts from the first page and replaces the list.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        String next_cursor = mListAdapter.getNextCursor();
        // A null or blank next cursor ends the load-more with result 2 and sends no request.
        if (next_cursor == null || next_cursor.trim().length() == 0) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(next_cursor);
        }
    }

    /**
     * The result code is passed through unchanged: 0 after a successful or skipped load, 1 after a
     * failed one.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) { // 下拉刷新则完成刷新
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }

    }

    public void setEmptyIconAndText() {
        mRefreshListView.setEmptyIconAndText(null, getString(R.string.info_module_name_membermanage72), getString(R.string.info_module_name_membermanage71));
    }

    /**
     * Any non-null MemberBean event reloads the list from the first page.
     */
    public void onEventMainThread(MemberBean memberBean) {
        if (memberBean != null) {
            mRefreshListView.autoRefresh();
        }
    }

    private CusHmdManagerAdapter.ManagerClickListener managerListener = new CusHmdManagerAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(int position, View v, MotionEvent motionEvent) {
        }

        @Override
        public void itemClick(int position) {
            // The tapped position is used directly as an index into mAllList.
            FacereturnGetEntity.FacereturnCutomerBean customerbean = mAllList.get(position);
            ActivityRoute.getInstance().jumpToCustomerBlackDetail(customerbean.alias, customerbean.arrive_imgurl,
                    customerbean.arrivecount, customerbean.mark, customerbean.group_name, customerbean.arrive_time,
                    customerbean.user_id, customerbean.store_id, customerbean.device_id, customerbean.device_auto_id, customerbean.channel_id,
                    getActivity(), true);
        }
    };
}
