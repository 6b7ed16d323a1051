/*
 * Read-only detail screen for one deposit order record. The record is taken from the intent under
 * CustomerXfMoreActivity.EXTRA_ITEM_CLICK, and each non-empty field is copied into its TextView.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MembeDepositOrderListEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class CustomerXfMoreCzDetailActivity extends BaseTitleBarActivity {

    TextView tv_bd_price,tv_bdyy,tv_czy,tv_beizhu;
    TextView tv_czstore,tv_cztime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_xf_more_cz_detail);
        setLayoutContentBackgroudColor(R.color.white);
        initView();
    }

    private void initView() {
        tv_bd_price= (TextView) findViewById(R.id.tv_bd_price);
        tv_bdyy= (TextView) findViewById(R.id.tv_bdyy);
        tv_czy= (TextView) findViewById(R.id.tv_czy);
        tv_beizhu= (TextView) findViewById(R.id.tv_beizhu);
        tv_czstore= (TextView) findViewById(R.id.tv_czstore);
        tv_cztime= (TextView) findViewById(R.id.tv_cztime);
        setData();
    }

    /**
     * A null bean leaves every view with its layout text.
     */
    private void setData() {
        MembeDepositOrderListEntity.MembeDepositOrderBean bean = (MembeDepositOrderListEntity.MembeDepositOrderBean) getIntent().getSerializableExtra(CustomerXfMoreActivity.EXTRA_ITEM_CLICK);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.change_amount))  {
                // The amount goes through `StringUtils` to a float and back to a formatted string.
                // The sign comes from `op`: "0" gives a minus, and any other value, including
                // null, gives a plus.
                String tempprice = StringUtils.floatDecimal(StringUtils.strToFloat(bean.change_amount));
                if("0".equals(bean.op)){
                    tv_bd_price.setText("-" + tempprice);
                }else{
                    tv_bd_price.setText("+" + tempprice);
                }
                
            }
            // Each field is set only when it is non-empty; otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(bean.change_reason))
                tv_bdyy.setText(bean.change_reason);
            if (!TextUtils.isEmpty(bean.operator_name))
                tv_czy.setText(bean.operator_name);
            if (!TextUtils.isEmpty(bean.remark))
                tv_beizhu.setText(bean.remark);
            if (!TextUtils.isEmpty(bean.store_name))
                tv_czstore.setText(bean.store_name);
            if (!TextUtils.isEmpty(bean.create_time))
                tv_cztime.setText(bean.create_time);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView ctv, TextView ltv, TextView rtv) {
        super.onChangedTitleBarStyle(ctv, ltv, rtv);
        ctv.setText(R.string.repeatcustomer361);
    }

}
