/*
 * Turns the extras JSON of a push message into beans and acts on them along two paths.
 * showJPushViewToReceive runs when a message arrives: it posts refresh beans on EventBus, sends
 * alarm broadcasts inside the app and stores a per-account new-message flag.
 * showJPushViewToNotifaction runs when a notification is opened. It starts the matching screen, or
 * clears the stack and starts LoginActivity with an INTENT_KEY code when no activity is running.
 * Both paths begin with getJPushExtras, which catches every parse error and falls back to -1 or
 * empty values. The lazily created singleton keeps no other state, so call order between these
 * methods does not matter.
 */
package com.dramerio.model.thridpart.module.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.common.FigureAlarmBean;
import com.dramerio.model.thridpart.common.Relation;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.RefreshHomeTabModuleBean;
import com.dramerio.model.thridpart.module.bean.RefreshShareDeviceBean;
import com.dramerio.model.thridpart.module.jump.IJumpActivity;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.IntentAction;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.utils.routebean.RouteBlackBean;

import org.json.JSONArray;
import org.json.JSONObject;

import www.ulucu.com.push.UPushInterface;

public class JPushManager {
    /**
     * Extra key read by LoginActivity after a cold start. Its int value is one of the INTENT_*
     * codes below and tells which page to open once the app is up.
     */
    public static final String INTENT_KEY = "intent_key_start_activity";//启动一些定向页面

    /**
     * Values for INTENT_KEY. In the notification path, a message that arrives with no activity
     * running maps to INTENT_MESSAGE, INTENT_EVENT, INTENT_GUARD, INTENT_PATROL or
     * INTENT_LeavePostList.
     */
    public static final int INTENT_HOMETAB = 0;//普通消息 app首页
    public static final int INTENT_MESSAGE = 1;//系统消息 app首页
    public static final int INTENT_EVENT = 2;//事件 事件中心
    public static final int INTENT_GUARD = 3;//守店 守店图片页
    public static final int INTENT_PATROL = 4;//事判巡系统
    public static final int INTENT_Sharedevice = 5;
    public static final int INTENT_LeavePostList = 6;

    /**
     * Created on the first getInstance call and kept for the process lifetime. It is the only
     * field, so the manager carries no data between pushes.
     */
    private static JPushManager instance = null;

    private JPushManager() {

    }

