/*
 * Holds the shake module's intent action, adding it to the shared third-party action constants.
 */
package com.dramerio.model.shake.utils;

public interface IntentAction {

    public interface ACTION extends com.dramerio.model.thridpart.utils.IntentAction.ACTION {

        public static final String SHAKE_RESULT = "com.dramerio.view.activity.action.ShakePatrolActivity";

    }

}
