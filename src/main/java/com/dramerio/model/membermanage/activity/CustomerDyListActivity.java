/*
 * Shows the customers of one store in a grid with pull-to-refresh and paged load-more, lets the
 * user tick entries one by one or all at once, and sends the ticked ids through guiderImport. On
 * start, initData takes the first store from CStoreManager and calls autoRefresh, which leads to
 * onRefresh and loadInfo(1); picking another store through CommChooseStoreActivity comes back in
 * onActivityResult and refreshes the same way. The shared flag mIsRefresh, set by onRefresh or
 * onLoadMore, tells the async callbacks whether to replace or append rows and which finish call to
 * make. After a successful submit, a GuiderBean is posted on EventBus and the screen closes.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CustomerDyListImageAdapter;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.CustomerDyEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomerDyListActivity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    TextView tv_selectstore;
    TextView tv_choose;
    private PullableScrollView scrollView;
    private ComGridView gridView;
    private PullToRefreshLayout refresh_layout;
    CustomerDyListImageAdapter adapter;
    public static final int REQUESTCODE_STORE = 1;
    /**
     * True when the latest request came from onRefresh and false when it came from onLoadMore; the
     * callbacks read it only when the response arrives, so one flag serves both kinds of request.
     */
    private boolean mIsRefresh = true;
    /**
     * Page size, sent as the "limit" parameter.
     */
    private String count = "20";
    /**
     * The same list object is given to the adapter in initView; it is changed in place and then
     * notifyDataSetChanged is called, so it must never be reassigned. Each item's isSelect holds
     * its tick state.
     */
    private ArrayList<CustomerDyEntity.DataBean> mAllList = new ArrayList<>();
    private RelativeLayout relEmpty;

    /**
     * Stays empty until a store arrives; while it is empty, loadInfo leaves out store_ids.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_hylist);
        initView();
        initData();
    }

    private void initView() {
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        tv_selectstore.setOnClickListener(this);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_choose.setOnClickListener(this);
        refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

        relEmpty = (RelativeLayout) findViewById(R.id.rel_empty);

        scrollView = (PullableScrollView) findViewById(R.id.scollview);
        gridView = (ComGridView) findViewById(R.id.gridView);

        scrollView.setCanPullToRefresh(true, true);

        adapter = new CustomerDyListImageAdapter(this, mAllList);
        gridView.setAdapter(adapter);
        // The adapter calls back when a single item is ticked or unticked, so the select-all
        // button can follow the items.
        adapter.setCallBackListener(new CustomerDyListImageAdapter.CallBackListener() {
            @Override
            public void callback() {
                refreshAllChooseButton();
            }
        });
    }

    /**
     * Decides whether every item is ticked. An empty list counts as not all ticked, so the button
     * shows its unselected state. The grid is redrawn in both branches.
     */
    public void refreshAllChooseButton() {
        boolean allchoose = true;
        for (CustomerDyEntity.DataBean bean : mAllList) {
            if (!bean.isSelect) {
                allchoose = false;
                break;
            }
        }
        if (mAllList.isEmpty()) {
            allchoose = false;
        }
        if (allchoose) {
            tv_choose.setSelected(true);
            tv_choose.setText(R.string.repeatcustomerfaceshop347);
            adapter.notifyDataSetChanged();
        } else {
            tv_choose.setSelected(false);
            tv_choose.setText(R.string.repeatcustomerfaceshop346);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // Only the first store is used. If the list is null or empty, no refresh starts and the
        // grid stays empty until the user picks a store.
        CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                if (iStoreLists != null && iStoreLists.size() > 0) {
                    selectStoreId = iStoreLists.get(0).getStoreId();
                    selectStoreName = iStoreLists.get(0).getStoreName();
                    tv_selectstore.setText(selectStoreName);
                    refresh_layout.autoRefresh();
                }
            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop382);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.repeatcustomer230);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Joins the ids of ticked items with commas; for example, ids 5 and 9 give "5,9,", and the
        // trailing comma is then removed to leave "5,9".
        StringBuilder sb = new StringBuilder();
        for (CustomerDyEntity.DataBean bean : mAllList) {
            if (bean.isSelect) {
                sb.append(bean.id + ",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Nothing is ticked, so a prompt is shown and no request is sent.
        if (TextUtils.isEmpty(sb.toString())) {
            showContent(this, "请选择店员");
        } else {
            NameValueUtils param = new NameValueUtils();
            param.put("user_ids", sb.toString());

            showViewStubLoading();
            CustomerManager.getInstance().guiderImport(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(CustomerDyListActivity.this, "设置成功");

                    // Tells subscribers elsewhere that the import succeeded, and only then closes
                    // this screen.
                    GuiderBean bean = new GuiderBean();
                    bean.isAddDySuccess = true;
                    EventBus.getDefault().post(bean);
                    finish();

                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    showContent(CustomerDyListActivity.this, "设置失败");
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_selectstore) {
            Intent intent = new Intent(this, CommChooseStoreActivity.class);
            // Passes the current store so the chooser can preselect it; only one store can be
            // chosen.
            intent.putExtra("choose_store_id", selectStoreId);
            intent.putExtra("issupportmorestore", false);
            startActivityForResult(intent, REQUESTCODE_STORE);
        } else if (id == R.id.tv_choose && !mAllList.isEmpty()) {
            // The toggle follows the button's own selected state, which refreshAllChooseButton
            // keeps in line with the items.
            if (!tv_choose.isSelected()) {
                tv_choose.setSelected(true);
                tv_choose.setText(R.string.repeatcustomerfaceshop347);
                for (CustomerDyEntity.DataBean bean : mAllList) {
                    bean.isSelect = true;
                }
                adapter.notifyDataSetChanged();
            } else {
                tv_choose.setSelected(false);
                tv_choose.setText(R.string.repeatcustomerfaceshop346);
                for (CustomerDyEntity.DataBean bean : mAllList) {
                    bean.isSelect = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the chooser was cancelled or returned no data, the current store and list stay as
        // they are.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == REQUESTCODE_STORE) {//选择门店
                selectStoreId = data.getStringExtra("choose_store_id");
                selectStoreName = data.getStringExtra("choose_store_name");
                tv_selectstore.setText(selectStoreName);
                refresh_layout.autoRefresh();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Always asks for page 1; the clearing happens in the success callback, so rows stay on
        // screen while the request is running.
        mIsRefresh = true;
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        // The next page comes from the page value stamped on the last item: if that item has page
        // "3", loadInfo(4) is called. Integer.parseInt throws if that value is null or not a
        // number.
        if (mAllList.isEmpty()) {
            refresh_layout.loadmoreFinish(6);
        } else {
            CustomerDyEntity.DataBean bean = mAllList.get(mAllList.size() - 1);
            if (bean != null) {
                loadInfo(Integer.parseInt(bean.page) + 1);
            } else {
                refresh_layout.loadmoreFinish(6);
            }
        }
    }

    /**
     * Builds the list request for one page and merges the result into mAllList according to
     * mIsRefresh.
     */
    public void loadInfo(int page) {
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(count));
        params.put("isvip", String.valueOf(2));
        if (!TextUtils.isEmpty(selectStoreId)) {
            params.put("store_ids", selectStoreId);
        }
        params.put("no_guider", String.valueOf(1));
        CustomerManager.getInstance().getCustomerDyList(params, new BaseIF<CustomerDyEntity>() {
            @Override
            public void onSuccess(CustomerDyEntity guideListEntity) {
                refreshSuccess(true);
                // Clears only on refresh, so load-more appends to the rows already shown.
                if (mIsRefresh) mAllList.clear();
                boolean hasData = true;
                if (null != guideListEntity && null != guideListEntity.data && null != guideListEntity.data.data) {
                    for (CustomerDyEntity.DataBean bean : guideListEntity.data.data) {
                        // Stamps the response's paging data onto each item; onLoadMore later reads
                        // page from the last item to compute the next request.
                        bean.limit = guideListEntity.data.limit;
                        bean.count = guideListEntity.data.count;
                        bean.page = guideListEntity.data.page;
                        mAllList.add(bean);
                    }
                    // An empty data list means no rows came back. During load-more this is taken
                    // as the end of the list.
                    hasData = !guideListEntity.data.data.isEmpty();
                }

                if (!hasData && !mIsRefresh) {
                    refresh_layout.loadmoreFinish(6);
                } else {
                    refreshSuccess(true);
                }
                refreshAllChooseButton();
                // Shows the empty view only when no rows remain after merging.
                relEmpty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed refresh clears the grid, while a failed load-more keeps the rows
                // already loaded.
                refreshSuccess(false);
                if (mIsRefresh) {
                    mAllList.clear();
                    adapter.notifyDataSetChanged();
                }
                relEmpty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Sends the finish signal to whichever gesture started the request, using refreshFinish or
     * loadmoreFinish depending on mIsRefresh; it passes 0 on success and 1 on failure.
     */
    private void refreshSuccess(boolean isSuccess) {
        if (mIsRefresh) {
            refresh_layout.refreshFinish(isSuccess ? 0 : 1);
        } else {
            refresh_layout.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }
}
