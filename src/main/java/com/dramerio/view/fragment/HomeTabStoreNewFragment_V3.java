/*
 * Shows the store tab as a letter-sorted list of stores with their camera channels, loaded in
 * batches of 30 and then given live camera status. A load reads the filtered store list from
 * CStoreManager and takes the next batch from currentIndex in getRequestStoreId. It then requests
 * that batch's channels, tags channels that appear in the user's phone camera list, and merges
 * stores and channels into allStoreInfoList. Last, it asks for the camera status of those stores
 * so each channel is set online or offline. Pull-to-refresh only re-requests camera status for the
 * batches remembered in batchesStoreId, while load-more reads the next batch. Area, group, search
 * and filter results call resetStore before reading again, so paging restarts at the first store.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.entity.CustomStoreListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.CommonKey;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.view.LetterSideBarView;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.HotZoneDeviceUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.activity.MarkFairwhalePictureActivity;
import com.dramerio.view.activity.PlayerFourActivity;
import com.dramerio.view.activity.StoreDetailNewActivity;
import com.dramerio.view.activity.v3.HomeActivity;
import com.dramerio.view.activity.v3.SearchStoreByStoreNameActivity;
import com.dramerio.view.activity.v3.SelectAreaAndGroupActivity;
import com.dramerio.view.activity.v3.StoreCategroyFilterActivity;
import com.dramerio.view.adapter.StoreModuleAdapter;
import com.dramerio.view.adapter.StorePhoneAdapter;
import com.dramerio.view.entity.DeviceStatus;
import com.dramerio.view.view.LoginEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own listener for the list, the side bar, adapter clicks and text input, and as the
 * callback for collect, channel and camera-status requests. The asynchronous results therefore
 * arrive in methods of this class, which read and write the shared list fields below in turn.
 */
