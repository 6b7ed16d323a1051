package com.dramerio.model.university.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.BasePlayerActivity;
import com.dramerio.http.entity.CloudPlayerReq;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailsEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CreateCommentEntity;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.logger.LoggerManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.CourseCommentAdapter;
import com.dramerio.model.university.pop.CommentEditPopWindow;
import com.dramerio.model.university.pop.LiveStatisticsPopWindow;
import com.dramerio.model.university.utils.EmojiUtil;
import com.dramerio.model.university.utils.ToastUtils;
import com.dramerio.model.university.utils.UniversityUtils;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.listener.OnUluPlayListener;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.play.struct.UluPlayerConfiguration;
import com.dramerio.play.support.DateUtils;
import com.dramerio.play.support.L;
import com.dramerio.uikit.VideoPlayLoadView;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * One object serves as the click listener for every clickable view it registers, dispatching by
 * view id in onClick, and as the touch listener on the player view, where a touch toggles the
 * control bar.
 */
public class LiveCourseActivity extends BasePlayerActivity implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout c4player_surfaceLayout, live_remind_rl;
    private UluPlayerView mUluPlayerView;
    private ImageView c4player_imv_defaultpic, back_iv,control_play,full_screen;
    private TextView live_remind_tv, live_start_tv, title_tv,live_course_statistics,live_course_tips,live_course_title,live_course_author;
    private RelativeLayout live_remind_parent,bottom_control_ll;

    //评论界面相关控件
    PullToRefreshListView live_comment_lv;
    CourseCommentAdapter commentAdapter;
    private RelativeLayout live_comment_root_rl;

    private ImageView live_comment_hide_iv;
    private TextView live_comment_num_tv;
    private RelativeLayout live_control_rl;


    /**
     * Set in updateDetailInfo when the logged-in user id equals the course creator id; a teacher
     * sees the start button before the course and is sent to TeacherLivingCourseActivity once it
     * is live.
     */
    private boolean mIsTeacher;
    /**
     * Built on the first requestDeviceToken call and reused for every later token request, so each
     * answer runs the same live-or-playback choice.
     */
    private IStoreDeviceTokenCallback mCallbackDeviceToken;
    /**
     * Latest token answer; the delayed playback start and getCloudUrl both read it, so it must be
     * set before either runs.
     */
    public IStoreToken mIStoreToken;
    /**
     * Device id and serial start empty in initData and are filled from the details; while either
     * is empty, the camera status checks and the first playback token request are skipped.
     */
    private String mDeviceAutoId,mDeviceSN,mCourseId;
    /**
     * Millisecond times from the details: the actual start, the point playback starts from (moved
     * by seeking), and the end. The seek bar's 0 to 100 maps onto the span from mRealStartTime to
     * mEndTime.
     */
    private long mRealStartTime,mCurrentPlayerTime,mEndTime;
    private boolean mIsFirst=true;
    /**
     * True when the next comment answer replaces the list (pull-down refresh or opening the
     * panel), false when it is appended (load more).
     */
    private boolean mIsRefresh=true;
    /**
     * Becomes true once a status check reports the camera online; onPlaySuccess plays nothing
     * while it is false.
     */
    private boolean mIsOnline;
    private EditText live_comment_input_et;
    private TextView live_comment_input_submit;
    private LiveStatisticsPopWindow mStatisticsPopWindow;
    private CommentEditPopWindow mPopWindow;
    private TextView live_visitor_num;
    private CheckBox live_course_collect_cb;
    private TextView live_details_summery_tv;
    private TextView player_current_time,player_total_time;
    private SeekBar mPlayer_seekbar;
    private TextView live_course_comment;
    /**
     * Server value of is_colleted that checks the favourite box; the toggle itself sends
     * COLLECTED_COLLECTION to add and CANCEL_COLLECTION to remove.
     */
    private static final String COLLECTED = "2";
    private static final String COLLECTED_COLLECTION = "1";
    private static final String CANCEL_COLLECTION = "0";

    /**
     * Player state in which a play-button press or onResume calls resume rather than pause.
     */
    private static final int TYPE_PLAYER = 3;
    private static final int TYPE_PLAYER_END = 4;
    /**
     * Backing list shared with commentAdapter; every change made to it here is followed by
     * notifyDataSetChanged.
     */
    List<CommentsListEntity.CommentsItem> mListData = new ArrayList<>();
    public static final String COURSE_ID = "course_id";
    /**
     * Course type for which the tips label is shown.
     */
    private static final String LIVE_COURSE = "2";
    /**
     * Channel sent with the device token request and with every watch report.
     */
    private static final String defaultChannelId = "1";
    /**
     * Rate handed to the camera for live play; playback sets the rate to 0 in seek.
     */
    private static final int currentRate = 700;

    //状态相关
    private static final String STATE_WILL_LIVE = "1";//直播状态即将开始
    /**
     * Together with STATE_WILL_LIVE above, these are the values compared against detailData.state:
     * upcoming shows the reminder, live starts live play or the teacher page, and over starts
     * cloud playback. Any other value leaves the reminder hidden as initData left it.
     */
    private static final String STATE_LIVING = "3";//直播状态进行中
    private static final String STATE_LIVE_OVER = "4";
    public static String TAG = "LiveCourseActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate");
        setContentView(R.layout.live_course_layout);

        hideTitlebar();

        initView();
        initData();
    }

    private void hideTitlebar() {
        ViewStub titlebar_vs = (ViewStub) findViewById(R.id.viewstub_common_titlebar);
        View temp = titlebar_vs.inflate();
        temp.setVisibility(View.GONE);
    }

    /**
     * Message codes for mPlayerHandler, sent by the player listener from the player states; only
     * some of them lead to any action.
     */
    private static final int hNetwork = 1;
    private static final int hQuit = 2;
    private static final int hMaxStreamNum = 3; //流连接个数超出限制
    private static final int hNVRHistory = 17;
    private static final int hCloudHistory = 18;
    private static final int hSDHistory = 19;
    private static final int hOffLine = 20;
    private static final int hSessionFaild = 21;
    public static final int hToastShow = 193;
    private static final int hCloudPlaySuccess = 224;
    private static final int hPlayLoadSuccess = 226;
    private static final int hLoadStart = 225;
    private static final int hKeyFrame = 227;
    private static final int hLog = 255;

    /**
     * Message codes for mHandler; the same numbers are used by the other two handlers, which
     * causes no clash because each code is only ever sent to its own handler.
     */
    private static final int hideControlLayout = 1;
    private static final int delay_onPlayBackSuccess = 2;
    private static final int delay_update_process = 3;
    private static final int get_teacher_online_status = 4;
    private static final int report_watch_status = 5;
    private static final int hide_softkeyboard=6;

    // messages for the loading view
    private static final int showAnimationLoading = 1;
    /**
     * showNetJitter expects a Boolean in obj and showUpdateProgress an Integer; the handler casts
     * them without checks.
     */
    private static final int showNetJitter = 2;
    private static final int showAnimationFailed = 3;
    private static final int showCameraNoOnline = 4;
    private static final int showAnimationReplace = 5;
    private static final int showLoadingSuccess = 6;
    private static final int showUpdateProgress = 7;
    private static final int showNoRecord = 8;


    /**
     * Delays in milliseconds: 20 s between offline re-checks, 5 s between course state polls, 1 s
     * between progress ticks, 4 s before the controls hide, and 5 min between live watch reports.
     */
    private static final int check_teacher_living_status_delayTime = 20 * 1000;
    private static final int get_teacher_online_statusdelayTime = 5 * 1000;
    private static final int delay_update_process_delayTime = 1000;
    private static final int hideControlLayout_delayTime = 4000;
    private static final int report_watch_status_delayTime = 5 * 60 * 1000;

    private VideoPlayLoadView mPlayZoneViewLoading;

    /**
     * The single camera description reused by every play: live play fills serial, channel, rate,
     * token and owner; playback fills device id, token, channel, rate 0 and the playlist URL.
     */
    private UluCamera mCamera = new UluCamera();
    /**
     * True only while the course is in the live state; it picks live play or playback after a
     * token arrives, the state poll or the progress tick after loading, and the watch report type.
     */
    private boolean mIsRealPlay = false;
    /**
     * Created on the activity's thread, so player events posted here as messages update views on
     * that thread. Codes with an empty case are received and ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler mPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Message loadMsg = new Message();
            switch (msg.what) {
                case hQuit:
                    stop();
                    break;
                case hNetwork:
                    break;
                case hNVRHistory:
                    break;
                case hCloudHistory:
                    break;
                case hSDHistory:
                    break;
                // Live and cloud loads finish the same way: the reminder overlay goes away, the
                // timers for the mode are armed, the controls hide at once, audio is turned on and
                // the buffering indicator is switched off.
                case hCloudPlaySuccess://云回看成功
                case hPlayLoadSuccess://加载成功
                    live_remind_rl.setVisibility(View.GONE);
                    live_remind_parent.setVisibility(View.GONE);
                    mLoadingHandler.sendEmptyMessage(showLoadingSuccess);
                    playStartDoAction();
                    hideControlLayout(true);
                    mUluPlayerView.enableAudio();
                    mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
                    loadMsg.what = showNetJitter;
                    loadMsg.obj = false;
                    mLoadingHandler.sendMessage(loadMsg);
                    break;
                // Buffering switches the jitter indicator on; the next load success turns it off.
                case hLoadStart://开始缓冲数据
                    loadMsg.what = showNetJitter;
                    loadMsg.obj = true;
                    mLoadingHandler.sendMessage(loadMsg);
                    break;
                case hLog:
                    break;
                case hMaxStreamNum://最大连接数
                    break;
                case hSessionFaild:
                    stop();
                    mLoadingHandler.sendEmptyMessage(showAnimationFailed);
                    break;
                case hToastShow:
                    showToast((String) msg.obj);
                    break;
                // The device went offline: stop, then re-check its status. If it is online again a
                // new token is fetched and play restarts; if not, deviceOnline posts another
                // hOffLine in 20 s, so the check repeats until the camera returns or the message
                // is removed.
                case hOffLine:
                    mUluPlayerView.stop();
                    if (!TextUtil.isEmpty(mDeviceAutoId) && !TextUtil.isEmpty(mDeviceSN)) {
                        deviceOnline(mDeviceAutoId, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Player area height and width in pixels (V holds the width), computed by initPlayerZoneSize
     * and applied by changeFullScreen.
     */
    private int mSurfaceH, mSurfaceV;
    private boolean mIsFullscreen;


    /**
     * Forwards loading-overlay commands to mPlayZoneViewLoading so every overlay change passes
     * through the activity's thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case showAnimationLoading:
                    mPlayZoneViewLoading.showAnimationLoading();
                    break;
                case showNetJitter:
                    mPlayZoneViewLoading.showNetJitter((boolean) msg.obj);
                    break;
                case showAnimationFailed:
                    mPlayZoneViewLoading.showAnimationFailed();
                    break;

                case showCameraNoOnline:
                    mPlayZoneViewLoading.showCameraNoOnline();
                    break;

                case showAnimationReplace:
                    mPlayZoneViewLoading.showAnimationReplace();
                    break;

                case showLoadingSuccess:
                    mPlayZoneViewLoading.loadingSuccess();
                    break;
                case showUpdateProgress:

                    mPlayZoneViewLoading.updateProgress((int) msg.obj);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Looks up views and attaches listeners; initData uses these views, so this must run first.
     */
    private void initView() {
        c4player_surfaceLayout = (RelativeLayout) findViewById(R.id.c4player_surfaceLayout);
        mUluPlayerView = (UluPlayerView) findViewById(R.id.c4player_surfaceView);
        live_remind_rl = (RelativeLayout) findViewById(R.id.live_remind_rl);
        c4player_imv_defaultpic = (ImageView) findViewById(R.id.c4player_imv_defaultpic);
        live_remind_tv = (TextView) findViewById(R.id.live_remind_tv);
        live_start_tv = (TextView) findViewById(R.id.live_start_tv);
        live_remind_parent = (RelativeLayout) findViewById(R.id.live_remind_parent);

        live_control_rl = (RelativeLayout) findViewById(R.id.live_control_rl);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        bottom_control_ll = (RelativeLayout) findViewById(R.id.bottom_control_ll);
        bottom_control_ll.setOnClickListener(this);
        control_play = (ImageView) findViewById(R.id.control_play);
        full_screen = (ImageView) findViewById(R.id.full_screen);
        mPlayZoneViewLoading = (VideoPlayLoadView) findViewById(R.id.c4player_psb_loading);
        // The overlay starts in its finished state so nothing spins until a play or seek posts
        // showAnimationLoading.
        mPlayZoneViewLoading.loadingSuccess();

        live_course_statistics = (TextView) findViewById(R.id.live_course_statistics);
        live_course_statistics.setOnClickListener(this);
        live_course_tips = (TextView) findViewById(R.id.live_course_tips);
        live_course_title = (TextView) findViewById(R.id.live_course_title);
        live_course_author = (TextView) findViewById(R.id.live_course_author);
        live_visitor_num = (TextView) findViewById(R.id.live_visitor_num);
        live_course_collect_cb = (CheckBox) findViewById(R.id.live_course_collect_cb);
        live_details_summery_tv = (TextView) findViewById(R.id.live_details_summery_tv);
        live_start_tv.setVisibility(View.GONE);//重置老师进入直播关闭按钮

        live_course_collect_cb.setEnabled(true);
        live_course_collect_cb.setOnClickListener(this);

        player_current_time = (TextView) findViewById(R.id.player_current_time);
        player_total_time = (TextView) findViewById(R.id.player_total_time);

        mPlayer_seekbar = (SeekBar) findViewById(R.id.player_seekbar);
        // Dragging only records the percentage; the actual seek happens once, on release.
        mPlayer_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurrentPross=progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancels the pending auto-hide so the bar stays up while the thumb is held;
                // showControlLayout on release re-arms the four-second hide.
                if (mHandler.hasMessages(hideControlLayout)) {
                    mHandler.removeMessages(hideControlLayout);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                doSeekFunc(mCurrentPross);
                showControlLayout();
            }
        });
        live_course_comment = (TextView) findViewById(R.id.live_course_comment);
        live_course_comment.setOnClickListener(this);

        live_comment_root_rl = (RelativeLayout) findViewById(R.id.live_comment_root_rl);
        live_comment_num_tv = (TextView) findViewById(R.id.live_comment_num_tv);
        live_comment_hide_iv = (ImageView) findViewById(R.id.live_comment_hide_iv);
        live_comment_hide_iv.setOnClickListener(this);

        live_comment_lv = (PullToRefreshListView) findViewById(R.id.live_comment_lv);
        live_comment_lv.setCanPullUpAndDowm(true, true, true);

        commentAdapter = new CourseCommentAdapter(this, mListData);
        commentAdapter.setDeleteListener(new CourseCommentAdapter.onDeleteListener() {
            @Override
            public void onDelete(int position) {
                requestDeleteComment(mListData.get(position).comments_id, position);
            }
        });

        live_comment_lv.setAdapter(commentAdapter);
        // Pull-down restarts paging at page 1 in replace mode; load more appends the next page,
        // and mNextPage 0 means the last answer had no more pages, so it finishes with code 2
        // without a request.
        live_comment_lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                mIsRefresh = true;
                mNextPage = 1;
                requestCommentList();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                mIsRefresh = false;
                if (mNextPage > 0) {
                    requestCommentList();
                } else {
                    live_comment_lv.loadmoreFinish(2);//没有更多数据
                }
            }
        });

        live_comment_input_et = (EditText)findViewById(R.id.live_comment_input_et);
        live_comment_input_et.setOnClickListener(this);
        live_comment_input_submit = (TextView)findViewById(R.id.live_comment_input_submit);
        live_comment_input_submit.setOnClickListener(this);


    }

    /**
     * Turns a seek bar percentage into a playback start time and restarts playback there: with a
     * one-hour span (3,600,000 ms) and progress 25, the jump is 900,000 ms, the label shows
     * 00:15:00 and mCurrentPlayerTime becomes mRealStartTime + 900,000. The new token answer, with
     * mIsRealPlay false, schedules onPlayBackSuccess, which seeks to that time.
     */
    private void doSeekFunc(int progress){
        L.d(TAG,"doSeekFunc-->progress "+progress);
        mUluPlayerView.stop();
        long mCurrentJump=(mEndTime-mRealStartTime)*progress/100;
        player_current_time.setText(getTimeDuration(mCurrentJump));
        mCurrentPlayerTime=mRealStartTime+mCurrentJump;
        // Reset so the next tick does not read the new stream's lower progress as a restart.
        last_should_show_time_progross=-1;
        requestDeviceToken();
        L.d(TAG,"doSeekFunc-->getPlayerProgress= "+mUluPlayerView.getPlayerProgress());

    }
    /**
     * Formats a millisecond duration as a clock time in GMT so no zone offset is added: 3,723,000
     * ms gives 01:02:03. HH is the hour of the day, so 25 hours (90,000,000 ms) shows as 01:00:00.
     */
    private String getTimeDuration(long duration){
        SimpleDateFormat mFormatter = new SimpleDateFormat("HH:mm:ss");
        mFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return mFormatter.format(new Date(duration));

    }

    /**
     * Resets per-page state, then starts the details fetch whose answer chooses the mode; the
     * reset comes first because the answer's callbacks read these fields.
     */
    private void initData() {

        back_iv.setOnClickListener(this);
        live_start_tv.setOnClickListener(this);
        control_play.setOnClickListener(this);
        full_screen.setOnClickListener(this);
        live_remind_rl.setVisibility(View.GONE);
        live_remind_parent.setVisibility(View.GONE);
        mIsFullscreen = false;
        // Locks the current orientation; full screen only resizes the player area.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        mUluPlayerView.setOnTouchListener(this);
        mIsTeacher = false;
        mCallbackDeviceToken = null;
        mIStoreToken = null;
        mIsRealPlay = false;
        mCourseId=getIntent().getStringExtra(COURSE_ID);
        mDeviceAutoId="";
        mIsOnline=false;
        mDeviceSN="";
        mRealStartTime=0;
        mCurrentPlayerTime=0;
        mEndTime=0;
        last_should_show_time_progross=-1;
        mIsShouldSetStartTime=true;


        mStatisticsPopWindow=new LiveStatisticsPopWindow(this,mCourseId);
        requestCourseDetails(true);
        live_comment_input_et.setText("");

    }


    /**
     * Starts live play from the camera set by updatePlayInfo: show the loading overlay, initialise
     * the player, attach the listener that feeds mPlayerHandler, play, and register the player
     * with the logger under the camera's channel.
     */
    private void play() {
        mLoadingHandler.sendEmptyMessage(showAnimationLoading);
        mUluPlayerView.initPlayer(mCamera);
        setPlayListener();
        mUluPlayerView.play();
        LoggerManager.getInstance().addLogPlayer(String.valueOf(mCamera.getChannel()), mDeviceAutoId);
    }

    /**
     * 课程详情
     */
    private void requestCourseDetails(final boolean firstGet) {
        // firstGet true fills the whole page through updateDetailInfo; false is the live poll,
        // which only checks whether the course has ended. A failed request does nothing, so a
        // failed poll queues no further poll.
        UniversityManager.getInstance().requestCollegeDetails(mCourseId , new BaseIF<CourseDetailsEntity>() {
            @Override
            public void onSuccess(CourseDetailsEntity detailsEntity) {
                if(detailsEntity == null || detailsEntity.data == null) return;
                // An answer that comes after the user has left queues no further poll.
                if (mActivity.isFinishing()) {
                    return;
                }
                if(firstGet){
                    updateDetailInfo(detailsEntity.data);
                }else{
                    judgeTeacherLivingStatus(detailsEntity.data);
                }
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Only one poll is ever queued: any pending one is removed first. When the course is over,
     * playback stops (sending the end report), live play ends with its report cycle, and the
     * pending offline re-check is cancelled; while it is live the next poll is queued.
     */
    private void judgeTeacherLivingStatus(CourseDetailsEntity.CourseDetailData data) {
        if (mHandler.hasMessages(get_teacher_online_status)) {
            mHandler.removeMessages(get_teacher_online_status);
        }
        // The page does not switch to playback here: the over branch that starts playback in
        // updateDetailInfo runs only for the first fetch.
        if(STATE_LIVE_OVER.equals(data.state)){
            // stop runs while mIsRealPlay is still true, so it sends the type 4 end report before
            // the flag is cleared.
            stop();
            mIsRealPlay = false;
            if (mHandler.hasMessages(report_watch_status)) {
                mHandler.removeMessages(report_watch_status);
            }
            updateSeekbarShow(false);
            mLoadingHandler.sendEmptyMessage(showLoadingSuccess);
            live_remind_rl.setVisibility(View.VISIBLE);
            live_remind_tv.setText(R.string.university_string_live_over);
            live_start_tv.setVisibility(View.GONE);
            bottom_control_ll.setVisibility(View.GONE);
            live_remind_parent.setVisibility(View.VISIBLE);
            if (mPlayerHandler.hasMessages(hOffLine)) {
                mPlayerHandler.removeMessages(hOffLine);
            }
        }else if(STATE_LIVING.equals(data.state)){
            mHandler.sendEmptyMessageDelayed(get_teacher_online_status, get_teacher_online_statusdelayTime);
        }

    }

    /**
     * Fills the page from the details and picks the mode from the course state. Device id, serial
     * and times are stored in this same call, before any token answer can arrive, because the
     * playback callbacks read them.
     */
    private void updateDetailInfo(CourseDetailsEntity.CourseDetailData detailData) {
        if (!TextUtil.isEmpty(detailData.create_user_id)) {
            // mIsTeacher keeps the false set in initData when the creator id is empty.
            if (AppMgrUtils.getInstance().getUserID().equals(detailData.create_user_id)){
                mIsTeacher = true;
            }else{
                mIsTeacher=false;
                live_start_tv.setVisibility(View.GONE);
            }
        }
        if (!TextUtil.isEmpty(detailData.device_auto_id)) {
            mDeviceAutoId = detailData.device_auto_id;
        }
        if (!TextUtil.isEmpty(detailData.sn)) {
            mDeviceSN = detailData.sn;
        }
        if (!TextUtil.isEmpty(detailData.start_time)) {
            // Builds the reminder line from the start time, formatted as year, month, day, hour
            // and minute with Chinese unit characters, between two string resources.
            SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
            live_remind_tv.setText(getString(R.string.university_string_live_course_startwith) + mFormatter.format(DateUtils.getInstance().convertoDate(detailData.start_time)) + getString(R.string.university_string_live_course_start));
        }
        if (!TextUtil.isEmpty(detailData.state)) {
            // Upcoming course: the reminder stays up with no controls, and only the teacher sees
            // the start button.
            if (STATE_WILL_LIVE.equals(detailData.state)) {
                mIsRealPlay = false;
                live_remind_rl.setVisibility(View.VISIBLE);
                bottom_control_ll.setVisibility(View.GONE);
                if (mIsTeacher) {
                    live_start_tv.setVisibility(View.VISIBLE);
                }
                live_remind_parent.setVisibility(View.VISIBLE);
            } else if (STATE_LIVING.equals(detailData.state)) {
                mIsRealPlay = true;
                live_remind_rl.setVisibility(View.GONE);
                live_remind_parent.setVisibility(View.GONE);
                updateSeekbarShow(false);
                // A teacher of a live course is handed to the teacher page and this page closes;
                // return skips the rest of the fill.
                if (mIsTeacher) {
                    startLiveAction();
                    finish();
                    return;
                } else {
                    // A viewer starts live play through the status check, which fetches the token
                    // when the camera is online, and the view is counted with is_live 1.
                    if (!TextUtil.isEmpty(mDeviceAutoId) && !TextUtil.isEmpty(mDeviceSN)) {
                        deviceOnline(mDeviceAutoId, true);
                    }
                    requestView(true);
                    bottom_control_ll.setVisibility(View.VISIBLE);
                }

            } else if (STATE_LIVE_OVER.equals(detailData.state)) {//直播结束
                // Ended course: with both device ids present the token is requested with
                // mIsRealPlay false, so the answer starts cloud playback; the seek bar is shown
                // and the teacher gets the statistics button.
                mIsRealPlay = false;
                live_remind_rl.setVisibility(View.GONE);
                live_remind_parent.setVisibility(View.GONE);
                if (!TextUtil.isEmpty(mDeviceAutoId) && !TextUtil.isEmpty(mDeviceSN)) {
                    requestDeviceToken();
                }
                updateSeekbarShow(true);

                live_start_tv.setVisibility(View.GONE);
                if(mIsTeacher){
                    live_course_statistics.setVisibility(View.VISIBLE);
                }
            }
        }

        if(LIVE_COURSE.equals(detailData.type)){
            live_course_tips.setVisibility(View.VISIBLE);
        }else{
            live_course_tips.setVisibility(View.GONE);
        }

        if (!TextUtil.isEmpty(detailData.cover_url)) {
            ImageLoaderUtils.loadImageViewLoading(mContext, detailData.cover_url, c4player_imv_defaultpic, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
        }
        if (!TextUtil.isEmpty(detailData.title)) {
            title_tv.setText(detailData.title);
            live_course_title.setText(detailData.title);
        }
        if (!TextUtil.isEmpty(detailData.teacher_name)) {
            live_course_author.setText(detailData.teacher_name);
        }
        if (!TextUtil.isEmpty(detailData.view_count)) {
            live_visitor_num.setText(detailData.view_count + getString(R.string.university_string_visitor_unit));
        }
        if (COLLECTED.equals(detailData.is_colleted)) {
            live_course_collect_cb.setChecked(true);
        }
        if (!TextUtil.isEmpty(detailData.intro)) {
            live_details_summery_tv.setText(detailData.intro);
        }

        // Playback starts at the real start time unless a seek moves mCurrentPlayerTime; if
        // real_start_time is empty both stay 0.
        if(!TextUtil.isEmpty(detailData.real_start_time)){
            mRealStartTime=DateUtils.getInstance().convertoDate(detailData.real_start_time);
            mCurrentPlayerTime=mRealStartTime;
        }
        if(!TextUtil.isEmpty(detailData.end_time)){
            mEndTime=DateUtils.getInstance().convertoDate(detailData.end_time);
            // The total label shows end minus real start; the current label starts at 00:00:00 and
            // the tick's previous progress is cleared.
            player_total_time.setText(getTimeDuration(mEndTime-mRealStartTime));
            player_current_time.setText(getTimeDuration(0));
            last_should_show_time_progross=-1;
        }

    }

    /**
     * Asks for the camera status. Status 1 marks it online and, with firstGet, requests the device
     * token. Any other status shows the loading animation and replaces any pending hOffLine with
     * one due in 20 s, so at most one re-check is queued. A failed request schedules nothing.
     */
    private void deviceOnline(String device_auto_id, final boolean firstGet) {
        CStoreManager.getInstance().requestStoreCameraStatus(device_auto_id, new IStoreDefaultCallback<IStoreCameraState>() {
            @Override
            public void onStoreDefaultSuccess(IStoreCameraState iStoreCameraState) {
                // A status that comes after the user has left queues no re-check.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (iStoreCameraState.getStatus() == 1) {
                    mIsOnline = true;
                    if(firstGet) requestDeviceToken();
                } else {
                    if (mPlayerHandler.hasMessages(hOffLine)) {
                        mPlayerHandler.removeMessages(hOffLine);
                    }
                    mPlayerHandler.sendEmptyMessageDelayed(hOffLine, check_teacher_living_status_delayTime);
                    mLoadingHandler.sendEmptyMessage(showAnimationLoading);
                }
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    //所有用户查看课程时进行查看统计上传
    private void requestView(boolean living) {
        // Reports that the course was viewed, with is_live 1 for live and 0 otherwise; the answer
        // is ignored.
        NameValueUtils params = new NameValueUtils();
        params.put(COURSE_ID, mCourseId);
        params.put("is_live", living ? 1 : 0);
        UniversityManager.getInstance().requestView(params, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    /**
     * Requests the device token for mDeviceAutoId on channel 1. On success the token is stored and
     * its customer set as camera owner; live mode plays at once, playback mode posts
     * onPlayBackSuccess after 20 ms, replacing any pending one, so several quick seeks start
     * playback once with the newest token. On failure the player is stopped.
     */
    public void requestDeviceToken() {
        if (mCallbackDeviceToken == null) {
            mCallbackDeviceToken = new IStoreDeviceTokenCallback() {
                @Override
                public void onStoreDeviceTokenSuccess(IStoreToken iStoreToken) {
                    if (mActivity.isFinishing()) {
                        L.d(TAG, "界面已销毁，业务取消");
                        return;
                    }
                    mIStoreToken = iStoreToken;
                    mCamera.setOwner(iStoreToken.getCustomer());
                    L.d(TAG,"token获取成功，准备播放实时="+mIsRealPlay);
                    if(mIsRealPlay){
                        onPlaySuccess(iStoreToken);
                    }else{
                        if (mHandler.hasMessages(delay_onPlayBackSuccess)) {
                            mHandler.removeMessages(delay_onPlayBackSuccess);
                        }
                        mHandler.sendEmptyMessageDelayed(delay_onPlayBackSuccess, 20);
                    }
                }

                @Override
                public void onStoreDeviceTokenFailed(VolleyEntity volleyEntity) {
                    stop();
                }
            };
        }
        CStoreManager.getInstance().mStoreNetwork.requestDeviceToken(mDeviceAutoId, defaultChannelId,        false, mCallbackDeviceToken);
    }

    /**
     * Live start after the token: it plays only when the live part has a non-empty device token
     * and the camera was reported online; otherwise it returns without play or overlay change.
     */
    public void onPlaySuccess(IStoreToken iStoreToken) {
        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }
        IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();
        if (iStoreTokenLive.getDeviceToken() == null || iStoreTokenLive.getDeviceToken().length() == 0
                || !mIsOnline) {
            return;
        }
        // Channel 1 and rate 700, with the customer as owner.
        updatePlayInfo(mDeviceSN, 1, currentRate, iStoreToken.getCustomer(), iStoreTokenLive.getDeviceToken());
        play();
    }
    /**
     * Playback start after the token: the camera gets device id, token and channel from the live
     * part of the token, then seek starts from mCurrentPlayerTime. With an empty device token no
     * seek happens, but the player is still logged.
     */
    public void onPlayBackSuccess(IStoreToken iStoreToken) {
        IStoreTokenLive iStoreTokenLive = iStoreToken.getLive();
        if (mActivity.isFinishing()) {
            L.d(TAG, "界面已销毁，业务取消");
            return;
        }


        long time=mCurrentPlayerTime/1000;
        L.i(TAG,"回放时间"+ DateUtils.getInstance().createDate(mCurrentPlayerTime));
        if (iStoreTokenLive.getDeviceToken() != null && iStoreTokenLive.getDeviceToken().length() > 0) {
            L.i(TAG,"准备云回看");
            mCamera.setDeviceId(iStoreTokenLive.getDeviceID());
            mCamera.setToken(iStoreTokenLive.getDeviceToken());
            // The channel arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            mCamera.setChannel(Integer.parseInt(iStoreTokenLive.getChannel_id()));

            seek(true, time);
        }
        LoggerManager.getInstance().addLogPlayer(String.valueOf(mCamera.getChannel()), mDeviceAutoId);
    }

    /**
     * Configures mCamera for recorded play (rate 0 and, for cloud, the playlist URL), initialises
     * the player in that mode, attaches the listener and seeks to mCurrentPlayerTime turned into a
     * calendar.
     */
    private void seek(boolean isCloud, long time) {
        L.d(TAG, "开始准备回看，isCloud=" + isCloud + ",timeStamp=" + time);
        mLoadingHandler.sendEmptyMessage(showAnimationLoading);
        mCamera.setRate(0);
        if (isCloud) {
            mCamera.setUrl(getCloudUrl());
        }
        mUluPlayerView.initPlayer(mCamera, isCloud);
        setPlayListener();
        mUluPlayerView.seekToDate(DateUtils.getInstance().getCalendarByMillisecond(mCurrentPlayerTime));
    }

    private void updatePlayInfo(String device_sn, int channel, int rate, String owner, String token) {
        mCamera.setCamera(device_sn, channel, rate);
        mCamera.setToken(token);
        mCamera.setOwner(owner);
    }


    /**
     * Builds the signed playlist URL for the span from mCurrentPlayerTime to mEndTime, both sent
     * in whole seconds (1,700,000,000,123 ms becomes 1700000000). It reads mIStoreToken, so a
     * token must already be stored. The signature is URL-encoded because it goes into a query
     * parameter.
     */
    private String getCloudUrl() {
        CloudPlayerReq msg = new CloudPlayerReq();
        msg.setChannel_id("1");
        msg.setDevice_id(mIStoreToken.getLive().getDeviceID());
        msg.setStart_time("" + mCurrentPlayerTime / 1000);
        msg.setEnd_time("" + mEndTime/1000);
        String sign = msg.getSign();
        sign = URLEncoder.encode(sign);
        String url = "http://playlist.video-host.example/video/playlist.m3u8?device_id=" + msg.getDevice_id() + "&channel_id=" + msg.getChannel_id()
                + "&start_time=" + msg.getStart_time() + "&end_time=" + msg.getEnd_time() + "&sign=" + sign;
        // the signature is left out of the log
        L.i(TAG, "play_video_url: " + url.substring(0, url.indexOf("&sign=")));
        return url;
    }


    /**
     * Keeps a single pending hide: true hides the controls at once (delay 0), false hides them
     * after four seconds; an earlier pending hide is dropped either way.
     */
    private void hideControlLayout(boolean hide) {
        if (mHandler.hasMessages(hideControlLayout)) {
            mHandler.removeMessages(hideControlLayout);
        }
        mHandler.sendEmptyMessageDelayed(hideControlLayout, hide?0:hideControlLayout_delayTime);
    }
    /**
     * Shows the controls and arms the four-second hide, so any interaction that calls this keeps
     * them up four more seconds.
     */
    private void showControlLayout(){
        hideControlLayout(false);
        live_control_rl.setVisibility(View.VISIBLE);
    }



    /**
     * Last seek bar position from onProgressChanged, used as the seek target on release.
     */
    private int mCurrentPross=0;
    /**
     * The one-second playback tick: it works out the stream time to show, moves the label and seek
     * bar, and re-arms itself unless playback ends. The player progress is treated as
     * milliseconds, since it is added to mCurrentPlayerTime.
     */
    private void updateTimeTickProcess(){
        if (mHandler.hasMessages(delay_update_process)) {
            mHandler.removeMessages(delay_update_process);
        }

        L.d(TAG,"updateTimeTickProcess-->getPlayerProgress= "+mUluPlayerView.getPlayerProgress());
        L.d("_tick","updateTimeTickProcess last_should_show_time_progross="+last_should_show_time_progross);
        // the player progress went back: the stream restarted, keep the elapsed part
        if(mUluPlayerView.getPlayerProgress()<last_should_show_time_progross){
            // A drop that lands at 20,000 or more is not taken as a restart: playback stops and
            // the tick is not re-armed.
            if(mUluPlayerView.getPlayerProgress()>=20000){
                stop();
                return;
            }
            // Example: last tick 30,000, now 2,000, so jump_difference grows by 30,000 and the
            // shown time continues from 32,000 after mCurrentPlayerTime instead of falling back.
            jump_difference+=last_should_show_time_progross;
        }
        // Kept to tell, once the end is reached, whether progress has dropped again.
        long lastPross=last_should_show_time_progross;
        last_should_show_time_progross=mUluPlayerView.getPlayerProgress();
        // Absolute stream time in ms; with mCurrentPlayerTime equal to mRealStartTime, progress
        // 900,000 and no jumps on a one-hour span, the label reads 00:15:00 and the bar 25.
        long curr=mUluPlayerView.getPlayerProgress()+mCurrentPlayerTime+jump_difference;
        if(curr<mEndTime){
            player_current_time.setText(getTimeDuration(curr-mRealStartTime));
            mPlayer_seekbar.setProgress((int)((curr-mRealStartTime)*100/(mEndTime-mRealStartTime)));
        }else{
            // Past the end the display is pinned at the full span and 100; playback stops only
            // when progress drops again, otherwise ticking continues.
            player_current_time.setText(getTimeDuration(mEndTime-mRealStartTime));
            mPlayer_seekbar.setProgress(100);
            if(mUluPlayerView.getPlayerProgress()<lastPross){
                stop();
                return;
            }
        }

        mHandler.sendEmptyMessageDelayed(delay_update_process, delay_update_process_delayTime);
    }

    private void updateSeekbarShow(boolean show){
        mPlayer_seekbar.setVisibility(show?View.VISIBLE:View.GONE);
        player_current_time.setVisibility(show?View.VISIBLE:View.GONE);
        player_total_time.setVisibility(show?View.VISIBLE:View.GONE);
    }

    /**
     * One poll: refetch the details with firstGet false; judgeTeacherLivingStatus then either ends
     * play or queues the next poll.
     */
    private void updateTeacherOnlineStatus(){
        requestCourseDetails(false);
    }


    /**
     * Wall-clock start of the live watch period in ms, stamped on the first load success;
     * mIsShouldSetStartTime stays false afterwards, so reconnects keep the original start and each
     * report covers first frame to now.
     */
    private long mWatchStartTime;
    private boolean mIsShouldSetStartTime=true;
    /**
     * Live: report type 3 and queue the next report in five minutes, dropping a pending one so
     * only one cycle runs. Otherwise a single type 4 report. Times are sent in seconds.
     */
    private void reportWatchStatus(){
        if(mHandler.hasMessages(report_watch_status)){
            mHandler.removeMessages(report_watch_status);
        }
        if(mIsRealPlay){
            updateWatchStatus(3, String.valueOf(mWatchStartTime/1000), String.valueOf(System.currentTimeMillis()/1000));
            mHandler.sendEmptyMessageDelayed(report_watch_status, report_watch_status_delayTime);
        }else{
            updateWatchStatus(4, String.valueOf(mWatchStartTime/1000), String.valueOf(System.currentTimeMillis()/1000));
        }
    }
    /**
     * Sends the watch report for the device on channel 1; the result is not used.
     */
    private void updateWatchStatus(int type,String start_time,String end_time){
        UniversityManager.getInstance().updateUserType(mDeviceAutoId, defaultChannelId, type, start_time, end_time, new ILoggerCallback() {
            @Override
            public void onLoggerSuccess() {

            }

            @Override
            public void onLoggerFailed(VolleyEntity volleyEntity) {

            }
        });
    }


    /**
     * Arms the timers for the mode after a load succeeds. Playback gets the one-second tick. Live
     * gets the five-second state poll, the watch start stamp if not yet set, and an immediate
     * report that starts the five-minute cycle; each arm drops a pending one first.
     */
    private void playStartDoAction(){
        if(!mIsRealPlay){
            if (mHandler.hasMessages(delay_update_process)) {
                mHandler.removeMessages(delay_update_process);
            }
            mHandler.sendEmptyMessageDelayed(delay_update_process, delay_update_process_delayTime);
        }
        if (mIsRealPlay) {
            if (mHandler.hasMessages(get_teacher_online_status)) {
                mHandler.removeMessages(get_teacher_online_status);
            }
            mHandler.sendEmptyMessageDelayed(get_teacher_online_status, get_teacher_online_statusdelayTime);
            if(mIsShouldSetStartTime){
                mWatchStartTime=System.currentTimeMillis();
                mIsShouldSetStartTime=false;
            }
            mHandler.sendEmptyMessage(report_watch_status);
        }

    }
    /**
     * Player progress seen by the last tick; -1 means none yet, so the first tick cannot count as
     * a drop.
     */
    private long last_should_show_time_progross=-1;
    /**
     * Summed progress of earlier stream segments, added by the tick to the current progress.
     */
    private long jump_difference=0;
    /**
     * Maps player callbacks to mPlayerHandler messages; it is attached after each initPlayer.
     */
    private void setPlayListener() {
        mUluPlayerView.setOnUluPlayListener(new OnUluPlayListener() {
            @Override
            public void OnStatusMsg(int status_code, String msg) {
                L.i(TAG, "OnStatusMsg->" + msg);
                // These two status codes show the player's message text as a toast.
                if (status_code == 8002 || status_code == 8001) {
                    Message message = new Message();
                    message.what = hToastShow;
                    message.obj = msg;
                    mPlayerHandler.sendMessage(message);
                }
            }

            @Override
            public void OnPlayState(String device_sn, int videochannel, int rate, int state, String msg) {
                L.i(TAG, "DC(" + device_sn + "," + videochannel + "," + rate + ") OnPlayState->" + msg + ", state=" + state);
                // Starts as hLog but is sent only from the listed states; any other state sends
                // nothing.
                Message message = new Message();
                message.what = hLog;
                // player state codes reported by the player
                switch (state) {
                    case 126://第一个关键帧
                        message.what = hKeyFrame;
                        message.obj = "OPC AY_SESSION_RECV_KEY_FRAME（第一个关键帧）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 129://最大连接数
                        message.what = hMaxStreamNum;
                        message.obj = "OPC AY_SESSION_ERROR_EXCEED_MAX_STREEMNUM（最大连接数）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    // These states end play and show the failed overlay.
                    case 130:
                    case 132:
                    case 133:
                    case 202:
                        message.what = hSessionFaild;
                        message.obj = "播放错误";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 131://判断是否是设备离线
                    case 134:
                        message.what = hOffLine;
                        message.obj = "AY_SESSION_DEVICE_NOT_FOUND（设备离线）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    // The text up to the first "(" of msg is sent; msg must contain "(", or
                    // substring(0, -1) throws.
                    case 302:
                        message.what = hNetwork;
                        message.obj = msg.substring(0, msg.indexOf("("));
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 501://缓冲开始
                        message.what = hLoadStart;
                        message.obj = "OPC AY_PLAYER_LOADING_START（缓冲开始）";
                        mPlayerHandler.sendMessage(message);
                        break;
                    case 502://加载成功
                        // Rate 2 marks a cloud load; mPlayerHandler handles both codes alike.
                        if (rate == 2) {
                            message.what = hCloudPlaySuccess;
                        } else {
                            message.what = hPlayLoadSuccess;
                        }
                        message.obj = msg;
                        mPlayerHandler.sendMessage(message);
                        break;
                    // End of recorded play stops the player.
                    case 503://回放完成
                        message.what = hQuit;
                        message.obj = "nvr回放完成";
                        mPlayerHandler.sendMessage(message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Dispatch by view id; the player controls first call showControlLayout to keep the bar up
     * four more seconds.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.back_iv == id) {
            showControlLayout();
            backpressFunc();
        } else if (R.id.live_start_tv == id) {
            showControlLayout();
            live_remind_rl.setVisibility(View.GONE);
            live_remind_parent.setVisibility(View.GONE);
            startLiveAction();
        }else if(R.id.control_play == id){
            showControlLayout();
            // The tick is cancelled first; in TYPE_PLAYER state the player resumes, the pause icon
            // shows and the tick restarts, otherwise it pauses and the tick stays off, so the time
            // label freezes.
            if (mHandler.hasMessages(delay_update_process)) {
                mHandler.removeMessages(delay_update_process);
            }
            if(TYPE_PLAYER==mUluPlayerView.getPlayState()){
                mUluPlayerView.resume();
                control_play.setImageResource(R.drawable.control_pause);
                mHandler.sendEmptyMessageDelayed(delay_update_process, delay_update_process_delayTime);
            }else{
                mUluPlayerView.pause();
                control_play.setImageResource(R.drawable.player_v3_start);
            }
        }else if(R.id.full_screen == id){
            showControlLayout();
            changeFullScreen();
        }else if(R.id.live_course_statistics == id){
            mStatisticsPopWindow.showPopupWindow();
        }else if(R.id.live_course_collect_cb == id){
            // A CheckBox toggles its checked state before the click listener runs, so isChecked is
            // the new state; the toast shows at once, whatever the server answers.
            requestUpdateCollectData(mCourseId, live_course_collect_cb.isChecked()? COLLECTED_COLLECTION:CANCEL_COLLECTION);
            ToastUtils.makeCustView(this, live_course_collect_cb.isChecked()? R.string.university_string_collected: R.string.university_string_cancel_collection, Toast.LENGTH_SHORT).show();
        }else if(R.id.bottom_control_ll == id){
            // Touching the bar only restarts the four-second hide.
            hideControlLayout(false);
        }else if(R.id.live_course_comment == id){//底部键盘开始评论
            showCommentContent();
        }else if(R.id.live_comment_hide_iv == id){
            hideCommentContent(v);
        }else if(R.id.live_comment_input_et == id){
            // Opens the popup editor with any text already typed: confirm posts it; dismiss copies
            // the text back, puts the cursor at its end and hides the keyboard 200 ms later.
            // During live play input is limited to 50 characters.
            mPopWindow = new CommentEditPopWindow(this, this.getWindow().getDecorView().getRootView(),new CommentEditPopWindow.OnEditPopupWindowListener() {
                @Override
                public void onConfirm(String content) {
                    createComment(content);
                }

                @Override
                public void onDismiss(String content) {
                    live_comment_input_et.setText(content);
                    live_comment_input_et.setSelection(content.length());
                    mHandler.sendEmptyMessageDelayed(hide_softkeyboard,200);
                }
            });
            if(mIsRealPlay){
                mPopWindow.setEditInputLength(50);
            }
            if(!TextUtils.isEmpty(live_comment_input_et.getText().toString())){
                mPopWindow.setEditInputContent(live_comment_input_et.getText().toString());
            }
            mPopWindow.show();
        }else if(R.id.live_comment_input_submit == id){
            // Empty input is ignored.
            if(!TextUtils.isEmpty(live_comment_input_et.getText().toString())){
                createComment(live_comment_input_et.getText().toString());
            }
        }
    }

    /**
     * Clears the input before the request, so the text is not restored when sending fails. The
     * content passes through EmojiUtil.stringToUnicode; success reopens the panel and reloads from
     * page 1.
     */
    private void createComment(String content){
        live_comment_input_et.setText("");
        UniversityManager.getInstance().requestCreateComment(EmojiUtil.stringToUnicode(content), mCourseId, new BaseIF<CreateCommentEntity>() {
            @Override
            public void onSuccess(CreateCommentEntity createCommentEntity) {
                ToastUtils.makeCustView(LiveCourseActivity.this, R.string.university_string_comment_submit_success,Toast.LENGTH_SHORT).show();
                showCommentContent();
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                ToastUtils.makeCustView(LiveCourseActivity.this, R.string.university_string_comment_submit_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * INVISIBLE keeps the panel's space in the layout, while back press uses GONE; the keyboard is
     * hidden using the clicked view's window.
     */
    private void hideCommentContent(View v){
        live_comment_root_rl.setVisibility(View.INVISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * Shows the panel and reloads comments from page 1 in replace mode.
     */
    private void showCommentContent(){
        live_comment_root_rl.setVisibility(View.VISIBLE);
        mIsRefresh = true;
        mNextPage = 1;
        requestCommentList();
    }


    /**
     * Ends whichever indicator mIsRefresh says is running; this page passes 0 on success, 1 on
     * failure and 2 when there are no more pages.
     */
    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            live_comment_lv.refreshFinish(result);
        } else {
            live_comment_lv.loadmoreFinish(result);
        }
    }

    /**
     * On success the row at the captured position is removed and the shown count goes down by one.
     */
    private void requestDeleteComment(String comments_id, final int position) {
        UniversityManager.getInstance().requestDeleteComment(comments_id, mCourseId, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ToastUtils.makeCustView(LiveCourseActivity.this, R.string.university_string_comment_delete_success, Toast.LENGTH_SHORT).show();
                mListData.remove(position);
                commentAdapter.notifyDataSetChanged();
                live_comment_num_tv.setText("(" + UniversityUtils.getCorrectNum(LiveCourseActivity.this,--live_comment_num) + ")");
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                ToastUtils.makeCustView(LiveCourseActivity.this, R.string.university_string_comment_delete_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Next page to request; 0 means the server reported no more. live_comment_num holds the total
     * from the last list answer, lowered by deletes.
     */
    int mNextPage = 1;
    int comment_page_size = 10;
    int live_comment_num=0;

    /**
     * Fetches mNextPage in pages of 10. The indicator finishes first, so even an answer with no
     * list stops the spinner; then replace mode clears before appending, has_more picks the next
     * page or 0, and the total label is updated.
     */
    private void requestCommentList() {


        UniversityManager.getInstance().requestCommentList(mCourseId, mNextPage, comment_page_size, new BaseIF<CommentsListEntity>() {
            @Override
            public void onSuccess(CommentsListEntity commentsListEntity) {

                finishRefreshOrLoadmore(0);//成功
                live_comment_lv.getListView().setDividerHeight(DPUtils.dp2px(mContext, 20));
                live_comment_lv.setEmptyIconAndText(0, getString(R.string.university_string_no_comment), "");
                if (commentsListEntity.data == null || commentsListEntity.data.list == null) return;
                if (mIsRefresh) {
                    mListData.clear();
                }
                mListData.addAll(commentsListEntity.data.list);
                commentAdapter.notifyDataSetChanged();

                if (commentsListEntity.data.has_more > 0) {
                    mNextPage++;
                } else {
                    mNextPage = 0;
                }

                live_comment_num=commentsListEntity.data.total;
                live_comment_num_tv.setText("(" + UniversityUtils.getCorrectNum(LiveCourseActivity.this,commentsListEntity.data.total) + ")");

                if (mIsRefresh) {
                    live_comment_lv.getListView().setSelection(live_comment_lv.getListView().getTop());
                }

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

                finishRefreshOrLoadmore(1);//失败
            }
        });

    }


    /**
     * Opens the teacher's live page with the same course id.
     */
    private void startLiveAction(){
        Intent intent = new Intent(this, TeacherLivingCourseActivity.class);
        intent.putExtra(COURSE_ID, mCourseId);
        startActivity(intent);
    }

    /**
     * Only ACTION_DOWN toggles the controls: hidden ones show with the four-second hide, visible
     * ones hide at once. Returning true consumes the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(MotionEvent.ACTION_DOWN==event.getAction()){
            if(live_control_rl.getVisibility()==View.GONE){
                showControlLayout();
            }else{
                hideControlLayout(true);
            }
        }
        return true;
    }

    /**
     * Toggles full screen by resizing the player area rather than rotating: width mSurfaceV,
     * height mSurfaceH, then the player view is told the new size.
     */
    public void changeFullScreen(){
        mIsFullscreen = !mIsFullscreen;
        initPlayerZoneSize(mIsFullscreen);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSurfaceV, mSurfaceH);
        c4player_surfaceLayout.setLayoutParams(params);
        mUluPlayerView.updateResolution(mContext, mSurfaceV, mSurfaceH, false);
        full_screen.setImageResource(mIsFullscreen?R.drawable.control_smallscreen:R.drawable.control_fullscreen);
        mUluPlayerView.setRatio(UluPlayerConfiguration.Ratio.Adaption);
    }

    /**
     * Full screen takes the whole display; normal mode uses the screen width with a 16:9 height,
     * so 1080 wide gives 1080 by 607 (integer division drops the .5).
     */
    private void initPlayerZoneSize(boolean is_fullscreen) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        L.i(TAG, "changeSurfaceFullscreen-> Screen Size:" + dm.widthPixels + "*" + dm.heightPixels);
        if (is_fullscreen) {
            mSurfaceV = dm.widthPixels;
            mSurfaceH = dm.heightPixels;
        } else {
            mSurfaceV = dm.widthPixels;
            mSurfaceH = dm.widthPixels * 9 / 16;
        }
    }

    @Override
    public void onBackPressed() {
        backpressFunc();
    }

    /**
     * Back leaves full screen first, then closes an open comment panel, and finishes only when
     * neither is showing.
     */
    private void backpressFunc() {
        if (mIsFullscreen) {
            changeFullScreen();
        } else if(live_comment_root_rl.getVisibility() == View.VISIBLE){
            live_comment_root_rl.setVisibility(View.GONE);
        }else {
            finish();
        }
    }

    /**
     * Stops the player and drops the logger entry for the device.
     */
    private void stop() {
        L.d(TAG, "stop  >>>  ");
        // Leaving live play ends the watch period on the server with type 4, once one has started.
        if(mIsRealPlay && !mIsShouldSetStartTime){
            updateWatchStatus(4,String.valueOf(mWatchStartTime/1000),String.valueOf(System.currentTimeMillis()/1000));
        }
        mUluPlayerView.stop();
        LoggerManager.getInstance().cancelLogPlayer(mDeviceAutoId);
    }
    @Override
    protected void onStart() {
        super.onStart();
        L.d(TAG, "onStart");
    }

    /**
     * Resumes after returning only when the player is in TYPE_PLAYER state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "onResume ==mUluPlayerView.getPlayState():" + mUluPlayerView.getPlayState());
        if(TYPE_PLAYER==mUluPlayerView.getPlayState()){
            mUluPlayerView.resume();
        }
    }

    /**
     * Pauses only a playing player, so onResume's state check decides what resumes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        L.d(TAG, "onPause   mUluPlayerView.getPlayState():" + mUluPlayerView.getPlayState());
        if( mUluPlayerView.isPlaying() ){
            mUluPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy   mUluPlayerView.getPlayState():" + mUluPlayerView.getPlayState());
        // Stops the player and clears the repeating timers so no poll, report, tick or offline
        // re-check runs after the page is gone.
        stop();
        resetHandler();
    }

    /**
     * Removes the pending state poll, watch report, progress tick and offline re-check.
     */
    private void resetHandler() {
        if (mHandler.hasMessages(get_teacher_online_status)) {
            mHandler.removeMessages(get_teacher_online_status);
        }
        if (mHandler.hasMessages(report_watch_status)) {
            mHandler.removeMessages(report_watch_status);
        }
        if (mHandler.hasMessages(delay_update_process)) {
            mHandler.removeMessages(delay_update_process);
        }
        if (mPlayerHandler.hasMessages(hOffLine)) {
            mPlayerHandler.removeMessages(hOffLine);
        }
    }

    /**
     * Runs the timed actions: control hide, delayed playback start, progress tick, state poll,
     * watch report and keyboard hide. Each repeating action re-arms itself from its own method,
     * not here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case hideControlLayout:
                    live_control_rl.setVisibility(View.GONE);
                    break;
                case delay_onPlayBackSuccess:
                    onPlayBackSuccess(mIStoreToken);
                    break;
                case delay_update_process:
                    updateTimeTickProcess();
                    break;
                case get_teacher_online_status:
                    updateTeacherOnlineStatus();
                    break;
                case report_watch_status:
                    reportWatchStatus();
                    break;
                case hide_softkeyboard:
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if(imm != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //强制隐藏键盘
                    }
                    break;
            }
        }
    };

    /**
     * Sends the new favourite value; neither result changes the checkbox, so it keeps the user's
     * toggle.
     */
    private void requestUpdateCollectData(String course_id, String collect) {
        UniversityManager.getInstance().requestUpdateCollegeCollect(course_id, collect, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode()) ) {

                }
            }
            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }



}
