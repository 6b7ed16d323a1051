/*
 * Records a consumption amount for a customer at a chosen store and, for members, works out the
 * payable sum after optional deductions before creating the consumption order. onCreate reads the
 * customer bean and member details from the launching intent, builds the views, wires the
 * listeners, then asynchronously loads the account's member rules, which decide whether the points
 * and balance rows show and supply the points conversion rule. Every amount edit, switch toggle,
 * rules load and membership event funnels into initMemberLayout, which rebuilds each deduction and
 * the payable amount from the current inputs. The commit click checks the store and amount and
 * sends the order; on success a dialog's confirm finishes the screen and posts a MemberBean event.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.MemberRulesGetListEntity;
import com.dramerio.model.membermanage.http.entity.RequestSuccessBackEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.EditTextUtils;
import com.dramerio.model.thridpart.view.SlipButton;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

/**
 * Holds the view references plus the state initMemberLayout reads: the customer bean, the member
 * details from the intent, the points rule from the server and the chosen store.
 */
public class CustomerXflrActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Intent extra key for a CustomerUserDetailEntity.Member_info; the customer bean itself is
     * read under the literal key customerbean.
     */
    public static final String EXTRA_member_info = "member_info";

    EditText edt_xfje, edt_bcyyhje;
    SlipButton btn_bcyyhje, btn_ddzk, btn_jfzk, btn_kyye;
    RelativeLayout rel_ddzk, rel_jfzk, rel_kyye, rel_selectstore;
    TextView tv_ddzk, tv_ddzk_info, tv_jfzk, tv_jfzk_info, tv_kyye, tv_kyye_info;
    LinearLayout lay_bcyje, lay_user_commit;
    LinearLayout lay_not_huiyuan_show, lay_huiyuan_show;
    TextView tv_be_huiyuan, tv_selectstore, tv_comit_pay;

    /**
     * Read from the intent in onCreate and dereferenced in initViews with no null check, so a
     * launch without the customerbean extra fails at once. Its isvip value "1" marks a member and
     * selects every member-versus-guest branch; onEventMainThread can change it.
     */
    MemberBean customerBean;
    /**
     * May be null; initMemberLayout then hides the level, points and balance rows even if the
     * rules response made them visible.
     */
    CustomerUserDetailEntity.Member_info member_info;
    /**
     * Points conversion rule, null until a rules response carries a deduct rule; while null the
     * points labels show zero.
     */
    MemberRulesGetListEntity.DeductRuleBean.RuleBean rule;
    /**
     * Empty means no store is chosen, and the commit click then stops with a prompt. Filled from
     * the customer's arrival store in initViews or from the store chooser in onActivityResult.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives MemberBean
        // events only while the screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_customer_xflr);
        customerBean = (MemberBean) getIntent().getSerializableExtra("customerbean");
        member_info = (CustomerUserDetailEntity.Member_info) getIntent().getSerializableExtra(EXTRA_member_info);
        // initViews must run before registListener and requestAllRules, because both use the view
        // fields it assigns.
        initViews();
        registListener();
        requestAllRules();

    }


    /**
     * Chains two asynchronous calls: the current account's user info supplies the BAutoId that the
     * member rules request needs. The loading view is hidden on each exit path: user info failure,
     * a missing BAutoId, and rules success or failure. Only a successful rules response calls
     * initMemberLayout; on failure the points and balance rows stay hidden as initViews left them.
     */
    private void requestAllRules() {
        showViewStubLoading();
        CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                if (iUserInfo != null && !TextUtils.isEmpty(iUserInfo.getBAutoId())) {
                    CMemberManageManager.getInstance().requestURL_FACE_member_rules_get_list(iUserInfo.getBAutoId(), null, new MemberCallBackListener<MemberRulesGetListEntity>() {
                        @Override
                        public void onRequestSuccess(MemberRulesGetListEntity entity) {
                            // Loading is hidden before the response is inspected, so it goes away
                            // even when the data is partial or null.
                            hideViewStubLoading();
                            if (entity != null && entity.data != null) {
                                if (entity.data.points != null && entity.data.points.rules != null && entity.data.points.rules.deduct_rule != null) {
                                    // Switch states are compared with the string "1"; any other
                                    // value, null included, hides the row.
                                    if ("1".equals(entity.data.points.rules.deduct_rule.switch_state)) {
                                        rel_jfzk.setVisibility(View.VISIBLE);
                                    } else {
                                        rel_jfzk.setVisibility(View.GONE);
                                    }
                                }
                                //积分体系未开启 就不能开启兑换
                                if (entity.data.points != null && entity.data.points.rules != null) {
                                    // When points.rules is present, an overall points switch that
                                    // is off hides the points row; when it is on, the deduct
                                    // switch set above still decides.
                                    if ("1".equals(entity.data.points.rules.switch_state) && (entity.data.points.rules.deduct_rule == null || "1".equals(entity.data.points.rules.deduct_rule.switch_state))) {
                                        rel_jfzk.setVisibility(View.VISIBLE);
                                    } else {
                                        rel_jfzk.setVisibility(View.GONE);
                                    }
                                    // rule keeps its earlier value when the response carries no
                                    // deduct rule.
                                    if (entity.data.points.rules.deduct_rule != null && entity.data.points.rules.deduct_rule.rule != null) {
                                        rule = entity.data.points.rules.deduct_rule.rule;
                                    }
                                }
                                // The balance row follows only the deposit switch. The level row
                                // is not touched here; initMemberLayout decides it from
                                // member_info.
                                if (entity.data.deposit != null && entity.data.deposit.rules != null) {
                                    if ("1".equals(entity.data.deposit.rules.switch_state)) {
                                        rel_kyye.setVisibility(View.VISIBLE);
                                    } else {
                                        rel_kyye.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Runs even when entity or entity.data is null, so the payable amount
                            // is recomputed with whatever rule is already held.
                            initMemberLayout();
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                        }
                    });
                } else {
                    hideViewStubLoading();
                }
            }

            @Override
            public void onUserInfoFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }


    /**
     * Looks up every view, then starts with commit disabled and all deduction rows and info texts
     * hidden; the rules response, initMemberLayout and the switch listeners reveal them later.
     */
    private void initViews() {
        edt_xfje = (EditText) findViewById(R.id.edt_xfje);
        edt_bcyyhje = (EditText) findViewById(R.id.edt_bcyyhje);
        btn_bcyyhje = (SlipButton) findViewById(R.id.btn_bcyyhje);
        btn_ddzk = (SlipButton) findViewById(R.id.btn_ddzk);
        btn_jfzk = (SlipButton) findViewById(R.id.btn_jfzk);
        btn_kyye = (SlipButton) findViewById(R.id.btn_kyye);

        rel_ddzk = (RelativeLayout) findViewById(R.id.rel_ddzk);
        rel_jfzk = (RelativeLayout) findViewById(R.id.rel_jfzk);
        rel_kyye = (RelativeLayout) findViewById(R.id.rel_kyye);
        tv_ddzk = (TextView) findViewById(R.id.tv_ddzk);
        tv_ddzk_info = (TextView) findViewById(R.id.tv_ddzk_info);
        tv_jfzk = (TextView) findViewById(R.id.tv_jfzk);
        tv_jfzk_info = (TextView) findViewById(R.id.tv_jfzk_info);
        tv_kyye = (TextView) findViewById(R.id.tv_kyye);
        tv_kyye_info = (TextView) findViewById(R.id.tv_kyye_info);

        lay_bcyje = (LinearLayout) findViewById(R.id.lay_bcyje);
        lay_user_commit = (LinearLayout) findViewById(R.id.lay_user_commit);

        lay_not_huiyuan_show = (LinearLayout) findViewById(R.id.lay_not_huiyuan_show);
        lay_huiyuan_show = (LinearLayout) findViewById(R.id.lay_huiyuan_show);
        tv_be_huiyuan = (TextView) findViewById(R.id.tv_be_huiyuan);
        rel_selectstore = (RelativeLayout) findViewById(R.id.rel_selectstore);
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        tv_comit_pay = (TextView) findViewById(R.id.tv_comit_pay);

        // Both amount fields are handed a 0 to 100000 range through EditTextUtils together with
        // their watcher, and the watcher drives the recalculation on each change.
        EditTextUtils.setEditTextRange(edt_xfje, 0, 100000, textWatcher);
        EditTextUtils.setEditTextRange(edt_bcyyhje, 0, 100000, textWatcher2);
        // 默认先设置为灰色
        lay_user_commit.setEnabled(false);
        lay_bcyje.setVisibility(View.GONE);
        tv_ddzk_info.setVisibility(View.GONE);
        tv_jfzk_info.setVisibility(View.GONE);
        tv_kyye_info.setVisibility(View.GONE);

        rel_ddzk.setVisibility(View.GONE);
        rel_kyye.setVisibility(View.GONE);
        rel_jfzk.setVisibility(View.GONE);

        // Preselects the store the customer arrived at, so a visit with a known store can be
        // committed without opening the chooser.
        if (!TextUtils.isEmpty(customerBean.arrive_store_id)) {
            selectStoreId = customerBean.arrive_store_id;
        }
        if (!TextUtils.isEmpty(customerBean.arrive_store_name)) {
            selectStoreName = customerBean.arrive_store_name;
            tv_selectstore.setText(customerBean.arrive_store_name);
        }
        // Same member/guest layout choice that initMemberLayout repeats on every recalculation.
        if ("1".equals(customerBean.isvip)) {
            lay_huiyuan_show.setVisibility(View.VISIBLE);
            lay_not_huiyuan_show.setVisibility(View.GONE);
        } else {
            lay_huiyuan_show.setVisibility(View.GONE);
            lay_not_huiyuan_show.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the four switches recomputes through initMemberLayout before showing or hiding its
     * own detail view, so the totals match the new switch state.
     */
    private void registListener() {
        lay_user_commit.setOnClickListener(this);
        tv_be_huiyuan.setOnClickListener(this);
        rel_selectstore.setOnClickListener(this);
        btn_bcyyhje.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // Turning the extra discount off makes initMemberLayout count it as zero, while
                // the typed value stays in the field.
                initMemberLayout();
                lay_bcyje.setVisibility(CheckState ? View.VISIBLE : View.GONE);
            }
        });
        btn_ddzk.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                initMemberLayout();
                tv_ddzk_info.setVisibility(CheckState ? View.VISIBLE : View.GONE);
            }
        });
        btn_jfzk.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                initMemberLayout();
                tv_jfzk_info.setVisibility(CheckState ? View.VISIBLE : View.GONE);
            }
        });
        btn_kyye.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                initMemberLayout();
                tv_kyye_info.setVisibility(CheckState ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Watcher for the consumption amount. For members it enables commit only when the field has
     * text and recomputes the breakdown. For guests no deductions apply, so the payable text is
     * just the entered amount formatted by StringUtils.floatDecimal, or 0.00 when empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ("1".equals(customerBean.isvip)) {
                lay_user_commit.setEnabled(true);
                if (!TextUtils.isEmpty(s.toString())) {
                    lay_user_commit.setEnabled(true);
                    initMemberLayout();
                } else {
                    lay_user_commit.setEnabled(false);
                    initMemberLayout();
                }
            } else {
                if (!TextUtils.isEmpty(s.toString())) {
                    lay_user_commit.setEnabled(true);
                    tv_comit_pay.setText("" + StringUtils.floatDecimal(StringUtils.strToFloat(edt_xfje.getText().toString())));
                } else {
                    lay_user_commit.setEnabled(false);
                    tv_comit_pay.setText("0.00");
                }
            }
        }
    };

    /**
     * Watcher for the extra discount amount; guests never see deductions, so only members trigger
     * a recalculation.
     */
    private TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ("1".equals(customerBean.isvip)) {
                initMemberLayout();
            }
        }
    };

    /**
     * Rebuilds the member breakdown in a fixed order: extra discount, then level discount on the
     * remainder, then points, then balance, each limited by what is still left. It writes each
     * deduction text and the payable amount. Guests get only the layout switch and an early
     * return, and any unchecked switch leaves its deduction at zero.
     */
    private void initMemberLayout() {
        if ("1".equals(customerBean.isvip)) {
            lay_huiyuan_show.setVisibility(View.VISIBLE);
            lay_not_huiyuan_show.setVisibility(View.GONE);
        } else {
            lay_huiyuan_show.setVisibility(View.GONE);
            lay_not_huiyuan_show.setVisibility(View.VISIBLE);
            return;
        }
        // The amount and every deduction are locals rebuilt from the fields on each call; only
        // member_info and rule carry over between calls.
        float xfje = StringUtils.strToFloat(edt_xfje.getText().toString());
        float ddzk = 0f;
        long jfzk = 0L;
        float kyzk = 0f;
        float bcyyhje = 0f;
        // The extra discount counts only while its switch is on; otherwise it stays 0 even if the
        // field holds text.
        if (btn_bcyyhje.isChecked()) {
            bcyyhje = StringUtils.strToFloat(edt_bcyyhje.getText().toString());
        }

        String edt_bcyyhje_s = edt_bcyyhje.getText().toString().trim();
        // The extra discount may not exceed the amount. Example: amount 50 with extra 60 toasts,
        // zeroes the three deduction texts and the payable sum, disables commit and returns before
        // the rows are recomputed. bcyyhje is 0 while its switch is off, so an unchecked field
        // never triggers this.
        if (!TextUtils.isEmpty(edt_bcyyhje_s) && bcyyhje > xfje) {
            Toast.makeText(this, R.string.repeatcustomer409, Toast.LENGTH_SHORT).show();
            tv_ddzk_info.setText("-" + StringUtils.floatDecimal(ddzk));
            tv_jfzk_info.setText("-" + String.valueOf(jfzk));
            tv_kyye_info.setText("-" + StringUtils.floatDecimal(kyzk));
            tv_comit_pay.setText("0.00");
            lay_user_commit.setEnabled(false);
            return;
        }

        // Commit is enabled whenever the amount field has text; this comes after the over-discount
        // check, so that case stays disabled.
        lay_user_commit.setEnabled(!TextUtils.isEmpty(edt_xfje.getText().toString()));

        if (member_info == null) {
            rel_ddzk.setVisibility(View.GONE);
            rel_jfzk.setVisibility(View.GONE);
            rel_kyye.setVisibility(View.GONE);
        } else {
            // The level row needs both a level name and a discount. level_discount is a fraction,
            // and the label receives it times 10, so 0.85 is passed as 8.5.
            if (!TextUtils.isEmpty(member_info.level_name) && !TextUtils.isEmpty(member_info.level_discount)) {
                rel_ddzk.setVisibility(View.VISIBLE);
                float level_discount = StringUtils.strToFloat(member_info.level_discount);
                tv_ddzk.setText(String.format(getString(R.string.repeatcustomer322), member_info.level_name, StringUtils.floatDecimal(10 * level_discount)));

                if (btn_ddzk.isChecked()) {
                    float all_now = xfje - bcyyhje;
                    // The discount applies to the amount left after the extra discount, with the
                    // rate cut to whole percent by the int cast. Example: amount 200, extra 20,
                    // level_discount 0.85 gives all_now 180 and ddzk 180 * (100 - 85) / 100 = 27.
                    ddzk = all_now * (100 - ((int) (100 * level_discount))) / 100;
                    ddzk = StringUtils.getFloat2(ddzk);
                }
                // Written even while the switch is off, when ddzk is still 0 and the text reads
                // -0.00.
                tv_ddzk_info.setText("-" + StringUtils.floatDecimal(ddzk));
            } else {
                rel_ddzk.setVisibility(View.GONE);
            }

            // usable_points is replaced by its rounded-down multiple of the rate and later by the
            // points actually spent, so the labels show convertible points rather than the raw
            // balance.
            long usable_points = StringUtils.strToLong(member_info.usable_points);
            if (rule != null && !TextUtils.isEmpty(rule.number) && !TextUtils.isEmpty(rule.value)) {
                long ratenumber = StringUtils.strToLong(rule.number);
                long ratevalue = StringUtils.strToLong(rule.value);
                // Points convert in whole units: rate = rule.number / rule.value in integer
                // division, then usable points are rounded down to a multiple of rate. Example:
                // number 100, value 1, usable 1250 gives rate 100, 12 money units and 1200 points.
                // A rate of zero, from a zero rule.value or rule.number below rule.value,
                // converts no points.
                long rate = ratevalue == 0 ? 0 : ratenumber / ratevalue;
                long points_discount_long = rate == 0 ? 0 : usable_points / rate;
                usable_points = (points_discount_long * rate);

                // Unchecked, the label offers the full convertible amount; checked, the money
                // value is limited to what remains after the extra and level discounts.
                if (!btn_jfzk.isChecked()) {
                    tv_jfzk.setText(String.format(getString(R.string.repeatcustomer323), String.valueOf(usable_points), String.valueOf(points_discount_long)));
                } else {
                    float all_now = xfje - bcyyhje - ddzk;
                    // Continuing the example with 12 convertible units at rate 100: 200 - 20 - 27
                    // leaves 153, which exceeds 12, so all 12 units and 1200 points are used. A
                    // remainder of 5.7 would cast to 5 units and 500 points; a remainder at or
                    // below 0 uses no points.
                    if (all_now < points_discount_long) {
                        points_discount_long = (long) all_now;
                        if (points_discount_long <= 0) {
                            usable_points = 0;
                        } else {
                            usable_points = (points_discount_long * rate);
                        }
                    }
                    // jfzk is a whole money amount held as a long, so it is subtracted from the
                    // float remainders below without rounding.
                    jfzk = points_discount_long;
                    tv_jfzk_info.setText("-" + String.valueOf(jfzk));
                    tv_jfzk.setText(String.format(getString(R.string.repeatcustomer407), String.valueOf(usable_points), String.valueOf(points_discount_long)));
                }
            } else {
                // Without a complete rule, both labels show zero points and jfzk stays 0.
                if (!btn_jfzk.isChecked()) {
                    tv_jfzk.setText(String.format(getString(R.string.repeatcustomer323), "0", "0"));
                } else {
                    tv_jfzk_info.setText("-" + String.valueOf(jfzk));
                    tv_jfzk.setText(String.format(getString(R.string.repeatcustomer407), "0", "0"));
                }
            }

            // An empty usable_balance only sets the label to 0.00; whether the balance row shows
            // at all still comes from the deposit switch in the rules response.
            if (!TextUtils.isEmpty(member_info.usable_balance)) {
                float yueyouhui_all = StringUtils.strToFloat(member_info.usable_balance);
                if (!btn_kyye.isChecked()) {
                    tv_kyye.setText(String.format(getString(R.string.repeatcustomer324), StringUtils.floatDecimal(yueyouhui_all)));
                } else {
                    // The balance deduction is capped at the amount minus the extra, level and
                    // points deductions, so it never exceeds usable_balance or that remainder.
                    float all_now = xfje - bcyyhje - ddzk - jfzk;
                    // Example continued: 153 - 12 leaves 141, and with usable_balance 100 the full
                    // 100 is used, leaving 41 to pay.
                    if (all_now >= yueyouhui_all) {
                        kyzk = yueyouhui_all;
                    } else {
                        kyzk = all_now;
                    }
                    tv_kyye_info.setText("-" + StringUtils.floatDecimal(kyzk));
                    tv_kyye.setText(String.format(getString(R.string.repeatcustomer408), StringUtils.floatDecimal(kyzk)));

                }
            } else {
                tv_kyye.setText(String.format(getString(R.string.repeatcustomer324), "0.00"));
            }
        }

        // Subtracts each deduction only while its switch is on, and any result below zero displays
        // as 0.00. With member_info null all deductions are 0, so the payable sum is the amount
        // minus the extra discount.
        float need_pay = xfje - bcyyhje;
        if (btn_ddzk.isChecked()) {
            need_pay = need_pay - ddzk;
        }
        if (btn_jfzk.isChecked()) {
            need_pay = need_pay - jfzk;
        }
        if (btn_kyye.isChecked()) {
            need_pay = need_pay - kyzk;
            if (need_pay < 0) {
                tv_comit_pay.setText("0.00");
            } else {
                tv_comit_pay.setText(StringUtils.floatDecimal(need_pay));
            }
        } else {
            if (need_pay < 0) {
                tv_comit_pay.setText("0.00");
            } else {
                tv_comit_pay.setText(StringUtils.floatDecimal(need_pay));
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_error_title, TextView tv_right, TextView tv_title_right) {
        super.onChangedTitleBarStyle(tv_error_title, tv_right, tv_title_right);
        // Sets the title text shown by the base title bar.
        tv_error_title.setText(R.string.repeatcustomer301);
    }

    /**
     * Handles the three clickable areas: commit, become member and store selection.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.lay_user_commit) {
            //会员消费入账
            if ("1".equals(customerBean.isvip)) {
                // Member and guest commits both need a chosen store and a non-empty amount. The
                // member request sends the extra discount only while its switch is on, plus a
                // "1"/"0" flag for each deduction switch, so the server gets the choices rather
                // than the amounts computed on this screen.
                if (TextUtils.isEmpty(selectStoreId)) {
                    showContent(this, R.string.repeatcustomer384);
                } else if (TextUtils.isEmpty(edt_xfje.getText().toString())) {
                    showContent(this, R.string.repeatcustomer385);
                } else {
                    showViewStubLoading();
                    CMemberManageManager.getInstance().requestURL_FACE_member_consume_order_create(customerBean.id, selectStoreId, edt_xfje.getText().toString(),
                            btn_bcyyhje.isChecked() ? edt_bcyyhje.getText().toString() : null, btn_ddzk.isChecked() ? "1" : "0", btn_jfzk.isChecked() ? "1" : "0", btn_kyye.isChecked() ? "1" : "0",
                            new MemberCallBackListener<RequestSuccessBackEntity>() {
                                @Override
                                public void onRequestSuccess(RequestSuccessBackEntity baseEntity) {
                                    hideViewStubLoading();
                                    // Only response code "0" counts as success; a null entity or
                                    // any other code shows the same toast as a network failure.
                                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                                        showXiaofeiSuccess1(baseEntity);
                                    } else {
                                        Toast.makeText(CustomerXflrActivity.this, R.string.repeatcustomer383, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onRequestFailed(VolleyEntity volleyEntity) {
                                    hideViewStubLoading();
                                    Toast.makeText(CustomerXflrActivity.this, R.string.repeatcustomer383, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            } else {
                if (TextUtils.isEmpty(selectStoreId)) {
                    showContent(this, R.string.repeatcustomer384);
                } else if (TextUtils.isEmpty(edt_xfje.getText().toString())) {
                    showContent(this, R.string.repeatcustomer385);
                } else if (StringUtils.strToFloat(edt_xfje.getText().toString()) <= 0) {
                    showContent(this, R.string.repeatcustomer386);
                } else {
                    showViewStubLoading();
                    // Guests send null for the extra discount and for all three deduction flags.
                    CMemberManageManager.getInstance().requestURL_FACE_member_consume_order_create(customerBean.id, selectStoreId, edt_xfje.getText().toString(),
                            null, null, null, null,
                            new MemberCallBackListener<RequestSuccessBackEntity>() {
                                @Override
                                public void onRequestSuccess(RequestSuccessBackEntity baseEntity) {
                                    hideViewStubLoading();
                                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                                        showXiaofeiSuccess2();
                                    } else {
                                        Toast.makeText(CustomerXflrActivity.this, R.string.repeatcustomer383, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onRequestFailed(VolleyEntity volleyEntity) {
                                    hideViewStubLoading();
                                    Toast.makeText(CustomerXflrActivity.this, R.string.repeatcustomer383, Toast.LENGTH_SHORT).show();
                                }
                            });
                }

            }
        } else if (id == R.id.tv_be_huiyuan) {//成为会员
            // Copies the customer's profile into the bean type AddCustomerHyActivity receives
            // under the customerbean extra, with the customer id as user_id.
            FacereturnGetEntity.FacereturnCutomerBean facereturnCutomerBean = new FacereturnGetEntity.FacereturnCutomerBean();
            facereturnCutomerBean.imgurl = customerBean.imgurl;
            facereturnCutomerBean.sex = customerBean.sex;
            facereturnCutomerBean.realname = customerBean.realname;
            facereturnCutomerBean.birthday = customerBean.birthday;
            facereturnCutomerBean.age = customerBean.age;
            facereturnCutomerBean.mobile = customerBean.mobile;
            facereturnCutomerBean.vipcard = customerBean.vipcard;
            facereturnCutomerBean.user_id = customerBean.id;
            Intent intent = new Intent(new Intent(this, AddCustomerHyActivity.class));
            intent.putExtra("customerbean", facereturnCutomerBean);
            startActivity(intent);
        } else if (id == R.id.rel_selectstore) {
            //获取人脸 门店列表
            ActivityRoute.getInstance().jumpToCustomerFaceStore(this, selectStoreId, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only RESULT_OK with request code 0 and non-null data, so the store chooser's
        // result must come back under that code to change the store. A missing extra sets
        // selectStoreId to null, which TextUtils.isEmpty still treats as no store.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 0) {
                selectStoreId = data.getStringExtra("choose_store_id");
                selectStoreName = data.getStringExtra("choose_store_name");
                tv_selectstore.setText(selectStoreName);
            }
        }
    }

    /**
     * Member success dialog: shows the points and growth granted by the order, each defaulting to
     * 0 when empty.
     */
    private void showXiaofeiSuccess1(RequestSuccessBackEntity entity) {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message4, null);
        TextView tv_message1 = (TextView) contentView.findViewById(R.id.tv_message1);
        TextView tv_message2 = (TextView) contentView.findViewById(R.id.tv_message2);
        tv_message1.setText(R.string.repeatcustomer355);
        if (entity != null && entity.data != null) {
            tv_message2.setText(String.format(getString(R.string.repeatcustomer354), ((TextUtils.isEmpty(entity.data.present_points) ? "0" : entity.data.present_points)), ((TextUtils.isEmpty(entity.data.present_growth) ? "0" : entity.data.present_growth))));
        }
        new DialogBuilder(this, R.style.CustomDialog, contentView).sureText(getString(R.string.repeatcustomer338))
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        // Confirm closes the dialog, finishes the screen and posts an empty
                        // MemberBean, so every registered subscriber can refresh.
                        if (dialog != null) {
                            dialog.dismiss();
                            finish();
                            EventBus.getDefault().post(new MemberBean());
                        }
                    }
                }).build().show();
    }

    /**
     * Guest success dialog: same layout and confirm behaviour as showXiaofeiSuccess1, with the
     * second message hidden.
     */
    private void showXiaofeiSuccess2() {
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message4, null);
        TextView tv_message1 = (TextView) contentView.findViewById(R.id.tv_message1);
        TextView tv_message2 = (TextView) contentView.findViewById(R.id.tv_message2);
        tv_message1.setText(R.string.repeatcustomer355);
        tv_message2.setVisibility(View.GONE);
        new DialogBuilder(this, R.style.CustomDialog, contentView).sureText(getString(R.string.repeatcustomer338))
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                            finish();
                            EventBus.getDefault().post(new MemberBean());
                        }
                    }
                }).build().show();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, balancing the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 会员状态变化时刷新页面
     *
     * @param customerBean
     */
    public void onEventMainThread(MemberBean customerBean) {
        // Only a non-empty isvip is copied into the held bean, so the empty MemberBean posted by
        // the success dialogs changes nothing here but still triggers a recalculation. member_info
        // and rule are not reloaded, so a newly joined member keeps the deduction rows the intent
        // and rules allowed.
        if (customerBean != null) {
            if (!TextUtils.isEmpty(customerBean.isvip)) {
                this.customerBean.isvip = customerBean.isvip;
            }
            initMemberLayout();
        }
    }
}
