/*
 * Lets staff raise a member's stored balance or lower it from one of two amounts, which are picked
 * with the rb_first and rb_last toggles. onCreate reads the member extras and binds the views. It
 * then fetches the account's rule through a user-info request chained to a rules request; that
 * rule drives the preview text under the add field and the tip dialog. The mode held in
 * mSelectItemBean decides which input panel is shown and which checks and order request the commit
 * button runs. Both order paths end in a dialog whose confirm closes the screen and posts a new
 * MemberBean on EventBus.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.MemberRulesGetListEntity;
import com.dramerio.model.membermanage.http.entity.RequestSuccessBackEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.EditTextUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 会员充值余额
 */

public class CustomerCzjeActivity extends BaseTitleBarActivity implements View.OnClickListener {

    RelativeLayout rel_selectstore, rel_selectczfs;
    TextView tv_selectstore, tv_selectczfs;
    LinearLayout lay_user_commit, lay_ttip,lay_all_jishaoyue,lay_all_chongzhi;
    TextView tv_dqye, tv_tstip,rb_first,rb_last;
    EditText edt_czje, edt_task_info,edt_jsscje;
    /**
     * Intent key for the member detail. When it is absent, member_info stays null, balances show
     * as "0.00" and any reduction is refused.
     */
    public static final String EXTRA_member_info = "member_info";
    /**
     * Read from the "customerbean" extra. initViews reads its store fields directly, so the
     * launching intent must supply it.
     */
    MemberBean customerBean;
    CustomerUserDetailEntity.Member_info member_info;
    /**
     * Created on the first click on the mode row and reused after that.
     */
    SelectCommStrListViewWindow mSelectWindow;
    /**
     * Current mode. onClick runs the add path for index 0 and the reduce path for index 1, while
     * setXzfsText switches panels on its extra param "0" or "1".
     */
    SelectCommBaseWindow.SelectItemBean mSelectItemBean;
    /**
     * Stays null until the rules request returns a complete chain. While it is null, the preview
     * stays at zeros and the tip link only shows a message.
     */
    MemberRulesGetListEntity.DepositRuleBean rule;

