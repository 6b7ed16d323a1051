/*
 * Shows one plan's pictures in a pull-to-refresh list, grouped by time, with a floating time
 * header that tracks scrolling, cursor-based paging and multi-select deletion. initUI finds the
 * views, and initData builds the adapter, reads the plan ID from the host activity and starts the
 * first refresh. initListener then wires the scroll, refresh and adapter callbacks, and since it
 * uses mPicsListAdapter it relies on initData having run first. Refreshes go through CPlanManager
 * with an OnRefreshCallback, while load-more passes the adapter's last ID as a cursor. mHasList,
 * shared by both paths, decides whether load-more asks for another page. Selected pictures live in
 * the adapter's choose map, and the popup's confirmation leads to onDeletePicture, which sends
 * their IDs as one comma-joined string.
 */
package com.dramerio.model.patrolsysplan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.activity.PatrolSysPicsListActivity;
import com.dramerio.model.patrolsysplan.adapter.PlanPictureListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanPics;
import com.dramerio.model.patrolsysplan.model.CPlanManager;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanDeleteCallback;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.patrolsysplan.view.DeletePicturePopupWindow;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the delete popup, the delete icon, list scrolling, pull distance,
 * refresh and load-more, and the adapter's picture clicks and selection changes.
 */
public class PlanPicsListTimeFragment extends BaseFragment implements DeletePicturePopupWindow.IDeletePictureCallback, View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, PlanPictureListAdapter.IPictureListCallback {