public class HomeTabStoreNewFragment_V3 extends BaseFragment implements AbsListView.OnScrollListener,
        View.OnClickListener, LetterSideBarView.OnTouchLetterListener, StoreModuleAdapter.OnClickStoreListener,
        TextWatcher, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener,
        LoginEditText.OnEditClickListener, AdapterView.OnItemClickListener, IStoreCollectStateCallback<String>,
        IStoreCameraCallback<List<IStoreCamera>>, IStoreChannelCallback<List<IStoreChannel>> {
    private boolean mIsExecuteTouch = false;
    /**
     * Read from the fragment arguments in onCreate and later replaced by filter results or
     * setIsShowCollectStoreList. It is passed to the V2 and V3 store queries, but
     * readCollectStoreList passes false instead.
     */
    private boolean mIsShowCollectStoreList = false;

    /**
     * Area and group filters for the store queries. They are null until set, and become an empty
     * string when tvAll is tapped or a selection named "all" comes back.
     */
    private String mAreaID = null;
    private String mGroupID = null;
    /**
     * Name text passed to the V2 store query. Search results replace it, and it is cleared just
     * before the area, search or filter screen opens.
     */
    private String searchStoreName = "";
    private PullToRefreshListView mRefreshListView;
    private StoreModuleAdapter mStoreModuleAdapter;
    /**
     * Rebuilt for each store action from the store's extra phones, then its owner phone and its
     * store phone, skipping empty ones.
     */
    private ArrayList<String> storePhoneList;
    private LetterSideBarView mLsbSortView;
    private TextView mTvListTitle;
    /**
     * Top row last seen by onScroll. It is used to detect a change of top row and to pick the
     * header letter after each list update.
     */
    private int mLastFirstVisibleItem;
    private boolean mIsFirst = true;
    private HomeActivity mActivity;
    public static final String EXTRA_IS_SHOW_COLLECTSTORE = "isCollect";

    private ImageView imgSearch;
    private ImageView imgFilter;
    private TextView tvAll;
    /**
     * Store ID of the collect request in flight. The success callbacks use it to flip that row's
     * flag and then set it back to null.
     */
    private String mCollectStoreID;
    /**
     * Stays true until the first non-empty query result, which is then kept in allIStoreList2.
     * Later results do not replace that copy, and resetStore does not set this flag back.
     */
    private boolean isFirstRequest = true;
    /**
     * Passed to setStoreListData after each status merge; while it is null that call returns
     * without filtering anything.
     */
    private DeviceStatus currentDeviceStatus;
    /**
     * Holds the three status choices built by initDeviceStatus, with codes 1 to 3.
     */
    private List<DeviceStatus> deviceStatusList = new ArrayList<>();
    private List<IStoreList2> allIStoreList2 = new ArrayList<>();//从数据库查询列表
    private List<IStoreList2> currentQueryStoreList = new ArrayList<>();//当前查询通道下门店
    private List<IStoreList2> allStoreInfoList = new ArrayList<>();//所有门店带通道列表
    private List<String> refreshStoreIdList = new ArrayList<>();//刷新门店id列表
    private List<String> currentLoadStoreIdList = new ArrayList<>();//当前加载门店id
    /**
     * Each stored batch string keeps its trailing comma, for example "a,b,"; the comma is cut off
     * each time the batch is sent.
     */
    private List<String> batchesStoreId = new ArrayList<>();//分批请求门店id，每一批包含30个门店id
    /**
     * Advanced by getRequestStoreId, moved back by a failed channel request and set to 0 by
     * resetStore.
     */
    private int currentIndex = 0;//当前加载门店列表下标
    /**
     * Batch size used by getRequestStoreId, and so the most store IDs sent in one channel request.
     */
    private final int PAGE_SIZE = 30;
    private InputMethodManager mInputMethodManager;
    private TextView tv_mkhf_photo;

    /**
     * Orders stores by sort letter. A store with an empty letter counts as larger than one with a
     * letter, and two empty letters count as equal.
     */
    Comparator<IStoreList2> comparator = new Comparator<IStoreList2>() {
        @Override
        public int compare(IStoreList2 obj1, IStoreList2 obj2) {
            // Two non-empty letters compare as strings: "A" against "C" gives a negative value, so
            // A stores come first. A store with no letter against "A" returns 1 and sorts after
            // it.
            if (!TextUtils.isEmpty(obj1.getSortLetter()) && !TextUtils.isEmpty(obj2.getSortLetter())) {
                return obj1.getSortLetter().compareTo(obj2.getSortLetter());
            } else if (TextUtils.isEmpty(obj1.getSortLetter()) && TextUtils.isEmpty(obj2.getSortLetter())) {
                return 0;
            } else {
                return TextUtils.isEmpty(obj1.getSortLetter()) ? 1 : -1;
            }
        }
    };

    /**
     * Stores the collect flag in the arguments, where onCreate reads it back with getArguments. A
     * fragment built without arguments would get null from getArguments there.
     */
    public static HomeTabStoreNewFragment_V3 newInstance(boolean isShowCollect) {
        HomeTabStoreNewFragment_V3 tabFragment = new HomeTabStoreNewFragment_V3();
        Bundle b = new Bundle();
        b.putBoolean(EXTRA_IS_SHOW_COLLECTSTORE, isShowCollect);
        tabFragment.setArguments(b);
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so bus events reach
        // onEventMainThread only while the fragment exists.
        EventBus.getDefault().register(this);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the key is missing, the full store list is shown rather than only collected stores.
        mIsShowCollectStoreList = getArguments().getBoolean(EXTRA_IS_SHOW_COLLECTSTORE, false);
    }

    public void onEventMainThread(CustomStoreListEntity customStoreListEntity) {
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_store;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The host must be a HomeActivity, because the cast fails for any other activity and later
        // code calls HomeActivity methods.
        mActivity = (HomeActivity) act;
        initViews();
        initTitle();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        registListener();
    }

    RelativeLayout rel_include_titlebar_layout;
    TextView tv_include_titlebar_title;
    /**
     * The list, header and side bar come from the fragment layout v, while the four title buttons
     * are looked up in the host activity's layout act. findViewById returns null for IDs that
     * layout lacks.
     */
    private void initViews() {
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ptrl_store_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mTvListTitle = (TextView) v.findViewById(R.id.tv_store_title);
        mLsbSortView = (LetterSideBarView) v.findViewById(R.id.lsbv_store_sidebarview);
        mTvListTitle.setVisibility(View.GONE);
        tvAll = (TextView) act.findViewById(R.id.tvAll);
        imgSearch = (ImageView) act.findViewById(R.id.imgSearch);
        imgFilter = (ImageView) act.findViewById(R.id.imgFilter);
        tv_mkhf_photo = (TextView) act.findViewById(R.id.tv_mkhf_photo);
        imgFilter.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        tv_mkhf_photo.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        // When StaticUtil.isValid() is true, only the picture button stays visible. The other
        // three buttons are hidden but keep their click listeners.
        if(StaticUtil.isValid()){
            imgFilter.setVisibility(View.GONE);
            imgSearch.setVisibility(View.GONE);
            tv_mkhf_photo.setVisibility(View.VISIBLE);
            tvAll.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        StatusBarUtil.setViewPadingTop(getActivity(), rel_include_titlebar_layout);
        tv_include_titlebar_title.setText(R.string.store);
    }

    /**
     * Needs mStoreModuleAdapter to exist already, since the adapter is given this fragment as its
     * store-click listener; fillAdapter in initData creates it.
     */
    private void registListener() {
        mRefreshListView.setOnScrollListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mLsbSortView.setOnTouchLetterListener(this);
        mStoreModuleAdapter.setOnClickStoreListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        allStoreInfoList = new ArrayList<>();
        // The adapter is created and attached before the first query is sent, so the query and
        // channel callbacks have an adapter to update.
        fillAdapter();
        showViewStubLoading();
        String id = StaticUtil.store_id;
        // A non-empty StaticUtil.store_id selects the V3 query, which receives that ID. Otherwise
        // the V2 query runs with the current filters and searchStoreName.
        if(id!=null&&id.length()>0){
            readStoreListV3(id);
        }else {
            readStoreList();
        }

        initDeviceStatus();
    }

    /**
     * Builds the status choices whose codes setStoreListData understands: 1 for all devices, 2 for
     * online and 3 for offline. Their labels come from string resources of the host activity.
     */
    private void initDeviceStatus() {
        deviceStatusList = new ArrayList<>();
        DeviceStatus allDeviceStatus = new DeviceStatus();
        allDeviceStatus.statusCode = 1;
        allDeviceStatus.statusName = mActivity.getResources().getString(R.string.all_device);
        deviceStatusList.add(allDeviceStatus);

        DeviceStatus onLineDevice = new DeviceStatus();
        onLineDevice.statusCode = 2;
        onLineDevice.statusName = mActivity.getResources().getString(R.string.online_device);
        deviceStatusList.add(onLineDevice);

        DeviceStatus offlineDevice = new DeviceStatus();
        offlineDevice.statusCode = 3;
        offlineDevice.statusName = mActivity.getResources().getString(R.string.offline_device);
        deviceStatusList.add(offlineDevice);
    }

    /**
     * Load-more and reload path, which always queries with the current searchStoreName.
     */
    private void readStoreList() {
        readStoreList(searchStoreName);
    }

    private void readStoreList(final String input) {
        // Each call re-runs the whole filtered query. Paging comes from currentIndex in
        // getRequestStoreId, not from the query, so batches line up only while the result order
        // stays the same between calls.
        CStoreManager.getInstance().queryStoreListWithChannelV2(storeStatusCode, mAreaID, mGroupID, mIsShowCollectStoreList, input, new IStoreListCallback<List<IStoreList2>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList2> resultList) {
                if (resultList != null && resultList.size() != 0) {
                    L.i("hb-2", "从db中查询门店 areaID=" + mAreaID + " mGroupID=" + mGroupID + " mIsShowCollectStoreList=" +
                            mIsShowCollectStoreList + " storeName=" + input + " storeStatusCode=" + storeStatusCode);
                    if (isFirstRequest) {
                        allIStoreList2.clear();
                        allIStoreList2.addAll(resultList);
                        isFirstRequest = false;
                    }
                    // Picks the next batch of up to PAGE_SIZE stores from currentIndex and
                    // requests its channels. A list already used up gives an empty ID string, and
                    // requestStoreChannelList then ends load-more without a request.
                    requestStoreChannelList(getRequestStoreId(resultList));
                } else {
                    // Nothing matched, so loading is hidden and both pull directions are ended.
                    hideViewStubLoading();
                    mRefreshListView.refreshFinish(0);
                    mRefreshListView.loadmoreFinish(2);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                // A failed query ends only the refresh, passing 1 as the channel failure path also
                // does; the load-more state is left untouched.
                L.i("hb-2", "查询失败");
                hideViewStubLoading();
                mRefreshListView.refreshFinish(1);
            }
        });
    }

    /**
     * Copies each IStoreList2 field by field into a new CStoreList, including branch code. A null
     * or empty input gives an empty list, not null. Channel lists are not copied.
     */
    private List<IStoreList> getStoreListByIStoreList2(List<IStoreList2> resultList){
        List<IStoreList> list = new ArrayList<>();
        if(resultList != null && resultList.size() > 0){
            for (IStoreList2 iStoreList2 : resultList){
                IStoreList iStoreList = new CStoreList();
                iStoreList.setStoreId(iStoreList2.getStoreId());
                iStoreList.setStoreName(iStoreList2.getStoreName());
                iStoreList.setSortLetter(iStoreList2.getSortLetter());
                iStoreList.setStorePicture(iStoreList2.getStorePicture());
                iStoreList.setStoreCode(iStoreList2.getStoreCode());
                iStoreList.setProv(iStoreList2.getProv());
                iStoreList.setCity(iStoreList2.getCity());
                iStoreList.setArea(iStoreList2.getArea());
                iStoreList.setShopowner(iStoreList2.getShoppowner());
                iStoreList.setShopownerPhone(iStoreList2.getShoppownerPhone());
                iStoreList.setStorePhone(iStoreList2.getStorePhone());
                iStoreList.setMorePhone(iStoreList2.getMorePhone());
                iStoreList.setStoreRemarks(iStoreList2.getStoreRemarks());
                iStoreList.setAddress(iStoreList2.getAddress());
                iStoreList.setMeasure(iStoreList2.getMeasure());
                iStoreList.setCreateTime(iStoreList2.getCreateTime());
                iStoreList.setLastupTime(iStoreList2.getLastUpTime());
                iStoreList.setBranchCode(iStoreList2.getBranchCode());
                iStoreList.setIsCollect(iStoreList2.getIsCollect());
                iStoreList.setStoreStatus(iStoreList2.getStoreStatus());
                list.add(iStoreList);
            }
        }
        return list;
    }

    /**
     * 获取30个门店id
     *
     * @param searchStoreList
     * @return
     */
    private String getRequestStoreId(List<IStoreList2> searchStoreList) {
        // Walks the query result from currentIndex and builds a comma-ended ID string for the next
        // batch. It refills currentQueryStoreList and currentLoadStoreIdList with just this batch
        // and adds the IDs to refreshStoreIdList. With 75 stores: from index 0 it takes stores 0
        // to 29 and leaves currentIndex at 30, then 30 to 59, then the last 15. A fourth call
        // takes nothing and returns an empty string.
        StringBuilder storeIds = new StringBuilder();
        if (searchStoreList != null && searchStoreList.size() != 0) {
            currentQueryStoreList.clear();
            currentLoadStoreIdList.clear();
            int size = searchStoreList.size();
            int count = 0;
            for (int i = getCurrentIndex(); i < size; i++) {

                // The size test uses the whole list, not what remains. With 30 or more stores the
                // count caps the batch at PAGE_SIZE; with fewer, the loop takes everything from
                // currentIndex to the end.
                if (size >= PAGE_SIZE) {
                    if (count < PAGE_SIZE) {
                        storeIds.append(searchStoreList.get(i).getStoreId() + ",");
                    } else {
                        break;
                    }
                } else {
                    storeIds.append(searchStoreList.get(i).getStoreId() + ",");
                }
                if (!currentLoadStoreIdList.contains(searchStoreList.get(i).getStoreId())) {
                    currentLoadStoreIdList.add(searchStoreList.get(i).getStoreId());
                }

                if (!refreshStoreIdList.contains(searchStoreList.get(i).getStoreId())) {
                    refreshStoreIdList.add(searchStoreList.get(i).getStoreId());
                }
                currentQueryStoreList.add(searchStoreList.get(i));
                count++;
                // Set on every pass, so after the loop currentIndex points just past the last
                // store taken.
                setCurrentIndex(i + 1);//设置起点下标
            }

            // The batch string is remembered for pull-to-refresh, which resends it. Duplicate
            // strings and empty ones are not stored.
            if (!batchesStoreId.contains(storeIds.toString()) && !TextUtils.isEmpty(storeIds)) {
                batchesStoreId.add(storeIds.toString());
            }
            PringLog.print("hb-4", "请求通道门店id：" + storeIds);
            return storeIds.toString();
        }
        // A null or empty list returns here before the batch lists are cleared, so they still hold
        // the previous batch.
        return "";
    }

    private void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * 获取当前查询下标
     */
    private int getCurrentIndex() {
        PringLog.print("hb-4", "当前显示门店个数：" + currentIndex);
        return currentIndex;
    }

    /**
     * 请求门店通道列表
     *
     * @param storeIds
     */
    private void requestStoreChannelList(String storeIds) {
        PringLog.print("hb-4", "请求门店id：" + storeIds);
        // No IDs means nothing is left to load, so load-more is ended with no request sent.
        if (TextUtils.isEmpty(storeIds)) {
            hideViewStubLoading();
            mRefreshListView.loadmoreFinish(2);
        } else {
            // Cuts the trailing comma before sending, so "a,b," goes out as "a,b". The reply
            // arrives in onStoreChannelSuccess or onStoreChannelFailed.
            CStoreManager.getInstance().requestStoreChannel(storeIds.substring(0,storeIds.length()-1), this);
        }
    }

    /**
     * 通道列表获取失败
     *
     * @param volleyEntity
     */
    @Override
    public void onStoreChannelFailed(VolleyEntity volleyEntity) {
        // Hides loading and moves currentIndex back to the start of this batch, so a later
        // load-more asks for this batch again.
        PringLog.print("hb-2", "通道列表请求失败!");
        hideViewStubLoading();
        setCurrentIndex(getCurrentIndex() - currentQueryStoreList.size());
        mRefreshListView.refreshFinish(1);
        mRefreshListView.loadmoreFinish(1);
    }

    /**
     * @param storeChannelList
     * @Description 通道列表获取成功
     */
    @Override
    public void onStoreChannelSuccess(final List<IStoreChannel> storeChannelList) {
        // The channels continue through setPhoneDevice and mergeStoreChannelInfo once the phone
        // camera list is known. The hot-zone request below runs at once and does not wait for
        // that.
        PringLog.print("hb-2", "通道列表请求成功!");
        hideViewStubLoading();
        // The phone camera list is fetched once and cached in mPhoneListEntity. A failed fetch
        // still continues with the channels untagged, and the next batch tries again because the
        // cache is still null.
        if(mPhoneListEntity != null){
            setPhoneDevice(storeChannelList);
        }else{
            CPhoneLiveManager.getInstance().requestPhoneList(new IPhoneLiveListCallback<PhoneListEntity>() {
                @Override
                public void onPhoneLiveListHTTPSuccess(PhoneListEntity phoneListEntity) {
                    mPhoneListEntity = phoneListEntity;
                    setPhoneDevice(storeChannelList);
                }

                @Override
                public void onPhoneLiveListHTTPFailed(VolleyEntity volleyEntity) {
                    setPhoneDevice(storeChannelList);
                }
            });
        }

        /// 热区---------------------------------------------------
        String storeids = getStoreids();
        if(!TextUtil.isEmpty(storeids) && NewBaseApplication.getAppContext() != null){
            HotZoneDeviceUtils.requestHotZoneDevice(NewBaseApplication.getAppContext(), storeids, null);
        }
    }

    /**
     * Cached phone camera reply; its data holds device auto IDs that are compared with each
     * channel's device auto ID.
     */
    PhoneListEntity mPhoneListEntity;
    /**
     * Marks channels whose device auto ID appears in the phone list with device type "6". Because
     * of the break, only the first matching channel is marked for each phone ID. With no phone
     * list, the channels pass through unchanged.
     */
    private void setPhoneDevice(List<IStoreChannel> storeChannelList) {
        if(mPhoneListEntity != null && mPhoneListEntity.data != null && mPhoneListEntity.data.size() > 0){
            L.d("phonecam","hb-2 用户手机摄像头数量为："+mPhoneListEntity.data.size());
            for (String phone_device_auto_id : mPhoneListEntity.data){
                for (IStoreChannel storechannel : storeChannelList){
                    if(storechannel.getDeviceAutoId().equals(phone_device_auto_id)){
                        storechannel.setDeviceType("6");
                        break;
                    }
                }
            }
        }else{
            L.d("phonecam","hb-2 用户手机摄像头数量为空："+ 0);
        }
        mergeStoreChannelInfo(storeChannelList);
    }

    /**
     * Joins currentLoadStoreIdList with commas and drops the last one, so [A, B] gives "A,B" and
     * an empty list gives an empty string.
     */
    private String getStoreids(){
        StringBuilder sb = new StringBuilder();
        for(String id : currentLoadStoreIdList){
            sb.append(id+",");
        }
        if(sb.toString().length() > 0)
            sb.deleteCharAt(sb.length() -1);
        return sb.toString();
    }

    /**
     * Appends this batch to allStoreInfoList and redraws the whole accumulated list, so load-more
     * grows the list instead of replacing it.
     */
    private void mergeStoreChannelInfo(List<IStoreChannel> storeChannelList) {
        if (storeChannelList != null && storeChannelList.size() > 0) {
            PringLog.print("hb-2", "通道列表大小：" + storeChannelList.size());
            // Stores arrive with every channel marked offline. refreshChannelStatus then asks for
            // the camera status of the stores that have channels, so onStoreCameraSuccess can set
            // the real states.
            allStoreInfoList.addAll((getStoreList(storeChannelList)));
            refreshChannelStatus(getChannelStoreId(storeChannelList));
        } else {
            // With no channels at all, the batch's stores are shown as the query returned them and
            // no status request is made.
            if (currentQueryStoreList != null && currentQueryStoreList.size() > 0) {
                PringLog.print("hb-2", "通道列表为空..");
                allStoreInfoList.addAll(currentQueryStoreList);//显示无通道门店
            }
        }
        displayStoreInfo(allStoreInfoList);
    }

    /**
     * Returns one entry per store in currentQueryStoreList, in that order. The null return for no
     * channels is not reached from mergeStoreChannelInfo, which calls this only with a non-empty
     * list.
     */
    private List<IStoreList2> getStoreList(List<IStoreChannel> storeChannelList) {
        if (storeChannelList == null || storeChannelList.size() == 0) {
            return null;
        }
        List<IStoreList2> list = new ArrayList<>();
        for (IStoreList2 iStore : currentQueryStoreList) {
            IStoreList2 iStoreObj = new CStoreList();
            List<IStoreChannel> channelList = new ArrayList<>();
            for (IStoreChannel iStoreChannelItem : storeChannelList) {
                // Channels are matched to a store by store ID. A channel whose store ID matches no
                // store in this batch is dropped.
                if (iStore.getStoreId().equals(iStoreChannelItem.getStoreId())) {
                    //在线状态先置为离线，由摄像头状态请求更新
                    IStoreChannel iStoreChannel = new IStoreChannel();
                    iStoreChannel.setStoreId(iStoreChannelItem.getStoreId());
                    iStoreChannel.setDeviceAutoId(iStoreChannelItem.getDeviceAutoId());
                    iStoreChannel.setOnLine(false);
                    iStoreChannel.setOffLineTime(iStoreChannelItem.getOffLineTime());
                    iStoreChannel.setPropertyId(iStoreChannelItem.getPropretyId());
                    iStoreChannel.setPropertyName(iStoreChannelItem.getPropertyName());
                    iStoreChannel.setUpLoadRate(iStoreChannelItem.getUpLoadRate() + "");
                    iStoreChannel.setDevicePicUrl(iStoreChannelItem.getDevicePicUrl());
                    iStoreChannel.setLastUpTime(iStoreChannelItem.getLastUpTime());
                    iStoreChannel.setAlias(iStoreChannelItem.getAlias());
                    iStoreChannel.setChannelID(iStoreChannelItem.getChannelID());
                    iStoreChannel.setDeviceFlag(iStoreChannelItem.isDeviceFlag()?"1":"0");
                    iStoreChannel.setFictitiousDevice(iStoreChannelItem.isDeviceFlag());
                    iStoreChannel.setDeviceType(iStoreChannelItem.getDeviceType());
                    iStoreChannel.setIndex(iStoreChannelItem.getIndex());
                    PringLog.print("hb-8", "门店ID：" + iStoreChannelItem.getStoreId() + "通道名：" + iStoreChannelItem.getAlias() + " 通道id：" + iStoreChannel.getChannelID() + " 通道index：" + iStoreChannel.getIndex());
                    channelList.add(iStoreChannel);
                }
            }
            // channelList is created above and cannot be null, so every store in the batch is
            // added, including stores with no matching channel, which get an empty channel list.
            if (channelList != null) {
                iStoreObj.setStoreId(iStore.getStoreId());
                iStoreObj.setStoreName(iStore.getStoreName());
                iStoreObj.setSortLetter(iStore.getSortLetter());
                iStoreObj.setStorePicture(iStore.getStorePicture());
                iStoreObj.setStoreCode(iStore.getStoreCode());
                iStoreObj.setProv(iStore.getProv());
                iStoreObj.setCity(iStore.getCity());
                iStoreObj.setArea(iStore.getArea());
                iStoreObj.setShopowner(iStore.getShoppowner());
                iStoreObj.setShopownerPhone(iStore.getShoppownerPhone());
                iStoreObj.setStorePhone(iStore.getStorePhone());
                iStoreObj.setMorePhone(iStore.getMorePhone());
                iStoreObj.setStoreRemarks(iStore.getStoreRemarks());
                iStoreObj.setAddress(iStore.getAddress());
                iStoreObj.setMeasure(iStore.getMeasure());
                iStoreObj.setCreateTime(iStore.getCreateTime());
                iStoreObj.setLastupTime(iStore.getLastUpTime());
                iStoreObj.setIsCollect(iStore.getIsCollect());
                iStoreObj.setStoreStatus(iStore.getStoreStatus());
                // Orders channels by their numeric index, so "10" comes after "2" rather than
                // before it as in a string comparison.
                if(channelList.size() > 1){
                    Collections.sort(channelList, new NumComparator());
                }

                iStoreObj.setChannelList(channelList);
                list.add(iStoreObj);
            }
        }
        return list;
    }


    /**
     * Compares channel index strings as integers: "3" against "12" returns -1. If either index
     * fails to parse, the pair counts as equal.
     */
    class NumComparator  implements Comparator<IStoreChannel> {
        @Override
        public int compare(IStoreChannel o1, IStoreChannel o2) {
            try {
                if(Integer.parseInt(o1.getIndex()) < Integer.parseInt(o2.getIndex())) {
                    return -1;
                } else if(Integer.parseInt(o1.getIndex()) > Integer.parseInt(o2.getIndex())){
                    return 1;
                }
            } catch (Exception e) {

            }
            return 0;
        }
    }

    /**
     * 从刷新的门店列表中获取有门店id
     *
     * @param storeChannelList
     * @return
     */
    private String getChannelStoreId(List<IStoreChannel> storeChannelList) {
        // Collects distinct, non-empty store IDs from the channels in first-seen order: channels
        // for stores A, A and B give "A,B". The helper list only tracks the IDs already added.
        if (storeChannelList == null || storeChannelList.size() == 0) {
            return "";
        }
        List<String> list = new ArrayList<>();
        StringBuilder storeIds = new StringBuilder();
        for (IStoreChannel iStoreChannel : storeChannelList) {
            if (!TextUtils.isEmpty(iStoreChannel.getStoreId()) && !list.contains(iStoreChannel.getStoreId())) {
                list.add(iStoreChannel.getStoreId());
                storeIds.append(iStoreChannel.getStoreId() + ",");
            }
        }
        list.clear();
        PringLog.print("hb-2", "请求设备状态门店id：" + storeIds);
        if (storeIds != null && storeIds.length() > 0) {
            return storeIds.substring(0, storeIds.length() - 1);
        }

        return "";
    }

    /**
     * 获取请求门店的摄像头状态
     *
     * @param storeIds
     */
    private void refreshChannelStatus(String storeIds) {
        // An empty ID string shows a toast and ends the refresh without sending a request.
        if (TextUtils.isEmpty(storeIds)) {
            Toast.makeText(mActivity, R.string.store_id_empty, Toast.LENGTH_SHORT).show();
            mRefreshListView.refreshFinish(0);
        } else {
            // The reply arrives in onStoreCameraSuccess or onStoreCameraFailed. During
            // pull-to-refresh one request goes out per stored batch, and each reply ends the
            // refresh.
            CStoreManager.getInstance().requestStoreCamera(storeIds, this);
        }
    }

    /**
     * 摄像头状态获取成功
     *
     * @param storeCameraList
     */
    @Override
    public void onStoreCameraSuccess(List<IStoreCamera> storeCameraList) {
        // The refresh ends first, so the indicator stops even when the status merge finds nothing
        // to update.
        mRefreshListView.refreshFinish(0);
        refreshDeviceStatus(storeCameraList);
        PringLog.print("hb-2", "摄像头状态请求成功!");
        // When a device-status filter is set, the list is filtered again after each status reply.
        // deviceOnLineStatus holds the code as text: "2" keeps only stores with online channels,
        // and "3" only offline ones.
        if (isFilterDeviceStatus()) {
            PringLog.print("hb-2", "筛选设备状态....");
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.statusCode = Integer.parseInt(deviceOnLineStatus);
            setStoreListData(deviceStatus);
        }
    }

    /**
     * 摄像头状态获取失败
     *
     * @param volleyEntity
     */
    @Override
    public void onStoreCameraFailed(VolleyEntity volleyEntity) {
        PringLog.print("hb-2", "摄像头状态请求失败!");
        // Only the refresh is ended, and channels keep the offline state they were created with.
        mRefreshListView.refreshFinish(0);
    }

    /**
     * 刷新设备状态
     *
     * @param storeCameraList
     */
    private void refreshDeviceStatus(List<IStoreCamera> storeCameraList) {
        // Nothing is updated until stores are loaded and the reply holds at least one camera.
        if (allStoreInfoList == null || allStoreInfoList.size() <= 0 || storeCameraList == null || storeCameraList.size() <= 0) {
            return;
        }
        boolean isRefresh = false;
        // Checks every channel of every loaded store against every camera, and then against each
        // of that camera's channels. The work grows with the product of these counts.
        for (IStoreList2 iStoreItem : allStoreInfoList) {
            if (iStoreItem.getChannelList() != null && iStoreItem.getChannelList().size() > 0) {
                for (IStoreChannel iStoreChannelItem : iStoreItem.getChannelList()) {
                    for (IStoreCamera iStoreCameraItem : storeCameraList) {

                        // A channel matches a camera by equal, non-empty device auto ID. The
                        // offline time is copied on that match even when no camera channel ID
                        // matches afterwards.
                        if (!TextUtils.isEmpty(iStoreChannelItem.getDeviceAutoId()) &&
                                !TextUtils.isEmpty(iStoreCameraItem.getDeviceAutoId()) &&
                                iStoreChannelItem.getDeviceAutoId().equals(iStoreCameraItem.getDeviceAutoId())) {
                            iStoreChannelItem.setOffLineTime(iStoreCameraItem.getOffLineTime());
                            for (StoreCameraEntity.StoreCameraChannel iStoreCameraChannel : iStoreCameraItem.getChannel()) {
                                if (iStoreChannelItem.getChannelID().equals(iStoreCameraChannel.getChannel_id())) {
                                    // Any status other than "0" counts as online; for example, a
                                    // status of "1" sets the channel online.
                                    iStoreChannelItem.setOnLine(!iStoreCameraChannel.getStatus().equals("0"));
                                    isRefresh = true;
                                }
                            }
                        }

                    }
                }
            }
        }
        // Runs before notifyDataSetChanged. With a null currentDeviceStatus it returns at once.
        setStoreListData(currentDeviceStatus);

        // The adapter is told to redraw only when at least one channel's online state was set.
        if (isRefresh) {
            mStoreModuleAdapter.notifyDataSetChanged();
        }
    }

    private void fillAdapter() {
        mStoreModuleAdapter = new StoreModuleAdapter(mActivity);
        mRefreshListView.setAdapter(mStoreModuleAdapter);
    }

    /**
     * After new data, the side bar gets the adapter's letter list, and its highlight moves to the
     * letter of the row last seen at the top.
     */
    private void updateAdapter(List<IStoreList2> list) {
        mStoreModuleAdapter.updateAdapter(list);
        mLsbSortView.updateSortLetterList(mStoreModuleAdapter.isShowLetter());
        mLsbSortView.updateSortLetterCircle(mStoreModuleAdapter.getSortLetter(mLastFirstVisibleItem));
    }

    /**
     * Sets the area filter and reloads from the first batch. The adapter is cleared first so old
     * rows do not remain while the new query runs.
     */
    public void updateStoreListByCity(String city) {
        PringLog.print("hb-2", "当前城市id：" + city);
        mAreaID = city;
        resetStore();
        mStoreModuleAdapter.clearData();
        showViewStubLoading();
        readStoreList();
    }

    /**
     * Must precede a fresh load: the next batch starts again from store 0, the loaded stores in
     * allStoreInfoList are dropped, and old batch strings are dropped so refresh does not query
     * stores that are no longer listed.
     */
    private void resetStore() {
        setCurrentIndex(0);
        refreshStoreIdList.clear();
        if (batchesStoreId != null) {
            batchesStoreId.clear();
        }
        allStoreInfoList.clear();
    }


    /**
     * Same reload sequence as updateStoreListByCity, for the group filter. Area and group filters
     * stay in effect together.
     */
    public void updateStoreListByGroup(String groupID) {
        PringLog.print("hb-2", "当前层级id：" + groupID);
        mGroupID = groupID;
        resetStore();
        mStoreModuleAdapter.clearData();
        showViewStubLoading();
        readStoreList();
    }

    public void hideSoftInputFromWindow() {
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mTvListTitle.setVisibility(View.GONE);
        if (mIsFirst) {
            mIsFirst = false;
        }
        // Pull-to-refresh does not read the store list again; it only re-requests camera status
        // for each batch already loaded. Stores added or removed since then appear only after a
        // reset and reload.
        batchesRequestByStoreId();
    }

    /**
     * 分批获取门店状态
     */
    private void batchesRequestByStoreId() {
        if (batchesStoreId != null) {
            int len = batchesStoreId.size();
            // No batch loaded yet means there is nothing to refresh, so the refresh is ended at
            // once.
            if (len == 0) {
                mRefreshListView.refreshFinish(0);
            } else {
                for (int i = 0; i < len; i++) {
                    if (!TextUtils.isEmpty(batchesStoreId.get(i))) {
                        PringLog.print("hb-5", "分批请求门店id：" + batchesStoreId.get(i).substring(0, batchesStoreId.get(i).length() - 1));
                        // The stored batch keeps its trailing comma, which is cut off here: "a,b,"
                        // is sent as "a,b".
                        refreshChannelStatus(batchesStoreId.get(i).substring(0, batchesStoreId.get(i).length() - 1));
                    }
                }
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // Load-more reads the next batch from currentIndex through the V2 query and the current
        // filters.
        readStoreList();
    }

    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTvListTitle.getLayoutParams();
        // Moves the floating letter header down by the pull distance, truncated to whole pixels,
        // so 12.7 becomes 12.
        params.topMargin = (int) distance;
        mTvListTitle.setLayoutParams(params);
    }

    private void displayStoreInfo(List<IStoreList2> list) {

        // Sorts the given list in place, so passing allStoreInfoList also reorders that field.
        Collections.sort(list, comparator);
        updateAdapter(list);
        //延时更新列表标题
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task reads the letter at mLastFirstVisibleItem 1250 ms after the
                // update. The header is shown only when the adapter has rows.
                mTvListTitle.setText(mStoreModuleAdapter.getSortLetter(mLastFirstVisibleItem));
                mTvListTitle.setVisibility(0 != mStoreModuleAdapter.getCount() ? View.VISIBLE : View.GONE);
            }
        }, 1250);
        mRefreshListView.refreshFinish(0);
    }

    @Override
    public void onTouchLetterChanged(String letter) {
        // Converts the touched letter's first character into a row position. A result of -1 means
        // no row has that letter, and the list does not move.
        int position = mStoreModuleAdapter.convertLetterS2P(letter.charAt(0));
        if (-1 != position) {
            mRefreshListView.setSelection(position);
        }
        // Tells the next onScroll, raised by setSelection, to take its header text from
        // firstVisibleItem and skip the push-up step.
        mIsExecuteTouch = true;
        hideSoftInputFromWindow();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            hideSoftInputFromWindow();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsExecuteTouch) {
            mTvListTitle.setText(mStoreModuleAdapter.getSortLetter(firstVisibleItem));
            mIsExecuteTouch = false;
        } else {
            // A new top row clears any push-up offset and moves both the header text and the
            // side-bar highlight to that row's letter.
            if (firstVisibleItem != mLastFirstVisibleItem) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTvListTitle.getLayoutParams();
                params.topMargin = 0;
                mTvListTitle.setLayoutParams(params);
                mTvListTitle.setText(mStoreModuleAdapter.getSortLetter(firstVisibleItem));
                mLsbSortView.updateSortLetterCircle(mStoreModuleAdapter.getSortLetter(firstVisibleItem));
            }
            mLastFirstVisibleItem = firstVisibleItem;

            // When row firstVisibleItem + 1, converted to its letter and back, gives that same
            // row, the next row starts a letter group. The header is then pushed up as the current
            // top row scrolls away.
            if (mStoreModuleAdapter.convertLetterS2P(mStoreModuleAdapter.convertLetterP2S(firstVisibleItem + 1)) == firstVisibleItem + 1) {
                View childView = view.getChildAt(0);
                if (childView != null) {
                    int titleHeight = mTvListTitle.getHeight();
                    int bottom = childView.getBottom();
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTvListTitle.getLayoutParams();
                    // If the top row's bottom edge is higher than the header, the header moves up
                    // by the difference. A header 60 px tall with the row bottom at 20 px gives a
                    // topMargin of -40.
                    if (bottom < titleHeight) {
                        params.topMargin = bottom - titleHeight;
                    } else {
                        params.topMargin = 0;
                    }
                    mTvListTitle.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onClickStoreChannel(IStoreList2 iStoreList, IStoreChannel iStoreChannel) {
        skipPlayer(iStoreChannel, false, iStoreList);
    }

    private void skipPlayer(IStoreChannel iStoreChannel, boolean isFour, IStoreList2 iStoreList) {
        // Copies the store name onto the channel before handing it to the player, along with the
        // store's phones: extra phones first, then the owner phone and the store phone when they
        // are not empty.
        iStoreChannel.setStoreName(iStoreList.getStoreName());
        storePhoneList = getPhoneList(iStoreList.getMorePhone());
        if (!TextUtils.isEmpty(iStoreList.getShoppownerPhone())) {
            storePhoneList.add(iStoreList.getShoppownerPhone());
        }
        if (!TextUtils.isEmpty(iStoreList.getStorePhone())) {
            storePhoneList.add(iStoreList.getStorePhone());
        }
        new StorePlayerBuilder(act).putPlayType(StorePlayerBuilder.PlayType.Live).putExchangeCameraStatus(true).putPlayKey(iStoreChannel).putAdminPhoneList(storePhoneList).builder();
    }


    @Override
    public void onClickStoreCollect(boolean isCollect, String storeID) {
        // isCollect is the current state, so a collected store sends a delete request and an
        // uncollected one sends an add request. The ID is kept for the success callbacks.
        mCollectStoreID = storeID;
        showViewStubLoading();
        if (isCollect) {
            CStoreManager.getInstance().requestStoreCollectToDEL(storeID, this);
        } else {
            CStoreManager.getInstance().requestStoreCollectToADD(storeID, this);
        }
    }

    /**
     * Copies the array into a new growable list so the caller can append the owner and store
     * phones. A null or empty array gives an empty list.
     */
    private ArrayList<String> getPhoneList(String[] phones) {
        ArrayList<String> list = new ArrayList<>();
        if (phones != null && phones.length > 0) {
            Collections.addAll(list, phones);
        }
        return list;
    }

    @Override
    public void onClickStorePhone(IStoreList2 iStoreList) {
        showCallPhoneDialog(iStoreList);
    }

    private void showCallPhoneDialog(final IStoreList2 iStoreList) {
        if (iStoreList != null) {
            storePhoneList = getPhoneList(iStoreList.getMorePhone());
            if (!TextUtils.isEmpty(iStoreList.getShoppownerPhone())) {
                storePhoneList.add(iStoreList.getShoppownerPhone());
            }
            if (!TextUtils.isEmpty(iStoreList.getStorePhone())) {
                storePhoneList.add(iStoreList.getStorePhone());
            }
            // An empty list shows a notice dialog whose only button closes it; otherwise a popup
            // lists the numbers.
            if (storePhoneList != null && storePhoneList.size() > 0) {
                showCallPhonePopupWindow(v, storePhoneList);
            } else {
                final CustomDialogNotice dialog = new CustomDialogNotice(mActivity);
                dialog.setMessage(getString(R.string.player_view_54));
                dialog.setTitle(getString(R.string.player_view_55));
                dialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onClickStorePlayer(final IStoreList2 iStoreList) {
        // Asks the permission manager whether the user has this function. Only a true reply for a
        // store with at least one channel opens the four-view player; a failed query does nothing.
        CPermissionManager.getInstance().queryUserFunction("100010041007", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean t) {
                if (t) {
                    if (iStoreList != null && iStoreList.getChannelList() != null && iStoreList.getChannelList().size() > 0) {
                        Intent intent = new Intent(mActivity, PlayerFourActivity.class);
                        intent.putExtra("store_id", iStoreList.getStoreId());
                        intent.putExtra("play_type", StorePlayerBuilder.PlayType.Live);
                        startActivity(intent);
                    } else {
                        Toast.makeText(act, R.string.hometabstore_no, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(act, R.string.permission_not_open, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) {

            }
        });

    }

    @Override
    public void onClickStoreDetail(IStoreList2 iStoreList) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens store details with the location fields and the merged phone list. It is started
        // for result code 4, and a RESULT_OK return reloads the list from the first batch in
        // handleResult.
        IStoreList2 iStoreList = mStoreModuleAdapter.getItem(position);
        Intent intent = new Intent(mActivity, StoreDetailNewActivity.class);
        intent.putExtra("store_id", iStoreList.getStoreId());
        intent.putExtra("store_name", iStoreList.getStoreName());
        intent.putExtra("extra_prov",iStoreList.getProv());
        intent.putExtra("extra_city",iStoreList.getCity());
        intent.putExtra("extra_area",iStoreList.getArea());
        intent.putExtra("extra_address",iStoreList.getAddress());
        storePhoneList = getPhoneList(iStoreList.getMorePhone());
        if (!TextUtils.isEmpty(iStoreList.getShoppownerPhone())) {
            storePhoneList.add(iStoreList.getShoppownerPhone());
        }
        if (!TextUtils.isEmpty(iStoreList.getStorePhone())) {
            storePhoneList.add(iStoreList.getStorePhone());
        }
        intent.putStringArrayListExtra("morephone", storePhoneList);
        // The channel list is attached only when the store also exists in allStoreInfoList.
        IStoreList2 channelStore = null;
        if (allStoreInfoList != null) {
            for (IStoreList2 item : allStoreInfoList) {
                if (item.getStoreId() != null && item.getStoreId().equals(iStoreList.getStoreId())) {
                    channelStore = item;
                    break;
                }
            }
        }
        if (channelStore != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_is_channle_list", (Serializable) channelStore.getChannelList());
            intent.putExtras(bundle);
        }

        startActivityForResult(intent, 4);
    }


    @Override
    public void onStoreCollectADDSuccess(String t) {
        hideViewStubLoading();
        mStoreModuleAdapter.updateAdapter(mCollectStoreID, true);
        mCollectStoreID = null;
        Toast.makeText(mActivity, R.string.store_detail_collect_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectADDFailed(VolleyEntity volleyEntity) {
        // On failure the row keeps its old state, and mCollectStoreID keeps the ID until the next
        // collect click replaces it.
        hideViewStubLoading();
        Toast.makeText(mActivity, R.string.store_detail_collect_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectDELSuccess(String t) {
        hideViewStubLoading();
        mStoreModuleAdapter.updateAdapter(mCollectStoreID, false);
        mCollectStoreID = null;
        Toast.makeText(mActivity, R.string.store_detail_uncollect_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectDELFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        Toast.makeText(mActivity, R.string.store_detail_uncollect_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // The area/group and search buttons clear their filters before the picker opens. The
        // cleared values stay even if the picker is cancelled, and they apply at the next read.
        if (v.getId() == R.id.tvAll) {
            searchStoreName = "";
            mGroupID = "";
            mAreaID = "";
            Intent intent = new Intent(act, SelectAreaAndGroupActivity.class);
            startActivityForResult(intent, CommonKey.REQUEST_AREA_GROUP);
        } else if (v.getId() == R.id.imgSearch) {
            searchStoreName = "";
            Intent intent2 = new Intent(act, SearchStoreByStoreNameActivity.class);
            startActivityForResult(intent2, CommonKey.REQUEST_SEARCH);
        } else if (v.getId() == R.id.imgFilter) {
            searchStoreName = "";
            Intent intent3 = new Intent(act, StoreCategroyFilterActivity.class);
            // The filter screen receives the current collect flag, store status and device status,
            // and handleResult reads the new values back under the same keys.
            intent3.putExtra("is_collection", mIsShowCollectStoreList);//筛选收藏门店

            intent3.putExtra("store_status", storeStatusCode);//筛选门店状态

            intent3.putExtra("device_status", deviceOnLineStatus);//筛选设备状态

            startActivityForResult(intent3, CommonKey.REQUEST_FILTER);
        } else if (v.getId() == R.id.tv_mkhf_photo) {
            startActivity(new Intent(getActivity(), MarkFairwhalePictureActivity.class));
        }
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String sortLetter) {
        hideSoftInputFromWindow();
    }

    @Override
    public void onEditDelete(View view) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change restarts paging and reads the list again, so typing one character
        // sends one query. The typed text itself is not passed; readStoreList uses
        // searchStoreName.
        resetStore();
        mStoreModuleAdapter.clearData();
        showViewStubLoading();
        readStoreList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(data, requestCode, resultCode);
    }

    /**
     * Filter values from the filter screen. storeStatusCode goes to the store queries, and
     * deviceOnLineStatus picks the online filter after status replies. getStringExtra can set
     * either to null, which isFilterDeviceStatus treats as no filter.
     */
    private String storeStatusCode = "";
    private String deviceOnLineStatus = "";

    private void handleResult(Intent data, int requestCode, int resultCode) {
        // Cancelled or failed results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Code 4 is the store detail screen. Its result reloads from the first batch without
            // clearing the adapter first; the next display replaces the rows.
            if (requestCode == 4) {
                resetStore();
                showViewStubLoading();
                readStoreList();
            } else if (requestCode == CommonKey.REQUEST_AREA_GROUP) {
                // -1 is the default when the result carries no ID.
                long areaId = data.getLongExtra("areaId", -1);
                long groupId = data.getLongExtra("groupId", -1);
                String areaName = data.getStringExtra("area_name");
                String groupName = data.getStringExtra("group_name");
                PringLog.print("hb-2", "areaId=" + areaId + " groupId=" + groupId + " areaName=" + areaName + " groupName=" + groupName);
                // A name of "all" clears that filter. Otherwise an area ID wins over a group ID:
                // areaId 12 with groupId -1 sets mAreaID to "12" and reloads by city.
                if (!TextUtils.isEmpty(areaName) && areaName.equals("all")) {
                    tvAll.setText(R.string.all_city);
                    mAreaID = "";
                    updateStoreListByCity(mAreaID);
                } else if (!TextUtils.isEmpty(groupName) && groupName.equals("all")) {
                    tvAll.setText(R.string.all);
                    mGroupID = "";
                    updateStoreListByGroup(mGroupID);
                } else {
                    // The label shows the area name, or the group name when the area name is
                    // empty.
                    tvAll.setText(TextUtils.isEmpty(areaName) ? groupName : areaName);
                    if (areaId != -1) {
                        mAreaID = areaId + "";
                        updateStoreListByCity(mAreaID);
                    } else {
                        if (groupId != -1) {
                            mGroupID = groupId + "";
                            updateStoreListByGroup(mGroupID);
                        }
                    }
                }
            } else if (requestCode == CommonKey.REQUEST_FILTER) {
                // The collect flag is also pushed to HomeActivity, and then filterStoreList
                // reloads with all the new values.
                mIsShowCollectStoreList = data.getBooleanExtra("is_collection", false);
                ((HomeActivity) getActivity()).setIsShowCollectStoreList(mIsShowCollectStoreList);
                storeStatusCode = data.getStringExtra("store_status");
                deviceOnLineStatus = data.getStringExtra("device_status");


                filterStoreList();
            } else if (requestCode == CommonKey.REQUEST_SEARCH) {
                // The returned name becomes the query name, and the list restarts from the first
                // batch.
                searchStoreName = data.getStringExtra("store_name");
                resetStore();
                mStoreModuleAdapter.clearData();
                showViewStubLoading();
                readStoreList();
            }
            PringLog.print("hb-2", "mAreaID=" + mAreaID + " mGroupID=" + mGroupID + " mIsShowCollectStoreList=" + mIsShowCollectStoreList);
            PringLog.print("hb-2", " storeStatusCode=" + storeStatusCode + " deviceOnLineStatus="
                    + deviceOnLineStatus + " searchStoreName=" + searchStoreName);
        }
    }

    /**
     * 筛选门店列表
     */
    private void filterStoreList() {
        PringLog.print("hb-2", "收藏状态：" + mIsShowCollectStoreList);
        // Shows loading, resets paging and clears the rows before readCollectStoreList leads into
        // the filtered read.
        showViewStubLoading();
        resetStore();
        mStoreModuleAdapter.clearData();
        readCollectStoreList();
    }

    private void readStoreListV3(String id){
        // Handles results the same way as readStoreList, but through the V3 query keyed by the
        // given ID. Later load-more pages go through readStoreList and the V2 query.
        CStoreManager.getInstance().queryStoreListWithChannelV3(storeStatusCode, mAreaID, mGroupID, mIsShowCollectStoreList,id, new IStoreListCallback<List<IStoreList2>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList2> resultList) {
                if (resultList != null && resultList.size() != 0) {
                    PringLog.print("hb-2", "从db中查询门店 areaID=" + mAreaID + " mGroupID=" + mGroupID + " mIsShowCollectStoreList=" +
                            mIsShowCollectStoreList + " storeName=" + id);
                    if (isFirstRequest) {
                        allIStoreList2.clear();
                        allIStoreList2.addAll(resultList);
                        isFirstRequest = false;
                    }
                    if(resultList != null)
                        PringLog.print("hb-2", "查询出门店：" +resultList.size());
                    requestStoreChannelList(getRequestStoreId(resultList));
                } else {
                    hideViewStubLoading();
                    mRefreshListView.refreshFinish(0);
                    mRefreshListView.loadmoreFinish(2);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                PringLog.print("hb-2", "查询失败");
                hideViewStubLoading();
                mRefreshListView.refreshFinish(1);
            }
        });
    }

    /**
     * 请求所有门店
     */
    private void readCollectStoreList() {
        // The unfiltered result is only logged; its arrival triggers readStoreList. On failure the
        // list is still read with the current filters.
        CStoreManager.getInstance().queryStoreListWithChannel("", "", false, "", new IStoreListCallback<List<IStoreList2>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList2> resultList) {
                if(resultList != null)
                    PringLog.print("hb-2", "刷新所有门店："+resultList.size());
                readStoreList();
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                PringLog.print("hb-2", "刷新所有门店失败");
                readStoreList();
            }
        });
    }

    /**
     * Builds new store entries that hold only the channels whose online state equals isOnLine.
     * Stores with no channels or no match are left out. The channel objects are shared with
     * allStoreInfoList rather than copied. Returns null when nothing is loaded, which
     * filterDataByOnLineStatus treats as empty.
     */
    private List<IStoreList2> getStoreListByOnLineStatus(boolean isOnLine) {
        if (allStoreInfoList == null || allStoreInfoList.size() == 0) {
            return null;
        }
        List<IStoreList2> list = new ArrayList<>();
        for (IStoreList2 iStoreList2 : allStoreInfoList) {
            if (iStoreList2.getChannelList() == null || iStoreList2.getChannelList().size() <= 0) {
                continue;
            }
            IStoreList2 iStoreObj = new CStoreList();
            iStoreObj.setStoreName(iStoreList2.getStoreName());
            iStoreObj.setSortLetter(iStoreList2.getSortLetter());
            iStoreObj.setStorePicture(iStoreList2.getStorePicture());
            iStoreObj.setStoreCode(iStoreList2.getStoreCode());
            iStoreObj.setProv(iStoreList2.getProv());
            iStoreObj.setCity(iStoreList2.getCity());
            iStoreObj.setArea(iStoreList2.getArea());
            iStoreObj.setShopowner(iStoreList2.getShoppowner());
            iStoreObj.setShopownerPhone(iStoreList2.getShoppownerPhone());
            iStoreObj.setStorePhone(iStoreList2.getStorePhone());
            iStoreObj.setMorePhone(iStoreList2.getMorePhone());
            iStoreObj.setStoreRemarks(iStoreList2.getStoreRemarks());
            iStoreObj.setAddress(iStoreList2.getAddress());
            iStoreObj.setMeasure(iStoreList2.getMeasure());
            iStoreObj.setCreateTime(iStoreList2.getCreateTime());
            iStoreObj.setLastupTime(iStoreList2.getLastUpTime());
            iStoreObj.setIsCollect(iStoreList2.getIsCollect());
            iStoreObj.setStoreId(iStoreList2.getStoreId());
            List<IStoreChannel> channelList = new ArrayList<>();
            for (IStoreChannel iStoreChannel : iStoreList2.getChannelList()) {
                if (iStoreChannel.isOnLine() == isOnLine) {
                    channelList.add(iStoreChannel);
                }
            }
            if (channelList != null && channelList.size() > 0) {
                iStoreObj.setChannelList(channelList);
                list.add(iStoreObj);
            }
        }

        return list;
    }

    private boolean isFilterDeviceStatus() {
        return !TextUtils.isEmpty(deviceOnLineStatus);
    }

    private void empty() {
        // Shows a centered no-channel toast, clears the rows and hides the header while keeping
        // its space in the layout.
        Toast toast = Toast.makeText(mActivity, R.string.no_channel, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        mStoreModuleAdapter.clearData();
        mTvListTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a bottom-centered popup as wide as getWidth() and half as tall as getHeight(). Picking
     * a number closes it and dials; Cancel only closes it.
     */
    private void showCallPhonePopupWindow(View parent, final List<String> phoneList) {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.store_phone_dialog, null);
        ListView listView = (ListView) view
                .findViewById(R.id.phoneListView);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCannel);
        StorePhoneAdapter adapter = new StorePhoneAdapter(mActivity);
        adapter.updateData(phoneList);
        listView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(view, getWidth(), (int) (getHeight() * 0.5));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup closes it.
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);

        WindowManager systemService = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                callPhone(phoneList.get(position));
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void callPhone(String phone) {
        if (phone == null || phone.trim().length() == 0 || ActivityCompat.checkSelfPermission(act, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(act, R.string.store_detail_phone_error, Toast.LENGTH_SHORT).show();
        } else {
            // ACTION_CALL dials at once and needs the CALL_PHONE permission. Blank numbers and a
            // missing grant only show a toast.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

    private void setText(DeviceStatus deviceStatus) {
        if (deviceStatus == null) {
            return;
        }
        switch (deviceStatus.statusCode) {
            default:
                break;
        }
    }

    private void setStoreListData(DeviceStatus deviceStatus) {
        if (deviceStatus == null) {
            return;
        }
        // Code 1 shows every loaded store, 2 only online channels and 3 only offline channels; any
        // other code leaves the list as it is.
        switch (deviceStatus.statusCode) {
            case 1:
                filterDataByOnLineStatus(allStoreInfoList);
                break;
            case 2:
                filterDataByOnLineStatus(getStoreListByOnLineStatus(true));
                break;
            case 3:
                filterDataByOnLineStatus(getStoreListByOnLineStatus(false));
                break;
            default:
                break;
        }
    }

    /**
     * An empty result also resets paging and the loaded stores, so the next load starts from the
     * first store.
     */
    private void filterDataByOnLineStatus(List<IStoreList2> list) {
        if (list == null || list.size() == 0) {
            empty();
            resetStore();
        } else {
            displayStoreInfo(list);
        }
    }

    public void setIsShowCollectStoreList(boolean isShowCollectStoreList) {
        // Filters again only when the flag changes, so setting the same value does not reload the
        // list.
        if (mIsShowCollectStoreList != isShowCollectStoreList) {
            mIsShowCollectStoreList = isShowCollectStoreList;
            filterStoreList();
        }
    }
}
