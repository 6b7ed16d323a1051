/*
 * Groups the string keys used for intent extras and the request codes passed to
 * startActivityForResult. ACTION inherits its action names unchanged from the shared thridpart
 * IntentAction.
 */
package com.dramerio.evaluation.utils;

public interface IntentAction {

    /**
     * Names under which values are put into and read from intent extras; sender and receiver must
     * use the same constant.
     */
    public interface KEY {
        public String KEY_CROP_URI = "crop_uri";
        public String KEY_CROP_TYPE = "crop_type";
        public String KEY_CROP_PATH = "crop_path";
        public String CHOOSE_DATA = "choose_data";
        public String CHOOSE_INDEX = "choose_index";
        public String dataType = "dataType";
        public String positionType = "positionType";
        public String myrecord = "myrecord";
        public String record = "record";
        public String KEY_INTO_SIDE = "isIntoOrSide";
        public String kpType = "kpType";
    }

    /**
     * Every value here is distinct, so an activity can tell its results apart by code. A new code
     * must avoid all existing values, whether they are written in hex or decimal.
     */
    public interface CODE {
        public int CHOOSE_DATA = 0x0001;
        public int CHOOSE_STORE = 0x0002;
        public int CHOOSE_TEMPLATE = 0x0003;
        public int REQUEST_EVENT_PHOTO = 0x0004;
        public int REQUEST_EVENT_CAMERA = 0x0005;
        public int REQUEST_EVENT_CROPPER = 0x0007;
        public int REQUEST_kpstartactivity_pic = 8;
        public int record = 9;
        public int myrecord = 16;
        public int check = 17;
        public int drafts = 18;
        public int misssion = 19;
        public int free = 20;
        public int location = 21;
        public int remote = 22;
        public int myMission = 23;
        public int REQUEST_KP_RelevanceEvent = 24;
        public int REQUEST_kpstartactivity_editpic = 25;
    }

    public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION{

    }



}
