/*
 * Shows a paged, searchable list of courses. initView wires the search box, the pull-to-refresh
 * list and the adapter, then loads page 1. Search, the refresh click, pull-down and pull-up each
 * adjust mPageIndex or mKeyword before calling requestData. Its answers pass a keyword check and
 * then reach mCourseListCallBack, which updates the list, the pull-up permission and the loading
 * UI. Tapping a course opens a normal or a live course screen, depending on its type.
 */
package com.dramerio.model.university.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseResponse;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableRecycleView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.CourseListAdapter;
import com.dramerio.model.university.listener.BaseItemClickListener;
import com.dramerio.model.util.Empty;

public class UniversityCourseListActivity extends BaseTitleBarActivity implements BaseItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private LinearLayout llSearch;
    private ClearEditText etSearch;
    private PullToRefreshLayout refreshLayout;
    private PullableRecycleView rvList;
    private CourseListAdapter mCourseAdapter;

    /**
     * Page numbers start at 1. Search and refresh reset it to 1, pull-up adds one, and a failed
     * load-more takes one back.
     */
    private int mPageIndex = 1;
    /**
     * Sent as the keyword parameter on every request and compared in callbacks to drop answers for
     * an older search.
     */
    private String mKeyword = "";
    /**
     * Flag of the most recent request, not of the answer being handled; the callback reads it to
     * choose between appending and rolling back.
     */
    private boolean mLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_course_list);
        initView();
    }

    private void initView() {
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        rvList = (PullableRecycleView) findViewById(R.id.rv_list);

        refreshLayout.setOnRefreshListener(this);
        // Both directions start enabled; the callback turns pull-up off once the server reports no
        // more pages.
        rvList.setCanPullUpAndDown(true, true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mCourseAdapter = new CourseListAdapter(this, this);
        rvList.setAdapter(mCourseAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text.
                if (null != etSearch && etSearch.isFocusable()) {
                    etSearch.setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for soft-keyboard actions, so the Enter-key test checks for
                // null and counts only the key-down.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_NEXT)
                        || (actionId == EditorInfo.IME_ACTION_SEND)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == EditorInfo.IME_ACTION_GO)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {

                    // The query moves from the text into the hint. For example, typing "java" and
                    // pressing search leaves the text empty, sets the hint to "java" and runs
                    // search("java").
                    String str = etSearch.getText().toString();
                    etSearch.setText("");
                    etSearch.setHint(str);
                    clearFocus();
                    search(str);
                    return true;
                }
                return false;
            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // No hint, the default hint or an empty hint means there is no earlier query
                    // to restore.
                    if (etSearch.getHint() == null
                            || etSearch.getHint().equals(getString(R.string.university_string_course_hint))
                            || etSearch.getHint().length() <= 0) {
                        return;
                    }

                    // The focus handler undoes the search swap: the remembered query becomes
                    // editable text again, with the cursor at its end.
                    etSearch.setText(etSearch.getHint());
                    etSearch.setHint("");
                    etSearch.setSelection(etSearch.getText().length());
                }
            }
        });

        // The screen opens with the box unfocused and the keyboard hidden.
        clearFocus();

        requestData(false, true);
    }

    private void requestData(boolean loadMore, boolean showLoading) {

        mLoadMore = loadMore;

        if (showLoading) {
            showViewStubLoading();
        }

        NameValueUtils params = new NameValueUtils();
        params.put("page", mPageIndex);
        // The page size is fixed at 25 for every request, first page or later.
        params.put("page_size", 25);
        params.put("keyword", mKeyword);

        // Answers for an earlier keyword are dropped, so a slow one cannot replace newer results.
        final String keyword = mKeyword;
        // Only the keyword is compared, so two answers for the same keyword, such as a refresh and
        // a load-more, both pass.
        UniversityManager.getInstance().requestCourseList(params, new BaseIF<CourseResponse>() {
            @Override
            public void onSuccess(CourseResponse response) {
                if (keyword.equals(mKeyword)) {
                    mCourseListCallBack.onSuccess(response);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (keyword.equals(mKeyword)) {
                    mCourseListCallBack.onFailed(volleyEntity);
                }
            }
        });
    }

    private BaseIF<CourseResponse> mCourseListCallBack = new BaseIF<CourseResponse>() {
        @Override
        public void onSuccess(CourseResponse response) {

            // has_more equal to 0 disables pull-up; any other value enables it again.
            if (response.getData().has_more == 0) {
                rvList.setCanPullUpAndDown(false, true);
            } else {
                rvList.setCanPullUpAndDown(true, true);
            }

            // Only an empty first page shows the empty state. An empty later page goes to
            // refreshData with mLoadMore true.
            if (mPageIndex == 1 && Empty.getInstance().isEmpty(response.getData().list)) {
                mCourseAdapter.showEmpty();
            } else {
                mCourseAdapter.refreshData(response.getData().list, mLoadMore);
            }

            // The loading overlay and the refresh animation end on both the success path and the
            // failure path.
            hideViewStubLoading();
            refreshLayout.refreshFinish(0);
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            hideViewStubLoading();
            refreshLayout.refreshFinish(0);

            // Errors on later pages keep the rows already loaded and show no error state.
            if (mPageIndex == 1) {
                mCourseAdapter.showError();
            }
            // A failed load-more steps back so the same page is requested again.
            if (mLoadMore && mPageIndex > 1) {
                // For example, a pull-up from page 2 asks for page 3; a failure returns mPageIndex
                // to 2, so the next pull-up asks for page 3 again.
                mPageIndex--;
            }
        }
    };

    private void search(String str) {
        // The keyword passes through getNotNullString before it is stored, since callbacks call
        // equals on it.
        mKeyword = Empty.getInstance().getNotNullString(str);
        // A new search restarts at page 1 and is sent with loadMore false.
        mPageIndex = 1;
        requestData(false, true);
    }

    private void clearFocus(){
        // The keyboard is hidden first. llSearch is then made focusable in touch mode so the
        // container can hold focus once the edit text gives it up.
        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        llSearch.setFocusableInTouchMode(true);
        etSearch.clearFocus();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(R.string.university_title_course_all);
    }

    @Override
    public void onCourseClick(Course course) {
        // Type 1 uses NormalCourseActivity's start helper. Any other type opens LiveCourseActivity
        // with the course id, after passing the intent through setPackageName.
        if (course.type == 1) {
            NormalCourseActivity.start(this, course);
        } else {
            Intent intent = new Intent(this, LiveCourseActivity.class);
            intent.putExtra("course_id", course.id);
            startActivity(ActivityStackUtils.setPackageName(intent, this));
        }
    }

    @Override
    public void onRefreshClick() {
        // This path shows the loading overlay, unlike pull-down refresh, which relies on its own
        // pull animation.
        mPageIndex = 1;
        requestData(false, true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mPageIndex = 1;
        requestData(false, false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request, and mCourseListCallBack lowers it again if the
        // request fails.
        mPageIndex++;

        requestData(true, false);
    }
}
