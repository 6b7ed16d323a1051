package com.dramerio.view.activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.popup.OnPopupClickListener;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import java.math.BigDecimal;
import java.util.Calendar;

public class StorePlayerActivity extends BasePlayerActivity {

    private static final int showAnimationLoading = 1;

    // 播放界面控件ID
    private CustomViewPager mTradeViewPager;

    private RelativeLayout mControlLayout;
    private ToggleButton mControlTbtnPlay;
    private ToggleButton mControlTbtnAudio;
    private ToggleButton mControlTbtnZoom;
    private ToggleButton mControlTBtnRotation;
    private TextView mControlTxtSpeeds;
    private Button mControlBtnOriginalRatio;
    private Button mControlBtnRate;

    // 播放参数
    public UluPlayerView mUluPlayerView;
    public boolean mIsPlaying = false;
    public int mPlayType = 1;

    private ImageView mTradeImgvNewTag;

    public PlayerLandscapeFragment mLandscapeFragment;
    private PlayerRateSelectorPopupWindow mControlPopupRates;
    private PlayerRateSelectorPopupWindow mControlPopupOriginalRatio;
    private boolean mIsLandscape = false;
    private ImageView mPlayZoneImgvDefaultPic;
    private VideoPlayLoadView mPlayZoneViewLoading;
    private ImageView mPlayZoneImgvSnap;
    private LinearLayout mPlayZoneLayoutSnap;
    private TextView mPlayZoneTxtRecodeTime;
    private ImageView mPlayZonePTZShow;
    private TextView mPlayZoneTxtPlayTime;
    private ImageView mPlayZoneFloatPlay;
    private TextView mPlayZoneImgvSnapInfo;
    private Button mControlBtnSpeed;
    private RelativeLayout mControlBtnSpeedParent;
    private int speedIndex = 0;
    public String storeID;
    public String mCurrentRate;
    private IStoreChannel mIStoreChannel;

    // PTZ
    public boolean mPTZPermission = false;
    public boolean mZoomPermission = false;
    private boolean mIsPTZMode;
    private boolean mIsPTZControlIng = false;
    private boolean mIsPosOverlay = false;
    private boolean mSpeedPermission = false;

    private boolean mIsRealPlay = true;

    public CountTimeThread mCountTimeThread;
    public CountTimeThread mCountTimeOriginalRatioThread;

