/*
 * Shows a home-tab card with today's repeat-customer arrival total, its change against the
 * previous figure, and two bars comparing both. The constructor inflates the layout and wires the
 * click listener. Only UpdateHomeTabItemView(true) starts the overview request, and its success
 * callback fills the views through setPageData. A click on the card posts a message that the
 * Handler turns into an activity launch.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.CustomerPassengerOverviewEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepeatCustomerHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {
    private Context mContext;

    private LinearLayout lay_out;

    private TextView tv_today_ddgk_all;

    private CompareTextView tv_today_ddgk_hb;

    private ColumnView column_one, column_two;

    private List<CusStoreList> storelist = new ArrayList<>();

    CModuleOtherConfigs mModuleConfigs;

    /**
     * Both steps need the inflated layout: initViews must run before registerListener, because
     * lay_out is only found once the layout is inflated.
     */
    public RepeatCustomerHomeItemView(Context context, CModuleOtherConfigs moduleConfigs) {
        super(context);
        mContext = context;
        mModuleConfigs = moduleConfigs;
        initViews();
        registerListener();
    }

    @Override
    public CModuleOtherConfigs getModuleConfig() {
        return mModuleConfigs;
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_repeatcustomer, this);
        lay_out = (LinearLayout) findViewById(R.id.lay_out);
        tv_today_ddgk_all = (TextView) findViewById(R.id.tv_today_ddgk_all);
        tv_today_ddgk_hb = (CompareTextView) findViewById(R.id.tv_today_ddgk_hb);
        column_one = (ColumnView) findViewById(R.id.column_one);
        column_two = (ColumnView) findViewById(R.id.column_two);
    }

    private void registerListener() {
        lay_out.setOnClickListener(this);
    }

    @Override
    public void UpdateHomeTabItemView(boolean isRequest) {
        if (isRequest) {
            requestHttpData();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_out) {
            // The launch is not done here but posted to the Handler as message 1, 50 ms later, on
            // the thread that created the Handler.
            hander.sendEmptyMessageDelayed(1, 50);
        }
    }

    public void requestHttpData() {
        requestCustomerGK();
    }

    /**
     * Only what == 1 is handled; any other message is ignored.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // Opens the repeat customer main screen
                    Intent intent = new Intent(new Intent("com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity"));
                    // The intent carries only an action string, so the package is set through
                    // ActivityStackUtils. NEW_TASK is needed because mContext may not be an
                    // Activity.
                    intent = ActivityStackUtils.setPackageName(intent, RepeatCustomerHomeItemView.this.mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };


    private void requestCustomerGK() {
        // The same date string is passed as both start and end, so the request covers today only.
        String mDataStr = DateUtils.getInstance().createDateToYMD();
        CMemberManageManager.getInstance().requestFacePassengerflowOverview(null, null, mDataStr, mDataStr, null,null, new MemberCallBackListener<CustomerPassengerOverviewEntity>() {
            @Override
            public void onRequestSuccess(CustomerPassengerOverviewEntity memeberBaseEntity) {
                // If the response, its data or its arrive block is missing, the views keep their
                // earlier values.
                if (mContext != null && memeberBaseEntity != null) {
                    if (memeberBaseEntity.data == null) {
                        return;
                    }
                    if (memeberBaseEntity.data.arrive == null) {
                        return;
                    }
                    setPageData(memeberBaseEntity.data.arrive);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {

            }
        });
    }


    private void setPageData(CustomerPassengerOverviewEntity.DataBean.ArriveBean arriveBean) {

        // StringUtils.getIntStr is used so that Long.parseLong gets a string it can parse; total
        // and last_total are the current and previous counts.
        long all = Long.parseLong(StringUtils.getIntStr(arriveBean.total));
        long all_last = Long.parseLong(StringUtils.getIntStr(arriveBean.last_total));

        tv_today_ddgk_all.setText(String.valueOf(all));

        // A change ratio needs a positive base. With no previous count the text shows "--", and
        // with a current count of zero it shows "-100%".
        if (all_last > 0) {


            if (all <= 0) {
                tv_today_ddgk_hb.setText(false, "-100%");
            } else {

                // Locale.US keeps '.' as the decimal mark, so Float.parseFloat below can read the
                // formatted value. For example, all=120 and all_last=100 give (120-100)*100/100 =
                // 20.0.
                String percent = String.format(Locale.US, getContext().getString(R.string.repeatcustomer102), (all - all_last) * 100.0f / all_last);

                // The sign of the formatted value picks the style: above zero uses true, exactly
                // zero shows plain "0%", and below zero uses false.
                if (Float.parseFloat(percent) > 0) {
                    tv_today_ddgk_hb.setText(true, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                } else if (Float.parseFloat(percent) == 0) {
                    tv_today_ddgk_hb.setDefaultText("0%");
                } else {
                    tv_today_ddgk_hb.setText(false, String.format(getContext().getString(R.string.repeatcustomer118), percent));
                }
            }
        } else {

            tv_today_ddgk_hb.setDefaultText("--");
        }

        // Both bars are scaled to the larger count, so the bigger one is the full-height
        // reference.
        long max = Math.max(all, all_last);
        column_one.setData(all, max, mContext.getString(R.string.repeat_hometab_tv4));
        column_two.setData(all_last, max, mContext.getString(R.string.repeat_hometab_tv5));
    }


}
