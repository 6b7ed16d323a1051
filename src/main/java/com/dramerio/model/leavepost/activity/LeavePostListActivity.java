/*
 * Shows a pull-to-refresh list of guard records and keeps only those whose store ID matches a
 * store the user has permission for. The first window focus starts an automatic refresh. onRefresh
 * then requests the list with this activity as callback, and the HTTP success or failure callback
 * fills the adapter and calls onFinishRefreshOrLoad to close the refresh state. A title layout
 * sits over the list as a sticky header that onScroll and onRefreshDistance move by its top
 * margin. Its texts come from the adapter for the index kept in mLastFirstVisibleItem. A row tap
 * opens the pictures screen, and a RESULT_OK return from settings refreshes again.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.constant.FrameConstant;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.LeavePostListAdapter;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 脱岗巡查列表界面
 *
 */
public class LeavePostListActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnRefreshDistanceListener, AbsListView.OnScrollListener, ILeavePostListCallback<List<IGuardList>>{
    private PullToRefreshListView mRefreshListView;
    private TextView mTvTitleName, mTvTitleTime;
    private LinearLayout mLayoutTitle;
    // 是否第一次加载，第一次为true
    private boolean mIsFirst = true;
    private LeavePostListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_leavepost_list);
        // 初始化控件
        this.initViews();
        // 填充适配器
        this.fillAdapter();
        // 注册事件
        this.registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // A non-empty module title from the module config replaces the default list title string.
        String titleText = LeavePostMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        center.setText(TextUtils.isEmpty(titleText)? getString(R.string.leavepost_title_list): titleText);
        right.setVisibility(View.VISIBLE);
        right.setText("");
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its intrinsic
        // size first; without this the settings icon would not show.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_title_setting);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onTitleBarClickRight(View view) {// 设置
        // Request code 1 is the value onActivityResult checks before refreshing after settings
        // return.
        this.startActivityForResult(ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.LeavePostSettingsActivity"), this), 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mIsFirst is cleared only in onRefresh, so each focus change asks for an automatic
        // refresh until the first refresh has begun.
        if(mIsFirst){
            mRefreshListView.autoRefresh();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        mRefreshListView = (PullToRefreshListView) this.findViewById(R.id.ptrl_user_picture_layout);
        mRefreshListView.setCanPullUpAndDowm(true, false);
        mLayoutTitle = (LinearLayout) this.findViewById(R.id.ll_user_picture_title);
        mTvTitleName = (TextView) this.findViewById(R.id.tv_itemview_guard_name);
        mTvTitleTime = (TextView) this.findViewById(R.id.tv_itemview_guard_time);
        // The header starts hidden and is shown only by onFinishRefreshOrLoad when the adapter has
        // rows.
        mLayoutTitle.setVisibility(View.GONE);
    }

    /**
     * 填充适配器
     */
    private void fillAdapter(){
        mListAdapter = new LeavePostListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    /**
     * 注册监听器
     */
    private void registListener(){
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnScrollListener(this);
    }

    /**
     * 刷新或者加载完成
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess){
        // 更改标题布局的文字
        mListAdapter.updateTextView(mTvTitleName, mTvTitleTime, mLastFirstVisibleItem);
        // 关闭加载框：0 成功，1 失败
        if(isRefresh){
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        }else{// 加载更多
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
        // Visibility is decided from the item count at this moment but applied 1250 ms later on a
        // new Handler, so a non-empty list shows the header after the delay and an empty one keeps
        // it hidden.
        final boolean isVisiblity = (mListAdapter.getCount() != 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // The header is hidden while a request is in flight; only onFinishRefreshOrLoad can show
        // it again.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        // 请求网络获取数据
        CLeavePostManager.getInstance().requestLeavePostList(this);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
    }

    /**
     * 拉动刷新的距离回调
     * @param refreshDistance
     */
    @Override
    public void onRefreshDistance(float refreshDistance) {
        // 获得布局params
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // 设置刷新距离
        params.topMargin = (int)refreshDistance;
        // 更改布局params
        mLayoutTitle.setLayoutParams(params);
    }

    @Override
    public void onGuardListDBSuccess(List<IGuardList> plans) {

    }

    /**
     * 请求网络接口成功回调，按有权限的门店过滤
     * @param guardLists
     */
    @Override
    public void onGuardListHTTPSuccess(final List<IGuardList> guardLists) {
        // The permitted store list arrives through a callback, and the adapter is updated only
        // inside it, so the refresh stays open until that list is delivered.
        LeavePostMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> data) {
                 Log.i("lbin", "本地过滤有权限门店========");
                 List<IGuardList> newlist = new ArrayList<>();
                 // If either list is null or empty, newlist stays empty, the adapter is emptied,
                 // and the refresh still closes with the success code.
                 if(data != null && !data.isEmpty() && guardLists != null && !guardLists.isEmpty()) {
                    if(OtherConfigUtils.getInstance().isAnyan(FrameConstant.appCon)){
                         // Only when there is exactly one permitted store and exactly one record
                         // is that record's store name replaced, before filtering.
                         if(data.size() == 1 && guardLists.size() == 1){
                           guardLists.get(0).setStoreName("我的设备");
                         }
                    }
                     // For each record the inner loop stops at the first store with an equal ID,
                     // so a record is added at most once and server order is kept; e.g. records
                     // for stores A, B, C with permission for A and C give [A, C].
                     for(IGuardList pois : guardLists){
                         for(IStoreList bean : data){
                             if(bean.getStoreId().equals(pois.getStoreID())){
                                 newlist.add(pois);
                                 break;
                             }
                         }
                     }
                 }
                 mListAdapter.updateAdapter(newlist);
                 onFinishRefreshOrLoad(true, true);
            }
        });
    }

    /**
     * 请求网络接口失败回调
     * @param volleyEntity
     */
    @Override
    public void onGuardListHTTPFailed(VolleyEntity volleyEntity) {
        // Failure empties the adapter with null and then closes the refresh with code 1.
        mListAdapter.updateAdapter(null);
        this.onFinishRefreshOrLoad(true, false);
    }

    /**
     * 列表点击
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 获取当条的一对多关系图片
        IGuardList iGuardList = mListAdapter.getItem(position);
        Intent intent = new Intent("com.dramerio.view.activity.action.LeavePostPicsActivity");
        // The pictures screen requests pictures by plan_id and shows the store_id extra, which
        // here carries the store name, as its title bar subtitle.
        intent.putExtra("plan_id", iGuardList.getPlanID());
        intent.putExtra("store_id", iGuardList.getStoreName());
        intent = ActivityStackUtils.setPackageName(intent, this);
        startActivity(intent);
    }

    /**
     * 滚动状态改变
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 上一个滚动值
     */
    private int mLastFirstVisibleItem = 0;
    /**
     * 滚动中回调
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header margin and texts are reset only when the first visible row changes, not on every
        // scroll step.
        if(firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            mListAdapter.updateTextView(mTvTitleName, mTvTitleTime, firstVisibleItem);

        }
        // The saved index is also used by onFinishRefreshOrLoad to refill the header texts after
        // new data arrives.
        mLastFirstVisibleItem = firstVisibleItem;

        // 获得第一个View，如果为空就返回
        View totalItemView = view.getChildAt(0);
        // getChildAt(0) is null while the list has no child views, for example before any data has
        // loaded.
        if (totalItemView == null)
            return;

        // 标题布局高度
        int titleHeight = mLayoutTitle.getHeight();
        // View底部
        int bottom = totalItemView.getBottom();
        // 设置params
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // 当底部小于固定高度时
        if (bottom < titleHeight)
            params.topMargin = (bottom - titleHeight);
        else
            params.topMargin = 0;
        // 更改布局参数
        mLayoutTitle.setLayoutParams(params);
    }

    /**
     * 跳转带回调的返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen, started with request code 1 and returning RESULT_OK, triggers
        // a new refresh.
        if(requestCode == 1 && resultCode == RESULT_OK){
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This screen and the pictures screen both set this flag while resumed and clear it when
        // paused; Android pauses the outgoing activity before resuming the incoming one.
        ActivityStackUtils.getInstance().setIsLeavePostList(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStackUtils.getInstance().setIsLeavePostList(false);
    }
}
