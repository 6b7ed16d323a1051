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
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import com.dramerio.callback.OverlayControlListener;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.view.dialog.MaxStreamDialog;
import com.dramerio.view.view.opengl.RateConfigure;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.http.manager.traffic.TrafficManager;
import com.dramerio.model.thridpart.http.manager.traffic.entity.TrafficCorridorModelResponse;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.util.UluFloatPlayerView2;
import com.dramerio.view.task.PlayerPosOverlayTask;
import com.dramerio.view.task.PlayerScanOverlayTask;
import java.lang.reflect.Method;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.view.view.popup.PlayerHistorySelectorPopupWindow;
import android.graphics.Color;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.util.originalRatio.OriginalRatioManager;
import com.dramerio.play.base.ScaleSurfaceView;
import com.dramerio.play.struct.PlayControl;
import com.dramerio.view.view.popup.OnPopupClickListener;
import java.math.BigDecimal;
import com.frame.lib.modle.FPoupCallBack;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.RecordEntity;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import com.frame.lib.utils.BUtils;
import com.dramerio.model.thridpart.view.viewpager.CustomViewPagerAdapter;
import com.dramerio.view.adapter.ScanViewAdapter;
import com.dramerio.view.adapter.TradeViewAdapter;
import com.dramerio.view.view.ZoomOutPageTransformer;
import android.annotation.SuppressLint;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.evaluation.utils.KPStartShotPicIF;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosShareUtils;
import com.dramerio.model.thridpart.utils.DPUtils;
import android.view.Surface;
import com.dramerio.play.base.SmallPlayerView;
import com.dramerio.play.listener.OnFloatPlayerStateListener;
import android.media.ThumbnailUtils;
import android.widget.AdapterView;
import com.frame.lib.log.F;
import com.frame.lib.utils.cla.CalculagraphCallBack;
import com.dramerio.model.thridpart.popup.SearchTradePopupWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SnapUtils;
import java.io.File;
import java.util.TimerTask;
import android.graphics.Canvas;
import android.graphics.Matrix;
import com.frame.lib.utils.SystemUtil;
import com.dramerio.http.entity.CloudPlayerReq;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.ImageUtil;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.play.listener.OnUluPlayListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import android.widget.Toast;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceChannelCheckEntity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.view.utils.ModuleMgrUtils;
import java.util.Arrays;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.VoiceIntercomManager;
import com.dramerio.model.thridpart.http.manager.phoneticdialogue.entity.VoiceIntercomEntity;
import com.dramerio.model.thridpart.http.req.CloudHistoryReq;
import com.dramerio.play.UluVideoHistory;
import com.dramerio.play.listener.OnUluHistoryListener;
import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.others.com.CosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByCursorEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.uikit.others.PlayerDataTransform;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.thridpart.common.GoodsMsgsendActivityBean;
import com.dramerio.model.thridpart.http.manager.device.entity.StoreVideoLimitEntity;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.play.UluListenerManager;
import com.dramerio.play.support.SDKFileUtils;
import com.dramerio.view.utils.AlarmImageAreaParse;
import java.util.Locale;

/**
 * Store player screen: it holds the view, state and listener fields for
 * playback, PTZ control, camera switching and trade overlays.
 */
public class StorePlayerActivity extends BasePlayerActivity {

    private final static int REQUEST_CODE = 0x01;

    ///////////////////////////////////////////////////////////
    //类静态常量声明
    public static final int NONE = 0;//模式
    /**
     * NONE and ZOOM are the two values the public mode field can hold; mode starts at NONE and
     * this class never changes it, so any other value comes from outside.
     */
    public static final int ZOOM = 1;//模式
    /**
     * The literals 0 and -1 carry these meanings in the PTZ path below. A step of 0 makes
     * queryHttpPTZPermission(action, step, isFling) return without any request. A step of -1 makes
     * requestPTZStart read the speed from PlayerPTZFragment.getBcStep instead of sending the step
     * itself.
     */
    static final int STOP_PTZ_STEP = 0;
    static final int ALL_PTZ_STEP = 5;
    static final int DEFAULT_PTZ_STEP = -1;
    public static String TAG = "_fanlin";
    ///////////////////////////////////////////////////////////
    public static final int hToastShow = 0xC1;// 消息通知
    /**
     * Posted by setPlayListener for player state 602 with a "width:height" string, which
     * mPlayerHandler parses to decide whether to set the view-port size.
     */
    public static final int hViewPortDim = 0xC2;

    /**
     * 云台移动开始
     */
    public static final int ACTION_UP = 0x01;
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
     * Message codes for mLoadingHandler; each one maps to a single VideoPlayLoadView call.
     * showNetJitter carries a Boolean in obj and showUpdateProgress an Integer. The values overlap
     * the delay_ and h codes, which is fine because Handler dispatch, hasMessages and
     * removeMessages only see messages sent through the same Handler.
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
     * Message codes for mDelayHandler. Most are posted with sendEmptyMessageDelayed, and several
     * senders first remove a pending copy so that only one is ever queued.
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
     * Message codes for mPlayerHandler. Most come from the OnPlayState switch in setPlayListener;
     * the history codes come from the NVR, SD and cloud history queries. hLog is only the default
     * 'what' in OnPlayState and is never sent, because unmatched states fall through to the
     * default case.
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
     * Ten seconds. The scan timer in startScanTimer and stopScanTimer use the same 10000 ms
     * literal for its first delay and its reset period.
     */
    private static final long SCAN_TIMER_PERIOD = 10000;

    /**
     * 两点之间的距离
     */
    public int originalTwoPointLen;
    /**
     * Phone numbers offered by the call button in the title bar. They come from the intent's admin
     * phone list, or are rebuilt by queryAndCheckPhoneList when that list is empty.
     */
    private List<String> mPhoneList = new ArrayList<String>();
    /**
     * The camera descriptor handed to the player. updatePlayInfo fills it for live play;
     * onPlayBackSuccess overwrites device id, token and channel for NVR, SD or cloud playback;
     * play() and seek() pass it to initPlayer.
     */
    private UluCamera mCamera = new UluCamera();
    /**
     * Full path of the file being recorded. clickRecode sets it when recording starts; stop,
     * clickRecode and getRecodeSnap read it to build the thumbnail or delete a clip that is too
     * short.
     */
    private String mRecodePath;// 录像地址
    /**
     * Elapsed-time ticker for the running recording. Its count is checked against 3 to decide
     * whether a stopped clip is kept.
     */
    private RecodeTimer mRecodeTimer;
    /***
     * 播控相关
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Drive-in time for the Traffic play type, in ms. getDriveInTime clamps it to the start of the
     * selected day before it is used as a history or playback bound.
     */
    public long mDriveInTime;//进店时间.
    /**
     * Moment the ScanOverlay player was paused, or null while running. The scan timer task reads
     * it to learn how long the pause lasted; startScanTimer and stopScanTimer clear it.
     */
    private Calendar mPauseTime = null;

    /**
     * Period handed to startScanTimer when playback resumes. The timer task sets it to the
     * measured pause length, and every start or stop of the scan timer puts it back to 10000 ms.
     */
    private long mPausePeriodForScan = 10 * 1000;

    public int space = 200; // 滑动距离
    // 两个手指操作
    public int mode = NONE;
    // 两个手指起始距离
    private float mStartDistance = 0.0F;

    /**
     * Reset to mStartTime every time the scan timer starts.
     */
    private Calendar mScanCursorCalendar = Calendar.getInstance();
    /**
     * Commodity items from the latest scan query. They fill the scan pager in showScan and are
     * cleared when the 20-second scan timer runs out.
     */
    public List<ScanOverlayCommodityListEntity.Item> mScanCommodityList = new ArrayList<>();

    /**
     * Index into the six cases of updateSpeed. onClickSpeedFunc moves it through 1..5 and wraps 5
     * back to 1; resetSpeedBtnTxt sets it to 0.
     */
    private int speedIndex = 0;

    /**
     * Upload rate as a string, as listed in the live token's rates. StoreDeviceLimitCheck treats
     * "1000" as the master stream and anything else as the sub stream.
     */
    public String mCurrentRate;

    /**
     * Which recording source the time bar shows and which source onPlayBackSuccess plays from; ALL
     * merges the three lists.
     */
    public static enum SeekFlag {
        ALL, CLOUD, NVR, SD
    }

