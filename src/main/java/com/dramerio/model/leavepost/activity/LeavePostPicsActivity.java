/*
 * Shows the pictures of one plan, taken from the plan_id extra, in a pull-to-refresh list paged 20
 * at a time, with a sticky date header moved by top margin. Refresh asks for the first page with
 * an empty last ID, and load-more passes the adapter's last ID. Both end in onFinishRefreshOrLoad
 * with state 0, 1 or 2. The right title button cycles through edit, select-all and deselect-all,
 * keyed on its own text, and the left button either goes back or leaves delete mode. Chosen
 * pictures are deleted in one request of comma-joined IDs, then selection mode is reset and the
 * list refreshed.
 */
package com.dramerio.model.leavepost.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.LeavePostPictureListAdapter;
import com.dramerio.model.leavepost.db.bean.IGuardPics;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostDELCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostPicsCallback;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
import com.dramerio.model.leavepost.view.DeletePicturePopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 脱岗巡查图片界面
 *
 */
public class LeavePostPicsActivity extends BaseTitleBarActivity implements ILeavePostDELCallback<Void>, DeletePicturePopupWindow.IDeletePictureCallback, View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, LeavePostPictureListAdapter.IPictureListCallback {
    /**
     * Page size sent with every pictures request, for refresh and load-more alike.
     */
    private static final String DEFAULT_LIMIT = "20";
    private PullToRefreshListView mRefreshLayout;// 下拉刷新View
    private TextView mTvTitleTime;// 标题布局时间

    private Drawable mDrawable;
    private LeavePostPictureListAdapter mPicsListAdapter;
    private String mPlanID;
    private LinearLayout mLayoutTitle;

