/*
 * Shows one customer's detail screen, built from three sources: the Intent extras, a member-detail
 * request keyed by userid, and a push-config request keyed by storeid. onCreate reads the extras,
 * inflates the layout and calls initViews, which binds views, loads the arrival image and starts
 * both requests; initRuleJson then fills the right-hand column from the rule JSON extra. The
 * detail callback stores mMemberBean and member_info and renders them through setDetail, while the
 * push-config callback fills the left-hand rule rows. The activity stays registered with EventBus
 * from onCreate to onDestroy, and any non-null MemberBean event triggers a fresh detail request.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DPUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.message.MessageManager;
import com.dramerio.model.thridpart.http.manager.message.entity.CustomerMessagePushConfigEntity;
import com.dramerio.model.thridpart.http.manager.message.entity.MessageRuleJsonBean;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Acts as its own click listener; initViews attaches it to rel_come_bq and tv_bianji, and onClick
 * tells them apart by view id.
 */
public class MessageCustomerDetailActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * The views whose names end in _right are filled from the faceRuleJson extra in initRuleJson;
     * their counterparts without the suffix are filled from the fetched push config.
     */
    TextView tv_bianji;
    TextView tv_age2;
    TextView tv_age2_right;
    TextView tv_sf;
    TextView tv_ddji;
    TextView tv_ddji_right;
    TextView tv_ddpc;
    TextView tv_ddpc_right;
    TextView tv_sex;
    TextView tv_sex_right;
    TextView tv_come_bq;
    TextView tv_sf_right;

    /**
     * Each of these rows is shown only when the matching field of the fetched push rule is
     * non-empty.
     */
    RelativeLayout rel_sf;
    RelativeLayout rel_sex;
    RelativeLayout rel_age2;
    RelativeLayout rel_ddji;
    RelativeLayout rel_ddpc;

    ImageView img_detail;

    /**
     * Base info from the latest successful detail response; it stays null until then, and a later
     * response without base_info keeps the previous value.
     */
    MemberBean mMemberBean;
    TextView tv_name;
    TextView tv_sex_boy;
    TextView tv_sex_girl;
    TextView tv_age;
    TextView tv_shengfen;
    TextView tv_birthday;
    TextView tv_phone;

    RelativeLayout rel_come_bq;
    LinearLayout lay_push_rule_setting;
    LinearLayout lay_guke_huiyuan_show;

    /**
     * All four come from Intent extras and are null when the caller omitted the extra.
     */
    String userid;
    String arriveimgurl;
    String faceRuleJson;
    String storeid;

    /**
     * Holds the first entry of the push-config data list from the last successful response.
     */
    CustomerMessagePushConfigEntity.CustomerMessagePushConfigBean mCustomerMessagePushConfigBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The extras must be read before initViews runs, because initViews uses arriveimgurl and
        // starts requests that depend on userid and storeid.
        userid = getIntent().getStringExtra("key_current_customer_userid");
        arriveimgurl = getIntent().getStringExtra("key_current_customer_user_arrive_imageurl");
        faceRuleJson = getIntent().getStringExtra("key_current_customer_faceRuleJson");
        storeid = getIntent().getStringExtra("key_current_customer_storeid");

        setContentView(R.layout.activity_message_customer_detail);
        initViews();
        // Runs after initViews because it writes into views that initViews looks up.
        initRuleJson();
    }

    /**
     * Parses faceRuleJson and writes only the fields that are non-empty, so anything else keeps
     * its layout text. For isvip and sex only the codes "1" and "0" map to text; other values
     * change nothing. For example, age "20-30" shows as "20-30" followed by the age-unit string.
     */
    private void initRuleJson() {
        if (!TextUtils.isEmpty(faceRuleJson)) {
            Gson gson = new Gson();
            MessageRuleJsonBean mRuleJsonBean = gson.fromJson(faceRuleJson, MessageRuleJsonBean.class);
            if (!TextUtils.isEmpty(mRuleJsonBean.isvip)) {
                if ("1".equals(mRuleJsonBean.isvip)) {
                    tv_sf_right.setText(R.string.repeatcustomer267);
                } else if ("0".equals(mRuleJsonBean.isvip)) {
                    tv_sf_right.setText(R.string.repeatcustomer266);
                }
            }

            if (!TextUtils.isEmpty(mRuleJsonBean.sex)) {
                if ("1".equals(mRuleJsonBean.sex)) {
                    tv_sex_right.setText(R.string.info_module_name_membermanage49);
                } else if ("0".equals(mRuleJsonBean.sex)) {
                    tv_sex_right.setText(R.string.info_module_name_membermanage50);
                }
            }

            if (!TextUtils.isEmpty(mRuleJsonBean.age)) {
                tv_age2_right.setText(mRuleJsonBean.age + getString(R.string.info_module_name_membermanage60));
            }

            if (!TextUtils.isEmpty(mRuleJsonBean.last_arrive_time_now)) {
                try {
                    // The day count from DateUtils is shown as a plain number; a date string that
                    // fails to parse shows "--" instead.
                    tv_ddji_right.setText(String.valueOf(DateUtils.daysFromToday(mRuleJsonBean.last_arrive_time_now)));
                } catch (ParseException e) {
                    e.printStackTrace();
                    tv_ddji_right.setText("--");
                }
            }

            if (!TextUtils.isEmpty(mRuleJsonBean.arrive_frequency)) {
                tv_ddpc_right.setText(mRuleJsonBean.arrive_frequency + getString(R.string.repeatcustomer292));
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Binds every view, hides the member section until setDetail decides, wires up clicks, loads
     * the image and starts both network requests.
     */
    private void initViews() {
        img_detail = (ImageView) findViewById(R.id.img_detail);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex_boy = (TextView) findViewById(R.id.tv_sex_boy);
        tv_sex_girl = (TextView) findViewById(R.id.tv_sex_girl);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_bianji = (TextView) findViewById(R.id.tv_bianji);
        rel_come_bq = (RelativeLayout) findViewById(R.id.rel_come_bq);

        tv_sf = (TextView) findViewById(R.id.tv_sf);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age2 = (TextView) findViewById(R.id.tv_age2);
        tv_ddji = (TextView) findViewById(R.id.tv_ddji);
        tv_ddpc = (TextView) findViewById(R.id.tv_ddpc);

        rel_sf = (RelativeLayout) findViewById(R.id.rel_sf);
        rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
        rel_age2 = (RelativeLayout) findViewById(R.id.rel_age2);
        rel_ddji = (RelativeLayout) findViewById(R.id.rel_ddji);
        rel_ddpc = (RelativeLayout) findViewById(R.id.rel_ddpc);

        tv_sf_right = (TextView) findViewById(R.id.tv_sf_right);
        tv_sex_right = (TextView) findViewById(R.id.tv_sex_right);
        tv_age2_right = (TextView) findViewById(R.id.tv_age2_right);
        tv_ddji_right = (TextView) findViewById(R.id.tv_ddji_right);
        tv_ddpc_right = (TextView) findViewById(R.id.tv_ddpc_right);

        tv_come_bq = (TextView) findViewById(R.id.tv_come_bq);
        lay_push_rule_setting = (LinearLayout) findViewById(R.id.lay_push_rule_setting);
        lay_guke_huiyuan_show = (LinearLayout) findViewById(R.id.lay_guke_huiyuan_show);

        //默认隐藏
        lay_guke_huiyuan_show.setVisibility(View.GONE);

        // Clicks on these two views arrive in onClick on this activity.
        rel_come_bq.setOnClickListener(MessageCustomerDetailActivity.this);
        tv_bianji.setOnClickListener(MessageCustomerDetailActivity.this);

        if (!TextUtils.isEmpty(arriveimgurl)) {
            // The same AppMgrUtils cache picture is passed for both trailing arguments; when there
            // is no URL, that picture alone is loaded.
            ImageLoaderUtils.loadImageViewLoading(getApplicationContext(), arriveimgurl, img_detail,
                    AppMgrUtils.getInstance().getCachePicture(), AppMgrUtils.getInstance().getCachePicture());
        } else {
            ImageLoaderUtils.loadImageViewRes(getApplicationContext(), AppMgrUtils.getInstance().getCachePicture(), img_detail);
        }
        // Both requests are started back to back and nothing orders their callbacks; they write to
        // separate views.
        requestUserInfo();

        requestMessageRuleSet();
    }

    /**
     * Does nothing without a storeid, so the push section keeps its layout visibility. On success
     * it first shows the section, then hides it again if the code is not "0", the data list is
     * empty, or the rule JSON parses to null; a failed request also hides it.
     */
    private void requestMessageRuleSet() {
        if (!TextUtils.isEmpty(storeid)) {
            MessageManager.requestCustomerMessagePushConfig(storeid, new BaseIF<CustomerMessagePushConfigEntity>() {
                @Override
                public void onSuccess(CustomerMessagePushConfigEntity customerMessagePushConfigEntity) {

                    lay_push_rule_setting.setVisibility(View.VISIBLE);

                    if (customerMessagePushConfigEntity != null
                            && "0".equals(customerMessagePushConfigEntity.getCode())) {
                        if (customerMessagePushConfigEntity.data != null
                                && customerMessagePushConfigEntity.data.size() > 0) {
                            // Only the first configuration is used; any further entries are
                            // ignored.
                            mCustomerMessagePushConfigBean = customerMessagePushConfigEntity.data.get(0);
                            String rule_json = mCustomerMessagePushConfigBean.rule_json;
                            Gson gson = new Gson();
                            // Gson returns null for a null rule_json, and the check below then
                            // hides the whole section.
                            MessageRuleJsonBean mRuleJsonBean = gson.fromJson(rule_json, MessageRuleJsonBean.class);
                            if (mRuleJsonBean == null) {
                                lay_push_rule_setting.setVisibility(View.GONE);
                                return;
                            }

                            // Visibility follows whether the field is empty; the text is chosen
                            // below.
                            rel_sf.setVisibility(TextUtils.isEmpty(mRuleJsonBean.isvip) ? View.GONE : View.VISIBLE);

                            // The text comes from the option whose extra param equals isvip, and
                            // the first match wins. With no match, tv_sf keeps its previous text
                            // while the row stays visible.
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allshenfen = SelectCommStrWindow.getALl_Push_info_shengfen(MessageCustomerDetailActivity.this);
                            for (SelectCommBaseWindow.SelectItemBean bean : allshenfen) {
                                if (null != mRuleJsonBean && !TextUtils.isEmpty(mRuleJsonBean.isvip) && bean.getExtraParam().equals(mRuleJsonBean.isvip)) {
                                    tv_sf.setText(bean.showStr);
                                    break;
                                }
                            }

                            rel_sex.setVisibility(TextUtils.isEmpty(mRuleJsonBean.sex) ? View.GONE : View.VISIBLE);
                            // Same matching as above, comparing each sex option's extra param with
                            // the rule's sex code.
                            ArrayList<SelectCommBaseWindow.SelectItemBean> allsex = SelectCommStrWindow.getALl_Push_info_sex(MessageCustomerDetailActivity.this);
                            for (SelectCommBaseWindow.SelectItemBean bean : allsex) {
                                if (null != mRuleJsonBean && !TextUtils.isEmpty(mRuleJsonBean.sex) && bean.getExtraParam().equals(mRuleJsonBean.sex)) {
                                    tv_sex.setText(bean.showStr);
                                    break;
                                }
                            }

                            // Text is set only for a ranged value containing "-". For example,
                            // "20-30" becomes "20-30" plus the comm_message_info_11 string, while
                            // a single value such as "25" shows the row with its layout text.
                            rel_age2.setVisibility(TextUtils.isEmpty(mRuleJsonBean.age) ? View.GONE : View.VISIBLE);
                            if (!TextUtils.isEmpty(mRuleJsonBean.age)) {
                                if (mRuleJsonBean.age.contains("-")) {
                                    String[] ages = mRuleJsonBean.age.split("-");

                                    int sn_age_interval1 = strToInt(ages[0]);
                                    int sn_age_interval2 = strToInt(ages[1]);

                                    tv_age2.setText(mRuleJsonBean.age + getString(R.string.comm_message_info_11));
                                }
                            }

                            // Same pattern as age: a ranged value is shown with the
                            // comm_message_info_9 suffix appended.
                            rel_ddji.setVisibility(TextUtils.isEmpty(mRuleJsonBean.last_arrive_time_now) ? View.GONE : View.VISIBLE);
                            if (!TextUtils.isEmpty(mRuleJsonBean.last_arrive_time_now)) {
                                if (mRuleJsonBean.last_arrive_time_now.contains("-")) {
                                    String[] as = mRuleJsonBean.last_arrive_time_now.split("-");
                                    int sn_age_interval1 = strToInt(as[0]);
                                    int sn_age_interval2 = strToInt(as[1]);

                                    tv_ddji.setText(mRuleJsonBean.last_arrive_time_now + getString(R.string.comm_message_info_9));
                                }
                            }

                            // Same pattern again, this time with the comm_message_info_10 suffix.
                            rel_ddpc.setVisibility(TextUtils.isEmpty(mRuleJsonBean.arrive_frequency) ? View.GONE : View.VISIBLE);
                            if (!TextUtils.isEmpty(mRuleJsonBean.arrive_frequency)) {
                                if (mRuleJsonBean.arrive_frequency.contains("-")) {
                                    String[] as = mRuleJsonBean.arrive_frequency.split("-");

                                    int sn_age_interval1 = strToInt(as[0]);
                                    int sn_age_interval2 = strToInt(as[1]);

                                    tv_ddpc.setText(mRuleJsonBean.arrive_frequency + getString(R.string.comm_message_info_10));
                                }
                            }
                        } else {
                            lay_push_rule_setting.setVisibility(View.GONE);
                        }
                    } else {
                        lay_push_rule_setting.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    lay_push_rule_setting.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns 0 when the string is empty or does not parse. For example, "12" gives 12, while
     * "abc" and "99999999999" (too large for an int) both give 0 because the exception is
     * swallowed.
     */
    public static int strToInt(String str) {
        int num = 0;
        if (!TextUtil.isEmpty(str)) {
            try {
                num = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }
        return num;
    }

    /**
     * Shows the loading stub and hides it on either outcome. On success each part replaces its
     * field only when present, and setDetail runs only when data is non-null. onEventMainThread
     * calls this again to refresh the screen.
     */
    private void requestUserInfo() {
        showViewStubLoading();
        CMemberManageManager.getInstance().requestMemeberUserDetail(userid, null, null, new MemberCallBackListener<CustomerUserDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerUserDetailEntity entity) {
                hideViewStubLoading();
                if (null != entity && entity.data != null) {
                    if (entity.data.base_info != null) {
                        mMemberBean = entity.data.base_info;
                    }

                    if (entity.data.member_info != null) {
                        member_info = entity.data.member_info;
                    }
                    setDetail();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to 12 by
     * 12 dp before being attached.
     */
    private void setBoySelect() {
        Drawable drawableBoy = ContextCompat.getDrawable(this, R.drawable.icon_man_unselect);
        drawableBoy.setBounds(0, 0, DPUtils.dip2px(this, 12f), DPUtils.dip2px(this, 12f));
        tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
    }

    /**
     * The female icon is sized 9 dp wide by 12 dp high before being attached.
     */
    private void setGirlSelect() {
        Drawable drawableGirl = ContextCompat.getDrawable(this, R.drawable.icon_woman_unselect);
        drawableGirl.setBounds(0, 0, DPUtils.dip2px(this, 9f), DPUtils.dip2px(this, 12f));
        tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
    }

    /**
     * Member info from the latest detail response; setDetail uses it only to override tv_shengfen
     * for isvip "1".
     */
    CustomerUserDetailEntity.Member_info member_info;

    /**
     * Renders mMemberBean into the header views and does nothing while it is null. The order of
     * the isvip blocks matters, because later statements overwrite tv_shengfen.
     */
    private void setDetail() {
        if (null != mMemberBean) {
            if (!TextUtils.isEmpty(mMemberBean.realname)){
                tv_name.setText(mMemberBean.realname);
            }else {
                tv_name.setText("--");
            }
            // Both icons are always set, and the visibility below picks which one shows; an empty
            // sex leaves both views at their layout visibility.
            setBoySelect();
            setGirlSelect();
            if (!TextUtils.isEmpty(mMemberBean.sex)) {
                // "1" shows the male view; any other non-empty code shows the female view.
                if ("1".equals(mMemberBean.sex)) {
                    tv_sex_boy.setVisibility(View.VISIBLE);
                    tv_sex_girl.setVisibility(View.GONE);
                } else {
                    tv_sex_boy.setVisibility(View.GONE);
                    tv_sex_girl.setVisibility(View.VISIBLE);
                }
            }
            // Builds the age text from StringUtils' integer string, a space and the age-unit
            // resource.
            tv_age.setText(StringUtils.getIntStr(mMemberBean.age) + " " + getString(R.string.info_module_name_membermanage60));
            if (!TextUtils.isEmpty(mMemberBean.birthday)) {
                tv_birthday.setText(StringUtils.getBirthDay(mMemberBean.birthday));
            }
            if (!TextUtils.isEmpty(mMemberBean.mobile)){
                tv_phone.setText(mMemberBean.mobile);
            }else {
                tv_phone.setText("--");
            }

            // Joins non-empty tag names, each followed by a full-width semicolon, and the single
            // trailing separator is then deleted. For example, tags "A" and "B" give "A；B", and no
            // tags give an empty string.
            StringBuilder sb = new StringBuilder();
            if (null != mMemberBean.tag) {
                for (MemberBqBean t : mMemberBean.tag) {
                    if (!TextUtils.isEmpty(t.tag_name)) {
                        sb.append(t.tag_name + "；");
                    }
                }
            }
            if (sb.toString().length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            tv_come_bq.setText(sb.toString());

            // "5" first receives a resource string here, which is then replaced by mark below; "4"
            // receives only mark. Codes outside 0, 1, 2, 4 and 5 leave the previous text in place.
            if ("0".equals(mMemberBean.isvip)) {
                tv_shengfen.setText(R.string.repeatcustomer266);
            } else if ("5".equals(mMemberBean.isvip)) {
                tv_shengfen.setText(R.string.repeatcustomer270);
            } else if ("2".equals(mMemberBean.isvip)) {
                tv_shengfen.setText(R.string.repeatcustomer268);
            } else if ("1".equals(mMemberBean.isvip)) {
                tv_shengfen.setText(R.string.repeatcustomer267);
            }

            if ("4".equals(mMemberBean.isvip) || "5".equals(mMemberBean.isvip)) {
                tv_shengfen.setText(mMemberBean.mark);
            }

            // For isvip "1" with a non-empty level name, the level name plus the repeatcustomer387
            // suffix replaces the resource text set above.
            if (null != member_info && "1".equals(mMemberBean.isvip) && !TextUtils.isEmpty(member_info.level_name)) {
                tv_shengfen.setText(member_info.level_name + getString(R.string.repeatcustomer387));
            }

            // The member section is visible only for isvip "0" or "1" and is re-hidden otherwise,
            // so it follows the latest data on every refresh.
            if ("0".equals(mMemberBean.isvip) || "1".equals(mMemberBean.isvip)) {
                lay_guke_huiyuan_show.setVisibility(View.VISIBLE);
            } else {
                lay_guke_huiyuan_show.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // Sets the title bar's centre text after the parent class has applied its own styling.
        center.setText(R.string.repeatcustomer256);
    }

    @Override
    public void onClick(View v) {
        // The label screen always receives userid but receives the tag list only when it is
        // non-empty. The modify screen receives mMemberBean, which is null if no detail response
        // has arrived yet.
        int id = v.getId();
        if (id == R.id.rel_come_bq) {
            Intent intent = new Intent(this, LabelManageActivity.class);
            if (null != mMemberBean && null != mMemberBean.tag && mMemberBean.tag.size() > 0) {
                intent.putExtra("key_current_customer_label", mMemberBean.tag);
            }
            intent.putExtra("key_current_customer_userid", userid);
            startActivity(intent);
        } else if (id == R.id.tv_bianji) {
            Intent intentModify = new Intent(this, ModifyCustomerActivity.class);
            intentModify.putExtra("key_current_customer", mMemberBean);
            startActivity(intentModify);
        }
    }

    /**
     * The bus delivers every posted MemberBean here. The event's contents are not read; any
     * non-null event simply re-fetches this screen's customer by userid.
     */
    public void onEventMainThread(MemberBean memberBean) {
        if (null != memberBean) {
            requestUserInfo();
        }
    }

}
