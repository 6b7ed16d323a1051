/*
 * Shows a paged, pull-to-refresh list of plans that can be filtered by a status choice and a
 * single store, with a menu on each row for acting on that plan. Pull-down (onRefresh) restarts at
 * page 1 and pull-up (onLoadMore) continues from nextPage. Both gestures go through loadInfo, and
 * playListListener fills mAllList before telling the adapter to redraw. mIsRefresh, set by
 * whichever gesture ran last, decides whether rows are cleared and which indicator is finished.
 * Filter results from onActivityResult and a RefreshZnInspectListBean event each trigger a reload,
 * while menu actions change or remove rows in place.
 */
package com.dramerio.model.inspect.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.activity.InspectEditActivity;
import com.dramerio.model.inspect.adapter.DjrwZndjAdapter;
import com.dramerio.model.inspect.bean.RefreshZnInspectListBean;
import com.dramerio.model.inspect.dialog.DjrwZndjMenuPopwindow;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZndjListEntity;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DjrwFirstFragment extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {
    /**
     * Page size, sent as the count parameter of every list request.
     */
    private static final String PAGE_LIMIT = "20";

    /**
     * Stays true until the first onRefresh runs; initUI triggers an automatic refresh only while
     * it is still true.
     */
    private boolean mIsFirst = true;

    LinearLayout lay_selectzhuantai;
    TextView tv_selectzhuantai;

    LinearLayout lay_selectstore;
    TextView tv_selectstore;

    /**
     * Current status filter, null until one is picked. Its id is sent as close_status, and the
     * bean is passed back to the chooser to preselect it.
     */
    SingleChooseStrBean mSingleChooseDjrwBean;

    private PullToRefreshListView mRefreshListView;

    private DjrwZndjAdapter mListAdapter;
    /**
     * Set by onRefresh and cleared by onLoadMore, then read when a response arrives, so it
     * reflects the most recent gesture.
     */
    private boolean mIsRefresh = true;
    /**
     * Rows behind the adapter: refresh responses replace its contents and load-more responses
     * append to it.
     */
    private List<InspectZndjListEntity.ItemsBean> mAllList = new ArrayList<>();
    /**
     * Page to request on the next load-more. It is null until a response carries items, and an
     * empty value makes onLoadMore stop without sending a request.
     */
    public String nextPage;
    public static DjrwFirstFragment newInstance() {
        return new DjrwFirstFragment();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djrw_first;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the fragment's whole life so that onEventMainThread can reload
        // the list; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);


        lay_selectzhuantai = (LinearLayout) v.findViewById(R.id.lay_selectzhuantai);
        tv_selectzhuantai = (TextView) v.findViewById(R.id.tv_selectzhuantai);
        lay_selectzhuantai.setOnClickListener(this);

        lay_selectstore = (LinearLayout) v.findViewById(R.id.lay_selectstore);
        tv_selectstore = (TextView) v.findViewById(R.id.tv_selectstore);
        lay_selectstore.setOnClickListener(this);

        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        // The adapter is built over mAllList, and every later change to that list is followed by
        // notifyDataSetChanged.
        mListAdapter = new DjrwZndjAdapter(getActivity(), mAllList);
        mListAdapter.setManagerListener(managerListener);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        // Once any refresh has run, mIsFirst is false, so recreating the view does not fire
        // another automatic load.
        if (mIsFirst)
            mRefreshListView.autoRefresh();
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_selectzhuantai) {
            Intent intent = new Intent(getActivity(), SingleChooseStrActivity.class);
            intent.putExtra("extra_type", "djrw_zndj_zt");
            intent.putExtra("select_bean", mSingleChooseDjrwBean);
            // REQUEST_CODE_SELECT_DJRW_ZNDJ_ZT is matched in onActivityResult; the current status choice is passed
            // back in as select_bean.
            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_DJRW_ZNDJ_ZT);
        } else if (id == R.id.lay_selectstore) {
            openSelectStore();
        }
    }

    /**
     * Passes the current store id string (null before any choice) and turns off multi-store
     * selection. The result comes back under REQUEST_CODE_SELECT_STORE.
     */
    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", false);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    /**
     * Splits a comma-separated id string. "12,34" gives [12, 34], and "12,34," also gives two
     * entries because split drops trailing empties. "" gives one empty entry, and a null argument
     * throws NullPointerException.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        String[] arr = store_ids.split(",");
        for (String store_id : arr) {
            stores.add(store_id);
        }
        return stores;
    }

    /**
     * Raw comma-separated store ids from the chooser, sent unchanged as store_id.
     */
    private String mStoreIDS;
    public ArrayList<String> mChooseStores = new ArrayList<String>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and both branches read from data, so data must be
        // non-null here.
        if (resultCode == Activity.RESULT_OK) {
            if (InspectComm.REQUEST_CODE_SELECT_DJRW_ZNDJ_ZT == requestCode) {
                SingleChooseStrBean bean = (SingleChooseStrBean) data.getSerializableExtra("select_bean");
                if (null != bean) {
                    tv_selectzhuantai.setText(bean.name);
                    mSingleChooseDjrwBean = bean;
                }
                // The list reloads even when no bean came back, keeping the previous status
                // filter.
                mRefreshListView.autoRefresh();
            } else if (InspectComm.REQUEST_CODE_SELECT_STORE == requestCode) {
                String store_id = data.getStringExtra("choose_store_id");
                L.i("tag6666", "onActivityResult:" + store_id);
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(getStoreIds(store_id));
                // The label shows the count from getStoreIds, so a single chosen id shows 1.
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
                mRefreshListView.autoRefresh();
            }
        }

    }

    /**
     * The page is reset to "1" and mIsRefresh is set before loading, so onSuccess clears the old
     * rows instead of appending to them.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        nextPage = "1";
        loadInfo(nextPage);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // With no next page, the load-more indicator is finished at once with code 2 and no
        // request is sent.
        if (TextUtils.isEmpty(nextPage)) {
            mRefreshListView.loadmoreFinish(2);
        } else
            loadInfo(nextPage);
    }

    /**
     * Success paths pass 0 and failure paths pass 1. Which indicator is finished follows
     * mIsRefresh, the flag of the last gesture.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }


    /**
     * count, page and type are always sent. store_id and close_status are added only when
     * non-empty, so with no filters chosen the request carries just those three. The response
     * arrives in playListListener.
     */
    public void loadInfo(String page) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", page);
        nameValueUtils.put("type", "1");
        if (!TextUtils.isEmpty(mStoreIDS)) {
            nameValueUtils.put("store_id", mStoreIDS);
        }
        if (null != mSingleChooseDjrwBean) {
            if (!TextUtils.isEmpty(mSingleChooseDjrwBean.id))
                nameValueUtils.put("close_status", mSingleChooseDjrwBean.id);
        }
        InspectManager.getInstance().requestInspectListZndjPlan(nameValueUtils, playListListener);
    }
    BaseIF<InspectZndjListEntity> playListListener = new BaseIF<InspectZndjListEntity>() {
        @Override
        public void onSuccess(InspectZndjListEntity inspectPlanListEntity) {
            // The indicator is finished before the data is checked, so an empty or null response
            // still ends it.
            finishRefreshOrLoadmore(0);
            // On a refresh the rows are cleared even when the response has no items, which leaves
            // the list empty.
            if (mIsRefresh)
                mAllList.clear();
            // nextPage moves forward only when this page has items; otherwise it keeps the page
            // just requested.
            if (null != inspectPlanListEntity && null != inspectPlanListEntity.data && null != inspectPlanListEntity.data.items && inspectPlanListEntity.data.items.size() > 0) {
                nextPage = inspectPlanListEntity.data.next_page;
                mAllList.addAll(inspectPlanListEntity.data.items);
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // A failed request leaves mAllList and nextPage untouched.
            finishRefreshOrLoadmore(1);
        }
    };

    /**
     * The network callbacks check getActivity before calling this, since it needs an attached
     * activity.
     */
    public void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created on the first menu tap and reused for every row; its callback listener is replaced
     * each time it opens.
     */
    DjrwZndjMenuPopwindow pop;
    private DjrwZndjAdapter.ManagerClickListener managerListener = new DjrwZndjAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(int position, View v, MotionEvent event) {
            if (pop == null) {
                pop = new DjrwZndjMenuPopwindow(getActivity());
            }
            // A tap while the menu is showing is ignored, so the row and listener already bound to
            // it stay unchanged.
            if (!pop.isShowing()) {
                pop.setCustomerBean(position, mAllList.get(position));
                pop.setCallBackListener(new DjrwZndjMenuPopwindow.PopClickListener() {
                    @Override
                    public void qiyong(final int index, final InspectZndjListEntity.ItemsBean bean) {
                        NameValueUtils nameValueUtils = new NameValueUtils();
                        nameValueUtils.put("plan_id", bean.plan_id);
                        InspectManager.getInstance().requestInspectOpenPlan(nameValueUtils, true, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                // The fragment may have been detached while the request was
                                // running. With no activity, the toast, the string lookup and the
                                // row update are all skipped.
                                if (getActivity() == null)
                                    return;
                                showToast(getString(R.string.inspect_task31));
                                // The row is updated in place rather than reloaded, and
                                // close_status "0" is the value bianji checks to refuse editing.
                                bean.close_status = "0";
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                if (getActivity() == null)
                                    return;
                                if (null != volleyEntity && !TextUtils.isEmpty(volleyEntity.getMsg()))
                                    showToast(volleyEntity.getMsg());
                                else
                                    showToast(getString(R.string.inspect_task32));
                            }
                        });
                    }

                    @Override
                    public void jinyong(final int index, final InspectZndjListEntity.ItemsBean bean) {
                        NameValueUtils nameValueUtils = new NameValueUtils();
                        nameValueUtils.put("plan_id", bean.plan_id);
                        InspectManager.getInstance().requestInspectClosePlan(nameValueUtils, true, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                if (getActivity() == null)
                                    return;
                                showToast(getString(R.string.inspect_task33));
                                // Mirrors the qiyong success path but sets close_status to "1",
                                // which lets bianji open the editor.
                                bean.close_status = "1";
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                if (getActivity() == null)
                                    return;
                                if (null != volleyEntity && !TextUtils.isEmpty(volleyEntity.getMsg()))
                                    showToast(volleyEntity.getMsg());
                                else
                                    showToast(getString(R.string.inspect_task34));
                            }
                        });
                    }

                    @Override
                    public void bianji(final int index, InspectZndjListEntity.ItemsBean bean) {
                        // Only rows whose close_status is "0" are blocked; any other value,
                        // including null, opens the editor.
                        if ("0".equals(bean.close_status)) {
                            showToast("计划已经开启,无法编辑");
                        } else {
                            Intent intent = new Intent(getActivity(), InspectEditActivity.class);
                            intent.putExtra("extra_dj_type", 2);
                            intent.putExtra("extra_dj_if_add_task", 2);
                            // The id comes from mAllList at the position captured in buttonClick,
                            // not from the bean argument. extra_dj_if_add_task is 2 here, and 1 in
                            // detail and itemClick.
                            intent.putExtra("extra_dj_planid", mAllList.get(position).plan_id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void shanchu(final int index, final InspectZndjListEntity.ItemsBean bean) {
                        // Deletion needs confirmation. The left button only closes the dialog; the
                        // right one closes it and then sends the delete request.
                        final CustomDialogAlert dialog = new CustomDialogAlert(getActivity());
                        dialog.setMessage(getString(R.string.inspect_task69));
                        dialog.setOnLeftClickListener(getString(R.string.inspect_task57), new CustomDialogAlert.OnLeftClickListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnRightClickListener(getString(R.string.inspect_task58), new CustomDialogAlert.OnRightClickListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                NameValueUtils nameValueUtils = new NameValueUtils();
                                nameValueUtils.put("plan_id", bean.plan_id);
                                InspectManager.getInstance().requestInspectDeletePlan(nameValueUtils, true, new BaseIF<BaseEntity>() {
                                    @Override
                                    public void onSuccess(BaseEntity baseEntity) {
                                        if (getActivity() == null)
                                            return;
                                        showToast(getString(R.string.inspect_task35));
                                        // The row is removed locally by the bean captured when
                                        // the menu opened, with no reload.
                                        mAllList.remove(bean);
                                        mListAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(VolleyEntity volleyEntity) {
                                        if (getActivity() == null)
                                            return;
                                        if (null != volleyEntity && !TextUtils.isEmpty(volleyEntity.getMsg()))
                                            showToast(volleyEntity.getMsg());
                                        else
                                            showToast(getString(R.string.inspect_task36));
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void detail(int listPosition, InspectZndjListEntity.ItemsBean bean) {
                        Intent intent = new Intent(getActivity(), InspectEditActivity.class);
                        intent.putExtra("extra_dj_type", 2);
                        intent.putExtra("extra_dj_if_add_task", 1);
                        intent.putExtra("extra_dj_planid", mAllList.get(position).plan_id);
                        startActivity(intent);
                    }
                });
                // The division happens before the doubling. On a 1920-pixel-high screen the
                // threshold is 1920 / 3 * 2 = 1280, so a touch at raw Y 1300 passes true and one
                // at 1000 passes false.
                if (event.getRawY() >= ScreenUtils.getScreenHeight(getActivity()) / 3 * 2)// 底部
                {
                    pop.showPopupWindow(v, true);
                } else {
                    pop.showPopupWindow(v, false);
                }
            }

        }

        @Override
        public void itemClick(int position) {
            // Opens the same screen with the same extras as the menu's detail action, triggered by
            // tapping the row itself.
            Intent intent = new Intent(getActivity(), InspectEditActivity.class);
            intent.putExtra("extra_dj_type", 2);
            intent.putExtra("extra_dj_if_add_task", 1);
            intent.putExtra("extra_dj_planid", mAllList.get(position).plan_id);
            startActivity(intent);
        }
    };

    /**
     * A posted RefreshZnInspectListBean with isSuccess true triggers autoRefresh; null or
     * unsuccessful events are ignored.
     */
    public void onEventMainThread(RefreshZnInspectListBean bean) {
        if (null != bean && bean.isSuccess) {
            mRefreshListView.autoRefresh();
        }
    }

}
