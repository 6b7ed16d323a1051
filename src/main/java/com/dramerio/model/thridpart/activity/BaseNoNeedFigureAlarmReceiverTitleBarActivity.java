/*
 * Runs the title-bar base onCreate, then calls setNeedRegisterFigureAlarmReceiver(false).
 */
package com.dramerio.model.thridpart.activity;

import android.os.Bundle;

public class BaseNoNeedFigureAlarmReceiverTitleBarActivity extends BaseTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedRegisterFigureAlarmReceiver(false);
    }
}
