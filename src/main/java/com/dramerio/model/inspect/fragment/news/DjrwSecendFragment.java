/*
 * Shows a paged, pull-to-refresh list of inspection plans, filtered by an optional status and
 * store, and lets the user enable, disable, edit, delete or open each plan. A refresh or load-more
 * sets the shared flags and page cursor, calls loadInfo, and playListListener writes the results
 * into mAllList, which the adapter draws. A row's menu button opens a reused popup whose callbacks
 * send the matching plan request and then change or remove that row in place. Picker results, and
 * a successful RefreshPtInspectListBean event, trigger a new refresh.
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
import com.dramerio.model.inspect.adapter.DjrwPtdjAdapter;
import com.dramerio.model.inspect.bean.RefreshPtInspectListBean;
import com.dramerio.model.inspect.dialog.DjrwPtdjMenuPopwindow;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrActivity;
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtdjListEntity;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DjrwSecendFragment extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView mRefreshListView;
    LinearLayout lay_selectzhuantai;
    TextView tv_selectzhuantai;
    LinearLayout lay_selectstore;
    TextView tv_selectstore;
    private DjrwPtdjAdapter mListAdapter;
    DjrwPtdjMenuPopwindow pop;
    /**
     * Stays true until the first onRefresh, so only views created before any load start one
     * automatically in initUI.
     */
    private boolean mIsFirst = true;
    /**
     * Set by onRefresh and onLoadMore and read when the response arrives: true clears the list
     * first and ends the pull-down, false appends and ends the pull-up.
     */
    private boolean mIsRefresh = true;
    private static final String PAGE_LIMIT = "20";
    /**
     * Page to request on the next load-more. It is reset to "1" on refresh and replaced from
     * next_page only when a response has items, so an empty next_page stops further paging.
     */
    public String nextPage;
    /**
     * Holds every row from the first page to the last loaded page. The same instance is handed to
     * the adapter, so it is cleared and filled in place, never replaced.
     */
    private List<InspectPtdjListEntity.ItemsBean> mAllList = new ArrayList<>();
    /**
     * Store ids from the last store pick, split on commas; only its size is used here, for the
     * store label.
     */
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Status chosen in the status picker; null until the first pick. Its id becomes the
     * close_status filter.
     */
    SingleChooseStrBean mSingleChooseDjrwBean;
    /**
     * Raw comma-separated store id string from the store picker. It is sent as-is as store_id and
     * passed back to the picker so the picker can show the current selection.
     */
    private String mStoreIDS;

    public static DjrwSecendFragment newInstance() {
        return new DjrwSecendFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_djrw_secend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so onEventMainThread gets refresh events for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed fragment.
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
        // The adapter keeps a reference to mAllList, so notifyDataSetChanged after each change is
        // enough to redraw.
        mListAdapter = new DjrwPtdjAdapter(getActivity(), mAllList);
        mListAdapter.setManagerListener(managerListener);
        mRefreshListView.setAdapter(mListAdapter);
        // The fragment handles both onRefresh and onLoadMore from this list.
        mRefreshListView.setOnRefreshListener(this);
        // Checked again on each view creation; after the first refresh the retained mAllList is
        // shown without reloading.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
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
            // Sends the current status so the picker can mark it; the choice comes back in
            // onActivityResult under the same request code.
            Intent inetnt2 = new Intent(getActivity(), SingleChooseStrActivity.class);
            inetnt2.putExtra("extra_type", "djrw_ptdj_zt");
            inetnt2.putExtra("select_bean", mSingleChooseDjrwBean);
            startActivityForResult(inetnt2, InspectComm.REQUEST_CODE_SELECT_DJRW_PTDJ_ZT);
        } else if (id == R.id.lay_selectstore) {
            openSelectStore();
        }
    }

    /**
     * Opens the store picker with the current id string and single-store mode; the result arrives
     * in onActivityResult under REQUEST_CODE_SELECT_STORE.
     */
    public void openSelectStore() {
        Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id", mStoreIDS);
        intent.putExtra("issupportmorestore", false);
        startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORE);
    }

    /**
     * Splits a comma-separated id string into a list. For example, "12,34" gives ["12","34"]. An
     * empty string gives one empty entry, so the label would still say 1. Trailing commas give no
     * entries, because String.split drops trailing empty strings. A null argument throws
     * NullPointerException.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        String[] arr = store_ids.split(",");
        for (String store_id : arr) {
            stores.add(store_id);
        }
        return stores;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing and do not reload.
        if (resultCode == Activity.RESULT_OK) {
            if (InspectComm.REQUEST_CODE_SELECT_DJRW_PTDJ_ZT == requestCode) {
                //全部状态
                SingleChooseStrBean bean = (SingleChooseStrBean) data.getSerializableExtra("select_bean");
                // A result without a bean keeps the earlier status, but the list still reloads
                // below.
                if (bean != null) {
                    tv_selectzhuantai.setText(bean.name);
                    mSingleChooseDjrwBean = bean;
                }
                // autoRefresh leads to onRefresh, which restarts at page 1 with the new filter.
                mRefreshListView.autoRefresh();
            } else if (InspectComm.REQUEST_CODE_SELECT_STORE == requestCode) {
                //门店
                String store_id = data.getStringExtra("choose_store_id");
                // Debug log of the raw id string as received from the picker.
                L.i("storeDebug","onActivityResult:"+store_id);
                // Replaces the earlier selection entirely; loadInfo reads this field on every
                // request.
                mStoreIDS = store_id;
                mChooseStores.clear();
                mChooseStores.addAll(getStoreIds(store_id));
                // The label shows the count of split ids; for example "3,7,9" shows 3 stores.
                tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
                mRefreshListView.autoRefresh();
            }
        }
    }

    /**
     * Pull-down entry point: it also clears mIsFirst so later view re-creations do not auto-load.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // Every refresh starts from page 1, whatever page was reached before.
        this.nextPage = "1";
        loadInfo(nextPage);
    }

    /**
     * Pull-up entry point: it reuses the page cursor left by the last successful response.
     */
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // No cursor means there is nothing more to fetch, so the pull-up is closed without a
        // request.
        if (TextUtils.isEmpty(this.nextPage)) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    /**
     * Closes whichever gesture started the load, chosen by mIsRefresh. It is passed 0 from
     * onSuccess and 1 from onFailed.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * 巡检平台添加的计划
     */
    public void loadInfo(String page) {
        // Builds the list query: 20 rows per page, the given page and type "0", plus the optional
        // filters below. The response goes to playListListener.
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", page);
        nameValueUtils.put("type", "0");
        // An empty or null store string means no store filter is sent.
        if (!TextUtils.isEmpty(mStoreIDS)) {
            nameValueUtils.put("store_id", mStoreIDS);
        }
        // The status filter is sent only when a status with a non-empty id has been picked.
        if (mSingleChooseDjrwBean != null && !TextUtils.isEmpty(mSingleChooseDjrwBean.id)) {
            nameValueUtils.put("close_status", mSingleChooseDjrwBean.id);
        }
        InspectManager.getInstance().requestInspectListPtdjPlan(nameValueUtils, playListListener);
    }

    public void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles both refresh and load-more responses; it tells them apart by mIsRefresh, which the
     * last gesture set.
     */
    BaseIF<InspectPtdjListEntity> playListListener = new BaseIF<InspectPtdjListEntity>() {
        @Override
        public void onSuccess(InspectPtdjListEntity inspectPlanListEntity) {
            // The spinner is closed before the data is merged, even when the response is empty.
            finishRefreshOrLoadmore(0);
            // A refresh drops the old rows even if the new response turns out to be empty, so an
            // empty result shows an empty list.
            if (mIsRefresh) {
                mAllList.clear();
            }
            if (inspectPlanListEntity != null && inspectPlanListEntity.data != null) {
                // When there are no items, nextPage keeps its old value, so the next pull-up asks
                // for the same cursor again.
                if (inspectPlanListEntity.data.items != null && inspectPlanListEntity.data.items.size() > 0) {
                    // The server's next_page becomes the cursor for the next onLoadMore.
                    nextPage = inspectPlanListEntity.data.next_page;
                    mAllList.addAll(inspectPlanListEntity.data.items);
                }
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // A failure only closes the gesture; mAllList and nextPage stay as they were.
            finishRefreshOrLoadmore(1);
        }
    };

    /**
     * Gets row events from the adapter: the menu button opens the action popup, and a row tap
     * opens the plan.
     */
    private DjrwPtdjAdapter.ManagerClickListener managerListener = new DjrwPtdjAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(final int position, View v, MotionEvent event) {
            // One popup is created lazily and reused for all rows.
            if (pop == null) {
                pop = new DjrwPtdjMenuPopwindow(getActivity());
            }
            // A tap while the popup is already showing is ignored, so the row and callbacks set
            // for the open menu stay unchanged.
            if (!pop.isShowing()) {
                // The popup gets the row's bean; the callbacks below get the same bean back as
                // their bean argument.
                pop.setCustomerBean(position, mAllList.get(position));
                // A new listener is set on each open, so its callbacks capture this tap's
                // position.
                pop.setCallBackListener(new DjrwPtdjMenuPopwindow.PopClickListener() {
                    @Override
                    public void qiyong(final int index, final InspectPtdjListEntity.ItemsBean bean) {
                        // Enables the plan identified by its plan_id.
                        NameValueUtils nameValueUtils = new NameValueUtils();
                        nameValueUtils.put("plan_id", bean.plan_id);
                        InspectManager.getInstance().requestInspectOpenPlan(nameValueUtils, false, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                // The response can arrive after the fragment is detached;
                                // getString and Toast need an attached activity, so the callback
                                // stops there.
                                if (getActivity() == null) {
                                    return;
                                }
                                showToast(getString(R.string.inspect_task31));
                                // Updates the row locally instead of reloading; "0" is the state
                                // that bianji refuses to edit.
                                bean.close_status = "0";
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // A server code is looked up only when the failure has a non-empty
                                // message; otherwise, or with no entity, the generic
                                // enable-failure text is shown.
                                if (volleyEntity != null) {
                                    if (!TextUtils.isEmpty(volleyEntity.getMsg())) {
                                        String code = volleyEntity.getCode();
                                        // Each listed server code has its own string resource; any
                                        // other code falls back to the generic enable-failure
                                        // text.
                                        if ("100000".equals(code)) {
                                            showToast(getString(R.string.inspect_error1));
                                        } else if ("100001".equals(code)) {
                                            showToast(getString(R.string.inspect_error2));
                                        } else if ("100002".equals(code)) {
                                            showToast(getString(R.string.inspect_error3));
                                        } else if ("100003".equals(code)) {
                                            showToast(getString(R.string.inspect_error4));
                                        } else if ("100004".equals(code)) {
                                            showToast(getString(R.string.inspect_error5));
                                        } else if ("100005".equals(code)) {
                                            showToast(getString(R.string.inspect_error6));
                                        } else if ("701006".equals(code)) {
                                            showToast(getString(R.string.inspect_error7));
                                        } else if ("800009".equals(code)) {
                                            showToast(getString(R.string.inspect_error8));
                                        } else if ("800010".equals(code)) {
                                            showToast(getString(R.string.inspect_error9));
                                        } else if ("800011".equals(code)) {
                                            showToast(getString(R.string.inspect_error10));
                                        } else if ("2000003".equals(code)) {
                                            showToast(getString(R.string.inspect_error11));
                                        } else if ("2000004".equals(code)) {
                                            showToast(getString(R.string.inspect_error12));
                                        } else if ("2000005".equals(code)) {
                                            showToast(getString(R.string.inspect_error13));
                                        } else {
                                            showToast(getString(R.string.inspect_task32));
                                        }
                                    } else {
                                        showToast(getString(R.string.inspect_task32));
                                    }
                                } else {
                                    showToast(getString(R.string.inspect_task32));
                                }
                            }
                        });
                    }

                    @Override
                    public void jinyong(final int index, final InspectPtdjListEntity.ItemsBean bean) {
                        NameValueUtils nameValueUtils = new NameValueUtils();
                        nameValueUtils.put("plan_id", bean.plan_id);
                        // Disables the plan. Its failure handling mirrors the enable branch, with
                        // its own generic fallback text.
                        InspectManager.getInstance().requestInspectClosePlan(nameValueUtils, false, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                if (getActivity() == null) {
                                    return;
                                }
                                showToast(getString(R.string.inspect_task33));
                                // Sets the row to "1" locally, which makes it editable again
                                // through bianji.
                                bean.close_status = "1";
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (volleyEntity != null) {
                                    if (!TextUtils.isEmpty(volleyEntity.getMsg())) {
                                        String code = volleyEntity.getCode();
                                        if ("100000".equals(code)) {
                                            showToast(getString(R.string.inspect_error1));
                                        } else if ("100001".equals(code)) {
                                            showToast(getString(R.string.inspect_error2));
                                        } else if ("100002".equals(code)) {
                                            showToast(getString(R.string.inspect_error3));
                                        } else if ("100003".equals(code)) {
                                            showToast(getString(R.string.inspect_error4));
                                        } else if ("100004".equals(code)) {
                                            showToast(getString(R.string.inspect_error5));
                                        } else if ("100005".equals(code)) {
                                            showToast(getString(R.string.inspect_error6));
                                        } else if ("701006".equals(code)) {
                                            showToast(getString(R.string.inspect_error7));
                                        } else if ("800009".equals(code)) {
                                            showToast(getString(R.string.inspect_error8));
                                        } else if ("800010".equals(code)) {
                                            showToast(getString(R.string.inspect_error9));
                                        } else if ("800011".equals(code)) {
                                            showToast(getString(R.string.inspect_error10));
                                        } else if ("2000003".equals(code)) {
                                            showToast(getString(R.string.inspect_error11));
                                        } else if ("2000004".equals(code)) {
                                            showToast(getString(R.string.inspect_error12));
                                        } else if ("2000005".equals(code)) {
                                            showToast(getString(R.string.inspect_error13));
                                        } else {
                                            showToast(getString(R.string.inspect_task34));
                                        }
                                    } else {
                                        showToast(getString(R.string.inspect_task34));
                                    }
                                } else {
                                    showToast(getString(R.string.inspect_task34));
                                }
                            }
                        });
                    }

                    @Override
                    public void bianji(final int index, final InspectPtdjListEntity.ItemsBean bean) {
                        // A plan whose close_status is "0" is refused with a toast and does not
                        // reach the editor.
                        if ("0".equals(bean.close_status)) {
                            showToast("计划已经开启,无法编辑");
                        } else {
                            Intent intent = new Intent(getActivity(), InspectEditActivity.class);
                            intent.putExtra("extra_dj_type", 1);
                            intent.putExtra("extra_dj_if_add_task", 2);
                            // The plan id is read from mAllList at the position captured when the
                            // menu was opened, not from the bean argument.
                            intent.putExtra("extra_dj_planid", mAllList.get(position).plan_id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void shanchu(final int index, final InspectPtdjListEntity.ItemsBean bean) {
                        // Deletion asks for confirmation first; the left button only closes the
                        // dialog.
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
                                // The dialog closes before the request, so a second tap cannot
                                // send it again from the same dialog.
                                dialog.dismiss();
                                NameValueUtils nameValueUtils = new NameValueUtils();
                                nameValueUtils.put("plan_id", bean.plan_id);
                                // Deletes the plan by plan_id; on success only the local row is
                                // removed, with no reload.
                                InspectManager.getInstance().requestInspectDeletePlan(nameValueUtils, false, new BaseIF<BaseEntity>() {
                                    @Override
                                    public void onSuccess(BaseEntity baseEntity) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        showToast(getString(R.string.inspect_task35));
                                        // The row is removed by the bean given when the menu was
                                        // opened. If the list was reloaded meanwhile, nothing is
                                        // removed.
                                        mAllList.remove(bean);
                                        mListAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(VolleyEntity volleyEntity) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // Same code-to-message table as enable and disable, with
                                        // its own generic fallback text for deletion.
                                        if (volleyEntity != null) {
                                            if (!TextUtils.isEmpty(volleyEntity.getMsg())) {
                                                String code = volleyEntity.getCode();
                                                if ("100000".equals(code)) {
                                                    showToast(getString(R.string.inspect_error1));
                                                } else if ("100001".equals(code)) {
                                                    showToast(getString(R.string.inspect_error2));
                                                } else if ("100002".equals(code)) {
                                                    showToast(getString(R.string.inspect_error3));
                                                } else if ("100003".equals(code)) {
                                                    showToast(getString(R.string.inspect_error4));
                                                } else if ("100004".equals(code)) {
                                                    showToast(getString(R.string.inspect_error5));
                                                } else if ("100005".equals(code)) {
                                                    showToast(getString(R.string.inspect_error6));
                                                } else if ("701006".equals(code)) {
                                                    showToast(getString(R.string.inspect_error7));
                                                } else if ("800009".equals(code)) {
                                                    showToast(getString(R.string.inspect_error8));
                                                } else if ("800010".equals(code)) {
                                                    showToast(getString(R.string.inspect_error9));
                                                } else if ("800011".equals(code)) {
                                                    showToast(getString(R.string.inspect_error10));
                                                } else if ("2000003".equals(code)) {
                                                    showToast(getString(R.string.inspect_error11));
                                                } else if ("2000004".equals(code)) {
                                                    showToast(getString(R.string.inspect_error12));
                                                } else if ("2000005".equals(code)) {
                                                    // For deletion this code maps to inspect_error29,
                                                    // while enable and disable use inspect_error13.
                                                    showToast(getString(R.string.inspect_error29));
                                                } else {
                                                    showToast(getString(R.string.inspect_task36));
                                                }
                                            } else {
                                                showToast(getString(R.string.inspect_task36));
                                            }
                                        } else {
                                            showToast(getString(R.string.inspect_task36));
                                        }
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }

                    @Override
                    public void detail(int listPosition,InspectPtdjListEntity.ItemsBean bean) {
                        // Opens the plan editor with if_add_task 1, the same extras as itemClick;
                        // bianji passes 2 instead.
                        Intent intent = new Intent(getActivity(), InspectEditActivity.class);
                        intent.putExtra("extra_dj_type", 1);
                        intent.putExtra("extra_dj_if_add_task", 1);
                        intent.putExtra("extra_dj_planid", mAllList.get(position).plan_id);
                        startActivity(intent);
                    }
                });
                // Compares the tap's raw screen Y with two thirds of the screen height, using
                // integer division. For a 1920-pixel screen the limit is 1920/3*2 = 1280, so a tap
                // at Y 1500 passes true and a tap at Y 400 passes false.
                if (event.getRawY() >= (ScreenUtils.getScreenHeight(getActivity()) / 3) * 2) {
                    pop.showPopupWindow(v, true);
                } else {
                    pop.showPopupWindow(v, false);
                }
            }
        }

        @Override
        public void itemClick(int position) {
            // A plain row tap opens the same screen as the menu's detail action, for the row at
            // this position.
            Intent intent = new Intent(getActivity(), InspectEditActivity.class);
            intent.putExtra("extra_dj_type", 1);
            intent.putExtra("extra_dj_if_add_task", 1);
            intent.putExtra("extra_dj_planid", mAllList.get(position).plan_id);
            startActivity(intent);
        }
    };

    /**
     * Receives RefreshPtInspectListBean events through the registration made in onCreate. Only a
     * non-null bean with isSuccess true reloads from page 1; anything else is ignored.
     */
    public void onEventMainThread(RefreshPtInspectListBean bean) {
        if (bean != null) {
            if (bean.isSuccess) {
                mRefreshListView.autoRefresh();
            }
        }
    }
}
