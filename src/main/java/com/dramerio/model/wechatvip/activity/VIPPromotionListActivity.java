/*
 * Lists one store's WeChat VIP promotions in a paged pull-to-refresh list, with a title-bar store
 * picker and swipe actions to edit or delete a promotion. initData loads the store list, selects
 * the first store and calls autoRefresh. onRefresh resets paging and calls
 * requestWechatVipPromotionList, which sends the request through WechatVipManager. Responses
 * arrive as EventBus events, and each onEventMainThread overload is chosen by the event's type.
 * Because the success and failure events are generic, the flags mQuerying, mIsDelPromotion and
 * mJumpActivityType record which request is waiting. The page counter is advanced when a request
 * is sent, so a response for page 1 is recognised by mPageNum being 2.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionDetailEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuLayout;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.PromotionListAdapter;
import com.dramerio.model.wechatvip.http.entity.PromotionEntity;
import com.dramerio.model.wechatvip.view.ChooseStorePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class VIPPromotionListActivity extends BaseTitleBarActivity {
    private Context mContext;
    /**
     * Message code that mDelayHandler uses to finish the refresh or load-more state after a list
     * response.
     */
    private final static int delay_UpdateView = 1;
    private final static int JumpActivityType_Edit = 1;
    private final static int JumpActivityType_Detail = 2;
    private PullToRefreshListView mRefreshListView;
    private PromotionListAdapter mAdapter;
    private Drawable drawable_down;
    private ArrayList<String> mStores = new ArrayList<>();
    private String mStoreId;
    /**
     * Sent as page_size on every list request; it never changes.
     */
    private int mPageSize = 12;
    /**
     * Next page to request. It is advanced as soon as a request is sent, so while the page-1
     * request is pending it already holds 2.
     */
    private int mPageNum = 1;
    /**
     * Set when a page comes back empty; after that, load-more finishes at once with state 2 and
     * sends no request until a refresh clears it.
     */
    private boolean mIsLoadEnd = false;
    /**
     * Stops list requests from overlapping; cleared by the list success event or the VolleyEntity
     * event.
     */
    private boolean mQuerying = false;
    /**
     * Sent as key_word; every refresh resets it to null.
     */
    public String mSearchKey = null;
    ChooseStorePopupWindow mStorePopupWindow;
    private List<IStoreList> mStoreList = new ArrayList<>();
    /**
     * Chooses which screen the next detail response opens; 0 opens none, and the value is not
     * reset after use.
     */
    private int mJumpActivityType = 0;
    /**
     * Marks that the next BaseEntity event answers a delete request.
     */
    private boolean mIsDelPromotion = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_promotion_list);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so the check prevents a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While another screen is in front, list and detail events are not received here; after an
        // edit, the reload comes from onActivityResult instead.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Handles VolleyEntity events as a failed request, whichever request caused them.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        L.d("vipdebug", "查询失败，" + volleyEntity.getMsg());
        if (mQuerying) {
            // Rolls back the early page increment so the same page is asked for again. For
            // example, a failed page-3 request leaves mPageNum at 4, and this restores it to 3.
            mPageNum--;
            // After the rollback, mPageNum of 1 means the first page failed, so the refresh
            // indicator is finished as failed rather than only load-more.
            onFinishRefreshOrLoad(mPageNum == 1, false);
            hideViewStubLoading();
        }
        // Both flags are cleared even when no list query was pending, so a failed delete also
        // drops the pending refresh.
        mQuerying = false;
        mIsDelPromotion = false;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(getString(R.string.str_vip_4));
        // Kept in a field so initData can attach or remove the arrow once it knows how many stores
        // there are.
        drawable_down = getResources().getDrawable(R.drawable.bg_wechatvip_promotion_edit_storelist);
        drawable_down.setBounds(0, 0, drawable_down.getIntrinsicWidth(), drawable_down.getIntrinsicHeight());
        int mDrawablePadding = (int) getResources().getDimension(R.dimen.textsize_dp_5);
        tvCenter.setCompoundDrawables(null, null, drawable_down, null);
        tvCenter.setCompoundDrawablePadding(mDrawablePadding);
    }

    @Override
    public void onTitleBarClickCenter(View v) {
        L.d("vipdebug", "onTitleBarClickCenter----------------------");
        super.onTitleBarClickCenter(v);
        // The picker only opens with two or more stores; with one store, initData also hides the
        // arrow.
        if (mStoreList.size() > 1) {
            if (mStorePopupWindow == null) {
                mStorePopupWindow = new ChooseStorePopupWindow(mContext, new ChooseStorePopupWindow.OnPopupClickListener() {
                    @Override
                    public void onPopupStoreClick(String storeName, int position) {
                        L.d("vipdebug", "store name:" + storeName + ", position=" + position);
                        // position indexes mStoreList, the same list the popup was shown with.
                        mStoreId = mStoreList.get(position).getStoreId();
                        mTvCenter.setText(mStoreList.get(position).getStoreName());
                        // Reloads page 1 for the newly chosen store through onRefresh.
                        mRefreshListView.autoRefresh();
                    }
                });
            }
            mStorePopupWindow.show(mStoreList, v);
        }
    }

    private void initViews() {
        mRefreshListView = findViewById(R.id.vippromotion_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true, true, false);
        mRefreshListView.setmOnMenuItemClickControlListener(new SwipeMenuListView.OnMenuItemClickControlListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index, SwipeMenuLayout swipeMenuLayout) {
                // Only Default-type rows take swipe actions; any other row just closes its menu
                // again.
                if (mAdapter.mList.get(position).type != PromotionEntity.Type.Default) {
                    L.d("vipdebug", "关闭了一个滑出的标签");
                    swipeMenuLayout.smoothCloseMenu();
                } else {
                    // Index 0 is the edit item and index 1 the delete item, matching the order in
                    // which the creator below adds them.
                    switch (index) {
                        case 0:
                            // The jump type is set before the request, so the detail response
                            // opens the edit screen.
                            mJumpActivityType = JumpActivityType_Edit;
                            requestWechatVipPromotionDetail(mAdapter.mList.get(position).promotion.id);
                            break;
                        case 1:
                            // The flag is set before the request, so the next BaseEntity event
                            // triggers a reload.
                            mIsDelPromotion = true;
                            requestWechatVipPromotionDel(mAdapter.mList.get(position).promotion.id);
                            break;
                    }
                }
            }
        });
        mRefreshListView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateSwipeMenu(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(mContext);
                editItem.setBackground(R.color.yellowFF860D);
                editItem.setTitle(R.string.str_vip_62);
                editItem.setWidth(mRefreshListView.getListView().dp2px(90));
                editItem.setTitleSize(18);
                editItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(editItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(R.color.ulu20_secondary_f03a3a);
                deleteItem.setTitle(R.string.str_vip_63);
                deleteItem.setWidth(mRefreshListView.getListView().dp2px(90));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView refreshLayout) {
                // Clearing mQuerying lets a refresh go out even while an earlier list request is
                // still pending.
                mPageNum = 1;
                mQuerying = false;
                mIsLoadEnd = false;
                mSearchKey = null;
                showViewStubLoading();
                requestWechatVipPromotionList();
            }

            @Override
            public void onLoadMore(PullToRefreshListView refreshLayout) {
                if (!mIsLoadEnd) {
                    requestWechatVipPromotionList();
                } else {
                    // No request once the end is reached; state 2 is the same value mDelayHandler
                    // uses for an empty page.
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same type filter as the swipe menu: only Default rows open the detail screen.
                if (mAdapter.mList.get(position).type != PromotionEntity.Type.Default) {
                    L.d("vipdebug", "忽略了一个标签点击");
                } else {
                    mJumpActivityType = JumpActivityType_Detail;
                    requestWechatVipPromotionDetail(mAdapter.mList.get(position).promotion.id);
                }
            }
        });
        mAdapter = new PromotionListAdapter(this);
        mRefreshListView.setAdapter(mAdapter);
    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
        CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                L.d("vipdebug", "获取店铺列表成功");
                mStoreList.clear();
                // A null result adds the just-cleared list to itself, which adds nothing, so the
                // empty check below returns.
                mStoreList.addAll((iStoreLists == null ? mStoreList : iStoreLists));
                // With no stores, mStoreId stays unset and no list is loaded.
                if (mStoreList.isEmpty()) {
                    return;
                }
                mTvCenter.setText(mStoreList.get(0).getStoreName());
                mStoreId = mStoreList.get(0).getStoreId();
                // A single store shows no dropdown arrow, since the picker needs more than one
                // store.
                if (mStoreList.size() == 1) {
                    mTvCenter.setCompoundDrawables(null, null, null, null);
                } else {
                    mTvCenter.setCompoundDrawables(null, null, drawable_down, null);
                }
                // The first load happens only here, after a store id is known.
                mRefreshListView.autoRefresh();
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.d("vipdebug", "获取店铺列表失败");
            }
        });
    }

    /**
     * A refresh finishes both the refresh and load-more indicators; the status passed is 0 on
     * success and 1 on failure.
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
        // 1012 is the request code jumpPromotionEditActivity uses, so an edit that returns
        // RESULT_OK reloads the list.
        if (resultCode == RESULT_OK && requestCode == 1012) {
            L.d("vipdebug", "活动编辑过，自动更新");
            mRefreshListView.autoRefresh();
        }
    }

    private void jumpPromotionEditActivity(WechatVipPromotionDetailEntity entity){
        Intent intent = new Intent(mContext,VIPPromotionEditActivity.class);
        intent.putExtra("promotion_info",entity);
        startActivityForResult(intent,1012);
    }

    private void jumpPromotionDetailActivity(WechatVipPromotionDetailEntity entity){
        Intent intent = new Intent(mContext,VIPPromotionDetailActivity.class);
        intent.putExtra("promotion_info",entity);
        startActivity(intent);
    }
    /**********************************************http--wechat vip promotion list***********************************************************/
    private void requestWechatVipPromotionList(){
        // An overlapping request is dropped, not queued.
        if (mQuerying) {
            L.d("vipdebug", "前一请求未结束，抛弃");
        } else {
            L.d("vipdebug", "获取活动列表,页码：" + mPageNum);
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("store_group_id",mStoreId);
            nameValueUtils.put("page_size", mPageSize);
            // The post-increment sends the current page and then advances it; the first refresh
            // sends 1 and leaves 2.
            nameValueUtils.put("page_num", mPageNum++);
            nameValueUtils.put("key_word", mSearchKey);
            mQuerying = true;
            WechatVipManager.getInstance().requestWechatVipPromotionList(nameValueUtils);
        }
    }

    public void onEventMainThread(WechatVipPromotionListEntity entity) {
        L.d("vipdebug", "获取活动成功,页码：" + mPageNum);
        // mPageNum of 2 means this response is for page 1, so the adapter's second argument is
        // true only for the first page.
        mAdapter.updateList(entity.data.activity_list, mPageNum == 2);
        Message msg = new Message();
        msg.what = delay_UpdateView;
        // arg1 reports whether the page had rows, and arg2 whether it was page 1; mDelayHandler
        // reads both.
        msg.arg1 = (entity.data.activity_list.size() > 0 ? 1 : 0);
        msg.arg2 = (mPageNum == 2 ? 1 : 0);
        mDelayHandler.sendMessage(msg);
        mQuerying = false;
        hideViewStubLoading();
    }

    public void requestWechatVipPromotionDel(String id){
        L.d("vipdebug","删除活动");
        NameValueUtils nameValueUtils = new NameValueUtils();
        // The delete is scoped to the store currently selected.
        nameValueUtils.put("store_group_id",mStoreId);
        nameValueUtils.put("activity_id",id);
        WechatVipManager.getInstance().requestWechatVipPromotionDel(nameValueUtils);
    }

    public void onEventMainThread(BaseEntity baseEntity){
        // BaseEntity events are ignored unless a delete is pending.
        if (mIsDelPromotion){
            L.d("vipdebug","删除活动成功，自动更新");
            mIsDelPromotion = false;
            mRefreshListView.autoRefresh();
        }
    }

    public void requestWechatVipPromotionDetail(String id){
        L.d("vipdebug","获取活动详情");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("activity_id",id);
        WechatVipManager.getInstance().requestWechatVipPromotionDetail(nameValueUtils);
    }

    public void onEventMainThread(WechatVipPromotionDetailEntity entity){
        // Uses the type set by the last row click or edit swipe, because the detail response
        // carries no note of which action asked for it.
        switch (mJumpActivityType){
            case JumpActivityType_Edit:
                L.d("vipdebug","获取活动详情成功，跳转编辑");
                jumpPromotionEditActivity(entity);
                break;
            case JumpActivityType_Detail:
                L.d("vipdebug","获取活动详情成功，跳转详情");
                jumpPromotionDetailActivity(entity);
                break;
        }
    }


    /**
     * Finishes the list indicators from the flags in msg.arg1 and msg.arg2 set by the list success
     * handler.
     */
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    if (msg.arg1 == 1) {
                        // A non-empty page finishes the refresh for page 1 and only the load-more
                        // for later pages.
                        if (msg.arg2 == 1) onFinishRefreshOrLoad(true, true);
                        else onFinishRefreshOrLoad(false, true);
                    } else {
                        // An empty page marks the end. For example, if page 3 returns no rows,
                        // later pull-ups finish with state 2 and send nothing until a refresh
                        // resets paging.
                        mIsLoadEnd = true;
                        if (msg.arg2 == 1) mRefreshListView.refreshFinish(0);
                        mRefreshListView.loadmoreFinish(2);
                    }
                    break;
            }
        }
    };
}
