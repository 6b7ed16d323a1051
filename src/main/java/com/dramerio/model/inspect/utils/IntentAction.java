/*
 * Groups the inspect module's intent action name and extra key as constants in nested interfaces.
 */
package com.dramerio.model.inspect.utils;

public interface IntentAction {

    /**
     * Extending the shared ACTION interface lets callers reach the inherited action constants and
     * INSPECT through one name.
     */
    public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {
        public static final String INSPECT = "com.dramerio.model.inspect.activity.InspectMainActivity";
    }

    public interface KEY {
        public static final String STORE_ID = "store_ids";
    }

}
