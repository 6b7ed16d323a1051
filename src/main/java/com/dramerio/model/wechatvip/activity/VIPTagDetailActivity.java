/*
 * Shows the users that carry one tag as a paged pull-to-refresh list with a member count. It also
 * lets the user remove a user from the tag by swiping, or add users picked on another screen. The
 * tag, the full tag list and the store ids arrive in the launching intent, and initData shows the
 * tag and starts the first refresh. Each request goes through WechatVipManager, and its answer
 * comes back as an EventBus event handled by the onEventMainThread overload for that entity type,
 * registered between onResume and onPause. List pages are fetched one at a time under mQuerying,
 * and mPageNum already points at the next page when a response arrives.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipListAdapter;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.ArrayList;

public class VIPTagDetailActivity extends BaseTitleBarActivity {
    /**
     * Message code for mDelayHandler; the list-success event posts the page-finish work under it.
     */
    private static final int delay_UpdateView = 1;

    private VipListAdapter mAdapter;
    private Context mContext;
    private TextView mTxtTitleCenter;

    private EditText mEditTagName;
    private TextView mTxtTotal;
    private PullToRefreshListView mRefreshListView;
    private LinearLayout mLayAdd;

    private ArrayList<String> mStores = new ArrayList<String>();
    private WechatVipTag mVipTag;
    private WechatVipTagsEntity mVipTags;

    /**
     * Users per page, sent as page_size; a short page does not end paging, only an empty page sets
     * mIsLoadEnd.
     */
    private int mPageSize = 12;
    /**
     * Next page to request, starting at 1. requestWechatVipListByTag sends it and then increments
     * it, so while the answer for page 1 is handled it already holds 2. The failure event steps it
     * back so the same page is asked for again.
     */
    private int mPageNum = 1;
    /**
     * Set once a page comes back empty; from then on pull-up only calls loadmoreFinish(2) until a
     * refresh clears it.
     */
    private boolean mIsLoadEnd = false;
    /**
     * True from sending a list request until its success or failure event; while it is set,
     * further list requests are dropped.
     */
    private boolean mQuerying = false;
    /**
     * Member count kept as the string the server returns; updateTotal keeps it at zero or more and
     * onActivityResult adds to it.
     */
    private String mVipNum = "0";
    /**
     * The user whose tag removal is pending; a non-null value is how the BaseEntity handler tells
     * a removal answer from a tag-edit answer.
     */
    private WechatVipV2 mDelVip;
    /**
     * Comma-separated wx_user_id values of the users just added, sent as user_id_str.
     */
    private String mSelectVips = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = VIPTagDetailActivity.this;
        setContentView(R.layout.wechatvip_tag_detail);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause always unregisters, so the event handlers are subscribed only while this screen
        // is resumed.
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
     * Failures are logged, and mQuerying, the loading view and the refresh view are reset here.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
        // Only a list request leaves mQuerying set, so only a failed page fetch undoes the page
        // increment; a failed removal or edit with no list request pending leaves mPageNum alone.
        if (mQuerying)
            mPageNum--;
        mQuerying = false;
        hideViewStubLoading();
        // Whatever request failed, the outcome is a failed refresh: refreshFinish(1) and
        // loadmoreFinish(1).
        onFinishRefreshOrLoad(true, false);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        String title = WechatVipMgrUtils.getInstance().getModuleTitleName();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.str_vip_8);
        }
        textCenter.setText(title);

        // initData writes the tag name into this view, so this callback must have run before
        // initData, or mTxtTitleCenter is still null there.
        mTxtTitleCenter = textCenter;
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // onBackPressed passes mResultCode to setResult, and RESULT_OK makes the tag list screen
        // fetch its tags again.
        mResultCode = RESULT_OK;
        super.onTitleBarClickLeft(view);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the result is set explicitly and then finish closes the screen.
        setResult(mResultCode);
        finish();
    }

    private void initViews() {
        mLayAdd = (LinearLayout) findViewById(R.id.viptagdetail_layout_add);
        mLayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddToTagActivity();
            }
        });

        mEditTagName = (EditText) findViewById(R.id.viptagdetail_edit_tagname);
        // The tag name is shown read-only.
        mEditTagName.setFocusable(false);
        mEditTagName.setEnabled(false);

        mTxtTotal = (TextView) findViewById(R.id.viptagdetail_txt_total);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.viptagdetail_listview);

        mRefreshListView.setCanPullUpAndDowm(true, true, true, false);
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Index 0 is the only menu item, the delete button built below; position
                        // indexes the adapter's own list.
                        mDelVip = mAdapter.mList.get(position);
                        requestWechatVipUserTagDel(mDelVip);
                        break;
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateSwipeMenu(SwipeMenu swipeMenu) {
                SwipeMenuItem delItem = new SwipeMenuItem(mContext);
                delItem.setBackground(R.color.ulu20_secondary_f03a3a);
                delItem.setTitle(R.string.str_vip_19);
                delItem.setWidth(mRefreshListView.getListView().dp2px(90));
                delItem.setTitleSize(18);
                delItem.setTitleColor(Color.WHITE);
                swipeMenu.addMenuItem(delItem);
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                // A refresh restarts from page 1. Clearing mQuerying lets this request go out even
                // if an earlier one is still unanswered, and clearing mIsLoadEnd re-enables
                // load-more.
                mPageNum = 1;
                mQuerying = false;
                mIsLoadEnd = false;
                requestWechatVipListByTag();
                showViewStubLoading();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                // After an empty page, pull-up sends nothing and only reports load-more state 2.
                if (!mIsLoadEnd)
                    requestWechatVipListByTag();
                else
                    mRefreshListView.loadmoreFinish(2);
            }
        });
        mAdapter = new VipListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void updateTotal(String count) {
        mVipNum = count;
        // Long.valueOf throws NumberFormatException for text that is not a whole number; a
        // negative count shows as 0, so "-2" becomes "0".
        if (Long.valueOf(mVipNum) < 0)
            mVipNum = "0";
        mTxtTotal.setText(getResources().getString(R.string.str_vip_26, mVipNum));
    }

    private void initData() {
        // The caller must put vip_tag and vip_tags in the intent, because both are dereferenced at
        // once.
        mStores = getIntent().getStringArrayListExtra("store_ids");
        mVipTag = (WechatVipTag) getIntent().getSerializableExtra("vip_tag");
        mEditTagName.setText(mVipTag.tag_name);
        mTxtTitleCenter.setText(mVipTag.tag_name);

        mVipTags = (WechatVipTagsEntity) getIntent().getSerializableExtra("vip_tags");
        mAdapter.updateTags(mVipTags.data);
        // Only the tag data is set up here; the first page fetch is left to autoRefresh.
        mRefreshListView.autoRefresh();
    }

    // arg1: page had users (1) or was empty (0); arg2: first page (1) or a later one (0)
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    // A page with users finishes both refresh and load-more when it is the first
                    // page, and only load-more for a later page.
                    if (msg.arg1 == 1)
                        onFinishRefreshOrLoad((msg.arg2 == 1) ? true : false, true);
                    else {
                        // An empty page ends paging. The refresh indicator is closed only for a
                        // first page, and load-more always reports 2.
                        mIsLoadEnd = true;
                        if (msg.arg2 == 1)
                            mRefreshListView.refreshFinish(0);
                        mRefreshListView.loadmoreFinish(2);
                    }
                    break;
            }
        }
    };

    /**
     * Success maps to state 0 and failure to 1; a refresh finishes both indicators, a load-more
     * only the load-more one.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            L.d("fanlin", "上一页面cancel，不做处理");
            return;
        }
        switch (requestCode) {
            case 1008:// users added to this tag
                // The picked users come back in vip_select_list. They are shown at once with
                // updateAdapter(..., false) and tagged in memory before the server edit is sent.
                WechatVipListEntityV2 listEntity = (WechatVipListEntityV2) data.getSerializableExtra("vip_select_list");
                mAdapter.updateAdapter(listEntity.data.user_list, false);
                mSelectVips = "";
                // Each id is prefixed with a comma and the first comma is then removed: ids 7 and
                // 9 give ",7,9" and then "7,9". An empty list leaves "".
                for (WechatVipV2 vip : listEntity.data.user_list) {
                    mSelectVips += ("," + vip.wx_user_id);
                    // Adds this tag to each user's own tag id and name lists in memory, without
                    // waiting for the server.
                    vip.fit_tag_id.add(mVipTag.tag_id);
                    vip.fit_tag_name.add(mVipTag.tag_name);
                }
                mSelectVips = mSelectVips.replaceFirst(",", "");
                requestWechatVipTagUserEdit(mVipTag.tag_id, WechatVipManager.InterfaceType.Add);
                // The count grows by the number of users picked, so "5" plus 3 users gives "8"; it
                // is not fetched again.
                updateTotal(String.valueOf(Long.valueOf(mVipNum) + listEntity.data.user_list.size()));
                break;
        }
    }

    private void startAddToTagActivity() {
        Intent intent = new Intent(this, VIPAddToTagActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        intent.putExtra("vip_tag", mVipTag);
        // Request code 1008 is the one onActivityResult handles.
        startActivityForResult(intent, 1008);
    }

    private void requestWechatVipListByTag() {
        if (mQuerying) {
            L.d("fanlin", "前一请求未结束，抛弃");
            return;
        }
        L.d("fanlin", "按标签获取用户,页码：" + mPageNum);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("tag_id", mVipTag.tag_id);
        nameValueUtils.put("store_group_id", mStores);
        nameValueUtils.put("page_size", mPageSize);
        // Post-increment: this request carries the current page, and mPageNum then points at the
        // next one.
        nameValueUtils.put("page_num", mPageNum++);
        mQuerying = true;
        WechatVipManager.getInstance().requestWechatVipListByTag(nameValueUtils);
    }

    public void onEventMainThread(WechatVipListEntityV2 entity) {
        L.d("fanlin", "按标签 查询会员列表成功,页码：" + mPageNum);
        // mPageNum == 2 means this answers page 1, the first page.
        mAdapter.updateAdapter(entity.data.user_list, mPageNum == 2);
        // The server's count replaces the local one on every page.
        updateTotal(entity.data.count);

        Message msg = new Message();
        msg.what = delay_UpdateView;
        msg.arg1 = (entity.data.user_list.size() > 0) ? 1 : 0;
        msg.arg2 = (mPageNum == 2) ? 1 : 0;
        // Finishing the indicators is posted to the handler's queue rather than done inline; arg1
        // and arg2 carry the two flags.
        mDelayHandler.sendMessage(msg);
        // The flag is cleared here and by the failure event.
        mQuerying = false;
        hideViewStubLoading();
    }

    private void requestWechatVipUserTagDel(WechatVipV2 vip) {
        L.d("fanlin", "删除用户的标签");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("tag_id", mVipTag.tag_id);
        nameValueUtils.put("wx_user_id", vip.wx_user_id);
        WechatVipManager.getInstance().requestWechatVipUserTagDel(nameValueUtils);
        // The loading view stays until the BaseEntity or VolleyEntity event hides it.
        showViewStubLoading();
    }

    // 删除用户的标签 | 修改用户标签
    public void onEventMainThread(BaseEntity entity) {
        L.d("fanlin", "删除用户的标签 | 修改用户标签 成功");
        hideViewStubLoading();
        // Only a removal sets mDelVip, so an add-edit answer just hides the loading view while a
        // removal answer reloads the list through autoRefresh.
        if (mDelVip != null) {
            L.d("fanlin", "删除用户的标签成功");
            mDelVip = null;
            mRefreshListView.autoRefresh();
        }
    }


    private void requestWechatVipTagUserEdit(String tag_id, WechatVipManager.InterfaceType type) {
        L.d("fanlin", "修改用户标签");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("tag_id_str", tag_id);
        // tag_id_str carries the single tag and user_id_str the comma-joined ids built in
        // onActivityResult, so mSelectVips must be filled before this call.
        nameValueUtils.put("user_id_str", mSelectVips);
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipTagUserEdit(nameValueUtils, type);
    }
}
