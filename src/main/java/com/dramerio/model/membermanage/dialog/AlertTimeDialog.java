/*
 * Bottom-anchored, full-width date picker built from three wheels for year, month and day. The
 * constructor takes an AlertDialogShareTime whose year, month and day strings seed the wheels
 * through setTime1 during onCreate. Pressing the complete text writes the chosen values back into
 * that same object and hands it to the listener. Changing the year or month rebuilds the day wheel
 * so its length fits the month, and resets it to the first day. Wheel positions map to values by
 * offset: year index plus 1950, month and day index plus 1.
 */
package com.dramerio.model.membermanage.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.AlertDialogShareTime;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.OnWheelChangedListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;

import java.util.Calendar;

public class AlertTimeDialog extends AlertDialog {
    private Context context;

    private TextView complete;
    private TextView close;
    private ShareCompleteListener completeListener;

    /**
     * First selectable year; the year wheel runs from here to the current year, so index 0 stands
     * for this year.
     */
    static final int yearFrom = 1950;
    private WheelView yearWheelView1;
    private WheelView monthWheelView1;
    private WheelView dayWheelView1;
    private AlertDialogShareTime shareTime;
    public AlertTimeDialog(Context context, AlertDialogShareTime shareTime) {
        super(context);
        this.context = context;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogFragmentAnimation);//动画
        this.shareTime = shareTime;
    }

    public void setCompleteListener(ShareCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Parses text as an int and returns defaultv on any parse failure, including null or blank
     * text.
     */
    public int toInt(String text,int defaultv){
        int value=defaultv;
        try {
            value=Integer.parseInt(text);
        }catch (Exception e){}
        return value;
    }
    /**
     * Restores the wheels from shareTime, and unreadable strings fall back to index 0 on each
     * wheel (1950, January, day 1). The day adapter is rebuilt after the year and month are set
     * and before the day is set, so the day count matches the restored year and month.
     */
    public void setTime1() {
        yearWheelView1.setVisibleItems(5);
        monthWheelView1.setVisibleItems(5);
        dayWheelView1.setVisibleItems(5);
        int yearInter=toInt(shareTime.getYear(),yearFrom);
        yearWheelView1.setCurrentItem(yearInter- yearFrom);
        int monInter=toInt(shareTime.getMon(),1);
        monthWheelView1.setCurrentItem(monInter - 1);
        initDay();
        int dayInter=toInt(shareTime.getDay(),1);
        dayWheelView1.setCurrentItem(dayInter-1);
    }

    /**
     * Replaces the day wheel's adapter with the values 1 to getDay(), shown zero-padded to two
     * digits.
     */
    private void initDay(){

        dayWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), 1,
                getDay(), "%02d"));

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_dialog);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        // Stretches the dialog window to the full display width.
        getWindow().getAttributes().width = defaultDisplay.getWidth();

        close = (TextView) findViewById(R.id.share_time_close);
        complete = (TextView) findViewById(R.id.share_time_complete);

        yearWheelView1 = (WheelView) this.findViewById(R.id.wheelyear);
        monthWheelView1 = (WheelView) this.findViewById(R.id.wheelmonth);
        dayWheelView1 = (WheelView) this.findViewById(R.id.wheelday);
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);

        yearWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), yearFrom, norYear));
        monthWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), 1,
                12, "%02d"));

        yearWheelView1.setCyclic(true);
        monthWheelView1.setCyclic(true);
        dayWheelView1.setCyclic(true);
        // A year or month change can change the month's length, for example from February to
        // March, so the day adapter is rebuilt and the day jumps to its first item.
        yearWheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initDay();
                dayWheelView1.setCurrentItem(0);
            }
        });

        monthWheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                initDay();
                dayWheelView1.setCurrentItem(0);
            }
        });

        // Must run after the adapters are installed, because setTime1 positions the wheels by
        // index within them.
        setTime1();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener nothing is written back. With one, shareTime is changed in
                // place before the callback receives it.
                if (completeListener != null) {
                    int currYear = yearWheelView1.getCurrentItem()+yearFrom;
                    shareTime.setYear(String.valueOf(currYear));
                    int currMon = monthWheelView1.getCurrentItem() + 1;
                    shareTime.setMon(String.valueOf(currMon));
                    int currDay = dayWheelView1.getCurrentItem()+1;
                    shareTime.setDay(String.valueOf(currDay));
                    completeListener.timeComplete(shareTime);
                }
            }
        });
    }

    /**
     * Returns the number of days in the selected month. Example: year index 74 gives 2024, which
     * divides by 4, so month index 1 (February) yields 29. Months not listed in the switch, such
     * as April, keep the default of 30.
     */
    private int  getDay(){
        int currYear = Integer.parseInt(String.valueOf(yearWheelView1.getCurrentItem()))+ yearFrom;
        int currMon =  Integer.parseInt(String.valueOf(monthWheelView1.getCurrentItem()))+1;
        boolean isLeap = true;
        switch (currYear%4){
            case 0:isLeap =true;break;
            default:isLeap =false;break;
        }
        int currDay =30;


        switch (currMon){
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                currDay = 31;break;

            case 2:currDay = isLeap?29:28; break;
        }
        return currDay;
    }

    public interface ShareCompleteListener {
        void timeComplete(AlertDialogShareTime shareTime);
    }
}
