/*
 * Shows the user's pictures in a pull-to-refresh list grouped by date, loads them page by page
 * through CStoreManager, keeps a date header pinned above the list in step with scrolling and pull
 * distance, and runs a multi-select delete mode. initUI finds the views, initData creates the
 * adapter and starts the first refresh, and initListener registers this fragment on the adapter,
 * so it has to run after initData. The selection lives in the adapter's choose map; counting, the
 * delete bar and deletion all read it from there. The host activity must be a UserPictureActivity,
 * because act is cast to it for loading, title and icon changes.
 */
package com.dramerio.view.fragment;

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

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.UserPictureActivity;
import com.dramerio.view.adapter.UserPictureListAdapter;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.dramerio.view.view.popup.DeletePicturePopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserPictureFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnRefreshDistanceListener, UserPictureListAdapter.IPictureListCallback, View.OnClickListener, DeletePicturePopupWindow.IDeletePictureCallback, IStoreDefaultCallback<Void> {

    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;
    private PullToRefreshListView mRefreshLayout;
    private UserPictureListAdapter mListAdapter;

    private RelativeLayout mLayoutDelete;
    private TextView mTvDelete;
    private ImageView mIvDelete;
    private DeletePicturePopupWindow mPicturePopupWindow;

    /**
     * Stays true until the first onRefresh, and initData only auto-refreshes while it is true, so
     * rebuilding the views after a refresh does not fetch the list again.
     */
    private boolean mIsFirst = true;
    /**
     * Whether the last page request returned any items; onLoadMore ends at once without a request
     * when this is false.
     */
    private boolean mHasList;
    /**
     * First visible position from the previous onScroll; a change there resets the header and
     * shows that row's date, and it is also the index passed to getLastTime after each load.
     */
    private int mLastFirstVisibleItem;

    /**
     * One-based page number: reset to 1 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_picture;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);
        mRefreshLayout = (PullToRefreshListView) v.findViewById(R.id.ptrl_user_picture_layout);
        mLayoutTitle.setVisibility(View.GONE);

        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);

        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mListAdapter = new UserPictureListAdapter(act);
        mRefreshLayout.setAdapter(mListAdapter);
        // autoRefresh leads to onRefresh, which clears mIsFirst.
        if (mIsFirst) mRefreshLayout.autoRefresh();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListAdapter.addCallback(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        mIvDelete.setOnClickListener(this);
    }

    /**
     * Callers pass 0 on success, 1 on failure and 2 when there is nothing more to load.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int refreshResult) {
        if (isRefresh) mRefreshLayout.refreshFinish(refreshResult);
        else mRefreshLayout.loadmoreFinish(refreshResult);
        // The item count is read now, but the header visibility is applied 1250 ms later;
        // onRefresh hides the header at the start, so an empty result keeps it hidden.
        final boolean isVisibility = mListAdapter.getCount() != 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    /**
     * Splits the selection into two counts: index 0 for items whose isPicture is true, index 1 for
     * the rest. For example, three photos and one video give {3, 1}, and an empty selection gives
     * {0, 0}.
     */
    public int[] countPictureAndVideo() {
        int[] isNumber = {0, 0};    //0:Picture ; 1:Video
        Map<String, IShotPicture> chooses = mListAdapter.getChoose();
        for (Map.Entry<String, IShotPicture> entry : chooses.entrySet()) {
            IShotPicture picture = entry.getValue();
            isNumber[picture.isPicture() ? 0 : 1]++;
        }
        return isNumber;
    }

    /**
     * Hides the delete bar when isFocusHide is set, otherwise toggles it.
     */
    public void showDeleteView(boolean isFocusHide) {
        if (isFocusHide) {
            mListAdapter.updateAdapter(false);
            mLayoutDelete.setVisibility(View.GONE);
        } else {
            // Toggling relies on the bar's current visibility: a hidden bar puts the adapter into
            // selection mode and shows the bar, and a shown bar does the reverse.
            boolean show = mLayoutDelete.isShown();
            mListAdapter.updateAdapter(!show);
            mLayoutDelete.setVisibility(show ? View.GONE : View.VISIBLE);
            mTvDelete.setText(getString(R.string.user_choose_picture, mListAdapter.getChoose().size()));
        }

        // Tells the activity whether the delete bar ended up visible, so it can switch its edit or
        // delete icon to match.
        UserPictureActivity mPictureActivity = (UserPictureActivity) act;
        mPictureActivity.changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    /**
     * Selects or clears every item in the adapter, then refreshes the counter and icon the same
     * way an adapter callback would.
     */
    public void updateAdapter(boolean all) {
        mListAdapter.updateAdapterByAll(all);
        onPictureUpdate(mListAdapter.getChoose());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the top row changes, the header drops back to margin 0 and shows that row's date.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);

            showTitleTime(mListAdapter.getItem(firstVisibleItem).getPictureTime());
        }
        mLastFirstVisibleItem = firstVisibleItem;

        // When the first visible child's bottom rises above the header height, the header is
        // pushed up by the difference. For example, a 60 px header with the child bottom at 40
        // gets topMargin -20.
        View firstView = view.getChildAt(0);
        if (firstView == null) return;
        int titleHeight = mLayoutTitle.getHeight();
        int firstViewBottom = firstView.getBottom();

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        if (firstViewBottom < titleHeight)
            mlp.topMargin = firstViewBottom - titleHeight;
        else
            mlp.topMargin = 0;
        mLayoutTitle.setLayoutParams(mlp);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Hides the header, clears mIsFirst and requests page 1 again; the adapter contents are
        // replaced in both callbacks.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mCurrentPage = 1;
        CStoreManager.getInstance().requestPicList(mCurrentPage, 80, new IUploadPicCallback<List<IPictureList>>() {
            @Override
            public void onUploadPicSuccess(List<IPictureList> list) {
                // A null or empty list sets mHasList to false, so the next load-more finishes with
                // code 2 and sends no request.
                mHasList = list != null && list.size() != 0;
                mListAdapter.updateAdapter(list);
                showTitleTime(mListAdapter.getLastTime(mLastFirstVisibleItem));
                onFinishRefreshOrLoad(true, 0);
            }

            @Override
            public void onUploadPicFailed(VolleyEntity volleyEntity) {
                mHasList = false;
                // On failure the adapter is cleared with null and the refresh ends with code 1.
                mListAdapter.updateAdapter(null);
                onFinishRefreshOrLoad(true, 1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        if (!mHasList)
            onFinishRefreshOrLoad(false, 2);
        else {
            // The page is raised before the request, so the failure callback must undo it or the
            // next attempt would skip a page.
            mCurrentPage += 1;
            CStoreManager.getInstance().requestPicList(mCurrentPage, 80, new IUploadPicCallback<List<IPictureList>>() {
                @Override
                public void onUploadPicSuccess(List<IPictureList> list) {
                    mHasList = list != null && list.size() != 0;
                    mListAdapter.updateAdapterToLoadmore(list);
                    showTitleTime(mListAdapter.getLastTime(mLastFirstVisibleItem));
                    // An empty page ends the load with code 2 instead of 0.
                    onFinishRefreshOrLoad(false, mHasList ? 0 : 2);
                }

                @Override
                public void onUploadPicFailed(VolleyEntity volleyEntity) {
                    mCurrentPage -= 1;
                    mListAdapter.updateAdapterToLoadmore(null);
                    onFinishRefreshOrLoad(false, 1);
                }
            });
        }
    }

    /**
     * Shows a "yyyy/MM/dd" date in the title as today, yesterday or the raw text.
     */
    private void showTitleTime(String time) {
        if (DateUtils.getInstance().isToday("yyyy/MM/dd", time))
            mTvTitleTime.setText(R.string.figure_today);
        else if (DateUtils.getInstance().isYesterday("yyyy/MM/dd", time))
            mTvTitleTime.setText(R.string.figure_yesterday);
        else
            mTvTitleTime.setText(time);
    }

    @Override
    public void onRefreshDistance(float y) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        mlp.topMargin = (int) y;
        mLayoutTitle.setLayoutParams(mlp);
    }

    @Override
    public void onPictureListClick(List<IPictureList> lists, IPictureList list, int position) {
        ArrayList<IShotPicture> pictures = new ArrayList<>();
        for (IPictureList localList : lists) {
            if (localList.getPictureTime().equals(list.getPictureTime()))
                position += pictures.size();
            pictures.addAll(localList.getPictureList());
        }
        ModuleMgrUtils.getInstance().startPicturePreviewActivity(getActivity(), position, 5, pictures);
    }

    @Override
    public void onPictureUpdate(Map<String, IShotPicture> choose) {
        // Called by the adapter when the selection changes; the icon switches to the _ccc drawable
        // when nothing is chosen.
        mTvDelete.setText(getString(R.string.user_choose_picture, choose.size()));
        mIvDelete.setImageResource(choose.size() > 0 ? R.drawable.comm_icon_delete_picture : R.drawable.comm_icon_delete_picture_ccc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_picture) {
            // 点击删除图标
            if (mListAdapter.getChoose().size() == 0) {
                Toast.makeText(act, R.string.user_picture_choose_none, Toast.LENGTH_SHORT).show();
            } else {
                if (mPicturePopupWindow == null) mPicturePopupWindow = new DeletePicturePopupWindow(this);
                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(true, mListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        }
    }

    @Override
    public void onDeletePicture() {
        // 删除图片
        ((UserPictureActivity) act).showViewStubLoading();
        // Each ID is prefixed with a comma, and the first comma is then removed. For example, IDs
        // 7 and 9 build ",7,9", which becomes "7,9". This fragment receives the result through the
        // store callbacks below.
        StringBuilder sb = new StringBuilder();
        Map<String, IShotPicture> chooses = mListAdapter.getChoose();
        for (Map.Entry<String, IShotPicture> entry : chooses.entrySet()) {
            sb.append(",").append(entry.getValue().getPicID());
        }
        CStoreManager.getInstance().requestPictureDelete(sb.toString().replaceFirst(",", ""), this);
    }

    @Override
    public void onStoreDefaultSuccess(Void apiSDKEntity) {
        // After a successful delete, the adapter is updated, the delete bar is hidden, the
        // activity's loading view is hidden, and its right text and edit icon are reset.
        mListAdapter.updateAdapter(false, true);
        mLayoutDelete.setVisibility(View.GONE);
        ((UserPictureActivity) act).hideViewStubLoading();
        ((UserPictureActivity) act).changedRightText();
        ((UserPictureActivity) act).changedIconEditOrDelete(false);
        Toast.makeText(act, R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
        ((UserPictureActivity) act).hideViewStubLoading();
        Toast.makeText(act, R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
    }
}
