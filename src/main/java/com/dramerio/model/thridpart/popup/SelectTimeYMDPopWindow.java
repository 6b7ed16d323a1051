/*
 * Shows a bottom-anchored popup with three wheels for picking a year, month and day, and reports
 * the choice through a callback. The constructor inflates the layout, looks up the wheels, fills
 * the year and month lists plus a day list sized for the chosen month, then attaches listeners.
 * Each wheel scroll updates the shared selection fields, and a year or month change rebuilds the
 * day wheel. On confirm, a date later than today is refused with a toast; otherwise the three
 * beans go to the callback and the popup closes.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @desc 年月日
 */
public class SelectTimeYMDPopWindow extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;

    private WheelView mWheelyear;
    private WheelView mWheelmonth;
    private WheelView mWheelday;
    private TextView mTvOutSide;

    private ArrayList<SelectTimeBean> mListYear = new ArrayList<>();
    private ArrayList<SelectTimeBean> mListMonth = new ArrayList<>();
    private ArrayList<SelectTimeBean> mListDay = new ArrayList<>();

    /**
     * Current picks for each wheel, updated on every scroll. getDay reads the year and month to
     * size the day list, and showPopupWindow re-applies all three as wheel indices, so a scrolled
     * but cancelled change still shows on the next open.
     */
    private SelectTimeBean mSelectYear;
    private SelectTimeBean mSelectMonth;
    private SelectTimeBean mSelectDay;

    private TextView tv_popup_wheel_cacel;
    private TextView tv_popup_wheel_sure;

    private OnPopupWheelCallback mCallback;
    int textSize = 16;
    /**
     * fillAdapter replaces these defaults with a window ending at the system year. A yearDuring of
     * 99 gives 100 entries: for system year Y the list runs from Y-99 to Y.
     */
    private int startYear = 1990;
    private int endYear = 2050;
    private int yearDuring = 99;

    /**
     * Each month or day entry's index is its value minus this start, so month 1 sits at index 0
     * and day 31 at index 30.
     */
    private int startMonth = 1;
    private int startDay = 1;

    /**
     * The order matters: the layout must be inflated before views are looked up, the wheels must
     * exist before items are set, and the lists must be filled before the listeners index into
     * them.
     */
    public SelectTimeYMDPopWindow(Context context) {
        super(context);
        this.mContext = context;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_select_time_ymd, null);
        // The popup spans the full screen width and the screen height minus the status bar.
        int popHeight = ScreenUtils.getScreenHeight(mContext) - getStatusBarHeight();
        int popWidth = ScreenUtils.getScreenWidth(mContext);
        makePopupWindow(popWidth, popHeight, false, false);
    }

    private void initViews() {
        mWheelyear = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_year);
        mWheelmonth = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_month);
        mWheelday = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_day);

        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);

        tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
        tv_popup_wheel_sure = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_sure);

    }

    /**
     * Reads the current year from the default-locale Calendar. fillAdapter uses it as the last
     * selectable year.
     */
    public static int getSysYear() {
        Calendar cal = null;
        cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    private void fillAdapter() {

        mListYear.clear();
        mListMonth.clear();
        endYear = getSysYear();
        startYear = endYear - yearDuring;

        ArrayList<String> mListYearStr = new ArrayList<>();
        ArrayList<String> mListMonthStr = new ArrayList<>();

        for (int i = startYear; i <= endYear; i++) {
            // The bean's index is the wheel position (year - startYear), so index and list
            // position always agree.
            mListYear.add(new SelectTimeBean(i - startYear, i, i + "年"));
            mListYearStr.add(i + "年");
        }
        for (int i = startMonth; i <= 12; i++) {
            mListMonth.add(new SelectTimeBean(i - startMonth, i, i + "月"));
            mListMonthStr.add(i + "月");
        }

        mWheelyear.setItems(mListYearStr, 0);
        mWheelmonth.setItems(mListMonthStr, 0);

        // Both selections must be set before setDayWheel runs, because getDay dereferences them to
        // count the days.
        mSelectYear = mListYear.get(0);
        mSelectMonth = mListMonth.get(0);

        mWheelyear.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext, R.color.yellowFF860D));
        mWheelyear.setTextSize(textSize);
        mWheelmonth.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext, R.color.yellowFF860D));
        mWheelmonth.setTextSize(textSize);
        // One divider config is shared by all three wheels.
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(1.0f);
        config.setColor(ContextCompat.getColor(mContext, R.color.ulu20_eeeeee));
        config.setThick(ConvertUtils.toPx(mContext, 1f));
        mWheelyear.setDividerConfig(config);
        mWheelmonth.setDividerConfig(config);
        mWheelday.setDividerConfig(config);

        setDayWheel();
    }

    /**
     * Rebuilds the day list for the selected year and month, for example 29 entries for month 2 of
     * a leap year. It always resets the day wheel and mSelectDay to day 1, so any year or month
     * change discards the chosen day.
     */
    private void setDayWheel() {
        mListDay.clear();
        ArrayList<String> mListDayStr = new ArrayList<>();
        for (int i = startDay; i <= getDay(); i++) {
            mListDay.add(new SelectTimeBean(i - startDay, i, i + "日"));
            mListDayStr.add(i + "日");
        }

        mWheelday.setItems(mListDayStr, 0);
        mSelectDay = mListDay.get(0);
        mWheelday.setTextColor(ContextCompat.getColor(mContext, R.color.ulu20_999999), ContextCompat.getColor(mContext, R.color.yellowFF860D));
        mWheelday.setTextSize(textSize);
    }

    private void registListener() {
        mWheelyear.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                // The position maps straight into the list because each bean's index equals its
                // list position.
                mSelectYear = mListYear.get(position);
                setDayWheel();
            }
        });
        mWheelmonth.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                mSelectMonth = mListMonth.get(position);
                setDayWheel();
            }
        });
        mWheelday.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                mSelectDay = mListDay.get(position);
            }
        });

        mTvOutSide.setOnClickListener(this);

        tv_popup_wheel_cacel.setOnClickListener(this);
        tv_popup_wheel_sure.setOnClickListener(this);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        // Showing twice is ignored. The stored selections are pushed back into the wheels after
        // showing, so the popup reopens on the last picked values.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mWheelyear.setSelectedIndex(mSelectYear.index);
            mWheelmonth.setSelectedIndex(mSelectMonth.index);
            mWheelday.setSelectedIndex(mSelectDay.index);
        }
    }

    /**
     * A year or month not found in its list leaves the previous selection in place, and a day not
     * found falls back to day 1. The month is 1-based, like the wheel values.
     */
    public void showPopupWindow(int year, int month, int day) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            for (SelectTimeBean bean : mListYear) {
                if (bean.time == year) {
                    mSelectYear = bean;
                    break;
                }
            }
            for (SelectTimeBean bean : mListMonth) {
                if (bean.time == month) {
                    mSelectMonth = bean;
                    break;
                }
            }
            // The day list is rebuilt only after year and month are resolved, so the day search
            // uses that month's length. For example, day 31 asked with month 4 finds no entry,
            // since the list stops at 30.
            setDayWheel();
            for (SelectTimeBean bean : mListDay) {
                if (bean.time == day) {
                    mSelectDay = bean;
                    break;
                }
            }
            if (mSelectYear == null)
                mSelectYear = mListYear.get(0);
            mWheelyear.setSelectedIndex(mSelectYear.index);
            if (mSelectMonth == null)
                mSelectMonth = mListMonth.get(0);
            mWheelmonth.setSelectedIndex(mSelectMonth.index);
            if (mSelectDay != null)
                mWheelday.setSelectedIndex(mSelectDay.index);
        }
    }

    @Override
    public void hidePopupWindow() {
        // Dismisses only when showing, so a repeated hide is harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Cancel and the outside area only hide the popup; the selection fields keep whatever was
        // scrolled to.
        if (id == R.id.tv_popup_wheel_cacel) {
            hidePopupWindow();

        } else if (id == R.id.tv_popup_wheel_sure) {
            // With no callback registered, confirm does nothing and the popup stays open.
            if (mCallback != null) {
                Calendar cal = Calendar.getInstance();
                int curYear = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month values.
                int curMonth = cal.get(Calendar.MONTH) + 1;
                int curDay = cal.get(Calendar.DAY_OF_MONTH);
                // Only the current year can hold a future date, because the year list ends at the
                // system year. With today as month 5 day 10, month 6 or month 5 day 11 is refused
                // and the popup stays open, while month 5 day 10 is accepted.
                if ((mSelectYear.time == curYear && mSelectMonth.time > curMonth) || (mSelectYear.time == curYear && mSelectMonth.time == curMonth && mSelectDay.time > curDay)) {
                    Toast.makeText(mContext, R.string.comm_data_cannot_dayu_today, Toast.LENGTH_SHORT).show();
                } else {
                    mCallback.onPopupWheelResult(this, mSelectYear, mSelectMonth, mSelectDay);
                    hidePopupWindow();
                }
            }

        } else if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        }
    }


    /**
     * A year divisible by 100 is leap only if it is also divisible by 400: 1900 gives false, 2000
     * gives true.
     */
    public boolean isLeapyear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * Months 4, 6, 9, 11, and any other value outside 1–12, fall to the default of 30 days.
     */
    private int getDay() {
        int currYear = mSelectYear.time;
        int currMon = mSelectMonth.time;

        int days = 0;
        boolean leapYear = isLeapyear(currYear);
        switch (currMon) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                days = leapYear ? 29 : 28;
                break;
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * A wheel entry: index is its position in the list, time is the numeric year, month or day,
     * and showtimestr is the label returned by toString.
     */
    public static class SelectTimeBean {
        public int index;
        public int time;
        public String showtimestr;

        public SelectTimeBean(int index, int time, String showtimestr) {
            this.index = index;
            this.time = time;
            this.showtimestr = showtimestr;
        }

        @Override
        public String toString() {
            return showtimestr;
        }
    }

    public interface OnPopupWheelCallback {
        void onPopupWheelResult(SelectTimeYMDPopWindow dialog,
                                SelectTimeYMDPopWindow.SelectTimeBean selectYear, SelectTimeYMDPopWindow.SelectTimeBean selectMonth, SelectTimeYMDPopWindow.SelectTimeBean selectDay);
    }
}
