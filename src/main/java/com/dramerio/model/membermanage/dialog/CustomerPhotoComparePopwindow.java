/*
 * Full-screen popup that shows two portraits together: the arrival photo from a RouteCustomerBean
 * and the member's stored portrait. showPopupWindow stores both beans and loads the images. The
 * left button only closes the popup. The right button opens HebingFaceActivity with the route bean
 * under "key_current_customer" and then closes it.
 */
package com.dramerio.model.membermanage.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.HebingFaceActivity;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.thridpart.utils.routebean.RouteCustomerBean;
import com.dramerio.model.util.ImageLoaderUtils;

public class CustomerPhotoComparePopwindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    protected View mViewContent;
    LinearLayout lay_pop;
    RelativeLayout rel_out;
    MemberBean mMemberBean;
    /**
     * Passed to HebingFaceActivity when the right button is tapped; it is null there if
     * showPopupWindow received null.
     */
    RouteCustomerBean mRouteCustomerBean;
    ImageView img_detail1;
    ImageView img_detail;
    TextView tv_left;
    TextView tv_right;

    public final int color_tran = 0xffffff;

    public CustomerPhotoComparePopwindow(Context context) {
        this.mContext = context;
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        rel_out = (RelativeLayout) mViewContent.findViewById(R.id.rel_out);
        lay_pop.setOnClickListener(this);
        img_detail1 = (ImageView) mViewContent.findViewById(R.id.img_detail1);
        img_detail = (ImageView) mViewContent.findViewById(R.id.img_detail);
        tv_left = (TextView) mViewContent.findViewById(R.id.tv_left);
        tv_right = (TextView) mViewContent.findViewById(R.id.tv_right);

        rel_out.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_customer_photo_compare_pop, null);
        setContentView(mViewContent);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        setBackgroundDrawable(dw);
    }

    private void registListener() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the panel do nothing; being clickable it keeps them from reaching views beneath.
        if (id == R.id.lay_pop) {

        } else if (id == R.id.rel_out) {
            dismiss();
        } else if (id == R.id.tv_left) {
            dismiss();
        } else if (id == R.id.tv_right) {
            // The activity is started first and the popup dismissed after.
            Intent intent = new Intent(mContext, HebingFaceActivity.class);
            intent.putExtra("key_current_customer", mRouteCustomerBean);
            mContext.startActivity(intent);
            dismiss();
        }
    }


    public void showPopupWindow(View anchor, MemberBean memberBean, RouteCustomerBean routeCustomerBean) {
        mMemberBean = memberBean;
        mRouteCustomerBean = routeCustomerBean;
        // Beans are stored and images reloaded even if the window is already showing, so a repeat
        // call refreshes the pictures without showing it twice.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        }
        // A null bean or empty URL shows the default portrait, and the same drawable is used as
        // loading placeholder and error image.
        if (routeCustomerBean != null && !TextUtils.isEmpty(routeCustomerBean.arrive_imgurl)) {
            ImageLoaderUtils.loadImageViewLoading(mContext, routeCustomerBean.arrive_imgurl, img_detail1, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
        } else {
            ImageLoaderUtils.loadImageViewRes(mContext, R.drawable.morentouxiang_fang, img_detail1);
        }
        // Same rule for the member's stored portrait into img_detail.
        if (memberBean != null && !TextUtils.isEmpty(memberBean.imgurl)) {
            ImageLoaderUtils.loadImageViewLoading(mContext, memberBean.imgurl, img_detail, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
        } else {
            ImageLoaderUtils.loadImageViewRes(mContext, R.drawable.morentouxiang_fang, img_detail);
        }
    }
}
