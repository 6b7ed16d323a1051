package com.dramerio.view.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.RecodeTimer;
import com.dramerio.BasePlayerActivity;
import com.dramerio.evaluation.fragment.KpStartFreeNewFrament;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosMachineBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayCommodityListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.OnMultiClickListener;
import com.dramerio.model.thridpart.view.viewpager.CustomScanViewPager;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.support.DateUtils;
import com.dramerio.uikit.CountTimeThread;
import com.dramerio.uikit.CustomCheckBox;
import com.dramerio.uikit.FullScreenVideoView;
import com.dramerio.uikit.StorePlayDateAdapter;
import com.dramerio.uikit.StorePlayDateView;
import com.dramerio.uikit.UluSeekTimeBar;
import com.dramerio.uikit.VideoPlayLoadView;
import com.dramerio.view.adapter.StorePlayerTitleAdapter;
import com.dramerio.view.fragment.FragmentType;
import com.dramerio.view.fragment.PlayerDefaultFragment;
import com.dramerio.view.fragment.PlayerHumanoidFragment;
import com.dramerio.view.fragment.PlayerLandscapeFragment;
import com.dramerio.view.fragment.PlayerPTZFragment;
import com.dramerio.view.fragment.PlayerPosOverlayFragment;
import com.dramerio.view.fragment.ShopDetailFragment;
import com.dramerio.view.view.popup.PlayerCallManagerPopupWindow;
import com.dramerio.view.view.popup.PlayerCameraSwitchPopupWindow;
import com.dramerio.view.view.popup.PlayerRateSelectorPopupWindow;
import com.dramerio.view.view.popup.PlayerShareVideoPopupWindow;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Store player screen: it holds the view, state and listener fields for
 * playback, PTZ control, camera switching and trade overlays.
 */
public class StorePlayerActivity extends BasePlayerActivity {

    private final static int REQUEST_CODE = 0x01;

    ///////////////////////////////////////////////////////////
    //类静态常量声明
    public static final int NONE = 0;//模式
    public static final int ZOOM = 1;//模式
    /**
     * PTZ step values: 0 stops, 5 is the full step, and -1 marks the default.
     */
    static final int STOP_PTZ_STEP = 0;
    static final int ALL_PTZ_STEP = 5;
    static final int DEFAULT_PTZ_STEP = -1;
    public static String TAG = "_fanlin";
    ///////////////////////////////////////////////////////////
    public static final int hToastShow = 0xC1;// 消息通知
    /**
     * Message codes 0xC1 and 0xC2. They sit apart from the 1–34 and 0xE0–0xFF ranges used by the
     * other code groups.
     */
    public static final int hViewPortDim = 0xC2;

    /**
     * 云台移动开始
     */
    public static final int ACTION_UP = 0x01;
    /**
     * PTZ action codes 0x01–0x09. Move and zoom are 1–6, stop is 7, and audio open and close are 8
     * and 9.
     */
    public static final int ACTION_DOWN = 0x02;
    public static final int ACTION_LEFT = 0x03;
    public static final int ACTION_RIGHT = 0x04;

    public static final int ACTION_ZOOMIN = 0x05;

    public static final int ACTION_ZOOMOUT = 0x06;

    /**
     * 云台移动停止
     */
    public static final int ACTION_STOP = 0x07;
    /**
     * audio打开
     */
    public static final int ACTION_AUDIO_OPEN = 0x08;

    /**
     * audio关闭
     */
    public static final int ACTION_AUDIO_CLOSE = 0x09;


    /**
     * Loading-view states 1–8. These values overlap the delay_* and h* codes, so a code from one
     * group cannot be told from another by value alone.
     */
    private static final int showAnimationLoading = 1;
    private static final int showNetJitter = 2;
    private static final int showAnimationFailed = 3;
    private static final int showCameraNoOnline = 4;
    private static final int showAnimationReplace = 5;
    private static final int showLoadingSuccess = 6;
    private static final int showUpdateProgress = 7;
    private static final int showNoRecord = 8;

