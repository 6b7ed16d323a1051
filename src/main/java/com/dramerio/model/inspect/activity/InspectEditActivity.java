/*
 * Shows an existing inspection plan in a read-only detail mode and lets the user switch into an
 * edit mode and submit changes, reusing the form of the add screen it extends. onCreate reads the
 * plan type, plan id and mode from the intent, sets up the layout for that mode and starts
 * requestDetail, whose callbacks fill the form and the shared selection state
 * (allselectstoredevice, mStoreIDS, mChooseStores, contentList, userlistCopy). For the pt plan
 * type the detail load is followed by requestZxrAndStoreByUseridAndStoreidDetail, which adds each
 * executor's store list to the user entries. The right title-bar button first turns detail mode
 * into edit mode, and once in edit mode it runs requestBianji, which validates the form and posts
 * the update for the plan type. Most handlers here branch on the mode flag ifAddTaskType, so its
 * value decides whether a tap or result is handled here or by the parent.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectMuxingBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.inspect.bean.RefreshPtInspectListBean;
import com.dramerio.model.inspect.bean.RefreshZnInspectListBean;
import com.dramerio.model.inspect.utils.InspectComm;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPtRenwuDetailEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUserStoreEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectZnRenwuDetailEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.List;

/**
 * Extends the add screen and works on the form views and selection lists it declares; taps on the
 * title bar, the store selector and activity results are handled here in some modes and passed to
 * the parent's handlers otherwise.
 */
public class InspectEditActivity extends InspectAddActivity implements View.OnClickListener {

    /**
     * Plan type extra, read in onCreate with a default of 1; the value 2 selects the zn flow and
     * the detail request treats every other value as the pt flow.
     */
    public static final String EXTRA_DJ_TYPE = "extra_dj_type";
    /**
     * Id of the plan to show; requestDetail does nothing when it is empty and requestBianji
     * refuses to submit without it.
     */
    public static final String EXTRA_DJ_PLAN_ID = "extra_dj_planid";
    public static final String EXTRA_DJ_IF_ADD_TASK = "extra_dj_if_add_task";//默认0，1是详情可切换编辑，2是编辑

    /**
     * Compared with 2 and with 1 in different places: requestDetail takes the zn path only for 2,
     * requestBianji takes the pt path only for 1, and onTitleBarClickRight checks the open-plan
     * rule for exactly these two values.
     */
    int djtype;
    /**
     * Plan-type row, made visible in every mode by initDetailPageLayInfo and filled with the
     * type's text there.
     */
    LinearLayout lay_detail_rwtype;
    TextView tv_detail_rwtype;

    /**
     * Read-only week summary row shown in detail mode in place of the week picker lay_weekadd;
     * initDetailPageLayInfo and onTitleBarClickRight switch the two together.
     */
    LinearLayout lay_weekdetail;
    TextView tv_weekdetail;//执行周期详情

