/*
 * Groups the string keys for intent extras, the request code and the action strings used to move
 * between the passenger analyzer screens.
 */
package com.dramerio.model.passengeranalyzer.utils;

/**
 * @Description：常量
 */
public interface IntentAction {
    /**
     * Keys for values put into and read from intent extras; KEY_INTO_SIDE maps to "isIntoOrSide"
     * rather than to its own name.
     */
    public interface KEY {
        String DEVICES = "devices";
        String POSITION_CHANNEL = "position_channel";
        String POSITION_NAME = "position_name";
        String POSITION_IDS = "position_ids";
        //choose 参数
        String CHOOSE_INDEX = "choose_index";
        String CHOOSE_DATA = "choose_data";
        String COMPARISON_OPTIONS = "comparison_options";
        String KEY_INTO_SIDE = "isIntoOrSide";
        String storeNum = "storeNum";
    }


    public interface CODE {
        /**
         * Request code. It lives in CODE, so it is separate from the KEY.CHOOSE_DATA extra key of
         * the same name.
         */
        int CHOOSE_DATA = 1;

    }


    /**
     * Extends the shared ACTION interface, so its constants are also reachable through this name.
     * Each value here is a full activity path string used as an action.
     */
    public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        public static final String passengeranalyze = "com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerActivity";
        public static final String PASSENGER_CHOOSEDATA = "com.dramerio.view.activity.action.PassengerChooseDataActivity";
        public static final String PASSENGER_FULLSCREEN = "com.dramerio.view.activity.action.PassengerFullScreenActivity";
        public static final String AnalyzerMainActivity = "com.dramerio.model.passengeranalyzer.activity.AnalyzerMainActivity";
    }

}
