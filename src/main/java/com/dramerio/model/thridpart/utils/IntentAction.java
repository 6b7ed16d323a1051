/*
 * Groups shared constants in nested interfaces: intent action strings, extra keys, module type
 * values, request codes and flag bits. Nested interfaces and their fields are implicitly public
 * and static, and every field is a compile-time constant. Callers may therefore inline the value,
 * so changing a value can require those callers to be rebuilt.
 */
package com.dramerio.model.thridpart.utils;

public interface IntentAction {

    /**
     * Each value is a plain string; most follow the pattern "com.dramerio.view.activity.action."
     * plus a screen name, while PICTURE_EDIT, ACTION_DeviceCardActivity and the evaluation entries
     * use a different prefix without ".action".
     */
    interface ACTION {
        String LOGIN_ACTIVITE = "com.dramerio.view.activity.action.ReloginActivity";
        String LOGIN_PAGE = "com.dramerio.view.activity.action.LoginActivity";

        String REGISTER_PAGE = "com.dramerio.view.activity.action.RegisterActivity";

        String REGISTER_PROTOCOL = "com.dramerio.view.activity.action.RegisterProtocolActivity";

        String HOME_NEW_TABLE = "com.dramerio.view.activity.action.HomeActivity";
        String HOME_TABLE = "com.dramerio.view.activity.action.HomeTabActivity";
        String MESSAGE_LIST = "com.dramerio.view.activity.action.MessageListActivity";
        String MESSAGE_ITEM_SYSTEM = "com.dramerio.view.activity.action.MessageListSystemActivity";
        String USER_INFO = "com.dramerio.view.activity.action.UserInfoModifyActivity";
        String BUSINESS_NOTOPEN = "com.dramerio.view.activity.action.BusinessNotOpenActivity";
        String BUSINESS_NOTOPEN_NEW = "com.dramerio.view.activity.action.BusinessNotOpenActivityNew";
        String CHOOSE_TIME = "com.dramerio.view.activity.action.ChooseTimeActivity";

        String STORE_PLAYER = "com.dramerio.view.activity.action.StorePlayerActivity";

        String PICTURE_EDIT = "com.dramerio.view.activity.EditPictureActivity";

        String ACTION_DeviceCardActivity = "com.dramerio.view.activity.DeviceCardActivity";//遮挡

        String ACTION_SELECT_WEEK = "com.dramerio.model.thridpart.activity.CommSelectWeekActivity";//设置时段巡店获取周日期
        String SHARE_QRCODE = "com.dramerio.view.activity.action.ShareQrCodeActivity";

        String EVENT_DETAIL = "com.dramerio.model.event.activity.EventCenterDetailNewActivity";

        String GUARD_PICS = "com.dramerio.view.activity.action.GuardPicsActivity";
        String ACTION_STORE_DETAIL = "com.dramerio.view.activity.action.StoreDetailNewActivity";
        String LEAVEPOST_PICS = "com.dramerio.view.activity.action.LeavePostPicsActivity";

        String EXAMINE_YUAN_CHENG_KAO_PING = "com.dramerio.evaluation.activity.KpRemoteChooseCameraActivity";
        String EXAMINE_DETAIL = "com.dramerio.evaluation.activity.KpManaDetailActivity";

        String ACTION_EVALUATION = "com.dramerio.evaluation.activity.KpActivity";

        String EXAMINE_DETAIL_H5 = "com.dramerio.evaluation.activity.EvaluationDetailInfoActivity";
        /**
         * This one breaks the screen-name pattern and has the shape of a custom action name rather
         * than a class path.
         */
        String ACTION_FIGURE_ALARM = "com.dramerio.action.figure.alarm";
    }

