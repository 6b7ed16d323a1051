/*
 * Lets the user build, for each chosen store, a list of devices whose yzw entries hold time
 * points, and returns that list through setResult. The times sit either directly in timelist or,
 * when isZndjType is set, inside InspectMuxingBean entries. From the intent come the store ids,
 * any earlier selection and the grid of shared times; requestStorelist merges these with the store
 * manager's list, and MyHandler then selects the first store for the device adapter. A time added
 * to the grid is sent with every device's id to requestInspectYzwAllTime and copied into each
 * device with the server's isOk verdict, while deleting a grid time strips it from all devices.
 * requestDetail loads a saved plan into allselectstoredevicecopy so that times already in that
 * plan count as OK, and showStoreRedCircleTip recomputes each store's hasError flag after every
 * change.
 */
package com.dramerio.model.inspect.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.adapter.InspectAddTongyiTimeAdapter;
import com.dramerio.model.inspect.adapter.NewInspectDeviceListAdapter;
import com.dramerio.model.inspect.adapter.SelectDeviceStoreAdapter;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectMuxingBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.inspect.pop.SelectDevicePopwindow;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwTimeEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtRenwuDetailEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZnRenwuDetailEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.popup.SelectHourAndMinPopWindow;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for store-row taps (onItemClick) and for the add-device layout
 * (onClick); grid taps go to the separate gridviewlistener field.
 */
public class InspectChooseZndjDeviceActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra keys: onCreate, initData and requestStorelist read them from the starting
     * intent, and both title-bar handlers write some of them back into the result intent.
     */
    public static final String EXTRA_STORE_DEVICE_LIST = "extra_store_device_list";
    public static final String EXTRA_TONTYI_TIME_LIST = "extra_tongyi_time_list";
    /**
     * Set to true only by onTitleBarClickLeft, so the caller can tell a plain back from a
     * validated confirm, since both return RESULT_OK.
     */
    public static final String EXTRA_STORE_DEVICE_LIST_ISBACK = "extra_store_device_list_isback";
    public static final String EXTRA_DIAN_JIAN_TYPE = "extra_store_dj_type";
    public static final String EXTRA_DIAN_JIAN_startdate = "extra_store_dj_startdate";
    public static final String EXTRA_DIAN_JIAN_enddate = "extra_store_dj_enddate";
    public static final String EXTRA_DIAN_JIAN_weeks = "extra_store_dj_weeks";
    /**
     * When true, the add-device layout and the right title button are hidden, so the validating
     * confirm path cannot be reached.
     */
    public static final String EXTRA_STORE_IS_ADD_INSPECT_OR_DETAIL = "extra_store_IS_ADD_INSPECT_OR_DETAIL";

    /**
     * Message codes for MyHandler; REQUEST_DEVICE carries the store position in arg1.
     */
    public static final int HANDER_MESSAGE_REQUEST_STORE = 1;
    public static final int HANDER_MESSAGE_REQUEST_DEVICE = 2;
    GridView gridview;
    ListView lv_stores, lv_device;
    InspectAddTongyiTimeAdapter timeadapter;
    LinearLayout lay_adddevice;
    /**
     * Grid of shared times whose last element is the entry with addButtonFlag set: initData
     * appends it last and new times are inserted at size() - 1 in front of it.
     */
    public ArrayList<InspectTimeBean> times = new ArrayList<>();
    /**
     * Chooses where device times live: in each InspectMuxingBean's times when true, in each yzw's
     * timelist when false; every walk over the tree branches on it.
     */
    boolean isZndjType = false;
    SelectHourAndMinPopWindow mSelectHourAndMinPopWindow;
    /**
     * Stores on the left list and the payload of both results; requestStorelist fills it, and the
     * device adapter edits the devices of the selected element in place.
     */
    List<InspectStoreBean> alllist = new ArrayList<>();
    SelectDeviceStoreAdapter mStoreAdapter;
    NewInspectDeviceListAdapter deviceAdapter;
    /**
     * Comma-separated store ids from the intent; requestStorelist splits it to filter the store
     * list, and it is echoed back unchanged in both results.
     */
    String storeids;
    public String planid;
    /**
     * Posting through this handler lets onDestroy drop pending store-list and store-selection work
     * in one call.
     */
    private final MyHandler hander = new MyHandler(this);
    boolean isFromInspectDetail = false;
    SelectDevicePopwindow selectDevicePop;
    public String startdate;
    public String enddate;
    public String weeks;

    /**
     * Rows of the device adapter call this to delete; removal goes through the adapter, which
     * holds the selected store's devices.
     */
    private NewInspectDeviceListAdapter.CallBackListener deviceListener = new NewInspectDeviceListAdapter.CallBackListener() {
        @Override
        public void delete(int position) {
            deviceAdapter.removeDevice(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All extras are read before initData runs, because initData passes isZndjType and
        // isFromInspectDetail into the device adapter's constructor.
        storeids = getIntent().getStringExtra("choose_store_id");
        isZndjType = getIntent().getBooleanExtra(EXTRA_DIAN_JIAN_TYPE, false);
        isFromInspectDetail = getIntent().getBooleanExtra(EXTRA_STORE_IS_ADD_INSPECT_OR_DETAIL, false);
        startdate = getIntent().getStringExtra(EXTRA_DIAN_JIAN_startdate);
        enddate = getIntent().getStringExtra(EXTRA_DIAN_JIAN_enddate);
        weeks = getIntent().getStringExtra(EXTRA_DIAN_JIAN_weeks);
        planid = getIntent().getStringExtra("extra_dj_planid");
        setContentView(R.layout.activity_inspect_choosedevice);
        setLayoutContentBackgroudColor(R.color.white);

        initview();
        initData();
        initListner();
        // The store query starts 100 ms later via the handler rather than directly; if the
        // activity is destroyed first, onDestroy removes the message and no query runs.
        hander.sendEmptyMessageDelayed(HANDER_MESSAGE_REQUEST_STORE, 100);
        // Runs at once and in parallel with the store query; its result only matters once times
        // are checked for isOk.
        requestDetail();
    }


    private void initview() {
        gridview = (GridView) findViewById(R.id.gridview);
        lv_stores = (ListView) findViewById(R.id.lv_stores);
        lv_device = (ListView) findViewById(R.id.lv_device);
        lay_adddevice = (LinearLayout) findViewById(R.id.lay_adddevice);
    }

    /**
     * Store rows and grid cells use separate listeners: rows go through onItemClick, grid cells
     * through gridviewlistener.
     */
    private void initListner() {
        lay_adddevice.setOnClickListener(this);
        lv_stores.setOnItemClickListener(this);
        gridview.setOnItemClickListener(gridviewlistener);
    }

    private void initData() {
        timeadapter = new InspectAddTongyiTimeAdapter(this);
        gridview.setAdapter(timeadapter);
        // Earlier grid times are taken only when the list has more than one entry, and any add
        // entry in it is skipped so the single fresh one below stays last. Example: passed [08:00,
        // add] gives times [08:00, add]; passed [add] alone is ignored and gives [add].
        List<InspectTimeBean> passedTimes = (ArrayList<InspectTimeBean>) getIntent().getSerializableExtra(EXTRA_TONTYI_TIME_LIST);
        if (null != passedTimes && passedTimes.size() > 1) {
            for (InspectTimeBean t : passedTimes) {
                if (!t.addButtonFlag)
                    times.add(t);
            }
        }
        InspectTimeBean t = new InspectTimeBean();
        t.addButtonFlag = true;
        times.add(t);
        timeadapter.upAdapter(times);

        mStoreAdapter = new SelectDeviceStoreAdapter(this);
        lv_stores.setAdapter(mStoreAdapter);

        // Both mode flags go into the adapter at construction, so they must already be read from
        // the intent.
        deviceAdapter = new NewInspectDeviceListAdapter(this, isZndjType, isFromInspectDetail);
        lv_device.setAdapter(deviceAdapter);
        // The layout with id lay_empty shows while the selected store has no devices.
        lv_device.setEmptyView(findViewById(R.id.lay_empty));
        deviceAdapter.setCallBackListener(deviceListener);
        lay_adddevice.setVisibility(isFromInspectDetail ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Clears every pending message so neither a delayed store query nor a store selection runs
        // after destruction.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it reachable; it
     * runs on the looper of the thread that builds the activity.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<InspectChooseZndjDeviceActivity> mActivity;

        public MyHandler(InspectChooseZndjDeviceActivity activity) {
            mActivity = new WeakReference<InspectChooseZndjDeviceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InspectChooseZndjDeviceActivity activity = mActivity.get();
            switch (msg.what) {
                case HANDER_MESSAGE_REQUEST_STORE:
                    // Reached 100 ms after onCreate posts the first message.
                    activity.requestStorelist();
                    break;
                case HANDER_MESSAGE_REQUEST_DEVICE:
                    // arg1 is the store position set by onItemClick, or 0 when requestStorelist
                    // selects the first store.
                    int index = msg.arg1;
                    activity.showStoreIndex(index);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Message message = new Message();
        message.arg1 = position;
        message.what = HANDER_MESSAGE_REQUEST_DEVICE;
        hander.sendMessageDelayed(message, 10);
    }

    /**
     * Does nothing when the position is already selected. Otherwise it marks the row, gives that
     * store's bean to the device adapter and hides the loading view that requestStorelist showed.
     */
    private void showStoreIndex(int position) {
        if (mStoreAdapter.selectpision != position) {
            mStoreAdapter.setSelectItem(position);
            final InspectStoreBean store = alllist.get(position);
            if (null != store) {
                deviceAdapter.updateAdapter(store);
                deviceAdapter.notifyDataSetChanged();
                hideViewStubLoading();

            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The right text is the confirm action handled by onTitleBarClickRight.
        center.setText(R.string.inspect_new55);
        right.setText(R.string.inspect_new54);
        // The detail flag is read again here so the right button is hidden in detail mode no
        // matter when this runs against onCreate.
        isFromInspectDetail = getIntent().getBooleanExtra(EXTRA_STORE_IS_ADD_INSPECT_OR_DETAIL, false);
        right.setVisibility(isFromInspectDetail ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Store flags are recomputed before any check returns, so the left list shows every
        // problem store even when only the first is named in a tip.
        showStoreRedCircleTip();

        if (null == alllist || alllist.isEmpty()) {
            showTip("选择门店不能为空");
        } else {
            // Walks store, device, yzw, then (in InspectMuxingBean mode) model and times, in list
            // order; the first empty level shows a tip naming its path of store, device alias, yzw
            // and model names, and returns.
            for (InspectStoreBean store : alllist) {
                ArrayList<InspectDeviceBean> devices = store.devices;
                if (devices.isEmpty()) {
                    showTip("门店\"" + store.store_name + "\"下的设备不能为空，请添加");
                    return;
                }
                for (final InspectDeviceBean device : devices) {
                    ArrayList<InspectYzwBean> yzws = device.yzwList;
                    if (yzws.isEmpty()) {
                        showTip("设备\"" + store.store_name + "-" + device.device_alias + "\"下的预置位不能为空，请添加");
                        return;
                    }
                    if (isZndjType) {
                        for (InspectYzwBean yzw : yzws) {
                            ArrayList<InspectMuxingBean> mxs = yzw.mubanlist;
                            if (mxs.isEmpty()) {
                                showTip("预置位\"" + store.store_name + "-" + device.device_alias + "-" + yzw.name + "\"下的模型不能为空，请添加");
                                return;
                            }
                            for (InspectMuxingBean mx : mxs) {
                                ArrayList<InspectTimeBean> times = mx.times;
                                if (times.isEmpty()) {
                                    showTip("模型\"" + store.store_name + "-" + device.device_alias + "-" + yzw.name + "-" + mx.model_name + "\"下的时间不能为空，请添加");
                                    return;
                                } else {
                                    // A list that holds only the add entry counts as empty.
                                    // Example: times [add] fails, while [08:00, add] passes.
                                    if (times.size() == 1 && times.get(0).addButtonFlag) {
                                        showTip("模型\"" + store.store_name + "-" + device.device_alias + "-" + yzw.name + "-" + mx.model_name + "\"下的时间不能为空，请添加");
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        for (InspectYzwBean yzw : yzws) {
                            ArrayList<InspectTimeBean> times = yzw.timelist;
                            if (times.isEmpty()) {
                                showTip("预置位\"" + store.store_name + "-" + device.device_alias + "-" + yzw.name + "\"下的时间不能为空，请添加");
                                return;
                            } else {
                                if (times.size() == 1 && times.get(0).addButtonFlag) {
                                    showTip("预置位\"" + store.store_name + "-" + device.device_alias + "-" + yzw.name + "\"下的时间不能为空，请添加");
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Every structural gap above also sets hasError and has already returned, so a flag
            // still set here comes from a time whose isOk is false.
            for (InspectStoreBean store : alllist) {
                if (store.hasError) {
                    showContent(this, "该时间点与已设置任务时间冲突，请修改");
                    return;
                }
            }
            Intent intent = new Intent();
            // Only a full pass reaches this point; the grid times are not sent back on this path,
            // unlike the back path.
            intent.putExtra(EXTRA_STORE_DEVICE_LIST, (Serializable) alllist);
            intent.putExtra("choose_store_id", storeids);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Single-button notice; the sure and cancel listeners both just dismiss, so tapping outside or
     * pressing the button closes it.
     */
    private void showTip(String content) {
        new DialogBuilder(this)
                .title("提示")
                .sureText("我知道了")
                .message(content)
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                }).build().show();
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STORE_DEVICE_LIST, (Serializable) alllist);
        intent.putExtra(EXTRA_TONTYI_TIME_LIST, times);
        intent.putExtra("choose_store_id", storeids);
        intent.putExtra(EXTRA_STORE_DEVICE_LIST_ISBACK, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Queries the full store list with an empty filter and keeps, in the manager's order, only the
     * stores whose id is in storeids. A store passed back from an earlier visit is reused with its
     * devices; otherwise a fresh bean is made. Example: ids "A,C", manager list A,B,C, passed list
     * holding C gives alllist [new A, passed C].
     */
    private void requestStorelist() {
        // Read before the async call so the callback can match against the earlier selection.
        final List<InspectStoreBean> passedStores = (ArrayList<InspectStoreBean>) getIntent().getSerializableExtra(EXTRA_STORE_DEVICE_LIST);
        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                String[] allid = storeids.split(",");
                for (IStoreList store : iStoreLists) {
                    if (null != allid) {
                        for (String id : allid) {
                            if (store.getStoreId().equals(id)) {
                                InspectStoreBean s = new InspectStoreBean();
                                s.store_id = store.getStoreId();
                                s.store_name = store.getStoreName();
                                boolean has = false;
                                if (null != passedStores && !passedStores.isEmpty()) {
                                    for (InspectStoreBean sb : passedStores) {
                                        // Matches by store_id; the first passed bean with that id
                                        // wins.
                                        if (sb.store_id.equals(s.store_id)) {
                                            has = true;
                                            alllist.add(sb);
                                            break;
                                        }
                                    }
                                }
                                if (!has)
                                    alllist.add(s);
                                // Stops at the first matching id, so repeated ids such as "A,A"
                                // still add store A once.
                                break;
                            }
                        }
                    }
                }
                mStoreAdapter.updateAdapter(alllist);
                // With at least one store, loading is shown and position 0 is selected through the
                // handler; showStoreIndex hides the loading once it hands the store to the device
                // adapter.
                if (alllist.size() > 0) {
                    showViewStubLoading();
                    Message message = new Message();
                    message.arg1 = 0;
                    message.what = HANDER_MESSAGE_REQUEST_DEVICE;
                    hander.sendMessageDelayed(message, 10);
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                // On failure the lists stay empty; only a log line is written and the loading view
                // hidden.
                L.i("devlog", "门店列表查询失败");
                hideViewStubLoading();
            }
        });
    }

    /**
     * A tap on the last cell, the add entry, opens the hour and minute picker. Any other cell asks
     * to delete that time from the grid and from every device.
     */
    AdapterView.OnItemClickListener gridviewlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            if (position == times.size() - 1 && times.get(position).addButtonFlag) {
                // The picker is built once on first use and reused; a new callback is attached on
                // every tap.
                if (mSelectHourAndMinPopWindow == null) {
                    mSelectHourAndMinPopWindow = new SelectHourAndMinPopWindow(InspectChooseZndjDeviceActivity.this, 1);
                }
                mSelectHourAndMinPopWindow.addCallback(new SelectHourAndMinPopWindow.OnPopupWheelCallback() {
                    @Override
                    public void onPopupWheelResult(SelectHourAndMinPopWindow popWindow, int hour, int minute) {
                        // Pads both parts to two digits, so hour 9 and minute 5 give "09:05", the
                        // form compared by isCanAdd and sent to the server.
                        String hourAddMinTime = String.format("%02d", hour) + ":" + String.format("%02d", minute);
                        if (isCanAdd(hourAddMinTime)) {
                            // Inserting at size() - 1 places the time before the add entry,
                            // keeping that entry last.
                            times.add(times.size() - 1, new InspectTimeBean(hourAddMinTime));
                            timeadapter.notifyDataSetChanged();
                            if (popWindow != null)
                                popWindow.hidePopupWindow();

                            // The grid already holds the new time before the per-device request
                            // runs.
                            addTimeToStoreDevice(hourAddMinTime);
                        } else {
                            Toast.makeText(InspectChooseZndjDeviceActivity.this, "已经存在该时间", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                mSelectHourAndMinPopWindow.showPopupWindow();
            } else {


                new DialogBuilder(InspectChooseZndjDeviceActivity.this)
                        .sureText("确定")
                        .cancelText("取消")
                        .message("删除统一截图时间点，将会对下方所有已选门店设备有效，是否继续？")
                        .setCancelable(true)
                        .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                            @Override
                            public void onclick(View v, Dialog dialog) {
                                if (dialog != null)
                                    dialog.dismiss();

                                // For each muxing (or, in the other mode, each yzw) only the first
                                // time whose name matches the tapped grid time is removed.
                                for (InspectStoreBean store : alllist) {
                                    for (InspectDeviceBean device : store.devices) {
                                        for (InspectYzwBean yzw : device.yzwList) {
                                            if (isZndjType) {
                                                for (InspectMuxingBean muxing : yzw.mubanlist) {
                                                    for (InspectTimeBean time : muxing.times) {
                                                        if (!time.addButtonFlag && !"".equals(time.name) && time.name.equals(times.get(position).name)) {
                                                            // The break right after remove stops the for-each
                                                            // before its iterator advances again, which would
                                                            // throw ConcurrentModificationException.
                                                            muxing.times.remove(time);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (InspectTimeBean time : yzw.timelist) {
                                                    if (!time.addButtonFlag && !"".equals(time.name) && time.name.equals(times.get(position).name)) {
                                                        yzw.timelist.remove(time);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // The grid entry is removed only after the loops, because they
                                // read its name through times.get(position).
                                times.remove(position);
                                timeadapter.notifyDataSetChanged();
                                notifyDataSetChangedStoreAndDevice();
                            }
                        })
                        .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                            @Override
                            public void onclick(View v, Dialog dialog) {
                                if (dialog != null)
                                    dialog.dismiss();
                            }
                        }).build().show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Opens the device picker for the store now selected on the left, reusing one popup across
        // taps.
        if (v.getId() == R.id.lay_adddevice) {
            if (selectDevicePop == null)
                selectDevicePop = new SelectDevicePopwindow(this);
            selectDevicePop.setCurrentStore(mStoreAdapter.getItem(mStoreAdapter.selectpision));
            selectDevicePop.setmCallback(new SelectDevicePopwindow.CallBackListener() {
                @Override
                public void callBack(InspectStoreBean store, InspectDeviceBean item) {
                    if (null != store) {
                        for (InspectDeviceBean device : store.devices) {
                            // A device counts as already added when its store_id, device_auto_id
                            // and channel_id all match; the picker then stays open and a message
                            // is shown.
                            if (device.store_id.equals(item.store_id) && device.device_auto_id.equals(item.device_auto_id) && device.channel_id.equals(item.channel_id)) {
                                showContent(InspectChooseZndjDeviceActivity.this, "已经添加该设备");
                                return;
                            }
                        }
                        selectDevicePop.dismiss();
                        // Each new device starts with one yzw entry named from a string resource,
                        // so the yzw check in onTitleBarClickRight passes for it.
                        InspectYzwBean yzw = new InspectYzwBean();
                        yzw.name = getString(R.string.inspect_new61);
                        item.yzwList.add(yzw);
                        // Only in timelist mode is the new yzw filled from the grid times through
                        // the server. In the other mode it has no InspectMuxingBean entries, so
                        // the confirm check stops on it until some are added.
                        if (!isZndjType) {
                            requestAddPtdjMoreTime(item, yzw);
                        }
                        // The device joins the store right after the async request starts, and
                        // that request's callback later fills the yzw object held here.
                        store.devices.add(item);
                        deviceAdapter.updateAdapter(store);
                    } else {
                        selectDevicePop.dismiss();
                    }
                }
            });
            if (!selectDevicePop.isShowing())
                selectDevicePop.showPopupWindow(v);
        }
    }

    /**
     * Builds one key per device across all stores, joined by commas, asks the server about the new
     * time for all of them in one request, then adds the time to each device that does not already
     * hold it. Example: devices (d1,c1) and (d2,c2) give "d1_c1,d2_c2".
     */
    private void addTimeToStoreDevice(String timessb) {
        if (!TextUtils.isEmpty(timessb)) {
            StringBuilder devicessb = new StringBuilder();
            for (InspectStoreBean store : alllist) {
                for (InspectDeviceBean device : store.devices) {
                    devicessb.append(device.device_auto_id + "_" + device.channel_id + ",");
                }
            }
            if (!TextUtils.isEmpty(devicessb)) {
                // Each key is appended with a trailing comma, so the last one is cut off.
                if (devicessb.lastIndexOf(",") == devicessb.length() - 1) {
                    devicessb.deleteCharAt(devicessb.length() - 1);
                }
            }

            if (!TextUtils.isEmpty(devicessb.toString())) {
                if (isZndjType) {
                    // Same request in both modes; they differ only in where the callback puts the
                    // time.
                    InspectManager.getInstance().requestInspectYzwAllTime(devicessb.toString(), startdate, enddate, weeks, timessb, new BaseIF<InspectDeviceYzwTimeEntity>() {
                        @Override
                        public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                            if (null != entity) {
                                for (InspectStoreBean store : alllist) {
                                    for (InspectDeviceBean device : store.devices) {
                                        for (InspectYzwBean yzw : device.yzwList) {
                                            // In each device, the first yzw with at least one
                                            // model gets the time in its first model; the break at
                                            // the end then moves on to the next device, so each
                                            // device gets the time at most once.
                                            if (yzw.mubanlist.size() > 0) {
                                                InspectMuxingBean muxing = yzw.mubanlist.get(0);
                                                if (!TextUtils.isEmpty(timessb) && isCanAddZndjTyTime(timessb, device)) {
                                                    InspectTimeBean addTime = new InspectTimeBean();
                                                    addTime.name = timessb;
                                                    // The server's verdict for this device is kept
                                                    // unless it is false and the time is already in the
                                                    // loaded saved plan for the same device, in which
                                                    // case it counts as OK.
                                                    addTime.isOk = entity.isOk(timessb, device.device_auto_id, device.channel_id);
                                                    if (!addTime.isOk)
                                                        if (isTimeInLoadedPlan(addTime.name, device.device_auto_id, device.channel_id)) {
                                                            addTime.isOk = true;
                                                        }

                                                    // Inserted before the last element so the add entry
                                                    // at the end of the model's times stays last.
                                                    muxing.times.add(muxing.times.size() - 1, addTime);
                                                    notifyDataSetChangedStoreAndDevice();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // A failed request leaves all devices untouched; the grid keeps the time
                        // added before the request.
                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {

                        }
                    });
                } else {
                    InspectManager.getInstance().requestInspectYzwAllTime(devicessb.toString(), startdate, enddate, weeks, timessb, new BaseIF<InspectDeviceYzwTimeEntity>() {
                        @Override
                        public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                            if (null != entity) {
                                for (InspectStoreBean store : alllist) {
                                    for (InspectDeviceBean device : store.devices) {
                                        // In timelist mode only the first yzw of each device
                                        // receives the time.
                                        if (device.yzwList.size() > 0) {
                                            InspectYzwBean yzw = device.yzwList.get(0);
                                            if (!TextUtils.isEmpty(timessb) && isCanAddPtdjTyTime(timessb, device)) {
                                                InspectTimeBean addTime = new InspectTimeBean();
                                                addTime.name = timessb;
                                                addTime.isOk = entity.isOk(timessb, device.device_auto_id, device.channel_id);
                                                if (!addTime.isOk)
                                                    if (isTimeInLoadedPlan(addTime.name, device.device_auto_id, device.channel_id)) {
                                                        addTime.isOk = true;
                                                    }

                                                // The insert before the last element again keeps the
                                                // add entry at the end.
                                                yzw.timelist.add(yzw.timelist.size() - 1, addTime);
                                                notifyDataSetChangedStoreAndDevice();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(VolleyEntity volleyEntity) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Finds devices in the saved-plan copy by device_auto_id and channel_id and reports whether
     * any of their stored times equals the given string. It returns false until requestDetail has
     * filled the copy.
     */
    public boolean isTimeInLoadedPlan(String time, String device_auto_id, String channel_id) {
        if (null != allselectstoredevicecopy && allselectstoredevicecopy.size() > 0) {
            for (InspectStoreBean store : allselectstoredevicecopy) {
                for (InspectDeviceBean device : store.devices) {
                    if (device.device_auto_id.equals(device_auto_id) && device.channel_id.equals(channel_id)) {
                        for (String str : device.times) {
                            if (str.equals(time))
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Redraws the device rows and recomputes the store flags, in that order, after any time
     * change.
     */
    private void notifyDataSetChangedStoreAndDevice() {
        deviceAdapter.notifyDataSetChanged();
        showStoreRedCircleTip();
    }

    /**
     * Recomputes only the store flags and redraws the store list, without notifying the device
     * adapter.
     */
    public void refreshStoreRedCircle() {
        showStoreRedCircleTip();
    }

    /**
     * Gathers the times of every model under every yzw of the device and refuses a name that is
     * already present, so a time is added to a device at most once whatever yzw or model holds it.
     * A null device yields true.
     */
    public boolean isCanAddZndjTyTime(String hourAddMinTime, InspectDeviceBean device) {
        ArrayList<InspectTimeBean> timeList = new ArrayList<>();
        if (null != device) {
            for (InspectYzwBean y : device.yzwList) {
                for (InspectMuxingBean m : y.mubanlist) {
                    timeList.addAll(m.times);
                }

            }
            for (int i = 0; i < timeList.size(); i++) {
                InspectTimeBean bean = timeList.get(i);
                if (!bean.addButtonFlag && hourAddMinTime.equals(bean.name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same check as isCanAddZndjTyTime, over each yzw's timelist; entries flagged as add buttons
     * are ignored in both.
     */
    public boolean isCanAddPtdjTyTime(String hourAddMinTime, InspectDeviceBean device) {
        ArrayList<InspectTimeBean> timeList = new ArrayList<>();
        if (null != device) {
            for (InspectYzwBean y : device.yzwList) {
                timeList.addAll(y.timelist);
            }
            for (int i = 0; i < timeList.size(); i++) {
                InspectTimeBean bean = timeList.get(i);
                if (!bean.addButtonFlag && hourAddMinTime.equals(bean.name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sends all real grid times, joined by commas such as "08:00,12:30", with this one device's
     * key. On success it rebuilds the yzw's timelist from the grid with a per-time isOk. With no
     * real grid times, or without both device ids, no request is made and the yzw keeps its list.
     */
    public void requestAddPtdjMoreTime(final InspectDeviceBean device, final InspectYzwBean yzw) {
        final StringBuilder timessb = new StringBuilder();
        for (InspectTimeBean time : times) {
            if (!time.addButtonFlag && null != time && !"".equals(time.name)) {
                timessb.append(time.name + ",");
            }
        }
        if (!TextUtils.isEmpty(timessb)) {
            if (timessb.lastIndexOf(",") == timessb.length() - 1) {
                timessb.deleteCharAt(timessb.length() - 1);
            }
        }
        if (!TextUtils.isEmpty(timessb.toString())) {
            StringBuilder devicessb = new StringBuilder();
            // The key is built only when both ids are non-empty; otherwise devicessb stays empty
            // and the request is skipped.
            if (null != device && !TextUtils.isEmpty(device.device_auto_id) && !TextUtils.isEmpty(device.channel_id))
                devicessb.append(device.device_auto_id + "_" + device.channel_id);

            if (!TextUtils.isEmpty(devicessb.toString())) {

                InspectManager.getInstance().requestInspectYzwAllTime(devicessb.toString(), startdate, enddate, weeks, timessb.toString(), new BaseIF<InspectDeviceYzwTimeEntity>() {
                    @Override
                    public void onSuccess(InspectDeviceYzwTimeEntity entity) {
                        if (null != entity) {
                            // Replaces the preset's time list with one entry per unified time. The
                            // rebuilt list holds the real times followed by one add entry.
                            yzw.timelist.clear();
                            for (InspectTimeBean t : times) {
                                if (!t.addButtonFlag && !TextUtils.isEmpty(t.name)) {
                                    InspectTimeBean addTime = new InspectTimeBean();
                                    addTime.name = t.name;
                                    // Each grid time gets its own server verdict, with the loaded
                                    // saved plan as fallback just as in addTimeToStoreDevice.
                                    addTime.isOk = entity.isOk(t.name, device.device_auto_id, device.channel_id);
                                    if (!addTime.isOk)
                                        if (isTimeInLoadedPlan(addTime.name, device.device_auto_id, device.channel_id)) {
                                            addTime.isOk = true;
                                        }
                                    yzw.timelist.add(addTime);
                                }
                            }
                            InspectTimeBean addEntry = new InspectTimeBean();
                            addEntry.addButtonFlag = true;
                            yzw.timelist.add(addEntry);
                            // The device rows and store flags are refreshed only after the
                            // rebuild, because this callback can arrive after the device was
                            // shown.
                            notifyDataSetChangedStoreAndDevice();
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {

                    }
                });
            }
        }
    }

    /**
     * Scans the grid and rejects a time already there; the add entry is skipped, and an empty grid
     * means any time can be added.
     */
    private boolean isCanAdd(String hourAddMinTime) {
        boolean isCanAdd = true;
        for (int i = 0; i < times.size(); i++) {
            InspectTimeBean bean = times.get(i);
            if (!bean.addButtonFlag && hourAddMinTime.equals(bean.name)) {
                isCanAdd = false;
                break;
            }
        }
        return isCanAdd;
    }

    /**
     * Saved-plan devices with a flat list of all their time strings, built by requestDetail and
     * read only by isTimeInLoadedPlan.
     */
    ArrayList<InspectStoreBean> allselectstoredevicecopy = new ArrayList<>();

    // Flags every store whose devices, presets, models or times are incomplete or conflicting
    private void showStoreRedCircleTip() {
        if (null == alllist && alllist.isEmpty()) {
            showTip("选择门店不能为空");
        } else{
            // Each flag is reset first so a store whose gap was filled stops showing as flagged.
            for (InspectStoreBean store : alllist) {
                store.hasError = false;
                ArrayList<InspectDeviceBean> devices = store.devices;
                if (devices.isEmpty()) {
                    store.hasError = true;
                    // A store with no devices is flagged and the scan moves straight to the next
                    // store.
                    continue;
                }
                for (final InspectDeviceBean device : devices) {
                    ArrayList<InspectYzwBean> yzws = device.yzwList;
                    if (yzws.isEmpty()) {
                        store.hasError = true;
                        // These breaks only leave the innermost loop, so the scan goes on but the
                        // flag stays true, since nothing in this pass sets it back to false.
                        break;
                    }
                    if (isZndjType) {
                        for (InspectYzwBean yzw : yzws) {
                            ArrayList<InspectMuxingBean> mxs = yzw.mubanlist;
                            if (mxs.isEmpty()) {
                                store.hasError = true;
                                break;
                            }
                            for (InspectMuxingBean mx : mxs) {
                                ArrayList<InspectTimeBean> times = mx.times;
                                if (times.isEmpty()) {
                                    store.hasError = true;
                                    break;
                                } else {
                                    // As in onTitleBarClickRight, a list holding only the add
                                    // entry counts as empty.
                                    if (times.size() == 1 && times.get(0).addButtonFlag) {
                                        store.hasError = true;
                                        break;
                                    }
                                    for (InspectTimeBean time : times) {
                                        // Unlike the confirm checks, this also flags any real time
                                        // whose isOk is false, which is how conflicts reach the
                                        // store list.
                                        if (!time.addButtonFlag && !time.isOk) {
                                            store.hasError = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (InspectYzwBean yzw : yzws) {
                            ArrayList<InspectTimeBean> times = yzw.timelist;
                            if (times.isEmpty()) {
                                store.hasError = true;
                                break;
                            } else {
                                if (times.size() == 1 && times.get(0).addButtonFlag) {
                                    store.hasError = true;
                                    break;
                                }
                                for (InspectTimeBean time : times) {
                                    if (!time.addButtonFlag && !time.isOk) {
                                        store.hasError = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The store adapter is redrawn so its rows show the new hasError values.
            mStoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the saved plan only when a plan id was passed; type "1" is used for the smart mode and
     * "0" otherwise. The result only feeds isTimeInLoadedPlan and is not shown.
     */
    private void requestDetail() {
        if (!TextUtils.isEmpty(planid)) {
            if (isZndjType) {
                NameValueUtils nameValueUtils = new NameValueUtils();
                nameValueUtils.put("plan_id", planid);
                nameValueUtils.put("type", "1");
                InspectManager.getInstance().requestInspectZnRenwuDetail(nameValueUtils, new BaseIF<InspectZnRenwuDetailEntity>() {
                    @Override
                    public void onSuccess(InspectZnRenwuDetailEntity entity) {
                        // Only a code of "0" counts as success; any other code leaves the copy as
                        // it was.
                        if (null != entity && "0".equals(entity.getCode())) {
                            InspectZnRenwuDetailEntity.DataBean zndata = entity.data;
                            if (zndata != null && zndata.stores != null && zndata.stores.size() > 0) {
                                // Cleared only when the response has stores, so an empty or failed
                                // response keeps any earlier copy.
                                allselectstoredevicecopy.clear();
                                for (InspectZnRenwuDetailEntity.StoresBean store : zndata.stores) {
                                    InspectStoreBean mystore = new InspectStoreBean();
                                    mystore.store_id = store.store_id;
                                    mystore.store_name = store.store_name;
                                    if (null != zndata.devices) {
                                        for (InspectZnRenwuDetailEntity.DevicesBean device : zndata.devices) {
                                            // Devices come as one flat list and are assigned to
                                            // stores by store_id.
                                            if (device.store_id.equals(store.store_id)) {
                                                InspectDeviceBean mydevice = new InspectDeviceBean();
                                                mydevice.device_alias = device.alias;
                                                mydevice.channel_id = device.channel_id;
                                                mydevice.store_id = device.store_id;
                                                mydevice.device_auto_id = device.device_auto_id;
                                                mydevice.has_yuzhiweis = device.has_yuzhiwei;
                                                if (null != device.items) {
                                                    for (InspectZnRenwuDetailEntity.DevicesBean.ItemsBean yzw : device.items) {
                                                        // Times from every model of every item go into one
                                                        // list per device, so isTimeInLoadedPlan can match
                                                        // by device only, not by item or model.
                                                        if (null != yzw.model)
                                                            for (InspectZnRenwuDetailEntity.DevicesBean.ItemsBean.ModelBean model : yzw.model) {
                                                                if (null != model.execute_times)
                                                                    for (String time : model.execute_times) {
                                                                        mydevice.times.add(time);
                                                                    }
                                                            }
                                                    }
                                                }

                                                // Only devices whose store_id matches are added to
                                                // this store's bean.
                                                mystore.devices.add(mydevice);
                                            }
                                        }
                                    }
                                    allselectstoredevicecopy.add(mystore);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                    }
                });
            } else {
                NameValueUtils nameValueUtils = new NameValueUtils();
                nameValueUtils.put("plan_id", planid);
                nameValueUtils.put("type", "0");
                InspectManager.getInstance().requestInspectPtRenwuDetail(nameValueUtils, new BaseIF<InspectPtRenwuDetailEntity>() {
                    @Override
                    public void onSuccess(InspectPtRenwuDetailEntity entity) {
                        // Same success rule as the other mode: only code "0" is processed.
                        if (null != entity && "0".equals(entity.getCode())) {
                            InspectPtRenwuDetailEntity.DataBean ptdata = entity.data;
                            if (ptdata != null && ptdata.stores != null && ptdata.stores.size() > 0) {
                                allselectstoredevicecopy.clear();
                                for (InspectPtRenwuDetailEntity.StoresBean store : ptdata.stores) {
                                    InspectStoreBean mystore = new InspectStoreBean();
                                    mystore.store_id = store.store_id;
                                    mystore.store_name = store.store_name;
                                    if (null != ptdata.devices) {
                                        for (InspectPtRenwuDetailEntity.DevicesBean device : ptdata.devices) {
                                            if (device.store_id.equals(store.store_id)) {
                                                InspectDeviceBean mydevice = new InspectDeviceBean();
                                                mydevice.device_alias = device.alias;
                                                mydevice.channel_id = device.channel_id;
                                                mydevice.store_id = device.store_id;
                                                mydevice.device_auto_id = device.device_auto_id;
                                                mydevice.has_yuzhiweis = device.has_yuzhiwei;
                                                if (null != device.items) {
                                                    for (InspectPtRenwuDetailEntity.DevicesBean.ItemsBean yzw : device.items) {
                                                        // Here each item holds execute_times directly, and
                                                        // they are merged into the same flat per-device
                                                        // list.
                                                        if (null != yzw.execute_times)
                                                            for (String time : yzw.execute_times) {
                                                                mydevice.times.add(time);
                                                            }
                                                    }
                                                }

                                                mystore.devices.add(mydevice);
                                            }
                                        }
                                    }
                                    // Each store is added even when none of the devices match it,
                                    // leaving it with an empty device list.
                                    allselectstoredevicecopy.add(mystore);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                    }
                });
            }
        }
    }
}
