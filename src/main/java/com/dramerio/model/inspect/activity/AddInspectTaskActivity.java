/*
 * Runs a form screen that creates a new inspection plan or edits an existing one, depending on the
 * extra_type intent extra. Each form row opens a picker activity with startActivityForResult and
 * passes the current selection as an extra; onActivityResult stores the returned list in a field
 * and rebuilds that row's summary text. The device selection controls which of the two time rows
 * is shown, clears the chosen users, and recomputes storeIds, which the user picker then receives.
 * When the title-bar right button is tapped, firstPanDuan validates the lists, and the add or edit
 * request serialises them into name-value parameters for InspectManager. In modify mode,
 * initEditPlan first loads the plan detail and fills the same lists, so both modes submit through
 * the same builders.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.RefreshPtInspectListBean;
import com.dramerio.model.inspect.bean.SelectTimeBean;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.activity.CommSelectWeekActivity;
import com.dramerio.model.thridpart.common.WeekBean;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.entity.DeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectPlanDetailEntity;
import com.dramerio.model.thridpart.view.SlipButton;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every selection lives in the list fields below. They are the single source for the summary
 * TextViews and for the request parameters, so a picker result changes both.
 */
public class AddInspectTaskActivity extends BaseTitleBarActivity implements View.OnClickListener {
    EditText edt_task_name;
    SlipButton btn_task_state;
    TextView tv_task_content;
    TextView tv_task_device;
    TextView tv_task_hasyzw;
    TextView tv_task_noyzw;
    TextView tv_task_week;
    TextView tv_task_clr;

    RelativeLayout rel_hasyzw_layout;
    RelativeLayout rel_noyzw_layout;

    /**
     * These values are used as startActivityForResult request codes, and onActivityResult uses
     * them to decide which list a result replaces.
     */
    public static final int TYPE_SELECT_WEEK = 0;//选择星期
    public static final int TYPE_SELECT_TIME_HAS_YZW = 1;//选择有阈值设备时间
    public static final int TYPE_SELECT_TIME_NOHAS_YZW = 2;//选择无阈值设备时间
    public static final int TYPE_SELECT_INSPECT_CONTENT = 4;//选择巡检内容
    public static final int TYPE_SELECT_INSPECT_DEVICE = 5;//选择设备
    public static final int TYPE_SELECT_INSPECT_USER = 6;//选择巡检人

