/*
 * Screen for a store's alarm plan: it shows the current plan with a start/stop button, the weather
 * and air quality, and a list of alarm records. Data arrives through EventBus handlers named
 * onEventMainThread, each keyed by its parameter type. The flow runs initData, then an
 * auto-refresh of the pull-to-refresh layout, then onRefresh, which asks FigureManager for the
 * plan and the first list page; the plan, list and failure events then update the views. The
 * figureSingle field holds the last plan, which the settings button, the start button and the
 * status-reply handler all need. Tapping a list row looks up the store's channels and hands the
 * matching one to the player.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureAdapter;
import com.dramerio.model.figurewarming.view.FigureDeploymentButtonView;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.FigureManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureItemEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSingleEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureWeatherEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

import java.util.List;

/**
 * Listens for list-row taps and for pull-to-refresh callbacks; only refresh, not load-more or
 * distance, does work here.
 */
public class FigureDeploymentActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, PullToRefreshLayout.OnRefreshDistanceListener {
    /**
     * Page size sent with every list request; it is a string because it is put straight into the
     * request parameters.
     */
    private static final String PAGE_LIMIT = "10";
    private FigureDeploymentButtonView figuredeployment_start;
    private TextView figuredeployment_time;
    private TextView figuredeployment_store;
    private TextView figuredeployment_air;
    private TextView figuredeployment_weather;
    private TextView figuredeployment_temperatureHight;
    private TextView figuredeployment_temperatureLow;
    private CacheImageView figuredeployment_shower;
    private TextView figuredeployment_weatherhint;
    private ComListView list;
    private FigureAdapter adapter;
    /**
     * Last plan received; it is null until the first FigureSingleEntity event arrives, and every
     * reader except onEventMainThread(String) checks it first.
     */
    private FigureSingleEntity figureSingle;
    /**
     * Makes the auto-refresh in initData happen only on the first call.
     */
    private boolean mIsFirst = true;
    /**
     * Nothing in this class changes it from 1, so each list reply replaces the adapter contents
     * rather than appending.
     */
    private int mCurrentPage = 1;
    /**
     * Each request builds a fresh instance and assigns it here, so an earlier request keeps the
     * object it was given even after this field is reassigned.
     */
    private NameValueUtils nameValueUtils;
    private PullToRefreshLayout figureDeploy_refreshlayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.figuredeployment);
        // Registered before initData starts any request, so no reply event arrives before the
        // activity can receive it.
        EventBus.getDefault().register(this);
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvw_center, TextView tvw_left, TextView tvw_right) {
        super.onChangedTitleBarStyle(tvw_center, tvw_left, tvw_right);
        tvw_center.setText(R.string.figureWarming);
        // The right title view is shown with empty text so that only the settings icon below
        // appears.
        tvw_right.setVisibility(View.VISIBLE);
        tvw_right.setText("");
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_title_setting);
        // 这一步必须要做,否则不会显示.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        tvw_right.setCompoundDrawables(null, null, rightDrawable, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // Opening plan settings needs a loaded plan with a non-empty plan_id; otherwise a hint
        // toast is shown.
        if (figureSingle != null && figureSingle.data != null && figureSingle.data.plan_id != null && figureSingle.data.plan_id.length() != 0) {
            Intent it = new Intent(FigureDeploymentActivity.this, FigureSetDetailActivity.class);
            it.putExtra("isComple", false);
            it.putExtra("plan_id", figureSingle.data.plan_id);
            it.putExtra("store_id", Constant.storeIds);
            it.putExtra("store_name", figureSingle.data.store_name);
            // execute_time is expected as start-end, for example "08:00-18:00" gives start "08:00"
            // and end "18:00"; a value without "-" leaves no times[1].
            String[] times = figureSingle.data.execute_time.split("-");
            it.putExtra("start_time", times[0]);
            it.putExtra("end_time", times[1]);
            // Users are joined with a leading comma on each entry, and replaceFirst then drops the
            // first one: ids 3 and 7 build ",3,7", which becomes "3,7". An empty list gives empty
            // strings.
            if (figureSingle.data.accept_users != null) {
                StringBuilder stringBuilderUSERIDS = new StringBuilder();
                StringBuilder stringBuilderUSERNAMES = new StringBuilder();
                for (FigureSingleEntity.Accept_usersItem user : figureSingle.data.accept_users) {
                    stringBuilderUSERIDS.append("," + user.user_id);
                    stringBuilderUSERNAMES.append("," + user.real_name);
                }
                String USERIDS = stringBuilderUSERIDS.toString().replaceFirst(",", "");
                String USERNAMES = stringBuilderUSERNAMES.toString().replaceFirst(",", "");
                it.putExtra("USERIDS", USERIDS);
                it.putExtra("USERNAMES", USERNAMES);
            }
            // Device ids, aliases and channel ids are joined the same way, so the three strings
            // stay aligned by position. They are only added when at least one device exists.
            if (figureSingle.data.devices != null && figureSingle.data.devices.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder stringBuildername = new StringBuilder();
                StringBuilder stringBuilderCHANNEL = new StringBuilder();
                for (FigureSingleEntity.Device device : figureSingle.data.devices) {
                    stringBuilder.append("," + device.device_auto_id);
                    stringBuildername.append("," + device.alias);
                    stringBuilderCHANNEL.append("," + device.channel_id);
                }
                String POSITION_IDS = stringBuilder.toString().replaceFirst(",", "");
                String POSITION_NAME = stringBuildername.toString().replaceFirst(",", "");
                String POSITION_CHANNEL = stringBuilderCHANNEL.toString().replaceFirst(",", "");
                it.putExtra("position_ids", POSITION_IDS);
                it.putExtra("position_name", POSITION_NAME);
                it.putExtra("position_channel", POSITION_CHANNEL);
            }
            // Request code 1; onActivityResult refreshes on RESULT_OK without checking the code.
            startActivityForResult(it, 1);
        } else {
            Toast.makeText(FigureDeploymentActivity.this, R.string.figure_deploymentHint, Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        figuredeployment_start = findViewById(R.id.figuredeployment_start);
        figuredeployment_time = findViewById(R.id.figuredeployment_time);
        figuredeployment_store = findViewById(R.id.figuredeployment_store);
        figuredeployment_air = findViewById(R.id.figuredeployment_air);
        figuredeployment_weather = findViewById(R.id.figuredeployment_weather);
        figuredeployment_shower = findViewById(R.id.figuredeployment_shower);
        figuredeployment_temperatureHight = findViewById(R.id.figuredeployment_temperatureHight);
        figuredeployment_temperatureLow = findViewById(R.id.figuredeployment_temperatureLow);
        figuredeployment_weatherhint = findViewById(R.id.figuredeployment_weatherhint);
        list = findViewById(R.id.figuredeployment_list);
        list.setOnItemClickListener(this);
        // adapter is only created in initData, which runs after this, so initData sets the adapter
        // on the list again.
        list.setAdapter(adapter);
        figureDeploy_refreshlayout = findViewById(R.id.figureDeploy_refreshlayout);
        figureDeploy_refreshlayout.setOnRefreshListener(this);
        figureDeploy_refreshlayout.setOnRefreshDistanceListener(this);
    }

    private void initListener() {
        figuredeployment_start.setListener(new FigureDeploymentButtonView.OnTouchVoiceListener() {
            @Override
            public void onStartClick() {
                // The button only acts on a loaded plan that has a plan_id; otherwise the same
                // hint as the settings button is shown.
                if (figureSingle != null && figureSingle.data != null && figureSingle.data.plan_id != null && figureSingle.data.plan_id.length() > 0) {
                    showViewStubLoading();
                    nameValueUtils = new NameValueUtils();
                    nameValueUtils.put("plan_id", figureSingle.data.plan_id);
                    // The toggle is chosen from the cached status: "0" sends plan_status "1", and
                    // any other value sends "0" plus flag "1". The button's rotate and shine state
                    // switches right away, before the server replies.
                    if (figureSingle.data.plan_status.equals("0")) {
                        figuredeployment_start.stopRotate();
                        figuredeployment_start.startShine();
                        nameValueUtils.put("plan_status", "1");
                    } else {
                        figuredeployment_start.startRotate();
                        figuredeployment_start.stopShine();
                        nameValueUtils.put("plan_status", "0");
                        nameValueUtils.put("flag", "1");
                    }
                    FigureManager.getInstance().status_store_alarm(nameValueUtils);
                } else {
                    Toast.makeText(FigureDeploymentActivity.this, R.string.figure_deploymentHint, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles the status reply that arrives as a plain String. It needs figureSingle to be
     * non-null, because it writes the returned code into the cached plan.
     */
    public void onEventMainThread(String code) {
        hideViewStubLoading();
        figureSingle.data.plan_status = code;
        // Code "0" shows the stop label, while "1" shows the start label and resets the time to
        // execute_time, dropping any temp_time shown before. Any other code only updates the
        // cached status.
        if (code.equals("0")) {
            Toast.makeText(FigureDeploymentActivity.this, getString(R.string.figure_deployment_start_success), Toast.LENGTH_SHORT).show();
            figuredeployment_start.setRotateText(getString(R.string.figure_deployment_stop));
            UploadReportLogUtils.getInstance().reportLog("1013", "1003");
        } else if (code.equals("1")) {
            Toast.makeText(FigureDeploymentActivity.this, getString(R.string.figure_deployment_stop_success), Toast.LENGTH_SHORT).show();
            figuredeployment_start.setRotateText(getString(R.string.figure_startBnt));
            figuredeployment_time.setText(figureSingle.data.execute_time);
            UploadReportLogUtils.getInstance().reportLog("1013", "1004");
        }
        // A refresh always follows, so the server's plan and list replace the local state whatever
        // the code was.
        figureDeploy_refreshlayout.autoRefresh();
    }

    public void figureOnclick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.figuredeployment_more) {
            Intent it = new Intent(FigureDeploymentActivity.this, FigureListActivity.class);
            startActivity(it);
        }
    }

    /**
     * Creates the adapter and attaches it, then starts the first load through the refresh layout,
     * whose refresh listener is onRefresh.
     */
    public void initData() {
        showViewStubLoading();
        adapter = new FigureAdapter(this);
        list.setAdapter(adapter);
        if (mIsFirst) {
            mIsFirst = false;
            figureDeploy_refreshlayout.autoRefresh();
        }
    }

    /**
     * Renders a plan event. A plan counts as present only when plan_id is non-empty. Status "0"
     * shows the rotating stop state and prefers temp_time over execute_time, while any other
     * status shows the shining start state with execute_time.
     */
    public void onEventMainThread(FigureSingleEntity single) {
        hideViewStubLoading();
        figureSingle = single;
        if (single.data != null && single.data.plan_id != null && single.data.plan_id.length() > 0) {
            if (single.data.plan_status.equals("0")) {
                figuredeployment_start.setRotateText(getString(R.string.figure_deployment_stop));
                figuredeployment_start.startRotate();
                figuredeployment_start.stopShine();
                if (single.data.temp_time != null && single.data.temp_time.length() > 0) {
                    figuredeployment_time.setText(single.data.temp_time);
                } else {
                    figuredeployment_time.setText(single.data.execute_time);
                }
            } else {
                figuredeployment_start.setRotateText(getString(R.string.figure_startBnt));
                figuredeployment_start.stopRotate();
                figuredeployment_start.startShine();
                figuredeployment_time.setText(single.data.execute_time);
            }
            figuredeployment_store.setText(single.data.store_name);
            figuredeployment_time.setVisibility(View.VISIBLE);
            figuredeployment_store.setVisibility(View.VISIBLE);
        } else {
            figuredeployment_start.setRotateText(getString(R.string.figure_startBnt));
            figuredeployment_time.setVisibility(View.INVISIBLE);
            figuredeployment_store.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Renders a weather event: the air index, the weather text and icon, the high and low
     * temperature, and the optional hint.
     */
    public void onEventMainThread(FigureWeatherEntity weather) {
        hideViewStubLoading();
        FigureWeatherEntity.FigureWeatherData weatherData = weather.data;
        weatherStatus(weatherData.weather_status);
        figuredeployment_weather.setText(weatherData.weather);
        figuredeployment_shower.setImageUrl(weatherData.dayPictureUrl);
        String temp = weatherData.temperature;
        // The temperature is split at "~": the part before it gives the high value, and the part
        // after it gives the low value, which is shown with a leading "-". For example,
        // "30 ~ 22℃" shows "30℃" and "-22℃", and "8 ~ 2℃" shows "8℃" and "-2℃".
        String[] temps = temp.replace("℃", "").split("~");
        figuredeployment_temperatureHight.setText(temps[0].trim() + "℃");
        figuredeployment_temperatureLow.setText("-" + temps[temps.length - 1].trim() + "℃");
        // The hint line is removed with GONE when marked is null or empty, so it takes no space.
        if (weatherData.marked != null && weatherData.marked.length() > 0) {
            figuredeployment_weatherhint.setText(weatherData.marked);
            figuredeployment_weatherhint.setVisibility(View.VISIBLE);
        } else {
            figuredeployment_weatherhint.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the air index onto five bands, each with its own label and icon. Each bound is
     * exclusive: 49 is excellent, 50 is good, 100 is mild, 120 is mild, 299 is moderate, and 300
     * or more is serious.
     */
    private void weatherStatus(int val) {
        if (val < 50) {
            figuredeployment_air.setText(getString(R.string.figure_excellent));
            weatherPic(R.drawable.figure_excellent);
        } else if (val < 100) {
            figuredeployment_air.setText(getString(R.string.figure_good));
            weatherPic(R.drawable.figure_good);
        } else if (val < 200) {
            figuredeployment_air.setText(getString(R.string.figure_mild));
            weatherPic(R.drawable.figure_mild);
        } else if (val < 300) {
            figuredeployment_air.setText(getString(R.string.figure_moderate));
            weatherPic(R.drawable.figure_moderate);
        } else {
            figuredeployment_air.setText(getString(R.string.figure_serious));
            weatherPic(R.drawable.figure_serious);
        }
    }

    private void weatherPic(int picId) {
        Drawable drawable = getResources().getDrawable(picId);
        // As in the title bar, bounds must be set because setCompoundDrawables draws the drawable
        // at its current bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        figuredeployment_air.setCompoundDrawables(drawable, null, null, null);
        // The gap between icon and text is in pixels.
        figuredeployment_air.setCompoundDrawablePadding(4);
    }

    /**
     * Requests one page of alarm records with page_size 10 and the current page number; the reply
     * arrives as a FigureEntity event.
     */
    public void request() {
        nameValueUtils = new NameValueUtils();
        nameValueUtils.put("page_size", PAGE_LIMIT);
        nameValueUtils.put("page_num", mCurrentPage);
        FigureManager.getInstance().alarm_list(nameValueUtils);
    }

    public void onEventMainThread(FigureEntity inspect) {
        hideViewStubLoading();
        // The second argument is true while mCurrentPage is 1 or less, which is always the case
        // here, so the list is replaced. refreshFinish(0) ends the pull gesture.
        adapter.updateAdapter(inspect.data.list, mCurrentPage <= 1);
        figureDeploy_refreshlayout.refreshFinish(0);
    }

    /**
     * Handles a VolleyEntity event by hiding the loader and ending the refresh with 1, where the
     * list path uses 0.
     */
    public void onEventMainThread(VolleyEntity volley) {
        hideViewStubLoading();
        figureDeploy_refreshlayout.refreshFinish(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FigureItemEntity item = adapter.getItem(position);
        requestData(item);
    }

    /**
     * The channel list is fetched for the row's store, and the item is captured as final so the
     * async callback can use it. On success the player opens in Humanoid_Alarm mode with the
     * matching channel, and on failure a play-failure toast is shown.
     */
    private void requestData(final FigureItemEntity item) {
        CStoreManager.getInstance().requestStoreChannel(item.store_id, new IStoreChannelCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {
                new StorePlayerBuilder(FigureDeploymentActivity.this).putPlayType(StorePlayerBuilder.PlayType.Humanoid_Alarm).putPlayKey(getStoreChannel(iStoreChannels, item)).putHumanoidItem(item).builder();
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                Toast.makeText(FigureDeploymentActivity.this, getString(R.string.figure_playfail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the first channel whose device auto id and channel id both equal the item's, or null
     * for a null or empty list or when nothing matches. That null is passed to the player builder
     * as is.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> list, FigureItemEntity item) {
        if (list == null || list.size() == 0) {
            return null;
        }
        IStoreChannel channel = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDeviceAutoId().equals(item.device_auto_id) && list.get(i).getChannelID().equals(item.channel_id)) {
                channel = list.get(i);
                break;
            }
        }
        return channel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop unregisters, so returning to the screen must register again. The check avoids a
        // double registration on the first resume, right after onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering on stop means replies that arrive while the screen is hidden are not
        // delivered. A result from the settings screen still triggers a refresh through
        // onActivityResult.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onRefreshDistance(float distance) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // One refresh sends two requests: the plan for Constant.storeIds and the first list page.
        // The loader is hidden by whichever reply handler runs.
        showViewStubLoading();
        nameValueUtils = new NameValueUtils();
        nameValueUtils.put("store_id", Constant.storeIds);
        FigureManager.getInstance().alarm_plan(nameValueUtils);
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the plan and list only when the launched screen reports RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            figureDeploy_refreshlayout.autoRefresh();
        }
    }
}
