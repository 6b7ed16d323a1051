/*
 * Shows one customer's profile, membership badge, tags and consumption totals on a pull-to-refresh
 * screen, and sends edits to other screens. A refresh runs onRefresh, then requestFaceGet, which
 * may first update the routed customer bean from an arrival record. It then runs requestXfDetail,
 * which either renders at once or first chains requestBaishiCustomerInfo to overwrite fields
 * before rendering through setDetail and setConsumptionDetail. The loaded base_info, member_info,
 * consumption_ability and rules entity are shared fields that the click handlers and the
 * more-actions popup read later. Bus events from other screens start another refresh or a guide
 * reload, and a weakly held handler hides the birthday hint after ten seconds.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.dialog.AddPhonePopWindow;
import com.dramerio.model.membermanage.dialog.CustomerDetailMorePopwindow;
import com.dramerio.model.membermanage.dialog.CustomerPhotoComparePopwindow;
import com.dramerio.model.membermanage.http.entity.CustomerBaishengUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.MemberRulesGetListEntity;
import com.dramerio.model.membermanage.http.entity.MemberSaleEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DPUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.FlowLayout;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.utils.routebean.RouteCustomerBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.util.ImageLoaderUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the refresh listener to drive data loading, and one click listener shared by the
 * title bar, phone, compare, guide and record views, which onClick tells apart by view id.
 */
