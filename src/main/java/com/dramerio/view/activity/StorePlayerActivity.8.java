package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity {
    public static String TAG = "_fanlin";

    /**播放控制布局*/
    private RelativeLayout mControlLayout;
    /**月份选择器*/
    private StorePlayDateView mSeekViewDateBar;
    /**时间进度条*/
    public UluSeekTimeBar mSeekViewTimeBar;
    /**是否为实时播放*/
    private boolean mIsRealPlay = true;

    /**实时播放*/
    private Button mSeekBtnReal;
    /**下拉历史*/
    private ImageView mSeekBtnDateSquare;
    /**半小时间隔按钮*/
    private Button mSeekBtnAllHistory;

    /**播放画面*/
    public UluPlayerView mUluPlayerView;
    /**播放View*/
    private RelativeLayout mSurfaceLayout;
    /**录像时间xxxx-xx-xx xx:xx:xx*/
    private TextView mPlayZoneTxtRecodeTime;

    /**控制面板按键*/
    private Button mControlBtnRate;
    private TextView mControlTxtSpeeds;

    /**播放类型*/
    public int mPlayType = 1;

    private ImageView mTradeImgvNewTag;
    private boolean mIsPosOverlay;
    private TranslateAnimation mTradeAnimNewTag;

    /**横屏播放界面*/
    public PlayerLandscapeFragment mLandscapeFragment;
    /**横屏播放布局是否显示--竖屏始终为false*/
    private boolean mLandscapeFragmentIsShow = false;
    /**是否为横屏*/
    private boolean mIsLandscape = false;
    /**是否显示方向箭头*/
    private boolean mIsShowDirection = false;
    /**是否显示录像时间图标*/
    private boolean mIsShowRecordTimeIcon = true;

    /**是否为云台控制*/
    private boolean mIsPTZMode;
    /**方向键动画 -左*/
    private android.graphics.drawable.AnimationDrawable mPlayZonePTZAnimLeft;
    /**方向键动画 -右*/
    private android.graphics.drawable.AnimationDrawable mPlayZonePTZAnimRight;
    /**方向键动画 -上*/
    private android.graphics.drawable.AnimationDrawable mPlayZonePTZAnimTop;
    /**方向键动画 -下*/
    private android.graphics.drawable.AnimationDrawable mPlayZonePTZAnimBottom;
    /**方向键控制View -左*/
    private ImageView mPlayZonePTZArrowLeft;
    /**方向键控制View -右*/
    private ImageView mPlayZonePTZArrowRight;
    /**方向键控制View -上*/
    private ImageView mPlayZonePTZArrowTop;
    /**方向键控制View -下*/
    private ImageView mPlayZonePTZArrowBottom;

    /**录像、拍照操作布局*/
    private LinearLayout mPlayZoneLayoutSnap;
    /**横竖屏录像控制 */
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();
    /**是否正在播放状态*/
    public boolean mIsPlaying = false;

    /*********** 播放功能动作面板 *************/
    public PlayerPTZFragment mActionPTZFragment; //PlayerPTZ_PTZ
    private PlayerHumanoidFragment mActionHumanoidFragment; //PlayerHumanoid_Control
    private PlayerPosOverlayFragment mActionPosOverlayFragment; //PlayerPosOverlay_Control
    private KpStartFreeNewFrament mActionAppraisalsFragment; //PlayerAppraisals_Control
    private ShopDetailFragment shopDetailFragment;//PlayerScanOverlay
    private PlayerDefaultFragment mActionDefaultFragment; //Player_Default
    private FragmentType mActionFragmentType = FragmentType.Player_Default;
    private BaseFragment mActionBaseFragment;
    private IStoreChannel mIStoreChannel;
    /**pos相关 */
    private int mPosOverlayTotalTradeCount = 0;
    public CountTimeThread mCountTimeThread; //控制条显示隐藏
    public CountTimeThread mCountTimeOriginalRatioThread;
    private CountTimeThread mCountTimeThread_Scan;
    public boolean mIsVirtual;

    private TextView mTitleTxtRight;
    private TextView mTitleTxtShare;

    public List<PosTrade> mPosOverlayTradeList = new ArrayList<PosTrade>();
    /**展示的当前小票编号*/
    public int mShowTradeCount = 0;
    /**是否轮询播放小票*/
    public boolean mIsLoopTrade = false;
    private CountDown mSnapHideCountDown;
    private Drawable mDrawableRecordTimeIconRed, mDrawableRecordTimeIconTransparent;

    /** 修改显示录像时间控件 */
    private void changeRecordTime(boolean flat, String time) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayZoneTxtRecodeTime.getLayoutParams();
        if (flat) {
            // Landscape sets the label 50dp from the top, portrait 10dp.
            if (mIsLandscape) {
                lp.topMargin = DPUtils.dp2px(this, 50.0F);
            } else {
                lp.topMargin = DPUtils.dp2px(this, 10.0F);
            }
            mPlayZoneTxtRecodeTime.setLayoutParams(lp);
            mPlayZoneTxtRecodeTime.setVisibility(View.VISIBLE);
            mPlayZoneTxtRecodeTime.setText(time);
            // The flag flips on every call. Repeated calls with flat true alternate the red and
            // transparent icon, making it blink.
            if (mIsShowRecordTimeIcon) {
                mPlayZoneTxtRecodeTime.setCompoundDrawables(mDrawableRecordTimeIconRed, null, null, null);
            } else {
                mPlayZoneTxtRecodeTime.setCompoundDrawables(mDrawableRecordTimeIconTransparent, null, null, null);
            }
            mIsShowRecordTimeIcon = !mIsShowRecordTimeIcon;
        } else {
            mPlayZoneTxtRecodeTime.setVisibility(View.GONE);
        }
    }

    /**  Player_Default : 默认功能面板
     *   PlayerPTZ_PTZ : 云台
     *   PlayerPTZ_Multimedia : 语音对讲/拍照/摄像
     *   PlayerHumanoid_Control : 人体特征判断
     *   PlayerPosOverlay_Control : pos小票图层
     *   PlayerAppraisals_Control : 考评
     *   PlayerScanOverlay : 扫码叠加
     */
    public void changeActionFragment(FragmentType fragment_type) {
        // Panels switch only when queryPhoneCameraPermission() returns false. Otherwise the call
        // does nothing.
        if (!queryPhoneCameraPermission()) {
            switch (fragment_type) {
                case PlayerPTZ_PTZ:
                    // The PTZ panel opens only when queryPTZPermission(0) passes. Otherwise the
                    // current panel stays.
                    if (queryPTZPermission(0)) {
                        changeActionFragment(R.id.c4player_frame_control, fragment_type);
                    }
                    break;
                case PlayerPTZ_Multimedia:
                    // When play type is 2, a multimedia request opens the humanoid panel instead.
                    if (mPlayType == 2) {
                        changeActionFragment(R.id.c4player_frame_control, FragmentType.PlayerHumanoid_Control);
                    } else {
                        changeActionFragment(R.id.c4player_frame_control, fragment_type);
                    }
                    break;
                case PlayerHumanoid_Control:
                case PlayerPosOverlay_Control:
                case PlayerAppraisals_Control:
                    changeActionFragment(R.id.c4player_frame_control, fragment_type);
                    break;
                case Player_Default:
                    changeActionFragment(R.id.c4player_frame_control, fragment_type);
                    break;
                case PlayerScanOverlay://扫码叠加
                    changeActionFragment(R.id.c4player_frame_control, fragment_type);
                    break;
            }
        }
    }

    private void changeActionFragment(int resLayID, FragmentType fragment_type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The current panel is hidden first, so only the panel chosen below is visible.
        if (mActionBaseFragment != null) {
            transaction.hide(mActionBaseFragment);
        }
        Bundle args = new Bundle();
        switch (fragment_type) {
            case PlayerPTZ_PTZ:
                L.d("fanlin", "PlayerPTZ_PTZ");
                // A new PTZ fragment is created and added on every switch, not reused like the
                // other panels.
                mActionPTZFragment = new PlayerPTZFragment();
                args.putSerializable("play_fragment_type", fragment_type);
                mActionPTZFragment.setArguments(args);
                transaction.add(resLayID, mActionPTZFragment);
                updateActionFragment(fragment_type, mActionPTZFragment);
                break;
            case PlayerPTZ_Multimedia:
                L.d("fanlin", "PlayerPTZ_Multimedia");
                // Only the type is recorded. mActionBaseFragment keeps the previous panel, which
                // the hide above has already hidden.
                mActionFragmentType = fragment_type;
                OtherConfigUtils.getInstance();
                if (OtherConfigUtils.isAnyan(this)) {
                    // 暂无处理
                }
                break;
            case PlayerHumanoid_Control:
                L.d("fanlin", "PlayerHumanoid_Control");
                if (mActionHumanoidFragment == null) {
                    mActionHumanoidFragment = new PlayerHumanoidFragment();
                    transaction.add(resLayID, mActionHumanoidFragment);
                } else {
                    transaction.show(mActionHumanoidFragment);
                }
                updateActionFragment(fragment_type, mActionHumanoidFragment);
                break;
            case PlayerPosOverlay_Control:
                L.d("fanlin", "PlayerPosOverlay_Control");
                if (mActionPosOverlayFragment == null) {
                    mActionPosOverlayFragment = new PlayerPosOverlayFragment();
                    args.putInt("play_type", mPlayType);
                    mActionPosOverlayFragment.setArguments(args);
                    transaction.add(resLayID, mActionPosOverlayFragment);
                } else {
                    transaction.show(mActionPosOverlayFragment);
                }
                updateActionFragment(fragment_type, mActionPosOverlayFragment);
                break;
            case PlayerAppraisals_Control:
                L.d("fanlin", "PlayerAppraisals_Control");
                // The channel and device ids are put on the activity intent before the fragment is
                // added. mIStoreChannel must be non-null here.
                getIntent().putExtra("channel_id", mIStoreChannel.getChannelID()).putExtra("device_auto_id", mIStoreChannel.getDeviceAutoId());
                if (mActionAppraisalsFragment == null) {
                    mActionAppraisalsFragment = new KpStartFreeNewFrament();
                    setAppraisalsListener();
                    transaction.add(resLayID, mActionAppraisalsFragment);
                } else {
                    transaction.show(mActionAppraisalsFragment);
                }
                // Store info is set on every switch, so a reused fragment gets the current
                // channel.
                mActionAppraisalsFragment.setStoreInfo(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID());

                updateActionFragment(fragment_type, mActionAppraisalsFragment);
                break;
            case Player_Default:
                L.d("fanlin", "Player_Default");
                if (mActionDefaultFragment == null) {
                    mActionDefaultFragment = new PlayerDefaultFragment();
                    transaction.add(resLayID, mActionDefaultFragment);
                } else {
                    transaction.show(mActionDefaultFragment);
                }
                updateActionFragment(fragment_type, mActionDefaultFragment);
                break;
            case PlayerScanOverlay://扫码叠加
                // The scan panel removes the current panel and replaces the container contents
                // with a new instance each time.
                transaction.remove(mActionBaseFragment);
                shopDetailFragment = new ShopDetailFragment();
                args.putInt("play_type", mPlayType);
                shopDetailFragment.setArguments(args);
                transaction.replace(resLayID, shopDetailFragment);
                updateActionFragment(fragment_type, shopDetailFragment);

                break;
        }
        // commitAllowingStateLoss lets the switch go through after state is saved. The change can
        // then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void setAppraisalsListener() {
        mActionAppraisalsFragment.setShotPicIF(new KPStartShotPicIF() {
            @Override
            public Bitmap onShotPic() {
                return getSnap();
            }
        });
    }

    /**
     * mActionBaseFragment is the panel the next switch will hide.
     */
    private void updateActionFragment(FragmentType fragment_type, BaseFragment fragment) {
        mActionFragmentType = fragment_type;
        mActionBaseFragment = fragment;
    }

    /**显示/隐藏控制布局 */
    private void changControlLayoutShow(boolean flat) {
        if (flat) {
            // The message codes 0 and 8 equal View.VISIBLE and View.GONE.
            mControlLayoutHandler.sendEmptyMessage(0);
            mSurfaceLayout.bringChildToFront(mControlLayout);
            mControlLayout.bringToFront();
            mSurfaceLayout.requestLayout();
            mSurfaceLayout.invalidate();
            // Restarting both timers delays auto-hide to a full period after each show.
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
        } else {
            mControlLayoutHandler.sendEmptyMessage(8);
        }
    }

    /**切换控制布局的显示 */
    private void changControlLayoutShow() {
        // Landscape toggles the landscape fragment. Portrait toggles the control layout by its
        // current visibility.
        if (mIsLandscape) {
            landscape(mLandscapeFragmentIsShow ? false : true);
        } else {
            changControlLayoutShow(mControlLayout.getVisibility() == View.VISIBLE ? false : true);
        }
    }

    public void changScanViewShow(int flag) {
        // Both states send the same message. Only VISIBLE restarts the scan hide timer, and any
        // other flag is ignored.
        switch (flag) {
            case View.VISIBLE:
                mDelayHandler.sendEmptyMessage(22);
                mCountTimeThread_Scan.reset();
                break;
            case View.GONE:
                mDelayHandler.sendEmptyMessage(22);
                break;
        }
    }

    /**修改播放View大小 */
    private void changeSurfaceSize(float width, float height) {
        // Sizes are truncated to whole pixels, and the view is centred in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mUluPlayerView.setLayoutParams(params);
    }

    /**体验设备：控制布局、云台触控、时间轴、日历、现场直播、录像等操作均不可用 */
    private void changeVirtualControl() {
        // This runs only for a virtual device outside the isAnyan configuration. Otherwise every
        // control keeps its listeners.
        if (!OtherConfigUtils.isAnyan(this) && mIsVirtual) {

            mTitleTxtRight.setClickable(false);
            mTitleTxtShare.setClickable(false);

            mUluPlayerView.setOnTouchListener(null);

            // The landscape record and seek controls are disabled only if the landscape fragment
            // has already created them.
            if (mLandscapeFragment.getRecodeIsNotNull()) {
                mLandscapeFragment.getRecode().setClickable(false);
            }


            mUluPlayerView.setOnTouchDownListener(null);
            // A touch now only hides the control views. Returning false leaves the event
            // unconsumed.
            mUluPlayerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideControlView();
                    return false;
                }
            });

            mSeekBtnReal.setClickable(false);


            mSeekViewDateBar.getGridView().setOnItemClickListener(null);
            mSeekViewDateBar.setClickable(false);
            mSeekBtnDateSquare.setClickable(false);
            mSeekBtnAllHistory.setClickable(false);
            mSeekViewTimeBar.setOnTouchToMoveListener(null);
            mSeekViewTimeBar.setTouchable(false);

            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().setOnTouchToMoveListener(null);
                mLandscapeFragment.getSeekBar().setTouchable(false);
            }

            mActionTbtnRecode.setClickable(false);

        }
    }

    /** 修改播放View可见*/
    private void changeVideoGLSurfaceView() {
        mUluPlayerView.setVisibility(View.VISIBLE);
    }

    /** 隐藏播放View并重置速率显示*/
    private void changeVideoPlayView() {
        // The speed label is reset so a stale rate is not shown while the view is hidden.
        mUluPlayerView.setVisibility(View.GONE);
        mControlTxtSpeeds.setText("-- Kb/s");
    }

    /** 修改方向控制条及动画*/
    public void changePTZDirectionAnim(boolean flat, int position, boolean isForTouch) {
        if (!flat) {
            mPlayZonePTZAnimTop.stop();
            mPlayZonePTZAnimLeft.stop();
            mPlayZonePTZAnimRight.stop();
            mPlayZonePTZAnimBottom.stop();
            // Frame 0 is selected so a stopped arrow shows its first frame rather than wherever it
            // stopped.
            mPlayZonePTZAnimTop.selectDrawable(0);
            mPlayZonePTZAnimLeft.selectDrawable(0);
            mPlayZonePTZAnimRight.selectDrawable(0);
            mPlayZonePTZAnimBottom.selectDrawable(0);
            if (!mIsLandscape) {//竖屏
                if (!mIsPTZMode) {//云台模式下保留方向箭头
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            } else {
                // In landscape, arrows are hidden only when a touch ended the move and the
                // direction display is off.
                if (isForTouch && !mIsShowDirection) {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        AnimationDrawable anim = null;
        // 0 is left, 1 right, 2 top, 3 bottom. Other values make no arrow visible and start no
        // animation.
        switch (position) {
            case 0:
                mPlayZonePTZArrowLeft.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimLeft;
                break;
            case 1:
                mPlayZonePTZArrowRight.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimRight;
                break;
            case 2:
                mPlayZonePTZArrowTop.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimTop;
                break;
            case 3:
                mPlayZonePTZArrowBottom.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimBottom;
                break;
        }
        if (anim != null) {
            anim.start();
        }
    }

    /** 修改方向控制条及动画（方向反转）*/
    public void changePTZDirectionAnimChange(boolean flat, int position, boolean isForTouch) {
        if (!flat) {
            mPlayZonePTZAnimTop.stop();
            mPlayZonePTZAnimLeft.stop();
            mPlayZonePTZAnimRight.stop();
            mPlayZonePTZAnimBottom.stop();
            mPlayZonePTZAnimTop.selectDrawable(0);
            mPlayZonePTZAnimLeft.selectDrawable(0);
            mPlayZonePTZAnimRight.selectDrawable(0);
            mPlayZonePTZAnimBottom.selectDrawable(0);
            // Unlike changePTZDirectionAnim, portrait hides the arrows even in PTZ mode.
            if (!mIsLandscape) {//竖屏
                updatePTZDirectionVisibility(View.INVISIBLE);
            } else {
                if (isForTouch && !mIsShowDirection) {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        AnimationDrawable anim = null;
        // This is the reversed mapping: 0 lights the right arrow, 1 the left, 2 the bottom and 3
        // the top. Any other value starts no animation.
        switch (position) {
            case 1:
                mPlayZonePTZArrowLeft.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimLeft;
                break;
            case 0:
                mPlayZonePTZArrowRight.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimRight;
                break;
            case 3:
                mPlayZonePTZArrowTop.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimTop;
                break;
            case 2:
                mPlayZonePTZArrowBottom.setVisibility(View.VISIBLE);
                anim = mPlayZonePTZAnimBottom;
                break;
        }
        if (anim != null) {
            anim.start();
        }
    }

    /** 更新播放准备状态：码率按钮是否可用*/
    @SuppressLint("ResourceAsColor")
    public void changePlayPrepare() {
        L.d(TAG, "是否是实时播放:" + mIsRealPlay);
        mIsPlaying = false;
        // The rate button is usable only during real-time play, and gray marks it disabled for
        // playback.
        mControlBtnRate.setClickable(mIsRealPlay);
        if (mIsRealPlay) {
            mControlBtnRate.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            mControlBtnRate.setTextColor(getResources().getColorStateList(R.color.gray));
        }
        // The landscape rate button is updated only if the landscape fragment has created it.
        if (mLandscapeFragment.getRateIsNotNull()) {
            mLandscapeFragment.getRate().setClickable(mIsRealPlay);
            if (mIsRealPlay) {
                mLandscapeFragment.getRate().setTextColor(getResources().getColorStateList(R.color.white));
            } else {
                mLandscapeFragment.getRate().setTextColor(getResources().getColorStateList(R.color.gray));
            }
        }
    }

    /**pos小票图层 */
    public void showPosOverlayTrade() {
        // The index wraps to 0 once it passes the last tick. This only stays inside
        // mPosOverlayTradeList while the list holds at least mPosOverlayTotalTradeCount entries.
        if (mShowTradeCount >= mPosOverlayTotalTradeCount) {
            L.d("fanlin", "最后一个小票播完，重新开始");
            mShowTradeCount = 0;
        }
        if (mShowTradeCount < 0) {
            mShowTradeCount = 0;
        }
        // With a total of zero, nothing is shown or played, but the index below still advances.
        if (mPosOverlayTotalTradeCount > 0) {
            L.d("fanlin", "当前小票序号：" + mShowTradeCount);
            mActionPosOverlayFragment.showTrade(mPosOverlayTradeList.get(mShowTradeCount));
            mIsPosOverlay = true;
            showNewTrade(false, true);

            int time = PosShareUtils.getPosDataAboutBackTime(this, 10);

            L.d("lbin6666", "提前多长时间播放-->time:" + time);
            // The tick offset is moved back by the configured lead time in seconds. With a lead of
            // 10, a trade at 14:30:10 starts playback at 14:30:00. The 1000L keeps the product in
            // long arithmetic, so it cannot overflow int.
            long backTime = DateUtils.convertoDate(mPosOverlayTradeList.get(mShowTradeCount).trade_time) - time * 1000L;
            mSecondsDate = DateUtils.getDay(backTime);
            // This splits backTime so that mSecondsDate + mSecondsTime always equals backTime.
            // requestPlayBack() reads these two fields.
            mSecondsTime = backTime - mSecondsDate;

            //播放回放
            requestPlayBack();
        }
        // In loop mode the index is not advanced, so the next call replays the same tick.
        if (!mIsLoopTrade) {
            mShowTradeCount++;
        }
    }

    private void hideNewTradeAnimation() {
        // The tag slides 250px to the left over 500ms. setFillAfter keeps it at the end position.
        mTradeAnimNewTag = new TranslateAnimation(0, -250, 0, 0);
        mTradeAnimNewTag.setDuration(500);
        mTradeAnimNewTag.setFillAfter(true);
        mTradeImgvNewTag.setAnimation(mTradeAnimNewTag);
        mTradeImgvNewTag.setVisibility(View.GONE);
    }

    public long mSecondsDate;
    /**
     * Until a playback position is set, the time offset starts from the current moment.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

    /**5秒后自动隐藏录像、拍照操作布局*/
    private void hideSnapAuto() {
        // Any running countdown is cancelled, so only one timer exists and the hide happens 5s
        // after the latest call.
        if (mSnapHideCountDown != null) {
            mSnapHideCountDown.cancel();
            mSnapHideCountDown = null;
        }
        // The countdown totals 5000ms with 1000ms ticks. Only onFinish acts.
        mSnapHideCountDown = new CountDown(5 * 1000, 1 * 1000, new CountDownCallBack() {
            @Override
            public void onFinish() {
                mPlayZoneLayoutSnap.setVisibility(View.GONE);
            }
        });
        mSnapHideCountDown.start();
    }

}
