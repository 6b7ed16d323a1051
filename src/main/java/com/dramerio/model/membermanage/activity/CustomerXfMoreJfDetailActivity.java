/*
 * Shows the detail of one member points record passed in through the launching intent. onCreate
 * sets the layout and calls initView, which binds the five text views and then immediately calls
 * setData. The views must be looked up before setData runs, because it writes to them directly.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.MemberPointListEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class CustomerXfMoreJfDetailActivity extends BaseTitleBarActivity {


    TextView tv_bd_jifen;
    TextView tv_bdyy;
    TextView tv_czy;
    TextView tv_czstore;
    TextView tv_cztime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_xf_more_jf_detail);
        this.setLayoutContentBackgroudColor(R.color.white);
        initView();
    }

    private void initView(){
        tv_bd_jifen=(TextView)findViewById(R.id.tv_bd_jifen);
        tv_bdyy=(TextView)findViewById(R.id.tv_bdyy);
        tv_czy=(TextView)findViewById(R.id.tv_czy);
        tv_czstore=(TextView)findViewById(R.id.tv_czstore);
        tv_cztime=(TextView)findViewById(R.id.tv_cztime);

        setData();
    }

    private void setData(){
        // The extra "extra_item_click" must hold a MemberPointListEntity.MemberPointBean. If the
        // extra is missing, every view keeps its layout default.
        MemberPointListEntity.MemberPointBean bean = (MemberPointListEntity.MemberPointBean) getIntent().getSerializableExtra("extra_item_click");
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.points)) {
                // Only an op of "0" gets a minus sign, and any other op, including null, gets a
                // plus. So points "50" with op "0" shows "-50", and with op "1" shows "+50".
                if ("0".equals(bean.op)) {
                    tv_bd_jifen.setText("-" + bean.points);
                } else {
                    tv_bd_jifen.setText("+" + bean.points);
                }
            }

            // Each remaining field is copied only when it is non-empty, so a blank value keeps
            // whatever text the layout defines.
            if (!TextUtils.isEmpty(bean.remark)) {
                tv_bdyy.setText(bean.remark);
            }

            if (!TextUtils.isEmpty(bean.operator_name)) {
                tv_czy.setText(bean.operator_name);
            }

            if (!TextUtils.isEmpty(bean.store_name)) {
                tv_czstore.setText(bean.store_name);
            }

            if (!TextUtils.isEmpty(bean.operator_time)) {
                tv_cztime.setText(bean.operator_time);
            }

        }
    }
    @Override
    protected void onChangedTitleBarStyle(TextView tv_title_center, TextView tv_title_left, TextView tv_title_right) {
        super.onChangedTitleBarStyle(tv_title_center, tv_title_left, tv_title_right);
        tv_title_center.setText(R.string.repeatcustomer362);
    }
}
