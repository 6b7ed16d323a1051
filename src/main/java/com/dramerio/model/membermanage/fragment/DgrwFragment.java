/*
 * Shows a paged, pull-to-refresh list of guide tasks loaded through CustomerManager. Each row has
 * a popup menu to edit or delete its task, and tapping a row opens the task's detail screen.
 * Paging state is kept in the loaded beans: loadInfo stamps each bean with its page number and the
 * server's has_more flag, and onLoadMore reads them from the last bean. mIsRefresh is set by
 * onRefresh or onLoadMore before loadInfo runs; it decides whether a response replaces or extends
 * mAllList, and which finish call the list view gets. Delete, add and edit results arrive as
 * GuideTaskBean events on EventBus, which the fragment registers for in onCreate and unregisters
 * in onDestroy.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.GuideTaskEditActivity;
import com.dramerio.model.membermanage.activity.GuiderTaskDetailActivity;
import com.dramerio.model.membermanage.adapter.GuideTaskListAdapter;
import com.dramerio.model.membermanage.dialog.GuiderTaskMenuPopwindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DgrwFragment extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {

    /**
     * Cleared only in onRefresh, so onStart keeps calling autoRefresh until a refresh callback has
     * run once.
     */
    private boolean mIsFirst = true;
    /**
     * True for a page-1 reload and false for load-more. The loadInfo callbacks read it when the
     * response arrives, not when the request is sent.
     */
    private boolean mIsRefresh = true;
    private PullToRefreshListView mRefreshListView;
    private GuideTaskListAdapter mListAdapter;
    /**
     * Page size, sent as the page_size parameter of each list request.
     */
    private String count = "20";
    /**
     * This same list instance is handed to the adapter, so it is only cleared or changed in place
     * and never reassigned; each change is followed by notifyDataSetChanged.
     */
    private List<GuideTaskEntity.GuideTaskBean> mAllList = new ArrayList<>();
    public static final int REQUESTCODE_STORE = 1;
    public static final int REQUESTCODE_ACCOUNT = 2;
    TextView tv_selectstore;

    public static DgrwFragment newInstance() {
        return new DgrwFragment();
    }

    @Override
    public void onDestroy() {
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
        tv_selectstore = (TextView) v.findViewById(R.id.tv_selectstore);
        tv_selectstore.setVisibility(View.GONE);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new GuideTaskListAdapter(getActivity(), mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        // managerListener is a field initializer, so it already exists when initUI runs.
        mListAdapter.setManagerListener(managerListener);
    }

    /**
     * Handles the per-row menu button and the row tap. One popup is built on first use and reused
     * for every row.
     */
    private GuideTaskListAdapter.ManagerClickListener managerListener = new GuideTaskListAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(final int position, View v, MotionEvent event) {
            // The popup and its menu callbacks are created only once. Later clicks only swap the
            // bean through setGuideBean, and that bean is what clickMenu1 and clickMenu2 receive.
            if (pop == null) {
                pop = new GuiderTaskMenuPopwindow(getActivity());
                pop.setCallBackListener(new GuiderTaskMenuPopwindow.ClosePopClickListener() {
                    @Override
                    public void clickMenu1(GuideTaskEntity.GuideTaskBean bean) {
                        if (bean != null) {
                            // Opens the editor in edit mode for this task. The list reloads when
                            // an event with isEditSuccess arrives in onEventMainThread.
                            Intent intent = new Intent(getActivity(), GuideTaskEditActivity.class);
                            intent.putExtra("extra_is_edit", true);
                            if (bean != null)
                                intent.putExtra("extra_task_id", bean.task_id);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void clickMenu2(final GuideTaskEntity.GuideTaskBean bean) {
                        if (bean != null) {
                            // Asks for confirmation before deleting; cancel only closes the
                            // dialog.
                            final CustomDialogAlert dialog = new CustomDialogAlert(getActivity());
                            dialog.setMessage(getString(R.string.repeatcustomerfaceshop392));
                            dialog.setOnLeftClickListener(getString(R.string.comm_cancel), new CustomDialogAlert.OnLeftClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnRightClickListener(getString(R.string.comm_sure), new CustomDialogAlert.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    NameValueUtils param = new NameValueUtils();
                                    param.put("task_id", bean.task_id);

                                    // The row is not removed here. On success the bean is flagged
                                    // isDeleteSuccess and posted on EventBus, and
                                    // onEventMainThread removes it from mAllList.
                                    CustomerManager.getInstance().faceShoppingGuideDeleteTask(param, new BaseIF<BaseEntity>() {
                                        @Override
                                        public void onSuccess(BaseEntity baseEntity) {
                                            // The getActivity check skips the work when the
                                            // response arrives after the fragment has lost its
                                            // activity. The cast requires the host to be a
                                            // BaseTitleBarActivity.
                                            if (getActivity() != null) {
                                                ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "删除成功");
                                                bean.isDeleteSuccess = true;
                                                EventBus.getDefault().post(bean);
                                            }
                                        }

                                        @Override
                                        public void onFailed(VolleyEntity volleyEntity) {
                                            if (getActivity() != null)
                                                ((BaseTitleBarActivity) getActivity()).showContent(getActivity(), "删除失败");
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }

                    }
                });
            }

            // Acts as a toggle: a click while the popup is showing dismisses it instead of showing
            // it for another row.
            if (!pop.isShowing()) {
                pop.setGuideBean(mAllList.get(position));
                // Touches in the lower half of the screen pass true. For example, on a
                // 1920-pixel-high screen a touch at rawY 1200 passes true and one at 600 passes
                // false.
                if (event.getRawY() >= ScreenUtils.getScreenHeight(getActivity()) / 2)
                    pop.showPopupWindow(v, true);
                else
                    pop.showPopupWindow(v, false);
            } else {
                pop.dismiss();
            }


        }

        @Override
        public void itemClick(int position) {
            Intent intent = new Intent(getActivity(), GuiderTaskDetailActivity.class);
            // position is used directly as an index into mAllList, the list the adapter displays.
            intent.putExtra("extra_task_id", mAllList.get(position).task_id);
            startActivity(intent);
        }
    };

    GuiderTaskMenuPopwindow pop;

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
        if (mIsFirst) {
            // Starts the first load through the list view's own refresh, so the refresh indicator
            // and onRefresh path are used.
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // A refresh always restarts from page 1.
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // With nothing loaded there is no last bean to read a page from, so load-more ends at once
        // with status 2, the same status used when there is no next page.
        if (mAllList.isEmpty()) {
            mRefreshListView.loadmoreFinish(2);
            return;
        }
        // The last bean carries the page and has_more values of the most recent response. For
        // example, currentPage 3 with more pages available leads to loadInfo(4).
        GuideTaskEntity.GuideTaskBean bean = mAllList.get(mAllList.size() - 1);
        if (bean != null && bean.hasNextPage()) {
            loadInfo(bean.currentPage + 1);
        } else {
            mRefreshListView.loadmoreFinish(2);
        }
    }

    /**
     * loadInfo passes 0 on success and 1 on failure. The result goes to whichever indicator
     * mIsRefresh says is active.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void setEmptyIconAndText() {
        mRefreshListView.setEmptyIconAndText(R.mipmap.comm_no_device2, getString(R.string.repeatcustomerfaceshop386), getString(R.string.repeatcustomerfaceshop7));
    }

    public void loadInfo(final int page) {
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(count));
        CustomerManager.getInstance().faceShoppingGuideListTask(params, new BaseIF<GuideTaskEntity>() {
            @Override
            public void onSuccess(GuideTaskEntity guideListEntity) {
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(0);
                    // Clearing happens only after a refresh succeeds, so the old rows stay visible
                    // while page 1 is loading; load-more results are appended.
                    if (mIsRefresh) {
                        mAllList.clear();
                    }
                    if (guideListEntity != null && guideListEntity.data != null &&
                            guideListEntity.data.list != null) {
                        for (GuideTaskEntity.GuideTaskBean bean : guideListEntity.data.list) {
                            // These stamps drive onLoadMore. An empty page adds no beans, so the
                            // last bean keeps the previous page's values.
                            bean.has_more = guideListEntity.data.has_more;
                            bean.currentPage = page;
                            mAllList.add(bean);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                    // Empty-state icon and texts are set again after every successful load.
                    setEmptyIconAndText();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (getActivity() != null) {
                    finishRefreshOrLoadmore(1);
                    // A failed refresh empties the list; a failed load-more keeps the rows already
                    // shown.
                    if (mIsRefresh) {
                        mAllList.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

    }


    /**
     * Opens the editor in create mode. The list reloads when an event with isAddSuccess arrives.
     */
    public void startToAddPageActivity(View vv) {
        Intent intent = new Intent(getActivity(), GuideTaskEditActivity.class);
        intent.putExtra("extra_is_edit", false);
        startActivity(intent);
    }

    /**
     * Receives the GuideTaskBean events posted on EventBus, including the ones this fragment posts
     * after a delete.
     */
    public void onEventMainThread(GuideTaskEntity.GuideTaskBean returnbean) {
        if (getActivity() != null && returnbean != null) {
            if (returnbean.isDeleteSuccess) {
                // Only the first bean with a matching task_id is removed. The break is required,
                // because continuing a for-each loop after removing from an ArrayList throws
                // ConcurrentModificationException.
                for (GuideTaskEntity.GuideTaskBean b : mAllList) {
                    if (returnbean.task_id.equals(b.task_id)) {
                        mAllList.remove(b);
                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
            } else if (returnbean.isAddSuccess) {
                // Add and edit results are not patched into the list; it is reloaded from page 1.
                mRefreshListView.autoRefresh();
            } else if (returnbean.isEditSuccess) {
                mRefreshListView.autoRefresh();
            }
        }

    }


}
