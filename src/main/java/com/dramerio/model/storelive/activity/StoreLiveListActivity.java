/*
 * Shows the store live plans in a pull-to-refresh list whose rows swipe open to edit and delete
 * actions. A refresh first fetches every plan through CStoreLiveManager. It then asks the store
 * factory for the stores the user has permission for, and keeps only the plans whose store_id
 * matches one of them. The result lives in the static storelives list, which the adapter, the
 * swipe-menu handler and both detail-screen launchers read. The first load is started from
 * onWindowFocusChanged. Later loads follow a successful delete, or a RESULT_OK from the detail
 * screen opened with request code 1 (new plan) or 2 (edit plan). An empty result replaces the list
 * with a default layout that has a create button.
 */
package com.dramerio.model.storelive.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.storelive.R;
import com.dramerio.model.storelive.adapter.StoreLiveListAdapter;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity.StoreLive;
import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.storelive.model.interf.IStoreLiveDelCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveListCallback;
import com.dramerio.model.storelive.utils.StoreLiveMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreLiveListActivity extends BaseTitleBarActivity implements SwipeMenuCreator, PullToRefreshListView.OnRefreshListener, SwipeMenuListView.OnMenuItemClickListener {

    public static int mPosition;
    /**
     * Stays true until onRefresh runs, so until then every window focus change calls autoRefresh
     * again.
     */
    private boolean mIsFirst = true;
    private PullToRefreshListView mRefreshListView;
    private StoreLiveListAdapter mListAdapter;
    /**
     * Static, so it is shared by every instance of this activity and outlives each one.
     * onMenuItemClick uses the clicked row position as an index into it, and startEditActivity()
     * builds the list of already-planned stores from it.
     */
    public static List<StoreLive> storelives = new ArrayList<>();
    /**
     * Column header row above the list. It stays hidden until a refresh returns at least one
     * permitted plan.
     */
    private View mListMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storelive_list);
        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        // A configured module title wins. TextUtils.isEmpty treats null and "" alike, so either
        // one falls back to the string resource.
        String moduleName = StoreLiveMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.index_item_storeLive);
        }
        mTvCenter.setText(moduleName);
        mTvRight.setVisibility(View.VISIBLE);
        // The right title button shows only an add icon. setCompoundDrawables draws nothing unless
        // the drawable has bounds, so they are set to its intrinsic size first.
        mTvRight.setText("");
        Drawable drawable_deviceadd = getResources().getDrawable(R.mipmap.icon_title_add);
        drawable_deviceadd.setBounds(0, 0, drawable_deviceadd.getIntrinsicWidth(), drawable_deviceadd.getIntrinsicHeight());
        mTvRight.setCompoundDrawables(null, null, drawable_deviceadd, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        mRefreshListView = findViewById(R.id.storelivelist);
        mRefreshListView.setCanPullUpAndDowm(true, false, false, false);
        mListMenu = findViewById(R.id.list_menu);
        // Hidden at start. The refresh callback shows it again only when the filtered list is
        // non-empty.
        mListMenu.setVisibility(View.GONE);
    }

    private void fillAdapter() {
        mListAdapter = new StoreLiveListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setSwipeMenuCreator(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnMenuItemClickListener(this);
    }

    @Override
    public void onCreateSwipeMenu(SwipeMenu menu) {
        // Items are added in the order edit, then delete. onMenuItemClick relies on that order,
        // reading index 0 as edit and 1 as delete. Each item is 90dp wide.
        SwipeMenuItem editItem = new SwipeMenuItem(this);
        editItem.setBackground(R.color.textcolor_40b2a9);// 设置菜单背景色
        editItem.setTitle(R.string.guard_settings_edit);// 设置菜单标题
        editItem.setWidth(mRefreshListView.getListView().dp2px(90));// 设置菜单宽度
        editItem.setTitleSize(18);// 标题大小
        editItem.setTitleColor(Color.WHITE);// 标题颜色
        menu.addMenuItem(editItem);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setTitle(R.string.guard_settings_delete);
        deleteItem.setWidth(mRefreshListView.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Cleared before the request, so focus changes stop triggering autoRefresh even if this
        // request fails.
        mIsFirst = false;
        CStoreLiveManager.getInstance().requestStoreLiveList(new IStoreLiveListCallback<StoreLiveListEntity>() {
            @Override
            public void onStoreLiveListHTTPSuccess(StoreLiveListEntity storeLiveListEntities) {
                L.d("storelive_log", "获取店铺直播列表成功");
                // Emptied before refilling. A null entity or an empty data list leaves storelives
                // empty, which then leads to the default-layout branch below.
                storelives.clear();
                if (storeLiveListEntities != null && !storeLiveListEntities.data.isEmpty()) {
                    for (StoreLive storelive : storeLiveListEntities.data) {
                        storelives.add(storelive);
                    }
                }
                L.d("storelive_log", "店铺直播列表数：" + storelives.size());
                // Second step: the permission filter. The break keeps each plan from being added
                // more than once. planList keeps the plan order from the server. Example: plans
                // for stores A, B, C and permitted stores B, C, D give planList [B, C].
                StoreLiveMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission("", new IStoreCallback<List<IStoreList>>() {
                    @Override
                    public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                        L.d("storelive_log", "具备权限的门店列表数：" + iStoreLists.size());
                        List<StoreLive> planList = new ArrayList<>();
                        for (StoreLive storelive : storelives) {
                            for (IStoreList storelist : iStoreLists) {
                                if (storelive.store_id.equals(storelist.getStoreId())) {
                                    planList.add(storelive);
                                    break;
                                }
                            }
                        }
                        L.d("storelive_log", "店铺直播列表,且具备权限的门店列表数：" + planList.size());
                        storelives.clear();
                        storelives.addAll(planList);
                        mListAdapter.updateAdapter(storelives);
                        // Passing true, true finishes the refresh with code 0.
                        onFinishRefreshOrLoad(true, true);
                        if (storelives.size() > 0) {
                            mRefreshListView.setCanPullUpAndDowm(true, false);
                            mRefreshListView.setVisibility(View.VISIBLE);
                            findViewById(R.id.ly_storelivelist_default).setVisibility(View.GONE);
                            mListMenu.setVisibility(View.VISIBLE);
                            // The header text is greyed. The share column is set INVISIBLE, not
                            // GONE, so it keeps its width and the other columns stay aligned with
                            // the rows.
                            mListMenu.setBackground(null);
                            ((TextView) mListMenu.findViewById(R.id.storelive_store)).setTextColor(getResources().getColor(R.color.textcolor_999999));
                            ((TextView) mListMenu.findViewById(R.id.storelive_device)).setTextColor(getResources().getColor(R.color.textcolor_999999));
                            ((TextView) mListMenu.findViewById(R.id.storelive_time)).setTextColor(getResources().getColor(R.color.textcolor_999999));
                            ((TextView) mListMenu.findViewById(R.id.storelive_state)).setTextColor(getResources().getColor(R.color.textcolor_999999));
                            mListMenu.findViewById(R.id.storelive_share).setVisibility(View.INVISIBLE);
                            // A separate permission query, passing null where the first one passed
                            // "". When it returns a non-empty list of the same size as storelives,
                            // the add button is hidden. Example: two permitted stores and two
                            // plans hide it.
                            StoreLiveMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null, new IStoreCallback<List<IStoreList>>() {
                                @Override
                                public void onDeliveryStoreList(List<IStoreList> list) {
                                    if ((list != null) && (list.size() > 0)) {
                                        if (list.size() == storelives.size()) {
                                            mTvRight.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Empty result: the list is hidden and the default layout is shown.
                            // Its create button opens the new-plan screen (request code 1). The
                            // listener is set again on each empty refresh.
                            mRefreshListView.setCanPullUpAndDowm(false, false);
                            mRefreshListView.setVisibility(View.GONE);
                            findViewById(R.id.ly_storelivelist_default).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_storelive_create).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startEditActivity();
                                }
                            });
                            mListMenu.setVisibility(View.GONE);
                        }
                        // Runs after either branch, so the add button is made visible at the end
                        // of every successful filter callback.
                        mTvRight.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onStoreLiveListHTTPFailed(VolleyEntity volleyEntity) {
                L.d("storelive_log", "获取店铺直播列表失败");
                // Failure empties the adapter and finishes with code 1. storelives keeps whatever
                // the last successful refresh stored.
                mListAdapter.updateAdapter(null);
                onFinishRefreshOrLoad(true, false);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
    }


    /**
     * Maps the boolean result to the codes the list view takes: 0 for success, 1 for failure. The
     * refresh or load-more finisher is picked by isRefresh.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // index is the swipe-menu item position from onCreateSwipeMenu. position indexes
        // storelives directly.
        switch (index) {
            case 0:
                startEditActivity(storelives.get(position));
                break;
            case 1:
                // Deletes by the plan id. On success it shows a toast and calls onRefresh
                // directly, which reloads storelives and the adapter. On failure it shows only a
                // toast, and the list is left as it was.
                CStoreLiveManager.getInstance().requestStoreLiveDel(storelives.get(position).id, new IStoreLiveDelCallback<Void>() {
                    @Override
                    public void onStoreLiveDelHTTPSuccess(Void aVoid) {
                        Toast.makeText(StoreLiveListActivity.this, R.string.info_storelive_plan_del_success, Toast.LENGTH_LONG).show();
                        StoreLiveListActivity.this.onRefresh(mRefreshListView);
                    }

                    @Override
                    public void onStoreLiveDelHTTPFailed(VolleyEntity volleyEntity) {
                        Toast.makeText(StoreLiveListActivity.this, R.string.info_storelive_plan_del_failed, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        startEditActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from startEditActivity() for a new plan, and 2 from
        // startEditActivity(StoreLive) for an edit. Both reload the list only on RESULT_OK.
        switch (requestCode) {
            case 1://添加店铺直播返回
            case 2:
                if (resultCode == RESULT_OK) {
                    mRefreshListView.autoRefresh();
                    this.onRefresh(mRefreshListView);//刷新当前列表
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ActivityStackUtils flag is true only while this screen is resumed. onPause clears
        // it.
        ActivityStackUtils.getInstance().setIsGuardList(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStackUtils.getInstance().setIsGuardList(false);
    }

    /**
     * Opens the detail screen for an existing plan by intent action, with request code 2.
     * open_time is split at its first '-', so "08:00-20:00" gives start_time "08:00" and end_time
     * "20:00". open_time must contain '-': otherwise indexOf returns -1 and substring(0, -1)
     * throws StringIndexOutOfBoundsException. Both plan_id and position_order carry storeLive.id.
     */
    private void startEditActivity(StoreLiveListEntity.StoreLive storeLive){
        Intent intent = new Intent("com.dramerio.view.activity.action.StoreLiveDetailActivity");
        intent.putExtra("plan_id",storeLive.id);
        intent.putExtra("store_id",storeLive.store_id);
        intent.putExtra("store_name",storeLive.store_name);
        intent.putExtra("position_order",storeLive.id);
        intent.putExtra("position_ids",storeLive.device_auto_id);
        intent.putExtra("position_name",storeLive.alias);
        intent.putExtra("position_channel",storeLive.channel_id);
        intent.putExtra("start_time",storeLive.open_time.substring(0,storeLive.open_time.indexOf('-')));
        intent.putExtra("end_time",storeLive.open_time.substring(storeLive.open_time.indexOf('-')+1,storeLive.open_time.length()));
        intent.putExtra("device_sn",storeLive.device_id);
        intent.putExtra("plan_status",storeLive.plan_status);
        intent = ActivityStackUtils.setPackageName(intent,StoreLiveListActivity.this);
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the detail screen to create a plan, with request code 1. It passes the stores that
     * already have plans as comma-joined lists, each entry followed by a comma. Example: plans for
     * stores s1 and s2 give store_plan_ids "s1,s2,". StoreLiveSwitchStoreActivity reads extras
     * under these same names.
     */
    private void startEditActivity() {
        Intent intent = new Intent("com.dramerio.view.activity.action.StoreLiveDetailActivity");
        String store_ids = "";
        String store_names = "";
        for (StoreLive sl : storelives) {
            store_ids += sl.store_id + ",";
            store_names += sl.store_name + ",";
        }
        L.d("storelive_log", "已有计划门店信息  id=" + store_ids + " name=" + store_names);
        // An empty list gives "". A single plan with an empty store_id gives "," (length 1), which
        // is also sent as "". Any real id plus its comma has length 2 or more.
        if (store_ids.isEmpty() || store_ids.length() < 2) {
            intent.putExtra("store_plan_ids", "");
            intent.putExtra("store_plan_names", "");
        } else {
            intent.putExtra("store_plan_ids", store_ids);
            intent.putExtra("store_plan_names", store_names);
        }
        intent = ActivityStackUtils.setPackageName(intent,StoreLiveListActivity.this);
        startActivityForResult(intent, 1);
    }
}
