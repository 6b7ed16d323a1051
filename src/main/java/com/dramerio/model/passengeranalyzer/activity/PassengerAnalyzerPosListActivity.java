/*
 * Shows a paged list of POS records for an optional store and date filter and lets the user delete
 * a record. List and delete requests go out through the AnalyzeManager singleton. Their replies
 * come back as PosListEntity events on EventBus, and onEventMainThread tells them apart by
 * isDelPos. Pull-to-refresh asks for the first page with an empty cursor, and load-more passes the
 * cursor read back from the adapter. mIsRefresh records which kind of request is in flight, so the
 * reply ends the matching animation. The store comes from RankCreateStoreActivity's result and the
 * date comes from a CalendarDialog; both changes trigger a fresh refresh.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.adapter.PosListAdapter;
import com.dramerio.model.passengeranalyzer.dialog.CalendarDialog;
import com.dramerio.model.passengeranalyzer.http.entity.PosListEntity;
import com.dramerio.model.passengeranalyzer.http.entity.PosListInfo;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类简述：收银列表
 */

public class PassengerAnalyzerPosListActivity extends BaseTitleBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshListView.OnRefreshListener,AdapterView.OnItemLongClickListener {
    private PullToRefreshListView mRefreshListView;
    /**
     * Page size sent with every list request.
     */
    private static final int COUNT_LIMIT = 10;

