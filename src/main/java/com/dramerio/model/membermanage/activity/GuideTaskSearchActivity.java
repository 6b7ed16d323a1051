/*
 * Shows a searchable, paged list of guide tasks and lets the user open, edit or delete one. Both
 * typing in the search field and pull-to-refresh fetch page 1 through loadInfo, which sends the
 * trimmed text as "kw" when it is not empty. Load-more fetches the page after the one that
 * produced the last row. Every response is checked against mRequestSeq, so only the newest request
 * updates the shared mAllList that the adapter displays. A successful delete is posted on EventBus
 * and comes back to onEventMainThread, which removes the row; registering in onCreate is paired
 * with unregistering in onDestroy.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.GuideTaskListAdapter;
import com.dramerio.model.membermanage.dialog.GuiderTaskMenuPopwindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideTaskSearchActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener {

    public static final int REQUESTCODE_ACCOUNT = 2;

    private PullToRefreshListView mRefreshListView;
    private GuideTaskListAdapter mListAdapter;

    private boolean mIsFirst = true;
    /**
     * True when the current request came from pull-to-refresh and false after load-more; it picks
     * which finish call the list gets and whether a failure clears the rows.
     */
    private boolean mIsRefresh = true;

    /**
     * Page size sent as page_size with every list request.
     */
    private String count = "20";

    /**
     * Number of the latest page request; responses carrying an older number are ignored.
     */
    private int mRequestSeq;

    /**
     * The adapter is built over this same list, so changes here only appear after
     * notifyDataSetChanged.
     */
    private List<GuideTaskEntity.GuideTaskBean> mAllList = new ArrayList<>();
    ClearEditText edittext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);


        setContentView(R.layout.activity_guider_search);
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        edittext = (ClearEditText) findViewById(R.id.edittext);
        edittext.addTextChangedListener(new MyTextWatcher());
        edittext.setHint(R.string.repeatcustomerfaceshop393);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new GuideTaskListAdapter(this, mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mListAdapter.setManagerListener(managerListener);
        mRefreshListView.autoRefresh();
    }

    private void initListener() {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop394);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        GuideTaskEntity.GuideTaskBean bean = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (bean != null) {
            if (bean.hasNextPage()) {
                loadInfo(bean.currentPage + 1);
                return;
            }
        }
        mRefreshListView.loadmoreFinish(2);
    }

    /**
     * Ends whichever gesture started the request, chosen by mIsRefresh; callers pass 0 on success
     * and 1 on failure.
     */
    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    /**
     * Requests one page, using the current search text as keyword. Text changes call this with
     * page 1 without touching mIsRefresh, so the success path also clears the list whenever page
     * is 1.
     */
    public void loadInfo(final int page) {
        // Incremented before the request and captured by both callbacks. Typing two characters
        // quickly issues seq 1 and then 2; if response 1 arrives after that, it finds mRequestSeq
        // at 2 and is dropped.
        final int seq = ++mRequestSeq;
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(count));
        String edtStr = edittext.getText().toString().trim();
        if (!TextUtils.isEmpty(edtStr)) {
            params.put("kw", edtStr);
        }
        CustomerManager.getInstance().faceShoppingGuideListTask(params, new BaseIF<GuideTaskEntity>() {
            @Override
            public void onSuccess(GuideTaskEntity guideListEntity) {
                if (seq != mRequestSeq) {
                    return;
                }
                finishRefreshOrLoadmore(0);
                if (mIsRefresh || page == 1) {
                    mAllList.clear();
                }
                if (guideListEntity != null && guideListEntity.data != null) {
                    if (guideListEntity.data.list != null) {
                        for (GuideTaskEntity.GuideTaskBean bean : guideListEntity.data.list) {
                            // Copying has_more and the page number onto every bean is what lets
                            // onLoadMore work from the last row alone.
                            bean.has_more = guideListEntity.data.has_more;
                            bean.currentPage = page;
                            mAllList.add(bean);
                        }
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if (seq != mRequestSeq) {
                    return;
                }
                finishRefreshOrLoadmore(1);
                // A failed load-more keeps the rows already shown; only a failed refresh empties
                // the list.
                if (mIsRefresh) {
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Keeps the clear icon in step with the text and reruns the search from page 1 after every
     * edit.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (edittext.isFocusable()) {
                edittext.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                loadInfo(1);
            }
        }
    }


    /**
     * Created on the first row-button tap and reused afterwards, so its menu listener is set only
     * once; the row it acts on is set again before each show.
     */
    GuiderTaskMenuPopwindow pop;
    private GuideTaskListAdapter.ManagerClickListener managerListener = new GuideTaskListAdapter.ManagerClickListener() {

        @Override
        public void buttonClick(final int pos, View v, MotionEvent event) {

            if (pop == null) {
                pop = new GuiderTaskMenuPopwindow(GuideTaskSearchActivity.this);
                pop.setCallBackListener(new GuiderTaskMenuPopwindow.ClosePopClickListener() {

                    @Override
                    public void clickMenu1(GuideTaskEntity.GuideTaskBean bean) {

                        if (bean != null) {
                            // Opens the editor in edit mode for this task id.
                            Intent intent = new Intent(GuideTaskSearchActivity.this, GuideTaskEditActivity.class);

                            intent.putExtra("extra_is_edit", true);
                            intent.putExtra("extra_task_id", bean.task_id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickMenu2(final GuideTaskEntity.GuideTaskBean bean) {

                        if (bean != null) {
                            // Deletion runs only after the user confirms in this dialog; cancel
                            // just dismisses it.
                            final CustomDialogAlert dialog = new CustomDialogAlert(GuideTaskSearchActivity.this);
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

                                    CustomerManager.getInstance().faceShoppingGuideDeleteTask(param, new BaseIF<BaseEntity>() {
                                        @Override
                                        public void onSuccess(BaseEntity baseEntity) {
                                            showContent(GuideTaskSearchActivity.this, "删除成功");
                                            // onEventMainThread checks this flag before removing
                                            // the row with this task id.
                                            bean.isDeleteSuccess = true;
                                            EventBus.getDefault().post(bean);
                                        }

                                        @Override
                                        public void onFailed(VolleyEntity volleyEntity) {
                                            showContent(GuideTaskSearchActivity.this, "删除失败");
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }

            if ((!pop.isShowing())) {
                pop.setGuideBean(mAllList.get(pos));

                // The flag passed to showPopupWindow is true when the touch lies in the lower half
                // of the screen. On a 1920-pixel-high screen the threshold is 960, so a touch at
                // raw Y 1000 passes true.
                if (event.getRawY() >= ScreenUtils.getScreenHeight(GuideTaskSearchActivity.this) / 2) {
                    pop.showPopupWindow(v, true);
                } else {
                    pop.showPopupWindow(v, false);
                }
            } else {
                pop.dismiss();
            }
        }

        @Override
        public void itemClick(final int pos) {
            Intent intent = new Intent(GuideTaskSearchActivity.this, GuiderTaskDetailActivity.class);
            intent.putExtra("extra_task_id", mAllList.get(pos).task_id);
            startActivity(intent);
        }
    };


    /**
     * Receives the bean posted after a successful delete and removes the first row with the same
     * task_id, which must not be null on the posted bean. Breaking right after remove stops the
     * for-each from continuing over a list it just changed, which could throw
     * ConcurrentModificationException.
     */
    public void onEventMainThread(GuideTaskEntity.GuideTaskBean returnbean) {

        if (returnbean != null && returnbean.isDeleteSuccess) {
            for (GuideTaskEntity.GuideTaskBean b : mAllList) {
                if (returnbean.task_id.equals(b.task_id)) {
                    mAllList.remove(b);
                    break;
                }
            }
            mListAdapter.notifyDataSetChanged();

        }
    }


}
