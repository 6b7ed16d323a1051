/*
 * Shows the user's pictures, grouped by time, in a pull-to-refresh list that loads 20 items a page
 * through CStoreManager, with a floating time header that follows the first visible group.
 * Selection state lives in the adapter's choose map. The delete and upload buttons check that map,
 * then open popup windows that call back into onDeletePicture or onUploadPicture. A delete result
 * comes back through the IStoreDefaultCallback methods. An upload result arrives as an EventBus
 * event, so the fragment registers just before sending and unregisters in whichever event handler
 * fires. The host activity must be a MarkFairwhalePictureActivity, since several methods cast act
 * to it.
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

import com.google.gson.Gson;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.MarkEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.MarkUploadEntity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.StaticUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.MarkFairwhalePictureActivity;
import com.dramerio.view.adapter.UserPictureListAdapter;
import com.dramerio.view.dialog.SkipMarkDialog;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.dramerio.view.view.popup.MarkDeleteFragmentPicturePopupWindow;
import com.dramerio.view.view.popup.MarkUploadPicturePopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for list scrolling, refreshing and pull distance, adapter clicks,
 * button clicks, both popups and the delete request, so all of these callbacks share the fields
 * below.
 */
public class UserMarkPictureFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, UserPictureListAdapter.IPictureListCallback, View.OnClickListener, MarkDeleteFragmentPicturePopupWindow.IDeletePictureCallback, IStoreDefaultCallback<Void>, MarkUploadPicturePopupWindow.IUploadPictureCallback {

    private LinearLayout mLayoutTitle;

    private TextView mTvTitleTime;

    private PullToRefreshListView mRefreshLayout;
    private UserPictureListAdapter mListAdapter;

    private RelativeLayout mLayoutDelete;
    private TextView mTvDelete;
    private ImageView mIvDelete;
    private ImageView mIvUpload;

    /**
     * First visible index from the previous onScroll call; the header text is reset only when it
     * changes, and loads pass it to getLastTime.
     */
    private int mLastFirstVisibleItem;

    /**
     * Stays true until the first onRefresh runs, so a later initData call does not start another
     * automatic refresh.
     */
    private boolean mIsFirst = true;

    /**
     * Page number starting at 1: refresh resets it, load-more increments it before the request,
     * and a failed load-more rolls it back so the next attempt asks for the same page.
     */
    private int mCurrentPage = 1;

    /**
     * Whether the last page returned any items; when false, onLoadMore finishes at once without a
     * request.
     */
    private boolean mHasList;

    private MarkDeleteFragmentPicturePopupWindow mPicturePopupWindow;

    private MarkUploadPicturePopupWindow uploadPP;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_markpicslist_time;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        mLayoutTitle = v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = v.findViewById(R.id.tv_itemview_picture_time);
        mRefreshLayout = v.findViewById(R.id.ptrl_user_picture_layout);

        mLayoutTitle.setVisibility(View.GONE);

