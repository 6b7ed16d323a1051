/*
 * Shows the course home page: a pull-to-refresh list whose adapter takes a banner list and a
 * course list, each fetched by its own request. requestData sends both requests at once. Each
 * success callback stores its list and redraws the adapter. The shared counter finishNum records
 * how many of the two have answered, so the loading indicator and the pull spinner close only
 * after both. Course taps open a recorded-course screen, a teacher live screen or a viewer live
 * screen, depending on the course's fields.
 */
package com.dramerio.model.university.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseResponse;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.activity.LiveCourseActivity;
import com.dramerio.model.university.activity.NormalCourseActivity;
import com.dramerio.model.university.activity.TeacherLivingCourseActivity;
import com.dramerio.model.university.activity.UniversityCourseListActivity;
import com.dramerio.model.university.adapter.CourseAdapter;
import com.dramerio.model.university.listener.FragmentChangeListener;
import com.dramerio.model.util.Empty;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CourseFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener, CourseAdapter.CourseClickListener {

    private PullToRefreshLayout refreshLayout;
    private PullableRecycleView rvList;
    private CourseAdapter mCourseAdapter;

    private ArrayList<Course> banners;

    private ArrayList<Course> courses;

    /**
     * Number of requests sent by requestData; finishNum counts replies of either outcome up to
     * this value.
     */
    private static final int REQUEST_NUM = 2;
    private int finishNum = 0;

    private FragmentChangeListener mListener;

    public CourseFragment() {
    }

    /**
     * The listener is kept only in this field. A fragment built through the empty constructor has
     * none, and its callbacks then skip every closing step.
     */
    public CourseFragment(FragmentChangeListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_university_course, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        rvList = view.findViewById(R.id.rv_list);
        refreshLayout.setOnRefreshListener(this);

        rvList.setCanPullUpAndDown(false, true);

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCourseAdapter = new CourseAdapter(getActivity(), this);
        rvList.setAdapter(mCourseAdapter);

        requestData(true);
    }

    private void requestData(boolean showLoading) {
        if (showLoading && null != mListener) {
            mListener.showLoading();
        }
        // Reset before sending so the two replies of this round are counted from zero.
        finishNum = 0;

        NameValueUtils params = new NameValueUtils();
        // Banners ask for the first page of 5 and courses for the first page of 10. There is no
        // paging, and onLoadMore does nothing.
        params.put("page", 1);
        params.put("page_size", 5);
        UniversityManager.getInstance().requestBannerList(params, mBannerListCallBack);

        NameValueUtils params1 = new NameValueUtils();
        params1.put("page", 1);
        params1.put("page_size", 10);
        UniversityManager.getInstance().requestCourseList(params1, mCourseListCallBack);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull refresh leaves the host's loading indicator off; refreshFinish in the callbacks
        // ends the pull.
        requestData(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Each callback pushes both lists to the adapter right away, so the first reply renders alone.
     * The list that hasn't arrived is still null, or still holds the previous round's data. A reply
     * that comes after the fragment has left its screen is dropped.
     */
    private BaseIF<CourseResponse> mBannerListCallBack = new BaseIF<CourseResponse>() {
        @Override
        public void onSuccess(CourseResponse courseResponse) {
            if (getActivity() == null) return;
            banners = courseResponse.getData().list;
            mCourseAdapter.refreshData(banners, courses);

            // Counted after drawing, so the reply that brings the count to 2 is the last of the
            // round. That reply ends the pull, hides loading and shows the no-data toast when both
            // lists are empty. Example: the course reply fails first (count 1), then the banner
            // reply succeeds (count 2), and the banner callback closes both indicators.
            finishNum++;
            // With no listener, the closing steps, refreshFinish included, are all skipped.
            if (null != mListener && finishNum == REQUEST_NUM) {
                refreshLayout.refreshFinish(0);
                mListener.hideLoading();

                if (Empty.getInstance().isEmpty(courses) && Empty.getInstance().isEmpty(banners)) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            if (getActivity() == null) return;
            // A failure stores nothing and does not redraw, so this source keeps the previous
            // round's list. The failure toast shows only if both lists are still empty.
            finishNum++;
            if (null != mListener && finishNum == REQUEST_NUM) {
                mListener.hideLoading();
                refreshLayout.refreshFinish(0);

                if (Empty.getInstance().isEmpty(courses) && Empty.getInstance().isEmpty(banners)) {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Mirrors the banner callback for the course list; a change to the closing steps has to be
     * made in all four methods.
     */
    private BaseIF<CourseResponse> mCourseListCallBack = new BaseIF<CourseResponse>() {
        @Override
        public void onSuccess(CourseResponse courseResponse) {
            if (getActivity() == null) return;
            courses = courseResponse.getData().list;
            mCourseAdapter.refreshData(banners, courses);

            finishNum++;
            if (null != mListener && finishNum == REQUEST_NUM) {
                mListener.hideLoading();
                refreshLayout.refreshFinish(0);

                if (Empty.getInstance().isEmpty(courses) && Empty.getInstance().isEmpty(banners)) {
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            if (getActivity() == null) return;
            finishNum++;
            if (null != mListener && finishNum == REQUEST_NUM) {
                mListener.hideLoading();
                refreshLayout.refreshFinish(0);

                if (Empty.getInstance().isEmpty(courses) && Empty.getInstance().isEmpty(banners)) {
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onAllClick() {
        Intent intent = new Intent(getActivity(), UniversityCourseListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCourseClick(Course course) {
        if (course.type == 1) {
            //录播课程
            NormalCourseActivity.start(getActivity(), course);
        } else {
            //直播课程
            if (course.state == 3 && AppMgrUtils.getInstance().getUserID().equals(course.create_user_id)) {
                // The teacher screen opens only when state is 3 and the signed-in user created the
                // course. It also gets the device sn and auto id. Because equals is called on the
                // user id, a null creator id simply fails the check.
                Intent intent = new Intent(getActivity(), TeacherLivingCourseActivity.class);
                intent.putExtra("device_sn", course.sn);
                intent.putExtra("device_auto_id", course.device_auto_id);
                intent.putExtra("course_id", course.id);
                startActivity(intent);
            } else {
                // Every other live course opens the viewer screen with only the course id.
                Intent intent = new Intent(getActivity(), LiveCourseActivity.class);
                intent.putExtra("course_id", course.id);
                startActivity(ActivityStackUtils.setPackageName(intent, getActivity()));
            }
        }
    }

    /**
     * false does nothing; true reloads both lists and shows the host's loading indicator.
     */
    public void refresh(boolean refresh) {
        if (refresh) {
            requestData(true);
        }
    }

    @Override
    public void onRefreshClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
