/*
 * Adds traffic-module constants to the shared IntentAction groups: action strings that are full
 * activity class names, extra keys, and a request code. Each nested group also inherits the
 * constants of its shared parent.
 */
package com.dramerio.model.traffic.utils;

public interface IntentAction {
    public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        String TRAFFIC_CHOOSEDATA = "com.dramerio.model.traffic.activity.PassengerChooseDataActivity";
        String TRAFFIC_DETAIL = "com.dramerio.model.traffic.activity.TrafficNewActivity";
        String TRAFFIC_FULLSCREEN = "com.dramerio.model.traffic.activity.PassengerFullScreenActivity";
    }

    public interface KEY extends com.dramerio.model.thridpart.utils.IntentAction.KEY {
        String CHOOSE_DATA = "choose_data";
        String CHOOSE_DATA_end = "choose_data_end";
        String KEY_INTO_SIDE = "isIntoOrSide";
    }

    public interface CODE extends com.dramerio.model.thridpart.utils.IntentAction.CODE {
        /**
         * This request code has value 1. It is a different constant from the string
         * KEY.CHOOSE_DATA, even though the two share a name.
         */
        int CHOOSE_DATA = 0x01;
    }
}
