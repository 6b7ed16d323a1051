/*
 * Shows a paged, pull-to-refresh list fetched with kpCheck, and lets the user delete a row whose
 * status is "2" through a long-press swipe menu and a confirmation dialog. onRefresh and
 * onLoadMore call request with the current page. The EvaluationManager3Entity and VolleyEntity
 * events from EventBus finish the refresh and fill or extend the adapter. Every response
 * recomputes totalPage, and each row also gets a kpType derived from mission_id. A confirmed
 * delete calls kpCheckDel, and a String event afterwards reloads the list.
 */
package com.dramerio.evaluation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt3ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager3Entity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament3 extends BaseFragment implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener,
        SwipeMenuListView.SwipeMenuCreatorPosition,
        SwipeMenuListView.OnMenuItemClickListener {

    private PullToRefreshListView mRefreshView;
    private KpManaFramennt3ListAdapter adapter;
    private int curPage;
    private int totalPage;
    private final int PAGE_SIZE = 20;
    private boolean isLoadMore = false;
    private KPManagerActivity kpManagerActivity;

    private KpManaFragBean kpManaFragBean = new KpManaFragBean();
    /**
     * Passed to the adapter. initUI replaces it with the "type" argument, or 9 when that argument
     * is absent.
     */
    private int type = 9;
    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Must be read before fillAdapter, which hands type to the adapter's constructor.
        type = getArguments().getInt("type", 9);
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
                KpManaFragBean.KpManaFragBeanData bean = adapter.getItem(position);
                // Only rows with status "2" open the delete menu on a long press. Other rows leave
                // the press unconsumed and open nothing.
                if (bean.status.equals("2")) {
                    mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                }
                return false;
            }
        });
        // No first load starts here. Rows appear once a pull, updateFragment or autoRefresh
        // reaches onRefresh.
        fillAdapter();
    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }

    private void fillAdapter() {
        adapter = new KpManaFramennt3ListAdapter(((KPManagerActivity) act), type);
        mRefreshView.setAdapter(adapter);
        // Closes the swipe menu on the tracked row and reports true only if it was open. It
        // reports false when no row is tracked or the menu is already closed.
        adapter.setOpenLis(new KpManaFramennt3ListAdapter.SwipemenuListViewIsOpen() {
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

    public void autoRefresh() {
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefresh) {
        // totalPage is not reset here because every response recomputes it.
        adapter.clearData();
        isLoadMore = false;
        curPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        isLoadMore = true;
        // With totalPage 2, the load-more that raises curPage to 3 sends nothing and just ends the
        // load.
        curPage++;
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    private void request() {
        act.showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("count", PAGE_SIZE);
        name.put("page", curPage);
        // Only the page and the page size are sent. The answer arrives as an
        // EvaluationManager3Entity event.
        EvaluationManager.getInstance().kpCheck(name);
    }

    public void onEventMainThread(EvaluationManager3Entity entity) {
        kpManagerActivity.hideViewStubLoading();
        int totalCounts = Integer.parseInt(entity.data.total_count);
        // Recomputed on every response. Ceiling division example: 20 items gives 1
        // page, 21 gives 2.
        this.totalPage = totalCounts / PAGE_SIZE + (totalCounts % PAGE_SIZE > 0 ? 1 : 0);
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> lis = manageToKpManaFragBean(entity);
        kpManaFragBean.Data = lis;

        // Holds the raw item count from total_count, not the page count.
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // A load-more page is appended, while after a refresh the page replaces the rows.
        if (isLoadMore) {
            adapter.updateAdapter(lis);
        } else {
            adapter.updateAdapter(lis, true);
        }
        isLoadMore = false;

    }

    private List<KpManaFragBean.KpManaFragBeanData> manageToKpManaFragBean(EvaluationManager3Entity entity) {
        List<KpManaFragBean.KpManaFragBeanData> lis = new ArrayList<>();

        for (EvaluationManager3Entity.Items items : entity.data.items) {

            KpManaFragBean.KpManaFragBeanData item = new KpManaFragBean.KpManaFragBeanData();
            item.id = items.examine_id;
            item.name = items.store_name;
            item.time = items.create_time;
            item.status = items.audit_status;
            // mission_id "0" gives kpType 20, and any other value, including null, gives 19. The
            // null check comes first so that a missing mission_id is never dereferenced.
            if(items.mission_id != null && items.mission_id.equals("0")) {
                item.kpType = 20;
            } else {
                item.kpType = 19;
            }

            lis.add(item);
        }
        return lis;
    }

    public void onEventMainThread(VolleyEntity entity) {
        // A failure with code "800010" finishes the refresh with the same 0 used after success.
        // Any other code passes 1.
        if (entity.getCode().equals("800010")) {
            mRefreshView.refreshFinish(0);
        } else {
            mRefreshView.refreshFinish(1);
        }
        if (isLoadMore) {
            // The failed page is requested again on the next load-more.
            curPage--;
            isLoadMore = false;
        }
        kpManagerActivity.hideViewStubLoading();
    }


    /**
     * Only delegates to the superclass. A returned result does not reload this list.
     */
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
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again after onStop. The check skips a second registration right after
        // onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The swipe menu has a single item, so index 0 is its only case. The row's examine_id is
     * captured before the dialog opens, and kpCheckDel is called only on confirm.
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        CommonDialog dialog = new CommonDialog(getContext());
        String examine_id = adapter.getItem(position).id;
        final NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("examine_id", examine_id);
        switch (index) {
            case 0:
                dialog.setDialogText(getString(R.string.kp_manager_willdel));
                dialog.addCallback(new CommonDialog.DialogIF() {
                    @Override
                    public void onConfirm() {
                        act.showViewStubLoading();
                        EvaluationManager.getInstance().kpCheckDel(nameValueUtils);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Any String posted on the bus reaches this handler, which hides the loading view and reloads
     * the list from page 1.
     */
    public void onEventMainThread(String code) {
        act.hideViewStubLoading();
        mRefreshView.autoRefresh();
    }

    /**
     * Every row gets one red delete item, 90 dp wide. Whether it can be opened is decided by the
     * status check in the long-press handler.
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
}