    /**
     * Keys are only the literal strings shown, so a sender and a receiver agree only if both use
     * the same constant. Some keys share a value: STORE_NAME and KEY_STORE_NAME are both
     * "store_name", and STORE_ID and KEY_STORE_ID are both "store_id".
     */
    interface KEY {
        String DEVICE_AUTO_ID = "device_auto_id";
        String IS_SUPPORT_MUTIL_STORE = "isSupportMutilStore"; //多门店
        String IS_SUPPORT_MUTIL_TASK = "isSupportMutilTask";
        String IS_SUPPORT_PERMISSION = "isSupportPermission";
        String TITLE_NAME = "title_name";
        String TASK_STORE_LIST = "taskstorelist";
        String STORE_NAME = "store_name";
        String STORE_NAMES = "store_names";
        String STORE_ID = "store_id";
        String STORE_IDS = "store_ids";

        String END_TIME = "end_time";
        String START_TIME = "start_time";
        String USERIDS = "USERIDS";
        String USERNAMES = "USERNAMES";

        String PEOPLE_NAME = "people_name";
        String PEOPLE_IDS = "people_ids";
        String PEOPLE_ROLE = "people_role";
        String POSITION_IDS = "position_ids";
        String POSITION_NAME = "position_name";

        String POSITION_STOREIDS = "position_storeids";
        String POSITION_CHANNEL = "position_channel";
        String DEVICE_IDS = "device_ids";
        String KEY_PWD = "userpwd";
        /**
         * Equal to STORE_NAME, so putting both into one bundle keeps only the last one written.
         */
        String KEY_STORE_NAME= "store_name";
        String KEY_STORE_ID= "store_id";
        /**
         * The _V2 keys carry distinct "choose_" values and do not collide with the older store
         * keys.
         */
        String KEY_STORE_NAME_V2= "choose_store_name";
        String KEY_STORE_ID_V2= "choose_store_id";
        String KEY_STORE_ID_filter = "store_id_filter";
        String KEY_ROLE_ID = "roleId";
        String KEY_ROLE_NAME = "roelName";

        String IS_SELECT_ALL_STORE = "select_all_store";

        String EXAMINE_ID = "id";

        String CURRENT_USER_OBJ = "currentuserobj";
        String STORE_LIST = "store_list";

        String STORE_StoreCreates = "StoreCreates_ids";

        String CHOOSE_DATE_START = "mDateStrStart";
        String CHOOSE_DATE_END = "mDateStrEnd";

        String CHOOSE_INDEX = "mIndex";

        String PLAN_ID = "plan_id";
        String KEY_IS_CHANNEL_LIST = "key_is_channle_list";


        String KEY_MESSAGE_TYPE = "key_message_type";
        String KEY_MESSAGE_TITLE = "key_message_title";
        String KEY_MESSAGE_DETAIL = "key_message_detail";
        String KEY_IS_EDIT_STORE = "isEditStore";
        String KEY_PIC_TYPE = "ishot_pic_type";
        String KEY_PIC_LIST = "ishot_pic_arraylist";
        String KEY_PIC_POSITION = "ishot_pic_position";

        String KEY_PIC_EDIT = "ishot_pic_edit";
        String KEY_PLAY_TYPE = "play_type";
        String KEY_PLAY_PRESET_LIST = "play_preset_list";

        String PLAYER_SNAP_FORM_RECORD = "player_snap_form_record";
        String FRAGMENT_PARAM_LISTENER_POS = "fragment_param_listener_pos";
        String FRAGMENT_PARAM_LISTENER_POS_OVERLAY = "fragment_param_listener_pos_overlay";
        String SHOW_QUICK_MONTH_PICKER = "show_quick_month_picker";
        String KEY_IS_HAS_MODULE = "key_is_has_module";
        String KEY_IS_HAS_MODULE_PERMISSION = "key_is_has_permission";
        String KEY_IS_HAS_MODULE_CODE = "key_is_has_molule_code";
        String KEY_PLAY_FRAGMENT_TYPE = "play_fragment_type";


        String H5_TITLE = "h5_title";
        String H5_URL = "h5_url";
        String SHARE_TITLE = "share_title";
        String SHARE_URL = "share_url";

        String ACTIVITY_PHONELIVE_FLAG = "phonelive_flag";
        String ACTIVITY_HOMETAB_FLAG = "hometab_flag";

        String KEY_CROP_TYPE="crop_type";
        String KEY_CROP_URI="crop_uri";
        String KEY_DEVICE_SN = "device_sn";

