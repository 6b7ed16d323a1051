/*
 * Groups the constants the guard module uses with intents: request codes, action strings for its
 * screens, and extra keys for passing stores, times, plans, people and positions. All members are
 * interface fields, so they are implicitly public, static and final.
 */
package com.dramerio.model.guard.utils;

public interface IntentAction {
    /**
     * Seven distinct codes, 1 through 7, so the result of each screen can be told apart.
     */
    public interface CODE {
        int REQUESTCODE_SETTINGS = 0x0001;
        int REQUESTCODE_CREATE = 0x0002;
        int REQUESTCODE_CREATETIME = 0x0003;
        int REQUESTCODE_STORE = 0x0004;
        int REQUESTCODE_RECEIVER = 0x0005;
        int REQUESTCODE_GET_ALL_RECICE_PEOPLE = 0x0006;
        int REQUESTCODE_POSITION = 0x0007;
    }

    /**
     * Extends the shared ACTION interface, so its constants are reachable through this one too; a
     * name defined here would hide one of the same name there.
     */
    public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        String GUARD_CENTER = "com.dramerio.view.activity.action.GuardListActivity";
        String GUARD_SETTINGS = "com.dramerio.view.activity.action.GuardSettingsActivity";
        String GUARD_PICS = "com.dramerio.view.activity.action.GuardPicsActivity";
        String GUARD_CREATE = "com.dramerio.view.activity.action.GuardCreateActivity";
        String GUARD_STORE = "com.dramerio.view.activity.action.GuardCreateStoreActivity";
        String GUARD_PROPLE = "com.dramerio.view.activity.action.GuardCreateReceiverActivity";
        String GUARD_GET_ALL_RECIVE_PROPLE = "com.dramerio.model.guard.activity.action.GetAllReceivePeopleActivity";
    }

    /**
     * Keys under which each value is put into and read back from an intent's extras.
     */
    public interface KEY {
        String STORE_ID = "store_id";
        String STORE_NAME = "store_name";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String PLAN_ID = "plan_id";
        String PEOPLE_NAME = "people_name";
        String PEOPLE_ROLE = "people_role";
        String POSITION_IDS = "position_ids";
        String POSITION_STOREIDS = "position_storeids";
        String POSITION_CHANNEL = "position_channel";
        String POSITION_NAME = "position_name";
        String PEOPLE_IDS = "people_ids";
        String STORE_IDS = "store_ids";
        String GET_ALL_RECEIVE_PEOPLE = "get_all_receive_people";
    }
}
