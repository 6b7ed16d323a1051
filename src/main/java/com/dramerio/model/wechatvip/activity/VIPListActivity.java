/*
 * Shows a pageable, searchable list of members for the store IDs passed in the starting intent. A
 * refresh runs a chain of three requests whose answers come back as EventBus events: first the
 * member count, then the store tags, then pages of the member list, and each handler starts the
 * next step. The page number, a busy flag and an end-of-list flag are shared by the refresh,
 * load-more, search and failure paths. Swiping a row opens an editor and the right title button
 * opens the tag list; returning from either reloads from page one.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipNumEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipListAdapter;

import java.util.ArrayList;

public class VIPListActivity extends BaseTitleBarActivity {
    private Context mContext;
    private ClearEditText mCeditSearch;
    private PullToRefreshListView mRefreshListView;
    private VipListAdapter mAdapter;
    /**
     * Store IDs from the intent extra "store_ids". They are sent as store_group_id with every
     * request and handed on to the tag list.
     */
    private ArrayList<String> mStores = new ArrayList<>();
    private int mPageSize = 12;
    /**
     * Next page to request. It is post-incremented when a list request goes out, so while page 1
     * is pending or just answered it holds 2, which the handlers use to recognise the first page.
     */
    private int mPageNum = 1;
    private TextView mTxtTotal;

    /**
     * Tags from the latest successful tag response, passed to the editor.
     */
    private WechatVipTagsEntity mVipTags;
    /**
     * Set when a page comes back empty or the total is zero; load-more then finishes in state 2
     * without a request.
     */
    private boolean mIsLoadEnd = false;

    private static final int delay_UpdateView = 1;

    /**
     * True while a list request is out. It blocks overlapping list requests and tells the failure
     * handler that the page counter must be rolled back.
     */
    private boolean mQuerying = false;

    /**
     * Nickname filter: null after pull-to-refresh, empty after the box is cleared.
     */
    public String mSearchKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_vip_list);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Responses are only delivered while the activity is resumed, because it unregisters in
        // onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Failure handler for all three requests. If the count or tag request fails, mPageNum is 1, so
     * the refresh is finished as failed; if page 1 fails it is 2, again a refresh; if page 3 fails
     * it is 4, so load-more is finished instead.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
        hideViewStubLoading();
        onFinishRefreshOrLoad(mPageNum <= 2, false);
        // Roll back only when a list request was out, so the same page is asked for again.
        if (mQuerying)
            mPageNum--;
        mQuerying = false;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.str_vip_2));
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.str_vip_16);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        startTagListActivity();
    }

    private void initViews() {
        mCeditSearch = (ClearEditText) findViewById(R.id.viplist_cedit_search);
        mCeditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*判断是否是搜索键或回车键*/
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        mSearchKey = v.getText().toString();
                        L.d("fanlin", "准备查询关键字：" + mSearchKey);
                        // A new search starts again at page 1 and reopens load-more.
                        mPageNum = 1;
                        mIsLoadEnd = false;
                        mRefreshListView.loadmoreFinish(0);
                        requestWechatVipListByTag();
                        /*隐藏软键盘*/
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        mCeditSearch.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing uses an empty string, unlike the null set by pull-to-refresh.
                mSearchKey = "";
                L.d("fanlin", "清除查询，准备查询关键字：" + mSearchKey);
                mPageNum = 1;
                mIsLoadEnd = false;
                mRefreshListView.loadmoreFinish(0);
                requestWechatVipListByTag();
            }
        });
        mTxtTotal = (TextView) findViewById(R.id.viplist_txt_total);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.viplist_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true, false);
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe menu has a single item, so index 0 is the edit action; position
                // indexes the adapter's list.
                switch (index) {
                    case 0:
                        startVIPEditActivity(mAdapter.mList.get(position));
                        break;
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateSwipeMenu(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(mContext);
                // set item background
                editItem.setBackground(R.color.ulu20_cccccc);
                // set item title
                editItem.setTitle(R.string.str_vip_17);
                // 90 dp converted to pixels.
                editItem.setWidth(mRefreshListView.getListView().dp2px(90));
                // set item title fontsize
                editItem.setTitleSize(18);
                // set item title font color
                editItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(editItem);

            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                // The tag-list button stays disabled until the tag response succeeds.
                mTvRight.setClickable(false);
                mPageNum = 1;
                mQuerying = false;
                mSearchKey = null;
                mIsLoadEnd = false;
                showViewStubLoading();
                // A refresh restarts the whole chain at the count request, not at the list.
                requestWechatVipNum();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                if (!mIsLoadEnd) {
                    requestWechatVipListByTag();
                } else {
                    // After the end is reached, load-more is finished at once in state 2.
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        mAdapter = new VipListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
        // Triggers onRefresh, which starts the first load.
        mRefreshListView.autoRefresh();
    }

    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            // 0 reports success and 1 failure, for whichever indicator is running.
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; returning from either screen reloads from page one.
        switch (requestCode) {
            case 1004:
                mRefreshListView.autoRefresh();
                break;
            case 1005:
                mRefreshListView.autoRefresh();
                break;
        }
    }

    private void startVIPEditActivity(WechatVipV2 vip) {
        Intent intent = new Intent(this, VIPEditActivity.class);
        intent.putExtra("vip_detail", vip);
        intent.putExtra("vip_tags", mVipTags);
        startActivityForResult(intent, 1004);
    }

    private void startTagListActivity() {
        Intent intent = new Intent(this, VIPTagListActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        startActivityForResult(intent, 1005);
    }


    private void requestWechatVipNum() {
        L.d("fanlin", "查询用户数");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipNum(nameValueUtils);
    }

    public void onEventMainThread(WechatVipNumEntity entity) {
        L.d("fanlin", "查询用户数成功");
        mTxtTotal.setText(mContext.getString(R.string.str_vip_15, entity.data.total_user_num));
        // The total is shown as received and parsed as a long only to decide whether any members
        // exist.
        if (Long.valueOf(entity.data.total_user_num) > 0) {
            requestWechatVipStoreTags();
        } else {
            // With no members, the list is emptied, the refresh is finished and the end is marked;
            // tags and list are not requested.
            hideViewStubLoading();
            mIsLoadEnd = true;
            mAdapter.updateAdapter(new ArrayList<WechatVipV2>(), true);
            mRefreshListView.refreshFinish(0);
            mRefreshListView.loadmoreFinish(2);
        }
    }

    private void requestWechatVipStoreTags() {
        L.d("fanlin", "查询标签列表");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipStoreTags(nameValueUtils);
    }

    public void onEventMainThread(WechatVipTagsEntity entity) {
        L.d("fanlin", "查询标签列表成功");
        // Only code "0" continues the chain. Otherwise the refresh is finished as failed and the
        // tag button stays disabled.
        if (entity.getCode().equals("0")) {
            mVipTags = entity;
            mTvRight.setClickable(true);
            mAdapter.updateTags(mVipTags.data);
            requestWechatVipListByTag();
        } else {
            hideViewStubLoading();
            onFinishRefreshOrLoad(true, false);
        }
    }

    private void requestWechatVipListByTag() {
        // A list request made while another is pending is dropped, not queued.
        if (mQuerying) {
            L.d("fanlin", "前一请求未结束，抛弃");
            return;
        }
        L.d("fanlin", "按标签 查询会员列表,页码：" + mPageNum);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_group_id", mStores);
        nameValueUtils.put("page_size", mPageSize);
        // Post-increment: page 1 is sent and mPageNum becomes 2.
        nameValueUtils.put("page_num", mPageNum++);
        nameValueUtils.put("nickname", mSearchKey);
        mQuerying = true;
        WechatVipManager.getInstance().requestWechatVipListByTag(nameValueUtils);
    }

    public void onEventMainThread(WechatVipListEntityV2 entity) {
        L.d("fanlin", "按标签 查询会员列表成功,页码：" + mPageNum);
        // mPageNum == 2 means this response is page 1, so the adapter's rows are replaced instead
        // of appended to.
        mAdapter.updateAdapter(entity.data.user_list, mPageNum == 2);
        // The finish is sent as a handler message, so it runs after this event handler returns.
        // arg1 tells whether rows came back; arg2 tells whether this was the first page.
        Message msg = new Message();
        msg.what = delay_UpdateView;
        msg.arg1 = entity.data.user_list.size() > 0 ? 1 : 0;
        msg.arg2 = mPageNum == 2 ? 1 : 0;
        mDelayHandler.sendMessage(msg);
        hideViewStubLoading();
        mQuerying = false;
    }

    /**
     * Created on the main thread when the activity is built, so its messages run on the main
     * looper.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    // The end is detected only by an empty page, not a short one. With 20 members
                    // and a page size of 12, page 1 holds 12 and page 2 holds 8, both non-empty;
                    // only page 3 comes back empty and sets the flag.
                    if (msg.arg1 == 1) {
                        if (msg.arg2 == 1) {
                            onFinishRefreshOrLoad(true, true);
                        } else {
                            onFinishRefreshOrLoad(false, true);
                        }
                    } else {
                        mIsLoadEnd = true;
                        // An empty first page also has to close the refresh indicator before
                        // load-more is marked as ended.
                        if (msg.arg2 == 1) {
                            mRefreshListView.refreshFinish(0);
                        }
                        mRefreshListView.loadmoreFinish(2);
                    }
                    break;
            }
        }
    };

}
