/*
 * Singleton that opens pages by implicit action or by explicit class. Each jump method packs its
 * arguments into Intent extras; the customer pages get a RouteCustomerBean or RouteBlackBean under
 * KEY_CURRENT_CUSTOMER. The Intent then goes through start, which limits it to this app's package
 * and adds NEW_TASK when needed. The store chooser is the only page started for a result.
 */
package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;
import com.dramerio.model.thridpart.utils.routebean.RouteCustomerBean;

/**
 * 跨模块打开页面：顾客详情、黑名单顾客详情、门店详情和人脸门店选择。
 * 目标页面在各自的模块里，按 action 打开（action 与类名相同，见 manifest）。
 */
public class ActivityRoute {

    /**
     * Changing either action string needs the same change in the target page's intent filter.
     */
    public static final String ACTION_CUSTOMER_DETAIL = "com.dramerio.model.membermanage.activity.CustomerHYDetailActivity";
    public static final String ACTION_CUSTOMER_BLACK_DETAIL = "com.dramerio.model.membermanage.activity.CustomerHmdDetailActivity";
    /**
     * 顾客详情页读取携带信息的 key
     */
    public static final String KEY_CURRENT_CUSTOMER = "key_current_customer";
    /**
     * 选择门店的请求码，调用方在 onActivityResult 里按 0 读取 choose_store_id / choose_store_name
     */
    public static final int REQUEST_CODE_FACE_STORE = 0;

    private static ActivityRoute instance;

    private ActivityRoute() {
    }

    /**
     * Created lazily under the class lock; the instance holds no state.
     */
    public static synchronized ActivityRoute getInstance() {
        if (instance == null) {
            instance = new ActivityRoute();
        }
        return instance;
    }

    /**
     * 门店详情
     */
    public void jumpToStoreDetail(String storeId, String storeName, Context context, boolean isNewTask) {
        // The action and extra keys come from IntentAction; isNewTask forces NEW_TASK even when
        // context is an Activity.
        Intent intent = new Intent(IntentAction.ACTION.ACTION_STORE_DETAIL);
        intent.putExtra(IntentAction.KEY.STORE_ID, storeId);
        intent.putExtra(IntentAction.KEY.STORE_NAME, storeName);
        start(context, intent, isNewTask);
    }

    /**
     * 单选一个门店，结果以请求码 0 返回给 activity
     *
     * @param showSelected 为 true 时把当前门店带给选择页，让它显示为已选中
     */
    public void jumpToCustomerFaceStore(Activity activity, String selectStoreId, boolean showSelected) {
        // Uses an explicit class, so this page needs no action lookup.
        Intent intent = new Intent(activity, CommChooseStoreActivity.class);
        intent.putExtra("issupportmorestore", false);
        if (showSelected) {
            intent.putExtra("choose_store_id", selectStoreId);
        }
        // The result arrives in the caller's onActivityResult with request code 0, so the caller
        // must not use 0 for any other request.
        activity.startActivityForResult(intent, REQUEST_CODE_FACE_STORE);
    }

    /**
     * 顾客详情
     *
     * @param isFromWhere 0 到店记录，1 消息/推送，2 导购的顾客列表
     */
    public void jumpToCustomerDetail(String arrive_imgurl, String arrivecount, String group_name, String arrive_time,
                                     String user_id, String store_id, String arrive_id, Context context, int isFromWhere) {
        // isFromWhere is copied as given; values outside 0 to 2 are not rejected here.
        RouteCustomerBean bean = new RouteCustomerBean();
        bean.arrive_imgurl = arrive_imgurl;
        bean.arrivecount = arrivecount;
        bean.group_name = group_name;
        bean.arrive_time = arrive_time;
        bean.user_id = user_id;
        bean.store_id = store_id;
        bean.arrive_id = arrive_id;
        bean.isFromWhere = isFromWhere;
        Intent intent = new Intent(ACTION_CUSTOMER_DETAIL);
        intent.putExtra(KEY_CURRENT_CUSTOMER, bean);
        // Never forces a new task, but start still adds NEW_TASK when context is not an Activity.
        start(context, intent, false);
    }

    /**
     * 黑名单顾客详情（消息、推送进入，没有设备序列号）
     */
    public void jumpToCustomerBlackDetail(String alias, String arrive_imgurl, String arrivecount, String mark,
                                          String group_name, String arrive_time, String user_id, String store_id,
                                          String device_auto_id, String channel_id, Context context) {
        // Delegates with deviceSN set to null and isFromList set to false.
        jumpToCustomerBlackDetail(alias, arrive_imgurl, arrivecount, mark, group_name, arrive_time, user_id, store_id,
                null, device_auto_id, channel_id, context, false);
    }

    /**
     * 黑名单顾客详情
     *
     * @param isFromList 从到店记录列表进入时为 true（带有设备序列号），详情页不区分来源
     */
    public void jumpToCustomerBlackDetail(String alias, String arrive_imgurl, String arrivecount, String mark,
                                          String group_name, String arrive_time, String user_id, String store_id,
                                          String deviceSN, String device_auto_id, String channel_id, Context context,
                                          boolean isFromList) {
        // Each argument is copied one to one into the bean; deviceSN is null when called through
        // the shorter overload.
        RouteBlackBean bean = new RouteBlackBean();
        bean.alias = alias;
        bean.arrive_imgurl = arrive_imgurl;
        bean.arrivecount = arrivecount;
        bean.mark = mark;
        bean.group_name = group_name;
        bean.arrive_time = arrive_time;
        bean.user_id = user_id;
        bean.store_id = store_id;
        bean.deviceSN = deviceSN;
        bean.device_auto_id = device_auto_id;
        bean.channel_id = channel_id;
        Intent intent = new Intent(ACTION_CUSTOMER_BLACK_DETAIL);
        intent.putExtra(KEY_CURRENT_CUSTOMER, bean);
        start(context, intent, false);
    }

    private void start(Context context, Intent intent, boolean isNewTask) {
        // Pins the implicit action to this app, so only its own pages can match.
        ActivityStackUtils.setPackageName(intent, context);
        // 不是从 activity 打开（推送、广播）时必须新建任务栈
        if (isNewTask || !(context instanceof Activity)) {
            // Android requires this flag when startActivity is called from a non-Activity context;
            // without it the call throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
