/*
 * Launches CalendarActivity in a chosen view and shows what comes back. Each toSelect method uses
 * the view's type code both as the FRAGMENT_TYPE extra and as the request code. onActivityResult
 * accepts a result only when the result code equals the request code and data is present, then
 * writes the picked value into the single TextView. Day, month and year results show the
 * SELECT_DATE extra as it is, while week results are built from four extras.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;

public class CalendarMainActivity extends Activity {

        /**
         * Target for every picked value. initViews sets it, and onCreate calls initViews after
         * setContentView so the view exists.
         */
        TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_calendar_main);
        initViews();
    }

    public void initViews()
    {
        tv = (TextView)findViewById(R.id.tv);
    }


    /**
     * Public with a single View parameter, the form an android:onClick layout attribute calls.
     * Request code 1 marks a day pick.
     */
    public void toSelectDay(View view) {
        Intent intent = new Intent(this,CalendarActivity.class);
        intent.putExtra(CalendarActivity.FRAGMENT_TYPE,CalendarActivity.FRAGMENT_CALENDAR);
        startActivityForResult(intent,CalendarActivity.FRAGMENT_CALENDAR);
    }

    public void toSelectWeek(View view){
        Intent intent = new Intent(this,CalendarActivity.class);
        intent.putExtra(CalendarActivity.FRAGMENT_TYPE,CalendarActivity.FRAGMENT_WEEk);
        startActivityForResult(intent,CalendarActivity.FRAGMENT_WEEk);
    }

    public void toSelectMonth(View view){
        Intent intent = new Intent(this,CalendarActivity.class);
        intent.putExtra(CalendarActivity.FRAGMENT_TYPE,CalendarActivity.FRAGMENT_MONTH);
        startActivityForResult(intent,CalendarActivity.FRAGMENT_MONTH);
    }

    public void toSelectYear(View view){
        Intent intent = new Intent(this,CalendarActivity.class);
        intent.putExtra(CalendarActivity.FRAGMENT_TYPE,CalendarActivity.FRAGMENT_YEAR);
        startActivityForResult(intent,CalendarActivity.FRAGMENT_YEAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result is shown only if the picker returned the same code it was started with, for
        // example request 2 with result 2 for a week. RESULT_OK (-1) and RESULT_CANCELED (0) never
        // match codes 1 to 4, so such results are ignored.
        switch (requestCode) {
            case CalendarActivity.FRAGMENT_CALENDAR:
                if (resultCode == CalendarActivity.FRAGMENT_CALENDAR) {
                    if(data != null) {
                        String selectDate = data.getStringExtra(CalendarActivity.SELECT_DATE);
                        tv.setText(selectDate);
                    }
                }
                break;
            case CalendarActivity.FRAGMENT_WEEk:
                if (resultCode == CalendarActivity.FRAGMENT_WEEk) {
                    if(data != null) {
                        String selectYear = data.getStringExtra(CalendarActivity.YEAR);
                        String selectWeek = data.getStringExtra(CalendarActivity.WEEK);
                        String selectWeekFrom = data.getStringExtra(CalendarActivity.WEEK_FROM);
                        String selectWeekTo = data.getStringExtra(CalendarActivity.WEEK_TO);
                        // For week 3 the text reads <year>第3周，从<from>-<to>. A missing extra shows
                        // as the word null, because string concatenation turns a null reference
                        // into "null".
                        tv.setText(selectYear + "第" + selectWeek + "周，从" + selectWeekFrom + "-" + selectWeekTo);
                    }
                }
                break;
            case CalendarActivity.FRAGMENT_MONTH:
                if (resultCode == CalendarActivity.FRAGMENT_MONTH) {
                    if(data != null) {
                        String selectDate = data.getStringExtra(CalendarActivity.SELECT_DATE);
                        tv.setText(selectDate);
                    }
                }
                break;
            case CalendarActivity.FRAGMENT_YEAR:
                if (resultCode == CalendarActivity.FRAGMENT_YEAR) {
                    if(data != null) {
                        String selectDate = data.getStringExtra(CalendarActivity.SELECT_DATE);
                        tv.setText(selectDate);
                    }
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
