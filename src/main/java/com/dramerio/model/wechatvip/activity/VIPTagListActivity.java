/*
 * Lists the tags of the given store groups and is the entry point to tag management. The user can
 * tap a tag to open its detail screen, swipe to delete it, or tap the add bar to create one. Store
 * ids come from the launching intent and are passed on to each screen it opens. Requests go
 * through WechatVipManager, and answers return as EventBus events to the onEventMainThread
 * overload for their entity type, registered between onResume and onPause. The tag list is fetched
 * again after a tag delete and whenever the new-tag or detail screen returns RESULT_OK.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.VipTagListAdapter;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.ArrayList;

public class VIPTagListActivity extends BaseTitleBarActivity {

    private VipTagListAdapter mAdapter;

    private Context mContext;
    private PullToRefreshListView mRefreshListView;
    private LinearLayout mLayAdd;

    private ArrayList<String> mStores = new ArrayList<String>();
    /**
     * Last tag list answered with code "0"; it is handed to the detail screen as vip_tags and
     * indexed by swipe-delete positions.
     */
    private WechatVipTagsEntity mVipTags;
    /**
     * Tag whose deletion is pending; it lets the BaseEntity handler know the answer is for a
     * delete.
     */
    private WechatVipTag mTagDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = VIPTagListActivity.this;
        setContentView(R.layout.wechatvip_tag_list);

        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
        // Every failure closes the refresh with failure state 1.
        mRefreshListView.refreshFinish(1);
        hideViewStubLoading();
        // Only these two codes show a toast. A network failure has no code.
        if ("410047".equals(entity.getCode())) {
            Toast.makeText(mContext, R.string.str_vip_70, Toast.LENGTH_LONG).show();
        }
        if ("410043".equals(entity.getCode())) {
            Toast.makeText(mContext, R.string.str_vip_73, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView textCenter, TextView textLeft, TextView textRight) {
        super.onChangedTitleBarStyle(textCenter, textLeft, textRight);
        String title = WechatVipMgrUtils.getInstance().getModuleTitleName();
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.str_vip_6);
        }
        textCenter.setText(title);
    }

    private void initViews() {
        mLayAdd = (LinearLayout) findViewById(R.id.viptaglist_layout_add);
        mLayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTagAddActivity();
            }
        });

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.viptaglist_listview);
        mRefreshListView.setCanPullUpAndDowm(false, false, false, false);
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The tapped row's tag is sent as vip_tag together with the whole tag list.
                WechatVipTag viptag = mAdapter.mList.get(pos);
                startTagDetailActivity(viptag);
            }
        });
        mRefreshListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The tag to delete is taken from mVipTags.data, the list last given to
                        // the adapter.
                        requestWechatVipTagDel(mVipTags.data.get(position));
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
                // A pull-down shows the loading view and fetches all tags at once; there is no
                // paging, so onLoadMore does nothing.
                showViewStubLoading();
                requestWechatVipStoreTags();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
            }
        });
        mAdapter = new VipTagListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);

    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
        // The first tag load is left to autoRefresh.
        mRefreshListView.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen changed nothing, so the tags are not fetched again.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // A new tag, or a RESULT_OK return from the detail screen, fetches the tags again
            // without the loading view.
            case 1006:// 标签新建
                requestWechatVipStoreTags();
                break;
            case 1007:// 标签编辑
                requestWechatVipStoreTags();
                break;
        }
    }

    private void startTagAddActivity() {
        Intent intent = new Intent(this, VIPNewTagActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        startActivityForResult(intent, 1006);
    }

    private void startTagDetailActivity(WechatVipTag viptag) {
        Intent intent = new Intent(this, VIPTagDetailActivity.class);
        intent.putStringArrayListExtra("store_ids", mStores);
        intent.putExtra("vip_tag", viptag);
        intent.putExtra("vip_tags", mVipTags);
        // The detail screen's title-bar back button returns RESULT_OK, which makes code 1007 fetch
        // the tags again here.
        startActivityForResult(intent, 1007);
    }

    private void requestWechatVipTagDel(WechatVipTag viptag) {
        L.d("fanlin", "删除标签");
        mTagDel = viptag;
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("tag_id", viptag.tag_id);
        // No loading view is shown while the delete is pending.
        WechatVipManager.getInstance().requestWechatVipTagDel(nameValueUtils);
    }

    public void onEventMainThread(BaseEntity entity) {
        L.d("fanlin", "删除标签成功");
        // Only a delete sets mTagDel, so other BaseEntity answers do nothing here; clearing it
        // makes one answer trigger one reload.
        if (mTagDel != null) {
            mRefreshListView.autoRefresh();
            mTagDel = null;
        }
    }

    private void requestWechatVipStoreTags() {
        L.d("fanlin", "查询标签列表");
        NameValueUtils nameValueUtils = new NameValueUtils();
        // Tags are fetched for every store group in mStores.
        nameValueUtils.put("store_group_id", mStores);
        WechatVipManager.getInstance().requestWechatVipStoreTags(nameValueUtils);
    }

    public void onEventMainThread(WechatVipTagsEntity entity) {
        L.d("fanlin", "查询标签列表成功");
        // Only code "0" updates the list. Any other code still finishes the refresh and hides the
        // loading view.
        if (entity.getCode().equals("0")) {
            mVipTags = entity;
            mAdapter.updateAdapter(mVipTags.data);
        }
        mRefreshListView.refreshFinish(0);
        hideViewStubLoading();
    }

}
