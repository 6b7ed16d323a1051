/*
 * Records a points change for one member at a chosen store. The member bean and member info come
 * from the launching intent, and points rules for the current account are fetched in the
 * background. Picking an adjustment mode from a popup sets `maxJf`, the ceiling used by both the
 * amount hint and a TextWatcher. The watcher keeps the amount within that ceiling and to two
 * decimals, and enables submit once the field holds text. Submit checks the store, mode and
 * amount, then sends the change; a "0" result code shows a dialog that posts an empty MemberBean
 * on the EventBus and closes the screen.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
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
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.ArrayList;

public class CustomerTzjfActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Intent key for the member info; the customer bean is read under the literal key
     * "customerbean" instead.
     */
    public static final String   EXTRA_member_info    = "member_info";
    MemberBean customerBean;
    CustomerUserDetailEntity.Member_info member_info;
    TextView           tv_selectstore, tv_selecttzjffs;
    EditText           edt_info, edt_srjf;
    RelativeLayout     rel_selectstore, rel_selecttzjffs;
    LinearLayout       lay_user_commit;
    SelectCommStrListViewWindow mSelectWindow;
    SelectCommBaseWindow.SelectItemBean mSelectItemBean;
    MemberRulesGetListEntity.PointsRules rules;
    /**
     * `maxJf` starts at 100000 and is changed only by `setTzjffsText`; the watcher clamps the
     * typed amount to it.
     */
    final int default_jf_max=100000;
    int maxJf= default_jf_max;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_tzjf);
        // `initViews` reads store fields from this bean without a null check, so the launching
        // intent must carry it.
        customerBean = (MemberBean) getIntent().getSerializableExtra("customerbean");
        member_info= (CustomerUserDetailEntity.Member_info) getIntent().getSerializableExtra(EXTRA_member_info);
        initViews();
        registListener();
        requestAllLevel();
    }
    /**
     * Chains two requests: user info for the current account, then the rules for its business auto
     * id. Every branch hides the loading stub once. `rules` is set only when the whole result
     * chain is non-null; otherwise it keeps its previous value.
     */
    private void requestAllLevel() {
        showViewStubLoading();
        CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iUserInfo) {
                if (iUserInfo != null && !TextUtils.isEmpty(iUserInfo.getBAutoId())) {
                    CMemberManageManager.getInstance().requestURL_FACE_member_rules_get_list(iUserInfo.getBAutoId(), "3", new MemberCallBackListener<MemberRulesGetListEntity>() {
                        @Override
                        public void onRequestSuccess(MemberRulesGetListEntity result) {
                            hideViewStubLoading();
                            if (result != null && result.data != null && result.data.points != null && result.data.points.rules != null) {
                                rules = result.data.points.rules;
                            }
                        }

                        @Override
                        public void onRequestFailed(VolleyEntity err) {
                            hideViewStubLoading();
                        }
                    });
                } else {
                    hideViewStubLoading();
                }
            }
            @Override
            public void onUserInfoFailed(VolleyEntity err) {
                hideViewStubLoading();
            }
        });
    }
    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.repeatcustomer304);
    }
    private void registListener() {
        rel_selectstore.setOnClickListener(this);
        rel_selecttzjffs.setOnClickListener(this);
        lay_user_commit.setOnClickListener(this);
    }

    private void initViews() {
        rel_selectstore = (RelativeLayout) findViewById(R.id.rel_selectstore);
        rel_selecttzjffs = (RelativeLayout) findViewById(R.id.rel_selecttzjffs);
        tv_selectstore = (TextView) findViewById(R.id.tv_selectstore);
        tv_selecttzjffs = (TextView) findViewById(R.id.tv_selecttzjffs);
        lay_user_commit = (LinearLayout) findViewById(R.id.lay_user_commit);
        edt_info = (EditText) findViewById(R.id.edt_info);
        edt_srjf = (EditText) findViewById(R.id.edt_srjf);
        // The watcher is attached before any text is set, so every later `setText` call on the
        // amount field goes through it.
        setJfEditTextRange(0);
        // Submit stays disabled until `afterTextChanged` sees non-blank text.
        lay_user_commit.setEnabled(false);
        // Preselects the member's arrive store; if it is empty, `selectStoreId` stays "" and
        // submit is refused with repeatcustomer384.
        if(!TextUtils.isEmpty(customerBean.arrive_store_id))
            selectStoreId=customerBean.arrive_store_id;
        if (!TextUtils.isEmpty(customerBean.arrive_store_name)){
            selectStoreName=customerBean.arrive_store_name;
            tv_selectstore.setText(customerBean.arrive_store_name);
        }
        // Renders the hint at 14dp through a size span, independent of the field's text size;
        // `setTzjffsText` may replace it with a plain number hint.
        SpannableString ss=new SpannableString("请输入");
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(14,true);
        ss.setSpan(textSize, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edt_srjf.setHint(new SpannedString(ss));
        initTzjf();
    }

    private void initTzjf() {
        // Defaults to the first mode in the list; if the list is empty, `mSelectItemBean` stays
        // null and submit shows repeatcustomer392.
        ArrayList<SelectCommBaseWindow.SelectItemBean> alljfgz=SelectCommStrListViewWindow.getALl_TYPE_GKXQ_TZJFFS(this);
        if(alljfgz!=null&&alljfgz.size()>0){
            mSelectItemBean=alljfgz.get(0);
            setTzjffsText();
        }
    }

    /**
     * Store selection, filled from the member bean in `initViews` or from the picker result in
     * `onActivityResult`.
     */
    private String selectStoreId = "";
    private String selectStoreName ="";
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_selectstore) {
            // Opens the store picker and passes the current selection id.
            ActivityRoute.getInstance().jumpToCustomerFaceStore(CustomerTzjfActivity.this,selectStoreId,false);
        } else if (id == R.id.rel_selecttzjffs) {
            // The popup window is created on first use and reused on later clicks.
            if (mSelectWindow == null) {
                mSelectWindow = new SelectCommStrListViewWindow(CustomerTzjfActivity.this, 16);
            }
            mSelectWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean selectItemBean) {
                    mSelectItemBean=selectItemBean;
                    setTzjffsText();
                }

            });

            // Opens with the current mode and hides the soft keyboard.
            mSelectWindow.showPopupWindow(mSelectItemBean);
            KeyBoardUtils.hideSoftInput(CustomerTzjfActivity.this);
        } else if (id == R.id.lay_user_commit) {
            // Checks run in this order: store, mode, non-empty amount, positive amount, and then
            // usable points for mode "6". The first failure shows its message and stops.
            if(TextUtils.isEmpty(selectStoreId)){
                showContent(this, R.string.repeatcustomer384);
                return;
            }
            if(mSelectItemBean==null){
                showContent(this, R.string.repeatcustomer392);
                return;
            }
            String edtJf=edt_srjf.getText().toString();
            if(TextUtils.isEmpty(edtJf)){
                showContent(this, R.string.repeatcustomer393);
                return;
            }
            // The amount must be above zero; for example, "0" shows repeatcustomer406.
            if(Long.parseLong(edtJf)<=0){
                showContent(this, R.string.repeatcustomer406);
                return;
            }
            String edtInfo=edt_info.getText().toString().trim();
            // For mode "6", the amount may not exceed usable points truncated to an int. For
            // example, "120.8" gives 120, so 121 is refused. If parsing fails, `keyong` stays 0
            // and every positive amount is refused.
            if("6".equals(mSelectItemBean.getExtraParam()) ){
                int keyong=0;
                try {
                    keyong = (int) Float.parseFloat(member_info.usable_points);
                } catch (Exception e) {
                }
                float nowJf=Float.parseFloat(edt_srjf.getText().toString());
                if (nowJf>keyong) {
                    showContent(this, R.string.repeatcustomer394);
                    return ;
                }
            }
            showViewStubLoading();
            // Sends the member id, store id, mode param, the raw amount text and the trimmed note.
            CMemberManageManager.getInstance().request_FACE_member_points_create(customerBean.id,selectStoreId,
                    mSelectItemBean.getExtraParam(),
                    edtJf,
                    edtInfo,
                    new MemberCallBackListener<BaseEntity>() {
                        @Override
                        public void onRequestSuccess(BaseEntity result) {
                            hideViewStubLoading();
                            // Only result code "0" counts as success; a null result or any other
                            // code shows repeatcustomer388.
                            if(result!=null&&"0".equals(result.getCode())){
                                showTiaozhengSuccess();
                            }else{
                                showContent(CustomerTzjfActivity.this, R.string.repeatcustomer388);
                            }
                        }
                        @Override
                        public void onRequestFailed(VolleyEntity err) {
                            hideViewStubLoading();
                            showContent(CustomerTzjfActivity.this, R.string.repeatcustomer388);
                        }
                    });
        }
    }

    /**
     * Shows the mode label and recomputes the ceiling. Modes other than "4" and "6" leave `maxJf`
     * and the hint unchanged.
     */
    private void setTzjffsText() {
        tv_selecttzjffs.setText(mSelectItemBean.showStr);
        if("4".equals(mSelectItemBean.getExtraParam())){
            maxJf=default_jf_max;
            edt_srjf.setHint(String.valueOf(maxJf));
        }else if("6".equals(mSelectItemBean.getExtraParam())){    
            try {
                // Usable points are parsed as a float and truncated. Any exception, including
                // absent member info, sets the ceiling to 0.
                maxJf = (int) Float.parseFloat(member_info.usable_points);
            } catch (Exception e) {
                maxJf=0;
            }
            edt_srjf.setHint(String.valueOf(maxJf));
            // An amount already typed is cut to the new ceiling. For example, 500 typed and then
            // mode "6" with 300 usable gives "300".
            if (!TextUtils.isEmpty(edt_srjf.getText().toString())) {
                float nowJf=Float.parseFloat(edt_srjf.getText().toString());
                if (nowJf>maxJf) {
                    edt_srjf.setText(String.valueOf(maxJf));
                }
            }
            
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries the store choice; a cancelled or data-less result keeps the
        // previous store.
        if (RESULT_OK == resultCode && data != null) {
            if (requestCode == 0) {
                // 选择门店
                this.selectStoreId = data.getStringExtra("choose_store_id");
                this.selectStoreName = data.getStringExtra("choose_store_name");
                tv_selectstore.setText(selectStoreName);
            }
        }
    }
    /**
     * Success dialog; its confirm button dismisses it, posts a fresh empty MemberBean on the
     * EventBus, then finishes this activity.
     */
    private void showTiaozhengSuccess() {
        ViewGroup v4 = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message4, null);
        TextView tv_message1= (TextView) v4.findViewById(R.id.tv_message1);
        TextView tv_message2= (TextView) v4.findViewById(R.id.tv_message2);
        tv_message1.setText(R.string.repeatcustomer353);
        tv_message2.setVisibility(View.GONE);
        new DialogBuilder(this, R.style.CustomDialog, v4).sureText(getString(R.string.repeatcustomer338))
                .setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View btn, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    EventBus.getDefault().post(new MemberBean());
                    finish();
                }
            }
        }).build().show();
    }
    /**
     * While the field is enabled and non-empty, each change passes these rules in order: cut to
     * two decimals, turn a lone "." into "0.", collapse a leading zero not followed by ".", and
     * clamp to the range 0 to `maxJf`. Each `setText` call here fires the watcher again.
     */
    private void setJfEditTextRange(final int zh) {
        edt_srjf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!edt_srjf.isEnabled()|| s.toString().isEmpty()) {//为空
                } else {//不为空
                    if (s.toString().contains(".")) {
                        // Counts the digits after the dot; for example, "12.345" has 3 and becomes
                        // "12.34", with the cursor moved to the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            edt_srjf.setText(s);
                            edt_srjf.setSelection(s.length());
                        }
                    }
                    // Matches only when the whole text is "."; it becomes "0." with the cursor
                    // after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s="0"+s;
                        edt_srjf.setText(s);
                        edt_srjf.setSelection(2);
                    }
                    // For example, "05" becomes "0", while "0.5" is kept because its second
                    // character is ".".
                    if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            edt_srjf.setText(s.subSequence(0, 1));
                            edt_srjf.setSelection(1);
                        }
                    }
                    // For example, with `maxJf` 300, typing "450" is replaced by "300".
                    float d = Float.parseFloat(s.toString());
                    if (d < 0) {
                        edt_srjf.setText(String.valueOf(0));
                    } else if (d > maxJf) {
                        edt_srjf.setText(String.valueOf(maxJf));
                    }
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The submit button follows whether the field holds non-blank text.
                lay_user_commit.setEnabled(s != null && !TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }
    
}
