/*
 * Single-date picker: shows a CalendarView set to a fixed start date, with month navigation
 * buttons, and returns the tapped day to the caller. The header shows the year and month parts of
 * the "-" separated string that CalendarView returns. The right button is hidden once the shown
 * month reaches the current one. With single selection, a tap puts that day's start time in millis
 * into the launching intent as "data", sets RESULT_OK and finishes.
 */
package com.dramerio.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.view.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StoreCalendarActivity extends Activity {
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storecanlendar);
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) findViewById(R.id.calendar);
		// Single selection sends OnItemClick down the return path rather than the range toast.
		calendar.setSelectMore(false);
		calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) findViewById(R.id.calendarRight);
		try {
			Date date = format.parse("2015-01-01");
			calendar.setCalendarData(date);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}
		// Expects "year-month" with at least two parts: ya[0] is the year and ya[1] is the month.
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "\u5e74" + ya[1] + "\u6708");
		calendarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String leftYearAndmonth = calendar.clickLeftMonth();
				String[] ya = leftYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "\u5e74" + ya[1] + "\u6708");
				// Going back always shows the forward button again; the right handler hides it
				// when needed.
				calendarRight.setVisibility(View.VISIBLE);
			}
		});
		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rightYearAndmonth = calendar.clickRightMonth();
				String[] ya = rightYearAndmonth.split("-");
				calendarCenter.setText(ya[0] + "\u5e74" + ya[1] + "\u6708");
				Calendar c = Calendar.getInstance();
				int years = c.get(Calendar.YEAR);
				// Hide the forward button once the current month is reached
				if (Integer.parseInt(ya[0]) > years) {
					calendarRight.setVisibility(View.GONE);
				} else if (Integer.parseInt(ya[0]) == years) {
					// Calendar.MONTH is zero-based, so +1 matches the shown month. For example,
					// MONTH 2 gives 3, and a shown month of 3 or later in the current year hides
					// the button.
					if (Integer.parseInt(ya[1]) >= c.get(Calendar.MONTH) + 1) {
						calendarRight.setVisibility(View.GONE);
					}
				}
			}
		});
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date downDate, Date endDate, Date moveDate) {
				if (calendar.isSelectMore()) {
					Toast.makeText(getApplicationContext(), format.format(downDate) + "\u5230" + format.format(endDate), Toast.LENGTH_SHORT).show();
				} else {
					// The launching intent itself is reused as the result, so its original extras
					// go back to the caller too.
					Intent it = getIntent();
					try {
						// Formatting to yyyy-MM-dd and parsing back drops the time of day, so the
						// millis are the day's start in the default time zone. On ParseException
						// no extra is added, but RESULT_OK is still sent.
						it.putExtra("data", format.parse(format.format(moveDate)).getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					setResult(RESULT_OK, it);
					finish();
					Toast.makeText(getApplicationContext(), format.format(moveDate), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private CalendarView calendar;
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private SimpleDateFormat format;
}
