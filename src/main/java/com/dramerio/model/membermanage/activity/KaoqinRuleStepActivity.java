/*
 * Shows a static explanation of the attendance setting rules from its layout, with a fixed title
 * and no data loading or input.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * @Description: 考勤设置规则说明
 */
public class KaoqinRuleStepActivity extends BaseTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqinrulestep);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        // The title is the only part set in code; all content comes from the layout.
        center.setText(R.string.repeatcustomerfaceshop445);
    }
}