    /**
     * Last loaded zn plan detail; it stays null until the zn detail request succeeds with code "0"
     * and data, and onTitleBarClickRight reads its close_status to decide whether editing is
     * allowed.
     */
    InspectZnRenwuDetailEntity.DataBean zndata;
    /**
     * Last loaded pt plan detail, filled the same way by the pt detail request and checked the
     * same way before editing.
     */
    InspectPtRenwuDetailEntity.DataBean ptdata;
    /**
     * Current mode, first taken from EXTRA_DJ_IF_ADD_TASK and switched from
     * InspectComm.TYPE_DETAIL to InspectComm.TYPE_BIANJI by onTitleBarClickRight; nothing in this
     * class switches it back.
     */
    int ifAddTaskType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three extras are read before initDetailPageLayInfo and requestDetail run, since both
        // branch on djtype and ifAddTaskType and the request is built from planid.
        djtype = getIntent().getIntExtra(EXTRA_DJ_TYPE, 1);
        planid = getIntent().getStringExtra(EXTRA_DJ_PLAN_ID);
        ifAddTaskType = getIntent().getIntExtra(EXTRA_DJ_IF_ADD_TASK, 0);
        lay_detail_rwtype = (LinearLayout) findViewById(R.id.lay_detail_rwtype);
        tv_detail_rwtype = (TextView) findViewById(R.id.tv_detail_rwtype);
        lay_weekdetail = (LinearLayout) findViewById(R.id.lay_weekdetail);
        tv_weekdetail = (TextView) findViewById(R.id.tv_weekdetail);
        // The layout for the mode is set up before the network request starts, so in detail mode
        // the fields are already disabled while the data loads.
        initDetailPageLayInfo();
        requestDetail();
    }

    //标题栏文字
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.inspect_new69);
        right.setText(R.string.inspect_new70);
        // Reads the mode straight from the intent rather than from ifAddTaskType, so the label
        // does not depend on whether onCreate has assigned that field yet; in edit mode the right
        // label set just above is replaced.
        int tmpIfAddTaskType = getIntent().getIntExtra(EXTRA_DJ_IF_ADD_TASK, 0);
        if (InspectComm.TYPE_BIANJI == tmpIfAddTaskType) {
            //可编辑状态
            right.setText(R.string.inspect_new36);
        }
    }

    @Override
    public void onClick(View v) {
        // Only in detail mode is the store selector redirected to the device chooser; every other
        // click, and this click in edit mode, goes to the parent's handler.
        if (v.getId() == R.id.tv_selectstore && InspectComm.TYPE_DETAIL == ifAddTaskType) {
            Intent intent = new Intent(InspectEditActivity.this, InspectChooseZndjDeviceActivity.class);
            // Passes the current comma-joined store ids and the nested store/device selection so
            // the chooser opens with the plan's existing choice; extra_store_dj_type is true only
            // for the zn type.
            intent.putExtra("choose_store_id", mStoreIDS);
            intent.putExtra("extra_store_dj_type", djtype == 2);
            intent.putExtra("extra_store_IS_ADD_INSPECT_OR_DETAIL", true);//是否是添加页过来的
            intent.putExtra("extra_store_device_list", allselectstoredevice);//选中列表
            // The result comes back through onActivityResult, which passes this request code on to
            // the parent in every mode.
            startActivityForResult(intent, InspectComm.REQUEST_CODE_SELECT_STORES_DEVICE);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow is given
        // its intrinsic size here before being attached to the template and executor selectors.
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.comm_allowright);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        // In detail mode the first tap turns the screen into edit mode instead of saving anything.
        if (InspectComm.TYPE_DETAIL == ifAddTaskType) {
            //进入编辑状态
            if (djtype == 2) {
                // A close_status of "0" blocks editing, shows a message and keeps detail mode;
                // while zndata is still null because the detail has not loaded, the check is
                // skipped and editing is allowed.
                if (zndata != null && "0".equals(zndata.close_status)) {
                    showContent(this, "计划已经开启,无法编辑");
                    return;
                }
            } else if (djtype == 1) {
                // Same rule for the pt plan, using ptdata; a djtype other than 1 or 2 skips both
                // checks.
                if (ptdata != null && "0".equals(ptdata.close_status)) {
                    //计划启动了
                    showContent(this, "计划已经开启,无法编辑");
                    return;
                }
            }
            TextView tv_right = (TextView) view;
            tv_right.setText(R.string.inspect_new36);
            // Re-enables the same fields and arrows that initDetailPageLayInfo disabled, and swaps
            // the week summary back to the picker.
            edt_task_name.setEnabled(true);
            tv_selectdate.setEnabled(true);
            tv_selectmuban.setEnabled(true);
            tv_selectmuban.setCompoundDrawables(null, null, drawable1, null);
            tv_selectzxr.setEnabled(true);
            tv_selectzxr.setCompoundDrawables(null, null, drawable1, null);
            lay_weekadd.setVisibility(View.VISIBLE);
            lay_weekdetail.setVisibility(View.GONE);
            // The executor list hides its arrows in detail mode, so the adapter is told to show
            // them and redraw.
            userListAdapter.setShowArrow(true);
            userListAdapter.notifyDataSetChanged();

            // The mode is set only after every view change, and from now on the right button goes
            // to requestBianji.
            ifAddTaskType = InspectComm.TYPE_BIANJI;
        } else if (InspectComm.TYPE_BIANJI == ifAddTaskType) {
            // Edit mode: validate the form and submit the update.
            requestBianji();
        } else {
            // Any other mode keeps the parent's right-button behaviour.
            super.onTitleBarClickRight(view);
        }
    }

    /**
     * Called once from onCreate: the plan-type row is always shown and lay_check always hidden;
     * detail mode disables the name, date, template and executor fields and removes their arrows,
     * while edit mode only shows the week picker in place of the summary.
     */
    private void initDetailPageLayInfo() {
        lay_detail_rwtype.setVisibility(View.VISIBLE);
        lay_check.setVisibility(View.GONE);
        if (InspectComm.TYPE_DETAIL == ifAddTaskType) {
            edt_task_name.setEnabled(false);
            tv_selectdate.setEnabled(false);
            tv_selectmuban.setEnabled(false);
            tv_selectmuban.setCompoundDrawables(null, null, null, null);
            tv_selectzxr.setEnabled(false);
            tv_selectzxr.setCompoundDrawables(null, null, null, null);
            lay_weekadd.setVisibility(View.GONE);
            lay_weekdetail.setVisibility(View.VISIBLE);
        } else if (InspectComm.TYPE_BIANJI == ifAddTaskType) {
            lay_weekadd.setVisibility(View.VISIBLE);
            lay_weekdetail.setVisibility(View.GONE);
        }
        // The type row text and the selected type button follow djtype: 2 is shown as zn, any
        // other value as pt.
        if (djtype == 2) {
            tv_detail_rwtype.setText(R.string.inspect_new6);
            setRenWuTypeLayout(R.id.tv_zndj);
        } else {
            tv_detail_rwtype.setText(R.string.inspect_new7);
            setRenWuTypeLayout(R.id.tv_ptdj);
        }
    }

    @Override
    public void setRenWuTypeLayout(int resid) {
        // Overrides the parent without calling it: the pt type shows the executor and template
        // sections, the zn type hides both, and an id other than these two changes nothing.
        if (resid == R.id.tv_ptdj) {
            lay_all_zxr.setVisibility(View.VISIBLE);
            lay_all_muban.setVisibility(View.VISIBLE);
            tv_ptdj.setSelected(true);
            tv_zndj.setSelected(false);
        } else if (resid == R.id.tv_zndj) {
            lay_all_zxr.setVisibility(View.GONE);
            lay_all_muban.setVisibility(View.GONE);
            tv_ptdj.setSelected(false);
            tv_zndj.setSelected(true);
        }
    }

    //根据任务id请求
    private void requestDetail() {
        // With no plan id nothing is requested, no loader is shown and the form stays as set up.
        if (!TextUtils.isEmpty(planid)) {
            if (djtype == 2) {
                showViewStubLoading();
                NameValueUtils nameValueUtils = new NameValueUtils();
                nameValueUtils.put("plan_id", planid);
                nameValueUtils.put("type", "1"); //1 智能点检  0 普通点检
                // The loader shown above is hidden first in both callbacks, so it never stays on
                // after the request ends.
                InspectManager.getInstance().requestInspectZnRenwuDetail(nameValueUtils, new BaseIF<InspectZnRenwuDetailEntity>() {
                    @Override
                    public void onSuccess(InspectZnRenwuDetailEntity entity) {
                        hideViewStubLoading();
                        // Only code "0" with non-null data fills the form; any other code just
                        // hides the loader and shows nothing to the user.
                        if (entity != null && "0".equals(entity.getCode())) {
                            if (entity.data != null) {
                                // This branch fills only the name, date, week and stores; unlike
                                // the pt branch it reads no template items or executors and makes
                                // no follow-up request.
                                zndata = entity.data;
                                edt_task_name.setText(InspectComm.getTextStr(zndata.title));
                                // The date range is used only when both ends are non-empty;
                                // otherwise the label shows "--" and startDate and endDate keep
                                // whatever they held, which requestBianji later checks.
                                if (zndata.execute_date != null && !TextUtils.isEmpty(zndata.execute_date.start_time) && !TextUtils.isEmpty(zndata.execute_date.end_time)) {
                                    //日期
                                    startDate = zndata.execute_date.start_time;
                                    endDate = zndata.execute_date.end_time;
                                    tv_selectdate.setText(zndata.execute_date.start_time + "-" + zndata.execute_date.end_time);

                                } else {
                                    tv_selectdate.setText("--");
                                }

                                //执行周期
                                if (zndata.week != null && zndata.week.size() > 0) {
                                    // A missing or empty week list leaves both the picker and the
                                    // summary text untouched.
                                    setWeekStr(zndata.week);
                                }
                                // 门店设备及设备阈值
                                if (zndata.stores != null && zndata.stores.size() > 0) {
                                    // The store selection is rebuilt from scratch only when the
                                    // plan has stores; a plan without stores keeps the existing
                                    // selection and store label.
                                    allselectstoredevice.clear();
                                    StringBuilder sb = new StringBuilder();
                                    for (InspectZnRenwuDetailEntity.StoresBean store : zndata.stores) {
                                        // Each store id is followed by a comma and the last comma
                                        // is cut after the loop, so stores "a" and "b" give "a,",
                                        // then "a,b," and finally "a,b".
                                        sb.append(store.store_id + ",");
                                        InspectStoreBean mystore = new InspectStoreBean();
                                        mystore.store_id = store.store_id;
                                        mystore.store_name = store.store_name;
                                        // Devices arrive as one flat list, so each store scans all
                                        // of them and keeps those whose store_id equals its own;
                                        // the work grows with stores times devices.
                                        if (zndata.devices != null) {
                                            for (InspectZnRenwuDetailEntity.DevicesBean device : zndata.devices) {
                                                if (device.store_id.equals(store.store_id)) {
                                                    //刚好是一个门店下面的设备
                                                    InspectDeviceBean mydevice = new InspectDeviceBean();
                                                    mydevice.device_alias = device.alias;
                                                    mydevice.channel_id = device.channel_id;
                                                    mydevice.store_id = device.store_id;
                                                    mydevice.device_auto_id = device.device_auto_id;
                                                    mydevice.has_yuzhiweis = device.has_yuzhiwei;
                                                    if (device.items != null) {
                                                        // zn thresholds nest one level deeper than pt ones:
                                                        // each threshold holds models, and each model holds
                                                        // its own execution times.
                                                        for (InspectZnRenwuDetailEntity.DevicesBean.ItemsBean yzw : device.items) {
                                                            InspectYzwBean myyzw = new InspectYzwBean();
                                                            myyzw.name = yzw.yuzhiwei_name;
                                                            if (yzw.model != null) {
                                                                for (InspectZnRenwuDetailEntity.DevicesBean.ItemsBean.ModelBean model : yzw.model) {
                                                                    InspectMuxingBean mymodel = new InspectMuxingBean();
                                                                    mymodel.model_id = model.model_id;
                                                                    if (model.execute_times != null) {
                                                                        for (String time : model.execute_times) {
                                                                            InspectTimeBean mytime = new InspectTimeBean(time);
                                                                            mymodel.times.add(mytime);
                                                                        }
                                                                    }
                                                                    // Every model's time list ends with one entry
                                                                    // flagged addButtonFlag after the real times, so
                                                                    // times ["08:00","12:00"] become three entries with
                                                                    // the flagged one last.
                                                                    InspectTimeBean addbutton = new InspectTimeBean();
                                                                    addbutton.addButtonFlag = true;
                                                                    mymodel.times.add(addbutton);
                                                                    //设置模型名称
                                                                    if (zndata.items != null) {
                                                                        for (InspectZnRenwuDetailEntity.ItemsBeanX m : zndata.items) {
                                                                            if (m.model_id.equals(model.model_id)) {
                                                                                mymodel.model_name = m.model_name;
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                    myyzw.mubanlist.add(mymodel);
                                                                }
                                                            }
                                                            mydevice.yzwList.add(myyzw);
                                                        }
                                                    }
                                                    mystore.devices.add(mydevice);
                                                }
                                            }
                                        }
                                        allselectstoredevice.add(mystore);
                                    }
                                    if (sb.length() > 0) {
                                        sb.deleteCharAt(sb.length() - 1);
                                    }
                                    // mStoreIDS and mChooseStores are refreshed together from the
                                    // same joined string, and the label reports the size of
                                    // mChooseStores.
                                    mStoreIDS = sb.toString();
                                    mChooseStores.clear();
                                    mChooseStores.addAll(getStoreIds(mStoreIDS));
                                    tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                        hideViewStubLoading();
                        // Shows the server message when there is one, otherwise a generic failure
                        // text; the form is left as it was.
                        if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                            showContent(InspectEditActivity.this, volleyEntity.getMsg());
                        } else {
                            showContent(InspectEditActivity.this, "请求失败");
                        }
                    }
                });
            } else {
                showViewStubLoading();
                NameValueUtils nameValueUtils = new NameValueUtils();
                nameValueUtils.put("plan_id", planid);
                nameValueUtils.put("type", "0"); //1 智能点检  0 普通点检
                InspectManager.getInstance().requestInspectPtRenwuDetail(nameValueUtils, new BaseIF<InspectPtRenwuDetailEntity>() {
                    @Override
                    public void onSuccess(InspectPtRenwuDetailEntity entity) {
                        hideViewStubLoading();
                        if (entity != null && "0".equals(entity.getCode())) {
                            if (entity.data != null) {
                                // Caches the pt detail so onTitleBarClickRight can check its
                                // close_status later.
                                ptdata = entity.data;
                                edt_task_name.setText(InspectComm.getTextStr(ptdata.title));
                                if (ptdata.execute_date != null && !TextUtils.isEmpty(ptdata.execute_date.start_time) && !TextUtils.isEmpty(ptdata.execute_date.end_time)) {
                                    //日期
                                    startDate = ptdata.execute_date.start_time;
                                    endDate = ptdata.execute_date.end_time;
                                    tv_selectdate.setText(ptdata.execute_date.start_time + "-" + ptdata.execute_date.end_time);
                                } else {
                                    tv_selectdate.setText("--");
                                }
                                //执行周期
                                if (ptdata.week != null && ptdata.week.size() > 0) {
                                    setWeekStr(ptdata.week);
                                }
                                //设置模板
                                if (ptdata.items != null && ptdata.items.size() > 0) {
                                    // Template items replace contentList only when the plan has
                                    // any; each becomes a TreeBean from the item, name, category
                                    // and template ids, and the adapter is given the rebuilt list.
                                    contentList.clear();
                                    for (InspectPtRenwuDetailEntity.ItemsBeanX item : ptdata.items) {
                                        TreeBean treeBean = new TreeBean(item.item_id, item.item_name, item.category_id, item.template_id);
                                        contentList.add(treeBean);
                                    }
                                    mListAdapter.updateAdapter(contentList);
                                }
                                // 门店设备及设备阈值
                                if (ptdata.stores != null && ptdata.stores.size() > 0) {
                                    allselectstoredevice.clear();
                                    StringBuilder sb = new StringBuilder();
                                    // Same store-and-device rebuild as the zn branch, except that
                                    // execution times hang directly off each threshold instead of
                                    // off models.
                                    for (InspectPtRenwuDetailEntity.StoresBean store : ptdata.stores) {
                                        sb.append(store.store_id + ",");
                                        InspectStoreBean mystore = new InspectStoreBean();
                                        mystore.store_id = store.store_id;
                                        mystore.store_name = store.store_name;
                                        if (ptdata.devices != null) {
                                            for (InspectPtRenwuDetailEntity.DevicesBean device : ptdata.devices) {
                                                if (device.store_id.equals(store.store_id)) {
                                                    //刚好是一个门店下面的设备
                                                    InspectDeviceBean mydevice = new InspectDeviceBean();
                                                    mydevice.device_alias = device.alias;
                                                    mydevice.channel_id = device.channel_id;
                                                    mydevice.store_id = device.store_id;
                                                    mydevice.device_auto_id = device.device_auto_id;
                                                    mydevice.has_yuzhiweis = device.has_yuzhiwei;
                                                    if (device.items != null) {
                                                        for (InspectPtRenwuDetailEntity.DevicesBean.ItemsBean yzw : device.items) {
                                                            InspectYzwBean myyzw = new InspectYzwBean();
                                                            myyzw.name = yzw.yuzhiwei_name;
                                                            if (yzw.execute_times != null) {
                                                                for (String time : yzw.execute_times) {
                                                                    InspectTimeBean mytime = new InspectTimeBean(time);
                                                                    myyzw.timelist.add(mytime);
                                                                }
                                                            }
                                                            // Each threshold's time list also ends with one
                                                            // addButtonFlag entry after its real times.
                                                            InspectTimeBean addbutton = new InspectTimeBean();
                                                            addbutton.addButtonFlag = true;
                                                            myyzw.timelist.add(addbutton);
                                                            mydevice.yzwList.add(myyzw);
                                                        }
                                                    }
                                                    mystore.devices.add(mydevice);
                                                }
                                            }
                                        }
                                        allselectstoredevice.add(mystore);
                                    }
                                    if (sb.length() > 0) {
                                        sb.deleteCharAt(sb.length() - 1);
                                    }
                                    mStoreIDS = sb.toString();
                                    mChooseStores.clear();
                                    mChooseStores.addAll(getStoreIds(mStoreIDS));
                                    tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
                                }

                                //执行人门店
                                if (ptdata.users_by_stores != null && ptdata.users_by_stores.size() > 0) {
                                    // userlistCopy is rebuilt only when the plan has executors;
                                    // each entry's object2 holds that executor's store ids from
                                    // the plan, comma-joined like mStoreIDS, and requestBianji
                                    // later requires it to be non-empty.
                                    userlistCopy.clear();
                                    for (InspectPtRenwuDetailEntity.UsersByStoresBean user : ptdata.users_by_stores) {
                                        TreeBean myuser = new TreeBean(user.user_id, user.real_name);
                                        StringBuilder sb = new StringBuilder();
                                        if (user.stores != null) {
                                            for (InspectPtRenwuDetailEntity.UsersByStoresBean.StoresBeanX userstore : user.stores) {
                                                sb.append(userstore.store_id + ",");
                                            }
                                        }
                                        if (sb.length() > 0) {
                                            sb.deleteCharAt(sb.length() - 1);
                                        }
                                        myuser.setObject2(sb.toString());
                                        userlistCopy.add(myuser);
                                    }
                                }
                                // Runs after this callback has filled userlistCopy and mStoreIDS,
                                // because the follow-up request and its matching use them; it runs
                                // whenever data is present, even with empty store or executor
                                // lists.
                                requestZxrAndStoreByUseridAndStoreidDetail();
                            }
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity volleyEntity) {
                        hideViewStubLoading();
                        if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                            showContent(InspectEditActivity.this, volleyEntity.getMsg());
                        } else {
                            showContent(InspectEditActivity.this, "请求失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the device service for the channels of the stores in mStoreIDS and copies has_yuzhiweis
     * onto each selected device whose device_auto_id and channel_id both match, stopping at the
     * first match. An empty or failed response leaves every flag unchanged, shows nothing to the
     * user and does not redraw any list.
     */
    public void requestDeviceListIsSupportYzw() {
        NameValueUtils params = new NameValueUtils();
        params.put("store_id", mStoreIDS);
        DeviceManager.getInstance().deviceChnnalList(params, new BaseIF<DeviceInfoEntity>() {
            @Override
            public void onSuccess(DeviceInfoEntity deviceInfoEntity) {
                if (deviceInfoEntity != null && deviceInfoEntity.data != null && deviceInfoEntity.data.size() > 0) {
                    //给选中的设备更新是否支持阈值
                    for (InspectStoreBean store : allselectstoredevice) {
                        for (InspectDeviceBean device : store.devices) {
                            for (DeviceInfoEntity.DeviceInfo d : deviceInfoEntity.data) {
                                if (device.device_auto_id.equals(d.device_auto_id) && device.channel_id.equals(d.channel_id)) {
                                    device.has_yuzhiweis = d.has_yuzhiweis;
                                    break;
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

    //根据执行用户id和门店id查询执行人和所属门店详情
    public void requestZxrAndStoreByUseridAndStoreidDetail() {
        // Sends mStoreIDS with the ids from getUserIdsString; the response is matched against
        // userlistCopy, which the pt detail load fills just before calling here.
        final String userids = getUserIdsString();
        InspectManager.getInstance().requestZxrAndStoreByUseridAndStoreid(mStoreIDS, userids, new BaseIF<InspectUserStoreEntity>() {
            @Override
            public void onSuccess(InspectUserStoreEntity inspectUserStoreEntity) {
                if (inspectUserStoreEntity != null && inspectUserStoreEntity.data != null) {
                    //重新赋值
                    for (TreeBean bean : userlistCopy) {
                        for (InspectUserStoreEntity.UserBean userBean : inspectUserStoreEntity.data) {
                            if (bean.itemId.equals(userBean.user_id)) {
                                //赋值
                                StringBuilder sb = new StringBuilder();
                                if (userBean.stores != null && userBean.stores.size() > 0) {
                                    for (InspectUserStoreEntity.StoreBean storebean : userBean.stores) {
                                        sb.append(storebean.store_id + ",");
                                    }
                                }
                                if (sb.length() > 0) {
                                    sb.deleteCharAt(sb.length() - 1);
                                }
                                bean.setObject1(sb.toString());
                                break;
                            }
                        }
                    }
                }
                // The adapter is redrawn even when the response has no data, with arrows hidden in
                // detail mode and shown in any other mode.
                if (InspectComm.TYPE_DETAIL == ifAddTaskType) {
                    userListAdapter.setShowArrow(false);
                } else {
                    userListAdapter.setShowArrow(true);
                }
                userListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                // On failure the executor list is neither updated nor redrawn; only a message is
                // shown.
                if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                    showContent(InspectEditActivity.this, volleyEntity.getMsg());
                } else {
                    showContent(InspectEditActivity.this, "查询失败");
                }
            }
        });
    }

    //显示执行周期并选中对应的星期
    public void setWeekStr(List<String> weeks) {
        // Codes "1" to "7" each add one label from the week string resources and select the
        // matching tv_week view, and other codes are skipped; labels are joined with a full-width
        // comma and the trailing one removed, so ["1","3"] gives the week5 label, a comma and the
        // week7 label. Day views already selected are never cleared here, and null or empty input
        // leaves tv_weekdetail unchanged.
        StringBuilder sb = new StringBuilder();
        if (weeks != null && weeks.size() > 0) {
            for (String week : weeks) {
                if ("1".equals(week)) {
                    sb.append(getString(R.string.comm_select_week5) + "，");
                    tv_week1.setSelected(true);
                } else if ("2".equals(week)) {
                    sb.append(getString(R.string.comm_select_week6) + "，");
                    tv_week2.setSelected(true);
                } else if ("3".equals(week)) {
                    sb.append(getString(R.string.comm_select_week7) + "，");
                    tv_week3.setSelected(true);
                } else if ("4".equals(week)) {
                    sb.append(getString(R.string.comm_select_week8) + "，");
                    tv_week4.setSelected(true);
                } else if ("5".equals(week)) {
                    sb.append(getString(R.string.comm_select_week9) + "，");
                    tv_week5.setSelected(true);
                } else if ("6".equals(week)) {
                    sb.append(getString(R.string.comm_select_week10) + "，");
                    tv_week6.setSelected(true);
                } else if ("7".equals(week)) {
                    sb.append(getString(R.string.comm_select_week11) + "，");
                    tv_week7.setSelected(true);
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_weekdetail.setText(sb.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one case is intercepted; every other request code, result code or mode, including
        // the device chooser result requested in onClick, is passed to the parent.
        if (InspectComm.TYPE_DETAIL == ifAddTaskType) {
            if (resultCode == RESULT_OK && requestCode == InspectComm.REQUEST_CODE_SELECT_STORE) {
                //详情状态下不处理该结果
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestBianji() {
        // Checks run in a fixed order and stop at the first failure with a message: plan id,
        // trimmed name, both dates, week string, the template list for pt, the stores, then for pt
        // the executors and each executor's store ids.
        String renwuname = edt_task_name.getText().toString().trim();
        if (TextUtils.isEmpty(planid)) {
            showContent(this, "计划id不能为空");
            return;
        }
        if (TextUtils.isEmpty(renwuname)) {
            showContent(this, "任务名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            showContent(this, "执行日期不能为空");
            return;
        }
        String weeks = getWeekString();
        if (TextUtils.isEmpty(weeks)) {
            showContent(this, "执行周期不能为空");
            return;
        }
        // Templates and executors are required only for djtype 1; any other type skips both
        // checks.
        if (djtype == 1) {
            if (contentList == null || contentList.isEmpty()) {
                showContent(this, "选择模板不能为空");
                return;
            }
        }
        if (allselectstoredevice == null || allselectstoredevice.isEmpty()) {
            showContent(this, "选择门店不能为空");
            return;
        }
        if (djtype == 1) {
            if (userlistCopy == null || userlistCopy.isEmpty()) {
                showContent(this, "选择执行人不能为空");
                return;
            } else {
                for (TreeBean user : userlistCopy) {
                    // object2 was filled with a String by the pt detail load; every executor must
                    // keep at least one store there, and the first one without names itself by
                    // itemtitle in the message.
                    String selectstoreids = (String) user.getObject2();
                    if (selectstoreids == null || selectstoreids.isEmpty()) {
                        showContent(this, "执行人\"" + user.itemtitle + "\"下的门店不能为空");
                        return;
                    }
                }
            }
        }
        // Fields shared by both plan types; weeks is the string from getWeekString that has just
        // passed the empty check.
        final NameValueUtils params = new NameValueUtils();
        params.put("plan_id", planid);//	任务id
        params.put("title", renwuname);//	任务名称
        params.put("start_date", startDate);//	执行开始日期
        params.put("end_date", endDate);//		执行结束日期
        params.put("execute_week", weeks);//执行周期


        // pt adds template items, thresholds and executor stores as separately built values; the
        // zn branch below sends only its own threshold payload.
        if (djtype == 1) {
            //普通点检
            params.put("items", getPlanContentJson());//	巡检内容
            params.put("yuzhiweis", getPtdjYzwJson());//	巡检阈值
            params.put("users_by_stores", getUserStores());//	执行人门店
            showViewStubLoading();
            InspectManager.getInstance().requestInspectUpdatePtdjPlan(params, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    // Only code "0" counts as success: the pt list refresh event is posted and the
                    // screen closes; any other code keeps the screen open with the failure text.
                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                        showContent(InspectEditActivity.this, "修改成功");
                        EventBus.getDefault().post(new RefreshPtInspectListBean(true));
                        InspectEditActivity.this.finish();
                    } else {
                        showContent(InspectEditActivity.this, "修改失败");
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    // Shows the server message when there is one, otherwise the same failure text;
                    // the form stays open for another attempt.
                    if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                        showContent(InspectEditActivity.this, volleyEntity.getMsg());
                    } else {
                        showContent(InspectEditActivity.this, "修改失败");
                    }


                }
            });
        } else {
            showViewStubLoading();
            params.put("yuzhiweis", getZndjYzwJson());//	巡检阈值
            InspectManager.getInstance().requestInspectUpdateZndjPlan(params, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    // Same success rule as the pt branch, but the zn list refresh event is posted
                    // before closing.
                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                        showContent(InspectEditActivity.this, "修改成功");
                        EventBus.getDefault().post(new RefreshZnInspectListBean(true));
                        InspectEditActivity.this.finish();
                    } else {
                        showContent(InspectEditActivity.this, "修改失败");
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    // Failure handling matches the pt branch: loader hidden, message shown, screen
                    // kept open.
                    if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                        showContent(InspectEditActivity.this, volleyEntity.getMsg());
                    } else {
                        showContent(InspectEditActivity.this, "修改失败");
                    }
                }
            });
        }
    }


}