    /**
     * Delayed-task codes. Values 7, 10–15 and 26–31 are skipped. Each code must stay distinct from
     * the others in this group.
     */
    private static final int delay_onPlayBackSuccess = 1;
    private static final int delay_mUluPlayerView_play = 2;
    private static final int delay_shotRecodePic = 3;
    private static final int delay_setRequestedOrientation = 4;
    private static final int delay_showNewTradeAnimation = 5;
    private static final int delay_hideNewTradeAnimation = 6;
    private static final int delay_hideNewTrade = 8;
    private static final int delay_stopPTZ = 9;
    private static final int delay_stopPTZ_touch = 16;

    private static final int delay_posoverlay_bindList = 17;
    private static final int delay_requestPlayBack = 18;
    private static final int delay_scanoverlay_bindList = 19;

    private static final int delay_hideScanLandscape = 20;
    private static final int delay_showScanLandscape = 21;

    /**
     * The vertical pair runs show = 22 and hide = 23, the reverse of the landscape pair (hide 20,
     * show 21).
     */
    private static final int delay_hideScanVertical = 23;
    private static final int delay_showScanVertical = 22;

    private static final int delay_showNewTrade = 24;
    private static final int delay_CheckIsHasRecord = 25;

    private static final int delay_resetPTZmode = 32;

    private static final int delay_checklimted = 33;
    private static final int delay_enableRefClock = 34;

    /**************************************/
    private static final int hNetwork = 1;
    /**
     * Player event codes. hNetwork and hQuit (1, 2) share values with showAnimationLoading and
     * delay_onPlayBackSuccess.
     */
    private static final int hQuit = 2;
    private static final int hMaxStreamNum = 3;
    private static final int hNVRHistory = 17;
    private static final int hCloudHistory = 18;
    private static final int hSDHistory = 19;
    private static final int hOffLine = 20;
    private static final int hSessionFaild = 21;
    private static final int hLog = 0xFF;
    private static final int hKeyFrame = 0xE3;
    private static final int hLoadStart = 0xE1;
    private static final int hPlayLoadSuccess = 0xE2;
    private static final int hCloudPlaySuccess = 0xE0;

    /**
     * 10000 ms, that is 10 seconds.
     */
    private static final long SCAN_TIMER_PERIOD = 10000;

    /**
     * 两点之间的距离
     */
    public int originalTwoPointLen;
    private List<String> mPhoneList = new ArrayList<String>();
    private UluCamera mCamera = new UluCamera();
    private String mRecodePath;// 录像地址
    private RecodeTimer mRecodeTimer;
    /***
     * 播控相关
     */
    private MediaPlayer mMediaPlayer;

    public long mDriveInTime;//进店时间.
    private Calendar mPauseTime = null;

    /**
     * 10 * 1000 = 10000, the same 10-second value as SCAN_TIMER_PERIOD. Changing one does not
     * change the other.
     */
    private long mPausePeriodForScan = 10 * 1000;

    public int space = 200; // 滑动距离
    // 两个手指操作
    public int mode = NONE;
    // 两个手指起始距离
    private float mStartDistance = 0.0F;
    // 触屏开始时间
    private long mStartTime = updateStartTime();

    /**
     * Captured when the activity object is constructed, not when playback starts.
     */
    private Calendar mScanCursorCalendar = Calendar.getInstance();
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();

    private int speedIndex = 0;

    public String mCurrentRate;

    public static enum SeekFlag {
        ALL, CLOUD, NVR, SD
    }

    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    /**
     * Seconds value computed once at construction from the current time. It goes stale until it is
     * reassigned.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();

    public String storeID;
    public String channelID;
    public IStoreToken mIStoreToken;
    private IStoreChannel mIStoreChannel;

    public String deviceAutoID;

    public boolean mIsVirtual = false;

    public boolean mIsTokenValue = false;
    private boolean mIsNotOnline = false;
    private boolean mIsReplay = false;

    public boolean mIsSpeakStart = false;
    /**
     * Note that 'playing' and mIsPause are separate flags, so both may be true or false at once.
     */
    public boolean mIsPlaying = false;
    public long mSecondsDate;

    /**
     * Starts at 1 while mIsRealPlay starts true and mIsCloudPlay starts false.
     */
    public int mPlayType = 1;
    private boolean mIsRealPlay = true;
    private boolean mIsCloudPlay = false;
    private boolean mIsRotation = false;
    private boolean mIsOpenAudio = false;

