/*
 * Shows a card for the first member returned by a member-list request: name, last arrival time, a
 * formatted count, a circular avatar and the member's tags in a flow layout. initUI binds the
 * views and click handlers, and loadMemberList later fills them, so it must only be called after
 * initUI. Tapping the header starts a screen by action string, and tapping the card opens the
 * detail screen for the member shown.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.dramerio.model.membermanage.activity.MemberDetailMainActivity;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.FlowLayout;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员管理动态值展示
 *
 */
public class HydgZxhyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Opens the member management screen when clicked.
     */
    TextView tv_membermanage;
    TextView tv_no_member;
    /**
     * Null until a successful load fills it; the card click passes it to the detail screen.
     */
    MemberBean memberBean;
    DisplayImageOptions options;
    LinearLayout lay_member_detail;


    @Override
    protected int getLayoutResId() {
        return R.layout.include_dongtai;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        registListener();
    }

    private void registListener() {
        tv_membermanage.setOnClickListener(this);
        lay_member_detail.setOnClickListener(this);
        tv_no_member.setOnClickListener(this);
    }

    private void initView() {
        // Crops avatars to a circle and sets no placeholders, so the empty case loads a circular
        // drawable explicitly.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).build();

        tv_no_member = (TextView) v.findViewById(R.id.tv_no_member);
        lay_member_detail = (LinearLayout) v.findViewById(R.id.lay_member_detail);
        tv_membermanage = (TextView) v.findViewById(R.id.tv_membermanage);
        flowlayout = (FlowLayout) v.findViewById(R.id.flowlayout);
    }

    FlowLayout flowlayout;

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.tv_membermanage) {
            // An implicit intent built from an action string, passed through
            // ActivityStackUtils.setPackageName before it is started.
            intent = new Intent("com.dramerio.model.membermanage.activity.MemberShopMainActivity");
            intent = ActivityStackUtils.setPackageName(intent, getActivity());
            startActivity(intent);
        } else if (id == R.id.lay_member_detail) {
            // Taps made before a member has loaded do nothing.
            if (memberBean != null) {
                Intent intent1 = new Intent(getActivity(), MemberDetailMainActivity.class);
                intent1.putExtra("extra_memberbean", memberBean);
                startActivity(intent1);
            }
        } else if (id == R.id.tv_no_member) {
        }
    }

    public void loadMemberList() {
        CMemberManageManager.getInstance().requestMemeberList("0", "1", "1", "1", null, null, null, new MemberCallBackListener<MemberListEntity>() {

            // A failed request leaves the views as they were.
            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {

            }

            @Override
            public void onRequestSuccess(MemberListEntity memberListEntity) {
                if (null != memberListEntity && "0".equals(memberListEntity.getCode())) {
                    // Only a non-empty list changes anything; an empty or unsuccessful response
                    // leaves the card and the empty-state text as they were.
                    if (memberListEntity.data != null && memberListEntity.data.data != null && memberListEntity.data.data.size() > 0) {
                        lay_member_detail.setVisibility(View.VISIBLE);
                        tv_no_member.setVisibility(View.GONE);
                        // Only the first returned member is shown.
                        memberBean = memberListEntity.data.data.get(0);
                        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                        TextView tv_count = (TextView) v.findViewById(R.id.tv_count);
                        ImageView image = (ImageView) v.findViewById(R.id.iv_left);
                        tv_name.setText(memberBean.realname);
                        tv_time.setText(memberBean.last_arrive_time);
                        // The member's num is formatted into the count string resource.
                        tv_count.setText(String.format(getString(R.string.info_module_name_membermanage27), memberBean.num));
                        if (!TextUtils.isEmpty(memberBean.imgurl)) {
                            ImageLoader.getInstance().displayImage(memberBean.imgurl, image, options);
                        } else {
                            // Loads the bundled circle placeholder through the same circular
                            // options.
                            ImageLoader.getInstance().displayImage("drawable" + "://" + R.drawable.image_default_picture_circle, image, options);
                        }

                        initBqList(memberBean);

                    }
                }

            }

        });

    }

    /**
     * Reused for each load and cleared at the start of initBqList, so tags from an earlier member
     * do not carry over.
     */
    List<MemberBqBean> mBqList = new ArrayList<MemberBqBean>();

    /**
     * Builds tags only when both tag_id and tag_name are non-empty. tag_name is split on commas
     * and empty pieces are skipped, so "a,,b" gives two tags, a and b. Otherwise the cleared list
     * is passed on, which shows no tags.
     */
    private void initBqList(MemberBean memberBean) {

        mBqList.clear();
        if (!TextUtils.isEmpty(memberBean.tag_id) && !TextUtils.isEmpty(memberBean.tag_name)) {
            String[] names = memberBean.tag_name.split(",");
            if (names != null && names.length > 0) {
                for (String name : names) {
                    if (!TextUtils.isEmpty(name)) {
                        MemberBqBean bqbean = new MemberBqBean(name);
                        mBqList.add(bqbean);
                    }
                }
            }
        }

        // Passes 1 to setRows before handing the tag list to the flow layout.
        flowlayout.setRows(1);
        flowlayout.addBqList(mBqList);
    }


}
