/*
 * Shows a pull-up-to-load grid of inspection images filtered with handle_status "0" and
 * exceed_status "1", hosted inside InspectDetailsActivity. Every request goes through
 * requestDataAndSort. It rewrites the activity's shared parameter map and asks InspectManager for
 * the list. Paging and sorting also write "page" and "sort" into that map. The answer comes back
 * on the event bus as a TimeOutBean on success or a VolleyEntity on failure. Paging state lives in
 * pageIndex and isLoadMore, kept in step with the map's "page" key. Tapping an item converts it to
 * a PicDetailBean and opens InspectPicDetailActivity.
 */
package com.dramerio.model.inspect.fragment;

import android.app.Activity;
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

import com.frame.lib.log.L;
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
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.QueryImgListEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.TimeOutBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Registered on the event bus from onCreate to onDestroy; it also serves as refresh listener, as
 * click listener for the sort icon and empty view, and as the adapter's item-click callback.
 */
public class TimeoutNotInspectFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, InspectImageAdapter.TimeAdapterClickListener {

    private PullToRefreshLayout refresh_layout;
    private PullableGridView gridView;
    private InspectDetailsActivity activity;
    private InspectImageAdapter inspectImageAdapter;
    private ImageView imgSort;
    private View parentView;
    /**
     * Index of the chosen sort option, 0 to 3; it picks the highlighted entry in the sort popup
     * and is written to the "sort" parameter when changed.
     */
    private int orderBy = 0;
    private boolean isFirst = true;
    /**
     * One-based page number; every change here also writes it to the "page" entry of the
     * activity's parameter map.
     */
    private int pageIndex = 1;
    private RelativeLayout relEmpty;
    /**
     * True only from onLoadMore until the next response handler runs. It suppresses the
     * full-screen loading view and tells the failure handler to undo the page step.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.timeout_inspect_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Resets paging to page 1, in both this field and the shared map, and empties the adapter, so
     * a new sort starts from the top instead of adding to the old list. isLoadMore is cleared only
     * when the adapter exists.
     */
    public void cleanData(){
        pageIndex=1;
        activity.getDetailParams().put("page",pageIndex);
        if(inspectImageAdapter!=null){
            isLoadMore=false;
            inspectImageAdapter.cleanData();
        }
    }

    /**
     * Needs gridView to be set, so it runs at the end of initUI; the adapter reports taps back
     * through timeListItemClick.
     */
    private void fillAdapter() {
        inspectImageAdapter = new InspectImageAdapter(act, false);
        inspectImageAdapter.setCallBack(this);
        gridView.setAdapter(inspectImageAdapter);
    }

    private void initData() {

    }

    /**
     * The map is the activity's shared one, so this changes it in place. Filter keys this list
     * does not use are removed, so they cannot narrow its results, and its own two status flags
     * are set before the request goes out. During a load-more the loading view is skipped so the
     * grid stays visible.
     */
    public void requestDataAndSort(NameValueUtils paramMap, int requestType) {
        if(!isLoadMore){
            activity.showViewStubLoading();
        }
        if (paramMap.params.containsKey("smart_status")) {
            paramMap.params.remove("smart_status");
        }
        if (paramMap.params.containsKey("ok_status")) {
            paramMap.params.remove("ok_status");
        }
        paramMap.put("handle_status", "0");
        paramMap.put("exceed_status", "1");
        InspectManager.getInstance().requestInspectImgList(paramMap, requestType);
    }

