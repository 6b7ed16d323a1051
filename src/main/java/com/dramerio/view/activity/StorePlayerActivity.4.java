package com.dramerio.view.activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.frame.lib.log.L;
import com.dramerio.BasePlayerActivity;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.view.popup.PlayerCallManagerPopupWindow;
import com.dramerio.view.view.popup.PlayerCameraSwitchPopupWindow;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import com.dramerio.view.view.popup.PlayerShareVideoPopupWindow;
import java.util.ArrayList;
import java.util.List;

public class StorePlayerActivity extends BasePlayerActivity{
    public  static String TAG = "_fanlin";

    private List<String> mPhoneList = new ArrayList<>();
    private List<PosMachineBindEntity.Device> mPosBindDevices;
    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    private List<PosTrade> mTradeLists;
    public int mPlayType = 1;
    public CountTimeThread mCountTimeThread;
    public CountTimeThread mCountTimeOriginalRatioThread; //原始比例全屏控制

    //播放器
    public UluPlayerView mUluPlayerView;
    private RelativeLayout mSurfaceLayout;
    private RelativeLayout mPlayerMainZone;
    private RelativeLayout mPlayerTopZone;
    private FrameLayout mPlayerBottomZone;
    private RelativeLayout mControlLayout;
    private Button mControlBtnOriginalRatio;
    private ImageView mPlayZoneFloatPlay;

    //头bar
    private View mTitleViewBar;
    private ImageView mTitleImgCenter;
    private TextView mTitleTxtCenter;
    private TextView mTitleTxtLeft;
    private TextView mTitleTxtRight;
    private ViewPager mTitleViewPager;

    //全屏 头bar
    private LinearLayout mTitleFullViewBar;
    private ImageView mTitleFullTxtLeft;
    private TextView mTitleFullTxtCenter;

    //时间选择器
    private PlayerTimesSquareDialog mDateSquareDialog;
    private CustomDialogNotice mCustomDialogNotice;

    //悬浮分享视频
    private PlayerShareVideoPopupWindow mShareVideoPopupWindow;
    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;

    //标题bar
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>(); //当前设备下所有子通道实体数据

    //pos功能(悬浮框绑定备注信息)/标题栏拨打电话
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;

    //pos交易
    private CustomViewPager mTradeViewPager;
    private ImageView mTradeImgvNewTag;


    private boolean mIsPTZMode;

    ViewPagerScroller mViewPagerScroller;


    private Drawable mDrawableRecordTimeIconRed, mDrawableRecordTimeIconTransparent; //TextView上drawalbeLeft


    private int mSurfaceV, mSurfaceH; //播放器宽高
    private int mSurfaceMoveMaxHeight; //滑动最大值


    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    public boolean mPresetAndWatchPermission;

    private boolean mIsLandscape = false;
    private boolean mIsStreamCorridorModel = false;
    private boolean mIsDeviceReportCorridorModel = false;
    public boolean mIsChangeDCInFullScreen = false;
    private boolean mIsSupportStoreLimit = false;
    private boolean mIsSwitchDevice = false;
    private FragmentType mActionFragmentType = FragmentType.Player_Default;

    private void changeSurfaceLandscapeHidePopupWindow() {
        if (mDateSquareDialog != null && mDateSquareDialog.isShowing()) {
            mDateSquareDialog.dismiss();
        }
        if (mCustomDialogNotice != null && mCustomDialogNotice.isShowing()) {
            mCustomDialogNotice.dismiss();
        }


        // A single shared instance, closed without a null check; the others may not be created
        // yet.
        PlayerHistorySelectorPopupWindow.getInstance().popupWindowClose();
        if (mShareVideoPopupWindow != null) {
            mShareVideoPopupWindow.hidePopupWindow();
        }

        if (mPlayerCallManagerPopupWindow != null) {
            mPlayerCallManagerPopupWindow.hidePopupWindow();
        }
    }


    /**
     * 是否是通道分屏或者带有通道流模式
     *
     * @return
     */
    private boolean IsCorridorModel() {
        // True only for play type 7. A stream or device-reported flag alone, with another play
        // type, does not count.
        return mPlayType == 7 && (mIsDeviceReportCorridorModel || mIsStreamCorridorModel);
    }