    private IStoreDeviceTokenCallback mCallbackDeviceToken;

    public boolean mIsSupportExchangeCamera = false;

    //横竖屏切换
    private RelativeLayout mSurfaceLayout;
    private RelativeLayout mPlayerTopZone;
    private RelativeLayout mPlayerMainZone;
    private FrameLayout mPlayerBottomZone;
    private boolean mLandscapeFragmentIsShow = false;
    private boolean mIsLandscape = false;

    private PlayerCallManagerPopupWindow mPlayerCallManagerPopupWindow;//呼叫经理

    private Button
            mSeekBtnAllHistory,
            mSeekBtnReal;
    private ImageView mSeekBtnDateSquare;
    private StorePlayDateView mSeekViewDateBar;
    private StorePlayDateAdapter mSeekViewDateBarAdapter;
    public UluSeekTimeBar mSeekViewTimeBar;
    private PlayerTimesSquareDialog mDateSquareDialog;

    private LinearLayout mActionLayout;
    private Button mActionBtSpeak, mActionBtnSnap;
    private ImageView mActionImgvVoice, mActionImgvChangeLayout;
    private AnimationDrawable mActionAnimVoice;
    /**
     * Created eagerly, unlike the other views here, so it is never null even before the layout is
     * bound.
     */
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();

    public RelativeLayout mActionPTZFragmentLayout;
    public PlayerPTZFragment mActionPTZFragment;
    private PlayerDefaultFragment mActionDefaultFragment;
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private PlayerHumanoidFragment mActionHumanoidFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;

    private BaseFragment mActionBaseFragment;

    ///////////////////////////////////////////////////////////
    ////控制条zone
    /////////////////////////////////////////////////////////
    private RelativeLayout mControlLayout;

    private RelativeLayout mControlBtnSpeedParent;
    private Button mControlBtnOriginalRatio,
            mControlBtnPTZ;
    private ToggleButton mControlTBtnRotation;
    private ToggleButton mControlTbtnAudio;
    private ImageView mControlBtnSpeak;
    private CheckBox mControlCbxRecode;
    private Button mControlBtnSpeed;
    private TextView mControlTxtSpeeds;
    private Button mControlBtnFour;
    private Button mControlBtnRate;
    private Button mControlBtnSnap;
    private ToggleButton mControlTbtnPlay;
    private ToggleButton mControlTbtnZoom;
    private PlayerRateSelectorPopupWindow mControlPopupRates;
    private PlayerRateSelectorPopupWindow mControlPopupOriginalRatio;
    private ImageView mTitleImgCenter;
    private TextView mTitleTxtCenter, mTitleFullTxtCenter;
    private TextView mTitleTxtCenterDown;
    private ImageView mTitleFullTxtLeft;
    private TextView mTitleTxtRight, mTitleTxtShare;

    private View mTitleViewBar;
    private LinearLayout mTitleFullViewBar;
    public float mControlTouchX = 0;
    public float mControlTouchY = 0;
    public float mTouchX = 0;
    public float mTouchY = 0;
    public long mLeaveTime;
    public CountTimeThread mCountTimeThread;
    public CountTimeThread mCountTimeOriginalRatioThread;
    public UluPlayerView mUluPlayerView;
    private FullScreenVideoView mUluPlayerViewCloud;
    private AnimationDrawable mPlayZonePTZAnimTop;
    private AnimationDrawable mPlayZonePTZAnimBottom;
    private AnimationDrawable mPlayZonePTZAnimLeft;
    private AnimationDrawable mPlayZonePTZAnimRight;

    private ShopDetailFragment shopDetailFragment;
    private ImageView mPlayZonePTZArrowTop, mPlayZonePTZArrowBottom,
            mPlayZonePTZArrowLeft, mPlayZonePTZArrowRight,
            mPlayZonePTZArrowZoomIn, mPlayZonePTZArrowZoomOut,
            mPlayZonePTZClose, mPlayZonePTZShow;
    private RelativeLayout mPlayZonePTZLayout;
    private boolean mIsAutoPlay = false;

    public boolean mPTZPermission = false;
    public boolean mZoomPermission = false;
    public boolean mRecordPermission = false;
    public boolean mSnapPermission = false;
    public boolean mAudioPermission;
    public boolean mPresetAndWatchPermission;
    private boolean mIsShowDirection = false;
    private boolean mIsPTZControlIng = false;

