/*
 * Fills one member's page from the MemberBean passed to newInstance. initData calls setData, which
 * reads the bean back from the arguments and fills name, sex, birthday, visit count, last arrival
 * with weekday, avatar and tags. A view keeps its layout default when its field is empty. The
 * detail button opens MemberDetailMainActivity with the same bean.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.MemberDetailMainActivity;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.view.FlowLayout;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShopReminderInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The bean travels in the arguments, which stay with the fragment when the state pager adapter
     * recreates it.
     */
    public static ShopReminderInfoFragment newInstance(MemberBean bean) {
        ShopReminderInfoFragment tabFragment = new ShopReminderInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MEMBER, bean);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_reminder_info;
    }

    TextView tv_name, tv_sex, tv_birth, tv_come_count, tv_last_arrivetime, tv_last_pay_all, tv_last_pay, tv_empty;
    ImageView img_url;
    public static final String KEY_MEMBER = "key_member";
    DisplayImageOptions options;
    Button btn_detail;
    FlowLayout flowlayout;
    MemberBean bean;

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Builds a circular avatar with the same placeholder for loading, empty address and
        // failure, cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_picture_circle)
                .showImageForEmptyUri(R.drawable.image_default_picture_circle)
                .showImageOnFail(R.drawable.image_default_picture_circle).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new CircleBitmapDisplayer()).build();
        btn_detail = (Button) v.findViewById(R.id.btn_detail);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_sex = (TextView) v.findViewById(R.id.tv_sex);
        tv_birth = (TextView) v.findViewById(R.id.tv_birth);
        tv_come_count = (TextView) v.findViewById(R.id.tv_come_count);
        tv_last_arrivetime = (TextView) v.findViewById(R.id.tv_last_arrivetime);
        tv_last_pay_all = (TextView) v.findViewById(R.id.tv_last_pay_all);
        tv_last_pay = (TextView) v.findViewById(R.id.tv_last_pay);
        img_url = (ImageView) v.findViewById(R.id.img_url);
        tv_empty = (TextView) v.findViewById(R.id.tv_empty);
        flowlayout = (FlowLayout) v.findViewById(R.id.flowlayout);
        flowlayout.setLayoutBg(R.drawable.img_bq_bg2);
        flowlayout.setTextColor(Color.parseColor("#999999"));
    }


    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        btn_detail.setOnClickListener(this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setData();
    }

    /**
     * Uses the same Sunday-first table as ShopReminderFragment, so the day code must lie in 0..6.
     */
    private String getWeekName(Date date) {
        int dayCode = DateUtils.getWeekOfDate(date);
        String[] weekNames = {getString(R.string.thirdpart_sunday), getString(R.string.thirdpart_monday), getString(R.string.thirdpart_tuesday),
                getString(R.string.thirdpart_wednesday), getString(R.string.thirdpart_thursday), getString(R.string.thirdpart_friday),
                getString(R.string.thirdpart_saturday)};
        return weekNames[dayCode];
    }

    private void setData() {
        // Kept in a field so onClick can pass the same bean to the detail screen.
        bean = (MemberBean) getArguments().getSerializable(KEY_MEMBER);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.realname)) {
                tv_name.setText(bean.realname);
            }
            if (!TextUtils.isEmpty(bean.sex)) {
                // Only "0" and "1" set a text; any other value leaves tv_sex unchanged.
                if ("0".equals(bean.sex)) {
                    tv_sex.setText(R.string.info_module_name_membermanage50);
                } else if ("1".equals(bean.sex)) {
                    tv_sex.setText(R.string.info_module_name_membermanage49);
                }
            }
            if (!TextUtils.isEmpty(bean.birthday)) {
                // Keeps the part before the first space, e.g. "1990-05-01 00:00:00" becomes
                // "1990-05-01".
                tv_birth.setText(bean.birthday.split(" ")[0]);
            }
            if (!TextUtils.isEmpty(bean.num)) {
                tv_come_count.setText(String.format(getString(R.string.customerfacerecognition8), bean.num));
            } else {
                // A missing visit count is shown as "0" in the same format.
                tv_come_count.setText(String.format(getString(R.string.customerfacerecognition8), "0"));
            }
            if (!TextUtils.isEmpty(bean.last_arrive_time)) {
                // The weekday comes from parsing last_arrive_time, while the text shows the raw
                // string followed by the weekday.
                String weekname = getWeekName(DateUtils.getInstance().convertoDateYMDHMS(bean.last_arrive_time));
                tv_last_arrivetime.setText(bean.last_arrive_time +" "+ weekname);
            }
            if (!TextUtils.isEmpty(bean.imgurl)) {
                ImageLoader.getInstance().displayImage(bean.imgurl, img_url, options);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.image_default_picture_circle, img_url, options);
            }
            List<MemberBqBean> mBqList = new ArrayList<>();
            // Tags are shown only when both tag_id and tag_name are set. Names are split on commas
            // and entries blank after trimming are skipped, e.g. "VIP,,new" gives two tags.
            if (!TextUtils.isEmpty(bean.tag_id) && !TextUtils.isEmpty(bean.tag_name)) {
                String[] names = bean.tag_name.split(",");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        if (!TextUtils.isEmpty(name.trim())) {
                            MemberBqBean bqbean = new MemberBqBean(name);
                            mBqList.add(bqbean);
                        }
                    }
                }
            }
            if (!mBqList.isEmpty()) {
                flowlayout.setRows(2);
                flowlayout.addBqList(mBqList);
                tv_empty.setVisibility(View.GONE);
            } else {
                // With no tags, tv_empty is shown instead of the tag layout.
                tv_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_detail) {
            // If the arguments held no bean, the button does nothing.
            if (bean != null) {
                Intent intent = new Intent(getActivity(), MemberDetailMainActivity.class);
                intent.putExtra("extra_memberbean", bean);
                startActivity(intent);
            }
        }
    }

}
