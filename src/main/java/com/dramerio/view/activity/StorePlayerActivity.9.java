package com.dramerio.view.activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.opengl.RateConfigure;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {

    private RelativeLayout mSurfaceLayout;
    //时间轴
    public UluSeekTimeBar mSeekViewTimeBar;
    private TextView mTitleTxtRight;
    private CustomViewPager mTradeViewPager;
    private CustomScanViewPager mScanViewPager;
    private ViewPager mTitleViewPager;
    ViewPagerScroller mViewPagerScroller;
    public UluPlayerView mUluPlayerView;
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();
    private KpStartFreeNewFrament mActionAppraisalsFragment;


    private Button //播放界面码率配置
            mControlBtnRate;
    private ToggleButton mControlTbtnAudio;
    private ToggleButton mControlTbtnPlay;

    private ImageView
            mPlayZonePTZArrowTop,           //播放界面PTZ上
            mPlayZonePTZArrowLeft,          //播放界面PTZ左
            mPlayZonePTZArrowRight,         //播放界面PTZ右
            mPlayZonePTZArrowBottom,        //播放界面PTZ下
            mPlayZonePTZArrowZoomIn,        //播放界面PTZ放大
            mPlayZonePTZArrowZoomOut,       //播放界面PTZ缩小
            mPlayZonePTZClose;              //播放界面PTZ关闭

    //左上角-店铺ID
    private ImageView mTitleImgCenter;
    //左上角-店铺ID提示文本
    private TextView mTitleTxtCenter;
    private TextView mTitleFullTxtCenter;

    public static String TAG = "_fanlin";
    private UluCamera mCamera = new UluCamera();

    private boolean
            mIsNotOnline = false,   //不在线
            mIsOpenAudio = false,       //打开音频
            mIsLandscape = false;

    private boolean mIsRealPlay = true;

    public boolean
            mZoomPermission = false,//云台缩放权限
            mSnapPermission = false;//抓拍权限

    public boolean
            mIsPlaying = false,
            mIsSpeakStart = false;



    public boolean mIsPause = false;

    public IStoreToken mIStoreToken;

    public String mCurrentRate;
    public PlayerLandscapeFragment mLandscapeFragment;
    public CountTimeThread mCountTimeThread;
    public Calendar mLastSpeakDownCalendar = Calendar.getInstance();

    public int mPlayType = 1;
    public boolean mIsRecode = false;

    private IStoreChannel mIStoreChannel;
    private List<IStoreChannel> mStoreChannelList = new ArrayList<IStoreChannel>();

    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    private boolean mIsSwitchDevice = false;

    private void hideControlView() {
        //横屏且显示了方向键时不处理
        if (!mIsLandscape || !getPTZDirectionVisibility()) {
            if (mTradeViewPager.getVisibility() == View.VISIBLE) {
                mTradeViewPager.setVisibility(View.GONE);
            } else {
                if (mScanViewPager.getVisibility() == View.VISIBLE) {
                    mScanViewPager.setVisibility(View.GONE);
                } else {
                    changControlLayoutShow();
                }
            }
        }
    }

    private int speedIndex = 0;

    public SeekFlag mCurSeekFlat = SeekFlag.ALL;

    public static enum SeekFlag {
        ALL, CLOUD, NVR, SD
    }


    private void updateSeekBarTimes(ArrayList<Long> playTime, SeekFlag flat) {
        // ALL accepts times from every source. Any other filter only takes times from the matching
        // source, and the rest are dropped. Both the portrait and landscape bars get the same
        // times.
        if (mCurSeekFlat == SeekFlag.ALL) {
            L.d(TAG, "当前为历史数据为 全部");
            mSeekViewTimeBar.addPlayTime(playTime);
            mSeekViewTimeBar.invalidate();

            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().addPlayTime(playTime);
                mLandscapeFragment.getSeekBar().invalidate();
            }
        } else if (mCurSeekFlat == flat) {
            L.d(TAG, "当前为历史数据为 指定");
            mSeekViewTimeBar.addPlayTime(playTime);
            mSeekViewTimeBar.invalidate();

            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().addPlayTime(playTime);
                mLandscapeFragment.getSeekBar().invalidate();
            }
        } else {
            L.w(TAG, "什么情况");

        }
    }

    private void updatePlayInfo(String deviceSN, int channel, int rate, String customer, String token) {
        mCamera.setCamera(deviceSN, channel, rate);
        mCamera.setToken(token);
        mCamera.setOwner(customer);
    }

    public void updateShopName() {
        if (mIStoreChannel != null) {
            mTitleFullTxtCenter.setText(mIStoreChannel.getStoreName() + "/" + mIStoreChannel.getAlias());
            mLandscapeFragment.updateTitle(mIStoreChannel.getStoreName() + "-" + mIStoreChannel.getAlias());
            // The first call seeds the title list with the current channel. Later calls jump the
            // pager to it with a 0 ms scroll so there is no animation, then restore the 1000 ms
            // duration.
            if (mStoreChannelList.size() < 1) {
                mStoreChannelList.add(mIStoreChannel);
                storePlayerTitleAdapter.notifyDataSetChanged();
            } else {
                if (mViewPagerScroller != null) {
                    mViewPagerScroller.setScrollDuration(0);
                }
                mTitleViewPager.setCurrentItem(getCurrentStoreChannelIndex());
                if (mViewPagerScroller != null) {
                    mViewPagerScroller.setScrollDuration(1000);
                }
            }
            // The title icon and its click handlers are only turned on here, never turned off.
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mPlayType == 3 || mPlayType == 6) {
                mTitleImgCenter.setVisibility(View.VISIBLE);
                mTitleImgCenter.setOnClickListener(mClickListener);
                mTitleTxtCenter.setOnClickListener(mClickListener);
            }
        }
    }

    private void updateRate() {
        mControlBtnRate.setText(RateConfigure.getInstance().configureRate(mCurrentRate));

        if (mLandscapeFragment.getRateIsNotNull()) {
            mLandscapeFragment.getRate().setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        }
        if (mLandscapeFragment.getBottomRateIsNotNull()) {
            mLandscapeFragment.getBottomRate().setText(RateConfigure.getInstance().configureRate(mCurrentRate));
        }
    }

    //更新在线信息
    private void updateDeviceOnlineState(boolean flat) {
        // Message 4 goes out only when the device is offline. Coming back online only clears the
        // flag.
        mIsNotOnline = !flat;
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(4);
        }
    }

    public void updatePlayTimeout() {
        updatePlayButton(false);
        mIsPlaying = false;
        mLoadingHandler.sendEmptyMessage(3);
    }

    /*云台效果*/
    private boolean mIsShowDirection = false;

    public void updatePTZDirectionVisibility(int vis) {
        mIsShowDirection = vis == View.VISIBLE;
        mPlayZonePTZArrowTop.setVisibility(vis);
        mPlayZonePTZArrowLeft.setVisibility(vis);
        mPlayZonePTZArrowRight.setVisibility(vis);
        mPlayZonePTZArrowBottom.setVisibility(vis);

        // Without zoom permission the zoom arrows are never touched here and keep whatever
        // visibility they had.
        if (mZoomPermission) {
            mPlayZonePTZArrowZoomIn.setVisibility(vis);
            mPlayZonePTZArrowZoomOut.setVisibility(vis);
        }

        // The close button is first hidden unless landscape with arrows shown. For every play type
        // except 3, the next check overrides that and gives it the same visibility as the arrows.
        if (mIsLandscape && mIsShowDirection) {

        } else {
            mPlayZonePTZClose.setVisibility(View.GONE);
        }
        if (mPlayType != 3) {
            mPlayZonePTZClose.setVisibility(vis);
        }
        if (mIsShowDirection) {
            delayHidePTZDirection();
        }
    }

    //延迟十秒执行隐藏云台按钮动作
    private void delayHidePTZDirection() {
        // Restarts the timer so only one message 32 is ever pending. The arrows hide 10 s after
        // the last time they were shown, not the first.
        if (mDelayHandler.hasMessages(32)) {
            mDelayHandler.removeMessages(32);
        }
        mDelayHandler.sendEmptyMessageDelayed(32, 10000L);
    }


    private void updatePlayerMainZone(int visibility) {
        mSurfaceLayout.setVisibility(visibility);
        mSeekViewTimeBar.setVisibility(visibility);
        findViewById(R.id.c4player_play_layout_data).setVisibility(visibility);
    }

    private boolean mIsFloatPlayer = false;
    private int mSurfaceMoveHeight;

    private void updateFloatPlayer() {
        // The bitmap is null when the snap file is missing or cannot be decoded. The gallery
        // refresh runs only when a snap was actually read.
        Bitmap bitmap = BitmapFactory.decodeFile(getSnapPath());
        UluFloatPlayerView2.getInstance().show(mContext, bitmap, new SmallPlayerView.FloatPlayListener() {
            @Override
            public void OnCreated(Surface surface) {
                StorePlayerActivity.this.updateFloatPlayer(View.VISIBLE, surface);
            }

            @Override
            public void OnDestroyed() {

            }
        }, new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                StorePlayerActivity.this.updateFloatPlayer(View.GONE, null);
            }
        }, new OnFloatPlayerStateListener() {

            @Override
            public void update() {
                if (mUluPlayerView.isPlaying()) {
                    UluFloatPlayerView2.getInstance().updateDefaultSnap(View.GONE);
                } else {
                    // The snap is decoded again on each update so the overlay shows the latest
                    // file while playback is stopped.
                    Bitmap bitmap = BitmapFactory.decodeFile(getSnapPath());
                    UluFloatPlayerView2.getInstance().updateDefaultSnap(View.VISIBLE, bitmap);
                    //刷新相册
                    if (bitmap != null) {
                        updateToRefreshGallery();
                    }
                }
            }
        });

        if (bitmap != null) {
            updateToRefreshGallery();
        }
    }

    private void updateFloatPlayer(int visibility, Surface surface) {
        boolean isSuccess = false;
        switch (visibility) {
            case View.VISIBLE:
                // With play state 0 there is no stream to move, so the switch counts as done.
                // Otherwise a failed changPlayerView leaves every flag and view unchanged.
                isSuccess = mUluPlayerView.getPlayState() != 0 ? mUluPlayerView.changPlayerView(surface) : true;
                if (isSuccess) {
                    mActionAppraisalsFragment.setSmallWindow(true);
                    mIsFloatPlayer = true;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.GONE);
                    mDelayHandler.removeMessages(4);
                    // Orientation is frozen while floating and returned to SENSOR when the main
                    // zone comes back.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    L.d("fanlin", "小窗模式:");
                }
                break;
            case View.GONE:
                isSuccess = mUluPlayerView.getPlayState() != 0 ? mUluPlayerView.changPlayerView(null) : true;
                if (isSuccess) {
                    UluFloatPlayerView2.getInstance().close();
                    // Only the close click on the small window passes a null surface, and only
                    // that path clears the fragment's small-window flag.
                    if (surface == null) {
                        mActionAppraisalsFragment.setSmallWindow(false);
                    }
                    mSurfaceMoveHeight = 0;
                    L.d("fanlin", "正常模式");
                    mIsFloatPlayer = false;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    updatePlayerMainZone(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Keeps the portrait button and both landscape play buttons in the same state.
     */
    private void updatePlayButton(boolean flat) {
        mControlTbtnPlay.setChecked(flat);
        if (mLandscapeFragment.getPlayIsNotNull()) {
            mLandscapeFragment.getPlay().setChecked(flat);
        }
        if (mLandscapeFragment.getBottomPlayIsNotNull()) {
            mLandscapeFragment.getBottomPlay().setChecked(flat);
        }
    }

    //更新拨号按钮图标
    private void updateCallButtonBackground(boolean flat) {
        if (flat) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call);
            // setCompoundDrawables draws using the drawable's bounds, so without setBounds the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            mTitleTxtRight.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call_empty);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            mTitleTxtRight.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /*点击拍照*/
    public void clickSnap() {
        //判断权限是否控制-如果是新版本的相机。
        if (!queryPhoneCameraPermission()) {
            if (mIsPlaying) {
                if (mSnapPermission) {
                    snap();
                } else {
                    showToast(R.string.permission_not_open);
                }
            } else {
                showToast(R.string.info_store_player_noscreen);
            }
        }
    }


    /*点击对讲-松开*/
    public void clickSpeakUp() {
        if (!IsCorridorModel()) {
            resetOrientation();
        }
        //结束对讲
        if (mIsSpeakStart) {
            // If speak permission is gone by release time, mIsSpeakStart stays true and stopSpeak
            // is not called.
            if (querySpeakPermission()) {
                mUluPlayerView.stopSpeak();
                L.d(TAG, "onSend() 结束录音并自动判断是否发送");
                mIsSpeakStart = false;
            }
        } else {
            L.d(TAG, "发送失败：录音未开始" + mIsSpeakStart);
        }
    }


    //两次触发间隔不足1s，事件取消
    /**
     * 点击对讲-按下
     */
    public void clickSpeakDown() {
        // Drops any pending message 4 so it cannot fire while the talk button is held. Entering
        // the small window drops the same message.
        if (mDelayHandler.hasMessages(4)) {
            mDelayHandler.removeMessages(4);
        }
        if (!IsCorridorModel()) {
            // Locks the orientation for the duration of the press. clickSpeakUp undoes it with
            // resetOrientation under the same corridor-model check, so both checks must stay in
            // step.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        Calendar tempCalendar = Calendar.getInstance();
        // Presses less than 1000 ms after the last accepted press are rejected with message 193
        // carrying the "voice too short" text. The timestamp only moves on an accepted press, so a
        // burst of quick taps keeps being measured against the first one.
        if (tempCalendar.getTimeInMillis() - mLastSpeakDownCalendar.getTimeInMillis() > 1000L) {
            mLastSpeakDownCalendar.setTimeInMillis(tempCalendar.getTimeInMillis());
            if (querySpeakPermission()) {
                mIsSpeakStart = mUluPlayerView.startSpeak();
                L.d("fanlin", "DOWN：start() 开始录制声音:" + mIsSpeakStart);
            } else {
                L.w("fanlin", "DOWN：没权限？");
            }
        } else {
            Message message = new Message();
            message.what = 193;
            message.obj = getResources().getString(R.string.c4player_store_player_voiceshort);
            mPlayerHandler.sendMessage(message);
            L.d("fanlin", "DOWN：两次触发小于1s！！！");
        }
    }

    //移动事件
    public void clickSpeakMove(MotionEvent motionEvent) {
        if (querySpeakPermission()) {
            // getY is relative to the touched view, so this means the pointer moved more than 100
            // px above its top edge. mIsSpeakStart is cleared even when nothing was started, so
            // the following clickSpeakUp will not call stopSpeak.
            if (motionEvent.getY() < -100) {
                if (mIsSpeakStart) {
                    mUluPlayerView.cancelSpeak();
                    L.d("fanlin", "MOVE：onCancle() 手势上滑，录音被取消发送");
                } else {
                    L.w("fanlin", "MOVE：没开始？");
                }
                mIsSpeakStart = false;
            } else {
                L.w("fanlin", "MOVE：上滑不足" + motionEvent.getY());
            }
        } else {
            L.w("fanlin", "MOVE：没权限?");
        }
    }

    /**
     * 点击音频
     */
    public void clickAudio() {
        // The flag is flipped before the player call, and all three audio toggles are synced to
        // it.
        mIsOpenAudio = !mIsOpenAudio;
        //使能声音回调
        if (mIsOpenAudio) {
            mUluPlayerView.enableAudio();
        } else {
            mUluPlayerView.disableAudio();
        }
        mControlTbtnAudio.setChecked(mIsOpenAudio);
        if (mLandscapeFragment.getAudioIsNotNull()) {
            mLandscapeFragment.getAudio().setChecked(mIsOpenAudio);
        }
        if (mLandscapeFragment.getBottomAudioIsNotNull()) {
            mLandscapeFragment.getBottomAudio().setChecked(mIsOpenAudio);
        }
    }

    /**
     * 切换码率
     *
     * @param upLoadRate
     */
    public void clickRate(String upLoadRate) {
        if (!queryPhoneCameraPermission()) {
            if (mIsPlaying) {
                // Records whether playback was running when the rate changed, before the replay
                // request.
                mIsSwitchDevice = true;
            } else {
                mIsSwitchDevice = false;
            }
            mCurrentRate = upLoadRate;
            L.d(TAG, "码率切换至" + mCurrentRate);
            // The rate is written into the token before requestPlay so the new request carries it.
            // Outside real-time play only the label changes.
            mIStoreToken.getLive().setUpload_rate(mCurrentRate);
            updateRate();
            if (mIsRealPlay) {
                requestPlay();
            }
        }
    }


    public void clickPlay() {
        // mIsPlaying is flipped before changePlayerPauseStatus. The buttons then follow mIsPause,
        // not mIsPlaying.
        mIsPlaying = !mIsPlaying;
        changePlayerPauseStatus();
        updatePlayButton(!mIsPause);
        //中断+重启操作
        if (!mIsPause) {
            // After a resume, types 1 and 3 get the stored speed reapplied.
            if (mPlayType == 1 || mPlayType == 3) {
                updateSpeed(speedIndex);
            }
        }
    }

    /*点击录制*/
    public void checkRecode(boolean isChecked, int orientation) {
        // The countdown is reset on every tap, including ones that are then refused.
        mCountTimeThread.reset();
        if (queryPhoneCameraPermission()) {
            refreshRecode();
        } else {
            L.d(TAG, (orientation == 0 ? "横屏按钮，" : "竖屏按钮，") + "按了一下录制：" + isChecked);
            if (!queryRecordPermission()) {
                refreshRecode();
            } else {
                if (mIsPlaying) {
                    // clickRecode runs only on a real change, so the echo from syncing the other
                    // button does not start or stop recording twice.
                    if (mIsRecode != isChecked) {
                        mIsRecode = isChecked;
                        if (orientation == 1) {
                            if (mLandscapeFragment.getRecodeIsNotNull()) {
                                mLandscapeFragment.getRecode().setChecked(mIsRecode);
                            }
                        } else {
                            mActionTbtnRecode.setChecked(mIsRecode);
                        }
                        clickRecode(isChecked);
                    } else {
                        // Same state: only the drawable of the button on the other orientation is
                        // refreshed.
                        if (orientation == 1) {
                            mActionTbtnRecode.refreshDrawableState();
                        } else {
                            if (mLandscapeFragment.getRecodeIsNotNull()) {
                                mLandscapeFragment.getRecode().refreshDrawableState();
                            }
                        }

                    }

                    // Backgrounds follow isChecked on both buttons whether or not the state
                    // changed.
                    if (isChecked) {
                        mActionTbtnRecode.setBackground(getResources().getDrawable(R.drawable.player_v3_action_record_press));

                        if (mLandscapeFragment.getRecodeIsNotNull()) {
                            mLandscapeFragment.getRecode().setBackground(getResources().getDrawable(R.drawable.player_v3_action_landscape_record_press));
                        }
                    } else {
                        mActionTbtnRecode.setBackground(getResources().getDrawable(R.drawable.player_v3_action_record));

                        if (mLandscapeFragment.getRecodeIsNotNull()) {
                            mLandscapeFragment.getRecode().setBackground(getResources().getDrawable(R.drawable.player_v3_action_landscape_record));
                        }
                    }
                } else {
                    showToast(R.string.info_store_player_init);
                    refreshRecode();
                }
            }
        }
    }

    /**
     * Resets both buttons to unchecked without touching mIsRecode.
     */
    private void refreshRecode() {
        L.d("fanlin", "刷新录制按钮初始化");
        mActionTbtnRecode.setChecked(false);
        mActionTbtnRecode.refreshDrawableState();
        if (mLandscapeFragment.getRecodeIsNotNull()) {
            mLandscapeFragment.getRecode().setChecked(false);
            mLandscapeFragment.getRecode().refreshDrawableState();
        }
    }


}
