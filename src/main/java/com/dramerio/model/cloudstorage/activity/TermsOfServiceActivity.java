/*
 * Shows the terms layout under the base activity's title bar and sets the title when the base
 * class calls onChangedTitleBarStyle.
 */
package com.dramerio.model.cloudstorage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * 云存储服务协议：购买页底部的协议链接打开此页。
 */
public class TermsOfServiceActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloudstorage_terms);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerText, TextView leftText, TextView rightText) {
        // Base styling runs first, and the title set after it then takes effect.
        super.onChangedTitleBarStyle(centerText, leftText, rightText);
        centerText.setText(R.string.cloudstorage_terms_title);
    }
}
