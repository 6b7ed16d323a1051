/*
 * Shows a store's video devices full screen in a paged view, loading either scan-bound devices or
 * the store's channels depending on the "play_type" extra. onCreate sets up the view, adapter,
 * listeners and data in that order, because each later step uses the pager or adapter built before
 * it. Loading lists the devices, requests a token for each one, and stores each result in mSeekMap
 * under its list index. Once every index has an entry, the map goes to the adapter. A double touch
 * zooms one quadrant of the current page and locks paging; back or the image button undoes the
 * zoom before leaving.
 */
package com.dramerio.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.frame.lib.log.L;
import com.dramerio.entity.PlayerSeekEntity;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenPositionCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.DeviceResponse;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.NoScrollViewPager;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.view.adapter.PlayerFourAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PlayerFourActivity extends BaseViewStubActivity {

    private Context mContext;
    private NoScrollViewPager mViewPager;
    private PlayerFourAdapter mAdapter;
    public PowerManager.WakeLock wakeLock;
    /**
     * Size of the latest device list; completion is detected when mSeekMap grows to this size.
     */
    private int mDeviceCount = 0;
    /**
     * Maps list index to a device entity, either a playable one or a failure placeholder; it is
     * cleared on each new list response and handed to the adapter whole.
     */
    private HashMap<Integer, PlayerSeekEntity> mSeekMap = new HashMap<>();
    private int mPlayType;
    /**
     * Playback time from the "play_backtime" extra, copied into every scan entity; it is null when
     * the extra is missing.
     */
    private Calendar mSeekTime;
    private String storeID;
    private boolean mIsZoom = false;// 放大效果
    private int mCurrentPosition = 0;// VP当前选中的Position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_playerfour);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created once here and then acquired in onResume and released in onPause, so it is held
        // only while the activity is in the foreground.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PlayerFourActivity");

        initView();
        initAdapter();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public void onBackPressed() {
        // While zoomed, back restores the multi-pane layout (zoom code 0) and re-enables paging
        // instead of leaving; otherwise the adapter is cleared before the default back handling.
        if (mIsZoom) {
            L.d("fanlin", "后退还原多屏窗口");
            mIsZoom = !mIsZoom;
            mViewPager.setNoScroll(mIsZoom);
            mAdapter.zoom(mCurrentPosition, 0);
        } else {
            destroyPlay();
            super.onBackPressed();
        }
    }

    private void initView() {
        // Does the same as back: it undoes the zoom first, and only clears the adapter and
        // finishes when nothing is zoomed.
        findViewById(R.id.activity_playfour_img).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mIsZoom) {
                    L.d("fanlin", "后退还原多屏窗口");
                    mIsZoom = !mIsZoom;
                    mViewPager.setNoScroll(mIsZoom);
                    mAdapter.zoom(mCurrentPosition, 0);
                } else {
                    destroyPlay();
                    finish();
                }
            }
        });
        // Must be set here because initAdapter and initListener both use the pager right after
        // this.
        mViewPager = (NoScrollViewPager) findViewById(R.id.activity_playfour_viewpager);
    }

    private void initAdapter() {
        mAdapter = new PlayerFourAdapter(mContext);
        mViewPager.setAdapter(mAdapter);
        mCurrentPosition = 0;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                L.d("fanlin", "current position:" + position);
                // Keeps the page index that changeZoomZone and the unzoom paths pass to the
                // adapter, then gives the new index to clearMap; destroyPlay passes -1 there
                // instead.
                mCurrentPosition = position;
                mAdapter.clearMap(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initListener() {
        mViewPager.addOnTouchListener(new NoScrollViewPager.OnTouchListener() {

            @Override
            public void onDoubleTouch(View v, MotionEvent e, int touchCount) {
                L.d("fanlin", "viewpage size=" + mViewPager.getWidth() + "*" + mViewPager.getHeight() + ", (x,y)=" + e.getX() + "," + e.getY() + ", touchCount=" + touchCount);
                // Each double touch flips the zoom state, and setNoScroll receives that same flag,
                // so paging is locked exactly while zoomed.
                mIsZoom = !mIsZoom;
                mViewPager.setNoScroll(mIsZoom);
                changeZoomZone(e);
            }
        });
        mIsZoom = false;
    }

    /**
     * Chooses a quadrant code by comparing the touch point with half the pager size: 1 top-left, 2
     * top-right, 3 bottom-left, 4 bottom-right, and 0 to restore. For a 1080x1920 pager touched at
     * (800,500), the halves are 540 and 960; x > 540 and y <= 960 gives code 2. A touch exactly on
     * a centre line counts as left or top because the tests use <=.
     */
    private void changeZoomZone(MotionEvent e) {
        if (mIsZoom) {
            int width = mViewPager.getWidth() / 2;
            int height = mViewPager.getHeight() / 2;

            if (e.getX() <= width) {
                if (e.getY() <= height) {
                    L.d("fanlin", "左上放大:" + mCurrentPosition);
                    mAdapter.zoom(mCurrentPosition, 1);
                } else {
                    L.d("fanlin", "左下放大:" + mCurrentPosition);
                    mAdapter.zoom(mCurrentPosition, 3);
                }
            } else {
                if (e.getY() <= height) {
                    L.d("fanlin", "右上放大:" + mCurrentPosition);
                    mAdapter.zoom(mCurrentPosition, 2);
                } else {
                    L.d("fanlin", "右下放大:" + mCurrentPosition);
                    mAdapter.zoom(mCurrentPosition, 4);
                }
            }
        } else {
            L.d("fanlin", "窗口还原:" + mCurrentPosition);
            mAdapter.zoom(mCurrentPosition, 0);
        }
    }

    private void destroyPlay() {
        // -1 is passed as an index that matches no page.
        mAdapter.clearMap(-1);
    }

    private void initData() {
        storeID = getIntent().getStringExtra("store_id");
        mPlayType = getIntent().getIntExtra("play_type", -1);// 是否扫描进入
        // Cast from a serializable extra; the result is null when the extra is absent.
        mSeekTime = (Calendar) getIntent().getSerializableExtra("play_backtime");

        // ScanOverlay loads scan-bound devices, Live loads the store's channels. Any other value,
        // including the default -1 when the extra is missing, loads nothing and shows no loading view.
        if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
            showViewStubLoading();
            requestScanDevices();
        } else if (mPlayType == StorePlayerBuilder.PlayType.Live) {
            showViewStubLoading();
            requestStoreDevices();
        }
    }

    /**
     * 请求扫码绑定叠加摄像头
     */
    private void requestScanDevices() {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_id", storeID);
        nvu.put("scan_code_setting", "1");
        ScanManager.getInstance().requestScanDevices(nvu, new BaseIF<DeviceResponse>() {

            @Override
            public void onSuccess(DeviceResponse t) {
                // The count is set and the map cleared before any token request starts, so entries
                // from an earlier load cannot meet the new count early.
                mDeviceCount = t.getData().size();
                mSeekMap.clear();
                L.d("fanlin", "绑定扫码叠加的摄像头数量：" + mDeviceCount);
                for (int i = 0; i < mDeviceCount; i++) {
                    DeviceResponse.Data data = t.getData().get(i);
                    // Each request carries index i, so a result lands at its list index whatever
                    // order the callbacks arrive in.
                    requestSeekToken(i, data.getDevice_auto_id(), data.getChannel_id(), data.getDevice_name());
                }
                // With an empty list no token callback runs, so this branch hides the loading view
                // and hands over the empty map itself.
                if (mDeviceCount == 0) {
                    hideViewStubLoading();
                    mAdapter.updateMap(mSeekMap);
                }
            }

            // On failure nothing is reset, and the loading view is hidden.
            @Override
            public void onFailed(VolleyEntity entity) {
                hideViewStubLoading();
            }
        });
    }

    private void requestSeekToken(final int position, final String device_auto_id, String channel_id, final String device_name) {
        // Uses the position reported back by the callback, not the captured one, as the map key.
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(position, device_auto_id, channel_id, false, new IStoreDeviceTokenPositionCallback() {

            @Override
            public void onStoreDeviceTokenSuccess(int position, IStoreToken t) {
                // A scan entry takes the playback (back) part of the token.
                addSeekDevice(true, position, device_name, t.getCustomer(), t.getBack(), device_auto_id);
            }

            @Override
            public void onStoreDeviceTokenFailed(int position, VolleyEntity entity) {
                // A failure still stores a placeholder, so the map keeps growing toward
                // mDeviceCount and loading can finish.
                addSeekDevice(false, position, device_name, null, null, device_auto_id);
            }
        });
    }

    private void addSeekDevice(boolean isSuccess, int position, String device_name, String customer, IStoreTokenBack back, String autoID) {
        if (isSuccess) {
            // Built from the seek time, the store id, and the device id, channel and token of the
            // playback part.
            mSeekMap.put(position, new PlayerSeekEntity(device_name, mSeekTime, storeID, back.getDeviceID(), back.getChannelID(), customer, back.getDeviceToken(), autoID));
        } else {
            mSeekMap.put(position, new PlayerSeekEntity(device_name, mSeekTime, false));
        }
        // The loading view is hidden and the adapter filled only once every position has reported,
        // success or failure alike. Keys are positions, so a repeated callback for one position
        // overwrites and never counts twice. With zero devices no callback runs, so the response
        // handler hides the loading view itself.
        if (mSeekMap.size() == mDeviceCount) {
            hideViewStubLoading();
            mAdapter.updateMap(mSeekMap);
        }
    }

    /************************************** 获取门店摄像头列表 **************************************/
    private void requestStoreDevices() {
        CStoreManager.getInstance().requestStoreChannel(storeID, new IStoreChannelCallback<List<IStoreChannel>>() {

            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> t) {
                // Same reset as the scan path: the count is set and the map cleared before the
                // per-channel token requests.
                mDeviceCount = t.size();
                mSeekMap.clear();
                L.d("fanlin", "门店摄像头数量：" + mDeviceCount);
                for (int i = 0; i < mDeviceCount; i++) {
                    IStoreChannel data = t.get(i);
                    // The channel alias is used as the display name.
                    requestLiveToken(i, data.getDeviceAutoId(), data.getChannelID(), data.getAlias());
                }
                // An empty channel list finishes loading at once, as in the scan path.
                if (mDeviceCount == 0) {
                    hideViewStubLoading();
                    mAdapter.updateMap(mSeekMap);
                }
            }

            // On failure the loading view is hidden.
            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
                // Nothing is reset on failure; the map and count keep their earlier values.
                hideViewStubLoading();
            }
        });
    }

    private void requestLiveToken(int position, final String device_auto_id, String channel_id, final String device_name) {
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(position, device_auto_id, channel_id, false, new IStoreDeviceTokenPositionCallback() {

            @Override
            public void onStoreDeviceTokenSuccess(int position, IStoreToken t) {
                // A live entry takes the live part of the token and the rate at index 0 of that
                // part.
                addLiveDevice(true, position, device_name, t.getCustomer(), t.getLive(), t.getLive().getRate(0), device_auto_id);
            }

            @Override
            public void onStoreDeviceTokenFailed(int position, VolleyEntity entity) {
                // A failure passes rate 0 and null token parts; addLiveDevice reads neither when
                // isSuccess is false.
                addLiveDevice(false, position, device_name, null, null, 0, device_auto_id);
            }
        });
    }

    private void addLiveDevice(boolean isSuccess, int position, String device_name, String customer, IStoreTokenLive live, int rate, String autoID) {
        if (isSuccess) {
            mSeekMap.put(position,
                    new PlayerSeekEntity(device_name, storeID, live.getDeviceID(), Integer.parseInt(live.getChannel_id()), customer, live.getDeviceToken(), rate, autoID));
        } else {
            mSeekMap.put(position, new PlayerSeekEntity(device_name, false));
        }
        // Same completion rule as addSeekDevice: the loading view is hidden and the map handed
        // over once every index has reported.
        if (mSeekMap.size() == mDeviceCount) {
            hideViewStubLoading();
            mAdapter.updateMap(mSeekMap);
        }
    }
}
