/*
 * Shows the user's collected courses as a paged pull-to-refresh list, with a swipe action to
 * cancel a collection. The first window focus starts an automatic refresh. A refresh reloads from
 * page 1 and replaces mCollects, while a load-more appends the next page computed from the last
 * response. Cancelling sends a request and, on a success code, removes the matching entry locally.
 * Tapping a row opens the normal or live course screen unless the course is off the shelf. A
 * reminder panel appears whenever mCollects is empty after a load or a cancel.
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
import com.dramerio.model.thridpart.http.manager.university.entity.CourseCollectEntity;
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
import com.dramerio.model.university.adapter.CourseCollectAdapter;
import com.dramerio.model.university.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 我的收藏的页面
 * */
public class UniversityMyCollectionActivity extends BaseTitleBarActivity
                implements PullToRefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Set to this activity in onCreate and used by the swipe menu item and the toast, which are
     * built inside anonymous listeners.
     */
    private Context mContext;
    private PullToRefreshListView mRefreshListView;
    private CourseCollectAdapter mCollectAdapter;

    /**
     * True until the first onRefresh. While it is true, each window focus change shows the loading
     * view and starts an automatic refresh.
     */
    private boolean mIsFirst = true;
    /**
     * True for a refresh, false for a load-more. It decides whether the list is cleared before
     * results are added, and which finish call the list view receives.
     */
    private boolean mIsRefresh = true;
    /**
     * Backing list shared with CourseCollectAdapter. It is changed in place and the adapter is
     * then notified, so the adapter must keep this same instance.
     */
    private ArrayList<CourseCollectEntity.CollectItem> mCollects = new ArrayList<>();
    private static final int REFRESH_PAGE = 1;
    /**
     * The page to request next. It is reset to REFRESH_PAGE on refresh, replaced by getNextPage
     * after each successful response, and set to -1 once no further page remains.
     */
    private int mNextPage = REFRESH_PAGE;
    private static final int COUNT_PER_PAGE = 20;

    private RelativeLayout remind_rl;// 提示页面语
    private ImageView remind_image;
    private TextView remind_text;
    private TextView remind_text_click;

    /**
     * Collect value sent when a collection is cancelled from the swipe menu.
     */
    private static final String CANCEL_COLLECTION = "0";
    private String NORMAL_COURSE = "1";//点播的课程
    boolean testdata=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_layout);
        mContext = this;
        initViews();
        initData();
    }

    private void initViews(){
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.my_course_lv);
        mRefreshListView.setCanPullUpAndDowm(true, true, true,false);
        // Index 0 is the only menu item created below, the cancel action, and position indexes
        // mCollects directly. The loading view is shown after the request is sent, and either
        // callback hides it.
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        requestUpdateCollectData(mCollects.get(position).id, CANCEL_COLLECTION);
                        if(!isLoadingShow()) {
                            showViewStubLoading();
                        }
                        break;
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {

            @Override
            public void onCreateSwipeMenu(SwipeMenu menu) {
                // create "cancel collection" item
                SwipeMenuItem delete_collection = new SwipeMenuItem(mContext);
                // set item background
                delete_collection.setBackground(R.color.textcolor_ffff555b);
                // set item title
                delete_collection.setTitle(R.string.common_cancel_collection);
                // set item width
                delete_collection.setWidth(mRefreshListView.getListView().dp2px(120));
                // set item title fontsize
                delete_collection.setTitleSize(18);
                // set item title font color
                delete_collection.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(delete_collection);
            }
        });
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        // The adapter gets mCollects itself, so later changes to the list appear after
        // notifyDataSetChanged.
        mCollectAdapter = new CourseCollectAdapter(this, mCollects);
        mRefreshListView.setAdapter(mCollectAdapter);

        remind_rl = (RelativeLayout) findViewById(R.id.remind_rl);
        remind_image  = (ImageView) findViewById(R.id.remind_image);
        remind_text = (TextView) findViewById(R.id.remind_text);
        remind_text_click = (TextView) findViewById(R.id.remind_text_click);
        // The reminder panel has no action on this screen, so its click text is hidden here and
        // emptied in initRemindView.
        remind_text_click.setVisibility(View.GONE);
    }

    private void initData(){
        initRemindView();
    }

    /**
     * Runs on every focus change, but only starts a refresh while mIsFirst is true; onRefresh
     * clears the flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(mIsFirst) {
            if(!isLoadingShow()) {
                showViewStubLoading();
            }
            mRefreshListView.autoRefresh();
        }
    }

    /**
     * 添加 设置标题栏内容
     *
     * @param center_tv 中间控件
     * @param left_tv   左边控件
     * @param right_tv  右边控件
     */
    @Override
    protected void onChangedTitleBarStyle(TextView center_tv, TextView left_tv, TextView right_tv) {
        super.onChangedTitleBarStyle(center_tv, left_tv, right_tv);
        center_tv.setText(getString(R.string.university_string_my_collect));
    }

    /**
     * Marks the request as a refresh, so the next success replaces the list instead of appending.
     * It also clears mIsFirst, so focus changes stop starting automatic refreshes.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        requestHttpData();
    }
    /**
     * 请求数据
     */
    private void requestHttpData() {
        // A refresh always restarts from page 1, discarding any load-more position.
        mNextPage = REFRESH_PAGE;
        requestMyCourseData();
    }

    /**
     * 计算下一页页码，没有更多数据时返回-1
     * @param total_page
     * @param current_page
     * @param page_size
     * @return
     */
    private int getNextPage(int total_page, int current_page, int page_size){
        // total is compared with the items covered so far, current_page * page_size. For example,
        // total 45, page 2, size 20 gives 45 > 40, so the next page is 3. Total 40 gives 40 > 40,
        // which is false, so the result is -1.
        int nextPage = -1;
        if(total_page > current_page * page_size) {
            nextPage = current_page + 1;
        }
        return nextPage;
    }

    /**
     * 请求收藏列表数据
     */
    private void requestMyCourseData() {
        // When the inner swipe list exists, its divider height is set to 20 before each request.
        if(mRefreshListView.getmSwipeListView()!=null){
            mRefreshListView.getmSwipeListView().setDividerHeight(20);
        }
        // Requests mNextPage with 20 items per page. The list view is finished with 0 on success
        // and 1 on failure. A null response or null data leaves mCollects and mNextPage unchanged,
        // though the loading view is still hidden.
        UniversityManager.getInstance().requestCollegeCollectList(mNextPage, COUNT_PER_PAGE,new BaseIF<CourseCollectEntity>(){
            @Override
            public void onSuccess(CourseCollectEntity collectEntity) {
                finishRefreshOrLoadmore(0);
                if (collectEntity != null
                        && collectEntity.data!=null) {
                    mNextPage = getNextPage(collectEntity.data.total,
                            collectEntity.data.page,
                            collectEntity.data.page_size);
                    // A refresh replaces the list; a load-more appends to it.
                    if(mIsRefresh) {
                        mCollects.clear();
                    }
                    mCollects.addAll(collectEntity.data.list);
                    mCollectAdapter.notifyDataSetChanged();
                    updateRemindView(mCollects.size() == 0);
                }
                if(isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
                if(isLoadingShow()) {
                    hideViewStubLoading();
                }
                // On failure the existing items stay, so the reminder shows only if nothing had
                // loaded before.
                updateRemindView(mCollects.size() == 0);
            }
        });
    }

    /**
     * 取消收藏
     * 请求删除课程
     *
     * @param course_id
     */
    private void requestUpdateCollectData(final String course_id, String collect) {
        // Only a response code of "0" removes an item, and only the first entry with this id.
        // Success in either case redraws the list and the reminder and finishes whichever mode
        // last ran. A failure only hides the loading view and leaves the row in place.
        UniversityManager.getInstance().requestUpdateCollegeCollect(course_id, collect, new BaseIF<BaseEntity>(){
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                finishRefreshOrLoadmore(0);
                if (baseEntity != null
                        && "0".equals(baseEntity.getCode())) {
                    for (int i = 0; i < mCollects.size(); i++) {
                        if (course_id.equals(mCollects.get(i).id)) {
                            mCollects.remove(i);
                            break;
                        }
                    }
                }
                updateRemindView(mCollects.size() == 0);
                mCollectAdapter.notifyDataSetChanged();

                if(isLoadingShow()) {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if(isLoadingShow()) {
                    hideViewStubLoading();
                }
            }
        });
    }
    /**
     * When mNextPage is -1, no request is made and the list view's load-more is closed with code
     * 6. Otherwise the page computed from the last response is requested and appended.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        if(mNextPage < 0) {
            mRefreshListView.loadmoreFinish(6);
        }else {
            requestMyCourseData();
        }
    }
    /**
     * 刷新或加载完成
     * @param finish
     */
    private void finishRefreshOrLoadmore(int finish){
        // Picks which indicator to close, so mIsRefresh must match the mode of the request that
        // just ended.
        if(mIsRefresh) {
            mRefreshListView.refreshFinish(finish);
        }else {
            mRefreshListView.loadmoreFinish(finish);
        }
    }

    /**
     * The panel's image and text are set once; updateRemindView only toggles its visibility.
     */
    private void initRemindView(){
        remind_image.setImageResource(R.drawable.no_collection);
        remind_text.setText(R.string.university_string_no_collection);
        remind_text_click.setText("");
    }

    private void updateRemindView(boolean isShow){
        remind_rl.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Position is used directly as an index into mCollects. State "2" blocks opening and shows the
     * off-shelf toast. A type equal to NORMAL_COURSE opens NormalCourseActivity, and any other
     * type opens LiveCourseActivity, passing the intent through ActivityStackUtils.setPackageName
     * first. Both screens get the course id under "course_id".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("2".equals(mCollects.get(position).state)){
            ToastUtils.makeCustView(mContext, R.string.university_string_collection_off_shelf, Toast.LENGTH_SHORT) .show();
            return;
        }
        if (NORMAL_COURSE.equals(mCollects.get(position).type)) {
            Intent intent = new Intent(this, NormalCourseActivity.class);
            intent.putExtra("course_id", mCollects.get(position).id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LiveCourseActivity.class);
            intent.putExtra("course_id", mCollects.get(position).id);
            startActivity(ActivityStackUtils.setPackageName(intent,this));
        }
    }
}