        String JPUSH_ALARM_PUSH_MSG_TYPE="JPUSH_ALARM_PUSH_MSG_TYPE";
        String FIGURE_ALARM_PUSH_MSG="figure_alarm_push_msg";

        /**
         * Values 1 and 2 are the two alarm-push kinds named beside them, read together with the
         * JPUSH_ALARM_PUSH_MSG_TYPE key.
         */
        int JPUSH_ALARM_PUSH_MSG_TYPE_FIGURE=1;//人像告警推送
        int JPUSH_ALARM_PUSH_MSG_TYPE_BLACKLIST=2;//黑名单人像推送

        /**
         * These request codes 1 to 7 live in KEY, not CODE, and numerically overlap CODE values
         * such as 5, 6 and 7.
         */
        int REQUEST_CODE_SELECT_ROLE = 1;
        int REQUEST_CODE_SELECT_STORE = 2;
        int REQUEST_CODE_MODIFY_USER = 3;
        int REQUEST_CODE_MODIFY_PWD = 4;
        int REQUEST_ADD_STORE = 5;
        int REQUEST_EDIT_STORE = 6;
        int REQUEST_CODE_ADD_USER = 7;
    }

    // 模块标识
    interface VALUE {
        /**
         * Most values are lowercase words or snake_case identifiers; TYPE_tuogang, TYPE_fangdao,
         * TYPE_dianjian and TYPE_xundian map to "detachment_detection", "alarm", "spot_inspection"
         * and "shop_inspection".
         */
        String TYPE_SHARE = "share";
        String TYPE_EXAMINE = "examine";
        String TYPE_EVENT = "event";
        String TYPE_SYSTEM = "system";
        String TYPE_tuogang = "detachment_detection";
        String TYPE_fangdao = "alarm";
        String TYPE_black_list = "black_list";
        String TYPE_dianjian = "spot_inspection";
        String TYPE_xundian = "shop_inspection";
        String TYPE_FACE = "face";
        String TYPE_HUMAN_ALARM = "human_alarm";
    }

    interface CODE {
        /**
         * The hex codes are 0x0101 = 257, 0x0100 = 256, 0x1001 = 4097 and 0x1002 = 4098. All of
         * them fit in 16 bits.
         */
        int REQUESTCODE_STORE = 0x0101;
        int CHOOSE_DATE = 0x0100;
        int USER_CAMERA = 0x1001;
        int USER_PHOTO = 0x1002;
        int USER_MODIFY = 0x7;

        //巡检
        int REQUESTCODE_RECEIVER = 5;

        int REQUESTCODE_GET_ALL_RECICE_PEOPLE = 6;
        //巡检职位
        int REQUESTCODE_POSITION = 7;
        /**
         * The inspection codes are not all distinct.
         */
        int INSPECT_REQUEST_ALL_NOT_INSPECT = 8;
        /**
         * Shares the value 7 with REQUESTCODE_POSITION.
         */
        int INSPECT_REQUEST_TIMEOUT_LIST = 7;
        int INSPECT_REQUEST_INSPECT_FINISH = 10;

        int STORE_DETAIL = 4;//店铺详情 全部评测   转成成功待检

        /**
         * Shares the value 6 with REQUESTCODE_GET_ALL_RECICE_PEOPLE.
         */
        int STORE_PLAYER = 6;//店铺详情

        int INSPECT_REQUEST_UNQUALIFIED = 9;
        int INSPECT_REQUEST_AI_IMG_LIST = 11;
    }

    /**
     * Because << binds tighter than |, CREATE_BIND is 16 and CREATE_OPEN is 16 | 1 = 17.
     * CREATE_OPEN therefore also has bit 0 set, the same bit as VIEW_ACTIVITY_HOMETAB_STORE (1),
     * so a bitwise test for 1 matches both.
     */
    interface FLAG{
        int VIEW_ACTIVITY_HOMETAB_STORE = 1;
        int PHONELIVE_ACTIVITY_CREATE_BIND = 1<<4;
        int PHONELIVE_ACTIVITY_CREATE_OPEN = 1<<4|1;
    }
}
