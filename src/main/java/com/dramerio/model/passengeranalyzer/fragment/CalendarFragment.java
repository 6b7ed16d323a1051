/*
 * Day picker for a single month, backed by MonthDateView. It wires the previous, next and today
 * buttons and the date and week labels into MonthDateView. When a day is tapped, it returns that
 * date to the host activity under CalendarActivity.SELECT_DATE and finishes the activity.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.CalendarActivity;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;
import com.dramerio.model.passengeranalyzer.view.MonthDateView;

/**
 * 选择日
 */
public class CalendarFragment extends Fragment {
    private MonthDateView monthDateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_left.setText(R.string.week_string7);
        tv_right.setText(R.string.week_string8);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        // MonthDateView gets the date and week labels and both arrow TextViews; the arrows' text
        // is set just above.
        monthDateView.setTextView((TextView) view.findViewById(R.id.date_text), (TextView) view.findViewById(R.id.week_text), tv_left, tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        view.findViewById(R.id.tv_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // A day of 0 is ignored, so such a tap returns nothing and the activity stays
                // open.
                if (monthDateView.getmSelDay() != 0) {
                    Intent intent = new Intent();
                    // The date is formatted with the pattern yyyy年MM月dd日, so receivers must parse
                    // it with that same pattern.
                    intent.putExtra(CalendarActivity.SELECT_DATE, AnaDateUtils.getTimeByYMD(monthDateView.getmSelYear(), monthDateView.getmSelMonth(), monthDateView.getmSelDay(), "yyyy年MM月dd日"));
                    // 结果码 1 表示选的是日
                    getActivity().setResult(CalendarActivity.FRAGMENT_CALENDAR, intent);
                    // Finishing right after setResult delivers the date to whoever started the
                    // activity.
                    getActivity().finish();
                }
            }
        });
        return view;
    }
}