        mLayoutDelete = v.findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);

        mTvDelete = v.findViewById(R.id.tv_delete_picture);
        mIvDelete = v.findViewById(R.id.iv_delete_picture);
        mIvUpload = v.findViewById(R.id.iv_upload_picture);

        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mListAdapter = new UserPictureListAdapter(act);
        mRefreshLayout.setAdapter(mListAdapter);

        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);

        mIvDelete.setOnClickListener(this);
        mIvUpload.setOnClickListener(this);
    }

    /**
     * Callers pass 0 after a successful load, 1 after a failed request and 2 when there is no more
     * data. The header is shown again 1250 ms later, and only if the adapter holds at least one
     * item.
     */
    private void onFinishRefreshOrLoad(final boolean isRefresh, int refreshResult) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }

        final boolean isVisibility = mListAdapter.getCount() == 0 ? false : true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    /**
     * Counts the selected items as {pictures, others} by isPicture; for example, three pictures
     * and two non-pictures chosen give {3, 2}.
     */
    public int[] countPictureAndVideo() {
        int[] result = new int[]{0, 0};
        Set<Map.Entry<String, IShotPicture>> enty = mListAdapter.getChoose().entrySet();
        for (Map.Entry<String, IShotPicture> entry : enty) {
            IShotPicture iShotPicture = entry.getValue();
            result[iShotPicture.isPicture() ? 0 : 1] += 1;
        }
        return result;
    }

    /**
     * With isFocusHide the delete bar and selection mode are always turned off; otherwise both
     * toggle based on whether the bar is currently shown. The activity is then told the resulting
     * bar state so it can swap its edit/delete icon.
     */
    public void showDeleteView(boolean isFocusHide) {
        if (isFocusHide) {
            mListAdapter.updateAdapter(false);
            mLayoutDelete.setVisibility(View.GONE);
        } else {
            boolean isShow = mLayoutDelete.isShown();
            mListAdapter.updateAdapter(!isShow);
            mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);

            mTvDelete.setText(getString(R.string.user_choose_picture, mListAdapter.getChoose().size()));
        }

        ( (MarkFairwhalePictureActivity) act).changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    /**
     * Selects all or clears the selection in the adapter, then reuses onPictureUpdate so the
     * selected-count label matches the new choose map.
     */
    public void updateAdapter(boolean isAllOrCancel) {
        mListAdapter.updateAdapterByAll(isAllOrCancel);
        onPictureUpdate(mListAdapter.getChoose());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Keeps the time header pinned at the top. A new first visible item resets the margin and
     * shows that item's time. If the top row's bottom edge rises above the header's height, the
     * header is pushed up by the difference. For example, a header of 60 px with the row bottom at
     * 20 px gives a topMargin of -40.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            params.topMargin = 0;
            mLayoutTitle.setLayoutParams(params);
            mTvTitleTime.setText(mListAdapter.getItem(firstVisibleItem).getPictureTime());
        }

        mLastFirstVisibleItem = firstVisibleItem;

        View childView = view.getChildAt(0);
        if (childView != null) {
            int titleHeight = mLayoutTitle.getHeight();
            int bottom = childView.getBottom();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (bottom < titleHeight) {
                params.topMargin = bottom - titleHeight;
            } else {
                params.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(params);
        }
    }

    /**
     * A refresh always restarts from page 1 and replaces the adapter contents. A null or empty
     * page leaves mHasList false, which blocks load-more. On failure the list is cleared with null
     * and result code 1 is reported.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mCurrentPage = 1;
        CStoreManager.getInstance().requestPicList(mCurrentPage, 20, new IUploadPicCallback<List<IPictureList>>() {
            @Override
            public void onUploadPicSuccess(List<IPictureList> list) {
                mHasList = list == null || list.size() == 0 ? false : true;
                mListAdapter.updateAdapter(list);
                mTvTitleTime.setText(mListAdapter.getLastTime(mLastFirstVisibleItem));
                onFinishRefreshOrLoad(true, 0);
            }

            @Override
            public void onUploadPicFailed(VolleyEntity volleyEntity) {
                mHasList = false;
                mListAdapter.updateAdapter(null);
                onFinishRefreshOrLoad(true, 1);
            }
        });
    }

    /**
     * A success appends the page and reports 2 when that page was empty, so the footer shows that
     * the end has been reached.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        if (!mHasList) {
            onFinishRefreshOrLoad(false, 2);
        } else {
            ++mCurrentPage;
            CStoreManager.getInstance().requestPicList(mCurrentPage, 20, new IUploadPicCallback<List<IPictureList>>() {
                @Override
                public void onUploadPicSuccess(List<IPictureList> list) {
                    mHasList = list == null || list.size() == 0 ? false : true;
                    mListAdapter.updateAdapterToLoadmore(list);
                    mTvTitleTime.setText(mListAdapter.getLastTime(mLastFirstVisibleItem));
                    onFinishRefreshOrLoad(false, mHasList ? 0 : 2);
                }

                @Override
                public void onUploadPicFailed(VolleyEntity volleyEntity) {
                    --mCurrentPage;
                    mListAdapter.updateAdapterToLoadmore(null);
                    onFinishRefreshOrLoad(false, 1);
                }
            });
        }
    }

    /**
     * Moves the header down by the pull distance so it travels with the list while the user drags
     * to refresh.
     */
    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        params.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(params);
    }

    /**
     * Flattens every group's pictures into one list for the preview, turning the in-group position
     * into a flat index by adding the number of pictures in the groups before the one whose time
     * matches. For example, with groups of 3, 2 and 4 pictures, position 1 in the third group
     * becomes 5 + 1 = 6.
     */
    @Override
    public void onPictureListClick(List<IPictureList> list, IPictureList iPictureList, int position) {
        ArrayList<IShotPicture> newList = new ArrayList<>();
        for (IPictureList iPicList : list) {
            if (iPicList.getPictureTime().equals(iPictureList.getPictureTime())) {
                position += newList.size();
            }
            newList.addAll(iPicList.getPictureList());
        }

        ModuleMgrUtils.getInstance().startPicturePreviewActivity(getActivity(), position, 5, newList);

    }

    @Override
    public void onPictureUpdate(Map<String, IShotPicture> choose) {
        mTvDelete.setText(getString(R.string.user_choose_picture, choose.size()));
    }

    /**
     * Delete needs at least one selected item; upload needs between 1 and StaticUtil.pic_count
     * items. Each popup is created once and reused, with the callback and adapter handed over
     * again on every show.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_picture) {
            if (mListAdapter.getChoose().size() == 0) {
                Toast.makeText(act, R.string.user_picture_choose_none, Toast.LENGTH_SHORT).show();
            } else {
                if (mPicturePopupWindow == null) {
                    mPicturePopupWindow = new MarkDeleteFragmentPicturePopupWindow((MarkFairwhalePictureActivity) act);
                }
                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(true, mListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        } else if (v.getId() == R.id.iv_upload_picture) {
            if (mListAdapter.getChoose().size() == 0) {
                Toast.makeText(act, R.string.user_pictureupload_choose_none, Toast.LENGTH_SHORT).show();
            } else if (mListAdapter.getChoose().size() > StaticUtil.pic_count) {
                Toast.makeText(act, getString(R.string.user_pictureupload_choose_num, "" + StaticUtil.pic_count), Toast.LENGTH_SHORT).show();
            } else {
                if (uploadPP == null) {
                    uploadPP = new MarkUploadPicturePopupWindow(this);
                }
                uploadPP.addCallback(this);
                uploadPP.showTextView(mListAdapter);
                uploadPP.showPopupWindow();
            }

        }
    }

    /**
     * Joins the selected picture IDs with commas, then strips the leading comma. For example, IDs
     * 7 and 9 build ",7,9", which is sent as "7,9". onClick ensures the selection is not empty
     * before the popup that leads here is shown.
     */
    @Override
    public void onDeletePicture() {
        ((MarkFairwhalePictureActivity) act).showViewStubLoading();

        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, IShotPicture>> enty = mListAdapter.getChoose().entrySet();
        for (Map.Entry<String, IShotPicture> entry : enty) {
            stringBuilder.append(",").append(entry.getValue().getPicID());
        }

        CStoreManager.getInstance().requestPictureDelete(stringBuilder.toString().replaceFirst(",", ""), this);
    }

    /**
     * Leaves selection mode and hides the delete bar and the loading view, then has the activity
     * refresh its title text and switch its icon back from delete.
     */
    @Override
    public void onStoreDefaultSuccess(Void t) {
        mListAdapter.updateAdapter(false, true);
        mLayoutDelete.setVisibility(View.GONE);
        ((MarkFairwhalePictureActivity) act).hideViewStubLoading();
        ((MarkFairwhalePictureActivity) act).changedRightText();
        ((MarkFairwhalePictureActivity) act).changedIconEditOrDelete(false);
        Toast.makeText(act, R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
        ((MarkFairwhalePictureActivity) act).hideViewStubLoading();
        Toast.makeText(act, R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one MarkData per selected shot from its creation time, ID, URL and store ID. These
     * are wrapped with the item id and status held in StaticUtil, serialized to JSON with Gson,
     * and sent as the single form field "attachs". The reply comes back through the
     * onEventMainThread overloads below.
     */
    @Override
    public void onUploadPicture() {
        // Registration happens before the request is sent so the result event cannot be missed;
        // each handler below unregisters again.
        EventBus.getDefault().register(this);
        ((MarkFairwhalePictureActivity) act).showViewStubLoading();
        Map<String, IShotPicture> choose = mListAdapter.getChoose();
        Iterator it = choose.keySet().iterator();
        List<MarkUploadEntity.MarkData> datas = new ArrayList<>();
        while (it.hasNext()) {
            MarkUploadEntity.MarkData data = new MarkUploadEntity.MarkData();
            IShotPicture shot = choose.get(it.next().toString());
            data.create_time = shot.getCreateTime();
            data.pic_id = shot.getPicID();
            data.pic_path = shot.getUrl();
            data.store_id = shot.getStoreID();
            datas.add(data);
        }
        MarkUploadEntity uploadEntity = new MarkUploadEntity();
        uploadEntity.item_id = StaticUtil.item_id;
        uploadEntity.item_status = StaticUtil.item_status;
        uploadEntity.pic_list = datas;

        Gson gs = new Gson();
        String attachs = gs.toJson(uploadEntity);
        NameValueUtils param = new NameValueUtils();
        param.put("attachs", attachs);
        BaseManager.getInstance().mark_upload(param);
    }

    /**
     * Upload success path: the fragment stops listening so that later MarkEntity or VolleyEntity
     * events from other requests do not reach it, then the dialog is shown.
     */
    public void onEventMainThread(final MarkEntity mark) {
        EventBus.getDefault().unregister(this);
        ((MarkFairwhalePictureActivity) act).hideViewStubLoading();
        SkipMarkDialog dia = new SkipMarkDialog(act);
        dia.show();
    }

    /**
     * Upload failure path: the loading view is cleared and the server message from the
     * VolleyEntity is shown as a toast.
     */
    public void onEventMainThread(final VolleyEntity volleyEntity) {
        EventBus.getDefault().unregister(this);
        ((MarkFairwhalePictureActivity) act).hideViewStubLoading();
        Toast.makeText(act, volleyEntity.getMsg(), Toast.LENGTH_SHORT).show();
    }

}
