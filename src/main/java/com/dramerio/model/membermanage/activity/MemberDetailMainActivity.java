/*
 * Shows one member's detail screen from a MemberBean passed in the launching Intent: header views
 * show name, birthday with age, a sex icon and a circular avatar, and four fragments sit in a
 * ViewPager under a matching row of tab layouts. Tapping a tab moves the pager; onPageSelected
 * then highlights that tab and calls loadInfo on its fragment. The member is fetched again from
 * the server on create and whenever a MemberBean event is posted on the EventBus. A successful
 * response replaces memberBean, hands it to two of the fragments and reruns initData. initViews
 * must run before fillAdapter, registListener and initData, since they all use the views it looks
 * up.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MemeberComPagerAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.fragment.BqFragment;
import com.dramerio.model.membermanage.fragment.DdjlFragment;
import com.dramerio.model.membermanage.fragment.XfjlFragment;
import com.dramerio.model.membermanage.fragment.XxzlFragment;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and page-change listener, so tab taps and swipes both end in
 * onPageSelected, which keeps the highlighted tab and the visible page in step.
 */
public class MemberDetailMainActivity extends BaseViewStubActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra key for the member to show; onCreate reads memberBean.id without a null check,
     * so callers must always supply a MemberBean here.
     */
    public final static String EXTRA_MEMEBERBEAN = "extra_memberbean";
    public MemberBean memberBean;
    /**
     * Pages in display order; indices 0 to 3 here match the setCurrentItem calls in onClick and
     * the cases in onPageSelected.
     */
    List<Fragment> list = new ArrayList<Fragment>();
    MemeberComPagerAdapter mPagerAdapter;
    XxzlFragment xxzlFragment;
    DdjlFragment ddjlFragment;
    BqFragment bqFragment;
    XfjlFragment xfjlFragment;
    ViewPager vp_member;
    ImageView iv_back;
    ImageView iv_modify;
    ImageView tv_sex;

    private int currIndex = 0;
    LinearLayout lay_xxzl;
    LinearLayout lay_ddjl;
    LinearLayout lay_bq;
    LinearLayout lay_xfjl;
    ImageView img_xxzl;
    ImageView img_ddjl;
    ImageView img_bq;
    ImageView img_xfjl;
    TextView tv_xxzl;
    TextView tv_ddjl;
    TextView tv_bq;
    TextView tv_xfjl;
    /**
     * Built in initViews and used only for the avatar, giving it memory and disk caching and a
     * circular crop.
     */
    DisplayImageOptions options;

    TextView tv_username;
    TextView tv_birthday;
    private ImageView iv_head_bg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request so onEventMainThread can trigger refreshes; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        memberBean = (MemberBean) getIntent().getSerializableExtra(EXTRA_MEMEBERBEAN);
        setContentView(R.layout.activity_memberdetailmain);
        initViews();
        fillAdapter();
        registListener();
        initData();
        // The header is first filled from the Intent's bean, then refreshed once the server
        // answers.
        requestUserInfo(memberBean.id);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The posted bean is ignored; the event only triggers a refetch by the id of the member
     * already shown.
     */
    public void onEventMainThread(MemberBean bean) {
        requestUserInfo(memberBean.id);
    }

    /**
     * Turns null into an empty string so the caller can call split on the result.
     */
    private String getTheString(String extraName) {
        String result = "";
        if (extraName != null) {
            result = extraName;
        }
        return result;
    }

    private void initData() {
        String birth = memberBean.birthday;
        if (!TextUtils.isEmpty(birth)) {
            birth = getTheString(birth);
            // Keeps only the text before the first space, e.g. "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd".
            birth = birth.split(" ")[0];
            String age = memberBean.age;
            // Only runs when a birthday is present, so an empty birthday on refresh leaves the
            // earlier text in place.
            tv_birthday.setText(age + getString(R.string.info_module_name_membermanage60) + " " + birth);
        }
        if (!TextUtils.isEmpty(memberBean.imgurl)) {
            ImageLoader.getInstance().displayImage(memberBean.imgurl, mImageView, options);
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_default_picture_circle, mImageView, options);
        }
        if (!TextUtils.isEmpty(memberBean.sex)) {
            // "0" selects the sex icon and any other non-empty value clears it; an empty value
            // leaves the previous state.
            if (memberBean.sex.equals("0")) {
                tv_sex.setSelected(true);
            } else {
                tv_sex.setSelected(false);
            }
        }
        // Shows "--" when the real name is null or empty.
        tv_username.setText(TextUtils.isEmpty(memberBean.realname) ? "--" : memberBean.realname);
    }

    private void registListener() {
        lay_xxzl.setOnClickListener(this);
        lay_ddjl.setOnClickListener(this);
        lay_bq.setOnClickListener(this);
        lay_xfjl.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_modify.setOnClickListener(this);
    }

    /**
     * Set in initViews; initData draws the avatar into it.
     */
    private android.widget.ImageView mImageView;

    private void fillAdapter() {
        // Cleared first so a repeat call does not stack a second set of pages.
        list.clear();
        xxzlFragment = XxzlFragment.getInstance(memberBean);
        // This page gets only the member id, so the refresh below never passes it the updated
        // bean.
        ddjlFragment = DdjlFragment.getInstance(memberBean.id);
        bqFragment = BqFragment.getInstance(memberBean);
        xfjlFragment = XfjlFragment.getInstance();
        list.add(xxzlFragment);
        list.add(ddjlFragment);
        list.add(bqFragment);
        list.add(xfjlFragment);
        mPagerAdapter = new MemeberComPagerAdapter(getSupportFragmentManager(), list);
        vp_member.setAdapter(mPagerAdapter);
        // A limit of three pages each side, with four pages in all, means the pager keeps every
        // page alive while swiping.
        vp_member.setOffscreenPageLimit(3);
        vp_member.addOnPageChangeListener(this);
        // Setting the adapter does not report page 0 through onPageSelected, so the first tab is
        // highlighted here directly.
        selectXxzl();
    }

    private void requestUserInfo(String user_id) {
        // Filters by user_id, passes "create" in one slot and null in all others; only the first
        // record returned is used.
        CMemberManageManager.getInstance()
                .requestMemeberList(user_id, null, null, null, null, null, null, null, null, null, null
                        , null, "create", null, new MemberCallBackListener<MemberListEntity>() {
                    @Override
                    public void onRequestSuccess(MemberListEntity entity) {
                        // Each level is checked for null, and an empty list leaves the current
                        // member unchanged.
                        if (null != entity && null != entity.data && null != entity.data.data && entity.data.data.size() > 0) {
                            memberBean = entity.data.data.get(0);
                            // Only the Xxzl and Bq fragments get the new bean; the other two pages
                            // keep what they were built with.
                            xxzlFragment.setMemeber(memberBean);
                            bqFragment.setMemeber(memberBean);
                            initData();
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity entity) {

                    }
                });
    }


    private void initViews() {
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sex = (ImageView) findViewById(R.id.tv_sex);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_modify = (ImageView) findViewById(R.id.iv_modify);
        vp_member = (ViewPager) findViewById(R.id.vp_member);
        mImageView = (ImageView) findViewById(R.id.civ_user_center_pic);
        iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
        // Loaded without the options built below, so this background gets none of the circular
        // display settings.
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.img_photo_bg, iv_head_bg);

        lay_xxzl = (LinearLayout) findViewById(R.id.lay_xxzl);
        lay_ddjl = (LinearLayout) findViewById(R.id.lay_ddjl);
        lay_bq = (LinearLayout) findViewById(R.id.lay_bq);
        lay_xfjl = (LinearLayout) findViewById(R.id.lay_xfjl);
        img_xxzl = (ImageView) findViewById(R.id.img_xxzl);
        img_ddjl = (ImageView) findViewById(R.id.img_ddjl);
        img_bq = (ImageView) findViewById(R.id.img_bq);
        img_xfjl = (ImageView) findViewById(R.id.img_xfjl);
        tv_xxzl = (TextView) findViewById(R.id.tv_xxzl);
        tv_ddjl = (TextView) findViewById(R.id.tv_ddjl);
        tv_bq = (TextView) findViewById(R.id.tv_bq);
        tv_xfjl = (TextView) findViewById(R.id.tv_xfjl);

        // Built here so the options exist before initData, which runs after initViews, first draws
        // the avatar.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(
                        new CircleBitmapDisplayer()).build();

    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager; highlighting and loading happen in onPageSelected.
        int id = v.getId();
        if (id == R.id.lay_xxzl) {
            vp_member.setCurrentItem(0);
        } else if (id == R.id.lay_ddjl) {
            vp_member.setCurrentItem(1);
        } else if (id == R.id.lay_bq) {
            vp_member.setCurrentItem(2);
        } else if (id == R.id.lay_xfjl) {
            vp_member.setCurrentItem(3);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_modify) {
            Intent intent = new Intent(MemberDetailMainActivity.this, MemberDetailModifyActivity.class);
            if (null != memberBean) {
                // The modify screen receives the member under the key "extra_bean".
                intent.putExtra("extra_bean", memberBean);
            }
            // The intent returned by ActivityStackUtils.setPackageName is the one started.
            intent = ActivityStackUtils.setPackageName(intent, MemberDetailMainActivity.this);
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // A position outside 0 to 3 matches no case, so no tab changes, but currIndex is still
        // updated.
        switch (position) {
            case 0:
                selectXxzl();
                xxzlFragment.loadInfo();
                break;
            case 1:
                selectddjl();
                ddjlFragment.loadInfo();
                break;
            case 2:
                selectBq();
                bqFragment.loadInfo();
                break;
            case 3:
                selectXfjl();
                xfjlFragment.loadInfo();
                break;
        }
        currIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each select method clears all four tabs through setNomal before selecting its own icon and
     * label, so exactly one tab stays highlighted.
     */
    public void selectXxzl() {
        setNomal();
        img_xxzl.setSelected(true);
        tv_xxzl.setSelected(true);
    }

    public void selectddjl() {
        setNomal();
        img_ddjl.setSelected(true);
        tv_ddjl.setSelected(true);
    }

    public void selectBq() {
        setNomal();
        img_bq.setSelected(true);
        tv_bq.setSelected(true);

    }

    public void selectXfjl() {
        setNomal();
        img_xfjl.setSelected(true);
        tv_xfjl.setSelected(true);
    }


    /**
     * Clears both the icon and the label of every tab.
     */
    public void setNomal() {
        img_xxzl.setSelected(false);
        img_ddjl.setSelected(false);
        img_bq.setSelected(false);
        img_xfjl.setSelected(false);
        tv_xxzl.setSelected(false);
        tv_ddjl.setSelected(false);
        tv_bq.setSelected(false);
        tv_xfjl.setSelected(false);
    }
}
