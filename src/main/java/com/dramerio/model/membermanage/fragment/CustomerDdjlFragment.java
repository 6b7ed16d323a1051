/*
 * Shows a paged, pull-to-refresh list of customer arrival records for a chosen set of stores and
 * devices over a date range. On first start it loads the group's stores and devices into storelist
 * and then refreshes the list. Each refresh or load-more calls loadInfo, which sends a request
 * through CMemberManageManager; the reply arrives later as a FacereturnGetEntity event on the main
 * thread. storelist, filterparams and the date view are shared state: every request reads them,
 * and the date, store and filter pickers update them through onActivityResult. mIsRefresh decides
 * whether a reply replaces or extends the list, and which finish callback runs.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.AddCustomerClerkActivity;
import com.dramerio.model.membermanage.activity.AddCustomerFgkActivity;
import com.dramerio.model.membermanage.activity.AddCustomerHyActivity;
import com.dramerio.model.membermanage.activity.AddHmdCustomerClerkActivity;
import com.dramerio.model.membermanage.activity.CustomerFilterActivity;
import com.dramerio.model.membermanage.activity.LabelManageActivity;
import com.dramerio.model.membermanage.adapter.CusManagerAdapter;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.dialog.ShowClosePopwindow;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.CustomerSelectDateViewNew;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.face.CusChooseGroupStoreDeviceActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideDetailEntity;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectStartAndEndTimePopWindow;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.util.ImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客流到店fragment
 */
