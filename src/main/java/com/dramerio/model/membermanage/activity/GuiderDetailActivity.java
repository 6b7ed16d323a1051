/*
 * Shows one person's detail screen. It reads a user id and a boolean flag from the launching
 * intent and places a DaogouPersonDetailFragment built from both into the layout's fragment
 * container. It also sets a fixed string as the title.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.DaogouPersonDetailFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class GuiderDetailActivity extends BaseTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userid = getIntent().getStringExtra("extra_userid");
        // Defaults to false when the caller omits the flag.
        boolean isDaogouyuan = getIntent().getBooleanExtra("extra_isdaogouyuan", false);
        setContentView(R.layout.activity_guder_detail);
        // replace swaps out any fragment already in the container, so a re-created activity holds
        // a single fresh instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, DaogouPersonDetailFragment.newInstance(userid, isDaogouyuan)).commit();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop27);
    }
}
