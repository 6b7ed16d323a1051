/*
 * Shows a paged, pull-to-refresh list of records requested with audit_status "1", and lets a user
 * delete one through a swipe menu after confirming a dialog. A pull or autoRefresh reaches
 * onRefresh, which resets paging and calls request, and pulling up reaches onLoadMore, which asks
 * for the next page. Responses arrive as EventBus events on the main thread. A list entity is
 * converted and either replaces or extends the adapter rows, a VolleyEntity ends the refresh as a
 * failure, and a KpDelBean reloads the list. curPage, totalPage and isLoadMore are the paging
 * state these handlers share.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt1ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpDelBean;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament1 extends BaseFragment implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener,
        SwipeMenuListView.SwipeMenuCreatorPosition,
        SwipeMenuListView.OnMenuItemClickListener {

    private PullToRefreshListView mRefreshView;
    private KpManaFramennt1ListAdapter adapter;
    /**
     * Page last requested, starting at 1. It is advanced by onLoadMore and stepped back when a
     * load-more fails.
     */
    private int curPage;
    /**
     * Set from the first response after each refresh, while it is still 0.
     */
    private int totalPage;
    private final int PAGE_SIZE = 20;
    /**
     * True while a load-more request is pending, so its response is appended instead of replacing
     * the rows. Every response and every failed load-more clear it.
     */
    private boolean isLoadMore = false;
    private KPManagerActivity kpManagerActivity;

    /**
     * Receives the last converted page and the raw total_count on each response, but nothing in
     * this class reads it back.
     */
    private KpManaFragBean kpManaFragBean = new KpManaFragBean();
    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The cast throws ClassCastException unless the host activity is a KPManagerActivity.
        kpManagerActivity = (KPManagerActivity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setSwipeMenuCreator(this);
        mRefreshView.setOnMenuItemClickListener(this);
        mRefreshView.setPreventSlide(true);
        // The long-press handler that opens the delete menu is installed only when the user's role
        // ID equals "101". Other users get no long-press handler.
        if(AppMgrUtils.getInstance().getUserInfo().getRoleID().equals("101")) {

            mRefreshView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.getItem(position);
                    // Opens the swipe menu on the pressed row. Returning false leaves the long
                    // press unconsumed.
                    mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                    return false;
                }
            });
        }
        fillAdapter();
        autoRefresh();
    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }

    private void fillAdapter() {
        adapter = new KpManaFramennt1ListAdapter(getActivity());
        mRefreshView.setAdapter(adapter);
        // The adapter calls this to ask whether a swipe menu is open. It closes the tracked row's
        // menu and returns true only if that menu was open. It returns false when no row is
        // tracked or the menu is closed.
        adapter.setOpenLis(new KpManaFramennt1ListAdapter.SwipemenuListViewIsOpen() {
            @Override
            public boolean isOpen() {
                boolean r = false;
                if (mRefreshView.getmSwipeListView().mTouchView != null) {
                    if (mRefreshView.getmSwipeListView().mTouchView.isOpen()) {
                        mRefreshView.getmSwipeListView().mTouchView.smoothCloseMenu();
                        r = true;
                    }
                }
                return r;
            }
        });
    }

    /**
     * Empties the list at once, then lets the view start a refresh that ends in onRefresh. initUI
     * calls it last, so the first page loads when the fragment is created.
     */
    public void autoRefresh() {
        adapter.clearData();
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefresh) {
        // A refresh always restarts at page 1 and resets the load-more flag and the page count.
        adapter.clearData();
        isLoadMore = false;
        curPage = 1;
        totalPage = 0;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // The flag is set before the bounds check so that the response to this request is
        // appended.
        isLoadMore = true;
        curPage++;
        // Past the last page no request is sent and the view only finishes loading. For example,
        // with totalPage 3, a load-more that raises curPage to 4 stops here.
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    private void request() {
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        // Asks for page curPage of PAGE_SIZE items filtered by audit_status "1". The answer
        // arrives later as an EvaluationManagerEntity event, and a failure as a VolleyEntity.
        name.put("count", PAGE_SIZE);
        name.put("page", curPage);
        name.put("audit_status", "1");
        EvaluationManager.getInstance().kpmanageList(name);
    }

    public void onEventMainThread(EvaluationManagerEntity entity) {
        kpManagerActivity.hideViewStubLoading();
        // Ceiling division. total_count 45 gives 45/20 = 2, plus 1 for the remainder of 5, so 3
        // pages. total_count 40 gives exactly 2, and 0 gives 0.
        if (totalPage == 0) {
            int totalCounts = Integer.parseInt(entity.data.total_count);
            this.totalPage = totalCounts / PAGE_SIZE + (totalCounts % PAGE_SIZE > 0 ? 1 : 0);
        }
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> lis = manageToKpManaFragBean(entity);
        kpManaFragBean.Data = lis;

        // Stores the item count from total_count, not the page count computed above.
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // A load-more page is added to the existing rows. Otherwise the second argument makes the
        // adapter take the page as a fresh list.
        if (isLoadMore) {
            adapter.updateAdapter(lis);
        } else {
            adapter.updateAdapter(lis, true);
        }
        isLoadMore = false;

    }

    /**
     * Copies each item's id, store name, creation time and audit status into an adapter row in
     * server order. An empty items list yields an empty list.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageToKpManaFragBean(EvaluationManagerEntity entity) {
        List<KpManaFragBean.KpManaFragBeanData> lis = new ArrayList<>();

        for (EvaluationManagerEntity.Items items : entity.data.items) {

            KpManaFragBean.KpManaFragBeanData item = new KpManaFragBean.KpManaFragBeanData();
            item.id = items.examine_id;
            item.name = items.store_name;
            item.time = items.create_time;
            item.status = items.audit_status;
            lis.add(item);
        }
        return lis;
    }

    public void onEventMainThread(VolleyEntity entity) {
        if (isLoadMore) {
            // The failed page is requested again on the next load-more.
            curPage--;
            isLoadMore = false;
        }
        // A failed refresh keeps curPage at 1 and ends the pull with 1, where a successful
        // response passes 0.
        mRefreshView.refreshFinish(1);
        kpManagerActivity.hideViewStubLoading();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mRefreshView.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * onCreateSwipeMenuPosition adds a single item, so index 0 is the delete button. The
     * examine_id is taken from the row now, but kpDel is only called if the dialog is confirmed.
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        CommonDialog dialog = new CommonDialog(getContext());
        String examine_id = adapter.getItem(position).id;
        final NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("examine_id", examine_id);
        switch (index) {
            case 0://删除
                dialog.setDialogText(getString(R.string.kp_manager_willdel));
                dialog.addCallback(new CommonDialog.DialogIF() {
                    @Override
                    public void onConfirm() {
                        act.showViewStubLoading();
                        EvaluationManager.getInstance().kpDel(nameValueUtils);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * On a KpDelBean event the loading view is hidden and the list reloads from page 1.
     */
    public void onEventMainThread(KpDelBean bean) {
        act.hideViewStubLoading();
        mRefreshView.autoRefresh();
    }

    /**
     * Every row gets the same single red delete item, 90 dp wide. The position argument is not
     * used.
     */
    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setWidth(mRefreshView.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters, so this registers again when the fragment restarts. The check skips
        // a second registration right after onCreate has registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While the fragment is stopped, no response events reach these handlers.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