public class CustomerHYDetailActivity extends BaseViewStubActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    private PullableScrollView mScrollView;
    private PullToRefreshLayout mRefreshLayout;

    ImageView img_detail;
    TextView tv_name;
    TextView tv_sex;
    TextView tv_age;
    TextView tv_phone;
    TextView tv_shengfen;
    TextView tv_birthday;
    TextView tv_zxfcs;
    TextView tv_ljdd;
    TextView tv_ljxf;
    TextView tv_ljcz;
    TextView tv_zczcs;
    TextView tv_scddsj;
    TextView tv_scxfsj;
    TextView tv_scczsj;
    TextView tv_look_ddjl_xfjl;
    TextView tv_birtay_tip;

    /**
     * Member level data from the last detail response. It is cleared on a new intent, read by
     * setShenfenBg, and passed to the level, points, deposit and consumption screens.
     */
    CustomerUserDetailEntity.Member_info member_info;
    /**
     * Consumption totals from the last detail response; setConsumptionDetail does nothing while
     * this is null.
     */
    CustomerUserDetailEntity.Consumption_ability consumption_ability;

    LinearLayout lay_ssdg;
    TextView tv_ssdg;

    CustomerDetailMorePopwindow morePopwindow;


    /**
     * Customer record from the detail response, which requestBaishiCustomerInfo may overwrite
     * field by field. Most click handlers pass it on or read its id, so they assume a completed
     * load.
     */
    MemberBean base_info;
    /**
     * Member rules; requestAllRules stores the first successful response. While this is null both
     * rule checks return false.
     */
    MemberRulesGetListEntity entity;

    private AddPhonePopWindow mAddPhonePopWindow;
    CustomerPhotoComparePopwindow mPhotoComparePopwindow;

    /**
     * Routed customer bean from the intent. Its user_id and store_id key the detail and guide
     * requests, and requestFaceGet may replace them.
     */
    RouteCustomerBean mFacereturnCutomerBean;

    /**
     * Weekday names ordered Sunday first, indexed by DateUtils.getWeekOfDate in
     * getStringDateByYMDHMS.
     */
    String[] weekNames;

    /**
     * True until the first onRefresh; while it is true, each window focus gain starts an automatic
     * refresh.
     */
    private boolean mIsFirst = true;

    /**
     * Chooses refreshFinish or loadmoreFinish in finishRefreshOrLoadmore; onRefresh sets it and
     * onLoadMore clears it.
     */
    private boolean mIsRefresh = true;
    TextView tv_compare;
    /**
     * Intent key for the routed customer bean, read in onCreate and onNewIntent.
     */
    public static final String KEY_CURRENT_CUSOMER = "key_current_customer";

    public static final String KYY_CURRENT_RETURN_IMAGEURL = "key_current_returnimage_url";


    LinearLayout lay_guke_huiyuan_show;

    RelativeLayout rel_no_biaoqian;
    TextView tv_no_biaoqian;

    LinearLayout lay_zhankaigengduo;
    TextView tv_zhankaigengduo;

    /**
     * Number of rows the tag flow layout shows when collapsed; it is also passed to the expand
     * control.
     */
    final int default_show_rows = 3;

    private TextView tv_include_titlebar_title;
    private TextView tv_include_titlebar_left;
    private TextView tv_include_titlebar_right;
    RelativeLayout rel_include_titlebar_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent is expected to carry the bean, because initViews reads its
        // isFromWhere right away.
        mFacereturnCutomerBean = (RouteCustomerBean) getIntent().getSerializableExtra(KEY_CURRENT_CUSOMER);
        // Registered before any request starts, so bus events posted by setDetail and by other
        // screens reach onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_customer_hy_detail);
        initViews();
        initListener();
        Log.i("devtag5555", "oncreate-----");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("devtag5555", "onstart------");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("devtag5555", "onNewIntent------");
        // Reuses this instance for another customer, so open popups are dismissed because they
        // hold the previous customer's data.
        if (null != intent) {
            if (morePopwindow != null && morePopwindow.isShowing()) {
                morePopwindow.dismiss();
            }
            if (mAddPhonePopWindow != null && mAddPhonePopWindow.isShowing()) {
                mAddPhonePopWindow.dismiss();
            }
            if (mPhotoComparePopwindow != null && mPhotoComparePopwindow.isShowing()) {
                mPhotoComparePopwindow.dismiss();
            }
            mFacereturnCutomerBean = (RouteCustomerBean) intent.getSerializableExtra(KEY_CURRENT_CUSOMER);
            // requestXfDetail only overwrites these when the response carries them, so clearing
            // them here stops the previous customer's values from carrying over into the new
            // screen.
            member_info = null;
            consumption_ability = null;
            mRefreshLayout.autoRefresh();


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("devtag5555", "onResume------");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("devtag5555", "onRestart------");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("devtag5555", "onPause------");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("devtag5555", "onStop------");


    }


    private void initListener() {
        // Switches the title bar's look by scroll offset. From 0 to 250 dp it uses the dark
        // background with white icons; beyond that it uses a white background with dark icons. The
        // drawables are reloaded on every scroll event.
        mScrollView.setScrollViewListener(new PullableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {

                if (y >= 0 && y <= DPUtils.dip2px(CustomerHYDetailActivity.this, 250)) {
                    rel_include_titlebar_layout.setBackgroundResource(R.drawable.comm_title_black_color);
                    Drawable img_menu_yellow = ContextCompat.getDrawable(CustomerHYDetailActivity.this, R.mipmap.comm_white_munu);
                    // setCompoundDrawables draws a drawable at its own bounds, so they are set to
                    // the intrinsic size first; with empty bounds the icon would not show.
                    img_menu_yellow.setBounds(0, 0, img_menu_yellow.getIntrinsicWidth(), img_menu_yellow.getIntrinsicHeight());
                    tv_include_titlebar_right.setCompoundDrawables(null, null, img_menu_yellow, null);
                    Drawable img_back_bai = ContextCompat.getDrawable(CustomerHYDetailActivity.this, R.mipmap.comm_white_back);
                    img_back_bai.setBounds(0, 0, img_back_bai.getIntrinsicWidth(), img_back_bai.getIntrinsicHeight());
                    tv_include_titlebar_left.setCompoundDrawables(null, null, img_back_bai, null);
                    tv_include_titlebar_title.setTextColor(getResources().getColor(R.color.white_color));
                    // Setting a background resource can replace the view's padding with the
                    // drawable's padding, so the top and bottom padding is applied again after
                    // each switch.
                    setTitlePadding();
                } else if (y > DPUtils.dip2px(CustomerHYDetailActivity.this, 250)) {
                    rel_include_titlebar_layout.setBackgroundColor(ContextCompat.getColor(CustomerHYDetailActivity.this, R.color.white));
                    Drawable img_menu_yellow = ContextCompat.getDrawable(CustomerHYDetailActivity.this, R.mipmap.com_menu1);
                    img_menu_yellow.setBounds(0, 0, img_menu_yellow.getIntrinsicWidth(), img_menu_yellow.getIntrinsicHeight());
                    tv_include_titlebar_right.setCompoundDrawables(null, null, img_menu_yellow, null);
                    Drawable img_back_bai = ContextCompat.getDrawable(CustomerHYDetailActivity.this, R.drawable.icon_default_titlebar_back_new);
                    img_back_bai.setBounds(0, 0, img_back_bai.getIntrinsicWidth(), img_back_bai.getIntrinsicHeight());
                    tv_include_titlebar_left.setCompoundDrawables(null, null, img_back_bai, null);
                    tv_include_titlebar_title.setTextColor(getResources().getColor(android.R.color.black));
                    setTitlePadding();
                }

            }
        });


        // Hides the whole title bar while the content is pulled down, and shows it again once the
        // pull distance is back to exactly 0.
        mRefreshLayout.setOnRefreshDistanceListener(new PullToRefreshLayout.OnRefreshDistanceListener() {
            @Override
            public void onRefreshDistance(float distance) {
                if (distance == 0) {
                    rel_include_titlebar_layout.setVisibility(View.VISIBLE);
                } else {
                    rel_include_titlebar_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // mIsFirst is only cleared in onRefresh, so every focus gain before the first refresh runs
        // asks for another automatic refresh.
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void setStatusBar(boolean isNeed) {
        // Ignores isNeed and always makes the status bar translucent; setTitlePadding then adjusts
        // the title bar's padding for it.
        StatusBarUtil.translucentStatusBar(this);
    }

    private void initViews() {


        img_detail = findViewById(R.id.img_detail);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_age = findViewById(R.id.tv_age);
        tv_phone = findViewById(R.id.tv_phone);
        tv_shengfen = findViewById(R.id.tv_shengfen);
        tv_birthday = findViewById(R.id.tv_birthday);

        lay_guke_huiyuan_show = findViewById(R.id.lay_guke_huiyuan_show);

        tv_zxfcs = findViewById(R.id.tv_zxfcs);
        tv_zczcs = findViewById(R.id.tv_zczcs);


        tv_ssdg = findViewById(R.id.tv_ssdg);
        lay_ssdg = findViewById(R.id.lay_ssdg);

        tv_ljdd = findViewById(R.id.tv_ljdd);
        tv_ljxf = findViewById(R.id.tv_ljxf);
        tv_ljcz = findViewById(R.id.tv_ljcz);
        tv_scddsj = findViewById(R.id.tv_scddsj);
        tv_scxfsj = findViewById(R.id.tv_scxfsj);
        tv_scczsj = findViewById(R.id.tv_scczsj);

        rel_no_biaoqian = findViewById(R.id.rel_no_biaoqian);
        tv_no_biaoqian = findViewById(R.id.tv_no_biaoqian);

        lay_zhankaigengduo = findViewById(R.id.lay_zhankaigengduo);
        tv_zhankaigengduo = findViewById(R.id.tv_zhankaigengduo);

        flowLayout = findViewById(R.id.mm_tabs);

        // Starts collapsed to default_show_rows; the expand toggle in setBqian switches between
        // this limit and setNoXZ.
        flowLayout.setRows(default_show_rows);

        tv_look_ddjl_xfjl = findViewById(R.id.tv_look_ddjl_xfjl);
        tv_look_ddjl_xfjl.setOnClickListener(this);

        tv_birtay_tip = findViewById(R.id.tv_birtay_tip);
        tv_compare = findViewById(R.id.tv_compare);
        tv_compare.setOnClickListener(this);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mScrollView = (PullableScrollView) findViewById(R.id.scrollview);
        mScrollView.setCanPullToRefresh(true, false);
        mRefreshLayout.setOnRefreshListener(this);
        mScrollView.smoothScrollTo(0, 0);
        // The order must stay Sunday first to match the weekday index used in
        // getStringDateByYMDHMS.
        weekNames = new String[]{getString(R.string.thirdpart_sunday), getString(R.string.thirdpart_monday), getString(R.string.thirdpart_tuesday), getString(R.string.thirdpart_wednesday), getString(R.string.thirdpart_thursday), getString(R.string.thirdpart_friday), getString(R.string.thirdpart_saturday)};

        tv_birtay_tip.setVisibility(View.GONE);

        tv_include_titlebar_title = (TextView) findViewById(R.id.tv_include_titlebar_title);
        tv_include_titlebar_left = (TextView) findViewById(R.id.tv_include_titlebar_left);
        tv_include_titlebar_right = (TextView) findViewById(R.id.tv_include_titlebar_right);
        rel_include_titlebar_layout = findViewById(R.id.rel_include_titlebar_layout);
        // Deferred with post, so the padding is applied after the current setup work, once the
        // title bar is attached.
        rel_include_titlebar_layout.post(new Runnable() {
            @Override
            public void run() {
                setTitlePadding();
            }
        });
        // The title stays invisible until setDetail runs, and setDetail only shows it on the
        // isBaisheng path.
        tv_include_titlebar_title.setVisibility(View.INVISIBLE);
        tv_include_titlebar_title.setText(R.string.repeatcustomer277);
        tv_include_titlebar_title.setTextColor(getResources().getColor(R.color.white_color));


        tv_include_titlebar_right.setText("");
        tv_include_titlebar_right.setVisibility(View.VISIBLE);
        Drawable img_menu_yellow = ContextCompat.getDrawable(this, R.mipmap.comm_white_munu);
        img_menu_yellow.setBounds(0, 0, img_menu_yellow.getIntrinsicWidth(), img_menu_yellow.getIntrinsicHeight());
        tv_include_titlebar_right.setCompoundDrawables(null, null, img_menu_yellow, null);

        tv_include_titlebar_left.setText("");
        tv_include_titlebar_left.setVisibility(View.VISIBLE);
        Drawable img_back_bai = ContextCompat.getDrawable(this, R.mipmap.comm_white_back);
        img_back_bai.setBounds(0, 0, img_back_bai.getIntrinsicWidth(), img_back_bai.getIntrinsicHeight());
        tv_include_titlebar_left.setCompoundDrawables(null, null, img_back_bai, null);


        tv_include_titlebar_right.setOnClickListener(this);
        tv_include_titlebar_left.setOnClickListener(this);

        rel_include_titlebar_layout.setBackgroundResource(R.drawable.comm_title_black_color);


        // A value of 2 hides the guide row; setConsumptionDetail hides the compare button for the
        // same value.
        if (mFacereturnCutomerBean.isFromWhere == 2) {
            lay_ssdg.setVisibility(View.GONE);
        }
    }

    /**
     * 适配状态栏
     */
    private void setTitlePadding() {
        // Called at startup and after every switch of the title-bar background, with 15 dp passed
        // for the top and bottom padding.
        StatusBarUtil.setViewPadingTop(this, rel_include_titlebar_layout, 0, DPUtils.dip2px(this, 15), 0, DPUtils.dip2px(this, 15));
    }

    /**
     * Renders base_info into the header views and posts a copy of key fields on the bus.
     * isBaisheng switches the title, tag editing and badge rules. Nothing happens while base_info
     * is null.
     */
    private void setDetail(boolean isBaisheng) {
        if (null != base_info) {



            // The posted bean has isRefreshDdjlListView set, and onEventMainThread has an empty
            // branch for that flag. Unless another flag is also set, receiving this post does not
            // fall through to autoRefresh and reload again.
            MemberBean memberBean = new MemberBean();
            memberBean.isRefreshDdjlListView = true;
            // Only non-empty fields are copied; the tag list is assigned by reference when it is
            // not null.
            FacereturnGetEntity.FacereturnCutomerBean mFacereturnCutomerBean = new FacereturnGetEntity.FacereturnCutomerBean();
            if (!TextUtils.isEmpty(base_info.realname)) {
                mFacereturnCutomerBean.realname = base_info.realname;
            }
            if (!TextUtils.isEmpty(base_info.sex)) {
                mFacereturnCutomerBean.user_sex = base_info.sex;
            }
            if (!TextUtils.isEmpty(base_info.age)) {
                mFacereturnCutomerBean.user_age = base_info.age;
            }
            if (!TextUtils.isEmpty(base_info.isvip)) {
                mFacereturnCutomerBean.user_isvip = base_info.isvip;
            }
            if (!TextUtils.isEmpty(base_info.vipcard)) {
                mFacereturnCutomerBean.vipcard = base_info.vipcard;
            }
            if (!TextUtils.isEmpty(base_info.mobile)) {
                mFacereturnCutomerBean.mobile = base_info.mobile;
            }


            if (!TextUtils.isEmpty(base_info.birthday)) {
                mFacereturnCutomerBean.birthday = base_info.birthday;
            }

            if (!TextUtils.isEmpty(base_info.id)) {
                mFacereturnCutomerBean.user_id = base_info.id;
            }

            if (null != base_info.tag) {
                mFacereturnCutomerBean.tag = base_info.tag;
            }
            memberBean.mFacereturnCutomerBean = mFacereturnCutomerBean;
            EventBus.getDefault().post(memberBean);
            // Falls back to the default avatar resource when there is no image URL.
            if (base_info != null && !TextUtils.isEmpty(base_info.imgurl)) {
                ImageLoaderUtils.loadImageViewLoading(this.getApplicationContext(), base_info.imgurl, img_detail, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
            } else {
                ImageLoaderUtils.loadImageViewRes(this.getApplicationContext(), R.drawable.morentouxiang_fang, img_detail);
            }

            // Title text by isvip: "0", "5", "2" and "1" each pick their own string, and any other
            // value, including null, uses the same string as "0".
            if ("0".equals(base_info.isvip)) {
                tv_include_titlebar_title.setText(R.string.repeatcustomer272);
            } else if ("5".equals(base_info.isvip)) {
                tv_include_titlebar_title.setText(R.string.repeatcustomer276);
            } else if ("2".equals(base_info.isvip)) {
                tv_include_titlebar_title.setText(R.string.repeatcustomer274);
            } else if ("1".equals(base_info.isvip)) {
                tv_include_titlebar_title.setText(R.string.repeatcustomer275);
            } else {
                tv_include_titlebar_title.setText(R.string.repeatcustomer272);
            }

            // The isBaisheng path replaces the isvip title with a fixed text and shows it;
            // otherwise the title set above stays invisible.
            if (isBaisheng) {
                tv_include_titlebar_title.setVisibility(View.VISIBLE);
                tv_include_titlebar_title.setText("百胜会员详情");
            } else {
                tv_include_titlebar_title.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(base_info.realname)) {
                tv_name.setText(base_info.realname);
            } else {
                tv_name.setText("顾客");
            }


            if (!TextUtils.isEmpty(base_info.sex)) {
                // "1" maps to the male label, and any other non-empty value maps to the female
                // label.
                if ("1".equals(base_info.sex)) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
            } else {
                tv_sex.setText("");
            }

            if (!TextUtils.isEmpty(base_info.age)) {
                // StringUtils.getIntStr normalizes the age before the unit suffix is appended; an
                // empty age shows "--".
                tv_age.setText(StringUtils.getIntStr(base_info.age) + this.getString(R.string.info_module_name_membermanage60));
            } else {
                tv_age.setText("--");
            }

            // An empty mobile turns the phone text into a tap target that opens the add-phone
            // popup in onClick. Once a number exists, the click listener is removed.
            if (!TextUtils.isEmpty(base_info.mobile)) {
                tv_phone.setText(base_info.mobile);
                tv_phone.setOnClickListener(null);
            } else {
                tv_phone.setText("点击添加手机号");
                tv_phone.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(base_info.birthday)) {
                // A birthday that starts with the all-zero date is treated as unknown and left
                // blank.
                if (base_info.birthday.startsWith("0000-00-00")) {
                    tv_birthday.setText("");
                } else {
                    // The birthday is normalized by StringUtils.getBirthDay, reformatted to month
                    // and day, and wrapped in full-width parentheses.
                    String bir = DateUtils.getInstance().yyyymmddTommdd2(StringUtils.getBirthDay(base_info.birthday));
                    tv_birthday.setText("（" + bir + "）");
                }
            } else {
                tv_birthday.setText("");
            }

            // Both helpers read base_info and member_info, so they must run after those fields are
            // set.
            setBqian(isBaisheng);

            setShenfenBg(isBaisheng);


            // The hint is shown at most once per activity instance, because isFirstShowBirthday is
            // cleared the first time it appears; later refreshes keep it hidden.
            tv_birtay_tip.setVisibility(View.GONE);
            // daysToBirth is either -1 or 1 to 7, so the week branch fires for birthdays 1 to 7
            // days ahead and never for today, which isTodayBirth handles.
            long daysToBirth = daysToBirthWithinWeek(base_info.birthday);
            if (!TextUtils.isEmpty(base_info.birthday) && !base_info.birthday.startsWith("0000-00-00") && isTodayBirth(base_info.birthday) && isFirstShowBirthday) {//当天
                tv_birtay_tip.setVisibility(View.VISIBLE);
                tv_birtay_tip.setText(R.string.repeatcustomer481);
                isFirstShowBirthday = false;
                // Removing any pending hide first leaves exactly one message 1 in the queue.
                // MyHandler handles it after 10 000 ms by hiding the hint.
                hander.removeMessages(1);
                hander.sendEmptyMessageDelayed(1, 1000 * 10);
            } else if (!TextUtils.isEmpty(base_info.birthday) && !base_info.birthday.startsWith("0000-00-00") && (daysToBirth <= 7 && daysToBirth > 0) && isFirstShowBirthday) {
                tv_birtay_tip.setVisibility(View.VISIBLE);
                tv_birtay_tip.setText(daysToBirth + " 天后是 Ta 的生日哦 ～");
                isFirstShowBirthday = false;
                hander.removeMessages(1);
                hander.sendEmptyMessageDelayed(1, 1000 * 10);
            }
        }
    }

    FlowLayout flowLayout;

    /**
     * Fills the consumption views from consumption_ability. Most values are only written when
     * non-empty, so an empty field keeps the earlier text; the two counts show "--" instead.
     */
    public void setConsumptionDetail(boolean isBaisheng) {
        if (null != consumption_ability) {
            if (!TextUtils.isEmpty(consumption_ability.total_arrive)) {
                tv_ljdd.setText(consumption_ability.total_arrive);
            }

            // The compare button is hidden when total_arrive is exactly "1", and always hidden
            // when isFromWhere is 2.
            if ("1".equals(consumption_ability.total_arrive)) {
                tv_compare.setVisibility(View.GONE);
            } else {
                tv_compare.setVisibility(View.VISIBLE);
            }

            if (mFacereturnCutomerBean.isFromWhere == 2) {
                tv_compare.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(consumption_ability.order_amount)) {
                // Amounts get a yuan sign in front and are otherwise shown as received.
                tv_ljxf.setText("¥" + consumption_ability.order_amount);
            }
            if (!TextUtils.isEmpty(consumption_ability.deposit_amount)) {
                tv_ljcz.setText("¥" + consumption_ability.deposit_amount);
            }
            if (!TextUtils.isEmpty(consumption_ability.last_arrive_time)) {
                tv_scddsj.setText(consumption_ability.last_arrive_time);
            }
            if (!TextUtils.isEmpty(consumption_ability.last_order_time)) {
                tv_scxfsj.setText(consumption_ability.last_order_time);
            }
            if (!TextUtils.isEmpty(consumption_ability.last_deposit_time)) {
                tv_scczsj.setText(consumption_ability.last_deposit_time);
            }


            if (!TextUtils.isEmpty(consumption_ability.order_count)) {
                tv_zxfcs.setText(consumption_ability.order_count);
            } else {
                tv_zxfcs.setText("--");
            }
            if (!TextUtils.isEmpty(consumption_ability.deposit_count)) {
                tv_zczcs.setText(consumption_ability.deposit_count);
            } else {
                tv_zczcs.setText("--");
            }
        }
    }

    /**
     * Rebuilds the tag area. The joined string is only used to test whether any tag has a
     * non-empty name. For example, tags "A", "" and "B" give "A；B" once the trailing separator is
     * dropped, so the list counts as not empty.
     */
    private void setBqian(boolean isBaisheng) {
        // Binds the expand control again with the collapsed row count on every render.
        flowLayout.setLayZhangkaiView(lay_zhankaigengduo, default_show_rows);
        StringBuilder sb = new StringBuilder();
        if (null != base_info.tag) {
            for (MemberBqBean t : base_info.tag) {
                if (!TextUtils.isEmpty(t.tag_name)) {
                    sb.append(t.tag_name + "；");
                }
            }
        }
        if (sb.toString().length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // No named tag: the chips are cleared, the empty placeholder is shown and the expand
        // control is hidden. The add-label text is hidden on the isBaisheng path, so tags cannot
        // be edited there.
        if (sb.length() == 0) {//一个标签也没有
            flowLayout.removeAllViews();
            rel_no_biaoqian.setVisibility(View.VISIBLE);
            lay_zhankaigengduo.setVisibility(View.GONE);
            tv_no_biaoqian.setVisibility(isBaisheng ? View.GONE : View.VISIBLE);
        } else {
            rel_no_biaoqian.setVisibility(View.GONE);
            lay_zhankaigengduo.setVisibility(View.VISIBLE);
            tv_no_biaoqian.setVisibility(isBaisheng ? View.GONE : View.VISIBLE);
            // Copies every tag name, empty ones included, into new beans, so the flow layout does
            // not hold base_info's own beans.
            List<MemberBqBean> mBqLis = new ArrayList<>();
            if (null != base_info.tag) {
                for (MemberBqBean t : base_info.tag) {
                    MemberBqBean bean = new MemberBqBean();
                    bean.tag_name = t.tag_name;
                    mBqLis.add(bean);
                }
            }
            // A trailing "+" chip is added for editable customers. addBqList gets true in that
            // case and may return a view, which then opens label management.
            if (!isBaisheng) {
                MemberBqBean bean = new MemberBqBean();
                bean.tag_name = "+";
                mBqLis.add(bean);
            }

            View view = flowLayout.addBqList(mBqLis, isBaisheng ? false : true);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickToTabLabel();
                    }
                });
            }

            // Toggles between collapsed and expanded by comparing the current label text with the
            // collapse string. It then calls setBqian again, so the chips are rebuilt with the new
            // row limit.
            lay_zhankaigengduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = tv_zhankaigengduo.getText().toString();
                    if (str.equals(getString(R.string.repeatcustomer477))) {
                        tv_zhankaigengduo.setText(R.string.repeatcustomer478);
                        flowLayout.setNoXZ();
                        setBqian(isBaisheng);
                    } else {
                        tv_zhankaigengduo.setText(R.string.repeatcustomer477);
                        flowLayout.setRows(default_show_rows);
                        setBqian(isBaisheng);
                    }
                }
            });
        }

        tv_no_biaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToTabLabel();
            }
        });
    }

    /**
     * Opens label management for the current customer. The tag list is only attached when it is
     * non-empty, but the user id is always attached, so base_info must already be loaded.
     */
    private void clickToTabLabel() {
        Intent intent = new Intent(CustomerHYDetailActivity.this, LabelManageActivity.class);
        if (base_info.tag != null && base_info.tag.size() > 0) {
            intent.putExtra("key_current_customer_label", base_info.tag);
        }
        intent.putExtra("key_current_customer_userid", base_info.id);
        startActivity(intent);
    }

    /**
     * Cleared the first time a birthday hint is shown and never set back, so after a new intent
     * the hint stays hidden.
     */
    boolean isFirstShowBirthday = true;

    /**
     * Compares the end of the normalized birthday with today's month-day string from DateUtils.
     * Any exception, including one caused by a null input, returns false.
     */
    private boolean isTodayBirth(String time) {
        boolean isToday = false;
        try {
            String birthDay = StringUtils.getBirthDay(time);
            String today = DateUtils.getInstance().createDateToMD();
            if (birthDay.endsWith(today)) {
                isToday = true;
            }
        } catch (Exception e) {
        }


        return isToday;
    }

    /**
     * Returns the days until the next birthday, or -1 when that is more than 7 days away or the
     * date cannot be parsed. The birth date is moved into the current year, and one more year is
     * added if that moment has passed. Example: at 14:00 on 10 March with birthday 1990-03-13, the
     * target is 00:00 on 13 March. The gap of 2 days 10 hours divides to -2 after truncation,
     * which gives 3.
     */
    private long daysToBirthWithinWeek(String birthday) {
        long diffDays = -1;
        String birthDay = StringUtils.getBirthDay(birthday);
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            int yearNow = cal.get(Calendar.YEAR);
            cal.setTime(formatter.parse(birthDay));
            int birthyear = cal.get(Calendar.YEAR);
            // A birth year equal to or later than the current year is left unchanged.
            if (birthyear < yearNow) {
                cal.set(Calendar.YEAR, yearNow);
                cal.get(Calendar.YEAR);
            }
            Date now = new Date();
            Date birthDate = cal.getTime();

            System.out.println(DateUtils.getInstance().createDateToYMD(now) + ":" + now.getTime());
            System.out.println(DateUtils.getInstance().createDateToYMD(birthDate) + ":" + birthDate.getTime());
            // When the birthday is today, midnight has already passed, so the date takes the
            // next-year branch, ends above 7 and returns -1; isTodayBirth covers that day.
            if (now.getTime() < birthDate.getTime()) {
                long a = (now.getTime() - birthDate.getTime()) / (24 * 60 * 60 * 1000);
                // The +1 counts the partial day: a gap under 24 hours truncates to 0 and yields 1,
                // so this branch never returns 0 or less.
                diffDays = (-a + 1);
                System.out.println("1距离你生日还有" + diffDays + "天");
            } else {
                cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
                birthDate = cal.getTime();
                System.out.println(DateUtils.getInstance().createDateToYMD(now));
                System.out.println(DateUtils.getInstance().createDateToYMD(birthDate));
                long b = (now.getTime() - birthDate.getTime()) / (24 * 60 * 60 * 1000);
                diffDays = (-b + 1);
                System.out.println("2距离你生日还有" + diffDays + "天");
            }
            // Turns distant birthdays into -1, so callers only ever see -1 or a value from 1 to 7.
            if (diffDays > 7) {
                diffDays = -1;
            }
        } catch (Exception e) {
            L.i("devtag6666", e.getMessage());
            diffDays = -1;
        }
        return diffDays;
    }

    /**
     * Sets the identity badge. The text is chosen by isvip; for "1", or on the isBaisheng path, a
     * member icon and the level name are added and the layout is marked selected. The selection
     * and the non-member icon are reset first, so a previous customer's badge does not carry over.
     */
    private void setShenfenBg(boolean isBaisheng) {
        RelativeLayout lay_shengfen = (RelativeLayout) findViewById(R.id.lay_shengfen);
        TextView tv_shengfen_left = (TextView) findViewById(R.id.tv_shengfen_left);
        lay_shengfen.setSelected(false);
        tv_shengfen_left.setVisibility(View.VISIBLE);

        tv_shengfen_left.setBackgroundResource(R.drawable.icon_hy_detail_fhyicon);
        if ("0".equals(base_info.isvip)) {
            tv_shengfen.setText(R.string.repeatcustomer266);
        } else if ("5".equals(base_info.isvip)) {
            tv_shengfen.setText(R.string.repeatcustomer270);
        } else if ("2".equals(base_info.isvip)) {
            tv_shengfen.setText(R.string.repeatcustomer268);
        } else if ("1".equals(base_info.isvip)) {
            tv_shengfen.setText(R.string.repeatcustomer267);
        } else if ("4".equals(base_info.isvip)) {
            tv_shengfen.setText(R.string.repeatcustomer269);
        } else {
            tv_shengfen.setText(R.string.repeatcustomer266);
        }
        // For "4" and "5", the mark text from base_info replaces the string chosen above.
        if ("4".equals(base_info.isvip) || "5".equals(base_info.isvip)) {
            tv_shengfen.setText(base_info.mark);
        }
        if (!TextUtils.isEmpty(base_info.isvip) && "1".equals(base_info.isvip)) {
            tv_shengfen_left.setVisibility(View.VISIBLE);
            tv_shengfen_left.setBackgroundResource(R.drawable.icon_hy_detail_hyicon);
            // Level name formatting: a name equal to the bare member word is shown with a space
            // inserted, a name that already ends with that word is shown as is, and any other name
            // gets a suffix string. For example, a level named X becomes X followed by that
            // suffix.
            if (null != member_info && !TextUtils.isEmpty(member_info.level_name)) {
                if (member_info.level_name.equals("会员")) {
                    tv_shengfen.setText("会 员");
                } else if (member_info.level_name.endsWith("会员")) {
                    tv_shengfen.setText(member_info.level_name);
                } else {
                    tv_shengfen.setText(member_info.level_name + getString(R.string.repeatcustomer387));
                }
                lay_shengfen.setSelected(true);
            }
        }

        // The isBaisheng path applies the same member badge whatever isvip is, using the level
        // that requestBaishiCustomerInfo wrote into member_info.
        if (isBaisheng) {
            tv_shengfen_left.setVisibility(View.VISIBLE);
            tv_shengfen_left.setBackgroundResource(R.drawable.icon_hy_detail_hyicon);
            if (null != member_info && !TextUtils.isEmpty(member_info.level_name)) {
                if (member_info.level_name.equals("会员")) {
                    tv_shengfen.setText("会 员");
                } else if (member_info.level_name.endsWith("会员")) {
                    tv_shengfen.setText(member_info.level_name);
                } else {
                    tv_shengfen.setText(member_info.level_name + getString(R.string.repeatcustomer387));
                }
                lay_shengfen.setSelected(true);
            }
        }


    }

    /**
     * yyyy-MM-dd HH:mm:ss 返回 yyyy-MM-dd HH:mm:ss 星期
     */
    private String getStringDateByYMDHMS(String arrive_time) {
        String time = "";
        try {
            if (!TextUtils.isEmpty(arrive_time)) {
                Date date = DateUtils.getInstance().convertoDateYMDHMS(arrive_time);
                // Appends two spaces and the weekday name. An unparsable time or an index outside
                // the array is caught and gives an empty string.
                time += arrive_time + "  " + weekNames[DateUtils.getWeekOfDate(date)];
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        }
        return time;
    }

    /**
     * Ends the active pull gesture; the request callbacks pass 0 for success and 1 for failure.
     */
    private void finishRefreshOrLoadmore(final int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }


    /**
     * Loads the customer detail for the routed user_id, and each part of the response replaces its
     * field only when present. When is_params_customize is "1" and a vipcard exists,
     * requestBaishiCustomerInfo renders the screen and ends the refresh. Otherwise the guide is
     * fetched and the screen is rendered with isBaisheng false.
     */
    private void requestXfDetail() {
        CMemberManageManager.getInstance().requestMemeberUserDetail(mFacereturnCutomerBean.user_id, null, null, new MemberCallBackListener<CustomerUserDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerUserDetailEntity entity) {
                if (entity != null && entity.data != null) {

                    if (entity.data.base_info != null) {
                        base_info = entity.data.base_info;
                        // The store id and name come from the routed bean, not from the response,
                        // so base_info carries the routed store into the screens it is passed to.
                        base_info.arrive_store_id = mFacereturnCutomerBean.store_id;
                        base_info.arrive_store_name = mFacereturnCutomerBean.group_name;
                    }
                    if (entity.data.member_info != null) {
                        member_info = entity.data.member_info;
                    }
                    if (entity.data.consumption_ability != null) {
                        consumption_ability = entity.data.consumption_ability;
                    }

                    if (base_info != null && "1".equals(base_info.is_params_customize) && !TextUtils.isEmpty(base_info.vipcard)) {
                        requestBaishiCustomerInfo(base_info.vipcard);
                    } else {
                        requestDaogouShoper();
                        finishRefreshOrLoadmore(0);
                        setDetail(false);
                        setConsumptionDetail(false);
                    }
                } else {
                    // A response without data ends the refresh as a success and leaves the views
                    // untouched.
                    finishRefreshOrLoadmore(0);
                }

            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // On failure the views keep whatever they showed before.
                finishRefreshOrLoadmore(1);
            }
        });
    }

    /**
     * Overlays base_info, member_info and consumption_ability with a second detail keyed by
     * vipcard, then renders with isBaisheng true. Unlike the first request, an empty value here
     * overwrites the field with "" instead of keeping the old value.
     */
    private void requestBaishiCustomerInfo(String vipcard) {
        CMemberManageManager.getInstance().requestFaceCustomerBaishengUserDetail(vipcard, new MemberCallBackListener<CustomerBaishengUserDetailEntity>() {
            @Override
            public void onRequestSuccess(CustomerBaishengUserDetailEntity customerBaishengUserDetailEntity) {
                // The refresh ends before the payload is checked, so every success path stops the
                // spinner.
                finishRefreshOrLoadmore(0);
                if (customerBaishengUserDetailEntity != null && customerBaishengUserDetailEntity.data != null) {

                    if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.gkmc)) {
                        base_info.realname = customerBaishengUserDetailEntity.data.gkmc;
                    } else {
                        base_info.realname = "";
                    }

                    if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.xb)) {
                        // A "0" maps to sex "1", and any other non-empty value maps to "0";
                        // setDetail then shows these as the male or female label.
                        base_info.sex = "0".equals(customerBaishengUserDetailEntity.data.xb) ? "1" : "0";
                    } else {
                        base_info.sex = "";
                    }

                    // 生日为秒级时间戳
                    if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.sr)) {
                        // The seconds value is multiplied by 1000 to get milliseconds, then
                        // formatted as year-month-day, the form that setDetail and the birthday
                        // helpers parse.
                        String br = DateUtils.getInstance().createDateToYMD(Long.parseLong(StringUtils.getIntStr(customerBaishengUserDetailEntity.data.sr)) * 1000);
                        base_info.birthday = br;
                    } else {
                        base_info.birthday = "";
                    }

                    if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.age)) {
                        base_info.age = customerBaishengUserDetailEntity.data.age;
                    } else {
                        base_info.age = "";
                    }

                    if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.sj)) {
                        base_info.mobile = customerBaishengUserDetailEntity.data.sj;
                    } else {
                        base_info.mobile = "";
                    }

                    // On this path the guide row cannot be tapped and shows the guide name from
                    // this response, or "--"; requestDaogouShoper is not called.
                    lay_ssdg.setOnClickListener(null);
                    if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.GuiderName)) {
                        tv_ssdg.setText(customerBaishengUserDetailEntity.data.GuiderName);
                    } else {
                        tv_ssdg.setText("--");
                    }

                    // Without a level id, the level is cleared and the name set to the bare member
                    // word, which setShenfenBg shows with a space inserted.
                    if (member_info != null) {
                        if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.lb_id)) {
                            member_info.level_name = customerBaishengUserDetailEntity.data.lb_name;
                            member_info.level = customerBaishengUserDetailEntity.data.lb_id;
                        } else {
                            member_info.level = "";
                            member_info.level_name = "会员";
                        }
                    }
                    if (consumption_ability != null) {
                        if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.xfje)) {
                            consumption_ability.order_amount = customerBaishengUserDetailEntity.data.xfje;
                        } else {
                            consumption_ability.order_amount = "";
                        }
                        if (!TextUtils.isEmpty(customerBaishengUserDetailEntity.data.zjrq)) {
                            consumption_ability.last_order_time = customerBaishengUserDetailEntity.data.zjrq;
                        } else {
                            consumption_ability.last_order_time = "";
                        }
                    }

                    // Tags are replaced, not merged. Only entries with both a name and an id are
                    // kept, and the id fills both id and tag_id. With no tags the list is empty,
                    // so setBqian shows the placeholder.
                    if (customerBaishengUserDetailEntity.data.tag != null && customerBaishengUserDetailEntity.data.tag.size() > 0) {
                        if (base_info.tag == null) {
                            base_info.tag = new ArrayList<>();
                        }
                        base_info.tag.clear();
                        for (CustomerBaishengUserDetailEntity.DataBean.TagBean t : customerBaishengUserDetailEntity.data.tag) {
                            if (!TextUtils.isEmpty(t.tipname) && !TextUtils.isEmpty(t.tipid)) {
                                MemberBqBean memberBqBean = new MemberBqBean();
                                memberBqBean.id = t.tipid;
                                memberBqBean.tag_id = t.tipid;
                                memberBqBean.tag_name = t.tipname;
                                base_info.tag.add(memberBqBean);
                            }
                        }
                    } else {
                        base_info.tag = new ArrayList<>();
                    }
                    setDetail(true);
                    setConsumptionDetail(true);
                } else {
                    // Without data it falls back to the plain path: the guide lookup, then
                    // rendering with isBaisheng false.
                    requestDaogouShoper();
                    setDetail(false);
                    setConsumptionDetail(false);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // On failure the first response is still rendered, without the guide lookup.
                finishRefreshOrLoadmore(1);
                setDetail(false);
                setConsumptionDetail(false);
            }
        });

    }

    /**
     * 是否打开积分规则
     */
    private boolean isOpenPointRule() {

        // Every level of the response must be present and switch_state must be exactly "1"; a
        // missing entity counts as off.
        if (entity != null && entity.data != null && entity.data.points != null && entity.data.points.rules != null && "1".equals(entity.data.points.rules.switch_state)) {//积分规则
            return true;
        }

        return false;
    }

    /**
     * 是否打开充值规则
     */
    private boolean isOpenDepositRule() {

        if (entity != null && entity.data != null && entity.data.deposit != null && entity.data.deposit.rules != null && "1".equals(entity.data.deposit.rules.switch_state)) {//充值消费规则
            return true;
        }

        return false;
    }

    /**
     * 请求所有规则
     */
    private void requestAllRules() {
        // Runs only while entity is null, so once a response has been stored, later refreshes skip
        // it; a failure leaves it null and the next refresh tries again. The rules request needs
        // the account's BAutoId from the user lookup.
        if (entity == null) {
            CUserManager.getInstance(this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
                @Override
                public void onUserInfoSuccess(IUserInfo iUserInfo) {

                    if (null != iUserInfo && !TextUtils.isEmpty(iUserInfo.getBAutoId())) {
                        CMemberManageManager.getInstance().requestURL_FACE_member_rules_get_list(iUserInfo.getBAutoId(), null, new MemberCallBackListener<MemberRulesGetListEntity>() {
                            @Override
                            public void onRequestSuccess(MemberRulesGetListEntity entitys) {
                                // The result is only stored; clickCzje and clickTzjf read it when
                                // tapped.
                                entity = entitys;
                            }

                            @Override
                            public void onRequestFailed(VolleyEntity volleyEntity) {

                            }
                        });
                    }
                }

                @Override
                public void onUserInfoFailed(VolleyEntity volleyEntity) {

                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing mIsFirst stops onWindowFocusChanged from starting more automatic refreshes.
        mIsFirst = false;
        mIsRefresh = true;
        requestFaceGet();
    }

    /**
     * When the routed bean has an arrive_id, the arrival record is fetched first and its first
     * entry updates the bean's user, store and arrival fields. Success, failure and the no-id case
     * all continue with requestXfDetail and requestAllRules.
     */
    public void requestFaceGet() {
        if (mFacereturnCutomerBean != null && !TextUtils.isEmpty(mFacereturnCutomerBean.arrive_id)) {
            CMemberManageManager.getInstance().requestFaceGet(mFacereturnCutomerBean.arrive_id, new MemberCallBackListener<FacereturnGetEntity>() {
                @Override
                public void onRequestSuccess(FacereturnGetEntity facereturnGetEntity) {
                    // Fields are copied only for code "0" with at least one entry; otherwise the
                    // bean keeps its routed values.
                    if (facereturnGetEntity != null && "0".equals(facereturnGetEntity.getCode()) && facereturnGetEntity.data != null && facereturnGetEntity.data.data != null && facereturnGetEntity.data.data.size() > 0) {
                        FacereturnGetEntity.FacereturnCutomerBean bean = facereturnGetEntity.data.data.get(0);
                        mFacereturnCutomerBean.user_id = bean.user_id;
                        mFacereturnCutomerBean.arrive_imgurl = bean.arrive_imgurl;
                        mFacereturnCutomerBean.arrivecount = bean.arrivecount;
                        mFacereturnCutomerBean.group_name = bean.group_name;
                        mFacereturnCutomerBean.arrive_time = bean.arrive_time;
                        mFacereturnCutomerBean.user_id = bean.user_id;
                        mFacereturnCutomerBean.store_id = bean.store_id;
                    }
                    requestXfDetail();
                    requestAllRules();
                }

                @Override
                public void onRequestFailed(VolleyEntity volleyEntity) {
                    requestXfDetail();
                    requestAllRules();
                }
            });
        } else {
            requestXfDetail();
            requestAllRules();
        }
    }

    //获取所属导购
    private void requestDaogouShoper() {
        // Makes the guide row tappable again, since requestBaishiCustomerInfo turns that off.
        lay_ssdg.setOnClickListener(this);
        CMemberManageManager.getInstance().requestMemberSales(mFacereturnCutomerBean.user_id, mFacereturnCutomerBean.store_id, new BaseIF<MemberSaleEntity>() {
            @Override
            public void onSuccess(MemberSaleEntity memberSaleEntity) {
                // The tap-to-add prompt is set first, so any response without a usable first
                // sales_name leaves the prompt showing.
                tv_ssdg.setText("点击添加");
                if (memberSaleEntity != null && "0".equals(memberSaleEntity.getCode()) && memberSaleEntity.data != null && memberSaleEntity.data.size() > 0 && !TextUtils.isEmpty(memberSaleEntity.data.get(0).sales_name)) {
                    tv_ssdg.setText(memberSaleEntity.data.get(0).sales_name);
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                tv_ssdg.setText("点击添加");
            }
        });
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only switches finishRefreshOrLoadmore to the load-more finish; no data is loaded here.
        mIsRefresh = false;
    }


    @Override
    public void onClick(View v) {
        // The title-bar ids are checked in their own chain, and the second chain below covers the
        // body views.
        if (v.getId() == R.id.tv_include_titlebar_left) {
            finish();
        } else if (v.getId() == R.id.tv_include_titlebar_right) {
            showMorePopwindow(v);
        }
        if (v.getId() == R.id.tv_look_ddjl_xfjl) {//查看到店记录
            Intent intent = new Intent(this, CustomerXfMoreActivity.class);
            intent.putExtra("customerbean", base_info);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_phone) {
            if (mAddPhonePopWindow == null) {
                mAddPhonePopWindow = new AddPhonePopWindow(this);
            }

            // The callback is set again on each tap. A saved number updates base_info and the view
            // and removes the tap handler, as setDetail does for a known mobile.
            mAddPhonePopWindow.setMcallBackListener(new AddPhonePopWindow.CallBacklistener() {
                @Override
                public void success(String mobile) {
                    KeyBoardUtils.hideSoftInput(CustomerHYDetailActivity.this);
                    base_info.mobile = mobile;
                    tv_phone.setText(base_info.mobile);
                    tv_phone.setOnClickListener(null);
                }

                @Override
                public void fail() {
                    KeyBoardUtils.hideSoftInput(CustomerHYDetailActivity.this);
                }
            });
            // A tap while the popup is showing dismisses it instead; the compare popup below
            // toggles the same way.
            if (!mAddPhonePopWindow.isShowing()) {
                mAddPhonePopWindow.showPopupWindow(v, base_info.id);
            } else {
                mAddPhonePopWindow.dismiss();
            }
        } else if (v.getId() == R.id.tv_compare) {//对比

            if (mPhotoComparePopwindow == null) {
                mPhotoComparePopwindow = new CustomerPhotoComparePopwindow(this);
            }

            if (!mPhotoComparePopwindow.isShowing()) {
                mPhotoComparePopwindow.showPopupWindow(v, base_info, mFacereturnCutomerBean);
            } else {
                mPhotoComparePopwindow.dismiss();
            }
        } else if (v.getId() == R.id.lay_ssdg) {//所属导购
            Intent intent = new Intent(this, ChooseDaoGouActibity.class);
            intent.putExtra("key_current_customer", base_info);
            startActivity(intent);
        }
    }

    /**
     * Creates the popup once. Its callbacks read base_info and member_info at tap time, so they
     * pass the latest loaded data. The popup is only toggled once base_info is loaded, and isvip
     * is passed to it.
     */
    private void showMorePopwindow(View v) {


        if (morePopwindow == null) {
            morePopwindow = new CustomerDetailMorePopwindow(this);
            morePopwindow.setCallBackListener(new CustomerDetailMorePopwindow.PopClickListener() {
                @Override
                public void clickBjzl() {//编辑资料
                    Intent intent = new Intent(CustomerHYDetailActivity.this, ModifyCustomerActivity.class);
                    intent.putExtra("key_current_customer", base_info);
                    startActivity(intent);
                }

                @Override
                public void clickXflr() {//消费录入
                    Intent intent = new Intent(CustomerHYDetailActivity.this, CustomerXflrActivity.class);
                    intent.putExtra("customerbean", base_info);
                    intent.putExtra("member_info", member_info);
                    startActivity(intent);
                }

                @Override
                public void clickCzje() {//充值金额
                    // The deposit screen, and the points screen below, open only when their rule
                    // switch is on; otherwise a dialog is shown whose buttons only dismiss it.
                    if (isOpenDepositRule()) {
                        Intent intent = new Intent(CustomerHYDetailActivity.this, CustomerCzjeActivity.class);
                        intent.putExtra("customerbean", base_info);
                        intent.putExtra("member_info", member_info);
                        startActivity(intent);
                    } else {
                        new DialogBuilder(CustomerHYDetailActivity.this)
                                .title(getString(R.string.repeatcustomer410))
                                .sureText(getString(R.string.repeatcustomer338))
                                .message(getString(R.string.repeatcustomer411))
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
                        })
                                .build()
                                .show();
                    }
                }

                @Override
                public void clickTzdj() {//调整等级
                    Intent intent = new Intent(CustomerHYDetailActivity.this, CustomerTzdjActivity.class);
                    intent.putExtra("member_info", member_info);
                    intent.putExtra("customerbean", base_info);
                    startActivity(intent);
                }

                @Override
                public void clickTzjf() {//调整积分
                    if (isOpenPointRule()) {
                        Intent intent = new Intent(CustomerHYDetailActivity.this, CustomerTzjfActivity.class);
                        intent.putExtra("customerbean", base_info);
                        intent.putExtra("member_info", member_info);
                        startActivity(intent);
                    } else {
                        new DialogBuilder(CustomerHYDetailActivity.this)
                                .title(getString(R.string.repeatcustomer410))
                                .sureText(getString(R.string.repeatcustomer338))
                                .message(getString(R.string.repeatcustomer412))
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
                        })
                                .build()
                                .show();
                    }
                }
            });
        }
        if (base_info != null) {
            if (!morePopwindow.isShowing()) {
                morePopwindow.showPopupWindow(v, false, base_info.isvip);
            } else {
                morePopwindow.dismiss();
            }
        }
    }

    /**
     * Static, holding a weak reference, so queued messages do not keep a destroyed activity alive;
     * message 1 hides the birthday hint.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CustomerHYDetailActivity> mActivity;

        public MyHandler(CustomerHYDetailActivity activity) {
            mActivity = new WeakReference<CustomerHYDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerHYDetailActivity activity = mActivity.get();
            switch (msg.what) {
                case 1://隐藏生日提示
                    activity.tv_birtay_tip.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with this during construction, before onCreate runs; onDestroy removes its pending
     * messages.
     */
    private final MyHandler hander = new MyHandler(this);

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removing every message stops the delayed hide from touching views after the activity is
        // destroyed.
        hander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Bus handler. A guide change reloads only the guide, while a label update or any other
     * unflagged bean runs the full refresh again. isRefreshDdjlListView is ignored, which covers
     * the bean that setDetail posts itself.
     */
    public void onEventMainThread(MemberBean memberBean) {
        if (null != memberBean) {
            if (memberBean.isRefreshMemberSale) {//刷新所属导购
                requestDaogouShoper();
            } else if (memberBean.isRefreshUpdateLabel) {//重新刷新顾客接口及标签
                mRefreshLayout.autoRefresh();
            } else if (memberBean.isRefreshDdjlListView) {
            } else {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Any non-null level rule bean starts a full refresh.
     */
    public void onEventMainThread(MemberRulesGetListEntity.LevelRuleBean bean) {
        if (bean != null) {
            mRefreshLayout.autoRefresh();
        }
    }


}
