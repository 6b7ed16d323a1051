/*
 * Builds an AlertDialog with two DatePickers side by side, both bounded by the start and end
 * calendars and preset to the left and right selections. On OK it reads each picker as a Calendar
 * at midnight, swaps them if the left is later, rejects a range wider than MaxTimeDifference with
 * a toast, and otherwise reports the pair to the handler twice: as yyyy-MM-dd strings, then as
 * Calendars. Cancel closes without a callback.
 */
package com.dramerio.model.thridpart.view.doubledateselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择起止两个日期的对话框：左边开始、右边结束，都限定在[start, end]内；确定时若开始晚于结束则交换
 */
public class DoubleDateSelector {

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final Calendar mLeftSelected;
    private final Calendar mRightSelected;
    /** 起止日期最多相差的毫秒数，超过时提示并不接受 */
    public long MaxTimeDifference = Long.MAX_VALUE;

    public DoubleDateSelector(Context context, ResultHandler handler, Calendar start, Calendar end,
                              Calendar leftSelected, Calendar rightSelected) {
        mContext = context;
        mHandler = handler;
        mStart = start;
        mEnd = end;
        // A null selection falls back to that side's bound; if the bound is null too, the picker
        // keeps its own default date.
        mLeftSelected = leftSelected != null ? leftSelected : start;
        mRightSelected = rightSelected != null ? rightSelected : end;
    }

    private DatePicker makePicker(Calendar selected) {
        DatePicker picker = new DatePicker(mContext);
        // Either bound may be null, leaving that side open.
        if (mStart != null) {
            picker.setMinDate(mStart.getTimeInMillis());
        }
        if (mEnd != null) {
            picker.setMaxDate(mEnd.getTimeInMillis());
        }
        if (selected != null) {
            picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        }
        // Zero width with weight 1 makes the two pickers share the row equally.
        picker.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void show() {
        final DatePicker left = makePicker(mLeftSelected);
        final DatePicker right = makePicker(mRightSelected);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(left);
        layout.addView(right);
        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar l = Calendar.getInstance();
                        // Each picker's date becomes a Calendar at 00:00:00 local time, so days
                        // compare as whole days.
                        l.set(left.getYear(), left.getMonth(), left.getDayOfMonth(), 0, 0, 0);
                        Calendar r = Calendar.getInstance();
                        r.set(right.getYear(), right.getMonth(), right.getDayOfMonth(), 0, 0, 0);
                        // The swap means the handler always gets the earlier day first, whichever
                        // picker holds it.
                        if (l.after(r)) {
                            Calendar t = l;
                            l = r;
                            r = t;
                        }
                        // Two midnights seven days apart differ by 604,800,000 ms; a limit of six
                        // days rejects them. The OK button still dismisses the dialog, so a
                        // rejected range only skips the callbacks.
                        if (r.getTimeInMillis() - l.getTimeInMillis() > MaxTimeDifference) {
                            Toast.makeText(mContext, R.string.date_range_too_long, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // Both overloads are called, strings first, so an implementer receives
                        // each result in both forms.
                        mHandler.handle(format.format(l.getTime()), format.format(r.getTime()));
                        mHandler.handle(l, r);
                    }
                })
                .show();
    }

    /**
     * Receives the chosen range; both methods must be implemented.
     */
    public interface ResultHandler {
        void handle(String left_time, String right_time);

        void handle(Calendar left_time, Calendar right_time);
    }
}
