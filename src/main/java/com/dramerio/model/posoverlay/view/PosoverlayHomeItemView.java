/*
 * Shows a home-tab card with two POS overlay counts, a total and a count of stores without usable
 * trades, each with a percentage change between two dates. Refreshing runs as a chain of
 * callbacks: the store list is fetched first, then the count for the date from createDateToYMD(1),
 * then the count for the date from createDateToYMD(2), and only then are the text views filled.
 * Each step starts from the success callback of the step before, so a failure at any step ends the
 * chain and leaves the text as it was. The store ids and both count results are kept in fields
 * that the steps share.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.posoverlay.utils.PosOverlayUtils;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayCountEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PosoverlayHomeItemView extends LinearLayout implements IHomeTabItemView,View.OnClickListener {

    private LinearLayout lay_out;
    private TextView tv_homeevationposoverlay1;
    private TextView tv_homeevationposoverlay2;
    private TextView tv_homeevationposoverlay3;
    private TextView tv_homeevationposoverlay4;
    private Context mContext;
    CModuleOtherConfigs mModuleConfigs;
    /**
     * Store ids taken from the last store list, in list order; refilled on each successful store
     * query.
     */
    private ArrayList<String> mChooseStores = new ArrayList<>();
    private List<IStoreList> mStoreList = new ArrayList<>();
    /**
     * Count results for the first and second date; both stay null until their request succeeds,
     * which keeps the placeholders on screen.
     */
    PosOverlayCountEntity countEntity1, countEntity2;

    public PosoverlayHomeItemView(Context context, CModuleOtherConfigs moduleConfigs){
        super(context);
        this.mContext = context;
        this.mModuleConfigs = moduleConfigs;
        // Views must be bound before the listener is set, because registerListener uses lay_out.
        initViews();
        registerListener();
    }

    @Override
    public CModuleOtherConfigs getModuleConfig() {
        return mModuleConfigs;
    }

    private void initViews(){
        LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_posoverlay, this);
        lay_out = (LinearLayout) findViewById(R.id.lay_out);
        tv_homeevationposoverlay1 = (TextView)findViewById(R.id.tv_homeevationposoverlay1);
        tv_homeevationposoverlay2 = (TextView)findViewById(R.id.tv_homeevationposoverlay2);
        tv_homeevationposoverlay3 = (TextView)findViewById(R.id.tv_homeevationposoverlay3);
        tv_homeevationposoverlay4 = (TextView)findViewById(R.id.tv_homeevationposoverlay4);
        // Runs before any request, so both count entities are null and every text view shows the
        // empty placeholder.
        setPageData();
    }

    private void registerListener(){
        lay_out.setOnClickListener(this);
    }

    @Override
    public void UpdateHomeTabItemView(boolean isRequest) {
        // With false the card is left as it is and no request is sent.
        if (isRequest){
            requestStoreList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.lay_out){
            // Opens the overlay screen through an action string; ActivityStackUtils then sets the
            // package on the intent.
            Intent intent=new Intent(new Intent("com.dramerio.view.activity.action.PosOverlayMainActivity"));
            intent= ActivityStackUtils.setPackageName(intent, mContext);
            // NEW_TASK lets startActivity work when mContext is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public void requestStoreList() {
        CStoreManager.getInstance().queryStoreList("", new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                PringLog.print("posoverlay", "门店列表查询成功,店数:" + iStoreLists.size());
                // Both lists are cleared before refilling so ids from an earlier query are not
                // sent again.
                mChooseStores.clear();
                mStoreList.clear();
                mStoreList.addAll(iStoreLists);
                for (IStoreList store : iStoreLists) {
                    mChooseStores.add(store.getStoreId());
                }
                // The count requests are sent only after the store ids are known.
                requestHttpData1();
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                PringLog.print("posoverlay", "门店列表查询失败");
            }
        });
    }

    public void requestHttpData1(){
        NameValueUtils nameValueUtils = new NameValueUtils();
        // The same date is used as start and end, so the request covers that single day.
        String time = DateUtils.getInstance().createDateToYMD(1);
        nameValueUtils.put("store_ids", PosOverlayUtils.getStoreIds(mChooseStores));
        nameValueUtils.put("start_date", time);
        nameValueUtils.put("end_date", time);
        PosManager.getInstance().requestPosQueryOverlayCount(nameValueUtils, new BaseIF<PosOverlayCountEntity>() {
            @Override
            public void onSuccess(PosOverlayCountEntity posOverlayCountEntity) {
                countEntity1 = posOverlayCountEntity;
                // The second request starts only after the first result is stored, so setPageData
                // sees both together.
                requestHttpData2();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    public void requestHttpData2(){
        NameValueUtils nameValueUtils = new NameValueUtils();
        String time = DateUtils.getInstance().createDateToYMD(2);
        nameValueUtils.put("store_ids", PosOverlayUtils.getStoreIds(mChooseStores));
        nameValueUtils.put("start_date", time);
        nameValueUtils.put("end_date", time);
        PosManager.getInstance().requestPosQueryOverlayCount(nameValueUtils, new BaseIF<PosOverlayCountEntity>() {
            @Override
            public void onSuccess(PosOverlayCountEntity posOverlayCountEntity) {
                countEntity2 = posOverlayCountEntity;
                // Last step of the chain; it fills the views from both stored results.
                setPageData();
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    public void setPageData(){
        String defaultemptytext=mContext.getString(R.string.default_empty_text);
        // Numbers are shown only when both results and their data are present; otherwise the else
        // branch shows placeholders.
        if(countEntity1 != null && countEntity1.data != null && countEntity2 != null && countEntity2.data != null){
            tv_homeevationposoverlay1.setText(countEntity1.data.tTotalNum + "");
            tv_homeevationposoverlay2.setText(countEntity1.data.tNoUseTradeStore + "");
            int all = countEntity1.data.tTotalNum;
            int all_last = countEntity2.data.tTotalNum;
            // A previous total of zero or less cannot be a divisor, so the empty placeholder is
            // shown in place of a percentage.
            if (all_last > 0) {
                // With a positive previous value and a current value of zero or less, the change
                // is shown as the fixed text -100.
                if (all <= 0) {
                    //-100%
                    tv_homeevationposoverlay3.setText(mContext.getString(R.string.posoverlay_hometab_tv6, "-100"));
                } else {
                    // Change relative to the previous value: current 120 and previous 100 give
                    // (120 - 100) * 100 / 100 = 20.0, formatted through the floattransformer2
                    // format string.
                    String percent = String.format(getContext().getString(R.string.floattransformer2), (all - all_last) * 100f / all_last);
                    // The value is formatted again with Locale.US so the decimal separator is a
                    // point that Float.parseFloat can read; the sign is judged on this rounded
                    // text, so a change that rounds to zero takes the zero branch.
                    float percentFloat = Float.parseFloat(String.format(Locale.US, getContext().getString(R.string.floattransformer2), (all - all_last) * 100f / all_last));
                    if (percentFloat > 0) {
                        //显示增加
                        tv_homeevationposoverlay3.setText(String.format(getContext().getString(R.string.posoverlay_hometab_tv6), percent));
                    } else if (percentFloat == 0) {
                        //无增加和减少
                        tv_homeevationposoverlay3.setText(mContext.getString(R.string.posoverlay_hometab_tv6, "0"));
                    } else {
                        //显示减少
                        tv_homeevationposoverlay3.setText(String.format(getContext().getString(R.string.posoverlay_hometab_tv6), percent));
                    }
                }
            } else {
                //上次无数据，无增加和减少
                tv_homeevationposoverlay3.setText(mContext.getString(R.string.posoverlay_hometab_tv6, defaultemptytext));
            }
            // The same percentage rules are applied to the count of stores without usable trades,
            // reusing all and all_last.
            all = countEntity1.data.tNoUseTradeStore;
            all_last = countEntity2.data.tNoUseTradeStore;
            if (all_last > 0) {
                if (all <= 0) {
                    //-100%
                    tv_homeevationposoverlay4.setText(mContext.getString(R.string.posoverlay_hometab_tv6, "-100"));
                } else {
                    // For example 3 such stores now and 4 before give (3 - 4) * 100 / 4 = -25.0,
                    // which takes the decrease branch.
                    String percent = String.format(getContext().getString(R.string.floattransformer2), (all - all_last) * 100f / all_last);
                    float percentFloat = Float.parseFloat(String.format(Locale.US, getContext().getString(R.string.floattransformer2), (all - all_last) * 100f / all_last));
                    if (percentFloat > 0) {
                        //显示增加
                        tv_homeevationposoverlay4.setText(String.format(getContext().getString(R.string.posoverlay_hometab_tv6), percent));
                    } else if (percentFloat == 0) {
                        //无增加和减少
                        tv_homeevationposoverlay4.setText(mContext.getString(R.string.posoverlay_hometab_tv6, "0"));
                    } else {
                        //显示减少
                        tv_homeevationposoverlay4.setText(String.format(getContext().getString(R.string.posoverlay_hometab_tv6), percent));
                    }
                }
            } else {
                //上次无数据，无增加和减少
                tv_homeevationposoverlay4.setText(mContext.getString(R.string.posoverlay_hometab_tv6, defaultemptytext));
            }
        }else{
            // Fallback for a missing result or missing data: both counts show the placeholder text
            // and both percentages show it inside the percentage string.
            tv_homeevationposoverlay1.setText(defaultemptytext);
            tv_homeevationposoverlay2.setText(defaultemptytext);
            tv_homeevationposoverlay3.setText(mContext.getString(R.string.posoverlay_hometab_tv6, defaultemptytext));
            tv_homeevationposoverlay4.setText(mContext.getString(R.string.posoverlay_hometab_tv6, defaultemptytext));
        }
    }
}
