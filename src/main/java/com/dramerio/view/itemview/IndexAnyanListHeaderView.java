/*
 * Fills a header with two device counts and their online rates, built from stores, channels and
 * cameras. showHeaderView zeroes the counts on its first call, then waits one second before asking
 * CStoreManager for the store list, with this view as the callback. The store IDs are joined into
 * one channel request and then one camera request. Camera data is merged into the shared
 * channelList, and NVR placeholders are added to it. setPageData then splits the list into two
 * groups and writes their counts. Taps on either count are passed to the fragment callback.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.IFragmentCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数页面头部框
 */

public class IndexAnyanListHeaderView extends IIndexListHeaderView implements IStoreListCallback<List<IStoreList2>> {

    /**
     * Kept only for string lookups when formatting the rate texts.
     */
    Context mContext;
    private TextView mTvStoreNumber;
    private TextView mTvStoreRate;
    private TextView mTvMonitorNumber;
    private TextView mTvMonitorRate;
    /**
     * Makes the zero reset run once, so later refreshes keep the last counts on screen until new
     * data comes in.
     */
    private boolean mIsFirst = true;

    private IFragmentCallback mCallback;

    /**
     * registListener needs the four text views, so prepareViews must already have found them by
     * the time the constructor reaches it.
     */
    public IndexAnyanListHeaderView(Context context) {
        super(context);
        mContext = context;
        registListener();
    }

    @Override
    public void prepareViews(Context context) {
        createViewFormXml(context, R.layout.itemview_index_list_header_anyan, this);
        mTvStoreNumber = (TextView) findViewById(R.id.index_item_store_number);
        mTvStoreRate = (TextView) findViewById(R.id.index_item_store_rate);
        mTvMonitorNumber = (TextView) findViewById(R.id.index_item_monitor_number);
        mTvMonitorRate = (TextView) findViewById(R.id.index_item_monitor_rate);
    }

    @Override
    public void showItemView(Object object, boolean isShowTitle) {

    }

