/*
 * Shows a single-selection calendar dialog and hands the picked date to a listener.
 * setStartAndEndDay must be called before the dialog is first shown, because onCreate builds the
 * calendar from startDate and endDate. When either date is missing or the two are reversed, the
 * range falls back to 90 days ago through tomorrow. Picking a date dismisses the dialog and calls
 * the listener, but only if a listener was set.
 */
package com.dramerio.model.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;
import com.dramerio.model.thridpart.dialog.BaseDialog;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ComCalendarDialog extends BaseDialog {
    /**
     * Range bounds read by initViews. setStartAndEndDay stores endDate one day after the parsed
     * end string.
     */
    Date startDate, endDate;
    public ComCalendarDialog(Context context) {
        super(context, R.style.DialogCalendarStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up calendar_view in it.
        setContentView(R.layout.dialog_com_calendar);
        initViews();
        registListener();
    }
    private void registListener() {

    }
    CalendarPickerView dialogView;
    private void initViews() {
        dialogView = (CalendarPickerView) findViewById(R.id.calendar_view);
        // 未设置或区间无效时，默认显示最近90天到明天
        if (startDate == null||endDate == null||startDate.getTime()>endDate.getTime()) {
            // Example: with no range set, start is today minus 90 days and end is today plus one
            // day. Start is then preselected below.
            Calendar startDateCalendar = Calendar.getInstance();
            startDateCalendar.add(Calendar.DATE, -90);
            Calendar endDateCalendar = Calendar.getInstance();
            endDateCalendar.add(Calendar.DATE, 1);
            startDate = startDateCalendar.getTime();
            endDate = endDateCalendar.getTime();
            PringLog.print("lbin:", DateUtils.getInstance().createDateToYMD(startDate.getTime()));
            PringLog.print("lbin:", DateUtils.getInstance().createDateToYMD(endDate.getTime()));
        }
        dialogView.setDecorators(Arrays.asList(new CalendarCellDecorator[]{
                new SampleDecorator()
        }));
        // Single-selection mode, with startDate highlighted when the dialog opens.
        dialogView.init(startDate, endDate)
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(startDate);
        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // With no listener set, tapping a date leaves the dialog open. Otherwise the
                // dialog is dismissed before the callback runs.
                if (null != mCalendarCallBackListener) {
                    dismiss();
                    mCalendarCallBackListener.callBack(date);
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }
    private CalendarCallBackListener mCalendarCallBackListener;
    public void setmCalendarCallBackListener(CalendarCallBackListener calendarCallBackListener) {
        this.mCalendarCallBackListener = calendarCallBackListener;
    }

    public interface CalendarCallBackListener {
        void callBack(Date date);
    }

    /**
     * If either string fails to parse, the matching field becomes null, and initViews then uses
     * the default range. A valid end is moved forward one day; for example, an end of the 14th is
     * stored as the 15th.
     */
    public void setStartAndEndDay(String stateDate,String endDate){
        startDate = convertoDateYMD(stateDate);
        Date parsedEnd = convertoDateYMD(endDate);
        if (parsedEnd == null) {
            this.endDate = null;
            return;
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(parsedEnd);
        mCalendar.add(Calendar.DATE,1);
        this.endDate = mCalendar.getTime();
    }

    /**
     * Parses a "yyyy-MM-dd" string, returning null when parsing fails; the exception is only
     * printed. A null value is not handled here, since only ParseException is caught.
     */
    public Date convertoDateYMD(String value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