    /**
     * Check-then-create: the instance is built only when instance is still null, and later calls
     * return that same instance.
     */
    public static JPushManager getInstance() {
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    public void init(Context context, boolean isTestReal) {
    }

    /**
     * Registers with UPushInterface, passing the launcher icon resource id taken from AppMgrUtils.
     * Debug mode is on exactly when isOnlineVer is false.
     */
    public void init(Context context, String version, boolean isOnlineVer) {
        UPushInterface.init(context, version, AppMgrUtils.getInstance().getIcLauncherResID());
        UPushInterface.setDebugMode(!isOnlineVer);
    }

    /**
     * Builds CJPushExtras(-1) before parsing so that a failure still returns an object. Each int
     * field falls back to -1 when its key is absent. Any exception is caught and printed, and
     * fields set before it keep their values. Example: {"type":2,"sub_type":21} gives type 2, sub
     * type 21, widget id -1 and plan id -1.
     */
    public IJPushExtras getJPushExtras(String extras) {
        IJPushExtras mIJPushExtras = new CJPushExtras(-1);
        try {
            JSONObject object = new JSONObject(extras);
            mIJPushExtras.setType(object.optInt("type", -1));
            mIJPushExtras.setSubType(object.optInt("sub_type", -1));
            mIJPushExtras.setWidgetID(object.optInt("widget_id", -1));

            // When "relation" is missing, the default object gives plan id -1. Because relation
            // text is re-parsed as an object, a relation that is not JSON object text throws here
            // and skips everything below.
            JSONObject relationObj = new JSONObject(object.optString("relation", "{\"plan_id\":-1}"));
            mIJPushExtras.setPlanID(relationObj.optInt("plan_id", -1));
            // The images value is handled as raw text, not parsed. The brackets are cut off and
            // the rest is split on commas, so ["a.jpg","b.jpg"] becomes "a.jpg" and "b.jpg" with
            // their quote marks still attached. Callers strip those quotes later. An array
            // serialised by JSONObject also keeps its escaped slashes.
            String imagesjson = object.optString("images", "[]");
            mIJPushExtras.setArrayImage(imagesjson.substring(1, imagesjson.length() - 1).split(","));

            // optString with no fallback returns "" for a missing key, so these relation fields
            // come out as "" rather than null when the push omits them.
            mIJPushExtras.setUser_id(relationObj != null ? relationObj.optString("user_id") : null);
            mIJPushExtras.setRule_result(relationObj != null ? relationObj.optString("rule_result") : null);
            mIJPushExtras.setArrive_num(relationObj != null ? relationObj.optString("arrive_num") : null);
            mIJPushExtras.setGroup_name(relationObj != null ? relationObj.optString("group_name") : null);
            mIJPushExtras.setStore_id(relationObj != null ? relationObj.optString("store_id") : null);
            mIJPushExtras.setArrive_time(relationObj != null ? relationObj.optString("arrive_time") : null);
            mIJPushExtras.setArrive_id(relationObj != null ? relationObj.optString("arrive_id") : null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIJPushExtras;
    }

    /**
     * Reads relation.examine_id with getString, which throws when the key is missing. That
     * exception is caught, so the result is then the examine id left untouched on a fresh
     * CJPushExtras(-1). The sub type 20 notification path tests the result with TextUtils.isEmpty.
     */
    public String getExamineId(String extras) {
        IJPushExtras mIJPushExtras = new CJPushExtras(-1);
        try {
            JSONObject object = new JSONObject(extras);
            JSONObject relationObj = new JSONObject(object.optString("relation", "{\"plan_id\":-1}"));
            mIJPushExtras.setExamineId(relationObj.getString("examine_id"));
            L.i("hb-4", "推送的考评id：" + relationObj.getString("examine_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIJPushExtras.getExamineId();
    }

    /**
     * Unlike getJPushExtras, this parser uses getString, so a missing type, sub_type or widget_id
     * aborts the rest. The bean is still returned with the fields read up to that point. Images
     * are parsed as a real JSONArray, so entries carry no quote marks. An empty array leaves
     * images null.
     */
    public FigureAlarmBean getFigureAlarmBean(String extras) {
        FigureAlarmBean figureAlarmBean = new FigureAlarmBean();
        try {
            JSONObject object = new JSONObject(extras);
            figureAlarmBean.type = object.getString("type");
            figureAlarmBean.sub_type = object.getString("sub_type");
            figureAlarmBean.widget_id = object.getString("widget_id");
            // optString returns "" when "images" is absent, and new JSONArray("") throws. A
            // message without images therefore also ends up with no relation set.
            JSONArray jsonaArray = new JSONArray(object.optString("images"));
            String[] images = null;
            if (jsonaArray != null && jsonaArray.length() > 0) {
                images = new String[jsonaArray.length()];
                for (int i = 0; i < jsonaArray.length(); i++) {
                    // The cast throws ClassCastException for a non-string entry. The catch below
                    // absorbs it, and images and relation stay unset.
                    String imgUrl = (String) jsonaArray.get(i);
                    images[i] = imgUrl;
                }
            }
            figureAlarmBean.images = images;
            // Relation is attached only after all six keys are read. A missing key such as alias
            // leaves figureAlarmBean.relation unset, not half filled.
            JSONObject jsonObject = new JSONObject(object.optString("relation"));
            Relation relation = new Relation();
            if (jsonObject != null) {
                relation.alarm_time = jsonObject.getString("alarm_time");
                relation.alias = jsonObject.getString("alias");
                relation.channel_id = jsonObject.getString("channel_id");
                relation.device_auto_id = jsonObject.getString("device_auto_id");
                relation.id = jsonObject.getString("id");
                relation.store_id = jsonObject.getString("store_id");
            }
            figureAlarmBean.relation = relation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return figureAlarmBean;
    }

    /**
     * Same strict parsing as getFigureAlarmBean, for blacklist alarms. The first image also
     * becomes arrive_imgurl, which is "" when there are no images. The relation's arrive_num is
     * stored in arrivecount.
     */
    public RouteBlackBean getBlackAlarmBean(String extras) {
        RouteBlackBean mRouteBlackBean = new RouteBlackBean();
        try {
            JSONObject object = new JSONObject(extras);
            mRouteBlackBean.type = object.getString("type");
            mRouteBlackBean.sub_type = object.getString("sub_type");
            mRouteBlackBean.widget_id = object.getString("widget_id");
            JSONArray jsonaArray = new JSONArray(object.optString("images"));
            String[] images = null;
            if (jsonaArray != null && jsonaArray.length() > 0) {
                images = new String[jsonaArray.length()];
                for (int i = 0; i < jsonaArray.length(); i++) {
                    String imgUrl = (String) jsonaArray.get(i);
                    images[i] = imgUrl;
                }
            }
            mRouteBlackBean.images = images;
            JSONObject jsonObject = new JSONObject(object.optString("relation"));
            if (jsonObject != null) {
                // arrive_imgurl is set before any relation key is read, so it survives even when a
                // later getString throws.
                mRouteBlackBean.arrive_imgurl = images != null && images.length > 0 ? images[0] :"";
                mRouteBlackBean.arrivecount = jsonObject.getString("arrive_num");
                mRouteBlackBean.mark = jsonObject.getString("mark");
                mRouteBlackBean.group_name = jsonObject.getString("group_name");
                mRouteBlackBean.alias = jsonObject.getString("alias");
                mRouteBlackBean.arrive_time = jsonObject.getString("arrive_time");
                mRouteBlackBean.user_id = jsonObject.getString("user_id");
                mRouteBlackBean.store_id = jsonObject.getString("store_id");
                mRouteBlackBean.device_auto_id = jsonObject.getString("device_auto_id");
                mRouteBlackBean.channel_id = jsonObject.getString("channel_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRouteBlackBean;
    }

    /**
     * Only type 2 messages are acted on; any other type is just logged. Two switches on the sub
     * type run one after the other. The first posts a refresh for one category or sends an alarm
     * broadcast. The second marks new messages and posts a general bean with the message text. For
     * example, 21 hits both switches, while 2, 9 and 11 hit only the first, and 5, 6, 14, 15 and
     * 18 only the second.
     */
    public void showJPushViewToReceive(String title, String contact, Context context, String extras) {
        L.i("push_receive", "title:" + title + "summary:" + contact + ",push extras=" + extras);
        IJPushExtras mIJPushExtras = getJPushExtras(extras);
        switch (mIJPushExtras.getType()) {
            case 2:
                switch (mIJPushExtras.getSubType()) {
                    case 0:
                    case 1:
                    case 7:
                    case 16:
                    case 17:
                        // Each refresh bean sets a single flag, so subscribers can tell which
                        // home-tab module the message belongs to.
                        RefreshHomeTabModuleBean mRefreshHomeTabModuleBean = new RefreshHomeTabModuleBean();
                        mRefreshHomeTabModuleBean.isFromJpushEventMessageAddFlag = true;
                        EventBus.getDefault().post(mRefreshHomeTabModuleBean);
                        break;
                    case 2:
                        RefreshHomeTabModuleBean mRefreshHomeTabModuleBean2 = new RefreshHomeTabModuleBean();
                        mRefreshHomeTabModuleBean2.isFromJpushGuardMessageAddFlag = true;
                        EventBus.getDefault().post(mRefreshHomeTabModuleBean2);
                        break;
                    case 4:
                        RefreshHomeTabModuleBean mRefreshHomeTabModuleBean3 = new RefreshHomeTabModuleBean();
                        mRefreshHomeTabModuleBean3.isFromJpushPatrolsysMessageAddFlag = true;
                        EventBus.getDefault().post(mRefreshHomeTabModuleBean3);
                        break;
                    case 8:
                        RefreshHomeTabModuleBean mRefreshHomeTabModuleBean4 = new RefreshHomeTabModuleBean();
                        mRefreshHomeTabModuleBean4.isFromJpushLeavepostMessageAddFlag = true;
                        EventBus.getDefault().post(mRefreshHomeTabModuleBean4);
                        break;
                    case 9:
                        // Sub types 9 and 11 post RefreshShareDeviceBean instead of a home-tab
                        // refresh, and they get no general new-message bean from the second
                        // switch.
                        RefreshShareDeviceBean refreshbean = new RefreshShareDeviceBean();
                        refreshbean.isSuccess = true;
                        EventBus.getDefault().post(refreshbean);
                        break;
                    case 11:
                        RefreshShareDeviceBean refreshbean2 = new RefreshShareDeviceBean();
                        refreshbean2.isSuccess = true;
                        EventBus.getDefault().post(refreshbean2);
                        break;
                    case 20:
                    case 22:
                        RefreshHomeTabModuleBean mRefreshHomeTabEVALUATIONModuleBean = new RefreshHomeTabModuleBean();
                        mRefreshHomeTabEVALUATIONModuleBean.isFromJpushEvaluationMessageAddFlag = true;
                        EventBus.getDefault().post(mRefreshHomeTabEVALUATIONModuleBean);
                        break;
                    case 21:
                        // Re-parses the extras with the strict parser and sends the in-app alarm
                        // broadcast before the figure-warning refresh is posted.
                        FigureAlarmBean mFigureAlarmBean = getFigureAlarmBean(extras);
                        sendFigureAlarmInfo(context, mFigureAlarmBean);
                        RefreshHomeTabModuleBean mRefreshHomeTabFigureModuleBean = new RefreshHomeTabModuleBean();
                        mRefreshHomeTabFigureModuleBean.isFromJpushFigurewaringMessageAddFlag = true;
                        EventBus.getDefault().post(mRefreshHomeTabFigureModuleBean);
                        break;
                    case 23:
                        // Sub type 23 only broadcasts here. Its general new-message bean comes
                        // from the second switch.
                        RouteBlackBean mRouteBlackBean = getBlackAlarmBean(extras);
                        sendBlackListAlarmInfo(context, mRouteBlackBean);
                        break;
                }
                // Sub types listed here set the per-account new-message flag and post one bean
                // with the title, content, first image and relation fields of the message.
                switch (mIJPushExtras.getSubType()) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        SharedUtils mSharedUtils = SharedUtils.getInstance(NewBaseApplication.getAppContext());
                        // The flag key is per account, for example "abc_jpush_all". When no
                        // account is stored it falls back to "dramerio_jpush_all".
                        String key_title = mSharedUtils.getString("login_account", "dramerio");
                        RefreshHomeTabModuleBean mRefreshHomeTabModuleBean5 = new RefreshHomeTabModuleBean();
                        mSharedUtils.putBoolean(key_title + "_jpush_all", true);
                        mRefreshHomeTabModuleBean5.isFromJpushMessageFlag = true;
                        mRefreshHomeTabModuleBean5.newMessageTitle = title;
                        mRefreshHomeTabModuleBean5.newMessageContent = contact;
                        // The first image has its JSON quotes and escapes removed here. isEmpty guards the
                        // single "" element that the "[]" default produces.
                        mRefreshHomeTabModuleBean5.newMessageImageUrl = (mIJPushExtras.getArrayImage() != null && mIJPushExtras.getArrayImage().length > 0 && !TextUtils.isEmpty(mIJPushExtras.getArrayImage()[0]) ? mIJPushExtras.getArrayImage()[0] : "").replaceAll("\\\\", "").replaceAll("\"", "");
                        mRefreshHomeTabModuleBean5.newMessageSub_type = mIJPushExtras.getSubType();
                        // These relation values come from getJPushExtras, so each is "" when the
                        // push did not include it.
                        mRefreshHomeTabModuleBean5.user_id = mIJPushExtras.getUser_id();
                        mRefreshHomeTabModuleBean5.faceRuleJson = mIJPushExtras.getRule_result();
                        mRefreshHomeTabModuleBean5.user_id = mIJPushExtras.getUser_id();
                        mRefreshHomeTabModuleBean5.arrive_num = mIJPushExtras.getArrive_num();
                        mRefreshHomeTabModuleBean5.arrive_time = mIJPushExtras.getArrive_time();
                        mRefreshHomeTabModuleBean5.store_id = mIJPushExtras.getStore_id();
                        mRefreshHomeTabModuleBean5.group_name = mIJPushExtras.getGroup_name();
                        mRefreshHomeTabModuleBean5.arrive_id = mIJPushExtras.getArrive_id();
                        EventBus.getDefault().post(mRefreshHomeTabModuleBean5);
                        break;

                }
                break;
        }
    }

    /**
     * Static so that a receiver can build the same action string when it registers, without an
     * instance.
     */
    public static String getAlarmMessageActionName(Context context) {
        StringBuilder action = new StringBuilder();
        // The package prefix makes the action app-specific, for example
        // "<package>.com.dramerio.action.figure.alarm". A null context gives the bare action.
        if (context != null) {
            action.append(context.getPackageName() + ".");
        }
        action.append("com.dramerio.action.figure.alarm");
        return action.toString();
    }

    /**
     * Does nothing when context is null. setPackage restricts delivery to receivers in this app.
     * The figure and blacklist broadcasts share the action and the "figure_alarm_push_msg" key,
     * and the JPUSH_ALARM_PUSH_MSG_TYPE extra tells them apart. Passing the bean through putExtra
     * needs FigureAlarmBean to be Serializable or Parcelable.
     */
    private void sendFigureAlarmInfo(Context context, FigureAlarmBean mFigureAlarmMessage) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(getAlarmMessageActionName(context));
            intent.putExtra("figure_alarm_push_msg", mFigureAlarmMessage);
            intent.putExtra(IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE, IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE_FIGURE);
            intent.setPackage(context.getPackageName());
            L.i("lbin6666", "sendFigureAlarmInfo------" + getAlarmMessageActionName(context));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same action and bean key as sendFigureAlarmInfo, but marked with the BLACKLIST type, so
     * receivers must read the type before casting the bean.
     */
    private void sendBlackListAlarmInfo(Context context, RouteBlackBean mRouteBlackBean) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(getAlarmMessageActionName(context));
            intent.putExtra("figure_alarm_push_msg", mRouteBlackBean);
            intent.putExtra(IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE, IntentAction.KEY.JPUSH_ALARM_PUSH_MSG_TYPE_BLACKLIST);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Runs when a notification is opened. If an activity is running and the top one is already the
     * target screen, that screen is finished so a fresh one opens with the new data. Otherwise all
     * activities are finished and LoginActivity starts with an INTENT_KEY code.
     * FLAG_ACTIVITY_NEW_TASK is needed because context may not be an activity. Types 0 and 1 open
     * the system message list, type 2 branches on the sub type, and other types do nothing.
     */
    public void showJPushViewToNotifaction(Context context, String extras, IJumpActivity jumpActivityEvent) {
        IJPushExtras mIJPushExtras = getJPushExtras(extras);
        switch (mIJPushExtras.getType()) {
            case 0:
            case 1:
                if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                    if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                        ActivityStackUtils.getInstance().finishTopActivity();
                    }

                    Intent intent = new Intent("com.dramerio.view.activity.action.MessageListSystemActivity");
                    // key_message_title carries a string resource id as an int, not text.
                    // key_message_type selects which list the screen shows, here "system".
                    context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key_message_title", R.string.message_list_title_system).putExtra("key_message_type", "system"));
                } else {
                    ActivityStackUtils.getInstance().finishAllActivity(context, false);

                    Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                    context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));//INTENT_MESSAGE
                }

                break;
            case 2:
                switch (mIJPushExtras.getSubType()) {
                    case 0:
                    case 1:
                    case 7:
                    case 16:
                    case 17:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isEventCenter()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            // The event center is opened through the caller's IJumpActivity
                            // callback rather than an intent built here.
                            jumpActivityEvent.onJumpActivityToEventCenter();
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_EVENT));//INTENT_EVENT
                        }
                        break;
                    case 2:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isGuardPics()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            // plan_id is sent as a string, so a push without a relation plan id
                            // opens the page with "-1".
                            String planid = mIJPushExtras.getPlanID() + "";
                            Intent intent = new Intent("com.dramerio.view.activity.action.GuardPicsActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("plan_id", planid));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_GUARD));//INTENT_GUARD
                        }
                        break;
                    case 4:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isPatrolSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            jumpActivityEvent.onJumpActivityToPatrolSysList();
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_PATROL));//INTENT_PATROL
                        }
                        break;
                    // Device-sharing sub types open the message list with the "share" type. On a
                    // cold start they use INTENT_MESSAGE, the same as system messages.
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }

                            Intent intent = new Intent("com.dramerio.view.activity.action.MessageListSystemActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key_message_title", R.string.message_list_title_deviceshareinfo).putExtra("key_message_type", "share"));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));
                        }
                        break;
                    case 5:
                    case 6:
                    case 14:
                    case 15:
                    case 24:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }

                            Intent intent = new Intent("com.dramerio.view.activity.action.MessageListSystemActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key_message_title", R.string.message_list_title_system).putExtra("key_message_type", "system"));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));//INTENT_MESSAGE
                        }
                        break;
                    case 8:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isLeavePics()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            // Same plan-id handling as the guard page, but aimed at the leave-post
                            // pictures page.
                            String planid = mIJPushExtras.getPlanID() + "";
                            Intent intent = new Intent("com.dramerio.view.activity.action.LeavePostPicsActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("plan_id", planid));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_LeavePostList));//INTENT_LeavePostList
                        }
                        break;
                    case 18:
                        // Sub type 18 skips the running-activity check and opens the customer
                        // detail page directly, whatever the app state. Empty or missing images
                        // give an empty url.
                        String url = mIJPushExtras.getArrayImage() != null && mIJPushExtras.getArrayImage().length > 0 && !TextUtils.isEmpty(mIJPushExtras.getArrayImage()[0]) ? mIJPushExtras.getArrayImage()[0] : "";
                        if (!TextUtils.isEmpty(url)){
                            // The removals undo the escaping that the split in getJPushExtras
                            // leaves behind. "a\/b.jpg" in its quotes becomes a/b.jpg. The receive
                            // path removes them from the first image the same way.
                            url = url.replaceAll("\\\\","");
                            url = url.replaceAll("\"","");
                        }
                        String user_id = mIJPushExtras.getUser_id();
                        String arrive_num = mIJPushExtras.getArrive_num();
                        String arrive_time = mIJPushExtras.getArrive_time();
                        String store_id = mIJPushExtras.getStore_id();
                        String group_name = mIJPushExtras.getGroup_name();
                        String arrive_id = mIJPushExtras.getArrive_id();
                        ActivityRoute.getInstance().jumpToCustomerDetail(url,arrive_num,group_name,arrive_time,user_id,store_id,arrive_id,context,1);
                        break;
                    case 19:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isEventCenter()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            jumpActivityEvent.onJumpActivityToEventCenter();
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_EVENT));//INTENT_EVENT
                        }
                        break;
                    case 20:
                        // examineId is parsed before the branch. When the app is running and the
                        // id is empty, a message list on top may be finished but no new screen is
                        // started.
                        String examineId = getExamineId(extras);
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            if (!TextUtils.isEmpty(examineId)) {
                                Intent intent = new Intent("com.dramerio.evaluation.activity.EvaluationDetailInfoActivity");
                                context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", examineId));
                            }
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));
                        }
                        break;
                    case 23:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            // Blacklist alarms open the message list with type "black_list",
                            // matching the broadcast sent on receipt.
                            Intent intent = new Intent("com.dramerio.view.activity.action.MessageListSystemActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key_message_title", R.string.message_list_title_blacklist).putExtra("key_message_type", "black_list"));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));
                        }
                        break;
                    case 21:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }

                            Intent intent = new Intent("com.dramerio.view.activity.action.MessageListSystemActivity");
                            // Figure alarms open the message list with type "human_alarm".
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("key_message_title", R.string.message_figure_alarm_title).putExtra("key_message_type", "human_alarm"));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));
                        }
                        break;
                    case 22:
                        if (ActivityStackUtils.getInstance().hasActivityRunning()) {
                            if (ActivityStackUtils.getInstance().isMessageListSystem()) {
                                ActivityStackUtils.getInstance().finishTopActivity();
                            }
                            //落地页
                            Intent intent = new Intent("com.dramerio.evaluation.activity.KpRemoteChooseCameraActivity");
                            // This landing screen is started with no extras, so it gets nothing
                            // from the push data.
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            ActivityStackUtils.getInstance().finishAllActivity(context, false);

                            Intent intent = new Intent("com.dramerio.view.activity.action.LoginActivity");
                            context.startActivity(ActivityStackUtils.setPackageName(intent, context).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(INTENT_KEY, INTENT_MESSAGE));
                        }
                        break;
                }

                break;
            default:
                break;
        }
    }

}
