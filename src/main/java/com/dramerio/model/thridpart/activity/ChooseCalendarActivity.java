/*
 * Lets the user pick one date or a date range between today and 181 days later, then returns the
 * first and last picked dates as formatted strings through setResult. The EXTRA_SINGLE_CHOOSE
 * extra, read in initView, selects single or range mode, and the title bar's right button confirms
 * the choice.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseCalendarActivity extends BaseTitleBarActivity {
    CalendarPickerView dialogView;

    /**
     * A boolean extra; when it is absent the picker uses range selection.
     */
    public static final String EXTRA_SINGLE_CHOOSE = "extra_single_choose";
    public boolean isSingleChoose = false;

    private String startDate, endDate;
    public static final int REQUEST_DATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecalendar);
        initView();
    }

    private void initView() {
        isSingleChoose = getIntent().getBooleanExtra(EXTRA_SINGLE_CHOOSE, false);
        startDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        dialogView = (CalendarPickerView) findViewById(R.id.calendar_view);
        final Calendar fromDay = Calendar.getInstance();
        Calendar toDay = Calendar.getInstance();
        // The selectable window runs from the current moment to the same time 181 calendar days
        // later.
        toDay.add(Calendar.DATE, 181);
        // The decorator list is set before init, so it applies to the cells that init builds.
        dialogView
                .setDecorators(Arrays.asList(new CalendarCellDecorator[]{
                        new SampleDecorator()
                }));

        if (isSingleChoose) {
            dialogView.init(fromDay.getTime(), toDay.getTime())
                    .inMode(CalendarPickerView.SelectionMode.SINGLE);
        } else {
            dialogView.init(fromDay.getTime(), toDay.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.comm_choose_data);
        right.setText(R.string.sure_thridpart);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // In single mode the list holds one date, so start and end are the same day; in range mode
        // the first and last entries become start and end. mIndex is always 4 from this screen. An
        // empty selection only shows a toast and keeps the activity open.
        List<Date> dates = dialogView.getSelectedDates();
        if (dates.size() > 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("mIndex", 4);
            mIntent.putExtra("mDateStrStart", DateUtils.getInstance().createDateToYMD(dates.get(0)));
            mIntent.putExtra("mDateStrEnd", DateUtils.getInstance().createDateToYMD(dates.get(dates.size() - 1)));
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
        }

    }
}
