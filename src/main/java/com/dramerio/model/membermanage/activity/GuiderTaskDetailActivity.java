/*
 * Shows the details of one guide task. onCreate reads the task id from the intent, fills every
 * label with placeholder text, and then initData(null) requests the task details from the server.
 * On success the response goes back through initData to fill the labels. Store names come later:
 * the task's store ids are matched against the store list that CStoreManager delivers. The right
 * title-bar button opens GuideTaskEditActivity for editing the same id, and an EventBus
 * registration that lasts from onCreate to onDestroy lets a successful edit close this screen.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskDetailEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

/**
 * 导购任务详情页
 */

public class GuiderTaskDetailActivity extends BaseTitleBarActivity {
    /**
     * initView binds these once and initData writes into them, so initView has to run before
     * initData.
     */
    TextView tv_rwmc,tv_yxq,tv_bddg,tv_fzhy,tv_bdsjh,tv_storecount,tv_storename,tv_agesex;
    /**
     * Task id read from the intent. If it is null, requestTaskDetail sends nothing and the
     * placeholders stay on screen.
     */
    String taskid;
    /**
     * Intent key that launchers use for the task id. onTitleBarClickRight uses the same string as
     * a literal when it starts the edit screen.
     */
    public static final String EXTRA_TASK_ID = "extra_task_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive events; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        taskid=getIntent().getStringExtra(EXTRA_TASK_ID);
        // The layout must be inflated before initView calls findViewById.
        setContentView(R.layout.activity_guider_task_detail);
        initView();
        initData(null);
    }

    private void initView() {
        tv_rwmc = (TextView) findViewById(R.id.tv_rwmc);
        tv_yxq = (TextView) findViewById(R.id.tv_yxq);
        tv_bddg = (TextView) findViewById(R.id.tv_bddg);
        tv_fzhy = (TextView) findViewById(R.id.tv_fzhy);
        tv_bdsjh = (TextView) findViewById(R.id.tv_bdsjh);
        tv_storecount = (TextView) findViewById(R.id.tv_storecount);
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_agesex = (TextView) findViewById(R.id.tv_agesex);
    }

    /**
     * A null entity is the first pass: it sets placeholders and starts the request. A non-null
     * entity with data fills the fields. A non-null entity whose data is null leaves the screen
     * unchanged.
     */
    private void initData(final GuideTaskDetailEntity entity) {
        if(entity==null){
            // Each format string gets the getDefault text until the response arrives.
            tv_rwmc.setText(getString(R.string.repeatcustomerfaceshop396,getDefault()));
            tv_yxq.setText(getString(R.string.repeatcustomerfaceshop397,getDefault()));
            tv_bddg.setText(getString(R.string.repeatcustomerfaceshop399_1,getDefault()));
            tv_fzhy.setText(getString(R.string.repeatcustomerfaceshop400_1,getDefault()));
            tv_bdsjh.setText(getString(R.string.repeatcustomerfaceshop401_1,getDefault()));
            tv_storecount.setText(getString(R.string.repeatcustomerfaceshop402_2,getDefault()));
            tv_agesex.setText(getString(R.string.repeatcustomerfaceshop402_1,getDefault()));
            requestTaskDetail();
        }else if(entity!=null&&entity.data!=null){
            tv_rwmc.setText(getString(R.string.repeatcustomerfaceshop396,getStr(entity.data.task_name)));
            // The validity label is replaced only when both dates are present; start A and end B
            // give "A至B". If either is missing, the placeholder stays.
            if(!TextUtils.isEmpty(entity.data.start_date)&&!TextUtils.isEmpty(entity.data.end_date)){
                tv_yxq.setText(getString(R.string.repeatcustomerfaceshop397,entity.data.start_date+"至"+entity.data.end_date));
            }
            // Each percentage uses a different format resource from its placeholder and overwrites
            // it only when the value is non-empty; "30" becomes "30%".
            if(entity.data.task_amount!=null){
                if(!TextUtils.isEmpty(entity.data.task_amount.no_guider_customers)){
                    tv_bddg.setText(getString(R.string.repeatcustomerfaceshop399,entity.data.task_amount.no_guider_customers+"%"));
                }
                if(!TextUtils.isEmpty(entity.data.task_amount.no_vip_customers)){
                    tv_fzhy.setText(getString(R.string.repeatcustomerfaceshop400,entity.data.task_amount.no_vip_customers+"%"));
                }
                if(!TextUtils.isEmpty(entity.data.task_amount.no_mobile_customers)){
                    tv_bdsjh.setText(getString(R.string.repeatcustomerfaceshop401,entity.data.task_amount.no_mobile_customers+"%"));
                }
            }
            if(entity.data.store_ids!=null){
                // The callback can run after initData returns, so it reads the store ids through
                // the final entity parameter.
                CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
                    @Override
                    public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                        StringBuilder sb = new StringBuilder();
                        List<Integer> storeids=entity.data.store_ids;
                        if(iStoreLists!=null){
                            // Each task store id is compared as a decimal string against each
                            // store's id, and matched names are joined with a full-width comma.
                            // For ids [3, 7] and a store list holding only id "3" named A, the
                            // name label shows "A" and the count shows 2, because the count uses
                            // all ids.
                            for(Integer storeid:storeids){
                                for (IStoreList store:iStoreLists){
                                    if(String.valueOf(storeid).equals(store.getStoreId())){
                                        sb.append(store.getStoreName()+"，");
                                    }
                                }
                            }
                        }
                        String s ="";
                        // Removes the trailing comma. If nothing matched, s stays empty and getStr
                        // shows the placeholder.
                        if(sb.length()>0){
                            s=sb.substring(0,sb.length()-1);
                        }
                        tv_storecount.setText(getString(R.string.repeatcustomerfaceshop402,String.valueOf(storeids.size())));
                        tv_storename.setText(getStr(s));
                    }
                });
            }
            if(entity.data.task_rule!=null){
                StringBuilder sb = new StringBuilder();
                GuideTaskDetailEntity.AgeBean age=entity.data.task_rule.age;
                List<Integer> sex = entity.data.task_rule.sex;
                if(age!=null){
                    // The age range is added only when both ends are non-empty; min "20" and max
                    // "30" give "20-30岁".
                    if(!TextUtils.isEmpty(age.min)&&!TextUtils.isEmpty(age.max)){
                        sb.append(age.min+"-"+age.max+"岁");
                    }
                }
                if(sex!=null){
                    // A sex label is added only when the list does not hold both 0 and 1. [0] adds
                    // the label for 0, [1] adds the label for 1, and [0, 1] or an empty list adds
                    // nothing.
                    if(!sex.contains(0)||!sex.contains(1)){
                        if(sex.contains(0)){
                            sb.append("女性");
                        }else if(sex.contains(1)){
                            sb.append("男性");
                        }
                    }
                }
                // If neither age nor sex added text, getStr shows the placeholder.
                tv_agesex.setText(getString(R.string.repeatcustomerfaceshop402_1,getStr(sb.toString())));
            }
        }

    }

    /**
     * 获取任务详情
     */
    private void requestTaskDetail(){
        if(taskid!=null){
            NameValueUtils nvu=new NameValueUtils();
            nvu.put("task_id", taskid);
            // Both callbacks hide the loading view again.
            showViewStubLoading();
            CustomerManager.getInstance().faceShoppingGuideTaskDetail(nvu, new BaseIF<GuideTaskDetailEntity>() {
                @Override
                public void onSuccess(GuideTaskDetailEntity entity) {
                    hideViewStubLoading();
                    // The response goes back through initData, this time down the non-null branch.
                    initData(entity);
                }

                @Override
                public void onFailed(VolleyEntity ve) {
                    // On failure the placeholders set by the first initData pass remain.
                    hideViewStubLoading();
                }
            });
        }
    }

    /**
     * 获取缺省值
     */
    public String getDefault(){
        return getString(R.string.repeatcustomerfaceshop383);
    }

    /**
     * 获取对应显示值
     */
    public String getStr(String s){
        // Null or empty input falls back to the same placeholder text that getDefault returns.
        return TextUtils.isEmpty(s)?getString(R.string.repeatcustomerfaceshop383):s;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText(R.string.repeatcustomerfaceshop395);
        // The right title button is hidden until this call, and tapping it reaches
        // onTitleBarClickRight.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.repeatcustomerfaceshop9);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        Intent intent = new Intent(GuiderTaskDetailActivity.this, GuideTaskEditActivity.class);
        // Opens the edit screen in edit mode for the task currently shown.
        intent.putExtra("extra_is_edit", true);
        intent.putExtra("extra_task_id", taskid);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reached through the EventBus registration when a GuideTaskBean is posted. The screen closes
     * only when isEditSuccess is set.
     */
    public void onEventMainThread(GuideTaskEntity.GuideTaskBean returnbean){
        if(returnbean!=null&&returnbean.isEditSuccess){
            finish();
        }
    }
}