    /**
     * Starts as the time of day when the activity object is created, taken from the current
     * calendar.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public long mSecondsDate;

    private CustomScanViewPager mScanViewPager;

    private RelativeLayout mSurfaceLayout;
    private int mSurfaceV;
    private int mSurfaceH;
    public static String TAG = "_playerdev";

    private void bindPlayView() {

        mSurfaceLayout = (RelativeLayout) findViewById(R.id.c4player_surfaceLayout);
        // The player view is looked up and wired only once. Later calls just refresh
        // mSurfaceLayout.
        if (null == mUluPlayerView) {
            mUluPlayerView = (UluPlayerView) findViewById(R.id.c4player_surfaceView);

            // The resolution is taken from mSurfaceV and mSurfaceH, so those must be set before
            // binding.
            mUluPlayerView.updateResolution(mContext, mSurfaceV, mSurfaceH, false);

            // 单击 面板
            // 如果当前正在进行PTZ控制，则不隐藏界面
            mUluPlayerView.setOnTouchDownListener(new ScaleSurfaceView.OnGestureListener() {
                @Override
                public void onSingleTapConfirmed() {
                    // A tap during PTZ control leaves the controls on screen so the PTZ panel
                    // stays usable.
                    if (mIsPTZControlIng) {
                        L.d("playerdev", "取消播放页面单击事件，PTZ界面存在不隐藏");
                    } else {
                        hideControlView();
                    }
                }

                //flingDirection 是枚举, step 是滑动距离
                @Override
                public void onFling(ScaleSurfaceView.FlingDirection flingDirection, int step, boolean isScale) {

                    // In PTZ mode or landscape, a fling steers the camera. Otherwise, in portrait,
                    // it switches channel. The PTZ branch reads mLandscapeFragment, so that must
                    // already be set.
                    if ((mIsPTZMode || mIsLandscape)) {
                        int server_step;

                        // 全局缩放 左右上下控制视频
                        if (mZoomPermission || mPTZPermission) {
                            // 画面缩放状态下的缩放手势不做PTZ控制
                            if (mLandscapeFragment.getControlScaleIsNotNull() && mLandscapeFragment.getControlScale().isChecked()) {
                                if(isScale){
                                    return;
                                }
                            }

                            // Direction codes passed on are 0 left, 1 right, 2 up, 3 down. The
                            // same codes pick the width or height threshold in getCorrectStep.
                            switch (flingDirection) {
                                case Left:
                                    server_step = getCorrectStep(0, step);
                                    queryHttpPTZPermission(0, server_step, true);
                                    break;
                                case Right:
                                    server_step = getCorrectStep(1, step);
                                    queryHttpPTZPermission(1, server_step, true);
                                    break;
                                case Up:
                                    server_step = getCorrectStep(2, step);
                                    queryHttpPTZPermission(2, server_step, true);
                                    break;
                                case Bottom:
                                    server_step = getCorrectStep(3, step);
                                    queryHttpPTZPermission(3, server_step, true);
                                    break;
                            }
                        }
                    } else {
                        // Flings that come from a pinch never change channel. A left swipe goes to
                        // the next channel, a right swipe to the previous one.
                        if (!isScale) {
                            switch (flingDirection) {
                                case Left:
                                    nextStoreChannel();
                                    break;
                                case Right:
                                    previousStoreChannel();
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onScale(float x, float y, float scale, int type) {
                    //scale 是比例(倍数), type 是枚举, ZoomIn/ZoomOut
                    L.d(TAG, "x = " + x + ", y = " + y + ", scale = " + scale + ", type = " + type + ", mZoomPermission = " + mZoomPermission);

                    // Pinch only acts in landscape. With the scale toggle checked it zooms the
                    // picture locally. Otherwise it becomes a PTZ zoom, which needs
                    // mZoomPermission.
                    if (mIsLandscape) {
                        if (mLandscapeFragment.getControlScaleIsNotNull() && mLandscapeFragment.getControlScale().isChecked()) {
                            // Scales below 1 are ignored, so local zoom never shrinks the picture
                            // below its normal size. Only type Unknown is applied here.
                            if (scale >= 1) {
                                if (type == ScaleSurfaceView.Unknown) {
                                    // Touch coordinates are rounded half-up to whole pixels, e.g.
                                    // 12.5 becomes 13 and 12.4 becomes 12.
                                    mUluPlayerView.setWindowScale(mContext, new BigDecimal(x).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), new BigDecimal(y).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), scale);
                                }
                            }
                        } else if (mZoomPermission) {
                            // Zoom actions use codes 4 (in) and 5 (out), after the four direction
                            // codes.
                            if (type == ScaleSurfaceView.ZoomIn) {
                                queryHttpPTZPermission(4, true);
                            } else if (type == ScaleSurfaceView.ZoomOut) {
                                queryHttpPTZPermission(5, true);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Actions 0 and 1 (left, right) are measured against a third of the screen width, and 2 and 3
     * (up, down) against a third of the height. Any other action returns 0. On a 1080-wide screen
     * a horizontal swipe starts at a threshold of 360.
     */
    private int getCorrectStep(int action, int distances) {
        int result = 0;

        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        int max_width_step = width / 3;
        int max_height_step = height / 3;

        switch (action) {
            case 0:
            case 1:
                result = getCorrectInnerStep(max_width_step, distances);
                break;
            case 2:
            case 3:
                result = getCorrectInnerStep(max_height_step, distances);
                break;
        }

        return result;
    }

