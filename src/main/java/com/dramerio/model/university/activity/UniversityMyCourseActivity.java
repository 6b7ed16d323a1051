/*
 * Shows the user's own courses in a pull-to-refresh list with paging, swipe-to-edit and
 * swipe-to-delete. Gaining window focus while mIsFirst is set calls autoRefresh; onRefresh resets
 * to page one, and onLoadMore asks for mNextPage until the server reports no more pages. Both
 * paths go through requestMyCourseData, whose callback uses mIsRefresh to choose between replacing
 * and appending rows and between ending a refresh and ending a load-more. A remind panel covers
 * the empty and failed cases, and its label either opens course creation or calls autoRefresh
 * again.
 */
package com.dramerio.model.university.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseEntity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.MyCourseAdapter;
import com.dramerio.model.university.utils.ToastUtils;

import java.util.ArrayList;

public class UniversityMyCourseActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Page size sent with every course request.
     */
    private static final int COUNT_PER_PAGE = 10;
    private Context mContext;
    private PullToRefreshListView mRefreshListView;
    /**
     * Backing list shared with mCourseAdapter; positions from item clicks and swipe menus index
     * into it directly.
     */
    private ArrayList<CourseEntity.CourseItem> mCourse;
    private MyCourseAdapter mCourseAdapter;
    /**
     * True while the current request is a pull-down refresh and false for a load-more; it decides
     * whether the response replaces or extends mCourse and which finish call the list receives.
     */
    private boolean mIsRefresh;
    /**
     * Page for the next request: reset to REFRESH_PAGE on refresh, incremented while has_more is
     * "1", and set to -1 once the last page arrives, which onLoadMore treats as end of data.
     */
    private int mNextPage;
    private static final int REFRESH_PAGE = 1;
    /**
     * While true, the next window focus gain calls autoRefresh; only onRefresh sets it back to
     * false.
     */
    private boolean mIsFirst;
    private RelativeLayout remind_rl;
    private ImageView remind_image;
    private TextView remind_text;
    private TextView remind_text_click;

    /**
     * has_more value meaning more pages follow.
     */
    private String HAS_MORE = "1";
    /**
     * Course type value for a normal course; every other type is handled as a live course.
     */
    private String NORMAL_COURSE = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_layout);
        mContext = this;
        initViews();
        initData();
    }

    private void initViews() {
        mIsFirst = true;
        mIsRefresh = true;
        mCourse = new ArrayList<>();
        mNextPage = REFRESH_PAGE;
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.my_course_lv);
        mRefreshListView.setCanPullUpAndDowm(true, true, true, false);
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index follows the order in which the SwipeMenuCreator below adds items: 0 is
                // edit, 1 is delete.
                switch (index) {
                    case 0:
                        // Normal courses cannot be edited here and only get a toast; for other
                        // types, only state "1" opens the editor.
                        if(NORMAL_COURSE.equals(mCourse.get(position).type)){
                            ToastUtils.makeCustView(mContext, R.string.university_string_course_edit_remind, Toast.LENGTH_SHORT).show();
                        } else {
                            if("1".equals(mCourse.get(position).state)){
                                // Setting mIsFirst again makes onWindowFocusChanged reload the
                                // list when this screen regains focus after the editor closes.
                                mIsFirst = true;
                                Intent intent = new Intent(UniversityMyCourseActivity.this,UniversityEditMyCourseActivity.class);
                                intent.putExtra("course_id",mCourse.get(position).id);
                                startActivity(intent);
                            }else{
                                ToastUtils.makeCustView(mContext, R.string.university_string_edit_remind, Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        // The row is removed only when the delete response arrives; the loading
                        // overlay shown next stays up until one of the delete callbacks hides it.
                        requestDeleteCourse(mCourse.get(position).id);
                        if (!isLoadingShow()) {
                            showViewStubLoading();
                        }
                        break;
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {

            @Override
            public void onCreateSwipeMenu(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        mContext);
                openItem.setBackground(R.color.textcolor_ff3f9cdf);
                openItem.setTitle(R.string.common_edit);
                // Both menu items are 90 dp wide, converted to pixels by the list's own helper.
                openItem.setWidth(mRefreshListView.getListView().dp2px(90));
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setBackground(R.color.textcolor_ffff555b);
                deleteItem.setTitle(R.string.common_del);
                deleteItem.setWidth(mRefreshListView.getListView().dp2px(90));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mCourseAdapter = new MyCourseAdapter(this,mCourse);
        mRefreshListView.setAdapter(mCourseAdapter);

        remind_rl = (RelativeLayout) findViewById(R.id.remind_rl);
        remind_image = (ImageView) findViewById(R.id.remind_image);
        remind_text = (TextView) findViewById(R.id.remind_text);
        remind_text_click = (TextView) findViewById(R.id.remind_text_click);
        remind_text_click.setOnClickListener(this);
    }

    private void initData(){
        // Until the first response arrives, the panel shows the no-course state rather than the
        // error state.
        updateRemindView(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus alone is not enough, because mIsFirst limits this to the first focus and to the
        // focus after returning from the editor.
        if (hasFocus && mIsFirst) {
            mRefreshListView.autoRefresh();
            if (!isLoadingShow()) {
                showViewStubLoading();
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.university_string_my_course));
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Clearing mIsFirst here stops later focus changes from refreshing again.
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }

    private void requestHttpData() {
        // A refresh always starts from page one; together with mIsRefresh being true, the response
        // then replaces the old rows.
        mNextPage = REFRESH_PAGE;
        requestMyCourseData();
    }

    private void requestMyCourseData(){
        // The divider height is set before each request, and the inner list is null-checked first.
        if(mRefreshListView.getmSwipeListView()!=null) {
            mRefreshListView.getmSwipeListView().setDividerHeight(20);
        }
        UniversityManager.getInstance().requestMyCourse(String.valueOf(mNextPage),COUNT_PER_PAGE, new BaseIF<CourseEntity>() {
            @Override
            public void onSuccess(CourseEntity courseEntity) {
                // The spinner is ended with 0 before the body is checked, so a null entity or null
                // data still stops it.
                finishRefreshOrLoadmore(0);
                if (courseEntity != null && courseEntity.data != null) {
                    // Example: a refresh asks for page 1 and has_more "1" makes mNextPage 2, so
                    // the next load-more asks for page 2; if that reply carries any other value,
                    // mNextPage becomes -1 and onLoadMore stops without a request.
                    if(HAS_MORE.equals(courseEntity.data.has_more)) {
                        //有更多
                        mNextPage++;
                    }else{
                        //没有更多
                        mNextPage = -1;
                    }
                    // Only a refresh drops the old rows; a load-more appends after them.
                    if (mIsRefresh) {
                        mCourse.clear();
                    }
                    mCourse.addAll(courseEntity.data.list);
                    mCourseAdapter.notifyDataSetChanged();
                }
                // The panel follows the list size after the update: an empty list shows the
                // no-course state, and anything else hides the panel.
                if (mCourse.size() == 0) {
                    updateRemindView(false);
                } else {
                    remind_rl.setVisibility(View.GONE);
                }
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failure ends the spinner with 1 and shows the error panel, even when rows from
                // earlier pages are still in mCourse.
                finishRefreshOrLoadmore(1);
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
                updateRemindView(true);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // Once the last page has arrived, the load-more is ended with 2 and no request is sent.
        if(mNextPage<0){
            mRefreshListView.loadmoreFinish(2);
        }else {
            requestMyCourseData();
        }
    }

    private void finishRefreshOrLoadmore(int result) {
        // mIsRefresh, as last set by onRefresh or onLoadMore, picks which finish call receives the
        // result code.
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(result);
        } else {
            mRefreshListView.loadmoreFinish(result);
        }
    }

    /**
     * Makes the panel visible and fills it for one of two states: true shows the error image and
     * texts, false shows the no-course ones. The label text set here is what onClick compares to
     * choose its action.
     */
    private void updateRemindView(boolean loaderror) {
        remind_rl.setVisibility(View.VISIBLE);
        if (loaderror) {
            remind_image.setImageResource(R.drawable.load_error);
            remind_text.setText(R.string.university_string_load_error);
            remind_text_click.setText(R.string.university_string_load_error_click);
        } else {
            remind_image.setImageResource(R.drawable.no_course);
            remind_text.setText(R.string.university_string_no_course);
            remind_text_click.setText(R.string.university_string_no_course_click);
        }
    }


    private void requestDeleteCourse(final String course_id){
        UniversityManager.getInstance().requestDeleteCourse(course_id, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {

                // Only a code of "0" removes a row, and only the first row with that id; the
                // adapter and the panel are refreshed in either case.
                if(baseEntity != null && "0".equals(baseEntity.getCode())){
                    int size = mCourse.size();
                    for(int i=0;i<size;i++){
                        if(course_id.equals(mCourse.get(i).id)) {
                            mCourse.remove(i);
                            break;
                        }
                    }
                }
                mCourseAdapter.notifyDataSetChanged();
                if (mCourse.size() == 0) {
                    updateRemindView(false);
                } else {
                    remind_rl.setVisibility(View.GONE);
                }
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed delete only hides the loading overlay, and the list is left as it was.
                if (isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // In this class only remind_text_click is registered with this listener, so the cast
        // targets that TextView.
        TextView tx = (TextView) v;
        // The action depends on the label updateRemindView set last: the no-course label opens the
        // main screen with switch_type createCourse and closes this one, while the error label
        // calls autoRefresh.
        if(getString(R.string.university_string_no_course_click).equals(tx.getText())){
            Intent intent = new Intent(this,UniversityMainActivity.class);
            intent.putExtra("switch_type","createCourse");
            startActivity(intent);
            finish();
        }else {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mCourse directly; type "1" opens the normal course screen and any other
        // type the live one, whose intent also passes through ActivityStackUtils.setPackageName.
        if(NORMAL_COURSE.equals(mCourse.get(position).type)){
            Intent intent = new Intent(this,NormalCourseActivity.class);
            intent.putExtra("course_id",mCourse.get(position).id);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, LiveCourseActivity.class);
            intent.putExtra("course_id", mCourse.get(position).id);
            startActivity(ActivityStackUtils.setPackageName(intent, this));
        }
    }
}
