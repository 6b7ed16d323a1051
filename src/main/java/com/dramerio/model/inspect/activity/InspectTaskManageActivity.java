/*
 * Shows a pull-to-refresh, paged list of inspect plans and lets the user act on each plan through
 * a popup menu. Refresh and load-more both go through loadInfo. Its shared listener either
 * replaces or extends mAllList, depending on mIsRefresh, and then redraws the adapter built over
 * that same list. A row button opens a reused ShowManagePopwindow whose four callbacks either send
 * open, close or delete requests for the plan id or start AddInspectTaskActivity for editing; a
 * success updates the item or the list in place, and a failure maps the server code to a string
 * resource. A RefreshPtInspectListBean event with isSuccess triggers a full reload, so the
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.InspectTaskManageAdapter;
import com.dramerio.model.inspect.bean.RefreshPtInspectListBean;
import com.dramerio.model.inspect.dialog.ShowManagePopwindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanListEntity;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class InspectTaskManageActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {

    /**
     * Page size sent as the "count" parameter on every list request.
     */
    private static final String PAGE_LIMIT = "20";

    private PullToRefreshListView mRefreshListView;
    /**
     * True until onRefresh first runs; while it stays true, every window focus change starts an
     * automatic refresh.
     */
    private boolean mIsFirst = true;
    /**
     * Tells the shared list listener whether the pending response belongs to a refresh (clear the
     * list, call refreshFinish) or a load-more (append, call loadmoreFinish). onRefresh and
     * onLoadMore set it before each request.
     */
    private boolean mIsRefresh = true;

    private InspectTaskManageAdapter mListAdapter;
    /**
     * Page value the next load-more request sends. It is null until the first refresh sets it to
     * "1", and after that only a response with at least one item overwrites it with that
     * response's next_page.
     */
    public String nextPage;

    /**
     * Shared by reference with the adapter, so it is changed in place (clear, addAll, remove) and
     * each change is followed by notifyDataSetChanged rather than by replacing the list.
     */
    private List<InspectPlanListEntity.InspectPlanListItem> mAllList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so that the onEventMainThread handlers receive
        // events for the activity's whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_inspect_taskmanage);
        initView();
    }

    private void initView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        // The adapter is given mAllList itself, which is why the listeners below only mutate the
        // list and notify.
        mListAdapter = new InspectTaskManageAdapter(this, mAllList);
        mListAdapter.setManagerListener(managerListener);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first load starts here rather than in onCreate; once onRefresh has cleared mIsFirst,
        // later focus changes no longer reload.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect_task1);
        right.setText(R.string.inspect_task2);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Type 1 with no plan id opens the add screen; the bianji callback uses type 2 plus
        // extra_planid instead.
        Intent i = new Intent(this, AddInspectTaskActivity.class);
        i.putExtra("extra_type", 1);
        startActivity(i);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Created lazily on the first row button click and reused afterwards, so its bean and callback
     * listener are replaced each time it is opened.
     */
    ShowManagePopwindow pop;

    /**
     * Handles per-row clicks from the adapter; the positions index directly into mAllList, so they
     * must match the list the adapter is currently showing.
     */
    private InspectTaskManageAdapter.ManagerClickListener managerListener = new InspectTaskManageAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(final int position, View view,
                                MotionEvent event) {
            if (pop == null)
                pop = new ShowManagePopwindow(InspectTaskManageActivity.this);

            // A click while the popup is already showing does nothing, because the bean, the
            // callbacks and the position are bound only when the popup opens.
            if (!pop.isShowing()) {
                pop.setCustomerBean(position, mAllList.get(position));
                pop.setCallBackListener(new ShowManagePopwindow.PopClickListener() {
                    @Override
                    public void qiyong(final int index, InspectPlanListEntity.InspectPlanListItem bean) {
                        // Sends requestInspectOpenPlan for the plan id; on success it sets
                        // close_status to "0" on the item the popup passed back and redraws,
                        // without reloading the list.
                        NameValueUtils nameValueUtils = new NameValueUtils();
                        nameValueUtils.put("plan_id", bean.plan_id);
                        InspectManager.getInstance().requestInspectOpenPlan(nameValueUtils, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                showToast(getString(R.string.inspect_task31));
                                bean.close_status = "0";
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                // The server code is checked only when the failure carries a
                                // non-empty message; a null entity or an empty message falls to
                                // the generic inspect_task32 string. Each listed code maps to its
                                // own inspect_error string, and any other code also gets
                                // inspect_task32.
                                if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                                    String code = volleyEntity.getCode();
                                    if ("100000".equals(code)) {
                                        showToast(getString(R.string.inspect_error1));
                                    } else if ("100001".equals(code)){
                                        showToast(getString(R.string.inspect_error2));
                                    }else if ("100002".equals(code)){
                                        showToast(getString(R.string.inspect_error3));
                                    }else if ("100003".equals(code)){
                                        showToast(getString(R.string.inspect_error4));
                                    }else if ("100004".equals(code)){
                                        showToast(getString(R.string.inspect_error5));
                                    }else if ("100005".equals(code)){
                                        showToast(getString(R.string.inspect_error6));
                                    }else if ("701006".equals(code)){
                                        showToast(getString(R.string.inspect_error7));
                                    }else if ("800009".equals(code)){
                                        showToast(getString(R.string.inspect_error8));
                                    }else if ("800010".equals(code)){
                                        showToast(getString(R.string.inspect_error9));
                                    }else if ("800011".equals(code)){
                                        showToast(getString(R.string.inspect_error10));
                                    }else if ("2000003".equals(code)){
                                        showToast(getString(R.string.inspect_error11));
                                    }else if ("2000004".equals(code)){
                                        showToast(getString(R.string.inspect_error12));
                                    }else if ("2000005".equals(code)){
                                        showToast(getString(R.string.inspect_error13));
                                    }else{
                                        showToast(getString(R.string.inspect_task32));
                                    }
                                }else {
                                    showToast(getString(R.string.inspect_task32));
                                }
                            }
                        });
                    }

                    @Override
                    public void jinyong(final int index, InspectPlanListEntity.InspectPlanListItem bean) {
                        // Sends requestInspectClosePlan for the plan id; on success it sets
                        // close_status to "1" on the passed item and redraws. Failures use the
                        // same code mapping as above, with inspect_task34 as the generic message.
                        NameValueUtils nameValueUtils = new NameValueUtils();
                        nameValueUtils.put("plan_id", bean.plan_id);
                        InspectManager.getInstance().requestInspectClosePlan(nameValueUtils, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                showToast(getString(R.string.inspect_task33));
                                bean.close_status = "1";
                                mListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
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
                            }
                        });
                    }

                    @Override
                    public void bianji(final int index, final InspectPlanListEntity.InspectPlanListItem bean) {
                        // Only opens AddInspectTaskActivity with type 2 and the plan id; the list
                        // is not touched here.
                        Intent i = new Intent(InspectTaskManageActivity.this, AddInspectTaskActivity.class);
                        i.putExtra("extra_type", 2);
                        i.putExtra("extra_planid", bean.plan_id);
                        startActivity(i);


                    }

                    @Override
                    public void shanchu(final int index, final InspectPlanListEntity.InspectPlanListItem bean) {
                        // Nothing is sent until the user confirms: the left button only dismisses
                        // the dialog, and the right button dismisses it and then requests the
                        // deletion.
                        final CustomDialogAlert dialog = new CustomDialogAlert(InspectTaskManageActivity.this);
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
                                InspectManager.getInstance().requestInspectDeletePlan(nameValueUtils, new BaseIF<BaseEntity>() {
                                    @Override
                                    public void onSuccess(BaseEntity baseEntity) {
                                        showToast(getString(R.string.inspect_task35));
                                        // The row is removed locally using the bean captured when
                                        // the popup was opened. No reload is made.
                                        mAllList.remove(bean);
                                        mListAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailed(VolleyEntity volleyEntity) {
                                        // Same code-to-string mapping as the other two failure
                                        // handlers, except that 2000005 maps to inspect_error29
                                        // and the fallback is inspect_task36.
                                        if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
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
                                                showToast(getString(R.string.inspect_error29));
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
                });
                // The popup's boolean depends on whether the raw touch Y lies in the bottom third
                // of the screen. Integer division happens before the multiply: for a height of
                // 1920 the threshold is 640 * 2 = 1280, so a touch at 1400 passes true and one at
                // 900 passes false; for a height of 1000 the threshold is 333 * 2 = 666.
                if (event.getRawY() >= ScreenUtils.getScreenHeight(InspectTaskManageActivity.this) / 3 * 2) {
                    pop.showPopupWindow(view, true);
                } else {
                    pop.showPopupWindow(view, false);
                }
            }
        }

        @Override
        public void itemClick(int position) {
            Intent i = new Intent(InspectTaskManageActivity.this, InspectTaskManageDetailActivity.class);
            // Uses the adapter's position to pick the plan id, so the position must still be valid
            // in mAllList.
            i.putExtra("extra_planid", mAllList.get(position).plan_id);
            startActivity(i);
        }
    };

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Clearing mIsFirst stops onWindowFocusChanged from auto-refreshing again, and paging
        // restarts at page "1".
        mIsFirst = false;
        mIsRefresh = true;
        nextPage = "1";
        loadInfo(nextPage);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // When nextPage is null or empty, load-more ends with code 2 without sending a request.
        // This happens before the first refresh, or after the server returned an empty next_page.
        if (TextUtils.isEmpty(nextPage)) {
            mRefreshListView.loadmoreFinish(2);
        } else {
            loadInfo(nextPage);
        }
    }

    /**
     * The type is passed straight to the list view: 0 after a successful response, 1 after a
     * failure, 2 from onLoadMore when no page is left.
     */
    private void finishRefreshOrLoadmore(int type) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(type);
        } else {
            mRefreshListView.loadmoreFinish(type);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the count, page and sort parameters. Every request shares playListListener, so how
     * the result is applied depends on mIsRefresh at the moment the response arrives.
     */
    public void loadInfo(String next_id) {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_LIMIT);
        nameValueUtils.put("page", next_id);
        nameValueUtils.put("sort", "1");
        InspectManager.getInstance().requestInspectPlanList(nameValueUtils, playListListener);
    }

    BaseIF<InspectPlanListEntity> playListListener = new BaseIF<InspectPlanListEntity>() {
        @Override
        public void onSuccess(InspectPlanListEntity inspectPlanListEntity) {
            // The indicator is finished before the list changes. A refresh clears the list even
            // when the response has no items, so an empty first page leaves an empty list on
            // screen.
            finishRefreshOrLoadmore(0);
            if (mIsRefresh) {
                mAllList.clear();
            }
            // nextPage and the items are taken only when the response holds at least one item;
            // otherwise nextPage keeps its previous value. For example, a refresh that returns 20
            // items with next_page "2" leaves 20 rows, and the next load-more sends "2"; if that
            // page returns no items, nextPage stays "2".
            if (inspectPlanListEntity != null && inspectPlanListEntity.data != null && inspectPlanListEntity.data.items != null && inspectPlanListEntity.data.items.size() > 0) {
                nextPage = inspectPlanListEntity.data.next_page;
                mAllList.addAll(inspectPlanListEntity.data.items);
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // A failure leaves mAllList and nextPage unchanged and only ends the indicator with
            // code 1.
            finishRefreshOrLoadmore(1);
        }
    };

    public void onEventMainThread(InspectPlanListEntity.InspectPlanListItem item) {

    }

    /**
     * Reloads through autoRefresh only for a non-null event whose isSuccess is true; null or
     * unsuccessful events are ignored.
     */
    public void onEventMainThread(RefreshPtInspectListBean pop_bean) {
        if (pop_bean != null) {
            if (pop_bean.isSuccess) {
                mRefreshListView.autoRefresh();
            }
        }
    }
}
