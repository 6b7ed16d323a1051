/*
 * Hosts the rank screen, where a radio group picks a week, month or year ranking. Checking a
 * button calls onCheckedChanged, which begins a fragment transaction and hides the fragment held
 * in fragmentcurrent when one is set.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class PassengerAnalyzerRankMainActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    RadioGroup rg_rank;
    RadioButton rb_week;
    RadioButton rb_month;
    RadioButton rb_year;
    Fragment fragmentweek;
    Fragment fragmentmonth;
    Fragment fragmentyear;
    Fragment fragmentcurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passengeranalyzer_rank);
        initViews();
    }

    private void initViews() {
        rg_rank = (RadioGroup) findViewById(R.id.rg_rank);
        rb_week = (RadioButton) findViewById(R.id.rb_week);
        rb_month = (RadioButton) findViewById(R.id.rb_month);
        rb_year = (RadioButton) findViewById(R.id.rb_year);
        // The listener is attached before the initial check, so checking the week button also
        // fires onCheckedChanged once at startup.
        rg_rank.setOnCheckedChangeListener(this);
        initCheckButton();
    }

    private void initCheckButton() {
        // Week is the default selection when the screen opens.
        rb_week.setChecked(true);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title_center, TextView tv_title_left, TextView tv_title_right) {
        super.onChangedTitleBarStyle(tv_title_center, tv_title_left, tv_title_right);
        tv_title_center.setText(R.string.analyzer__rank);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // fragmentcurrent is null until a fragment is recorded there, so a change made before that
        // has nothing to hide.
        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }
    }
}
