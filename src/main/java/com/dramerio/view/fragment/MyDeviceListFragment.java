/*
 * Shows one store's devices in a pull-to-refresh list and sends taps to the player or to device
 * settings. A refresh starts a one-second countdown on refreshHandler, loads the store's channels
 * and then its cameras. refreshDeviceStatus copies camera status onto the channels and appends an
 * entry for each NVR camera, and requestStoreCamera filters the result by mode into deviceList for
 * the adapter. The mode comes from the arguments: the Anyan flag keeps every entry, the share flag
 * keeps entries whose device flag is set, and the plain mode keeps the rest. EventBus events and
 * OK results from the settings screens (request codes 17 and 18) trigger reloads, and a permission
 * check decides whether the adapter offers device settings.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.RefreshMyDeviceBean;
import com.dramerio.model.thridpart.module.bean.RefreshShareDeviceBean;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.NoDeviceView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.adapter.StoreDetailNewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's refresh listener and as the adapter's channel and settings tap listener;
 * registListener wires both to this instance.
 */
public class MyDeviceListFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener, StoreDetailNewAdapter.OnClickChannelListener {
    private String mStoreID, mStoreName;
    private PullToRefreshListView mRefreshListView;
    private StoreDetailNewAdapter mDetailAdapter;
    private HomeTabStoreNewFragment_Anyan.AddDeviceCallBack addDeviceCallBack;
    /**
     * When true and the Anyan flag is false, only entries whose isDeviceFlag is true are listed;
     * it also picks the empty-list text and which EventBus event reloads this list.
     */
    boolean mIsShareFragment;
    /**
     * Stays true until the first onRefresh; initData only auto-refreshes while it is still set.
     */
    private boolean mIsFirst = true;
    /**
     * Message codes for delayed reloads; both lead to requestStoreChannelList, and they differ
     * from the countdown code 1 handled by the default branch.
     */
    private final int REFRESH_MYLIST = 0x1000;
    private final int REFRESH_SHARELIST = 0x1001;
    /**
     * Number of countdown ticks, one per second, before a refresh that no callback has finished is
     * ended as failed.
     */
    private final int WAIT_INT = 15;
    private int waitTime = WAIT_INT;
    boolean mIsAnyanFragment = false;
    /**
     * Set by a share-device event so that the next onRefresh waits 4000 ms before reloading.
     */
    private boolean mIsAddShareDevice = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the store and mode from the fragment arguments; getArguments must return non-null
        // because the wrapper reads from it directly.
        MyDeviceListFragmentBundle bundle = new MyDeviceListFragmentBundle(getArguments());
        mStoreID = bundle.mStoreID;
        mStoreName = bundle.mStoreName;
        mIsShareFragment = bundle.mIsShareFragment;
        mIsAnyanFragment = bundle.mIsAnyanFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_devicelist;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        EventBus.getDefault().register(this);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ptrlv_channel_list);
        mRefreshListView.setCanPullUpAndDowm(true, false);
        // fillAdapter must run before registListener and the permission check, since both
        // dereference mDetailAdapter.
        fillAdapter();
        registListener();
        initDeviceAddAndDeviceSetByPermission();
    }

    /**
     * Switches this fragment to another store and reloads through the list's own refresh, so the
     * next onRefresh requests data for the new id.
     */
    public void updateList(String store_id, String store_name) {
        mStoreID = store_id;
        mStoreName = store_name;
        mRefreshListView.autoRefresh();
    }

    /**
     * Grants device settings in the adapter only when the store appears in the permission-filtered
     * store list and the user also has function code 10001007, the same code checked before any
     * settings screen opens. A null or empty list skips the function check and clears the
     * permission.
     */
    private void initDeviceAddAndDeviceSetByPermission() {
        CStoreManager.getInstance().deliveryStoreListHasPermission(mStoreID, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                if (iStoreLists == null || iStoreLists.size() <= 0) {
                    initDeviceAddAndDeviceSetByPermission(false);
                } else {
                    CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
                        @Override
                        public void onPermissionResult(Boolean hasFunction) {
                            if (hasFunction) {
                                initDeviceAddAndDeviceSetByPermission(true);
                            } else {
                                initDeviceAddAndDeviceSetByPermission(false);
                            }
                        }
                    });
                }

            }
        });
    }

    private void initDeviceAddAndDeviceSetByPermission(boolean hasFunction) {
        mDetailAdapter.setmHasPermission(hasFunction);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the first call triggers a load; once onRefresh has cleared mIsFirst, later calls
        // leave the list as it is.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }

    }

    private void fillAdapter() {
        mDetailAdapter = new StoreDetailNewAdapter(getActivity(), mStoreID);
        mRefreshListView.setAdapter(mDetailAdapter);
    }

    private void registListener() {
        mDetailAdapter.setOnClickChannelListener(this);
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        L.d("devlog", "刷新设备列表 mIsAddShareDevice=" + mIsAddShareDevice);
        if (mIsFirst) {
            mIsFirst = false;
        }
        // After a share-device event the reload is delayed 4000 ms through REFRESH_SHARELIST. The
        // flag is cleared first, so only that one refresh is delayed.
        if (mIsAddShareDevice) {
            mIsAddShareDevice = false;
            refreshHandler.sendEmptyMessageDelayed(REFRESH_SHARELIST, 4000);
        } else {
            requestStoreChannelList();
        }

    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

    /**
     * 请求通道数据列表
     */
    public void requestStoreChannelList() {
        //进入等待窗
        waitTime = WAIT_INT;
        // Restarts the timeout: waitTime goes back to 15 and any pending tick is removed, so
        // repeated requests share one countdown. The immediate tick brings it to 14 and each later
        // tick follows 1000 ms after the previous one, so the refresh fails after about 14 seconds
        // unless a callback ends it.
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessage(1);
        L.i("hb-2-volley", "门店详情页面-当前门店id：" + mStoreID);
        CStoreManager.getInstance().requestStoreChannel(mStoreID, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> storeList) {
                // The list is rebuilt from scratch each time. A null result leaves it empty and
                // the camera request still runs, so NVR entries can appear with no channels.
                channelList.clear();
                if (storeList != null && storeList.size() >= 0) {
                    L.i("devlog", "获取门店设备列表数：" + storeList.size());
                    channelList.addAll(storeList);
                }
                // Cameras are requested only after the channels arrive, because
                // refreshDeviceStatus matches cameras against channelList.
                requestStoreCamera();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                // A channel failure ends the refresh without the camera request, leaving
                // deviceList and the adapter with the previous result.
                refreshFinishFail();
            }
        });
    }

    /**
     * Entries shown in the list after mode filtering; setEmptyImage and hasDevice read it, and
     * each successful camera response rebuilds it.
     */
    List<IStoreChannel> deviceList = new ArrayList<>();

    private void requestStoreCamera() {
        CStoreManager.getInstance().requestStoreCamera(mStoreID, new IStoreCameraCallback<List<IStoreCamera>>() {
            @Override
            public void onStoreCameraSuccess(List<IStoreCamera> storeCameraList) {
                // Must come before filtering, since it appends NVR entries to channelList and sets
                // online state and serial numbers on the channels about to be filtered.
                refreshDeviceStatus(storeCameraList);

                deviceList.clear();
                // Anyan mode keeps every entry; otherwise share mode keeps entries whose
                // isDeviceFlag is true and the plain mode keeps those where it is false.
                for (IStoreChannel iStoreChannel : channelList) {
                    if (mIsAnyanFragment) {
                        deviceList.add(iStoreChannel);
                    } else if (mIsShareFragment) {
                        if (iStoreChannel.isDeviceFlag()) {
                            deviceList.add(iStoreChannel);
                        }
                    } else {
                        if (!iStoreChannel.isDeviceFlag()) {
                            deviceList.add(iStoreChannel);
                        }
                    }
                }
                L.i("devlog", "匹配门店设备列表数：" + deviceList.size() + ",安眼Fragment=" + mIsAnyanFragment + ",共享Fragment=" + mIsShareFragment);
                mDetailAdapter.updateAdapter(deviceList);

                refreshFinishSuccess();
            }

            @Override
            public void onStoreCameraFailed(VolleyEntity volleyEntity) {
                refreshFinishFail();
            }
        });
    }

    /**
     * Returns true when some listed entry has the same non-empty auto id; a null or empty argument
     * returns false without searching.
     */
    private boolean hasDevice(String autoid) {
        boolean hasDevice = false;
        if (!TextUtils.isEmpty(autoid)) {
            for (IStoreChannel iStoreChannel : deviceList) {
                if (!TextUtils.isEmpty(iStoreChannel.getDeviceAutoId()) && autoid.equals(iStoreChannel.getDeviceAutoId())) {
                    hasDevice = true;
                    break;
                }
            }
        }
        return hasDevice;
    }

    //刷新设备在线状态、时间
    private List<IStoreChannel> noPublicChannel = new ArrayList<>();
    /**
     * Auto ids of NVR cameras already turned into entries during the current refreshDeviceStatus
     * call, so each NVR gets one entry even though the outer loop visits every camera once per
     * channel.
     */
    private List<String> deviceIdList = new ArrayList<>();

    /**
     * Copies offline time, serial number and per-channel online state from the camera response
     * onto channels with the same device auto id, and builds one extra entry for each camera whose
     * type id is 2. Example: three channels and NVR cameras A and B give six visits to NVR cameras
     * but only two new entries, since deviceIdList rejects the repeats.
     */
    private void refreshDeviceStatus(List<IStoreCamera> storeCameraList) {
        if (noPublicChannel != null) {
            noPublicChannel.clear();
        }
        if (deviceIdList != null) {
            deviceIdList.clear();
        }
        if (channelList != null && channelList.size() > 0 && storeCameraList != null && storeCameraList.size() > 0) {
            for (final IStoreChannel iStoreChannelItem : channelList) {
                for (IStoreCamera iStoreCameraItem : storeCameraList) {
                    //nvr非公开通道手动添加nvr设备
                    if (String.valueOf(iStoreCameraItem.getTypeId()).equals("2") && !deviceIdList.contains(iStoreCameraItem.getDeviceAutoId())) {
                        deviceIdList.add(iStoreCameraItem.getDeviceAutoId());
                        IStoreChannel iStoreChannel = getNvrNoPublicChannel(iStoreCameraItem);
                        noPublicChannel.add(iStoreChannel);
                    }

                    // Both auto ids must be non-empty before they are compared, so channels or
                    // cameras without one are never matched.
                    if (!TextUtils.isEmpty(iStoreChannelItem.getDeviceAutoId()) && !TextUtils.isEmpty(iStoreCameraItem.getDeviceAutoId()) && iStoreChannelItem.getDeviceAutoId().equals(iStoreCameraItem.getDeviceAutoId())) {
                        iStoreChannelItem.setOffLineTime(iStoreCameraItem.getOffLineTime());
                        iStoreChannelItem.setDeviceSN(iStoreCameraItem.getDeviceSN());
                        for (StoreCameraEntity.StoreCameraChannel iStoreCameraChannel : iStoreCameraItem.getChannel()) {
                            if (iStoreChannelItem.getChannelID().equals(iStoreCameraChannel.getChannel_id())) {
                                // A channel counts as online for any status other than "0"; a
                                // channel whose id has no match in the camera keeps its earlier
                                // online state.
                                iStoreChannelItem.setOnLine(!iStoreCameraChannel.getStatus().equals("0"));
                                L.i("hb-2", "通道 " + iStoreChannelItem.getChannelID() + " 状态：" + iStoreCameraChannel.getStatus());
                            }
                        }
                    }
                }
            }
        } else if ((channelList == null || channelList.size() == 0) && storeCameraList != null && storeCameraList.size() > 0) {
            // With no channels, only NVR entries are built, so the store still lists its NVR
            // cameras.
            for (IStoreCamera iStoreCameraItem : storeCameraList) {
                //nvr手动添加nvr设备
                if (String.valueOf(iStoreCameraItem.getTypeId()).equals("2") && !deviceIdList.contains(iStoreCameraItem.getDeviceAutoId())) {
                    deviceIdList.add(iStoreCameraItem.getDeviceAutoId());
                    IStoreChannel iStoreChannel = getNvrNoPublicChannel(iStoreCameraItem);
                    noPublicChannel.add(iStoreChannel);
                }
            }
        }

        // The NVR entries are appended after both loops finish, because adding to channelList
        // while iterating over it would throw ConcurrentModificationException.
        if (noPublicChannel != null && noPublicChannel.size() > 0) {
            L.i("hb-4", "添加nvr公开通道");
            channelList.addAll(noPublicChannel);
        }
    }

    /**
     * Builds a list entry for an NVR camera. The empty channel id together with device type "2" is
     * what onClickChannel and onClickSettings test to open the NVR settings screen instead of the
     * player. The whole camera counts as online only when its status is exactly "1".
     */
    private IStoreChannel getNvrNoPublicChannel(IStoreCamera iStoreCameraItem) {
        IStoreChannel iStoreChannel = new IStoreChannel();
        iStoreChannel.setChannelID("");
        iStoreChannel.setDeviceAutoId(iStoreCameraItem.getDeviceAutoId());
        iStoreChannel.setLastUpTime("");
        iStoreChannel.setPropertyId("");
        iStoreChannel.setUpLoadRate("");
        iStoreChannel.setAlias("我的nvr设备");
        iStoreChannel.setDeviceFlag("");
        iStoreChannel.setIndex("");
        iStoreChannel.setStoreId(iStoreCameraItem.getStoreId());
        iStoreChannel.setDeviceType(iStoreCameraItem.getTypeId() + "");
        iStoreChannel.setOnLine(iStoreCameraItem.getStatus().equals("1"));
        iStoreChannel.setOffLineTime(iStoreCameraItem.getOffLineTime());
        iStoreChannel.setDeviceSN(iStoreCameraItem.getDeviceSN());
        return iStoreChannel;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Drops pending countdown ticks and delayed reloads.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ends a refresh by passing 0 to refreshFinish, where refreshFinishFail passes 1, and stops
     * the countdown.
     */
    private void refreshFinishSuccess() {
        setEmptyImage();
        mRefreshListView.refreshFinish(0);
        refreshHandler.removeMessages(1);
    }

    /**
     * Acts only when nothing is listed, the fragment is attached and Anyan mode is off. Share mode
     * only changes the empty text; the plain mode also shows the add-device view.
     */
    private void setEmptyImage() {
        if (deviceList == null || deviceList.size() <= 0) {
            if (getActivity() != null && !mIsAnyanFragment) {
                //无设备
                final NoAvailableView noAvailableView = mRefreshListView.getmNoAvailableView();
                if (mIsShareFragment) {
                    if (noAvailableView != null) {
                        noAvailableView.setNoneText(getString(R.string.anyan16), "");
                    }
                } else {
                    if (noAvailableView != null) {
                        noAvailableView.setNoneText(getString(R.string.anyan19), "");
                    }
                    final NoDeviceView noDeviceView = mRefreshListView.getmNoDeviceView();
                    if (noDeviceView != null) {
                        noDeviceView.setVisibility(View.VISIBLE);
                        noDeviceView.setListener(new NoDeviceView.OnListener() {
                            @Override
                            public void onClickAdd(View view) {
                                L.d("devlog", "点击了添加设备的按钮");
                                // addDeviceCallBack must have been set through
                                // setAddDeviceCallBack before this view is shown and tapped.
                                addDeviceCallBack.addDevice();
                            }
                        });
                    }
                }


            }
        }
    }

    /**
     * Reached on a network failure or when the countdown runs out. deviceList still holds the last
     * successful result, so the empty view appears only if that result was empty.
     */
    private void refreshFinishFail() {
        setEmptyImage();
        mRefreshListView.refreshFinish(1);
        refreshHandler.removeMessages(1);
    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment. It runs both the timeout countdown (what 1) and the delayed reloads.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_MYLIST:
                case REFRESH_SHARELIST:
                    requestStoreChannelList();
                    break;
                default:
                    // Each tick lowers waitTime and schedules the next tick one second later; at
                    // zero it resets waitTime to 15 and ends the refresh as failed.
                    waitTime--;
                    if (waitTime <= 0) {
                        waitTime = WAIT_INT;
                        refreshFinishFail();
                    } else {
                        refreshHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };


    /**
     * Channels from the last response plus the NVR entries appended by refreshDeviceStatus;
     * requestStoreCamera filters it into deviceList.
     */
    private List<IStoreChannel> channelList = new ArrayList<>();


    @Override
    public void onClickChannel(IStoreChannel iStoreChannel, boolean isLive) {
        if (deviceIdList != null) {
            deviceIdList.clear();
        }
        // An entry with no channel id and device type "2" is one built by getNvrNoPublicChannel.
        // Tapping it opens NVR settings (request 18) behind the same permission check; any other
        // entry opens the player.
        if (TextUtils.isEmpty(iStoreChannel.getChannelID()) && !TextUtils.isEmpty(iStoreChannel.getDeviceType()) && "2".equals(iStoreChannel.getDeviceType())) {
            //nvr设备
            CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean hasFunction) {
                    if (!hasFunction) {
                        Toast.makeText(getActivity(), R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceNvrSetActivity");
                        intent.putExtra("store_id", mStoreID);
                        intent.putExtra("device_id", iStoreChannel.getDeviceAutoId());
                        intent = ActivityStackUtils.setPackageName(intent, getActivity());
                        startActivityForResult(intent, 18);
                    }
                }
            });
        } else {//普通设备
            // Playback starts at the entry's offline time as converted by DateUtils, or at 0 when
            // no offline time is known.
            long playback_time = 0;
            if (!TextUtils.isEmpty(iStoreChannel.getOffLineTime())) {
                playback_time = DateUtils.getInstance().convertoDate(iStoreChannel.getOffLineTime());
            }
            iStoreChannel.setStoreName(mStoreName);
            // The adapter's isLive flag chooses live or playback, and the entry carries the store
            // name into the player.
            new StorePlayerBuilder(getActivity()).putPlayType(isLive ? StorePlayerBuilder.PlayType.Live : StorePlayerBuilder.PlayType.Back)
                    .putPlaybackTime(playback_time)
                    .putPlayKey(iStoreChannel).builder();
        }
    }

    @Override
    public void onClickSettings(final IStoreChannel iStoreChannel) {
        // Read before the asynchronous permission check. In Anyan mode this per-entry flag, not
        // the fragment's share mode, becomes key_is_share_device.
        final boolean isVirtual = iStoreChannel.isDeviceFlag();
        L.d("devlog", "是否虚拟设备|共享设备：" + isVirtual);
        CPermissionManager.getInstance().checkUserFunction("10001007", new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean hasFunction) {
                if (!hasFunction) {
                    Toast.makeText(getActivity(), R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();
                } else {
                    // Same NVR test as onClickChannel. NVR settings return with request code 18;
                    // other devices go to the device settings screen with code 17.
                    if ("2".equals(iStoreChannel.getDeviceType()) && TextUtils.isEmpty(iStoreChannel.getChannelID())) {
                        //nvr设备
                        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceNvrSetActivity");
                        intent.putExtra("store_id", mStoreID);
                        intent.putExtra("device_id", iStoreChannel.getDeviceAutoId());
                        if (mIsAnyanFragment) {
                            intent.putExtra("key_is_share_device", isVirtual);
                        } else {
                            intent.putExtra("key_is_share_device", mIsShareFragment);
                        }
                        intent.putExtra("device_type", iStoreChannel.getDeviceType());
                        intent = ActivityStackUtils.setPackageName(intent, getActivity());
                        startActivityForResult(intent, 18);
                    } else {
                        Intent intent = new Intent("com.dramerio.view.activity.action.DeviceSettingsActivity");
                        intent.putExtra("store_id", mStoreID);
                        intent.putExtra("device_name", iStoreChannel.getAlias());
                        intent.putExtra("device_id", iStoreChannel.getDeviceAutoId());
                        intent.putExtra("device_sn", iStoreChannel.getDeviceSN());
                        intent.putExtra("channel_id", iStoreChannel.getChannelID());
                        intent.putExtra("upload_rate", iStoreChannel.getUpLoadRate() + "");
                        if (mIsAnyanFragment) {
                            intent.putExtra("key_is_share_device", isVirtual);
                        } else {
                            intent.putExtra("key_is_share_device", mIsShareFragment);
                        }
                        intent.putExtra("device_type", iStoreChannel.getDeviceType());
                        intent = ActivityStackUtils.setPackageName(intent, getActivity());
                        startActivityForResult(intent, 17);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 6 only redraws the adapter after 500 ms without reloading. Requests 17 and 18
        // reload the list from the server only when the settings screen returned RESULT_OK.
        if (requestCode == 6) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDetailAdapter.notifyDataSetChanged();
                }
            }, 500);
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            requestStoreChannelList();
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            requestStoreChannelList();
        }
    }

    public HomeTabStoreNewFragment_Anyan.AddDeviceCallBack getAddDeviceCallBack() {
        return addDeviceCallBack;
    }

    public void setAddDeviceCallBack(HomeTabStoreNewFragment_Anyan.AddDeviceCallBack addDeviceCallBack) {
        this.addDeviceCallBack = addDeviceCallBack;
    }

    /**
     * 刷新我的设备列表
     */
    public void onEventMainThread(RefreshMyDeviceBean bean) {
        // Only non-share fragments react, reloading through the list's refresh.
        if (bean != null && bean.isSuccess) {
            if (!mIsShareFragment) {
                L.i("devlog", "刷新我的设备列表");
                mRefreshListView.autoRefresh();
            }
        }
    }

    /**
     * 刷新共享设备列表
     */
    public void onEventMainThread(RefreshShareDeviceBean bean) {
        // Sets mIsAddShareDevice before autoRefresh, so the next onRefresh waits 4000 ms before
        // reloading.
        if (bean != null && bean.isSuccess) {
            if (mIsShareFragment) {
                L.i("devlog", "刷新共享设备列表");
                mIsAddShareDevice = true;
                mRefreshListView.autoRefresh();
            }
        }
    }

}