    /**
     * Page size, passed as a string to every list request.
     */
    private static final String DEFAULT_LIMIT = "20";
    private PullToRefreshListView mRefreshLayout;//组合式刷新控件
    private LinearLayout mLayoutTitle;//顶部时间标签
    private TextView mTvTitleTime;//时间标签
    /**
     * Chooses loadPicsList for the very first refresh and refreshPicsList for later ones;
     * onRefresh clears it.
     */
    private boolean mIsFirst = true;//是否首次刷新
    private PlanPictureListAdapter mPicsListAdapter;//适配器
    /**
     * First visible row seen by the previous onScroll; it detects row changes and picks the header
     * time after new data arrives.
     */
    private int mLastFirstVisibleItem;
    private RelativeLayout mLayoutDelete;
    private TextView mTvDelete;
    private ImageView mIvDelete;
    private String mPlanID;//任务ID
    private DeletePicturePopupWindow mPicturePopupWindow;
    /**
     * True when the last fetch returned at least one picture; when false, onLoadMore finishes at
     * once without a request.
     */
    private boolean mHasList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_picslist_time;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshListView) v.findViewById(R.id.ptrl_user_picture_layout);
        mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);
        // The header stays hidden until onFinishRefreshOrLoad shows it after its delay.
        mLayoutTitle.setVisibility(View.GONE);
        //设置刷新控件的上拉下拉功能
        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        // The delete bar appears only in edit mode, which showDeleteView toggles.
        mLayoutDelete.setVisibility(View.GONE);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);
        mIvDelete.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPicsListAdapter = new PlanPictureListAdapter(act);
        //给刷新控件设置适配器
        mRefreshLayout.setAdapter(mPicsListAdapter);
        // Assumes the host is PatrolSysPicsListActivity; the plan ID read here goes into every
        // request.
        mPlanID = ((PatrolSysPicsListActivity) act).getPlanID();
        // autoRefresh leads into onRefresh, where mIsFirst still being true selects loadPicsList.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Selects all or clears the selection, then refreshes the selected-count text from the
     * adapter's current choose map.
     */
    public void updateAdapter(boolean isAllOrCancel) {
        mPicsListAdapter.updateAdapterByAll(isAllOrCancel);
        onPictureUpdate(mPicsListAdapter.getChoose());
    }

    /**
     * With isFocusHide true, edit mode is forced off; otherwise the current state is flipped.
     */
    public void showDeleteView(boolean isFocusHide) {
        if (isFocusHide) {
            mPicsListAdapter.updateAdapter(false);
            mLayoutDelete.setVisibility(View.GONE);
        } else {
            // Visibility is read before it changes, so its negation is the new edit state for both
            // the adapter and the bar.
            boolean isShow = mLayoutDelete.isShown();
            mPicsListAdapter.updateAdapter(!isShow);
            mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);
            //重置选择文字
            mTvDelete.setText(getString(R.string.user_choose_picture, mPicsListAdapter.getChoose().size()));
        }
        //标题改变
        ((PatrolSysPicsListActivity) act).changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        //根据ListView第一个子项的位置与滚动的距离判断title的topMargin
        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);//刷新监听
        mRefreshLayout.setOnRefreshDistanceListener(this);
        // Needs mPicsListAdapter, which initData creates.
        mPicsListAdapter.addCallback(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only when a different row becomes first is the margin reset and the header text switched
        // to that row's time.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            //修改顶部距离
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            //修改时间
            mTvTitleTime.setText(mPicsListAdapter.getItem(firstVisibleItem).getTimeYMDHM());
        }
        mLastFirstVisibleItem = firstVisibleItem;

        // Lets the next group push the header up: with a 60px header and a first child whose
        // bottom is at 40px, topMargin becomes -20, sliding the header up by 20px.
        View childView = view.getChildAt(0);
        if (childView != null) {
            int titleHeight = mLayoutTitle.getHeight();//顶部时间标签高度
            int bottom = childView.getBottom();//第一个可见子项底端高度
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (bottom < titleHeight) {
                //第一个可见子项底端低于标签高度：标签随之上移
                params.topMargin = bottom - titleHeight;
            } else {
                //否则标签贴顶显示
                params.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(params);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Hides the header while the list reloads.
        mLayoutTitle.setVisibility(View.GONE);
        if (mIsFirst) {
            mIsFirst = false;
            // An empty last ID asks for the list from its start.
            CPlanManager.getInstance().loadPicsList(mPlanID, "", DEFAULT_LIMIT, new OnRefreshCallback());
        } else {
            CPlanManager.getInstance().refreshPicsList(mPlanID, "", DEFAULT_LIMIT, new OnRefreshCallback());
        }
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // The adapter's last ID is the cursor for the next page.
        String lastID = mPicsListAdapter.getRequestLastID();
        // With no cursor, a blank one, or an empty previous fetch, the adapter gets null and
        // load-more ends with result 2 without contacting the network.
        if (lastID == null || "".equals(lastID.trim()) || !mHasList) {
            mPicsListAdapter.updateAdapterTime(null, false);
            onFinishRefreshOrLoad(false, 2);
        } else {
            // The database callback is ignored for paging; only the HTTP result is used.
            CPlanManager.getInstance().refreshPicsList(mPlanID, lastID, DEFAULT_LIMIT, new IPicsListCallback<List<IShotPicture>>() {
                @Override
                public void onPicsListDBSuccess(List<IShotPicture> list) {

                }

                @Override
                public void onPicsListHTTPSuccess(List<IShotPicture> list) {
                    // A null or empty page clears mHasList, so the next load-more stops early, and
                    // it finishes with 2 instead of 0.
                    mHasList = list != null && list.size() != 0;
                    mPicsListAdapter.updateAdapterTime(list, false);
                    mTvTitleTime.setText(mPicsListAdapter.getTimeYMDHM(mLastFirstVisibleItem));
                    //完成刷新
                    onFinishRefreshOrLoad(false, mHasList ? 0 : 2);
                }

                @Override
                public void onPicsListHTTPFailed(VolleyEntity volleyEntity) {
                    //适配器刷新,
                    mPicsListAdapter.updateAdapterTime(null, false);
                    //完成刷新
                    onFinishRefreshOrLoad(false, 1);
                }
            });
        }
    }

    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // Moves the header with the pulled list by using the pull distance as its top margin.
        params.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(params);
    }

    @Override
    public void onPictureListClick(List<IPlanPics> list, IPlanPics clickItem, int idx) {
        // Flattens all groups into one list for the preview, shifting idx from a position inside
        // the clicked group to a position in the whole list; with groups of 3 and 4 pictures,
        // clicking index 1 of the second group adds 3, giving 4.
        ArrayList<IShotPicture> newList = new ArrayList<IShotPicture>();
        for (IPlanPics iPics : list) {
            if (iPics.getTime().equals(clickItem.getTime())) {
                idx += newList.size();
            }
            newList.addAll(iPics.getPicList());
        }
        PlanMgrUtils.getInstance().getIPlayerFactory().startPicturePreviewActivity(getActivity(), idx, 2, newList);
    }

    /**
     * 通知刷新与加载的完成
     *
     * @param isRefresh     刷新或者加载
     * @param refreshResult 成功或者失败
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int refreshResult) {
        // Result codes used by the callers are 0 for success, 1 for an HTTP failure and 2 when no
        // data came back.
        if (isRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
        // The item count is captured now, and after 1250 ms the header is shown if the adapter has
        // items and hidden otherwise.
        final boolean isVisiblity = mPicsListAdapter.getCount() != 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    @Override
    public void onPictureUpdate(Map<String, IShotPicture> choose) {
        mTvDelete.setText(getString(R.string.user_choose_picture, choose.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_picture) {
            // An empty selection shows a toast instead of opening the popup.
            if (mPicsListAdapter.getChoose().size() == 0) {
                Toast.makeText(act, R.string.user_picture_choose_none, Toast.LENGTH_SHORT).show();
            } else {
                // The popup is created once and reused, while the callback is added again on each
                // click.
                if (mPicturePopupWindow == null) {
                    mPicturePopupWindow = new DeletePicturePopupWindow(this);
                }
                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(true, mPicsListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        }
    }

    @Override
    public void onDeletePicture() {
        ((PatrolSysPicsListActivity) act).showViewStubLoading();
        // Each ID is prefixed with a comma and replaceFirst drops the first one, so IDs x and y
        // become ",x,y" and then "x,y".
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, IShotPicture> entry : mPicsListAdapter.getChoose().entrySet()) {
            stringBuilder.append(",").append(entry.getValue().getPicID());
        }
        CPlanManager.getInstance().requestDelImg(mPlanID, stringBuilder.toString().replaceFirst(",", ""), new IPlanDeleteCallback<Void>() {
            @Override
            public void onPlanDeleteSuccess(Void aVoid) {
                // On success the delete bar closes and the activity's title icon returns to the
                // non-edit state; the loading view shown before the request is hidden in both
                // outcomes.
                mPicsListAdapter.updateAdapter(false, true);
                mLayoutDelete.setVisibility(View.GONE);
                ((PatrolSysPicsListActivity) act).hideViewStubLoading();
                ((PatrolSysPicsListActivity) act).changedRightText();
                ((PatrolSysPicsListActivity) act).changedIconEditOrDelete(false);
                Toast.makeText(act, R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onPlanDeleteFailed(String errorMessage) {
                ((PatrolSysPicsListActivity) act).hideViewStubLoading();
                Toast.makeText(act, R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Serves both the first load and later pull refreshes; the adapter is given data in replace
     * mode (true). A database result fills the list early without finishing the refresh, and the
     * HTTP result replaces it and finishes with 0.
     */
    private class OnRefreshCallback implements IPicsListCallback<List<IShotPicture>> {
        @Override
        public void onPicsListDBSuccess(List<IShotPicture> list) {
            mHasList = list != null && list.size() != 0;
            mPicsListAdapter.updateAdapterTime(list, true);
            mTvTitleTime.setText(mPicsListAdapter.getTimeYMDHM(mLastFirstVisibleItem));
        }

        @Override
        public void onPicsListHTTPSuccess(List<IShotPicture> list) {
            mHasList = list != null && list.size() != 0;
            mPicsListAdapter.updateAdapterTime(list, true);
            mTvTitleTime.setText(mPicsListAdapter.getTimeYMDHM(mLastFirstVisibleItem));
            //完成刷新
            onFinishRefreshOrLoad(true, 0);
        }

        @Override
        public void onPicsListHTTPFailed(VolleyEntity volleyEntity) {
            // After a failure mHasList is false, so load-more will not request a page until a
            // refresh succeeds.
            mHasList = false;
            //适配器刷新,
            mPicsListAdapter.updateAdapterTime(null, true);
            //完成刷新
            onFinishRefreshOrLoad(true, 1);
        }
    }

}
