/*
 * Lists locally recorded videos grouped by date in a pull-to-refresh list, with a floating date
 * header that tracks scrolling, and lets the user select videos and delete them. A refresh runs
 * VideoLoadAsyncTask, whose callback fills the adapter, sets the header to today, yesterday or the
 * raw date, and ends the refresh. The delete icon opens a confirmation popup. On confirm, the
 * chosen files are deleted on a worker thread, and the Handler then leaves selection mode and
 * reloads the list. Several paths cast act to UserPictureActivity, so the fragment must be hosted
 * by that activity.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.UserAlbumPlayerActivity;
import com.dramerio.view.activity.UserPictureActivity;
import com.dramerio.view.adapter.UserVideoListAdapter;
import com.dramerio.view.task.VideoLoadAsyncTask;
import com.dramerio.view.view.popup.DeletePicturePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserVideoFragment extends BaseFragment implements AbsListView.OnScrollListener,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, UserVideoListAdapter.IPictureListCallback,
        View.OnClickListener, DeletePicturePopupWindow.IDeletePictureCallback
{

    private PullToRefreshListView mRefreshLayout;
    private UserVideoListAdapter mListAdapter;
    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;

    private RelativeLayout mLayoutDelete;
    private TextView mTvDelete;
    private ImageView mIvDelete;

    /**
     * Index of the first visible row from the previous onScroll. It is used to detect a row change
     * and to choose which date the header shows after a reload.
     */
    private int mLastFirstVisibleItem;

    private DeletePicturePopupWindow mPicturePopupWindow;

    /**
     * Stays true until onRefresh first runs, so initData auto-refreshes only before any refresh
     * has happened.
     */
    private boolean mIsFirst = true;

    /**
     * FILE_FINISH is sent after every chosen file is deleted, and FILE_DELETE is sent before
     * deletion starts.
     */
    private static final int FILE_FINISH = 0x01;
    private static final int FILE_DELETE = 0x02;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Drops any still-queued messages with the same code, so repeated sends collapse into
            // this one handling.
            mHandler.removeMessages(msg.what);

            switch (msg.what)
            {
                case FILE_FINISH:
                    // Forces selection mode off and hides the delete bar before the list is
                    // reloaded from storage.
                    showDeleteView(true);
                    loadVideoFromSDCard();
                    ((UserPictureActivity) act).hideViewStubLoading();
                    ((UserPictureActivity) act).changedRightText();
                    ((UserPictureActivity) act).changedIconEditOrDelete(false);
                    break;
                case FILE_DELETE:
                    ((UserPictureActivity) act).showViewStubLoading();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_user_video;
    }

    @Override
    public void initUI(Bundle savedInstanceState)
    {
        super.initUI(savedInstanceState);

        mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);

        mRefreshLayout = (PullToRefreshListView) v.findViewById(R.id.ptrl_user_picture_layout);
        mRefreshLayout.setCanPullUpAndDowm(true, false);
        // The date header stays hidden until a refresh finishes with at least one item.
        mLayoutTitle.setVisibility(View.GONE);

        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);

        mListAdapter = new UserVideoListAdapter(act);
        mRefreshLayout.setAdapter(mListAdapter);

        // Runs only while mIsFirst is set; onRefresh clears it.
        if(mIsFirst) mRefreshLayout.autoRefresh();
    }

    @Override
    public void initListener(Bundle savedInstanceState)
    {
        super.initListener(savedInstanceState);

        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mListAdapter.addCallback(this);

        mRefreshLayout.setOnRefreshDistanceListener(this);

        mIvDelete.setOnClickListener(this);
    }

    /**
     * 结束刷新的时候, 需要的一些动作处理
     *
     * @param isRefresh 是否是下拉刷新
     * @param isSuccess 是否是成功
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess)
    {
        // 刷新结束
        if (isRefresh) mRefreshLayout.refreshFinish(isSuccess ? 0 : 1);

            // 加载更多结束
        else mRefreshLayout.loadmoreFinish(isSuccess ? 0 : 1);

        // 针对时间标题的显示和隐藏
        final boolean isVisibility = mListAdapter.getCount() != 0;
        // The visibility is computed from the item count when the refresh ends and applied 1250 ms
        // later. For example, zero items leaves the header GONE.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run()
            {
                mLayoutTitle.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    /**
     * 获取本地图片数据
     */
    private void loadVideoFromSDCard()
    {
        new VideoLoadAsyncTask(new IUploadPicCallback<List<IPictureList>>()
        {
            @Override
            public void onUploadPicSuccess(List<IPictureList> list)
            {

                // 刷新数据适配器
                mListAdapter.updateAdapter(list);

                // 头部标题时间的显示
                String time = mListAdapter.getLastTime(mLastFirstVisibleItem);
                // The header text comes from the row at the saved scroll position, compared in
                // yyyy/MM/dd form. A date equal to today shows figure_today, yesterday shows
                // figure_yesterday, and any other date shows the string itself.
                if (DateUtils.getInstance().isToday("yyyy/MM/dd", time))
                    mTvTitleTime.setText(R.string.figure_today);
                else if (DateUtils.getInstance().isYesterday("yyyy/MM/dd", time))
                    mTvTitleTime.setText(R.string.figure_yesterday);
                else mTvTitleTime.setText(time);

                // 结束刷新或加载更多
                onFinishRefreshOrLoad(true, true);

            }

            @Override
            public void onUploadPicFailed(VolleyEntity volleyEntity)
            {
                // On failure the adapter gets a null list, and the refresh finishes with code 1
                // instead of 0.
                mListAdapter.updateAdapter((List<IPictureList>) null);
                // 结束刷新或加载更多
                onFinishRefreshOrLoad(true, false);
            }
        }).execute("读取本地录像视频文件的异步任务");
    }


    /**
     * @return 返回照片和视频的数量
     */
    public int[] countPictureAndVideo()
    {
        int i[] = {0, 0};

        for (Map.Entry<String, IShotPicture> entry : mListAdapter.getChoose().entrySet())
        {
            IShotPicture iShotPicture = entry.getValue();
            // Slot 0 counts chosen pictures and slot 1 counts everything else. For example, 2
            // photos and 3 videos chosen give {2, 3}.
            i[iShotPicture.isPicture() ? 0 : 1]++;
        }


        return i;
    }

    /**
     * 显示删除View
     */
    public void showDeleteView(boolean isFocusHide)
    {
        // With isFocusHide true, selection mode is forced off. Otherwise the mode toggles: a shown
        // bar is hidden with adapter selection off, and a hidden bar is shown with selection on
        // and its label set to the chosen count. Either way, the activity's edit/delete icon then
        // mirrors whether the bar is shown.
        if (isFocusHide)
        {
            mListAdapter.updateAdapter(false);
            mLayoutDelete.setVisibility(View.GONE);
        } else
        {
            final boolean isShow = mLayoutDelete.isShown();
            mListAdapter.updateAdapter(!isShow);
            mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTvDelete.setText(getString(R.string.user_choose_video, mListAdapter.getChoose().size()));
        }

        ((UserPictureActivity) act).changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    /**
     * 更新整个列表数据
     *
     * @param isAllOrCancel 全部，否则是取消全部
     */
    public void updateAdapter(boolean isAllOrCancel)
    {
        // Selects or clears every item, then refreshes the count label and the delete icon through
        // onPictureUpdate.
        mListAdapter.updateAdapterByAll(isAllOrCancel);

        onPictureUpdate(mListAdapter.getChoose());
    }

    /**
     * 当屏幕滚动状态改变时调用
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    /**
     * 当listview开始滚动时调用，参数表示第一个可见item的位置，可见item的数量，以及总的item的数量
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

        // The header margin and date text are reset only when the first visible row changes, not
        // on every scroll pixel.
        if (firstVisibleItem != mLastFirstVisibleItem)
        {
            // 手动设置时间标题的位置
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);

            // 真实日期处理
            String time = mListAdapter.getItem(firstVisibleItem).getPictureTime();
            if (DateUtils.getInstance().isToday("yyyy/MM/dd", time))
                mTvTitleTime.setText(R.string.figure_today);
            else if (DateUtils.getInstance().isYesterday("yyyy/MM/dd", time))
                mTvTitleTime.setText(R.string.figure_yesterday);
            else mTvTitleTime.setText(time);
        }

        mLastFirstVisibleItem = firstVisibleItem;

        // The top child's bottom edge decides how far the header is pushed up. With a 60 px header
        // and a bottom at 45, topMargin becomes 45 - 60 = -15. With a bottom at 80, it stays 0.
        View topChildView = view.getChildAt(0);

        if (topChildView != null)
        {
            int barHeight = mLayoutTitle.getHeight();
            int top = topChildView.getBottom();

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (top < barHeight)
            {
                // 设置新的top值
                mlp.topMargin = top - barHeight;
            } else
            {
                mlp.topMargin = 0;
            }
            // 设置mLayoutTitle的新布局，就地更新
            mLayoutTitle.setLayoutParams(mlp);
        }

    }


    /**
     * 刷新的回调，需要调用{@link//PullToRefreshListView#refreshFinish(int)}回去处理
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout)
    {

        // The header is hidden while refreshing and may reappear after onFinishRefreshOrLoad's
        // delay.
        mLayoutTitle.setVisibility(View.GONE);

        // Clearing this stops later initData calls from triggering another automatic refresh.
        mIsFirst = false;

        loadVideoFromSDCard();
    }


    /**
     * 加载更多的回调
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout)
    {

    }

    /**
     * 刷新的距离回调
     */
    @Override
    public void onRefreshDistance(float currentMargin)
    {
        // 手动设置时间标题的位置
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // The header moves with the pull distance so it follows the list while it is dragged.
        mlp.topMargin = (int) currentMargin;
        mLayoutTitle.setLayoutParams(mlp);
    }

    @Override
    public void onPictureListClick(List<IPictureList> list, IPictureList pictureListEntity, int pos)
    {

        // pos arrives as the index inside the tapped group and is turned into an index in the
        // flattened list below.
        IShotPicture pictureEntity = pictureListEntity.getPictureList().get(pos);

        List<IShotPicture> pictureList = null;

        pictureList = new ArrayList<>();
        // Every group's items are flattened into one list. On reaching the tapped group, which is
        // matched by time, the count of items already added is added to pos. With groups of 3 and
        // 4 items, tapping the second item of the second group gives pos 1 + 3 = 4.
        for (IPictureList group : list)
        {
            if (group.getPictureTime().equals(pictureListEntity.getPictureTime())) pos += pictureList.size();
            pictureList.addAll(group.getPictureList());
        }

        // 跳转播放页面
        Intent it = new Intent(getActivity(), UserAlbumPlayerActivity.class);
        // The player receives the start index under "pos" and the whole flattened list under
        // "ishot_pic_arraylist".
        it.putExtra("pos", pos);
        it.putParcelableArrayListExtra("ishot_pic_arraylist", new ArrayList<IShotPicture>(pictureList));
        startActivity(it);

    }

    @Override
    public void onPictureUpdate(Map<String, IShotPicture> choose)
    {
        mTvDelete.setText(getString(R.string.user_choose_video, choose.size()));
        // The normal delete icon is shown when at least one item is chosen, and the _ccc icon when
        // none are.
        mIvDelete.setImageResource(choose.size() > 0 ? R.drawable.comm_icon_delete_picture : R.drawable.comm_icon_delete_picture_ccc);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_delete_picture)
        {
            // With nothing chosen, a toast is shown instead of the confirmation popup.
            if (mListAdapter.getChoose().size() == 0)
                Toast.makeText(act, R.string.user_picture_choose_none, Toast.LENGTH_SHORT).show();
            else
            {
                // The popup is created once and reused. The callback is added again on every show.
                if (mPicturePopupWindow == null) mPicturePopupWindow = new DeletePicturePopupWindow(this);

                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(false, mListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        }
    }

    @Override
    public void onDeletePicture()
    {
        // 先出现loaing动画

        ((UserPictureActivity) act).showViewStubLoading();

        // The runnable runs on a worker thread. Both messages sent inside it are handled on the
        // handler's thread, in the order sent.
        final List<IShotPicture> chosen = new ArrayList<>(mListAdapter.getChoose().values());
        // The selection is copied on the calling thread before the worker starts, so the worker
        // deletes exactly the items chosen at confirmation time.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                // Shows the loading view again through the handler before files are removed.
                mHandler.sendEmptyMessage(FILE_DELETE);

                for (IShotPicture i : chosen)
                {
                    // Each chosen item's URL is used directly as a filesystem path.
                    F.deleteFile(new File(i.getUrl()));
                }

                // Sent only after the loop, so the reload in FILE_FINISH sees the files already
                // removed.
                mHandler.sendEmptyMessage(FILE_FINISH);

            }
        }).start();
    }
}
