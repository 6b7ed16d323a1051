/*
 * Shows a plan's intelligent pictures as a paged, pull-to-refresh list of dated groups, with a
 * sticky date title and a multi-select delete bar. Pull-down calls onRefresh, which asks
 * CPlanManager for page 1. Pull-up calls onLoadMore, which asks for the next page after the
 * adapter's last ID. Both answers come back through OnRefreshCallback, which fills the adapter and
 * ends the pull through onFinishRefreshOrLoad. The title is moved by changing its top margin in
 * onScroll and onRefreshDistance, and a confirmed delete from the popup lands in onDeletePicture.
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
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for scrolling, pull distance, refresh and load-more, adapter clicks and
 * selection changes, the delete icon and the delete popup, so every callback shares the fields
 * below.
 */
public class PlanPicsListIntelligentFragment extends BaseFragment implements DeletePicturePopupWindow.IDeletePictureCallback, View.OnClickListener,
        AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, PlanPictureListAdapter.IPictureListCallback {
    private LinearLayout mLayoutTitle;
    private PullToRefreshListView mRefreshLayout;
    private PlanPictureListAdapter mPicsListAdapter;

    /**
     * Lets initData start the automatic refresh only the first time it runs on this instance.
     */
    private boolean mIsFirst = true;
    /**
     * Page size sent with every list request, kept as a string like the page number because
     * refreshIntelligent is passed strings.
     */
    private final static String PAGE_LIMIT = "20";
    /**
     * One-based page number: reset to 1 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;
    private String mPlanID;
    /**
     * Adapter position whose date the sticky title shows; onScroll compares against it so the text
     * is reset only when the first visible item changes.
     */
    private int mLastFirstVisibleItem;
    private TextView mTvTitleTime;
    /**
     * False after an empty result or a failed refresh; onLoadMore then ends at once with flag 2
     * and sends no request.
     */
    private boolean mHasList;

    private RelativeLayout mLayoutDelete;
    private ImageView mIvDelete;
    private TextView mTvDelete;

    /**
     * Created on the first delete click that has a selection, then reused.
     */
    private DeletePicturePopupWindow mPicturePopupWindow;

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
        // The title stays hidden until a refresh or load ends with a non-empty adapter.
        mLayoutTitle.setVisibility(View.GONE);

        mRefreshLayout.setCanPullUpAndDowm(true
                , true, true);

        //底部删除布局
        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);
        mIvDelete.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPicsListAdapter = new PlanPictureListAdapter(act, PlanPictureListAdapter.TYPE_INTELL);
        mRefreshLayout.setAdapter(mPicsListAdapter);

        // The cast requires the host to be PatrolSysPicsListActivity; this plan ID goes with every
        // list and delete request.
        mPlanID = ((PatrolSysPicsListActivity) act).getPlanID();

        //进入就刷新一次
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
            mIsFirst = false;
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        // Lets picture taps reach onPictureListClick and selection changes reach onPictureUpdate.
        mPicsListAdapter.addCallback(this);
    }

    /**
     * Holds whether the request was a refresh or a load-more, so one class handles both answers;
     * only the HTTP results touch the list, since the database callback does nothing.
     */
    private class OnRefreshCallback implements IPicsListCallback<List<IShotPicture>> {
        private boolean mIsRefresh = true;

        public OnRefreshCallback(boolean isRefresh) {
            mIsRefresh = isRefresh;
        }

        @Override
        public void onPicsListDBSuccess(List<IShotPicture> t) {
        }

        @Override
        public void onPicsListHTTPSuccess(List<IShotPicture> t) {
            // A null or empty page counts as no list.
            mHasList = t != null && t.size() != 0;
            mPicsListAdapter.updateAdapterIntelligent(t, mIsRefresh);
            mTvTitleTime.setText(mPicsListAdapter.getTimeYMD(mLastFirstVisibleItem));
            // Worked cases: a refresh always ends with 0; a load-more that got items ends with 0;
            // a load-more that got nothing ends with 2.
            onFinishRefreshOrLoad(mIsRefresh, mIsRefresh ? 0 : mHasList ? 0 : 2);
        }

        @Override
        public void onPicsListHTTPFailed(VolleyEntity entity) {
            // On failure the adapter is updated with null and the refresh or load finishes with 1.
            // A failed refresh stops load-more until the next success; a failed load-more steps
            // the page back so the same page is asked for again.
            if (mIsRefresh) {
                mHasList = false;
            } else {
                mCurrentPage--;
            }
            mPicsListAdapter.updateAdapterIntelligent(null, mIsRefresh);
            onFinishRefreshOrLoad(mIsRefresh, 1);
        }
    }

    /**
     * Ends the running pull with the given flag, then 1250 ms later shows the sticky title if the
     * adapter has items or hides it if not.
     */
    private void onFinishRefreshOrLoad(final boolean isRefresh, int flag) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(flag);
        } else {
            mRefreshLayout.loadmoreFinish(flag);
        }
        // The count is read now, not when the delayed task runs, so the title follows the list as
        // it was when the pull ended.
        final boolean isVisiblity = mPicsListAdapter.getCount() != 0;

        //延迟隐藏sticky
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //第一个可见项的底部低于sticky高度时，把sticky向上推

        int currentFirstVisibleItem = firstVisibleItem;
        // The title text and margin are only reset when the first visible item changes. The
        // title shows the date of the first visible IPlanPics.
        if (currentFirstVisibleItem != mLastFirstVisibleItem) {
            // Clears any push-up offset left from the previous first item before the new date is
            // shown.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);

            IPlanPics firstPics = mPicsListAdapter.getItem(currentFirstVisibleItem);
            mTvTitleTime.setText(firstPics.getTimeYMD());
            mLastFirstVisibleItem = currentFirstVisibleItem;
        }

        View view2 = view.getChildAt(0);
        if (view2 != null) {
            int titleHeight = mLayoutTitle.getHeight();
            int bottom = view2.getBottom();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            // Worked example: with a 40 px title and the first row's bottom at 25 px, the top
            // margin becomes -15, so the title slides up as the row leaves.
            if (bottom < titleHeight) {
                mlp.topMargin = bottom - titleHeight;
            } else {
                mlp.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(mlp);
        }

    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // The title is hidden while refreshing and shown again by onFinishRefreshOrLoad once the
        // data is in.
        mLayoutTitle.setVisibility(View.GONE);
        mCurrentPage = 1;
        // A refresh sends an empty last ID, so the list starts from the first page.
        CPlanManager.getInstance().refreshIntelligent(mPlanID, "", mCurrentPage + "", PAGE_LIMIT, new OnRefreshCallback(true));
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        String lastID = mPicsListAdapter.getRequestLastID();
        // Load-more is skipped when the adapter has no last ID to continue from, or when the last
        // result was empty or the last refresh failed.
        if (lastID == null || "".equals(lastID.trim()) || !mHasList) {
            mPicsListAdapter.updateAdapterTime(null, false);
            onFinishRefreshOrLoad(false, 2);
        } else {
            // The page is raised before the request, and OnRefreshCallback lowers it again if the
            // request fails.
            mCurrentPage++;
            CPlanManager.getInstance().refreshIntelligent(mPlanID, lastID, mCurrentPage + "", PAGE_LIMIT, new OnRefreshCallback(false));
        }
    }

    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // Moves the title down by the pull distance so it follows the list while it is pulled.
        mlp.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(mlp);
    }

    @Override
    public void onPictureListClick(List<IPlanPics> list, IPlanPics time, int position) {
        ArrayList<IShotPicture> temp = new ArrayList<IShotPicture>();
        for (IPlanPics group : list) {
            if (group.getTime().equals(time.getTime())) {
                // Turns the index within the tapped group into an index in the flattened list. For
                // example, with groups of 3 and 5 pictures and a tap on index 2 of the second
                // group, the 3 pictures already added give 3 + 2 = 5.
                position += temp.size();
            }
            temp.addAll(group.getPicList());
        }
        PlanMgrUtils.getInstance().getIPlayerFactory().startPicturePreviewActivity(getActivity(), position, 2, temp);
    }

    /**
     * With isFocusHide the delete bar is forced closed and selection mode ends; otherwise both are
     * toggled. In each case the activity's icon is then set from the bar's new state.
     */
    public void showDeleteView(boolean isFocusHide) {
        if (isFocusHide) {
            mPicsListAdapter.updateAdapter(false);
            mLayoutDelete.setVisibility(View.GONE);
        } else {
            // isShown is also false when an ancestor is hidden, so the toggle depends on the whole
            // view tree.
            boolean isShow = mLayoutDelete.isShown();
            mPicsListAdapter.updateAdapter(!isShow);
            mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTvDelete.setText(getString(R.string.user_choose_picture, mPicsListAdapter.getChoose().size()));
        }

        ((PatrolSysPicsListActivity) act).changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    /**
     * Selects or clears every picture, then refreshes the count on the delete bar.
     */
    public void updateAdapter(boolean isAllOrCancel) {
        mPicsListAdapter.updateAdapterByAll(isAllOrCancel);
        onPictureUpdate(mPicsListAdapter.getChoose());
    }

    @Override
    public void onPictureUpdate(Map<String, IShotPicture> choose) {
        mTvDelete.setText(getString(R.string.user_choose_picture, choose.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_picture) {
            // An empty selection only shows a toast; the popup opens only when at least one
            // picture is chosen.
            if (mPicsListAdapter.getChoose().size() == 0) {
                Toast.makeText(act, R.string.user_picture_choose_none, Toast.LENGTH_SHORT).show();
            } else {
                if (mPicturePopupWindow == null) {
                    mPicturePopupWindow = new DeletePicturePopupWindow(this);
                }
                // The callback is added on every click, for new and reused popups alike.
                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(true, mPicsListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        }

    }

    @Override
    public void onDeletePicture() {
        ((PatrolSysPicsListActivity) act).showViewStubLoading();

        // Every ID gets a leading comma and the first one is stripped below: chosen IDs a and b
        // give ",a,b", which is sent as "a,b".
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, IShotPicture> entry : mPicsListAdapter.getChoose().entrySet()) {
            b.append(",").append(entry.getValue().getPicID());
        }
        PringLog.print("hb", "要删除图片的id：" + b);
        CPlanManager.getInstance().requestDelImg(mPlanID, b.toString().replaceFirst(",", ""), new IPlanDeleteCallback<Void>() {
            @Override
            public void onPlanDeleteSuccess(Void v) {
                // On success the selection mode is closed and the bar hidden, and the activity's
                // loading view, right text and icon are reset.
                mPicsListAdapter.updateAdapter(false, true);
                mLayoutDelete.setVisibility(View.GONE);

                ((PatrolSysPicsListActivity) act).hideViewStubLoading();
                ((PatrolSysPicsListActivity) act).changedRightText();
                ((PatrolSysPicsListActivity) act).changedIconEditOrDelete(false);
                Toast.makeText(act, R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPlanDeleteFailed(String msg) {
                ((PatrolSysPicsListActivity) act).hideViewStubLoading();
                Toast.makeText(act, R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
