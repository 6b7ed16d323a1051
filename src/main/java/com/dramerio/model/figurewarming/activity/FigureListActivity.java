/*
 * Shows a paged, filterable list of records fetched through FigureManager, with pull-to-refresh,
 * load-more, and filters for time range, store and handled state. Each filter change updates
 * shared fields (startTime, endTime, store_id, is_deal). It then restarts the list's refresh, and
 * request() sends those fields with mCurrentPage. Responses arrive as typed onEventMainThread
 * callbacks, which only reach this activity while it is registered on EventBus, between onResume
 * and onStop. Time, store and status choices come back through onActivityResult, matched by the
 * REQUEST_* codes. Tapping a row looks up the store's channels and opens a player for the matching
 * channel.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureAdapter;
import com.dramerio.model.figurewarming.fragment.FigureStoreFragment;
import com.dramerio.model.figurewarming.model.ChoostimeBean;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.dialog.CanlendarChooseDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.listener.DateChooseListener;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.List;

public class FigureListActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AdapterView.OnItemClickListener, DateChooseListener {

    private PullToRefreshListView figureList_list;
    private FigureAdapter adapter;
    private boolean mIsFirst = true;
    /**
     * One-based page number; onRefresh resets it to 1, onLoadMore raises it, and a failed response
     * lowers it again.
     */
    private int mCurrentPage = 1;
    /**
     * Sent as the page_size parameter on every list request.
     */
    private final static String PAGE_LIMIT = "20";

    private RadioGroup figurelist_time_data, figurelist_stute_data;
    private RadioButton figurelist_today, figurelist_yesterday, figurelist_beforeYesterday, figurelist_custom;
    private RadioButton figurelist_deal, figurelist_nodeal;
    private TextView figurelist_time_text, figurelist_store_text, figurelist_state_text;
    private LinearLayout figurelist_time_data_LL, figurelist_stute_data_LL;
    private LinearLayout figureStorefl_LL;
    private TextView figurelist_time_data_LL_transparent, figurelist_stute_data_LL_transparent, figureStorefl_LL_transparent;
    private FrameLayout figureStorefl;
    private FigureStoreFragment storeFrag;

    /**
     * Starts as today's date, while endTime stays null until a range is chosen in
     * FigureChooseTimeActivity.
     */
    private String startTime = DateUtils.getInstance().createDateToYMD();
    private String endTime;
    private String store_id;
    private String is_deal = "0"; //是否处理  0未处理  1已处理


    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which chooser
     * returned.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;
    private final int REQUEST_STATUS = 3;
    private LinearLayout figurelist_time, figurelist_store, figurelist_state;

    private CanlendarChooseDialog mCanlendarDialog;
    public ChoostimeBean chooseTime;
    /**
     * One instance is reused by request(), so each call overwrites the same six keys rather than
     * building a new parameter set.
     */
    private NameValueUtils nameValueUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figurelist);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTxtTitle, TextView iv_back, TextView iv_right) {
        super.onChangedTitleBarStyle(tvTxtTitle, iv_back, iv_right);
        tvTxtTitle.setText(R.string.figureWarming);
    }


    private void initViews() {
        figureList_list = (PullToRefreshListView) findViewById(R.id.figureList_list);
        // Enables both pulling down to refresh and pulling up to load more pages.
        figureList_list.setCanPullUpAndDowm(true, true, true);

        figurelist_time_data = (RadioGroup) findViewById(R.id.figurelist_time_data);
        figurelist_stute_data = (RadioGroup) findViewById(R.id.figurelist_stute_data);
        figurelist_time_text = (TextView) findViewById(R.id.figurelist_time_text);
        figurelist_store_text = (TextView) findViewById(R.id.figurelist_store_text);
        figurelist_state_text = (TextView) findViewById(R.id.figurelist_state_text);
        figurelist_time_data_LL = (LinearLayout) findViewById(R.id.figurelist_time_data_LL);
        figurelist_stute_data_LL = (LinearLayout) findViewById(R.id.figurelist_stute_data_LL);
        figureStorefl_LL = (LinearLayout) findViewById(R.id.figureStorefl_LL);
        figurelist_time_data_LL_transparent = (TextView) findViewById(R.id.figurelist_time_data_LL_transparent);
        figurelist_stute_data_LL_transparent = (TextView) findViewById(R.id.figurelist_stute_data_LL_transparent);
        figureStorefl_LL_transparent = (TextView) findViewById(R.id.figureStorefl_LL_transparent);


        figureList_list.setOnRefreshListener(this);
        figureList_list.setOnRefreshDistanceListener(this);
        figureList_list.setOnItemClickListener(this);
    }

    /**
     * chooseTime is seeded with index 0 and today as start and end, and is passed to the time
     * chooser so it opens on the current selection.
     */
    public void initData() {
        chooseTime = new ChoostimeBean();
        chooseTime.setTime(0);
        chooseTime.setStartTime(DateUtils.getInstance().createDateToYMD());
        chooseTime.setEndTime(DateUtils.getInstance().createDateToYMD());

        nameValueUtils = new NameValueUtils();
        adapter = new FigureAdapter(this);
        figureList_list.setAdapter(adapter);
        // initData is only called from onCreate, so this guard makes the first automatic refresh
        // happen once.
        if (mIsFirst) {
            figureList_list.autoRefresh();
            mIsFirst = false;
        }
    }

    public void figureOnclick(View view) {
        int id = view.getId();
        // Taps on the three transparent overlay views only close the open filter panels. The time,
        // store and status rows open their choosers. Any other id also closes the panels, and the
        // two status buttons additionally switch is_deal and reload.
        if (id != R.id.figurelist_time_data_LL_transparent && id != R.id.figurelist_stute_data_LL_transparent && id != R.id.figureStorefl_LL_transparent) {
            if (id == R.id.figurelist_time) {
                selectTime();
            } else if (id == R.id.figurelist_store) {
                selectStore();
            } else if (id == R.id.figurelist_state) {
                selectStatus();
            } else {
                setDataUIVis(View.GONE);
                if (id == R.id.figurelist_nodeal) {
                    figurelist_state_text.setText(getString(R.string.figure_nodeal));
                    is_deal = "0";
                    figureList_list.autoRefresh();
                } else if (id == R.id.figurelist_deal) {
                    figurelist_state_text.setText(getString(R.string.figure_deal));
                    is_deal = "1";
                    figureList_list.autoRefresh();
                }
            }
        } else {
            setDataUIVis(View.GONE);
        }
    }

    /**
     * A store_id of "-1" becomes an empty store_id before the list is reloaded. Any other id is
     * used as the filter directly.
     */
    public void chooseStore(FigureStoreEntity.FigureStoretData data) {
        if (data.store_id.equals("-1")) {
            store_id = "";
        } else {
            store_id = data.store_id;
        }

        figurelist_store_text.setText(data.store);
        figureStorefl_LL.setVisibility(View.INVISIBLE);
        figureList_list.autoRefresh();
    }

    @Override
    public void onDialogCommit(String date) {

    }

    @Override
    public void onDialogCommit(String startDate, String endDate) {

    }

    @Override
    public void onDialogCannel() {

    }

    /**
     * Shows or hides the time, status and store panels together.
     */
    private void setDataUIVis(int visibility) {
        figurelist_time_data_LL.setVisibility(visibility);
        figurelist_stute_data_LL.setVisibility(visibility);
        figureStorefl_LL.setVisibility(visibility);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // A pull-down always restarts from page 1, so the response replaces the list instead of
        // extending it.
        mCurrentPage = 1;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mCurrentPage++;
        request();
    }

    /**
     * Sends the current page, page size, time range, store and handled filter. The result comes
     * back asynchronously as a FigureEntity or VolleyEntity event.
     */
    public void request() {
        nameValueUtils.put("page_size", PAGE_LIMIT);
        nameValueUtils.put("page_num", mCurrentPage);
        nameValueUtils.put("start_time", startTime);
        nameValueUtils.put("end_time", endTime);
        nameValueUtils.put("store_id", store_id);
        nameValueUtils.put("is_deal", is_deal);
        FigureManager.getInstance().alarm_list(nameValueUtils);
    }

    public void onEventMainThread(FigureEntity figureEntity) {
        // Whether this is the first page (mCurrentPage <= 1) is passed to the adapter. The same
        // test chooses whether the refresh or the load-more indicator is finished.
        adapter.updateAdapter(figureEntity.data.list, mCurrentPage <= 1);
        onFinishRefreshOrLoad(mCurrentPage <= 1, 0);
    }

    /**
     * On a failed request, the indicator is finished with state 1 instead of 0.
     */
    public void onEventMainThread(VolleyEntity volleyEntity) {
        onFinishRefreshOrLoad(mCurrentPage <= 1, 1);
        // Rolls back the increment from onLoadMore so the next load-more asks for the same page
        // again. For example, page 3 fails, mCurrentPage drops back to 2, and the next pull-up
        // requests page 3 again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FigureItemEntity item = adapter.getItem(position);
        requestData(item);

    }

    /**
     * Fetches the channel list for the row's store. On success it builds a player in
     * Humanoid_Alarm mode, keyed by the channel that matches the row. On failure it shows a short
     * toast.
     */
    private void requestData(final FigureItemEntity item) {
        CStoreManager.getInstance().requestStoreChannel(item.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                new StorePlayerBuilder(FigureListActivity.this).putPlayType(StorePlayerBuilder.PlayType.Humanoid_Alarm)
                        .putPlayKey(getStoreChannel(iStoreChannels, item)).putHumanoidItem(item).builder();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                Toast.makeText(FigureListActivity.this, getString(R.string.figure_playfail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the first channel whose device auto id and channel id both equal the row's, or null
     * for a null or empty list or when nothing matches. A null result is still passed to
     * putPlayKey.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> list, FigureItemEntity item) {
        if (list == null || list.size() == 0) {
            return null;
        }
        IStoreChannel storeChannel = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDeviceAutoId().equals(item.device_auto_id) && list.get(i).getChannelID().equals(item.channel_id)) {
                storeChannel = list.get(i);
                break;
            }
        }
        return storeChannel;
    }

    @Override
    public void onRefreshDistance(float distance) {

    }

    /**
     * state is 0 from the success handler and 1 from the failure handler, and is forwarded to
     * whichever indicator is finishing.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int state) {
        if (isRefresh) {
            figureList_list.refreshFinish(state);
        } else {
            figureList_list.loadmoreFinish(state);
        }
        if (adapter.getCount() != 0) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check keeps a repeated onResume from registering twice, for example
        // when returning from a chooser activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // After unregistering, list and store-filter responses that arrive while stopped are not
        // delivered to this screen.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void selectTime() {
        Intent intent = new Intent(this, FigureChooseTimeActivity.class);
        // The current ChoostimeBean goes to the chooser, which returns an updated one under the
        // same extra key.
        intent.putExtra("chooseTime", chooseTime);
        startActivityForResult(intent, REQUEST_TIME);
    }

    private void selectStatus() {

        Intent intent = new Intent(this, FigureChooseStatusActivity.class);
        // The current is_deal value ("0" or "1") preselects the status in the chooser.
        intent.putExtra("event_handle_status", is_deal);
        startActivityForResult(intent, REQUEST_STATUS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results leave all filters unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                // The returned bean replaces chooseTime and supplies both startTime and endTime.
                // Its index picks the label shown on the time filter.
                chooseTime = (ChoostimeBean) data.getSerializableExtra("chooseTime");
                if (chooseTime != null) {
                    startTime = chooseTime.getStartTime();
                    endTime = chooseTime.getEndTime();
                    setDateTag(chooseTime.getTime());
                    figureList_list.autoRefresh();
                }
            } else if (requestCode == REQUEST_STORE) {
                String chosenStoreId = data.getStringExtra("choose_store_id");
                // An empty or missing selection keeps the previous store filter. Otherwise the
                // label counts comma-separated ids, so "12,34,56" shows three stores.
                if (chosenStoreId != null && chosenStoreId.length() > 0) {
                    store_id = chosenStoreId;
                    int num = store_id.split(",").length;
                    figurelist_store_text.setText("已选" + num + "家门店");
                    figureList_list.autoRefresh();
                }
            } else if (requestCode == REQUEST_STATUS) {

                // Only "0" and "1" change the filter and reload. Any other returned value is
                // ignored.
                String status = data.getStringExtra("event_handle_status");
                if (status.equals("0")) {
                    figurelist_state_text.setText(getString(R.string.figure_nodeal));
                    is_deal = "0";
                    figureList_list.autoRefresh();
                } else if (status.equals("1")) {
                    figurelist_state_text.setText(getString(R.string.figure_deal));
                    is_deal = "1";
                    figureList_list.autoRefresh();
                }
            }
        }
    }

    /**
     * Maps the chooser's index to a label. Indexes 1 to 5 select week, month, three months,
     * semester and custom. Index 0 or any unlisted value keeps the "today" label, so an index of 2
     * shows the month label.
     */
    private void setDateTag(int indexPosition) {
        String strDateTag = getResources().getString(R.string.comm_date_today);
        switch (indexPosition) {
            case 1:
                strDateTag = getResources().getString(R.string.firgure_week);
                break;
            case 2:
                strDateTag = getResources().getString(R.string.firgure_month);
                break;
            case 3:
                strDateTag = getResources().getString(R.string.firgure_3month);
                break;
            case 4:
                strDateTag = getResources().getString(R.string.firgure_semester);
                break;
            case 5:
                strDateTag = getResources().getString(R.string.comm_date_custom);
                break;
        }
        figurelist_time_text.setText(strDateTag);
    }

    /**
     * Opening the store chooser takes two steps. This only requests the store filter list with
     * flag "1", and the chooser is launched when the FigureHadAlarmEntity response arrives.
     */
    private void selectStore() {
        NameValueUtils nameValueUtils = new NameValueUtils();

        nameValueUtils.put("flag", "1");
        FigureManager.getInstance().getHadAlarm(nameValueUtils);
    }

    /**
     * Opens the multi-store chooser with the current store_id preselected. When the response
     * carries a list, it is passed as store_id_filter for the chooser to use. The choice comes
     * back under REQUEST_STORE.
     */
    public void onEventMainThread(FigureHadAlarmEntity figureHadAlarmEntity) {
        Intent intent =new Intent(this, CommChooseStoreActivity.class);
        intent.putExtra("choose_store_id",store_id);
        intent.putExtra("issupportmorestore",true);

        List<String> store_id_filters = figureHadAlarmEntity.data;
        if(store_id_filters!=null){
            intent.putStringArrayListExtra("store_id_filter", (ArrayList) store_id_filters);
        }

        startActivityForResult(intent,REQUEST_STORE);
    }
}