    private boolean mIsFirst = true;// 是否第一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_leavepost_pics);
        this.initViews();
        this.fillAdapter();
        this.registListener();
        PringLog.print("hb", "脱岗巡查图片");
    }

    /**
     * TiTleBar样式改变
     *
     * @param center
     * @param title
     * @param left
     * @param right
     */
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, title, left, right);
        center.setText(R.string.leavepost_title_pics);
        // The store_id extra holds the subtitle text; the list screen puts the store name there.
        String storename = this.getIntent().getStringExtra("store_id");
        if (!TextUtils.isEmpty(storename)) {
            title.setVisibility(View.VISIBLE);
            title.setText(storename);
        }
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.user_picture_edit);
        // The right button is text only, and its label serves as the state that
        // onTitleBarClickRight reads.
        right.setCompoundDrawables(null, null, null, null);

        // The back icon is kept with its bounds set so that changedIconEditOrDelete can put it
        // back on the left button after delete mode ends.
        mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
    }

    /**
     * 编辑/删除
     *
     * @param view
     */
    @Override
    public void onTitleBarClickRight(View view) {
        // The current label is the state. Edit enters delete mode and shows select-all. Select-all
        // chooses every picture and switches to deselect-all, and deselect-all clears the choice
        // and switches back to select-all. Any other label does nothing.
        String text = mTvRight.getText().toString();
        if (getString(R.string.user_picture_edit).equals(text)) {
            this.showDeleteView(false);
            mTvRight.setText(R.string.user_picture_all);
        } else if (getString(R.string.user_picture_all).equals(text)) {
            this.updateAdapter(true);
            mTvRight.setText(R.string.user_picture_noall);
        } else if (getString(R.string.user_picture_noall).equals(text)) {
            this.updateAdapter(false);
            mTvRight.setText(R.string.user_picture_all);
        }
    }

    public void updateAdapter(boolean isAllOrCancel) {
        mPicsListAdapter.updateAdapterByAll(isAllOrCancel);// 更新适配器
        // After choosing or clearing all, the delete counter is refreshed from the adapter's
        // chosen map.
        this.onPictureUpdate(mPicsListAdapter.getChoose());
    }

    /**
     * 显示删除操作的布局
     */
    public void showDeleteView(boolean isFocusHide) {
        // true forces delete mode off; false toggles it according to whether the delete bar is
        // currently shown and rewrites the counter with the current selection size.
        if (isFocusHide) {
            mPicsListAdapter.updateAdapter(false);// 更新界面为删除操作对应样式
            mLayoutDelete.setVisibility(View.GONE);
        } else {
            boolean isShow = mLayoutDelete.isShown();// 是否正显示
            mPicsListAdapter.updateAdapter(!isShow);// 更新界面为删除操作对应样式
            // 获取删除操作布局是否正显示
            mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTvDelete.setText(getString(R.string.user_choose_picture, mPicsListAdapter.getChoose().size()));
        }
        // The left button follows the delete bar's final visibility, so this call must come after
        // the visibility change.
        this.changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    /**
     * 修改图标
     *
     * @param isDelete
     */
    public void changedIconEditOrDelete(boolean isDelete) {
        // In delete mode the left button drops the back icon and shows the cancel text; otherwise
        // it gets the back icon and the default text.
        mTvLeft.setCompoundDrawables(isDelete ? null : mDrawable, null, null, null);
        mTvLeft.setText(isDelete ? R.string.user_modify_cancel : R.string.index_item_default);
    }

    /**
     * 标题栏左侧点击：返回或取消删除操作
     */
    @Override
    public void onTitleBarClickLeft(View view) {
        // Only an empty left label means normal mode and goes back; any other label cancels delete
        // mode and resets the right button to edit.
        if ("".equals(mTvLeft.getText().toString())) {
            super.onTitleBarClickLeft(view);
        } else {
            this.showDeleteView(true);
            mTvRight.setText(R.string.user_picture_edit);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mIsFirst is cleared in onRefresh, so focus changes ask for a refresh only until the
        // first one starts.
        if (mIsFirst) {// 第一次初始化即加载数据
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mRefreshLayout = (PullToRefreshListView) this.findViewById(R.id.ptrl_user_picture_layout);
        mLayoutTitle = (LinearLayout) this.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) this.findViewById(R.id.tv_itemview_picture_time);
        mLayoutTitle.setVisibility(View.GONE);
        mRefreshLayout.setCanPullUpAndDowm(true, true, true);

        mTvDelete = (TextView) this.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) this.findViewById(R.id.iv_delete_picture);
        mIvDelete.setOnClickListener(this);
        mLayoutDelete = (RelativeLayout) this.findViewById(R.id.ll_delete_layout);
        // The delete bar starts hidden; showDeleteView is the only method here that can make it
        // visible.
        mLayoutDelete.setVisibility(View.GONE);
    }

    /**
     * 填充适配器
     */
    private void fillAdapter() {
        mPicsListAdapter = new LeavePostPictureListAdapter(this, 1);
        mRefreshLayout.setAdapter(mPicsListAdapter);
        // The plan ID is read once here and reused by every refresh, load-more and delete request.
        mPlanID = this.getIntent().getStringExtra("plan_id");
    }

    /**
     * 注册监听器
     */
    private void registListener() {
        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        mPicsListAdapter.addCallback(this);
    }

    /**
     * 刷新或者加载完成
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int state) {
        // 关闭加载框
        if (isRefresh) {
            mRefreshLayout.refreshFinish(state);
        } else {// 加载更多
            mRefreshLayout.loadmoreFinish(state);
        }
        // Visibility of the date header is taken from the count now and applied 1250 ms later.
        final boolean isVisiblity = (mPicsListAdapter.getCount() != 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    /**
     * 上一个滚动值
     */
    private int mLastFirstVisibleItem;

    /**
     * 滚动状态改变
     *
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * item滚动回调
     *
     * @param view
     * @param firstVisibleItem 第一个实际角标
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Margin and date change only when the first visible position changes; the date is read
        // from the adapter item at that position.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            mTvTitleTime.setText(mPicsListAdapter.getItem(firstVisibleItem).getTimeYMD());
        }
        // The saved position is also used after each load to refill the header date.
        mLastFirstVisibleItem = firstVisibleItem;

        // 获得第一个View，如果为空就返回
        View totalItemView = view.getChildAt(0);
        if (totalItemView == null) {
            return;
        }

        // 标题布局高度
        int titleHeight = mLayoutTitle.getHeight();
        // View底部
        int bottom = totalItemView.getBottom();
        // 设置params
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // 当底部小于固定高度时
        if (bottom < titleHeight) {
            // A negative margin slides the header up; e.g. header height 50 and first child bottom
            // 30 give topMargin -20.
            params.topMargin = (bottom - titleHeight);
        } else {
            params.topMargin = 0;
        }

        // 更改布局参数
        mLayoutTitle.setLayoutParams(params);
    }

    /**
     * 刷新回调
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;// 已加载
        // An empty last ID asks for the first page. Refresh callbacks pass true to updateAdapter,
        // while load-more callbacks pass false.
        CLeavePostManager.getInstance().requestLeavePostPics(mPlanID, DEFAULT_LIMIT, "", new ILeavePostPicsCallback<List<IShotPicture>>() {
            /**
             * 脱岗巡查图片接口成功回调
             * @param shotPictures
             */
            @Override
            public void onGuardPicsHTTPSuccess(List<IShotPicture> shotPictures) {
                mPicsListAdapter.updateAdapter(shotPictures, true);
                // The header date is refilled for the saved first visible position once the new
                // data is in the adapter.
                mTvTitleTime.setText(mPicsListAdapter.getTimeYMD(mLastFirstVisibleItem));
                // 0 成功
                LeavePostPicsActivity.this.onFinishRefreshOrLoad(true, 0);
            }

            /**
             * 脱岗巡查图片接口失败回调
             * @param volleyEntity
             */
            @Override
            public void onGuardPicsHTTPFailed(VolleyEntity volleyEntity) {
                mPicsListAdapter.updateAdapter(null, true);
                // 1 失败
                LeavePostPicsActivity.this.onFinishRefreshOrLoad(true, 1);
            }
        });
    }

    /**
     * 加载回调
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // The adapter supplies the ID to continue after. When it is null or blank no request is
        // sent, and the load closes with state 2, meaning no more data.
        final String requestLastID = mPicsListAdapter.getRequestLastID();
        if (requestLastID != null && !"".equals(requestLastID.trim())) {
            // 请求网络获取数据返回
            CLeavePostManager.getInstance().requestLeavePostPics(mPlanID, DEFAULT_LIMIT, requestLastID, new ILeavePostPicsCallback<List<IShotPicture>>() {
                /**
                 * 脱岗巡查图片接口成功回调
                 * @param shotPictures
                 */
                @Override
                public void onGuardPicsHTTPSuccess(List<IShotPicture> shotPictures) {
                    mPicsListAdapter.updateAdapter(shotPictures, false);
                    mTvTitleTime.setText(mPicsListAdapter.getTimeYMD(mLastFirstVisibleItem));
                    LeavePostPicsActivity.this.onFinishRefreshOrLoad(false, 0);
                }

                /**
                 * 脱岗巡查图片接口失败回调
                 * @param volleyEntity
                 */
                @Override
                public void onGuardPicsHTTPFailed(VolleyEntity volleyEntity) {
                    mPicsListAdapter.updateAdapter(null, false);
                    LeavePostPicsActivity.this.onFinishRefreshOrLoad(false, 1);
                }
            });
        } else {
            mPicsListAdapter.updateAdapter(null, false);
            // 2 没有更多数据
            this.onFinishRefreshOrLoad(false, 2);
        }
    }

    /**
     * 刷新距离
     *
     * @param refreshDistance
     */
    @Override
    public void onRefreshDistance(float refreshDistance) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        params.topMargin = (int) refreshDistance;
        mLayoutTitle.setLayoutParams(params);
    }

    /**
     * 脱岗巡查图片点击
     *
     * @param dataList
     * @param bean
     * @param position
     */
    @Override
    public void onPictureListClick(List<IGuardPics> dataList, IGuardPics bean, int position) {
        // 所有图片
        ArrayList<IShotPicture> localPictures = new ArrayList<>();
        // All groups are flattened in order, and the clicked group's local index is shifted by the
        // number of pictures before it; e.g. groups of 3 and 4 pictures with position 1 in the
        // second group give position 4 in the combined list.
        for (IGuardPics data : dataList) {
            // 找到对应的时间
            if (data.getTime().equals(bean.getTime()))
                position = position + localPictures.size();
            List<IShotPicture> pictures = data.getPicList();
            localPictures.addAll(pictures);
        }

        // The combined picture list and flat position are passed to the player factory's preview
        // screen.
        LeavePostMgrUtils.getInstance().getPlayerFactory().startPicturePreviewActivity(LeavePostPicsActivity.this, position, 7, localPictures);
    }

    /* 删除 控件 **************************** start */
    private TextView mTvDelete;// 删除文字
    private ImageView mIvDelete;// 删除图标
    private RelativeLayout mLayoutDelete;// 删除布局
    private DeletePicturePopupWindow mPicturePopupWindow;

    /**
     * 点击事件回调
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_delete_picture) {// 删除按钮点击
            // With nothing chosen only a toast is shown. Otherwise the confirmation popup is
            // created once, reused, and given this activity as callback before it is shown.
            if (mPicsListAdapter.getChoose().size() == 0) {
                Toast.makeText(this, R.string.user_picture_choose_none_guard, Toast.LENGTH_SHORT).show();
            } else {
                if (mPicturePopupWindow == null)
                    mPicturePopupWindow = new DeletePicturePopupWindow(this);
                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(true, mPicsListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        }
    }

    /**
     * 脱岗巡查图片删除选择回调
     *
     * @param data
     */
    @Override
    public void onPictureUpdate(Map<String, IShotPicture> data) {
        // The counter text shows how many pictures are currently chosen.
        mTvDelete.setText(getString(R.string.user_choose_picture, data.size()));
    }

    /* 删除 控件 **************************** end */

    /**
     * 脱岗巡查图片删除操作回调
     */
    @Override
    public void onDeletePicture() {
        // The loading view stays up until one of the delete callbacks hides it.
        this.showViewStubLoading();
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, IShotPicture> choose = mPicsListAdapter.getChoose();
        Set<Map.Entry<String, IShotPicture>> entries = choose.entrySet();
        for (Map.Entry<String, IShotPicture> entry : entries) {
            // Each ID gets a leading comma, and replaceFirst removes the first one; e.g. IDs 12
            // and 34 build ",12,34" and send "12,34". ID order follows the chosen map's iteration
            // order.
            stringBuilder.append(",");
            stringBuilder.append(entry.getValue().getDelId());
        }
        // 去掉开头的逗号，得到 xx,xx 形式的ID
        CLeavePostManager.getInstance().requestDelLeavePostPicture(mPlanID, stringBuilder.toString().replaceFirst(",", ""), this);
    }

    public void changedRightText() {
        mTvRight.setText(R.string.user_picture_edit);
    }

    /**
     * 脱岗巡查图片删除接口回调成功
     *
     * @param data
     */
    @Override
    public void onGuardDELHTTPSuccess(Void data) {
        // On success delete mode is fully reset: adapter style, delete bar, right label back to
        // edit and the back icon on the left. An automatic refresh then reloads the remaining
        // pictures.
        mPicsListAdapter.updateAdapter(false, true);// 更新适配器界面
        mLayoutDelete.setVisibility(View.GONE);// 隐藏删除区域
        this.hideViewStubLoading();
        this.changedRightText();
        this.changedIconEditOrDelete(false);
        Toast.makeText(this, R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
        mRefreshLayout.autoRefresh();
    }

    /**
     * 脱岗巡查图片删除接口回调失败
     *
     * @param volleyEntity
     */
    @Override
    public void onGuardDELHTTPFailed(VolleyEntity volleyEntity) {
        this.hideViewStubLoading();
        // On failure the selection and delete mode are left as they were, so the delete can be
        // tried again.
        Toast.makeText(this, R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same foreground flag as the list screen, set while resumed and cleared on pause.
        ActivityStackUtils.getInstance().setIsLeavePostList(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStackUtils.getInstance().setIsLeavePostList(false);
    }
}
