/*
 * Shows an edit form for one member, prefilled from the MemberBean passed in the launching Intent,
 * and saves it when the title bar's right button is tapped. Sex, name, birthday, age, the shengfen
 * choice, phone and card number are edited through text fields and pop-up pickers. The birthday
 * and age pickers keep each other in step through the shared year/month/day fields and
 * mSelectAgeBean. The shengfen index (0 or 1) decides which fields are required and whether the
 * card row shows. A response code of "0" posts a MemberBean through EventBus and closes the page;
 * any other result shows a toast and leaves the form open for another try.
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
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DPUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.popup.SelectTimeYMDPopWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.EditTextUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.Calendar;

/**
 * @Description: 修改客户信息页面
 */

public class ModifyCustomerActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * View references are filled by initViews and stay null until onCreate has called
     * setContentView and initViews, so no other method may touch them before that.
     */
    ImageView img_detail;
    TextView tv_sex_boy, tv_sex_girl;
    EditText et_name;
    TextView tv_age, tv_birthday, tv_shengfen;
    EditText et_huiyuankahao;
    EditText et_phone;

    RelativeLayout rel_age, rel_birthday, rel_shengfen, rel_huiyuankahao;

    /**
     * Each picker window is created on its first tap and then reused for later taps.
     */
    SelectTimeYMDPopWindow mSelectTimeYMDPopWindow;
    SelectCommStrWindow mSelectAgePopWindow;
    SelectCommStrListViewWindow mSelectShenfenPopWindow;

    /**
     * Member being edited, read from the "key_current_customer" extra. It may be null, in which
     * case setDetail leaves the layout defaults and the submitted bean carries no id.
     */
    MemberBean mMemberBean;

    /**
     * Seed for the date wheel, starting at 1990-01-01. The birthday and age callbacks both
     * overwrite it, so the wheel reopens at the last derived date.
     */
    int year = 1990;
    int month = 1;
    int day = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, because initViews ends in setDetail, which reads
        // mMemberBean.
        mMemberBean = (MemberBean) getIntent().getSerializableExtra("key_current_customer");
        setContentView(R.layout.activity_customer_modify);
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
        rel_shengfen = (RelativeLayout) findViewById(R.id.rel_shengfen);
        rel_huiyuankahao = (RelativeLayout) findViewById(R.id.rel_huiyuankahao);

        // Applies EditTextUtils' input restriction to the name and card fields only; the phone is
        // checked later with isCellphone instead.
        EditTextUtils.setEditTextInhibitInputSpeChat(et_name);
        EditTextUtils.setEditTextInhibitInputSpeChat(et_huiyuankahao);

        // Only these five views are routed to onClick; the text fields handle their own input.
        tv_sex_boy.setOnClickListener(this);
        tv_sex_girl.setOnClickListener(this);
        rel_birthday.setOnClickListener(this);
        rel_age.setOnClickListener(this);
        rel_shengfen.setOnClickListener(this);

        // Runs after every findViewById above, since it writes into those views.
        setDetail();
    }

    /**
     * Current picker selections. Null means nothing is chosen yet: a null age bean leaves age out
     * of the request, and a null shengfen bean blocks saving.
     */
    SelectCommBaseWindow.SelectItemBean mSelectAgeBean;
    SelectCommBaseWindow.SelectItemBean mSelectShenfenBean;

    private void setDetail() {
        if (mMemberBean != null) {
            // 头像
            if (mMemberBean != null && !TextUtils.isEmpty(mMemberBean.imgurl))
                ImageLoaderUtils.loadImageViewLoading(getApplicationContext(),
                        mMemberBean.imgurl, img_detail, AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
            else {
                // With no imgurl, the cached default picture from AppMgrUtils is shown instead.
                ImageLoaderUtils.loadImageViewRes(getApplicationContext(), AppMgrUtils.getInstance().getCachePicture(), img_detail);
            }

            // 性别
            setBoySelect(false);
            setGirlSelect(true);
            // The two calls just above default the form to girl. Only a sex of exactly "1"
            // switches it to boy; null, empty, "0" or any other value keeps girl.
            if (!TextUtils.isEmpty(mMemberBean.sex)) {
                if ("1".equals(mMemberBean.sex)) {
                    setBoySelect(true);
                    setGirlSelect(false);
                }
            }

            // 姓名
            if (!TextUtils.isEmpty(mMemberBean.realname))
                et_name.setText(mMemberBean.realname);

            // 生日
            if (!TextUtils.isEmpty(mMemberBean.birthday)) {
                // A birthday starting with "0000-00-00" is shown as empty, so saving without
                // touching it sends an empty birthday. Any other value is formatted by
                // StringUtils.getBirthDay.
                if (mMemberBean.birthday.startsWith("0000-00-00"))
                    tv_birthday.setText("");
                else
                    tv_birthday.setText(StringUtils.getBirthDay(mMemberBean.birthday));
            }

            // 年龄
            if (!TextUtils.isEmpty(mMemberBean.age)) {
                // The age text becomes both the bean index and its extra param. For example, "25"
                // gives index 25 and param "25", so the age wheel opens at 25 and saving sends
                // "25" back unchanged.
                int age = StringUtils.strToInt(mMemberBean.age);
                mSelectAgeBean = new SelectCommBaseWindow.SelectItemBean();
                mSelectAgeBean.index = age;
                mSelectAgeBean.setExtraParam(age + "");
                tv_age.setText(mMemberBean.age + getString(com.dramerio.library.model.thridpart.R.string.comm_select_age));
            }

            // 身份
            if ("0".equals(mMemberBean.isvip)) {
                // An isvip of "0" maps to index 0 and "1" maps to index 1. Any other value leaves
                // mSelectShenfenBean null, so saving is refused until a choice is made in the
                // picker.
                mSelectShenfenBean = new SelectCommBaseWindow.SelectItemBean();
                mSelectShenfenBean.index = 0;
                mSelectShenfenBean.setExtraParam(getString(com.dramerio.library.model.thridpart.R.string.comm_select_shenfen1));
                tv_shengfen.setText(com.dramerio.library.model.thridpart.R.string.comm_select_shenfen1);
            } else if ("1".equals(mMemberBean.isvip)) {
                mSelectShenfenBean = new SelectCommBaseWindow.SelectItemBean();
                mSelectShenfenBean.index = 1;
                mSelectShenfenBean.setExtraParam(getString(com.dramerio.library.model.thridpart.R.string.comm_select_shenfen2));
                tv_shengfen.setText(com.dramerio.library.model.thridpart.R.string.comm_select_shenfen2);
            }

            // 电话号码
            if (!TextUtils.isEmpty(mMemberBean.mobile)) {
                et_phone.setText(mMemberBean.mobile);
            }

            // 会员卡号
            if (!TextUtils.isEmpty(mMemberBean.vipcard)) {
                et_huiyuankahao.setText(mMemberBean.vipcard);
            }

            // 是VIP才显示卡号
            if ("1".equals(mMemberBean.isvip)) {
                // The card row is visible only when isvip is "1"; onClick later toggles it to
                // follow the picker.
                rel_huiyuankahao.setVisibility(View.VISIBLE);
            } else {
                rel_huiyuankahao.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The right title-bar text is made visible so it can act as the save button handled in
        // onTitleBarClickRight.
        center.setText(R.string.repeatcustomer111);
        right.setText(R.string.repeatcustomer230);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);

        // Every value is trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String name = et_name.getText().toString().trim();
        String huiyuankahao = et_huiyuankahao.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String birth = tv_birthday.getText().toString().trim();

        // Checks run in order and the first failure shows its message and stops. A shengfen choice
        // is required first. Index 1 then needs a name, a card number and a phone, in that order.
        // A non-empty phone must pass isCellphone for either index.
        if (mSelectShenfenBean == null) {
            showContent(this, getString(R.string.repeatcustomer284));
        } else if (mSelectShenfenBean.index == 1 && TextUtils.isEmpty(name)) {
            showContent(this, getString(R.string.info_module_name_membermanage70));
        } else if (mSelectShenfenBean.index == 1 && TextUtils.isEmpty(huiyuankahao)) {
            showContent(this, getString(R.string.repeatcustomer282));
        } else if (mSelectShenfenBean.index == 1 && TextUtils.isEmpty(phone)) {
            showContent(this, getString(R.string.info_module_name_membermanage74));
        } else if (!TextUtils.isEmpty(phone) && !StringUtils.isCellphone(phone)) {
            showContent(this, getString(R.string.info_module_name_membermanage98));
        } else {
            // A new bean is filled instead of editing mMemberBean, so only the fields set here are
            // sent. The id is copied only when a member was passed in.
            MemberBean memberBean = new MemberBean();
            if (mMemberBean != null)
                memberBean.id = mMemberBean.id;
            memberBean.realname = name;
            // Sex is read from the girl view's selected state: selected gives "0" and anything
            // else gives "1".
            memberBean.sex = tv_sex_girl.isSelected() ? "0" : "1";
            if (mSelectAgeBean != null)
                memberBean.age = mSelectAgeBean.getExtraParam();
            if (mSelectShenfenBean != null) {
                // Index 0 sends isvip "0" and any other index sends "1". The card number is sent
                // only for index 1 and when it is not empty, so a number left in a hidden row is
                // not sent.
                memberBean.isvip = mSelectShenfenBean.index == 0 ? "0" : "1";
                if (!TextUtil.isEmpty(huiyuankahao) && mSelectShenfenBean.index == 1)
                    memberBean.vipcard = huiyuankahao;
            }
            memberBean.mobile = phone;
            // The birthday is whatever text is shown: a wheel result such as "1995-03-07", the
            // getBirthDay output, or "".
            memberBean.birthday = birth;
            // The loading view shown here is hidden again in both the success and the failure
            // callback.
            showViewStubLoading();
            final  MemberBean copyMemberBean=memberBean;
            CMemberManageManager.getInstance().requestModifyMemberInfo(copyMemberBean, new MemberCallBackListener<BaseEntity>() {
                @Override
                public void onRequestSuccess(BaseEntity baseEntity) {

                    hideViewStubLoading();
                    // Code "0" shows the success toast, posts an empty MemberBean to EventBus
                    // subscribers and closes the page. The codes "706009" and "706010" each get
                    // their own message. A null entity or any other code falls through to the
                    // generic failure toast, and the form stays open.
                    if (baseEntity != null && "0".equals(baseEntity.getCode())) {
                        Toast.makeText(ModifyCustomerActivity.this, R.string.info_module_name_membermanage66, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MemberBean());
                        finish();
                    } else if (baseEntity != null && "706009".equals(baseEntity.getCode())) {
                        Toast.makeText(ModifyCustomerActivity.this, R.string.info_module_name_membermanage99, Toast.LENGTH_SHORT).show();
                    } else if (baseEntity != null && "706010".equals(baseEntity.getCode())) {
                        Toast.makeText(ModifyCustomerActivity.this, R.string.info_module_name_membermanage100, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ModifyCustomerActivity.this, R.string.info_module_name_membermanage67, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFailed(VolleyEntity error) {
                    // A failed request gets the same message as an unrecognised response code.
                    hideViewStubLoading();
                    Toast.makeText(ModifyCustomerActivity.this, R.string.info_module_name_membermanage67, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_sex_boy) {
            setBoySelect(true);
            setGirlSelect(false);
        } else if (viewId == R.id.tv_sex_girl) {
            setBoySelect(false);
            setGirlSelect(true);
        } else if (viewId == R.id.rel_birthday) {
            if (mSelectTimeYMDPopWindow == null) {
                mSelectTimeYMDPopWindow = new SelectTimeYMDPopWindow(this);
            }

            // A new callback object is registered on every tap, before the window is shown.
            mSelectTimeYMDPopWindow.addCallback(new SelectTimeYMDPopWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTimeYMDPopWindow powindow, SelectTimeYMDPopWindow.SelectTimeBean yearBean, SelectTimeYMDPopWindow.SelectTimeBean monthBean, SelectTimeYMDPopWindow.SelectTimeBean dayBean) {
                    // The age is derived from the year alone. For example, choosing year 1990 when
                    // the current year is N gives an age index of N−1990, whatever the month and
                    // day.
                    year = yearBean.time;
                    month = monthBean.time;
                    day = dayBean.time;

                    // Month and day are passed through StringUtils.autoGenericCode with width 2
                    // before being joined with dashes; the result is also what
                    // onTitleBarClickRight submits as birthday.
                    tv_birthday.setText(year + "-" + StringUtils.autoGenericCode(month, 2) + "-" + StringUtils.autoGenericCode(day, 2));


                    int yearNow = Calendar.getInstance().get(Calendar.YEAR);
                    mSelectAgeBean = new SelectCommBaseWindow.SelectItemBean(yearNow - year, String.valueOf(yearNow - year), (yearNow - year) + getString(R.string.comm_select_age));
                    tv_age.setText(mSelectAgeBean.showStr);
                }
            });

            mSelectTimeYMDPopWindow.showPopupWindow(year, month, day);

            KeyBoardUtils.hideSoftInput(this);
        } else if (viewId == R.id.rel_age) {
            if (mSelectAgePopWindow == null) {
                mSelectAgePopWindow = new SelectCommStrWindow(this, 5);
            }


            mSelectAgePopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    // An age choice replaces the age bean and then overwrites the birthday.
                    mSelectAgeBean = mSelectItemBean;
                    tv_age.setText(mSelectAgeBean.showStr);

                    Calendar now = Calendar.getInstance();
                    int yearNow = now.get(Calendar.YEAR);
                    // The birthday is rebuilt from the age as January 1 of (current year − index),
                    // and year/month/day are updated so the date wheel later reopens at that date.
                    year = yearNow - mSelectAgeBean.index;
                    month = 1;
                    day = 1;
                    tv_birthday.setText(year + "-" + StringUtils.autoGenericCode(month, 2) + "-" + StringUtils.autoGenericCode(day, 2));
                }
            });

            // The window opens preselected at the current age bean, which may still be null.
            mSelectAgePopWindow.showPopupWindow(mSelectAgeBean);

            KeyBoardUtils.hideSoftInput(this);
        } else if (viewId == R.id.rel_shengfen) {

            if (mSelectShenfenPopWindow == null) {
                mSelectShenfenPopWindow = new SelectCommStrListViewWindow(this, 6);
            }


            mSelectShenfenPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectShenfenBean = mSelectItemBean;
                    tv_shengfen.setText(mSelectShenfenBean.showStr);
                    // Index 0 hides the card row and any other index shows it. Text already typed
                    // into the card field stays in it.
                    rel_huiyuankahao.setVisibility(mSelectShenfenBean.index == 0 ? View.GONE : View.VISIBLE);
                }
            });

            mSelectShenfenPopWindow.showPopupWindow(mSelectShenfenBean);

            KeyBoardUtils.hideSoftInput(this);
        }
    }

    /**
     * Selection state lives in the view's selected flag, which the save step reads from
     * tv_sex_girl. Callers always pair this method with setGirlSelect, so that exactly one sex is
     * selected. The 12×12 dp icon is converted to pixels by DPUtils.dip2px before it is attached
     * on the left.
     */
    private void setBoySelect(boolean isSelect) {
        tv_sex_boy.setSelected(isSelect);
        if (isSelect) {
            Drawable drawableBoy = ContextCompat.getDrawable(this, R.drawable.icon_man_select);
            drawableBoy.setBounds(0, 0, DPUtils.dip2px(this, 12), DPUtils.dip2px(this, 12));
            tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
        } else {
            Drawable drawableBoy = ContextCompat.getDrawable(this, R.drawable.icon_man_unselect);
            drawableBoy.setBounds(0, 0, DPUtils.dip2px(this, 12), DPUtils.dip2px(this, 12));
            tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
        }
    }

    private void setGirlSelect(boolean isSelect) {
        tv_sex_girl.setSelected(isSelect);
        if (isSelect) {
            Drawable drawableGirl = ContextCompat.getDrawable(this, R.drawable.icon_woman_select);
            // The girl icon is bounded at 9 dp wide and 12 dp high, unlike the square boy icon.
            drawableGirl.setBounds(0, 0, DPUtils.dip2px(this, 9), DPUtils.dip2px(this, 12));
            tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
        } else {
            Drawable drawableGirl = ContextCompat.getDrawable(this, R.drawable.icon_woman_unselect);
            drawableGirl.setBounds(0, 0, DPUtils.dip2px(this, 9), DPUtils.dip2px(this, 12));
            tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
        }
    }

}
