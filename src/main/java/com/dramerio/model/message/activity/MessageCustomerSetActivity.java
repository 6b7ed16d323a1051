/*
 * Lets the user switch face message pushes on or off and, while on, set up one push rule for a
 * store: the store, a push rule type, base info filters and ddxw filters. On creation it reads the
 * full message settings list and the starting switch state from the intent, then asks the server
 * for the store this user chose last and loads that store's rule into the selection beans. Filters
 * are edited in a popup and in two child activities started for result, and the row labels are
 * redrawn from the beans. Saving checks the choices in order, adds or updates the rule, then saves
 * the store as the user's config and closes.
 */
package com.dramerio.model.message.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramerio.library.model.message.R;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.message.model.interf.IMessageSettingCallback;
import com.dramerio.model.message.view.SlipButton;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.message.MessageManager;
import com.dramerio.model.thridpart.http.manager.message.entity.CustomerMessagePushConfigEntity;
import com.dramerio.model.thridpart.http.manager.message.entity.MessageRuleJsonBean;
import com.dramerio.model.thridpart.http.manager.message.entity.MessageUserStoreConfigEntity;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so the four rows and the tip text share one onClick that
 * branches on view id.
 */
public class MessageCustomerSetActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Intent extra holding the serialized list of every message setting; setFaceCheckState reads
     * all of it to build the id list sent to the server.
     */
    public static final String ALL_MESSAGE_SETS = "extra_all_message_sets";
    public static final String OPEN = "1";
    public static final String CLOSE = "2";
    /**
     * Boolean intent extra for the starting switch state; when absent the switch starts off.
     */
    public static final String IS_OPEN = "is_open";
    /**
     * Extra keys shared with the two child activities: the same key sends a bean out and reads it
     * back in onActivityResult, so renaming one side breaks the round trip.
     */
    public static final String EXTRA_SHENFEN = "extra_shenfen";
    public static final String EXTRA_SEX = "extra_sex";
    public static final String EXTRA_AGE_START = "extra_age_start";
    public static final String EXTRA_AGE_END = "extra_age_end";
    public static final String EXTRA_shoucidaodian = "extra_shoucidaodian";
    public static final String EXTRA_shangcidaodianjujin_start = "extra_shangcidaodianjujin_start";
    public static final String EXTRA_shangcidaodianjujin_end = "extra_shangcidaodianjujin_end";
    public static final String EXTRA_daodianzhouqi = "extra_daodianzhouqi";
    public static final String EXTRA_leijidaodian_start = "extra_leijidaodian_start";
    public static final String EXTRA_leijidaodian_end = "extra_leijidaodian_end";
    /**
     * Request codes for the base info and ddxw child activities; onActivityResult tells results
     * apart by these, while request code 0 is read as the store choice.
     */
    public static final int TYPE_BASEINFO = 258;
    public static final int TYPE_DDXW = 259;

    /**
     * Replaced in onCreate by the list from the intent; setFaceCheckState edits the face entry's
     * status in place after each server reply, so a later toggle sends up-to-date ids.
     */
    private ArrayList<MessageSettingsEntity.MessageSettingInfo> mList = new ArrayList<>();

    SlipButton guardsetSlip;
    TextView tv_tstip, tv_selectstore, tv_pushrule, tv_baseinfo, tv_ddxw, tv_last_modify_user;
    RelativeLayout rel_selectstore, rel_pushrule, rel_baseinfo, rel_ddxw;
    LinearLayout lay_all_set;

    /**
     * Empty until a store is picked or restored; onTitleBarClickRight refuses to save while it is
     * empty, and it is the store sent with the add, update and user store config requests.
     */
    private String selectStoreId = "";
    private String selectStoreName = "";
    /**
     * Rule loaded from the server for the selected store. Non-null means one exists, so saving
     * updates it by its id instead of adding a new one; setEmptyText sets it back to null.
     */
    CustomerMessagePushConfigEntity.CustomerMessagePushConfigBean mCustomerMessagePushConfigBean;
    /**
     * Created on the first push rule click and kept for later clicks.
     */
    SelectCommStrListViewWindow mSelectPushRulePopWindow;
    /**
     * Current choices. Base info uses shenfen, sex and the age pair; ddxw uses scdd, the SCDDJJ
     * pair, ddzq and the LJDD pair. A null bean means no choice, and a start/end pair is sent only
     * when both ends are set.
     */
    SelectCommBaseWindow.SelectItemBean mSelectPushRuleBean,
            mStartSelectLJDDBean,
            mEndSelectLJDDBean,
            mStartSelectSCDDJJBean,
            mEndSelectSCDDJJBean,
            mStartSelectAgeBean,
            mEndSelectAgeBean,
            mSelectSexBean,
            mSelectShenfenBean,
            mSelectDdzqBean,
            mSelectScddBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast holds only if the caller put an ArrayList of MessageSettingInfo under
        // ALL_MESSAGE_SETS.
        mList = (ArrayList<MessageSettingsEntity.MessageSettingInfo>) getIntent().getSerializableExtra(ALL_MESSAGE_SETS);
        setContentView(R.layout.activity_message_customer_set);
        // The layout must be set before initViews, as it binds the views and then starts the store
        // config request.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        guardsetSlip = (SlipButton) this.findViewById(R.id.guardsetSlip);
        tv_tstip = (TextView) this.findViewById(R.id.tv_tstip);
        lay_all_set = (LinearLayout) this.findViewById(R.id.lay_all_set);
        rel_selectstore = (RelativeLayout) this.findViewById(R.id.rel_selectstore);
        rel_pushrule = (RelativeLayout) this.findViewById(R.id.rel_pushrule);
        rel_baseinfo = (RelativeLayout) this.findViewById(R.id.rel_baseinfo);
        rel_ddxw = (RelativeLayout) this.findViewById(R.id.rel_ddxw);
        tv_selectstore = (TextView) this.findViewById(R.id.tv_selectstore);
        tv_pushrule = (TextView) this.findViewById(R.id.tv_pushrule);
        tv_baseinfo = (TextView) this.findViewById(R.id.tv_baseinfo);
        tv_ddxw = (TextView) this.findViewById(R.id.tv_ddxw);
        tv_last_modify_user = (TextView) this.findViewById(R.id.tv_last_modify_user);
        rel_selectstore.setOnClickListener(this);
        rel_pushrule.setOnClickListener(this);
        rel_baseinfo.setOnClickListener(this);
        rel_ddxw.setOnClickListener(this);
        tv_tstip.setOnClickListener(this);
        // initData runs before the request so the switch and panel visibility match the intent
        // before any server reply arrives.
        initData();
        requestUserStoreConfig();
    }

    private void initData() {
        boolean isopen = getIntent().getBooleanExtra(IS_OPEN, false);
        // The switch is set before the listener is attached, so the starting state only shows or
        // hides the panel and sends nothing to the server.
        this.guardsetSlip.setCheck(isopen);
        this.lay_all_set.setVisibility(guardsetSlip.isChecked() ? View.VISIBLE : View.GONE);
        // Each later change of the switch shows or hides the rule panel and at once sends the new
        // setting list to the server.
        guardsetSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                lay_all_set.setVisibility(CheckState ? View.VISIBLE : View.GONE);
                setFaceCheckState(CheckState);
            }
        });
    }

    /**
     * Builds a comma list of ids and sends it as the whole message setting. For the nine titles
     * tested an item goes in when its status is 1, the face item goes in only when the switch is
     * turned off, and any other title never goes in. Example: system id 3 with status 1, event id
     * 5 with status 0, face id 7: switching on sends "3,", switching off sends "3,7,". Every id is
     * followed by a comma, so a non-empty list ends with one.
     */
    private void setFaceCheckState(final boolean CheckState) {
        String select = "";
        for (MessageSettingsEntity.MessageSettingInfo item : mList) {
            String type = item.title;
            if ("system".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("human_alarm".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("alarm".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("event".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("examine".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("shop_inspection".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("detachment_detection".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("black_list".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("share".equals(type)) {
                if (item.status == 1) {
                    select += item.id + ",";
                }
            } else if ("face".equals(type)) {
                if (!CheckState) {
                    select += item.id + ",";
                }
            }
        }
        CMessageManager.getInstance().requestMessageSetting(select, new IMessageSettingCallback() {
            @Override
            public void onMessageSettingHTTPSuccess() {
                // A blank MessageSettingInfo is posted on the EventBus as a change signal; then
                // the face status becomes 0 when on and 1 when off, matching the rule the loop
                // above uses to include it.
                EventBus.getDefault().post(new MessageSettingsEntity.MessageSettingInfo());
                // update back
                for (int i = 0; i < mList.size(); i++) {
                    final MessageSettingsEntity.MessageSettingInfo item = mList.get(i);
                    if ("face".equals(item.title)) {
                        item.status = CheckState? 0 : 1;
                        break;
                    }
                }
            }

            @Override
            public void onMessageSettingHTTPFailed(String errorMessage) {
                // On failure the switch goes back to its prior position and the face status is set
                // to the value that matches that position, so mList and the switch agree again.
                guardsetSlip.setCheck(!CheckState);
                // update back
                for (int i = 0; i < mList.size(); i++) {
                    final MessageSettingsEntity.MessageSettingInfo item = mList.get(i);
                    if ("face".equals(item.title)) {
                        item.status = CheckState? 1 : 0;
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK or without data are ignored, so backing out of a child screen
        // keeps the current choices.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode==0){
                // The store id and name come back under choose_store_id and choose_store_name; the
                // new store's rule is then loaded, which replaces every current selection.
                selectStoreId = data.getStringExtra("choose_store_id");
                selectStoreName = data.getStringExtra("choose_store_name");
                tv_selectstore.setText(selectStoreName);
                requestRuleConfig(selectStoreId);
            }else if(requestCode == TYPE_BASEINFO){
                // All four base info beans are overwritten from the result, so a missing extra
                // clears that choice before the label is redrawn.
                mSelectShenfenBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_SHENFEN);
                mSelectSexBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_SEX);
                mStartSelectAgeBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_AGE_START);
                mEndSelectAgeBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_AGE_END);
                setBaseInfoText();
            } else if(requestCode == TYPE_DDXW){
                // All six ddxw beans are overwritten the same way, then the ddxw label is redrawn.
                mSelectScddBean = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_shoucidaodian);
                mStartSelectSCDDJJBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_shangcidaodianjujin_start);
                mEndSelectSCDDJJBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_shangcidaodianjujin_end);
                mSelectDdzqBean= (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_daodianzhouqi);
                mStartSelectLJDDBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_leijidaodian_start);
                mEndSelectLJDDBean  = (SelectCommBaseWindow.SelectItemBean) data.getSerializableExtra(EXTRA_leijidaodian_end);
                setDdxwText();
            }
        }
    }

    /**
     * Shows the chosen rule's showStr, or clears the label when no rule is chosen.
     */
    private void setPushRuleText() {
        if (mSelectPushRuleBean != null) {
            tv_pushrule.setText(mSelectPushRuleBean.showStr);
        } else {
            tv_pushrule.setText("");
        }
    }

    /**
     * The label gets a fixed string when any ddxw bean is set and is emptied when none is;
     * onTitleBarClickRight tests this label text to decide whether ddxw was filled in.
     */
    private void setDdxwText() {
        if (mSelectScddBean != null ||
                mStartSelectSCDDJJBean != null || mEndSelectSCDDJJBean != null
                || mSelectDdzqBean != null || mStartSelectLJDDBean != null || mEndSelectLJDDBean != null) {
            tv_ddxw.setText(R.string.message_info_29);
        } else {
            tv_ddxw.setText("");
        }
    }

    /**
     * Same pattern for the four base info beans; the label text is what onTitleBarClickRight tests
     * for base info.
     */
    private void setBaseInfoText() {
        if (mSelectShenfenBean != null ||
                mSelectSexBean != null || mStartSelectAgeBean != null || mEndSelectAgeBean != null) {
            tv_baseinfo.setText(R.string.message_info_29);
        } else {
            tv_baseinfo.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_selectstore) {
            // Opens the store picker with the current id; the choice is read back in
            // onActivityResult.
            ActivityRoute.getInstance().jumpToCustomerFaceStore(this, selectStoreId, true);
        } else if (v.getId() == R.id.rel_pushrule) {
            if (mSelectPushRulePopWindow == null) {
                mSelectPushRulePopWindow = new SelectCommStrListViewWindow(this, 7);
            }
            // The callback writes the picked item to mSelectPushRuleBean, which
            // onTitleBarClickRight requires to be non-null, and redraws the label.
            mSelectPushRulePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectPushRuleBean = mSelectItemBean;
                    setPushRuleText();
                }
            });
            mSelectPushRulePopWindow.showPopupWindow(mSelectPushRuleBean);
        } else if (v.getId() == R.id.rel_baseinfo) {
            // The current base info beans go out so the child starts from them; they return under
            // the same keys with TYPE_BASEINFO.
            Intent intent = new Intent(this, MessageCustomerSetBaseInfoActivity.class);
            intent.putExtra(EXTRA_SHENFEN, mSelectShenfenBean);
            intent.putExtra(EXTRA_SEX, mSelectSexBean);
            intent.putExtra(EXTRA_AGE_START, mStartSelectAgeBean);
            intent.putExtra(EXTRA_AGE_END, mEndSelectAgeBean);
            startActivityForResult(intent, TYPE_BASEINFO);
        } else if (v.getId() == R.id.rel_ddxw) {
            // The six ddxw beans go out the same way and return with TYPE_DDXW.
            Intent intent = new Intent(this, MessageCustomerSetDDXWActivity.class);
            intent.putExtra(EXTRA_shoucidaodian, mSelectScddBean);
            intent.putExtra(EXTRA_shangcidaodianjujin_start, mStartSelectSCDDJJBean);
            intent.putExtra(EXTRA_shangcidaodianjujin_end, mEndSelectSCDDJJBean);
            intent.putExtra(EXTRA_daodianzhouqi, mSelectDdzqBean);
            intent.putExtra(EXTRA_leijidaodian_start, mStartSelectLJDDBean);
            intent.putExtra(EXTRA_leijidaodian_end, mEndSelectLJDDBean);
            startActivityForResult(intent, TYPE_DDXW);
        } else if (v.getId() == R.id.tv_tstip) {
            showTipDialog();
        }
    }

    /**
     * Both buttons only dismiss the dialog, and it can also be cancelled.
     */
    private void showTipDialog() {
        DialogBuilder dialog = new DialogBuilder(this, R.style.CustomDialog, R.layout.custom_dialog_layout_message1);
        dialog.title(getString(R.string.message_info_18))
                .sureText(getString(R.string.message_info_20))
                .setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if(dialog != null)dialog.dismiss();
            }
        }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if(dialog != null)dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * Parses str as a decimal int, returning 0 for null, empty, non-numeric or out-of-range text:
     * "25" gives 25, "2a" or "99999999999" gives 0. Used on the two halves of the range strings
     * read from rule_json.
     */
    public static int strToInt(String str) {
        int result = 0;
        if (!TextUtil.isEmpty(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }
        return result;
    }
    /**
     * Sets the title and shows the right title bar text; its click goes to onTitleBarClickRight.
     */
    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(title, tvLeft, tvRight);
        title.setText(getString(R.string.message_settings));
        tvRight.setText(R.string.message_info_3);
        tvRight.setVisibility(View.VISIBLE);
    }

    /**
     * With the switch off it just closes, since the listener already sent the switch change. With
     * it on, it checks store, push rule, base info and ddxw in that order, shows the message for
     * the first missing one and stops. Base info and ddxw are judged by their labels, which are
     * non-empty when any bean of the group is set. When all pass, it updates the loaded rule if
     * there is one, or adds a new one.
     */
    @Override
    public void onTitleBarClickRight(View v) {
        if (!guardsetSlip.isChecked()) {
            finish();
        } else if (TextUtils.isEmpty(selectStoreId)) {
            showContent(this,R.string.message_info_27);
        } else if (mSelectPushRuleBean == null) {
            showContent(this,R.string.message_info_30);
        } else if (TextUtils.isEmpty(tv_baseinfo.getText().toString())) {
            showContent(this,R.string.message_info_31);
        } else if (TextUtils.isEmpty(tv_ddxw.getText().toString())) {
            showContent(this,R.string.message_info_32);
        } else {
            if (mCustomerMessagePushConfigBean == null) {
                requestAddRule();
            } else {
                requestUpdateRule();
            }
        }
    }

    /**
     * 获取客流用户上次选择的门店
     */
    private void requestUserStoreConfig() {
        MessageManager.requestCustomerUserStoreConfig(new BaseIF<MessageUserStoreConfigEntity>() {
            @Override
            public void onSuccess(MessageUserStoreConfigEntity mMessageUserStoreConfigEntity) {
                // Only a code "0" reply with at least one entry is used; the first entry's
                // store_id is the store restored.
                if (mMessageUserStoreConfigEntity != null && "0".equals(mMessageUserStoreConfigEntity.getCode())) {
                    if (mMessageUserStoreConfigEntity.data != null && mMessageUserStoreConfigEntity.data.size() > 0) {
                        final String user_config_storeid = mMessageUserStoreConfigEntity.data.get(0).store_id;
                        if (!TextUtils.isEmpty(user_config_storeid)) {
                            // Looks up the store in the face store list for group type "1"; only
                            // when a store with the same id is found are the label, selectStoreId
                            // and selectStoreName set.
                            CStoreManager.getInstance().deliveryFaceDBStoreListByGroupType("1", new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
                                @Override
                                public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
                                    List<FaceDeviceStoreEntity.FaceStoreBean> list = new ArrayList<>();
                                    if (faceStoreBeen != null) {
                                        for (FaceDeviceStoreEntity.FaceStoreBean bean : faceStoreBeen) {
                                            if (bean.store_id.equals(user_config_storeid)) {
                                                list.add(bean);
                                            }
                                        }
                                        if (list.size() > 0) {
                                            tv_selectstore.setText(list.get(0).store_name);
                                            selectStoreId = user_config_storeid;
                                            selectStoreName = list.get(0).store_name;
                                        }
                                    }
                                }
                            });
                            // The rule load takes the id directly, not selectStoreId, so it runs
                            // even when the name lookup finds no match.
                            requestRuleConfig(user_config_storeid);
                        }
                    }
                }

            }

            // On failure nothing is restored, so the user must pick a store before saving.
            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }


    /**
     * Loads the rule for storeid into the beans and labels; an empty id does nothing. A reply
     * whose code is not "0", a reply without data, or a failed request clears every choice through
     * setEmptyText, so choices from an earlier store never carry over.
     */
    private void requestRuleConfig(final String storeid) {
        if (!TextUtils.isEmpty(storeid)) {
            showViewStubLoading();
            MessageManager.requestCustomerMessagePushConfig(storeid, new BaseIF<CustomerMessagePushConfigEntity>() {
                @Override
                public void onSuccess(CustomerMessagePushConfigEntity customerMessagePushConfigEntity) {
                    hideViewStubLoading();
                    if (customerMessagePushConfigEntity != null && "0".equals(customerMessagePushConfigEntity.getCode())) {

                        if (customerMessagePushConfigEntity.data != null && customerMessagePushConfigEntity.data.size() > 0) {
                            // Everything is cleared before mCustomerMessagePushConfigBean is set
                            // from the first entry; swapping these two steps would null the rule
                            // just loaded.
                            setEmptyText();
                            mCustomerMessagePushConfigBean = customerMessagePushConfigEntity.data.get(0);
                            String rule_type = mCustomerMessagePushConfigBean.rule_type;
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allrule = SelectCommBaseWindow.getALl_Push_rule(MessageCustomerSetActivity.this);
                            // The rule type is matched against the push rule options by their
                            // extra param. If nothing matches, no rule stays selected.
                            for (SelectCommBaseWindow.SelectItemBean bean : allrule) {
                                if (bean.getExtraParam().equals(rule_type)) {
                                    mSelectPushRuleBean = bean;
                                    break;
                                }
                            }
                            String rule_json = mCustomerMessagePushConfigBean.rule_json;
                            Gson gson = new Gson();
                            // Each field below is applied only when present and matching an
                            // option. A field missing from rule_json leaves the bean it maps to
                            // cleared, as setEmptyText ran above.
                            MessageRuleJsonBean mRuleJsonBean = gson.fromJson(rule_json, MessageRuleJsonBean.class);
                            // Each option list is searched for the option whose extra param equals
                            // the stored value; the first match wins, and no match or a blank
                            // stored value leaves the bean null.
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allshenfen = SelectCommBaseWindow.getALl_Push_info_shengfen(MessageCustomerSetActivity.this);
                            for (SelectCommBaseWindow.SelectItemBean bean : allshenfen) {
                                if (mRuleJsonBean!=null && !TextUtils.isEmpty(mRuleJsonBean.isvip) && bean.getExtraParam().equals(mRuleJsonBean.isvip)) {
                                    mSelectShenfenBean = bean;
                                    break;
                                }
                            }
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allsex = SelectCommBaseWindow.getALl_Push_info_sex(MessageCustomerSetActivity.this);
                            for (SelectCommBaseWindow.SelectItemBean bean : allsex) {
                                if (mRuleJsonBean!=null && !TextUtils.isEmpty(mRuleJsonBean.sex) &&  bean.getExtraParam().equals(mRuleJsonBean.sex)) {
                                    mSelectSexBean = bean;
                                    break;
                                }
                            }
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allscdd = SelectCommBaseWindow.getALl_Push_ddxw_scdd(MessageCustomerSetActivity.this);
                            for (SelectCommBaseWindow.SelectItemBean bean : allscdd) {
                                if (mRuleJsonBean!=null && !TextUtils.isEmpty(mRuleJsonBean.arrive_num) && bean.getExtraParam().equals(mRuleJsonBean.arrive_num)) {
                                    mSelectScddBean = bean;
                                    break;
                                }
                            }
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allddzq = SelectCommBaseWindow.getALl_Push_ddxw_ddzq(MessageCustomerSetActivity.this);
                            for (SelectCommBaseWindow.SelectItemBean bean : allddzq) {
                                if (mRuleJsonBean!=null && !TextUtils.isEmpty(mRuleJsonBean.arrive_day) && bean.getExtraParam().equals(mRuleJsonBean.arrive_day)) {
                                    mSelectDdzqBean = bean;
                                    break;
                                }
                            }

                            // Range fields are stored as "start-end". Age "18-30" splits into "18"
                            // and "30"; strToInt gives 18 and 30, and each bean is built from its
                            // number, its text, and its text with a unit string appended. A value
                            // without "-" is skipped.
                            if (mRuleJsonBean != null && !TextUtils.isEmpty(mRuleJsonBean.age) && mRuleJsonBean.age.contains("-")) {
                                String[] ages = mRuleJsonBean.age.split("-");
                                int startvalue = strToInt(ages[0]);
                                int endvalue = strToInt(ages[1]);
                                mStartSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(startvalue, ages[0], ages[0] + getString(R.string.comm_message_info_11));
                                mEndSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(endvalue, ages[1], ages[1] + getString(R.string.comm_message_info_11));
                            }
                            // Same "start-end" handling for the SCDDJJ pair, with its own unit
                            // string.
                            if (mRuleJsonBean != null && !TextUtils.isEmpty(mRuleJsonBean.last_arrive_time_now) && mRuleJsonBean.last_arrive_time_now.contains("-")) {
                                String[] strs = mRuleJsonBean.last_arrive_time_now.split("-");
                                int startvalue = strToInt(strs[0]);
                                int endvalue = strToInt(strs[1]);
                                mStartSelectSCDDJJBean = new SelectCommBaseWindow.SelectItemBean(startvalue, strs[0], strs[0] + getString(R.string.comm_message_info_9));
                                mEndSelectSCDDJJBean = new SelectCommBaseWindow.SelectItemBean(endvalue, strs[1], strs[1] + getString(R.string.comm_message_info_9));
                            }
                            // Same "start-end" handling for the LJDD pair, with its own unit
                            // string.
                            if (mRuleJsonBean != null && !TextUtils.isEmpty(mRuleJsonBean.arrive_frequency) && mRuleJsonBean.arrive_frequency.contains("-")) {
                                String[] strs = mRuleJsonBean.arrive_frequency.split("-");
                                int startvalue = strToInt(strs[0]);
                                int endvalue = strToInt(strs[1]);
                                mStartSelectLJDDBean = new SelectCommBaseWindow.SelectItemBean(startvalue, strs[0], strs[0] + getString(R.string.comm_message_info_10));
                                mEndSelectLJDDBean = new SelectCommBaseWindow.SelectItemBean(endvalue, strs[1], strs[1] + getString(R.string.comm_message_info_10));
                            }

                            // Shows the name of the last editor, or "--" when it is blank.
                            tv_last_modify_user.setText(!TextUtils.isEmpty(mCustomerMessagePushConfigBean.last_update_real_name)?mCustomerMessagePushConfigBean.last_update_real_name:"--");
                            // Labels are redrawn last so they reflect all the beans set above.
                            setPushRuleText();
                            setBaseInfoText();
                            setDdxwText();
                        } else {
                            setEmptyText();
                        }

                    } else {
                        setEmptyText();

                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    setEmptyText();
                }
            });
        }
    }

    /**
     * Builds rule_type and rule_json from the current beans and adds a new rule for selectStoreId.
     * rule_type falls back to "1" when no push rule bean has an extra param. Each single bean with
     * a non-empty extra param adds its key; a range adds "start-end" only when both ends are set.
     * Sex "2" with age ends "18" and "30" gives {"sex":"2","age":"18-30"}, though HashMap does not
     * fix the key order.
     */
    private void requestAddRule() {
        String storeid = selectStoreId;
        String rule_type = "1";
        if (mSelectPushRuleBean != null && !TextUtils.isEmpty(mSelectPushRuleBean.getExtraParam())) {
            rule_type = mSelectPushRuleBean.getExtraParam();
        }
        HashMap<String, Object> map = new HashMap<>();
        if (mSelectShenfenBean != null && !TextUtils.isEmpty(mSelectShenfenBean.getExtraParam())) {
            map.put("isvip", mSelectShenfenBean.getExtraParam());
        }
        if (mSelectSexBean != null && !TextUtils.isEmpty(mSelectSexBean.getExtraParam())) {
            map.put("sex", mSelectSexBean.getExtraParam());
        }
        if (mStartSelectAgeBean != null && !TextUtils.isEmpty(mStartSelectAgeBean.getExtraParam()) &&
                mEndSelectAgeBean != null && !TextUtils.isEmpty(mEndSelectAgeBean.getExtraParam()) ) {
            map.put("age", mStartSelectAgeBean.getExtraParam()+"-" + mEndSelectAgeBean.getExtraParam());
        }
        if (mSelectScddBean != null && !TextUtils.isEmpty(mSelectScddBean.getExtraParam())) {
            map.put("arrive_num", mSelectScddBean.getExtraParam());
        }
        if (mSelectDdzqBean != null && !TextUtils.isEmpty(mSelectDdzqBean.getExtraParam())) {
            map.put("arrive_day", mSelectDdzqBean.getExtraParam());
        }
        if (mStartSelectSCDDJJBean != null && !TextUtils.isEmpty(mStartSelectSCDDJJBean.getExtraParam()) &&
                mEndSelectSCDDJJBean != null && !TextUtils.isEmpty(mEndSelectSCDDJJBean.getExtraParam()) ) {
            map.put("last_arrive_time_now", mStartSelectSCDDJJBean.getExtraParam()+"-" + mEndSelectSCDDJJBean.getExtraParam());
        }
        if (mStartSelectLJDDBean != null && !TextUtils.isEmpty(mStartSelectLJDDBean.getExtraParam()) &&
                mEndSelectLJDDBean != null && !TextUtils.isEmpty(mEndSelectLJDDBean.getExtraParam()) ) {
            map.put("arrive_frequency", mStartSelectLJDDBean.getExtraParam()+"-" + mEndSelectLJDDBean.getExtraParam());
        }

        Gson gson = new Gson();
        String rule_json = gson.toJson(map);
        // The loading view is hidden first in both callbacks.
        showViewStubLoading();
        MessageManager.requestAddCustomerMessagePushConfig(storeid, rule_type, rule_json, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                // After adding, the rule is reloaded so mCustomerMessagePushConfigBean holds the
                // new rule and another save would update it; the store is also saved as the user's
                // config, which closes the screen on success.
                if (baseEntity != null && baseEntity.getCode().equals("0")) {
                    requestRuleConfig(selectStoreId);
                    requestUpdateConfigUserStore();
                } else {
                    showContent(MessageCustomerSetActivity.this, R.string.message_info_34);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                showContent(MessageCustomerSetActivity.this, R.string.message_info_34);
            }
        });
    }

    /**
     * Builds rule_type and rule_json exactly as requestAddRule does and sends them with the loaded
     * rule's id. It needs mCustomerMessagePushConfigBean to be non-null, which
     * onTitleBarClickRight checks before choosing this path.
     */
    private void requestUpdateRule() {
        String storeid = selectStoreId;
        String rule_type = "1";
        if (mSelectPushRuleBean != null && !TextUtils.isEmpty(mSelectPushRuleBean.getExtraParam())) {
            rule_type = mSelectPushRuleBean.getExtraParam();
        }
        HashMap<String, Object> map = new HashMap<>();
        if (mSelectShenfenBean != null && !TextUtils.isEmpty(mSelectShenfenBean.getExtraParam())) {
            map.put("isvip", mSelectShenfenBean.getExtraParam());
        }
        if (mSelectSexBean != null && !TextUtils.isEmpty(mSelectSexBean.getExtraParam())) {
            map.put("sex", mSelectSexBean.getExtraParam());
        }
        if (mStartSelectAgeBean != null && !TextUtils.isEmpty(mStartSelectAgeBean.getExtraParam()) &&
                mEndSelectAgeBean != null && !TextUtils.isEmpty(mEndSelectAgeBean.getExtraParam()) ) {
            map.put("age", mStartSelectAgeBean.getExtraParam()+"-" + mEndSelectAgeBean.getExtraParam());
        }
        if (mSelectScddBean != null && !TextUtils.isEmpty(mSelectScddBean.getExtraParam())) {
            map.put("arrive_num", mSelectScddBean.getExtraParam());
        }
        if (mSelectDdzqBean != null && !TextUtils.isEmpty(mSelectDdzqBean.getExtraParam())) {
            map.put("arrive_day", mSelectDdzqBean.getExtraParam());
        }
        if (mStartSelectSCDDJJBean != null && !TextUtils.isEmpty(mStartSelectSCDDJJBean.getExtraParam()) &&
                mEndSelectSCDDJJBean != null && !TextUtils.isEmpty(mEndSelectSCDDJJBean.getExtraParam()) ) {
            map.put("last_arrive_time_now", mStartSelectSCDDJJBean.getExtraParam()+"-" + mEndSelectSCDDJJBean.getExtraParam());
        }
        if (mStartSelectLJDDBean != null && !TextUtils.isEmpty(mStartSelectLJDDBean.getExtraParam()) &&
                mEndSelectLJDDBean != null && !TextUtils.isEmpty(mEndSelectLJDDBean.getExtraParam()) ) {
            map.put("arrive_frequency", mStartSelectLJDDBean.getExtraParam()+"-" + mEndSelectLJDDBean.getExtraParam());
        }
        Gson gson = new Gson();
        String rule_json = gson.toJson(map);
        showViewStubLoading();
        MessageManager.requestUpdateCustomerMessagePushConfig(mCustomerMessagePushConfigBean.id, storeid, rule_type, rule_json, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                hideViewStubLoading();
                // No reload follows here, as the rule keeps its id; only the user store config is
                // saved next.
                if (baseEntity != null && baseEntity.getCode().equals("0")) {
                    requestUpdateConfigUserStore();
                } else {
                    showContent(MessageCustomerSetActivity.this, R.string.message_info_34);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
                showContent(MessageCustomerSetActivity.this, R.string.message_info_34);
            }
        });
    }

    /**
     * Saves selectStoreId as the user's chosen store, the value requestUserStoreConfig reads back
     * next time. It is the last step of a save: on code "0" it shows the success message, posts a
     * blank MessageSettingInfo on the EventBus as a change signal and closes; otherwise the screen
     * stays open with the failure message.
     */
    private void requestUpdateConfigUserStore() {
        MessageManager.requestUpdateCustomerUserStoreConfig(selectStoreId, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (baseEntity != null && baseEntity.getCode().equals("0")) {
                    showContent(MessageCustomerSetActivity.this,R.string.message_info_33);
                    EventBus.getDefault().post(new MessageSettingsEntity.MessageSettingInfo());
                    finish();
                } else {
                    showContent(MessageCustomerSetActivity.this, R.string.message_info_34);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                showContent(MessageCustomerSetActivity.this, R.string.message_info_34);
            }
        });
    }

    /**
     * Drops the loaded rule and every choice, redraws the three labels, which all end up empty,
     * and shows "--" for the last editor. With mCustomerMessagePushConfigBean null, the next save
     * adds a rule instead of updating one.
     */
    private void setEmptyText() {
        mCustomerMessagePushConfigBean = null;
        mSelectPushRuleBean = null;
        mSelectShenfenBean = null;
        mSelectSexBean = null;
        mSelectScddBean = null;
        mSelectDdzqBean = null;
        mStartSelectAgeBean = null;
        mEndSelectAgeBean = null;
        mStartSelectSCDDJJBean = null;
        mEndSelectSCDDJJBean = null;
        mStartSelectLJDDBean = null;
        mEndSelectLJDDBean = null;
        setPushRuleText();
        setBaseInfoText();
        setDdxwText();
        tv_last_modify_user.setText("--");
    }
}
