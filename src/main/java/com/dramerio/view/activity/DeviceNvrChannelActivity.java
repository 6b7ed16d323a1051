/*
 * Shows one NVR channel's screen: its live video, a list of store devices that can be bound to the
 * channel, and a button that opens or closes the channel. Intent extras read in
 * onChangedTitleBarStyle fill mNvrChannel, which onCreate then needs to build the list, the button
 * state and the camera. A device-token request leads to onPlaySuccess, which configures and starts
 * UluPlayerView. Player callbacks are passed through mPlayerHandler into mLoadingHandler, which
 * drives the loading overlay. Dialog commits call CStoreManager, and the answers come back through
 * the callback interfaces this activity implements, which update the shared mNvrChannel, the list
 * and the result returned on exit.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.utils.SystemUtil;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;
import com.dramerio.model.store.db.bean.IStoreDeviceList;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.adapter.NvrChannelManageAdapter;
import com.dramerio.view.dialog.BindDeviceDialog;
import com.dramerio.view.dialog.UnbindDeviceDialog;

import java.util.Arrays;
import java.util.List;

public class DeviceNvrChannelActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
        IStoreListCallback<List<IStoreDeviceList>>, NvrChannelManageAdapter.IBindIpcCallback,
        IStoreDeviceCallback<Void>, UnbindDeviceDialog.IUnBindDeviceCallback, BindDeviceDialog.IBindDeviceCallback,
        IStoreDefaultCallback<Void> {
    private static String TAG = "__jorven";

    /**
     * Read from the "store_id" extra; used as the store key for the device-list requests.
     */
    private String mStoreID;
    /**
     * Read from the "device_id" extra; identifies the NVR in channel, token, publish and bind
     * requests.
     */
    private String mDeviceID;
    private String mDeviceSN;
    /**
     * Taken from mNvrChannel in onCreate and passed both to the camera and to createStoreChannel
     * in requestIStoreChannel.
     */
    private String channelID;

    /**
     * Stays true until the first onRefresh, so focus changes trigger an automatic list load only
     * until a refresh has started.
     */
    private boolean mIsFirst = true;
    /**
     * Remembers which direction the last bind commit went, so onStoreDefaultSuccess and
     * onStoreDefaultFailed can handle that same direction.
     */
    private boolean mIsBind = false;
    private PullToRefreshListView mRefreshListView;
    private NvrChannelManageAdapter mBindIpcAdapter;
    private Button mBtnPublish;

    private UnbindDeviceDialog mUnbindDeviceDialog;
    private BindDeviceDialog mBindDeviceDialog;


    /**
     * Parcelable channel record from the "key_bind_info" extra; its open, bind, alias and serial
     * fields are updated in place after each successful request.
     */
    private INvrChannelItem mNvrChannel;
    /**
     * Returned as the "type" extra on exit; set to true once an open or close request has
     * succeeded.
     */
    private boolean mIsResultOpen = false;
    /**
     * Row index from the last onClickBindIpc; onStoreDefaultSuccess reads the bound device from
     * this row, so the adapter contents must not change between the click and the reply.
     */
    private int mPosition;

    private RelativeLayout mSurfaceLayout;
    private VideoPlayLoadView mLoading;

    private UluPlayerView mUluPlayerView;
    /**
     * Set to true by the player listener when the first key frame arrives; stop() calls the
     * player's stop only while this is true.
     */
    public boolean isPlaying = false;
    public void setPlaying(boolean play) {
        isPlaying = play;
    }
    public boolean isPlaying() {
        return isPlaying;
    }

    private UluCamera mCamera;
    private IStoreToken iStoreToken;
    /**
     * Stream rate as a decimal string; it starts as the channel's upload rate and onPlaySuccess
     * may replace it with a rate the token allows.
     */
    public String mCurrentRate;
    public IStoreChannel mIStoreChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below reads mNvrChannel, so onChangedTitleBarStyle must already have assigned
        // it by this point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_nvrchannel);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrlv_listview);
        // Enables pull-down refresh only; onLoadMore is empty to match.
        mRefreshListView.setCanPullUpAndDowm(true, false);

        mBindIpcAdapter = new NvrChannelManageAdapter(this, mStoreID);
        mBindIpcAdapter.setBindInfo(mNvrChannel);
        mBindIpcAdapter.setCallback(this);
        mRefreshListView.setAdapter(mBindIpcAdapter);
        mRefreshListView.setOnRefreshListener(this);

        mBtnPublish = (Button) findViewById(R.id.btn_nvr_bindipc_open);
        mBtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is not used to decide; onClickOpenIpc reads mNvrChannel.isOpen()
                // again at the moment of the click.
                onClickOpenIpc(mNvrChannel.isOpen());
            }
        });

        // update status
        updateButtonPublish(mNvrChannel.isOpen());

        getResources().getDimensionPixelSize(R.dimen.screen_height_200);
        if (SystemUtil.isPad(this)) {
            getResources().getDimensionPixelSize(R.dimen.screen_height_500);
        }

        mCurrentRate = mNvrChannel.getUploadRate();
        channelID = mNvrChannel.getChannelID();
        mSurfaceLayout = (RelativeLayout) findViewById(R.id.c4player_nvrchannel_surfaceLayout);
        mUluPlayerView = (UluPlayerView) findViewById(R.id.c4player_nvrchannel_surfaceView);
        mLoading = (VideoPlayLoadView) findViewById(R.id.c4player_nvrchannel_psb_loading);

        mCamera = new UluCamera();
        // Integer.valueOf requires both the channel id and the upload rate to be decimal integer
        // strings, for example "3" and "1"; a non-numeric value throws NumberFormatException here.
        mCamera.setCamera(mDeviceSN, Integer.valueOf(channelID), Integer.valueOf(mCurrentRate));
        // Starts the token request at once, so video loading runs in parallel with the automatic
        // list refresh.
        requestIStoreChannel();
        L.i("hb-4", "nvr通道页面....");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mResultCode turns into RESULT_OK after any successful publish or bind request, which
            // lets the caller tell whether something changed.
            setResult(mResultCode, new Intent().putExtra("type", mIsResultOpen));
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        setResult(mResultCode, new Intent().putExtra("type", mIsResultOpen));
        finish();
    }

    private void requestIStoreChannel() {
        // The channel built here supplies the auto id and channel id for the token request in
        // requestPlay.
        mIStoreChannel = CStoreManager.getInstance().createStoreChannel(mDeviceID, channelID);
        requestPlay();
    }

    private void setPlayListener() {
        // A new anonymous listener is installed on each onPlaySuccess call. Player events are only
        // turned into Messages here and handled later on the Handler's thread.
        mUluPlayerView.setOnUluPlayListener(new OnUluPlayListener() {

            @Override
            public void OnStatusMsg(int status_code, String msg) {
                L.i(TAG, "OnStatusMsg->" + msg);
                // Only these two status codes produce a visible toast; every other status is only
                // logged.
                if (status_code == 8002 || status_code == 8001) {
                    Message message = new Message();
                    message.what = hToastShow;
                    message.obj = msg;
                    mPlayerHandler.sendMessage(message);
                }
            }

            @Override
            public void OnPlayState(String device_id, int channel_idx, int rate, int state, String msg) {
                L.i(TAG, "OnPlayState->" + msg);
                Message message = new Message();
                // hLog is the default what. States not listed in the switch build a message but
                // never send it.
                message.what = hLog;
                switch (state) {
                    case 129://最大连接数
                        message.what = hMaxStreamNum;
                        message.obj = "OPC AY_SESSION_ERROR_EXCEED_MAX_STREEMNUM（最大连接数）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 126:// 第一个关键帧
                        message.what = hPlaySuccess;
                        message.obj = "OPC AY_SESSION_RECV_KEY_FRAME（第一个关键帧）";
                        mPlayerHandler.sendMessage(message);
                        setPlaying(true);
                        break;
                    case 302:
                        message.what = hNetwork;
                        // Keeps the text before the first "(", so a message "abc(12)" is sent as
                        // "abc"; this expects the message to contain a "(".
                        String info = msg.substring(0, msg.indexOf("("));
                        message.obj = info;
                        mPlayerHandler.sendMessage(message);
                        break;

                    case 501://缓冲开始
                        message.what = hLoadStart;
                        message.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 502://缓冲结束
                        message.what = hLoadEnd;
                        message.obj = "OPC AY_PLAYER_LOADING_START（缓冲完成）";
                        mPlayerHandler.sendMessage(message);
                        break;
                }
            }
        });
    }

    /**
     * These codes are separate from the show* codes below, which are handled by mLoadingHandler.
     * Values repeat across the two groups (for example hQuit and showNetJitter are both 2), so
     * each code is unique only within its own handler.
     */
    private static final int hPlaySuccess = 224;
    private static final int hLoadStart = 225;
    private static final int hLoadEnd = 226;
    private static final int hLog = 0XFF;
    private static final int hMaxStreamNum = 3;
    private static final int hQuit = 2;
    private static final int hNetwork = 1;
    private static final int showAnimationLoading = 1;
    private static final int showNetJitter = 2;
    private static final int showAnimationFailed = 3;
    private static final int showCameraNoOnline = 4;
    private static final int showAnimationReplace = 5;
    private static final int showLoadingSuccess = 6;
    private static final int hToastShow = 0XC1;
    private static final int showUpdateProgress = 7;

    /**
     * Shows the failure overlay; requestPlay calls it both when the request fails and when a token
     * arrives empty.
     */
    public void timeOut() {
        mLoadingHandler.sendEmptyMessage(showAnimationFailed);
    }

    private static final int hHistory = 16;
    private static final int hNVRHistory = 17;
    private static final int hCloudHistory = 18;
    private static final int hSDHistory = 19;

    private void requestPlay() {
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(mIStoreChannel.getDeviceAutoId(),
                mIStoreChannel.getChannelID(), false, new IStoreDeviceTokenCallback() {
                    @Override
                    public void onStoreDeviceTokenSuccess(IStoreToken iStore) {
                        iStoreToken = iStore;
                        // A successful reply with a null or empty live device token is treated the
                        // same as a failure.
                        if (iStoreToken == null || iStoreToken.getLive().getDeviceToken() == null || iStoreToken.getLive().getDeviceToken().length() == 0) {
                            timeOut();//显示错误
                        } else {
                            onPlaySuccess(iStoreToken);
                        }
                    }

                    @Override
                    public void onStoreDeviceTokenFailed(VolleyEntity volleyEntity) {
                        timeOut();//显示错误
                    }
                });
    }

    /**
     * Also called from onStart with the cached token. It returns at once while iStoreToken is
     * still null, for example on the first start before the token request has answered. After an
     * onStop it restarts playback with the same token.
     */
    public void onPlaySuccess(IStoreToken iStoreToken) {
        if (iStoreToken == null || iStoreToken.getLive().getDeviceToken() == null || iStoreToken.getLive().getDeviceToken().length() == 0) {
            return;
        }

        IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();
        // Example: with rates {"1","2"} and a current rate of "2", the rate becomes the token's
        // upload rate. With a current rate of "5" it becomes "1". If rates[0] is empty the current
        // rate is kept.
        if (Arrays.asList(iStoreTokenLive.getRates()).contains(mCurrentRate)) {
            mCurrentRate = "" + iStoreTokenLive.getUpload_rate();
        } else if (!TextUtils.isEmpty(iStoreTokenLive.getRates()[0])) {
            mCurrentRate = iStoreTokenLive.getRates()[0];
        }
        mLoadingHandler.sendEmptyMessage(showAnimationLoading);
        mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
        // The rate chosen above must parse as an integer, or Integer.valueOf throws here.
        mCamera.setRate(Integer.valueOf(mCurrentRate));
        mCamera.setPlayInfo(iStoreToken.getCustomer(), iStoreTokenLive.getDeviceToken());
        // Order matters: the camera is fully filled in before initPlayer, and the listener is
        // attached before play() is called.
        mUluPlayerView.initPlayer(mCamera);
        setPlayListener();
        mUluPlayerView.play();
    }


    private void stop() {
        if (mUluPlayerView == null) {
            return;
        }

        // Only playback that has reached the first key frame is stopped here; onStop calls the
        // player's stop directly without this check.
        if (isPlaying()) {
            L.d(TAG, "视频停止,stopPlay(),DC(" + mCamera.getDeviceId() + "," + mCamera.getChannel() + "," + mCamera.getRate() + ")" + mCamera.getOwner() + "," + mCamera.getToken());
            mUluPlayerView.stop();
        }
    }

    /**
     * Built on the main thread together with the activity, so messages sent from player callbacks
     * are handled there. It turns player events into loading-overlay messages or stops playback.
     */
    private Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new Message is used because msg belongs to this dispatch and cannot be sent again
            // while it is being handled.
            Message loadMsg = new Message();
            switch (msg.what) {
                case hNetwork:
                    break;

                case hLog:
                    break;

                case hMaxStreamNum:
                    stop();
                    L.d("jorven", "hide MaxStreamDialog by 2017-03-16 from mirel");
                    break;

                case hQuit:
                    stop();
                    break;

                case hPlaySuccess:
                    mLoadingHandler.sendEmptyMessage(showLoadingSuccess);
                    break;

                case hLoadStart:
                    loadMsg.what = showNetJitter;
                    // true shows the buffering indicator and false hides it; mLoadingHandler casts
                    // obj back to Boolean.
                    loadMsg.obj = true;
                    mLoadingHandler.sendMessage(loadMsg);
                    break;

                case hLoadEnd:
                    loadMsg.what = showNetJitter;
                    loadMsg.obj = false;
                    mLoadingHandler.sendMessage(loadMsg);
                    break;

                case hToastShow:
                    Toast.makeText(DeviceNvrChannelActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //涉及UI更新
    private Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case showAnimationLoading:
                    mLoading.showAnimationLoading();//显示菊花
                    break;

                case showNetJitter:
                    mLoading.showNetJitter((Boolean) msg.obj);
                    break;

                case showCameraNoOnline:
                    mLoading.showCameraNoOnline();
                    break;

                case showAnimationFailed:
                    mLoading.showAnimationFailed();
                    break;

                case showAnimationReplace:
                    mLoading.showAnimationReplace();
                    break;

                case showLoadingSuccess:
                    mLoading.loadingSuccess();
                    break;

                case showUpdateProgress:
                    mLoading.updateProgress((Integer) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Assigns the fields that onCreate depends on. A missing "key_bind_info" extra leaves
        // mNvrChannel null and fails at the setText call.
        mStoreID = getIntent().getStringExtra("store_id");
        mDeviceID = getIntent().getStringExtra("device_id");
        mNvrChannel = (INvrChannelItem) getIntent().getParcelableExtra("key_bind_info");
        center.setText(mNvrChannel.getAlias());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onWindowFocusChanged can fire many times; mIsFirst stops repeat auto-refreshes once
        // onRefresh has run.
        if (mIsFirst) {
            // 首次进展页面后自动请求数据
            mRefreshListView.autoRefresh();
        }
    }

    // 开启界面可以看见 为了开启摄像头
    @Override
    protected void onStart() {
        super.onStart();
        // Resumes playback when the screen becomes visible again after onStop, using the token
        // cached by requestPlay.
        onPlaySuccess(iStoreToken);
    }

    // 关闭界面不可见
    @Override
    protected void onStop() {
        super.onStop();
        mUluPlayerView.stop();
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        // Results arrive in onStoreListSuccess or onStoreListFailed. onStoreDefaultSuccess also
        // calls this request to reload the list after a bind change.
        CStoreManager.getInstance().requestStoreDeviceList(mStoreID, "3", "0", this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
    }

    @Override
    public void onStoreListSuccess(List<IStoreDeviceList> list) {
        mBindIpcAdapter.updateAdapter(list);
        // 0 reports a successful refresh to the list view; onStoreListFailed passes 1.
        mRefreshListView.refreshFinish(0);

        // A null or empty list hides the list and shows the open button instead; a non-empty list
        // hides the button.
        if (list == null || list.size() == 0) {
            mBtnPublish.setVisibility(View.VISIBLE);
            mRefreshListView.setVisibility(View.GONE);
        } else {
            mBtnPublish.setVisibility(View.GONE);
            mRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStoreListFailed(VolleyEntity volleyEntity) {
        mBtnPublish.setVisibility(View.VISIBLE);
        mRefreshListView.setVisibility(View.GONE);
        mRefreshListView.refreshFinish(1);
    }

    private void updateButtonPublish(boolean isOpen) {
        // An open channel shows the close text and style; a closed one shows the open text.
        mBtnPublish.setText(isOpen ? R.string.device_nvr_bindipc_unopen : R.string.device_nvr_bindipc_open);
        mBtnPublish.setBackgroundResource(isOpen ? R.drawable.bg_nvr_unpublish : R.drawable.bg_user_login_button);
    }

    private IStoreChannel createStoreChannel() {
        // Builds the local record stored when a channel is opened. It is marked online and stamped
        // with the current time from DateUtils.
        IStoreChannel nvr = new IStoreChannel();
        nvr.setDeviceAutoId(mDeviceID);
        nvr.setChannelID(mNvrChannel.getChannelID());
        nvr.setPropertyId(mNvrChannel.getPropertyID());
        nvr.setUpLoadRate(mNvrChannel.getUploadRate());
        nvr.setAlias(mNvrChannel.getAlias());
        nvr.setOnLine(true);
        nvr.setLastUpTime(DateUtils.getInstance().createDate());
        return nvr;
    }

    @Override
    public void onClickOpenIpc(boolean isOpen) {
        // Open channels ask for confirmation, and the commit goes to onUnbindDeviceCommit. Closed
        // channels first go to the rename screen with request code 22, whose result is handled in
        // onActivityResult.
        if (mNvrChannel.isOpen()) {
            if (mUnbindDeviceDialog == null) {
                // The dialog is created once and reused; the callback and text are set again
                // before each show.
                mUnbindDeviceDialog = new UnbindDeviceDialog(this);
            }
            mUnbindDeviceDialog.addCallback(this);
            mUnbindDeviceDialog.addDialogText(R.string.device_unopen_nvr_2);
            mUnbindDeviceDialog.show();
        } else {
            Intent intent = new Intent("com.dramerio.view.activity.action.DeviceEditNameActivity");
            intent.putExtra("device_id", mDeviceID);

            intent.putExtra("device_name", mNvrChannel.getAlias());
            intent.putExtra("channel_id", mNvrChannel.getChannelID());
            intent.putExtra("device_type", "2");
            intent.putExtra("device_flag", false);
            intent = ActivityStackUtils.setPackageName(intent, this);
            startActivityForResult(intent, 22);
        }
    }

    @Override
    public void onUnbindDeviceCommit() {
        showViewStubLoading();
        // Closes the channel; the answer comes back through onStoreDeviceSuccess or
        // onStoreDeviceFailed.
        CStoreManager.getInstance().requestChannelPublish(mDeviceID, mNvrChannel.getChannelID(), this);
    }

    @Override
    public void onStoreDeviceSuccess(Void data) {
        // Any successful open or close makes the exit result RESULT_OK with type=true.
        mResultCode = Activity.RESULT_OK;
        mIsResultOpen = true;
        hideViewStubLoading();

        // Captures the state before the request; the flag is flipped only at the end, so every
        // branch below still sees the old state.
        boolean isOpen = mNvrChannel.isOpen();//true:已开启
        if (isOpen) {
            Constant.isPublicChannel = 2;
            // The local record key joins the two ids as strings: device "12" and channel "3" give
            // "123".
            CStoreManager.getInstance().deleteDeviceChannel(mDeviceID + mNvrChannel.getChannelID());
            Toast.makeText(this, R.string.device_unopen_success_nvr, Toast.LENGTH_SHORT).show();
            mTvCenter.setText(getString(R.string.device_nvr_title, mNvrChannel.getChannelID()));
        } else {
            Constant.isPublicChannel = 1;
            CStoreManager.getInstance().updateDeviceChannel(createStoreChannel());
            Toast.makeText(this, R.string.device_unopen_success_nvr_1, Toast.LENGTH_SHORT).show();
            mTvCenter.setText(mNvrChannel.getAlias());
        }
        // Shows the new state, the opposite of the isOpen value captured above.
        updateButtonPublish(!isOpen);
        mBindIpcAdapter.updateAdapter(isOpen ? false : true);
        // update status
        mNvrChannel.setIsOpen(isOpen ? "0" : "1");
    }

    @Override
    public void onStoreDeviceFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        // mNvrChannel is unchanged on failure, so the message matches the direction that was
        // attempted.
        Toast.makeText(this,
                mNvrChannel.isOpen() ? R.string.device_unopen_failed_nvr : R.string.device_unopen_failed_nvr_1,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickBindIpc(int position) {
        if (mBindDeviceDialog == null) {
            mBindDeviceDialog = new BindDeviceDialog(this);
        }

        // Saved for onStoreDefaultSuccess, which reads the same row once the bind reply arrives.
        mPosition = position;
        mBindDeviceDialog.addCallback(this);
        IStoreDeviceList info = (IStoreDeviceList) mBindIpcAdapter.getItem(position);
        mBindDeviceDialog.setDevice(info, mNvrChannel);
        mBindDeviceDialog.show();
    }

    @Override
    public void onBindDeviceCommit(IStoreDeviceList info, final boolean isBind) {
        showViewStubLoading();
        mIsBind = isBind;
        // isBind true means the device is currently bound, so it is unbound. Otherwise it is bound
        // to this NVR's device and channel. Both replies go to onStoreDefault*.
        if (mIsBind) {
            CStoreManager.getInstance().requestDeviceUnBind(info.getDeviceID(), this);
        } else {
            CStoreManager.getInstance().requestDeviceBind(info.getDeviceID(), mDeviceID, mNvrChannel.getChannelID(),
                    this);
        }
    }

    @Override
    public void onStoreDefaultSuccess(Void data) {
        mResultCode = Activity.RESULT_OK;
        hideViewStubLoading();

        // An unbind clears the channel's bind fields. A bind copies the serial and device id from
        // the row saved in mPosition.
        if (mIsBind) {
            mNvrChannel.setIsBind("0");
            mNvrChannel.setSn("");
            mNvrChannel.setBindDeviceID("");
            Toast.makeText(this, R.string.device_unopen_success_ipc, Toast.LENGTH_SHORT).show();
        } else {
            IStoreDeviceList info = (IStoreDeviceList) mBindIpcAdapter.getItem(mPosition);
            mNvrChannel.setIsBind("1");
            mNvrChannel.setSn(info.getSn());
            mNvrChannel.setBindDeviceID(info.getDeviceID());
            Toast.makeText(this, R.string.device_unopen_success_ipc_1, Toast.LENGTH_SHORT).show();
        }
        // The adapter gets the updated channel before the list reload below, so the reloaded rows
        // are drawn against the new bind state.
        mBindIpcAdapter.setBindInfo(mNvrChannel);
        CStoreManager.getInstance().requestStoreDeviceList(mStoreID, "3", "0", this);
    }

    @Override
    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        // The message depends on mIsBind, so it reports the bind direction that was attempted.
        Toast.makeText(this, mIsBind ? R.string.device_unopen_failed_ipc : R.string.device_unopen_failed_ipc_1,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the rename screen (request 22) continues. The new alias is
        // stored and then sent with the publish request that opens the channel.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            mNvrChannel.setAlias(data.getStringExtra("device_name"));
            CStoreManager.getInstance().requestChannelPublish(mDeviceID, mNvrChannel.getChannelID(), mNvrChannel.getAlias(), this);
        }
    }
}
