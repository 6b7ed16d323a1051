/*
 * Shows a paged list of evaluation drafts and lets a row be deleted through a swipe menu. A
 * pull-down resets paging to page 1, and request() asks EvaluationManager for 20 items per page.
 * The reply arrives later through EventBus in onEventMainThread(EvaluationManagerDraftEntity),
 * which converts the items and either replaces or appends the adapter data depending on
 * isLoadMore. A VolleyEntity event ends the refresh in the failed state and undoes a page counted
 * for a load-more. Deleting asks for confirmation and sends the delete request, and the resulting
 * KpmanagedraftDelBean event reloads the list.
 */
package com.dramerio.evaluation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt4ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpmanagedraftDelBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament4 extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener
        , SwipeMenuListView.SwipeMenuCreatorPosition, SwipeMenuListView.OnMenuItemClickListener {

    private PullToRefreshListView mRefreshView;
    private KpManaFramennt4ListAdapter adapter;
    /**
     * Page size, sent as "count" and also used to turn the server's total_count into a page count.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Set by onLoadMore and cleared by onRefresh; when true the next draft response appends to the
     * adapter, and when false it replaces the adapter data.
     */
    private boolean isLoadMore = false;
    /**
     * Number of pages, computed from the first response after a refresh; 0 means not yet known, so
     * a response reporting 0 items leaves it at 0 and it is computed again on the next response.
     */
    private int totalPage;
    private KPManagerActivity kpManagerActivity;
    private KpManaFragBean kpManaFragBean = new KpManaFragBean();
    /**
     * One-based page to request; onLoadMore moves it forward before checking it against totalPage.
     */
    private int curPage;
    /**
     * List type read from the "type" argument (9 when absent) and passed to the adapter.
     */
    private int type = 9;
    /**
     * True only while a load-more request is in flight, so that a failure event knows it must undo
     * the curPage increment.
     */
    private boolean loadMorePending = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        type = getArguments().getInt("type", 9);
        // act is cast to KPManagerActivity, so this fragment works only inside that activity,
        // whose loading view is shown and hidden around each request.
        kpManagerActivity = (KPManagerActivity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setSwipeMenuCreator(this);
        mRefreshView.setOnMenuItemClickListener(this);
        mRefreshView.setPreventSlide(true);
        mRefreshView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-pressing a row opens its swipe menu; returning false leaves the long click
                // unconsumed.
                mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                return false;
            }
        });

        fillAdapter();

    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }

    private void fillAdapter() {
        adapter = new KpManaFramennt4ListAdapter((KPManagerActivity) act, type);
        mRefreshView.setAdapter(adapter);
        // The adapter calls this to ask whether a row's swipe menu is open; if one is, it is
        // closed and true is returned, otherwise false.
        adapter.setOpenLis(new KpManaFramennt4ListAdapter.SwipemenuListViewIsOpen() {
            @Override
            public boolean isOpen() {
                boolean f = false;
                if (mRefreshView.getmSwipeListView().mTouchView != null && mRefreshView.getmSwipeListView().mTouchView.isOpen()) {
                    mRefreshView.getmSwipeListView().mTouchView.smoothCloseMenu();
                    f = true;
                }
                return f;
            }
        });
    }

    public void autoRefresh() {
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView refreshView) {
        // A refresh starts from a clean state: data cleared, page count unknown and paging back at
        // page 1.
        adapter.clearData();
        isLoadMore = false;
        loadMorePending = false;
        totalPage = 0;
        curPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView refreshView) {
        isLoadMore = true;
        // Example: with totalPage 3 and curPage 3, curPage becomes 4, which is past the last page,
        // so no request is sent and loadmoreFinish(2) is reported instead.
        curPage++;
        if (curPage <= totalPage) {
            loadMorePending = true;
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }

    }

    private void request() {
        // The loading view shown here is hidden by both response handlers.
        kpManagerActivity.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("count", PAGE_SIZE);
        name.put("page", curPage);
        EvaluationManager.getInstance().kpmanagedraftList(name);
    }

    /**
     * Handles a successful draft list response; clearing loadMorePending stops a later failure
     * event from rolling curPage back.
     */
    public void onEventMainThread(EvaluationManagerDraftEntity entity) {
        kpManagerActivity.hideViewStubLoading();
        loadMorePending = false;
        if (totalPage == 0) {
            int totalCount = Integer.parseInt(entity.data.total_count);
            // Ceiling division: total_count 45 gives 45 / 20 = 2, plus 1 for the remainder 5, so 3
            // pages; total_count 40 gives exactly 2. total_count is parsed with Integer.parseInt,
            // so a non-numeric value throws NumberFormatException.
            totalPage = (totalCount / PAGE_SIZE) + (totalCount % PAGE_SIZE > 0 ? 1 : 0);
        }
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> data = manageDraftToKpManaFragBean(entity);
        kpManaFragBean.Data = data;
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // A load-more appends the new page; a refresh passes true so the adapter data is replaced.
        if (isLoadMore) {
            adapter.updateAdapter(data);
        } else {
            adapter.updateAdapter(data, true);
        }
    }

    /**
     * Maps each server item to an adapter row in the same order; an empty item list yields an
     * empty list.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageDraftToKpManaFragBean(EvaluationManagerDraftEntity entity) {
        List<KpManaFragBean.KpManaFragBeanData> data = new ArrayList<>();
        for (EvaluationManagerDraftEntity.Items item : entity.data.items) {
            KpManaFragBean.KpManaFragBeanData fragBean = new KpManaFragBean.KpManaFragBeanData();
            fragBean.id = item.draft_id;
            fragBean.name = item.store_name;
            fragBean.time = item.create_time;
            fragBean.storeId = item.store_id;
            // The screenshot's three fields are copied into a new Screenshot object rather than
            // sharing item.screenshot.
            EvaluationManagerDraftEntity.Screenshot screenshot =new EvaluationManagerDraftEntity.Screenshot();
            EvaluationManagerDraftEntity.Screenshot itemScree=item.screenshot;
            screenshot.channel_id=itemScree.channel_id;
            screenshot.device_auto_id=itemScree.device_auto_id;
            screenshot.screenshot_time=itemScree.screenshot_time;
            fragBean.screenshot=screenshot;
            fragBean.scene_from=item.scene_from;
            // Rows whose mission_id is exactly "0" get kpType 20; any other value, including null,
            // gets 19.
            if (item.mission_id != null && item.mission_id.equals("0")) {
                fragBean.kpType = 20;
            } else {
                fragBean.kpType = 19;
            }
            data.add(fragBean);
        }
        return data;
    }

    /**
     * Handles a request failure. If a load-more was pending, curPage is stepped back so the same
     * page is requested again next time, and the load-more is finished with state 1.
     */
    public void onEventMainThread(VolleyEntity entity) {
        if (loadMorePending) {
            loadMorePending = false;
            curPage--;
            mRefreshView.loadmoreFinish(1);
        }
        mRefreshView.refreshFinish(1);
        kpManagerActivity.hideViewStubLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_viewstub_common_reload) {
            kpManagerActivity.showViewStubLoading(true);
            kpManagerActivity.hideViewStubReload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onStop; onStart registers again only when not
        // already registered, so the first start does not register twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, final int index) {
        final CommonDialog dialog = new CommonDialog(getContext());
        String draft_id = adapter.getItem(position).id;
        final NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("draft_id", draft_id);
        switch (index) {
            case 0:
                // The request carries the row's draft_id and plan_status 1, and it is sent only
                // once the user confirms the dialog.
                nameValueUtils.put("plan_status", 1);
                dialog.setDialogText(getString(R.string.kp_manager_willdel));
                dialog.addCallback(new CommonDialog.DialogIF() {
                    @Override
                    public void onConfirm() {
                        act.showViewStubLoading();
                        EvaluationManager.getInstance().kpmanagedraftDel(nameValueUtils);
                    }
                });
                dialog.show();
                break;
        }
    }

    public void onEventMainThread(KpmanagedraftDelBean bean) {
        // After a delete reply the list is reloaded through auto refresh.
        mRefreshView.autoRefresh();
    }

    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        // Every row gets the same single item, a red 90dp delete button with an 18-size white
        // title, which becomes menu index 0.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setWidth(mRefreshView.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
