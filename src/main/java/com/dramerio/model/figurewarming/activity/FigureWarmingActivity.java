/*
 * Shows a dashboard of store and device counts above a list of alarm records, and tapping a record
 * starts playback. A pull-down calls alarm_count and request() together. Their results arrive as
 * EventBus events: FigureCountEntity fills the six viewFigure tiles and two text views, and
 * FigureEntity fills FigureAdapter. Tapping a record fetches the store's channels through
 * CStoreManager, picks the channel matching the record, and hands both to StorePlayerBuilder.
 */
package com.dramerio.model.figurewarming.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureAdapter;
import com.dramerio.model.figurewarming.view.viewFigure;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureCountEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.List;

public class FigureWarmingActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, PullToRefreshLayout.OnRefreshDistanceListener {

    /**
     * mCurrentPage is never changed in this class and pull-up does nothing, so every list request
     * asks for page 1 with this many items.
     */
    private static final String PAGE_LIMIT = "10";
    private viewFigure figure_openstore;//营业门店
    private viewFigure figure_storenum;//门店总数
    private viewFigure figure_openpercent;//门店开启占比

    private viewFigure figure_online;//设备上线数量
    private viewFigure figure_opendevice;//已开启设备
    private viewFigure figure_deviceonlinepercent;//设备上线占比

    private TextView figure_times;//报警次数
    private TextView figure_device;//设备触发数量
    private TextView figuredeployment_more;//更多部署
    private ComListView list;
    private FigureAdapter adapter;

    private boolean mIsFirst = true;
    private PullToRefreshLayout mRefreshLayout;
    private int mCurrentPage = 1;
    /**
     * The same object is passed to both alarm_count and alarm_list, and request() puts page_size
     * and page_num into it.
     */
    private NameValueUtils nameValueUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figurewarming);
        initViews();
        initData();
    }



    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(R.string.figureWarming);
        right.setVisibility(View.VISIBLE);
        right.setText("");
        Drawable drawable= getResources().getDrawable(R.mipmap.icon_title_setting);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//非常重要，必须要有
        right.setCompoundDrawables(null,null,drawable,null);
    }
    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        Intent it = new Intent(this, FigureSetListActivity.class);
        startActivity(it);
    }
    /**
     * The list gets its real adapter later, in initData, which runs after this.
     */
    private void initViews() {
        figure_openstore = (viewFigure) findViewById(R.id.figure_openstore);
        figure_storenum = (viewFigure) findViewById(R.id.figure_storenum);
        figure_openpercent = (viewFigure) findViewById(R.id.figure_openpercent);
        figure_online = (viewFigure) findViewById(R.id.figure_online);
        figure_opendevice = (viewFigure) findViewById(R.id.figure_opendevice);
        figure_deviceonlinepercent = (viewFigure) findViewById(R.id.figure_deviceonlinepercent);
        figure_times = (TextView) findViewById(R.id.figure_times);
        figure_device = (TextView) findViewById(R.id.figure_device);

        list = (ComListView) findViewById(R.id.figure_list);
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);

        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.figurewarm_refreshlayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
    }
    /**
     * Only the figuredeployment_more id does anything here; any other id is ignored.
     */
    public void figureOnclick(View v) {
        int id = v.getId();
        if (id == R.id.figuredeployment_more) {//更多部署
            Intent it = new Intent(this, FigureListActivity.class);
            startActivity(it);
        }
    }
    
    /**
     * Must run after initViews, since it uses list and mRefreshLayout. The first-time automatic
     * refresh happens only once.
     */
    public void initData() {
        nameValueUtils = new NameValueUtils();
        adapter = new FigureAdapter(this);
        list.setAdapter(adapter);
        if (mIsFirst){
            mIsFirst = false;
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Numeric fields are joined with "" to turn them into text, and the two percentages come
     * ready-formatted from the entity's getters.
     */
    public void onEventMainThread(FigureCountEntity count) {
        figure_openstore.setText("" + count.data.open_store);
        figure_storenum.setText("" + count.data.count_store);
        figure_openpercent.setText(count.getStore_percent());

        figure_online.setText("" + count.data.online_device);
        figure_opendevice.setText("" + count.data.open_device);
        figure_deviceonlinepercent.setText(count.getDevice_precent());

        figure_times.setText(count.data.alarm_count);
        figure_device.setText(count.data.alarm_device);
    }

    public void request() {
        nameValueUtils.put("page_size", PAGE_LIMIT);
        nameValueUtils.put("page_num", mCurrentPage);
        FigureManager.getInstance().alarm_list(nameValueUtils);
    }

    public void onEventMainThread(FigureEntity fig) {
        // Only the list response ends the pull-down; the count response does not touch it.
        mRefreshLayout.refreshFinish(0);
        adapter.updateAdapter(fig.data.list, mCurrentPage <= 1);
    }
    public void onEventMainThread(VolleyEntity volley) {
        // Any VolleyEntity event ends the pull-down as a failure, whichever of the two requests it
        // came from.
        mRefreshLayout.refreshFinish(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FigureItemEntity item = adapter.getItem(position);
        requestData(item);
    }

    /**
     * item is final so that the callbacks can read it. If the channel request fails, a
     * playback-failure toast is shown and playback does not start.
     */
    private void requestData(final FigureItemEntity item) {
        CStoreManager.getInstance().requestStoreChannel(item.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                // The Humanoid_Alarm play type is given the matched channel and the alarm item; the key is null
                // when no channel matches.
                new StorePlayerBuilder(FigureWarmingActivity.this).putPlayType(StorePlayerBuilder.PlayType.Humanoid_Alarm).putPlayKey(getStoreChannel(iStoreChannels, item)).putHumanoidItem(item).builder();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                Toast.makeText(FigureWarmingActivity.this, getString(R.string.figure_playfail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the first channel whose device auto id and channel id both equal the record's, or
     * null for a null or empty list or when nothing matches. For example, with channels (A,1) and
     * (A,2), a record for device A, channel 2 gets the second one.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> iStoreChannels, FigureItemEntity item) {
        if (iStoreChannels == null || iStoreChannels.size() == 0){
            return null;
        }
        IStoreChannel storeChannel = null;
        for (int i=0; i<iStoreChannels.size(); i++){
            if (iStoreChannels.get(i).getDeviceAutoId().equals(item.device_auto_id) && iStoreChannels.get(i).getChannelID().equals(item.channel_id)){
                storeChannel = iStoreChannels.get(i);
                return iStoreChannels.get(i);
            }
        }
        return storeChannel;
    }

    @Override
    public void onResume() {
        // Registers only if not already registered, and onStop unregisters, so events are handled
        // only while the screen is started.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onRefreshDistance(float distance) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Each pull-down sends both the count request and the list request with the shared
        // parameters.
        FigureManager.getInstance().alarm_count(nameValueUtils);
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
