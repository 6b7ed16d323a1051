/*
 * Calendar picker that switches between day, week, month and year views, each a fragment in one
 * container. The FRAGMENT_TYPE extra of the launching intent picks the first view, and tab clicks
 * in onClick change it later. Both paths go through replaceFragment, which creates each view once
 * and after that only hides and shows it, so a hidden view keeps its state. After each switch,
 * setTvBackground selects the tab that matches the shown fragment. The SELECT_ key constants name
 * the extras that CalendarMainActivity reads from the result.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.fragment.CalendarFragment;
import com.dramerio.model.passengeranalyzer.fragment.MonthFragment;
import com.dramerio.model.passengeranalyzer.fragment.WeekFragment;
import com.dramerio.model.passengeranalyzer.fragment.YearFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Describe: 日历控件
 */
public class CalendarActivity extends BaseTitleBarActivity implements View.OnClickListener {

    public static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
    /**
     * View type codes 1 to 4: day, week, month and year. CalendarMainActivity also uses them as
     * request codes and as the result codes it expects.
     */
    public static final int FRAGMENT_CALENDAR = 1;
    public static final int FRAGMENT_WEEk = FRAGMENT_CALENDAR + 1;
    public static final int FRAGMENT_MONTH = FRAGMENT_WEEk + 1;
    public static final int FRAGMENT_YEAR = FRAGMENT_MONTH + 1;

    /**
     * mFragmentCurrent is the visible view. The other four stay null until their view is first
     * shown, then keep the same instance for the life of this activity object.
     */
    private Fragment mFragmentCurrent, mCalendarFragment, mWeekFragment, mMonthFragment, mYearFragment;

    /**
     * 日、周、月、年切换标签
     */
    private TextView tv_day, tv_week, tv_month, tv_year;

    /**
     * Extra keys for picked values. As CalendarMainActivity reads them, SELECT_DATE carries the
     * day, month or year text, and YEAR plus the WEEK keys carry a week choice.
     */
    public static final String SELECT_DATE = "SELECT_DATE";
    public static final String YEAR = "SELECT_YEAR";
    public static final String DAY = "SELECT_DAY";
    public static final String MONTH = "SELECT_MONTH";
    public static final String WEEK = "SELECT_WEEK";
    public static final String WEEK_FROM = "SELECT_WEEK_FROM";
    public static final String WEEK_TO = "SELECT_WEEK_TO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initViews();
    }

    /**
     * Both size getters read the default display's metrics, in pixels, through the window manager,
     * fresh on every call.
     */
    public int getSceenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public int getSceenHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * init Views
     */
    public void initViews() {
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_year = (TextView) findViewById(R.id.tv_year);
        // Defaults to the day view when the extra is absent. A value outside 1 to 4 matches no
        // case in replaceFragment, so nothing is added and no tab is selected.
        int getType = getIntent().getIntExtra(FRAGMENT_TYPE, FRAGMENT_CALENDAR);

        replaceFragment(getType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab maps to its type code. Clicking the tab already shown just shows the current
        // fragment again.
        if (id == R.id.tv_day) {
            replaceFragment(FRAGMENT_CALENDAR);
        } else if (id == R.id.tv_week) {
            replaceFragment(FRAGMENT_WEEk);
        } else if (id == R.id.tv_month) {
            replaceFragment(FRAGMENT_MONTH);
        } else if (id == R.id.tv_year) {
            replaceFragment(FRAGMENT_YEAR);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.week_string9);
    }

    /**
     * 切换显示的日历页面，并选中对应标签
     *
     * @param value 页面类型，FRAGMENT_CALENDAR 至 FRAGMENT_YEAR
     */
    public void replaceFragment(int value) {
        // One transaction holds both the hide of the old view and the add or show of the new one,
        // so both take effect together.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // mFragmentCurrent is null only before the first switch. If value is the current type, the
        // fragment is hidden here and shown again by the case below in the same transaction, so it
        // stays visible.
        if (mFragmentCurrent != null) {
            fragmentTransaction.hide(mFragmentCurrent);
        }

        switch (value) {
            case FRAGMENT_CALENDAR:
                if (mCalendarFragment == null) {
                    // The first visit creates and adds the view; later visits only show the kept
                    // instance. For example, the sequence day, week, day adds CalendarFragment,
                    // then adds WeekFragment and hides the first, then hides WeekFragment and
                    // shows the same CalendarFragment.
                    mCalendarFragment = new CalendarFragment();
                    fragmentTransaction.add(R.id.fl_calendar_layout, mCalendarFragment);
                } else {
                    fragmentTransaction.show(mCalendarFragment);
                }
                mFragmentCurrent = mCalendarFragment;
                setTvBackground();
                break;
            case FRAGMENT_WEEk:
                if (mWeekFragment == null) {
                    mWeekFragment = new WeekFragment();
                    fragmentTransaction.add(R.id.fl_calendar_layout, mWeekFragment);
                } else {
                    fragmentTransaction.show(mWeekFragment);
                }
                mFragmentCurrent = mWeekFragment;
                setTvBackground();
                break;
            case FRAGMENT_MONTH:
                if (mMonthFragment == null) {
                    mMonthFragment = new MonthFragment();
                    fragmentTransaction.add(R.id.fl_calendar_layout, mMonthFragment);
                } else {
                    fragmentTransaction.show(mMonthFragment);
                }
                mFragmentCurrent = mMonthFragment;
                setTvBackground();
                break;
            case FRAGMENT_YEAR:
                if (mYearFragment == null) {
                    mYearFragment = new YearFragment();
                    fragmentTransaction.add(R.id.fl_calendar_layout, mYearFragment);
                } else {
                    fragmentTransaction.show(mYearFragment);
                }
                mFragmentCurrent = mYearFragment;
                setTvBackground();
                break;
        }
        // commitAllowingStateLoss does not throw if the activity state was already saved, but a
        // switch made then can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Chooses the tab from the runtime class of the current fragment, so it needs no argument.
     * resetTvBg runs first, so exactly one tab ends up selected.
     */
    private void setTvBackground() {
        if (mFragmentCurrent != null) {
            if (mFragmentCurrent instanceof CalendarFragment) {
                resetTvBg();
                tv_day.setSelected(true);
            } else if (mFragmentCurrent instanceof WeekFragment) {
                resetTvBg();
                tv_week.setSelected(true);
            } else if (mFragmentCurrent instanceof MonthFragment) {
                resetTvBg();
                tv_month.setSelected(true);
            } else if (mFragmentCurrent instanceof YearFragment) {
                resetTvBg();
                tv_year.setSelected(true);
            }
        }
    }

    private void resetTvBg() {
        tv_day.setSelected(false);
        tv_week.setSelected(false);
        tv_month.setSelected(false);
        tv_year.setSelected(false);
    }
}