    /**
     * Treats every VolleyEntity on the bus as a failed request. For a load-more the page step is
     * undone: for example, page 3 is requested and fails, so pageIndex and "page" return to 2 and
     * the next pull asks for page 3 again.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        if (isLoadMore) {
            isLoadMore = false;
            pageIndex--;
            activity.getDetailParams().put("page", pageIndex);
        }
        // The empty view doubles as a retry button (see onClick), so it is shown after any
        // failure.
        relEmpty.setVisibility(View.VISIBLE);
        gridView.setEmptyView(relEmpty);
        L.i("hb-4", "44");
        activity.hideViewStubLoading();
        refresh_layout.loadmoreFinish(1);
    }

    /**
     * The list is filled only when every link from bean to items is non-null and items has at
     * least one entry; a missing link or zero items shows the empty view instead.
     */
    public void onEventMainThread(final TimeOutBean timeOutBean) {
        L.i("hb-4", "11");
        isLoadMore=false;
        activity.hideViewStubLoading();
        refresh_layout.loadmoreFinish(0);
        if (timeOutBean != null && timeOutBean.queryImgListEntity != null && timeOutBean.queryImgListEntity.data != null && timeOutBean.queryImgListEntity.data.items != null && timeOutBean.queryImgListEntity.data.items.size() > 0) {
            L.i("hb-4", "22");
            relEmpty.setVisibility(View.GONE);
            inspectImageAdapter.updateAdapter(timeOutBean.queryImgListEntity.data.items);
        } else {
            L.i("hb-4", "33");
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
        // The cast requires the host to be an InspectDetailsActivity; its parameter map, loading
        // view and plan fields are used throughout.
        activity = (InspectDetailsActivity) act;
        refresh_layout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        relEmpty = (RelativeLayout) v.findViewById(R.id.rel_empty_timeout);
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
        // The sort icon opens the popup. The empty view re-sends the current parameters as a
        // fresh, not load-more, request with type 11.
        if (v.getId() == R.id.imgSort) {
            showSortWindow();
        } else if (v.getId() == R.id.rel_empty_timeout) {
            isLoadMore=false;
            requestDataAndSort(activity.getDetailParams(),11);
        }
    }

    private void setSortTxtBackGroud(TextView tvSort) {
        if (tvSort != null)
            tvSort.setTextColor(Color.parseColor("#40B2A9"));
    }

    /**
     * Inflates a new popup from select_search_condition on each call and shows it at the bottom of
     * relRoot. Each option sets orderBy, closes the popup, writes "sort", resets paging with
     * cleanData and then requests with type 7. cleanData must come before the request so that it
     * goes out with page 1.
     */
    private void showSortWindow() {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.select_search_condition, null);
        final PopupWindow popupWindow = new PopupWindow(layout, getWidth(), getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());        //设置popupwindow点击空白处消失
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        TextView tvTimeoutSort = (TextView) layout.findViewById(R.id.tvTimeoutSort);
        // A fresh layout is inflated each time, so only the option matching orderBy gets
        // highlighted.
        if (orderBy == 0) {
            setSortTxtBackGroud(tvTimeoutSort);
        }
        tvTimeoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = 0;
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
                activity.getDetailParams().put("sort", orderBy);

                cleanData();
                requestDataAndSort(activity.getDetailParams(),7);
            }
        });
        TextView tvStoresort = (TextView) layout.findViewById(R.id.tvStoresort);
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
                requestDataAndSort(activity.getDetailParams(),7);
            }
        });

        TextView tvInspectsort = (TextView) layout.findViewById(R.id.tvInspectsort);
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
                requestDataAndSort(activity.getDetailParams(),7);
            }
        });

        TextView tvUserSort = (TextView) layout.findViewById(R.id.tvUserSort);
        if (orderBy == 3) {
            setSortTxtBackGroud(tvUserSort);
        }
        // The fourth option is hidden in this list, so only orders 0 to 2 can be picked here.
        tvUserSort.setVisibility(View.GONE);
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
                requestDataAndSort(activity.getDetailParams(),7);
            }
        });
        // The close icon only dismisses the popup; the parameters and the list stay as they are.
        ImageView imgColse = (ImageView) layout.findViewById(R.id.imgColse);
        imgColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    imgSort.setVisibility(View.VISIBLE);
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Steps the page forward before requesting, for example from 1 to 2; the failure handler
     * undoes the step if the request fails.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isLoadMore = true;
        pageIndex++;
        activity.getDetailParams().put("page", pageIndex);
        requestDataAndSort(activity.getDetailParams(), 7);
    }

    /**
     * Copies the fields the detail screen needs, parsing the four ID strings to int. Any exception
     * is caught and null is returned, so the tap is ignored. Examples are a NumberFormatException
     * from a non-numeric or null ID, or a null item.
     */
    private PicDetailBean getObjV2(QueryImgListEntity.ImageDetail picImgInfo) {
        PicDetailBean picDetailBean = null;
        try {
            picDetailBean = new PicDetailBean();
            picDetailBean.b_point_id = Integer.parseInt(picImgInfo.b_point_id);
            picDetailBean.channel_id = Integer.parseInt(picImgInfo.channel_id);
            picDetailBean.device_auto_id = Integer.parseInt(picImgInfo.device_auto_id);
            picDetailBean.pic_id = Integer.parseInt(picImgInfo.pic_id);
            picDetailBean.picUrl = picImgInfo.pic_url;
            picDetailBean.last_update_time = picImgInfo.upload_time;
            picDetailBean.point_name = picImgInfo.point_name;
            picDetailBean.screenshot_time = picImgInfo.screenshot_time;
            picDetailBean.store_id = picImgInfo.store_id;
        } catch (Exception e) {
            e.printStackTrace();
            picDetailBean = null;
        }
        return picDetailBean;
    }

    /**
     * Adds plan_id, parsed from the activity's planId, and sets type to 2 when the activity's
     * isInspect is true, else 1, before passing the bean to the detail screen.
     */
    @Override
    public void timeListItemClick(QueryImgListEntity.ImageDetail item) {
        PicDetailBean picDetailBean = getObjV2(item);
        if (picDetailBean != null) {
            picDetailBean.plan_id = Integer.parseInt(activity.planId);
            picDetailBean.type = activity.isInspect ? 2 : 1;
            Intent intent = new Intent(activity, InspectPicDetailActivity.class);
            intent.putExtra("PicDetailBean", picDetailBean);
            startActivity(intent);
        }
    }
}