    /**
     * Maps a swipe length to a PTZ step of 5, 4 or 3, or 0 when the swipe is too short. The
     * threshold starts at max_step and halves after each miss. With max_step 360: over 360 gives
     * 5, over 180 gives 4, over 90 gives 3, and 90 or less gives 0.
     */
    private int getCorrectInnerStep(int max_step, int distances) {
        int result = 0;
        int max_step_value = max_step;
        // Only three thresholds are tried, so the result is never 1 or 2.
        for (int i = 5; i > 2; --i) {
            if (distances > max_step_value) {
                result = i;
                break;
            } else {
                max_step_value /= 2;
            }
        }
        return result;
    }

    private void bindVideoView() {
    }

    private void initPlayZoneView() {
        mPlayZoneImgvDefaultPic = (ImageView) findViewById(R.id.c4player_imv_defaultpic);
        mPlayZoneTxtPlayTime = (TextView) findViewById(R.id.c4player_txt_play_time);
        mPlayZoneTxtPlayTime.setVisibility(View.GONE);
        mPlayZoneViewLoading = (VideoPlayLoadView) findViewById(R.id.c4player_psb_loading);
        mPlayZoneViewLoading.showAnimationLoading(true);
        mPlayZoneLayoutSnap = (LinearLayout) findViewById(R.id.c4player_vp_video_shotPicLine);
        mPlayZoneImgvSnap = (ImageView) findViewById(R.id.c4player_vp_video_shotPic);
        mPlayZoneImgvSnapInfo = (TextView) findViewById(R.id.c4player_vp_video_shotPic_info);
        mPlayZoneTxtRecodeTime = (TextView) findViewById(R.id.c4player_play_recodeTime);
        mPlayZonePTZShow = (ImageView) findViewById(R.id.ptz_show_iv);
        mPlayZonePTZShow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 回放播放时候，禁用PTZ ; 实时播放下PTZ可用
                if (mIsPlaying && mIsRealPlay) {
                    mIsPTZMode = !mIsPTZMode;
                    updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
                } else {
                    showToast(R.string.info_store_player_discontrol);
                }
            }
        });
    }

    private void updatePlayZonePTZShow() {
        // The PTZ icon is shown only with PTZ permission, play type 3 and portrait. The landscape
        // frame hides it.
        if (mPTZPermission && mPlayType == 3) {
            // 横屏时候 隐藏标志
            if (findViewById(R.id.c4player_frame_landscape_rly).getVisibility() == View.VISIBLE) {
                if (null != mPlayZonePTZShow) {
                    mPlayZonePTZShow.setVisibility(View.GONE);
                }
            } else {
                if (null != mPlayZonePTZShow) {
                    mPlayZonePTZShow.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (null != mPlayZonePTZShow) {
                mPlayZonePTZShow.setVisibility(View.GONE);
            }
        }
    }

    private void initFloatPlayView() {
        mPlayZoneFloatPlay = (ImageView) findViewById(R.id.storeplayer_float_play);
        mPlayZoneFloatPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Play type 6 opens the four-view player. It passes the store, the play type and
                // the playback time merged from mSecondsDate and mSecondsTime.
                if (mPlayType == 6) {
                    Intent intent = new Intent(mContext, PlayerFourActivity.class);
                    intent.putExtra("store_id", storeID);
                    intent.putExtra("play_type", mPlayType);
                    intent.putExtra("play_backtime", DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));
                    startActivity(intent);
                } else if (isAppraisalsFragmentAndNotNull()) {
                    updateFloatPlayer();
                }
            }
        });
    }

    private void initTradeView() {
        mTradeImgvNewTag = (ImageView) findViewById(R.id.c4player_img_pos_new_trade);
        mTradeImgvNewTag.setOnClickListener(new View.OnClickListener() { // 点击小票提醒，显示小票详情
            @Override
            public void onClick(View v) {
                L.d(TAG, "新小票提醒图标被点击啦！要到横屏展示小票");
                // The trade detail is shown in landscape, so the orientation switches first. The
                // overlay flag is then set before showing it.
                if (!mIsLandscape) {
                    changeLandscape();
                }
                mIsPosOverlay = true;
                showNewTrade(false, mIsPosOverlay);
            }
        });
        mTradeImgvNewTag.setVisibility(View.GONE);

        // 直接显示小票详情
        mTradeViewPager = (CustomViewPager) findViewById(R.id.c4player_layout_cash);
        mTradeViewPager.setVisibility(View.GONE);
    }

    /**
     * 初始化长图界面功能
     */
    private void initScanView() {
        mScanViewPager = (CustomScanViewPager) findViewById(R.id.c4player_layout_scan);
        mScanViewPager.setVisibility(View.GONE);
    }

    private void initPlayerControlLayout() {
        mControlLayout = (RelativeLayout) findViewById(R.id.c4player_controlLayout);

        // 控制功能
        // 播放/暂停功能
        mControlTbtnPlay = (ToggleButton) findViewById(R.id.c4player_tbtn_control_play);
        mControlTbtnPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickPlay();
            }
        });

        mControlTxtSpeeds = (TextView) findViewById(R.id.c4player_txt_control_speed);

        // 旋转播放页面
        mControlTBtnRotation = (ToggleButton) findViewById(R.id.c4player_tbtn_control_rotation);
        mControlTBtnRotation.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                rotation();
            }
        });

        mControlBtnSpeedParent = (RelativeLayout) findViewById(R.id.c4player_btn_control_speed_rl);

        // 倍速播放
        mControlBtnSpeed = (Button) findViewById(R.id.c4player_btn_control_speed);
        mControlBtnSpeed.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onClickSpeedFunc();
            }
        });
        //上传速率
        mControlBtnRate = (Button) findViewById(R.id.c4player_btn_control_rate);
        mControlBtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the phone-camera check returns true, the popup is not opened.
                if (queryPhoneCameraPermission()) {
                    return;
                }
                // The popup opens with the current rate, and the hide countdown restarts so the
                // controls stay up while choosing.
                mControlPopupRates.showPopupWindow(mCurrentRate);
                mCountTimeThread.reset();
            }
        });
        // mUluPlayerView is handed over here, so bindPlayView should have set it before this runs.
        mControlPopupRates = new PlayerRateSelectorPopupWindow(this, mUluPlayerView, mControlBtnRate);
        mControlPopupRates.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel iStoreChannel, int position) {
            }

            @Override
            public void onPopupRateClick(String upLoadRate, int position) {
                clickRate(upLoadRate);
            }

            @Override
            public void onDismiss() {
                mCountTimeThread.reset();
            }
        });
        mControlBtnOriginalRatio = (Button) findViewById(R.id.c4player_btn_control_original_ratio);
        mControlBtnOriginalRatio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queryPhoneCameraPermission()) {
                    return;
                }
                mControlPopupOriginalRatio.showPopupWindow(mControlBtnOriginalRatio.getText().toString());
                mCountTimeOriginalRatioThread.reset();
            }
        });
        mControlPopupOriginalRatio = new PlayerRateSelectorPopupWindow(this, mUluPlayerView, mControlBtnOriginalRatio);
        mControlPopupOriginalRatio.setOnPopupClickListener(new OnPopupClickListener() {
            @Override
            public void onPopupChannelClick(IStoreChannel iStoreChannel, int position) {

            }

            @Override
            public void onPopupRateClick(String originalRatio, int position) {
                clickOriginalRatio(originalRatio);
            }

            @Override
            public void onDismiss() {
                mCountTimeOriginalRatioThread.reset();
            }
        });
        // Entry order is full screen first, then original ratio. clickOriginalRatio compares by
        // text, not by position.
        String[] originals = new String[]{getString(R.string.c4player_btn_control_full_screen), getString(R.string.c4player_btn_control_original_ratio)};
        mControlPopupOriginalRatio.updateRateDatas(originals, true);
        // 音频打开 关闭
        mControlTbtnAudio = (ToggleButton) findViewById(R.id.c4player_tbtn_control_audio);
        mControlTbtnAudio.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                clickAudio();
            }
        });

        // 切换横竖屏
        mControlTbtnZoom = (ToggleButton) findViewById(R.id.c4player_tbtn_control_zoom);
        mControlTbtnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending message 4 is dropped so it cannot act after the user has changed
                // orientation by hand.
                if (mDelayHandler.hasMessages(4)) {
                    mDelayHandler.removeMessages(4);
                }
                changeLandscape();
            }
        });
    }

    private void clickOriginalRatio(String originalRatio) {
        mControlBtnOriginalRatio.setText(originalRatio);
        // The choice is matched against the localized label, so popup entries must be exactly the
        // strings from the originals array. "1" is stored for original ratio and "0" for full
        // screen, keyed by store, device, channel and current rate.
        if (originalRatio.equals(getString(R.string.c4player_btn_control_original_ratio))) {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mCurrentRate, "1");
            // In landscape the choice is only stored. The view's ratio is changed only in
            // portrait.
            if(!mIsLandscape) {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            }
        } else {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mCurrentRate, "0");
            if(!mIsLandscape) {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
            }
        }
    }
    public void onClickSpeedFunc() {
        // 不支持
        if (!mSpeedPermission) {
            showToast(R.string.c4player_speed_not_support);
            return;
        }

        // 回放才能使用，实时禁用
        if (mIsRealPlay) {
            showToast(R.string.c4player_speed_remind);
        } else {
            // Index 5 wraps before the pre-increment, so taps cycle 1, 2, 3, 4, 5, 1. Index 0 is
            // reached only through resetSpeedBtnTxt.
            if (speedIndex == 5) {
                speedIndex = 0;
            }
            updateSpeed(++speedIndex);
        }
    }

    private void updateSpeed(int index) {
        switch (index) {
            // Index 0 and index 1 both play at normal speed. Only the label differs, showing reset
            // and cycled-back states apart.
            case 0: {
                updateSpeedBtnText(R.string.c4player_btn_control_speed);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.Normal);
                break;
            }
            case 1: {
                updateSpeedBtnText(R.string.c4player_btn_control_speed_1);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.Normal);
                break;
            }
            case 2: {
                updateSpeedBtnText(R.string.c4player_btn_control_speed_2);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.TwoAcceleration);
                break;
            }
            case 3: {
                updateSpeedBtnText(R.string.c4player_btn_control_speed_3);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.ThreeAcceleration);
                break;
            }
            case 4: {
                updateSpeedBtnText(R.string.c4player_btn_control_speed_4);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.FourAcceleration);
                break;
            }
            case 5: {
                updateSpeedBtnText(R.string.c4player_btn_control_speed_5);
                mUluPlayerView.setPlayerControlNew(PlayControl.Speed.TwoDeceleration);
                break;
            }

        }
        updateSpeedBtnColor();
    }

    private void resetSpeedBtnTxt() {
        speedIndex = 0;
        updateSpeedBtnText(R.string.c4player_btn_control_speed);
        updateSpeedBtnColor();
    }

    private void updateSpeedBtnColor() {
        // The speed text is full white only when speed can actually be changed, i.e. playback with
        // permission. Otherwise it is dimmed.
        if (!mIsRealPlay && mSpeedPermission) {
            mControlBtnSpeed.setTextColor(Color.WHITE);
            if(mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSpeed().setTextColor(Color.WHITE);
            }
        } else {
            mControlBtnSpeed.setTextColor(getResources().getColor(R.color.white_30transparent));
            if(mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSpeed().setTextColor(getResources().getColor(R.color.white_30transparent));
            }
        }
    }

    private void updateSpeedBtnText(final int str_id) {
        mControlBtnSpeed.setText(str_id);
        if (mLandscapeFragment.getSpeedIsNotNull()) {
            mLandscapeFragment.getSpeed().setText(str_id);
        }
        if (mLandscapeFragment.getBottomSpeedIsNotNull()) {
            mLandscapeFragment.getBottomSpeed().setText(str_id);
        }
    }
}
