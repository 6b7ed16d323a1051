/*
 * Shows a week, month or year ranking chosen with a radio group. Each tab is backed by its own
 * CustomerRankFragment, created on first selection and afterwards only hidden and shown. Fragments
 * are added under the tags "week", "month" and "year"; after recreation they are found again by
 * those tags so they are not added twice. fragmentcurrent tracks the visible fragment so the next
 * switch can hide it.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.fragment.CustomerRankFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

public class RepeatCustomerStoreRankActivity extends BaseTitleBarActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * fragmentcurrent is the fragment now shown; the other three stay null until their tab is
     * first checked or restored by tag.
     */
    Fragment fragmentcurrent, fragmentweek, fragmentmonth, fragmentyear;
    RadioGroup rg_rank;
    RadioButton rb_week, rb_month, rb_year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_rank);
        // Only after recreation can the fragment manager already hold the tabs' fragments.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentweek = restoreTab(fragmentManager, "week");
            fragmentmonth = restoreTab(fragmentManager, "month");
            fragmentyear = restoreTab(fragmentManager, "year");
        }
        initViews();
    }

    private Fragment restoreTab(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // A restored fragment that is not hidden was the visible tab, so it becomes
        // fragmentcurrent and is hidden on the next switch.
        if (fragment != null && !fragment.isHidden()) {
            fragmentcurrent = fragment;
        }
        return fragment;
    }

    private void initViews() {
        rg_rank = (RadioGroup) findViewById(R.id.rg_rank);
        rb_week = (RadioButton) findViewById(R.id.rb_week);
        rb_month = (RadioButton) findViewById(R.id.rb_month);
        rb_year = (RadioButton) findViewById(R.id.rb_year);
        // The listener is set before initCheckButton, so checking the week button runs
        // onCheckedChanged and creates or shows the week fragment.
        rg_rank.setOnCheckedChangeListener(this);
        initCheckButton();
    }

    private void initCheckButton() {
        rb_week.setChecked(true);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomer92);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hides the outgoing tab first; on the first call fragmentcurrent is null and nothing is
        // hidden.
        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }
        if (checkedId == R.id.rb_week) {
            if (fragmentweek == null) {
                // Each tab passes its own argument to getInstance: 1 for week, 2 for month, 3 for
                // year.
                fragmentweek = CustomerRankFragment.getInstance(1);
                fragmentTransaction.add(R.id.fl_hometab_content, fragmentweek, "week");
            } else {
                fragmentTransaction.show(fragmentweek);
            }
            fragmentcurrent = fragmentweek;
        } else if (checkedId == R.id.rb_month) {
            if (fragmentmonth == null) {
                fragmentmonth = CustomerRankFragment.getInstance(2);
                fragmentTransaction.add(R.id.fl_hometab_content, fragmentmonth, "month");
            } else {
                fragmentTransaction.show(fragmentmonth);
            }
            fragmentcurrent = fragmentmonth;
        } else if (checkedId == R.id.rb_year) {
            if (fragmentyear == null) {
                fragmentyear = CustomerRankFragment.getInstance(3);
                fragmentTransaction.add(R.id.fl_hometab_content, fragmentyear, "year");
            } else {
                fragmentTransaction.show(fragmentyear);
            }
            fragmentcurrent = fragmentyear;
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // at the cost that such a change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
