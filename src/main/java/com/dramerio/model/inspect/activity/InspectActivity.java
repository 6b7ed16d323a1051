/*
 * Lists inspection plans page by page, filtered by status, close status and stores. onCreate sets
 * default "all" filter beans, and initData then loads the store list, joins every store ID into a
 * comma-separated string and triggers the first refresh. Each refresh or load-more calls request,
 * which sends the filters through InspectManager; results come back on the EventBus handlers,
 * which update the adapter and end the pull. Filter screens are opened for a result, and each
 * accepted choice updates its label and refreshes the list. The title bar's right action, which
 * opens task management, is shown only for one role.
 */
package com.dramerio.model.inspect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.InspectNoAdapter;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.ArrayList;
import java.util.List;

public class InspectActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Page size, kept as a string and sent as the count parameter of every request.
     */
    private static final String PAGE_LIMIT = "20";
    private PullToRefreshListView mRefreshLayout;

    private InspectNoAdapter adapter;

    private LinearLayout lay_djlx;
    private LinearLayout lay_rwzt;
    private LinearLayout lay_qbmd;

    private TextView tv_qbmd;

    private TextView tv_rwzt;
    private TextView tv_djlx;

    /**
     * Comma-separated IDs of the stores being filtered on, sent unchanged as store_ids; it is set
     * when the store list loads or the store picker returns.
     */
    private String mStoreIDS;

    /**
     * Makes sure only the first successful store-list load triggers an automatic refresh.
     */
    private boolean mIsFirst = true;
    /**
     * One-based page of the latest request: onRefresh resets it, onLoadMore raises it, and a
     * failed load-more rolls it back.
     */
    private int mCurrentPage = 1;
    /**
     * One instance serves every request, and each call overwrites the same keys.
     */
    private NameValueUtils nameValueUtils;

    SingleChooseStrBean mSingleChooseDjlxBean;

    SingleChooseStrBean mSingleChooseRwztBean;
    /**
     * The chosen store IDs, kept in step with mStoreIDS; the size of this list decides how the
     * store label is shown.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    private List<IStoreList> mStoreList = new ArrayList<>();

    public static final int SELECT_DJLX = 1;
    public static final int SELECT_RWZT = 2;
    public static final int SELECT_QBMD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets the first results arrive. onStop unregisters, and onResume
        // registers again only when not already registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.inspect);
        // 设置第一选项默认值。

        mSingleChooseDjlxBean = new SingleChooseStrBean(getString(R.string.comm_select_single_djlxall));
        // The default beans are built from display strings alone; request sends an empty filter
        // value whenever a bean's id is empty.
        mSingleChooseRwztBean = new SingleChooseStrBean(getString(R.string.comm_select_single_rwztall));
        // initViews must run first because initData sets the adapter on the list view that
        // initViews finds.
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(final TextView center, TextView left, final TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect);
        right.setText(R.string.inspect_task1);
        //先判断当前用户角色，是否是：员工，员工：不显示
        String account = AppMgrUtils.getInstance().getAccount();
        // The lookup is asynchronous, so the right action keeps its current visibility until the
        // answer arrives, and a failure leaves it unchanged.
        CUserManager.getInstance(this).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo bean) {
                if (bean != null) {
                    //101超级管理员
                    if ("101".equals(bean.getRoleID())) {
                        right.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // A null user info or any other role hides the action.
                right.setVisibility(View.GONE);
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {

            }
        });


    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        //页面跳转
        Intent intent = new Intent(this, InspectTaskManageActivity.class);
        startActivity(intent);
    }

    private void initViews() {
        mRefreshLayout = (PullToRefreshListView) findViewById(R.id.frame_inspectList);
        lay_djlx = (LinearLayout) findViewById(R.id.lay_djlx);
        lay_rwzt = (LinearLayout) findViewById(R.id.lay_rwzt);
        lay_qbmd = (LinearLayout) findViewById(R.id.lay_qbmd);
        tv_qbmd = (TextView) findViewById(R.id.tv_qbmd);
        tv_rwzt = (TextView) findViewById(R.id.tv_rwzt);
        tv_djlx = (TextView) findViewById(R.id.tv_djlx);
        lay_djlx.setOnClickListener(this);
        lay_rwzt.setOnClickListener(this);
        lay_qbmd.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        mRefreshLayout.setOnItemClickListener(this);
    }

    public void initData() {
        nameValueUtils = new NameValueUtils();
        adapter = new InspectNoAdapter(this, 1);
        mRefreshLayout.setAdapter(adapter);

        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> storeLists) {
                L.i("devlog6666", "门店列表查询成功,店数:" + storeLists.size());
                // Each success replaces both lists, so every returned store becomes selected and
                // the ID string follows the same order.
                mChooseStores.clear();
                mStoreList.clear();
                mStoreList.addAll(storeLists);
                //将门店ID集合组装成String

                StringBuilder sb = new StringBuilder();
                for (IStoreList bean : storeLists) {
                    mChooseStores.add(bean.getStoreId());
                    sb.append(bean.getStoreId() + ",");
                }

                if (sb.length() > 0) {
                    //去掉最后一个分隔符号
                    sb.deleteCharAt(sb.length() - 1);
                }
                // For example, stores 7 and 9 build "7,9," and end as "7,9" after the trim.
                mStoreIDS = sb.toString();
                //更新门店筛选文本
                updateStore();
                if (mIsFirst) {
                    mRefreshLayout.autoRefresh();
                    mIsFirst = false;
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.i("devlog6666", "门店列表查询失败");
            }
        });

    }

    private void updateStore() {
        // With exactly one chosen store its name is shown, found by matching IDs; any other count,
        // zero included, is formatted into the inspect_task73 text.
        if (mChooseStores.size() == 1) {//显示门店名称
            for (IStoreList bean : mStoreList) {
                if (bean.getStoreId().equals(mChooseStores.get(0))) {
                    tv_qbmd.setText(bean.getStoreName());
                }
            }
        } else {
            tv_qbmd.setText(getResources().getString(R.string.inspect_task73, mChooseStores.size()));
        }

    }

    /**
     * The error value is passed straight through; callers give 0 on success and 1 on failure.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int error) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(error);
        } else {
            mRefreshLayout.loadmoreFinish(error);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // A pull restarts at page 1, which request and the event handlers treat as a refresh.
        mCurrentPage = 1;
        request();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // The page is raised before the request so the next page is asked for; the failure handler
        // undoes this.
        mCurrentPage++;
        request();
    }

    public void request() {
        // Every key is written on each call, so no value from an earlier request stays behind.
        nameValueUtils.put("store_ids", mStoreIDS);
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", mCurrentPage);
        // A missing bean or an empty id sends an empty status; otherwise the chosen id is sent.
        // close_status follows the same rule.
        if (mSingleChooseDjlxBean == null || TextUtil.isEmpty(mSingleChooseDjlxBean.id)) {
            nameValueUtils.put("status", "");
        } else {
            nameValueUtils.put("status", mSingleChooseDjlxBean.id);
        }
        if (mSingleChooseRwztBean == null || TextUtil.isEmpty(mSingleChooseRwztBean.id)) {
            nameValueUtils.put("close_status", "");
        } else {
            nameValueUtils.put("close_status", mSingleChooseRwztBean.id);
        }
        // Nothing is returned here; the answer arrives later as an InspectEntity or a VolleyEntity
        // event on the handlers below.
        InspectManager.getInstance().planList(nameValueUtils);
    }

    public void onEventMainThread(InspectEntity plan) {
        // The page number decides both the flag given to the adapter and whether the refresh or
        // the load-more gesture is finished.
        adapter.updateAdapterTime(plan.data.items, mCurrentPage <= 1, true);
        onFinishRefreshOrLoad(mCurrentPage <= 1, 0);
    }

    public void onEventMainThread(VolleyEntity entity) {
        //请求失败
        boolean isRefresh = mCurrentPage <= 1;
        onFinishRefreshOrLoad(isRefresh, 1);
        if (!isRefresh) {
            mCurrentPage--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InspectEntity.InspectItem item = adapter.getItem(position);
        Intent it = new Intent(this, InspectDetailsActivity.class);
        // The details screen gets the plan's id and title, with InspectState set to 2.
        it.putExtra("plan_id", item.plan_id);
        it.putExtra("InspectState", 2);
        it.putExtra("plan_title", item.title);
        startActivity(it);
    }

    @Override
    public void onRefreshDistance(float distance) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop always unregisters, so this registers again after a return; the check avoids a
        // second registration on the first resume after onCreate.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Events posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_djlx) {
            //跳转类型选择页面
            Intent mIntent = new Intent(this, SingleChooseStrActivity.class);
            // The picker gets a type key and the current bean so it can show the current choice,
            // and it sends the new bean back under select_bean.
            mIntent.putExtra("extra_type", "djlx");
            mIntent.putExtra("select_bean", mSingleChooseDjlxBean);
            startActivityForResult(mIntent, SELECT_DJLX);

        } else if (id == R.id.lay_rwzt) {
            //跳转类型选择页面
            Intent mIntent = new Intent(this, SingleChooseStrActivity.class);
            mIntent.putExtra("extra_type", "twzt");
            mIntent.putExtra("select_bean", mSingleChooseRwztBean);
            startActivityForResult(mIntent, SELECT_RWZT);

        } else if (id == R.id.lay_qbmd) {
            //跳转门店选择页面

            Intent mIntent = new Intent(this, CommChooseStoreActivity.class);
            // The current ID string goes to the store picker with multi-store selection turned on,
            // and the new string comes back under the same key.
            mIntent.putExtra("choose_store_id", mStoreIDS);
            mIntent.putExtra("issupportmorestore", true);
            startActivityForResult(mIntent, SELECT_QBMD);
        }
    }

    //将门店ID集合组装成门店名称 xxx,xxx,xxx
    public static String getStoreNames(ArrayList<String> chooseStores, List<IStoreList> stores) {
        // Each matched name is added with a leading comma and the first comma is removed at the
        // end; for example, names A and B build ",A,B" and return "A,B". IDs with no matching
        // store are skipped.
        String names = "";

        for (String id : chooseStores) {
            for (IStoreList bean : stores) {
                if (bean.getStoreId().equals(id)) {
                    names = names + "," + bean.getStoreName();
                    break;
                }
            }
        }
        return names.replaceFirst(",", "");
    }

    //将门店ID字符串 xxx,xxx,xxx 拆分成列表
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        // For example, "7,9" gives two entries; String.split drops trailing empty pieces, so a
        // trailing comma adds no entry.
        String[] arr = store_ids.split(",");
        for (String id : arr) {
            stores.add(id);
        }

        return stores;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves every filter as it was.
        if (resultCode == Activity.RESULT_OK) {
            String store_id;
            SingleChooseStrBean bean;
            // A store choice replaces both the ID string and the ID list, then relabels and
            // refreshes the list.
            if (SELECT_QBMD == requestCode) {
                store_id = data.getStringExtra("choose_store_id");
                L.i("devlog6666", "onActivityResult:" + store_id);
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(getStoreIds(store_id));
                updateStore();
                mRefreshLayout.autoRefresh();
            } else if (SELECT_DJLX == requestCode) {
                bean = (SingleChooseStrBean) data.getSerializableExtra("select_bean");
                L.i("devlog6666", "onActivityResult:" + bean);
                // A null bean keeps the previous filter and skips the refresh; the same rule holds
                // for the task status choice below.
                if (bean != null) {

                    tv_djlx.setText(bean.name);
                    mSingleChooseDjlxBean = bean;
                    mRefreshLayout.autoRefresh();
                }

            } else if (SELECT_RWZT == requestCode) {
                bean = (SingleChooseStrBean) data.getSerializableExtra("select_bean");
                L.i("devlog6666", "onActivityResult:" + bean);
                if (bean != null) {

                    tv_rwzt.setText(bean.name);
                    mSingleChooseRwztBean = bean;
                    mRefreshLayout.autoRefresh();
                }
            }

        }
    }
}
