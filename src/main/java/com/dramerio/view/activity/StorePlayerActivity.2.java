package com.dramerio.view.activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.dialog.MaxStreamDialog;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.opengl.RateConfigure;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {
    public static String TAG = "_playerlog";
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private RelativeLayout mControlLayout;
    private PlayerRateSelectorPopupWindow mControlPopupOriginalRatio;
    private PlayerRateSelectorPopupWindow mControlPopupRates;
    private TextView mControlTxtSpeeds;
    public CountTimeThread mCountTimeOriginalRatioThread;
    public CountTimeThread mCountTimeThread;
    private ImageView mPlayZoneFloatPlay;
    private VideoPlayLoadView mPlayZoneViewLoading;
    private FrameLayout mPlayerBottomZone;
    private RelativeLayout mPlayerTopZone;
    private List<PosMachineBindEntity.Device> mPosBindDevices;
    private ShopDetailFragment shopDetailFragment;
    public UluPlayerView mUluPlayerView;
    public PlayerLandscapeFragment mLandscapeFragment;
    private LinearLayout mTitleFullViewBar;
    private CustomViewPager mTradeViewPager;
    private CustomScanViewPager mScanViewPager;
    public String mCurrentRate;
    public boolean mIsPlaying = false;
    public int mPlayType = 1;
    public IStoreToken mIStoreToken;
    private boolean mIsCloudPlay = false;
    private boolean mIsLandscape = false;   // 横屏
    private boolean mIsPosOverlay = false;  // POS机叠加
    private boolean mIsFloatPlayer = false; // 浮窗播放
    private boolean mIsStreamCorridorModel = false; //流走廊模式
    public boolean mIsChangeDCInFullScreen = false; //横屏中竖向流切回竖屏时的标志
    private boolean mIsSupportStoreLimit = false;   // 门店限制

    /**
     * These values match the what codes of mLoadingHandler 1 to 5. Codes 6, 7 and 8 have no named
     * constant.
     */
    private static final int showAnimationLoading = 1;
    private static final int showNetJitter = 2;
    private static final int showAnimationFailed = 3;
    private static final int showCameraNoOnline = 4;
    private static final int showAnimationReplace = 5;

    private boolean mIsChangeDateFlat;
    private void requestHistoryFlat(boolean flat) {
        mIsChangeDateFlat = flat;
    }

    /**
     * Returns one id per bound device, in list order. An empty list gives an empty array;
     * mPosBindDevices must be set before calling.
     */
    private String[] getPosDevices() {
        String[] pos_device_ids = new String[mPosBindDevices.size()];
        for (int i = 0; i < mPosBindDevices.size(); i++) {
            pos_device_ids[i] = mPosBindDevices.get(i).pos_device_id;
        }
        return pos_device_ids;
    }


    /**
     * ALL plus one flag per recording source, matching cloudArray, NVRArray and SDArray.
     */
    public enum SeekFlag {
        ALL, CLOUD, NVR, SD
    }
    public long mSecondsDate;
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public long updateStartTime() {
        return mStartTime = mSecondsDate + mSecondsTime;
    }
    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();

    private boolean mScreenRotationLocked = false;
    /**
     * Field initializers run in textual order, so mSecondsTime is already set here while
     * mSecondsDate is still 0. The first start time is therefore just the time-of-day value.
     * Moving this field above mSecondsTime would make it 0.
     */
    private long mStartTime = updateStartTime(); // 当前播放的startTime
    public boolean mIsLoopTrade = false; //是否循环展示交易视频叠加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.d(TAG, "主线程id：" + Thread.currentThread().getId());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_store_player_new);
        EventBus.getDefault().register(this);

        // The call also seeds mScreenRotationLocked before any delayed orientation message can
        // run.
        boolean rotationLocked = isRotationLocked(this);
        L.d("playerlog", "屏幕不自动旋转：" + rotationLocked + ", playType=" + getIntent().getIntExtra("play_type", -1));

        initPlayerZoneSize(false);
        landscape(false);
        initView();
        initData();
    }

    private boolean isRotationLocked(Context context) {
        // ACCELEROMETER_ROTATION is 0 when auto-rotate is off. A missing setting also defaults to
        // 0, so it counts as locked. This also refreshes mScreenRotationLocked, which delayed
        // message 4 reads later.
        boolean locked = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        mScreenRotationLocked = locked;
        return locked;
    }

    /**
     * Activity results are forwarded only in play type 3, where this fragment exists.
     */
    private boolean isAppraisalsFragmentAndNotNull() {
        return mPlayType == 3 && mActionAppraisalsFragment != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isAppraisalsFragmentAndNotNull()) {
            mActionAppraisalsFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Float-player and corridor modes set their own orientation, so focus changes must not
        // override them.
        if (hasFocus && !mIsFloatPlayer && !IsCorridorModel() && !mIsStreamCorridorModel) {
            resetOrientation();
        }

        // In portrait the appraisal fragment lays out its buttons in the bottom zone once the
        // window has focus.
        if (hasFocus && isAppraisalsFragmentAndNotNull() && !mIsLandscape) {
            mActionAppraisalsFragment.setBtnLayout(mPlayerBottomZone, 0);
        }
    }

    /**
     * With auto-rotate off, the current mode is pinned; otherwise the sensor decides.
     */
    private void resetOrientation() {
        if (isRotationLocked(this)) {
            setRequestedOrientation(mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public int getPlayerZoneHeight() {
        // Both heights are 0 until the first layout pass.
        return mPlayerTopZone.getHeight() + findViewById(R.id.player_v3_main_play_zone).getHeight();
    }


    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch restarts both auto-hide timers, even when the permission check below stops
            // the gesture.
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
            if (queryPhoneCameraPermission()) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 点下时触发
                    clickSpeakDown();
                    break;
                case MotionEvent.ACTION_MOVE:// 滑动手动后触发
                    clickSpeakMove(event);
                    break;

                case MotionEvent.ACTION_UP:// 松开手后触发
                    clickSpeakUp();
                    break;

                default:
                    L.w("playerlog", "什么情况：" + event.getAction());
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    private Handler mControlLayoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 0x00 shows the controls and 0x08 hides them. The float-play button for types 3 and 6
            // is shown only while the controls are hidden.
            switch (msg.what) {
                case 0x00:
                    if (mIsLandscape) {
                        landscape(true);
                    } else {
                        landscape(false);
                        mControlLayout.setVisibility(View.VISIBLE);
                        mControlTxtSpeeds.setVisibility(View.VISIBLE);
                        if (mPlayType == 3 || mPlayType == 6) {
                            mPlayZoneFloatPlay.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 0x08:
                    // Codes 224 and 226 both mean playback started. obj carries the stream size as
                    // "width:height" and may be empty.
                    mControlPopupRates.hidePopupWindow();
                    mControlPopupOriginalRatio.hidePopupWindow();

                    mControlLayout.setVisibility(View.GONE);
                    mControlTxtSpeeds.setVisibility(View.GONE);
                    if (mIsLandscape) {
                        mTitleFullViewBar.setVisibility(View.GONE);
                        landscape(false);
                    } else {
                        if (mPlayType == 3 || mPlayType == 6) {
                            mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    public Handler mPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A fresh Message is built on every call but is sent only by the 224/226 and 225
            // cases.
            Message loadMsg = new Message();

            switch (msg.what) {
                case 1:
                    mControlTxtSpeeds.setText("" + msg.obj);
                    mLandscapeFragment.updateSpeed("" + msg.obj);
                    break;

                case 224:
                case 226:
                    mIsPlaying = true;
                    // 播放成功 -> 更新 播放按钮状态
                    updatePlayButton(mIsPlaying);
                    onPlaySuccessorTask();
                    // 播放成功 -> 隐藏占位图
                    showDefaultPic(null);
                    // Both messages go to the same queue, so loadingSuccess runs before the jitter
                    // hint is cleared.
                    mLoadingHandler.sendEmptyMessage(6);

                    loadMsg.what = 2;
                    loadMsg.obj = false;
                    mIsChangeDCInFullScreen = false;
                    mLoadingHandler.sendMessage(loadMsg);

                    // 处理分辨率问题
                    if (mPlayType == 7) {
                        // msg.obj is expected as "width:height" integers, e.g. "720:1280".
                        // Anything else that is not empty throws NumberFormatException or
                        // ArrayIndexOutOfBoundsException on the main thread.
                        String streamSize = (String) msg.obj;
                        if (!TextUtils.isEmpty(streamSize)) {
                            String[] split = streamSize.split(":");
                            int StreamWidth = Integer.parseInt(split[0]);
                            int StreamHeight = Integer.parseInt(split[1]);
                            mIsStreamCorridorModel = StreamWidth < StreamHeight;
                            if (IsCorridorModel()) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                if (!mIsLandscape) {
                                    mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
                                }
                            }
                        }
                    } else {
                        // 非流走廊模式 -> 处理原始比例问题
                        String streamSize = (String) msg.obj;
                        if (!TextUtils.isEmpty(streamSize)) {
                            String[] split = streamSize.split(":");
                            float StreamWidth = Float.parseFloat(split[0]);
                            float StreamHeight = Float.parseFloat(split[1]);

                            // For positive sizes this is the same test as width < height:
                            // "720:1280" gives 1.78 and counts as corridor, while "1280:720" and a
                            // square "720:720" do not.
                            mIsStreamCorridorModel = (float) (StreamHeight / StreamWidth) > 1;
                        }

                        L.d("playerlog", ">>>>original_ratio=" + getOriginalRatioValue() + ", mIsStreamCorridorModel=" + mIsStreamCorridorModel);

                        if (!mIsLandscape) {
                            resetOriginalRatioStatus();
                        } else {
                            // A taller-than-wide stream in full screen is forced back to portrait.
                            // The flag stays set for 100 ms so code running during that rotation
                            // can tell it comes from the stream change and not from the user.
                            if (mIsStreamCorridorModel) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                mIsChangeDCInFullScreen = true;
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                mIsChangeDCInFullScreen = false;
                                                changeSurfaceLandscape(true);
                                            }
                                        }, 100);
                            } else {
                                // This is the else branch of the !mIsLandscape check, so
                                // mIsLandscape is always true here and a locked screen is pinned
                                // to landscape.
                                if (isRotationLocked(StorePlayerActivity.this)) { //系统未旋转，需从横屏恢复竖屏和横屏
                                    setRequestedOrientation(mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                } else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }

                                changeSurfaceLandscape(true);
                            }
                        }
                    }

                    // 播放成功，隔3秒，查询逐个设备是否超限
                    if (mIsSupportStoreLimit && !mIsCloudPlay) {
                        if (mDelayHandler.hasMessages(33)) {
                            mDelayHandler.removeMessages(33);
                        }
                        mDelayHandler.sendEmptyMessageDelayed(33, 3000);
                    }

                    break;

                case 225:
                    loadMsg.what = 2;
                    loadMsg.obj = true;
                    mLoadingHandler.sendMessage(loadMsg);
                    break;

                case 21:
                    stop();
                    mLoadingHandler.sendEmptyMessage(3);
                    break;
                case 20:
                    stop();
                    mLoadingHandler.sendEmptyMessage(4);
                    break;
                case 2:
                    stop();
                    // After stopping, POS-overlay play types and looping type 6 show their trade
                    // overlays again.
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                        showPosOverlayTrade();
                    }
                    if (mPlayType == 6
                            && shopDetailFragment != null && mIsLoopTrade) {
                        shopDetailFragment.showScanOverlayTrade();
                    }
                    break;
                case 3:
                    stop();
                    MaxStreamDialog maxStreamDialog = new MaxStreamDialog(mContext);
                    maxStreamDialog.show();
                    // The dialog offers the rate other than the one now playing.
                    maxStreamDialog.updateRate(RateConfigure.getInstance().getOtherRate(mCurrentRate));
                    break;
                // What codes are not in SeekFlag order: 17 is NVR, 18 is cloud, 19 is SD.
                case 18:
                    updateSeekBarTimes(cloudArray, SeekFlag.CLOUD);
                    break;
                case 17:
                    updateSeekBarTimes(NVRArray, SeekFlag.NVR);
                    break;
                case 19:
                    updateSeekBarTimes(SDArray, SeekFlag.SD);
                    break;
                case 194:
                    String rate = (String) msg.obj;
                    if (!TextUtils.isEmpty(rate)) {
                        int rateWidth = Integer.parseInt(rate.split(":")[0]);
                        int rateHeight = Integer.parseInt(rate.split(":")[1]);
                        // 仅在较小边超过1024时设置视口尺寸
                        if ((rateWidth < rateHeight ? rateWidth : rateHeight) > 1024) {
                            mUluPlayerView.setViewPortDimValue(rateWidth, rateHeight);
                        }
                    }
                    break;
                case 193:
                    String content = (String) msg.obj;
                    showToast(content);
                    break;

                default:
                    break;
            }
        }
    };

    private Handler mLoadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 6:
                    mPlayZoneViewLoading.loadingSuccess();
                    break;

                case 5:
                    mPlayZoneViewLoading.showAnimationReplace();
                    break;

                case 7:
                    // obj must be an Integer; another type throws ClassCastException and null
                    // throws on unboxing.
                    mPlayZoneViewLoading.updateProgress((Integer) msg.obj);
                    break;

                case 3:
                    mPlayZoneViewLoading.showAnimationFailed();
                    break;

                case 8:
                    mPlayZoneViewLoading.showAfterAnimationStyle(getString(R.string.c4player_info_video_no_record));
                    break;

                case 2:
                    // obj must be a Boolean: true shows the jitter hint, false clears it.
                    mPlayZoneViewLoading.showNetJitter((Boolean) msg.obj);
                    break;

                case 4:
                    mPlayZoneViewLoading.showCameraNoOnline();
                    break;

                case 1:
                    mPlayZoneViewLoading.showAnimationLoading();
                    break;
            }
        }
    };

    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    stopPTZ(false);
                    break;

                case 18:
                    requestPlayBack();
                    break;

                case 2:
                    // If play() reports failure, the view is stopped and the failure animation
                    // shown. The history query runs either way.
                    if (!mUluPlayerView.play()) {
                        mUluPlayerView.stop();
                        mLoadingHandler.sendEmptyMessage(3);
                    }

                    queryAllHistory();
                    break;

                case 16:
                    stopPTZ(true);
                    break;

                case 17:
                    requestPosQueryOverlayBindList(null);
                    break;

                case 3:
                    getRecodeSnap();
                    break;

                case 1:
                    onPlayBackSuccess(mIStoreToken);
                    break;

                case 19:
                    if (shopDetailFragment != null) shopDetailFragment.requestCommodityList(true, mSecondsTime);
                    break;

                case 4:
                    // This uses the value cached by the last isRotationLocked call, not a fresh
                    // read of the system setting.
                    if (!mScreenRotationLocked) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    break;

                case 8:
                    // The views are hidden only when currently visible; other states are left
                    // unchanged.
                    if (mTradeViewPager.getVisibility() == View.VISIBLE) {
                        mTradeViewPager.setVisibility(View.GONE);
                    }
                    break;

                case 5:
                    showNewTradeAnimation();
                    break;

                case 6:
                    hideNewTradeAnimation();
                    break;

                case 20:
                    if (mScanViewPager.getVisibility() == View.VISIBLE) {
                        mScanViewPager.setVisibility(View.GONE);
                    }
                    break;

                case 21:
                    showScan();
                    break;

                case 22:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.VISIBLE);
                    break;
                case 23:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.GONE);
                    break;
                case 24:
                    showNewTrade(true, mIsPosOverlay);
                    break;
                case 25:
                    checkIsShowRemind();
                    break;
                case 32:
                    resetPTZDirectionVisibility();
                    break;
                case 33:
                    // The flags are checked again because cloud play or the store limit may have
                    // changed during the 3 s delay.
                    if (mIsSupportStoreLimit && !mIsCloudPlay) {
                        QueryStoreDeviceLimit();
                    }
                    break;
                case 34:
                    // The message may arrive before the player view exists, so null is checked.
                    if (mUluPlayerView != null) {
                        mUluPlayerView.enableRefClock();
                    }
                    break;
            }
        }
    };

    /**
     * These lists only grow: each onPause or onLoop call appends, so a button registered twice
     * appears twice.
     */
    private ArrayList<Button> mButtonList_Pause = new ArrayList<>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<>();

    public OverlayControlListener mOverlayControlListener = new OverlayControlListener() {

        @Override
        public void onPause(Button button) {
            mButtonList_Pause.add(button);
        }

        @Override
        public void onLoop(Button button) {
            mButtonList_Loop.add(button);
        }

        @Override
        public void onPauseClick() {
            changePlayerPauseStatus();
        }

        @Override
        public void onLoopClick() {
            changePosLoopStatus();
        }
    };

}