    /**
     * The first count tells the callback false and the second tells it true. Nothing happens
     * before addCallback has set a callback.
     */
    private void registListener() {
        mTvStoreNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onFragmentToClick_Anyan(false);
                }
            }
        });
        mTvMonitorNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onFragmentToClick_Anyan(true);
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
        if (mIsFirst) {
            setDeviceAndShareDeviceNum(0, 0, 0, 0);
            mIsFirst = false;
        }
        queryIndexHeader();
    }

    /**
     * The ID string goes to both the channel request and the camera request. An empty or missing
     * channel list, or either failure, leaves channelList and the shown counts unchanged.
     */
    public void requestStoreChannelList(final String mStoreID) {

        CStoreManager.getInstance().requestStoreChannel(mStoreID, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(final List<IStoreChannel> storeList) {
                if (storeList == null || storeList.size() == 0)
                    return;
                CStoreManager.getInstance().requestStoreCamera(mStoreID, new IStoreCameraCallback<List<IStoreCamera>>() {

                    @Override
                    public void onStoreCameraSuccess(List<IStoreCamera> storeCameraList) {
                        // The channel list is replaced in place only here, together with its
                        // recount. A camera failure leaves both as they were.
                        channelList.clear();
                        channelList.addAll(storeList);
                        refreshDeviceStatus(storeCameraList);
                    }

                    @Override
                    public void onStoreCameraFailed(VolleyEntity volleyEntity) {

                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {

            }

        });
    }


    /**
     * Shared between the camera callback and refreshDeviceStatus. It holds the channels from the
     * last successful pair of requests, plus any NVR placeholders added on that pass.
     */
    private List<IStoreChannel> channelList = new ArrayList<IStoreChannel>();
    /**
     * Scratch lists that are rebuilt on each refresh. deviceIdList keeps only one placeholder per
     * device auto ID across the whole nested loop.
     */
    private List<IStoreChannel> noPublicChannel = new ArrayList<>();
    private List<String> deviceIdList = new ArrayList<>();

    /**
     * Does nothing to the channels unless both lists are non-empty, but it still appends
     * placeholders and recounts.
     */
    private void refreshDeviceStatus(List<IStoreCamera> storeCameraList) {
        if (noPublicChannel != null)
            noPublicChannel.clear();
        if (deviceIdList != null)
            deviceIdList.clear();
        if (channelList != null && channelList.size() > 0 && storeCameraList != null && storeCameraList.size() > 0) {
            for (IStoreChannel iStoreChannelItem : channelList) {
                for (IStoreCamera iStoreCameraItem : storeCameraList) {
                    // The type check runs inside the channel loop, so it repeats for every
                    // channel. The deviceIdList check makes only the first pass add a device, so
                    // two type 2 cameras with the same auto ID give one placeholder.
                    if (String.valueOf(iStoreCameraItem.getTypeId()).equals("2") && !deviceIdList.contains(iStoreCameraItem.getDeviceAutoId())) {
                        deviceIdList.add(iStoreCameraItem.getDeviceAutoId());
                        noPublicChannel.add(getNvrNoPublicChannel(iStoreCameraItem));
                    }
                    // A channel and a camera are paired only when both auto IDs are non-empty and
                    // equal. Empty IDs never match each other.
                    if (!TextUtils.isEmpty(iStoreChannelItem.getDeviceAutoId()) && !TextUtils.isEmpty(iStoreCameraItem.getDeviceAutoId()) && iStoreChannelItem.getDeviceAutoId().equals(iStoreCameraItem.getDeviceAutoId())) {
                        iStoreChannelItem.setOffLineTime(iStoreCameraItem.getOffLineTime());
                        iStoreChannelItem.setDeviceSN(iStoreCameraItem.getDeviceSN());


                        // Online state changes only for camera channels whose ID equals this
                        // channel's ID, and any status other than "0" counts as online. A channel
                        // with no matching entry keeps its earlier online flag.
                        for (StoreCameraEntity.StoreCameraChannel iStoreCameraChannel : iStoreCameraItem.getChannel()) {
                            if (iStoreChannelItem.getChannelID().equals(iStoreCameraChannel.getChannel_id())) {
                                iStoreChannelItem.setOnLine(!iStoreCameraChannel.getStatus().equals("0"));
                                L.i("hb-2", "通道 " + iStoreChannelItem.getChannelID() + " 状态：" + iStoreCameraChannel.getStatus());
                            }
                        }
                    }
                }
            }
        }

        if (noPublicChannel != null && noPublicChannel.size() > 0) {
            L.i("hb-4", "添加nvr公开通道");
            // Placeholders are appended before counting, so each NVR device adds one to the
            // totals. They are dropped at the next camera success, which clears the list.
            channelList.addAll(noPublicChannel);
        }


        // Recounting happens even when no camera matched, so the shown numbers always follow the
        // current contents of channelList.
        setPageData(channelList);

    }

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
        return iStoreChannel;
    }


    /**
     * The Handler is created on the calling thread, so the delayed readStoreList runs on that
     * thread's looper after 1000 ms.
     */
    private void queryIndexHeader() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                readStoreList();
            }
        }, 1000);
    }

    /**
     * The rate is 100 × online / total, rounded to a whole number by "%.0f". For example, 2 of 3
     * gives 66.67, shown as "67%", and 3 of 4 gives "75%". A zero total shows "0%" without
     * dividing.
     */
    private void setDeviceAndShareDeviceNum(int myNum, int myOnlineNum, int shareNum, int shareOnlineNum) {
        mTvStoreNumber.setText(myNum + "");
        mTvStoreRate.setText(mContext.getString(R.string.anyan13, (myNum != 0 ? String.format("%.0f", 100 * myOnlineNum / ((float) myNum)) : myNum) + "%"));
        mTvMonitorNumber.setText(shareNum + "");
        mTvMonitorRate.setText(mContext.getString(R.string.anyan13, (shareNum != 0 ? String.format("%.0f", 100 * shareOnlineNum / ((float) shareNum)) : shareNum) + "%"));
    }

    /**
     * Channels whose isDeviceFlag is true go to the second pair of text views. All other channels
     * go to the first pair. Each group also counts its members whose isOnLine is true.
     */
    private void setPageData(List<IStoreChannel> list) {
        List<IStoreChannel> myDevice = new ArrayList<IStoreChannel>();
        List<IStoreChannel> shareDevice = new ArrayList<IStoreChannel>();
        List<IStoreChannel> myOnlineDevice = new ArrayList<IStoreChannel>();
        List<IStoreChannel> shareOnlineDevice = new ArrayList<IStoreChannel>();

        for (IStoreChannel sqb : list) {
            if (sqb.isDeviceFlag()) {
                shareDevice.add(sqb);
                if (sqb.isOnLine()) {
                    shareOnlineDevice.add(sqb);
                }
            } else {
                myDevice.add(sqb);
                if (sqb.isOnLine()) {
                    myOnlineDevice.add(sqb);
                }
            }
        }

        setDeviceAndShareDeviceNum(myDevice.size(), myOnlineDevice.size(), shareDevice.size(), shareOnlineDevice.size());
    }

    private void readStoreList() {
        // This view is the callback, so the result arrives in onStoreListSuccess or
        // onStoreListFailed.
        CStoreManager.getInstance().queryStoreListWithChannel(null, null, false, "", this);
    }

    @Override
    public void onStoreListSuccess(List<IStoreList2> storeLists) {
        // The IDs are joined with commas and the trailing comma is cut off. For example, stores 12
        // and 34 give "12,34,", which becomes "12,34". A null or empty list sends no request and
        // leaves the counts as they were.
        StringBuilder store_ids = new StringBuilder();
        if (null != storeLists && !storeLists.isEmpty()) {
            for (IStoreList2 sl : storeLists) {
                store_ids.append(sl.getStoreId()).append(",");
            }
            requestStoreChannelList(store_ids.substring(0, store_ids.length() - 1));
        }
    }

    @Override
    public void onStoreListFailed(VolleyEntity volleyEntity) {
        // A failed store list resets both counts and rates to zero.
        setDeviceAndShareDeviceNum(0, 0, 0, 0);
    }
}
