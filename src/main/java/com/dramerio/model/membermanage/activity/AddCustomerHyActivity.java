/*
 * Shows a form for editing a customer record handed in through the intent, prefilled from that
 * record, and submits the edited member details to the member manager when the title bar's right
 * button is tapped. Sex is chosen with two mutually exclusive text views. Birthday and age are
 * picked from wheel pop-ups that keep each other in step through the shared year, month and day
 * fields. On a success code the activity posts a refresh event carrying the submitted values on
 * the EventBus and closes; other result codes and failures only show a toast.
 */
package com.dramerio.model.membermanage.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DPUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.popup.SelectTimeYMDPopWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.EditTextUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

import java.util.Calendar;

/**
 * Listens to its own clicks for the two sex options and the birthday and age rows; the right
 * title-bar button is handled separately in onTitleBarClickRight.
 */
public class AddCustomerHyActivity extends BaseTitleBarActivity implements View.OnClickListener {
    ImageView img_detail;
    TextView tv_sex_boy;
    TextView tv_sex_girl;
    EditText et_name;
    TextView tv_birthday;
    TextView tv_age;
    TextView tv_shengfen;
    EditText et_huiyuankahao;
    EditText et_phone;
    RelativeLayout rel_birthday;
    RelativeLayout rel_age;
    RelativeLayout rel_huiyuankahao;
    SelectTimeYMDPopWindow mSelectTimeYMDPopWindow;
    SelectCommStrWindow mSelectAgePopWindow;

