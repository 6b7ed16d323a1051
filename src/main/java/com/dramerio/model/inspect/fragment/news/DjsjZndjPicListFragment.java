/*
 * Shows inspection pictures in a pull-to-refresh list grouped by day, with a floating day title
 * above the list. A refresh or load-more callback calls loadInfo with a page number. The response
 * items are folded into the shared list of day groups, that list is handed to the adapter, and the
 * title text is recomputed. The mIsRefresh field is set before each request and read when the
 * answer arrives, so it decides whether the list is cleared first and which finish call the layout
 * gets. Filter fields persist between requests and go out with every page, and requestByFilter
 * replaces them before asking for a new refresh.
 */
package com.dramerio.model.inspect.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.DjsjPictureAdapter;
import com.dramerio.model.inspect.pop.PicDetailZndjPopwindow;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPictureEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjPicListEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class DjsjZndjPicListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener {
    /**
     * Sent as the count parameter, so each request asks for up to 40 pictures; it is a string
     * because the request parameters here are strings.
     */
    private static final String PAGE_LIMIT = "40";
    // 控制是否首次进来
    private boolean mIsFirst = true;
    /**
     * True for a pull-down refresh and false for load-more; the success handler clears the day
     * groups only when it is true, so a load-more page merges into the existing groups.
     */
    private boolean mIsRefresh = true;
    /**
     * First visible position from the previous onScroll call. It lets the title change only when
     * the top item changes, and it picks the item for the title after new data arrives.
     */
    private int mLastFirstVisibleItem;
    PullToRefreshListView mRefreshLayout;
    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;
    private DjsjPictureAdapter mListAdapter;
    /**
     * Day groups kept across pages; each entry holds one date and the pictures whose screenshot
     * time falls on it.
     */
    ArrayList<InspectPictureEntity> list = new ArrayList<>();

    /**
     * Date range sent with every request until requestByFilter replaces it.
     */
    String startDate = DateUtils.getInstance().createDateToYMD(6);
    String endDate = DateUtils.getInstance().createDateToYMD();
    /**
     * Optional filters; an empty value leaves the matching parameter out of the request.
     */
    String storeid = "";
    String djzt = "";
    String planid = "";
    String modelid = "";

    public static DjsjZndjPicListFragment newInstance() {
        DjsjZndjPicListFragment tabFragment = new DjsjZndjPicListFragment();
        Bundle bundle = new Bundle();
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
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = v.findViewById(R.id.ptrl_user_picture_layout);
        mLayoutTitle = v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = v.findViewById(R.id.tv_itemview_picture_time);
        // The title starts hidden and is shown only after a load finishes with rows in the
        // adapter.
        mLayoutTitle.setVisibility(View.GONE);
        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mListAdapter = new DjsjPictureAdapter(act);
        mRefreshLayout.setAdapter(mListAdapter);
        // mIsFirst is cleared in onRefresh, so only an initData call that comes before any refresh
        // asks for an automatic one.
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
        // Tapping a picture opens one detail popup, created on the first tap and reused
        // afterwards, anchored to the list; the picture's data is set after it is shown.
        mListAdapter.addCallback(new DjsjPictureAdapter.IDjsjPictureListCallback() {
            @Override
            public void onPictureListClick(InspectPictureEntity.PictureData iPictureList, int position) {
                if (popzndj == null) {
                    popzndj = new PicDetailZndjPopwindow(getActivity());
                }
                popzndj.showPopupWindow(mRefreshLayout);
                popzndj.setPageData(iPictureList);
            }
        });
    }

    /**
     * 处理刷新/加载更多结束后显示逻辑
     *
     * @param type 0:成功 1:失败 2:没有更多数据了
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int type) {
        // type is passed unchanged to the finish call for whichever direction was loading.
        if (isRefresh) {
            mRefreshLayout.refreshFinish(type);
        } else {
            mRefreshLayout.loadmoreFinish(type);
        }
        // Visibility is taken from the adapter count 1250 ms later, once the answer's rows are in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(mListAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            }
        }, 1250);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The title text changes only when a different item reaches the top, and its margin is
        // reset first so a partly pushed title snaps back. Today and yesterday are shown as words,
        // other dates as the raw string.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);
            if (mListAdapter.getItem(firstVisibleItem) != null && !TextUtils.isEmpty(mListAdapter.getItem(firstVisibleItem).date)) {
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
        mLastFirstVisibleItem = firstVisibleItem;

        // Pushes the title up as the top row scrolls away. With a 60 px title and the first
        // child's bottom at 20 px, topMargin becomes -40, so the title slides off as the next
        // group comes in. Once the bottom is at or below the title height, the margin returns to
        // 0.
        View childView = view.getChildAt(0);
        if (childView != null) {
            int titleHeight = mLayoutTitle.getHeight();
            int bottom = childView.getBottom();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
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
        // Page 1 starts a fresh list; the title stays hidden until onFinishRefreshOrLoad sets
        // visibility from the new adapter count.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo("1");
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        mIsRefresh = false;
        // An empty next page from the adapter means there is nothing more, so load-more finishes
        // with type 2 and no request is sent.
        String nextPage = mListAdapter.getNextPage();
        if (TextUtils.isEmpty(nextPage)) {
            mRefreshLayout.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    @Override
    public void onRefreshDistance(float distance) {
        // Moves the title down by the pull distance so it follows the list while it is dragged.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        mlp.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(mlp);
    }

    private void loadInfo(String nextPage) {
        // count, page and the date range are always sent; the four filters are sent only when set.
        NameValueUtils params = new NameValueUtils();
        params.put("count", PAGE_LIMIT);
        params.put("page", nextPage);
        params.put("start_date", startDate);//开始日期
        params.put("end_date", endDate);//结束日期
        if (!TextUtils.isEmpty(storeid)) {
            params.put("store_ids", storeid);//门店
        }
        if (!TextUtils.isEmpty(djzt)) {
            params.put("status", djzt);//点检状态
        }
        if (!TextUtils.isEmpty(planid)) {
            params.put("plan_id", planid);//任务id
        }
        if (!TextUtils.isEmpty(modelid)) {
            params.put("model_id", modelid);//模板id
        }

        InspectManager.getInstance().requestInspectZnPicList(params, new BaseIF<InspectZndjPicListEntity>() {
            @Override
            public void onSuccess(InspectZndjPicListEntity entity) {
                onFinishRefreshOrLoad(mIsRefresh, 0);
                // Clearing only on refresh means a load-more response keeps the earlier groups and
                // adds to them.
                if (mIsRefresh) {
                    list.clear();
                }
                // 在code=0时，按截图时间的日期分组：已有该日期的InspectPictureEntity则追加图片，否则新建并add到list里
                if (entity != null && "0".equals(entity.getCode())) {
                    if (entity.data != null && entity.data.items != null && entity.data.items.size() > 0) {
                        for (InspectZndjPicListEntity.ItemsBean item : entity.data.items) {
                            String screentime = item.screenshot_time;
                            if (!TextUtils.isEmpty(screentime)) {
                                InspectPictureEntity pe = null;
                                // The day is the part of screenshot_time before the first space;
                                // items with an empty time are skipped and never shown.
                                String date = screentime.split(" ")[0];
                                // Searches the existing groups one by one, so a picture from a
                                // later page with the same day joins the group already in the list
                                // instead of creating a second one.
                                for (InspectPictureEntity p : list) {
                                    if (p.date.equals(date)) {
                                        pe = p;
                                        break;
                                    }
                                }
                                if (pe == null) {
                                    pe = new InspectPictureEntity();
                                    pe.date = date;
                                    list.add(pe);
                                }
                                InspectPictureEntity.PictureData pic = new InspectPictureEntity.PictureData();
                                pic.date = date;
                                pic.url = item.pic_url;
                                // The raw item is attached to the picture, and that picture is
                                // what the click callback passes to the popup.
                                pic.setObject(item);
                                // Paging fields are copied onto each group that receives a picture
                                // from this response, so those groups carry the newest page
                                // numbers while untouched groups keep older values.
                                pe.page_count = entity.data.page_count;
                                pe.current_count = entity.data.current_count;
                                pe.total_count = entity.data.total_count;
                                pe.prev_page = entity.data.prev_page;
                                pe.current_page = entity.data.current_page;
                                pe.next_page = entity.data.next_page;
                                pe.piclist.add(pic);
                            }
                        }
                    }
                }

                // The adapter gets the whole list even when the response had no items or a
                // non-zero code, so a refresh answered with an error code shows an empty list.
                mListAdapter.updateAdapter(list);
                // After the data changes, the title is refreshed for the item last seen at the
                // top, or for the last item when the list is now shorter.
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
            public void onFailed(VolleyEntity volleyEntity) {
                // Every failure finishes the pending refresh or load-more with type 1. Only codes
                // 800010 and 800011 show a message: a missing user permission and a plugin the
                // company has not enabled. The message appears only while the fragment has an
                // activity.
                onFinishRefreshOrLoad(mIsRefresh, 1);
                if (volleyEntity != null) {
                    if ("800010".equals(volleyEntity.getCode())) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "用户没有开通智能点检权限，无法查看图片列表", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("800011".equals(volleyEntity.getCode())) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "企业未开通智能点检插件，无法查看图片列表", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }


        });
    }

    /**
     * Detail popup shared by all picture taps; null until the first tap.
     */
    PicDetailZndjPopwindow popzndj;

    /**
     * 筛选重新请求
     */
    public void requestByFilter(String startdate, String enddate, String mStoreIDS,
                                SingleChooseStrBean mSingleChooseDjztBean,
                                SingleChooseHttpStrBean mSingleChooseHttpRenwuBean,
                                SingleChooseHttpStrBean mSingleChooseHttpModelBean) {

        // Each filter is replaced only by a non-empty or non-null value, so passing empty keeps
        // the previous value instead of clearing it.
        if (!TextUtils.isEmpty(startdate)) {
            startDate = startdate;
        }
        if (!TextUtils.isEmpty(enddate)) {
            endDate = enddate;
        }

        if (!TextUtils.isEmpty(mStoreIDS)) {
            storeid = mStoreIDS;
        }

        if (mSingleChooseDjztBean != null && mSingleChooseDjztBean.id != null) {
            djzt = mSingleChooseDjztBean.id;
        }

        if (mSingleChooseHttpRenwuBean != null && mSingleChooseHttpRenwuBean.id != null) {
            planid = mSingleChooseHttpRenwuBean.id;
        }

        if (mSingleChooseHttpModelBean != null && mSingleChooseHttpModelBean.id != null) {
            modelid = mSingleChooseHttpModelBean.id;
        }

        // Asks the layout to refresh now that the new filter values are in place.
        mRefreshLayout.autoRefresh();
    }

}
