/*
 * Lets the user pick a shopping guide for the member passed in the intent, then save that choice.
 * Each refresh first asks for the member's current guide id, then loads page 1 of guides for the
 * chosen store into mAllList, and marks the matching guide as selected. The grid adapter shares
 * mAllList. Load-more appends later pages, using paging data stamped on each item. Picking a store
 * reloads the list. Save sends the first selected guide and, on success, broadcasts a refresh
 * event and closes.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.DaogouImageAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberSaleEntity;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideListEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class ChooseDaoGouActibity extends BaseTitleBarActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    TextView tv_selectstore;
    /**
     * Backs the grid. The adapter is built on this same list, so the list is cleared and filled in
     * place, then followed by notifyDataSetChanged, rather than being replaced.
     */
    private ArrayList<GuiderBean> mAllList = new ArrayList<>();
    MemberBean mMemberBean;

    private PullToRefreshLayout refresh_layout;
    private RelativeLayout relEmpty;
    private PullableScrollView scrollView;
    private ComGridView gridView;
    /**
     * Store used to filter the guide list and sent with the update. It starts as the member's
     * arrival store and is replaced by a store the user picks. Empty means no store_ids filter is
     * sent.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";
    /**
     * True while the current request is a pull-to-refresh, false for load-more. The async
     * callbacks read it to decide whether to clear the list and which gesture to finish, so it
     * must be set before loadInfo is called.
     */
    private boolean isRefresh = true;
    /**
     * Page size, sent as page_size.
     */
    private int limit = 20;
    DaogouImageAdapter adapter;
    /**
     * User id of the member's current guide, from the last successful sales lookup. Guides with
     * this user_id come back pre-selected. It keeps its earlier value when a later lookup returns
     * nothing.
     */
    private String sales_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_daotou);
        // The caller must pass the member under this key. Its id and arrival store are used by the
        // requests below.
        mMemberBean = (MemberBean) getIntent().getSerializableExtra("key_current_customer");
        selectStoreId = mMemberBean.arrive_store_id;
        selectStoreName = mMemberBean.arrive_store_name;
        initView();
    }

    private void initView() {
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        relEmpty = (RelativeLayout) findViewById(R.id.rel_empty);
        scrollView = (PullableScrollView) findViewById(R.id.scollview);
        gridView = (ComGridView) findViewById(R.id.gridView);
        scrollView.setCanPullToRefresh(true, true);
        adapter = new DaogouImageAdapter(this, mAllList);
        gridView.setAdapter(adapter);
        tv_selectstore.setText(selectStoreName);
        // Triggers the initial load of guides through the pull-to-refresh layout.
        refresh_layout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The store picker's answer is handled in onActivityResult under request code 0.
        if (id == R.id.tv_selectstore) {
            //门店选择
            ActivityRoute.getInstance().jumpToCustomerFaceStore(ChooseDaoGouActibity.this, selectStoreId, true);
        }
    }

    /***
     * 门店选择结果返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a null result leaves the current store and list unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 0://门店选择
                    selectStoreId = data.getStringExtra("choose_store_id");
                    selectStoreName = data.getStringExtra("choose_store_name");
                    tv_selectstore.setText(selectStoreName);
                    showViewStubLoading();
                    // Reloads from page 1 so the list matches the new store. The loading overlay
                    // shown here is hidden again in refreshSuccess.
                    refresh_layout.autoRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText("选择导购");
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        GuiderBean bean = null;
        // Takes the first selected guide. If none is selected, bean stays null and
        // requestUpdateShoper only shows a prompt.
        for (GuiderBean b : mAllList) {
            if (b.isSelect) {
                bean = b;
                break;
            }
        }
        requestUpdateShoper(bean);
    }

    /***
     * 更新导购员
     * @param bean
     */
    private void requestUpdateShoper(GuiderBean bean) {
        if (bean == null) {
            showContent(ChooseDaoGouActibity.this, "请选择导购员");
        } else {
            showViewStubLoading();
            CMemberManageManager.getInstance().requestUpdateDaogouer(mMemberBean.id, selectStoreId,
                    bean.user_id, new BaseIF<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity baseEntity) {
                            hideViewStubLoading();
                            // A null entity or any code other than "0" is treated as a failure.
                            if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                                showContent(ChooseDaoGouActibity.this, "设置成功");
                                // A fresh MemberBean with only isRefreshMemberSale set acts as a
                                // signal telling EventBus subscribers to reload the member's sales
                                // data.
                                MemberBean bean = new MemberBean();
                                bean.isRefreshMemberSale = true;
                                EventBus.getDefault().post(bean);
                                finish();
                            } else {
                                showContent(ChooseDaoGouActibity.this, "设置失败");
                            }
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                            showContent(ChooseDaoGouActibity.this, "设置失败");
                        }
                    });
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        // Scrolls back to the top because the list is about to be replaced.
        gridView.scrollTo(0, 0);
        // Looks up the member's current guide before loading guides, so the matching one can be
        // marked. This lookup uses the member's arrival store, not selectStoreId.
        CMemberManageManager.getInstance().requestMemberSales(mMemberBean.id, mMemberBean.arrive_store_id, new BaseIF<MemberSaleEntity>() {
            @Override
            public void onSuccess(MemberSaleEntity memberSaleEntity) {
                if (memberSaleEntity != null && "0".equals(memberSaleEntity.getCode())) {
                    if (memberSaleEntity.data != null) {
                        if (memberSaleEntity.data.size() > 0) {
                            if (!TextUtils.isEmpty(memberSaleEntity.data.get(0).sales_id)) {
                                sales_id = memberSaleEntity.data.get(0).sales_id;
                            }
                        }

                    }
                }
                // Page 1 is loaded whether the lookup succeeded or failed. On failure, sales_id
                // keeps its previous value.
                loadInfo(1);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                loadInfo(1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        // An empty list has no paging info, so the gesture is ended with status 6 and no request
        // is made.
        if (mAllList.isEmpty()) {
            refresh_layout.loadmoreFinish(6);
        } else {
            // Paging state lives on each item, and the last item carries its page and has_more.
            // For example, currentPage 2 with more pages leads to a request for page 3.
            GuiderBean bean = mAllList.get(mAllList.size() - 1);
            if (bean != null && bean.hasNextPage()) {
                loadInfo(bean.currentPage + 1);
            } else {
                refresh_layout.loadmoreFinish(6);
            }
        }
    }


    public void loadInfo(int page) {

        // With page 3 and limit 20, the request carries page=3 and page_size=20, plus store_ids
        // when a store is set.
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(limit));
        if (!TextUtils.isEmpty(selectStoreId))
            params.put("store_ids", selectStoreId);
        CustomerManager.getInstance().getGuideList(params, new BaseIF<GuideListEntity>() {
            @Override
            public void onSuccess(GuideListEntity guideListEntity) {
                // Ends the gesture and hides the loading overlay before the list is touched.
                refreshSuccess(true);
                // A refresh replaces the list; a load-more appends to it.
                if (isRefresh) {
                    mAllList.clear();
                }
                if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                    for (GuiderBean bean : guideListEntity.data.list) {
                        // Stamps paging data on every item so onLoadMore can read it from the last
                        // one.
                        bean.has_more = guideListEntity.data.has_more;
                        bean.currentPage = page;
                        mAllList.add(bean);
                        // Pre-selects the member's current guide. If sales_id is null, no item
                        // matches.
                        if (bean.user_id.equals(sales_id)) {
                            bean.isSelect = true;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                relEmpty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                refreshSuccess(false);
                // A failed refresh empties the list, while a failed load-more keeps what is
                // already shown.
                if (isRefresh) {
                    mAllList.clear();
                    adapter.notifyDataSetChanged();
                }
                relEmpty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });


    }

    /**
     * Finishes whichever gesture isRefresh names, passing 0 for success and 1 for failure. It also
     * hides the loading overlay shown by store changes.
     */
    private void refreshSuccess(boolean isSuccess) {
        hideViewStubLoading();
        if (isRefresh) {
            refresh_layout.refreshFinish(isSuccess ? 0 : 1);
        } else {
            refresh_layout.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }


}
