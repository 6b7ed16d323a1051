/*
 * Shows a ranking list by putting one AnalyzerRankListFragment, built from the launching intent's
 * startTime and endTime extras plus the flag true, into the layout's content container. The screen
 * title is the rank list string.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.fragment.AnalyzerRankListFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class AnalyzerRankActivity extends BaseTitleBarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzerranka);
        Intent it = getIntent();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // This runs on every onCreate, so a recreated activity swaps in a new fragment built from
        // the same extras. A missing extra reaches getInstance as null.
        ft.replace(R.id.analyzer_rank_content,AnalyzerRankListFragment.getInstance(it.getStringExtra("startTime"),it.getStringExtra("endTime"),true));
        ft.commit();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.analyzer_rankList));
    }

}