    /**
     * Toggles on mIsLandscape. In corridor model, and when entering landscape in stream mode,
     * orientation is locked and the layout is switched in place. Otherwise only the requested
     * orientation changes, and entering landscape does not call changeSurfaceLandscape here.
     */
    public void changeLandscape() {
        if (IsCorridorModel()) { //多通道分屏和流模式
            // Locked so the device does not rotate while the layout is switched by hand.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            if (mIsLandscape) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(false);
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            } else {
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(true);
            }
        } else {
            if (mIsLandscape) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(false);
                // Requesting portrait while already portrait causes no configuration change, so
                // resetOrientation() is used instead.
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    L.i(TAG, "ChangeLandscape-> 竖屏 ");
                } else {
                    resetOrientation();
                }
                //终端播放图像原始比例
                resetOriginalRatioStatus();
            } else {
                if (mIsStreamCorridorModel) { //流模式
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
                    changeSurfaceLandscape(true);
                } else { //非流模式
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    L.i(TAG, "ChangeLandscape-> 横屏 ");
                }
            }
        }
    }

    /**
     * 终端播放图像原始比例
     */
    private void resetOriginalRatioStatus() {
        // Only the string "1" selects Adaption. Any other value, null included, selects FullScreen
        // and its button text.
        if ("1".equals(getOriginalRatioValue())) {
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            mControlBtnOriginalRatio.setText(getString(R.string.c4player_btn_control_original_ratio));
        } else {
            mControlBtnOriginalRatio.setText(getString(R.string.c4player_btn_control_full_screen));
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
        }
    }

    public void setDigitalScale(boolean status) {
        if (mUluPlayerView != null) {
            // Inverted: setDigitalScale(true) calls setFscale(false).
            mUluPlayerView.setFscale(!status);
        }
    }


    public void resetSurfaceScaleSize() {
        if (mUluPlayerView != null) {
            // Same reset that changeSurfaceLandscape applies on returning to portrait.
            mUluPlayerView.setWindowScale(mContext, 0, 0, 1);
            mUluPlayerView.resetScaleConfig();
        }
    }

    public boolean isFullScreen() {
        int flag = getWindow().getAttributes().flags;
        // Masks out all other window flags; true only while FLAG_FULLSCREEN is set on this window.
        return (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    private void changeSurfaceLandscape(boolean isLandscape) {
        // Set first: initPlayerZoneSize, landscape() and the checks further down all read the new
        // state.
        mIsLandscape = isLandscape;
        // Sizes must be recomputed before the layout params and updateResolution below use
        // mSurfaceV and mSurfaceH.
        initPlayerZoneSize(isLandscape);

        if (!isLandscape) {
            // Leaving landscape drops any zoom so portrait starts at scale 1.
            mUluPlayerView.setWindowScale(mContext, 0, 0, 1);
            mUluPlayerView.resetScaleConfig();
        }

        // Dialogs and popups are closed on every switch, in both directions.
        changeSurfaceLandscapeHidePopupWindow();
        landscape(isLandscape);

        if (isLandscape) { //隐藏竖屏组件
            if (mPlayType == 7) { //多画面通道分屏模式
                if (IsCorridorModel()) {
                    mLandscapeFragment.updateRightBtnPosition(); // 更新PlayerLandscapeFragment右边控件的icon
                }
            } else if (mIsStreamCorridorModel) { //流模式
                // Stream mode can be drawn landscape while the device stays portrait; only then is
                // the title switch shown.
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    mLandscapeFragment.updateRightBtnPositionShowTitleSwitch();
                } else {
                    mLandscapeFragment.resetRightBtnPosition();
                }
            } else { //平台接入
                if (getResources().getConfiguration().orientation
                        != Configuration.ORIENTATION_PORTRAIT) {
                    mLandscapeFragment.resetRightBtnPosition();
                }
            }
        }
        // Visible only in portrait, for play types 3 and 6, and only while the control layout is
        // gone.
        mPlayZoneFloatPlay.setVisibility(!isLandscape && (mPlayType == 3
                || mPlayType == 6) && mControlLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams lp = null;
        if (isLandscape) { //横屏
            // The camera switch popup is closed only on entering landscape.
            PlayerCameraSwitchPopupWindow.getPopup().popupWindowClose();
            mPlayerTopZone.setVisibility(View.GONE); //头bar
            mPlayerBottomZone.setVisibility(View.GONE); //隐藏预置点选择区域
            changControlLayoutShow(false); //底部按钮区域默认隐藏
            lp = new RelativeLayout.LayoutParams(mSurfaceV, mSurfaceH);
            // Only for play type 2, and only when the fragment holds the record view.
            if (mPlayType == 2 && mLandscapeFragment.getRecodeIsNotNull()) {
                mLandscapeFragment.getRecode().setVisibility(View.GONE);
            }

            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mTradeImgvNewTag.getVisibility() == View.VISIBLE) { //门店分屏样式(有pos机交易的)
                if (mIsLandscape) {
                    changControlLayoutShow(false); //底部按钮区域默认隐藏
                }
                // Posted for POS overlay play types or while the new-trade tag shows, 1500 ms
                // after the switch.
                mDelayHandler.sendEmptyMessageDelayed(24, 1500);
            }
        } else { //竖屏
            mPlayerTopZone.setVisibility(View.VISIBLE); //头bar
            mPlayerBottomZone.setVisibility(View.VISIBLE); //预置点选择区域

            lp = new RelativeLayout.LayoutParams(mSurfaceV, mSurfaceH);

            mTradeViewPager.setVisibility(View.GONE); //隐藏pos交易viewpager
            if (mActionFragmentType == FragmentType.Player_Default) {
                OtherConfigUtils.getInstance();
                if (OtherConfigUtils.isAnyan(this)) {
                }
            }
        }

        //右下角动态显示单帧/抓拍
        showLandscapeForScan(isLandscape, false);

        lp.setMargins(0, 0, 0, 0);
        mSurfaceLayout.setLayoutParams(lp);

        // Outside fullscreen the status bar takes part of the window, so its height is subtracted.
        // For example, 607 px with a 63 px bar passes 544 to the player.
        int height = isFullScreen() ? mSurfaceH : (mSurfaceH - getStatusBarHeight());
        mUluPlayerView.updateResolution(mContext, mSurfaceV, height, true);

        refreshDateTimeLayout();
    }

    public PlayerLandscapeFragment mLandscapeFragment;
    private boolean mLandscapeFragmentIsShow = false;

    public void landscape(boolean isShow) {
        mLandscapeFragmentIsShow = isShow;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is created once and added in the same transaction that shows or hides it;
        // later calls reuse it.
        if (mLandscapeFragment == null) {
            mLandscapeFragment = new PlayerLandscapeFragment();
            transaction.add(R.id.c4player_frame_landscape, mLandscapeFragment);
        }
        if (isShow) {
            findViewById(R.id.c4player_frame_landscape_rly).setVisibility(View.VISIBLE);
            mLandscapeFragment.updateSwitchCamera();
            transaction.show(mLandscapeFragment);
            // Both countdowns restart every time the landscape overlay is shown, not when it is
            // hidden.
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset(); //原始比例倒计时开始
        } else {
            findViewById(R.id.c4player_frame_landscape_rly).setVisibility(View.GONE);
            transaction.hide(mLandscapeFragment);
        }

        updatePlayZonePTZShow();

        // Skipped while finishing; commitAllowingStateLoss lets a commit after state save go
        // through without throwing.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 初始化播放器大小
     *
     * @param isLandscape
     */
    private void initPlayerZoneSize(boolean isLandscape) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        L.i(TAG, "changeSurfaceLandscape-> Screen Size:" + dm.widthPixels + "*" + dm.heightPixels);
        if (isLandscape) {
            mSurfaceV = dm.widthPixels;
            mSurfaceH = dm.heightPixels;
        } else {
            mSurfaceV = dm.widthPixels;
            // Portrait height is 16:9 of the screen width, with integer division. For example,
            // 1080 px wide gives 1080*9/16 = 607 px, and the slide maximum is 607 - 2 = 605.
            mSurfaceH = dm.widthPixels * 9 / 16;
            mSurfaceMoveMaxHeight = mSurfaceH - 1 - 1;
        }
    }


    private void initData() {
        mDrawableRecordTimeIconRed = ContextCompat.getDrawable(mContext, R.drawable.player_v3_record_time_icon);
        // Bounds match intrinsic size because TextView.setCompoundDrawables draws nothing without
        // bounds.
        mDrawableRecordTimeIconRed.setBounds(0, 0, mDrawableRecordTimeIconRed.getIntrinsicWidth(), mDrawableRecordTimeIconRed.getIntrinsicHeight());
        mDrawableRecordTimeIconTransparent = ContextCompat.getDrawable(mContext, R.drawable.player_v3_record_time_icon_transparent);
        mDrawableRecordTimeIconTransparent.setBounds(0, 0, mDrawableRecordTimeIconTransparent.getIntrinsicWidth(), mDrawableRecordTimeIconTransparent.getIntrinsicHeight());

        mPosBindDevices = new ArrayList<>();
        mPosOverlayBindDevicesAll = new ArrayList<>();
        mPosOverlayBindDevices = new ArrayList<>();
        mTradeLists = new ArrayList<>();
        requestHistoryFlat(true);
        setHomeListener(new OnHomeKeyDownListener() {

            @Override
            public void OnHomeKeyDown() {
                L.d(TAG, "按了home键、锁屏键、...");
                stop();
            }
        });
        mIsSupportStoreLimit = false;
        //初始化云台默认方向箭头
        resetPTZDirectionVisibility();

        // mTitleViewPager is assigned in initView, so initView must run before initData.
        storePlayerTitleAdapter = new StorePlayerTitleAdapter(this, mStoreChannelList);
        mTitleViewPager.setAdapter(storePlayerTitleAdapter);

        mViewPagerScroller = new ViewPagerScroller(this, new AccelerateDecelerateInterpolator());
        mViewPagerScroller.setScrollDuration(1000);
        mViewPagerScroller.initViewPagerScroll(mTitleViewPager);//这个是设置切换过渡时间为1秒

        mIsChangeDCInFullScreen = false;
        mIsSwitchDevice = false;
        mPresetAndWatchPermission = false;
    }

    private void resetPTZDirectionVisibility() {
        mIsPTZMode = false;
        // mIsPTZMode was just cleared, so the arrows always end INVISIBLE here and keep their
        // layout space.
        updatePTZDirectionVisibility(!mIsPTZMode ? View.INVISIBLE : View.VISIBLE);
    }

    private void initView() {
        mPlayerMainZone = (RelativeLayout) findViewById(R.id.player_v3_main_zone);//主布局
        mPlayerBottomZone = (FrameLayout)findViewById(R.id.player_v3_bottom_zone); //底部菜单区域
        initTitleLayout();
        //播放。。。
        bindPlayView();

        initPlayZoneView(); //底部底测预置点区域
        initFloatPlayView(); //悬浮框
        initTradeView(); //pos交易滚动提示框
        initScanView(); //底部多功能区域
        initPlayerControlLayout(); //底部控制按钮区域
        initTimeSelectorLayout(); //时间选择器
        initPTZFragment(); //分享，回放等尽量不要框内部套框，单独放在父容器Activity下

        // Count threads and all views must exist before the portrait pass below, which touches the
        // trade pager, control layout and float play button.
        startCountTimeThread();
        //默认是竖屏模式
        changeSurfaceLandscape(false);
        changControlLayoutShow(false);
    }

    private void initTitleLayout() {
        mPlayerTopZone = (RelativeLayout) findViewById(R.id.player_v3_top_zone);
        //头bar
        ViewStub stub = (ViewStub) findViewById(R.id.c4player_viewstub_player_titlebar);
        // A ViewStub can be inflated only once, so this method must run a single time per
        // activity.
        mTitleViewBar = stub.inflate();

        //标题
        mTitleImgCenter = (ImageView) mTitleViewBar.findViewById(R.id.img_viewstub_titlebar_title);
        mTitleTxtCenter = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_title);
        mTitleTxtCenter.setText("");
        //返回键
        mTitleTxtLeft = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_left);

        //拨打电话
        mTitleTxtRight = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_right);
        mTitleTxtRight.setText("");

        mTitleTxtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActivityFinish();
            }
        });
        mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallPhonePopupWindow(getWindow().getDecorView(), mPhoneList);
            }
        });
        //拨打电话按钮状态
        updateCallButtonBackground(false);

        OtherConfigUtils.getInstance();
        if (OtherConfigUtils.isAnyan(mContext)) {
            mTitleTxtRight.setVisibility(View.GONE);
        }

        //分享
        initVideoShare();

        //全屏播放
        if (mTitleFullViewBar == null) {
            mTitleFullViewBar = (LinearLayout) findViewById(R.id.c4player_full_play_layout_title);
            mTitleFullTxtCenter = (TextView) findViewById(R.id.playcontroltitle_name);
            mTitleFullTxtLeft = (ImageView) findViewById(R.id.playcontroltitle_back);

            mTitleFullTxtLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeLandscape();
                }
            });

            mPlayerTopZone.setVisibility(View.VISIBLE); //头bar

            //TITLE
            mTitleViewPager = (ViewPager) findViewById(R.id.title_vp);
        }
    }


    /**
     * Never returns null; a null or empty array gives an empty list.
     */
    private List<String> getPhoneList(String[] list) {
        List<String> mList = new ArrayList<>();
        if (list != null && list.length > 0) {
            for (String item : list) {
                mList.add(item);
            }
        }
        return mList;
    }

    /**
     * 网点交易列表查询
     */
    public RelativeLayout mTradeRlSearch;
    private ClearEditText mTradeCledtSearch;
    private TextView mTradeTxtSeachCancel;

    private void initTradeSearchLayout() {
        mTradeRlSearch = (RelativeLayout) findViewById(R.id.c4player_store_player_rl_seach_trade);

        mTradeCledtSearch = (ClearEditText) findViewById(R.id.c4player_store_player_seach_trade);
        mTradeCledtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An IME action has no KeyEvent, so event can be null. Returning true consumes the
                // search; other actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    L.d(TAG, "准备查询订单：" + v.getText().toString());
                    // The text is sent as typed, including an empty string.
                    requestPosQueryTradeByNum(v.getText().toString());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    // The text stays after a search; only Cancel clears it.
                    mTradeRlSearch.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        mTradeTxtSeachCancel = (TextView) findViewById(R.id.c4player_store_player_txt_seach_trade_cancel);
        mTradeTxtSeachCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTradeRlSearch.setVisibility(View.GONE);
                mTradeCledtSearch.setText("");
            }
        });

        // The search panel starts hidden and is shown elsewhere.
        mTradeRlSearch.setVisibility(View.GONE);
    }

}
