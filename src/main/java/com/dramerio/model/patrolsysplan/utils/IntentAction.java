/*
 * Collects the intent actions, request codes and extra keys used by the patrol plan screens in one
 * place.
 */
package com.dramerio.model.patrolsysplan.utils;

public interface IntentAction  {

    /**
     * Extending the shared ACTION interface makes its actions reachable through this one name,
     * next to the two patrol actions declared here.
     */
    interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        String PATROLSYS_LIST = "com.dramerio.view.activity.action.PatrolSysPlanListActivity";
        String PATROLSYS_PICSLIST = "com.dramerio.view.activity.action.PatrolSysPicsListActivity";
    }

    interface CODE {
        /**
         * The five request codes are distinct, so a result handler can tell which launched screen
         * is returning.
         */
        int REQUESTCODE_PICLIST = 0x001;
        int REQUESTCODE_CREATETIME = 0x002;
        int REQUESTCODE_STORE = 0x003;
        int REQUESTCODE_POSITION = 0x004;
        int REQUESTCODE_CREATEPLAN = 0x005;
    }

    interface KEY {
        String STORE_NAME = "store_name";
        String POSITION_CHANNEL = "position_channel";
        String POSITION_STOREIDS = "position_storeids";
        String POSITION_IDS = "position_ids";
        String POSITION_NAME = "position_name";
        String POSITION_ORDER = "position_order";
        String STORE_IDS = "store_ids";
        String TIME_ID = "time_id";
        String TIME_NAME = "time_name";
    }
}