    public boolean mIsPause = false;
    private boolean mIsPosOverlay = false;
    public boolean mIsRecode = false;

    private boolean mIsShowRecordTimeIcon = true;
    private Drawable mDrawableRecordTimeIconRed;
    private Drawable mDrawableRecordTimeIconTransparent;

    private boolean mIsFloatPlayer = false;

    //倍速权限
    private boolean mSpeedPermission = false;

    public boolean mVoiceIntercomPermission = false; // 语音对讲权限
    public boolean mAudioOutputPermission = false;

    private boolean mIsStreamCorridorModel = false;
    private boolean mIsDeviceReportCorridorModel = false;

    //当前云台动作
    private int mCurAction = 6;

    //此处主适用于语音和长按
    public Calendar mLastSpeakDownCalendar = Calendar.getInstance();

    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    public boolean mIsChangeDCInFullScreen = false;

    private boolean mIsSupportStoreLimit = false;
    private boolean mIsSwitchDevice = false;
    public PlayerLandscapeFragment mLandscapeFragment;

    private boolean mIsChangeDateFlat;

    private PopupWindow mCallPhonePopupWindow;


    ///////////////////////////////////////////////////////////
    //座席叫号start
    ///////////////////////////////////////////////////////////

    private CustomDialogNotice mCustomDialogNotice;

    private PlayerShareVideoPopupWindow mShareVideoPopupWindow;
    private LinearLayout mPlayZoneLayoutSnap;
    private ImageView mPlayZoneImgvSnap;
    private TextView mPlayZoneImgvSnapInfo;
    private TextView mPlayZoneTxtPlayTime;
    private TextView mPlayZoneTxtRecodeTime;
    private ImageView mPlayZoneFloatPlay;
    private ImageView mPlayZoneImgvDefaultPic;
    private Button mPlayZoneBtnSpeak;
    private VideoPlayLoadView mPlayZoneViewLoading;

