/*
 * Shows a paged list of inspection pictures grouped under day headings, with a date header pinned
 * over the list. The type given to newInstance selects which request filters loadInfo sends. A
 * pull-down refresh, an event-bus notice for the same type, or a request*ByFilter call loads page
 * "1" and replaces the list. A pull-up load requests the adapter's next page and appends to it.
 * Each answer is folded into the shared list of day groups, handed to the adapter, and used to
 * relabel the header; onScroll and onRefreshDistance move that header as the list scrolls or is
 * pulled.
 */
package com.dramerio.model.inspect.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectPtdjPicDetailActivity;
import com.dramerio.model.inspect.adapter.DjsjPictureAdapter;
import com.dramerio.model.inspect.bean.RefreshInspectPicBean;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPictureEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjPicListEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class DjsjPtdjPicListFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener {

    /**
     * Tab type codes, compared in loadInfo and in the refresh event to choose which filters apply.
     */
    public static final String PTDJ_YQWJ = "1";
    public static final String PTDJ_QBWJ = "2";
    public static final String PTDJ_YDJ = "3";

    /**
     * 上一个第一条可见图片的下标
     */
    private int mLastFirstVisibleItem;


    /**
     * Filter values set only by the request*ByFilter methods. Null or empty values are left out of
     * the request, and they persist until the next filter call.
     */
    String storeid, planid, userid, jcxid, ztid;
    /**
     * Default date window, computed once per fragment instance and sent on every request until a
     * filter call replaces it.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6), endDate = DateUtils.getInstance().createDateToYMD();


    /**
     * Stays true until the first onRefresh, so initData starts an automatic refresh only before
     * any refresh has run.
     */
    private boolean mIsFirst = true;
    /**
     * Set by onRefresh and onLoadMore and read when the answer arrives. It decides whether the
     * list is cleared and which finish method the pull view gets.
     */
    private boolean mIsRefresh = true;
    private String type = PTDJ_YQWJ;

    /**
     * Sent as "count", the page size asked of the server.
     */
    private static final String PAGE_LIMIT = "40";


    PullToRefreshListView mRefreshLayout;
    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;
    private DjsjPictureAdapter mListAdapter;
    /**
     * Day groups accumulated across pages; one InspectPictureEntity per distinct day string, in
     * order of first appearance.
     */
    ArrayList<InspectPictureEntity> list = new ArrayList<>();

    /**
     * onCreate reads the type back from the "ptdjtype" argument, so instances need to be built
     * here for the arguments to exist.
     */
    public static DjsjPtdjPicListFragment newInstance(String type) {
        DjsjPtdjPicListFragment tabFragment = new DjsjPtdjPicListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ptdjtype", type);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djsj_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("ptdjtype");
        // Registered here and unregistered in onDestroy, so refresh events reach this fragment
        // only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each open tab receives every successful refresh event, but only the one whose type matches
     * reloads.
     */
    public void onEventMainThread(RefreshInspectPicBean data) {
        if (data == null) {
            return;
        }
        if (data.isSuccess) {
            if (type.equals(data.type)) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshListView) v.findViewById(R.id.ptrl_user_picture_layout);
        mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);

        // Kept hidden until onFinishRefreshOrLoad finds at least one row.
        mLayoutTitle.setVisibility(View.GONE);
        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);


        // initListener adds a callback to this adapter, so it relies on initData having run first.
        mListAdapter = new DjsjPictureAdapter(act);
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
        mListAdapter.addCallback(new DjsjPictureAdapter.IDjsjPictureListCallback() {
            @Override
            public void onPictureListClick(InspectPictureEntity.PictureData iPictureList, int position) {
                Intent intent = new Intent(getActivity(), InspectPtdjPicDetailActivity.class);
                // The cast holds because onSuccess stores each ItemsBean into its PictureData with
                // setObject.
                InspectPtdjPicListEntity.ItemsBean item = (InspectPtdjPicListEntity.ItemsBean) iPictureList.obj;
                intent.putExtra("extra_data", item);
                intent.putExtra("ptdjtype", type);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * refreshResult is 0 on success and 1 on failure as passed from loadInfo; onLoadMore passes 2
     * when there is no next page.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int refreshResult) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
        // The adapter count is read when the delay ends, so it includes the rows of the answer
        // that called this. The header shows only if rows exist at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(mListAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * When the first visible row changes, the header's offset is reset and its label is set to 今天,
     * 昨天 or the row's date. The header is then pushed up by the part of the first child that has
     * scrolled past it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle
                    .getLayoutParams();
            layoutParams.topMargin = 0;
            mLayoutTitle.setLayoutParams(layoutParams);

            if (mListAdapter.getItem(firstVisibleItem) != null &&
                    !TextUtils.isEmpty(mListAdapter.getItem(firstVisibleItem).date)) {
                String time = mListAdapter.getItem(firstVisibleItem).date;
                if (DateUtils.getInstance().isToday("yyyy-MM-dd", time)) {
                    mTvTitleTime.setText("今天");
                } else if (DateUtils.getInstance().isYesterday("yyyy-MM-dd", time)) {
                    mTvTitleTime.setText("昨天");
                } else {
                    mTvTitleTime.setText(time);
                }
            }
        }
        // Stored after the comparison above, so the label is rebuilt only when the index actually
        // moves.
        mLastFirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        // An empty list has no child to measure, so the margin is left as it is.
        if (firstView == null) {
            return;
        }
        int titleHeight = mLayoutTitle.getHeight();
        int bottom = firstView.getBottom();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle
                .getLayoutParams();
        // Example: with a 60 px header and a first child whose bottom is at 40, the margin becomes
        // -20, sliding the header up 20 px as the next day's row arrives.
        if (bottom < titleHeight) {
            layoutParams.topMargin = bottom - titleHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        mLayoutTitle.setLayoutParams(layoutParams);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Hidden during a refresh; onFinishRefreshOrLoad shows it again later if rows exist.
        mLayoutTitle.setVisibility(View.GONE);

        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("1");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // An empty next page ends the load at once with result 2 and sends no request.
        String nextPage = mListAdapter.getNextPage();
        if (TextUtils.isEmpty(nextPage)) {
            mRefreshLayout.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    /**
     * The header follows the pull distance. The cast truncates the distance, so 80.7 becomes a
     * margin of 80.
     */
    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        layoutParams.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(layoutParams);
    }

    /**
     * 加载图片列表
     *
     * @param nextPage
     */
    private void loadInfo(String nextPage) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", nextPage);
        nameValueUtils.put("start_date", startDate);
        nameValueUtils.put("end_date", endDate);
        if (type.equals(PTDJ_YQWJ)) {
            nameValueUtils.put("exceed_status", "1");
            nameValueUtils.put("handle_status", "0");
            if (!TextUtils.isEmpty(storeid)) {
                nameValueUtils.put("store_ids", storeid);
            }
            if (!TextUtils.isEmpty(planid)) {
                nameValueUtils.put("plan_id", planid);
            }
        } else if (type.equals(PTDJ_QBWJ)) {
            nameValueUtils.put("handle_status", "0");
            if (!TextUtils.isEmpty(storeid)) {
                nameValueUtils.put("store_ids", storeid);
            }
            if (!TextUtils.isEmpty(planid)) {
                nameValueUtils.put("plan_id", planid);
            }
        } else if (type.equals(PTDJ_YDJ)) {
            nameValueUtils.put("handle_status", "1");
            if (!TextUtils.isEmpty(storeid)) {
                nameValueUtils.put("store_ids", storeid);
            }
            if (!TextUtils.isEmpty(planid)) {
                nameValueUtils.put("plan_id", planid);
            }
            if (!TextUtils.isEmpty(ztid)) {
                nameValueUtils.put("ok_status", ztid);
            }
            if (!TextUtils.isEmpty(jcxid)) {
                nameValueUtils.put("item_id", jcxid);
            }
            if (!TextUtils.isEmpty(userid)) {
                nameValueUtils.put("user_id", userid);
            }
        }
        InspectManager.getInstance().requestInspectPtPicList(nameValueUtils, new BaseIF<InspectPtdjPicListEntity>() {
            @Override
            public void onSuccess(InspectPtdjPicListEntity inspectPictureListBean) {
                // The pull view is finished before the rows are built; the header check it
                // schedules runs after the delay, by which time the adapter has been updated
                // below.
                onFinishRefreshOrLoad(mIsRefresh, 0);
                if (mIsRefresh) {
                    // Cleared whenever a refresh succeeds at the transport level, even if the
                    // body's code is not "0". In that case the adapter then receives an empty
                    // list.
                    list.clear();
                }
                if (inspectPictureListBean != null && "0".equals(inspectPictureListBean.getCode())) {
                    if (inspectPictureListBean.data != null && inspectPictureListBean.data.items != null && inspectPictureListBean.data.items.size() > 0) {
                        // Items with an empty screenshot_time are skipped. For the others, only
                        // the text before the first space is kept as the day key. A linear search
                        // finds that day's group, and a new group is appended if there is none.
                        for (InspectPtdjPicListEntity.ItemsBean pictureEntity : inspectPictureListBean.data.items) {
                            String time = pictureEntity.screenshot_time;
                            if (!TextUtils.isEmpty(time)) {
                                InspectPictureEntity picture = null;
                                time = time.split(" ")[0];
                                for (InspectPictureEntity item : list) {
                                    if (item.date.equals(time)) {
                                        picture = item;
                                        break;
                                    }
                                }
                                if (picture == null) {
                                    picture = new InspectPictureEntity();
                                    picture.date = time;
                                    list.add(picture);
                                }
                                InspectPictureEntity.PictureData data = new InspectPictureEntity.PictureData();
                                data.date = time;
                                data.url = pictureEntity.pic_url;
                                data.setObject(pictureEntity);
                                // The paging fields are copied onto each group touched by this
                                // answer. Groups filled only by earlier pages keep the values of
                                // those pages.
                                picture.page_count = inspectPictureListBean.data.page_count;
                                picture.current_count = inspectPictureListBean.data.current_count;
                                picture.total_count = inspectPictureListBean.data.total_count;
                                picture.prev_page = inspectPictureListBean.data.prev_page;
                                picture.current_page = inspectPictureListBean.data.current_page;
                                picture.next_page = inspectPictureListBean.data.next_page;

                                picture.piclist.add(data);
                            }


                        }
                    }
                }
                mListAdapter.updateAdapter(list);

                // After the data changes, the header label is recomputed from the row at the last
                // known first-visible index, or from the last row when the list is now shorter.
                String time = mListAdapter.getLastTime(Math.min(mLastFirstVisibleItem, mListAdapter.getCount() - 1));
                if (DateUtils.getInstance().isToday("yyyy-MM-dd", time)) {
                    mTvTitleTime.setText("今天");
                } else if (DateUtils.getInstance().isYesterday("yyyy-MM-dd", time)) {
                    mTvTitleTime.setText("昨天");
                } else {
                    mTvTitleTime.setText(time);
                }
            }

            @Override
            public void onFailed(VolleyEntity responseError) {
                // On failure the list and adapter are left untouched; only the pull view is
                // finished with result 1.
                onFinishRefreshOrLoad(mIsRefresh, 1);
            }
        });
    }

    /**
     * The filter methods overwrite the stored filters and start a refresh, which sends them
     * through loadInfo. A null bean clears its id to "", so that filter is dropped from the next
     * request.
     */
    public void requestYqwjByFilter(String mStartChooseTime, String mEndChooseTime, String mStoreIDS, SingleChooseHttpStrBean mSingleChooseHttpRenwuBean) {
        startDate = mStartChooseTime;
        endDate = mEndChooseTime;
        storeid = mStoreIDS;
        planid = mSingleChooseHttpRenwuBean != null ? mSingleChooseHttpRenwuBean.id : "";
        mRefreshLayout.autoRefresh();
    }

    public void requestQbwjByFilter(String mStartChooseTime, String mEndChooseTime, String mStoreIDS, SingleChooseHttpStrBean mSingleChooseHttpRenwuBean) {
        startDate = mStartChooseTime;
        endDate = mEndChooseTime;
        storeid = mStoreIDS;
        planid = mSingleChooseHttpRenwuBean != null ? mSingleChooseHttpRenwuBean.id : "";
        mRefreshLayout.autoRefresh();
    }

    /**
     * Also sets the user, item and status filters. These stay stored but are sent only when the
     * type is PTDJ_YDJ.
     */
    public void requestYdjByFilter(String mStartChooseTime, String mEndChooseTime, String mStoreIDS, SingleChooseHttpStrBean mSingleChooseHttpRenwuBean,
                                   SingleChooseHttpStrBean mSingleChooseHttpZxrBean, SingleChooseHttpStrBean mSingleChooseHttpJcxBean, SingleChooseStrBean mSingleChooseDjztBean) {
        startDate = mStartChooseTime;
        endDate = mEndChooseTime;
        storeid = mStoreIDS;
        planid = mSingleChooseHttpRenwuBean != null ? mSingleChooseHttpRenwuBean.id : "";
        userid = mSingleChooseHttpZxrBean != null ? mSingleChooseHttpZxrBean.id : "";
        jcxid = mSingleChooseHttpJcxBean != null ? mSingleChooseHttpJcxBean.id : "";
        ztid = mSingleChooseDjztBean != null ? mSingleChooseDjztBean.id : "";
        mRefreshLayout.autoRefresh();
    }
}
