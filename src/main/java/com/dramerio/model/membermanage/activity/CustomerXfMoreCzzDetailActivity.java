/*
 * Read-only detail screen for one growth record. The record is read from the intent under
 * CustomerXfMoreActivity.EXTRA_ITEM_CLICK, and each non-empty field is written into the matching
 * TextView.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MemberGrowthListEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class CustomerXfMoreCzzDetailActivity extends BaseTitleBarActivity {


    TextView tv_bd_chengzhangzhi,tv_bdyy,tv_czy;
    TextView tv_czstore,tv_cztime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_xf_more_czz_detail);
        setLayoutContentBackgroudColor(R.color.white);
        initView();
    }

    private void initView() {
        tv_bd_chengzhangzhi= (TextView) findViewById(R.id.tv_bd_chengzhangzhi);
        tv_bdyy= (TextView) findViewById(R.id.tv_bdyy);
        tv_czy= (TextView) findViewById(R.id.tv_czy);
        tv_czstore= (TextView) findViewById(R.id.tv_czstore);
        tv_cztime= (TextView) findViewById(R.id.tv_cztime);
        setData();
    }

    private void setData() {
        MemberGrowthListEntity.MemberGrowthBean bean = (MemberGrowthListEntity.MemberGrowthBean) getIntent().getSerializableExtra(CustomerXfMoreActivity.EXTRA_ITEM_CLICK);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.growth_value))  {
                // The value is shown as the raw string with no numeric formatting. An `op` of "0"
                // adds a minus and any other value adds a plus; for example, op "1" with "20"
                // shows "+20".
                if("0".equals(bean.op)){
                    tv_bd_chengzhangzhi.setText("-" + bean.growth_value);
                }else{
                    tv_bd_chengzhangzhi.setText("+" + bean.growth_value);
                }
            }
            // `remark` fills the view the layout uses for the reason, and the time comes from
            // `operator_time`.
            if (!TextUtils.isEmpty(bean.remark))
                tv_bdyy.setText(bean.remark);
            if (!TextUtils.isEmpty(bean.operator_name))
                tv_czy.setText(bean.operator_name);
            if (!TextUtils.isEmpty(bean.store_name))
                tv_czstore.setText(bean.store_name);
            if (!TextUtils.isEmpty(bean.operator_time))
                tv_cztime.setText(bean.operator_time);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.repeatcustomer363);
    }

}
