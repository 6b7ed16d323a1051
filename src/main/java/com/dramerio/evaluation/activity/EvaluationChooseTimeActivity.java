/*
 * Lets the user pick a reporting period, either one of five preset ranges or a custom start and
 * end date, and writes it into a ChoostimeBean that is returned to the caller. The bean arrives
 * and leaves under the "chooseTime" extra, and its time field is an index into the radio-button
 * list built in initViews. Picking a preset fills the start and end times from DateUtils. Custom
 * dates come from calendar dialogs on the two date fields, are checked by bijiao, and then widen
 * to whole days.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.evaluation.bean.ChoostimeBean;
import com.dramerio.evaluation.view.BaseDialog;
import com.dramerio.evaluation.view.CanlendarDialog;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EvaluationChooseTimeActivity extends BaseTitleBarActivity implements View.OnClickListener{
	private Button createConfirm;
	private EditText et_starttime,et_endtime;
	/**
	 * Index order (today, week, month, 3 months, half year, custom) is the same 0–5 code stored in
	 * ctb's time and switched on in time().
	 */
	private ArrayList<RadioButton> checks = new ArrayList<RadioButton>();
	private ChoostimeBean ctb;
	private CanlendarDialog mCanlendarDialogStart, mCanlendarDialogEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosetime);
		initViews();
		Intent it=getIntent();
		// The caller must supply a ChoostimeBean under "chooseTime" whose time is 0–5; getTime()
		// is used directly as an index into checks.
		ctb=(ChoostimeBean) it.getExtras().get("chooseTime");
		checks.get(ctb.getTime()).setChecked(true);
		// Only the custom choice (5) restores the saved dates into the fields; the presets keep
		// today's date shown by initViews.
		if(ctb.getTime()==5){
			initEdittext();
		}
	}
	private void initEdittext() {
		String starttime=ctb.getStartTime();
		String endtime=ctb.getEndTime();
		if(!TextUtils.isEmpty(starttime) && !TextUtils.isEmpty(endtime)){
			// Saved times are stored as full date-times, but the fields show only the "yyyy-MM-dd"
			// part; if parsing fails, the raw string is shown.
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			try {
				starttime=sdf1.format(sdf2.parse(starttime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				endtime=sdf1.format(sdf2.parse(endtime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			et_starttime.setText(starttime);
			et_endtime.setText(endtime);
		}

	}
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left,
			TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.passenger_choose_data);
	}

	private void initViews() {
		createConfirm=(Button) findViewById(R.id.vrpConfirm);
		et_starttime=(EditText) findViewById(R.id.et_starttime);
		et_endtime=(EditText) findViewById(R.id.et_endtime);
		createConfirm.setOnClickListener(this);
		et_starttime.setOnClickListener(this);
		et_endtime.setOnClickListener(this);
		et_starttime.setText(DateUtils.getInstance().createDateToYMD());
		et_endtime.setText(DateUtils.getInstance().createDateToYMD());
		et_starttime.setLongClickable(false);
		et_endtime.setLongClickable(false);
		// The add order must match the 0–5 codes used in time() and by checks.get(5) in the dialog
		// callbacks.
		checks.add((RadioButton) findViewById(R.id.vrp_todayCheck));
		checks.add((RadioButton) findViewById(R.id.vrp_weekCheck));
		checks.add((RadioButton) findViewById(R.id.vrp_monthCheck));
		checks.add((RadioButton) findViewById(R.id.vrp_3monthCheck));
		checks.add((RadioButton) findViewById(R.id.vrp_semesterCheck));
		checks.add((RadioButton) findViewById(R.id.vrp_zidingyiCheck));
		for(RadioButton cb:checks){
			cb.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(v.getId()==R.id.vrp_todayCheck){//今天
						time(0);
					}else if(v.getId()==R.id.vrp_weekCheck){//一周
						time(1);
					}else if(v.getId()==R.id.vrp_monthCheck){//一个月
						time(2);
					}else if(v.getId()==R.id.vrp_3monthCheck){//3个月
						time(3);
					}else if(v.getId()==R.id.vrp_semesterCheck){//半年
						time(4);
					}else if(v.getId()==R.id.vrp_zidingyiCheck){//自定义
						time(5);
					}

				}
			});
		}
	}
	/**
	 * The buttons are not in a shared group, so each click unchecks every other button by hand to
	 * keep one choice.
	 */
	private void cancelCheck(int pos){
		for(int i=0;i<checks.size();i++){
			if(i!=pos){
				checks.get(i).setChecked(false);
			}
		}
	}
	/**
	 * Records the choice code in ctb and rewrites ctb's start and end times for it; case 5 reads
	 * the two date fields instead of DateUtils.
	 */
	private void time(int type) {
		cancelCheck(type);
		checks.get(type).setClickable(true);
		ctb.setTime(type);
		switch (type) {
			case 0://今天
				// The argument to formatDateToSeconds grows with the range (0, 6, 29, 89, 179),
				// and -1 gives the end for every preset; what these values resolve to is decided
				// inside DateUtils.
				setChosenRange(DateUtils.getInstance().formatDateToSeconds(0),DateUtils.getInstance().formatDateToSeconds(-1));
				break;
			case 1://一周
				setChosenRange(DateUtils.getInstance().formatDateToSeconds(6),DateUtils.getInstance().formatDateToSeconds(-1));
				break;
			case 2://一个月
				setChosenRange(DateUtils.getInstance().formatDateToSeconds(29),DateUtils.getInstance().formatDateToSeconds(-1));
				break;
			case 3://3个月
				setChosenRange(DateUtils.getInstance().formatDateToSeconds(89),DateUtils.getInstance().formatDateToSeconds(-1));
				break;
			case 4://半年
				setChosenRange(DateUtils.getInstance().formatDateToSeconds(179),DateUtils.getInstance().formatDateToSeconds(-1));
				break;
			case 5://自定义

				setChosenRangeFromInputs();
				break;
			default:
				setChosenRange(DateUtils.getInstance().formatDateToSeconds(0),DateUtils.getInstance().formatDateToSeconds(-1));
				break;
	}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.vrpConfirm) {
			// Returns the calling intent itself, with ctb replacing the extra it came with.
			Intent intent=getIntent();
			intent.putExtra("chooseTime", ctb);
			setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.et_starttime) {
				mCanlendarDialogStart = null;
				mCanlendarDialogStart = new CanlendarDialog(this);
				mCanlendarDialogStart.setDate(et_starttime.getText().toString());
				mCanlendarDialogStart.setOnDialogListener(new BaseDialog.OnDialogListener() {
					@Override
					public void onDialogCommit(String date){
						// The new start is kept only if bijiao accepts it against the current end;
						// otherwise its toast is shown and nothing changes.
						if(bijiao(date, et_endtime.getText().toString())){
							et_starttime.setText(date);
							// Editing either date switches to the custom choice, so ctb is rebuilt
							// from both fields.
							checks.get(5).setChecked(true);
							time(5);
						}
					}

					@Override
					public void onDialogCannel() {
					}
				});
				mCanlendarDialogStart.show();
		} else if (id == R.id.et_endtime) {
				mCanlendarDialogEnd = null;
				mCanlendarDialogEnd = new CanlendarDialog(this);
				mCanlendarDialogEnd.setDate(et_endtime.getText().toString());
				mCanlendarDialogEnd.setOnDialogListener(new BaseDialog.OnDialogListener() {
					@Override
					public void onDialogCommit(String date){
						if(bijiao(et_starttime.getText().toString(),date)){
							et_endtime.setText(date);
							checks.get(5).setChecked(true);
							time(5);
						}
					}

					@Override
					public void onDialogCannel() {
					}
				});
				mCanlendarDialogEnd.show();
		}

	}

	/**
	 * 将起止时间戳格式化后存入所选时间
	 */
	private void setChosenRange(long startTime,long endTime){
		// HH gives a 24-hour clock, so a start at midnight is written as "00:00:00".
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sc = simpleDateFormat.format(startTime);
		String ec = simpleDateFormat.format(endTime);
		ctb.setStartTime(sc);
		ctb.setEndTime(ec);
	}
	/**
	 * 以输入框的日期设置开始日0点和结束日23:59:59
	 */
	private void setChosenRangeFromInputs(){
		String starttime = et_starttime.getText().toString();
		String endtime = et_endtime.getText().toString();
		// The custom range covers both end days in full: a start and end on the same day span
		// 00:00:00 to 23:59:59.
		ctb.setStartTime(starttime + " 00:00:00");
		ctb.setEndTime(endtime + " 23:59:59");
	}
	/**
	 * Accepts a start and end in "yyyy-MM-dd" form and rejects, with a toast, a start after the
	 * end or a span over 180 days counting both ends.
	 */
	private boolean bijiao(String startime,String endtime){
		SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
		Date startdate;
		try {
			startdate = sd1.parse(startime);
			Date endate = sd1.parse(endtime);
			if(startdate.getTime()>endate.getTime()){
				Toast.makeText(this,getString(R.string.vrp_data_custom2),Toast.LENGTH_SHORT).show();
				return false;
			}
			// Whole-day difference plus one: an end 179 days after the start gives 180 and passes,
			// and 180 days after gives 181 and is rejected.
			if((endate.getTime()-startdate.getTime())/24/60/60/1000+1>180){//超过180天
				Toast.makeText(this,getString(R.string.vrp_data_custom3),Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (ParseException e) {	
			// A ParseException is only logged, so unparseable input falls through to the true
			// return.
			e.printStackTrace();
		}

		return true;
	}
}