    /**
     * Sent as the type argument of the deposit-order request. JIAZHI is used for the add path; the
     * reduce path sends one of the other two, depending on the selected toggle.
     */
    final int JIAZHI = 1;
    final int JIANSHAO_SHICHONG = 3;
    final int JIANSHAO_ZENGSONG = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_czje);
        // The extras must be read before initViews, which dereferences customerBean and reads
        // member_info.
        customerBean = (MemberBean) getIntent().getSerializableExtra("customerbean");
        member_info = (CustomerUserDetailEntity.Member_info) getIntent().getSerializableExtra(EXTRA_member_info);
        initViews();
        registListener();
        requestAllRules();
    }

    /**
     * Chains two requests: user info first, to get the B auto id, then the rule list for that id
     * with "4". The loading view is shown once and hidden on every exit: when either request
     * fails, or when the id is missing.
     */
    private void requestAllRules() {
        showViewStubLoading();
        CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                if (iUserInfo != null && !TextUtils.isEmpty(iUserInfo.getBAutoId())) {
                    CMemberManageManager.getInstance().requestURL_FACE_member_rules_get_list(iUserInfo.getBAutoId(), "4", new MemberCallBackListener<MemberRulesGetListEntity>() {
                        @Override
                        public void onRequestSuccess(MemberRulesGetListEntity entity) {
                            hideViewStubLoading();
                            // rule is assigned only when every level is non-null; otherwise it
                            // keeps its earlier value.
                            if (entity != null && entity.data != null && entity.data.deposit != null && entity.data.deposit.rules != null && entity.data.deposit.rules.deposit_rule != null) {
                                rule = entity.data.deposit.rules.deposit_rule;
                            }
                            // lay_ttip is shown only when switch_state is "1". If the rules level
                            // is missing, it stays GONE as initViews left it.
                            if (entity != null && entity.data != null && entity.data.deposit != null && entity.data.deposit.rules != null) {
                                if ("1".equals(entity.data.deposit.rules.switch_state)) {
                                    lay_ttip.setVisibility(View.VISIBLE);
                                } else {
                                    lay_ttip.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                        }
                    });
                }else{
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
     * Shows the add result. The second line lists the present amount, points and growth from the
     * response, each replaced by "0" when empty. If data is null, that line keeps its layout text.
     */
    private void showChongZhiSuccess(RequestSuccessBackEntity baseEntity) {
        ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message4, null);
        TextView tv_message1 = viewgroup.findViewById(R.id.tv_message1);
        TextView tv_message2 = viewgroup.findViewById(R.id.tv_message2);
        tv_message1.setText(R.string.repeatcustomer351);
        if (baseEntity != null && baseEntity.data != null) {
            tv_message2.setText(String.format(getString(R.string.repeatcustomer352), TextUtils.isEmpty(baseEntity.data.present_amount)?"0":baseEntity.data.present_amount, TextUtils.isEmpty(baseEntity.data.present_points)?"0":baseEntity.data.present_points, TextUtils.isEmpty(baseEntity.data.present_growth)?"0":baseEntity.data.present_growth));
        }
        new DialogBuilder(this, R.style.CustomDialog, viewgroup)
                .sureText(getString(R.string.repeatcustomer338))
                .setCancelable(true)
                .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            // Dismissing before finish avoids leaving the dialog attached to a
                            // closing activity. The post afterwards lets EventBus subscribers
                            // react to the change.
                            dialog.dismiss();
                            finish();
                            EventBus.getDefault().post(new MemberBean());
                        }
                    }
                }).build().show();
    }

    /**
     * Same dialog layout as the add result, with the second line hidden. Its confirm closes the
     * screen and posts to EventBus in the same way.
     */
    private void showTiaozhengSuccess() {
        ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message4, null);
        TextView tv_message1 = viewgroup.findViewById(R.id.tv_message1);
        TextView tv_message2 = viewgroup.findViewById(R.id.tv_message2);
        tv_message1.setText(R.string.repeatcustomer353);
        tv_message2.setVisibility(View.GONE);
        new DialogBuilder(this, R.style.CustomDialog, viewgroup)
                .sureText(getString(R.string.repeatcustomer338))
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
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer302);
    }

    /**
     * The rb_first and rb_last toggles get their listener in initViews instead.
     */
    private void registListener() {
        rel_selectstore.setOnClickListener(this);
        rel_selectczfs.setOnClickListener(this);
        lay_user_commit.setOnClickListener(this);
        tv_tstip.setOnClickListener(this);
    }

    private void initViews() {
        edt_czje = findViewById(R.id.edt_czje);
        edt_task_info = findViewById(R.id.edt_task_info);
        rel_selectstore = findViewById(R.id.rel_selectstore);
        rel_selectczfs = findViewById(R.id.rel_selectczfs);
        tv_selectstore = findViewById(R.id.tv_selectstore);
        tv_selectczfs = findViewById(R.id.tv_selectczfs);
        lay_user_commit = findViewById(R.id.lay_user_commit);
        tv_dqye = findViewById(R.id.tv_dqye);
        tv_tstip = findViewById(R.id.tv_tstip);
        lay_ttip = findViewById(R.id.lay_ttip);
        lay_all_jishaoyue = findViewById(R.id.lay_all_jishaoyue);
        lay_all_chongzhi = findViewById(R.id.lay_all_chongzhi);
        edt_jsscje = findViewById(R.id.edt_jsscje);
        rb_first = findViewById(R.id.rb_first);
        rb_last = findViewById(R.id.rb_last);

        // Commit starts disabled. The text watchers or setXzfsText enable it once the field of the
        // visible panel holds non-blank text.
        lay_user_commit.setEnabled(false);
        // Preselects the member's store. If the id is empty, selectStoreId stays "" and commit
        // asks for a store.
        if (!TextUtils.isEmpty(customerBean.arrive_store_id)) {
            selectStoreId = customerBean.arrive_store_id;
        }
        if (!TextUtils.isEmpty(customerBean.arrive_store_name)) {
            selectStoreName = customerBean.arrive_store_name;
            tv_selectstore.setText(customerBean.arrive_store_name);
        }

        // Takes the default mode from getFirstCzfsBean and applies its label and panel.
        mSelectItemBean = SelectCommBaseWindow.getFirstCzfsBean(this);
        setXzfsText();
        // Zeros are set first and replaced when member_info is present; each empty field of it
        // shows as "0.00".
        tv_dqye.setText(String.format(getString(R.string.repeatcustomer331), "0.00", "0.00", "0.00"));
        if (member_info != null) {
            tv_dqye.setText(String.format(getString(R.string.repeatcustomer331), TextUtils.isEmpty(member_info.usable_balance)?"0.00": member_info.usable_balance, TextUtils.isEmpty(member_info.deposit_amount)?"0.00": member_info.deposit_amount, TextUtils.isEmpty(member_info.present_amount)?"0.00": member_info.present_amount));
        }

        tv_tstip.setText(String.format(getString(R.string.repeatcustomer334), "0", "0", "0"));
        lay_ttip.setVisibility(View.GONE);
        // Both fields are limited to 0 to 100000 through EditTextUtils, each with its own watcher;
        // only the first watcher updates the preview.
        EditTextUtils.setEditTextRange(edt_czje, 0, 100000, czjeTextWatcher);
        EditTextUtils.setEditTextRange(edt_jsscje, 0, 100000, czjeTextWatcher2);

        // Forces the add panel as the starting state, after setXzfsText has run.
        lay_all_jishaoyue.setVisibility(View.GONE);
        lay_all_chongzhi.setVisibility(View.VISIBLE);

        // rb_first selected means the reduction is checked against deposit_amount and sent as
        // JIANSHAO_SHICHONG. rb_last means present_amount and JIANSHAO_ZENGSONG.
        rb_first.setSelected(true);
        rb_first.setOnClickListener(this);
        rb_last.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in order: store, then mode, then the amount of the active mode. The first
        // failure shows its message and stops.
        if (id == R.id.lay_user_commit) {
            if (TextUtils.isEmpty(selectStoreId)) {
                showContent(this, R.string.repeatcustomer384);
            } else if (mSelectItemBean == null) {
                showContent(this, R.string.repeatcustomer399);
            } else if (mSelectItemBean.index == 0) {
                //充值
                String edtje = edt_czje.getText().toString();
                if (TextUtils.isEmpty(edtje)) {
                    showContent(this, R.string.repeatcustomer385);
                } else {
                    // The text is parsed to a float, and non-positive values such as "0" or "0.00"
                    // are rejected before any request is made.
                    float czje = StringUtils.strToFloat(edtje);
                    if (czje <= 0) {
                        showContent(this, R.string.repeatcustomer400);
                        return;
                    }
                    String beizhu = edt_task_info.getText().toString().trim();
                    showViewStubLoading();
                    // The raw field text is sent as the amount, not the parsed float, so the
                    // server gets exactly what was typed, for example "100.50".
                    CMemberManageManager.getInstance().requestURL_FACEmember_deposit_order_create(customerBean.id, selectStoreId, String.valueOf(JIAZHI), edtje, beizhu, new MemberCallBackListener<RequestSuccessBackEntity>() {
                        @Override
                        public void onRequestSuccess(final RequestSuccessBackEntity baseEntity) {
                            hideViewStubLoading();
                            // Success requires code "0"; any other code shows a generic message. A
                            // transport failure only hides the loading view.
                            if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                                showChongZhiSuccess(baseEntity);
                            } else {
                                showContent(CustomerCzjeActivity.this, R.string.repeatcustomer401);
                            }
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                        }
                    });
                }
            }else if (mSelectItemBean.index == 1) {
                //减少
                String jsscje = edt_jsscje.getText().toString();
                if (TextUtils.isEmpty(jsscje)) {
                    showContent(this, R.string.repeatcustomer385);
                } else {
                    float jsscValue = StringUtils.strToFloat(jsscje);
                    if (jsscValue <= 0) {
                        showContent(this, R.string.repeatcustomer400);
                        return;
                    }
                    String beizhu = edt_task_info.getText().toString().trim();
                    // Caps the reduction at the chosen amount. For example, entering 50 when
                    // deposit_amount is "30" shows a message and stops. With no member_info the
                    // cap is 0, so every positive amount is refused.
                    if(rb_first.isSelected()){
                        float usable_balance = member_info == null ? 0 : StringUtils.strToFloat(member_info.deposit_amount);
                        if(jsscValue > usable_balance){
                            showContent(this, R.string.repeatcustomer402);
                            return;
                        }
                    }else{
                        float present_amount = member_info == null ? 0 : StringUtils.strToFloat(member_info.present_amount);
                        if(jsscValue > present_amount){
                            showContent(this, R.string.repeatcustomer403);
                            return;
                        }
                    }
                    showViewStubLoading();
                    // Read again here because the toggles can only change through onClick, so it
                    // matches the check above.
                    int depositType = rb_first.isSelected()? JIANSHAO_SHICHONG:JIANSHAO_ZENGSONG;
                    CMemberManageManager.getInstance().requestURL_FACEmember_deposit_order_create(customerBean.id, selectStoreId, String.valueOf(depositType), jsscje, beizhu, new MemberCallBackListener<RequestSuccessBackEntity>() {
                        @Override
                        public void onRequestSuccess(final RequestSuccessBackEntity baseEntity) {
                            hideViewStubLoading();
                            if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                                showTiaozhengSuccess();
                            } else {
                                showContent(CustomerCzjeActivity.this, R.string.repeatcustomer388);
                            }
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity volleyEntity) {
                            hideViewStubLoading();
                        }
                    });
                }
            }
        } else if (id == R.id.tv_tstip) {
            showTipDialog();
        } else if (id == R.id.rel_selectstore) {
            // onActivityResult handles request code 0 by taking the chosen store id and name.
            ActivityRoute.getInstance().jumpToCustomerFaceStore(this, selectStoreId, false);
        } else if (id == R.id.rel_selectczfs) {
            if (mSelectWindow == null) {
                mSelectWindow = new SelectCommStrListViewWindow(this, 15);
            }
            // The callback stores the chosen mode, then re-applies the label, the panels and the
            // commit state.
            mSelectWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean selectItemBean) {
                    mSelectItemBean = selectItemBean;
                    setXzfsText();
                }
            });
            // Opens the window with the current mode selected and hides the keyboard so it does
            // not cover the popup.
            mSelectWindow.showPopupWindow(mSelectItemBean);
            KeyBoardUtils.hideSoftInput(this);
        } else if (id == R.id.rb_first) {
            // The two views act as exclusive radio buttons by toggling their selected state by
            // hand.
            rb_first.setSelected(true);
            rb_last.setSelected(false);
        } else if (id == R.id.rb_last) {
            rb_first.setSelected(false);
            rb_last.setSelected(true);
        }
    }

    /**
     * For type "1", lists every tier; for type "2", describes only the first content entry with
     * its caps. Any other type shows nothing, and a null rule shows a message instead.
     */
    private void showTipDialog() {
        if (rule != null) {
            if ("1".equals(rule.type)) {
                ViewGroup viewgroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message3, null);
                LinearLayout lay_out = viewgroup.findViewById(R.id.lay_out);
                if (rule.content != null && rule.content.size() > 0) {
                    lay_out.removeAllViews();
                    // Entries that are null or lack add are skipped, so the list can end up
                    // shorter than content.
                    for (MemberRulesGetListEntity.DepositRuleBean.ContentBean bean : rule.content) {
                        if (bean != null && bean.add != null) {
                            TextView textview = new TextView(this);
                            String str = String.format(getString(R.string.repeatcustomer336), bean.deposit_amount, bean.add.balance, bean.add.points, bean.add.growth);
                            textview.setText(str);
                            textview.setPadding(DPUtils.dp2px(this, 8), DPUtils.dp2px(this, 8), DPUtils.dp2px(this, 8), DPUtils.dp2px(this, 8));
                            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            textview.setTextColor(Color.parseColor("#333333"));
                            textview.setGravity(Gravity.CENTER);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.CENTER;
                            textview.setLayoutParams(lp);
                            lay_out.addView(textview);
                        }
                    }
                }
                new DialogBuilder(this, R.style.CustomDialog, viewgroup)
                        .title(getString(R.string.repeatcustomer335))
                        .sureText(getString(R.string.repeatcustomer338))
                        .setCancelable(true)
                        .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                            @Override
                            public void onclick(View v, Dialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                    @Override
                    public void onclick(View v, Dialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).build().show();
            } else if ("2".equals(rule.type)) {
                // A cap of "-1" is shown with a fixed string in place of the value plus its
                // suffix.
                if (rule.content != null && rule.content.size() > 0) {
                    MemberRulesGetListEntity.DepositRuleBean.ContentBean content = rule.content.get(0);
                    String str = "";
                    // If the first entry is incomplete, str stays "" and the dialog still opens
                    // with an empty message.
                    if (content != null && content.add != null && content.max != null) {
                        str = String.format(getString(R.string.repeatcustomer337), content.deposit_amount, content.add.balance, "-1".equals(content.max.balance) ? getString(R.string.repeatcustomer395) : content.max.balance + getString(R.string.repeatcustomer396), content.add.points, "-1".equals(content.max.points) ? getString(R.string.repeatcustomer395) : content.max.points + getString(R.string.repeatcustomer397), content.add.growth, "-1".equals(content.max.growth) ? getString(R.string.repeatcustomer395) : content.max.growth + getString(R.string.repeatcustomer398));
                    }
                    new DialogBuilder(this, R.style.CustomDialog, R.layout.custom_dialog_layout_message5)
                            .title(getString(R.string.repeatcustomer335))
                            .sureText(getString(R.string.repeatcustomer338))
                            .message(str)
                            .setCancelable(true)
                            .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                                @Override
                                public void onclick(View v, Dialog dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                        @Override
                        public void onclick(View v, Dialog dialog) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).build().show();
                }
            }
        } else {
            showContent(this, R.string.repeatcustomer404);
        }
    }

    /**
     * Extra "0" shows the add panel and extra "1" the reduce panel. Commit is enabled from
     * whichever field is then visible. Any other extra only updates the label.
     */
    private void setXzfsText() {
        if (mSelectItemBean != null) {
            tv_selectczfs.setText(mSelectItemBean.showStr);
            if("0".equals(mSelectItemBean.getExtraParam())){
                lay_all_jishaoyue.setVisibility(View.GONE);
                lay_all_chongzhi.setVisibility(View.VISIBLE);
                lay_user_commit.setEnabled(TextUtils.isEmpty(edt_czje.getText().toString().trim()) ? false : true);
            }else if("1".equals(mSelectItemBean.getExtraParam())){
                lay_all_jishaoyue.setVisibility(View.VISIBLE);
                lay_all_chongzhi.setVisibility(View.GONE);
                lay_user_commit.setEnabled(TextUtils.isEmpty(edt_jsscje.getText().toString().trim()) ? false : true);
            }
        }
    }


    private TextWatcher czjeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables commit on non-blank text, then resets the preview to zeros so that a stale
            // tier never stays shown.
            lay_user_commit.setEnabled(s != null && !TextUtils.isEmpty(s.toString().trim()));

            tv_tstip.setText(String.format(getString(R.string.repeatcustomer334), "0", "0", "0"));
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                if (rule == null)
                    return;
                if ("1".equals(rule.type)) {
                    if (rule.content != null && rule.content.size() > 0) {
                        // Sorts rule.content in place, largest deposit_amount first, so the first
                        // tier met is the highest one reached. For example, tiers 100, 500 and
                        // 1000 with input 600 become 1000, 500, 100; 1000 is skipped and 500
                        // matches. The showTipDialog list then also shows this order.
                        Collections.sort(rule.content, new Comparator<MemberRulesGetListEntity.DepositRuleBean.ContentBean>() {
                            @Override
                            public int compare(MemberRulesGetListEntity.DepositRuleBean.ContentBean o1, MemberRulesGetListEntity.DepositRuleBean.ContentBean o2) {
                                return Float.compare(StringUtils.strToFloat(o2.deposit_amount), StringUtils.strToFloat(o1.deposit_amount));
                            }
                        });
                        for (MemberRulesGetListEntity.DepositRuleBean.ContentBean bean : rule.content) {
                            float amount = StringUtils.strToFloat(bean.deposit_amount);
                            if (StringUtils.strToFloat(edt_czje.getText().toString()) >= amount) {
                                // A tier without add or max is skipped, so the next lower tier can
                                // match instead. Empty add values show as "0.00".
                                if (bean.add == null || bean.max == null)
                                    continue;
                                tv_tstip.setText(String.format(getString(R.string.repeatcustomer334), (!TextUtils.isEmpty(bean.add.balance)) ? bean.add.balance : "0.00", (!TextUtils.isEmpty(bean.add.points)) ? bean.add.points : "0.00", (!TextUtils.isEmpty(bean.add.growth)) ? bean.add.growth : "0.00"));
                                break;
                            }
                        }
                    }
                } else if ("2".equals(rule.type)) {
                    if (rule.content != null && rule.content.size() > 0) {
                        MemberRulesGetListEntity.DepositRuleBean.ContentBean content = rule.content.get(0);
                        if (content == null || content.add == null || content.max == null)
                            return;
                        float amount = StringUtils.strToFloat(content.deposit_amount);
                        float czje = StringUtils.strToFloat(edt_czje.getText().toString());
                        float balance = StringUtils.strToFloat(content.add.balance);
                        // Points and growth are cut to whole numbers by the long cast, as are
                        // their caps.
                        long points = (long) StringUtils.strToFloat(content.add.points);
                        long growth = (long) StringUtils.strToFloat(content.add.growth);

                        float mbalance = StringUtils.strToFloat(content.max.balance);
                        long mpoints = (long) StringUtils.strToFloat(content.max.points);
                        long mgrowth = (long) StringUtils.strToFloat(content.max.growth);

                        // The multiplier is the whole number of times the input covers the
                        // threshold. For example, with amount 100 and input 350, beishu is 3; a
                        // balance of 10 gives 30, and a max balance of 25 shows "25". Points of 5
                        // with max "-1" give 15. Below the threshold, the preview stays at zeros.
                        long beishu = (long) (czje / amount);
                        if (czje >= amount) {
                            tv_tstip.setText(String.format(getString(R.string.repeatcustomer334), "-1".equals(content.max.balance) ? StringUtils.floatDecimal(beishu * balance) : (beishu * balance > mbalance ? content.max.balance : StringUtils.floatDecimal(beishu * balance)), "-1".equals(content.max.points) ? (beishu * points) + "" : (beishu * points > mpoints ? content.max.points : (beishu * points) + ""), "-1".equals(content.max.growth) ? (beishu * growth) + "" : (beishu * growth > mgrowth ? content.max.growth : (beishu * growth) + "")));
                        }
                    }
                }
            }
        }
    };
    private TextWatcher czjeTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The reduce field has no preview; its watcher only switches the commit state.
            lay_user_commit.setEnabled(s != null && !TextUtils.isEmpty(s.toString().trim()));
        }
    };
    /**
     * "" means no store is chosen, and commit refuses until one is set.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data is handled. Request code 0 replaces the store id and label;
        // other codes are ignored. A missing id extra gives null, and commit then treats it as no
        // store.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 0:
                    selectStoreId = data.getStringExtra("choose_store_id");
                    selectStoreName = data.getStringExtra("choose_store_name");
                    tv_selectstore.setText(selectStoreName);
                    break;
            }

        }
    }
}
