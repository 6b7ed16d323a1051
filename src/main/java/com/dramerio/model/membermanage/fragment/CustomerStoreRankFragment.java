/*
 * Hosts three buttons (week, month, year) that switch between child CustomerRankFragment instances
 * created with date types 1, 2 and 3 inside fl_hometab_content. Each child is created and added
 * the first time its tab is chosen. After that it is only hidden and shown, so it keeps its loaded
 * data. initUI first recovers children that already exist, by tag, and always opens on the week
 * tab. fragmentcurrent tracks the visible child so the next switch can hide it.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.util.UploadEventLogUtils;

public class CustomerStoreRankFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Argument key for the title passed to newInstance.
     */
    public static final String TITLE = "title";
    private String mTitle;
    Button rb_week;
    Button rb_month;
    Button rb_year;

    public static CustomerStoreRankFragment newInstance(String title) {
        CustomerStoreRankFragment tabFragment = new CustomerStoreRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_customer_storerank;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to a fixed default string when no title argument was given.
        mTitle = getArguments().getString(TITLE, "defalut value");
        // Sends an event log entry each time the fragment is created.
        UploadEventLogUtils.getInsance().uploadEventLog(getActivity(), "4001104");
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        rb_week = (Button) v.findViewById(R.id.rb_week);
        rb_month = (Button) v.findViewById(R.id.rb_month);
        rb_year = (Button) v.findViewById(R.id.rb_year);
        rb_week.setOnClickListener(this);
        rb_month.setOnClickListener(this);
        rb_year.setOnClickListener(this);
        setAllUnSelect();
        rb_week.setSelected(true);
        // Looking children up by tag reuses any the fragment manager restored, rather than adding
        // duplicates on top of them.
        fragmentweek = getChildFragmentManager().findFragmentByTag("week");
        fragmentmonth = getChildFragmentManager().findFragmentByTag("month");
        fragmentyear = getChildFragmentManager().findFragmentByTag("year");
        showFirstFragment();
    }

    /**
     * Hidden at the start of every tab switch before the chosen child is shown.
     */
    Fragment fragmentcurrent;//当前使用的fragment

    Fragment fragmentweek;
    Fragment fragmentmonth;
    Fragment fragmentyear;

    /**
     * Hides month and year explicitly, because at initUI time fragmentcurrent is still null while
     * restored children may be visible.
     */
    private void showFirstFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }

        if (fragmentmonth != null) {
            fragmentTransaction.hide(fragmentmonth);
        }
        if (fragmentyear != null) {
            fragmentTransaction.hide(fragmentyear);
        }

        if (fragmentweek == null) {
            // The tag "week" matches the lookup in initUI, so a restored child is found again.
            fragmentweek =  CustomerRankFragment.getInstance(1);
            fragmentTransaction.add(R.id.fl_hometab_content, fragmentweek, "week");
        } else {
            fragmentTransaction.show(fragmentweek);
        }
        fragmentcurrent = fragmentweek;
        // commitAllowingStateLoss commits even after the host's state was saved, at the risk of
        // losing this change on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same hide/create-or-show steps as the week tab, for the month child with date type 2 and tag
     * "month".
     */
    private void showSecendFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }
        if (fragmentmonth == null) {
            fragmentmonth =  CustomerRankFragment.getInstance(2);
            fragmentTransaction.add(R.id.fl_hometab_content, fragmentmonth, "month");
        } else {
            fragmentTransaction.show(fragmentmonth);
        }
        fragmentcurrent = fragmentmonth;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern for the year child with date type 3 and tag "year".
     */
    private void showThirdFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        if (fragmentcurrent != null) {
            fragmentTransaction.hide(fragmentcurrent);
        }
        if (fragmentyear == null) {
            fragmentyear =  CustomerRankFragment.getInstance(3);
            fragmentTransaction.add(R.id.fl_hometab_content, fragmentyear, "year");
        } else {
            fragmentTransaction.show(fragmentyear);
        }
        fragmentcurrent = fragmentyear;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Called before marking the tapped button, so exactly one button shows as selected.
     */
    private void setAllUnSelect(){
        rb_week.setSelected(false);
        rb_month.setSelected(false);
        rb_year.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rb_week) {
            setAllUnSelect();
            rb_week.setSelected(true);
            showFirstFragment();

        } else if (i == R.id.rb_month) {
            setAllUnSelect();
            rb_month.setSelected(true);
            showSecendFragment();

        } else if (i == R.id.rb_year) {
            setAllUnSelect();
            rb_year.setSelected(true);
            showThirdFragment();

        }
    }
}
