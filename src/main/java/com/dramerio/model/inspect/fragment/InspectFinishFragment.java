/*
 * Shows the inspection pictures requested with handle_status 1 for the plan open in
 * InspectDetailsActivity, as a grid with load-more and a sort popup. Every request goes through
 * requestDataAndSort, which edits the activity's detail parameters and asks InspectManager for the
 * image list. Replies arrive on the EventBus as InspectFinishBean on success or VolleyEntity on
 * failure. pageIndex and isLoadMore hold the paging state: load-more raises the page, a failed
 * load-more rolls it back, and a sort change resets it to 1 through cleanData. Tapping a picture
 * turns its record into a PicDetailBean and opens InspectPicDetailActivity.
 */
package com.dramerio.model.inspect.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectDetailsActivity;
import com.dramerio.model.inspect.activity.InspectPicDetailActivity;
import com.dramerio.model.inspect.adapter.InspectImageAdapter;
import com.dramerio.model.inspect.bean.ParamCount;
import com.dramerio.model.inspect.bean.PicDetailBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectFinishBean;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.QueryImgListEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class InspectFinishFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, InspectImageAdapter.TimeAdapterClickListener {

    private PullableGridView gridView;
    private InspectImageAdapter inspectImageAdapter;
    private PullToRefreshLayout refresh_layout; //刷新组件
    private RelativeLayout relEmpty;            //无数据提示
    /**
     * Set in initUI by casting act, so the cast fails under any other host activity. The event
     * handlers, paging and sort actions all read parameters through it.
     */
    private InspectDetailsActivity activity;    //所在activity
    private ImageView imgSort;                        //排序按钮
    private int orderBy = 0;                      //排序标识 0 超时排序 1门店排序 2巡店项排序 3用户排序
    private boolean isFirst = true;             //是否第一次进入
    /**
     * 1-based page number, written into the activity's "page" parameter each time it changes so
     * the two stay in step.
     */
    private int pageIndex = 1;                  //第一页数据
    /**
     * True only while a load-more request is outstanding. It keeps the loading overlay hidden and
     * tells the failure handler to roll pageIndex back.
     */
    private boolean isLoadMore = false;         //是否是加载更多
    private View parentView;                    //当前页面的父容器

    @Override
    protected int getLayoutResId() {
        return R.layout.ai_inspect_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Registered in onCreate and unregistered in onDestroy, so replies are received for the
        // fragment's whole life. The handlers use activity, relEmpty, gridView and refresh_layout,
        // which are only set once initUI has run.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Puts paging back at page 1 in the shared parameters before a fresh sorted query. isLoadMore
     * is cleared and the grid emptied only when the adapter already exists, that is, after initUI.
     */
    public void cleanData() {
        pageIndex = 1;
        activity.getDetailParams().put("page", pageIndex);
        if (inspectImageAdapter != null) {
            isLoadMore = false;
            inspectImageAdapter.cleanData();
        }
    }

    private void fillAdapter() {
        // The fragment registers itself as the adapter's callback, so picture taps reach
        // timeListItemClick.
        inspectImageAdapter = new InspectImageAdapter(act, false);
        inspectImageAdapter.setCallBack(this);
        gridView.setAdapter(inspectImageAdapter);
    }

    private void initData() {

    }

    public void requestDataAndSort(NameValueUtils paramMap, int requestType) {
        // The loading overlay is shown for sort changes and empty-view retries but not for
        // load-more requests.
        if (!isLoadMore) {
            activity.showViewStubLoading();
        }
        //剔除状态筛选参数
        if (paramMap.params.containsKey("smart_status")) {
            paramMap.params.remove("smart_status");
        }
        if (paramMap.params.containsKey("ok_status")) {
            paramMap.params.remove("ok_status");
        }
        if (paramMap.params.containsKey("exceed_status")) {
            paramMap.params.remove("exceed_status");
        }
        paramMap.put("handle_status", "1");
        // requestType is passed through unchanged: the sort and load-more paths use 10 and the
        // empty-view retry uses 11.
        InspectManager.getInstance().requestInspectImgList(paramMap, requestType);
    }

    public void onEventMainThread(VolleyEntity volleyEntity) {  //请求服务失败
        // A failed load-more undoes its page step in both pageIndex and the shared "page"
        // parameter. For example, a failed request for page 3 leaves both at 2, so the next
        // load-more asks for page 3 again.
        if (isLoadMore) {
            isLoadMore = false;
            pageIndex--;
            activity.getDetailParams().put("page", pageIndex);
        }
        // relEmpty also acts as a retry button through onClick, so showing it on failure gives the
        // user a way to reissue the request.
        relEmpty.setVisibility(View.VISIBLE);
        gridView.setEmptyView(relEmpty);
        activity.hideViewStubLoading();
        refresh_layout.loadmoreFinish(1);
    }

    public void onEventMainThread(InspectFinishBean inspectFinishBean) { //请求服务成功的响应,获取的数据
        // isLoadMore is cleared and the load-more gesture is closed with result 0 before the
        // payload is checked, so an empty reply still ends the gesture.
        isLoadMore = false;
        activity.hideViewStubLoading();
        refresh_layout.loadmoreFinish(0);
        // Each level of the reply is null-checked. Only a non-empty item list reaches the adapter;
        // anything else shows the empty view and leaves the adapter unchanged.
        if (inspectFinishBean != null && inspectFinishBean.queryImgListEntity != null
                && inspectFinishBean.queryImgListEntity.data != null && inspectFinishBean.queryImgListEntity.data.items != null
                && inspectFinishBean.queryImgListEntity.data.items.size() > 0) {
            relEmpty.setVisibility(View.GONE);
            inspectImageAdapter.updateAdapter(inspectFinishBean.queryImgListEntity.data.items);
        } else {
            relEmpty.setVisibility(View.VISIBLE);
            gridView.setEmptyView(relEmpty);
        }
    }

    private void showCount(int count) {
        ParamCount paramCount = new ParamCount();
        paramCount.type = 1;
        paramCount.count = count;
        EventBus.getDefault().post(paramCount);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        activity = (InspectDetailsActivity) act;
        refresh_layout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        relEmpty = (RelativeLayout) v.findViewById(R.id.rel_empty);
        relEmpty.setOnClickListener(this);
        gridView = (PullableGridView) v.findViewById(R.id.gridView);
        gridView.setCanPullUpAndDown(true, false);
        imgSort = (ImageView) v.findViewById(R.id.imgSort);
        parentView = v.findViewById(R.id.relRoot);
        imgSort.setOnClickListener(this);
        fillAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgSort) {
            //排序
            showSortWindow();
        } else if (v.getId() == R.id.rel_empty) {
            // Retries with the activity's current parameters and page, as a non-load-more request
            // so the loading overlay appears.
            isLoadMore = false;
            requestDataAndSort(activity.getDetailParams(), 11);
        }
    }

    /**
     * 设置排序文本的背景色
     *
     * @param textView
     */
    private void setSortTxtBackGroud(TextView textView) {
        // Marks the option that matches the current orderBy. A null view is ignored.
        if (textView != null)
            textView.setTextColor(Color.parseColor("#40B2A9"));
    }

    /**
     * 显示排序弹窗
     */
    private void showSortWindow() {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.select_search_condition, null); //加载布局
        // The popup is sized by getWidth and getHeight. It is made focusable and outside-touchable
        // with a background drawable set, so a tap outside it can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, getWidth(), getHeight());  //弹窗
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        //超时排序
        TextView tvTimeoutSort = (TextView) view.findViewById(R.id.tvTimeoutSort);
        // Only the option equal to orderBy is coloured, so reopening the popup shows the active
        // sort.
        if (orderBy == 0) {
            setSortTxtBackGroud(tvTimeoutSort);
        }
        tvTimeoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four options follow the same steps. Each stores its code in orderBy and in
                // the "sort" parameter, dismisses the popup, resets paging with cleanData and
                // requests with type 10. cleanData must run before the request so the new order
                // starts again from page 1.
                orderBy = 0;
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
                activity.getDetailParams().put("sort", orderBy);
                cleanData();
                requestDataAndSort(activity.getDetailParams(), 10);
            }
        });
        //门店排序
        TextView tvStoresort = (TextView) view.findViewById(R.id.tvStoresort);
        if (orderBy == 1) {
            setSortTxtBackGroud(tvStoresort);
        }
        tvStoresort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = 1;
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
                activity.getDetailParams().put("sort", orderBy);
                cleanData();
                requestDataAndSort(activity.getDetailParams(), 10);
            }
        });
        //巡店项排序
        TextView tvInspectsort = (TextView) view.findViewById(R.id.tvInspectsort);
        if (orderBy == 2) {
            setSortTxtBackGroud(tvInspectsort);
        }
        tvInspectsort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = 2;
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
                activity.getDetailParams().put("sort", orderBy);
                cleanData();
                requestDataAndSort(activity.getDetailParams(), 10);
            }
        });
        //用户排序
        TextView tvUserSort = (TextView) view.findViewById(R.id.tvUserSort);
        if (orderBy == 3) {
            setSortTxtBackGroud(tvUserSort);
        }
        tvUserSort.setVisibility(View.VISIBLE);
        tvUserSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = 3;
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
                activity.getDetailParams().put("sort", orderBy);
                cleanData();
                requestDataAndSort(activity.getDetailParams(), 10);
            }
        });
        //退出
        final ImageView imgColse = (ImageView) view.findViewById(R.id.imgColse);
        // Closing only dismisses the popup; orderBy and the loaded pages stay as they were.
        imgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
            }
        });
        //显示布局
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Raises the page and writes it into the shared parameters before requesting. From page 1
        // this requests page 2, together with whatever else the activity's map holds.
        isLoadMore = true;
        pageIndex++;
        activity.getDetailParams().put("page", pageIndex);
        requestDataAndSort(activity.getDetailParams(), 10);
    }

    /**
     * 封装数据
     *
     * @param item
     * @return
     */
    private PicDetailBean getObjV2(QueryImgListEntity.ImageDetail item) {
        // Copies a picture record into a PicDetailBean, parsing the four id strings as ints. Any
        // exception, such as a non-numeric id like "12a" or a null id reaching parseInt, is caught
        // and yields null rather than a half-filled bean.
        PicDetailBean bean = null;
        try {
            bean = new PicDetailBean();
            bean.b_point_id = Integer.parseInt(item.b_point_id);
            bean.channel_id = Integer.parseInt(item.channel_id);
            bean.device_auto_id = Integer.parseInt(item.device_auto_id);
            bean.pic_id = Integer.parseInt(item.pic_id);
            bean.picUrl = item.pic_url;
            bean.last_update_time = item.upload_time;
            bean.point_name = item.point_name;
            bean.screenshot_time = item.screenshot_time;
            bean.store_id = item.store_id;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    @Override
    public void timeListItemClick(QueryImgListEntity.ImageDetail picInfo) {
        PicDetailBean bean = getObjV2(picInfo);
        // A null bean means the conversion failed, and the tap is ignored.
        if (bean != null) {
            // This parse is outside getObjV2's catch, so activity.planId must hold integer text
            // here. type is 2 when the activity's isInspect flag is set and 1 otherwise.
            bean.plan_id = Integer.parseInt(activity.planId);
            bean.type = activity.isInspect ? 2 : 1;
            Intent intent1 = new Intent(activity, InspectPicDetailActivity.class);
            intent1.putExtra("PicDetailBean", bean);
            startActivity(intent1);
        }
    }
}
