/*
 * A store detail header showing a passenger count, an event rate and an address, where tapping
 * either counter row opens a feature screen. showHeaderView lets the matching module providers
 * fill the two counters and then wires the taps. Each tap first asks the permission manager about
 * a widget code; on success it opens either a not-open screen or the feature screen for the store.
 * The counters start at "0" and "0%", and a tap while a counter still shows its placeholder ends
 * without navigating. showItemView is empty, so callers drive this view through showHeaderView and
 * updateAddress.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.IWidgetList;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;
import com.dramerio.model.thridpart.module.digram.IStoreDigramProvider;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.BaseItemView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.Map;

public class StoreDetailNewHeaderView extends BaseItemView {


    private TextView mTvPassenger, mTvEventRate, mTvStoreAddress;

    private LinearLayout lay_EventRate, lay_Passenge;

    public StoreDetailNewHeaderView(Context context) {
        super(context);
    }

    public StoreDetailNewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepareViews(Context context) {

        createViewFormXml(context, R.layout.itemview_store_detail_header_new, this);

        mTvPassenger = (TextView) findViewById(R.id.tv_itemview_header_passenger);
        mTvEventRate = (TextView) findViewById(R.id.tv_itemview_header_eventrate);
        mTvStoreAddress = (TextView) findViewById(R.id.tv_itemview_header_address);

        lay_Passenge = (LinearLayout) findViewById(R.id.lay_passenge);
        lay_EventRate = (LinearLayout) findViewById(R.id.lay_eventrate);

        // initClick's callbacks compare against these exact strings. If they change here, those
        // checks must change too, or taps on an unfilled counter would navigate.
        mTvPassenger.setText("0");
        mTvEventRate.setText("0%");
    }

    public void updateAddress(String addr) {
        // Skipped if prepareViews has not yet assigned the view; otherwise the address is set and
        // the view made visible whatever its earlier state.
        if (mTvStoreAddress != null) {
            mTvStoreAddress.setText(addr);
            mTvStoreAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both rows follow the same steps, each with its own widget code and target action.
     * setOnClickListener replaces any listener from an earlier call, so the latest storeID and
     * storeName are the ones used.
     */
    private void initClick(final Context context, final String storeID, final String storeName) {
        lay_Passenge.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {

                // The placeholder check runs inside the reply, not before the query, so a tap on
                // an unfilled counter still sends the request. A null widget list leads to the
                // not-open screen, carrying the same code as an extra. A failed request is
                // silently ignored.
                CPermissionManager.getInstance().queryUserWidgetBean("1000046", new IUserFunctionCallback<IWidgetList>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(IWidgetList iWidgetList) {

                        try {
                            String data = mTvPassenger.getText().toString();
                            if ("0".equals(data)){
                                return;
                            }
                            if (iWidgetList == null) {
                                Intent intent = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivityNew");

                                intent.putExtra("key_is_has_module", true);
                                intent.putExtra("key_is_has_molule_code", "1000046");

                                // The intent returned here, not the one built above, is the one
                                // started.
                                intent = ActivityStackUtils.setPackageName(intent, context);

                                context.startActivity(intent);
                            } else {

                                Intent intent = new Intent("com.dramerio.model.passengeranalyzer.activity.AnalyzerMainActivity");
                                intent.putExtra("store_id", storeID);
                                intent.putExtra("store_name", storeName);

                                intent = ActivityStackUtils.setPackageName(intent, context);
                                context.startActivity(intent);
                            }


                        }catch (Exception e){
                            // Any exception while building or starting the intent is logged rather
                            // than rethrown; this includes having no activity that matches the
                            // action.
                            Log.e("StoreDetailNewHeaderView", "Failed to open passenger page", e);
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });
            }
        });

        lay_EventRate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {


                // Same flow as the passenger row, but with the event widget code, the "0%"
                // placeholder and the event center action.
                CPermissionManager.getInstance().queryUserWidgetBean("1000067", new IUserFunctionCallback<IWidgetList>() {
                    @Override
                    public void onUserFunctionHTTPSuccess(IWidgetList iWidgetList) {

                        try {

                            String data = mTvEventRate.getText().toString();
                            if ("0%".equals(data)){
                                return;
                            }
                            if (iWidgetList == null) {
                                Intent intent = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivityNew");

                                intent.putExtra("key_is_has_module", true);
                                intent.putExtra("key_is_has_molule_code", "1000067");

                                intent = ActivityStackUtils.setPackageName(intent, context);

                                context.startActivity(intent);
                            } else {

                                Intent intent = new Intent("com.dramerio.view.activity.action.EventCenterActivity_V3");
                                intent.putExtra("store_id", storeID);
                                intent.putExtra("store_name", storeName);

                                intent = ActivityStackUtils.setPackageName(intent, context);
                                context.startActivity(intent);
                            }


                        }catch (Exception e){
                            Log.e("StoreDetailNewHeaderView", "Failed to open event page", e);
                        }
                    }

                    @Override
                    public void onUserFunctionHTTPFailed(VolleyEntity entity) {

                    }
                });


            }
        });

    }


    @Override
    public void showItemView(Object object, boolean isShowTitle) {

    }

    /**
     * Only providers registered under the two module class names below are used, and each receives
     * the TextView it should fill. Other entries are skipped, and if neither key is present the
     * counters keep their placeholders. Click handling is set up only here, after the providers
     * are called.
     */
    public void showHeaderView(Context context, String storeID, String storeName) {


        Map<String, IStoreDigramProvider> mapStoreDigram = ModuleMgrUtils.getInstance().getStoreDigramProvider();
        for (Map.Entry<String, IStoreDigramProvider> entry : mapStoreDigram.entrySet()) {
            if (entry.getKey().equals("com.dramerio.model.event.CModuleEvent")) {
                entry.getValue().getStoreDigramView(context, storeID, mTvEventRate);
            } else if (entry.getKey().equals("com.dramerio.model.passengeranalyzer.CModulePassengerAnalyze")) {
                entry.getValue().getStoreDigramView(context, storeID, mTvPassenger);
            }
        }

        initClick(context, storeID, storeName);

    }


}
