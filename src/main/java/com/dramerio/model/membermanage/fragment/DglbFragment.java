/*
 * Shows a paged, pull-to-refresh list of guide entries filtered by a comma-separated set of store
 * ids, with per-row menus to edit, bind an account to, or delete an entry. Each refresh or
 * load-more goes through loadInfo, which requests one page and either replaces or extends mAllList
 * depending on mIsRefresh. When no stores are chosen yet, the first refresh fetches the delivery
 * store list and uses all of its ids. Results from other screens come back through
 * onActivityResult (store picker, account picker) and through EventBus GuiderBean events, which
 * patch, remove or reload rows in place.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CustomerDyListActivity;
import com.dramerio.model.membermanage.activity.GuiderDetailActivity;
import com.dramerio.model.membermanage.activity.GuiderEditActivity;
import com.dramerio.model.membermanage.adapter.ShoppingGuideListAdapter;
import com.dramerio.model.membermanage.dialog.ShowShopingAddMenuPopwindow;
import com.dramerio.model.membermanage.dialog.ShowShopingMenuPopwindow;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideListEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives store-picker clicks and the list's refresh and load-more callbacks; it also registers
 * itself on EventBus so onEventMainThread can react to GuiderBean events.
 */
public class DglbFragment extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {
    /**
     * Cleared only in onRefresh, so onStart keeps asking for an automatic refresh until a refresh
     * has actually run.
     */
    private boolean mIsFirst = true;
    /**
     * True for a pull-down refresh and false for load-more; loadInfo's callbacks read it to decide
     * whether to clear the list and which finish call to make.
     */
    private boolean mIsRefresh = true;
    /**
     * Sent as page_size on every request.
     */
    private String count = "20";
    private PullToRefreshListView mRefreshListView;
    /**
     * Shared with the adapter, so edits here become visible only after notifyDataSetChanged.
     */
    private List<GuiderBean> mAllList = new ArrayList<>();
    private ShoppingGuideListAdapter mListAdapter;
    /**
     * Comma-separated store ids such as "11,12"; empty means none chosen yet, which makes
     * onRefresh fill it from the store list.
     */
    private String selectStoreId = "";
    TextView tv_selectstore;
    public static final int REQUESTCODE_STORE = 1;
    public static final int REQUESTCODE_ACCOUNT = 2;
    ShowShopingMenuPopwindow pop;
    /**
     * Set when the bind menu opens the account picker and read back when that picker returns with
     * REQUESTCODE_ACCOUNT.
     */
    String click_binder_userid;
    ShowShopingAddMenuPopwindow mShowShopingAddMenuPopwindow;

