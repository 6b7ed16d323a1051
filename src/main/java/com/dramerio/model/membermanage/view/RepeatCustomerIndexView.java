/*
 * Shows a card with today's repeat-customer figures (refresh time, repeat count and repeat rate)
 * and opens the repeat-customer main screen when its look area is tapped. A refresh through
 * updateMemeberView first fetches the store list into storelist. On success it joins those store
 * ids and queries return analysis for today only, then writes the reply into the three text views.
 * storelist is the state shared between the two requests: the stats query uses whatever it holds,
 * and a non-null store-list reply replaces it.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.ComParams;
import com.dramerio.model.membermanage.http.entity.CustomerHtkgkEntity;
import com.dramerio.model.membermanage.http.entity.MemeberBaseEntity;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.module.message.IMemeberView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class RepeatCustomerIndexView extends LinearLayout implements IMemeberView, View.OnClickListener {

    private Context mContext;
    Fragment mFragment;
    private TextView tv_cus_num;
    private TextView tv_cus_rate;
    private TextView tv_cus_time;
    private List<CusStoreList> storelist = new ArrayList<>();
    private LinearLayout lay_look;

    /**
     * Inflation and listener registration run here, so the fragment must already be attached to an
     * activity, whose inflater builds the layout.
     */
    public RepeatCustomerIndexView(Context context, Fragment fragment) {
        super(context);
        mContext = context;
        mFragment = fragment;
        initViews();
        registerListener();
    }

    private void initViews() {
        // Inflates into this LinearLayout itself, so the findViewById lookups below search the
        // inflated children.
        LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_index_message_repeatcustomer, this);
        lay_look = findViewById(R.id.lay_look);
        tv_cus_time = findViewById(R.id.tv_cus_time);
        tv_cus_num = findViewById(R.id.tv_cus_num);
        tv_cus_rate = findViewById(R.id.tv_cus_rate);

        TextView tv_repeatcustomertitle = findViewById(R.id.tv_repeatcustomertitle);
        // The configured module title wins; a null or empty title falls back to the bundled
        // repeatcustomer string.
        String moduleName = MemberManageMgrUtils.getInstance().getModuleMessageRepeatCustomerOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getContext().getString(R.string.repeatcustomer);
        }
        tv_repeatcustomertitle.setText(moduleName);
    }

    private void registerListener() {
        lay_look.setOnClickListener(this);
    }

    @Override
    public void updateMemeberView(boolean update) {
        // Only a true flag refreshes; false leaves the shown figures as they are.
        if (update) {
            requestHttpData();
        }
    }

    /**
     * Created with the no-argument constructor while the view is being built, so its messages run
     * on the looper of the thread that built the view.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 is the only case handled; it builds an intent from the screen's
                    // action string and passes it through ActivityStackUtils.setPackageName before
                    // launching.
                    Intent intent = new Intent(new Intent("com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity"));
                    intent = ActivityStackUtils.setPackageName(intent, mContext);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_look) {
            // The launch is posted as message 1 with a 50 ms delay instead of running inside the
            // click callback.
            hander.sendEmptyMessageDelayed(1, 50);
        }
    }

    public void requestHttpData() {
        // The refresh time is stamped when the request starts, not when data arrives.
        tv_cus_time.setText(DateUtils.getInstance().createDateToYMDHMS());
        CMemberManageManager.getInstance().deliveryStoreList(null,
                new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {

                    @Override
                    public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreEntity) {
                        // A null list leaves storelist untouched, yet the stats query below still
                        // runs with the previous ids.
                        if (faceStoreEntity != null) {
                            // Cleared before refilling so ids from an earlier refresh are not
                            // duplicated.
                            storelist.clear();
                            for (FaceStoreEntity.FaceStoreBean iStoreList : faceStoreEntity) {
                                CusStoreList store = new CusStoreList();
                                // Each face-store group maps to one store entry: its group id
                                // becomes the store id and its group name the store name.
                                store.store_id = iStoreList.group_id;
                                store.store_name = iStoreList.group_name;
                                storelist.add(store);
                            }
                        }
                        queryTodayHTK();
                    }

                    @Override
                    public void onStoreListFailed(VolleyEntity volleyEntity) {

                    }
                });
    }

    /**
     * Joins store ids with commas; for example, ids 3 and 7 give "3,7". A null or empty list
     * yields null rather than an empty string.
     */
    public String getSelectStoreIds() {
        String storeids = null;
        if (storelist != null && !storelist.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (CusStoreList store : storelist) {
                builder.append(store.getStoreId() + ",");
            }
            // Drops the trailing comma left by the loop; the list is non-empty here, so there is
            // always a comma to remove.
            builder.deleteCharAt(builder.length() - 1);
            storeids = builder.toString();
        }
        return storeids;
    }

    public void queryTodayHTK() {
        // Today's date is passed as both start and end, so the analysis covers a single day.
        CMemberManageManager.getInstance().requestReturnanalys(
                getSelectStoreIds(),
                DateUtils.getInstance().createDateToYMD(),
                DateUtils.getInstance().createDateToYMD(),
                ComParams.CODE.TYPE6, new MemberCallBackListener<MemeberBaseEntity>() {

                    @Override
                    public void onRequestSuccess(MemeberBaseEntity memeberBaseEntity) {
                        if (memeberBaseEntity != null) {
                            // The reply is cast to CustomerHtkgkEntity, so this listener relies on
                            // TYPE6 replies having that concrete type.
                            CustomerHtkgkEntity entity = (CustomerHtkgkEntity) memeberBaseEntity;
                            CustomerHtkgkEntity.HtkgkBean data = entity.data;
                            if (data != null) {
                                // firstplus is shown as the repeat-customer count.
                                tv_cus_num.setText(StringUtils.getIntStr(data.firstplus));
                                // A zero store count or zero total goes straight to 0%, which also
                                // keeps the division below from running with a zero divisor.
                                if (StringUtils.getIntStr(data.store_count).equals("0") ||
                                        (StringUtils.getIntStr(data.all).equals("0"))) {
                                    tv_cus_rate.setText("0%");
                                } else {
                                    // The rate is firstplus over all as a percentage. For example,
                                    // "3" and "12" give 3 / 12 * 100 = 25.0, which is formatted
                                    // with the repeatcustomer102 string before "%" is appended.
                                    Float rate = Float.parseFloat(data.firstplus) / Float.parseFloat(data.all) * 100;
                                    tv_cus_rate.setText(String.format(mContext.getString(R.string.repeatcustomer102), rate) + "%");
                                }
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {

                    }
                });
    }
}
