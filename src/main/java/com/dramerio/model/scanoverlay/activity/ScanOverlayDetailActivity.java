/*
 * Shows a ScanOverlayListFragment set up from the launching intent's extras, and titles the bar
 * with the scan overlay detail string.
 */
package com.dramerio.model.scanoverlay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.fragment.ScanOverlayListFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;

public class ScanOverlayDetailActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ScanOverlayListFragment scanOverlayListFragment = new ScanOverlayListFragment();
        String commodityId = getIntent().getStringExtra("commodityId");
        // A missing or empty commodityId selects FROM_TYPE_LIST, which is driven by chosen time and store.
        // Otherwise FROM_TYPE_DETAIL filters by the given commodity. Both modes pass selectStoreId.
        if (TextUtils.isEmpty(commodityId)) {
            scanOverlayListFragment.setFromType(ScanOverlayListFragment.FROM_TYPE_LIST);
            // getParcelableExtra returns null when "chooseTime" is absent, and that null is passed
            // to the fragment as is.
            scanOverlayListFragment.setTimeAndStore((ChooseTimeBean) getIntent().getParcelableExtra("chooseTime"), getIntent().getStringExtra("selectStoreId"));
        } else {
            scanOverlayListFragment.setFromType(ScanOverlayListFragment.FROM_TYPE_DETAIL);
            scanOverlayListFragment.setCommodityId(commodityId);
            scanOverlayListFragment.setSelectStoreId(getIntent().getStringExtra("selectStoreId"));
        }

        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // such a commit can be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, scanOverlayListFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mCenterView, TextView mLeftView, TextView mRightView) {
        super.onChangedTitleBarStyle(mCenterView, mLeftView, mRightView);
        // The centre title is set after the base class styling so this text is the one displayed.
        mCenterView.setText(R.string.scanoverlay_scan_overlay_detail_title);
    }
}
