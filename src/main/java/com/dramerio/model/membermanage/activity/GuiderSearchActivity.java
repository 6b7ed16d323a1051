/*
 * Shows a searchable, paged list of guides. Each list request gets a new sequence number, and a
 * callback applies its result only if that number is still the latest. Typing and pull-to-refresh
 * reload page 1 with the current keyword. Load-more works out the next page from the last loaded
 * item. Each row's popup menu offers edit, account binding and delete. Binding goes through an
 * account chooser started for a result and then a bind request. Delete confirms in a dialog, then
 * posts the deleted guide on the event bus. This same activity receives that event and updates or
 * removes matching rows in the shared list.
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
import com.dramerio.model.membermanage.adapter.ShoppingGuideListAdapter;
import com.dramerio.model.membermanage.dialog.ShowShopingMenuPopwindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideListEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.List;

public class GuiderSearchActivity extends BaseTitleBarActivity implements
        PullToRefreshListView.OnRefreshListener {

    /**
     * Request code for the account chooser started from the popup menu. onActivityResult matches
     * on it.
     */
    public static final int REQUESTCODE_ACCOUNT = 0x02;

    ClearEditText edittext;
    private PullToRefreshListView mRefreshListView;
    private ShoppingGuideListAdapter mListAdapter;
    private boolean mIsFirst = true;
    /**
     * Chooses which finish call ends a request and whether a failure empties the list. onRefresh
     * sets it to true and onLoadMore sets it to false. Text changes do not touch it.
     */
    private boolean mIsRefresh = true;
    /**
     * Page size, sent as the page_size parameter.
     */
    private String count = "20";
    /**
     * The adapter is built on this same list instance, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<GuiderBean> mAllList = new ArrayList<GuiderBean>();
    /**
     * Incremented for every list request; only the response of the latest request is applied.
     */
    private int mRequestSeq = 0;
    ShowShopingMenuPopwindow pop;

    /**
     * User id of the guide picked under the bind menu item. It is kept because the chosen account
     * arrives later, in onActivityResult.
     */
    String userid;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Needed so onEventMainThread receives the GuiderBean events posted after a delete. It is
        // paired with the unregister call in onDestroy.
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
        // From here on, every edit to the search box starts a page-1 load through
        // afterTextChanged.
        edittext.addTextChangedListener(new MyTextWatcher());
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mListAdapter = new ShoppingGuideListAdapter(this, mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(GuiderSearchActivity.this);
        // Row clicks and menu-button clicks come back through managerListener, which indexes
        // mAllList by position.
        mListAdapter.setManagerListener(managerListener);

        mRefreshListView.autoRefresh();
    }

    private void initListener() {

    }

    @Override
    protected void onChangedTitleBarStyle(TextView mCenterTv,
                                          TextView mLeftTv, TextView mRightTv) {
        super.onChangedTitleBarStyle(mCenterTv, mLeftTv, mRightTv);
        mCenterTv.setText(R.string.repeatcustomerfaceshop38);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUESTCODE_ACCOUNT:
                    TreeBean treeBean = (TreeBean) data
                            .getSerializableExtra("EXTRA_LIST");
                    String bind_account = "";
                    // The cast is inside a try, so a missing tree bean or a non-String value
                    // leaves bind_account empty, and no bind request is sent.
                    try {
                        bind_account = (String) treeBean.getObject1();
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(bind_account)) {
                        // bind_account is reassigned above, so it is not effectively final. The
                        // anonymous callback needs this final copy for its message.
                        final String bind_account_copy = bind_account;
                        showViewStubLoading();
                        NameValueUtils param = new NameValueUtils();
                        // userid was stored by clickMenu2 before the chooser was started.
                        param.put("user_id", userid);
                        param.put("account", bind_account);
                        CustomerManager.getInstance().guiderBind(param, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                hideViewStubLoading();
                                GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "绑定成功");
                            }

                            @Override
                            public void onFailed(VolleyEntity volleyEntity) {
                                hideViewStubLoading();
                                // A null error and any code other than the one checked both show
                                // the same generic failure message.
                                if(volleyEntity != null){
                                    String code = volleyEntity.getCode();
                                    // 711115: the account is already bound to another guide
                                    if("711115".equals(code)){
                                        GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "账号" + bind_account_copy + "已被其他导购绑定");
                                    }else{
                                        GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "绑定失败");
                                    }
                                }else{
                                    GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "绑定失败");
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView refreshViewBase) {
        mIsFirst = false;
        mIsRefresh = true;
        // Pull-down always restarts at page 1. mIsRefresh makes the success callback clear the old
        // rows.
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshListView refreshViewBase) {
        mIsRefresh = false;
        // loadInfo stamps every item with its page and has_more, so the last item shows whether
        // more pages exist. For example, a last item with currentPage 2 and more pages left
        // triggers loadInfo(3).
        GuiderBean m = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (m != null && m.hasNextPage()) {
            loadInfo(m.currentPage + 1);
        } else {
            // With an empty list, or no further page, load-more ends at once with code 2, which
            // differs from the 0 and 1 that the request callbacks pass.
            mRefreshListView.loadmoreFinish(2);
        }
    }

    /**
     * Ends whichever gesture started the request, using the same type code for both.
     */
    private void finishRefreshOrLoadmore(int type) {
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(type);
        } else {
            mRefreshListView.loadmoreFinish(type);
        }
    }

    public void loadInfo(final int page) {
        // Captures this request's number. Typing "a" then "ab" fires requests 1 and 2. If response
        // 1 arrives last, it sees seq 1 ≠ 2 and is dropped, so the list always matches the latest
        // keyword.
        final int seq = ++mRequestSeq;
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(count));
        // The keyword is read when the request is sent, not when it was typed. A blank box sends
        // no kw parameters.
        String edtStr = edittext.getText().toString().trim();
        if (!TextUtils.isEmpty(edtStr)) {
            params.put("kw", edtStr);
            params.put("kw_type", "1");
        }
        CustomerManager.getInstance().getGuideList(params, new BaseIF<GuideListEntity>() {
            @Override
            public void onSuccess(GuideListEntity guideListEntity) {

                if (seq != mRequestSeq) {
                    return;
                }
                finishRefreshOrLoadmore(0);
                // The page == 1 check also clears the list for a text-change reload that comes
                // after a load-more, when mIsRefresh is still false.
                if (mIsRefresh || page == 1) {
                    mAllList.clear();
                }

                if (guideListEntity != null) {
                    if (guideListEntity.data != null) {
                        if (guideListEntity.data.list != null) {
                            for (GuiderBean item : guideListEntity.data.list) {
                                // Copies the response's has_more onto each item so onLoadMore can
                                // later read it from the last row.
                                item.has_more = guideListEntity.data.has_more;
                                item.currentPage = page;
                                mAllList.add(item);
                            }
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
                // A failed refresh empties the list. A failed load-more keeps the rows already
                // shown.
                if (mIsRefresh) {
                    mAllList.clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }



    private ShoppingGuideListAdapter.ManagerClickListener managerListener = new ShoppingGuideListAdapter.ManagerClickListener() {
        @Override
        public void buttonClick(final int positon, View v, MotionEvent event) {
            // The popup is built once and reused. Its menu callbacks receive whichever bean
            // setGuideBean set most recently.
            if (pop == null) {
                pop = new ShowShopingMenuPopwindow(GuiderSearchActivity.this);

                pop.setCallBackListener(new ShowShopingMenuPopwindow.ClosePopClickListener() {
                    @Override
                    public void clickMenu1(GuiderBean bean) {
                        if (bean != null) {
                            Intent intent = new Intent(GuiderSearchActivity.this, GuiderEditActivity.class);
                            intent.putExtra("extra_is_edit", true);
                            intent.putExtra("extra_user_id", bean.user_id);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickMenu2(final GuiderBean bean) {
                        if (bean != null) {
                            // Without a store id the chooser is not opened, and userid is left
                            // unchanged.
                            if (TextUtils.isEmpty(bean.store_id)) {
                                GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "门店id为空");
                                return;
                            }

                            // Stored for onActivityResult, which sends it with the chosen account.
                            userid = bean.user_id;
                            Intent intent = new Intent(GuiderSearchActivity.this, CommChooseAssignorActivity.class);
                            intent.putExtra("EXTRA_more_choose", false);
                            intent.putExtra("EXTRA_STORE_ID", bean.store_id);
                            // Starts the shared chooser in single-choice account mode for the
                            // guide's store. The result returns under REQUESTCODE_ACCOUNT.
                            intent.putExtra("EXTRA_IS_CHOOSE_ACOOUNT", true);
                            startActivityForResult(intent, REQUESTCODE_ACCOUNT);
                        }
                    }

                    @Override
                    public void clickMenu3(final GuiderBean bean) {
                        if (bean != null) {
                            final CustomDialogAlert dialog = new CustomDialogAlert(GuiderSearchActivity.this);
                            dialog.setMessage(GuiderSearchActivity.this.getString(R.string.repeatcustomerfaceshop12));
                            dialog.setOnLeftClickListener(GuiderSearchActivity.this.getString(R.string.comm_cancel), new CustomDialogAlert.OnLeftClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnRightClickListener(GuiderSearchActivity.this.getString(R.string.comm_sure), new CustomDialogAlert.OnRightClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    NameValueUtils param = new NameValueUtils();
                                    param.put("user_id", bean.user_id);
                                    CustomerManager.getInstance().deleteGuider(param, new BaseIF<BaseEntity>() {
                                        @Override
                                        public void onSuccess(BaseEntity baseEntity) {
                                            GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "删除成功");
                                            // Marks the bean and posts it. This activity's own
                                            // onEventMainThread then removes the row, and any
                                            // other registered GuiderBean listener gets the same
                                            // event.
                                            bean.isDeleteSuccess = true;
                                            EventBus.getDefault().post(bean);
                                        }

                                        @Override
                                        public void onFailed(VolleyEntity volleyEntity) {
                                            GuiderSearchActivity.this.showContent(GuiderSearchActivity.this, "删除失败");
                                        }
                                    });

                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }

            // Acts as a toggle: tapping while the popup is showing only dismisses it.
            if (!pop.isShowing()) {
                // The position is used directly as an index into mAllList, so adapter positions
                // must match list indexes.
                final GuiderBean bean = mAllList.get(positon);
                pop.setGuideBean(bean);
                // The flag passed to showPopupWindow depends on whether the touch is in the lower
                // half of the screen. On a 1920-pixel-tall screen, a tap at raw Y 1200 passes
                // true.
                if (event.getRawY() >= (ScreenUtils
                        .getScreenHeight(GuiderSearchActivity.this) / 2)) {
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
            Intent intent = new Intent(GuiderSearchActivity.this, GuiderDetailActivity.class);
            // Opens the detail screen for the row's guide, indexing mAllList in the same way.
            intent.putExtra("extra_userid", mAllList.get(position).user_id);
            startActivity(intent);
        }

    };

    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Shows the clear icon only while the field holds text.
            if (edittext.isFocusable()) {
                edittext.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Every change, including clearing the box, reloads page 1. There is no delay between
            // keystrokes; the request sequence number discards outdated responses.
            if (s != null) {
                loadInfo(1);
            }
        }
    }

    /**
     * Matches events to rows by user_id, calling equals on the event's id, so that id must not be
     * null. An edit copies only its non-empty fields onto the matching row, so blanks never erase
     * existing values.
     */
    public void onEventMainThread(GuiderBean returnbean){
        if(returnbean != null){
            if(returnbean.isEditSuccess){
                for(GuiderBean b : mAllList){
                    if(returnbean.user_id.equals(b.user_id)){
                        if(!TextUtils.isEmpty(returnbean.img_url)){
                            b.img_url = returnbean.img_url;
                        }
                        if(!TextUtils.isEmpty(returnbean.store_id)){
                            b.store_id = returnbean.store_id;
                        }
                        if(!TextUtils.isEmpty(returnbean.store_name)){
                            b.store_name = returnbean.store_name;
                        }
                        if(!TextUtils.isEmpty(returnbean.name)){
                            b.name = returnbean.name;
                        }
                        if(!TextUtils.isEmpty(returnbean.mobile)){
                            b.mobile = returnbean.mobile;
                        }
                        if(!TextUtils.isEmpty(returnbean.bind_account)){
                            b.bind_account = returnbean.bind_account;
                        }
                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }else if(returnbean.isDeleteSuccess){
                for(GuiderBean b : mAllList){
                    if(returnbean.user_id.equals(b.user_id)){
                        // Breaking right after remove stops the for-each loop before its iterator
                        // advances over the changed list, which would otherwise throw
                        // ConcurrentModificationException.
                        mAllList.remove(b);
                        break;
                    }
                }
                mListAdapter.notifyDataSetChanged();
            }
        }
    }
}
