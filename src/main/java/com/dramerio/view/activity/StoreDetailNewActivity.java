/*
 * Shows one store's camera channels in a pull-to-refresh list with a header, a favourite toggle
 * and a device-add button, and opens playback or device settings when a row is clicked. The store
 * id, name, address codes and an optional channel list arrive as intent extras. When no channel
 * list is passed, the screen runs in a status-only mode that builds its rows from the camera
 * status endpoint alone. A refresh either calls requestStoreChannelList, which goes through the
 * phone-camera list and then into refreshChannelStatus, or calls refreshChannelStatus directly.
 * onStoreCameraSuccess then merges each camera's status into channelList and hands the result to
 * the adapter, and screens opened for a result trigger a reload when they return RESULT_OK.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.DeviceImgEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DistrictResponse;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.RefreshMyDeviceBean;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.adapter.StoreDetailNewAdapter;
import com.dramerio.view.itemview.StoreDetailNewHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The activity itself receives the channel, camera and favourite request results and the adapter's
 * clicks, so results land on these override methods. Those asynchronous callbacks read and write
 * shared fields such as channelList, noPublicChannel and the mode flags, so the order in which
 * they run matters.
 */
public class StoreDetailNewActivity extends BaseViewStubActivity implements IStoreCameraCallback<List<IStoreCamera>>,
        IStoreChannelCallback<List<IStoreChannel>>, StoreDetailNewAdapter.OnClickChannelListener,
        IStoreCollectStateCallback<String>, View.OnClickListener, PullToRefreshListView.OnRefreshListener {

    /**
     * Intent extra keys for the province, city and district adcodes. A province value of "0" makes
     * getProvCityAreaName skip the district lookup.
     */
    public static final String EXTRA_PROV = "extra_prov";//省
    public static final String EXTRA_CITY = "extra_city";//市
    public static final String EXTRA_AREA = "extra_area";//区县
    /**
     * Key for the free-text street address, which is appended after the resolved region names or
     * shown on its own.
     */
    public static final String EXTRA_ADDRESS = "extra_address";

    /**
     * UI
     */
    private TextView mTvTitle;
    private TextView mTvBack;

    /**
     * Favourite toggle. Its right compound drawable is mDrawables[0] when the store is collected
     * and mDrawables[1] otherwise.
     */
    private TextView mTvCollect;
    /**
     * Device-add button. It stays hidden until the permission chain in
     * initDeviceAddAndDeviceSetByPermission makes it visible.
     */
    private TextView mTvDevices;

    private PullToRefreshListView mRefreshListView;

    private StoreDetailNewHeaderView mHeaderView;
    private StoreDetailNewAdapter mDetailAdapter;
    /**
     * Set from queryStoreCollectByStoreID at start and flipped by the add and delete success
     * callbacks. onClick reads it to choose between delete and add.
     */
    private boolean mIsCollect = false;

    /**
     * 收藏drawable
     */
    private Drawable[] mDrawables;

    /**
     * 返回时设置的结果码
     */
    private int mResultCode = RESULT_OK;

    /**
     * 是否是第一次进入
     */
    private boolean mIsFirst = true;

    /**
     * 是否只请求设备的状态
     */
    private boolean isOnlyRequestDeviceStatus = false;

    /**
     * 是否请求全部通道
     */
    private boolean isRequestAll = false;
    /**
     * 门店id
     */
    public static String mStoreID;

    /**
     * title
     */
    private String mStoreName;

    /**
     * NVR placeholder rows built from camera status. refreshDeviceStatus clears and refills it,
     * and onStoreCameraSuccess appends its contents to channelList.
     */
    private List<IStoreChannel> noPublicChannel = new ArrayList<>();
    /**
     * Device ids already turned into NVR placeholders during one refreshDeviceStatus pass. It
     * ensures each NVR yields one row, even though the outer loop visits that camera once per
     * channel.
     */
    private List<String> deviceIdList = new ArrayList<>();

    /**
     * Rows shown by the adapter. It starts as the intent's list, is replaced by each channel
     * response, and is edited in place by onStoreCameraSuccess.
     */
    private List<IStoreChannel> channelList;
    /**
     * Extra phone numbers from the "morephone" extra, passed on to the player. It may be null.
     */
    private List<String> phoneList;

    /**
     * True only while onRefresh is inside requestStoreChannelList, so the full-screen loading view
     * is not shown during a pull.
     */
    private boolean isPullRefresh;

    private String mStoreProv;//省
    private String mStoreCity;//市
    private String mStoreArea;//区县
    private String mStoreAddress;
    /**
     * Region names resolved by the district request, concatenated with mStoreAddress.
     */
    private String mStoreDetailsAddress;//完整省市区地址


    /**
     * The order of these calls matters. initViews creates the header and title that initDatas may
     * update at once. fillAdapter creates mDetailAdapter before registListener and the permission
     * callback use it. The first data load is left to onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail_new);

        // Registered here and unregistered in onDestroy. The onEventMainThread handlers receive
        // bus events only while the activity is registered.
        EventBus.getDefault().register(this);
        initViews();
        initDatas();
        fillAdapter();
        registListener();
        initDeviceAddAndDeviceSetByPermission();
    }

    /**
     * The device-add button is shown only when deliveryStoreListHasPermission returns at least one
     * store for this id and the user also holds function "10001007". Any other outcome hides the
     * button and tells the adapter that permission is absent.
     */
    private void initDeviceAddAndDeviceSetByPermission() {
        //查询该门店是否有权限
        CStoreManager.getInstance().deliveryStoreListHasPermission(mStoreID, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                if (iStoreLists != null && iStoreLists.size() > 0) {
                    CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
                        @Override
                        public void onPermissionResult(Boolean hasFunction) {
                            if (hasFunction) { //有权限
                                initDeviceAddAndDeviceSetByPermission(true);
                            } else {
                                initDeviceAddAndDeviceSetByPermission(false);
                            }
                        }
                    });
                } else {
                    initDeviceAddAndDeviceSetByPermission(false);
                }
            }
        });


    }

    /**
     * 根据权限设置设备相关的 添加和设置的权限
     *
     * @param hasFunction
     */
    private void initDeviceAddAndDeviceSetByPermission(boolean hasFunction) {
        if (hasFunction) {
            mTvDevices.setVisibility(View.VISIBLE);
        } else {
            mTvDevices.setVisibility(View.GONE);
        }
        // This runs from the asynchronous permission callbacks, which start after fillAdapter, so
        // mDetailAdapter is already set.
        mDetailAdapter.setmHasPermission(hasFunction);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first window focus calls autoRefresh, which performs the initial load through
        // onRefresh. mIsFirst stops later focus changes from reloading.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
            mIsFirst = false;
        }
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        // Finds the views and attaches the header. This must run before initDatas, whose title and
        // address updates use mTvTitle and mHeaderView.
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_channel_list);
        mRefreshListView.setCanPullUpAndDowm(true, false);
        mTvBack = (TextView) findViewById(R.id.tv_store_detail_back);
        mTvCollect = (TextView) findViewById(R.id.tv_store_detail_collect);
        mTvDevices = (TextView) findViewById(R.id.tv_store_detail_device);
        mTvTitle = (TextView) findViewById(R.id.tv_store_detail_name);
        mTvDevices.setVisibility(View.GONE);

        addHeaderView();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        //更多号码
        phoneList = getIntent().getStringArrayListExtra("morephone");

        // Unchecked cast of the serialized extra. A null or empty list switches the screen to
        // status-only mode, where rows come from the camera endpoint instead of the channel
        // endpoint.
        channelList = (List<IStoreChannel>) getIntent().getExtras().getSerializable("key_is_channle_list");
        isOnlyRequestDeviceStatus = channelList == null || channelList.size() == 0;

        // Stored in the static mStoreID, so all instances of this activity share one value and the
        // most recently created instance sets it.
        mStoreID = getIntent().getStringExtra("store_id");
        mStoreName = getIntent().getStringExtra("store_name");

        mStoreProv = getIntent().getStringExtra(EXTRA_PROV);
        mStoreCity = getIntent().getStringExtra(EXTRA_CITY);
        mStoreArea = getIntent().getStringExtra(EXTRA_AREA);

        mStoreAddress = getIntent().getStringExtra(EXTRA_ADDRESS);

        mTvTitle.setText(mStoreName);

        // Index 0 is the collected icon and index 1 the uncollected one. Bounds are set because
        // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, relies on bounds
        // already being set.
        mDrawables = new Drawable[]{getResources().getDrawable(R.drawable.icon_store_detail_collect), getResources().getDrawable(R.drawable.icon_store_detail_uncollect)};
        for (Drawable drawable : mDrawables) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        CStoreManager.getInstance().queryStoreCollectByStoreID(mStoreID, new IStoreDefaultCallback<IStoreList>() {
            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {

            }

            @Override
            public void onStoreDefaultSuccess(IStoreList iStoreList) {
                // Any non-null record means the store is a favourite. A failed query leaves
                // mIsCollect false and the icon unset.
                mIsCollect = !(iStoreList == null);

                mTvCollect.setCompoundDrawables(null, null, mDrawables[mIsCollect ? 0 : 1], null);
            }
        });

        //获取门店所在省市区县名称
        getProvCityAreaName();

    }

    /**
     * 获取门店所在省市区县名称
     */
    private void getProvCityAreaName() {
        // A province of "0" skips the district lookup and shows only the street address, if there
        // is one.
        if ("0".equals(mStoreProv)) {
            if (!TextUtils.isEmpty(mStoreAddress)) {
                mHeaderView.updateAddress(mStoreAddress);
            }
            return;
        }
        // The province adcode is the only parameter. The address is built by walking the cities
        // and districts nested in the response.
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("adcode", mStoreProv);
        BaseManager.getInstance().requestDistrict(nameValueUtils, new BaseIF<DistrictResponse>() {
            @Override
            public void onSuccess(DistrictResponse districtResponse) {
                //省份
                mStoreDetailsAddress = "";
                // Names are concatenated only along a matching path: the province, then the city
                // whose adcode equals mStoreCity, then the area matching mStoreArea. A mismatch at
                // any level stops further additions. For example, province P, city C, area A and
                // address "No. 5 Road" give "PCANo. 5 Road".
                if (districtResponse.getData() != null && mStoreProv.equals(districtResponse.getData().getAdcode())) {
                    mStoreDetailsAddress = districtResponse.getData().getName();
                    //city
                    if (districtResponse.getData().getDistricts() != null) {
                        for (DistrictResponse.District city : districtResponse.getData().getDistricts()) {
                            if (mStoreCity.equals(city.getAdcode())) {
                                mStoreDetailsAddress += city.getName();
                                //区县
                                if (city.getDistricts() != null) {
                                    for (DistrictResponse.District area : city.getDistricts()) {
                                        if (mStoreArea.equals(area.getAdcode())) {
                                            mStoreDetailsAddress += area.getName();
                                            break;
                                        }
                                    }
                                }
                                // Stops at the first matching city, whether or not an area inside
                                // it matched.
                                break;
                            }
                        }
                    }
                }
                // The street address is appended even when no region matched, so an unmatched
                // province yields just the address.
                mStoreDetailsAddress += mStoreAddress;
                if (!TextUtils.isEmpty(mStoreDetailsAddress)) {
                    mHeaderView.updateAddress(mStoreDetailsAddress);
                }
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure, the header falls back to the raw street address.
                if (!TextUtils.isEmpty(mStoreAddress)) {
                    mHeaderView.updateAddress(mStoreAddress);
                }
            }
        });
    }

    /**
     * 设置适配器
     */
    private void fillAdapter() {
        // The adapter receives the store id at construction, so initDatas must already have set
        // mStoreID.
        mDetailAdapter = new StoreDetailNewAdapter(this, mStoreID);
        mRefreshListView.setAdapter(mDetailAdapter);
    }

    /**
     * Builds a comma-separated id list from channelList and passes it to StoreManager; for
     * example, ids 11 and 12 give "11,12" once the trailing comma is cut. No callback is passed
     * here. The adapter's images change only in the DeviceImgEntity event handler.
     */
    private void requestDeviceImg() {
        if (channelList != null) {
            StringBuilder s_ids = new StringBuilder();
            for (IStoreChannel item : channelList) {
                s_ids.append(item.getDeviceAutoId() + ",");
            }
            try {
                // With an empty list the builder is empty, so subSequence(0, -1) throws, the catch
                // absorbs it, and no request is sent.
                String ids = s_ids.subSequence(0, s_ids.length() - 1).toString();
                NameValueUtils nameValueUtils = new NameValueUtils();
                nameValueUtils.put("device_id", ids);
                StoreManager.getInstance().getDeviceImgList(nameValueUtils);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求通道列表
     *
     * @param
     */
    private void requestStoreChannelList(String store_id) {
        // An empty store id ends loading at once. Otherwise the response arrives on
        // onStoreChannelSuccess or onStoreChannelFailed.
        L.i("hb-2", "门店详情页面-当前门店id：" + store_id);
        if (TextUtils.isEmpty(store_id)) {
            hideViewStubLoading();
            return;
        } else {
            // isPullRefresh is read synchronously here, which is why onRefresh can reset it right
            // after this call returns.
            if (!isPullRefresh) {
                showViewStubLoading();
            }
            CStoreManager.getInstance().requestStoreChannel(store_id, this);
        }

    }

    /**
     * 刷新通道的状态
     *
     * @param store_id
     */
    private void refreshChannelStatus(String store_id) {
        // Results arrive on onStoreCameraSuccess or onStoreCameraFailed. An empty id sends
        // nothing.
        if (!TextUtils.isEmpty(store_id)) {
            CStoreManager.getInstance().requestStoreCamera(store_id, this);
        }
    }

    /**
     * 添加头部
     */
    private void addHeaderView() {
        // Created here so that initDatas and onRefresh can update it later, and added to the list
        // as its header view.
        mHeaderView = new StoreDetailNewHeaderView(this);
        mRefreshListView.addHeaderView(mHeaderView);
        mRefreshListView.setForceShowHeadView(true);
    }

    /**
     * 设置监听
     */
    private void registListener() {
        // The activity receives channel clicks, button clicks and pull events. This must run after
        // fillAdapter, which creates mDetailAdapter.
        mDetailAdapter.setOnClickChannelListener(this);

        mTvCollect.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvDevices.setOnClickListener(this);

        mRefreshListView.setOnRefreshListener(this);
    }


    /**
     * 功能：进入解码器的key封装
     *
     * @param iStoreChannel
     * @param isLive
     */
    @Override
    public void onClickChannel(final IStoreChannel iStoreChannel, final boolean isLive) {// 断点续播key值

        // Cleared on every click. refreshDeviceStatus rebuilds it on the next status response.
        if (deviceIdList != null) {
            deviceIdList.clear();
        }

        // A row with no channel id and device type "2" is an NVR placeholder built by
        // getNvrNoPublicChannel or its V2 variant. Clicking it opens NVR settings with request
        // code 18 after the "10001007" check, instead of playing video.
        if (TextUtils.isEmpty(iStoreChannel.getChannelID()) && !TextUtils.isEmpty(iStoreChannel.getDeviceType())
                && "2".equals(iStoreChannel.getDeviceType())) {
            CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasFunction) {
                    if (!hasFunction) {
                        Toast.makeText(StoreDetailNewActivity.this, R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceNvrSetActivity");
                        intent.putExtra("store_id", mStoreID);
                        intent.putExtra("device_id", iStoreChannel.getDeviceAutoId());
                        intent.putExtra("device_sn", iStoreChannel.getDeviceSN());
                        intent = ActivityStackUtils.setPackageName(intent, StoreDetailNewActivity.this);
                        startActivityForResult(intent, 18);
                    }
                }
            });
        } else {
            // Playback starts at the channel's offline time, converted by DateUtils, when one is
            // set; otherwise 0 is passed. isLive chooses between live and playback mode.
            long playback_time = 0;
            if (!TextUtils.isEmpty(iStoreChannel.getOffLineTime())) {
                playback_time = DateUtils.getInstance().convertoDate(iStoreChannel.getOffLineTime());
            }
            iStoreChannel.setStoreName(mStoreName);
            // The cast holds because phoneList came from getStringArrayListExtra. The store name
            // is copied onto the channel first, so the player receives it with the key.
            new StorePlayerBuilder(this).putPlayType(isLive ? StorePlayerBuilder.PlayType.Live : StorePlayerBuilder.PlayType.Back).putExchangeCameraStatus(true).putPlaybackTime(playback_time).putPlayKey(iStoreChannel).putAdminPhoneList((ArrayList<String>) phoneList).builder();
        }
    }

    /**
     * 跳转到设备设置
     *
     * @param iStoreChannel
     */
    @Override
    public void onClickSettings(final IStoreChannel iStoreChannel) {



        // After the "10001007" check, this picks the settings screen. NVR placeholders open NVR
        // settings with code 18. Device type "3" first fetches that device's phone camera list.
        // All other rows open device settings with code 17.
        CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean hasFunction) {

                if (!hasFunction) {
                    Toast.makeText(StoreDetailNewActivity.this, R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();

                }
                else {
                    //进入nvr设置界面
                    if ("2".equals(iStoreChannel.getDeviceType()) && TextUtils.isEmpty(iStoreChannel.getChannelID())) {
                        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceNvrSetActivity");
                        intent.putExtra("store_id", mStoreID);
                        intent.putExtra("device_id", iStoreChannel.getDeviceAutoId());
                        intent.putExtra("device_type", iStoreChannel.getDeviceType());
                        intent = ActivityStackUtils.setPackageName(intent, StoreDetailNewActivity.this);
                        startActivityForResult(intent, 18);

                    } else if (iStoreChannel.getDeviceType().equals("3")) {
                        CPhoneLiveManager.getInstance().requestPhoneList(iStoreChannel.getDeviceAutoId(), new IPhoneLiveListCallback<PhoneListEntity>() {
                            @Override
                            public void onPhoneLiveListHTTPSuccess(PhoneListEntity phoneListEntity) {
                                if (phoneListEntity.data != null && phoneListEntity.data.size() > 0) {
                                    L.d("fanlin", "用户手机摄像头数量为：" + phoneListEntity.data.size());
                                    // If the first returned id equals this device's id, the row is
                                    // relabelled as type "6" before settings open. On failure the
                                    // type stays "3".
                                    if (iStoreChannel.getDeviceAutoId().equals(phoneListEntity.data.get(0))) {
                                        iStoreChannel.setDeviceType("6");
                                    }
                                }
                                startSettingActivity(iStoreChannel);
                            }

                            @Override
                            public void onPhoneLiveListHTTPFailed(VolleyEntity volleyEntity) {
                                startSettingActivity(iStoreChannel);
                            }
                        });

                    } else {
                        //进入设备设置
                       startSettingActivity(iStoreChannel);
                    }
                }
            }
        });
    }

    /**
     * Every launch from here uses request code 17, and a RESULT_OK return reloads the channel
     * list. The extras carry the channel's ids, alias, serial, upload rate and current device
     * type.
     */
    private void startSettingActivity(IStoreChannel iStoreChannel) {
        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceSettingsActivity");
        intent.putExtra("store_id", mStoreID);
        intent.putExtra("device_name", iStoreChannel.getAlias());
        intent.putExtra("device_id", iStoreChannel.getDeviceAutoId());
        intent.putExtra("device_sn", iStoreChannel.getDeviceSN());
        intent.putExtra("channel_id", iStoreChannel.getChannelID());
        intent.putExtra("upload_rate", iStoreChannel.getUpLoadRate());

        intent.putExtra("device_type", iStoreChannel.getDeviceType());

        intent = ActivityStackUtils.setPackageName(intent, StoreDetailNewActivity.this);

        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i("hb-4", "Constant.isPublicChannel=" + Constant.isPublicChannel);
        // With RESULT_OK in status-only mode, Constant.isPublicChannel decides the next load. A
        // value of 3 leaves status-only mode. A value of 2 reloads camera status and returns
        // before the request-code branches. A value of 1 sets isRequestAll, so later refreshes use
        // the channel endpoint.
        if (RESULT_OK == resultCode) {
            if (isOnlyRequestDeviceStatus) {
                if (Constant.isPublicChannel == 3) {
                    isOnlyRequestDeviceStatus = false;
                } else if (Constant.isPublicChannel == 2) {
                    isRequestAll = false;
                    refreshChannelStatus(mStoreID);
                    return;
                } else if (Constant.isPublicChannel == 1) {
                    isRequestAll = true;
                }

            }

        }

        // Request code 6 reloads channels after 500 ms, whatever the result code.
        if (requestCode == 6) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestStoreChannelList(mStoreID);
                }
            }, 500);
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            //添加设备成功后刷新UI
            L.i("hb-4", "添加设备");
            // A device was added, so status-only mode ends and later refreshes use the channel
            // endpoint as well.
            isOnlyRequestDeviceStatus = false;
            mResultCode = RESULT_OK;
            requestStoreChannelList(mStoreID);
        } else if (requestCode == 17 && resultCode == RESULT_OK) {
            //设备设置后刷新UI
            L.i("hb-4", "设备设置");
            mResultCode = RESULT_OK;
            requestStoreChannelList(mStoreID);
        } else if (requestCode == 18 && resultCode == RESULT_OK) {
            //nvr设置后刷新UI
            L.i("hb-4", "nvr设置");
            mResultCode = RESULT_OK;
            requestStoreChannelList(mStoreID);
        }
    }

    @Override
    public void onStoreCollectADDSuccess(String s) {
        hideViewStubLoading();

        // Keeps mIsCollect and the icon in step, so the next click sends a delete. Each favourite
        // callback first hides the loading view that onClick showed.
        mIsCollect = true;
        mTvCollect.setCompoundDrawables(null, null, mDrawables[0], null);
        Toast.makeText(this, R.string.store_detail_collect_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectADDFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();

        Toast.makeText(this, R.string.store_detail_collect_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectDELSuccess(String s) {
        hideViewStubLoading();

        mIsCollect = false;
        mTvCollect.setCompoundDrawables(null, null, mDrawables[1], null);
        Toast.makeText(this, R.string.store_detail_uncollect_success, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectDELFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();

        Toast.makeText(this, R.string.store_detail_uncollect_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_detail_back) {
            // The back button and the back key both finish with mResultCode. Every assignment to
            // it in this class is RESULT_OK.
            setResult(mResultCode);
            finish();
        } else if (id == R.id.tv_store_detail_collect) {
            // Set before the request is sent, so the returned result is RESULT_OK whether or not
            // the toggle succeeds.
            mResultCode = RESULT_OK;

            showViewStubLoading();
            if (mIsCollect) {
                CStoreManager.getInstance().requestStoreCollectToDEL(mStoreID, this);
            } else {
                CStoreManager.getInstance().requestStoreCollectToADD(mStoreID, this);
            }
        } else if (id == R.id.tv_store_detail_device) {
            // Device-add opens with request code 14. Its RESULT_OK return ends status-only mode
            // and reloads the channels.
            CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasFunction) {

                    if (!hasFunction) {
                        Toast.makeText(StoreDetailNewActivity.this, R.string.device_device_add_perssion, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceEnterActivity");
                        intent.putExtra("store_id", mStoreID);
                        intent = ActivityStackUtils.setPackageName(intent, StoreDetailNewActivity.this);
                        startActivityForResult(intent, 14);
                    }
                }
            });
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(mResultCode);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {

        // The header is refreshed on every pull, before the data load starts.
        mHeaderView.showHeaderView(this, mStoreID, mStoreName);

        // Uses the channel endpoint when not in status-only mode, or once isRequestAll is set. In
        // that path an empty channelList only stops the indicator, because the channel request is
        // sent only when rows already exist. In status-only mode, only camera status is fetched.
        if (!isOnlyRequestDeviceStatus || isRequestAll) {
            if (channelList == null || channelList.size() == 0)
                mRefreshListView.refreshFinish(0);
            else {
                isPullRefresh = true;
                requestStoreChannelList(mStoreID);
                isPullRefresh = false;
            }
        } else {
            refreshChannelStatus(mStoreID);
        }


    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }


    public void onEventMainThread(RefreshMyDeviceBean refreshDeviceBean) {

    }

    //设备图片回调
    public void onEventMainThread(DeviceImgEntity deviceImgEntity) {
        // Image data is applied only when the event reports success.
        if (deviceImgEntity != null && deviceImgEntity.isSuccess) {
            mDetailAdapter.updateDeviceImg(deviceImgEntity.data);
        }
    }

    /**
     * Builds a synthetic row for an NVR device: an empty channel id, a fixed alias, the camera's
     * serial, store and type, and online when its status is "1". Later code recognises these rows
     * by the empty channel id combined with type "2".
     */
    private IStoreChannel getNvrNoPublicChannel(IStoreCamera iStoreCameraItem) {
        IStoreChannel iNvr = new IStoreChannel();
        iNvr.setChannelID("");
        iNvr.setDeviceAutoId(iStoreCameraItem.getDeviceAutoId());
        iNvr.setLastUpTime("");
        iNvr.setPropertyId("");
        iNvr.setUpLoadRate("");
        iNvr.setAlias("我的nvr设备");
        iNvr.setDeviceFlag("");
        iNvr.setIndex("");
        iNvr.setDeviceSN(iStoreCameraItem.getDeviceSN());
        iNvr.setStoreId(iStoreCameraItem.getStoreId());
        iNvr.setDeviceType(iStoreCameraItem.getTypeId() + "");
        iNvr.setOnLine(iStoreCameraItem.getStatus().equals("1"));
        return iNvr;
    }
    /**
     * 通道刷新
     *
     * @param
     */
    private void refreshDeviceStatus(List<IStoreCamera> storeCameralList) {
        // Rebuilds the NVR placeholders and copies status into channelList in place. For each
        // channel and camera pair, a type-2 camera not yet in deviceIdList adds one placeholder. A
        // camera with the same device id sets the channel's offline time, and for a matching
        // channel id marks it online unless the status is "0". With 3 channels and 2 cameras the
        // inner body runs 6 times, yet each NVR adds only one row.
        if (noPublicChannel != null) {
            noPublicChannel.clear();
        }
        if (deviceIdList != null) {
            deviceIdList.clear();
        }
        if (channelList != null && channelList.size() > 0) {
            // noPublicChannel stays empty when either list is empty. This keeps
            // onStoreCameraSuccess from appending to a null channelList.
            if (storeCameralList != null && storeCameralList.size() > 0) {
                for (IStoreChannel item : channelList) {
                    for (IStoreCamera iStoreCameraItem : storeCameralList) {
                        if (String.valueOf(iStoreCameraItem.getTypeId()).equals("2")) {//TypeID: 2 NVR设备
                            if (!deviceIdList.contains(iStoreCameraItem.getDeviceAutoId())) {
                                deviceIdList.add(iStoreCameraItem.getDeviceAutoId());
                                noPublicChannel.add(getNvrNoPublicChannel(iStoreCameraItem));
                            }
                        }

                        if (!TextUtils.isEmpty(item.getDeviceAutoId()) && !TextUtils.isEmpty(iStoreCameraItem.getDeviceAutoId())) {
                            if (item.getDeviceAutoId().equals(iStoreCameraItem.getDeviceAutoId())) {
                                item.setOffLineTime(iStoreCameraItem.getOffLineTime());

                                for (StoreCameraEntity.StoreCameraChannel channel : iStoreCameraItem.getChannel()) {
                                    if (item.getChannelID().equals(channel.getChannel_id())) {
                                        item.setOnLine(!channel.getStatus().equals("0"));
                                        L.i("hb-2", "通道 " + item.getChannelID() + " 状态：" + channel.getStatus());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStoreChannelSuccess(final List<IStoreChannel> list) {
        L.i("hb-4", "通道请求成功!");
        if (list == null || list.size() == 0) {
            hideViewStubLoading();
            mRefreshListView.refreshFinish(0);
            mDetailAdapter.updateAdapter(null);
        } else {

            // Before status is fetched, the user's phone camera ids are requested, and each id
            // relabels the first channel with that device id as type "6". Both success and failure
            // adopt the new list and go on to refreshChannelStatus.
            CPhoneLiveManager.getInstance().requestPhoneList(new IPhoneLiveListCallback<PhoneListEntity>() {
                @Override
                public void onPhoneLiveListHTTPSuccess(PhoneListEntity phoneListEntity) {
                    if (phoneListEntity.data != null && phoneListEntity.data.size() > 0) {
                        L.d("fanlin", "用户手机摄像头数量为：" + phoneListEntity.data.size());
                        for (String phone_device_auto_id : phoneListEntity.data) {
                            for (IStoreChannel storechannel : list) {
                                if (storechannel.getDeviceAutoId().equals(phone_device_auto_id)) {
                                    storechannel.setDeviceType("6");
                                    break;
                                }
                            }
                        }
                    } else
                        L.d("fanlin", "用户手机摄像头数量为空：" + 0);

                    // channelList is replaced only here, after any relabelling, so the camera
                    // response works on the new rows.
                    channelList = list;

                    L.i("fanlin", "请求通道状态!");
                    refreshChannelStatus(mStoreID);
                }

                @Override
                public void onPhoneLiveListHTTPFailed(VolleyEntity volleyEntity) {
                    L.d("fanlin", "用户手机摄像头请求失败");
                    channelList = list;

                    L.i("fanlin", "请求通道状态!");
                    refreshChannelStatus(mStoreID);
                }
            });



        }
    }


    @Override
    public void onStoreChannelFailed(VolleyEntity volleyEntity) {

        // Failure stops both the loading view and the pull indicator, and the adapter keeps its
        // current rows.
        hideViewStubLoading();
        mRefreshListView.refreshFinish(0);
    }

    /**
     * Backing list for the unmodifiable view given to the adapter in status-only mode. It is
     * cleared and refilled on each NVR response.
     */
    private List<IStoreChannel> tempList = new ArrayList<>();

    /**
     * NVR 非公开逻辑2.0
     *
     * @param iStoreCameraItem
     * @return
     */
    private IStoreChannel getNvrNoPublicChannelV2(IStoreCamera iStoreCameraItem) {
        // Builds the same row as getNvrNoPublicChannel, except that a null camera yields an empty
        // IStoreChannel instead of being read.
        IStoreChannel iNvr = null;
        if (iStoreCameraItem == null)
            iNvr = new IStoreChannel();
        else {
            iNvr = new IStoreChannel();
            iNvr.setChannelID("");
            iNvr.setDeviceAutoId(iStoreCameraItem.getDeviceAutoId());
            iNvr.setLastUpTime("");
            iNvr.setPropertyId("");
            iNvr.setUpLoadRate("");
            iNvr.setAlias("我的nvr设备");
            iNvr.setDeviceFlag("");
            iNvr.setIndex("");
            iNvr.setDeviceSN(iStoreCameraItem.getDeviceSN());
            iNvr.setStoreId(iStoreCameraItem.getStoreId());
            iNvr.setDeviceType(iStoreCameraItem.getTypeId() + "");
            iNvr.setOnLine(iStoreCameraItem.getStatus().equals("1"));
        }
        return iNvr;
    }

    @Override
    public void onStoreCameraSuccess(List<IStoreCamera> list) {
        mRefreshListView.refreshFinish(0);
        L.i("hb-4", "通道状态请求成功!");
        // In status-only mode without isRequestAll, a first camera of type 2 turns the whole
        // response into NVR placeholder rows, one per camera. The method then returns before the
        // merge below. Any other first type falls through to the merge.
        if (isOnlyRequestDeviceStatus && !isRequestAll) {
            L.i("hb-4", "555");
            if (list != null && list.size() > 0) {
                if (list.get(0) != null && !TextUtils.isEmpty(list.get(0).getTypeId() + "")) {

                    if (String.valueOf(list.get(0).getTypeId()).equals("2")) {//TypeID: 2 NVR设备
                        L.i("hb-4", "未公开nvr通道:" + list.size() + " 个");
                        noPublicChannel.clear();
                        tempList.clear();//清除之前的数据

                        for (IStoreCamera item : list) {
                            noPublicChannel.add(getNvrNoPublicChannelV2(item));//添加或者更新nvr设备
                        }
                        tempList.addAll(noPublicChannel);
                        //与适配器绑定时使用一个不可修改的集合
                        mDetailAdapter.updateAdapter(Collections.unmodifiableList(tempList));
                        mDetailAdapter.setRequestDeviceStatus(isOnlyRequestDeviceStatus);
                        hideViewStubLoading();
                        return;
                    }
                }
            }
        }


        hideViewStubLoading();
        // Merge path: status is copied into channelList, old placeholder rows (empty channel id
        // with type "2") are removed, and the fresh rows from noPublicChannel are appended. This
        // keeps repeated refreshes from duplicating NVR rows.
        refreshDeviceStatus(list);//NVR单台状态刷新
        L.i("hb-4", "通道刷新成功");
        if (channelList != null) {
            // Removal goes through the iterator, because removing through the list inside a
            // for-each loop would throw ConcurrentModificationException.
            for (Iterator<IStoreChannel> it = channelList.iterator(); it.hasNext(); ) {
                IStoreChannel c = it.next();
                if (TextUtils.isEmpty(c.getChannelID()) && "2".equals(c.getDeviceType())) {
                    it.remove();
                }
            }
        }
        if (noPublicChannel != null && noPublicChannel.size() > 0) {
            L.i("hb-4", "添加nvr公开通道");
            channelList.addAll(noPublicChannel);
        } else {
            L.i("hb-4", "noPublicChannel==null ");
        }

        // The adapter is updated and images are requested only when there is at least one row.
        if (channelList != null && channelList.size() > 0) {
            //与适配器绑定时使用一个不可修改的集合
            mDetailAdapter.updateAdapter(Collections.unmodifiableList(channelList));
            requestDeviceImg();
        }
    }

    @Override
    public void onStoreCameraFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        mRefreshListView.refreshFinish(0);
    }
}
