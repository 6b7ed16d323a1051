/*
 * Shows a full-screen popup with a course's live attendance summary and a paged grid of viewers,
 * switchable between people who watched and people who did not. Pull-to-refresh and the two tab
 * buttons restart at page 1, and load-more requests mNextPage. Every list request goes through
 * requestGetViews, which numbers each call so that only the latest response changes mList and the
 * adapter. getNextPage reads the totals in each response to relabel the tabs and to decide whether
 * another page exists. The attendance summary is requested once, on the first showPopupWindow
 * call.
 */
package com.dramerio.model.university.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseLiveAttendenceEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseViewsEntity;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.CourseOnlineAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LiveStatisticsPopWindow extends BasePopupWindow implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * View states sent to the server as the list filter; the tabs never select
     * VIEWS_STATE_LOOKING, but getNextPage still maps it to the viewsing total.
     */
    private static final int VIEWS_STATE_NOT_LOOK = 0;
    private static final int VIEWS_STATE_LOOKED = 1;
    private static final int VIEWS_STATE_LOOKING = 2;
    /**
     * First page number, which every refresh resets mNextPage to.
     */
    private static final int REFRESH_PAGE = 1;
    /**
     * Number of people asked for in each list request.
     */
    private static final int COUNT_PER_PAGE = 50;

    private RelativeLayout root_rl;
    private RelativeLayout content_rl;
    /**
     * 当前课程时长view
     */
    private TextView course_statistics_duration;
    /**
     * 访客人数view
     */
    private TextView course_statistics_visitor_count;
    /**
     * 出勤率view
     */
    private TextView course_statistics_attendence;

    //未观看人数
    private TextView live_not_look_people_tv;
    private TextView live_looked_people_tv;
    //刷新布局
    private PullToRefreshLayout refresh_layout;
    //gridview
    private PullableGridView gridview_visitor_details;

    private CourseOnlineAdapter mCourseOnlineAdapter;

    /**
     * Backing list shared with mCourseOnlineAdapter; it is cleared and appended in place, then the
     * adapter is notified, and it is never reassigned.
     */
    private List<CourseViewsEntity.ViewsPeople> mList = new ArrayList<>();


    /**
     * Guards the one-time automatic refresh and attendance request in showPopupWindow.
     */
    private boolean mIsFirst = true;
    /**
     * Whether the current list request replaces the list (refresh) or appends to it (load-more).
     */
    private boolean mIsRefresh = true;
    /**
     * Page to request next; -1 means the last response covered everyone, so load-more stops.
     */
    private int mNextPage = REFRESH_PAGE;
    /**
     * Active tab filter, starting on the watched list to match the selected tab set in initView.
     */
    private int mCurrentViewState = VIEWS_STATE_LOOKED;
    private String mCourseId;
    /**
     * Incremented for each list request; only the response to the latest request is applied.
     */
    private int mRequestSeq = 0;

    public LiveStatisticsPopWindow(Context context, String courseId) {
        super(context);
        mCourseId = courseId;
        // Order matters: initPopup inflates mViewContent, which initView and registListener then
        // search for their views.
        initPopup();
        initView();
        registListener();
    }

    private void initPopup() {
        mViewContent = View.inflate(mContext, R.layout.live_course_statistics_details, null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the popup to the full display in pixels.
        makePopupWindow(dm.widthPixels, dm.heightPixels, false);
    }

    private void initView() {
        course_statistics_duration = (TextView) mViewContent.findViewById(R.id.course_statistics_duration);
        course_statistics_visitor_count = (TextView) mViewContent.findViewById(R.id.course_statistics_visitor_count);
        course_statistics_attendence = (TextView) mViewContent.findViewById(R.id.course_statistics_attendence);

        //未看的人
        live_not_look_people_tv = (TextView) mViewContent.findViewById(R.id.live_not_look_people_tv);
        live_looked_people_tv = (TextView) mViewContent.findViewById(R.id.live_looked_people_tv);

        //刷新布局
        refresh_layout = (PullToRefreshLayout) mViewContent.findViewById(R.id.refresh_layout);

        //观看人员列表
        gridview_visitor_details = (PullableGridView) mViewContent.findViewById(R.id.gridview_visitor_details);
        refresh_layout.setOnRefreshListener(this);
        gridview_visitor_details.setCanPullUpAndDown(true, true);
        // The adapter keeps mList itself, so later changes only need notifyDataSetChanged.
        mCourseOnlineAdapter = new CourseOnlineAdapter(mContext, mList);
        gridview_visitor_details.setAdapter(mCourseOnlineAdapter);

        root_rl = (RelativeLayout) mViewContent.findViewById(R.id.root_rl);
        content_rl = (RelativeLayout) mViewContent.findViewById(R.id.content_rl);

        live_looked_people_tv.setOnClickListener(this);
        live_not_look_people_tv.setOnClickListener(this);

        //默认是已看状态
        live_looked_people_tv.setSelected(true);
        live_looked_people_tv.setTextColor(Color.WHITE);
    }

    /**
     * Resets both tabs to the unselected color, then highlights the tab for mCurrentViewState; any
     * state other than not-watched highlights the watched tab.
     */
    private void updatePeopleBtnBg() {
        resetTextStatus(live_not_look_people_tv);
        resetTextStatus(live_looked_people_tv);
        if (mCurrentViewState == VIEWS_STATE_NOT_LOOK) {
            live_not_look_people_tv.setSelected(true);
            live_not_look_people_tv.setTextColor(Color.WHITE);
        } else {
            live_looked_people_tv.setSelected(true);
            live_looked_people_tv.setTextColor(Color.WHITE);
        }
    }

    private void resetTextStatus(TextView view) {
        view.setSelected(false);
        view.setTextColor(mContext.getResources().getColor(R.color.textcolorFF860D));
    }

    private void registListener() {
        root_rl.setOnClickListener(this);
        content_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the background closes the popup, while content_rl has its own listener so taps
        // inside the content are consumed without closing it.
        if (id == R.id.root_rl) {
            hidePopupWindow();
        } else if (R.id.live_not_look_people_tv == v.getId()) {
            mCurrentViewState = VIEWS_STATE_NOT_LOOK;
            // Switching tabs reloads from page 1 with the new filter.
            refreshPeopleDate();
        } else if (R.id.live_looked_people_tv == v.getId()) {
            mCurrentViewState = VIEWS_STATE_LOOKED;
            refreshPeopleDate();
        } else if (id == R.id.content_rl) {
            // 点击内容区域不关闭弹窗
        }
    }

    @Override
    public void showPopupWindow() {
        // The first show starts an automatic list refresh and requests the attendance summary;
        // later shows only display what is already loaded.
        if (mIsFirst) {
            refresh_layout.autoRefresh();
            mIsFirst = false;
            requestattendence(mCourseId);
        }
        // The isShowing check keeps the same window from being shown twice.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refresh_layout.updateRefreshMoreLoadTextColor(Color.WHITE);
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        // After the last page the load-more indicator is closed and no request is sent.
        if (mNextPage < 0) {
            // 没有更多数据
            refresh_layout.loadmoreFinish(6);
        } else {
            requestGetViews();
        }
    }

    private void requestHttpData() {
        // Every refresh starts from page 1; getNextPage advances the page after a successful
        // response.
        mNextPage = REFRESH_PAGE;
        requestGetViews();
    }

    /**
     * Closes the indicator that matches mIsRefresh, with the result code the callbacks pass: 0 on
     * success and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            refresh_layout.refreshFinish(refreshResult);
        } else {
            refresh_layout.loadmoreFinish(refreshResult);
        }
    }

    private void requestGetViews() {
        // Example: if a tab switch happens while load-more call 3 is pending, mRequestSeq becomes
        // 4, so the late response of call 3 is dropped.
        final int requestSeq = ++mRequestSeq;
        // Captured so that a stale response still knows which kind of request it was.
        final boolean isRefresh = mIsRefresh;
        UniversityManager.getInstance().requestGetViews(mCourseId, mCurrentViewState, mNextPage, COUNT_PER_PAGE, new BaseIF<CourseViewsEntity>() {
            @Override
            public void onSuccess(CourseViewsEntity entity) {
                // A stale load-more response only closes the load-more indicator; a stale refresh
                // response changes nothing and leaves the refresh indicator to the latest request.
                if (requestSeq != mRequestSeq) {
                    if (!isRefresh) {
                        refresh_layout.loadmoreFinish(0);
                    }
                    return;
                }
                // The indicator is closed before the null checks, so an empty or partial body
                // still ends the spinner but leaves the list unchanged.
                finishRefreshOrLoadmore(0);
                if (entity == null || entity.data == null || entity.data.list == null) {
                    return;
                }

                // A refresh replaces the list; a load-more appends to it.
                if (mIsRefresh) {
                    mList.clear();
                }
                // Page bookkeeping and tab labels are updated from this response before its people
                // are appended.
                getNextPage(entity.data);
                mList.addAll(entity.data.list);
                mCourseOnlineAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity entity) {
                if (requestSeq != mRequestSeq) {
                    if (!isRefresh) {
                        refresh_layout.loadmoreFinish(1);
                    }
                    return;
                }
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void refreshPeopleDate() {
        updatePeopleBtnBg();
        mIsRefresh = true;
        requestHttpData();
    }

    /**
     * Picks the total for the active filter and compares it with the number of people covered so
     * far. Example: views 120, page 2 and page_size 50 give 120 > 100, so mNextPage goes up by
     * one; views 100 gives false, and mNextPage becomes -1. mNextPage is incremented from its own
     * value, not set from data.page.
     */
    private void getNextPage(CourseViewsEntity.ViewsData data) {
        int total_size = 0;
        if (mCurrentViewState == VIEWS_STATE_NOT_LOOK) {
            total_size = data.unviews;
        } else if (mCurrentViewState == VIEWS_STATE_LOOKED) {
            total_size = data.views;
        } else {
            total_size = data.viewsing;
        }
        // Both tab labels are updated from every response, whichever filter was requested.
        live_not_look_people_tv.setText(data.unviews + mContext.getResources().getString(R.string.university_string_not_look_people));
        live_looked_people_tv.setText(data.views + mContext.getResources().getString(R.string.university_string_looked_people));

        if (total_size > data.page * data.page_size) {
            mNextPage++;
        } else {
            mNextPage = -1;
        }
    }

    private void requestattendence(String courseId) {
        // Failures are ignored, so the summary views keep their layout content.
        UniversityManager.getInstance().requestGetAttendence(courseId, new BaseIF<CourseLiveAttendenceEntity>() {
            @Override
            public void onSuccess(CourseLiveAttendenceEntity entity) {
                if (entity != null && entity.data != null) {
                    showAttendencePop(entity.data);
                }
            }

            @Override
            public void onFailed(VolleyEntity entity) {
            }
        });
    }

    private void showAttendencePop(CourseLiveAttendenceEntity.LiveAttendenceData data) {
        // live_time is in seconds and is formatted as a time of day counted from the epoch; for
        // example, 3725 s is shown as 01小时02分05秒.
        SimpleDateFormat sdf = new SimpleDateFormat("HH小时mm分ss秒");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));//格式化为0时区时间，因为秒转换成时刻使用的是1970-1-1作为标准。
        course_statistics_duration.setText(sdf.format(new Date(data.live_time * 1000L)));
        course_statistics_visitor_count.setText(data.total + mContext.getResources().getString(R.string.university_string_people));
        course_statistics_attendence.setText((data.attendence * 100) + "%");
    }

}
