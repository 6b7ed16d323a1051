/*
 * Shows alarm deployment plans page by page, optionally filtered by a store name, and lets the
 * user create, open, start, stop or delete them. Pull-down and pull-up gestures set mCurrentPage
 * and call request(), which asks FigureManager for one page. Results come back as EventBus events
 * to the onEventMainThread overloads, which end the pull gesture and fill FigureSetAdapter. The
 * search box writes store_name, and every later request sends it. Swipe-menu actions confirm
 * through CommonDialog before calling FigureManager, and String events then reload the list and
 * show a toast for known codes.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureSetAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetItemEntity;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

public class FigureSetListActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AdapterView.OnItemClickListener, SwipeMenuListView.SwipeMenuCreatorPosition, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Sent as page_size on every list request, as a string, while page_num goes as an int.
     */
    private static final String PAGE_LIMIT = "20";
    private PullToRefreshListView mRefreshLayout;
    private FigureSetAdapter adapter;

    private InputMethodManager mInputMethodManager;
    private ClearEditText mEdtSearch;
    private TextView figuresetList_etSearch_cancel;

    /**
     * Makes sure initData starts the first automatic refresh only once for this activity instance.
     */
    private boolean mIsFirst = true;
    /**
     * Page 1 means a refresh and anything higher means a load-more. The result handlers compare
     * against 1 to tell the two apart, and a failed load-more steps this back down.
     */
    private int mCurrentPage = 1;
    private NameValueUtils nameValueUtils;
    /**
     * Search filter sent with every list request, with "" meaning no filter. It changes only when
     * the search key is pressed or the search is cleared or cancelled, not while the user types.
     */
    private String store_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figuresetlist);

        // Must be set before initViews, because initViews calls hideSoftInputFromWindow on it
        // straight away.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        // Runs after initViews because it attaches the adapter to mRefreshLayout, which initViews
        // looks up.
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(R.string.figure_set);
        right.setText("");
        right.setVisibility(View.VISIBLE);
        Drawable drawable= getResources().getDrawable(R.mipmap.icon_title_add);
        // setCompoundDrawables draws the drawable with whatever bounds it already has, so without
        // this call the icon has zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//非常重要，必须要有
        right.setCompoundDrawables(null,null,drawable,null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        Intent it = new Intent(this, FigureSetDetailActivity.class);
        it.putExtra("isComple", true);
        it.putExtra("store_ids", adapter.getStoreIDS());
        startActivityForResult(it, 1);
    }

    private void initViews() {
        mRefreshLayout = null;
        mRefreshLayout = (PullToRefreshListView) findViewById(R.id.figuresetList);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setCanPullUpAndDowm(true, true, false, false);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        mRefreshLayout.setOnItemClickListener(this);
        mRefreshLayout.setSwipeMenuCreator(this);
        mRefreshLayout.setOnMenuItemClickListener(this);


        mEdtSearch = (ClearEditText) findViewById(R.id.figuresetList_etSearchKeyWord);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while there is text and the field is focusable.
                if (mEdtSearch != null && mEdtSearch.isFocusable()) {
                    mEdtSearch.setClearIconVisible(s.length() > 0);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the cancel button whenever the box holds any text, even text that has not
                // been searched yet.
                if (s.length() == 0) {
                    figuresetList_etSearch_cancel.setVisibility(View.GONE);
                }else {
                    figuresetList_etSearch_cancel.setVisibility(View.VISIBLE);
                }
            }
        });
        mEdtSearch.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Resets the filter for the next request without starting one, so the rows on
                // screen stay as they are until the next refresh.
                store_name = "";
                figuresetList_etSearch_cancel.setVisibility(View.GONE);
                mEdtSearch.setText("");
            }
        });
        mInputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is consumed (true is returned). For example, typing "abc"
                // and pressing search sets store_name to "abc", and autoRefresh leads to
                // onRefresh, which requests page 1 with that name. An empty box still resets
                // store_name to "" but does not reload.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    mInputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
                    store_name = mEdtSearch.getText().toString();
                    if (store_name != null && store_name.length() > 0){
                        mRefreshLayout.autoRefresh();
                    }
                    result = true;
                }
                return result;
            }
        });
        figuresetList_etSearch_cancel = (TextView) findViewById(R.id.figuresetList_etSearch_cancel);
        figuresetList_etSearch_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
                // Reloads only when a filter had actually been applied, so cancelling text that
                // was never searched does not refetch. store_name is emptied before autoRefresh so
                // that the reload carries no filter.
                if (store_name != null && store_name.length() > 0){
                    store_name = "";
                    mRefreshLayout.autoRefresh();
                }
                mEdtSearch.setText("");
                store_name = "";
                figuresetList_etSearch_cancel.setVisibility(View.GONE);
            }
        });
    }


    
    /**
     * Builds a fresh adapter each time it is called, but triggers the automatic first load only on
     * the first call.
     */
    public void initData() {
        nameValueUtils = new NameValueUtils();
        adapter = null;
        adapter = new FigureSetAdapter(this);
        mRefreshLayout.setAdapter(adapter);
        if (mIsFirst){
            mRefreshLayout.autoRefresh();
            mIsFirst = false;
        }
    }

    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        FigureSetItemEntity set = adapter.getItem(position);
        if (set.plan_status.equals("0")) {//部署中
            // create "stopDeployment" item
            SwipeMenuItem stopDeployment = new SwipeMenuItem(this);
            stopDeployment.setBackground(new ColorDrawable(getResources().getColor(R.color.textcolor_cccccc)));
            stopDeployment.setTitle(R.string.figure_deployment_stop);
            // 90 is in dp and is converted to pixels by the list view's dp2px.
            stopDeployment.setWidth(mRefreshLayout.getListView().dp2px(90));
            stopDeployment.setTitleSize(18);
            stopDeployment.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(stopDeployment);
        }else {//已停止
            SwipeMenuItem starDeployment = new SwipeMenuItem(this);
            starDeployment.setBackground(new ColorDrawable(getResources().getColor(R.color.yellowFF8F2E)));
            starDeployment.setTitle(R.string.figure_deployment_start);
            starDeployment.setWidth(mRefreshLayout.getListView().dp2px(90));
            starDeployment.setTitleSize(18);
            starDeployment.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(starDeployment);
        }

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setWidth(mRefreshLayout.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        CommonDialog dialog = new CommonDialog(this);
        FigureSetItemEntity setItem = adapter.getItem(position);
        nameValueUtils = new NameValueUtils();
        nameValueUtils.put("plan_id", setItem.id);
        switch (index) {
            case 0://停止部署,开始部署
                // Flips the status: a row in "0" sends plan_status 1, and any other row sends
                // plan_status 0.
                if (setItem.plan_status.equals("0")){//部署中 将要停止
                    nameValueUtils.put("plan_status", 1);
                    dialog.setDialogText(getString(R.string.figure_willdeploymentstop));
                    dialog.addCallback(new CommonDialog.DialogIF() {
                        @Override
                        public void onConfirm() {
                            FigureManager.getInstance().status_store_alarm(nameValueUtils);
                        }
                    });
                    dialog.show();
                }else {//已停止 将要开始
                    nameValueUtils.put("plan_status", 0);
                    dialog.setDialogText(getString(R.string.figure_willdeployment));
                    dialog.addCallback(new CommonDialog.DialogIF() {
                        @Override
                        public void onConfirm() {
                            FigureManager.getInstance().status_store_alarm(nameValueUtils);
                        }
                    });
                    dialog.show();
                }
                break;
            // Any index other than 0 is treated as delete. Delete goes ahead only for status "1",
            // and all other statuses get a toast instead. For example, a row with status "2" shows
            // [start, delete], but tapping delete only shows that toast.
            default://删除
                if (setItem.plan_status.equals("1")){//已停止 删除
                    nameValueUtils.put("is_del", 1);
                    dialog.setDialogText(getString(R.string.figure_willdelete));
                    dialog.addCallback(new CommonDialog.DialogIF() {
                        @Override
                        public void onConfirm() {
                            FigureManager.getInstance().del_store_alarm(nameValueUtils);
                        }
                    });
                    dialog.show();
                }else {
                    Toast.makeText(this, R.string.figure_deploymentnodelete, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Any String event reloads page 1, whatever its code. The delete codes come from
     * FigureManager, while "1" and "0" match the plan_status values sent by onMenuItemClick and
     * toast the stop and start messages. Any other code only refreshes.
     */
    public void onEventMainThread(String code) {
        mRefreshLayout.autoRefresh();
        if (code.equals(FigureManager.getInstance().resDel)){
            Toast.makeText(this, R.string.figure_deletesuccess, Toast.LENGTH_SHORT).show();
            UploadReportLogUtils.getInstance().reportLog("1013","1006");
        }else if (code.equals(FigureManager.getInstance().resDelFail)){
            Toast.makeText(this, R.string.figure_deletefail, Toast.LENGTH_SHORT).show();
        }else if (code.equals("1")){//停止部署成功
            Toast.makeText(this, R.string.figure_deployment_stop_success, Toast.LENGTH_SHORT).show();
            UploadReportLogUtils.getInstance().reportLog("1013","1004");
        }else if (code.equals("0")){//开始部署成功
            Toast.makeText(this, R.string.figure_deployment_start_success, Toast.LENGTH_SHORT).show();
            UploadReportLogUtils.getInstance().reportLog("1013","1003");
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // A pull-down always restarts from page 1.
        mCurrentPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // The page is bumped before the request is built. For example, after page 2 the request
        // carries page_num 3, and if it fails the VolleyEntity handler puts mCurrentPage back to
        // 2.
        mCurrentPage++;
        request();
    }
    public void request() {
        // Builds new parameters on each call, so list requests never share the nameValueUtils
        // field used by the swipe-menu actions.
        NameValueUtils listParams = new NameValueUtils();
        listParams.put("page_size", PAGE_LIMIT);
        listParams.put("page_num", mCurrentPage);
        listParams.put("store_name", store_name);
        FigureManager.getInstance().list_store_alarm(listParams);
    }

    /**
     * Passes 0 to end the gesture as a success. The second updateAdapter argument is true only for
     * page 1.
     */
    public void onEventMainThread(FigureSetEntity set) {
        onFinishRefreshOrLoad(mCurrentPage <= 1, 0);
        adapter.updateAdapter(set.data.list, mCurrentPage == 1);
    }
    /**
     * Passes 1 to end the gesture as a failure. A failed load-more rolls the page back, so the
     * next pull-up asks for the same page again.
     */
    public void onEventMainThread(VolleyEntity volley) {
        boolean isRefresh = mCurrentPage <= 1;
        onFinishRefreshOrLoad(isRefresh, 1);
        if (!isRefresh) {
            mCurrentPage--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FigureSetItemEntity item = adapter.getItem(position);
        Intent it = new Intent(this, FigureSetDetailActivity.class);
        it.putExtra("isComple", false);
        it.putExtra("store_ids", adapter.getStoreIDS());
        it.putExtra("plan_id", item.id);
        it.putExtra("store_id", item.store_id);
        it.putExtra("store_name", item.store_name);
        it.putExtra("plan_status", item.plan_status);

        String[] times = item.execute_time.split("-");
        it.putExtra("start_time", times[0]);
        it.putExtra("end_time", times[1]);

        // Joins the three device fields in the same order, so position i in each string describes
        // the same device. Each value is preceded by ",", and replaceFirst removes the first one:
        // ids 5 and 7 give ",5,7", which becomes "5,7". These extras are left out when the device
        // list is null or empty.
        if (item.devices != null && item.devices.size()>0) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuildername = new StringBuilder();
            StringBuilder stringBuilder_CHANNEL = new StringBuilder();
            for (FigureSetItemEntity.DevicesItem device : item.devices) {
                stringBuilder.append(",").append(device.device_auto_id);
                stringBuildername.append(",").append(device.alias);
                stringBuilder_CHANNEL.append(",").append(device.channel_id);
            }
            String POSITION_IDS = stringBuilder.toString().replaceFirst(",", "");
            String POSITION_NAME = stringBuildername.toString().replaceFirst(",", "");
            String POSITION_CHANNEL = stringBuilder_CHANNEL.toString().replaceFirst(",", "");
            it.putExtra("position_ids", POSITION_IDS);
            it.putExtra("position_name", POSITION_NAME);
            it.putExtra("position_channel", POSITION_CHANNEL);

        }

        // Builds user ids and names the same way, joined in matching order, and leaves them out
        // when there are no users.
        if (item.accept_users != null && item.accept_users.size()>0) {
            StringBuilder stringBuilderUSERIDS = new StringBuilder();
            StringBuilder stringBuilderUSERNAMES = new StringBuilder();
            for (FigureSetItemEntity.Accept_usersItem user : item.accept_users) {
                stringBuilderUSERIDS.append(",").append(user.user_id);
                stringBuilderUSERNAMES.append(",").append(user.real_name);
            }

            String USERIDS = stringBuilderUSERIDS.toString().replaceFirst(",", "");
            String USERNAMES = stringBuilderUSERNAMES.toString().replaceFirst(",", "");
            it.putExtra("USERIDS", USERIDS);
            it.putExtra("USERNAMES", USERNAMES);
        }

        startActivityForResult(it, 1);
    }


    @Override
    public void onRefreshDistance(float distance) {
    }
    /**
     * Ends the pull-down or the pull-up, whichever one started the request, passing through the 0
     * or 1 result from the caller.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int result) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else{
            mRefreshLayout.loadmoreFinish(result);
        }

        if (adapter.getCount() != 0) {
        }
    }
    @Override
    public void onResume() {
        // Registers only when not already registered, since onResume can run more than once
        // between onStop calls.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        // Unregisters whenever the screen is stopped; onResume registers it again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            mRefreshLayout.autoRefresh();
        }
    }
}
