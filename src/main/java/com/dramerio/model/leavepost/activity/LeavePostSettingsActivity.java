/*
 * Shows the leave-post guard plans in a pull-to-refresh list and lets the user create, edit,
 * switch on or off, and delete them. Every reload goes through
 * CLeavePostManager.queryLeavePostList with this activity as callback. The database result is then
 * filtered against the stores the user has permission for before it reaches LeavePostSetAdapter.
 * Open, close and delete requests show a loading view, and their success callbacks re-query the
 * list. The create and edit screens are started with request code 2, and a RESULT_OK from them
 * closes this screen with RESULT_OK as well.
 */
package com.dramerio.model.leavepost.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.constant.FrameConstant;
import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.LeavePostSetAdapter;
import com.dramerio.model.leavepost.db.bean.IGuardList;
import com.dramerio.model.leavepost.dialog.CloseLeavePostDialog;
import com.dramerio.model.leavepost.dialog.DeleteLeavePostDialog;
import com.dramerio.model.leavepost.model.CLeavePostManager;
import com.dramerio.model.leavepost.model.interf.ILeavePostCloseCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostDELCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostListCallback;
import com.dramerio.model.leavepost.model.interf.ILeavePostOpenCallback;
import com.dramerio.model.leavepost.utils.LeavePostMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuCreator;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 脱岗设置主页面
 */
