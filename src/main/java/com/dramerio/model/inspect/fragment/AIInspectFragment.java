/*
 * Shows inspection images in a paged grid. Pages are fetched through InspectManager with request
 * type 11 and filtered to handle_status "0" and smart_status "1". Paging and sort values are
 * written into the hosting InspectDetailsActivity's detail-param map, so they live in that shared
 * object. Results come back asynchronously as event-bus calls to onEventMainThread: an
 * AIInspectBean is handed to the adapter, while a VolleyEntity undoes a pending page step and
 * shows the empty view. initUI must run before any request, because it binds the activity and
 * views and fillAdapter sends the first load; tapping an image opens InspectPicDetailActivity.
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
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.AIInspectBean;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.QueryImgListEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class AIInspectFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener,
        InspectImageAdapter.TimeAdapterClickListener{

    private PullToRefreshLayout refresh_layout;
    private RelativeLayout relEmpty;
    private PullableGridView gridView;
    private InspectImageAdapter inspectImageAdapter;
    /**
     * Set by the cast in initUI; every request and every page change goes through its
     * getDetailParams map.
     */
    private InspectDetailsActivity activity;
    private View parentView;
    /**
     * Sent as "sort"; 0 to 3 match the popup's four options, of which option 3 is hidden.
     */
    private int orderBy = 0;
    private ImageView imgSort;
    /**
     * Makes fillAdapter send the initial request only once, even if initUI runs again and the
     * adapter is rebuilt.
     */
    private boolean isFirst = true;
    /**
     * 1-based page number, kept in step with the "page" parameter: load more increments it, a
     * failed load-more decrements it back, and cleanData resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * True only while a load-more request is outstanding; it suppresses the full-screen loader and
     * tells the error handler to roll the page back.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.ai_inspect_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Pairs with the unregister in onDestroy; results reach this fragment only between these
        // two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Restarts paging before a new sort: the page goes back to 1 in both the field and the shared
     * params, and the adapter is emptied so old rows are gone before the next result. isLoadMore
     * is only cleared when the adapter exists.
     */
    public void cleanData(){
        pageIndex = 1;
        activity.getDetailParams().put("page",pageIndex);
        if(inspectImageAdapter != null){
            this.isLoadMore = false;
            inspectImageAdapter.cleanData();
        }
    }

    /**
     * Builds a fresh adapter every time the view is set up; on the first call only, it stores the
     * current sort and requests type 11 with the activity's params.
     */
    private void fillAdapter(){
        inspectImageAdapter = new InspectImageAdapter(act,false);
        inspectImageAdapter.setCallBack(this);
        gridView.setAdapter(inspectImageAdapter);
        if(isFirst){
            activity.getDetailParams().put("sort",orderBy);
            requestDataAndSort(activity.getDetailParams(), 11);
            isFirst = false;
        }
    }

    private void initData() {
    }

    /**
     * Pins this list's filters onto the shared map before sending: handle_status "0" and
     * smart_status "1" are set, and exceed_status and ok_status are removed. The map is changed in
     * place, so these values stay in the activity's params after the call. The full-screen loader
     * is shown only for fresh loads, not for a load-more pull.
     */
    public void requestDataAndSort(NameValueUtils paramMap, int requestType){
        if(!isLoadMore){
            activity.showViewStubLoading();
        }
        paramMap.put("handle_status","0");
        if(paramMap.params.containsKey("exceed_status")){
            paramMap.params.remove("exceed_status");
        }
        if(paramMap.params.containsKey("ok_status")){
            paramMap.params.remove("ok_status");
        }
        paramMap.put("smart_status","1");
        InspectManager.getInstance().requestInspectImgList(paramMap, requestType);
    }

    /**
     * Error path. If a load-more was pending, the page step is undone so the next pull asks for
     * the same page again: a failed request for page 3 leaves pageIndex at 2, and the next pull
     * requests 3 again. The empty view is then shown and both loading indicators are closed.
     */
    public void onEventMainThread(VolleyEntity responseData){
        if(isLoadMore){
            this.isLoadMore = false;
            pageIndex--;
            activity.getDetailParams().put("page",pageIndex);
        }
        relEmpty.setVisibility(View.VISIBLE);
        gridView.setEmptyView(relEmpty);
        activity.hideViewStubLoading();
        refresh_layout.loadmoreFinish(1);
    }

    /**
     * Success path. Loading state is cleared first, so the indicators stop whatever the payload
     * holds. Items go to the adapter only when every level of the nested response is non-null and
     * the list has at least one entry; otherwise the empty view is shown.
     */
    public void onEventMainThread(AIInspectBean inspectData){
        this.isLoadMore = false;
        activity.hideViewStubLoading();
        refresh_layout.loadmoreFinish(0);
        if(inspectData != null && inspectData.queryImgListEntity != null
                && inspectData.queryImgListEntity.data != null && inspectData.queryImgListEntity.data.items != null
                && inspectData.queryImgListEntity.data.items.size() > 0){
            relEmpty.setVisibility(View.GONE);
            inspectImageAdapter.updateAdapter(inspectData.queryImgListEntity.data.items);
        }else{
            relEmpty.setVisibility(View.VISIBLE);
            gridView.setEmptyView(relEmpty);
        }
    }

    /**
     * Posts a ParamCount of type 1 with the given count on the event bus, for subscribers to that
     * type.
     */
    private void showCount(int count){
        ParamCount paramCount = new ParamCount();
        paramCount.type = 1;
        paramCount.count = count;
        EventBus.getDefault().post(paramCount);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Throws ClassCastException unless the host activity is an InspectDetailsActivity.
        activity = (InspectDetailsActivity)act;
        refresh_layout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

        relEmpty = (RelativeLayout) v.findViewById(R.id.rel_empty);
        relEmpty.setOnClickListener(this);

        gridView = (PullableGridView)v.findViewById(R.id.gridView);
        gridView.setCanPullUpAndDown(true,false);
        imgSort = (ImageView) v.findViewById(R.id.imgSort);
        parentView = v.findViewById(R.id.relRoot);
        imgSort.setOnClickListener(this);
        // Must come after the view lookups, because it sets the adapter on gridView and may send
        // the first request.
        fillAdapter();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgSort) {
            showSortWindow();
        } else if(v.getId() == R.id.rel_empty){
            this.isLoadMore = false;
            requestDataAndSort(activity.getDetailParams(), 11);
        }
    }

    /**
     * Marks the option that matches the current orderBy by changing its text color; a null view is
     * ignored.
     */
    private void setSortTxtBackGroud(TextView tv){
        if(tv != null){
            tv.setTextColor(Color.parseColor("#40B2A9"));
        }
    }

    /**
     * Builds a sort picker and shows it at the bottom of the screen. Being focusable and
     * outside-touchable with a background drawable lets a tap outside dismiss it. Each option sets
     * orderBy, closes the window, writes "sort", resets paging with cleanData and requests page 1
     * with type 11. cleanData must run before the request so that the page parameter is already 1.
     */
    private void showSortWindow(){
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.select_search_condition, null);
        final PopupWindow popupWindow = new PopupWindow(view, getWidth(), getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);

        TextView tvTimeoutSort = (TextView) view.findViewById(R.id.tvTimeoutSort);
        if(orderBy == 0){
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
                requestDataAndSort(activity.getDetailParams(), 11);
            }
        });
        TextView tvStoresort = (TextView) view.findViewById(R.id.tvStoresort);
        if(orderBy == 1){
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
                requestDataAndSort(activity.getDetailParams(), 11);
            }
        });
        TextView tvInspectsort = (TextView) view.findViewById(R.id.tvInspectsort);
        if(orderBy == 2){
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
                requestDataAndSort(activity.getDetailParams(), 11);
            }
        });
        TextView tvUserSort = (TextView) view.findViewById(R.id.tvUserSort);
        if(orderBy == 3){
            setSortTxtBackGroud(tvUserSort);
        }
        // The fourth option is hidden, so from this window orderBy is in practice set to 0, 1 or
        // 2.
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
                requestDataAndSort(activity.getDetailParams(), 11);
            }
        });
        // Close dismisses the window without changing the sort or sending a request.
        ImageView imgColse = (ImageView) view.findViewById(R.id.imgColse);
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

    /**
     * Pull-down refresh sends nothing; the list reloads only through a sort choice, an empty-view
     * tap or load more.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Advances the page and requests it with type 11; if the request fails, the error handler
     * undoes the increment.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.isLoadMore = true;
        pageIndex++;
        activity.getDetailParams().put("page",pageIndex);
        requestDataAndSort(activity.getDetailParams(), 11);
    }

    /**
     * Copies a grid item into a PicDetailBean, parsing its four numeric id strings. A null item,
     * or any id that is not a plain integer such as "12a" or null, throws inside the try, and the
     * method then returns null.
     */
    private PicDetailBean getObjV2(QueryImgListEntity.ImageDetail item){
        PicDetailBean picDetailBean = null;
        try{
            picDetailBean = new PicDetailBean();
            picDetailBean.b_point_id = Integer.parseInt(item.b_point_id);
            picDetailBean.channel_id =  Integer.parseInt(item.channel_id);
            picDetailBean.device_auto_id =  Integer.parseInt(item.device_auto_id);
            picDetailBean.pic_id =  Integer.parseInt(item.pic_id);
            picDetailBean.picUrl =  item.pic_url;
            picDetailBean.last_update_time = item.upload_time;
            picDetailBean.point_name = item.point_name;
            picDetailBean.screenshot_time = item.screenshot_time;
            picDetailBean.store_id = item.store_id;
        }catch (Exception e){
            e.printStackTrace();
            picDetailBean = null;
        }
        return picDetailBean;
    }

    /**
     * The detail screen opens only when conversion succeeds; a null bean means the tap is ignored.
     * plan_id is parsed outside the try, so a non-numeric activity.planId throws here. type is 2
     * when the activity is in inspect mode and 1 otherwise.
     */
    @Override
    public void timeListItemClick(QueryImgListEntity.ImageDetail item) {
        PicDetailBean picDetailBean = getObjV2(item);
        if (picDetailBean != null){
            picDetailBean.plan_id = Integer.parseInt(activity.planId);
            picDetailBean.type = activity.isInspect ? 2 : 1;
            Intent intent = new Intent(activity, InspectPicDetailActivity.class);
            intent.putExtra("PicDetailBean",picDetailBean);
            startActivity(intent);
        }
    }
}