    /**
     * Camera switching from the title popup. Both onSelect overloads end in switchCamera(), so
     * picking a channel always switches, whether or not its status could be fetched.
     */
    private PlayerCameraSwitchPopupWindow.SwitchPopupListener mSwitchPopupWindowListener = new PlayerCameraSwitchPopupWindow.SwitchPopupListener() {
        @Override
        public void onSelect(final IStoreChannel channel) {
            L.d("fanlin", "切换摄像头：" + channel.getDeviceAutoId() + "," + channel.getChannelID() + "," + channel.getAlias());
            // The status query is asynchronous. The switch happens only in its callback, so
            // nothing changes until the request succeeds or fails.
            CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
                @Override
                public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                    // Only a status of 1 marks the channel online. Any other value leaves the
                    // channel's existing online flag untouched rather than clearing it.
                    if (iStoreCameraState.getStatus() == 1)
                        channel.setOnLine(true);
                    switchCamera(channel);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    // A failed status query still switches, using whatever online flag the channel
                    // already carried.
                    switchCamera(channel);
                }
            });


        }

        // Overload for callers that already know the online state. No status request is made, and
        // the flag is overwritten in both directions.
        @Override
        public void onSelect(IStoreChannel channel, boolean isOnline) {
            channel.setOnLine(isOnline);
            switchCamera(channel);
        }

        @Override
        public void onDismiss() {
            // Restores the down arrow that the title click flipped up, so the arrow follows the
            // popup's open and closed state.
            mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_down);
        }
    };
    /**
     * Both stay null until a humanoid item is shown.
     */
    public Bitmap mBitmapHumanoid;
    public FigureItemEntity mHumanoidItem;

    /**
     * Null until first created, so it needs a null check before cancelling.
     */
    private CountDown mSnapHideCountDown;

    private boolean mScreenRotationLocked = false;
    private boolean mIsPTZMode = false;

    private Timer mScanTimer;
    private CustomScanViewPager mScanViewPager;
    private CountTimeThread mCountTimeThread_Scan = null;
    private CountTimeThread mCountTimeThread_Trade = null;
    private FragmentType mActionFragmentType = FragmentType.Player_Default;

    private int mSurfaceH, mSurfaceV;


    private int mSurfaceMoveHeight;//上下滑动的高度
    private int mSurfaceMoveMaxHeight;//上下滑动的最大高度。

    private ViewPager mTitleViewPager;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    ViewPagerScroller mViewPagerScroller;

    private boolean isFirst = true;

    //////////////////////////////////////////////////////////////////////////////////
    //store 门店
    //////////////////////////////////////////////////////////////////////////////////
    private TextView mTitleTxtLeft;
    private TranslateAnimation mTradeAnimNewTag;
    private ImageView mTradeImgvNewTag;
    public RelativeLayout mTradeRlSearch;
    private TextView mTradeTxtSeachCancel;
    private ClearEditText mTradeCledtSearch;
    private Timer mTradeTimer;
    private CustomViewPager mTradeViewPager;

    private List<PosMachineBindEntity.Device> mPosBindDevices;
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;
    private int mPosOverlayTotalTradeCount = 0;
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();
    private List<PosTrade> mTradeLists;
    public int mShowTradeCount = 0;
    private String mTradeCursor;
    public boolean mIsLoopTrade = false;

    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    private ArrayList<Button> mButtonList_Pause = new ArrayList<Button>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<Button>();

    /**
     * Touch handler for the on-screen PTZ buttons. It always returns true, so every event is
     * consumed. Consuming ACTION_DOWN is also what lets the view receive the matching UP or CANCEL
     * that stops the motion.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When queryPhoneCameraPermission() returns true, the event is swallowed with no PTZ
            // command and no stop.
            if (!queryPhoneCameraPermission()) {
                // 右侧云台控制
                int action = event.getAction();
                int viewId = v.getId();
                // Masking strips the pointer index. Secondary-finger events such as
                // ACTION_POINTER_DOWN therefore reach the default branch and are ignored.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The codes passed here are top 3, bottom 2, left 1, right 0, zoom-in 4
                        // and zoom-out 5. They are not the ACTION_* constants declared above, so
                        // the two sets must not be mixed.
                        if (viewId == R.id.c4player_play_videocontrol_top) {
                            queryHttpPTZPermission(3, false);
                        } else if (viewId == R.id.c4player_play_videocontrol_buttom) {
                            queryHttpPTZPermission(2, false);
                        } else if (viewId == R.id.c4player_play_videocontrol_left) {
                            queryHttpPTZPermission(1, false);
                        } else if (viewId == R.id.c4player_play_videocontrol_right) {
                            queryHttpPTZPermission(0, false);
                        } else if (viewId == R.id.c4player_play_videocontrol_zoomin) {
                            queryHttpPTZPermission(4, false);
                        } else if (viewId == R.id.c4player_play_videocontrol_zoomout) {
                            queryHttpPTZPermission(5, false);
                        }
                        // Set on every DOWN, even for a view id that matched none of the branches
                        // above.
                        mIsPTZControlIng = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is treated like UP. A gesture taken over by a parent still sends the
                    // stop instead of leaving the camera moving.
                    case MotionEvent.ACTION_CANCEL:
                        mIsPTZControlIng = false;
                        // A stop is sent on every release, including releases whose DOWN issued no
                        // move.
                        sendPTZStop(false);
                        delayHidePTZDirection();
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    };

    // 标题点击时弹出摄像头切换列表
    private OnMultiClickListener mClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_viewstub_titlebar_title || viewId == R.id.tv_viewstub_titlebar_title_small
                    || viewId == R.id.img_viewstub_titlebar_title) {
                // The arrow is flipped up before the popup opens. onDismiss in
                // mSwitchPopupWindowListener flips it back.
                mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_up);
                // When switching between cameras is supported, the list comes from the current
                // channel alone. Otherwise the POS overlay bindings in mPosOverlayBindDevicesAll
                // are passed as well, and they may still be null at this point.
                if (mIsSupportExchangeCamera) {
                    PlayerCameraSwitchPopupWindow.getPopup().showList(mTitleTxtLeft, mIStoreChannel, mSwitchPopupWindowListener);
                } else {
                    PlayerCameraSwitchPopupWindow.getPopup().showList(mTitleTxtLeft, mIStoreChannel, mPosOverlayBindDevicesAll, mSwitchPopupWindowListener);
                }
            }
        }
    };

}
