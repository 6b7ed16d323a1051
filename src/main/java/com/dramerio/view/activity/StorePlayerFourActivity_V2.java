/*
 * Shows a store's camera channels as live video, four per page, in a swipeable pager. On creation
 * it loads the store's channels and makes a hot-zone request. It then requests one token per
 * channel, and once every token has arrived it cuts them into pages of four, binds the adapter and
 * starts the players of the visible page. Swiping stops the page left behind and starts the new
 * one, and double-tapping enlarges one quadrant and locks paging. Back first undoes a zoom before
 * it stops playback and closes. Player states are matched back to a slot and routed through a
 * Handler that updates that slot's views, and a wake lock keeps the screen on while the activity
 * is resumed.
 */
package com.dramerio.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenPositionCallback;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.manager.device.entity.HotDeviceEntity;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.view.NoScrollViewPager;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.HotZoneDeviceUtils;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.view.adapter.ViewPagerFourChannelRealTimeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State lives in fields shared by the network callbacks, the page listener and the handler, so the
 * order of the load chain below matters.
 */
public class StorePlayerFourActivity_V2 extends BaseViewStubActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    private ViewPagerFourChannelRealTimeAdapter adapter;
    private HashMap<Integer, ViewPagerFourChannelRealTimeAdapter.PlayView> playViewHashMap;
    private ImageView playFour_back;
    /**
     * Index of the page shown in the pager; initPlay, destoryPlay, the handler and the zoom calls
     * all act on this page, so PageChangeListener must update it before playback switches.
     */
    private int currentPlayIndex = 0;
    /**
     * Last selected page, compared with the new one to tell the swipe direction.
     */
    private int prevCurrentPlayIndex = 0;
    /**
     * Loop counter for requestDeviceToken; the callbacks use their tag argument instead, since
     * they may run after the loop has moved this field on.
     */
    private int i;
    /**
     * Tokens of the page last started by initPlay; handlePlayState searches it to map a device
     * back to its slot index.
     */
    private List<IStoreToken> pageDeviceList;
    private int curPage = 1;
    /**
     * Number of four-channel pages, computed in readChannel; it stays 1 when the channel list is
     * empty.
     */
    private int totalPage = 1;
    private String storeID;
    public PowerManager.WakeLock wakeLock;
    private final int PAGE_SIZE = 4;
    /**
     * Tokens keyed by the channel's position in storeChannels, filled as the token callbacks
     * arrive; its size reaching the channel count is the signal that loading is done.
     */
    private HashMap<Integer, IStoreToken> mIStoreTokenMap = new HashMap();
    private List<IStoreChannel> storeChannels = new ArrayList();
    /**
     * Flat token list built from mIStoreTokenMap, consumed four at a time by getPageDevice.
     */
    private List<IStoreToken> storeTokenls = new ArrayList();
    /**
     * Maps a page number to its up-to-four tokens; the adapter holds this same map object, so it
     * is cleared and refilled in place rather than replaced.
     */
    private HashMap<Integer, List<IStoreToken>> hashMap = new HashMap<>();
    /**
     * Non-null once the failure dialog has been built, which keeps later failures from stacking
     * further dialogs.
     */
    private AlertDialog.Builder builder;
    private GestureDetector mGestureDetector;
    /**
     * True while one quadrant is enlarged; paging is disabled for as long as it is set.
     */
    private boolean mIsZoom = false;
    /**
     * Set when the home receiver stopped playback, so onResume restarts the current page once and
     * then clears it.
     */
    private boolean mStoppedByHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_playerfour_v2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initPower();
        initView();
        // initData must run before readChannel because it reads the storeID that readChannel needs
        // from the intent.
        initData();
        readChannel(storeID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Held only between onResume and onPause; each acquire here is balanced by the release in
        // onPause.
        wakeLock.acquire();
        if (mStoppedByHome) {
            mStoppedByHome = false;
            // Playback was stopped by the home receiver, so the current page is started again; an
            // ordinary pause leaves the players as they were.
            initPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    public void initPower() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the display on while video plays; it is created here but
        // acquired only in onResume.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "StorePlayNewActivity");
    }

    private void initView() {
        playFour_back = findViewById(R.id.imgBack);
        playFour_back.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
    }

    private void initData() {
        // The adapter receives the shared page map while it is still empty; fillPlayData later
        // populates it in place.
        adapter = new ViewPagerFourChannelRealTimeAdapter(hashMap, StorePlayerFourActivity_V2.this);
        storeID = getIntent().getStringExtra("storeID");
        curPage = getIntent().getIntExtra("curPage", 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void setLandscape() {
        int orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private boolean isFinish() {
        return isFinishing();
    }

    /**
     * First step of the load chain: it fetches channels, computes the page count, then continues
     * with requestDeviceToken whether the hot-zone request succeeds or fails. The token step is
     * reached only when mStoreID is non-empty.
     */
    private void readChannel(final String mStoreID) {
        showViewStubLoading();
        CStoreManager.getInstance().requestStoreChannel(mStoreID, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> chennels) {
                // Drops the result once the activity is finishing, so no views are touched after
                // it closes.
                if (isFinish()) return;
                storeChannels = chennels;
                int totalCount = storeChannels.size();
                if (totalCount > 0) {
                    // Ceiling division by PAGE_SIZE: 10 channels give 10 / 4 = 2, plus one for the
                    // remainder 2, so 3 pages; 8 channels give exactly 2.
                    totalPage = (totalCount / PAGE_SIZE);
                    if (totalCount % PAGE_SIZE > 0) {
                        totalPage++;
                    }
                }
                L.i("hb-4", "totalPage=" + totalPage);
                if (!TextUtil.isEmpty(mStoreID)) {
                    HotZoneDeviceUtils.requestHotZoneDevice(getApplicationContext(), mStoreID, new BaseIF<HotDeviceEntity>() {
                        @Override
                        public void onSuccess(HotDeviceEntity hotDeviceEntity) {
                            requestDeviceToken();
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            requestDeviceToken();
                        }
                    });
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volley) {
                // A channel failure ends in the one-time dialog whose button closes the activity.
                requestFailDialog();
            }
        });
    }

    private void requestFailDialog() {
        // At most one dialog per activity, and none once finishing has begun.
        if (isFinishing() || builder != null) return;
        hideViewStubLoading();
        builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.request_fail);
        builder.setPositiveButton(R.string.info_dialog_cache_commit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming the dialog also closes the player, since nothing can be shown without
                // channels or tokens.
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestDeviceToken() {
        // No channels means nothing to play, so the failure dialog is shown instead of an empty
        // pager.
        if (storeChannels.isEmpty()) {
            requestFailDialog();
            return;
        }
        for (IStoreChannel iStoreChannel : storeChannels) {
            // Registers every channel with the store manager before any token is requested.
            CStoreManager.getInstance().createStoreChannel(iStoreChannel);
        }
        if (mIStoreTokenMap != null) {
            // Clearing here keeps tokens from an earlier load from counting towards the completion
            // check.
            mIStoreTokenMap.clear();
        }
        for (i = 0; i < storeChannels.size(); i++) {
            IStoreChannel iStoreChannel = storeChannels.get(i);
            // The loop position is passed as tag and handed back to the callback, so each token is
            // matched to its channel whatever order the replies come in.
            CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(i, iStoreChannel.getDeviceAutoId(), iStoreChannel.getChannelID(), storeChannels.get(i).isDeviceFlag(), new IStoreDeviceTokenPositionCallback<IStoreToken>() {
                @Override
                public void onStoreDeviceTokenFailed(int tag, VolleyEntity volley) {
                    // A failed token is never stored, so the map can no longer reach the channel
                    // count and the later steps do not run.
                    requestFailDialog();
                }

                @Override
                public void onStoreDeviceTokenSuccess(int tag, IStoreToken iStoreToken) {
                    if (isFinishing()) return;
                    // Attaches the channel by tag so later steps can read its alias, auto id and
                    // channel id from the token.
                    iStoreToken.setChannel(storeChannels.get(tag));
                    mIStoreTokenMap.put(tag, iStoreToken);
                    // Runs once, when the last outstanding token lands; a repeated tag overwrites
                    // its entry and does not raise the size.
                    if (mIStoreTokenMap.size() == storeChannels.size()) {
                        hideViewStubLoading();
                        // Order matters: flat list, then pages, then adapter, then playback, since
                        // each step reads what the previous one built.
                        initPlayDevice();
                        fillPlayData();
                        updateAdapter();
                        initPlay();
                    }
                }
            });
        }
    }

    /**
     * Flattens the token map into storeTokenls in the map's key iteration order, which is the
     * order the pages are cut from.
     */
    private void initPlayDevice() {
        if (storeTokenls != null) {
            storeTokenls.clear();
        }
        if (mIStoreTokenMap != null && mIStoreTokenMap.size() > 0) {
            for (Integer key : mIStoreTokenMap.keySet()) {
                storeTokenls.add(mIStoreTokenMap.get(key));
            }
        }
    }

    /**
     * Builds one entry per page by calling getPageDevice totalPage times; with 10 tokens and 3
     * pages the pages hold tokens 0-3, 4-7 and 8-9.
     */
    private void fillPlayData() {
        if (totalPage != 0) {
            if (hashMap != null) {
                hashMap.clear();
            }
            for (int i = 0; i < totalPage; i++) {
                hashMap.put(i, getPageDevice());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves zoom by clearing the flag, re-enabling paging and restoring the
        // four-window layout with mode 0; only an unzoomed back stops the current page and closes.
        if (mIsZoom) {
            L.d("fanlin", "后退还原多屏窗口");
            mIsZoom = !mIsZoom;
            viewPager.setNoScroll(mIsZoom);
            adapter.zoom(currentPlayIndex, 0);
        } else {
            super.onBackPressed();
            destoryPlay(currentPlayIndex);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The back image behaves like the system back key, without the superclass back handling.
        if (v.getId() == R.id.imgBack) {
            if (mIsZoom) {
                L.d("fanlin", "后退还原多屏窗口");
                mIsZoom = !mIsZoom;
                viewPager.setNoScroll(mIsZoom);
                adapter.zoom(currentPlayIndex, 0);
            } else {
                destoryPlay(currentPlayIndex);
                finish();
            }
        }
    }

    /**
     * Called once all tokens are ready: binds the adapter, starts on page 0 and wires the
     * double-tap that toggles zoom.
     */
    private void updateAdapter() {
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);
        viewPager.addOnTouchListener(new NoScrollViewPager.OnTouchListener() {
            @Override
            public void onDoubleTouch(View view, MotionEvent ev, int touchCount) {
                L.d("fanlin", "viewpage size=" + viewPager.getWidth() + "*" + viewPager.getHeight() + ", (x,y)=" + ev.getX() + "," + ev.getY() + ", touchCount=" + touchCount);
                // Each double-tap flips zoom; paging stays locked while zoomed so a drag cannot
                // leave the enlarged view.
                mIsZoom = !mIsZoom;
                viewPager.setNoScroll(mIsZoom);
                changeZoomZone(ev);
            }
        });
        // Starts unzoomed, whatever state was left before the adapter was bound.
        mIsZoom = false;
    }

    /**
     * Maps the tap to a quadrant of the pager: 1 top-left, 2 top-right, 3 bottom-left, 4
     * bottom-right, while 0 restores all four. Taps exactly on a midline count as left or top.
     * Example: a 1080x720 pager tapped at (700, 200) has 700 > 540 and 200 <= 360, so mode 2.
     */
    private void changeZoomZone(MotionEvent ev) {
        if (mIsZoom) {
            int middleX = (viewPager.getWidth() / 2);
            int middleY = (viewPager.getHeight() / 2);
            if (ev.getX() <= middleX) {
                if (ev.getY() <= middleY) {  //左上
                    L.d("fanlin", "左上放大:" + currentPlayIndex);
                    adapter.zoom(currentPlayIndex, 1);
                } else {  //左下
                    L.d("fanlin", "左下放大:" + currentPlayIndex);
                    adapter.zoom(currentPlayIndex, 3);
                }
            } else {
                if (ev.getY() <= middleY) {  //右上
                    L.d("fanlin", "右上放大:" + currentPlayIndex);
                    adapter.zoom(currentPlayIndex, 2);
                } else {  //右下
                    L.d("fanlin", "右下放大:" + currentPlayIndex);
                    adapter.zoom(currentPlayIndex, 4);
                }
            }
        } else {
            L.d("fanlin", "窗口还原:" + currentPlayIndex);
            adapter.zoom(currentPlayIndex, 0);
        }
    }

    /**
     * Starts every player of page currentPlayIndex. Slot i of that page's PlayView shows token i
     * of the page list, and handlePlayState relies on the same index. Nothing starts if the
     * adapter has not yet created the PlayView for this page or the page has no token list.
     */
    private void initPlay() {
        if (adapter != null) {
            playViewHashMap = adapter.playViewHashMap;
            if (playViewHashMap != null) {
                pageDeviceList = hashMap.get(currentPlayIndex);
                if (pageDeviceList != null) {
                    int len = pageDeviceList.size();
                    for (int i = 0; i < len; i++) {
                        UluCamera mCamera = new UluCamera();
                        // The advertised upload rate is used only when it appears in the rate
                        // list; otherwise the first listed rate is used. Example: upload rate 2
                        // with rates {"1","3"} is not found, so "1" is chosen.
                        String mCurrentRate = "" + pageDeviceList.get(i).getLive().getUpload_rate();
                        if (!Arrays.asList(pageDeviceList.get(i).getLive().getRates()).contains(mCurrentRate)) {
                            mCurrentRate = pageDeviceList.get(i).getLive().getRates()[0];
                        }
                        // 热点设备使用最后一个码率
                        IStoreToken mIStoreToken = pageDeviceList.get(i);
                        if (null != mIStoreToken) {
                            // Devices marked hot in shared preferences override that choice with
                            // the last listed rate when the list is non-empty.
                            if (SharedPreferencesUtils.isHotDevice(this, mIStoreToken.getStoreChannel().getDeviceAutoId(), mIStoreToken.getStoreChannel().getChannelID())) {
                                if (mIStoreToken.getLive().getRates() != null && mIStoreToken.getLive().getRates().length > 0)
                                    mCurrentRate = mIStoreToken.getLive().getRates()[mIStoreToken.getLive().getRates().length - 1];
                            }
                        }
                        // Channel id and the chosen rate are strings, converted through the
                        // channel's parseInt before the camera is set.
                        mCamera.setCamera(pageDeviceList.get(i).getLive().getDeviceID(), pageDeviceList.get(i).getStoreChannel().parseInt(pageDeviceList.get(i).getLive().getChannel_id()), pageDeviceList.get(i).getStoreChannel().parseInt(mCurrentRate));
                        mCamera.setToken(pageDeviceList.get(i).getLive().getDeviceToken());
                        mCamera.setOwner(pageDeviceList.get(i).getCustomer());
                        if (playViewHashMap.get(currentPlayIndex) != null) {
                            playViewHashMap.get(currentPlayIndex).cameraName[i].setText(pageDeviceList.get(i).getStoreChannel().getAlias());
                            // The loading animation stays until the handler reports a key frame or
                            // an error for this slot.
                            playViewHashMap.get(currentPlayIndex).loadView[i].showAnimationLoading(true);
                            playViewHashMap.get(currentPlayIndex).surface[i].initPlayer(mCamera);

                            L.i("hb-4", "待播放设备：" + pageDeviceList.get(i).getLive().getDeviceID());

                            // State changes go through handlePlayState, which finds the slot and
                            // posts to the handler.
                            playViewHashMap.get(currentPlayIndex).surface[i].setOnUluPlayListener(new OnUluPlayListener() {
                                @Override
                                public void OnStatusMsg(int status_code, String msg) {

                                }

                                @Override
                                public void OnPlayState(String device_id, int channel_idx, int upload_rate, int state, String msg) {
                                    handlePlayState(state, device_id, channel_idx, upload_rate);
                                }
                            });
                            playViewHashMap.get(currentPlayIndex).surface[i].play();
                            // Every started player gets a log entry; destoryPlay cancels the same
                            // entry when the page stops.
                            LoggerManager.getInstance().addLogMutilPlayer(pageDeviceList.get(i).getLive().getChannel_id(), pageDeviceList.get(i).getStoreChannel().getDeviceAutoId(), pageDeviceList.get(i).getLive().getDeviceID());
                        }
                    }
                }
            }
        }
    }

    private String getDeviceAutoIdBySn(String deviceSn) {
        if (pageDeviceList == null || pageDeviceList.size() == 0) {
            return "";
        }
        String deviceAutoId = "";
        for (IStoreToken token : pageDeviceList) {
            if (token.getLive().getDeviceID().equals(deviceSn)) {
                return token.getStoreChannel().getDeviceAutoId();
            }
        }
        return deviceAutoId;
    }

    /**
     * Turns a player state into a handler message carrying the slot index. States 302, 501 and 502
     * are ignored. For 126 a slot matches on device id and channel; every other state also needs
     * upload_rate to equal the token's advertised upload rate or its first listed rate. Only the
     * first matching slot is reported, and nothing is sent when device_id is empty or no slot
     * matches.
     */
    private void handlePlayState(int state, String device_id, int channel_idx, int upload_rate) {
        switch (state) {
            case 302:
            case 501:
            case 502:
                break;
            case 126:
                L.i("hb-4", "已获取到关键帧设备：" + device_id);
                if (!TextUtils.isEmpty(device_id)) {
                    for (int i = 0; i < pageDeviceList.size(); i++) {
                        if (pageDeviceList.get(i).getLive().getDeviceID().equals(device_id) && pageDeviceList.get(i).getStoreChannel().parseInt(pageDeviceList.get(i).getLive().getChannel_id()) == channel_idx) {
                            LogBean logBean = new LogBean();
                            logBean.deviceAutoId = pageDeviceList.get(i).getStoreChannel().getDeviceAutoId();
                            logBean.index = channel_idx + "";
                            logBean.sn = device_id;
                            L.i("hb-4", "sendMesg...");
                            Message message = new Message();
                            message.what = 126;
                            // arg1 is the slot within the current page, used by the handler as the
                            // index into loadView and surface.
                            message.arg1 = i;
                            message.obj = logBean;
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
                break;
            default:
                if (!TextUtils.isEmpty(device_id)) {
                    for (int i = 0; i < pageDeviceList.size(); i++) {
                        if (pageDeviceList.get(i).getLive().getDeviceID().equals(device_id) && pageDeviceList.get(i).getStoreChannel().parseInt(pageDeviceList.get(i).getLive().getChannel_id()) == channel_idx && (pageDeviceList.get(i).getStoreChannel().parseInt("" + pageDeviceList.get(i).getLive().getUpload_rate()) == upload_rate || pageDeviceList.get(i).getStoreChannel().parseInt(pageDeviceList.get(i).getLive().getRates()[0]) == upload_rate)) {
                            LogBean logBean = new LogBean();
                            logBean.deviceAutoId = pageDeviceList.get(i).getStoreChannel().getDeviceAutoId();
                            logBean.index = channel_idx + "";
                            logBean.sn = device_id;
                            L.i("hb-4", "sendMesg...");
                            Message message = new Message();
                            // The raw state is forwarded unchanged; the handler decides which
                            // codes mean failure or offline.
                            message.what = state;
                            message.arg1 = i;
                            message.obj = logBean;
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Applies player states to the views of the page shown when the message is handled, not the
     * page that produced it. 126 marks the slot loaded; 130, 132, 133, 134 and 202 show failure
     * and stop the player; 131 shows the offline view and stops it; other codes are ignored.
     * Posting here runs these view changes on the main thread that created the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 126://已获取到关键帧
                {
                    playViewHashMap.get(currentPlayIndex).loadView[msg.arg1].loadingSuccess();
                    LogBean logBean = (LogBean) msg.obj;
                    L.i("hb-4", "add_log_play_设备id：" + logBean.deviceAutoId + " channel index:" + logBean.index + " sn:" + logBean.sn);
                }
                break;
                case 130:
                case 132:
                case 133:
                case 134:
                case 202:
                {
                    playViewHashMap.get(currentPlayIndex).loadView[msg.arg1].showAnimationFailed();
                    playViewHashMap.get(currentPlayIndex).surface[msg.arg1].stop();
                }
                break;
                case 131://设备不在线
                {
                    playViewHashMap.get(currentPlayIndex).loadView[msg.arg1].showCameraNoOnline();
                    playViewHashMap.get(currentPlayIndex).surface[msg.arg1].stop();
                }
                break;
                default:
                    break;
            }
        }

        ;
    };


    /**
     * Stops only the players of page exitPlayIndex. Each stop is paired with cancelling the log
     * entry added in initPlay.
     */
    private void destoryPlay(int exitPlayIndex) {
        HashMap<Integer, ViewPagerFourChannelRealTimeAdapter.PlayView> playViewHashMap = adapter.playViewHashMap;
        if (playViewHashMap != null) {
            // Indexes with no page, such as -1 or totalPage, find no list here, so a call for a
            // neighbour that does not exist does nothing.
            List<IStoreToken> storeTokens = hashMap.get(exitPlayIndex);
            if (storeTokens != null) {
                int len = storeTokens.size();
                for (int i = 0; i < len; i++) {
                    if (playViewHashMap.get(exitPlayIndex) != null) {
                        L.i("hb-4", "stop 设备id：" + storeTokens.get(i).getStoreChannel().getDeviceAutoId() + ", 通道id：" + storeTokens.get(i).getLive().getChannel_id() + " sn:" + storeTokens.get(i).getLive().getDeviceID());
                        LoggerManager.getInstance().cancelLogMutilPlayer(storeTokens.get(i).getLive().getChannel_id(), storeTokens.get(i).getStoreChannel().getDeviceAutoId(), storeTokens.get(i).getLive().getDeviceID());
                        playViewHashMap.get(exitPlayIndex).surface[i].stop();
                    }
                }
            }
        }
    }

    private void testMap() {
        for (Map.Entry<Integer, List<IStoreToken>> entry : hashMap.entrySet()) {
            L.i("hb-4", "页码 index=" + entry.getKey());
            if (entry.getValue() != null)
                for (int i = 0; i < entry.getValue().size(); i++) {
                    L.i("hb-4", "内容：" + entry.getValue().get(i).getLive().getDeviceToken());
                }
        }
    }

    /**
     * Cursor into storeTokenls that getPageDevice advances across calls, so successive calls
     * return consecutive pages.
     */
    private int index = 0;

    /**
     * Returns the next up to PAGE_SIZE tokens from storeTokenls, starting at the cursor index and
     * advancing it past each token taken. Once the cursor reaches the end it returns an empty
     * list, and with no tokens at all it returns null.
     */
    private List<IStoreToken> getPageDevice() {
        List<IStoreToken> mIStoreTokenList = null;
        if (storeTokenls != null && storeTokenls.size() > 0) {
            mIStoreTokenList = new ArrayList<>();
            int len = storeTokenls.size();
            int count = 0;
            for (int i = index; i < len && count < PAGE_SIZE; i++) {
                mIStoreTokenList.add(storeTokenls.get(i));
                count++;
                index++;
            }
        }
        return mIStoreTokenList;
    }

    /**
     * For the reasons listed below it stops the current page and sets mStoppedByHome so onResume
     * restarts it; any other reason or action leaves playback running.
     */
    @Override
    public void onHomeWatcherReceiver(Context context, Intent intent) {
        super.onHomeWatcherReceiver(context, intent);
        String action = HomeReceiverUtils.getHomeWatcherActionName(this);
        if (action.equals(intent.getAction())) {
            String reTurn_action = intent.getStringExtra("reason");
            // 短按home键, 长按home键, 锁屏, samsung long press home key
            if ("homekey".equals(reTurn_action) || "recentapps".equals(reTurn_action)
                    || "lock".equals(reTurn_action) || "assist".equals(reTurn_action)) {
                destoryPlay(currentPlayIndex);
                mStoppedByHome = true;
            }
        }
    }

    /**
     * Identifiers of the matched slot, carried in Message.obj so the handler can log which device
     * produced the state.
     */
    class LogBean {
        public String deviceAutoId;
        public String index;
        public String sn;
    }

    /**
     * True when the last page change moved to a higher page index; it decides which neighbour
     * onPageScrollStateChanged stops.
     */
    private boolean isSlideToLeft = false;

    /**
     * Switches playback when a swipe settles on a new page by comparing the page index at drag
     * start with the index once the pager is idle.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int draggingState;
        private int idleState;

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // currentPlayIndex changes here, before the idle state arrives, so initPlay later
            // starts the new page.
            currentPlayIndex = i;
            if (i > prevCurrentPlayIndex) {
                L.i("hb-4", " 向左滑动");
                isSlideToLeft = true;
            } else if (i < prevCurrentPlayIndex) {
                L.i("hb-4", " 向右滑动");
                isSlideToLeft = false;
            }
            prevCurrentPlayIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:   //空闲状态
                    idleState = currentPlayIndex;
                    L.i("hb-4", "IDLE--currentPlayIndex=" + currentPlayIndex);
                    L.i("hb-4", "draggingState=" + draggingState + " idleState=" + idleState);
                    // Equal indexes mean the swipe came back to the same page or hit an end, so
                    // nothing is restarted.
                    if (draggingState == idleState) {
                        L.i("hb-4", "已到最右边或最左边");
                    } else {
                        // Stops the page just left and starts the current one. Example: dragging
                        // from page 1 to 2 records draggingState 1, then onPageSelected sets
                        // currentPlayIndex to 2 and isSlideToLeft to true, so idle stops page 1
                        // and starts page 2.
                        destoryPlay(isSlideToLeft ? currentPlayIndex - 1 : currentPlayIndex + 1);
                        initPlay();
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING://滚动状态
                    // Remembers the page at the start of a drag for the idle comparison.
                    draggingState = currentPlayIndex;
                    L.i("hb-4", "DRAGGING--currentPlayIndex=" + currentPlayIndex);
                    break;
                case ViewPager.SCROLL_STATE_SETTLING: //稳固状态
                    L.i("hb-4", "SETTLING--currentPlayIndex=" + currentPlayIndex);
                    break;

            }
        }
    }
}
