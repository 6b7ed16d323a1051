/*
 * Edits one store push-message rule. onCreate reads an optional existing rule and a
 * comma-separated store id string from the intent. initData fills the switches, chips and pickers
 * from that rule, and fetches the store list to show the chosen stores' names. Each switch shows
 * or hides its own detail area, and each popup writes its choice into a matching selection field.
 * The title-bar right button checks those fields, builds a map of conditions and sends it with the
 * store ids to the server. On success it posts an event and closes the screen.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrCenterListViewWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.popup.SelectTwoColumnStrWindow;
import com.dramerio.model.thridpart.view.SlipButton;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Selection fields start null and are set either from the loaded rule in initData or by popup
 * callbacks in onClick; onTitleBarClickRight reads them when saving.
 */
public class GuideRuleEditActivity extends BaseTitleBarActivity implements View.OnClickListener {

    TextView tv_store, tv_store_name;
    ImageView imageView;
    RelativeLayout rel_ybandingdaogou;
    TextView tv_ybangdingdaogou;
    /**
     * Master switch: its state shows or hides lay_all_wbd_guide_push and decides whether rule_type
     * and rule_json are sent at all.
     */
    SlipButton slip_wbd_guide_push;
    LinearLayout lay_all_wbd_guide_push;

    RelativeLayout rel_ybd_tstjsx;
    TextView tv_ybd_tstjsx;

    SlipButton slip_wbd_scdd_push;//首次到店
    SlipButton slip_wbd_scddsj_push;//上次到店时间
    TextView tv_scddsj;//上次到店时间筛选
    SlipButton slip_wbd_ddpc_push;//到店频次
    LinearLayout lay_all_ddpc;
    RelativeLayout rel_ddzq;//到店周期
    TextView tv_ddzq;//到店周期筛选
    RelativeLayout rel_ljddcs;//累计到店次数
    TextView tv_ljddcs;//累计到店次数筛选

    SlipButton slip_wbd_sf_push;
    LinearLayout lay_all_sf;
    TextView tv_sf_ptgk, tv_sf_hy;

    SlipButton slip_wbd_xb_push;
    LinearLayout lay_all_sex;
    TextView tv_sex_man, tv_sex_woman;

    SlipButton slip_wbd_age_push;
    RelativeLayout rel_all_age;
    TextView tv_age;

    /**
     * Each popup is built on its first click and then reused; its paired bean is the current
     * choice and stays null until picked or loaded from the rule.
     */
    SelectCommStrCenterListViewWindow mSelectYbdPushPopWindow;
    SelectCommBaseWindow.SelectItemBean mSelectYbdPushBean;

    SelectCommStrCenterListViewWindow mSelectybd_tstjsxPopWindow;
    SelectCommBaseWindow.SelectItemBean mSelectybd_tstjsxBean;

    /**
     * Range pickers keep a start and an end bean; the label and the saved "start-end" value are
     * only produced when both are non-null.
     */
    SelectTwoColumnStrWindow mSelectSCDDJJPopWindow;
    SelectCommBaseWindow.SelectItemBean mStartSelectSCDDJJBean;
    SelectCommBaseWindow.SelectItemBean mEndSelectSCDDJJBean;

    SelectCommStrWindow mSelectDdzqPopWindow;//到店周期
    SelectCommBaseWindow.SelectItemBean mSelectDdzqBean;


    SelectTwoColumnStrWindow mSelectLJDDPopWindow;//累计到店次数
    SelectCommBaseWindow.SelectItemBean mStartSelectLJDDBean;
    SelectCommBaseWindow.SelectItemBean mEndSelectLJDDBean;

    SelectTwoColumnStrWindow mSelectAgePopWindow;
    SelectCommBaseWindow.SelectItemBean mStartSelectAgeBean;
    SelectCommBaseWindow.SelectItemBean mEndSelectAgeBean;

    /**
     * Comma-separated store ids; split to look up names in initData and sent unchanged as store_id
     * when saving.
     */
    String storeids;
    /**
     * Rule being edited; null means a new rule, in which case the master switch starts off.
     */
    PushMessageRuleEntity.ListBean bean;