    Button btn_search;
    TextView analyzer_pos_time;
    TextView et_pos_search;
    /**
     * Keeps the focus-driven auto refresh running until the first onRefresh clears it, so later
     * focus changes do not reload.
     */
    private boolean mIsFirst = true;
    /**
     * True for a first-page request and false for a load-more request. It is read when the reply
     * arrives, so overlapping requests of both kinds share one flag.
     */
    private boolean mIsRefresh = true;
    public static final int REQUESTCODE_STORE = 1;
    private String mStoreName;
    private PosListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passengeranalyzer_pos_history_list);
        // Registered here and unregistered in onDestroy so that onEventMainThread receives replies
        // while the screen exists.
        EventBus.getDefault().register(this);
        this.initViews();
        this.fillAdapter();
        this.registListener();
    }

    /**
     * 功能描述：设标题
     */
    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.analyzer_pos28);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first load starts when the window gains focus. Each focus gain repeats it until
        // onRefresh has run once.
        if (mIsFirst) {
            this.mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 功能描述：初始化视图
     */
    private void initViews() {
        btn_search=(Button)this.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        et_pos_search=(TextView) this.findViewById(R.id.et_pos_search);
        et_pos_search.setOnClickListener(this);
        analyzer_pos_time= (TextView) this.findViewById(R.id.analyzer_pos_time);
        analyzer_pos_time.setOnClickListener(this);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.analyzer_pos_history_lv);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
    }

    /**
     * 功能描述：设置适配器
     */
    private void fillAdapter() {
        mListAdapter = new PosListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    /**
     * 功能描述：注册功能事件
     */
    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnItemLongClickListener(this);
    }
    /**
     * Empty until a date is picked. It is passed unchanged with every list request.
     */
    String selectDate="";
    /**
     * Empty until a store is chosen. It is passed unchanged with every list request.
     */
    private String mStoreID="";
    /**
     * Created on first use and kept, so its callback is set only once.
     */
    CalendarDialog dialog;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            this.mRefreshListView.autoRefresh();
        } else if (v.getId()==R.id.analyzer_pos_time) {
            if (dialog==null) {
                dialog = new CalendarDialog(this);
                dialog.setCallback(new CalendarDialog.DialogCallBack() {
                    @Override
                    public void callback(String time) {
                        // The picked time is converted between the two date patterns. The same
                        // converted text is both shown and used as the request filter.
                        analyzer_pos_time.setText(AnaDateUtils.changeTime(time, "yyyy年MM月dd日", "yyyy-MM-dd"));
                        selectDate = AnaDateUtils.changeTime(time, "yyyy年MM月dd日", "yyyy-MM-dd");
                        mRefreshListView.autoRefresh();
                    }
                });
            }
            dialog.show();
        } else if(v.getId()==R.id.et_pos_search) {
            // The current store id and name go to the picker, and its answer arrives in
            // onActivityResult under REQUESTCODE_STORE.
            Intent intent = new Intent(this, RankCreateStoreActivity.class);
            intent.putExtra("storeid", mStoreID);
            intent.putExtra("storename", mStoreName);
            startActivityForResult(intent, REQUESTCODE_STORE);
        }
    }

    public void onEventMainThread(PosListEntity posListEntity) {
        if (posListEntity !=null) {
            if (posListEntity.isDelPos) {
                hideViewStubLoading();
                // The code treats "0" as success for both deletes and list pages.
                if ("0".equals(posListEntity.getCode())) {
                    Toast.makeText(this, R.string.analyzer_pos41, Toast.LENGTH_SHORT).show();
                    int deletePosPosition = posListEntity.deletePosPosition;
                    // -1 means there is no row index, so the list is left as it is after a
                    // successful delete.
                    if (deletePosPosition != -1) {
                        mListAdapter.removeView(deletePosPosition);
                    }
                } else {
                    Toast.makeText(this, R.string.analyzer_pos42, Toast.LENGTH_SHORT).show();
                }
            } else {
                if ("0".equals(posListEntity.getCode())) {
                    PosListEntity.PosItem positem = posListEntity.getData();
                    if (positem != null) {
                        String page_count = positem.getPage_count();
                        String current_count = positem.getCurrent_count();
                        String current_cursor = positem.getCurrent_cursor();
                        String next_cursor = positem.getNext_cursor();
                        List<PosListInfo> mList = new ArrayList<>();
                        if(positem.getItems()!=null){
                            mList=positem.getItems();
                        }
                        // The page cursor and counts are copied onto every item, and onLoadMore
                        // later reads the cursor back through mListAdapter.getNextCursor().
                        for (PosListInfo list : mList) {
                            list.setPage_count(page_count);
                            list.setCurrent_count(current_count);
                            list.setCurrent_cursor(current_cursor);
                            list.setNext_cursor(next_cursor);
                        }
                        mListAdapter.updateAdapter(mList,mIsRefresh);
                        this.finishRefreshOrLoadmore(0);
                        return;
                    }
                }
                // Reached on a non-"0" code or a missing data block. The adapter gets null and the
                // animation ends with state 1.
                mListAdapter.updateAdapter(null, mIsRefresh);
                this.finishRefreshOrLoadmore(1);
            }
        }
    }


    /**
     * Ends whichever animation matches mIsRefresh. States used here are 0 for success, 1 for
     * failure and 2 for no further page.
     */
    private void finishRefreshOrLoadmore(int state) {
        if (mIsRefresh){
            this.mRefreshListView.refreshFinish(state);
        } else {
            this.mRefreshListView.loadmoreFinish(state);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // A refresh always restarts from an empty cursor, so paging begins again from the first
        // page.
        AnalyzeManager.getInstance().requestPosItemList("", COUNT_LIMIT, mStoreID,selectDate);
    }
    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        String next_cursor = mListAdapter.getNextCursor();
        // A null or blank cursor means there are no more pages. No request is sent, and load-more
        // ends with state 2.
        if (next_cursor == null || next_cursor.trim().length() == 0) {
            finishRefreshOrLoadmore(2);
        } else {
            AnalyzeManager.getInstance().requestPosItemList(next_cursor, COUNT_LIMIT, mStoreID,selectDate);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_STORE:
                if (resultCode == RESULT_OK) {
                    // The picker returns the id under "store_ids" and the name under "storename".
                    // The name is shown in the search field before reloading.
                    mStoreID = data.getStringExtra("store_ids");
                    mStoreName = data.getStringExtra("storename");
                    et_pos_search.setText(mStoreName);
                    this.mRefreshListView.autoRefresh();
                }
                break;
            // Any result for request code 2, whatever its resultCode, reloads the list.
            case 2:
                this.mRefreshListView.autoRefresh();
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Copied into a final local so the dialog listener can use the row index.
        final int index = position;
        new AlertDialog.Builder(this).setTitle(R.string.analyzer_pos45)
                .setMessage(R.string.analyzer_pos44)
                        // 设置确定按钮
                .setPositiveButton(R.string.analyzer_pos46, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The loading view stays up until the delete reply event hides it.
                        showViewStubLoading();
                        PosListInfo info = mListAdapter.getItem(index);
                        // The index travels with the request and comes back as deletePosPosition,
                        // which says which row to remove.
                        AnalyzeManager.getInstance().requestDeletePosById(info.getId(),index);
                    }

                })
                        // 设置取消按钮
                .setNegativeButton(R.string.analyzer_pos47,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                            }
                        }).show();
        // Returning true consumes the long press.
        return true;
    }
}
