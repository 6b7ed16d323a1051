/*
 * Runs a teacher's live broadcast screen. onStart sets up and starts the shared Live streamer on
 * the surface view, then fetches course details. If the course is not yet in the living state, it
 * is reported as living and the details are fetched again; a living course with a real start time
 * starts a one-second clock and a five-second comment poll. Both paths start a five-second
 * viewer-count poll, and all polls run through one Handler keyed by message codes. Ending the
 * broadcast, from the confirm popup or after six hours, removes the polls, reports the course
 * over, stops streaming and shows an attendance summary whose close returns to the main screen.
 */
package com.dramerio.model.university.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.mobile.library.gl.SurfaceView;
import com.dramerio.mobile.live.api.Live;
import com.dramerio.model.thridpart.activity.BaseNoNeedFigureAlarmReceiverTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListCursorEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailsEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseLiveAttendenceEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseViewsEntity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.CourseOnlineAdapter;
import com.dramerio.model.university.adapter.TeacherCommentAdapter;
import com.dramerio.model.university.listener.TeacherCommonListener;
import com.dramerio.model.university.pop.TeacherEndCountPopwindow;
import com.dramerio.model.university.pop.TeacherLiveCommonPopwindow;
import com.dramerio.model.university.utils.UniversityUtils;
import com.dramerio.play.support.L;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TeacherLivingCourseActivity extends BaseNoNeedFigureAlarmReceiverTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Course state codes compared as strings with the server's state field; updateCourseStatus
     * sends the living or over code, and updateCourseDetails branches on the living code.
     */
    private static final String STATE_WILL_LIVE = "1";
    private static final String STATE_LIVING = "3";
    private static final String STATE_LIVE_OVER = "4";
    public static final String COURSE_ID = "course_id";
    /**
     * Handler message codes; each poll re-posts itself under its own code so removeMessages can
     * cancel exactly that poll.
     */
    private static final int REFRESH_PAGE = 1;
    private static final int JUMP_TO_DETAIL = 2;
    private static final int UPDATE_ONLINE_PEOPLE = 3;
    private static final int UPDATE_ONLINE_PEOPLEDELAYTIME = 5 * 1000;
    private static final int UPDATE_COMMENT_MSG = 4;
    private static final int UPDATE_COMMENT_MSGDELAYTIME = 5 * 1000;
    private static final int UPDATE_CLOCK_ID = 1;
    private static final int UPDATE_CLOCK_DELAYTIME = 1
            * 1000;
    /**
     * 21,000,000 ms is 5 h 50 min, ten minutes before SIX_HOUR (21,600,000 ms); once elapsed time
     * passes it, updateClockTime shows the reminder popup a single time.
     */
    private static final long REMIND_DURATION = 21000000L;
    /**
     * Elapsed broadcast time after which updateClockTime ends the live on its own instead of
     * scheduling another tick.
     */
    private static final long SIX_HOUR = (long) 6 * 60 * 60 * 1000;
    private static final int COUNT_PER_PAGE = 50;//每页请求的的观看人数
    /**
     * View-state filters sent as the state argument of requestGetViews; the same value picks which
     * total getNextPage pages against.
     */
    private static final int VIEWS_STATE_NOT_LOOK = 0;
    private static final int VIEWS_STATE_LOOKED = 1;
    private static final int VIEWS_STATE_LOOKING = 2;
    private SurfaceView mSurfaceView;
    private TextView live_course_title;
    private ImageView live_close_iv;
    private ImageView live_camera_swtich_iv;
    private TextView  live_time_tv;
    private TextView  live_people_tv;
    private RelativeLayout teacher_details_rl;
    private TextView  live_course_details_title;
    private TextView  live_course_details_author;
    private TextView  live_details_summery_tv;
    private RelativeLayout teacher_online_details_rl;
    private TextView  live_looking_people_tv;
    private TextView  live_looked_people_tv;
    private TextView  live_not_look_people_tv;
    private PullToRefreshLayout refresh_layout;
    private PullableGridView gridview_online_details;
    private RelativeLayout float_content_rl;
    private String mCourseId;
    private CheckBox show_comment_checkbox;
    private ListView teacher_comment_lv;
    TeacherCommentAdapter commentAdapter;
    /**
     * Comment rows given to commentAdapter; requestCommentsListCursor appends to this list and
     * then calls notifyDataSetChanged.
     */
    List<CommentsListCursorEntity.CommentsCursorItem> mListData = new ArrayList<CommentsListCursorEntity.CommentsCursorItem>();
    TeacherEndCountPopwindow mCountPopwindow;
    private CourseOnlineAdapter mCourseOnlineAdapter;
    private String mDeviceSN;
    private String mDeviceAutoId;
    TeacherLiveCommonPopwindow mLiveCommonPopwindow;
    /**
     * Comment paging cursor: empty asks for the first batch, then each response's next_cursor
     * replaces it; mCursorCount comments are requested per call.
     */
    String mNext_cursor = "";
    int mCursorCount = 4;
    /**
     * Viewer rows for the grid adapter; cleared when a refresh response arrives, appended to on
     * load-more.
     */
    private List<CourseViewsEntity.ViewsPeople> mList = new ArrayList<CourseViewsEntity.ViewsPeople>();
    /**
     * Sent both as Live.DefaultUploadRate and to initLive; stopLive sets DefaultUploadRate back to
     * 0.
     */
    private  int mUploadRate = 700;
    /**
     * Makes onWindowFocusChanged start the auto refresh only on the first focus change.
     */
    private boolean mIsFirst = true;
    /**
     * True for page-1 loads, whose response clears mList and ends the refresh indicator; false for
     * load-more, which appends and ends the load-more indicator.
     */
    private boolean mIsRefresh = true;
    /**
     * Next 1-based viewer page to request; getNextPage sets it to -1 once the last page has
     * arrived, which onLoadMore checks.
     */
    private int  mNextPage = 1;
    private int mCurrentViewState = VIEWS_STATE_LOOKING;
    /**
     * Broadcast start in epoch milliseconds, parsed from the server's real_start_time; the clock
     * shows now minus this value.
     */
    private long realLiveStartTime = 0;
    /**
     * Set in initData and cleared after the six-hour reminder is shown, so the reminder appears
     * once per activity instance.
     */
    private boolean mIsShowRemindPop;
    private boolean mIsFirstEnter = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_living_course_title_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitleBarViewGone();
        initView();
        initData();
        initRunData();
    }

    /**
     * Binds the views and routes every click to onClick. The watching tab is highlighted here to
     * match the initial mCurrentViewState of VIEWS_STATE_LOOKING, and the grid allows both
     * pull-down refresh and pull-up load-more.
     */
    private void initView() {
        mSurfaceView   = (SurfaceView) findViewById(R.id.surfaceview);
        live_course_title = (TextView) findViewById(R.id.live_course_title);
        live_close_iv = (ImageView) findViewById(R.id.live_close_iv);
        live_camera_swtich_iv = (ImageView) findViewById(R.id.live_camera_swtich_iv);
        live_time_tv  = (TextView) findViewById(R.id.live_time_tv);
        live_people_tv = (TextView) findViewById(R.id.live_people_tv);
        live_close_iv.setOnClickListener(this);
        live_camera_swtich_iv.setOnClickListener(this);
        live_people_tv.setOnClickListener(this);
        live_course_title.setOnClickListener(this);
        teacher_details_rl  = (RelativeLayout) findViewById(R.id.teacher_details_rl);
        live_course_details_title = (TextView) findViewById(R.id.live_course_details_title);
        live_course_details_author = (TextView) findViewById(R.id.live_course_details_author);
        live_details_summery_tv = (TextView) findViewById(R.id.live_details_summery_tv);
        teacher_online_details_rl = (RelativeLayout) findViewById(R.id.teacher_online_details_rl);
        live_looking_people_tv = (TextView) findViewById(R.id.live_looking_people_tv);
        live_looked_people_tv = (TextView) findViewById(R.id.live_looked_people_tv);
        live_not_look_people_tv = (TextView) findViewById(R.id.live_not_look_people_tv);
        live_looking_people_tv.setOnClickListener(this);
        live_looked_people_tv.setOnClickListener(this);
        live_not_look_people_tv.setOnClickListener(this);
        refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        gridview_online_details = (PullableGridView) findViewById(R.id.gridview_online_details);
        gridview_online_details.setCanPullUpAndDown(true,true);

        mCourseOnlineAdapter = new CourseOnlineAdapter(this,mList);
        gridview_online_details.setAdapter(mCourseOnlineAdapter);
        live_looking_people_tv.setSelected(true);
        live_looking_people_tv.setTextColor(Color.WHITE);

        float_content_rl = (RelativeLayout) findViewById(R.id.float_content_rl);
        float_content_rl.setOnClickListener(this);
        teacher_details_rl.setOnClickListener(this);
        teacher_online_details_rl.setOnClickListener(this);
        show_comment_checkbox = (CheckBox) findViewById(R.id.show_comment_checkbox);
        teacher_comment_lv = (ListView) findViewById(R.id.teacher_comment_lv);
        show_comment_checkbox.setOnClickListener(this);

        commentAdapter = new TeacherCommentAdapter(this,mListData);
        teacher_comment_lv.setAdapter(commentAdapter);

    }
    /**
     * A no-argument Handler built during field setup binds to the main thread's looper, so every
     * poll and UI update below runs on the UI thread; JUMP_TO_DETAIL is posted when the attendance
     * popup closes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CLOCK_ID:
                    updateClockTime();
                    break;
                case JUMP_TO_DETAIL :
                    JumpToDetails();
                    break;
                case UPDATE_ONLINE_PEOPLE:
                    updateOnlinePeopleCount();
                    break;
                case  UPDATE_COMMENT_MSG:
                    requestCommentsListCursor();
                    break;

            }
        }
    };

    private void initData() {
        realLiveStartTime = 0;
        mIsShowRemindPop = true;
        mLiveCommonPopwindow = new TeacherLiveCommonPopwindow(this);
        mCountPopwindow = new TeacherEndCountPopwindow(this);
        mIsFirstEnter = true;
    }

    /**
     * mDeviceAutoId is later passed to Integer.parseInt in startLive, which throws
     * NumberFormatException when it is null or not numeric.
     */
    private void initRunData() {
        mCourseId = getIntent().getStringExtra(COURSE_ID);
        mDeviceSN =  UniversityUtils.getInstance().getDevice_sn();
        mDeviceAutoId = UniversityUtils.getInstance().getDevice_auto_id();
    }



    /**
     * The elapsed milliseconds are formatted as a date in GMT, so HH:mm:ss reads as a duration;
     * for example 3,725,000 ms gives 01:02:05. The format is correct below 24 hours, and the
     * six-hour cutoff keeps it there. Removing any pending tick before posting the next one keeps
     * a single clock chain, even when updateCourseDetails posts UPDATE_CLOCK_ID again.
     */
    private void updateClockTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        long hasLiveDuration = System.currentTimeMillis() - realLiveStartTime;
        live_time_tv.setText(simpleDateFormat.format(new Date(hasLiveDuration )));
        if (mHandler.hasMessages(UPDATE_CLOCK_ID)) {
            mHandler.removeMessages(UPDATE_CLOCK_ID);
        }

        // The flag is cleared right after showing, so later ticks past the threshold do not reopen
        // the reminder.
        if (mIsShowRemindPop && hasLiveDuration > REMIND_DURATION) {
            showSixHourPop();
            mIsShowRemindPop = false;
        }

        // Past six hours no new tick is posted, so the clock stops and doEndLiveAction takes over.
        if (hasLiveDuration > SIX_HOUR) {
            doEndLiveAction();
        }else {
            mHandler.sendEmptyMessageDelayed(UPDATE_CLOCK_ID, UPDATE_CLOCK_DELAYTIME);
        }
    }


    /**
     * Opens UniversityMainActivity with switch_type "goRefreshCourse", passing the intent through
     * ActivityStackUtils.setPackageName first, then finishes this screen.
     */
    private void JumpToDetails() {

        Intent intent = new Intent(this,UniversityMainActivity.class);
        intent.putExtra("switch_type","goRefreshCourse");
        startActivity(ActivityStackUtils.setPackageName(intent,this));
        finish();
    }


    /**
     * Reschedules itself before sending the request, so the five-second poll goes on whether the
     * request succeeds or fails; removing the pending message first stops extra chains when
     * updateCourseDetails posts UPDATE_ONLINE_PEOPLE again.
     */
    private void updateOnlinePeopleCount() {
        if (mHandler.hasMessages(UPDATE_ONLINE_PEOPLE)) {
            mHandler.removeMessages(UPDATE_ONLINE_PEOPLE);
        }
        mHandler.sendEmptyMessageDelayed(UPDATE_ONLINE_PEOPLE, UPDATE_ONLINE_PEOPLEDELAYTIME);
        requestGetOnlineViews();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Paired with stopLive and removePolls in onStop, so coming back to the foreground
        // restarts streaming and fetches the details again, which restarts the polls.
        startLive();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sets the shared upload rate before initLive, then sets up video and audio, turns logging off
     * and starts. Course details are requested only after streaming has started.
     */
    private void startLive() {
        Live.DefaultUploadRate = mUploadRate;

        Live.getInstance().initLive("", Integer.parseInt(mDeviceAutoId),
                mDeviceSN, "phone", mSurfaceView, mUploadRate);

        L.d("_fanlin",Integer.parseInt(mDeviceAutoId)+","+mDeviceSN);

        Live.getInstance().initVideo(640, 480, 10, 512000);
        Live.getInstance().initAudio();
        Live.getInstance().openLog(false, false);
        Live.getInstance().writeLogFile(false, false);
        Live.getInstance().start();

        requestCourseDetails();

        if (mIsFirstEnter) {
            mIsFirstEnter = false;
        }
    }

    /**
     * Called from onStop, the title bar's right button and doEndLiveAction; it also sets the
     * shared DefaultUploadRate to 0.
     */
    private void stopLive() {
        Live.getInstance().stop();
        Live.DefaultUploadRate = 0;
    }

    /**
     * Does nothing when there is no course id. On success with code "0" while going live, it
     * fetches the details again so updateCourseDetails can take the living branch with the
     * server's real start time; failures are ignored.
     */
    private void updateCourseStatus(boolean isLiving) {
        if (!TextUtil.isEmpty(mCourseId)) {
            UniversityManager.getInstance().requestUpdateCourseStatus(mCourseId, isLiving ? STATE_LIVING :STATE_LIVE_OVER,mDeviceSN,mDeviceAutoId, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity objData) {
                    if (objData != null && "0".equals(objData.getCode())) {
                        if (isLiving) {
                          requestCourseDetails();
                        }
                    }

                }

                @Override
                public void onFailed(VolleyEntity errorData) {

                }
            });
        }
    }

    /**
     * live_time is in seconds and is multiplied to milliseconds, then formatted in GMT as a
     * duration, so 3,725 gives 01时02分05秒. attendence is a fraction scaled by 100, so 0.85 shows as
     * 85.0%. Closing the popup posts JUMP_TO_DETAIL 50 ms later through the Handler.
     */
    private void showAttendencePop(CourseLiveAttendenceEntity.LiveAttendenceData data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH时mm分ss秒");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String courseTime = simpleDateFormat.format(new Date(data.live_time * 1000L));
        mCountPopwindow.setPopMsg(courseTime,
                data.views + getString(R.string.university_string_people),
                 data.attendence * 100.0F + "%" );
        mCountPopwindow.setCloseListener(new TeacherEndCountPopwindow.CloseListener() {
            @Override
            public void onFinishFunc() {
                mHandler.sendEmptyMessageDelayed(JUMP_TO_DETAIL,50);
            }
        });
        mCountPopwindow.showPopupWindow(mSurfaceView);

    }

    /**
     * The polls are removed first so no clock, viewer or comment work runs while the status update
     * is in flight. The summary popup appears only if the attendance request succeeds.
     */
    private void doEndLiveAction() {
        removePolls();
        updateCourseStatus(false);
        stopLive();
        requestattendence(mCourseId);
    }

    /**
     * Clears the pending clock, viewer and comment polls.
     */
    private void removePolls() {
        mHandler.removeMessages(UPDATE_CLOCK_ID);
        mHandler.removeMessages(UPDATE_ONLINE_PEOPLE);
        mHandler.removeMessages(UPDATE_COMMENT_MSG);
    }

    /**
     * OK ends the broadcast and cancel does nothing. mLiveCommonPopwindow is shared with the
     * six-hour reminder, so its message, buttons and listener are set again on every show.
     */
    private void showClosePop(){
        mLiveCommonPopwindow.setPopMsg(R.string.university_string_teacher_pop_close_msg);
        mLiveCommonPopwindow.setListener(new TeacherCommonListener() {
            @Override
            public void onClickOk() {
                doEndLiveAction();
            }

            @Override
            public void onClickCancel() {

            }
        });
        mLiveCommonPopwindow.setBtnText(R.string.university_string_teacher_pop_ok,R.string.university_string_teacher_pop_cancel);
        mLiveCommonPopwindow.updateShowBtn(true,true);
        mLiveCommonPopwindow.showPopupWindow(float_content_rl);
    }

    /**
     * Uses updateShowBtn(false, true) where the close popup uses (true, true), and both callbacks
     * are empty, so the popup only informs and the broadcast goes on.
     */
    private void showSixHourPop(){
        mLiveCommonPopwindow.setPopMsg(R.string.university_string_teacher_pop_six_hour);
        mLiveCommonPopwindow.setListener(new TeacherCommonListener() {
            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickCancel() {

            }
        });
        mLiveCommonPopwindow.setBtnText(R.string.university_string_teacher_pop_ok,R.string.university_string_teacher_pop_i_know);
        mLiveCommonPopwindow.updateShowBtn(false,true);
        mLiveCommonPopwindow.showPopupWindow(float_content_rl);
    }

    /**
     * On failure or empty data nothing is shown, so JUMP_TO_DETAIL is never posted and the screen
     * stays open.
     */
    private void requestattendence(String courseId) {
        UniversityManager.getInstance().requestGetAttendence(courseId, new BaseIF<CourseLiveAttendenceEntity>() {
            @Override
            public void onSuccess(CourseLiveAttendenceEntity objData) {
                if (objData != null && objData.data != null) {
                    showAttendencePop(objData.data);
                }
            }

            @Override
            public void onFailed(VolleyEntity errorData) {

            }
        });
    }

    /**
     * Null data and request failures are ignored, leaving the screen as it was.
     */
    private void requestCourseDetails() {
        UniversityManager.getInstance().requestCollegeDetails(mCourseId, new BaseIF<CourseDetailsEntity>() {
            @Override
            public void onSuccess(CourseDetailsEntity objData) {
                if (objData != null && objData.data != null) {
                    updateCourseDetails(objData.data);
                }
            }

            @Override
            public void onFailed(VolleyEntity errorData) {
            }
        });
    }

    /**
     * Blank fields leave the earlier text in place. A course that is not yet living is reported as
     * living, which fetches these details again. Both branches post UPDATE_ONLINE_PEOPLE, and
     * updateOnlinePeopleCount cancels any pending poll, so repeated calls do not stack viewer
     * polls.
     */
    private void updateCourseDetails(CourseDetailsEntity.CourseDetailData data) {
        if (!TextUtil.isEmpty(data.title)) {
            live_course_title.setText(data.title);
            live_course_details_title.setText(data.title);
        }
        if (!TextUtil.isEmpty(data.teacher_name)) {
            live_course_details_author.setText(data.teacher_name);
        }

        if (!TextUtil.isEmpty(data.intro)) {
            live_details_summery_tv.setText(data.intro);
        }
        if (!STATE_LIVING.equals(data.state)) {
            updateCourseStatus(true);
        }else {
            // The clock and comment polls start only when the server supplies real_start_time;
            // convertoDate's result is used as epoch milliseconds.
            if (!TextUtil.isEmpty(data.real_start_time)) {
                realLiveStartTime = DateUtils.getInstance().convertoDate(data.real_start_time);
                mHandler.sendEmptyMessage(UPDATE_CLOCK_ID);
                //获取评论列表
                updateTeacherComment();
            }
        }
        //获取观看人数
        mHandler.sendEmptyMessage(UPDATE_ONLINE_PEOPLE);
    }

    /**
     * Same confirmation as the close icon: the broadcast ends only after OK.
     */
    @Override
    public void onTitleBarClickLeft(View view) {
        showClosePop();
    }

    /**
     * Stops streaming and finishes without reporting the course over or fetching attendance.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);

        stopLive();
        finish();
    }

    /**
     * Checked in priority order: an open attendance summary goes straight to the main screen, an
     * open panel is hidden, and only then is the close confirmation shown.
     */
    @Override
    public void onBackPressed() {
        if(mCountPopwindow.isShowing()){
            JumpToDetails();
        }else if (teacher_details_rl.getVisibility() == View.VISIBLE) {
            updateShowDetails(false);
        }else if (teacher_online_details_rl.getVisibility() == View.VISIBLE) {
            updateShowOnlineDetails(false);
        } else {
            showClosePop();
        }
    }

    /**
     * The first focus change starts the refresh animation, which ends in onRefresh and loads the
     * first viewer page.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            refresh_layout.autoRefresh();
            mIsFirst = false;
        }
    }

    /**
     * Reloads from page 1; mIsRefresh true makes the response replace the grid contents.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    /**
     * mIsRefresh false makes the response append and end the load-more indicator; a negative
     * mNextPage means getNextPage found the last page.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        if (mNextPage < 0) {
            // no more pages to load
            refresh_layout.loadmoreFinish(6);
        }else {
            requestGetViews();
        }
    }

    /**
     * Callers set mIsRefresh before this so the response clears the old rows.
     */
    private void requestHttpData() {
        mNextPage = 1;
        requestGetViews();
    }

    /**
     * requestGetViews passes 0 on success and 1 on failure; mIsRefresh decides which indicator
     * receives it.
     */
    private  void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            refresh_layout.refreshFinish(refreshResult);
        }else {
            refresh_layout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Picks the total that matches the active filter and refreshes all three tab labels plus the
     * header count. mNextPage is advanced locally instead of being read from the response, so it
     * assumes data.page matches the page that was asked for.
     */
    private void getNextPage(CourseViewsEntity.ViewsData data) {
        int current_total_count = 0;
        if (mCurrentViewState == VIEWS_STATE_NOT_LOOK) {
            current_total_count = data.unviews;
        }else if (mCurrentViewState == VIEWS_STATE_LOOKED) {
            current_total_count = data.views;
        }else {
            current_total_count = data.viewsing;
        }
        live_not_look_people_tv.setText(data.unviews + getString(R.string.university_string_not_look_people));
        live_looked_people_tv.setText(data.views + getString(R.string.university_string_looked_people));
        live_looking_people_tv.setText(data.viewsing + getString(R.string.university_string_looking_people));

       live_people_tv.setText(data.viewsing + getString(R.string.university_string_people));

        // Example with 120 rows and page_size 50: page 1 gives 120 > 50, so the next page is 2;
        // page 2 gives 120 > 100, so 3; page 3 gives 120 > 150 false, so -1 and load-more stops.
        if (current_total_count > data.page * data.page_size) {
            mNextPage++;
        }else {
            mNextPage = -1;
        }
    }

    private void requestGetOnlineViews() {
        // Always asks for page 1 of the watching state with 10 rows, but uses only the viewsing
        // count for the labels; the list must still be non-null for the labels to update.
        UniversityManager.getInstance().requestGetViews(mCourseId, VIEWS_STATE_LOOKING, 1, 10, new BaseIF<CourseViewsEntity>() {
            @Override
            public void onSuccess(CourseViewsEntity objData) {
                if (objData != null && objData.data != null && objData.data.list != null) {
                    live_looking_people_tv.setText(objData.data.viewsing + getString(R.string.university_string_looking_people));
                    live_people_tv.setText(objData.data.viewsing + getString(R.string.university_string_people));
                }
            }

            @Override
            public void onFailed(VolleyEntity errorData) {

            }
        });
    }

    private void requestGetViews() {
        UniversityManager.getInstance().requestGetViews(mCourseId,mCurrentViewState,mNextPage, COUNT_PER_PAGE, new BaseIF<CourseViewsEntity>() {
            @Override
            public void onSuccess(CourseViewsEntity objData) {
                // The indicator is ended before the data is checked, so it finishes even when the
                // response has no list.
                finishRefreshOrLoadmore(0);
                if (objData != null && objData.data != null && objData.data.list != null) {
                    if (mIsRefresh) {
                        mList.clear();
                    }
                    // getNextPage runs before addAll so the tab counts and next page are updated
                    // from this response alongside the new rows.
                    getNextPage(objData.data);
                    mList.addAll(objData.data.list);
                    mCourseOnlineAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(VolleyEntity errorData) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void requestCommentsListCursor() {
        // Reschedules before the request, so comments are polled every five seconds whatever the
        // result.
        if (mHandler.hasMessages(UPDATE_COMMENT_MSG)) {
            mHandler.removeMessages(UPDATE_COMMENT_MSG);
        }
        mHandler.sendEmptyMessageDelayed(UPDATE_COMMENT_MSG,UPDATE_COMMENT_MSGDELAYTIME);
        UniversityManager.getInstance().requestCommentListCursor(mCourseId, mNext_cursor, mCursorCount, new BaseIF<CommentsListCursorEntity>() {
            @Override
            public void onSuccess(CommentsListCursorEntity objData) {
                if (objData.data != null && objData.data.list != null) {
                    // only append when the cursor moved on
                    if (TextUtils.isEmpty(mNext_cursor) || !mNext_cursor.equals(objData.data.next_cursor)) {
                        mListData.addAll(objData.data.list);
                    }

                    commentAdapter.notifyDataSetChanged();
                    mNext_cursor = objData.data.next_cursor;
                    teacher_comment_lv.setSelection(teacher_comment_lv.getBottom());

                }
            }

            @Override
            public void onFailed(VolleyEntity errorData) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Pauses all polls and streaming while hidden; onStart restarts streaming and, through the
        // details request, the polls.
        super.onStop();
        removePolls();
        stopLive();
    }

    @Override
    public void onClick(View v) {
        // Each filter tab sets mCurrentViewState and reloads page 1. Tapping float_content_rl
        // hides both panels, while the panels' own listeners keep taps inside them from reaching
        // that close handler.
        int i = v.getId();
        if (R.id.live_close_iv == v.getId()) {
            showClosePop();
        }else if (R.id.live_camera_swtich_iv== v.getId()) {
            Live.getInstance().switchCamera();
        }else if (R.id.live_course_title== v.getId()) {
            updateShowDetails(true);
        }else if (R.id.live_people_tv == v.getId()) {
            updateShowOnlineDetails(true);
        }else if (R.id.live_not_look_people_tv == v.getId()) {
            mCurrentViewState = VIEWS_STATE_NOT_LOOK;
            refreshPeopleDate();
        }else if (R.id.live_looking_people_tv == v.getId()) {
            mCurrentViewState = VIEWS_STATE_LOOKING;
            refreshPeopleDate();
        }else if (R.id.live_looked_people_tv == v.getId()) {
            mCurrentViewState = VIEWS_STATE_LOOKED;
            refreshPeopleDate();
        }  else if (R.id.float_content_rl == i) {
            updateShowOnlineDetails(false);
            updateShowDetails(false);
        }else if (R.id.teacher_online_details_rl == i) {
            // clicks on the panel itself are ignored
        }else if (R.id.teacher_details_rl == i) {
            // clicks on the panel itself are ignored
        }else if (R.id.show_comment_checkbox == i) {
            updateTeacherComment();

        }
    }

    /**
     * Shows or hides the comment list from the checkbox, with INVISIBLE keeping its layout space.
     * The comment poll is restarted right away in both cases, so polling continues while the list
     * is hidden.
     */
    private void updateTeacherComment() {

        if (mHandler.hasMessages(UPDATE_COMMENT_MSG)) {
            mHandler.removeMessages(UPDATE_COMMENT_MSG);
        }

        if (show_comment_checkbox.isChecked()) {
            teacher_comment_lv.setVisibility(View.VISIBLE);
        }else {
            teacher_comment_lv.setVisibility(View.INVISIBLE);
        }

        mHandler.sendEmptyMessage(UPDATE_COMMENT_MSG);
    }

    /**
     * Clears all three tabs, then highlights the one for mCurrentViewState; any value other than
     * not-looked and looking highlights the looked tab.
     */
    private void updatePeopleBtnBg() {

        resetTextStatus(live_not_look_people_tv);
        resetTextStatus(live_looking_people_tv);
        resetTextStatus(live_looked_people_tv);

        if (mCurrentViewState == VIEWS_STATE_NOT_LOOK) {
            live_not_look_people_tv.setSelected(true);
            live_not_look_people_tv.setTextColor(Color.WHITE);
        }else if (VIEWS_STATE_LOOKING == mCurrentViewState) {
            live_looking_people_tv.setSelected(true);
            live_looking_people_tv.setTextColor(Color.WHITE);
        }else {
            live_looked_people_tv.setSelected(true);
            live_looked_people_tv.setTextColor(Color.WHITE);
        }
    }

    private void resetTextStatus(TextView tv) {
        tv.setSelected(false);
        tv.setTextColor(getResources().getColor(R.color.textcolorFF860D));
    }

    /**
     * Updates the tab highlight and reloads page 1, replacing the grid rows once the response
     * arrives.
     */
    private void refreshPeopleDate() {
        updatePeopleBtnBg();
        mIsRefresh = true;
        requestHttpData();
    }

    /**
     * The two panels exclude each other: showing details hides the viewer panel, while hiding
     * affects only this panel.
     */
    private void updateShowDetails(boolean isShow) {
        if (isShow) {
            teacher_online_details_rl.setVisibility(View.GONE);
        }
        teacher_details_rl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Opening clears the grid at once, so old rows are not shown, resets the filter to watching
     * and reloads page 1; closing only hides the panel.
     */
    private void updateShowOnlineDetails(boolean isShow) {
        if (isShow) {
            mList.clear();
            mCourseOnlineAdapter.notifyDataSetChanged();
            teacher_details_rl.setVisibility(View.GONE);
            refresh_layout.updateRefreshMoreLoadTextColor(Color.WHITE);
            mCurrentViewState = VIEWS_STATE_LOOKING;
            refreshPeopleDate();
        }
        teacher_online_details_rl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
