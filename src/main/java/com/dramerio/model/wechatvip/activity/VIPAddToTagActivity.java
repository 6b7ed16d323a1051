/*
 * Lets the user pick VIP members to add to a tag from a paged, searchable list. A pull-to-refresh
 * first requests the store tags, and a successful tags event then requests member page 1. Later
 * pages come from load-more or from the refill at the end of the list handler. Requests go through
 * WechatVipManager, and answers return as EventBus events on the main thread, matched by parameter
 * type. mPageNum and mQuerying are shared by every request and handler, and the right title button
 * returns the chosen members together with the tags.
 */
package com.dramerio.model.wechatvip.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipSelectListAdapter;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VIPAddToTagActivity extends BaseTitleBarActivity {
    private Context mContext;
    private PullToRefreshListView mRefreshListView;
    private VipSelectListAdapter mAdapter;
    /**
     * Replaced in initData by the caller's list and sent as store_group_id in both the tags and
     * member requests.
     */
    private ArrayList<String> mStores = new ArrayList<>();
    private ClearEditText mCeditSearch;
    private TextView mTxtTotal;
    private int mPageSize = 12;
    /**
     * Next page to request; it is advanced when a request is sent, so while a response is handled
     * it is one past that page, e.g. 2 after page 1.
     */
    private int mPageNum = 1;
    /**
     * mIsLoadEnd is set after an empty page and stops load-more; mQuerying marks one member
     * request as outstanding.
     */
    private boolean mIsLoadEnd = false, mQuerying = false;
    /**
     * Last tags response with code "0", returned with the selection.
     */
    private WechatVipTagsEntity mVipTags;
    /**
     * Tag from the caller; members that already fit it are left out of the list.
     */
    private WechatVipTag mVipTag;
    /**
     * Sent as nickname: null after a pull refresh, empty after clearing, or the typed text after a
     * search.
     */
    public String mSearchKey = null;
    private static final int delay_UpdateView = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_add_to_tag);

        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so that returning from pause never registers twice; registration lasts until
        // onDestroy, so responses arriving while paused are still delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Failure events clear mQuerying and finish the refresh or load-more as failed.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        L.d("fanlin", "查询失败，" + volleyEntity.getMsg());
        // mPageNum <= 2 means the failure was the tags query (still 1) or page 1 (already 2), so
        // the refresh indicator is closed; later pages close the load-more indicator.
        onFinishRefreshOrLoad(mPageNum <= 2, false);
        // Only a member request advanced mPageNum, so it steps back only while one is outstanding,
        // e.g. page 3 fails, 4 becomes 3 and the next load-more retries page 3.
        if (mQuerying)
            mPageNum--;
        mQuerying = false;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView textLeft,  final TextView textRight) {
        super.onChangedTitleBarStyle(title, textLeft, textRight);
        String moduleTitle = WechatVipMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        // An empty module title falls back to the string resource.
        if(TextUtils.isEmpty(moduleTitle)){
            moduleTitle = getString(R.string.str_vip_7);
        }
        title.setText(moduleTitle);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText(R.string.str_vip_25);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        WechatVipListEntityV2 vipEntity = new WechatVipListEntityV2();
        vipEntity.data = new WechatVipListEntityV2.Data();
        vipEntity.data.user_list = new ArrayList<>();
        // Collects the values of the adapter's chosen map; the keys are not used.
        for (Map.Entry<String, WechatVipV2> entry : mAdapter.getChoose().entrySet()) {
            WechatVipV2 item = entry.getValue();
            vipEntity.data.user_list.add(item);
        }
        // Chosen members and the tags go back with RESULT_OK; an empty selection gives
        // RESULT_CANCELED, and the screen finishes in both cases.
        if (vipEntity.data.user_list.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("vip_select_list", vipEntity);
            intent.putExtra("vip_tags", mVipTags);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();

    }

    private void initViews() {
        mCeditSearch = (ClearEditText) findViewById(R.id.vipaddtotag_cedit_search);
        mCeditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Acts only on key-down with the search action or Enter. It resets paging but not
                // mQuerying, so a search made while a page is outstanding is dropped by the guard
                // in requestWechatVipListByTag, and it reuses the loaded tags without a tags
                // request.
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mSearchKey = textView.getText().toString();
                    L.d("fanlin", "准备查询关键字：" + mSearchKey);
                    mPageNum = 1;
                    mIsLoadEnd = false;
                    requestWechatVipListByTag();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getWindow().getDecorView().getWindowToken(), 0);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        mCeditSearch.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                mSearchKey = "";
                L.d("fanlin", "清除查询，准备查询关键字：" + mSearchKey);
                mIsLoadEnd = false;
                mRefreshListView.autoRefresh();
            }
        });

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.vipaddtotag_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshView) {
                // A refresh resets every paging flag, mQuerying included, so it is never blocked
                // by an earlier request; member page 1 follows from the tags event.
                mPageNum = 1;
                mQuerying = false;
                mSearchKey = null;
                mIsLoadEnd = false;
                requestWechatVipStoreTags();
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshView) {
                // Load-more requests the next page only before an empty page has been seen;
                // otherwise it closes at once as no more data.
                if (!mIsLoadEnd) {
                    requestWechatVipListByTag();
                } else {
                    // 2: no more data
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        mAdapter = new VipSelectListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
        mVipTag = (WechatVipTag) getIntent().getSerializableExtra("vip_tag");
        // Must follow initViews, because it uses the list view and the refresh listener set up
        // there.
        mRefreshListView.autoRefresh();
    }

    /**
     * arg1 is 1 when the page had members and arg2 is 1 for the first page. A non-empty page
     * closes refresh or load-more as success. An empty one sets mIsLoadEnd, closes a first-page
     * refresh as success, and closes load-more as no more data.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    if (msg.arg1 == 1) {
                        if (msg.arg2 == 1) {
                            onFinishRefreshOrLoad(true, true);
                        } else {
                            onFinishRefreshOrLoad(false, true);
                        }
                    } else {
                        mIsLoadEnd = true;
                        if (msg.arg2 == 1) {
                            mRefreshListView.refreshFinish(0);
                        }
                        // 2: no more data
                        mRefreshListView.loadmoreFinish(2);
                    }
                    break;
            }
        }
    };

    // 0: succeed, 1: fail
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        // isRefresh picks which indicator closes: the pull-down refresh or the load-more footer.
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }


    private void requestWechatVipStoreTags() {
        L.d("fanlin", "查询标签列表");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipStoreTags(nameValueUtils);
    }

    public void onEventMainThread(WechatVipTagsEntity tags) {
        L.d("fanlin", "查询标签列表成功");
        // Only code "0" counts as success; any other code closes the refresh as failed and
        // requests no members.
        if (tags.getCode().equals("0")) {
            mVipTags = tags;
            mAdapter.updateTags(mVipTags.data);
            // mPageNum is 1 here after a refresh, so this asks for the first page.
            requestWechatVipListByTag();
        } else {
            mRefreshListView.refreshFinish(1);
        }
    }

    private void requestWechatVipListByTag() {
        // Drops a request while another is outstanding; the flag clears when a list response or a
        // failure arrives.
        if (mQuerying) {
            L.d("fanlin", "前一请求未结束，抛弃");
            return;
        }
        L.d("fanlin", "按标签 查询会员列表,页码：" + mPageNum);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_group_id", mStores);
        nameValueUtils.put("page_size", mPageSize);
        // Sends the current page, then advances, e.g. sends 1 and leaves mPageNum at 2.
        nameValueUtils.put("page_num", mPageNum++);
        nameValueUtils.put("nickname", mSearchKey);
        mQuerying = true;
        WechatVipManager.getInstance().requestWechatVipListByTag(nameValueUtils);
    }

    public void onEventMainThread(WechatVipListEntityV2 vipEntity) {
        L.d("fanlin", "按标签 查询会员列表成功,页码：" + mPageNum);
        List<WechatVipV2> tmpList = new ArrayList<>();
        if (mVipTag != null) {
            for (WechatVipV2 vip : vipEntity.data.user_list) {
                // Members whose fit_tag_id contains the tag's tag_id are skipped, so the list
                // shows only members not yet in the tag.
                if (vip.fit_tag_id.indexOf(mVipTag.tag_id) < 0) {
                    tmpList.add(vip);
                }
            }
            // The second argument is true only for the first page, since mPageNum has already
            // advanced to 2.
            mAdapter.updateAdapter(tmpList, mPageNum == 2);
        } else {
            mAdapter.updateAdapter(vipEntity.data.user_list, mPageNum == 2);
        }

        Message msg = new Message();
        msg.what = delay_UpdateView;
        // Based on the unfiltered size, so a page whose members were all filtered out still counts
        // as non-empty.
        msg.arg1 = vipEntity.data.user_list.size() > 0 ? 1 : 0;
        msg.arg2 = mPageNum == 2 ? 1 : 0;
        mDelayHandler.sendMessage(msg);
        // Cleared before the refill request below, so the guard does not drop it.
        mQuerying = false;
        // Requests the next page at once when fewer than 8 members from this page passed the
        // filter, e.g. 12 returned with 6 already tagged leaves 6. The mIsLoadEnd read here is its
        // value before the message queued above is handled, since that message runs later on the
        // main thread.
        if (tmpList.size() < 8 && !mIsLoadEnd) {
            requestWechatVipListByTag();
        }
    }
}
