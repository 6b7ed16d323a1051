/*
 * Groups the string and integer constants this view layer uses to build and read Android intents:
 * flags, numeric codes, action strings, plain values and extra keys. Each nested interface except
 * VALUE extends the model layer's interface of the same name, so callers reach both sets through
 * one name. A constant redeclared here hides the inherited one. Interface fields are implicitly
 * public, static and final, so every entry is a compile-time constant.
 */
package com.dramerio.view.utils;

public interface IntentAction {

    /**
     * Declares nothing of its own; it only re-exports the model layer's flags under this name.
     */
    public interface FLAG extends com.dramerio.model.thridpart.utils.IntentAction.FLAG {


    }

    /**
     * Codes are distinct within this interface. 6 is unused, and STORE_DEVICE, 14, sits between
     * the user and device groups. A new code should take a value not used here or in the parent
     * interface, or two callers can no longer be told apart.
     */
    public  interface  CODE extends com.dramerio.model.thridpart.utils.IntentAction.CODE {


        int STORE_ALLLIST = 1;
        int STORE_FOLLOW = 2;
        int STORE_CITY = 3;
        int STORE_DETAIL = 4;
        int STORE_SEARCH  = 5;

        int USER_MODIFY = 7;
        int USER_PHOTO = 8;
        int USER_CAMERA = 9;
        int USER_CROPPER = 10;
        int USER_EMAIL = 11;
        int USER_REALNAME = 12;
        int USER_MOBILE = 13;

        int STORE_DEVICE = 14;

        int DEVICE_EDITNAME = 15;
        int DEVICE_WIFI = 16;
        int DEVICE_SETTINGS = 17;
        int DEVICE_NVRSET = 18;
        int DEVICE_NVRMANAGER = 19;
        int DEVICE_NVRCHANNEL = 20;

        int  USER_PASSWORD = 21;
        int  DEVICE_NVREDIT = 22;

        int  PHONELIVE_BIND = 23;
    }

    /**
     * Each action is the activity package prefix plus a class-like suffix. An implicit intent only
     * resolves if the target declares the same action string in an intent filter.
     */
    public  interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION{

    	String STATIC_DIALOG = "com.dramerio.view.activity.action.DialogActivity";

        String STORE_ALLLIST = "com.dramerio.view.activity.action.StoreAllListActivity";
        String STORE_FOLLOW = "com.dramerio.view.activity.action.StoreFollowActivity";
        String STORE_CITY = "com.dramerio.view.activity.action.StoreCityActivity";
        String STORE_DETAIL = "com.dramerio.view.activity.action.StoreDetailNewActivity";
        String STORE_SEARCH = "com.dramerio.view.activity.action.StoreSearchActivity";

        String STORE_PLAYER_FOUR = "com.dramerio.view.activity.action.StorePlayerFourActivity";
        String STORE_PLAYER_FOUR_V2 = "com.dramerio.view.activity.action.StorePlayerFourActivity_V2";
        String DEVICE_ENTER = "com.dramerio.view.activity.action.DeviceEnterActivity";
        String DEVICE_DETAIL = "com.dramerio.view.activity.action.DeviceDetailActivity";
        String DEVICE_DETAIL_ANYAN = "com.dramerio.view.activity.action.AnyanDeviceDetailActivity";
        String DEVICE_NVRCHANNEL = "com.dramerio.view.activity.action.DeviceNvrChannelActivity";

        String USER_HISTORY = "com.dramerio.view.activity.action.UserHistoryActivity";
        String USER_FEEDBACK = "com.dramerio.view.activity.action.UserFeedBackActivity";
        String USER_CROPPER = "com.dramerio.view.activity.action.UserCropperActivity";
        String USER_ABOUT = "com.dramerio.view.activity.action.UserVersionActivity";

        String DEVICE_EDITNAME = "com.dramerio.view.activity.action.DeviceEditNameActivity";
        String DEVICE_SETTINGS = "com.dramerio.view.activity.action.DeviceSettingsActivity";
        String DEVICE_NVRSET = "com.dramerio.view.activity.action.DeviceNvrSetActivity";
        String DEVICE_NVRMANAGER = "com.dramerio.view.activity.action.DeviceNvrManagerActivity";
        /**
         * USER_INFO maps to the UserModifyActivity action while USER_INFO_MODIFY maps to
         * UserInfoModifyActivity, so pick the constant by its value, not its name.
         */
        String USER_INFO = "com.dramerio.view.activity.action.UserModifyActivity";
        String USER_INFO_MODIFY = "com.dramerio.view.activity.action.UserInfoModifyActivity";
        String USER_EDIT = "com.dramerio.view.activity.action.UserModifyEditActivity";
        String USER_PICTURE = "com.dramerio.view.activity.action.UserPictureActivity";

        String USER_PASSWORD = "com.dramerio.view.activity.action.UserModifyPassWordActivity";

        String VIEW_SOUND = "com.dramerio.view.activity.action.AnyanViewSoundActivity";
        String USER_HELP = "com.dramerio.view.activity.action.UserHelpActivity";
        String USER_setting = "com.dramerio.view.activity.action.UserSetingActivity";
    }

    /**
     * Extends no parent, so only these values are reachable under this name.
     */
    public  interface VALUE {

        /**
         * Play types and login states both start at 1 in separate groups, so a value only has
         * meaning together with the key it is stored under.
         */
        int PLAY_TYPE_LIVE = 1;
        int PLAY_TYPE_BACK = 2;

        int  LOGIN_STATE_AUTO=1;
        int  LOGIN_STATE_LOGOUT=2;
        int  LOGIN_STATE_TOKEN=3;
    }

    /**
     * These strings become the names in an intent's extras, so changing one breaks any sender or
     * receiver that still uses the old text.
     */
    public interface KEY extends com.dramerio.model.thridpart.utils.IntentAction.KEY {

        /**
         * These two values carry a key_ prefix while most device keys below do not; match on the
         * value, not the constant name.
         */
        String KEY_IS_CHANNEL_LIST = "key_is_channle_list";
        String KEY_IS_SHARE_DEVICE = "key_is_share_device";

        String KEY_DEVICE_FLAG = "device_flag";
        String KEY_UPLOAD_RATE = "upload_rate";

        String KEY_CROP_PATH = "crop_path";
        String KEY_CROP_TYPE = "crop_type";
        String KEY_EDIT_TYPE = "edit_type";
        String KEY_CROP_URI = "crop_uri";

        String KEY_DEVICE_TYPE = "device_type";
        String KEY_DEVICE_ID = "device_id";
        String KEY_DEVICE_NAME = "device_name";
        String KEY_DEVICE_WIFI = "device_wifi";
        String KEY_DEVICE_IP = "device_ip";
        String KEY_DEVICE_MAC = "device_mac";
        String KEY_DEVICE_VERSION = "device_version";
        String KEY_BIND_DEVICE = "key_bind_device";

        String KEY_IS_STORE_LIST = "key_is_store_list";

        String KEY_CHANNEL_ID = "channel_id";

        String KEY_PLAY_BACKTIME = "play_backtime";

        String KEY_BIND_INFO="key_bind_info";
        String KEY_BIND_FLAG="key_bind_flag";

        String KEY_OPEN_FLAG="key_open_flag";



        /**
         * City and store identifiers are plain names with no prefix, shared by any screen that
         * puts or reads them.
         */
        String KEY_CITY_ID="city_id";
        String KEY_CITY_NAME="city_name";
        String KEY_STORE_ID="store_id";
        String KEY_STORE_NAME="store_name";

        String KEY_questionnaire ="questionnaire";
    }
}