    public static DglbFragment newInstance() {
        return new DglbFragment();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so EventBus no longer holds this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dglb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        tv_selectstore = v.findViewById(R.id.tv_selectstore);
        // Starts the store count label at 0 until a store selection or the store list fills it in.
        tv_selectstore.setText(String.format(getString(R.string.repeatcustomerfaceshop4), "0"));
        tv_selectstore.setOnClickListener(this);
        mRefreshListView = v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new ShoppingGuideListAdapter(getActivity(), mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);

        // Row button and row taps are routed to managerListener, which resolves rows by position
        // in mAllList.
        mListAdapter.setManagerListener(managerListener);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the first start triggers an automatic refresh; later returns to the screen keep the
        // loaded rows.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.tv_selectstore) {
            Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
            // Passes the current selection so the picker can preselect it; multiple stores may be
            // chosen.
            intent.putExtra("choose_store_id", selectStoreId);
            intent.putExtra("issupportmorestore", true);
            startActivityForResult(intent, REQUESTCODE_STORE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A new store selection replaces the filter, updates the count label, and reloads from
            // page 1.
            if (requestCode == REQUESTCODE_STORE) {
                String store_id = data.getStringExtra("choose_store_id");
                selectStoreId = store_id;
                // The label shows how many ids the comma-separated result holds, e.g. "3,7,9"
                // gives 3.
                tv_selectstore.setText(String.format(getString(R.string.repeatcustomerfaceshop4), "" + getStoreIds(store_id).size()));
                mRefreshListView.autoRefresh();
            } else if (requestCode == REQUESTCODE_ACCOUNT) {
                TreeBean treeBean = (TreeBean) data.getSerializableExtra("EXTRA_LIST");
                String bind_account = "";
                // Any failure here, such as a null TreeBean or a non-String object, leaves
                // bind_account empty, and the bind request is skipped.
                try {
                    bind_account = (String) treeBean.getObject1();
                } catch (Exception e) {

                }
                // Binds the chosen account to the guide whose menu was last opened, using
                // click_binder_userid.
                if (!TextUtils.isEmpty(bind_account)) {
                    showViewStubLoading();
                    NameValueUtils param = new NameValueUtils();
                    param.put("user_id", click_binder_userid);
                    param.put("account", bind_account);
                    // A final copy is needed so the anonymous callback can put the account into
                    // its failure message.
                    final String bind_account_copy = bind_account;
                    CustomerManager.getInstance().guiderBind(param, new BaseIF<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity baseEntity) {
                            // Callbacks arriving after the fragment has detached do nothing, so no
                            // UI is touched without an activity.
                            if (getActivity() != null) {
                                hideViewStubLoading();
                                ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "绑定成功");
                            }
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {
                            if (getActivity() != null) {
                                hideViewStubLoading();
                                if (volleyEntity != null) {
                                    // The failure code 711115 gets its own message that names the
                                    // chosen account; every other failure, including a null
                                    // entity, shows the generic one.
                                    if ("711115".equals(volleyEntity.getCode())) {
                                        ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "账号" + bind_account_copy + "已被其他导购绑定");
                                    } else {
                                        ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "绑定失败");
                                    }
                                } else {
                                    ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "绑定失败");
                                }
                            }
                        }
                    });
                }

            }
        }

    }

    /**
     * Splits a comma-separated id string into a list; null or empty gives an empty list. Example:
     * "11,12" gives [11, 12], and "11," gives only [11] because split drops trailing empty
     * strings.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        if (!TextUtils.isEmpty(store_ids)) {
            // Ids are kept as they are, with no trimming and no removal of duplicates.
            String[] arr = store_ids.split(",");
            for (String store_id : arr) {
                stores.add(store_id);
            }
        }
        return stores;
    }

    /**
     * Always reloads from page 1; when no stores are selected it first builds the selection from
     * the store list.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // Runs only on a refresh that starts with no selection; after that selectStoreId stays set
        // unless the list came back empty.
        if (TextUtils.isEmpty(selectStoreId)) {
            CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
                @Override
                public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                    if (iStoreLists != null && iStoreLists.size() > 0) {
                        // Joins ids as "11,12," and then drops the last comma to give "11,12".
                        StringBuilder sb = new StringBuilder();
                        for (IStoreList store : iStoreLists) {
                            sb.append(store.getStoreId() + ",");
                        }
                        // If the store list is null or empty, selectStoreId stays empty and
                        // loadInfo sends no store_ids filter.
                        if (sb.length() > 0)
                            sb.deleteCharAt(sb.length() - 1);
                        selectStoreId = sb.toString();
                    }

                    if (getActivity() != null) {
                        tv_selectstore.setText(String.format(getString(R.string.repeatcustomerfaceshop4), "" + getStoreIds(selectStoreId).size()));
                    }

                    // The first page loads whether or not the store list gave any ids.
                    loadInfo(1);
                }
            });
        } else {
            loadInfo(1);
        }
    }

    /**
     * Paging state is kept on the rows themselves: the last row's has_more and currentPage decide
     * whether and which page to load next.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // Nothing is loaded yet, so load-more finishes straight away with 2, the same value used
        // when there are no further pages.
        if (mAllList.isEmpty()) {
            mRefreshListView.loadmoreFinish(2);
            return;
        }
        // Example: if the last row came from page 1 and has_more was set, page 2 is requested.
        GuiderBean bean = mAllList.get(mAllList.size() - 1);
        if (bean != null && bean.hasNextPage()) {
            loadInfo(bean.currentPage + 1);
        } else {
            mRefreshListView.loadmoreFinish(2);
        }
    }

    /**
     * Ends whichever indicator the current request started; the shown callers pass 0 on success, 1
     * on failure and 2 when there is nothing further to load.
     */
    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(result);
        } else {
            mRefreshListView.loadmoreFinish(result);
        }
    }

    public void setEmptyIconAndText() {
        mRefreshListView.setEmptyIconAndText(R.mipmap.comm_no_device2, getString(R.string.repeatcustomerfaceshop6), getString(R.string.repeatcustomerfaceshop7));
    }

    //请求网络数据
    public void loadInfo(final int page) {
        // The page number decides the slice; only the refresh path, which clears the list on
        // success, uses page 1.
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(count));
        params.put("order_by", "1");
        // An empty selection leaves out store_ids, so the request is not filtered by store.
        if (!TextUtils.isEmpty(selectStoreId))
            params.put("store_ids", selectStoreId);
        CustomerManager.getInstance().getGuideList(params, new BaseIF<GuideListEntity>() {
            @Override
            public void onSuccess(GuideListEntity guideListEntity) {
                // Responses that arrive after the fragment detaches are dropped.
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(0);
                    // A refresh replaces the list and load-more appends to it, so page 2 rows
                    // follow page 1 rows.
                    if (mIsRefresh) {
                        mAllList.clear();
                    }
                    if (guideListEntity != null && guideListEntity.data != null && guideListEntity.data.list != null) {
                        for (GuiderBean bean : guideListEntity.data.list) {
                            // Every row gets the response's has_more and its page number, which
                            // onLoadMore later reads from the last row.
                            bean.has_more = guideListEntity.data.has_more;
                            bean.currentPage = page;
                            mAllList.add(bean);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                    setEmptyIconAndText();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // A failed refresh empties the list, while a failed load-more keeps the rows
                // already shown.
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(1);
                    if (mIsRefresh) {
                        mAllList.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The add menu is built once and then reused; each call toggles it, showing it at the anchor
     * or dismissing it if it is already open.
     */
    public void startToAddPageActivity(View anchor) {
        if (mShowShopingAddMenuPopwindow == null) {
            mShowShopingAddMenuPopwindow = new ShowShopingAddMenuPopwindow(getActivity());
            mShowShopingAddMenuPopwindow.setCallBackListener(new ShowShopingAddMenuPopwindow.CallBackListener() {
                @Override
                public void clickMenu1() {
                    Intent intent = new Intent(getActivity(), GuiderEditActivity.class);
                    intent.putExtra("extra_is_edit", false);
                    startActivity(intent);
                }

                @Override
                public void clickMenu2() {
                    Intent intent = new Intent(getActivity(), CustomerDyListActivity.class);
                    startActivity(intent);
                }
            });
        }
        // A second tap on the anchor closes the open menu instead of reopening it.
        if (!mShowShopingAddMenuPopwindow.isShowing()) {
            mShowShopingAddMenuPopwindow.showPopupWindow(anchor, false);
        } else {
            mShowShopingAddMenuPopwindow.dismiss();
        }

    }

    /**
     * Handles the per-row menu button and row taps; both look up rows by position in mAllList.
     */
    private ShoppingGuideListAdapter.ManagerClickListener managerListener = new ShoppingGuideListAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(final int position, View v, MotionEvent event) {

            // The row menu and its callbacks are created once; each callback works on the
            // GuiderBean that setGuideBean last gave the menu.
            if (pop == null) {
                pop = new ShowShopingMenuPopwindow(getActivity());
                pop.setCallBackListener(new ShowShopingMenuPopwindow.ClosePopClickListener() {
                    @Override
                    public void clickMenu1(GuiderBean bean) {
                        if (bean != null) {
                            Intent intent = new Intent(getActivity(), GuiderEditActivity.class);
                            intent.putExtra("extra_is_edit", true);
                            intent.putExtra("extra_user_id", bean.user_id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickMenu2(GuiderBean bean) {
                        if (bean != null) {
                            if (TextUtils.isEmpty(bean.store_id)) {
                                ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "门店id为空");
                            } else {
                                // Stored for onActivityResult, because the account picker's result
                                // does not include the guide's user id.
                                click_binder_userid = bean.user_id;
                                Intent intent = new Intent(getActivity(), CommChooseAssignorActivity.class);
                                intent.putExtra("EXTRA_more_choose", false);
                                intent.putExtra("EXTRA_STORE_ID", bean.store_id);
                                intent.putExtra("EXTRA_IS_CHOOSE_ACOOUNT", true);
                                startActivityForResult(intent, REQUESTCODE_ACCOUNT);
                            }
                        }
                    }

                    @Override
                    public void clickMenu3(final GuiderBean bean) {
                        if (bean != null) {
                            final CustomDialogAlert dialog = new CustomDialogAlert(getActivity());
                            dialog.setMessage(getString(R.string.repeatcustomerfaceshop12));
                            dialog.setOnLeftClickListener(getString(R.string.comm_cancel), new CustomDialogAlert.OnLeftClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                            // Only confirming sends the delete request; cancel just closes the
                            // dialog.
                            dialog.setOnRightClickListener(getString(R.string.comm_sure), new CustomDialogAlert.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    NameValueUtils param = new NameValueUtils();
                                    param.put("user_id", bean.user_id);
                                    CustomerManager.getInstance().deleteGuider(param, new BaseIF<BaseEntity>() {
                                        @Override
                                        public void onSuccess(BaseEntity baseEntity) {
                                            if (getActivity() != null) {
                                                ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "删除成功");
                                                // The deleted bean is flagged and posted so
                                                // onEventMainThread, which this fragment is
                                                // registered for, removes it from the list.
                                                bean.isDeleteSuccess = true;
                                                EventBus.getDefault().post(bean);
                                            }
                                        }

                                        @Override
                                        public void onFailed(VolleyEntity volleyEntity) {
                                            if (getActivity() != null) {
                                                ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "删除失败");
                                            }
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
            // The menu toggles: if it is closed it opens for this row, and if it is already open
            // any button press closes it.
            if (!pop.isShowing()) {//未显示
                pop.setGuideBean(mAllList.get(position));
                // Picks the show variant from where the touch was, e.g. on a 1920 px high screen a
                // touch at raw Y 1200 is at or past 960 and passes true.
                if (event.getRawY() >= ScreenUtils.getScreenHeight(getActivity()) / 2) {
                    pop.showPopupWindow(v, true);

                } else {
                    pop.showPopupWindow(v, false);
                }

            } else {
                pop.dismiss();
            }
        }

        @Override
        public void itemClick(int position) {
            // Opens the detail screen for the tapped row's user id.
            Intent intent = new Intent(getActivity(), GuiderDetailActivity.class);
            intent.putExtra("extra_userid", mAllList.get(position).user_id);
            startActivity(intent);
        }
    };


    //接收EvenBus消息
    public void onEventMainThread(GuiderBean returnbean) {
        // Events are matched by user_id, so the incoming bean must carry a non-null user_id; the
        // flags are checked in order and only the first true one is acted on.
        if (getActivity() != null && returnbean != null) {
            if (returnbean.isEditSuccess) {
                // After an edit, only non-empty fields are copied into the matching row, so blank
                // values never clear data that is already shown.
                for (GuiderBean b : mAllList) {
                    if (returnbean.user_id.equals(b.user_id)) {
                        if (!TextUtils.isEmpty(returnbean.img_url)) {
                            b.img_url = returnbean.img_url;
                        }
                        if (!TextUtils.isEmpty(returnbean.store_id)) {
                            b.store_id = returnbean.store_id;
                        }
                        if (!TextUtils.isEmpty(returnbean.store_name)) {
                            b.store_name = returnbean.store_name;
                        }
                        if (!TextUtils.isEmpty(returnbean.name)) {
                            b.name = returnbean.name;
                        }
                        if (!TextUtils.isEmpty(returnbean.mobile)) {
                            b.mobile = returnbean.mobile;
                        }
                        if (!TextUtils.isEmpty(returnbean.bind_account)) {
                            b.bind_account = returnbean.bind_account;
                        }

                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
            } else if (returnbean.isDeleteSuccess) {
                // Removes the first row with the same user_id; the loop breaks right after the
                // removal, so the iterator is not advanced after the list changes.
                for (GuiderBean b : mAllList) {
                    if (returnbean.user_id.equals(b.user_id)) {

                        mAllList.remove(b);
                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
            } else if (returnbean.isAddSuccess) {
                // After an add, the list is reloaded rather than patched, since the new row's page
                // position is not known here.
                mRefreshListView.autoRefresh();
            } else if (returnbean.isAddDySuccess) {
                mRefreshListView.autoRefresh();
            }
        }
    }
}