    /**
     * Customer record read from the "customerbean" extra; it prefills the form and supplies the
     * user_id sent with the update.
     */
    FacereturnGetEntity.FacereturnCutomerBean customerBean;
    /**
     * Current age selection: index holds the age as a number and the extra param holds the same
     * age as a string, which is what gets submitted. It stays null until an age is known from the
     * record or from either picker, and then no age is sent.
     */
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean;
    /**
     * Birthday shared by both pickers, starting at 1990-01-01. The birthday wheel opens at these
     * values, and each picker's callback rewrites them.
     */
    int year = 1990;
    int month = 1;
    int day = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView and initViews because setDetail, run at the end of initViews,
        // reads it.
        customerBean = (FacereturnGetEntity.FacereturnCutomerBean) getIntent().getSerializableExtra("customerbean");
        setContentView(R.layout.activity_add_customer_hy);
        initViews();
    }

    private void initViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_sex_boy = (TextView) findViewById(R.id.tv_sex_boy);
        tv_sex_girl = (TextView) findViewById(R.id.tv_sex_girl);
        img_detail = (ImageView) findViewById(R.id.img_detail);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
        et_huiyuankahao = (EditText) findViewById(R.id.et_huiyuankahao);
        et_phone = (EditText) findViewById(R.id.et_phone);
        rel_birthday = (RelativeLayout) findViewById(R.id.rel_birthday);
        rel_age = (RelativeLayout) findViewById(R.id.rel_age);
        rel_huiyuankahao = (RelativeLayout) findViewById(R.id.rel_huiyuankahao);
        EditTextUtils.setEditTextInhibitInputSpeChat(et_name);
        EditTextUtils.setEditTextInhibitInputSpeChat(et_huiyuankahao);
        tv_sex_boy.setOnClickListener(this);
        tv_sex_girl.setOnClickListener(this);
        rel_birthday.setOnClickListener(this);
        rel_age.setOnClickListener(this);

        // Runs last so every view it fills has already been looked up.
        setDetail();
    }


    /**
     * Prefills the form from customerBean, filling each field only when its value is non-empty, so
     * the layout defaults stay otherwise. The image falls back to the cached placeholder picture
     * when there is no record or no image URL.
     */
    private void setDetail() {
        if (customerBean != null && !TextUtils.isEmpty(customerBean.imgurl)) {
            ImageLoaderUtils.loadImageViewLoading(getApplicationContext(), customerBean.imgurl, img_detail, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
        } else {
            ImageLoaderUtils.loadImageViewRes(getApplicationContext(), AppMgrUtils.getInstance().getCachePicture(), img_detail);
        }

        // Female is the default and is switched to male only when sex is exactly "1". This matches
        // the submit side, which sends "0" for female and "1" otherwise.
        setBoySelect(false);
        setGirlSelect(true);
        if (!TextUtils.isEmpty(customerBean.sex)) {
            if ("1".equals(customerBean.sex)) {
                setBoySelect(true);
                setGirlSelect(false);
            }
        }
        if (!TextUtils.isEmpty(customerBean.realname)) {
            et_name.setText(customerBean.realname);
        }
        if (!TextUtils.isEmpty(customerBean.birthday)) {
            tv_birthday.setText(StringUtils.getBirthDay(customerBean.birthday));
        }
        // A stored age both labels the age row and seeds mSelectAgeBean, so it is resubmitted
        // unchanged and the age wheel opens at that index.
        if (!TextUtils.isEmpty(customerBean.age)) {
            int age = StringUtils.strToInt(customerBean.age);
            mSelectAgeBean = new SelectCommBaseWindow.SelectItemBean();
            mSelectAgeBean.index = age;
            mSelectAgeBean.setExtraParam(age + "");
            tv_age.setText(customerBean.age + getString(com.dramerio.library.model.thridpart.R.string.comm_select_age));
        }
        if (!TextUtils.isEmpty(customerBean.mobile)) {
            et_phone.setText(customerBean.mobile);
        }
        if (!TextUtils.isEmpty(customerBean.vipcard)) {
            et_huiyuankahao.setText(customerBean.vipcard);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer236);
        right.setText(R.string.repeatcustomer230);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        final String name = et_name.getText().toString().trim();
        final String huiyuankahao = et_huiyuankahao.getText().toString().trim();
        final String phone = et_phone.getText().toString().trim();
        final String birth = tv_birthday.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showContent(this, getString(R.string.info_module_name_membermanage70));
        } else if (TextUtils.isEmpty(huiyuankahao)) {
            showContent(this, getString(R.string.repeatcustomer282));
        } else if (TextUtils.isEmpty(phone)) {
            showContent(this, getString(R.string.info_module_name_membermanage74));
        } else if (!StringUtils.isCellphone(phone)) {
            showContent(this, getString(R.string.info_module_name_membermanage98));
        } else {
            final MemberBean memberBean = new MemberBean();
            // The id comes from the incoming record, not from the form.
            memberBean.id = customerBean.user_id;
            memberBean.realname = name;
            // Sex is derived from the girl view's selected state, which setBoySelect and
            // setGirlSelect keep opposite to the boy view's.
            memberBean.sex = tv_sex_girl.isSelected() ? "0" : "1";
            if (mSelectAgeBean != null) {
                memberBean.age = mSelectAgeBean.getExtraParam();
            }
            // Every submit from this screen marks the member as VIP.
            memberBean.isvip = "1";
            memberBean.vipcard = huiyuankahao;
            memberBean.mobile = phone;
            memberBean.birthday = birth;

            // The loading view is hidden in both callbacks, whatever the outcome.
            showViewStubLoading();
            // Refers to the same object as memberBean, so the callbacks can read the values that
            // were sent.
            final MemberBean memberBeanCopy = memberBean;

            CMemberManageManager.getInstance().requestModifyMemberInfo(memberBean, new MemberCallBackListener<BaseEntity>() {
                @Override
                public void onRequestSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    // Only code "0" counts as success. The codes "706009" and "706010" each get
                    // their own message, and any other code or a null entity falls through to the
                    // generic failure toast.
                    if (null != baseEntity && "0".equals(baseEntity.getCode())) {
                        Toast.makeText(AddCustomerHyActivity.this, R.string.info_module_name_membermanage66, Toast.LENGTH_SHORT).show();
                        // A separate MemberBean used only as the EventBus payload: the refresh
                        // flag tells subscribers to reload, and the nested bean carries the
                        // submitted values under the customer-bean field names.
                        MemberBean memberBean = new MemberBean();
                        memberBean.isRefreshDdjlListView = true;
                        FacereturnGetEntity.FacereturnCutomerBean mFacereturnCutomerBean = new FacereturnGetEntity.FacereturnCutomerBean();
                        if (!TextUtils.isEmpty(memberBeanCopy.realname)) {
                            mFacereturnCutomerBean.realname = memberBeanCopy.realname;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.sex)) {
                            mFacereturnCutomerBean.user_sex = memberBeanCopy.sex;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.age)) {
                            mFacereturnCutomerBean.user_age = memberBeanCopy.age;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.isvip)) {
                            mFacereturnCutomerBean.user_isvip = memberBeanCopy.isvip;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.vipcard)) {
                            mFacereturnCutomerBean.vipcard = memberBeanCopy.vipcard;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.mobile)) {
                            mFacereturnCutomerBean.mobile = memberBeanCopy.mobile;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.birthday)) {
                            mFacereturnCutomerBean.birthday = memberBeanCopy.birthday;
                        }
                        if (!TextUtils.isEmpty(memberBeanCopy.id)) {
                            mFacereturnCutomerBean.user_id = memberBeanCopy.id;
                        }
                        // Whatever the earlier id check did, user_id ends up as the incoming
                        // record's user_id, which is the same value submitted as memberBean.id.
                        mFacereturnCutomerBean.user_id = customerBean.user_id;
                        memberBean.mFacereturnCutomerBean = mFacereturnCutomerBean;
                        // Posted before finish so subscribers get the updated values. The report
                        // log call after it still runs because finish does not stop the current
                        // method.
                        EventBus.getDefault().post(memberBean);
                        AddCustomerHyActivity.this.finish();
                        UploadReportLogUtils.getInstance().reportLog("1011", "1004");
                    } else if (null != baseEntity && "706009".equals(baseEntity.getCode())) {
                        Toast.makeText(AddCustomerHyActivity.this, R.string.info_module_name_membermanage99, Toast.LENGTH_SHORT).show();
                    } else if (null != baseEntity && "706010".equals(baseEntity.getCode())) {
                        Toast.makeText(AddCustomerHyActivity.this, R.string.info_module_name_membermanage100, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddCustomerHyActivity.this, R.string.info_module_name_membermanage67, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyEntity failedEntity) {
                    hideViewStubLoading();
                    Toast.makeText(AddCustomerHyActivity.this, R.string.info_module_name_membermanage67, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Selecting one sex always clears the other, so exactly one of the two views is selected.
        if (id == R.id.tv_sex_boy) {
            setBoySelect(true);
            setGirlSelect(false);
        } else if (id == R.id.tv_sex_girl) {
            setBoySelect(false);
            setGirlSelect(true);
        } else if (id == R.id.rel_birthday) {
            // Each pop-up is created lazily on first use and then reused; a callback is added on
            // every open.
            if (mSelectTimeYMDPopWindow == null) {
                mSelectTimeYMDPopWindow = new SelectTimeYMDPopWindow(AddCustomerHyActivity.this);
            }
            mSelectTimeYMDPopWindow.addCallback(new SelectTimeYMDPopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTimeYMDPopWindow powindow, SelectTimeYMDPopWindow.SelectTimeBean yearBean, SelectTimeYMDPopWindow.SelectTimeBean monthBean, SelectTimeYMDPopWindow.SelectTimeBean dayBean) {
                    year = yearBean.time;
                    month = monthBean.time;
                    day = dayBean.time;
                    // Month and day go through StringUtils.autoGenericCode with width 2 before
                    // being joined with dashes, e.g. 1990, 3, 7 are formatted that way into one
                    // year-month-day string.
                    tv_birthday.setText(year + "-" + StringUtils.autoGenericCode(month, 2) + "-" + StringUtils.autoGenericCode(day, 2));
                    int yearNow = Calendar.getInstance().get(Calendar.YEAR);
                    // Age is the current calendar year minus the picked year, ignoring month and
                    // day. Picking a year 30 below the current one gives index 30, param "30" and
                    // the age-suffix label.
                    mSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(yearNow - year, String.valueOf(yearNow - year), (yearNow - year) + AddCustomerHyActivity.this.getString(R.string.comm_select_age));
                    tv_age.setText(mSelectAgeBean.showStr);
                }
            });
            mSelectTimeYMDPopWindow.showPopupWindow(year, month, day);
            KeyBoardUtils.hideSoftInput(AddCustomerHyActivity.this);
        } else if (id == R.id.rel_age) {
            // The 5 passed to the constructor is handed to SelectCommStrWindow unchanged.
            if (mSelectAgePopWindow == null) {
                mSelectAgePopWindow = new SelectCommStrWindow(AddCustomerHyActivity.this, 5);
            }
            mSelectAgePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectAgeBean = mSelectItemBean;
                    tv_age.setText(mSelectAgeBean.showStr);
                    Calendar now = Calendar.getInstance();
                    int yearNow = now.get(Calendar.YEAR);
                    // Reverses the birthday-to-age step: an age index of 30 sets the birthday to
                    // January 1st of the year 30 below the current one, so the two rows stay
                    // consistent.
                    year = yearNow - mSelectAgeBean.index;
                    month = 1;
                    day = 1;
                    tv_birthday.setText(year + "-" + StringUtils.autoGenericCode(month, 2) + "-" + StringUtils.autoGenericCode(day, 2));
                }
            });
            // The wheel opens at the current selection, which may be null if no age is known yet.
            mSelectAgePopWindow.showPopupWindow(mSelectAgeBean);
            // The keyboard is hidden after either wheel opens, so it does not stay up over the
            // pop-up while the name, card or phone field still has focus.
            KeyBoardUtils.hideSoftInput(AddCustomerHyActivity.this);
        }
    }

    /**
     * Sets the selected state and swaps in the matching icon. setCompoundDrawables draws with each
     * drawable's own bounds, so setBounds must come first or the icon would have no size.
     */
    private void setBoySelect(boolean isSelect) {
        tv_sex_boy.setSelected(isSelect);
        if (isSelect) {
            Drawable drawableBoy = ContextCompat.getDrawable(AddCustomerHyActivity.this, R.drawable.icon_man_select);
            // The male icon is sized 12 by 12 dp, converted to pixels for this screen.
            drawableBoy.setBounds(0, 0, DPUtils.dip2px(AddCustomerHyActivity.this, 12f), DPUtils.dip2px(AddCustomerHyActivity.this, 12f));
            tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
        } else {
            Drawable drawableBoy = ContextCompat.getDrawable(AddCustomerHyActivity.this, R.drawable.icon_man_unselect);
            drawableBoy.setBounds(0, 0, DPUtils.dip2px(AddCustomerHyActivity.this, 12f), DPUtils.dip2px(AddCustomerHyActivity.this, 12f));
            tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
        }
    }

    private void setGirlSelect(boolean isSelect) {
        tv_sex_girl.setSelected(isSelect);
        if (isSelect) {
            Drawable drawableGirl = ContextCompat.getDrawable(AddCustomerHyActivity.this, R.drawable.icon_woman_select);
            // The female icon is 9 dp wide by 12 dp high, unlike the square male icon.
            drawableGirl.setBounds(0, 0, DPUtils.dip2px(AddCustomerHyActivity.this, 9f), DPUtils.dip2px(AddCustomerHyActivity.this, 12f));
            tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
        } else {
            Drawable drawableGirl = ContextCompat.getDrawable(AddCustomerHyActivity.this, R.drawable.icon_woman_unselect);
            drawableGirl.setBounds(0, 0, DPUtils.dip2px(AddCustomerHyActivity.this, 9f), DPUtils.dip2px(AddCustomerHyActivity.this, 12f));
            tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
        }
    }
}
