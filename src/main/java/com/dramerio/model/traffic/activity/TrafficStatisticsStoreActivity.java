/*
 * Hosts one ranking fragment that lists stores, fed with the time range, selected stores and
 * initial selection index from the launching intent. The activity is the fragment's loading
 * listener and turns its onShow and onHide calls into the shared loading view.
 */
package com.dramerio.model.traffic.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.traffic.fragment.RankingContentFragmentNew;
import com.dramerio.model.traffic.fragment.RankingFragment;

public class TrafficStatisticsStoreActivity extends BaseTitleBarActivity implements RankingContentFragmentNew.ShowLoadingListener {

    private RankingFragment mRankingFragment;
    private int selectIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_store);
        // Defaults to 0 when the launcher passes no index.
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        // The two sort labels come from string resources, and the selection index is passed
        // through from the intent.
        mRankingFragment = RankingFragment.newInstance(null,0,false,0,selectIndex,getString(R.string.traffic_store_sort_up),getString(R.string.traffic_store_sort_down));
        // The request inputs are set on the fragment before the transaction below attaches it.
        mRankingFragment.setRequestData(getIntent().<ChooseTimeBean>getParcelableExtra("chooseTime"),getIntent().getStringExtra("selectStores"),0);
        mRankingFragment.setShowLoadingListener(this);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_list,mRankingFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(R.string.traffic_store_raking_title);
    }

    @Override
    public void onShow() {
        // While the loading view is already visible, a repeated onShow does nothing.
        if (!isLoadingShow())
            showViewStubLoading();
    }

    @Override
    public void onHide() {
        hideViewStubLoading();
    }
}
