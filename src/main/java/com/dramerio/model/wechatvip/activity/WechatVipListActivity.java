/*
 * Shows a paged list of WeChat members across all of the user's stores in a pull-to-refresh list,
 * with new and total member counts above it. A pull-down refresh first queries the store list,
 * collects every store ID into mStoreIDs and asks for page 1; a pull-up load-more asks for the
 * next page with the same IDs. Requests go out through WechatVipManager, and their outcome comes
 * back as EventBus events: a WechatVipListEntity on success or a VolleyEntity on failure.
 * mQuerying keeps only one request in flight, while mPageNum and mIsLoadEnd track paging. A
 * successful page is applied through mDelayHandler. A refresh starts automatically on the first
 * window focus, on an OK result for request 1003 and on each JumpVipListAndRefreshEntity event.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.WechatVipListAdapter;
import com.dramerio.model.wechatvip.http.entity.JumpVipListAndRefreshEntity;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.List;

public class WechatVipListActivity extends BaseTitleBarActivity {
    private Context mContext;

    private PullToRefreshListView mRefreshListView;

    private View mRadioLeft, mRadioRight;
    private TextView mTxtTagLeft, mTxtNumLeft, mTxtLineLeft;
    private TextView mTxtTagRight, mTxtNumRight, mTxtLineRight;

    private ViewPager mPager;
    private RadioGroup mRadioGroup;

    private WechatVipListAdapter mListAdapter;

    private WechatVipListEntity mWechatVipEntity;
    /**
     * Filled on each refresh from the store list and reused unchanged by every later load-more; it
     * stays null until a refresh finds at least one store.
     */
    private String[] mStoreIDs;

    /**
     * Stays true until the first pull-down refresh begins; while it is true, each gain of window
     * focus starts an automatic refresh.
     */
    private boolean mIsFirst = true;
    /**
     * One-based page counter. A refresh resets it to 1, a load-more raises it before sending, and
     * a failed load-more lowers it again.
     */
    private int mPageNum = 1;
    private int mPageSize = 12;
    /**
     * Set when a page comes back empty; after that, load-more only closes the footer with code 2
     * and sends nothing until the next refresh clears it.
     */
    private boolean mIsLoadEnd = false;
    /**
     * True from the moment a member request is sent until its success or failure event arrives;
     * any request made in between is dropped and reported as failed.
     */
    private boolean mQuerying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_list);
        // Registered here and unregistered in onDestroy; the check in onRestart registers again
        // only when the subscriber is not already registered.
        EventBus.getDefault().register(this);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Uses the title from the module configuration and falls back to the string resource when
        // that title is empty.
        String moduleName = WechatVipMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.index_item_wechatvip);
        }
        center.setText(moduleName);
        right.setVisibility(View.VISIBLE);
        right.setText("");
        Drawable drawable_deviceadd = getResources().getDrawable(R.drawable.wechatvip_scan);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the icon's own size first.
        drawable_deviceadd.setBounds(0, 0, drawable_deviceadd.getIntrinsicWidth(),
                drawable_deviceadd.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, drawable_deviceadd, null);
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.storelivelist);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);

        mRadioGroup = (RadioGroup) findViewById(R.id.linearLayout1);
        mPager = (ViewPager) findViewById(R.id.expressmain_pager);
        // Returning false leaves every touch to the pager's normal handling.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mTxtTagLeft = (TextView) findViewById(R.id.new_vip_tag);
        mTxtNumLeft = (TextView) findViewById(R.id.new_vip_num);
        mTxtLineLeft = (TextView) findViewById(R.id.new_vip_line);

        mTxtTagRight = (TextView) findViewById(R.id.totel_vip_tag);
        mTxtNumRight = (TextView) findViewById(R.id.totel_vip_num);
        mTxtLineRight = (TextView) findViewById(R.id.totel_vip_line);

        mRadioLeft = findViewById(R.id.radio_layout_left);
        mRadioLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRadio(true);
            }
        });
        mRadioRight = findViewById(R.id.radio_layout_right);
        mRadioRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeRadio(false);
            }
        });
        L.d("fanlin", "不需要点击切换");
        // Only the right-hand tag and number get the highlight colours, and the left underline
        // stays hidden; the click handlers do not change this.
        mTxtLineLeft.setVisibility(View.INVISIBLE);

        mTxtTagRight.setTextColor(getResources().getColor(R.color.textcolor_42b5c7));
        mTxtNumRight.setTextColor(getResources().getColor(R.color.textcolor_f08300));
    }


    public void changeRadio(boolean click_left) {
        L.d("fanlin", "不需要点击切换");
    }

    private void fillAdapter() {
        mListAdapter = new WechatVipListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                // Clearing the flag stops later focus changes from starting more automatic
                // refreshes.
                mIsFirst = false;
                CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
                    @Override
                    public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                        L.d("fanlin", "获取店铺列表成功");
                        // A null or empty store list ends the refresh as a success without asking
                        // for members, so the list keeps whatever it showed before.
                        if (iStoreLists != null && iStoreLists.size() > 0) {
                            mStoreIDs = new String[iStoreLists.size()];
                            for (int i = 0; i < iStoreLists.size(); i++) {
                                mStoreIDs[i] = iStoreLists.get(i).getStoreId();
                            }
                            requestWechatVipList(true, mStoreIDs);
                        } else {
                            L.d("fanlin", "获取店铺列表成功:0");
                            onFinishRefreshOrLoad(true, true);
                        }
                    }

                    @Override
                    public void onStoreListFailed(VolleyEntity volleyEntity) {
                        L.d("fanlin", "获取店铺列表失败");
                        onFinishRefreshOrLoad(true, false);
                    }
                });
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
                // Load-more reuses the IDs from the last refresh; once the end is reached it
                // finishes with code 2, the same code the result handler uses for an empty page.
                if (!mIsLoadEnd) {
                    requestWechatVipList(false, mStoreIDs);
                } else {
                    mRefreshListView.loadmoreFinish(2);
                }
            }
        });
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        startActivity(new Intent().setClass(mContext, WechatVipScanActivity.class));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                mRefreshListView.autoRefresh();
            }
        }
    }

    public void onEventMainThread(JumpVipListAndRefreshEntity entity) {
        mRefreshListView.autoRefresh();
    }

    /**
     * Maps success to code 0 and failure to code 1. A refresh closes both the header and the
     * footer, while a load-more closes only the footer.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    private void requestWechatVipList(boolean firstPage, String... storeID) {
        // While another request is pending, the new one is dropped and its pull gesture is closed
        // as a failure, so the spinner does not hang.
        if (mQuerying) {
            L.d("fanlin", "前一请求未结束，抛弃");
            onFinishRefreshOrLoad(firstPage, false);
        } else {
            L.d("fanlin", "查询微信会员列表:firstPage=" + firstPage);
            NameValueUtils nameValueUtils = new NameValueUtils();
            // The whole varargs array is sent under one key, so a single request covers every
            // store.
            nameValueUtils.put("store_group_id", storeID);

            // Example: a refresh sends page 1, then two load-mores send pages 2 and 3; a later
            // refresh starts again from page 1 and clears the end flag.
            if (firstPage) {
                mPageNum = 1;
                mIsLoadEnd = false;
            } else {
                mPageNum++;
            }
            nameValueUtils.put("page_size", mPageSize);
            nameValueUtils.put("page_num", mPageNum);

            // Set before dispatch; only the success or failure event handler clears it again.
            mQuerying = true;
            WechatVipManager.getInstance().requestWechatVipList(nameValueUtils);
        }
    }

    /**
     * Acts only while a request is pending. mPageNum == 1 marks the failed request as a refresh.
     * For a load-more the counter is rolled back, so a failed page 3 leaves mPageNum at 2 and the
     * next load-more asks for page 3 again.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
        if (mQuerying) {
            onFinishRefreshOrLoad(mPageNum == 1, false);
            if (mPageNum > 1) {
                mPageNum--;
            }
        }
        mQuerying = false;
    }

    /**
     * Clears the busy flag and keeps the response in mWechatVipEntity, which the handler reads
     * when it processes the message.
     */
    public void onEventMainThread(WechatVipListEntity entity) {
        mQuerying = false;
        mWechatVipEntity = entity;
        mDelayHandler.sendEmptyMessage(delay_UpdateView);
    }

    private final static int delay_UpdateView = 1;
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case delay_UpdateView:
                    mRadioGroup.setVisibility(View.VISIBLE);
                    // An empty or missing list marks the end of the data. On page 1 the adapter is
                    // still refreshed with that list and the header closed as a success; in every
                    // case the footer closes with code 2.
                    if (mWechatVipEntity.data.list == null || mWechatVipEntity
                            .data.list.size() <= 0) {

                        mIsLoadEnd = true;
                        if (mPageNum == 1) {
                            mListAdapter.updateAdapter(mWechatVipEntity.data.list, true);
                            mRefreshListView.refreshFinish(0);
                        }
                        mRefreshListView.loadmoreFinish(2);

                    } else {
                        // Page 1 calls the adapter with true and refreshes both ends; later pages
                        // call it with false and close only the footer.
                        if (mPageNum == 1) {
                            mListAdapter.updateAdapter(mWechatVipEntity.data.list, true);
                            onFinishRefreshOrLoad(true, true);
                        } else {
                            mListAdapter.updateAdapter(mWechatVipEntity.data.list, false);
                            onFinishRefreshOrLoad(false, true);
                        }
                        // The counters change only when a page has entries, so an empty page
                        // leaves the last shown numbers in place.
                        mTxtNumLeft.setText(mWechatVipEntity.data.new_user_num);
                        mTxtNumRight.setText(mWechatVipEntity.data.total_user_num);
                    }

                    break;
            }
        }
    };
}