    /**
     * These are values of the extra_type extra and are a separate domain from the request codes
     * above, so TYPE_ADD_TASK and TYPE_SELECT_TIME_HAS_YZW sharing the value 1 does not clash.
     */
    public static final int TYPE_ADD_TASK = 1;//新建任务
    public static final int TYPE_MODIFY_TASK = 2;//修改任务
    public static final String extra_type = "extra_type";
    public final static String extra_planid = "extra_planid";
    /**
     * Read once in onCreate and defaults to TYPE_ADD_TASK. It selects the title text, the submit
     * request and whether initEditPlan loads anything.
     */
    private int type;
    /**
     * Holds the chosen weekdays. A size of exactly 7 is sent as the daily cycle; any other size is
     * sent as weekly with the ids.
     */
    private List<WeekBean> weekList = new ArrayList<>();
    /**
     * Holds one inner list per yzw group, and each entry carries the group title and a time. A
     * picker result replaces the field's reference instead of refilling the existing list.
     */
    ArrayList<ArrayList<SelectTimeBean>> yzwTimeList = new ArrayList<ArrayList<SelectTimeBean>>();
    ArrayList<SelectTimeBean> noYzwTimeList = new ArrayList<SelectTimeBean>();
    ArrayList<DeviceInfoEntity.DeviceInfo> deviceList = new ArrayList<DeviceInfoEntity.DeviceInfo>();
    ArrayList<TreeBean> contentList = new ArrayList<TreeBean>();
    /**
     * Holds the chosen users after quChong removes duplicate itemIds. It is emptied whenever a
     * non-empty device selection comes back.
     */
    ArrayList<TreeBean> userlistCopy = new ArrayList<>();
    /**
     * Only sent (as plan_id) in modify mode, both to load the detail and to submit the edit.
     */
    private String planid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be set before initLisetner and initEditPlan run, because both branch on it.
        type = getIntent().getIntExtra(extra_type, TYPE_ADD_TASK);
        planid = getIntent().getStringExtra(extra_planid);
        setContentView(R.layout.activity_add_inspecttask);
        // Views must be bound before listeners are attached and before initEditPlan writes plan
        // data into them.
        initView();
        initLisetner();
        initEditPlan();
    }

    private void initView() {
        edt_task_name = (EditText) findViewById(R.id.edt_task_name);
        btn_task_state = (SlipButton) findViewById(R.id.btn_task_state);
        tv_task_content = (TextView) findViewById(R.id.tv_task_content);
        tv_task_device = (TextView) findViewById(R.id.tv_task_device);
        tv_task_hasyzw = (TextView) findViewById(R.id.tv_task_hasyzw);
        tv_task_noyzw = (TextView) findViewById(R.id.tv_task_noyzw);
        tv_task_week = (TextView) findViewById(R.id.tv_task_week);
        tv_task_clr = (TextView) findViewById(R.id.tv_task_clr);

        rel_hasyzw_layout = (RelativeLayout) findViewById(R.id.rel_hasyzw_layout);
        rel_noyzw_layout = (RelativeLayout) findViewById(R.id.rel_noyzw_layout);
        // Both time rows start hidden; a device result or a loaded plan shows them. firstPanDuan
        // only requires a time list when its row is visible, so hidden rows never block
        // submission.
        rel_hasyzw_layout.setVisibility(View.GONE);
        rel_noyzw_layout.setVisibility(View.GONE);
    }

    private void initLisetner() {
        tv_task_content.setOnClickListener(this);
        tv_task_device.setOnClickListener(this);
        tv_task_hasyzw.setOnClickListener(this);
        tv_task_noyzw.setOnClickListener(this);
        tv_task_week.setOnClickListener(this);
        tv_task_clr.setOnClickListener(this);
        // The listener does nothing. The switch state is read only at submit time through
        // isChecked.
        btn_task_state.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
            }
        });
        // New tasks start checked, which the requests send as OPEN. In modify mode the loaded plan
        // sets the state instead.
        if (type == TYPE_ADD_TASK) {
            btn_task_state.setCheck(true);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Both modes show the same right-hand action text and only the centre title differs. Any
        // other type value keeps what the base class set.
        if (type == TYPE_MODIFY_TASK) {
            center.setText(R.string.inspect_task11);
            right.setText(R.string.inspect_task12);
            right.setVisibility(View.VISIBLE);
        } else if (type == TYPE_ADD_TASK) {
            center.setText(R.string.inspect_task10);
            right.setText(R.string.inspect_task12);
            right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTitleBarClickRight(View btn) {
        super.onTitleBarClickRight(btn);
        // Submission happens only when validation passes; on failure firstPanDuan has already
        // shown a toast.
        if (type == TYPE_MODIFY_TASK) {
            if (firstPanDuan()) {
                requestEditTask();
            }
        } else if (type == TYPE_ADD_TASK) {
            if (firstPanDuan()) {
                requestAddTask();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. For example, with a name entered but no content chosen, only inspect_task46 is shown
     * and false is returned. Time lists are required only for visible rows.
     */
    private boolean firstPanDuan() {
        boolean flag = true;
        String taskName = edt_task_name.getText().toString().trim();
        if (TextUtils.isEmpty(taskName)) {
            showText(getString(R.string.inspect_task45));
            flag = false;
        } else if (contentList == null || contentList.isEmpty()) {
            showText(getString(R.string.inspect_task46));
            flag = false;
        } else if (deviceList == null || deviceList.isEmpty()) {
            showText(getString(R.string.inspect_task47));
            flag = false;
        } else if (rel_hasyzw_layout.getVisibility() == View.VISIBLE && (yzwTimeList == null || yzwTimeList.isEmpty())) {
            showText(getString(R.string.inspect_task48));
            flag = false;
        } else if (rel_noyzw_layout.getVisibility() == View.VISIBLE && (noYzwTimeList == null || noYzwTimeList.isEmpty())) {
            showText(getString(R.string.inspect_task49));
            flag = false;
        } else if (weekList == null || weekList.isEmpty()) {
            showText(getString(R.string.inspect_task50));
            flag = false;
        } else if (userlistCopy == null || userlistCopy.isEmpty()) {
            showText(getString(R.string.inspect_task51));
            flag = false;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. Each picker receives the current selection so it can
        // show it, and the request code routes its result back to the matching list.
        int i = v.getId();
        if (i == R.id.tv_task_content) {
            Intent intent = new Intent(AddInspectTaskActivity.this, SelectInspectContentActivity.class);
            intent.putExtra("EXTRA_LIST", contentList);
            startActivityForResult(intent, TYPE_SELECT_INSPECT_CONTENT);

        } else if (i == R.id.tv_task_device) {
            Intent intent = new Intent(AddInspectTaskActivity.this, SelectInspectDeviceActivity.class);
            intent.putExtra("EXTRA_LIST", deviceList);
            startActivityForResult(intent, TYPE_SELECT_INSPECT_DEVICE);

        } else if (i == R.id.tv_task_hasyzw) {
            Intent intent = new Intent(AddInspectTaskActivity.this, SelectYzwTimeActivity.class);
            intent.putExtra("EXTRA_LIST", yzwTimeList);
            startActivityForResult(intent, TYPE_SELECT_TIME_HAS_YZW);

        } else if (i == R.id.tv_task_noyzw) {
            Intent intent = new Intent(AddInspectTaskActivity.this, SelectNoYzwTimeActivity.class);
            intent.putExtra("EXTRA_LIST", noYzwTimeList);
            startActivityForResult(intent, TYPE_SELECT_TIME_NOHAS_YZW);

        } else if (i == R.id.tv_task_week) {
            Intent intent = new Intent(AddInspectTaskActivity.this, CommSelectWeekActivity.class);
            intent.putExtra("extra_title", getString(R.string.inspect_task22));
            // The cast is needed because weekList is declared as a List, and putExtra needs a
            // Serializable overload.
            intent.putExtra("extra_select_week", (Serializable) weekList);
            startActivityForResult(intent, TYPE_SELECT_WEEK);
        } else if (i == R.id.tv_task_clr) {
            // Users can only be picked after devices are chosen, because the user picker is given
            // storeIds, which is derived from the device selection.
            if (deviceList == null || deviceList.isEmpty()) {
                showText(getString(R.string.inspect_task43));
            } else {
                Intent intent = new Intent(AddInspectTaskActivity.this, SelectInspectUserActivity.class);
                intent.putExtra("EXTRA_LIST", userlistCopy);
                intent.putExtra("EXTRA_STORE_IDS", storeIds);
                startActivityForResult(intent, TYPE_SELECT_INSPECT_USER);
            }
        }
    }

    /**
     * Comma-joined store ids passed to the user picker. It is null until a device result arrives
     * or a plan is loaded, and in modify mode it comes from the plan's stores instead of from
     * devices.
     */
    String storeIds;

    /**
     * Joins each device's store_id with ASCII commas and then drops the trailing comma. For
     * example, devices in stores 3, 3 and 5 give "3,3,5", because repeats are kept. An empty
     * device list gives "".
     */
    private String getStoreIds() {
        StringBuilder buffer = new StringBuilder();
        for (DeviceInfoEntity.DeviceInfo device : deviceList) {
            buffer.append(device.store_id + ",");
        }

        if (buffer.toString().length() > 0) {
            buffer.deleteCharAt(buffer.toString().length() - 1);
        }
        return buffer.toString();
    }

    public void showText(String text) {
        Toast.makeText(AddInspectTaskActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent leaves every selection and its summary unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == TYPE_SELECT_WEEK) {
                // The list is cleared before the returned one is copied in, so an empty or null
                // result clears the weekdays.
                weekList.clear();
                List<WeekBean> listSelect = (List<WeekBean>) data.getSerializableExtra("extra_select_week");
                if (listSelect != null) {
                    weekList.addAll(listSelect);
                }
                tv_task_week.setText(getWeekString());
            } else if (requestCode == TYPE_SELECT_TIME_HAS_YZW) {
                yzwTimeList.clear();
                // The field now points at whatever the picker returned, which may be null.
                // getYzwString checks for null before reading it.
                yzwTimeList = (ArrayList<ArrayList<SelectTimeBean>>) data.getSerializableExtra("EXTRA_LIST");
                tv_task_hasyzw.setText(getYzwString());
            } else if (requestCode == TYPE_SELECT_TIME_NOHAS_YZW) {
                noYzwTimeList.clear();
                ArrayList<SelectTimeBean> list = (ArrayList<SelectTimeBean>) data.getSerializableExtra("EXTRA_LIST");
                if (list != null && !list.isEmpty()) {
                    noYzwTimeList.addAll(list);
                }
                tv_task_noyzw.setText(getNoYzwString());
            } else if (requestCode == TYPE_SELECT_INSPECT_CONTENT) {
                contentList.clear();
                ArrayList<TreeBean> list = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
                if (list != null && !list.isEmpty()) {
                    contentList.addAll(list);
                }
                tv_task_content.setText(getContentString());
            } else if (requestCode == TYPE_SELECT_INSPECT_DEVICE) {
                // The old devices are always dropped. Users are reset only when at least one
                // device comes back, because they were chosen against the previous stores.
                deviceList.clear();
                ArrayList<DeviceInfoEntity.DeviceInfo> list = (ArrayList<DeviceInfoEntity.DeviceInfo>) data.getSerializableExtra("EXTRA_LIST");
                boolean hasYzw = false; // 是否有阈值设备
                boolean hasPutong = false; // 是否有普通设备
                if (list != null && !list.isEmpty()) {
                    deviceList.addAll(list);
                    tv_task_device.setText(String.format(getString(R.string.inspect_task41), deviceList.size()));
                    userlistCopy.clear();
                    tv_task_clr.setText("");
                    // has_yuzhiweis "1" marks a yzw device and "0" marks a plain one; any other
                    // value sets neither flag. For example, one device with "1" and one with "0"
                    // makes both time rows visible.
                    for (DeviceInfoEntity.DeviceInfo info : list) {
                        if ("1".equals(info.has_yuzhiweis)) {
                            hasYzw = true;
                        }
                        if ( "0".equals(info.has_yuzhiweis)) {
                            hasPutong = true;
                        }
                    }

                }
                // This is recomputed even for an empty result, which gives "", and is passed to
                // the next user picker.
                storeIds = getStoreIds();

                // Rows for device kinds that are no longer selected are hidden, so firstPanDuan
                // stops requiring their time lists. The lists themselves keep their contents.
                rel_hasyzw_layout.setVisibility(hasYzw ? View.VISIBLE : View.GONE);
                rel_noyzw_layout.setVisibility(hasPutong ? View.VISIBLE : View.GONE);

            } else if (requestCode == TYPE_SELECT_INSPECT_USER) {
                ArrayList<TreeBean> userList = (ArrayList<TreeBean>) data.getSerializableExtra("EXTRA_LIST");
                if (userList != null && !userList.isEmpty()) {
                    // quChong replaces userlistCopy with the deduplicated result. An empty or null
                    // result leaves the previous users in place, but the text is still rebuilt.
                    quChong(userList);
                }
                tv_task_clr.setText(getUserListString());
            }
        }
    }


    /**
     * Summary strings for display use the full-width comma "，" as the separator. Request
     * parameters use ASCII commas.
     */
    private String getContentString() {
        StringBuilder buffer = new StringBuilder();
        if (contentList != null && !contentList.isEmpty()) {
            for (TreeBean info : contentList) {
                buffer.append(info.itemtitle + "，");
            }

        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Flattens all groups into one line. For example, groups [[08:00, 12:00], [09:30]] display as
     * "08:00，12:00，09:30". Null or empty inner lists add nothing.
     */
    private String getYzwString() {
        StringBuilder buffer = new StringBuilder();
        if (yzwTimeList != null && !yzwTimeList.isEmpty()) {
            for (ArrayList<SelectTimeBean> list : yzwTimeList) {
                if (list != null && !list.isEmpty()) {
                    for (SelectTimeBean bean : list) {
                        buffer.append(bean.time + "，");
                    }
                }
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        }
        return buffer.toString();
    }

    private String getNoYzwString() {
        StringBuilder buffer = new StringBuilder();
        if (noYzwTimeList != null && !noYzwTimeList.isEmpty()) {
            for (SelectTimeBean bean : noYzwTimeList) {
                buffer.append(bean.time + "，");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    private String getUserListString() {
        StringBuilder buffer = new StringBuilder();
        if (userlistCopy != null && !userlistCopy.isEmpty()) {
            for (TreeBean info : userlistCopy) {
                buffer.append(info.itemtitle + "，");
            }

        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    private String getWeekString() {
        StringBuilder buffer = new StringBuilder();
        if (weekList != null) {
            for (WeekBean bean : weekList) {
                buffer.append(bean.name + "，");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * A checked switch is sent as close_status OPEN ("0") and an unchecked one as CLOSE ("1").
     * initEditPlan maps them back the same way.
     */
    public static final String OPEN = "0";
    public static final String CLOSE = "1";
    /**
     * These are values of the cycle parameter and are also compared against the loaded plan's
     * cycle.
     */
    public final static String dianjian_daily = "dianjian_daily";
    public final static String dianjian_weekly = "dianjian_weekly";

    private void requestAddTask() {

        // The loading view is hidden in both callbacks, so every request path clears it.
        showViewStubLoading();
        NameValueUtils valueUtils = new NameValueUtils();
        valueUtils.put("title", edt_task_name.getText().toString().trim());
        valueUtils.put("items", getPlanContent());
        valueUtils.put("devices", getPlanDevice());
        valueUtils.put("execute_times", getPlanNoYzwTime());
        valueUtils.put("yuzhiweis", getPlanYzwTime());
        valueUtils.put("users_ids", getPlanUserId());
        // The check counts entries, not distinct ids. Seven entries send daily with no week
        // parameter; otherwise weekly is sent with ids such as "1,3,5".
        if (weekList.size() == 7) {
            valueUtils.put("cycle", dianjian_daily);
        } else {
            valueUtils.put("cycle", dianjian_weekly);
            valueUtils.put("week", getWeekIdString());
        }
        valueUtils.put("close_status", btn_task_state.isChecked() ? OPEN : CLOSE);
        InspectManager.getInstance().requestAddInspectPlan(valueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                showText(getString(R.string.inspect_task52));
                // The event tells other screens to reload their plan lists before this screen
                // finishes.
                EventBus.getDefault().post(new RefreshPtInspectListBean(true));
                AddInspectTaskActivity.this.finish();

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // A specific error text is shown only when the response has a non-empty message
                // and a recognised code. Unknown codes, a missing message or a null entity all
                // fall back to inspect_task53.
                if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                    String errorCode = volleyEntity.getCode();
                    if ("100000".equals(errorCode)) {
                        showText(getString(R.string.inspect_error1));
                    } else if ("100001".equals(errorCode)) {
                        showText(getString(R.string.inspect_error2));
                    } else if ("100002".equals(errorCode)) {
                        showText(getString(R.string.inspect_error3));
                    } else if ("100003".equals(errorCode)) {
                        showText(getString(R.string.inspect_error4));
                    } else if ("100004".equals(errorCode)) {
                        showText(getString(R.string.inspect_error5));
                    } else if ("100005".equals(errorCode)) {
                        showText(getString(R.string.inspect_error6));
                    } else if ("701006".equals(errorCode)) {
                        showText(getString(R.string.inspect_error7));
                    } else if ("800009".equals(errorCode)) {
                        showText(getString(R.string.inspect_error8));
                    } else if ("800010".equals(errorCode)) {
                        showText(getString(R.string.inspect_error9));
                    } else if ("800011".equals(errorCode)) {
                        showText(getString(R.string.inspect_error10));
                    }else if ("2000001".equals(errorCode)) {
                        showText(getString(R.string.inspect_error14));
                    } else if ("2000002".equals(errorCode)) {
                        showText(getString(R.string.inspect_error15));
                    }else if ("2000007".equals(errorCode)) {
                        showText(getString(R.string.inspect_error16));
                    } else if ("2000008".equals(errorCode)) {
                        showText(getString(R.string.inspect_error17));
                    } else if ("2000009".equals(errorCode)) {
                        showText(getString(R.string.inspect_error18));
                    } else {
                        showText(getString(R.string.inspect_task53));
                    }


                } else {
                    showText(getString(R.string.inspect_task53));
                }

            }
        });

    }

    /**
     * Sends the same parameters as requestAddTask plus plan_id, so the two builders must stay in
     * step.
     */
    public void requestEditTask() {
        showViewStubLoading();
        NameValueUtils valueUtils = new NameValueUtils();
        valueUtils.put("plan_id", planid);
        valueUtils.put("title", edt_task_name.getText().toString().trim());
        valueUtils.put("items", getPlanContent());
        valueUtils.put("devices", getPlanDevice());
        valueUtils.put("execute_times", getPlanNoYzwTime());
        valueUtils.put("yuzhiweis", getPlanYzwTime());
        valueUtils.put("users_ids", getPlanUserId());
        if (weekList.size() == 7) {
            valueUtils.put("cycle", dianjian_daily);
        } else {
            valueUtils.put("cycle", dianjian_weekly);
            valueUtils.put("week", getWeekIdString());
        }
        valueUtils.put("close_status", btn_task_state.isChecked() ? OPEN : CLOSE);

        InspectManager.getInstance().requestEditInspectPlan(valueUtils, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                showText(getString(R.string.inspect_task52));
                EventBus.getDefault().post(new RefreshPtInspectListBean(true));
                AddInspectTaskActivity.this.finish();

            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                // This mapping matches the add path and also handles codes 2000003 and 2000004.
                if (volleyEntity != null && !TextUtils.isEmpty(volleyEntity.getMsg())) {
                    String errorCode = volleyEntity.getCode();
                    if ("100000".equals(errorCode)) {
                        showText(getString(R.string.inspect_error1));
                    } else if ("100001".equals(errorCode)) {
                        showText(getString(R.string.inspect_error2));
                    } else if ("100002".equals(errorCode)) {
                        showText(getString(R.string.inspect_error3));
                    } else if ("100003".equals(errorCode)) {
                        showText(getString(R.string.inspect_error4));
                    } else if ("100004".equals(errorCode)) {
                        showText(getString(R.string.inspect_error5));
                    } else if ("100005".equals(errorCode)) {
                        showText(getString(R.string.inspect_error6));
                    } else if ("701006".equals(errorCode)) {
                        showText(getString(R.string.inspect_error7));
                    } else if ("800009".equals(errorCode)) {
                        showText(getString(R.string.inspect_error8));
                    } else if ("800010".equals(errorCode)) {
                        showText(getString(R.string.inspect_error9));
                    } else if ("800011".equals(errorCode)) {
                        showText(getString(R.string.inspect_error10));
                    } else if ("2000001".equals(errorCode)) {
                        showText(getString(R.string.inspect_error14));
                    } else if ("2000002".equals(errorCode)) {
                        showText(getString(R.string.inspect_error15));
                    }else if ("2000003".equals(errorCode)) {
                        showText(getString(R.string.inspect_error11));
                    } else if ("2000004".equals(errorCode)) {
                        showText(getString(R.string.inspect_error12));
                    } else if ("2000007".equals(errorCode)) {
                        showText(getString(R.string.inspect_error16));
                    } else if ("2000008".equals(errorCode)) {
                        showText(getString(R.string.inspect_error17));
                    } else if ("2000009".equals(errorCode)) {
                        showText(getString(R.string.inspect_error18));
                    }else {
                        showText(getString(R.string.inspect_task53));
                    }


                } else {
                    showText(getString(R.string.inspect_task53));
                }
            }
        });
    }

    // Escapes free text so it can be placed inside a JSON string literal
    private static String escapeJson(String value) {
        // A null value becomes the text null, which callers wrap in quotes, so the field is sent
        // as the string "null" and not as a JSON null.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added for quotes are not doubled again.
        // For example, a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Builds the items JSON array by hand, with every value quoted as a string and only the title
     * escaped. For example, one item gives [{"id":"7","title":"x","category":"2","template":"1"}].
     */
    private String getPlanContent() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        for (TreeBean jsonBean : contentList) {
            buffer.append("{");
            buffer.append("\"id\":\"" + jsonBean.itemId + "\",");
            buffer.append("\"title\":\"" + escapeJson(jsonBean.itemtitle) + "\",");
            buffer.append("\"category\":\"" + jsonBean.parentId + "\",");
            buffer.append("\"template\":\"" + jsonBean.grandParentId + "\"");
            buffer.append("},");
        }
        // The trailing comma is removed only when one exists, because an empty list has no comma.
        // An empty list therefore yields "[]".
        if (buffer.toString().contains(",")) {
            buffer.deleteCharAt(buffer.toString().length() - 1);
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Builds a JSON array of device_auto_id and channel_id pairs, using the same trailing-comma
     * handling as getPlanContent.
     */
    private String getPlanDevice() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        for (DeviceInfoEntity.DeviceInfo jsonBean : deviceList) {
            buffer.append("{");
            buffer.append("\"device_auto_id\":\"" + jsonBean.device_auto_id + "\",");
            buffer.append("\"channel_id\":\"" + jsonBean.channel_id + "\"");
            buffer.append("},");
        }
        if (buffer.toString().contains(",")) {
            buffer.deleteCharAt(buffer.toString().length() - 1);
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Emits one object per time across all groups, with the group title as name. The value in time
     * is sent as is when it is longer than 5 characters; otherwise ":00" is appended, so "08:30"
     * is sent as "08:30:00".
     */
    private String getPlanYzwTime() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[");
        for (ArrayList<SelectTimeBean> list : yzwTimeList) {
            for (SelectTimeBean jsonBean : list) {
                buffer.append("{");
                buffer.append("\"name\":\"" + escapeJson(jsonBean.title) + "\",");
                // Loaded times are cut to 5 characters in initEditPlan, so on resubmit they take
                // this branch and regain the seconds.
                if (jsonBean.time.length() > 5) {
                    buffer.append("\"execute_times\":\"" + jsonBean.time + "\"");
                } else {
                    buffer.append("\"execute_times\":\"" + jsonBean.time + ":00\"");
                }
                buffer.append("},");
            }
        }
        if (buffer.toString().contains(",")) {
            buffer.deleteCharAt(buffer.toString().length() - 1);
        }
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Unlike the yzw times, these are sent as a plain comma-joined string and not as JSON. For
     * example, 08:00 and 14:30 give "08:00:00,14:30:00", and an empty list gives "".
     */
    private String getPlanNoYzwTime() {
        StringBuilder buffer = new StringBuilder();

        for (SelectTimeBean list : noYzwTimeList) {
            if (list.time.length() > 5) {
                buffer.append(list.time + ",");
            } else {
                buffer.append(list.time + ":00,");
            }
        }
        if (buffer.toString().length() > 0) {
            buffer.deleteCharAt(buffer.toString().length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Sends the WeekBean ids in selection order, comma-joined. It is only used for the weekly
     * cycle.
     */
    private String getWeekIdString() {
        StringBuilder buffer = new StringBuilder();
        if (weekList != null) {
            for (WeekBean bean : weekList) {
                buffer.append(bean.id + ",");
            }
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Performs a linear search of userlistCopy by itemId equality, so two entries with the same id
     * but different titles count as the same user.
     */
    public boolean isExitUser(TreeBean pBean) {
        boolean falg = false;
        for (TreeBean userBean : userlistCopy) {
            if (userBean.itemId.equals(pBean.itemId)) {
                falg = true;
                break;
            }
        }
        return falg;
    }

    /**
     * Rebuilds userlistCopy from the given list and keeps the first occurrence of each itemId in
     * order. For example, ids [a, b, a] become [a, b]. Each check scans the list built so far, so
     * the cost grows quadratically.
     */
    public void quChong(ArrayList<TreeBean> lists) {
        userlistCopy.clear();
        for (TreeBean tempBean : lists) {
            if (!isExitUser(tempBean)) {
                userlistCopy.add(tempBean);
            }
        }
    }

    /**
     * Comma-joins user itemIds for users_ids. An empty selection gives "", but firstPanDuan
     * prevents an empty submit.
     */
    private String getPlanUserId() {
        StringBuilder buffer = new StringBuilder();
        for (TreeBean userBean : userlistCopy) {
            buffer.append(userBean.itemId + ",");
        }
        if (buffer.toString().length() > 0) {
            buffer.deleteCharAt(buffer.toString().length() - 1);
        }
        return buffer.toString();
    }

    private void initEditPlan() {

        // Only modify mode loads anything. On failure the loading view is hidden and the form
        // stays empty for manual entry.
        if (type == TYPE_MODIFY_TASK) {
            showViewStubLoading();
            NameValueUtils valueUtils = new NameValueUtils();
            valueUtils.put("plan_id", planid);
            InspectManager.getInstance().requestInspectPlanDetail(valueUtils, new BaseIF<InspectPlanDetailEntity>() {
                @Override
                public void onSuccess(InspectPlanDetailEntity inspectPlanDetailEntity) {
                    hideViewStubLoading();
                    if (inspectPlanDetailEntity != null && inspectPlanDetailEntity.data != null) {
                        InspectPlanDetailEntity.InspectPlanDetailBean bean = inspectPlanDetailEntity.data;
                        // OPEN means checked, which mirrors how the requests send close_status.
                        btn_task_state.setCheck(OPEN.equals(bean.close_status));
                        edt_task_name.setText(!TextUtils.isEmpty(bean.title) ? bean.title : "");

                        // A daily plan is expanded into seven WeekBeans with ids 1 to 7, so
                        // weekList.size() == 7 sends it back as daily.
                        if (dianjian_daily.equals(bean.cycle)) {
                            weekList.clear();
                            weekList.add(new WeekBean(1, getWeekName(1), true));
                            weekList.add(new WeekBean(2, getWeekName(2), true));
                            weekList.add(new WeekBean(3, getWeekName(3), true));
                            weekList.add(new WeekBean(4, getWeekName(4), true));
                            weekList.add(new WeekBean(5, getWeekName(5), true));
                            weekList.add(new WeekBean(6, getWeekName(6), true));
                            weekList.add(new WeekBean(7, getWeekName(7), true));
                            tv_task_week.setText(getWeekString());
                        } else if (dianjian_weekly.equals(bean.cycle) && bean.week != null && bean.week.length > 0) {
                            weekList.clear();
                            try {
                                for (String weekKey : bean.week) {
                                    weekList.add(new WeekBean(Integer.parseInt(weekKey), getWeekName(Integer.parseInt(weekKey)), true));
                                }
                            } catch (Exception e) {
                                weekList.clear();
                            }
                            tv_task_week.setText(getWeekString());
                        }

                        ArrayList<InspectPlanDetailEntity.UserBean> listUser = bean.user_list;
                        ArrayList<TreeBean> userList = new ArrayList<TreeBean>();
                        if (listUser != null && !listUser.isEmpty()) {
                            for (InspectPlanDetailEntity.UserBean jsonbean : listUser) {
                                TreeBean b;
                                // The display title prefers real_name, then user_name, then an
                                // empty string.
                                userList.add(b = new TreeBean(jsonbean.user_id, !TextUtils.isEmpty(jsonbean.real_name) ? jsonbean.real_name : (!TextUtils.isEmpty(jsonbean.user_name) ? jsonbean.user_name : "")));
                            }
                            // Deduplicates the loaded users by id, the same way picker results are
                            // handled.
                            quChong(userList);
                            tv_task_clr.setText(getUserListString());
                        }


                        // storeIds is taken from the plan's stores because the rebuilt devices
                        // below carry no store_id. The user picker can therefore be opened without
                        // reselecting devices.
                        StringBuilder sb = new StringBuilder();
                        for(InspectPlanDetailEntity.StoreBean b : bean.stores){
                            sb.append(b.store_id + ",");
                        }
                        if(sb.toString().length() >0 ){
                            sb.deleteCharAt(sb.toString().length() -1);
                        }
                        storeIds = sb.toString();
                        deviceList.clear();
                        ArrayList<InspectPlanDetailEntity.DeviceBean> devices = bean.devices;
                        if (devices != null && devices.size()>0){
                            for(InspectPlanDetailEntity.DeviceBean b : devices){
                                // Only device_auto_id, channel_id and alias are copied from the
                                // detail. These are enough for getPlanDevice, which reads only the
                                // first two.
                                DeviceInfoEntity.DeviceInfo deviceInfo = new DeviceInfoEntity().new DeviceInfo();
                                deviceInfo.device_auto_id = b.device_auto_id;
                                deviceInfo.channel_id = b.channel_id;
                                deviceInfo.alias = b.alias;
                                deviceList.add(deviceInfo);
                            }
                        }
                        if(deviceList != null){
                            tv_task_device.setText(String.format(getString(R.string.inspect_task41),deviceList.size()));
                        }

                        // Each YzwBean becomes one inner list whose entries all carry the group
                        // name. Entries shorter than 5 characters are dropped and longer ones are
                        // cut to their first 5, so "08:30:00" is stored as "08:30".
                        if (bean.yuzhiweis != null && bean.yuzhiweis.size() > 0) {
                            rel_hasyzw_layout.setVisibility(View.VISIBLE);
                            yzwTimeList.clear();
                            for (InspectPlanDetailEntity.YzwBean executeBean : bean.yuzhiweis) {
                                String title = executeBean.name;
                                String[] arr = TextUtils.isEmpty(executeBean.execute_times) ? new String[0] : executeBean.execute_times.split(",");
                                ArrayList<SelectTimeBean> yzw = new ArrayList<SelectTimeBean>();
                                for (String str : arr) {
                                    if (!TextUtils.isEmpty(str) && str.length() >=5) {
                                        if(str.length() != 5){
                                            str = str.substring(0,5);
                                        }

                                        SelectTimeBean b;
                                        yzw.add(b = new SelectTimeBean(title, str));
                                    }
                                }
                                yzwTimeList.add(yzw);
                            }
                            tv_task_hasyzw.setText(getYzwString());
                        } else {
                            rel_hasyzw_layout.setVisibility(View.GONE);
                        }
                        // A non-empty execute_times string shows the plain time row and is split
                        // on commas with the same 5-character rule. Otherwise the row is hidden so
                        // validation skips it.
                        if (bean.execute_times != null && !"".equals(bean.execute_times)) {
                            noYzwTimeList.clear();
                            rel_noyzw_layout.setVisibility(View.VISIBLE);
                            String[] arr = bean.execute_times.split(",");
                            for (String str : arr) {
                                if (!TextUtils.isEmpty(str) && str.length() >=5) {
                                    noYzwTimeList.add(new SelectTimeBean(str.length() != 5 ? str.substring(0,5) : str ));
                                }
                            }

                            tv_task_noyzw.setText(getNoYzwString());
                        } else {
                            rel_noyzw_layout.setVisibility(View.GONE);
                        }
                        contentList.clear();
                        // Each item is rebuilt as a TreeBean from items_id, title, category and
                        // template, the values getPlanContent later sends as id, title, category
                        // and template.
                        if (bean.items != null && !bean.items.isEmpty()) {
                            for (InspectPlanDetailEntity.ContentBean b : bean.items) {
                                contentList.add(new TreeBean(b.items_id, b.title, b.category, b.template));
                            }
                        }

                        tv_task_content.setText(getContentString());

                    }

                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                }
            });

        }

    }

    /**
     * Maps ids 1 to 7 to the week name resources and any other id to "", so an out-of-range id
     * from a loaded plan shows as an empty name.
     */
    private String getWeekName(int week) {
        return week == 1 ? getString(R.string.comm_select_week5) : week == 2 ? getString(R.string.comm_select_week6) : week == 3 ? getString(R.string.comm_select_week7) : week == 4 ? getString(R.string.comm_select_week8) : week == 5 ? getString(R.string.comm_select_week9) : week == 6 ? getString(R.string.comm_select_week10) : week == 7 ? getString(R.string.comm_select_week11) : "";

    }

}