public class LeavePostSettingsActivity extends BaseTitleBarActivity implements
        AdapterView.OnItemClickListener, LeavePostSetAdapter.IGuardSlipCallback, View.OnClickListener,
        SwipeMenuCreator, PullToRefreshListView.OnRefreshListener, SwipeMenuListView.OnMenuItemClickListener,
        CloseLeavePostDialog.IDialogCallback,ILeavePostListCallback<List<IGuardList>>,
        ILeavePostOpenCallback<Void>,ILeavePostCloseCallback<Void>,ILeavePostDELCallback<Void>{

    private Button mBtnCreate;
    private PullToRefreshListView mRefreshListView;
    private LeavePostSetAdapter mGuardSetAdapter;

    /**
     * Stays true until the first onRefresh, so only focus changes before any refresh trigger the
     * automatic pull.
     */
    private boolean mIsFirst=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepost_settings);

        initViews();
        fillAdapter();
        registListener();
    }


    @Override
    protected void onChangedTitleBarStyle(TextView viewCenter, TextView viewLeft, TextView viewRight) {
        super.onChangedTitleBarStyle(viewCenter, viewLeft, viewRight);
        viewCenter.setText(R.string.leavepost_title_settings);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change, so the auto refresh repeats until onRefresh has cleared
        // mIsFirst.
        if(mIsFirst)mRefreshListView.autoRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns mResultCode instead of the default, so a caller learns of a delete;
            // onGuardDELHTTPSuccess sets it to RESULT_OK.
            setResult(mResultCode);
            finish();
            result=true;
        } else {
            result=super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initViews() {
        mBtnCreate = (Button) findViewById(R.id.btn_guard_create);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_guard_layout);
        mRefreshListView.setCanPullUpAndDowm(true, false,false, false);

    }

    private void fillAdapter() {
        mGuardSetAdapter = new LeavePostSetAdapter(this);
        mRefreshListView.setAdapter(mGuardSetAdapter);
    }

    private void registListener() {
        //创建
        mBtnCreate.setOnClickListener(this);
        // The adapter reports switch toggles through onGuardSlip.
        mGuardSetAdapter.addSlipCallback(this);

        //编辑、删除
        mRefreshListView.setSwipeMenuCreator(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnMenuItemClickListener(this);
        mRefreshListView.setOnItemClickListener(this);
    }

    /**
     * 滑动删除的实现
     */
    @Override
    public void onCreateSwipeMenu(SwipeMenu menu) {

        // Each row gets one red delete item, 90 dp wide after conversion to pixels by the list
        // view; it is handled in onMenuItemClick at index 0.
        SwipeMenuItem openItem = new SwipeMenuItem(LeavePostSettingsActivity.this);
        // set item background
        openItem.setBackground(new ColorDrawable(Color.RED));
        // set item title
        openItem.setTitle(R.string.leavepost_settings_delete);
        // set item width
        openItem.setWidth(mRefreshListView.getListView().dp2px(90));
        // set item title size
        openItem.setTitleSize(18);
        // set item title color
        openItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(openItem);

    }


    /**********************************
     * 数据回调方法
     *************************************/
    /**
     * 刷新的接口
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Clearing the flag here stops onWindowFocusChanged from starting further automatic
        // refreshes.
        mIsFirst=false;
        // The list arrives in onGuardListDBSuccess; the HTTP list callbacks below are empty, so
        // only the database path updates the rows.
        CLeavePostManager.getInstance().queryLeavePostList(this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
    }


    /**
     * 数据库的数据回调
     * @param dbList
     */
    @Override
    public void onGuardListDBSuccess(final List<IGuardList> dbList) {
        // The permitted store list comes back asynchronously, and the adapter and refresh
        // indicator are updated only inside this callback.
        LeavePostMgrUtils.getInstance().getStoreFactory().deliveryStoreListHasPermission(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> storeLists) {
                Log.i("lbin","本地过滤有权限门店========");
                List<IGuardList> newlist = new ArrayList<IGuardList>();
                // If no permitted stores come back, newlist stays empty and the screen shows no
                // plans, even when the database holds some.
                if(storeLists != null && !storeLists.isEmpty()){
                    if(dbList != null && !dbList.isEmpty()){
                        OtherConfigUtils.getInstance();
                        // With one permitted store and one plan under this app configuration, the
                        // plan's store name becomes a fixed label. This runs before filtering, so
                        // the plan is relabelled even if the filter then drops it.
                        if(OtherConfigUtils.isAnyan(FrameConstant.appCon) && storeLists.size() == 1 && dbList.size() == 1){
                            dbList.get(0).setStoreName("我的设备");
                        }
                        // Keeps plans whose store ID matches a permitted store, in database order.
                        // For example, plans for stores A, B and C with permitted stores B and C
                        // give [B, C]. The break adds each plan at most once, even if a store
                        // repeats.
                        for (IGuardList guardList : dbList) {
                            for (IStoreList store : storeLists) {
                                if(store.getStoreId().equals(guardList.getStoreID())){
                                    newlist.add(guardList);
                                    break;
                                }
                            }
                        }
                    }
                }
                mGuardSetAdapter.updateAdapter(newlist);
                // Ends the pull-to-refresh animation once the filtered rows are set.
                mRefreshListView.refreshFinish(0);
            }
        });
    }

    /**
     * HTTP的数据回调
     * @param serverList
     */
    @Override
    public void onGuardListHTTPSuccess(List<IGuardList> serverList) {
    }

    /**
     * 网络错误接口回调
     * @param error
     */
    @Override
    public void onGuardListHTTPFailed(VolleyEntity error) {
    }


    /**
     * 点击条目编辑
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IGuardList itemList=mGuardSetAdapter.getItem(position);
        // The adapter's time text uses line breaks, which are turned into commas for the single
        // extra. For example, "08:00-12:00\n14:00-18:00" becomes "08:00-12:00,14:00-18:00".
        String time_names=mGuardSetAdapter.createTime(itemList.getStartTime(),itemList.getEndTime()).replaceAll("\n",",");

        // Edit mode of the create screen, keyed by the plan ID plus its store and time details.
        Intent intent = new Intent("com.dramerio.view.activity.action.LeavePostCreateActivity");
        intent.putExtra("plan_id",itemList.getPlanID());
        intent.putExtra("store_id",itemList.getStoreID());
        intent.putExtra("store_name",itemList.getStoreName());
        intent.putExtra("time_name",time_names);
        intent=  ActivityStackUtils.setPackageName(intent, this);
        // Request code 2 is what onActivityResult checks.
        startActivityForResult(intent, 2);
    }


    /**
     * 滑动开关实现功能
     */
    @Override
    public void onGuardSlip(IGuardList listItem, boolean state) {
       // Switching on sends the open request right away. Switching off first asks for confirmation
       // in CloseLeavePostDialog, which reports back through onDialogStart and onDialogCancel.
       if(state){
           //开启
           showViewStubLoading();
           CLeavePostManager.getInstance().requestLeavePostOpen(listItem.getPlanID(),this);
       }else{
           //关闭
           CloseLeavePostDialog dialog = new CloseLeavePostDialog(this, listItem.getPlanID(),this);
           dialog.addCallback(this);
           dialog.show();
       }
    }

    @Override
    public void onDialogStart() {
        showViewStubLoading();
    }

    @Override
    public void onDialogCancel() {
        // On cancel nothing is sent, and the adapter is refreshed without new data, as when an
        // open or close request fails.
        mGuardSetAdapter.updateAdapter();
    }

    /**
     * 编辑滑动删除按钮
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {

        IGuardList itemList=mGuardSetAdapter.getItem(position);

        // A plan with guard status 0 cannot be deleted; only a toast appears.
        if(itemList.getGuardStatus()==0){
            Toast.makeText(this,R.string.leavepost_settings_info_status,Toast.LENGTH_SHORT).show();
        }else{
            // On success or failure the delete result arrives in onGuardDELHTTPSuccess or
            // onGuardDELHTTPFailed.
            DeleteLeavePostDialog dialog = new DeleteLeavePostDialog(this, itemList.getPlanID(),this);
            dialog.addCallback(this);
            dialog.show();
        }
    }

    /**
     * 按下"创建"按钮时的实现事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_guard_create) {
            Intent intent = new Intent("com.dramerio.view.activity.action.LeavePostCreateActivity");
            // Passes the store IDs the adapter reports for the current plans to the create screen.
            String store_ids = mGuardSetAdapter.getStoreIDS();
            intent.putExtra("store_ids",store_ids);

            intent=  ActivityStackUtils.setPackageName(intent, this);
            startActivityForResult(intent, 2);

        }
    }

    /**************************************************************
     * 对HTTP接口实现回调
     ******************************************************************/

    /**
     * 开启脱岗守护成功
     */
    @Override
    public void onGuardOpenHTTPSuccess(Void result) {
        // The list is re-queried so rows show the state saved on the server, and the reply arrives
        // later in onGuardListDBSuccess.
        CLeavePostManager.getInstance().queryLeavePostList(this);
        hideViewStubLoading();
        Toast.makeText(this,R.string.leavepost_open_success,Toast.LENGTH_SHORT).show();
    }

    /**
     * 开启脱岗守护失败
     */
    @Override
    public void onGuardOpenHTTPFailed(VolleyEntity error) {
        // Failure does not re-query; the adapter only refreshes its current rows.
        mGuardSetAdapter.updateAdapter();
        hideViewStubLoading();
        Toast.makeText(this,R.string.leavepost_open_failed,Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭脱岗守护成功
     */
    @Override
    public void onGuardCloseHTTPSuccess(Void result) {
        CLeavePostManager.getInstance().queryLeavePostList(this);
        hideViewStubLoading();
        Toast.makeText(this,R.string.leavepost_close_success,Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭脱岗守护失败
     */
    @Override
    public void onGuardCloseHTTPFailed(VolleyEntity error) {
        mGuardSetAdapter.updateAdapter();
        hideViewStubLoading();
        Toast.makeText(this,R.string.leavepost_close_failed,Toast.LENGTH_SHORT).show();
    }


    /**
     * 删除成功
     */
    @Override
    public void onGuardDELHTTPSuccess(Void result) {
        // Recorded so the back key later returns RESULT_OK to the caller.
        mResultCode=RESULT_OK;
        CLeavePostManager.getInstance().queryLeavePostList(this);
        hideViewStubLoading();
        Toast.makeText(this,R.string.leavepost_delete_success,Toast.LENGTH_SHORT).show();
    }

    /**
     * 删除失败
     */
    @Override
    public void onGuardDELHTTPFailed(VolleyEntity error) {
        // Unlike open and close failures, a failed delete leaves the adapter untouched.
        hideViewStubLoading();
        Toast.makeText(this,R.string.leavepost_delete_failed,Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful create or edit closes this screen at once and passes RESULT_OK up, so there
        // is no local reload.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);finish();
        }
    }

}