    /**
     * The intent extras are read before initData runs, because initData depends on both bean and
     * storeids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_rule_edit);

        bean = (PushMessageRuleEntity.ListBean) getIntent().getSerializableExtra("extra_rule_detail");
        storeids = getIntent().getStringExtra("extra_rule_storeid");

        initView();
        initListener();
        initData();
    }

    /**
     * Only binds views; no listeners or data are set here.
     */
    private void initView() {
        tv_store = (TextView) findViewById(R.id.tv_store);
        imageView = (ImageView) findViewById(R.id.arrow_img);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);

        rel_ybandingdaogou = (RelativeLayout) findViewById(R.id.rel_ybandingdaogou);
        tv_ybangdingdaogou = (TextView) findViewById(R.id.tv_bangdingdaogou);
        slip_wbd_guide_push = (SlipButton) findViewById(R.id.slip_wbd_guide_push);
        lay_all_wbd_guide_push = (LinearLayout) findViewById(R.id.lay_all_wbd_guide_push);
        //itemView  ybd_tstjsx
        rel_ybd_tstjsx = (RelativeLayout) findViewById(R.id.rel_ybd_tstjsx);
        tv_ybd_tstjsx = (TextView) findViewById(R.id.tv_ybd_tstjsx);
        //item2
        slip_wbd_scdd_push = (SlipButton) findViewById(R.id.slip_wbd_scdd_push);
        slip_wbd_scddsj_push = (SlipButton) findViewById(R.id.slip_wbd_scddsj_push);
        tv_scddsj = (TextView) findViewById(R.id.tv_scddsj);
        slip_wbd_ddpc_push = (SlipButton) findViewById(R.id.slip_wbd_ddpc_push);
        lay_all_ddpc = (LinearLayout) findViewById(R.id.lay_all_ddpc);
        rel_ddzq = (RelativeLayout) findViewById(R.id.rel_ddzq);
        tv_ddzq = (TextView) findViewById(R.id.tv_ddzq);
        rel_ljddcs = (RelativeLayout) findViewById(R.id.rel_ljddcs);
        tv_ljddcs = (TextView) findViewById(R.id.tv_ljddcs);
        //item3
        slip_wbd_sf_push = (SlipButton) findViewById(R.id.slip_wbd_sf_push);
        lay_all_sf = (LinearLayout) findViewById(R.id.lay_all_sf);
        tv_sf_ptgk = (TextView) findViewById(R.id.tv_sf_ptgk);
        tv_sf_hy = (TextView) findViewById(R.id.tv_sf_hy);
        //item4
        slip_wbd_xb_push = (SlipButton) findViewById(R.id.slip_wbd_xb_push);
        lay_all_sex = (LinearLayout) findViewById(R.id.lay_all_sex);
        tv_sex_man = (TextView) findViewById(R.id.tv_sex_man);
        tv_sex_woman = (TextView) findViewById(R.id.tv_sex_woman);
        //item5
        slip_wbd_age_push = (SlipButton) findViewById(R.id.slip_wbd_age_push);
        rel_all_age = (RelativeLayout) findViewById(R.id.rel_all_age);
        tv_age = (TextView) findViewById(R.id.tv_age);
    }

    /**
     * Chips and picker rows share onClick; each switch except slip_wbd_scdd_push gets a listener
     * that shows its detail area when on and hides it when off. slip_wbd_scdd_push has no detail
     * area.
     */
    private void initListener() {
        tv_store.setOnClickListener(this);

        rel_ybandingdaogou.setOnClickListener(this);
        rel_ybd_tstjsx.setOnClickListener(this);
        tv_scddsj.setOnClickListener(this);
        rel_ddzq.setOnClickListener(this);
        rel_ljddcs.setOnClickListener(this);
        tv_sf_ptgk.setOnClickListener(this);
        tv_sf_hy.setOnClickListener(this);
        tv_sex_man.setOnClickListener(this);
        tv_sex_woman.setOnClickListener(this);
        rel_all_age.setOnClickListener(this);

        slip_wbd_guide_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                lay_all_wbd_guide_push.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });

        slip_wbd_scddsj_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                tv_scddsj.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });

        slip_wbd_ddpc_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                lay_all_ddpc.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });

        slip_wbd_sf_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                lay_all_sf.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });

        slip_wbd_xb_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                lay_all_sex.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });

        slip_wbd_age_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                rel_all_age.setVisibility(checkState ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Store names arrive through a callback. Each id in storeids is matched against the delivered
     * list, and matched names are joined with a full-width comma. Ids with no match are skipped,
     * but the count shown still uses every id. Example: ids "a,b" with only "a" in the list shows
     * a count of 2 and the name of a. A null or empty list leaves both labels unchanged.
     */
    private void initData() {
        CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                if (null != iStoreLists && iStoreLists.size() > 0) {
                    StringBuilder storenames = new StringBuilder();
                    String[] arr = storeids.split(",");
                    if (null != arr && arr.length > 0) {
                        for (String id : arr) {
                            for (IStoreList store : iStoreLists) {
                                if (id.equals(store.getStoreId())) {
                                    storenames.append(store.getStoreName()).append("，");
                                    break;
                                }
                            }
                        }

                        // Drops the trailing separator appended after the last matched name.
                        if (storenames.length() > 0) {
                            storenames.deleteCharAt(storenames.length() - 1);
                        }

                        tv_store.setText(getString(R.string.repeatcustomerfaceshop362, arr.length + ""));
                        tv_store_name.setText(storenames);
                    }
                }
            }
        });

        // Starts in the expanded state that onClick uses for an unselected tv_store: arrow at 180
        // and names visible.
        imageView.setRotation(180);
        // All detail areas start hidden; the rule_json branches below re-show only the ones whose
        // condition has a value.
        lay_all_sf.setVisibility(View.GONE);
        lay_all_sex.setVisibility(View.GONE);
        rel_all_age.setVisibility(View.GONE);
        tv_scddsj.setVisibility(View.GONE);
        lay_all_ddpc.setVisibility(View.GONE);
        if (null != bean) {
            // Looks up push_type among the option beans by extra param. With no match,
            // mSelectYbdPushBean stays null, so push_type is left out on save.
            ArrayList<SelectCommBaseWindow.SelectItemBean> getALl_YBD_GUIDER_PUSH = SelectCommBaseWindow.getALl_YBD_GUIDER_PUSH(getApplicationContext());
            for (SelectCommBaseWindow.SelectItemBean item : getALl_YBD_GUIDER_PUSH) {
                if (bean.push_type.equals(item.getExtraParam())) {
                    mSelectYbdPushBean = item;
                    tv_ybangdingdaogou.setText(mSelectYbdPushBean.showStr);
                    break;
                }
            }

            // Only the value "1" turns the master switch on; any other value leaves it off.
            slip_wbd_guide_push.setCheck("1".equals(bean.push_state));
            lay_all_wbd_guide_push.setVisibility(!slip_wbd_guide_push.isChecked() ? View.GONE : View.VISIBLE);

            // Restores the rule-type choice the same way. If nothing matches, saving with the
            // master switch on is refused until a choice is made.
            for (SelectCommBaseWindow.SelectItemBean item : SelectCommBaseWindow.getALl_Push_rule(getApplicationContext())) {
                if (bean.rule_type.equals(item.getExtraParam())) {
                    mSelectybd_tstjsxBean = item;
                    tv_ybd_tstjsx.setText(mSelectybd_tstjsxBean.showStr);
                    break;
                }
            }

            // Without rule_json every condition switch stays off and its area stays hidden.
            if (bean.rule_json != null) {
                PushMessageRuleEntity.RuleJsonBean json = bean.rule_json;
                // Any non-empty isvip turns the identity switch on. "1" selects tv_sf_hy, "0"
                // selects tv_sf_ptgk, and "0,1" or "1,0" selects both, matching the values written
                // on save. Any other value leaves both chips off, so save prompts for a choice.
                if (!TextUtils.isEmpty(json.isvip)) {
                    slip_wbd_sf_push.setCheck(true);
                    lay_all_sf.setVisibility(View.VISIBLE);
                    if ("1".equals(json.isvip)) {
                        tv_sf_hy.setSelected(true);
                    } else if ("0".equals(json.isvip)) {
                        tv_sf_ptgk.setSelected(true);
                    } else if ("0,1".equals(json.isvip) || "1,0".equals(json.isvip)) {
                        tv_sf_hy.setSelected(true);
                        tv_sf_ptgk.setSelected(true);
                    }
                }

                // Same pattern for sex: "1" selects man and "0" selects woman, as on save.
                if (!TextUtils.isEmpty(json.sex)) {
                    slip_wbd_xb_push.setCheck(true);
                    lay_all_sex.setVisibility(View.VISIBLE);
                    if ("1".equals(json.sex)) {
                        tv_sex_man.setSelected(true);
                    } else if ("0".equals(json.sex)) {
                        tv_sex_woman.setSelected(true);
                    } else if ("0,1".equals(json.sex) || "1,0".equals(json.sex)) {
                        tv_sex_man.setSelected(true);
                        tv_sex_woman.setSelected(true);
                    }
                }

                // Age is stored as "start-end". For example, "18-30" builds beans with value 18
                // and extra param "18", and value 30 and "30", each with a suffix added to the
                // display text. A value without a number on each side of the dash throws, and the
                // exception is caught. The beans then stay null, so the label is empty and save
                // asks for an age.
                if (!TextUtils.isEmpty(json.age)) {
                    slip_wbd_age_push.setCheck(true);
                    rel_all_age.setVisibility(View.VISIBLE);
                    if (json.age.contains("-")) {
                        String[] nums = json.age.split("-");
                        try {
                            int num1 = Integer.parseInt(nums[0]);
                            int num2 = Integer.parseInt(nums[1]);
                            mStartSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(num1, String.valueOf(num1), num1 + "岁");
                            mEndSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(num2, String.valueOf(num2), num2 + "岁");
                            setAgeText();
                        } catch (Exception e) {
                        }
                    }
                }

                // arrive_num "1" means the switch was on; save writes "2" when it is off.
                if ("1".equals(json.arrive_num)) {
                    slip_wbd_scdd_push.setCheck(true);
                }

                // Restored like age, but as a range with a day suffix. Unparsable text leaves the
                // switch on with no range chosen.
                if (!TextUtils.isEmpty(json.last_arrive_time_now)) {
                    slip_wbd_scddsj_push.setCheck(true);
                    tv_scddsj.setVisibility(View.VISIBLE);
                    if (json.last_arrive_time_now.contains("-")) {
                        String[] nums = json.last_arrive_time_now.split("-");
                        try {
                            int num1 = Integer.parseInt(nums[0]);
                            int num2 = Integer.parseInt(nums[1]);
                            mStartSelectSCDDJJBean = new SelectCommBaseWindow.SelectItemBean(num1, String.valueOf(num1), num1 + "天");
                            mEndSelectSCDDJJBean = new SelectCommBaseWindow.SelectItemBean(num2, String.valueOf(num2), num2 + "天");
                            setScddjjText();
                        } catch (Exception e) {
                        }

                    }
                }

                // The frequency block is restored only when both arrive_frequency and arrive_day
                // are present. arrive_day is matched against the cycle options, and
                // arrive_frequency is parsed as a "start-end" count range.
                if (!TextUtils.isEmpty(json.arrive_frequency) && !TextUtils.isEmpty(json.arrive_day)) {
                    slip_wbd_ddpc_push.setCheck(true);
                    lay_all_ddpc.setVisibility(View.VISIBLE);
                    ArrayList<SelectCommBaseWindow.SelectItemBean> getALl_Push_ddxw_ddzq = SelectCommBaseWindow.getALl_Push_ddxw_ddzq(getApplicationContext());
                    for (SelectCommBaseWindow.SelectItemBean item : getALl_Push_ddxw_ddzq) {
                        if (json.arrive_day.equals(item.getExtraParam())) {
                            mSelectDdzqBean = item;
                            setDdzqText();
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(json.arrive_frequency) && json.arrive_frequency.contains("-")) {
                        String[] nums = json.arrive_frequency.split("-");
                        try {
                            int num1 = Integer.parseInt(nums[0]);
                            int num2 = Integer.parseInt(nums[1]);
                            mStartSelectLJDDBean = new SelectCommBaseWindow.SelectItemBean(num1, String.valueOf(num1), num1 + "次");
                            mEndSelectLJDDBean = new SelectCommBaseWindow.SelectItemBean(num2, String.valueOf(num2), num2 + "次");
                            setLjddText();
                        } catch (Exception e) {
                        }

                    }
                }
            }
        } else {
            // New rule: master switch off and its area hidden.
            slip_wbd_guide_push.setCheck(false);
            lay_all_wbd_guide_push.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the right title-bar button that starts onTitleBarClickRight.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop361);
        right.setText(R.string.repeatcustomerfaceshop14);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a prompt and returns without
     * sending. No stores comes first. With the master switch on, a rule type must be chosen and
     * every enabled condition must have a choice. Those choices are collected into map under the
     * same keys initData reads back. With the master switch off, none of the condition checks run.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        if (TextUtils.isEmpty(storeids)) {
            showContent(this, "请选择门店");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            if (slip_wbd_guide_push.isChecked()) {
                if (null == mSelectybd_tstjsxBean) {
                    showContent(this, "请选择推送条件筛选");
                    return;
                }

                // Maps the identity chips to the stored value: both give "0,1", only hy gives "1",
                // and only ptgk gives "0".
                if (slip_wbd_sf_push.isChecked()) {
                    if (!tv_sf_ptgk.isSelected() && !tv_sf_hy.isSelected()) {
                        showContent(this, "请选择身份");
                        return;
                    } else {
                        if (tv_sf_ptgk.isSelected() && tv_sf_hy.isSelected()) {
                            map.put("isvip", "0,1");
                        } else if (tv_sf_hy.isSelected()) {
                            map.put("isvip", "1");
                        } else if (tv_sf_ptgk.isSelected()) {
                            map.put("isvip", "0");
                        }
                    }
                }
                // Maps the sex chips: both give "0,1", man gives "1", and woman gives "0".
                if (slip_wbd_xb_push.isChecked()) {
                    if (!tv_sex_man.isSelected() && !tv_sex_woman.isSelected()) {
                        showContent(this, "请选择性别");
                        return;
                    } else {
                        if (tv_sex_man.isSelected() && tv_sex_woman.isSelected()) {
                            map.put("sex", "0,1");
                        } else if (tv_sex_man.isSelected()) {
                            map.put("sex", "1");
                        } else if (tv_sex_woman.isSelected()) {
                            map.put("sex", "0");
                        }
                    }
                }

                if (slip_wbd_age_push.isChecked()) {
                    if (null == mEndSelectAgeBean || null == mStartSelectAgeBean) {
                        showContent(this, "请选择年龄");
                        return;
                    } else {
                        // Joins the extra params as "start-end", for example "18" and "30" become
                        // "18-30". This is the format initData splits again.
                        map.put("age", mStartSelectAgeBean.getExtraParam() + "-" + mEndSelectAgeBean.getExtraParam());
                    }
                }

                // arrive_num is written on every save that reaches this point, as "1" when on and
                // "2" when off.
                if (slip_wbd_scdd_push.isChecked()) {
                    map.put("arrive_num", "1");
                } else {
                    map.put("arrive_num", "2");
                }
                if (slip_wbd_scddsj_push.isChecked()) {
                    if (null == mEndSelectSCDDJJBean || null == mStartSelectSCDDJJBean) {
                        showContent(this, "请选择上次到店时间");
                        return;
                    } else {
                        map.put("last_arrive_time_now", mStartSelectSCDDJJBean.getExtraParam() + "-" + mEndSelectSCDDJJBean.getExtraParam());
                    }
                }

                // Both the cycle and the count range are required when this switch is on, and the
                // cycle is checked first.
                if (slip_wbd_ddpc_push.isChecked()) {
                    if (null == mSelectDdzqBean) {
                        showContent(this, "请选择到店周期");
                        return;
                    } else if (null == mEndSelectLJDDBean || null == mStartSelectLJDDBean) {
                        showContent(this, "请选择累计到店次数");
                        return;
                    } else {
                        map.put("arrive_frequency", mStartSelectLJDDBean.getExtraParam() + "-" + mEndSelectLJDDBean.getExtraParam());
                        map.put("arrive_day", mSelectDdzqBean.getExtraParam());
                    }
                }

                // Because arrive_num is always present, a lone key means no other condition was
                // added. That lone key is rejected only when it is "2". Example: only the
                // first-visit switch on gives {"arrive_num":"1"} and is accepted; nothing on gives
                // {"arrive_num":"2"} and is rejected.
                if (map.keySet().size() == 0 || (map.keySet().size() == 1 && !slip_wbd_scdd_push.isChecked())) {
                    showContent(this, "请选择信息条件和行为条件");
                    return;
                }
            }
            // store_id and push_state are always sent, and push_type only if one was chosen.
            // rule_type and rule_json are only sent with the master switch on; the earlier check
            // ensures mSelectybd_tstjsxBean is non-null then.
            NameValueUtils param = new NameValueUtils();
            param.put("store_id", storeids);
            if (null != mSelectYbdPushBean) {
                param.put("push_type", mSelectYbdPushBean.getExtraParam());
            }
            param.put("push_state", slip_wbd_guide_push.isChecked() ? "1" : "0");
            if (slip_wbd_guide_push.isChecked()) {
                param.put("rule_type", mSelectybd_tstjsxBean.getExtraParam());
                // Gson turns the HashMap into a flat JSON object, for example
                // {"arrive_num":"1","age":"18-30"}; key order follows the HashMap.
                String json = new Gson().toJson(map);
                param.put("rule_json", json);
            }

            // The loading view is shown before the request and hidden in both the success and the
            // failure callback.
            showViewStubLoading();
            CustomerManager.getInstance().setPushMessage(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(GuideRuleEditActivity.this, "设置成功");
                    // Posts a new ListBean marked isAddRuleSuccess through EventBus so subscribers
                    // can react to the saved rule, then closes the screen. On failure the screen
                    // stays open with its inputs kept.
                    PushMessageRuleEntity.ListBean returnbean = new PushMessageRuleEntity.ListBean();
                    returnbean.isAddRuleSuccess = true;
                    EventBus.getDefault().post(returnbean);
                    finish();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    showContent(GuideRuleEditActivity.this, "设置失败");
                }
            });
        }
    }

    /**
     * Routes every click registered in initListener by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store) {
            // Toggles the store row: selected means collapsed, with the arrow at 0 and names
            // hidden; unselected means the arrow at 180 and names shown.
            tv_store.setSelected(!tv_store.isSelected());
            imageView.setRotation(tv_store.isSelected() ? 0 : 180);

            tv_store_name.setVisibility(tv_store.isSelected() ? View.GONE : View.VISIBLE);
        } else if (id == R.id.rel_ybandingdaogou) {
            // Each popup branch builds its popup once with its own integer argument, registers a
            // callback that stores the result and updates the label, and opens it with the current
            // choice.
            if (null == mSelectYbdPushPopWindow) {
                mSelectYbdPushPopWindow = new SelectCommStrCenterListViewWindow(GuideRuleEditActivity.this, 19);
            }
            mSelectYbdPushPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectYbdPushBean = mSelectItemBean;
                    tv_ybangdingdaogou.setText(mSelectYbdPushBean.showStr);
                }
            });
            mSelectYbdPushPopWindow.showPopupWindow(mSelectYbdPushBean);
        } else if (id == R.id.rel_ybd_tstjsx) {
            if (null == mSelectybd_tstjsxPopWindow) {
                mSelectybd_tstjsxPopWindow = new SelectCommStrCenterListViewWindow(GuideRuleEditActivity.this, 7);
            }
            mSelectybd_tstjsxPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectybd_tstjsxBean = mSelectItemBean;
                    tv_ybd_tstjsx.setText(mSelectybd_tstjsxBean.showStr);
                }
            });
            mSelectybd_tstjsxPopWindow.showPopupWindow(mSelectybd_tstjsxBean);
        } else if (id == R.id.tv_scddsj) {
            if (null == mSelectSCDDJJPopWindow) {
                mSelectSCDDJJPopWindow = new SelectTwoColumnStrWindow(GuideRuleEditActivity.this, 2);
            }
            mSelectSCDDJJPopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectStartItemBean, SelectCommBaseWindow.SelectItemBean mSelectEndItemBean) {
                    mStartSelectSCDDJJBean = mSelectStartItemBean;
                    mEndSelectSCDDJJBean = mSelectEndItemBean;
                    setScddjjText();
                }
            });
            mSelectSCDDJJPopWindow.showPopupWindow(mStartSelectSCDDJJBean, mEndSelectSCDDJJBean);
        } else if (id == R.id.rel_ddzq) {
            if (null == mSelectDdzqPopWindow) {
                mSelectDdzqPopWindow = new SelectCommStrWindow(GuideRuleEditActivity.this, 11);
            }
            mSelectDdzqPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectDdzqBean = mSelectItemBean;
                    setDdzqText();
                }
            });
            mSelectDdzqPopWindow.showPopupWindow(mSelectDdzqBean);

        } else if (id == R.id.rel_ljddcs) {
            if (null == mSelectLJDDPopWindow) {
                mSelectLJDDPopWindow = new SelectTwoColumnStrWindow(GuideRuleEditActivity.this, 3);
            }
            mSelectLJDDPopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectStartItemBean, SelectCommBaseWindow.SelectItemBean mSelectEndItemBean) {
                    mStartSelectLJDDBean = mSelectStartItemBean;
                    mEndSelectLJDDBean = mSelectEndItemBean;
                    setLjddText();
                }
            });
            mSelectLJDDPopWindow.showPopupWindow(mStartSelectLJDDBean, mEndSelectLJDDBean);
        } else if (id == R.id.tv_sf_ptgk) {
            tv_sf_ptgk.setSelected(!tv_sf_ptgk.isSelected());
        } else if (id == R.id.tv_sf_hy) {
            tv_sf_hy.setSelected(!tv_sf_hy.isSelected());
        } else if (id == R.id.tv_sex_man) {
            tv_sex_man.setSelected(!tv_sex_man.isSelected());
        } else if (id == R.id.tv_sex_woman) {
            tv_sex_woman.setSelected(!tv_sex_woman.isSelected());
        } else if (id == R.id.rel_all_age) {
            if (null == mSelectAgePopWindow) {
                mSelectAgePopWindow = new SelectTwoColumnStrWindow(GuideRuleEditActivity.this, 1);
            }
            mSelectAgePopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectStartItemBean, SelectCommBaseWindow.SelectItemBean mSelectEndItemBean) {
                    mStartSelectAgeBean = mSelectStartItemBean;
                    mEndSelectAgeBean = mSelectEndItemBean;
                    setAgeText();
                }
            });
            mSelectAgePopWindow.showPopupWindow(mStartSelectAgeBean, mEndSelectAgeBean);
        }
    }

    /**
     * Shows the age range once both ends are set. Equal display texts collapse to one value, for
     * example 20 to 20 shows just the single text, while 18 to 30 shows both joined by "-". The
     * comparison is on showStr, not on the numeric value.
     */
    private void setAgeText() {
        if (null != mStartSelectAgeBean && null != mEndSelectAgeBean) {
            if (mStartSelectAgeBean.showStr.equals(mEndSelectAgeBean.showStr)) {
                tv_age.setText(mStartSelectAgeBean.showStr);
            } else {
                tv_age.setText(mStartSelectAgeBean.showStr + "-" + mEndSelectAgeBean.showStr);
            }
        }
    }

    /**
     * Same rendering for the visit-count range on tv_ljddcs; nothing changes until both ends are
     * chosen.
     */
    private void setLjddText() {
        if (null != mStartSelectLJDDBean && null != mEndSelectLJDDBean) {
            if (mStartSelectLJDDBean.showStr.equals(mEndSelectLJDDBean.showStr)) {
                tv_ljddcs.setText(mStartSelectLJDDBean.showStr);
            } else {
                tv_ljddcs.setText(mStartSelectLJDDBean.showStr + "-" + mEndSelectLJDDBean.showStr);
            }
        }
    }

    /**
     * Shows the chosen cycle's display text; a null choice leaves the label as it is.
     */
    private void setDdzqText() {
        if (null != mSelectDdzqBean) {
            tv_ddzq.setText(mSelectDdzqBean.showStr);
        }
    }

    /**
     * Same rendering for the last-visit day range on tv_scddsj; equal ends show one value.
     */
    private void setScddjjText() {
        if (null != mStartSelectSCDDJJBean && null != mEndSelectSCDDJJBean) {
            if (mStartSelectSCDDJJBean.showStr.equals(mEndSelectSCDDJJBean.showStr)) {
                tv_scddsj.setText(mStartSelectSCDDJJBean.showStr);
            } else {
                tv_scddsj.setText(mStartSelectSCDDJJBean.showStr + "-" + mEndSelectSCDDJJBean.showStr);
            }
        }
    }
}
