/*
 * Constants shared by the attendance screens: Intent action strings, extra keys and request codes,
 * in three nested interfaces whose fields are implicitly public static final.
 */
package com.dramerio.library.model.attendance.utils;

public interface IntentAction {
    /**
     * Extends the shared ACTION interface, so those constants are reachable here too;
     * attendancemain is the action AttendanceFindView starts.
     */
    interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        String PASSENGER_CHOOSEDATA = "com.dramerio.view.activity.action.PassengerChooseDataActivity";
        String PASSENGER_FULLSCREEN = "com.dramerio.view.activity.action.PassengerFullScreenActivity";
        String attendancemain = "com.dramerio.library.model.attendance.activity.AttendanceActivity";
    }

    /**
     * Keys for Intent extras; sender and receiver must agree on the string values rather than on
     * the constant names.
     */
    interface KEY {
        String CHOOSE_DATA = "choose_data";
        String POSITION_CHANNEL = "position_channel";
        String CHOOSE_INDEX = "choose_index";
        String STORE_NAME = "STORE_NAME";
        String STORE_IDS = "STORE_IDS";
        String STORE_ID = "STORE_ID";
        String USER_ID = "USER_ID";
        String STORE_Latitude = "STORE_Latitude";
        String STORE_Longitude = "STORE_Longitude";
        String STORE_add = "STORE_add";
        String STORE_addNAME = "STORE_addname";
        String STORE_poi = "STORE_poi";

        String COMPARISON_OPTIONS = "comparison_options";
        String POSITION_IDS = "position_ids";

        String POSITION_NAME = "position_name";

        String KEY_CROP_TYPE = "crop_type";
        String KEY_CROP_PATH = "crop_path";
        String KEY_CROP_TIME = "crop_time";

        String KEY_CROP_URI = "crop_uri";

        /**
         * 进店 、离店外出
         */
        String KEY_INTO_SIDE = "isIntoOrSide";
    }

    /**
     * Request codes for startActivityForResult, each distinct (1 to 8), so a result handler can
     * tell the replies apart.
     */
    interface CODE {
        int CHOOSE_DATA = 0x0001;
        int REQUEST_attendance_store = 0x0002;
        int REQUEST_attendance_pos = 0x0003;
        int REQUEST_EVENT_PHOTO = 0x0004;
        int REQUEST_EVENT_CAMERA = 0x0005;
        int REQUEST_CHOOSE_STORE = 0x0006;
        int REQUEST_EVENT_CROPPER = 0x0007;
        int REQUEST_EVENT_CREATE = 0x0008;
    }

}