public class CustomerDdjlFragment extends BaseFragment implements View.OnClickListener, CustomerSelectDateViewNew.CusCallBackListener,
        PullToRefreshListView.OnRefreshListener {
    /**
     * Argument key that newInstance writes the value under; onCreate reads it back into group_id.
     */
    public static final String TITLE = "title";
    /**
     * Request code for CustomerFilterActivity. onActivityResult also handles 256 for the date
     * picker and 0 for the store picker.
     */
    public static final int FILTER_CHOOSE_REQUEST_CODE = 0x201;
    /**
     * Stays true until the first onRefresh, so onStart reloads the store list only before any
     * refresh has happened.
     */
    private boolean mIsFirst = true;
    /**
     * True means the next reply replaces mAllList and ends a refresh. False means the reply is
     * appended and ends a load-more. onRefresh and onLoadMore set it just before requesting.
     */
    private boolean mIsRefresh = true;
    CustomerSelectDateViewNew mCustomerSelectDateView;
    private PullToRefreshListView mRefreshListView;
    private CusManagerAdapter mListAdapter;
    private String mTitle;
    /**
     * Page size, sent as a string with every request.
     */
    private String count = "20";
    /**
     * Same list instance the adapter was built with, so it is only changed in place;
     * notifyDataSetChanged then shows the changes.
     */
    private List<FacereturnGetEntity.FacereturnCutomerBean> mAllList = new ArrayList<FacereturnGetEntity.FacereturnCutomerBean>();
    /**
     * Built lazily on the first row button tap and reused afterwards.
     */
    ShowClosePopwindow pop;
    /**
     * Date mode index. It is sent to ChooseDateActivity, updated from that screen's result, and
     * forwarded to the other tabs in the refresh event.
     */
    private int mIndex = 1;

    /**
     * The argument stored here is later used as the group id, not as a display title.
     */
    public static CustomerDdjlFragment newInstance(String title) {
        CustomerDdjlFragment tabFragment = new CustomerDdjlFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Needs arguments to be present, as newInstance provides; the value becomes the group
        // whose stores are loaded.
        group_id = getArguments().getString(TITLE, null);
    }

    /**
     * Selected stores, each with its devices. While it is empty, loadInfo sends no request. The
     * store picker result replaces its contents.
     */
    private List<CusStoreList> storelist = new ArrayList<CusStoreList>();

    /**
     * Fetches the stores of group_id and copies each one and its device beans into CusStoreList
     * form. The list refreshes only after that, because loadInfo depends on storelist. A null or
     * empty response leaves storelist empty, so that refresh ends without a request.
     */
    private void initStoreList() {
        CStoreManager.getInstance().deliveryFaceDBStoreList(null, group_id, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeans) {
                // Clearing first means a repeated callback rebuilds the list instead of adding
                // duplicates.
                storelist.clear();
                if (faceStoreBeans != null && !faceStoreBeans.isEmpty()) {
                    for (FaceDeviceStoreEntity.FaceStoreBean b : faceStoreBeans) {
                        CusStoreList store = new CusStoreList();
                        store.store_id = b.store_id;
                        store.store_name = b.store_name;
                        store.devicelist = new ArrayList<CusStoreList.CusDeviceBean>();
                        // Each device bean in b.stores becomes a CusDeviceBean keeping its auto
                        // id, its alias as the name, its store id and its channel id.
                        for (FaceDeviceStoreEntity.FaceDeviceBean bean : b.stores) {
                            CusStoreList.CusDeviceBean device = new CusStoreList.CusDeviceBean();
                            device.deviceautoid = bean.device_auto_id;
                            device.devicename = bean.alias;
                            device.storeid = bean.store_id;
                            device.setChannel_id(bean.getChannel_id());
                            store.devicelist.add(device);
                        }
                        storelist.add(store);
                    }
                }
                mRefreshListView.autoRefresh();
            }
        });
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Date and store bar; its callbacks arrive in onclickDate and onclickStore through the
        // listener set below.
        mCustomerSelectDateView = (CustomerSelectDateViewNew) v.findViewById(R.id.itemview_selectdate);
        mCustomerSelectDateView.setStoreNum(group_id);
        mCustomerSelectDateView.setCusCallBackListener(this);

        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true,true);
        // Universal Image Loader's PauseOnScrollListener pauses image loading while the list
        // scrolls and flings.
        mRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getUniversalImageloader(getActivity()), true, true));
        mListAdapter = new CusManagerAdapter(getActivity(), mAllList);
        // Row button, row and label taps go to managerListener.
        mListAdapter.setCloseManagerListener(managerListener);
        mRefreshListView.setAdapter(mListAdapter);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Pull gestures reach onRefresh and onLoadMore in this fragment.
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once a refresh has run, coming back to the fragment keeps the current store selection
        // instead of reloading it.
        if (mIsFirst) {
            initStoreList();
        }
    }

    @Override
    public void onClick(View v) {
    }

    String group_id;
    String group_type;

    /**
     * Opens the date picker with the current mode and range. The answer returns under request code
     * 256.
     */
    @Override
    public void onclickDate() {
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }

    /**
     * Sends the current selection (an ArrayList, so the Serializable cast holds) and the group.
     * The answer returns under request code 0. The extra flag is passed as true.
     */
    @Override
    public void onclickStore() {
        Intent intent = new Intent(getContext(), CusChooseGroupStoreDeviceActivity.class);
        intent.putExtra("store_list", (Serializable) storelist);
        intent.putExtra("curentgroupid", group_id);
        intent.putExtra("is_only_jindian", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Passes the previous filter choices so the filter screen opens with them. The answer returns
     * under FILTER_CHOOSE_REQUEST_CODE.
     */
    public void startToFilterActivity() {
        Intent intent = new Intent(getActivity(), CustomerFilterActivity.class);
        intent.putExtra("extra_starttime", startTime);
        intent.putExtra("extra_endtime", endTime);
        intent.putExtra("extra_age", mSelectAgeBean);
        intent.putExtra("extra_sex", mSelectSexBean);
        intent.putExtra("extra_ddpc", mSelectDdpcBean);
        intent.putExtra("extra_xlgk", mSelectXlgkBean);
        intent.putExtra("extra_filter_FLAG", 0x02);


        intent.putExtra("extra_shenfen", mSelectShenfenBean);
        startActivityForResult(intent, FILTER_CHOOSE_REQUEST_CODE);
    }

    /**
     * 返回的
     */
    SelectStartAndEndTimePopWindow.SelectTimeBean startTime, endTime;
    /**
     * Last filter selections; they stay null until the filter screen returns once.
     */
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean, mSelectSexBean, mSelectDdpcBean, mSelectXlgkBean, mSelectShenfenBean;
    /**
     * Extra request parameters sent with every loadInfo call. The filter result replaces the whole
     * map.
     */
    Map<String, String> filterparams = new HashMap<String, String>();

    /**
     * Acts only on RESULT_OK with data. A filter result refreshes this list only. Date and store
     * results refresh this list and also post a CustomerTabsRefreshBean so the other tabs reload
     * with the same range and stores.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && null != data) {
            if (FILTER_CHOOSE_REQUEST_CODE == requestCode) {
                startTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_starttime");
                endTime = (SelectStartAndEndTimePopWindow.SelectTimeBean) data.getSerializableExtra("extra_endtime");
                mSelectAgeBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_age");
                mSelectSexBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_sex");
                mSelectDdpcBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_ddpc");
                mSelectXlgkBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_xlgk");

                mSelectShenfenBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra("extra_shenfen");

                // If the result lacks this extra, the map becomes null and is passed as null to
                // the next request.
                filterparams = (Map<String, String>) data.getSerializableExtra("extra_all_string");
                //刷新到店记录
                mRefreshListView.scrollTo(0, 0);
                mRefreshListView.autoRefresh();
            } else {
                CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
                if (requestCode == 256) {

                    // The date view reads the chosen range from the result itself. Only its mode
                    // index is kept here; the start and end dates are read back from the view
                    // later.
                    CustomerSelectDateViewNew.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                    mIndex = bean.mIndex;

                } else if (requestCode == 0) {

                    // The new selection replaces the old contents in place. A missing list leaves
                    // storelist empty, so the next load finishes without a request.
                    storelist.clear();
                    List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                    if (list != null) {
                        storelist.addAll(list);
                    }

                    if (storelist != null) {
                        mCustomerSelectDateView.setStoreNum2(storelist);
                    }

                    // Group id and type come from the picker. Either becomes null if the extra is
                    // absent.
                    group_id = data.getStringExtra("curentgroupid");
                    group_type = data.getStringExtra("curentgrouptype");
                }

                //刷新到店记录
                mRefreshListView.scrollTo(0, 0);
                mRefreshListView.autoRefresh();

                // The event carries the range, stores and group. tabRefreshDDJL is false because
                // this list was refreshed just above.
                mCustomerTabsRefreshBean.mIndex = mIndex;
                mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
                mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
                mCustomerTabsRefreshBean.mChooseList = storelist;
                mCustomerTabsRefreshBean.groupid = group_id;
                mCustomerTabsRefreshBean.grouptype = group_type;
                mCustomerTabsRefreshBean.tabRefreshGKHX = true;
                mCustomerTabsRefreshBean.tabRefreshKLFX = true;
                mCustomerTabsRefreshBean.tabRefreshXFFX = true;
                mCustomerTabsRefreshBean.tabRefreshHTKFX = true;
                mCustomerTabsRefreshBean.tabRefreshDDJL = false;
                mCustomerTabsRefreshBean.tabRefreshHMDGKGL = true;
                // This fragment's own CustomerTabsRefreshBean handler is empty, so receiving its
                // own post changes nothing here.
                EventBus.getDefault().post(mCustomerTabsRefreshBean);


            }
        }
    }

    /**
     * Needed so this fragment can be registered for this event type, but it takes no action.
     */
    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {

    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops replies from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An empty cursor asks for the first page; otherwise it is the next cursor from the adapter.
     * With no stores selected it immediately finishes with 0. With stores, the result comes back
     * only through the FacereturnGetEntity event.
     */
    public void loadInfo(String cursor) {
        if (storelist != null && !storelist.isEmpty()) {
            CMemberManageManager.getInstance().requestFaceGet(mCustomerSelectDateView.getStartDate(), mCustomerSelectDateView.getEndDate(),
                    getSelectStoreIds(), getSelectdeviceIds(), count, cursor, null, null, null, filterparams, null);
        } else {
            finishRefreshOrLoadmore(0);
        }
    }

    public void onEventMainThread(FacereturnGetEntity entity) {
        // A detached fragment ignores late replies instead of touching its views.
        if (getActivity() == null) {
            return;
        }
        PringLog.print("lbin", "tab 到店记录==========" + (entity != null ? entity.isSuccess : "null"));
        // Success needs isSuccess plus non-null data at both levels. Anything else, including a
        // null entity, finishes with 1 and leaves the list unchanged.
        if (entity != null && entity.isSuccess && entity.data != null && entity.data.data != null) {
            finishRefreshOrLoadmore(0);

            // Only a refresh clears the list; a load-more reply is appended after the rows already
            // shown.
            if (mIsRefresh) {
                mAllList.clear();
            }

            if (entity.data != null && entity.data.data != null) {
                List<FacereturnGetEntity.FacereturnCutomerBean> list = entity.data.data;

                // Copies the page's total and cursors onto every row of that page. The adapter's
                // getNextCursor is then used by onLoadMore to ask for the next page.
                for (FacereturnGetEntity.FacereturnCutomerBean b : list) {
                    b.allcount = entity.data.allcount;
                    b.current_cursor = entity.data.current_cursor;
                    b.next_cursor = entity.data.next_cursor;
                }

                mAllList.addAll(entity.data.data);
            }
            mListAdapter.notifyDataSetChanged();
        } else {
            finishRefreshOrLoadmore(1);
        }
    }

    /**
     * Joins the store ids with commas and drops the trailing comma, so stores 12 and 15 give
     * "12,15". Returns null when no store is selected.
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                builder.append(store.getStoreId() + ",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            storeids = builder.toString();
        }
        return storeids;
    }

    /**
     * Joins every device as autoid_channel. For example, devices (7, channel 1) and (9, channel 2)
     * give "7_1,9_2". Stores without devices add nothing, so if stores exist but none has devices
     * the result is "" rather than null.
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
            if (builder.toString().length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            deviceids = builder.toString();
        }
        return deviceids;
    }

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
        if (next_cursor == null || next_cursor.trim().length() == 0) {
            // no further page
            mRefreshListView.loadmoreFinish(2);
            return;
        }
        loadInfo(next_cursor);
    }

    /**
     * Uses the callback that matches the pending action. The codes used here are 0 when a reply
     * succeeded or nothing was requested, 1 when a reply failed, and 2 (sent from onLoadMore) when
     * there is no further page.
     */
    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(result);
        } else {
            mRefreshListView.loadmoreFinish(result);
        }
    }

    public void setEmptyIconAndText() {
        // No icon is given; only the two string resources are shown.
        mRefreshListView.setEmptyIconAndText(null, getString(R.string.info_module_name_membermanage72), getString(R.string.info_module_name_membermanage71));
    }

    /**
     * Handles member updates only when isRefreshDdjlListView is set. Without a customer it reloads
     * the whole list. With one, it merges that customer's non-empty fields into every row with the
     * same user_id, since one person can appear in several arrival rows.
     */
    public void onEventMainThread(MemberBean memberBean) {
        if (memberBean == null) {
            return;
        }
        Log.i("lbin", "onrefresh----------" + memberBean.isRefreshDdjlListView);
        if (memberBean.isRefreshDdjlListView) {
            if (memberBean.mFacereturnCutomerBean == null) {
                mRefreshListView.autoRefresh();
            } else {

                FacereturnGetEntity.FacereturnCutomerBean b = memberBean.mFacereturnCutomerBean;
                String userid = b.user_id;
                Log.i("lbin555", String.valueOf(b.user_id));

                // Without a user id no row can be matched, so the update is dropped.
                if (TextUtils.isEmpty(userid)) {
                    return;
                }

                for (FacereturnGetEntity.FacereturnCutomerBean bean : mAllList) {
                    if (userid.equals(bean.user_id)) {
                        if (!TextUtils.isEmpty(b.realname)) {
                            bean.realname = b.realname;
                        }
                        if (!TextUtils.isEmpty(b.user_sex)) {
                            bean.user_sex = b.user_sex;
                        }
                        if (!TextUtils.isEmpty(b.user_age)) {
                            bean.user_age = b.user_age;
                        }
                        if (!TextUtils.isEmpty(b.user_isvip)) {
                            bean.user_isvip = b.user_isvip;
                        }
                        if (!TextUtils.isEmpty(b.vipcard)) {
                            bean.vipcard = b.vipcard;
                        }

                        if (!TextUtils.isEmpty(b.mobile)) {
                            bean.mobile = b.mobile;
                        }
                        if (!TextUtils.isEmpty(b.birthday)) {
                            bean.birthday = b.birthday;
                        }
                        // Unlike the string fields, tags are copied whenever they are non-null, so
                        // an empty tag list replaces the existing one.
                        if (b.tag != null) {
                            bean.tag = b.tag;
                        }
                    }
                }
                mListAdapter.notifyDataSetChanged();
                Log.i("lbin", "onrefresh----------返回数据刷新");
            }
        }
    }

    /**
     * Row actions: the action button toggles the popup, a row tap opens a detail screen, and the
     * label tap opens label management.
     */
    private CusManagerAdapter.ManagerClickListener managerListener = new CusManagerAdapter.ManagerClickListener() {

        @Override
        public void buttonClick(final int position, View v, MotionEvent event) {
            // The popup's four callbacks each open a different add screen with the customer bean
            // the popup was last given.
            if (pop == null) {
                pop = new ShowClosePopwindow(getActivity());
                pop.setCallBackListener(new ShowClosePopwindow.ClosePopClickListener() {

                    @Override
                    public void clickAddHMD(FacereturnGetEntity.FacereturnCutomerBean bean) {
                        if (bean != null) {
                            Intent intent = new Intent(new Intent(getActivity(), AddHmdCustomerClerkActivity.class));
                            intent.putExtra("customerbean", bean);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void clickAddHY(FacereturnGetEntity.FacereturnCutomerBean bean) {
                        if (bean != null) {
                            Intent intent = new Intent(new Intent(getActivity(), AddCustomerHyActivity.class));
                            intent.putExtra("customerbean", bean);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void clickAddFGK(FacereturnGetEntity.FacereturnCutomerBean bean) {
                        if (bean != null) {
                            Intent intent = new Intent(new Intent(getActivity(), AddCustomerFgkActivity.class));
                            intent.putExtra("customerbean", bean);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickAddDY(FacereturnGetEntity.FacereturnCutomerBean bean) {

                        if (bean != null) {
                            final Intent intent = new Intent(new Intent(getActivity(), AddCustomerClerkActivity.class));

                            // The clerk screen takes a GuiderDetailBean, so the row's fields are
                            // mapped across: group_name becomes store_name and info becomes mark.
                            GuideDetailEntity.GuiderDetailBean gBean = new GuideDetailEntity.GuiderDetailBean();
                            gBean.user_id = bean.user_id;
                            gBean.store_id = bean.store_id;
                            gBean.store_name = bean.group_name;
                            gBean.img_url = bean.imgurl;
                            gBean.name = bean.realname;
                            gBean.sex = bean.sex;
                            gBean.age = bean.age;
                            gBean.mobile = bean.mobile;
                            gBean.mark = bean.info;

                            intent.putExtra("extra_user_customer_bean", gBean);
                            startActivity(intent);

                        }
                    }
                });
            }
            // Tapping again while the popup is shown only dismisses it. The row's bean is set only
            // when the popup opens.
            if (!pop.isShowing()) {
                pop.setCustomerBean(mAllList.get(position));
                // Passes true when the raw touch Y is at or below half the screen height. On a
                // 1920 px screen, a touch at 1000 gives true and one at 900 gives false.
                if (event.getRawY() >= ScreenUtils.getScreenHeight(getActivity()) / 2) {
                    pop.showPopupWindow(v, true);
                } else {
                    pop.showPopupWindow(v, false);
                }
            } else {
                pop.dismiss();
            }
        }

        @Override
        public void itemClick(int position) {

            FacereturnGetEntity.FacereturnCutomerBean customerbean = mAllList.get(position);
            if ("4".equals(customerbean.user_isvip)) {
                ActivityRoute.getInstance().jumpToCustomerBlackDetail(customerbean.alias, customerbean.arrive_imgurl, customerbean.arrivecount, customerbean.mark, customerbean.group_name, customerbean.arrive_time, customerbean.user_id, customerbean.store_id
                        , customerbean.device_id, customerbean.device_auto_id, customerbean.channel_id, getActivity(), true);
            } else {
                ActivityRoute.getInstance().jumpToCustomerDetail(
                        customerbean.arrive_imgurl, customerbean.arrivecount, customerbean.group_name, customerbean.arrive_time, customerbean.user_id
                        , customerbean.store_id, customerbean.id, getActivity(), 0);
            }
        }

        @Override
        public void itemBqClick(int position) {
            Intent intent = new Intent(getActivity(), LabelManageActivity.class);
            if (mAllList.get(position).tag != null && mAllList.get(position).tag.size() > 0) {
                intent.putExtra("key_current_customer_label", mAllList.get(position).tag);
            }
            intent.putExtra("key_current_customer_userid", mAllList.get(position).user_id);
            startActivity(intent);
        }
    };


}