    /**
     * Changed only by the history selector popup; read by onPlayBackSuccess, updateSeekBarTimes
     * and the calendar button.
     */
    public SeekFlag mCurSeekFlat = SeekFlag.ALL;
    /**
     * Offset of "now" into today, in ms. Together with mSecondsDate it forms the playback point.
     */
    public long mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());
    // 触屏开始时间
    private long mStartTime = updateStartTime();
    /**
     * Recorded segments for the selected day as a flat list of start/end pairs in ms from the
     * start of that day (even index is a start, the next odd index its end). The query methods
     * replace the list objects rather than clearing them in place.
     */
    public ArrayList<Long> cloudArray = new ArrayList<>();
    public ArrayList<Long> NVRArray = new ArrayList<>();
    public ArrayList<Long> SDArray = new ArrayList<>();

    /**
     * The store id is set only on the full path of initRunData; the camera-switch path changes the
     * device and channel but leaves it unchanged.
     */
    public String storeID;
    public String channelID;
    /**
     * Live and playback tokens of the current channel. It is null until requestDeviceToken
     * succeeds, and initRunData sets it back to null so that a new channel fetches its own token.
     */
    public IStoreToken mIStoreToken;
    private IStoreChannel mIStoreChannel;

    /**
     * Device id of the current channel; also the key for the player log entries and the POS
     * binding match.
     */
    public String deviceAutoID;

    /**
     * Device flag from the channel. When true, changeVirtualControl turns off most controls and
     * the call button is not clickable.
     */
    public boolean mIsVirtual = false;

    /**
     * Becomes true on the first successful token reply and is never cleared here. seekBarResult
     * ignores time-bar drags until it is true.
     */
    public boolean mIsTokenValue = false;
    /**
     * Set from the channel's online flag. While true, onPlaySuccess does not start the player and
     * stop() shows the offline view instead of the replay view.
     */
    private boolean mIsNotOnline = false;
    /**
     * True once initRunData has accepted a channel. onStart then restarts the same channel instead
     * of parsing the intent again; onDestroy clears it.
     */
    private boolean mIsReplay = false;

    /**
     * True while a talk recording is running. clickSpeakUp stops it; a long upward drag cancels
     * it.
     */
    public boolean mIsSpeakStart = false;
    /**
     * True from a play-success message until stop(). Most actions (snap, record, talk, PTZ, share)
     * check it first.
     */
    public boolean mIsPlaying = false;
    /**
     * Selected day value from DateUtils. The playback point is mSecondsDate + mSecondsTime.
     */
    public long mSecondsDate;

    /**
     * A StorePlayerBuilder.PlayType constant. Most branches in this class switch on it.
     */
    public int mPlayType = StorePlayerBuilder.PlayType.Live;
    /**
     * True for live play, false for recordings. requestPlay and requestPlayBack set it, and many
     * controls, such as rate, speed and PTZ, are allowed only in one of the two modes.
     */
    private boolean mIsRealPlay = true;
    /**
     * True while playing from cloud storage. The store-limit check after play success is skipped
     * in that case.
     */
    private boolean mIsCloudPlay = false;
    /**
     * Local 180° rotation state, flipped only when the server mirror request fails.
     */
    private boolean mIsRotation = false;
    private boolean mIsOpenAudio = false;

    /**
     * Built once on the first requestDeviceToken and reused for every later token request.
     */
    private IStoreDeviceTokenCallback mCallbackDeviceToken;

    /**
     * Whether the title shows a camera switcher listing the store's channels. Without it, the
     * switcher lists the POS-bound devices.
     */
    public boolean mIsSupportExchangeCamera = false;

    //横竖屏切换
    private RelativeLayout mSurfaceLayout;
    private RelativeLayout mPlayerTopZone;
    private RelativeLayout mPlayerMainZone;
    private FrameLayout mPlayerBottomZone;
    /**
     * The last value passed to landscape(); the no-argument changControlLayoutShow flips it to
     * toggle the landscape controls.
     */
    private boolean mLandscapeFragmentIsShow = false;
    /**
     * Set only by changeSurfaceLandscape. Nearly every layout decision reads it.
     */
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
     * Built in code rather than read from the layout. It mirrors the landscape fragment's record
     * toggle, and stop() checks it to end a running recording.
     */
    public CustomCheckBox mActionTbtnRecode = new CustomCheckBox();

    /**
     * Inflated in initPTZFragment and placed into the direction layout; holds the four arrows, the
     * zoom pair and the close button.
     */
    public RelativeLayout mActionPTZFragmentLayout;
    public PlayerPTZFragment mActionPTZFragment;
    private PlayerDefaultFragment mActionDefaultFragment;
    private KpStartFreeNewFrament mActionAppraisalsFragment;
    private PlayerHumanoidFragment mActionHumanoidFragment;
    private PlayerPosOverlayFragment mActionPosOverlayFragment;

    /**
     * The action panel shown now. The next changeActionFragment hides it before it adds or shows
     * another panel.
     */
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
    /**
     * Shared popup class for rates: this instance lists upload rates, the next one offers full
     * screen or original ratio.
     */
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
    /**
     * Traffic leave time in ms; 0 means the vehicle is still at the door, so initRunData switches
     * to live play and getLeaveTime uses the end of the selected day.
     */
    public long mLeaveTime;
    /**
     * Five-second idle timer that hides the control bar; user actions call reset() to restart it.
     */
    public CountTimeThread mCountTimeThread;
    /**
     * A second five-second timer with the same hide behaviour, restarted by the original-ratio
     * controls.
     */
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

    /**
     * Device ability flags, filled from the device function list ("4" PTZ, "9" zoom) and from the
     * user PTZ permission check. The zoom flag also decides whether the zoom arrows appear.
     */
    public boolean mPTZPermission = false;
    public boolean mZoomPermission = false;
    public boolean mRecordPermission = false;
    public boolean mSnapPermission = false;
    public boolean mAudioPermission;
    public boolean mPresetAndWatchPermission;
    /**
     * Mirrors the last visibility passed to updatePTZDirectionVisibility, so it is true exactly
     * when the arrows were last made VISIBLE.
     */
    private boolean mIsShowDirection = false;
    /**
     * True while a finger holds a PTZ arrow. A single tap on the video then does not hide the
     * controls.
     */
    private boolean mIsPTZControlIng = false;

    /**
     * Flipped by changePlayerPauseStatus; the pause and resume button labels follow it.
     */
    public boolean mIsPause = false;
    /**
     * Whether showNewTrade should draw the POS overlay receipt (true) or the latest trade list
     * (false).
     */
    private boolean mIsPosOverlay = false;
    /**
     * Whether recording is active, as seen by the portrait and landscape record toggles; the idle
     * timers do not hide the landscape bar while it is true.
     */
    public boolean mIsRecode = false;

    /**
     * Flipped on every record tick so the record-time icon alternates between red and transparent.
     */
    private boolean mIsShowRecordTimeIcon = true;
    private Drawable mDrawableRecordTimeIconRed;
    private Drawable mDrawableRecordTimeIconTransparent;

    /**
     * True while video plays in the floating small window; orientation changes and focus resets
     * are skipped then.
     */
    private boolean mIsFloatPlayer = false;

    //倍速权限
    private boolean mSpeedPermission = false;

    /**
     * Talk ability for NVR devices, from the voice intercom query; getTalkPermission uses it
     * instead of mAudioOutputPermission when the device type is "2".
     */
    public boolean mVoiceIntercomPermission = false; // 语音对讲权限
    public boolean mAudioOutputPermission = false;

    /**
     * True when the stream is taller than wide, from the "width:height" size in the play-success
     * message.
     */
    private boolean mIsStreamCorridorModel = false;
    /**
     * True when the device reports corridor mode for the Traffic play type. Together with the
     * stream flag it drives IsCorridorModel.
     */
    private boolean mIsDeviceReportCorridorModel = false;

    //当前云台动作
    private int mCurAction = 6;

    //此处主适用于语音和长按
    public Calendar mLastSpeakDownCalendar = Calendar.getInstance();

    /**
     * Channels of the current store, for the title pager and for swiping between cameras.
     * updateShopName seeds it with the current channel when it is empty; getChannelsOfCurrentStore
     * replaces it.
     */
    private List<IStoreChannel> mStoreChannelList = new ArrayList<>();
    /**
     * Set when a tall stream forces portrait while full screen. The next portrait
     * onConfigurationChanged consumes it instead of leaving full screen, and the delayed runnable
     * clears it.
     */
    public boolean mIsChangeDCInFullScreen = false;

    /**
     * Whether the store play-count limit applies, read from the widget query in
     * getStoreLimitedStatus. When true, play and seek go through StoreDeviceLimitCheck first.
     */
    private boolean mIsSupportStoreLimit = false;
    /**
     * True when a new play request starts while something is already playing (channel switch, rate
     * change, time-bar seek). It skips StoreDeviceLimitCheck for that request.
     */
    private boolean mIsSwitchDevice = false;
    public PlayerLandscapeFragment mLandscapeFragment;

    /**
     * Gate for the history queries: queryAllHistory and queryCloudHistory only run while it is
     * true, and queryAllHistory clears it after starting them.
     */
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
     * Camera switch popup callback. The one-argument onSelect first asks the server for the device
     * state; a status of 1 marks the channel online, and the switch goes ahead on failure too,
     * with the channel's online flag left as it was.
     */
    private PlayerCameraSwitchPopupWindow.SwitchPopupListener mSwitchPopupWindowListener = new PlayerCameraSwitchPopupWindow.SwitchPopupListener() {
        @Override
        public void onSelect(final IStoreChannel channel) {
            L.d("fanlin", "切换摄像头：" + channel.getDeviceAutoId() + "," + channel.getChannelID() + "," + channel.getAlias());
            CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
                @Override
                public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                    if (iStoreCameraState.getStatus() == 1)
                        channel.setOnLine(true);
                    switchCamera(channel);
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    switchCamera(channel);
                }
            });


        }

        // Used when the popup already knows the online state, so no status request is made.
        @Override
        public void onSelect(IStoreChannel channel, boolean isOnline) {
            channel.setOnLine(isOnline);
            switchCamera(channel);
        }

        @Override
        public void onDismiss() {
            mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_down);
        }
    };
    /**
     * Picture with the alarm area drawn, produced by setAlarmBitmap and drawn into the humanoid
     * panel.
     */
    public Bitmap mBitmapHumanoid;
    /**
     * The alarm record from the intent for the Humanoid_Alarm play type; setAlarmTime,
     * setAlarmBitmap and the humanoid event path read it.
     */
    public FigureItemEntity mHumanoidItem;

    /**
     * Timer that hides the snapshot preview five seconds after it is shown; a new snapshot cancels
     * the old timer first.
     */
    private CountDown mSnapHideCountDown;

    /**
     * Cached by isRotationLocked. When true, the code does not switch to SENSOR orientation after
     * play or configuration changes.
     */
    private boolean mScreenRotationLocked = false;
    /**
     * Portrait PTZ mode. While true the direction arrows stay visible and a fling on the video
     * moves the camera instead of switching channels.
     */
    private boolean mIsPTZMode = false;

    /**
     * Repeating scan query timer, used only for the ScanOverlay play type.
     */
    private Timer mScanTimer;
    private CustomScanViewPager mScanViewPager;
    /**
     * Auto-hide timers: the scan pager after 20 s of no page changes, the trade pager after 10 s.
     */
    private CountTimeThread mCountTimeThread_Scan = null;
    private CountTimeThread mCountTimeThread_Trade = null;
    private FragmentType mActionFragmentType = FragmentType.Player_Default;

    /**
     * mSurfaceV is the player width and mSurfaceH its height in pixels, set by initPlayerZoneSize.
     */
    private int mSurfaceH, mSurfaceV;


    /**
     * Reset to 0 when the floating window closes.
     */
    private int mSurfaceMoveHeight;//上下滑动的高度
    private int mSurfaceMoveMaxHeight;//上下滑动的最大高度。

    /**
     * Title pager that shows one page per channel of the store; swiping the video moves it too.
     */
    private ViewPager mTitleViewPager;
    private StorePlayerTitleAdapter storePlayerTitleAdapter;
    /**
     * Scroller that sets the title pager's page animation to 1 second; updateShopName sets it to 0
     * for one jump, then back.
     */
    ViewPagerScroller mViewPagerScroller;

    /**
     * True until the first play of a hot device, which then uses the last entry of the rates list.
     */
    private boolean isFirst = true;

    //////////////////////////////////////////////////////////////////////////////////
    //store 门店
    //////////////////////////////////////////////////////////////////////////////////
    private TextView mTitleTxtLeft;
    /**
     * Slide-in and slide-out animation for the new-trade tag, rebuilt on each show and hide.
     */
    private TranslateAnimation mTradeAnimNewTag;
    private ImageView mTradeImgvNewTag;
    public RelativeLayout mTradeRlSearch;
    private TextView mTradeTxtSeachCancel;
    private ClearEditText mTradeCledtSearch;
    /**
     * Ten-second repeating trade poll, started when the camera has POS bindings and play type is
     * not POS overlay.
     */
    private Timer mTradeTimer;
    private CustomViewPager mTradeViewPager;
    /**
     * Kept so that the next showNewTrade can remove the old listener before it adds a new one.
     */
    private ViewPager.OnPageChangeListener mTradePageChangeListener;

    /**
     * POS bindings whose camera device and channel match the current channel. Trade queries send
     * their POS device ids.
     */
    private List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevices;
    /**
     * Size of mPosOverlayTradeList after the last trade list load; showPosOverlayTrade wraps
     * around at this value.
     */
    private int mPosOverlayTotalTradeCount = 0;
    /**
     * Trades of the selected day for the POS overlay types, in the order returned by the trade
     * list task.
     */
    public List<PosTrade> mPosOverlayTradeList = new ArrayList<>();
    /**
     * Latest trades from a cursor, time or number query, shown as pages in landscape.
     */
    private List<PosTrade> mTradeLists;
    /**
     * Index of the next POS overlay trade to play. showPosOverlayTrade advances it after each use
     * unless looping, and a time-bar drag recomputes it.
     */
    public int mShowTradeCount = 0;
    /**
     * Cursor for the live trade query; onEventMainThread(PosTradeByCursorEntity) replaces it when
     * the reply's next_cursor is longer than 19 characters.
     */
    private String mTradeCursor;
    /**
     * When true, the same receipt is replayed instead of moving to the next one.
     */
    public boolean mIsLoopTrade = false;

    /**
     * Every POS binding of the store, used by the camera switch popup when channel exchange is not
     * supported.
     */
    public List<PosOverlayBindEntity.Bindings> mPosOverlayBindDevicesAll;
    /**
     * Pause and loop buttons that panels register through mOverlayControlListener, so that their
     * labels follow the pause and loop state.
     */
    private ArrayList<Button> mButtonList_Pause = new ArrayList<Button>();
    private ArrayList<Button> mButtonList_Loop = new ArrayList<Button>();

    /**
     * Touch handler of the six portrait PTZ arrows. Pressing top, bottom, left, right, zoom-in or
     * zoom-out asks for actions 3, 2, 1, 0, 4 or 5; lifting schedules a stop one second later. It
     * consumes every event (returns true), so the arrows always receive the matching UP or CANCEL.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!queryPhoneCameraPermission()) {
                // 右侧云台控制
                int action = event.getAction();
                int viewId = v.getId();
                // Masking with ACTION_MASK drops the pointer index, so a second finger going down
                // or up does not match DOWN or UP here.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Example trace: pressing top asks for action 3. queryHttpPTZPermission
                        // then animates the top arrow through changePTZDirectionAnimChange, and
                        // sendPTZ sends the start command with type 1.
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
                        // Set for every DOWN, even on a view not listed above, so a single tap
                        // does not hide the controls while a finger is down.
                        mIsPTZControlIng = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsPTZControlIng = false;
                        // The stop is queued as delay_stopPTZ (non-touch), and the arrows are kept
                        // visible for another ten seconds from release.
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
                mTitleImgCenter.setBackgroundResource(R.drawable.icon_switch_arrow_up);
                // With channel exchange the popup lists the store's channels; otherwise it also
                // receives every POS binding of the store.
                if (mIsSupportExchangeCamera) {
                    PlayerCameraSwitchPopupWindow.getPopup().showList(mTitleTxtLeft, mIStoreChannel, mSwitchPopupWindowListener);
                } else {
                    PlayerCameraSwitchPopupWindow.getPopup().showList(mTitleTxtLeft, mIStoreChannel, mPosOverlayBindDevicesAll, mSwitchPopupWindowListener);
                }
            }
        }
    };
    /**
     * Sets the gate that lets the next queryAllHistory refetch NVR, SD and cloud history.
     */
    private void requestHistoryFlat(boolean flat) {
        mIsChangeDateFlat = flat;
    }

    /**
     * Returns one id per bound device, in list order. An empty list gives an empty array;
     * mPosOverlayBindDevices must be set before calling.
     */
    private String[] getPosDevices() {
        String[] pos_device_ids = new String[mPosOverlayBindDevices.size()];
        for (int i = 0; i < mPosOverlayBindDevices.size(); i++) {
            pos_device_ids[i] = mPosOverlayBindDevices.get(i).pos_device_id;
        }
        return pos_device_ids;
    }
    /**
     * Stores and returns mSecondsDate + mSecondsTime. It also serves as the field initializer of
     * mStartTime; fields initialize in source order and mSecondsDate is declared later, so that
     * first value is just mSecondsTime, while mSecondsDate is still 0.
     */
    public long updateStartTime() {
        return mStartTime = mSecondsDate + mSecondsTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        L.d(TAG, "主线程id：" + Thread.currentThread().getId());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_store_player_new);
        // Registered here and again in onResume and onRestart when missing; onPause unregisters,
        // so POS and cloud replies are delivered only while the screen is in front.
        EventBus.getDefault().register(this);

        boolean rotationLocked = isRotationLocked(this);
        L.d("playerlog", "屏幕不自动旋转：" + rotationLocked + ", playType=" + getIntent().getIntExtra("play_type", -1));

        // Surface size must be known before initView, because bindPlayView sizes the player with
        // mSurfaceV and mSurfaceH.
        initPlayerZoneSize(false);
        // Creates and hides the landscape fragment before initView, which calls into
        // mLandscapeFragment from many places.
        landscape(false);
        initView();
        initData();
    }

    private boolean isRotationLocked(Context context) {
        // ACCELEROMETER_ROTATION is 0 when auto-rotate is off. A missing setting also defaults to
        // 0, so it counts as locked. This also refreshes mScreenRotationLocked, which the delayed
        // delay_setRequestedOrientation message reads later.
        boolean locked = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        mScreenRotationLocked = locked;
        return locked;
    }

    /**
     * True only for the Appraisals play type after its panel has been created.
     */
    private boolean isAppraisalsFragmentAndNotNull() {
        return mPlayType == StorePlayerBuilder.PlayType.Appraisals && mActionAppraisalsFragment != null;
    }

    /**
     * Forwards results to the appraisal panel, because that panel's own requests come back through
     * the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (isAppraisalsFragmentAndNotNull()) {
            mActionAppraisalsFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Each time the window regains focus the requested orientation is set again, unless the
     * floating window or a corridor layout is active.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && !mIsFloatPlayer && !IsCorridorModel() && !mIsStreamCorridorModel) {
            resetOrientation();
        }

        // Lets the appraisal panel lay out its buttons against the bottom zone, in portrait only.
        if (hasFocus && isAppraisalsFragmentAndNotNull() && !mIsLandscape) {
            mActionAppraisalsFragment.setBtnLayout(mPlayerBottomZone, 0);
        }
    }

    /**
     * When auto-rotate is off, the current mode is fixed as landscape or portrait; otherwise the
     * sensor decides.
     */
    private void resetOrientation() {
        if (isRotationLocked(this)) {
            setRequestedOrientation(mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Height of the title zone plus the main play zone, in pixels, as last laid out.
     */
    public int getPlayerZoneHeight() {
        return mPlayerTopZone.getHeight() + findViewById(R.id.player_v3_main_play_zone).getHeight();
    }


    /**
     * Touch handler of the talk button. Every event restarts both hide timers. DOWN starts
     * talking, MOVE may cancel, and UP stops and sends; phone cameras are refused before any of
     * these.
     */
    private View.OnTouchListener mSpeakOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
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
            return false;
        }
    };

    /**
     * Control bar handler: message 0 shows the bar and 8 hides it, the same numbers as
     * View.VISIBLE and View.GONE. changControlLayoutShow(boolean) sends them.
     */
    private Handler mControlLayoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0x00:
                    // In landscape the landscape fragment stands in for the portrait control bar.
                    if (mIsLandscape) {
                        landscape(true);
                    } else {
                        landscape(false);
                        mControlLayout.setVisibility(View.VISIBLE);
                        mControlTxtSpeeds.setVisibility(View.VISIBLE);
                        // The floating play button is hidden while the control bar is shown and
                        // brought back when it hides.
                        if (mPlayType == StorePlayerBuilder.PlayType.Appraisals || mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                            mPlayZoneFloatPlay.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 0x08:
                    // Open popups are closed before their anchor buttons are hidden.
                    mControlPopupRates.hidePopupWindow();
                    mControlPopupOriginalRatio.hidePopupWindow();

                    mControlLayout.setVisibility(View.GONE);
                    mControlTxtSpeeds.setVisibility(View.GONE);
                    if (mIsLandscape) {
                        mTitleFullViewBar.setVisibility(View.GONE);
                        landscape(false);
                    } else {
                        if (mPlayType == StorePlayerBuilder.PlayType.Appraisals || mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                            mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Main thread handler for player events produced by setPlayListener and by the history
     * queries.
     */
    public Handler mPlayerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A fresh Message is built on every call but is sent only by the hCloudPlaySuccess/hPlayLoadSuccess
            // and hLoadStart cases.
            Message loadMsg = new Message();

            switch (msg.what) {
                // The rate text comes from player state 302, cut before the first "(".
                case hNetwork:
                    mControlTxtSpeeds.setText("" + msg.obj);
                    mLandscapeFragment.updateSpeed("" + msg.obj);
                    break;

                // A play success message. Its obj is the stream size as "width:height", for
                // example "1280:720", which is wider than tall and so not a corridor stream.
                case hCloudPlaySuccess:
                case hPlayLoadSuccess:
                    mIsPlaying = true;
                    // 播放成功 -> 更新 播放按钮状态
                    updatePlayButton(mIsPlaying);
                    onPlaySuccessorTask();
                    // 播放成功 -> 隐藏占位图
                    showDefaultPic(null);
                    mLoadingHandler.sendEmptyMessage(showLoadingSuccess);

                    loadMsg.what = showNetJitter;
                    loadMsg.obj = false;
                    mIsChangeDCInFullScreen = false;
                    mLoadingHandler.sendMessage(loadMsg);

                    // 处理分辨率问题
                    if (mPlayType == StorePlayerBuilder.PlayType.Traffic) {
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

                            mIsStreamCorridorModel = StreamHeight / StreamWidth > 1;
                        }

                        // Outside Traffic the same ratio test, as a float division (1280/720 > 1),
                        // only sets the stream flag; the layout follows below.
                        L.d("playerlog", ">>>>original_ratio=" + getOriginalRatioValue() + ", mIsStreamCorridorModel=" + mIsStreamCorridorModel);

                        // In portrait the saved original-ratio setting is applied again. In
                        // landscape a tall stream forces portrait and re-lays the surface after
                        // 100 ms; the flag makes the portrait onConfigurationChanged keep full
                        // screen.
                        if (!mIsLandscape) {
                            resetOriginalRatioStatus();
                        } else {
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
                        if (mDelayHandler.hasMessages(delay_checklimted)) {
                            mDelayHandler.removeMessages(delay_checklimted);
                        }
                        mDelayHandler.sendEmptyMessageDelayed(delay_checklimted, 3000);
                    }

                    break;

                // A buffering start shows the net-jitter state, which the next play success turns
                // off.
                case hLoadStart:
                    loadMsg.what = showNetJitter;
                    loadMsg.obj = true;
                    mLoadingHandler.sendMessage(loadMsg);
                    break;

                case hSessionFaild:
                    stop();
                    mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    break;
                case hOffLine:
                    stop();
                    mLoadingHandler.sendEmptyMessage(showCameraNoOnline);
                    break;
                // Sent for state 503, the end of a recording. POS overlay types go on to the next
                // receipt; ScanOverlay replays only while looping is on.
                case hQuit:
                    stop();
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                        showPosOverlayTrade();
                    }
                    if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay
                            && shopDetailFragment != null && mIsLoopTrade) {
                        shopDetailFragment.showScanOverlayTrade();
                    }
                    break;
                // Too many streams: playback stops and a dialog offers the other rate from
                // RateConfigure.
                case hMaxStreamNum:
                    stop();
                    MaxStreamDialog maxStreamDialog = new MaxStreamDialog(mContext);
                    maxStreamDialog.show();
                    maxStreamDialog.updateRate(RateConfigure.getInstance().getOtherRate(mCurrentRate));
                    break;
                // Each history reply only adds its own source; updateSeekBarTimes decides whether
                // it is drawn for the current selection.
                case hCloudHistory:
                    updateSeekBarTimes(cloudArray, SeekFlag.CLOUD);
                    break;
                case hNVRHistory:
                    updateSeekBarTimes(NVRArray, SeekFlag.NVR);
                    break;
                case hSDHistory:
                    updateSeekBarTimes(SDArray, SeekFlag.SD);
                    break;
                // The view-port size is set only when the smaller side exceeds 1024. Example:
                // "1920:1080" gives 1080 and is applied; "1280:720" gives 720 and is not.
                case hViewPortDim:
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
                case hToastShow:
                    String content = (String) msg.obj;
                    showToast(content);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Applies loading overlay states. It is separate from mPlayerHandler so other code can post
     * only the visual change.
     */
    private Handler mLoadingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case showLoadingSuccess:
                    mPlayZoneViewLoading.loadingSuccess();
                    break;

                case showAnimationReplace:
                    mPlayZoneViewLoading.showAnimationReplace();
                    break;

                case showUpdateProgress:
                    mPlayZoneViewLoading.updateProgress((Integer) msg.obj);
                    break;

                case showAnimationFailed:
                    mPlayZoneViewLoading.showAnimationFailed();
                    break;

                case showNoRecord:
                    mPlayZoneViewLoading.showAfterAnimationStyle(getString(R.string.c4player_info_video_no_record));
                    break;

                case showNetJitter:
                    mPlayZoneViewLoading.showNetJitter((Boolean) msg.obj);
                    break;

                case showCameraNoOnline:
                    mPlayZoneViewLoading.showCameraNoOnline();
                    break;

                case showAnimationLoading:
                    mPlayZoneViewLoading.showAnimationLoading();
                    break;
            }
        }
    };

    /**
     * Runs timed follow-ups. Several cases check their conditions again when they fire, because
     * state may change during the delay.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_stopPTZ:
                    stopPTZ(false);
                    break;

                case delay_requestPlayBack:
                    requestPlayBack();
                    break;

                // Starts the bound player again; on failure it stops and shows the failed state,
                // then requeries history either way.
                case delay_mUluPlayerView_play:
                    if (!mUluPlayerView.play()) {
                        mUluPlayerView.stop();
                        mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    }

                    queryAllHistory();
                    break;

                case delay_stopPTZ_touch:
                    stopPTZ(true);
                    break;

                case delay_posoverlay_bindList:
                    requestPosQueryOverlayBindList(null);
                    break;

                case delay_shotRecodePic:
                    getRecodeSnap();
                    break;

                // Uses mIStoreToken as it is when the message fires, two seconds after a token
                // reply.
                case delay_onPlayBackSuccess:
                    onPlayBackSuccess(mIStoreToken);
                    break;

                // The scan overlay plays from the commodity list rather than a direct seek,
                // starting at mSecondsTime.
                case delay_scanoverlay_bindList:
                    if (shopDetailFragment != null) shopDetailFragment.requestCommodityList(true, mSecondsTime);
                    break;

                case delay_setRequestedOrientation:
                    // Only with auto-rotate on; a user rotation lock is kept.
                    if (!mScreenRotationLocked) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                    break;

                case delay_hideNewTrade:
                    if (mTradeViewPager.getVisibility() == View.VISIBLE) {
                        mTradeViewPager.setVisibility(View.GONE);
                    }
                    break;

                case delay_showNewTradeAnimation:
                    showNewTradeAnimation();
                    break;

                case delay_hideNewTradeAnimation:
                    hideNewTradeAnimation();
                    break;

                case delay_hideScanLandscape:
                    if (mScanViewPager.getVisibility() == View.VISIBLE) {
                        mScanViewPager.setVisibility(View.GONE);
                    }
                    break;

                case delay_showScanLandscape:
                    showScan();
                    break;

                case delay_showScanVertical:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.VISIBLE);
                    break;
                case delay_hideScanVertical:
                    findViewById(R.id.c4player_frame_control).setVisibility(View.GONE);
                    break;
                case delay_showNewTrade:
                    showNewTrade(true, mIsPosOverlay);
                    break;
                // Fires 4 s after onPlayBackSuccess; stop removes it (through onStop or
                // requestPlay) when playback changes first.
                case delay_CheckIsHasRecord:
                    checkIsShowRemind();
                    break;
                case delay_resetPTZmode:
                    resetPTZDirectionVisibility();
                    break;
                // Checked again at fire time, because cloud play may have started or support
                // changed during the 3 s wait.
                case delay_checklimted:
                    if (mIsSupportStoreLimit && !mIsCloudPlay) {
                        QueryStoreDeviceLimit();
                    }
                    break;
                // Sent 5 s after the last PTZ stop, so the reference clock stays off while the
                // camera moves.
                case delay_enableRefClock:
                    if (mUluPlayerView != null) {
                        mUluPlayerView.enableRefClock();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the overlay panels. They register their pause and loop buttons, and their clicks
     * toggle the pause and loop state held here.
     */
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




    /**
     * On API 23 and above it calls Settings.canDrawOverlays through reflection. If the reflection
     * fails, result stays true and no prompt appears. Without the permission it opens the overlay
     * settings page with request code 1. Below API 23 it shows a notice until the user confirms it
     * once; Constant.isFloatPermissionChecked keeps that for the process lifetime.
     */
    private void commonROMPermissionCheck(Context context) {
        Boolean result = true;
            if (Build.VERSION.SDK_INT >= 23) {
                L.d("devlog", "版本23以上");
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    L.e("devlog", Log.getStackTraceString(e));
                }
                //若没有权限，提示获取.
                if (!result) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1);
                }
            } else {
                L.d("devlog", "版本23以下");
                if (!Constant.isFloatPermissionChecked) {
                    CustomDialogNotice dialog = new CustomDialogNotice(mContext);
                    dialog.setMessage(getString(R.string.player_view_19));
                    dialog.setOnRightClickListener(getString(R.string.player_view_20),
                            new CustomDialogNotice.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    Constant.isFloatPermissionChecked = true;
                                    dialog.dismiss();

                                }
                            });
                    dialog.show();
                }
            }
    }


    /**
     * EventBus is registered again only when missing, because onCreate has already registered on
     * the first pass.
     */
    @Override
    protected void onResume() {
        L.d("devlog", "【播放页】start");
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        hideViewStubLoading();
        L.d("devlog", "【播放页】end");
    }



    @Override
    protected void onRestart() {
        L.d("devlog", "【播放页】start");
        super.onRestart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        L.d("devlog", "【播放页】end");
    }

    /**
     * Leaving the screen stops playback, which also saves a last snapshot if something was
     * playing.
     */
    @Override
    protected void onPause() {
        L.d("devlog", "【播放页】start");
        // Paired with onResume, which registers again only when not already registered.
        EventBus.getDefault().unregister(this);
        super.onPause();
        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(false);
        stop();
        L.d("devlog", "【播放页】end");
    }

    /**
     * The floating window closes with the activity's visibility, and a pending no-recording check
     * is dropped so it cannot fire in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mIsFloatPlayer){
            UluFloatPlayerView2.getInstance().close();
        }
        if (mDelayHandler.hasMessages(delay_CheckIsHasRecord)) {
            mDelayHandler.removeMessages(delay_CheckIsHasRecord);
        }
    }




    /**
     * onStart performs the start or restart. The first pass parses the intent through initRunData;
     * later passes replay the same channel in the mode it was in.
     */
    @Override
    protected void onStart() {
        super.onStart();

        hideViewStubLoading();
        ActivityStackUtils.getInstance().setIsStorePlayer(true);

        //执行首次横竖屏逻辑
        if(!mScreenRotationLocked){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        L.d("devlog", "播放页启动。");

        // mIsReplay is set only after a channel passed validation, so a failed first start parses
        // the intent again next time.
        if (mIsReplay) {
            if(mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm){
                //设置及自动获取预览图
                if(mActionHumanoidFragment != null){
                    mActionHumanoidFragment.requestDealContent();
                }
                setAlarmBitmap();
            }
            // The last saved frame of this channel covers the player until play succeeds.
            showDefaultPic(BitmapFactory.decodeFile(getSnapPath()));
            if (mIsRealPlay) {
                requestPlay();
            } else {
                requestPlayBack();
            }
        } else {
            initRunData(getIntent());
        }
    }

    /**
     * RESULT_OK is set on every exit, so a caller using startActivityForResult always sees
     * success.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsReplay = false;
        setResult(RESULT_OK);
    }

    /**
     * Back first leaves landscape; only a second press in portrait closes the screen.
     */
    @Override
    public void onBackPressed() {
        L.d(TAG, "按了返回键，当前是全屏？" + mIsLandscape);
        if (mIsLandscape) {
            changeLandscape();
        } else {
            onActivityFinish();
        }
    }

    /**
     * Stops the overlay tasks and the pending limit check, then closes the floating window before
     * finishing.
     */
    private void onActivityFinish() {
        PlayerPosOverlayTask.finish();
        PlayerScanOverlayTask.finish();
        if(mDelayHandler.hasMessages(delay_checklimted)){
            mDelayHandler.removeMessages(delay_checklimted);
        }
        if(mIsFloatPlayer){
            updateFloatPlayer(View.GONE,null);
        }
        finish();
    }



    //这里执行播放之后的固定逻辑
    private void onPlaySuccessorTask() {
        L.d("devlog", "播放成功，执行后续任务");

        //播放成功,执行旋转屏(如果是用户手动锁屏,则不执行)
        if (!mScreenRotationLocked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        queryHttpSnapPermission();
        queryHttpSpeakPermission();
        queryHttpRecordPermission();
        queryHttpDevicePermission();
        queryNVRTalkPermission();
        queryHttpPresetAndWatchPermission();
        if (mIsRealPlay) {
            switch (mPlayType){
                case StorePlayerBuilder.PlayType.Humanoid_Alarm:
                case StorePlayerBuilder.PlayType.Appraisals:
                case StorePlayerBuilder.PlayType.PosOverlay:
                case StorePlayerBuilder.PlayType.PosOverlay_Back:
                case StorePlayerBuilder.PlayType.ScanOverlay:
                    break;
                default:
                    requestPosQueryOverlayBindList(null);
                    break;
            }


        } else {
            // The scan window is moved forward by the period that elapsed before restart (10 s by
            // default), so it does not query the same span again.
            if(mPlayType == StorePlayerBuilder.PlayType.ScanOverlay){
                mStartTime += mPausePeriodForScan;
            }
            startScanTimer(mPausePeriodForScan);
        }
    }


    ////////////////////// 开始播放, 首先调用此函数获取数据信息 //////////////////

    /**
     * 权限信息
     */
    private void getStoreLimitedStatus(){
        CPermissionManager.getInstance().queryWidgetByWidgetId("1000091",new BaseIF<ModuleOrderBean>(){
            @Override
            public void onSuccess(ModuleOrderBean response) {
                mIsSupportStoreLimit = (response != null && "1".equals(response.open));
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * 初始化数据,注入播放器
     *
     * @param intent
     */
    public void initRunData(Intent intent) {
        L.d(TAG, "初始化数据");
        mIsRotation = false;
        // Clearing the token makes the next play request fetch one for this channel instead of
        // reusing the old device's token.
        mIStoreToken = null;
        requestHistoryFlat(true);
        getStoreLimitedStatus();

        StorePlayerBuilder builder = new StorePlayerBuilder(this);
        builder.parse(intent);


        // The switch path applies only when the builder flags a camera switch. If none of its
        // three branches matches, the code falls through to the full setup below.
        if(builder.isSwitchCamera()){
            mPlayType = builder.getPlayType();
            mIStoreChannel = builder.getPlayKey();
            deviceAutoID = mIStoreChannel.getDeviceAutoId();
            channelID = mIStoreChannel.getChannelID();
            mIsVirtual = mIStoreChannel.isDeviceFlag();

            if(mPlayType == StorePlayerBuilder.PlayType.ScanOverlay ){
                // Example: a playback time of day D plus 10:15:00 gives mSecondsDate =
                // getDay(time) and mSecondsTime = the remaining 10:15:00 in ms.
                long  sysTime = builder.getPlaybackTime();
                mSecondsDate = DateUtils.getDay(sysTime);
                mSecondsTime = sysTime - mSecondsDate;
                refreshDateTimeLayout();
                goPlay();
                changScanViewShow(View.VISIBLE);
                return;
            }
            else if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                long  sysTime = builder.getPlaybackTime();
                mSecondsDate = DateUtils.getDay(sysTime);
                mSecondsTime = sysTime - mSecondsDate;
                refreshDateTimeLayout();
                goPlay();
                return;
            }
            else if(builder.getExchangeCameraStatus()){
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                goPlay();
                return;
            }
        }

        // Defaults to today and now, overwritten below for playback types.
        mSecondsDate = DateUtils.formatDateToSeconds(0);
        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance());

        // New lists are created so that buttons registered by the previous channel's panels no
        // longer receive label updates.
        mButtonList_Pause = new ArrayList<Button>();
        mButtonList_Loop = new ArrayList<Button>();

        boolean isValid = true;
        long backSysTime = -1;

        mLeaveTime = mSecondsDate;
        mPlayType = builder.getPlayType();
        // Only Live and Appraisals start as real-time; every other play type starts from a
        // recording.
        mIsRealPlay = (mPlayType == StorePlayerBuilder.PlayType.Live || mPlayType == StorePlayerBuilder.PlayType.Appraisals);



        // The playback time must be at least 0 and not in the future; Humanoid_Alarm first moves 5
        // s earlier and is still accepted when the server time is ahead of the phone clock.
        if (!mIsRealPlay) {
            backSysTime = builder.getPlaybackTime();
            if(mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm){
                backSysTime -= 5000;
            }
            long curSysTime = System.currentTimeMillis();
            if (backSysTime < 0 || backSysTime > curSysTime) {
                L.d("devlog", "backTime=" + backSysTime + ", curTime=" + curSysTime);
                isValid = false;
            }

            //人形报警特殊处理
            if(backSysTime > curSysTime && mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm){
                L.d("devlog", "人形报警，忽略服务器时间大于系统时间");
                isValid = true;
            }
        }

        mIStoreChannel = builder.getPlayKey();
        mIsSupportExchangeCamera = builder.getExchangeCameraStatus();

        // A channel needs both a store id and a device id; the log code below names the first
        // missing part (E:1 to E:5).
        if ((mIStoreChannel == null || mIStoreChannel.getStoreId() == null || mIStoreChannel.getStoreId().length() == 0
                    || mIStoreChannel.getDeviceAutoId() == null || mIStoreChannel.getDeviceAutoId().length() == 0)
                ) {
            isValid = false;
            if (mIStoreChannel == null) {
                L.e(TAG, "isValid E:1");
            } else if (mIStoreChannel.getStoreId() == null) {
                L.e(TAG, "isValid E:2");
            } else if (mIStoreChannel.getStoreId().length() == 0) {
                L.e(TAG, "isValid E:3");
            } else if (mIStoreChannel.getDeviceAutoId() == null) {
                L.e(TAG, "isValid E:4");
            } else if (mIStoreChannel.getDeviceAutoId().length() == 0) {
                L.e(TAG, "isValid E:5");
            }
            else {
                L.e(TAG, "isValid E:0!!!");
            }
        }


        if (isValid) {
            storeID = mIStoreChannel.getStoreId();
            deviceAutoID = mIStoreChannel.getDeviceAutoId();
            channelID = mIStoreChannel.getChannelID();
            mIsVirtual = mIStoreChannel.isDeviceFlag();

            changeActionFragment(FragmentType.Player_Default);
            changeVirtualControl();
            mTitleTxtRight.setClickable(!mIsVirtual);

            L.i(TAG, "店铺ID:" + storeID + ",autoId:" + deviceAutoID +",channelID:"+ channelID+ ",是否是实时播放:" + mIsRealPlay + ",是否是虚拟摄像头:" + mIsVirtual);

            // From here on onStart replays this channel instead of parsing the intent again.
            mIsReplay = true;
            //延迟获取通道列表
            new Handler().post(new Runnable() {
                public void run() {
                    getChannelsOfCurrentStore();
                }
            });
            mPhoneList = builder.getAdminPhoneList();
            // Only Live, Back and Humanoid_Alarm check the call button's phone list; other types
            // keep the empty-phone icon.
            if (mPlayType == StorePlayerBuilder.PlayType.Live || mPlayType == StorePlayerBuilder.PlayType.Back || mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm) {
                queryAndCheckPhoneList();
            }

            if (!mIsRealPlay) {
                // A playback time of 0 means one minute ago. Otherwise, every type except the
                // exact ones (Humanoid_Alarm, POS overlay, ScanOverlay) starts 60 s early; for
                // example an event at 10:00:00 plays from 09:59:00.
                if(backSysTime == 0) {
                    backSysTime = System.currentTimeMillis() - 60*1000;
                }
                else{
                    //人形报警为精准播放
                    if (mPlayType != StorePlayerBuilder.PlayType.Humanoid_Alarm && !StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)  && mPlayType != StorePlayerBuilder.PlayType.ScanOverlay) {
                        backSysTime -= 60 * 1000;
                    }

                    // Traffic remembers drive-in and leave times, which later bound history and
                    // playback length.
                    if(mPlayType == StorePlayerBuilder.PlayType.Traffic){
                        mIsDeviceReportCorridorModel=false;
                        String ipc_device_auto_id = builder.getIpcDeviceAutoId();
                        if(!TextUtil.isEmpty(ipc_device_auto_id))
                            queryDeviceReportCorridorModel(ipc_device_auto_id);
                        mDriveInTime = backSysTime;
                        mLeaveTime = builder.getLeaveTime();
                        //如果是离开时间为0 说明是还在门口，直接播放实时
                        if(0 == mLeaveTime){
                            mIsRealPlay = true;
                        }
                    }
                }


                // Splits the absolute playback time into day and offset, the pair every later step
                // uses.
                mSecondsDate = DateUtils.getDay(backSysTime);
                mSecondsTime = backSysTime - mSecondsDate;

                // When Traffic has switched to live play, the day resets to today; Traffic never
                // shows the original-ratio control.
                if(mPlayType == StorePlayerBuilder.PlayType.Traffic){
                    if(mIsRealPlay){
                        mSecondsDate = DateUtils.formatDateToSeconds(0);
                    }

                    findViewById(R.id.c4player_btn_control_original_ratio_rl).setVisibility(View.GONE);
                }

                refreshDateTimeLayout();
            } else {
                refreshDateTimeLayout();
                updateDeviceOnlineState(mIStoreChannel.isOnLine());
                L.d(TAG, "摄像头在线状态：" + mIStoreChannel.isOnLine());
                updateRate();
            }

            // The humanoid panel has no recording control in landscape; it shows the alarm marker
            // and the alarm picture instead.
            if (mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm) {
                mHumanoidItem = builder.getHumanoidItem();
                if(mLandscapeFragment.getRecodeIsNotNull()){
                    mLandscapeFragment.getRecode().setVisibility(View.GONE);
                }
                changeActionFragment(FragmentType.PlayerHumanoid_Control);
                // the panel's views must stand before a cached picture is drawn into them at once
                getSupportFragmentManager().executePendingTransactions();
                setAlarmTime();
                //设置人形报警的预览图
                setAlarmBitmap();
            } else if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                changeActionFragment(FragmentType.PlayerPosOverlay_Control);
                mTitleTxtShare.setVisibility(View.GONE);

                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                mTitleTxtRight.setText(R.string.player_view_3);

                mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTradeSearch();
                    }
                });
            } else if (mPlayType == StorePlayerBuilder.PlayType.Appraisals) {
                changeActionFragment(FragmentType.PlayerAppraisals_Control);
                mTitleTxtShare.setVisibility(View.GONE);
                mTitleTxtRight.setVisibility(View.GONE);
                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }else if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                changeActionFragment(FragmentType.PlayerScanOverlay);
                mTitleTxtShare.setVisibility(View.GONE);

                mTitleTxtRight.setCompoundDrawables(null, null, null, null);
                mTitleTxtRight.setText(R.string.player_view_50);

                mTitleTxtRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickTradeSearch();
                    }
                });
                mPlayZoneFloatPlay.setImageResource(R.drawable.player_v3_four);
                mPlayZoneFloatPlay.setVisibility(View.VISIBLE);
            }

            // With channel exchange the title arrow and text both open the switch list.
            if(mIsSupportExchangeCamera ){
                mTitleImgCenter.setVisibility(View.VISIBLE);
                mTitleImgCenter.setOnClickListener(mClickListener);
                mTitleTxtCenter.setOnClickListener(mClickListener);
            }

            goPlay();

        } else {
            // An invalid intent leaves nothing to play; the screen shows the failed state without
            // any request.
            L.e(TAG, "初始化出问题了");
            updatePlayTimeout();
        }
    }


    /**
     * Shows the loading view and the cached frame, updates the titles, then starts live or
     * playback by the current mode.
     */
    private void goPlay(){
        mPlayZoneViewLoading.showAnimationLoading(true);
        showDefaultPic(BitmapFactory.decodeFile(getSnapPath()));
        updateShopName();
        if (mIsRealPlay) {
            requestPlay();
        } else {
            requestPlayBack();
        }
    }


    /**
     * Start of the Traffic window: the drive-in time, moved up to the start of the selected day if
     * earlier. Example: drive-in yesterday 23:50, selected today → today 00:00.
     */
    private Calendar getDriveInTime(){
        Calendar todayCal = DateUtils.getCalendarByMillisecond(mDriveInTime);
        Calendar selectCal = DateUtils.getCalendarByMillisecond(mSecondsDate);
        if(todayCal.before(selectCal)){
            todayCal = selectCal;
        }
        return todayCal;
    }

    /**
     * End of the Traffic window: the leave time, moved down to the start of the next day if later.
     * A leave time of 0 means the vehicle has not left, so the end of the selected day is used.
     */
    private Calendar getLeaveTime(){
        Calendar todayCal = DateUtils.getCalendarByMillisecond(mLeaveTime);
        Calendar selectCal = DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000L);
        if(0 == mLeaveTime){
            todayCal = DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000L);
        }else if(!todayCal.before(selectCal)){
            todayCal = selectCal;
        }
        return todayCal;
    }


    /**
     * Asks whether the device reports corridor mode; "1" turns it on and, together with Traffic,
     * keeps the screen portrait. A failure changes nothing.
     */
    private void queryDeviceReportCorridorModel(String device_auto_id) {
        TrafficManager.getInstance().requestDeviceReportCorridorModel(device_auto_id, "0",new BaseIF<TrafficCorridorModelResponse>() {
            @Override
            public void onSuccess(TrafficCorridorModelResponse response) {
                if(response.getData()!= null && !TextUtils.isEmpty(response.getData().getSwitchVal())){
                   if("1".equals(response.getData().getSwitchVal())){
                       mIsDeviceReportCorridorModel = true;
                   }
                }
                if (IsCorridorModel()){ //竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * 横竖屏切换时执行
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(!mIsFloatPlayer){
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                L.i(TAG, "onConfigurationChanged-> 横屏 GONE");
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                changeSurfaceLandscape(true);
                mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                L.i(TAG, "onConfigurationChanged-> 竖屏 VISIBLE");
                if(!mIsChangeDCInFullScreen){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    changeSurfaceLandscape(false);
                    resetOriginalRatioStatus();
                }else{
                    mIsChangeDCInFullScreen = false;
                }
            }
            if(!IsCorridorModel()){
                mDelayHandler.sendEmptyMessageDelayed(delay_setRequestedOrientation, 5000);
            }
        }
    }

    /**
     * Popups and dialogs anchored in one layout would sit in the wrong place after rotation, so
     * each open one is closed.
     */
    private void changeSurfaceLandscapeHidePopupWindow() {
        if (mDateSquareDialog != null && mDateSquareDialog.isShowing()) {
            mDateSquareDialog.dismiss();
        }
        if (mCustomDialogNotice != null && mCustomDialogNotice.isShowing()) {
            mCustomDialogNotice.dismiss();
        }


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
        return mPlayType == StorePlayerBuilder.PlayType.Traffic && (mIsDeviceReportCorridorModel || mIsStreamCorridorModel);
    }


    /**
     * Full-screen toggle. Corridor mode locks the orientation and only swaps layouts inside the
     * current screen orientation. Otherwise leaving landscape requests portrait, or just refreshes
     * orientation if already portrait; entering requests landscape, except a tall stream, which
     * goes full screen locked.
     */
    public void changeLandscape() {
        if (IsCorridorModel()) { //多通道分屏和流模式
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
        if ("1".equals(getOriginalRatioValue())) {
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
            mControlBtnOriginalRatio.setText(getString(R.string.c4player_btn_control_original_ratio));
        } else {
            mControlBtnOriginalRatio.setText(getString(R.string.c4player_btn_control_full_screen));
            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.FullScreen);
        }
    }

    /**
     * The argument is inverted before it reaches the player's scale flag.
     */
    public void setDigitalScale(boolean status) {
        if (mUluPlayerView != null) {
            mUluPlayerView.setFscale(!status);
        }
    }


    /**
     * Puts the digital zoom back to scale 1 at origin 0,0 and clears the scale settings.
     */
    public void resetSurfaceScaleSize() {
        if (mUluPlayerView != null) {
            mUluPlayerView.setWindowScale(mContext, 0, 0, 1);
            mUluPlayerView.resetScaleConfig();
        }
    }

    public boolean isFullScreen() {
        int flag = getWindow().getAttributes().flags;
        return (flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Central layout switch for both orientations. It records the mode, resizes the player zone,
     * closes popups, shows or hides the landscape fragment and the portrait zones, and tells the
     * player its new resolution. Leaving landscape also drops any digital zoom.
     */
    private void changeSurfaceLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
        initPlayerZoneSize(isLandscape);

        if (!isLandscape) {
            mUluPlayerView.setWindowScale(mContext, 0, 0, 1);
            mUluPlayerView.resetScaleConfig();
        }

        changeSurfaceLandscapeHidePopupWindow();
        landscape(isLandscape);

        if (isLandscape) { //隐藏竖屏组件
            if (mPlayType == StorePlayerBuilder.PlayType.Traffic) { //多画面通道分屏模式
                if (IsCorridorModel()) {
                    mLandscapeFragment.updateRightBtnPosition(); // 更新PlayerLandscapeFragment右边控件的icon
                }
            } else if (mIsStreamCorridorModel) { //流模式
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
        // The floating button appears only in portrait, for Appraisals or ScanOverlay, while the
        // control bar is hidden.
        mPlayZoneFloatPlay.setVisibility(!isLandscape && (mPlayType == StorePlayerBuilder.PlayType.Appraisals
                || mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) && mControlLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams lp = null;
        if (isLandscape) { //横屏
            PlayerCameraSwitchPopupWindow.getPopup().popupWindowClose();
            mPlayerTopZone.setVisibility(View.GONE); //头bar
            mPlayerBottomZone.setVisibility(View.GONE); //隐藏预置点选择区域
            changControlLayoutShow(false); //底部按钮区域默认隐藏
            lp = new RelativeLayout.LayoutParams(mSurfaceV, mSurfaceH);
            if (mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm && mLandscapeFragment.getRecodeIsNotNull()) {
                mLandscapeFragment.getRecode().setVisibility(View.GONE);
            }

            // Landscape with a POS overlay, or with the new-trade tag visible, shows the receipt
            // pager after 1.5 s.
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mTradeImgvNewTag.getVisibility() == View.VISIBLE) { //门店分屏样式(有pos机交易的)
                if (mIsLandscape) {
                    changControlLayoutShow(false); //底部按钮区域默认隐藏
                }
                mDelayHandler.sendEmptyMessageDelayed(delay_showNewTrade, 1500);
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

        // Outside full screen the status bar takes part of the height, so it is subtracted before
        // the player is resized.
        int height = isFullScreen() ? mSurfaceH : (mSurfaceH - getStatusBarHeight());
        mUluPlayerView.updateResolution(mContext, mSurfaceV, height, true);

        refreshDateTimeLayout();
    }

    /**
     * Shows or hides the landscape control fragment. It creates that fragment on first use and
     * commits with state loss allowed, skipping the commit while finishing. Showing restarts both
     * hide timers and refreshes the switch button.
     */
    public void landscape(boolean isShow) {
        mLandscapeFragmentIsShow = isShow;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mLandscapeFragment == null) {
            mLandscapeFragment = new PlayerLandscapeFragment();
            transaction.add(R.id.c4player_frame_landscape, mLandscapeFragment);
        }
        if (isShow) {
            findViewById(R.id.c4player_frame_landscape_rly).setVisibility(View.VISIBLE);
            mLandscapeFragment.updateSwitchCamera();
            transaction.show(mLandscapeFragment);
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset(); //原始比例倒计时开始
        } else {
            findViewById(R.id.c4player_frame_landscape_rly).setVisibility(View.GONE);
            transaction.hide(mLandscapeFragment);
        }

        updatePlayZonePTZShow();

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
            mSurfaceH = dm.widthPixels * 9 / 16;
            mSurfaceMoveMaxHeight = mSurfaceH - 1 - 1;
        }
    }


    /**
     * One-time setup after the views exist: record-time icons with bounds, empty POS and trade
     * lists, the history gate, the Home key handler that stops playback, and the title pager with
     * a 1-second page animation.
     */
    private void initData() {
        mDrawableRecordTimeIconRed = ContextCompat.getDrawable(mContext, R.drawable.player_v3_record_time_icon);
        mDrawableRecordTimeIconRed.setBounds(0, 0, mDrawableRecordTimeIconRed.getIntrinsicWidth(), mDrawableRecordTimeIconRed.getIntrinsicHeight());
        mDrawableRecordTimeIconTransparent = ContextCompat.getDrawable(mContext, R.drawable.player_v3_record_time_icon_transparent);
        mDrawableRecordTimeIconTransparent.setBounds(0, 0, mDrawableRecordTimeIconTransparent.getIntrinsicWidth(), mDrawableRecordTimeIconTransparent.getIntrinsicHeight());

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

        storePlayerTitleAdapter = new StorePlayerTitleAdapter(this, mStoreChannelList);
        mTitleViewPager.setAdapter(storePlayerTitleAdapter);

        mViewPagerScroller = new ViewPagerScroller(this, new AccelerateDecelerateInterpolator());
        mViewPagerScroller.setScrollDuration(1000);
        mViewPagerScroller.initViewPagerScroll(mTitleViewPager);//这个是设置切换过渡时间为1秒

        mIsChangeDCInFullScreen = false;
        mIsSwitchDevice = false;
        mPresetAndWatchPermission = false;
    }

    /**
     * Leaves PTZ mode and hides the arrows; also run by delay_resetPTZmode ten seconds after they
     * were last shown.
     */
    private void resetPTZDirectionVisibility() {
        mIsPTZMode = false;
        updatePTZDirectionVisibility(!mIsPTZMode ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The order matters: the title bar must exist before the player (the title pager is read in
     * initData). The player view must exist before the control bar, whose popups take it. The
     * timers must be running before the first layout pass can reset them.
     */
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

        startCountTimeThread();
        //默认是竖屏模式
        changeSurfaceLandscape(false);
        changControlLayoutShow(false);
    }

    /**
     * Inflates the portrait title bar and wires back, call and share. The full-screen title and
     * the title pager are looked up once, guarded by the null check.
     */
    private void initTitleLayout() {
        mPlayerTopZone = (RelativeLayout) findViewById(R.id.player_v3_top_zone);
        //头bar
        ViewStub stub = (ViewStub) findViewById(R.id.c4player_viewstub_player_titlebar);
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
     * Copies the array into a new list; null or empty input gives an empty list.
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
     * The search box sends the typed trade number on the IME search action or Enter, hides the
     * keyboard and closes itself; cancel closes and clears it.
     */
    private void initTradeSearchLayout() {
        mTradeRlSearch = (RelativeLayout) findViewById(R.id.c4player_store_player_rl_seach_trade);

        mTradeCledtSearch = (ClearEditText) findViewById(R.id.c4player_store_player_seach_trade);
        mTradeCledtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    L.d(TAG, "准备查询订单：" + v.getText().toString());
                    requestPosQueryTradeByNum(v.getText().toString());
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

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

        mTradeRlSearch.setVisibility(View.GONE);
    }

    /**
     * Binds the player view once and gives it the gesture handler: a tap hides or shows controls,
     * a fling drives PTZ or switches cameras, and a pinch zooms the picture or the camera.
     */
    private void bindPlayView() {

        mSurfaceLayout = (RelativeLayout) findViewById(R.id.c4player_surfaceLayout);
        if (null == mUluPlayerView) {
            mUluPlayerView = (UluPlayerView) findViewById(R.id.c4player_surfaceView);

            mUluPlayerView.updateResolution(mContext, mSurfaceV, mSurfaceH, false);

            // 单击 面板
            // 如果当前正在进行PTZ控制，则不隐藏界面
            mUluPlayerView.setOnTouchDownListener(new ScaleSurfaceView.OnGestureListener() {
                @Override
                public void onSingleTapConfirmed() {
                    if (mIsPTZControlIng) {
                        L.d("playerdev", "取消播放页面单击事件，PTZ界面存在不隐藏");
                    } else {
                        hideControlView();
                    }
                }

                //flingDirection 是枚举, step 是滑动距离
                @Override
                public void onFling(ScaleSurfaceView.FlingDirection flingDirection, int step, boolean isScale) {

                    // In PTZ mode or landscape a fling moves the camera by a step that grows with
                    // its length. Otherwise a horizontal fling that is not a pinch goes to the
                    // next or previous camera of the store.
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

                    // Pinches act only in landscape. With the scale control on, the picture itself
                    // is zoomed at the rounded pinch point for scale 1 and above; otherwise, with
                    // zoom ability, pinching in or out sends camera zoom actions 4 or 5.
                    if (mIsLandscape) {
                        if (mLandscapeFragment.getControlScaleIsNotNull() && mLandscapeFragment.getControlScale().isChecked()) {
                            if (scale >= 1) {
                                if (type == ScaleSurfaceView.Unknown) {
                                    mUluPlayerView.setWindowScale(mContext, new BigDecimal(x).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), new BigDecimal(y).setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), scale);
                                }
                            }
                        } else if (mZoomPermission) {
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
     * Converts a fling length to a camera step against a third of the screen size: width for left
     * and right, height for up and down. Example on a 1080-wide screen: 400 px gives 5, 200 gives
     * 4, 100 gives 3 and 80 gives 0, which sends nothing.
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
     * Tries steps 5, 4, 3 against the limit, halving it after each miss. Example with limit 360:
     * 80 misses 360, 180 and 90 and returns 0.
     */
    private int getCorrectInnerStep(int max_step, int distances) {
        int result = 0;
        int max_step_value = max_step;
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

    /**
     * Looks up the play zone views. The PTZ show button toggles portrait PTZ mode only during live
     * play and shows a toast otherwise.
     */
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

    /**
     * The PTZ shortcut appears only for Appraisals with PTZ ability, and never while the landscape
     * fragment is showing.
     */
    private void updatePlayZonePTZShow() {
        if (mPTZPermission && mPlayType == StorePlayerBuilder.PlayType.Appraisals) {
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

    /**
     * For ScanOverlay the floating button opens the four-window player at the current point; for
     * Appraisals it moves the video into the floating window.
     */
    private void initFloatPlayView() {
        mPlayZoneFloatPlay = (ImageView) findViewById(R.id.storeplayer_float_play);
        mPlayZoneFloatPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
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

    /**
     * The new-trade tag switches to landscape if needed and shows the overlay receipts; the
     * receipt pager starts hidden.
     */
    private void initTradeView() {
        mTradeImgvNewTag = (ImageView) findViewById(R.id.c4player_img_pos_new_trade);
        mTradeImgvNewTag.setOnClickListener(new View.OnClickListener() { // 点击小票提醒，显示小票详情
            @Override
            public void onClick(View v) {
                L.d(TAG, "新小票提醒图标被点击啦！要到横屏展示小票");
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

    /**
     * Wires the portrait control bar. Both selector popups are built here from the already-bound
     * player view; every button that needs a live device returns early for phone cameras.
     */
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
                if (queryPhoneCameraPermission()) {
                    return;
                }
                mControlPopupRates.showPopupWindow(mCurrentRate);
                mCountTimeThread.reset();
            }
        });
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
        // Index 0 is full screen and index 1 original ratio; clickOriginalRatio compares the
        // chosen text with the original-ratio label.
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
        // Any queued return to SENSOR orientation is dropped first so it cannot act after this
        // manual change.
        mControlTbtnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending delay_setRequestedOrientation is dropped so it cannot act after the user
                // has changed orientation by hand.
                if (mDelayHandler.hasMessages(delay_setRequestedOrientation)) {
                    mDelayHandler.removeMessages(delay_setRequestedOrientation);
                }
                changeLandscape();
            }
        });
    }

    /**
     * Saves "1" for original ratio or "0" for full screen under store, device, channel and rate.
     * The picture follows at once only in portrait, because landscape always uses full screen.
     */
    private void clickOriginalRatio(String originalRatio) {
        mControlBtnOriginalRatio.setText(originalRatio);
        if (originalRatio.equals(getString(R.string.c4player_btn_control_original_ratio))) {
            OriginalRatioManager.getInstance().updateOriginalRadioValue(mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mCurrentRate, "1");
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
    /**
     * Speed works only with the device's speed ability and only on recordings. Each press goes to
     * the next of cases 1..5, and a press at 5 goes back to 1, so the sequence is 1,2,3,4,5,1.
     */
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
            if (speedIndex == 5) {
                speedIndex = 0;
            }
            updateSpeed(++speedIndex);
        }
    }

    /**
     * Index 0 and 1 both play at normal speed and differ only in the label; 2, 3 and 4 speed up
     * and 5 slows down.
     */
    private void updateSpeed(int index) {
        switch (index) {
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

    /**
     * The speed label is white only when speed can be used (playback with speed ability) and
     * dimmed otherwise, in both orientations.
     */
    private void updateSpeedBtnColor() {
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

    /**
     * Wires the date and time controls. The live button returns to real time; the calendar picks a
     * day; the source selector filters the time bar; a drag on the time bar ends in seekBarResult.
     */
    private void initTimeSelectorLayout() {
        // 实时
        mSeekBtnReal = findViewById(R.id.c4player_play_realTime);
        mSeekBtnReal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to live also resets the speed label, and ScanOverlay reloads its list
                // from the current offset.
                if (mIsRealPlay) {
                    showToast(R.string.store_player_realing);
                } else {
                    mIsRealPlay = true;
                    requestPlay();
                    resetSpeedBtnTxt();

                    if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay && shopDetailFragment != null) {
                        shopDetailFragment.requestCommodityList(false, mSecondsTime);
                    }
                }
            }
        });

        // 时间日历选择
        mSeekBtnDateSquare = findViewById(R.id.c4player_play_Data_calendar);
        mSeekBtnDateSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A future date is ignored. A valid date becomes the selected day, the day strip
                // and both time bars move to it, and history is fetched again.
                mDateSquareDialog = new PlayerTimesSquareDialog(mContext, new PlayerTimesSquareDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {//Date 选中日期
                        mDateSquareDialog.dismiss();
                        L.d(TAG, "选择时间：" + DateUtils.UTC2TimeString(date.getTime()));
                        if (date.getTime() > System.currentTimeMillis()) {//选择日期不能超过当前日期
                            L.d(TAG, "时间超出今日，取消操作");
                            return;
                        }
                        mSecondsDate = date.getTime();//将选中的日期时间赋给 mSecondsDate
                        refreshDateTimeLayout();
                        mSeekViewTimeBar.setSelectedDate(mSecondsDate);//拖动条重置

                        if (mLandscapeFragment.getSeekBarIsNotNull()) { //横屏需要重置
                            mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                        }

                        // 重置播放录像的历史标记
                        requestHistoryFlat(true);

                        L.i(TAG, "onItemClick: " + DateUtils.createDate(mSecondsDate));
                        queryAllHistory();//显示全部历史
                    }
                });
                // Without a playback device the calendar opens with no recorded days marked.
                if (mIStoreToken == null
                        || mIStoreToken.getBack() == null
                        || mIStoreToken.getBack().getDeviceID() == null
                        || mIStoreToken.getBack().getDeviceID().length() <= 0) {
                    mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                    mDateSquareDialog.setRecoded(null);//token为null时
                    mDateSquareDialog.show(mSurfaceH);
                } else {//token不为空
                    // For ALL or NVR, the days with recordings in the last three months are
                    // marked. Example: in May the request covers February to May; either way the
                    // dialog opens at the selected day.
                    if (mCurSeekFlat == SeekFlag.ALL || mCurSeekFlat == SeekFlag.NVR) {
                        showViewStubLoading();
                        //请求近三个月内存在播放记录的日期
                        Calendar calendar = Calendar.getInstance();
                        NameValueUtils params = new NameValueUtils();
                        params.put("channel_id", mIStoreToken.getBack().getChannelID());
                        params.put("device_id", mIStoreToken.getBack().getDevice_auto_id());
                        SimpleDateFormat formatmonth = new SimpleDateFormat("yyyy-MM");
                        params.put("end_month", formatmonth.format(calendar.getTime()));
                        calendar.add(Calendar.MONTH, -3);
                        params.put("start_month", formatmonth.format(calendar.getTime()));

                        DeviceManager.getInstance().requestRecorded(params, new BaseIF<RecordEntity>() {
                            @Override
                            public void onSuccess(RecordEntity entity) {
                                hideViewStubLoading();
                                mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                                mDateSquareDialog.setRecoded(entity);
                                mDateSquareDialog.show(mSurfaceH);
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                hideViewStubLoading();
                                mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                                mDateSquareDialog.setRecoded(null);
                                mDateSquareDialog.show(mSurfaceH);
                            }
                        });
                    } else {
                        mDateSquareDialog.setSelectDate(new Date(mSecondsDate));
                        mDateSquareDialog.setRecoded(null);
                        mDateSquareDialog.show(mSurfaceH);
                    }
                }
            }
        });

        // 所有回放
        mSeekBtnAllHistory = findViewById(R.id.c4player_store_player_all);
        mSeekBtnAllHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryPhoneCameraPermission()) return;
                // The history selector sets mCurSeekFlat and redraws both time bars from the
                // cached lists, so no new query is needed when switching sources.
                PlayerHistorySelectorPopupWindow.getInstance().showMeum(mContext, findViewById(R.id.c4player_play_layout_data), R.layout.activity_store_player_historyselect, R.id.store_player_history_all, R.id.store_player_history_cloud, R.id.store_player_history_nvr, R.id.store_player_history_sd, mSeekBtnAllHistory.getText().toString(), new FPoupCallBack() {
                    @Override
                    public void bnt1() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_all));
                        mCurSeekFlat = SeekFlag.ALL;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(cloudArray);
                        mSeekViewTimeBar.addPlayTime(NVRArray);
                        mSeekViewTimeBar.addPlayTime(SDArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(cloudArray);
                            mLandscapeFragment.getSeekBar().addPlayTime(NVRArray);
                            mLandscapeFragment.getSeekBar().addPlayTime(SDArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }

                    @Override
                    public void bnt2() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_cloud));
                        mCurSeekFlat = SeekFlag.CLOUD;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(cloudArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(cloudArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }

                    @Override
                    public void bnt3() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_nvr));
                        mCurSeekFlat = SeekFlag.NVR;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(NVRArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(NVRArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }

                    @Override
                    public void bnt4() {
                        mSeekBtnAllHistory.setText(getString(R.string.store_player_sd));
                        mCurSeekFlat = SeekFlag.SD;
                        mSeekViewTimeBar.clearPlayTime();
                        mSeekViewTimeBar.addPlayTime(SDArray);
                        mSeekViewTimeBar.invalidate();

                        if (mLandscapeFragment.getSeekBarIsNotNull()) {
                            mLandscapeFragment.getSeekBar().clearPlayTime();
                            mLandscapeFragment.getSeekBar().addPlayTime(SDArray);
                            mLandscapeFragment.getSeekBar().invalidate();
                        }
                    }
                });
            }
        });

        // 时间轴群
        mSeekViewDateBar = findViewById(R.id.c4player_play_date);
        mSeekViewTimeBar = findViewById(R.id.c4player_ulu_seektime);
        mSeekViewTimeBar.setTimeTag(mPlayZoneTxtPlayTime);

        // 时间轴移动
        mSeekViewTimeBar.setOnTouchToMoveListener(new UluSeekTimeBar.OnTouchToMoveListener() {
            @Override
            public void onTouchToPrepare(long upSeconds) {
            }

            @Override
            public void onTouchToExecute(long upSeconds) {
            }

            @Override
            public void onTouchToResult(long upSeconds) {
                seekBarResult(upSeconds);
            }
        });
    }

    /**
     * Handles the end of a time-bar drag. ScanOverlay hands it to its panel. POS overlay types
     * find the receipt at that time and play it. Other types ignore moves of 5 s or less, clamp a
     * drag past now on today to 30 s before now, then play the recording, or show "no recording"
     * when no segment covers the point. Drags before the first token reply are ignored.
     */
    public void seekBarResult(long upSeconds) {//根据拖动的时间获取视频
        if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay && shopDetailFragment != null) {
            shopDetailFragment.seekBarResult(upSeconds);

            showLandscapeForScan(mIsLandscape, false);
        } else {
            if (mIsTokenValue) {
                L.d(TAG, "token获取成功，滑动生效");

                mShowTradeCount = 0;
                // 播放 回放
                if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {//收银台
                    L.d("player", "收银叠加，时间拖动，判断回放小票.>>>");
                    // Picks the first receipt after the drag point. Example with receipts at
                    // 10:00, 10:05, 10:10: 09:00 gives 0, 10:03 gives 1 and 10:20 gives 2. With
                    // fewer than two receipts the loop is skipped and the count stays 0.
                    for (int i = 0; i < mPosOverlayTradeList.size() - 1; i++) {//找到拖动时间所在的小票
                        long tradeTime1 = DateUtils.UTC2Hms(DateUtils.convertoDate(mPosOverlayTradeList.get(i).trade_time));
                        long tradeTime2 = DateUtils.UTC2Hms(DateUtils.convertoDate(mPosOverlayTradeList.get(i + 1).trade_time));
                        if (i == 0 && upSeconds <= tradeTime1) {
                            L.d("player", "小于第一个小票时间，从0开始");
                            mShowTradeCount = 0;
                            break;
                        }
                        if (upSeconds > tradeTime1 && upSeconds <= tradeTime2) {
                            L.d("player", "介于两个小票时间之间，从后一个小票开始");
                            mShowTradeCount = i + 1;
                            break;
                        }
                        if (i == mPosOverlayTradeList.size() - 2 && upSeconds > tradeTime2) {
                            L.d("player", "大于最后一个小票时间，以最后一个开始");
                            mShowTradeCount = mPosOverlayTradeList.size() - 1;
                            break;
                        }
                    }
                    L.d("player", "收银叠加，时间拖动，判断回放小票.<<<");
                    showPosOverlayTrade();
                } else {//非收银台
                    // 移动距离过小时忽略
                    if (Math.abs(mSecondsTime - upSeconds) > 5000) {
                        // 当前日期下，拖动点大于当前时间时，以当前时间的前30s为播放起点
                        Calendar calendar = Calendar.getInstance();//使用当前时间
                        if (mSecondsDate == DateUtils.formatDateToSeconds(0) && upSeconds > DateUtils.UTC2Hms(calendar)) {//在今天，并且拖动点大于当前时间
                            mSecondsTime = DateUtils.UTC2Hms(calendar.getTimeInMillis() - 30000);
                            L.i(TAG, "A:seek mSecondsTime=" + mSecondsTime);
                        } else {
                            mSecondsTime = upSeconds;
                            L.i(TAG, "B:seek mSecondsTime=" + mSecondsTime);
                        }

                        boolean bHasHistory = checkSeekTimeIsHasHistory(upSeconds);//根据拖动的时间判断是否有历史记录
                        if (bHasHistory) {                     //云、NVR、SD卡
                            // Marks the request as a switch from running video, so the store-limit
                            // check is skipped for it.
                            if (mIsPlaying) {
                                mIsSwitchDevice = true;
                            } else {
                                mIsSwitchDevice = false;
                            }
                            requestPlayBack();//请求播放录像
                        } else {
                            // Without a recording the start time is refreshed for the POS and scan
                            // windows, playback stops and the no-recording notice appears after
                            // 100 ms.
                            updateStartTime();//修正播放开始时间显示
                            stop();
                            mIsRealPlay = false;
                            mLoadingHandler.sendEmptyMessageDelayed(showNoRecord, 100);
                            updatePlayZonePTZShow();
                        }
                        updatePTZDirectionVisibility(View.GONE);
                    }
                }

            } else {
                L.d(TAG, "token未获取，滑动失效");
            }
        }
    }

    /**
     * Returns true when the time falls inside any start/end pair of the time bar's list, both ends
     * included. Example: pairs [3600000, 7200000] contain 5000000. The list is read two at a time
     * and is expected to hold complete pairs.
     */
    private boolean checkSeekTimeIsHasHistory(long upSeconds) {//根据时间判断是否有历史记录
        ArrayList<Long> timeList = mSeekViewTimeBar.getPlayTime();//时间秒数和的集合，存储头和尾
        boolean bReturn = false;//时间点落在某段的头尾之间，就代表这个时间点有历史记录
        if (timeList != null && timeList.size() > 1) {
            for (int i = 0; i < timeList.size(); i = i + 2) {
                if (upSeconds >= timeList.get(i) && upSeconds <= timeList.get(i + 1)) {
                    bReturn = true;
                    break;
                }
            }
        }
        return bReturn;
    }

    /**
     * Builds the portrait PTZ overlay. Zoom arrows and close start hidden, the four arrows share
     * the hold-to-move listener, and their backgrounds are kept as frame animations; the direction
     * layout is emptied before the overlay is added.
     */
    private void initPTZFragment() {
        mActionPTZFragmentLayout = (RelativeLayout) View.inflate(this, R.layout.c4player_activity_store_player_videodirection, null);

        mPlayZonePTZArrowTop = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_top);
        mPlayZonePTZArrowLeft = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_left);
        mPlayZonePTZArrowRight = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_right);
        mPlayZonePTZArrowBottom = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_buttom);
        mPlayZonePTZArrowZoomOut = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_zoomout);
        mPlayZonePTZArrowZoomIn = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_zoomin);
        mPlayZonePTZClose = (ImageView) mActionPTZFragmentLayout.findViewById(R.id.c4player_play_videocontrol_close);

        mPlayZonePTZClose.setVisibility(View.INVISIBLE);
        mPlayZonePTZArrowZoomIn.setVisibility(View.GONE);
        mPlayZonePTZArrowZoomOut.setVisibility(View.GONE);

        mPlayZonePTZClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsPTZMode = !mIsPTZMode;
                updatePTZDirectionVisibility(!mIsPTZMode ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mPlayZonePTZArrowTop.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowLeft.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowRight.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowBottom.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowZoomOut.setOnTouchListener(mOnTouchListener);
        mPlayZonePTZArrowZoomIn.setOnTouchListener(mOnTouchListener);

        mPlayZonePTZAnimTop = (AnimationDrawable) mPlayZonePTZArrowTop.getBackground();
        mPlayZonePTZAnimLeft = (AnimationDrawable) mPlayZonePTZArrowLeft.getBackground();
        mPlayZonePTZAnimRight = (AnimationDrawable) mPlayZonePTZArrowRight.getBackground();
        mPlayZonePTZAnimBottom = (AnimationDrawable) mPlayZonePTZArrowBottom.getBackground();

        mPlayZonePTZLayout = (RelativeLayout) findViewById(R.id.c4player_ll_video_play_direction);
        mPlayZonePTZLayout.removeAllViews();
        mPlayZonePTZLayout.addView(mActionPTZFragmentLayout);
        mPlayZonePTZLayout.invalidate();
    }

    /**
     * The share icon shows only when OtherConfigUtils allows store player sharing.
     */
    private void initVideoShare() {
        mTitleTxtShare = (TextView) mTitleViewBar.findViewById(R.id.tv_viewstub_titlebar_right_share);
        mTitleTxtShare.setText("");
        Drawable sharedrawable = getResources().getDrawable(R.mipmap.icon_title_share);
        sharedrawable.setBounds(0, 0, sharedrawable.getIntrinsicWidth(), sharedrawable.getIntrinsicHeight());
        mTitleTxtShare.setCompoundDrawables(null, null, sharedrawable, null);
        if (OtherConfigUtils.getInstance().hasStorePlayerShare(mContext)) {
            mTitleTxtShare.setVisibility(View.VISIBLE);
        } else {
            mTitleTxtShare.setVisibility(View.GONE);
        }
        mTitleTxtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareVideoPopupWindow();
            }
        });
    }

    /**
     * Sharing needs running video; phone cameras are refused without a message here because
     * queryPhoneCameraPermission already showed one.
     */
    private void showShareVideoPopupWindow() {
        if (queryPhoneCameraPermission()) {
        } else {
            if (mIsPlaying) {
                if (mShareVideoPopupWindow == null) {
                    mShareVideoPopupWindow = new PlayerShareVideoPopupWindow(this);
                }
                mShareVideoPopupWindow.setDevice_auto_id(mIStoreChannel.getDeviceAutoId());
                mShareVideoPopupWindow.setChannel_id(mIStoreChannel.getChannelID());
                mShareVideoPopupWindow.setAlias(mIStoreChannel.getAlias());

                mShareVideoPopupWindow.addCallback(new PlayerShareVideoPopupWindow.OnPopupWheelCallback() {
                    @Override
                    public void onPopupWheelResult(int type, int hour, int minute) {

                    }
                });

                mShareVideoPopupWindow.showPopupWindow(mSurfaceH);
            } else {
                showToast(R.string.info_store_player_share);
            }
        }
    }

    /**
     * An empty or missing phone list shows a notice with a single button; otherwise a popup lists
     * the numbers and a tap places the call.
     */
    private void showCallPhonePopupWindow(View parent, List<String> phoneList) {
        if (phoneList == null || phoneList.size() == 0) {
            mCustomDialogNotice = new CustomDialogNotice(mContext);
            mCustomDialogNotice.setMessage(getString(R.string.player_view_54));
            mCustomDialogNotice.setTitle(getString(R.string.player_view_55));
            mCustomDialogNotice.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                @Override
                public void onClick() {
                    mCustomDialogNotice.dismiss();
                }
            });
            mCustomDialogNotice.show();
            return;
        }

        mPlayerCallManagerPopupWindow = new PlayerCallManagerPopupWindow(mContext, phoneList);
        mPlayerCallManagerPopupWindow.setOnItemClickListener(new PlayerCallManagerPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String phone_num) {
                showCallPhoneActivity(phone_num);
            }
        });
        mPlayerCallManagerPopupWindow.showPopupWindow();
    }

    /**
     * A call starts only with a non-blank number and the CALL_PHONE permission granted; otherwise
     * an error toast is shown.
     */
    private void showCallPhoneActivity(String phone) {
        if (phone == null || phone.trim().length() == 0 || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast(R.string.store_detail_phone_error);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    /**
     * Shows the snapshot preview for five seconds. The label differs for a frame taken from a
     * recording, and a tap opens the given intent when one is passed.
     */
    private void showSnap(Bitmap bit, final Intent intent) {
        if (intent != null && intent.getBooleanExtra("player_snap_form_record", false)) {
            mPlayZoneImgvSnapInfo.setText(R.string.player_view_17);
        } else {
            mPlayZoneImgvSnapInfo.setText(R.string.player_view_18);
        }
        mPlayZoneImgvSnap.setImageBitmap(bit);

        mPlayZoneLayoutSnap.setVisibility(View.VISIBLE);
        hideSnapAuto();

        if (intent != null) {
            mPlayZoneLayoutSnap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StorePlayerActivity.this.mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Null hides the cover picture. Traffic never shows one; other types scale the bitmap to the
     * player size and ask the media scanner to index the snapshot file.
     */
    private void showDefaultPic(Bitmap bitmap) {
        if (bitmap == null) {
            L.d("fanlin", "隐藏上次截图(默认图片)");
            mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
        } else {
            if (mPlayType == StorePlayerBuilder.PlayType.Traffic) {
                mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
            } else {
                mPlayZoneImgvDefaultPic.setImageBitmap(BUtils.scale(bitmap, mSurfaceV, mSurfaceH));
                mPlayZoneImgvDefaultPic.setVisibility(View.VISIBLE);
                updateToRefreshGallery();
            }
        }
    }

    /**
     * Asks the media scanner, both by broadcast and by MediaScannerConnection, to index the
     * channel's snapshot file.
     */
    private void updateToRefreshGallery() {
        this.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(getSnapPath())));
        MediaScannerConnection.scanFile(mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), getSnapPath()},
                null, null);
    }

    private void updateToRefreshGallery(String file_path) {
        this.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.parse(file_path)));
        MediaScannerConnection.scanFile(mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(), file_path},
                null, null);
    }

    /**
     * With trades queued, landscape shows them at once. Portrait slides the tag in over 500 ms
     * from 250 px to the left and schedules the slide-out 5 s later.
     */
    private void showNewTradeAnimation() {
        if (mTradeLists != null && mTradeLists.size() > 0) {
            L.d(TAG, "小票来啦");

            if (mIsLandscape) {
                L.d(TAG, "已经是横屏直接显示");
                mIsPosOverlay = true;
                showNewTrade(false, true);
            } else {
                mTradeImgvNewTag.setVisibility(View.VISIBLE);
                mTradeAnimNewTag = new TranslateAnimation(-250, 00, 0, 0);
                mTradeAnimNewTag.setDuration(500);
                mTradeAnimNewTag.setFillAfter(true);
                mTradeImgvNewTag.setAnimation(mTradeAnimNewTag);
                mDelayHandler.sendEmptyMessageDelayed(delay_hideNewTradeAnimation, 5 * 1000);
            }
        }
    }

    /**
     * Fills the landscape trade pager; portrait does nothing. POS overlay mode shows one receipt
     * with its pause and loop buttons; any other mode shows one page per trade in mTradeLists. The
     * old page listener is removed, and the last page stops auto-paging.
     */
    private void showNewTrade(boolean countReplace, boolean isPosOverlay) {

        L.d("fanlin", "计数器需要修正：" + countReplace + "显示叠加数据：" + isPosOverlay);
        if (mIsLandscape) {
            final List<View> viewList = new ArrayList<View>();
            LayoutInflater lf = null;

            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) && isPosOverlay) {
                if (mPosOverlayTradeList == null || mPosOverlayTradeList.size() == 0) {
                    L.d(TAG, "交易记录为空，不显示");
                    return;
                }

                changControlLayoutShow(false);
                mTradeViewPager.setVisibility(View.VISIBLE);
                lf = getLayoutInflater().from(this);
                View trade = lf.inflate(R.layout.layout_c4player_cash_register, null);

                L.d("fanlin", "当前小票序号：" + mShowTradeCount);

                // With countReplace and no looping, the counter has already moved past the receipt
                // being played, so the one before it is shown. Example: a count of 3 shows index
                // 2, and a count of 0 shows index 0.
                if (countReplace && !mIsLoopTrade) {
                    TradeViewAdapter.getInstance().fillTradePosOverlay(this, trade, mPosOverlayTradeList.get(mShowTradeCount - 1 < 0 ? 0 : (mShowTradeCount - 1)), mOverlayControlListener);
                } else {
                    TradeViewAdapter.getInstance().fillTradePosOverlay(this, trade, mPosOverlayTradeList.get(mShowTradeCount < 0 ? 0 : mShowTradeCount), mOverlayControlListener);
                }
                viewList.add(trade);
            } else {
                if (mTradeLists == null || mTradeLists.size() == 0) {
                    L.d(TAG, "交易记录为空，不显示");
                    return;
                }

                changControlLayoutShow(false);
                mTradeViewPager.setVisibility(View.VISIBLE);
                lf = getLayoutInflater().from(this);
                for (int i = 0; i < mTradeLists.size(); i++) {
                    View trade = lf.inflate(R.layout.layout_c4player_cash_register, null);
                    TradeViewAdapter.getInstance().fillTrade(trade, mTradeLists.get(i));
                    viewList.add(trade);
                }
            }

            L.d(TAG, "页面总数" + viewList.size());

            mTradeViewPager.setAdapter(new CustomViewPagerAdapter(viewList, mTradeViewPager));
            mTradeViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            mTradeViewPager.setCurrentItem(0, true);
            if (mTradePageChangeListener != null) {
                mTradeViewPager.removeOnPageChangeListener(mTradePageChangeListener);
            }
            mTradePageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    mTradeViewPager.oldCurrentItem = position;

                    if (position + 1 == viewList.size()) {
                        mTradeViewPager.stopImageTimerTask();
                    }

                    // Every page change restarts the 10-second trade hide timer.
                    StorePlayerActivity.this.mCountTimeThread_Trade.reset();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        // Hardware layers are dropped from all pages while scrolling so that the
                        // page transformer draws each frame.
                        int childCount = mTradeViewPager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            mTradeViewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                }
            };
            mTradeViewPager.addOnPageChangeListener(mTradePageChangeListener);
            mTradeViewPager.startImageTimerTask();
            mCountTimeThread_Trade.reset();
        }
    }

    /**
     * Action 1 toggles the arrows, 2 and 3 show them, and 4 applies the current visibility again,
     * which also restarts the ten-second hide when they are shown.
     */
    public void showPTZDirection(int action) {
        switch (action) {
            case 1:
                updatePTZDirectionVisibility(!getPTZDirectionVisibility() ? View.VISIBLE : View.INVISIBLE);
                break;
            case 2:
                updatePTZDirectionVisibility(View.VISIBLE);
                break;
            case 3:
                updatePTZDirectionVisibility(View.VISIBLE);
                break;
            case 4:
                if (getPTZDirectionVisibility()) {
                    updatePTZDirectionVisibility(View.VISIBLE);
                } else {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void showLandscapeForScan(boolean isLandscape,boolean forceEvent) {
        // Scan pages are shown only in landscape with play type ScanOverlay and a non-empty commodity
        // list. The pager is hidden first in either case, and delay_showScanLandscape brings it back.
        if(isLandscape && mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
            if(mScanCommodityList == null || mScanCommodityList.size() == 0) {
                L.d(TAG, "交易记录为空，不显示");
            } else {
                mScanViewPager.setVisibility(View.GONE);
                // A forced event waits 300 ms before posting delay_showScanLandscape; otherwise it is
                // sent immediately.
                if(forceEvent)
                    mDelayHandler.sendEmptyMessageDelayed(delay_showScanLandscape, 300);
                else
                    mDelayHandler.sendEmptyMessage(delay_showScanLandscape);
            }
        } else {
            mScanViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one page per scanned item, starts auto-paging and the 20-second hide timer, then
     * shows the pager. The control bar is hidden first so it does not cover the pages.
     */
    private void showScan() {
        changControlLayoutShow(false);
        final List<View> viewList = new ArrayList<View>();
        LayoutInflater lf = getLayoutInflater().from(this);
        for (int i = 0; i < mScanCommodityList.size(); i++) {
            View trade = lf.inflate(R.layout.layout_c4player_scan_register, null);
            ScanViewAdapter.getInstance().fillTrade(trade, mScanCommodityList.get(i));
            viewList.add(trade);
        }
        mScanViewPager.setAdapter(new CustomViewPagerAdapter(viewList));
        mScanViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mScanViewPager.setCurrentItem(0, true);
        mScanViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                mScanViewPager.oldCurrentItem = position;

                if (position + 1 == viewList.size()) {
                    mScanViewPager.stopImageTimerTask();
                }

                StorePlayerActivity.this.mCountTimeThread_Scan.reset();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    int childCount = mScanViewPager.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mScanViewPager.getChildAt(i).setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            }
        });
        mScanViewPager.startImageTimerTask();
        mCountTimeThread_Scan.reset();
        mScanViewPager.setVisibility(View.VISIBLE);
    }

    private void changeFullTitle(boolean isFullScreen) {
        if (isFullScreen) {
            mPlayerTopZone.setVisibility(View.GONE);
        } else {
            mPlayerTopZone.setVisibility(View.VISIBLE);
        }
    }

    /** 修改显示录像时间控件 */
    private void changeRecordTime(boolean show, String time) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayZoneTxtRecodeTime.getLayoutParams();
        if (show) {
            if (mIsLandscape) {
                lp.topMargin = DPUtils.dp2px(this, 50.0F);
            } else {
                lp.topMargin = DPUtils.dp2px(this, 10.0F);
            }
            mPlayZoneTxtRecodeTime.setLayoutParams(lp);
            mPlayZoneTxtRecodeTime.setVisibility(View.VISIBLE);
            mPlayZoneTxtRecodeTime.setText(time);
            // The flag flips on every call. Repeated calls with show true alternate the red and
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
        if (!queryPhoneCameraPermission()) {
            switch (fragment_type) {
                case PlayerPTZ_PTZ:
                    if (queryPTZPermission(0)) {
                        changeActionFragment(R.id.c4player_frame_control, fragment_type);
                    }
                    break;
                case PlayerPTZ_Multimedia:
                    if (mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm) {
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

    /**
     * Hides the current panel and shows or adds the new one. PTZ panels are created fresh each
     * time; the others are created once and shown again. ScanOverlay removes the current panel and
     * replaces the container with a new shop panel. Commits allow state loss.
     */
    private void changeActionFragment(int resLayID, FragmentType fragment_type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mActionBaseFragment != null) {
            transaction.hide(mActionBaseFragment);
        }
        Bundle args = new Bundle();
        switch (fragment_type) {
            case PlayerPTZ_PTZ:
                L.d("fanlin", "PlayerPTZ_PTZ");
                mActionPTZFragment = new PlayerPTZFragment();
                args.putSerializable("play_fragment_type", fragment_type);
                mActionPTZFragment.setArguments(args);
                transaction.add(resLayID, mActionPTZFragment);
                updateActionFragment(fragment_type, mActionPTZFragment);
                break;
            case PlayerPTZ_Multimedia:
                L.d("fanlin", "PlayerPTZ_Multimedia");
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
                // The channel and device ids are written into the activity intent before the
                // appraisal panel is created or shown, for the panel to read.
                getIntent().putExtra("channel_id", mIStoreChannel.getChannelID()).putExtra("device_auto_id", mIStoreChannel.getDeviceAutoId());
                if (mActionAppraisalsFragment == null) {
                    mActionAppraisalsFragment = new KpStartFreeNewFrament();
                    setAppraisalsListener();
                    transaction.add(resLayID, mActionAppraisalsFragment);
                } else {
                    transaction.show(mActionAppraisalsFragment);
                }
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
                transaction.remove(mActionBaseFragment);
                shopDetailFragment = new ShopDetailFragment();
                args.putInt("play_type", mPlayType);
                shopDetailFragment.setArguments(args);
                transaction.replace(resLayID, shopDetailFragment);
                updateActionFragment(fragment_type, shopDetailFragment);

                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The appraisal panel takes its snapshots through getSnap, so they follow the same permission
     * and playing checks.
     */
    private void setAppraisalsListener() {
        mActionAppraisalsFragment.setShotPicIF(new KPStartShotPicIF() {
            @Override
            public Bitmap onShotPic() {
                return getSnap();
            }
        });
    }

    private void updateActionFragment(FragmentType fragment_type, BaseFragment fragment) {
        mActionFragmentType = fragment_type;
        mActionBaseFragment = fragment;
    }

    /**显示/隐藏控制布局 */
    private void changControlLayoutShow(boolean show) {
        if (show) {
            mControlLayoutHandler.sendEmptyMessage(0);
            mSurfaceLayout.bringChildToFront(mControlLayout);
            mControlLayout.bringToFront();
            mSurfaceLayout.requestLayout();
            mSurfaceLayout.invalidate();
            mCountTimeThread.reset();
            mCountTimeOriginalRatioThread.reset();
        } else {
            mControlLayoutHandler.sendEmptyMessage(8);
        }
    }

    /**切换控制布局的显示 */
    private void changControlLayoutShow() {
        if (mIsLandscape) {
            landscape(mLandscapeFragmentIsShow ? false : true);
        } else {
            changControlLayoutShow(mControlLayout.getVisibility() == View.VISIBLE ? false : true);
        }
    }

    public void changScanViewShow(int flag) {
        // VISIBLE sends message 22 and GONE sends 23. Only VISIBLE restarts the scan hide timer,
        // and any other flag is ignored.
        switch (flag) {
            case View.VISIBLE:
                mDelayHandler.sendEmptyMessage(delay_showScanVertical);
                mCountTimeThread_Scan.reset();
                break;
            case View.GONE:
                mDelayHandler.sendEmptyMessage(delay_hideScanVertical);
                break;
        }
    }

    /**修改播放View大小 */
    private void changeSurfaceSize(float width, float height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mUluPlayerView.setLayoutParams(params);
    }

    /**体验设备：控制布局、云台触控、时间轴、日历、现场直播、录像等操作均不可用 */
    private void changeVirtualControl() {
        if (!OtherConfigUtils.isAnyan(this) && mIsVirtual) {

            mTitleTxtRight.setClickable(false);
            mTitleTxtShare.setClickable(false);

            mUluPlayerView.setOnTouchListener(null);

            if (mLandscapeFragment.getRecodeIsNotNull()) {
                mLandscapeFragment.getRecode().setClickable(false);
            }


            mUluPlayerView.setOnTouchDownListener(null);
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
        mUluPlayerView.setVisibility(View.GONE);
        mControlTxtSpeeds.setText("-- Kb/s");
    }

    /** 修改方向控制条及动画*/
    public void changePTZDirectionAnim(boolean start, int position, boolean isForTouch) {
        if (!start) {
            mPlayZonePTZAnimTop.stop();
            mPlayZonePTZAnimLeft.stop();
            mPlayZonePTZAnimRight.stop();
            mPlayZonePTZAnimBottom.stop();
            mPlayZonePTZAnimTop.selectDrawable(0);
            mPlayZonePTZAnimLeft.selectDrawable(0);
            mPlayZonePTZAnimRight.selectDrawable(0);
            mPlayZonePTZAnimBottom.selectDrawable(0);
            if (!mIsLandscape) {//竖屏
                if (!mIsPTZMode) {//云台模式下保留方向箭头
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            } else {
                if (isForTouch && !mIsShowDirection) {
                    updatePTZDirectionVisibility(View.INVISIBLE);
                }
            }
            return;
        }
        AnimationDrawable anim = null;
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
    public void changePTZDirectionAnimChange(boolean start, int position, boolean isForTouch) {
        if (!start) {
            mPlayZonePTZAnimTop.stop();
            mPlayZonePTZAnimLeft.stop();
            mPlayZonePTZAnimRight.stop();
            mPlayZonePTZAnimBottom.stop();
            mPlayZonePTZAnimTop.selectDrawable(0);
            mPlayZonePTZAnimLeft.selectDrawable(0);
            mPlayZonePTZAnimRight.selectDrawable(0);
            mPlayZonePTZAnimBottom.selectDrawable(0);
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
        mControlBtnRate.setClickable(mIsRealPlay);
        if (mIsRealPlay) {
            mControlBtnRate.setTextColor(getResources().getColorStateList(R.color.white));
        } else {
            mControlBtnRate.setTextColor(getResources().getColorStateList(R.color.gray));
        }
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
        if (mShowTradeCount >= mPosOverlayTotalTradeCount) {
            L.d("fanlin", "最后一个小票播完，重新开始");
            mShowTradeCount = 0;
        }
        if (mShowTradeCount < 0) {
            mShowTradeCount = 0;
        }
        if (mPosOverlayTotalTradeCount > 0) {
            L.d("fanlin", "当前小票序号：" + mShowTradeCount);
            mActionPosOverlayFragment.showTrade(mPosOverlayTradeList.get(mShowTradeCount));
            mIsPosOverlay = true;
            showNewTrade(false, true);

            int time = PosShareUtils.getPosDataAboutBackTime(this, 10);

            L.d("lbin6666", "提前多长时间播放-->time:" + time);
            long backTime = DateUtils.convertoDate(mPosOverlayTradeList.get(mShowTradeCount).trade_time) - time * 1000L;
            mSecondsDate = DateUtils.getDay(backTime);
            mSecondsTime = backTime - mSecondsDate;

            //播放回放
            requestPlayBack();
        }
        if (!mIsLoopTrade) {
            mShowTradeCount++;
        }
    }

    /**
     * Slides the tag back 250 px to the left over 500 ms and sets it GONE.
     */
    private void hideNewTradeAnimation() {
        mTradeAnimNewTag = new TranslateAnimation(0, -250, 0, 0);
        mTradeAnimNewTag.setDuration(500);
        mTradeAnimNewTag.setFillAfter(true);
        mTradeImgvNewTag.setAnimation(mTradeAnimNewTag);
        mTradeImgvNewTag.setVisibility(View.GONE);
    }

    /**5秒后自动隐藏录像、拍照操作布局*/
    private void hideSnapAuto() {
        if (mSnapHideCountDown != null) {
            mSnapHideCountDown.cancel();
            mSnapHideCountDown = null;
        }
        mSnapHideCountDown = new CountDown(5 * 1000, 1 * 1000, new CountDownCallBack() {
            @Override
            public void onFinish() {
                mPlayZoneLayoutSnap.setVisibility(View.GONE);
            }
        });
        mSnapHideCountDown.start();
    }

    /**
     * A tap closes the first open layer: the trade pager, then the scan pager, then the controls.
     * Nothing happens in landscape while the PTZ arrows show.
     */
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


    /**
     * A history reply is drawn when the source selector is ALL or matches its source; other
     * replies are kept in their lists and drawn later when the selector changes.
     */
    private void updateSeekBarTimes(ArrayList<Long> playTime, SeekFlag flat) {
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

    /**
     * Fills the shared camera for live play: device, channel, rate, token and owner.
     */
    private void updatePlayInfo(String deviceSN, int channel, int rate, String customer, String token) {
        mCamera.setCamera(deviceSN, channel, rate);
        mCamera.setToken(token);
        mCamera.setOwner(customer);
    }

    /**
     * Writes store and camera names into both titles. The first call seeds the channel list with
     * the current camera; later calls move the title pager to it without animation by setting the
     * scroll duration to 0 and then back to 1000.
     */
    public void updateShopName() {
        if (mIStoreChannel != null) {
            mTitleFullTxtCenter.setText(mIStoreChannel.getStoreName() + "/" + mIStoreChannel.getAlias());
            mLandscapeFragment.updateTitle(mIStoreChannel.getStoreName() + "-" + mIStoreChannel.getAlias());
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
            // Overlay and appraisal types always get the title switch arrow, since their switch
            // list comes from the POS bindings or the channel list.
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType) || mPlayType == StorePlayerBuilder.PlayType.Appraisals || mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                mTitleImgCenter.setVisibility(View.VISIBLE);
                mTitleImgCenter.setOnClickListener(mClickListener);
                mTitleTxtCenter.setOnClickListener(mClickListener);
            }
        }
    }

    /**
     * The rate text comes from RateConfigure and is written to the portrait button and any
     * landscape copies.
     */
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
    private void updateDeviceOnlineState(boolean online) {
        mIsNotOnline = !online;
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(showCameraNoOnline);
        }
    }

    /**
     * Shows the failed state with the play button off, used when no stream can be started.
     */
    public void updatePlayTimeout() {
        updatePlayButton(false);
        mIsPlaying = false;
        mLoadingHandler.sendEmptyMessage(showAnimationFailed);
    }

    /**
     * Sets the four arrows, and the zoom pair when zoom is allowed, to one visibility and records
     * it. The close button follows the arrows except for Appraisals; showing the arrows restarts
     * their ten-second hide.
     */
    public void updatePTZDirectionVisibility(int vis) {
        mIsShowDirection = vis == View.VISIBLE;
        mPlayZonePTZArrowTop.setVisibility(vis);
        mPlayZonePTZArrowLeft.setVisibility(vis);
        mPlayZonePTZArrowRight.setVisibility(vis);
        mPlayZonePTZArrowBottom.setVisibility(vis);

        if (mZoomPermission) {
            mPlayZonePTZArrowZoomIn.setVisibility(vis);
            mPlayZonePTZArrowZoomOut.setVisibility(vis);
        }

        if (mIsLandscape && mIsShowDirection) {

        } else {
            mPlayZonePTZClose.setVisibility(View.GONE);
        }
        if (mPlayType != StorePlayerBuilder.PlayType.Appraisals) {
            mPlayZonePTZClose.setVisibility(vis);
        }
        if (mIsShowDirection) {
            delayHidePTZDirection();
        }
    }

    //延迟十秒执行隐藏云台按钮动作
    private void delayHidePTZDirection() {
        // Restarts the timer so only one delay_resetPTZmode is ever pending. The arrows hide 10 s after
        // the last time they were shown, not the first.
        if (mDelayHandler.hasMessages(delay_resetPTZmode)) {
            mDelayHandler.removeMessages(delay_resetPTZmode);
        }
        mDelayHandler.sendEmptyMessageDelayed(delay_resetPTZmode, 10000L);
    }


    /**
     * Shows or hides the surface, the time bar and the date row together.
     */
    private void updatePlayerMainZone(int visibility) {
        mSurfaceLayout.setVisibility(visibility);
        mSeekViewTimeBar.setVisibility(visibility);
        findViewById(R.id.c4player_play_layout_data).setVisibility(visibility);
    }

    /**
     * Opens the floating window with the cached frame. When its surface is ready the video moves
     * into it; its close button brings the video back. The state hook swaps the placeholder frame
     * in and out as play starts and stops.
     */
    private void updateFloatPlayer() {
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

    /**
     * Moving into the floating window succeeds at once when nothing plays (play state 0),
     * otherwise it depends on changPlayerView. Entering hides the main zone and fixes orientation
     * with NOSENSOR; leaving restores the zone and SENSOR orientation.
     */
    private void updateFloatPlayer(int visibility, Surface surface) {
        boolean isSuccess = false;
        switch (visibility) {
            case View.VISIBLE:
                isSuccess = mUluPlayerView.getPlayState() != 0 ? mUluPlayerView.changPlayerView(surface) : true;
                if (isSuccess) {
                    mActionAppraisalsFragment.setSmallWindow(true);
                    mIsFloatPlayer = true;
                    findViewById(R.id.player_v3_main_play_zone).setVisibility(View.GONE);
                    mDelayHandler.removeMessages(delay_setRequestedOrientation);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                    L.d("fanlin", "小窗模式:");
                }
                break;
            case View.GONE:
                isSuccess = mUluPlayerView.getPlayState() != 0 ? mUluPlayerView.changPlayerView(null) : true;
                if (isSuccess) {
                    UluFloatPlayerView2.getInstance().close();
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
     * Keeps the play toggles of both orientations in step.
     */
    private void updatePlayButton(boolean playing) {
        mControlTbtnPlay.setChecked(playing);
        if (mLandscapeFragment.getPlayIsNotNull()) {
            mLandscapeFragment.getPlay().setChecked(playing);
        }
        if (mLandscapeFragment.getBottomPlayIsNotNull()) {
            mLandscapeFragment.getBottomPlay().setChecked(playing);
        }
    }

    //更新拨号按钮图标
    private void updateCallButtonBackground(boolean hasPhones) {
        if (hasPhones) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.player_v3_call);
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
        // Drops any pending delay_setRequestedOrientation so it cannot fire while the talk button is held. Entering
        // the small window drops the same message.
        if (mDelayHandler.hasMessages(delay_setRequestedOrientation)) {
            mDelayHandler.removeMessages(delay_setRequestedOrientation);
        }
        if (!IsCorridorModel()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        // Presses less than one second after the last accepted press are rejected with a toast.
        // Example: presses at t=0 and t=0.6 s accept only the first; a third at 1.2 s is accepted
        // because 1.2 s have passed since the last accepted press.
        Calendar tempCalendar = Calendar.getInstance();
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
            message.what = hToastShow;
            message.obj = getResources().getString(R.string.c4player_store_player_voiceshort);
            mPlayerHandler.sendMessage(message);
            L.d("fanlin", "DOWN：两次触发小于1s！！！");
        }
    }

    //移动事件
    public void clickSpeakMove(MotionEvent motionEvent) {
        if (querySpeakPermission()) {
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
                mIsSwitchDevice = true;
            } else {
                mIsSwitchDevice = false;
            }
            mCurrentRate = upLoadRate;
            L.d(TAG, "码率切换至" + mCurrentRate);
            mIStoreToken.getLive().setUpload_rate(mCurrentRate);
            updateRate();
            if (mIsRealPlay) {
                requestPlay();
            }
        }
    }


    /**
     * Toggles pause and resume through changePlayerPauseStatus and updates the play buttons. On
     * resume, Live and Appraisals apply the current speed again.
     */
    public void clickPlay() {
        mIsPlaying = !mIsPlaying;
        changePlayerPauseStatus();
        updatePlayButton(!mIsPause);
        //中断+重启操作
        if (!mIsPause) {
            if (mPlayType == StorePlayerBuilder.PlayType.Live || mPlayType == StorePlayerBuilder.PlayType.Appraisals) {
                updateSpeed(speedIndex);
            }
        }
    }

    /*点击录制*/
    public void checkRecode(boolean isChecked, int orientation) {
        mCountTimeThread.reset();
        if (queryPhoneCameraPermission()) {
            refreshRecode();
        } else {
            L.d(TAG, (orientation == 0 ? "横屏按钮，" : "竖屏按钮，") + "按了一下录制：" + isChecked);
            if (!queryRecordPermission()) {
                refreshRecode();
            } else {
                if (mIsPlaying) {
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
                        if (orientation == 1) {
                            mActionTbtnRecode.refreshDrawableState();
                        } else {
                            if (mLandscapeFragment.getRecodeIsNotNull()) {
                                mLandscapeFragment.getRecode().refreshDrawableState();
                            }
                        }

                    }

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
     * Unchecks both record toggles and redraws them.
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

    /**
     * Recording sources used by seekTimeCheck and alarmTimeReplace to pick a list.
     */
    private static enum TimeType {
        isNVR, isSD, isCloud
    }

    /**
     * Start records to "<store>_<alias>_<time>_.mp4" in the user's video folder and ticks the
     * on-screen clock. Stop keeps the clip only when the recorder stopped and more than 3 ticks
     * passed; otherwise the file is deleted. Either way the media scanner is asked to index it.
     */
    private void clickRecode(boolean isClickStart) {
        if (isClickStart) {
            // 開啓錄像
            if (!mIsLandscape)
                changControlLayoutShow(false);
            if (queryRecordPermission()) {
                L.d(TAG,"拥有录制权限，开始录制");
                mIsShowRecordTimeIcon = true;
                String fileName = mIStoreChannel.getStoreName() + "_" + mIStoreChannel.getAlias() + "_" + DateUtils.createTimeStr() + "_.mp4";
                mRecodePath = F.getVideoFile(AppMgrUtils.getInstance().getUserID()) + "/" + fileName;
                if (mUluPlayerView.startRecord(mRecodePath)) {
                    mRecodeTimer = new RecodeTimer(new CalculagraphCallBack() {
                        @Override
                        public void onTick(long tick) {
                            // Example: a tick of 3725 is 1 h, (3725%3600)/60 = 2 min and 5 s,
                            // shown as 01:02:05.
                            int h = 0,m = 0,s = 0;
                            if (tick < 60) {
                                s = (int) tick;
                            } else if (tick >= 60 && tick < 3600) {
                                m = (int) (tick / 60);
                                s = (int) (tick % 60);
                            } else if (tick >= 3600){
                                h = (int) (tick / 3600);
                                m = (int)((tick % 3600) / 60);
                                s = (int)((tick % 3600) % 60);
                            }
                            changeRecordTime(true, String.format("%1$02d:%2$02d:%3$02d", h,m,s));
                        }
                    });
                    mRecodeTimer.start();
                }
            } else {
                L.d(TAG,"未拥有录制权限，取消录制");
            }
        } else {
            L.d(TAG,"录制结束");
            // 结束录像
            if (mRecodeTimer != null)
                mRecodeTimer.stop();
            if (mUluPlayerView.stopRecord() && mRecodeTimer.count > 3) {
                mDelayHandler.sendEmptyMessage(delay_shotRecodePic);
            } else {
                showToast(R.string.c4player_info_video_recode_too_short);
                F.deleteFile(new File(mRecodePath));
            }
            changeRecordTime(false, "");
            // 扫描录制的新视频文件，并更新到MediaStore数据库表里面。没有这种效果，录制完成之后，不会在图库里面看到录制的录像眼缩图。
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri
                    .parse(mRecodePath)));
            MediaScannerConnection.scanFile(this.mContext, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath(),
                    mRecodePath}, null, null);
        }
    }

    /**
     * Opens the search popup; ScanOverlay searches commodities and the other types search trade
     * numbers.
     */
    public void clickTradeSearch() {
        if (!queryPhoneCameraPermission()) {
            SearchTradePopupWindow popupWindow = new SearchTradePopupWindow(this, mPlayType);
            popupWindow.setOnPopupClickListener(new SearchTradePopupWindow.OnPopupClickListener() {
                @Override
                public void onSearchKey(String key) {
                    if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay)
                        requestScanDetail(key);
                    else
                        requestPosQueryTradeByNum(key);
                }
            });
            popupWindow.showPopupWindow();
        }
    }

    /**
     * True when mSecondsTime lies inside a start/end pair of the chosen source's list, both ends
     * included. A null or single-entry list gives false.
     */
    private boolean seekTimeCheck(StorePlayerActivity.TimeType queryType) {
        boolean bReturn = false;
        String tag = "";
        ArrayList<Long> timeList = null;
        switch (queryType) {
            case isNVR:
                timeList = NVRArray;
                tag = "NVR时间";
                break;
            case isSD:
                timeList = SDArray;
                tag = "SD时间";
                break;
            case isCloud:
                timeList = cloudArray;
                tag = "Cloud时间";
                break;
            default:
                break;
        }
        if (timeList != null && timeList.size() > 1) {
            for (int i = 0; i < timeList.size(); i = i + 2) {
                if (mSecondsTime >= timeList.get(i)
                        && mSecondsTime <= timeList.get(i + 1)) {
                    bReturn = true;
                    break;
                }
            }
        }
        L.d(TAG, "判断 " + DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime) + " " + (bReturn ? "是" : "不是") + tag);
        return bReturn;
    }

    /**
     * Moves the playback offset to 5 s before the end of the chosen source's last segment when the
     * offset is at or past that point. Example: last end 36,000,000 and offset 36,010,000 give
     * 35,995,000. Callers check that the list is not empty first.
     */
    private long alarmTimeReplace(StorePlayerActivity.TimeType queryType) {
        long timeReturn = mSecondsTime;
        ArrayList<Long> timeList = null;
        switch (queryType) {
            case isNVR:
                timeList = NVRArray;
                break;
            case isSD:
                timeList = SDArray;
                break;
            case isCloud:
                timeList = cloudArray;
                break;
            default:
                break;
        }
        long last_seek_time = timeList.get(timeList.size() - 1) - 5000;
        if (timeReturn >= 0 && (timeReturn < 0 || timeReturn >= last_seek_time)) {
            timeReturn = last_seek_time;
        }
        return timeReturn;
    }

    /**
     * Creates and starts all four idle timers. The two 5-second control timers restart themselves
     * in landscape while talking or recording, instead of hiding. The 10-second trade timer and
     * the 20-second scan timer hide their pagers.
     */
    private void startCountTimeThread() {
        mCountTimeThread = new CountTimeThread(5,new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (mIsLandscape) {
                    if (mIsSpeakStart) {
                        L.d("storeplayer","横屏在对讲，隐藏动作顺延");
                        mCountTimeThread.reset();
                        return;
                    }
                    if (mIsRecode) {
                        L.d("storeplayer","横屏在录制，隐藏动作顺延");
                        mCountTimeThread.reset();
                        return;
                    }
                }
                changControlLayoutShow(false);
            }
        });
        mCountTimeThread.start();
        mCountTimeOriginalRatioThread = new CountTimeThread(5, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                if (mIsLandscape) {
                    if (mIsSpeakStart) {
                        L.d("storeplayer", "横屏在对讲，隐藏动作顺延");
                        mCountTimeOriginalRatioThread.reset();
                        return;
                    }
                    if (mIsRecode) {
                        L.d("storeplayer", "横屏在录制，隐藏动作顺延");
                        mCountTimeOriginalRatioThread.reset();
                        return;
                    }
                }
                changControlLayoutShow(false);
            }
        });
        mCountTimeOriginalRatioThread.start();
        mCountTimeThread_Trade = new CountTimeThread(10, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {

                // POS overlay play types never send delay_hideNewTrade when this timer runs out.
                if (!StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                    mDelayHandler.sendEmptyMessage(delay_hideNewTrade);
                }

            }
        });
        mCountTimeThread_Trade.start();
        mCountTimeThread_Scan = new CountTimeThread(20, new CountTimeThread.TimeoutListener() {
            @Override
            public void onTimeout() {
                // The scan list is emptied on timeout, so a later rotation does not show old items
                // again.
                mScanCommodityList.clear();
                if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                    if (mIsLandscape )
                        mDelayHandler.sendEmptyMessage(delay_hideScanLandscape);
                    else
                        changScanViewShow(View.GONE);
                }
            }
        });
        mCountTimeThread_Scan.start();
    }

    /**
     * Replaces any earlier trade poll with one that runs every 10 s after a 10 s delay on the
     * Timer thread. It cancels itself once the activity is finishing and queries only while
     * playing.
     */
    private void startTradeTimer() {
        if (mTradeTimer != null) {
            mTradeTimer.cancel();
        }
        mTradeTimer = new Timer();
        mTradeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                L.d(TAG,"10秒到，开始查询pos纪录");
                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面销毁，pos订单取消查询");
                    cancel();
                    return;
                }
                if (mIsPlaying) {//播放中才再次查询pos订单
                    queryTrade();
                }
            }
        }, 10000, 10000);
    }
    /**
     * For ScanOverlay, replaces the scan timer: the first run comes after 10 s and the next ones
     * every period ms. A run during pause measures the pause and stops the timer; resume restarts
     * it with that length. For every play type the period and pause time are reset afterwards.
     */
    private void startScanTimer(long period) {
        if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
            L.d("storeplayer","开始扫码10s定时器：" + DateUtils.createDate(mStartTime) + ", period=" + period);
            mScanCursorCalendar.setTimeInMillis(mStartTime);
            if (mScanTimer != null) {
                mScanTimer.cancel();
                mScanTimer = null;
            }
            mScanTimer = new Timer();
            mScanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Calendar pauseTime = mPauseTime;
                    //暂停状态，不请求
                    if (pauseTime == null) {
                        L.d(TAG,"10秒到，开始查询扫码纪录");
                        if (mActivity.isFinishing()) {
                            L.d(TAG, "界面销毁，扫码取消查询");
                            cancel();
                            return;
                        }
                        if (mIsPlaying) {//播放中才再次查询扫码纪录
                            requestScan();
                        }
                    } else {
                        L.d(TAG,"10秒到，开始查询扫码纪录");
                        mPausePeriodForScan = (Calendar.getInstance().getTimeInMillis() - pauseTime.getTimeInMillis());
                        stopScanTimer();
                    }
                }
            }, 10000, period);
        }
        mPausePeriodForScan = 10000;
        mPauseTime = null;
    }

    /**
     * Stops the scan timer and the shop panel's pending messages, and resets the scan period to 10
     * s and the pause time to null.
     */
    private void stopScanTimer() {
        if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
            if (mScanTimer != null) {
                L.d("storeplayer", "停止扫码10s定时器");
                mScanTimer.cancel();
                mScanTimer = null;
            }
            if (shopDetailFragment != null) {
                shopDetailFragment.removeAllMessage();
            }
        }
        //每次都是初始值
        mPausePeriodForScan = 10000;
        mPauseTime = null;
    }

    /**
     * 更新日期组件
     */
    private void refreshDateTimeLayout() {
        mSeekViewDateBarAdapter = new StorePlayDateAdapter(this,DateUtils.formatDateToSeconds(0));
        mSeekViewDateBar.initGridView(mSurfaceV,mSeekViewDateBarAdapter.getCount());
        mSeekViewDateBar.getGridView().setAdapter(mSeekViewDateBarAdapter);

        mSeekViewDateBar.moveDateToSelectData(0);
        mSeekViewDateBar.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSeekViewDateBarAdapter.getSelectedIndex() != position) {
                    mSeekViewDateBarAdapter.updateSelected(position);
                    mSecondsDate = (long) mSeekViewDateBarAdapter.getItem(
                            mSeekViewDateBarAdapter.getSelectedIndex());
                    // 如果点击的日期是今天，则从当前回放时间点开始，如果当前点小于回放点了，则回放点强制同步本时间。
                    Calendar calendar = Calendar.getInstance();

                    if (mSecondsDate == DateUtils.formatDateToSeconds(0)) {//点击的日期是今天
                        if (mSecondsTime > DateUtils.UTC2Hms(calendar)) {//回放点同步到现在
                            mSecondsTime = DateUtils.UTC2Hms(calendar);
                            L.d(TAG, "mSecondsTime=" + mSecondsTime);
                        }
                    }

                    mSeekViewTimeBar.setSelectedDate(mSecondsDate);
                    if (mLandscapeFragment.getSeekBarIsNotNull()) {
                        mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
                    }
                    L.i(TAG, "onItemClick: " + DateUtils.createDate(mSecondsDate));
                    requestHistoryFlat(true);
                    queryAllHistory();//切换日期后，同步更新三种播发方式的录像数据源。
                    if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                        requestPosQueryOverlayBindList(null);//切换日期后，同步更新Overlay数据源。
                    } else if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay){
                        if (shopDetailFragment != null) {
                            shopDetailFragment.requestCommodityList(false, mSecondsTime);
                        }
                    }
                }
            }
        });
        mSeekViewDateBarAdapter.updateSelectedData(mSecondsDate);
        mSeekViewDateBar.initGridView(mSurfaceV,mSeekViewDateBarAdapter.getCount());
        mSeekViewTimeBar.setSelectedDate(mSecondsDate);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().setSelectedDate(mSecondsDate);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSeekViewDateBar.moveDateToSelectData(mSeekViewDateBarAdapter
                        .getSelectedIndex());
            }
        }, 10L);
        mSeekViewTimeBar.moveTimeToPoint(mSecondsTime);
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().moveTimeToPoint(mSecondsTime);
        }
    }

    /**
     * 显示录像文件截图
     */
    private void getRecodeSnap() {
        L.d(TAG,"截取录像文件的路径," + mRecodePath);
        if (mRecodePath != null) {
            Bitmap bit = ThumbnailUtils.createVideoThumbnail(mRecodePath,1);
            if (bit != null && !isFinishing()) {
                showToast(R.string.store_player_recodesuccess);
                Intent it = new Intent(mContext, UserPictureActivity.class);
                it.putExtra("player_snap_form_record", true);
                showSnap(bit, it);
            } else {
                showToast(R.string.c4player_info_video_recode_too_short);
                F.deleteFile(new File(mRecodePath));
                L.w("storeplayer","录像截图失败了，isFinishing：" + isFinishing());
            }
        } else {
            L.w("storeplayer","录像路径咋空了？");
        }
    }

    /**
     * An empty string is returned when no channel is set; decoding that path yields no bitmap.
     */
    private String getSnapPath(){
        return mIStoreChannel != null ? SnapUtils.getSnapPicPath(mIStoreChannel.getStoreId(),mIStoreChannel.getDeviceAutoId(),mIStoreChannel.getChannelID()) : "";
    }


    /**
     * Saves the current frame as the channel's last picture and records it in the store history;
     * an empty path is recorded when nothing plays or the shot fails.
     */
    private void getLastSnap() {
        if (mIsPlaying && mUluPlayerView != null && mIStoreChannel != null) {
            String fileName = mIStoreChannel.getStoreId() + mIStoreChannel.getDeviceAutoId() + mIStoreChannel.getChannelID() + "last.jpg";
            File file = F.createNewFile(F.getScreenShotFile(), fileName);
            boolean shotSaved = mUluPlayerView.getScreenShot(file.getAbsolutePath());
            L.i("getLastSnap: " + shotSaved);
            if (shotSaved) {
                CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel, file.getAbsolutePath());
            } else {
                CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel, "");
            }
        } else {
            CStoreManager.getInstance().replaceStoreHistory(mIStoreChannel, "");
        }
    }

    /**
     * Distance between the first two pointers; returns 0 when a second pointer is missing and
     * getX(1) throws IllegalArgumentException.
     */
    public float distance(MotionEvent event) {
        float f = 0;
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            f = (float) Math.sqrt(x * x + y * y);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return f;
    }

    /**
     * True only when all four arrows are shown, which also requires every parent to be visible.
     */
    private boolean getPTZDirectionVisibility() {
        return mPlayZonePTZArrowTop.isShown()
                && mPlayZonePTZArrowLeft.isShown()
                && mPlayZonePTZArrowRight.isShown()
                && mPlayZonePTZArrowBottom.isShown();
    }

    /**
     * 延迟一秒发送云台停止
     */
    public void sendPTZStop(boolean isForTouch) {
        if (isForTouch) {
            // The stop message is delayed 1000 ms. Touch-driven moves use delay_stopPTZ_touch and
            // others delay_stopPTZ.
            mDelayHandler.sendEmptyMessageDelayed(delay_stopPTZ_touch, 1000);
        } else {
            mDelayHandler.sendEmptyMessageDelayed(delay_stopPTZ, 1000);
        }
    }

    /**
     * Player height from dimension resources, with the larger value on tablets.
     */
    private int getPlayerHeight() {
        int playerHeight = getResources().getDimensionPixelSize(R.dimen.screen_height_200);
        if (SystemUtil.isPad(this)) {
            playerHeight = getResources().getDimensionPixelSize(R.dimen.screen_height_500);
        }
        return playerHeight;
    }

    /*---------------------------播放回放快照录制------------------------------*/

    /**
     * 将播放器状态转成消息交给 mPlayerHandler
     */
    private void setPlayListener() {
        mUluPlayerView.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnStatusMsg(int status_code, String msg) {
                L.i(TAG, "OnStatusMsg->" + msg);
                // Only status codes 8001 and 8002 reach the user, as a toast carrying the player's
                // own text.
                if (status_code == 8002 || status_code == 8001) {
                    Message message = new Message();
                    message.what = hToastShow;
                    message.obj = msg;
                    mPlayerHandler.sendMessage(message);
                }
            }

            @Override
            public void OnPlayState(String device_id, int channel_idx, int rate, int state, String msg) {
                L.i(TAG, "DC(" + device_id + "," + channel_idx + "," + rate + ") OnPlayState->" + msg + ", state=" + state);
                Message message = new Message();
                message.what = hLog;
                // Maps player states to mPlayerHandler codes; unlisted states send nothing.
                switch (state) {
                    case 126:
                        message.what = hKeyFrame;
                        message.obj = "OPC AY_SESSION_RECV_KEY_FRAME（第一个关键帧）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 129:
                        message.what = hMaxStreamNum;
                        message.obj = "OPC AY_SESSION_ERROR_EXCEED_MAX_STREEMNUM（最大连接数）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 130:
                    case 132:
                    case 133:
                    case 134:
                    case 202:
                        message.what = hSessionFaild;
                        message.obj = "播放错误";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 131:
                        message.what = hOffLine;
                        message.obj = "AY_SESSION_DEVICE_NOT_FOUND（设备离线）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 302:
                        message.what = hNetwork;
                        message.obj = msg.substring(0, msg.indexOf("("));
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 501:
                        message.what = hLoadStart;
                        message.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    // Success messages from rate 2 are reported as cloud success, the rest as
                    // ordinary success. Both carry the size text in obj.
                    case 502:
                        if (rate == 2) {
                            message.what = hCloudPlaySuccess;
                        } else {
                            message.what = hPlayLoadSuccess;
                        }
                        message.obj = msg;
                        mPlayerHandler.sendMessage(message);
                        // Devices of type "6", the type queryPhoneCameraPermission treats as a
                        // phone camera, are always fitted with Adaption after play success.
                        if (mIStoreChannel.getDeviceType().equals("6")) {
                            mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
                        }
                        break;
                    case 503:
                        message.what = hQuit;
                        message.obj = "nvr回放完成";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 602:
                        message.what = hViewPortDim;
                        message.obj = msg;
                        mPlayerHandler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Binds the shared camera to the player, connects the listener and starts live play. A failed
     * start shows the failed state at once; success is reported later through OnPlayState.
     */
    private void play() {
        mLoadingHandler.sendEmptyMessage(showAnimationLoading);
        mUluPlayerView.initPlayer(mCamera);
        setPlayListener();
        if (!mUluPlayerView.play()) {
            mUluPlayerView.stop();
            mLoadingHandler.sendEmptyMessage(showAnimationFailed);
        }
        refreshDateTimeLayout();
        updatePlayButton(true);
        LoggerManager.getInstance().addLogPlayer(String.valueOf(mCamera.getChannel()), deviceAutoID);
    }

    /**
     * Stops playback and resets the screen. It sets the pause flag and flips it through
     * changePlayerPauseStatus. If playing, it moves the video back from the floating window, saves
     * the last frame and ends any recording. It then shows the cached frame or a placeholder and
     * the offline or replay overlay, and turns sound off.
     */
    private void stop() {
        mDelayHandler.removeMessages(delay_onPlayBackSuccess);
        mIsPause = true;
        changePlayerPauseStatus();
        stopScanTimer();
        LoggerManager.getInstance().cancelLogPlayer(deviceAutoID);
        if (mUluPlayerView != null) {
            if (mIsPlaying) {
                if (mIsFloatPlayer && mUluPlayerView.changPlayerView(null)) {
                    UluFloatPlayerView2.getInstance().close();
                    mActionAppraisalsFragment.setSmallWindow(false);
                    L.d("player", "正常模式");
                }
                getLastSnap();
                if (mActionTbtnRecode != null && mActionTbtnRecode.isChecked()) {  //录制中则先结束录制
                    L.d(TAG, "视频停止，录制结束");
                    if (mRecodeTimer != null) {
                        mRecodeTimer.stop();
                    }
                    if (mUluPlayerView.stopRecord() && mRecodeTimer.count > 3) {
                        mDelayHandler.sendEmptyMessage(delay_shotRecodePic);
                    }
                    changeRecordTime(false, "");
                    mActionTbtnRecode.setChecked(false);
                }
            }
            L.d(TAG, "视频停止,stopPlay(),DC(" + mCamera.getDeviceId() + "," + mCamera.getChannel() + "," + mCamera.getRate() + ")" + mCamera.getOwner() + "," + mCamera.getToken());
            mUluPlayerView.stop();
        }
        // Traffic hides the placeholder when no cached frame exists; other types show it.
        Bitmap lastSnap = BitmapFactory.decodeFile(getSnapPath());
        if (lastSnap != null) {
            showDefaultPic(lastSnap);
        } else if (mPlayType == StorePlayerBuilder.PlayType.Traffic) {
            mPlayZoneImgvDefaultPic.setVisibility(View.GONE);
        } else {
            mPlayZoneImgvDefaultPic.setVisibility(View.VISIBLE);
        }
        mIsCloudPlay = false;
        mIsPlaying = false;
        if (mIsNotOnline) {
            mLoadingHandler.sendEmptyMessage(showCameraNoOnline);
        } else {
            mLoadingHandler.sendEmptyMessage(showAnimationReplace);
        }
        updatePlayButton(false);
        mIsOpenAudio = false;
        mControlTbtnAudio.setChecked(mIsOpenAudio);
        if (mLandscapeFragment.getAudioIsNotNull()) {
            mLandscapeFragment.getAudio().setChecked(mIsOpenAudio);
        }
    }

    /**
     * 回看
     *
     * @param isCloud   是否云回看
     * @param timeStamp 回看时间
     */
    private void seek(boolean isCloud, long timeStamp) {
        L.d(TAG, "开始准备回看，isCloud=" + isCloud + ",timeStamp=" + timeStamp);
        mControlTxtSpeeds.setText("-- KB/s");
        updatePlayButton(true);
        updateSpeedBtnColor();
        changePlayPrepare();
        mLoadingHandler.sendEmptyMessage(showAnimationLoading);
        mCamera.setRate(0);
        if (isCloud) {
            mIsCloudPlay = true;
            mCamera.setUrl(getCloudUrl());
        }
        mUluPlayerView.initPlayer(mCamera, isCloud);
        setPlayListener();
        if (mIsSupportStoreLimit && !isCloud && !mIsSwitchDevice) {
            StoreDeviceLimitCheck();
        } else if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            L.d(TAG, "开始准备回看，限制20秒");
            int backTime = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("pos6666", "提前多长时间播放-->time:" + backTime);
            L.d("pos6666", "收银叠加总的播放时长-->time:" + (backTime + 10));
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), backTime + 10);
        } else if (mPlayType == StorePlayerBuilder.PlayType.Traffic) {
            int duration = (int) ((getLeaveTime().getTimeInMillis() - getDriveInTime().getTimeInMillis()) / 1000);
            L.d(TAG, "车检器的回放时长-->time:" + duration);
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), duration);
        } else {
            L.d(TAG, "开始准备回看，不限制");
            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));
        }
        refreshDateTimeLayout();
    }

    /**
     * Plays the cloud playlist through the separate video view; a URI that cannot be parsed is
     * only logged.
     */
    private void playCloud() {
        L.d(TAG, "开始播放云视频");
        mIsCloudPlay = true;
        updatePlayButton(true);
        mLoadingHandler.sendEmptyMessage(showAnimationLoading);
        String playUrl = getCloudUrl();
        try {
            mUluPlayerViewCloud.setVideoURI(Uri.parse(playUrl));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mUluPlayerViewCloud.requestFocus();
        mUluPlayerViewCloud.start();
        changePlayPrepare();
        refreshDateTimeLayout();
    }

    /**
     * Builds the signed playlist address. It starts at the playback point in seconds and ends now,
     * with the signature URL-encoded.
     */
    private String getCloudUrl() {
        CloudPlayerReq cloudPlayerReq = new CloudPlayerReq();
        cloudPlayerReq.setChannel_id(channelID);
        cloudPlayerReq.setDevice_id(mIStoreToken.getLive().getDeviceID());
        cloudPlayerReq.setStart_time((mSecondsDate + mSecondsTime) / 1000 + "");
        cloudPlayerReq.setEnd_time(System.currentTimeMillis() / 1000 + "");
        String sign = URLEncoder.encode(cloudPlayerReq.getSign());
        String realUrl = "http://file.api.cos.example/video/playlist.m3u8?device_id=" + cloudPlayerReq.getDevice_id() + "&channel_id=" + cloudPlayerReq.getChannel_id() + "&start_time=" + cloudPlayerReq.getStart_time() + "&end_time=" + cloudPlayerReq.getEnd_time() + "&sign=" + sign;
        L.i(TAG, "play_video_url: " + realUrl);
        return realUrl;
    }

    /*-----------------------------------------快照------------------------------------*/

    private void snap() {
        final String screenShotName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File snap_file = F.createNewFile(F.getScreenShotFile(), screenShotName);
        boolean shotSaved = mUluPlayerView.getScreenShot(snap_file.getAbsolutePath(), mIStoreChannel.getStoreName());
        snapTrade(snap_file, true);

        if (shotSaved) {  //拍照成功

            OtherConfigUtils.getInstance();
            if (!OtherConfigUtils.isCloudPatrol(this)) {
                try {
                    Bitmap src_bm = BUtils.createBitmap(snap_file.getAbsolutePath(), 0);  //原图
                    Bitmap bm = null;
                    try (InputStream is = mContext.getAssets().open("jietu_shuiyin.png")) {
                        bm = BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The watermark is made for 1280-wide pictures and scaled down for narrower
                    // ones. Example: a 640-wide shot scales it by 640/1280 = 0.5.
                    if (src_bm.getWidth() < 1280) {
                        bm = BUtils.scale(bm, src_bm.getWidth() * 1.0f / 1280);
                    }
                    Bitmap dest_bm = ImageUtil.createWaterMaskRightTop(this, src_bm, bm, 0, 0);
                    BUtils.storePic(dest_bm, snap_file.getAbsolutePath());

                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                    if (!src_bm.isRecycled()) {
                        src_bm.recycle();
                        System.gc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Bitmap bm = BUtils.createBitmap(snap_file.getAbsolutePath(), 200);  //快照显示图
            showSnap(bm, new Intent(mContext, UserPictureActivity.class));

            if (AppMgrUtils.getInstance().getUPYun() == null) {
                CStoreManager.getInstance().requestUPYun(new IStoreDefaultCallback<IUPYun>() {
                    @Override
                    public void onStoreDefaultSuccess(IUPYun iuPYun) {
                        AppMgrUtils.getInstance().setUPYun(iuPYun);
                        uploadPic(snap_file, screenShotName);
                    }

                    @Override
                    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                        showToast(R.string.store_player_shot_failed);
                    }
                });
            } else {
                uploadPic(snap_file, screenShotName);
            }
        }
    }

    /**
     * After the file upload, registers the picture with the server as the bucket plus the name. A
     * private cloud takes both from UPYunUtils.URL around ".com"; otherwise the screenshot name is
     * used. Type is "1" for live and "0" for playback. The gallery is refreshed in both outcomes.
     */
    private void uploadPic(final File snap_file, final String screenShotName) {
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(snap_file.getAbsolutePath(), screenShotName, new UPYunUtils.UploadPicCB() {

            @Override
            public void onSuccess() {
                if (null != mIStoreToken && null != mIStoreToken.getLive() &&
                        null != mIStoreToken.getLive().getChannel_id()) {
                    Map<String, String> map = new HashMap<>();
                    OtherConfigUtils.getInstance();
                    if (OtherConfigUtils.isPrivateCloud(mContext)) {//私有云环境
                        map.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                        map.put("pic_name", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));
                        L.i("upload-4", "私有云云环境文件名：=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf(".com") + 5));

                    } else {
                        map.put("bucket", UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                        map.put("pic_name", screenShotName);
                    }

                    L.i("upload-4", "UPYunUtils.URL=" + UPYunUtils.URL);
                    L.i("upload-4", "bucket=" + UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));

                    map.put("capacity", "" + snap_file.length());
                    map.put("device_auto_id", deviceAutoID);
                    map.put("channel_id", mIStoreToken.getLive().getChannel_id());
                    map.put("store_id", storeID);
                    map.put("visit_time", "" + System.currentTimeMillis());
                    map.put("type", mIsRealPlay ? "1" : "0");
                    map.put("pic_type", "2");
                    CStoreManager.getInstance().requestUploadShotPic(map, new IUploadPicCallback<String>() {
                        @Override
                        public void onUploadPicSuccess(String tip) {
                            showToast(R.string.store_player_shot_success);
                        }

                        @Override
                        public void onUploadPicFailed(VolleyEntity volleyEntity) {
                            showToast(getString(R.string.store_player_shot_failed) + " E:0x03");
                        }
                    });
                    updateToRefreshGallery(snap_file.getAbsolutePath());
                }
            }

            @Override
            public void onFail() {
                showToast(getString(R.string.store_player_shot_failed) + " E:0x02");
                updateToRefreshGallery(snap_file.getAbsolutePath());
            }
        });

    }

    private void snapTrade(File snap_file, boolean needTrade) {
    }

    /**
     * Draws the second bitmap over the first at the top-left corner, into a new bitmap the size
     * and config of the first.
     */
    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0, 0, null);
        return bitmap;
    }

    /**
     * 快照接口
     */
    public Bitmap getSnap() {
        Bitmap bm = null;

        if (!queryPhoneCameraPermission()) {

            if (mIsPlaying) {
                final String screenShotName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
                final File snap_file = F.createNewFile(F.getScreenShotFile(), screenShotName);
                boolean shotSaved = mUluPlayerView.getScreenShot(snap_file.getAbsolutePath(), mIStoreChannel.getStoreName());
                if (shotSaved) {
                    bm = BUtils.createBitmap(snap_file.getAbsolutePath(), 200);
                }
            } else {
                showToast(R.string.info_store_player_noscreen);
            }

        }

        return bm;
    }

    public enum SnapType {
        Event_Create,
        Event_Humanoid,
    }

    /**
     * Saves the bitmap, uploads it, and opens event creation with it on success; failure shows a
     * toast.
     */
    public void uploadPicToUPYun(final Bitmap bitmap, final SnapType type) {
        String fileName = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createTimeStrFileName() + ".jpg";
        final File file = F.createNewFile(F.getScreenShotFile(), fileName);
        //保存图片
        BUtils.storePic(bitmap, file.getAbsolutePath(), false);
        UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun()).uploadPic(file.getAbsolutePath(), fileName, new UPYunUtils.UploadPicCB() {
            @Override
            public void onSuccess() {
                jumpCreateEventActivity(fileName, file, type);
            }

            @Override
            public void onFail() {
                Toast.makeText(mContext, R.string.event_cropper_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Fills an event picture either from the current channel and playback point or from the
     * humanoid alarm record. The picture path and URL follow the same private and public cloud
     * rules as uploadPic. Capacity is in KB, for example 204,800 bytes gives "200".
     */
    private void jumpCreateEventActivity(String fileName, File file, SnapType type) {
        String imgPath;
        IShotPicture iShotPicture = new CShotPicture();
        switch (type) {
            case Event_Create:
                iShotPicture.setStoreID(mIStoreChannel.getStoreId());
                iShotPicture.setStoreName(mIStoreChannel.getStoreName());
                iShotPicture.setChannelName(mIStoreChannel.getAlias());
                iShotPicture.setChannel(mIStoreChannel.getChannelID());
                iShotPicture.setCreateTime(DateUtils.UTC2TimeString(mSecondsDate + mSecondsTime));
                iShotPicture.setDeviceAutoID(mIStoreChannel.getDeviceAutoId());
                iShotPicture.setPicType(String.valueOf(5));
                L.d("player", "创建事件");
                // 判断是否公有云还是私有云
                if (OtherConfigUtils.getInstance().isPrivateCloud(this)) {//私有云地址切割
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    imgPath = UPYunUtils.URL; //全景图片上传地址
                } else {
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                    imgPath = UPYunUtils.URL + "/" + fileName; //全景图片上传地址
                }
                iShotPicture.setUrl(imgPath);//云返回的图片路径
                iShotPicture.setCloudType("2");
                iShotPicture.setCapacity(file.length() / 1024 + "");//文件大小
                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(iShotPicture);
                break;
            case Event_Humanoid:
                iShotPicture.setStoreID(mHumanoidItem.store_id);
                iShotPicture.setStoreName(mHumanoidItem.store_name);
                iShotPicture.setChannelName(mHumanoidItem.alias);
                iShotPicture.setChannel(mHumanoidItem.channel_id);
                iShotPicture.setCreateTime(mHumanoidItem.alarm_time);
                iShotPicture.setDeviceAutoID(mHumanoidItem.device_auto_id);
                iShotPicture.setPicType(String.valueOf(10));
                iShotPicture.setHumanoidAlarmId(mHumanoidItem.id);
                L.d("player", "人形告警创建事件，告警id=" + mHumanoidItem.id);
                if (OtherConfigUtils.getInstance().isPrivateCloud(this)) {//私有云地址切割
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2, UPYunUtils.URL.indexOf(".com") + 4));
                    imgPath = UPYunUtils.URL; //全景图片上传地址
                } else {
                    iShotPicture.setPicPath(UPYunUtils.URL.substring(UPYunUtils.URL.indexOf("//") + 2));
                    imgPath = UPYunUtils.URL + "/" + fileName; //全景图片上传地址
                }
                iShotPicture.setUrl(imgPath);//云返回的图片路径
                iShotPicture.setCloudType("2");
                iShotPicture.setCapacity(file.length() / 1024 + "");//文件大小
                ModuleMgrUtils.getInstance().onJumpActivityToEventCreate(iShotPicture);
                break;
        }
    }



    /**
     * Asks the server to mirror the channel. Only when that request fails is the picture turned
     * locally, toggling between 180° and 0°.
     */
    public void rotation() {
        //验权限
        if (!queryPhoneCameraPermission()){
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
            nameValueUtils.put("channel", mIStoreChannel.getChannelID());
            DeviceManager.getInstance().changeMirrorState(nameValueUtils, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    L.i("devtrace", "翻转conSuccess-------");
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                        L.i("devtrace", "翻转接口不支持或接口调用失败onFailed-------");
                    mIsRotation=!mIsRotation;
                    if(mIsRotation){
                        mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_180);
                    }else{
                        mUluPlayerView.setRotation(UluPlayerConfiguration.Rotation.Rotation_0);
                    }
                }
            });
        }
    }
    public void sendPTZ(int action, OnRequestListener<PTZEntity> listener) {
        sendPTZ(action, -1, listener);
    }

    /**
     * Sends the same non-idle action twice in a row to stop the camera instead. Otherwise it maps
     * the action to a command type: 0→4, 1→3, 2→2, 3→1, 4→5 and 5→6, and any other action stops. A
     * step of -1 means the saved default speed.
     */
    public void sendPTZ(int action, int step, OnRequestListener<PTZEntity> listener) {
        if (mCurAction == action && action != 6) {
            // 停止状态 -- 停止
            requestPTZStop();
        } else {
            // 移动状态 -- 移动
            mCurAction = action;
            switch (action) {
                case 0:
                    requestPTZStart(4, step);
                    break;
                case 1:
                    requestPTZStart(3, step);
                    break;
                case 2:
                    requestPTZStart(2, step);
                    break;
                case 3:
                    requestPTZStart(1, step);
                    break;
                case 4:
                    requestPTZStart(5, step);
                    break;
                case 5:
                    requestPTZStart(6, step);
                    break;
                default:
                    requestPTZStop();
                    break;
            }
        }

    }

    /**
     * Returns to the idle action 6, resets the arrow animations and sends the stop command.
     */
    private void stopPTZ(boolean isForTouch) {
        mCurAction = 6;

        changePTZDirectionAnim(false, 6, isForTouch);//原点PTZ动画

        requestPTZStop();
    }

    /**
     * Rebuilds the channel from a server lookup, then shows its cached frame and titles and starts
     * live or playback by the current mode. A finishing activity skips all of this.
     */
    private void requestIStoreChannel() {
        CStoreManager.getInstance().queryStoreChannel(storeID, deviceAutoID, channelID, new IStoreChannelCallback<Map<String, String>>() {
            @Override
            public void onStoreChannelSuccess(Map<String, String> channelSet) {
                L.v(TAG, "获得渠道对象成功:" + Thread.currentThread().getId());
                if (mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                } else {
                    mIStoreChannel = CStoreManager.getInstance().createStoreChannel(channelSet);
                    showDefaultPic(BitmapFactory.decodeFile(getSnapPath()));
                    updateShopName();
                    if (mIsRealPlay) {
                        requestPlay();
                    } else {
                        requestPlayBack();
                    }
                }
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                L.w(TAG, "获得渠道对象失败");
            }
        });
    }


    /**
     * Fetches tokens for the current channel. On success it marks the token valid, keeps it and
     * queries history. Live plays at once; playback waits 2 s on a message that depends on the
     * play type. The playback device's speed ability is checked as well. On failure the matching
     * failure handler stops the player.
     */
    public void requestDeviceToken() {
        if (mCallbackDeviceToken == null) {
            mCallbackDeviceToken = new IStoreDeviceTokenCallback() {
                @Override
                public void onStoreDeviceTokenSuccess(IStoreToken iStoreToken) {
                    mIsTokenValue = true;
                    if (mActivity.isFinishing()) {
                        L.d(TAG, "界面已销毁，业务取消");
                    } else {
                        mIStoreToken = iStoreToken;
                        mCamera.setOwner(iStoreToken.getCustomer());
                        queryAllHistory();
                        L.d(TAG, "token获取成功，准备播放实时=" + mIsRealPlay);
                        if (mIsRealPlay) {
                            onPlaySuccess(iStoreToken);
                        } else {
                            // Playback starts after a 2000 ms delay; the message depends on the play type.
                            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {//收银叠加
                                mDelayHandler.sendEmptyMessageDelayed(delay_posoverlay_bindList, 2000);
                            } else if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                                mDelayHandler.sendEmptyMessageDelayed(delay_scanoverlay_bindList, 2000);
                            } else {
                                mDelayHandler.sendEmptyMessageDelayed(delay_onPlayBackSuccess, 2000);
                            }

                        }

                        updatePlayButton(true);
                        updateSpeedBtnColor();
                        if (null != iStoreToken && null != iStoreToken.getBack() && !TextUtils.isEmpty(iStoreToken.getBack().getDevice_auto_id())) {
                            queryHttpDevicePermission(iStoreToken.getBack().getDevice_auto_id(),"");
                        }
                    }
                }

                @Override
                public void onStoreDeviceTokenFailed(VolleyEntity volleyEntity) {
                    if (mIsRealPlay) {
                        onPlayFailed("");
                    } else {
                        onPlayBackFailed("");
                    }
                    updatePlayButton(false);
                    updateSpeedBtnColor();
                }
            };
        }
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mIsVirtual, mCallbackDeviceToken);

    }

    /**
     * Restarts live play: cancels the no-recording check, stops, switches to live, reopens history
     * and checks the live play permission, which continues into token or onPlaySuccess.
     */
    public void requestPlay() {
        if(mDelayHandler.hasMessages(delay_CheckIsHasRecord)){
            mDelayHandler.removeMessages(delay_CheckIsHasRecord);
        }
        stop();
        mIsRealPlay = true;
        requestHistoryFlat(true);
        queryHttpPlayPermission("100010041000");//实时播放验权限
    }

    /**
     * Moves the playback point to now and starts live play with the token. It keeps the chosen
     * rate when the device lists it, otherwise takes the first listed rate; a hot device on first
     * play uses the last listed rate. An empty device token ends here, and offline channels are
     * not played.
     */
    public void onPlaySuccess(IStoreToken iStoreToken) {

        mSecondsDate = DateUtils.formatDateToSeconds(0); //开始播放时,取最新视频

        mSecondsTime = DateUtils.UTC2Hms(Calendar.getInstance()); //开始播放时,取最新视频

        queryAllHistory();
        L.d(TAG, "开始播放,码率:" + mCurrentRate);

        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
        } else {

            if (mIsFloatPlayer) {
                updateFloatPlayer();
            }
            IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();

            //设备ID
            if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0) {
                return;
            }
            //默认上传码率，防止异常，未赋值
            if (mCurrentRate == null || mCurrentRate.length() < 0) {
                mCurrentRate = iStoreTokenLive.getUpload_rate();//上传码率
                L.w(TAG, "码率有误，使用默认上传码率" + mCurrentRate);
            }
            //码率匹配
            if (Arrays.asList(iStoreTokenLive.getRates()).contains(mCurrentRate)) {
                //找到
                L.d(TAG, "设备码率匹配成功" + mCurrentRate);

                iStoreTokenLive.setUpload_rate(mCurrentRate);
            } else {//没找到上传码率，取数组第一
                if (!TextUtils.isEmpty(iStoreTokenLive.getRates()[0])) {
                    mCurrentRate = iStoreTokenLive.getRates()[0];
                }
                L.w(TAG, "设备码率匹配失败，使用默认上传码率" + mCurrentRate);
            }
            //热点设备首次播放
            if (isFirst&&SharedPreferencesUtils.isHotDevice(this,mIStoreChannel.getDeviceAutoId(),mIStoreChannel.getChannelID())) {
                if (iStoreTokenLive != null && iStoreTokenLive.getRates() != null && iStoreTokenLive.getRates().length > 0 && !TextUtils.isEmpty(iStoreTokenLive.getRates()[iStoreTokenLive.getRates().length - 1])) {
                    //热点模式需要使用最后的主码率。
                    mCurrentRate = iStoreTokenLive.getRates()[iStoreTokenLive.getRates().length - 1];
                }
                isFirst = false;
            }
			if (!mIsNotOnline) {
				updateRate();
				mControlPopupRates.updateRateDatas(iStoreTokenLive.getRates());
				updatePlayInfo(iStoreTokenLive.getDeviceID(), mIStoreChannel.parseInt(iStoreTokenLive.getChannel_id()), mIStoreChannel.parseInt(mCurrentRate), iStoreToken.getCustomer(), iStoreTokenLive.getDeviceToken());
				if(mIsSupportStoreLimit&&!mIsSwitchDevice)
					StoreDeviceLimitCheck();
				else
			    	play();
			}
        }
    }

    public void onPlayFailed(String errMsg) {
        stop();
        mIsRealPlay = true;

    }


    /**
     * Asks whether this channel may open another stream: "master" for live rate "1000", "sub" for
     * other live rates, "playback" otherwise. A meta of "1" plays or seeks as in seek(); anything
     * else shows the store limit and stops playback. A failed request does nothing.
     */
    private void StoreDeviceLimitCheck() {//设备是否支持播放限制验证
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_id", mIStoreChannel.getDeviceAutoId());
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        String type = "";
        if (mIsRealPlay) {
            type = "1000".equals(mCurrentRate) ? "master" : "sub";
        } else {
            type = "playback";
        }
        nameValueUtils.put("type", type);
        DeviceManager.getInstance().StoreDeviceCheck(nameValueUtils, new BaseIF<DeviceChannelCheckEntity>() {
            @Override
            public void onSuccess(DeviceChannelCheckEntity entity) {
                if (entity.data == null || !"1".equals(entity.data.meta)) {// 不满足
                    QueryStoreDeviceLimitForCheck();
                    if (!mIsRealPlay) {
                        stop();
                    }
                } else {
                    if (mIsRealPlay) {
                        play();
                    } else {
                        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {//收银叠加
                            L.d(TAG, "开始准备回看，限制20秒");
                            int time = PosShareUtils.getPosDataAboutBackTime(StorePlayerActivity.this, 10);
                            L.d("devtrace","提前多长时间播放-->time:"+time);
                            L.d("devtrace","收银叠加总的播放时长-->time:"+(time + 10));
                            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), time + 10);
                        } else if (mPlayType == StorePlayerBuilder.PlayType.Traffic) {
                            int time = (int) ((getLeaveTime().getTimeInMillis() - getDriveInTime().getTimeInMillis()) / 1000);
                            L.d(TAG, "车检器的回放时长-->time:" + time);
                            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime), time);
                        } else {
                            L.d(TAG, "开始准备回看，不限制");
                            mUluPlayerView.seekToDate(DateUtils.mergeDateTime(mSecondsDate, mSecondsTime));
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
            }
        });

    }

    /**
     * Stops and shows the no-recording notice when the playback offset is outside every segment on
     * the time bar.
     */
    private void checkIsShowRemind() {
        if(!checkSeekTimeIsHasHistory(mSecondsTime)) {
            //当前时间点没有录像，提示用户
            //提醒用户需要切换时间
            stop();
            mLoadingHandler.sendEmptyMessageDelayed(showNoRecord, 100L);
        }
    }

    /**
     * Restarts playback at the current point. It refreshes the start time, stops, switches to
     * recordings and checks the playback permission, which continues into token or
     * onPlayBackSuccess.
     */
    public void requestPlayBack() {
        //刷新时间
        updateStartTime();
        //播放前需要关闭播放器
        stop();

        mIsRealPlay = false;

        L.d(TAG, "请求回看，当前选择类型：" + mCurSeekFlat + ",0-all,1-云，2-nvr，3-SD");
        //请求回看权限，在succ里面执行真正的回看操作
        queryHttpPlayPermission("100010041004");
        updatePlayZonePTZShow();
    }

    /**
     * Chooses a source and seeks. ALL prefers NVR, then SD, then cloud. Humanoid alarms first move
     * the offset back into the last available segment. A fixed source needs its own token. A
     * missing token, or a cloud time outside every segment, shows the failed state. The rate label
     * is then taken from the live token.
     */
    public void onPlayBackSuccess(IStoreToken iStoreToken) {
        IStoreTokenBack iStoreTokenBack = iStoreToken.getBack();
        IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();

        iStoreTokenBack.getPlayType();
        if(mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }

        //延迟4秒后发送错误播放界面的提醒
        mDelayHandler.sendEmptyMessageDelayed(delay_CheckIsHasRecord, 4000L);

        if(mIsFloatPlayer) {
            updateFloatPlayer();
        }

        //播放时间戳，单位为秒
        long timeStamp = (mSecondsDate + mSecondsTime) / 1000;

        L.d(TAG, "mCurSeekFlat=" + mCurSeekFlat + "(0-all,1-云，2-nvr，3-SD)" + ", timeStamp=" + timeStamp +
                ",时间：" + DateUtils.UTC2TimeString((mSecondsDate + mSecondsTime)));
        L.i(TAG, "回放时间" + DateUtils.createDate(mSecondsDate + mSecondsTime));
        //0为全部，1为云回放,2为NVR，3为SD卡
        switch (mCurSeekFlat) {
            case ALL:
                if (mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm) {
                    //人形报警需要时间修正
                    if (NVRArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isNVR);
                    } else if (cloudArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isCloud);
                    } else if (SDArray.size() > 0) {
                        mSecondsTime = alarmTimeReplace(TimeType.isSD);
                    }
                    L.d("devtag", "人形报警修正后，回放时间：" + DateUtils.createDate(mSecondsDate + mSecondsTime));
                }
                if (seekTimeCheck(TimeType.isNVR)) {
                    if (iStoreTokenBack.getDeviceToken() == null || iStoreTokenBack.getDeviceToken().length() == 0) {
                        L.i(TAG, "NVR回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    mCamera.setDeviceId(iStoreTokenBack.getDeviceID());
                    mCamera.setToken(iStoreTokenBack.getDeviceToken());
                    mCamera.setChannel(iStoreTokenBack.getChannelID());
                    seek(false, timeStamp);
                } else if (seekTimeCheck(TimeType.isSD)) {
                    if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0) {
                        L.i(TAG, "SD回放出错了");
                        updatePlayTimeout();
                        return;
                    }
                    mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
                    mCamera.setToken(iStoreTokenLive.getDeviceToken());
                    mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));
                    seek(false, timeStamp);
                } else if(iStoreTokenLive.getDeviceToken() != null && iStoreTokenLive.getDeviceToken().length() > 0) {
                    L.i(TAG, "准备云回看");
                    mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
                    mCamera.setToken(iStoreTokenLive.getDeviceToken());
                    mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));
                    seek(true, timeStamp);
                }else {
                    L.i(TAG, "云视频回放出错了");
                    updatePlayTimeout();
                    return;
                }
                break;
            case NVR:
                if (iStoreTokenBack.getDeviceToken() == null || iStoreTokenBack.getDeviceToken().length() == 0) {
                    L.i(TAG, "NVR回放出错了");
                    updatePlayTimeout();
                    return;
                }
                mCamera.setDeviceId(iStoreTokenBack.getDeviceID());
                mCamera.setToken(iStoreTokenBack.getDeviceToken());
                mCamera.setChannel(iStoreTokenBack.getChannelID());
                seek(false, timeStamp);
                break;
            case SD:
                if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0) {
                    L.i(TAG, "SD回放出错了");
                    updatePlayTimeout();
                    return;
                }
                mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
                mCamera.setToken(iStoreTokenLive.getDeviceToken());
                mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));
                seek(false, timeStamp);
                break;
            case CLOUD:
                if (seekTimeCheck(TimeType.isCloud)) {
                    seek(true, timeStamp);
                } else {
                    L.i(TAG, "云视频回放出错了");
                    updatePlayTimeout();
                    return;
                }
                break;
        }
        //播放界面bit rate初始化
        if(iStoreToken.getLive() != null) {
            mCurrentRate = "" + iStoreToken.getLive().getUpload_rate();
            updateRate();
        }

        LoggerManager.getInstance().addLogPlayer(String.valueOf(mCamera.getChannel()), deviceAutoID);
    }

    public void onPlayBackFailed(String errorMessage) {
        //播放失败,关闭播放器
        stop();

        mIsRealPlay = false;
    }

    ////////////////////-------------------- 权限查询  start ------------------/////////////////////////


    //手机摄像头权限控制 -
    public boolean queryPhoneCameraPermission() {
        boolean phoneCameraPermission = false;
        //手机摄像头的设备类型为6，屏蔽此功能
        if (mIStoreChannel.getDeviceType().equals("6")) {
            L.d("devtag", "手机摄像头，此功能屏蔽");
            showToast(R.string.c4player_store_player_phonelive_no_permission);
            phoneCameraPermission = true;
        }
        return phoneCameraPermission;
    }

    /**
     * Checks a play permission code: "100010041000" for live, "100010041004" for playback. Denial
     * stops the player and names the mode. Approval prepares the controls and continues with the
     * held token, or asks for one first. A failed request is only logged.
     */
    private void queryHttpPlayPermission(final String queryCode) {
        //播放和回看权限是基础权限，恢复从db中查询，此权限必须查询
        L.d(TAG, "播放和回看权限是基础权限，恢复从db中查询，此权限必须查询");
        CPermissionManager.getInstance().queryUserFunction(queryCode, new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                L.d(TAG, "查询用户对播放请求的许可成功,当前是直播？" +  queryCode.equals("100010041000") );
                if(mActivity.isFinishing()) {
                    L.d(TAG, "界面已销毁，业务取消");
                    return;
                }
                if(!isPermission) {
                    onPlayFailed("");
                    if(queryCode.equals("100010041000")) {
                        showToast(R.string.info_store_player_dislive);
                    }else if(queryCode.equals("100010041004")) {
                        showToast(R.string.info_store_player_disback);
                    }
                } else {
                    changePlayPrepare();
                    //查询到权限后执行直播或回放拉流
                    if(queryCode.equals("100010041000")) {
                        if (mIStoreToken == null || mIStoreToken.getLive() == null || mIStoreToken.getLive().getDeviceToken() == null ||
                                mIStoreToken.getLive().getDeviceToken().length() < 0 ) {
                            L.d(TAG, "查询用户对直播请求的许可->token未设置，准备获取");
                            if (mIStoreChannel == null) {
                                onPlayFailed("");
                            } else {
                                requestDeviceToken();
                            }
                        } else {
                            L.d(TAG, "查询用户对播放请求的许可->准备直播");
                            onPlaySuccess(mIStoreToken);
                        }
                    } else if(queryCode.equals("100010041004")) {
                        if (mIStoreToken == null || mIStoreToken.getBack() == null || mIStoreToken.getBack().getDeviceToken() == null ||
                                mIStoreToken.getBack().getDeviceToken().length() < 0 ) {
                            L.d(TAG, "查询用户对回放请求的许可->token未设置，准备获取");
                            if (mIStoreChannel == null) {
                                onPlayBackFailed("");
                            } else {
                                requestDeviceToken();
                            }
                        } else {
                            L.d(TAG, "查询用户对播放请求的许可->准备回放");
                            onPlayBackSuccess(mIStoreToken);
                        }

                    }
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {
                L.w(TAG, "查询用户对播放请求的许可失败");
            }
        });
    }

    /**
     * Stores the snapshot permission and tells both panels to redraw their buttons; a failed
     * request leaves the old value.
     */
    private void queryHttpSnapPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041006", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                mSnapPermission = isPermission;

                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Parses the device function list, comma separated: "4" gives PTZ, "9" zoom and "6" audio
     * output. All three are cleared first, so a list without them turns them off. An empty list
     * leaves them unchanged.
     */
    private void queryHttpDevicePermission() {
        CStoreManager.getInstance().requestDeviceFunction(deviceAutoID, channelID, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity obj) {
                boolean isSucc = true;
                if (obj == null) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isSucc = false;
                } else if (obj.getData() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isSucc = false;
                } else if (obj.getData().getModelinfo() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isSucc = false;
                } else if (obj.getData().getModelinfo().getDevice_function() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isSucc = false;
                }
                if (!isSucc) {
                    showToast("查询设备权限出错");
                    return;
                }

                String deviceFunction = obj.getData().getModelinfo().getDevice_function();
                if (deviceFunction != null && deviceFunction.length() > 0) {
                    String[] functionArray = deviceFunction.split(",");
                    mPTZPermission = false;
                    mZoomPermission = false;
                    mAudioOutputPermission = false;
                    //以后有新的权限继续添加
                    for (String s : functionArray) {
                        if (s.equals("4")) {
                            mPTZPermission = true;
                        }
                        if(s.equals("9")) {
                            mZoomPermission = true;
                        }
                        if(s.equals("6")) {
                            mAudioOutputPermission = true;
                        }
                    }
                    updatePlayZonePTZShow();
                    if (mActionDefaultFragment != null) {
                        mActionDefaultFragment.updatePermission();
                        mLandscapeFragment.updatePermission();
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    /**
     * Reads the same function list for another device id and turns on speed only when it contains
     * "16".
     */
    private void queryHttpDevicePermission(String autoId, String channelId) {
        CStoreManager.getInstance().requestDeviceFunction(autoId, channelId, new BaseIF<DeviceFunctionEntity>() {
            @Override
            public void onSuccess(DeviceFunctionEntity obj) {
                boolean isSucc = true;
                if (obj == null) {
                    L.e(TAG, "queryHttpDevicePermission E:1");
                    isSucc = false;
                } else if (obj.getData() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:2");
                    isSucc = false;
                } else if (obj.getData().getModelinfo() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:3");
                    isSucc = false;
                } else if (obj.getData().getModelinfo().getDevice_function() == null) {
                    L.e(TAG, "queryHttpDevicePermission E:4");
                    isSucc = false;
                }
                if (!isSucc) {
                    showToast("查询设备权限出错");
                    return;
                }

                String deviceFunction = obj.getData().getModelinfo().getDevice_function();
                if (deviceFunction != null && deviceFunction.length() > 0) {
                    String[] functionArray = deviceFunction.split(",");
                    mSpeedPermission = false;
                    //以后有新的权限继续添加
                    for (String s : functionArray) {
                        if (s.equals("16")) {
                            mSpeedPermission = true;
                        }
                    }
                    updateSpeedBtnColor();
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {

            }
        });
    }

    //隐藏速度按钮
    private void hideSpeedBtn() {
        mControlBtnSpeedParent.setVisibility(View.GONE);
        if (mLandscapeFragment.getSpeedParentIsNotNull()) {
            mLandscapeFragment.getmTitleSpeedParent().setVisibility(View.GONE);
        }

    }

    //对讲权限 -- http请求
    private void queryHttpSpeakPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041002", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                mAudioPermission = isPermission;

                if (mActionDefaultFragment != null) {
                    mActionDefaultFragment.updatePermission();
                    mLandscapeFragment.updatePermission();
                }
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {

            }
        });
    }

    //预置点/巡航权限
    private void queryHttpPresetAndWatchPermission() {
        CPermissionManager.getInstance().queryUserFunction("100010041008", new IUserFunctionCallback<Boolean>() {
            @Override
            public void onUserFunctionHTTPSuccess(Boolean isPermission) {
                mPresetAndWatchPermission = isPermission;
            }

            @Override
            public void onUserFunctionHTTPFailed(VolleyEntity entity) {
            }
        });
    }

    //对讲权限，控制音频的发送
    public boolean querySpeakPermission() {
        boolean isPermission = false;
        if(mIsPlaying && mIsRealPlay) {
            if(!mAudioPermission) {
                showToast(R.string.info_store_player_disvoice1);
            }
            isPermission = mAudioPermission;
        }else {
            showToast(R.string.info_store_player_disvoice);
        }
        return isPermission;
    }

    /**
     * PTZ needs running, live video. A refusal shows a toast for any action of -1 or more, and is
     * silent below that.
     */
    private boolean queryPTZPermission(int action) {
        boolean isPermission = false;
        if (!mIsPlaying) {
            if(action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
        }else if(!mIsRealPlay) {
            if(action >= -1) {
                showToast(R.string.info_store_player_discontrol);
            }
        } else {
            isPermission = true;
        }
        return isPermission;
    }

    public void queryHttpPTZPermission(int action) {
        queryHttpPTZPermission(action, false, null);
    }

    private void queryHttpPTZPermission(int action, boolean isFling) {
        queryHttpPTZPermission(action, isFling, null);
    }

    /**
     * A fling too short for any step (step 0) sends nothing.
     */
    private void queryHttpPTZPermission(int action,  int step, boolean isFling) {
        if (step == 0) return;
        queryHttpPTZPermission(action, step, isFling, null);
    }

    ////////////////////-------------------- 权限查询  end ------------------/////////////////////////



	public boolean queryRecordPermission() {
		boolean isAble = false;
		if (mIsPlaying) {
			if (mRecordPermission) {
				isAble = true;
			} else {
				showToast(R.string.info_store_player_disrecord);
			}
		} else {
			showToast(R.string.info_store_player_init);
		}
		return isAble;
	}

	/**
	 * Network failures published on EventBus are only logged.
	 */
	public void onEventMainThread(VolleyEntity entity) {
		L.d(TAG, "查询失败，" + entity.getMsg());
	}

	/**
	 * NVR devices use the intercom ability, other devices the audio output ability.
	 */
	public boolean getTalkPermission() {
		boolean permission = false;
		if (isNVR_Devcie()) {
			permission = mVoiceIntercomPermission;
		} else {
			permission = mAudioOutputPermission;
		}
		return permission;
	}

	/**
	 * 查询是否有对讲权限
	 */
	private void queryNVRTalkPermission() {
		if (isNVR_Devcie()) {
			String channel_id = String.valueOf(Integer.parseInt(mIStoreChannel.getChannelID()) - 1);
			VoiceIntercomManager.getInstance().VoiceIntercomPermission(mIStoreChannel.getDeviceAutoId(), channel_id, new BaseIF<VoiceIntercomEntity>() {
				@Override
				public void onSuccess(VoiceIntercomEntity response) {
					if (response.getData()!=null){
						if (!TextUtil.isEmpty(response.getData().getAbl_val()) && response.getData().getAbl_val().equals("1")) {
							mVoiceIntercomPermission = true;
						} else {
							mVoiceIntercomPermission = false;
						}
					}
					if (null != mActionDefaultFragment) {
						mActionDefaultFragment.updatePermission();
						mLandscapeFragment.updatePermission();
					}
				}

				@Override
				public void onFailed(VolleyEntity response) {
					mVoiceIntercomPermission = false;
					if (null != mActionDefaultFragment) {
						mActionDefaultFragment.updatePermission();
						mLandscapeFragment.updatePermission();
					}
				}
			});
		}
	}

	/**
	 * True only for a channel whose device type is "2".
	 */
	private boolean isNVR_Devcie() {
		boolean permission = false;
		if (mIStoreChannel != null && !TextUtil.isEmpty(mIStoreChannel.getDeviceType()) && mIStoreChannel.getDeviceType().equals("2")) {// nvr设备
			permission = true;
		}
		return permission;
	}

	/**
	 * 查询是否有云台权限
	 */
	public void queryHttpPTZPermission(final int action, final boolean isFling, final OnRequestListener<PTZEntity> listener) {
		this.queryHttpPTZPermission(action, -1, isFling, listener);
	}

	/**
	 * Checks the user's PTZ right and then acts. An action below 0 toggles portrait PTZ mode and
	 * hides the controls. Actions 0 to 3 animate with the mirrored arrows, other actions with the
	 * plain arrows, and the move is sent. A fling also queues a stop after one second. A failed
	 * request clears the PTZ ability.
	 */
	public void queryHttpPTZPermission(final int action, final int step, final boolean isFling, final OnRequestListener<PTZEntity> listener) {
		if (queryPhoneCameraPermission()) {
			return;
		}
		if (!queryPTZPermission(action)) {
			return;
		}

		CPermissionManager.getInstance().queryUserFunction("100010041001", new IUserFunctionCallback<Boolean>() {
			@Override
			public void onUserFunctionHTTPSuccess(Boolean function) {
				L.d(TAG, "云台权限确认完成：" + function);
				if (mActivity.isFinishing()) {// 界面马上就要被销毁了
					L.d(TAG, "界面已销毁，业务取消");
				} else {
					mPTZPermission = function;
					if (function) {
						if (action < 0) {
							changControlLayoutShow(false);
							mIsPTZMode = !mIsPTZMode;
							updatePTZDirectionVisibility(mIsPTZMode ? View.VISIBLE : View.INVISIBLE);
							changePTZDirectionAnim(false, 0, false);
						} else {
							switch (action) {
								case 0:
								case 1:
								case 2:
								case 3:
									changePTZDirectionAnimChange(true, action, false);
									break;
								default:
									changePTZDirectionAnim(true, action, false);
									break;
							}
							sendPTZ(action, step, listener);
							if (isFling) {
								sendPTZStop(true);
							}
						}
					} else {
						showToast(R.string.info_store_player_discontrol1);
					}
				}
			}

			@Override
			public void onUserFunctionHTTPFailed(VolleyEntity error) {
				mPTZPermission = false;
			}
		});
	}

	/**
	 * 查询录像权限
	 */
	private void queryHttpRecordPermission() {
		CPermissionManager.getInstance().queryUserFunction("100010041003", new IUserFunctionCallback<Boolean>() {
			@Override
			public void onUserFunctionHTTPSuccess(Boolean function) {
				mRecordPermission = function;
				if (null != mActionDefaultFragment) {
					mActionDefaultFragment.updatePermission();
					mLandscapeFragment.updatePermission();
				}
			}

			@Override
			public void onUserFunctionHTTPFailed(VolleyEntity error) {
			}
		});
	}

	/**
	 * 检测是否存在电话列表
	 */
	private void queryAndCheckPhoneList() {
		if (mPhoneList != null && mPhoneList.size() > 0) {
			updateCallButtonBackground(true);
		} else {
			mPhoneList = new ArrayList<String>();
			L.d("jdoe", "准备查询店长电话列表");
			CStoreManager.getInstance().queryStoreListWithChannel(null, null, false, mIStoreChannel.getStoreName(), new IStoreListCallback<List<IStoreList2>>() {
				@Override
				public void onStoreListSuccess(List<IStoreList2> result) {
					L.d("jdoe", "查询店长电话列表成功");
					for (IStoreList2 _IStoreList : result) {
						if (_IStoreList.getStoreName().equals(mIStoreChannel.getStoreName())) {
							if (_IStoreList.getMorePhone() != null) {
								mPhoneList = new ArrayList<String>(Arrays.asList(_IStoreList.getMorePhone()));
							}
							if (!TextUtils.isEmpty(_IStoreList.getShoppownerPhone())) {
								mPhoneList.add(_IStoreList.getShoppownerPhone());
							}
							if (!TextUtils.isEmpty(_IStoreList.getStorePhone())) {
								mPhoneList.add(_IStoreList.getStorePhone());
							}
						}
					}
					if (mPhoneList != null && mPhoneList.size() > 0) {
						updateCallButtonBackground(true);
					}
				}

				@Override
				public void onStoreListFailed(VolleyEntity error) {
					L.d("jdoe", "查询店长电话列表失败");
				}
			});
		}
	}

	/**
	 * 查询刷卡历史
	 */
	private void queryTrade() {
		if (mIsRealPlay) {
			requestPosQueryTradeByCursor();
		} else {
			requestPosQueryTradeByTime();
		}
	}

    /**
     * Requires a playback device id and token. Traffic windows that end before they start clear
     * the list without a query. The reply keeps segments on the selected day: one ending later is
     * cut at 86,399,999 and one starting earlier at 0. Example: 23:00 to 01:00 next day becomes
     * 23:00 to 23:59:59.999.
     */
    public void queryNVRHistory() {
        if (mIStoreToken != null && mIStoreToken.getBack() != null && mIStoreToken.getBack().getDeviceID() != null && mIStoreToken.getBack().getDeviceID().length() > 0 && mIStoreToken.getBack().getDeviceToken() != null && mIStoreToken.getBack().getDeviceToken().length() > 0) {
            IStoreTokenBack IStoreTokenBack = mIStoreToken.getBack();
            UluCamera camera = new UluCamera();
            camera.setCamera(IStoreTokenBack.getDeviceID(), IStoreTokenBack.getChannelID(), 1);
            camera.setPlayInfo(mIStoreToken.getCustomer(), IStoreTokenBack.getDeviceToken());
            L.d(TAG, "查询NVR历史执行中");

            if (mPlayType == StorePlayerBuilder.PlayType.Traffic && getLeaveTime().before(getDriveInTime())) {
                NVRArray.clear();
                Message message = new Message();
                message.what = hNVRHistory;
                message.obj = "video nvr queryAllHistory is back";
                mPlayerHandler.sendMessage(message);
            } else {
            UluVideoHistory.getInstance().queryVideoHistory(camera, mPlayType == StorePlayerBuilder.PlayType.Traffic ? getDriveInTime() : DateUtils.getCalendarByMillisecond(mSecondsDate), mPlayType == StorePlayerBuilder.PlayType.Traffic ? getLeaveTime() : DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000), new OnUluHistoryListener() {
                @Override
                public void OnHistoryList(String device_id, int channel_idx, int rate, int start_time, int[] start_history, int[] end_history) {
                    L.d(TAG, "查询NVR历史成功：size=" + start_history.length);
                    if (mActivity.isFinishing()) {// 界面马上就要被销毁了
                        L.d(TAG, "界面已销毁，业务取消");
                    } else {
                        NVRArray = new ArrayList<>();
                        int selectDate = (int) (mSecondsDate / 1000);
                        for (int index = 0; index < start_history.length; index++) {
                            if (DateUtils.equalSameDay(start_history[index], end_history[index]) && DateUtils.equalSameDay(start_history[index], selectDate)) {
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                            } else if (DateUtils.equalSameDay(start_history[index], selectDate)) {
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                NVRArray.add(Long.valueOf("86399999"));
                            } else if (DateUtils.equalSameDay(end_history[index], selectDate)) {
                                NVRArray.add(Long.valueOf("0"));
                                NVRArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                            }
                        }
                        Message message = new Message();
                        message.what = hNVRHistory;
                        message.obj = "video nvr queryAllHistory is back";
                        mPlayerHandler.sendMessage(message);
                    }
                }
            });
        }
        } else {
            L.d(TAG, "没有回看token，取消查询NVR");
        }
    }

    /**
     * Skipped for NVR and DVR devices (types "2" and "1"), when no live device is known, and when
     * live and playback share a device. It is then the same day-clipping query as queryNVRHistory,
     * against the live device.
     */
    public void querySDHistory() {
        if (mIStoreChannel.getDeviceType().equals("2") || mIStoreChannel.getDeviceType().equals("1")) {//NVR或DVR设备不需要查询SD历史
            L.d(TAG, "NVR或DVR设备，取消查询SD");
        } else if (mIStoreToken == null || mIStoreToken.getLive() == null || mIStoreToken.getLive().getDeviceID() == null) {
            L.d(TAG, "没有直播token，取消查询SD");
        } else if (mIStoreToken.getBack() != null && !TextUtils.isEmpty(mIStoreToken.getBack().getDeviceID()) && mIStoreToken.getBack().getDeviceID().equals(mIStoreToken.getLive().getDeviceID())) {
            L.d(TAG, "直播和回看信息相同，取消查询SD");
        } else {
            L.d(TAG, "查询SD历史执行中:" + mCurrentRate);
            IStoreTokenLive live = mIStoreToken.getLive();
            UluCamera camera = new UluCamera();
            camera.setCamera(live.getDeviceID(), Integer.parseInt(live.getChannel_id()), 1);
            camera.setPlayInfo(mIStoreToken.getCustomer(), live.getDeviceToken());

            if (mPlayType == StorePlayerBuilder.PlayType.Traffic && getLeaveTime().before(getDriveInTime())) {
                SDArray.clear();
                Message message = new Message();
                message.what = hSDHistory;
                message.obj = "video sd queryAllHistory is back";
                mPlayerHandler.sendMessage(message);
            } else {
                UluVideoHistory.getInstance().queryVideoHistory(camera, mPlayType == StorePlayerBuilder.PlayType.Traffic ? getDriveInTime() : DateUtils.getCalendarByMillisecond(mSecondsDate), mPlayType == StorePlayerBuilder.PlayType.Traffic ? getLeaveTime() : DateUtils.getCalendarByMillisecond(mSecondsDate + 86400000), new OnUluHistoryListener() {
                    @Override
                    public void OnHistoryList(String device_id, int channel_idx, int rate, int start_time, int[] start_history, int[] end_history) {
                        L.d(TAG, "查询SD历史成功:size=" + start_history.length);
                        if (mActivity.isFinishing()) {// 界面马上就要被销毁了
                            L.d(TAG, "界面已销毁，业务取消");
                        } else {
                            SDArray = new ArrayList<>();
                            int selectDate = (int) (mSecondsDate / 1000);
                            for (int index = 0; index < start_history.length; index++) {
                                if (DateUtils.equalSameDay(start_history[index], end_history[index]) && DateUtils.equalSameDay(start_history[index], selectDate)) {
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                                } else if (DateUtils.equalSameDay(start_history[index], selectDate)) {
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(start_history[index])));
                                    SDArray.add(Long.valueOf("86399999"));
                                } else if (DateUtils.equalSameDay(end_history[index], selectDate)) {
                                    SDArray.add(Long.valueOf("0"));
                                    SDArray.add(Long.valueOf(DateUtils.UTC2Hms(end_history[index])));
                                }
                            }
                            Message message = new Message();
                            message.what = hSDHistory;
                            message.obj = "video sd queryAllHistory is back";
                            mPlayerHandler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Requires the history gate, a channel and a live device. Traffic asks for drive-in to leave,
     * other types for the whole selected day in seconds. The reply arrives on EventBus as
     * CosCloudHistoryEntity.
     */
    public void queryCloudHistory() {
        if (mIsChangeDateFlat && channelID != null && channelID.length() > 0 && mIStoreToken != null && mIStoreToken.getLive() != null && mIStoreToken.getLive().getDeviceID() != null) {
            CloudHistoryReq req = new CloudHistoryReq();
            req.setChannel_id(channelID);
            req.setDevice_id(mIStoreToken.getLive().getDeviceID());
            if (mPlayType == StorePlayerBuilder.PlayType.Traffic && getLeaveTime().before(getDriveInTime())) {
                cloudArray.clear();
                Message message = new Message();
                message.what = hCloudHistory;
                message.obj = "video nvr queryCloudHistory is back";
                mPlayerHandler.sendMessage(message);
            } else {
                req.setStart_time(mPlayType == StorePlayerBuilder.PlayType.Traffic ? "" + getDriveInTime().getTimeInMillis() / 1000 : "" + mSecondsDate / 1000);
                req.setEnd_time(mPlayType == StorePlayerBuilder.PlayType.Traffic ? "" + getLeaveTime().getTimeInMillis() / 1000 : "" + (mSecondsDate / 1000 + 24 * 60 * 60));
                requestCloudHistory(req);
            }
        }
    }

    /**
     * Clears all three lists and both bars, queries NVR, SD and cloud, adds the alarm marker and
     * closes the gate, so later calls do nothing until requestHistoryFlat(true) opens it again.
     */
    private void queryAllHistory() {
        if (mIsChangeDateFlat) {
            L.d(TAG, "开始查询历史纪录");

            cloudArray.clear();
            NVRArray.clear();
            SDArray.clear();
            mSeekViewTimeBar.clearPlayTime();
            mSeekViewTimeBar.invalidate();
            if (mLandscapeFragment.getSeekBarIsNotNull()) {
                mLandscapeFragment.getSeekBar().clearPlayTime();
                mLandscapeFragment.getSeekBar().invalidate();
            }
            queryNVRHistory();
            querySDHistory();
            queryCloudHistory();
            setAlarmTime();
            requestHistoryFlat(false);
        } else {
            L.d(TAG, "当前为历史回看，不重新获取历史纪录");
        }
    }

    /**
     * Clears the receipt markers on both bars, then asks for the store's POS bindings; the reply
     * arrives as PosOverlayBindEntity.
     */
    private void requestPosQueryOverlayBindList(String pos_device_id) {
        seekBarAddOverlayTime(new ArrayList<Long>());
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("pos_device_id", pos_device_id);
        PosManager.getInstance().requestPosQueryOverlayBindList(nameValueUtils);
    }

    /**
     * Keeps all bindings of the store and those matching this camera and channel. POS overlay
     * types then load the day's receipts. PosOverlay_Back jumps to the receipt at the current
     * offset; the others start from the first. Other types start the 10-second trade poll when a
     * binding matches.
     */
    public void onEventMainThread(PosOverlayBindEntity entity) {
        if (entity.data == null || entity.data.size() == 0) {
            L.w(TAG, "查询门店摄像头pos机绑定列表全查询，成功,数量：【无】");
            return;
        }
        L.d(TAG, "查询门店摄像头pos机绑定列表全查询，成功,数量：" + entity.data.get(0).bindings.size());
        mPosOverlayBindDevices.clear();
        mPosOverlayBindDevicesAll.clear();
        mPosOverlayBindDevicesAll.addAll(entity.data.get(0).bindings);
        for (PosOverlayBindEntity.Bindings device : entity.data.get(0).bindings) {
            if (device.camera_device_id.equals(deviceAutoID) && device.channel_id.equals(channelID)) {
                mPosOverlayBindDevices.add(device);
            }
        }
        L.d(TAG, "查询用户门店摄像头POS机绑定列表，匹配数量：" + mPosOverlayBindDevices.size());
        if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
            if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() <= 0) {
                return;
            }
            PlayerPosOverlayTask.requestPosQueryTradeByTimeList(PlayerPosOverlayTask.createDateToYMD(mSecondsDate), mIStoreChannel.getStoreId(), 1, new PlayerPosOverlayTask.OnRequestTimeListListener() {
                @Override
                public void onTradeList(List<PosTrade> datas) {
                    mPosOverlayTradeList.clear();
                    mPosOverlayTradeList.addAll(datas);
                    mPosOverlayTotalTradeCount = mPosOverlayTradeList.size();

                    mActionPosOverlayFragment.updateNum(String.valueOf(mPosOverlayTotalTradeCount));
                    seekBarAddOverlayTime(PlayerPosOverlayTask.parsePosOverlayTimes(mPosOverlayTradeList));
                    if (mPlayType == StorePlayerBuilder.PlayType.PosOverlay_Back) {
                        seekBarResult(mSecondsTime);
                    } else {
                        mShowTradeCount = 0;
                        showPosOverlayTrade();
                    }
                }

                @Override
                public void onTotal(int total_count) {

                }
            });
        } else {
            if (mPosOverlayBindDevices.size() > 0) {
                // 时间递归开始（例:创建id1,id2的发起）
                startTradeTimer();
            }
        }

    }

    /**
     * Draws receipt markers on both time bars.
     */
    public void seekBarAddOverlayTime(ArrayList<Long> timeList) {
        mSeekViewTimeBar.addPosOverlayTime(timeList);
        mSeekViewTimeBar.invalidate();
        if (mLandscapeFragment.getSeekBarIsNotNull()) {
            mLandscapeFragment.getSeekBar().addPosOverlayTime(timeList);
            mLandscapeFragment.getSeekBar().invalidate();
        }
    }

    /**
     * Sends the current cursor and the matched POS device ids; nothing is sent without bindings.
     */
    private void requestPosQueryTradeByCursor() {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            return;
        }
        L.d(TAG, "实时播放查询pos订单");

        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("cursor", mTradeCursor);
        nameValueUtils.put("device_ids", getPosDevices());
        PosManager.getInstance().requestPosQueryTradeByCursor(nameValueUtils);
    }

    /**
     * The cursor changes only when next_cursor is longer than 19 characters; the reply's items
     * become the trade list either way and the tag animation is posted.
     */
    public void onEventMainThread(PosTradeByCursorEntity entity) {
        L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，next_cursor=" + entity.data.next_cursor);
        if (entity.data.next_cursor != null && entity.data.next_cursor.length() > 19) {
            L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，游标更新，" + entity.data.next_cursor.length());
            //游标更新
            mTradeCursor = entity.data.next_cursor;
        } else {
            //游标未更新
            L.d(TAG, "查询门店交易列表（游标全查询）1.按pos机设备id查询，成功.共" + entity.data.items.size() + "条，游标未更新，" + (entity.data.next_cursor == null ? 0 : entity.data.next_cursor.length()));
        }
        mTradeLists.clear();
        mTradeLists.addAll(entity.data.items);
        mDelayHandler.sendEmptyMessage(delay_showNewTradeAnimation);
    }

    /**
     * Queries a 10-second window starting at mStartTime and moves mStartTime to its end. Example:
     * 10:00:00 asks 10:00:00–10:00:10, and the next poll starts at 10:00:10.
     */
    private void requestPosQueryTradeByTime() {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            return;
        }
        L.d(TAG, "回看播放查询pos订单");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("start_time", DateUtils.UTC2TimeString(mStartTime));
        mStartTime = mStartTime + 10000L;
        nameValueUtils.put("end_time", DateUtils.UTC2TimeString(mStartTime));
        nameValueUtils.put("device_ids", getPosDevices());
        PosManager.getInstance().requestPosQueryTradeByTime(nameValueUtils);
    }

    /**
     * The window's trades replace the list, and the tag animation is posted even when the list is
     * empty; showNewTradeAnimation then does nothing.
     */
    public void onEventMainThread(PosTradeByTimeEntity entity) {
        L.d(TAG, "查询门店交易列表（时间区间全查询），成功.共" + entity.data.items.size() + "条");
        mTradeLists.clear();
        mTradeLists.addAll(entity.data.items);
        mDelayHandler.sendEmptyMessage(delay_showNewTradeAnimation);
    }

    /**
     * Searches the first ten trades with this number; without bindings it shows a failure toast.
     */
    public void requestPosQueryTradeByNum(String num) {
        if (mPosOverlayBindDevices == null || mPosOverlayBindDevices.size() == 0) {
            showToast(R.string.c4player_store_player_seach_trade_fail);
            return;
        }
        L.d(TAG, "按订单号查询pos订单");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", 10);
        nameValueUtils.put("page", 1);
        nameValueUtils.put("trade_no", num);
        PosManager.getInstance().requestPosQueryTradeByNum(nameValueUtils);
    }

    /**
     * Keeps only trades from this camera's POS devices. When one matches, playback moves to the
     * date of the first returned trade, a configured number of seconds before it. The history is
     * reloaded and playback starts 2 s later. Example: 14:30:00 with a 10-second lead plays from
     * 14:29:50.
     */
    public void onEventMainThread(PosTradeByNumEntity entity) {
        L.d(TAG, "查询交易列表（页码分页），成功.共" + entity.data.total_count + "条");
        mTradeLists.clear();
        for (PosTrade postrade : entity.data.items) {
            for (PosOverlayBindEntity.Bindings bind : mPosOverlayBindDevices) {
                if (postrade.device_auto_id.equals(bind.pos_device_id)) {
                    mTradeLists.add(postrade);
                }
            }
        }
        L.d(TAG, "查询交易列表（页码分页），成功.共" + mTradeLists.size() + "条有效");
        if (mTradeLists.size() <= 0) {
            showToast(R.string.c4player_store_player_seach_trade_null);
        } else {
            showToast(R.string.c4player_store_player_seach_trade_success);
            long trade_time = DateUtils.convertoDate(entity.data.items.get(0).trade_time);
            Calendar tradeCalendar = DateUtils.getCalendarByMillisecond(trade_time);
            // pos订单中的交易日期年月日*1000
            mSecondsDate = DateUtils.getZeroClock(tradeCalendar).getTimeInMillis();
            // 时分秒*1000，提前设定的秒数开始播放
            int time = PosShareUtils.getPosDataAboutBackTime(this, 10);
            L.d("lbin6666", "提前多长时间播放-->time:" + time);
            mSecondsTime = DateUtils.UTC2Hms(tradeCalendar) - time * 1000L;
            L.i(TAG, "C:seek mSecondsTime=" + mSecondsTime + ",mSecondsDate=" + DateUtils.createDate(mSecondsDate) + ",trade_time=" + DateUtils.createDate(trade_time));
            requestHistoryFlat(true);
            queryAllHistory();
            mDelayHandler.sendEmptyMessageDelayed(delay_requestPlayBack, 2000);
            if (StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)) {
                mActionPosOverlayFragment.showTrade(mTradeLists.get(0));
                mIsPosOverlay = false;
                showNewTrade(false, false);
            }
        }
    }

    /**
     * Only ScanOverlay with a shop panel acts on the reply. It stops, moves to 10 s before the
     * scan time, shows the item and its neighbours, reloads history and starts playback 2 s later.
     * create_time is in seconds, so "000" makes it ms.
     */
    private void requestScanDetail(String commdity_id) {
        L.d(TAG, "查询扫码叠加--商品详情执行中");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", storeID);
        nameValueUtils.put("commodity_id", commdity_id);
        ScanManager.getInstance().requestDetail(nameValueUtils, new BaseIF<ScanOverlayGoodDetailResponse>() {
            @Override
            public void onSuccess(ScanOverlayGoodDetailResponse entity) {
                if (mPlayType != StorePlayerBuilder.PlayType.ScanOverlay) {
                    return;
                }

                if (shopDetailFragment == null) {
                    return;
                }
                showToast(R.string.player_view_52);
                stop();
                final long trade_time = Long.parseLong(entity.getData().getCreate_time() + "000");
                Calendar tradeCalendar = DateUtils.getCalendarByMillisecond(trade_time);
                // 扫码时间的年月日*1000
                mSecondsDate = DateUtils.getZeroClock(tradeCalendar).getTimeInMillis();
                // 时分秒*1000，提前10秒开始播放
                mSecondsTime = DateUtils.UTC2Hms(tradeCalendar) - 10000L;
                L.i(TAG, "C:seek mSecondsTime=" + mSecondsTime + ",mSecondsDate=" + DateUtils.createDate(mSecondsDate) + ",trade_time=" + DateUtils.createDate(trade_time));
                shopDetailFragment.showCommodityDetail(entity.getData());
                shopDetailFragment.requestCommodityList(false, DateUtils.UTC2Hms(tradeCalendar));
                requestHistoryFlat(true);
                queryAllHistory();
                mDelayHandler.sendEmptyMessageDelayed(delay_requestPlayBack, 2000);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                showToast(R.string.player_view_51);
            }
        });

    }

    /**
     * Queries the next window: mStartTime moves 1 s, then 10 s more. Example: from 10:00:00 it
     * asks 10:00:01–10:00:11 and leaves mStartTime at 10:00:11. Non-empty results refresh the
     * pager and the shop panel.
     */
    private void requestScan() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", 10);
        nameValueUtils.put("page", 1);
        nameValueUtils.put("store_ids", storeID);
        mStartTime = mStartTime + 1000L;
        nameValueUtils.put("start_time", DateUtils.UTC2TimeString(mStartTime));
        mStartTime = mStartTime + 10000L;
        nameValueUtils.put("end_time", DateUtils.UTC2TimeString(mStartTime));
        nameValueUtils.put("sort", "0");
        ScanManager.getInstance().getCommodityListByPage(nameValueUtils, new BaseIF<ScanOverlayCommodityListEntity>() {
            @Override
            public void onSuccess(ScanOverlayCommodityListEntity entity) {
                L.d("fanlin", "扫码查询成功：" + entity.data.items.size());
                if (entity.data.items.size() > 0) {
                    mScanViewPager.setVisibility(View.GONE);
                    mScanCommodityList.clear();
                    mScanCommodityList.addAll(entity.data.items);
                    showLandscapeForScan(mIsLandscape, true);
                    shopDetailFragment.showCommodityDetail(entity.data.items);
                    changScanViewShow(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                L.d("fanlin", "扫码查询失败：" + volleyEntity.getMsg());
            }
        });
    }

    /**
     * Sends the device, channel, time range and signature of the request; the reply arrives as
     * CosCloudHistoryEntity.
     */
    private void requestCloudHistory(CloudHistoryReq entity) {
        L.d(TAG, "查询云历史执行中");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_id", entity.getDevice_id());
        nameValueUtils.put("channel_id", entity.getChannel_id());
        nameValueUtils.put("start_time", entity.getStart_time());
        nameValueUtils.put("end_time", entity.getEnd_time());
        nameValueUtils.put("sign", entity.getSign());
        CosManager.getInstance().requestCloudHistory(nameValueUtils);
    }

    /**
     * Turns the cloud segments from Unix seconds into ms offsets on the selected day. Example:
     * 1,700,003,600 s on a day starting at 1,700,000,000,000 ms gives 3,600,000.
     */
    public void onEventMainThread(CosCloudHistoryEntity entity) {
        long[] syszTimeArray = PlayerDataTransform.change(entity.data);
        L.d(TAG, "查询云历史成功，共" + syszTimeArray.length + "条");
        Long lon[] = new Long[syszTimeArray.length];
        for (int i = 0; i < syszTimeArray.length; i++) {
            lon[i] = syszTimeArray[i] * 1000 - mSecondsDate;
        }
        cloudArray = new ArrayList<Long>(Arrays.asList(lon));
        Message msg = new Message();
        msg.what = hCloudHistory;
        msg.obj = "video nvr queryCloudHistory is back";
        mPlayerHandler.sendMessage(msg);
    }

    /**
     * Sends a move command with the given speed, or the saved default for -1. The player's
     * reference clock is turned off while the camera moves.
     */
    private void requestPTZStart(int cmd, int speed) {
        L.d(TAG, "开始云台:" + cmd);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nameValueUtils.put("type", cmd);
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        if (speed == -1) {
            nameValueUtils.put("speed", PlayerPTZFragment.getBcStep(this));
        } else {
            nameValueUtils.put("speed", speed);
        }
        setDisableRefClock();
        BaseManager.getInstance().requestStartPTZ(nameValueUtils);
    }

    /**
     * Sends the stop command and schedules the reference clock to come back 5 s later.
     */
    public void requestPTZStop() {
        L.d(TAG, "结束云台");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", mIStoreChannel.getDeviceAutoId());
        nameValueUtils.put("channel_id", mIStoreChannel.getChannelID());
        BaseManager.getInstance().requestStopPTZ(nameValueUtils);
        setEnableRefClock();
    }

    public void setDisableRefClock() {
        if (mUluPlayerView != null) {
            mUluPlayerView.disableRefClock();
        }
    }

    /**
     * Any pending re-enable is replaced, so the clock returns 5 s after the last stop.
     */
    public void setEnableRefClock() {
        if (mDelayHandler.hasMessages(delay_enableRefClock)) {
            mDelayHandler.removeMessages(delay_enableRefClock);
        }
        mDelayHandler.sendEmptyMessageDelayed(delay_enableRefClock, 5000);
    }

    /**
     * A PTZ reply naming this user hides the "controlled by" label. One naming another user shows
     * it with the real name, or the user name when the real name is empty.
     */
    public void onEventMainThread(PTZEntity entity) {
        L.d(TAG, "PTZ操作成功");
        if (entity != null && entity.getCode().equals("0") && entity.getData() != null && entity.getData().getUser_id().equals(AppMgrUtils.getInstance().getUserID())) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setVisibility(View.GONE);
        } else if (entity != null && entity.getCode().equals("0") && entity.getData() != null && entity.getData().getReal_name() != null) {
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setVisibility(View.VISIBLE);
            String real_name = entity.getData().getReal_name();
            if(real_name==null || real_name.length() == 0){
                real_name = entity.getData().getUser_name();
            }
            if (mActionPTZFragment != null && mActionPTZFragment.controller != null)
                mActionPTZFragment.controller.setText(getString(R.string.store_player_controller, real_name));
        }
    }

    /**
     * Requests the first 20 humanoid alarms of today's date as "yyyy-MM-dd".
     */
    private void parseAlarmImgArea() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = dateformat.format(new Date(System.currentTimeMillis()));
        L.d(TAG, "人形检测列表获取:" + date);
        NameValueUtils up = new NameValueUtils();
        up.put("page_size", 20);
        up.put("page_num", 1);
        up.put("time", date);
        FigureManager.getInstance().alarm_list(up);
    }

    public void onEventMainThread(FigureEntity entity){
        L.d(TAG, "人形检测列表获取完成:");
    }

    /**
     * Only for Humanoid_Alarm: adds a marker at the alarm's time of day on both time bars.
     */
    private void setAlarmTime() {
        if(mPlayType == StorePlayerBuilder.PlayType.Humanoid_Alarm){
            long alarm_time  = DateUtils.convertoDate(mHumanoidItem.alarm_time);
            if(mSecondsDate == DateUtils.getDay(alarm_time)){
                mSeekViewTimeBar.addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                mSeekViewTimeBar.invalidate();
                if(mLandscapeFragment.getSeekBarIsNotNull()){
                    mLandscapeFragment.getSeekBar().addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                    mLandscapeFragment.getSeekBar().invalidate();
                }
            }else{
                mSeekViewTimeBar.addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                mSeekViewTimeBar.invalidate();
                if(mLandscapeFragment.getSeekBarIsNotNull()){
                    mLandscapeFragment.getSeekBar().addAlarmTime(DateUtils.UTC2Hms(alarm_time));
                    mLandscapeFragment.getSeekBar().invalidate();
                }
            }
        }
    }

    /**
     * Draws the alarm area on the alarm picture and passes the result to the humanoid panel.
     */
    private void setAlarmBitmap() {
        new AlarmImageAreaParse(this, mHumanoidItem.pic, mHumanoidItem.coordinates,  new AlarmImageAreaParse.ParseListener() {
            @Override
            public void AreaList(Bitmap image, List<Bitmap> maxFaceImage) {
            }

            @Override
            public void Area(Bitmap image) {
                mBitmapHumanoid = image;
                mActionHumanoidFragment.drawAlarmImg(mBitmapHumanoid);
            }
        });
    }

    /**
     * Switches to another camera by building a new intent for initRunData. It keeps the play type.
     * Overlay types also carry the playback time: POS keeps the day, ScanOverlay stops and keeps
     * the current point plus 10 s. PTZ, speed and digital zoom are reset, and a running stream
     * marks the switch so the limit check is skipped.
     */
    public void switchCamera(IStoreChannel istoreChannel) {
        UluListenerManager.getInstance().init(mContext, SDKFileUtils.getFontPath());
        resetSpeedBtnTxt();
        if (mLandscapeFragment.getControlScaleIsNotNull()) {
            mLandscapeFragment.getControlScale().setChecked(false);
        }
        mPTZPermission = false;
        // 当前播放的时候
        if (mIsPlaying) {
            mIsSwitchDevice = true;
        } else {
            mIsSwitchDevice = false;
        }
        if (mDelayHandler.hasMessages(delay_checklimted)) {
            mDelayHandler.removeMessages(delay_checklimted);
        }
        updatePlayZonePTZShow();
        mIsRealPlay = (mPlayType == StorePlayerBuilder.PlayType.Live || mPlayType == StorePlayerBuilder.PlayType.Appraisals);
        Intent intent = new Intent();
        intent.putExtra("play_type", mPlayType);
        intent.putExtra("com.dramerio.model.thridpart.module.bean.IStoreChannel", istoreChannel);
        if(mIsSupportExchangeCamera){
            intent.putExtra("support_exchange_camera",true);
            intent.putExtra("switch_camera",true);
        }else{
            switch (mPlayType){
                case StorePlayerBuilder.PlayType.PosOverlay:
                case StorePlayerBuilder.PlayType.PosOverlay_Back:
                    intent.putExtra("playback_time", mSecondsDate);
                    intent.putExtra("switch_camera", true);
                    break;
                case StorePlayerBuilder.PlayType.ScanOverlay:
                    stop();
                    intent.putExtra("playback_time", mSecondsDate + mSecondsTime + 10 * 1000);
                    intent.putExtra("switch_camera", true);
                    break;
            }
        }
        initRunData(intent);
    }

    /**
     * Skips the request when the list already holds more than one channel and its second entry
     * belongs to this store. Otherwise it loads the store's channels, then the cameras, to copy
     * online state; a failed channel request empties the list.
     */
    private void getChannelsOfCurrentStore() {

        if (mStoreChannelList != null && mStoreChannelList.size() > 1 && mStoreChannelList.get(1).getStoreId().equals(mIStoreChannel.getStoreId())) {
            return;
        }

        CStoreManager.getInstance().requestStoreChannel(mIStoreChannel.getStoreId(), new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> storeInfos) {
                mStoreChannelList.clear();
                mStoreChannelList.addAll(storeInfos);
                storePlayerTitleAdapter.notifyDataSetChanged();
                CStoreManager.getInstance().requestStoreCamera(mIStoreChannel.getStoreId(), new IStoreCameraCallback<List<IStoreCamera>>() {
                    @Override
                    public void onStoreCameraSuccess(List<IStoreCamera> iStoreCameras) {
                        refreshDeviceStatus(iStoreCameras);
                    }

                    @Override
                    public void onStoreCameraFailed(VolleyEntity entity) {
                    }
                });
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity entity) {
                mStoreChannelList.clear();
                storePlayerTitleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies offline time from each camera and marks each channel online unless its status is "0".
     */
    private void refreshDeviceStatus(List<IStoreCamera> iStoreCameras) {
        if (mStoreChannelList != null && mStoreChannelList.size() > 0 && iStoreCameras != null && iStoreCameras.size() > 0) {
            if(mStoreChannelList != null && mStoreChannelList.size() > 0){
                for(IStoreChannel iStoreChannelItem : mStoreChannelList){
                    for(IStoreCamera iStoreCameraItem : iStoreCameras){
                        if(TextUtils.isEmpty(iStoreChannelItem.getDeviceAutoId()) || TextUtils.isEmpty(iStoreCameraItem.getDeviceAutoId())){
                            continue;
                        }
                        if(iStoreChannelItem.getDeviceAutoId().equals(iStoreCameraItem.getDeviceAutoId())){
                            iStoreChannelItem.setOffLineTime(iStoreCameraItem.getOffLineTime());
                            for(StoreCameraEntity.StoreCameraChannel iStoreCameraChannel : iStoreCameraItem.getChannel()){
                                if(iStoreChannelItem.getChannelID().equals(iStoreCameraChannel.getChannel_id())){
                                    iStoreChannelItem.setOnLine(!iStoreCameraChannel.getStatus().equals("0"));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Position of the current device and channel in the store list, or -1 when absent.
     */
    private int getCurrentStoreChannelIndex() {
        int currentIndex = -1;
        for (int i = 0; i < mStoreChannelList.size(); i++) {
            IStoreChannel istoreChannel = mStoreChannelList.get(i);
            if (istoreChannel.getDeviceAutoId().equals(mIStoreChannel.getDeviceAutoId()) && istoreChannel.getChannelID().equals(mIStoreChannel.getChannelID())) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }

    /**
     * Switches to the channel before the current one. Nothing happens at the first entry or when
     * the current channel is missing; an empty list shows a toast.
     */
    private void previousStoreChannel() {
        if (mStoreChannelList.size() > 0) {
            IStoreChannel targetIStoreCamera = null;
            int currentIndex = getCurrentStoreChannelIndex();
            if (currentIndex >= 0) {
                int targetIndex = currentIndex - 1;
                if (targetIndex >= 0) {
                    targetIStoreCamera = mStoreChannelList.get(targetIndex);
                    mTitleViewPager.setCurrentItem(targetIndex, true);
                }
            }
            if (targetIStoreCamera != null) {
                if (mUluPlayerView != null) {
                    mUluPlayerView.stop();
                }
                switchCamera(targetIStoreCamera);
            }
        } else {
            showToast(R.string.store_have_no_device);
        }
    }

    /**
     * Same as previousStoreChannel toward the next entry; the last entry does nothing.
     */
    private void nextStoreChannel() {
        if (mStoreChannelList.size() > 0) {
            IStoreChannel targetIStoreCamera = null;
            int currentIndex = getCurrentStoreChannelIndex();
            if (currentIndex >= 0) {
                int targetIndex = currentIndex + 1;
                if (targetIndex < mStoreChannelList.size()) {
                    targetIStoreCamera = mStoreChannelList.get(targetIndex);
                    mTitleViewPager.setCurrentItem(targetIndex, true);
                }
            }
            if (targetIStoreCamera != null) {
                if (mUluPlayerView != null) {
                    mUluPlayerView.stop();
                }
                switchCamera(targetIStoreCamera);
            }
        } else {
            showToast(R.string.store_have_no_device);
        }
    }

    /**
     * Marks the channel online for status 1 and then switches, also when the status request fails.
     */
    private void getOnlineStatus(final IStoreChannel channel) {
        CStoreManager.getInstance().requestStoreCameraStatus(channel.getDeviceAutoId(), new IStoreDefaultCallback<IStoreCameraState>() {
            @Override
            public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                if (iStoreCameraState.getStatus() == 1) {
                    channel.setOnLine(true);
                }
                switchCamera(channel);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                switchCamera(channel);
            }
        });
    }

    /**
     * Saved ratio setting for this store, device, channel and rate, read by
     * resetOriginalRatioStatus.
     */
    private String getOriginalRatioValue() {
        return OriginalRatioManager.getInstance().queryOriginalRadioValue(mIStoreChannel.getStoreId(), mIStoreChannel.getDeviceAutoId(), mIStoreChannel.getChannelID(), mCurrentRate);
    }

    /**
     * After play success, stops playback when an effective limit entry for this store has more
     * streams open than allowed. Example: allowed "4" and real "5" stop with a toast naming 4.
     */
    private void QueryStoreDeviceLimit() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", mIStoreChannel.getStoreId());
        DeviceManager.getInstance().QueryStoreDeviceLimit(nameValueUtils, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity resultEntity) {
                if ("0".equals(resultEntity.getCode()) && resultEntity.data != null) {
                    for(StoreVideoLimitEntity.StoreVideoLimitItem item : resultEntity.data.items){
                        // 第一个超出门店限制的有效条目：停止播放并提示
                        if(mIStoreChannel.getStoreId().equals(item.store_id) && "1".equals(item.is_effective)
                                && Integer.parseInt(item.allowed_opened_count) < Integer.parseInt(item.real_opened_count)) {
                            stop();
                            Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, item.allowed_opened_count), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Used after a refused check; it only names the allowed count of the first effective entry for
     * this store.
     */
    private void QueryStoreDeviceLimitForCheck() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_ids", mIStoreChannel.getStoreId());
        DeviceManager.getInstance().QueryStoreDeviceLimit(nameValueUtils, new BaseIF<StoreVideoLimitEntity>() {
            @Override
            public void onSuccess(StoreVideoLimitEntity resultEntity) {
                if ("0".equals(resultEntity.getCode()) && resultEntity.data != null) {
                    for(StoreVideoLimitEntity.StoreVideoLimitItem item : resultEntity.data.items){
                        if(mIStoreChannel.getStoreId().equals(item.store_id) && "1".equals(item.is_effective)) {
                            Toast.makeText(mContext, mContext.getString(R.string.dramerio_more_than_store_limit_cust, item.allowed_opened_count), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Flips the pause state. Pausing remembers the time for ScanOverlay and pauses the player.
     * Resuming restarts the player and the scan timer with the measured pause. The registered
     * pause buttons are relabelled.
     */
    private void changePlayerPauseStatus() {
        L.d("fanlin", "回调暂停函数");
        mIsPause = !mIsPause;
        if (mIsPause) {
            L.d("fanlin", "播放暂停");
            if (mPlayType == StorePlayerBuilder.PlayType.ScanOverlay) {
                mPauseTime = Calendar.getInstance();
            }
            mUluPlayerView.pause();
        } else {
            L.d("fanlin", "暂停结束");
            mUluPlayerView.resume();
            startScanTimer(mPausePeriodForScan);
        }
        for (Button btn : mButtonList_Pause) {
            if (btn != null) {
                btn.setText(mIsPause ? getResources().getString(R.string.player_view_6) : getResources().getString(R.string.player_view_1));
            }
        }
    }

    /**
     * Flips looping. For POS overlay types starting a loop steps the counter back one, so the
     * receipt just shown plays again; the registered loop buttons are relabelled.
     */
    private void changePosLoopStatus() {
        L.d("fanlin", "回调循环函数");
        mIsLoopTrade = !mIsLoopTrade;
        if (mIsLoopTrade) {
            L.d("fanlin", "开始单个小票循环");
            if(StorePlayerBuilder.PlayType.isPosOverlay(mPlayType)){
                mShowTradeCount--;
            }else if(mPlayType == StorePlayerBuilder.PlayType.ScanOverlay){

            }
        } else {
            L.d("fanlin", "取消单个小票循环");
        }
        for (Button btn : mButtonList_Loop) {
            if (btn != null) {
                btn.setText(mIsLoopTrade ? getResources().getString(R.string.player_view_5) : getResources().getString(R.string.player_view_2));
            }
        }
    }

    public void onEventMainThread(GoodsMsgsendActivityBean event){
        if(null != event){
            if(event.flag == 1){

            }else if(event.flag == 2){

            }
        }
    }

}
