/*
 * Shows the detail of one member consumption order received through the launching intent. onCreate
 * sets the layout and calls initview, which binds the eight text views and then calls setData to
 * fill them from the bean. The views must be bound first because setData writes to them directly.
 * Each amount is parsed with StringUtils.strToFloat and formatted again with
 * StringUtils.floatDecimal before display. The order number, store and time are shown exactly as
 * received.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MemberConsumeOrderListEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class CustomerXfMoreXfDetailActivity extends BaseTitleBarActivity {
    TextView tv_sf_price;
    TextView tv_ddje_price;
    TextView tv_hyzk_price;
    TextView tv_jfdk_price;

    TextView tv_yezf_price;
    TextView tv_xforder;

    TextView tv_xfstore;

    TextView tv_xftime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activty_xf_more_xf_detail);
        this.setLayoutContentBackgroudColor(R.color.white);
        initview();
    }

    private void  initview(){
        tv_sf_price=(TextView)findViewById(R.id.tv_sf_price);
        tv_ddje_price=(TextView)findViewById(R.id.tv_ddje_price);
        tv_hyzk_price=(TextView)findViewById(R.id.tv_hyzk_price);
        tv_jfdk_price=(TextView)findViewById(R.id.tv_jfdk_price);
        tv_yezf_price=(TextView)findViewById(R.id.tv_yezf_price);
        tv_xforder=(TextView)findViewById(R.id.tv_xforder);
        tv_xfstore=(TextView)findViewById(R.id.tv_xfstore);
        tv_xftime=(TextView)findViewById(R.id.tv_xftime);
        setData();
    }
    private void setData(){
        // The extra "extra_item_click" must be a
        // MemberConsumeOrderListEntity.MemberConsumeOrderBean. Without it nothing is filled and
        // the layout defaults remain.
        MemberConsumeOrderListEntity.MemberConsumeOrderBean bean = (MemberConsumeOrderListEntity.MemberConsumeOrderBean)getIntent().getSerializableExtra("extra_item_click");
        if (bean != null) {

            // Every field is skipped when it is null or empty, so a missing amount leaves its view
            // untouched rather than showing zero.
            if (!TextUtils.isEmpty(bean.actual_pay_amount)) {
                // The paid amount is written without the "¥" prefix that the order, discount,
                // points deduction and balance amounts get below.
                String sf= StringUtils.floatDecimal(StringUtils.strToFloat(bean.actual_pay_amount));
                tv_sf_price.setText(sf);

            }

            if (!TextUtils.isEmpty(bean.order_amount)) {
                String dd = StringUtils.floatDecimal(StringUtils.strToFloat(bean.order_amount));
                // Amounts go through a float and back to text, so the raw string from the bean is
                // never displayed.
                tv_ddje_price.setText("¥" + dd);
            }


            if (!TextUtils.isEmpty(bean.discount_amount)) {
                String disc = StringUtils.floatDecimal(StringUtils.strToFloat(bean.discount_amount));
                tv_hyzk_price.setText("¥" + disc);

            }

            if (!TextUtils.isEmpty(bean.points_deduction_amount)) {
                String poi = StringUtils.floatDecimal(StringUtils.strToFloat(bean.points_deduction_amount));
                tv_jfdk_price.setText("¥" + poi);

            }
            if (!TextUtils.isEmpty(bean.balance_pay_amount)) {
                String bal =StringUtils.floatDecimal( StringUtils.strToFloat(bean.balance_pay_amount));
                tv_yezf_price.setText("¥" + bal);
            }

            // bh is displayed as received, with no formatting.
            if (!TextUtils.isEmpty(bean.bh)){
                tv_xforder.setText(bean.bh);
            }

            if (!TextUtils.isEmpty(bean.store_name)){
                tv_xfstore.setText(bean.store_name);
            }

            if (!TextUtils.isEmpty(bean.create_time)){
                tv_xftime.setText(bean.create_time);
            }





        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title_center, TextView tv_title_left, TextView tv_title_right) {
        super.onChangedTitleBarStyle(tv_title_center, tv_title_left, tv_title_right);
        tv_title_center.setText(R.string.repeatcustomer360);
    }
}
