/*
 * Shows the passenger analyzer's query layout under the base title-bar activity and adds no logic
 * of its own.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.os.Bundle;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class TextActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passengeranalyzer_query);
    }
}
