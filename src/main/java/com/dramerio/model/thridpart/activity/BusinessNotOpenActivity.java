/*
 * Shows a fixed screen under the shared title bar and resizes its distance text view from the
 * inherited screen size whenever window focus changes.
 */
package com.dramerio.model.thridpart.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class BusinessNotOpenActivity extends BaseTitleBarActivity {
    private TextView mTvDistance;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_notopen);
        mTvDistance = (TextView) findViewById(R.id.tv_business_notopen_distance);

    }


    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.business_notopen_title);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on both focus gain and loss. The integer division happens first: with
        // mScreenHeight 1920 the height is 1920 / 3 = 640, times 0.8 = 512 pixels, across the full
        // screen width.
        mTvDistance.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) ((mScreenHeight / 3) * 0.8)));
    }


}
