/*
 * Shows a calendar picker for choosing one date or a date range and returns the choice to the
 * caller. The selectable window starts today, or at the incoming start date when that lies in the
 * future, and runs 181 days on. The intent's single-choose flag sets SINGLE or RANGE mode.
 * Confirming returns the first and last selected dates as strings, under the same keys the start
 * and end were read from.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseMemberCalendarActivity extends BaseTitleBarActivity {
    CalendarPickerView dialogView;
    public static final String EXTRA_FROM_DAY = "extra_from_day";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SINGLE_CHOOSE = "extra_single_choose";
    /**
     * Read from EXTRA_SINGLE_CHOOSE; false gives range selection.
     */
    public boolean isSingleChoose = false;

    public static final int REQUEST_DATE = 0x0001;
    private String startDate;
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecalendar);
        initView();
    }

    private void initView() {
        isSingleChoose = getIntent().getBooleanExtra(EXTRA_SINGLE_CHOOSE, false);
        // The incoming start and end use the same keys as the result extras.
        startDate = getIntent().getStringExtra("mDateStrStart");
        endDate = getIntent().getStringExtra("mDateStrEnd");
        dialogView = (CalendarPickerView) findViewById(R.id.calendar_view);
        Calendar fromDay = Calendar.getInstance();
        Calendar toDay = Calendar.getInstance();
        if (!TextUtils.isEmpty(startDate)) {
            Date date = strToDate(startDate);
            if (date != null) {
                long currentTime = fromDay.getTime().getTime();
                long lastPageFromDayTime = date.getTime();
                // Only a start date later than now moves the window; a past or unparseable one
                // leaves it starting today. For example, a start three days ahead makes the window
                // run from that day to 181 days after it.
                if (lastPageFromDayTime > currentTime) {
                    fromDay.setTime(date);
                    toDay.setTime(date);
                }
            }
        }
        // toDay holds the same instant as fromDay here, so the window is 181 days long from
        // wherever it starts.
        toDay.add(Calendar.DAY_OF_MONTH, 181);
        dialogView.setDecorators(Arrays.<CalendarCellDecorator>asList(new SampleDecorator()));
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
        // A non-empty title extra overrides the default heading.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            center.setText(title);
        }
    }

    /**
     * Parses the yyyy-MM-dd pattern. When the string does not parse, it prints the stack trace and
     * returns null.
     */
    public Date strToDate(String dateStr) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        List<Date> dates = dialogView.getSelectedDates();
        // In single mode the first and last dates are the same, so both result extras match. With
        // nothing selected, only a toast is shown and the screen stays open.
        if (dates.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("mDateStrStart", DateUtils.getInstance().createDateToYMD(dates.get(0)));
            intent.putExtra("mDateStrEnd", DateUtils.getInstance().createDateToYMD(dates.get(dates.size() - 1)));
            setResult(RESULT_OK, intent);
            finish();
        } else
            Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
    }

}
