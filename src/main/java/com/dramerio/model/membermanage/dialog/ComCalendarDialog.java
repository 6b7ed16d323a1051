/*
 * Single-selection date picker dialog over a CalendarPickerView. A caller may set the range with
 * setStartAndEndDay before the dialog is shown. initViews, run from onCreate, applies that range
 * or substitutes a default one, preselects the start date and installs the selection listener.
 * Picking a date closes the dialog and passes the Date to CalendarCallBackListener.
 */
package com.dramerio.model.membermanage.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dramerio.library.timessquare.CalendarCellDecorator;
import com.dramerio.library.timessquare.CalendarPickerView;
import com.dramerio.library.timessquare.SampleDecorator;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class ComCalendarDialog extends BaseDialog {

    CalendarPickerView dialogView;
    /**
     * Range bounds. endDate already includes the one-day extension added by setStartAndEndDay or
     * by the fallback.
     */
    Date startDate;
    Date endDate;

    private CalendarCallBackListener mCalendarCallBackListener;

    public ComCalendarDialog(Context context) {
        super(context, R.style.memeberManageDialogStyle);

        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_com_calendar);

        initViews();
        registListener();
    }

    private void registListener() {

    }

    private void initViews() {

        dialogView = (CalendarPickerView) findViewById(R.id.calendar_view);
        // Fall back to the last 90 days when no valid range was set
        if (startDate == null || endDate == null || startDate.getTime() > endDate.getTime()) {

            // Default range runs from 90 days before now to one day after now, and the start
            // doubles as the preselected date. Both bounds are logged as year-month-day.
            Calendar cday = Calendar.getInstance();
            cday.add(Calendar.DATE, -90);
            Calendar cday1 = Calendar.getInstance();
            cday1.add(Calendar.DATE, 1);
            startDate = cday.getTime();
            endDate = cday1.getTime();
            PringLog.print("devlog:", DateUtils.getInstance().createDateToYMD(startDate.getTime()));
            PringLog.print("devlog:", DateUtils.getInstance().createDateToYMD(endDate.getTime()));
        }

        // SampleDecorator is the only cell decorator applied.
        dialogView.setDecorators(Arrays.asList((CalendarCellDecorator) new SampleDecorator()));

        // Preselects startDate, the range's lower bound, so the preselection always lies inside
        // the range.
        dialogView.init(startDate, endDate)
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(startDate);

        dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Without a listener a tap neither dismisses nor reports. With one, the dialog
                // closes before the callback runs.
                if (mCalendarCallBackListener != null) {
                    dismiss();
                    mCalendarCallBackListener.callBack(date);
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });


    }

    public void setmCalendarCallBackListener(CalendarCallBackListener mCalendarCallBackListener) {
        this.mCalendarCallBackListener = mCalendarCallBackListener;
    }

    public interface CalendarCallBackListener {
        void callBack(Date date);
    }

    /**
     * Both strings are parsed as yyyy-MM-dd, and an unparseable start yields null, which triggers
     * the default range in initViews. The end moves forward one day, so an end on the 10th is
     * stored as the 11th. An unparseable end clears endDate.
     */
    public void setStartAndEndDay(String stateDate, String endDate) {
        this.startDate = convertoDateYMD(stateDate);
        Date end = convertoDateYMD(endDate);
        if (end == null) {
            this.endDate = null;
            return;
        }
        Calendar cday = Calendar.getInstance();
        cday.setTime(end);
        cday.add(Calendar.DATE, 1);
        this.endDate = cday.getTime();
    }

    /**
     * Returns null instead of throwing when the text does not match yyyy-MM-dd. A new formatter is
     * created for each call.
     */
    public Date convertoDateYMD(String data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
