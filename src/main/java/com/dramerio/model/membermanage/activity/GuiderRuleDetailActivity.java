/*
 * Shows one push-message rule as read-only text. The rule arrives as a serialized extra; the view
 * is bound only after the layout is set. Every label is first filled with a placeholder, then
 * overwritten from the rule's fields and its nested condition object. The right title-bar button
 * forwards the same rule to the edit screen. While the screen is alive it listens on the event bus
 * and closes itself when a rule event with isAddRuleSuccess arrives.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;

public class GuiderRuleDetailActivity extends BaseTitleBarActivity {
    /**
     * Key for the store id passed to the edit screen. EXTRA_RULE_DETAIL is used both to read the
     * incoming rule and to pass it on.
     */
    public static final String EXTRA_RULE_STOREID = "extra_rule_storeid";
    public static final String EXTRA_RULE_DETAIL = "extra_rule_detail";

    TextView tv_storename, tv_szr, tv_szsj, tv_ybdtsgz, tv_tuisongtiaojian,
            tv_shenfen, tv_sex, tv_age, tv_shoucidd, tv_shangcidd, tv_ddpc;
    LinearLayout lay_all_wbddggjts;

    /**
     * Can be null if the extra is missing. In that case every label keeps its placeholder, and the
     * edit screen gets a null rule and no store id.
     */
    PushMessageRuleEntity.ListBean bean;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Registering here lets onEventMainThread close the screen. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        bean = (PushMessageRuleEntity.ListBean) getIntent().
                getSerializableExtra(EXTRA_RULE_DETAIL);
        // Must run before initView, because findViewById only finds views after the layout has
        // been inflated.
        setContentView(R.layout.activity_guider_rule_detail);
        initView();
        initData();
    }

    private void initView() {
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_szr = (TextView) findViewById(R.id.tv_szr);
        tv_szsj = (TextView) findViewById(R.id.tv_szsj);
        tv_ybdtsgz = (TextView) findViewById(R.id.tv_ybdtsgz);
        tv_tuisongtiaojian = (TextView) findViewById(R.id.tv_tuisongtiaojian);
        tv_shenfen = (TextView) findViewById(R.id.tv_shenfen);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_shoucidd = (TextView) findViewById(R.id.tv_shoucidd);
        tv_shangcidd = (TextView) findViewById(R.id.tv_shangcidd);
        tv_ddpc = (TextView) findViewById(R.id.tv_ddpc);
        lay_all_wbddggjts = (LinearLayout) findViewById(R.id.lay_all_wbddggjts);
    }

    private void initData() {
        // Placeholder pass, so each label has text even when bean or bean.rule_json is null and
        // the later branches never run.
        tv_storename.setText(getString(R.string.repeatcustomerfaceshop351, getDefault()));
        tv_szr.setText(getString(R.string.repeatcustomerfaceshop352, getDefault()));
        tv_szsj.setText(getString(R.string.repeatcustomerfaceshop353, getDefault()));
        tv_ybdtsgz.setText(getString(R.string.repeatcustomerfaceshop354, getDefault()));

        // Unlike the other labels, this one shows the bare placeholder with no format prefix.
        tv_tuisongtiaojian.setText(getDefault());
        tv_shenfen.setText(getString(R.string.repeatcustomerfaceshop357, getDefault()));
        tv_sex.setText(getString(R.string.repeatcustomerfaceshop357_1, getDefault()));
        tv_age.setText(getString(R.string.repeatcustomerfaceshop357_2, getDefault()));
        tv_shoucidd.setText(getString(R.string.repeatcustomerfaceshop358, getDefault()));
        tv_shangcidd.setText(getString(R.string.repeatcustomerfaceshop359, getDefault()));
        tv_ddpc.setText(getString(R.string.repeatcustomerfaceshop360, getDefault()));

        if (bean != null) {
            // getStr falls back to the placeholder when the value is empty. The explicit if/else
            // below does the same for the other two fields.
            tv_storename.setText(getString(R.string.repeatcustomerfaceshop351, getStr(bean.store_name)));

            if (!TextUtils.isEmpty(bean.last_update_user_name)) {
                tv_szr.setText(getString(R.string.repeatcustomerfaceshop352, getStr(bean.last_update_user_name)));
            } else {
                tv_szr.setText(getString(R.string.repeatcustomerfaceshop352, getDefault()));
            }
            if (!TextUtils.isEmpty(bean.last_update_date)) {
                tv_szsj.setText(getString(R.string.repeatcustomerfaceshop353, getStr(bean.last_update_date)));
            } else {
                tv_szsj.setText(getString(R.string.repeatcustomerfaceshop353, getDefault()));
            }

            String push_type = bean.push_type;//推送对象类型 1-全员  2-绑定的导购
            // The literal comes first in each equals check, so a null push_type reaches the else
            // branch without an exception.
            if ("1".equals(push_type)) {
                tv_ybdtsgz.setText(getString(R.string.repeatcustomerfaceshop354, "推送至门店所有人"));
            } else if ("2".equals(push_type)) {
                tv_ybdtsgz.setText(getString(R.string.repeatcustomerfaceshop354, "仅推送至绑定的导购"));
            } else {
                tv_ybdtsgz.setText(getString(R.string.repeatcustomerfaceshop354, getString(R.string.repeatcustomerfaceshop383)));
            }

            String rule_type = bean.rule_type;
            // rule_type only picks which fixed string resource is shown. Any other value,
            // including null, shows the placeholder.
            if ("1".equals(rule_type)) {
                tv_tuisongtiaojian.setText(R.string.repeatcustomerfaceshop356);
            } else if ("2".equals(rule_type)) {
                tv_tuisongtiaojian.setText(R.string.repeatcustomerfaceshop356_1);
            } else {
                tv_tuisongtiaojian.setText(getDefault());
            }

            String push_state = bean.push_state;//推送状态 0-不开启，1-开启
            // Runs after the rule_type block and overwrites its text. Any value other than "1",
            // including null, counts as off. For example, push_state "0" with rule_type "1" still
            // shows the off text, and the condition layout is hidden.
            if (!"1".equals(push_state)) {
                tv_tuisongtiaojian.setText("未开启");
                lay_all_wbddggjts.setVisibility(View.GONE);
            }

            if(bean.rule_json != null){
                PushMessageRuleEntity.RuleJsonBean json = bean.rule_json;
                // Accepts "1", "0", or both values in either order. Any other form, such as "0, 1"
                // with a space, shows the placeholder.
                if ("1".equals(json.isvip)) {
                    tv_shenfen.setText(getString(R.string.repeatcustomerfaceshop357, "会员"));
                } else if ("0".equals(json.isvip)) {
                    tv_shenfen.setText(getString(R.string.repeatcustomerfaceshop357, "普通顾客"));
                } else if ("0,1".equals(json.isvip) || "1,0".equals(json.isvip)) {
                    tv_shenfen.setText(getString(R.string.repeatcustomerfaceshop357, "会员、普通顾客"));
                } else {
                    tv_shenfen.setText(getString(R.string.repeatcustomerfaceshop357, getDefault()));
                }

                // Same value scheme as isvip, with single values or both values in either order.
                if ("1".equals(json.sex)) {
                    tv_sex.setText(getString(R.string.repeatcustomerfaceshop357_1, "男"));
                } else if ("0".equals(json.sex)) {
                    tv_sex.setText(getString(R.string.repeatcustomerfaceshop357_1, "女"));
                } else if ("0,1".equals(json.sex) || "1,0".equals(json.sex)) {
                    tv_sex.setText(getString(R.string.repeatcustomerfaceshop357_1, "男、女"));
                } else {
                    tv_sex.setText(getString(R.string.repeatcustomerfaceshop357_1, getDefault()));
                }

                if (!TextUtils.isEmpty(json.age)) {
                    // The raw age string gets a unit suffix, so "25" becomes "25岁" before it is
                    // put into the format string.
                    tv_age.setText(getString(R.string.repeatcustomerfaceshop357_2, json.age + "岁"));
                } else {
                    tv_age.setText(getString(R.string.repeatcustomerfaceshop357_2, getDefault()));
                }

                // Only "1" shows the first-visit text; every other value shows the placeholder.
                if ("1".equals(json.arrive_num)) {
                    tv_shoucidd.setText(getString(R.string.repeatcustomerfaceshop358, "首次到店顾客推送"));
                } else {
                    tv_shoucidd.setText(getString(R.string.repeatcustomerfaceshop358, getDefault()));
                }

                if (!TextUtils.isEmpty(json.last_arrive_time_now)) {
                    tv_shangcidd.setText(getString(R.string.repeatcustomerfaceshop359, "上次到店距今" + json.last_arrive_time_now + "天"));
                } else {
                    tv_shangcidd.setText(getString(R.string.repeatcustomerfaceshop359, getDefault()));
                }

                // Both values are needed. For example, arrive_day "30" with arrive_frequency "3"
                // gives "30天内累计到店3次". If only one is present, the placeholder is shown.
                if (!TextUtils.isEmpty(json.arrive_frequency) && !TextUtils.isEmpty(json.arrive_day)) {
                    tv_ddpc.setText(getString(R.string.repeatcustomerfaceshop360, json.arrive_day + "天内累计到店" + json.arrive_frequency + "次"));
                } else {
                    tv_ddpc.setText(getString(R.string.repeatcustomerfaceshop360, getDefault()));
                }
            }
        }
    }

    /**
     * Shared placeholder text, used wherever a value is missing.
     */
    public String getDefault() {
        return getString(R.string.repeatcustomerfaceshop383);
    }

    /**
     * Returns str unchanged unless it is null or empty.
     */
    public String getStr(String str) {
        return TextUtils.isEmpty(str) ? getString(R.string.repeatcustomerfaceshop383) : str;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_mid, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_mid, tv_left, tv_right);
        tv_mid.setText(R.string.repeatcustomerfaceshop350);
        // Makes the right title button visible; onTitleBarClickRight handles its click.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.repeatcustomerfaceshop9);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        Intent intent = new Intent(GuiderRuleDetailActivity.this, GuideRuleEditActivity.class);
        // The rule is forwarded even when it is null; the store id is added only when the rule
        // exists.
        intent.putExtra(EXTRA_RULE_DETAIL, bean);
        if (bean != null) {
            intent.putExtra(EXTRA_RULE_STOREID, bean.store_id);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Event-bus handler for rule events. A non-null event with isAddRuleSuccess set closes this
     * screen. All other events are ignored.
     */
    public void onEventMainThread(PushMessageRuleEntity.ListBean returnbean){
        if(returnbean != null && returnbean.isAddRuleSuccess){
            finish();
        }
    }

}
