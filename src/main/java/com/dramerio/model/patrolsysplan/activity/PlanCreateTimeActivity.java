/*
 * Lets the user set up to ten daily times, one per text slot, and returns them as two comma-joined
 * extras. mMapTime is the shared state: showTime fills it from the incoming extras,
 * onPopupWheelResult adds or replaces entries, and the commit button reads it out. Tapping a slot
 * opens a single reused wheel popup, preset to that slot's stored time if it has one. A new time
 * is refused when it falls within five minutes of another slot's time.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.popup.TimeWheelViewPopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class PlanCreateTimeActivity extends BaseTitleBarActivity implements View.OnClickListener, TimeWheelViewPopupWindow.OnPopupWheelCallback {
	
	/**
	 * Ten slots in layout order; initViews fills the array before showTime and registListener use
	 * it.
	 */
	private TextView[] mTextViews;
	private Button mBtnCommit;
	
	/**
	 * Keys are the view ids of the slots and values are minutes after midnight, for example 8:30
	 * is stored as 510.
	 */
	private Map<Integer,Integer> mMapTime = new HashMap<>();
	
	/**
	 * Created on the first slot tap and reused afterwards; addCallback retargets it to the tapped
	 * slot each time.
	 */
	private TimeWheelViewPopupWindow mWheelViewPopupWindow = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createtime);
		initViews();
		showTime();
		registListener();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
        if (OtherConfigUtils.getInstance().isAnyan(this)) {
            center.setText(R.string.info_plan_time_title_anyan);
        } else {
            center.setText(R.string.info_plan_time_title);
        }
	}
	
	private void initViews() {
		mTextViews = new TextView[] {
			(TextView) findViewById(R.id.tv_create_time_1),
			(TextView) findViewById(R.id.tv_create_time_2),
			(TextView) findViewById(R.id.tv_create_time_3),
			(TextView) findViewById(R.id.tv_create_time_4),
			(TextView) findViewById(R.id.tv_create_time_5),
			(TextView) findViewById(R.id.tv_create_time_6),
			(TextView) findViewById(R.id.tv_create_time_7),
			(TextView) findViewById(R.id.tv_create_time_8),
			(TextView) findViewById(R.id.tv_create_time_9),
			(TextView) findViewById(R.id.tv_create_time_10)
		};
		
		// With the alternative config, the tenth slot takes the string resource with suffix 0
		// while the others use 1 to 9.
		if (OtherConfigUtils.getInstance().isAnyan(this)) {
			mTextViews[0].setText(R.string.plan_select_time_1_anyan);
            mTextViews[1].setText(R.string.plan_select_time_2_anyan);
            mTextViews[2].setText(R.string.plan_select_time_3_anyan);
            mTextViews[3].setText(R.string.plan_select_time_4_anyan);
            mTextViews[4].setText(R.string.plan_select_time_5_anyan);
            mTextViews[5].setText(R.string.plan_select_time_6_anyan);
            mTextViews[6].setText(R.string.plan_select_time_7_anyan);
            mTextViews[7].setText(R.string.plan_select_time_8_anyan);
            mTextViews[8].setText(R.string.plan_select_time_9_anyan);
            mTextViews[9].setText(R.string.plan_select_time_0_anyan);
        }
		
		mBtnCommit = (Button) findViewById(R.id.btn_create_time_commit);
	}
	
	/**
	 * time_id holds slot view ids and time_name holds minutes, paired by index. Blank extras or
	 * unequal counts restore nothing.
	 */
	private void showTime(){
		String timeIds = getIntent().getStringExtra("time_id");
		String timeName = getIntent().getStringExtra("time_name");
		if(!isTestEmpty(timeIds) && !isTestEmpty(timeName)){
			String[] ids = timeIds.split(",");
			String[] name = timeName.split(",");
			if(ids.length == name.length){
				for (int i = 0; i < ids.length; i++) {
					// Both values go through Integer.parseInt, so a non-numeric entry throws
					// NumberFormatException.
					int tvId = Integer.parseInt(ids[i]);
					int time = Integer.parseInt(name[i]);
					mMapTime.put(tvId, time);
					// An id that matches no slot is still stored in the map and is returned again
					// on commit; it just has no text shown.
					for(TextView textView : mTextViews) {
						if(textView.getId() == tvId) {
							// Minutes are split back into hours and minutes, for example 510 gives
							// "08:30".
							textView.setText(String.format("%02d:%02d", time/60, time%60));
							break;
						}
					}
				}
			}
		}
	}
	
	private boolean isTestEmpty(String text){
		return text == null || text.trim().length() == 0;
	}
	
	private void registListener() {
		for(TextView textView : mTextViews) {
			textView.setOnClickListener(this);
		}
		mBtnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_create_time_commit) {
			StringBuilder sbID = new StringBuilder();
			StringBuilder sbName = new StringBuilder();
			// HashMap iteration order is not fixed, so the returned lists need not be in slot or
			// time order, but keys and values stay paired by index.
			for(Map.Entry<Integer, Integer> entry : mMapTime.entrySet()){
				sbID.append(",").append(entry.getKey());
				sbName.append(",").append(entry.getValue());
			}
			if(sbID.length() == 0 || sbName.length() == 0){
				Toast.makeText(this, R.string.info_plan_select_time, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.putExtra("time_id", sbID.toString().replaceFirst(",", ""));
				intent.putExtra("time_name", sbName.toString().replaceFirst(",", ""));
				setResult(RESULT_OK,intent);
				finish();
			}
		} else if (id == R.id.tv_create_time_1 || id == R.id.tv_create_time_2 || id == R.id.tv_create_time_3
				|| id == R.id.tv_create_time_4 || id == R.id.tv_create_time_5 || id == R.id.tv_create_time_6
				|| id == R.id.tv_create_time_7 || id == R.id.tv_create_time_8 || id == R.id.tv_create_time_9
				|| id == R.id.tv_create_time_10) {
			if(mWheelViewPopupWindow == null) {
				mWheelViewPopupWindow = new TimeWheelViewPopupWindow(this);
			}
			mWheelViewPopupWindow.addCallback(this, (TextView) v);
			// A slot with a stored time opens the wheel at that hour and minute; otherwise the
			// popup's default is used.
			Integer integer = mMapTime.get(id);
			if(integer != null) {
				mWheelViewPopupWindow.showPopupWindow(integer/60, integer%60);
			} else {
				mWheelViewPopupWindow.showPopupWindow();
			}
		}
	}

	@Override
	public void onPopupWheelResult(TextView textView, int hour, int minute) {
		int id = textView.getId();
		for(Map.Entry<Integer, Integer> entry : mMapTime.entrySet()){
			// The slot being edited is skipped, so it can be moved close to its own old value. For
			// example, with another slot at 480 (08:00), 08:03 gives a difference of 3 and is
			// refused, while 08:05 gives 5 and is accepted. The distance does not wrap at
			// midnight, so 23:58 and 00:01 differ by 1437.
			if(id != entry.getKey() && Math.abs(entry.getValue() - (hour * 60 + minute)) < 5 ){
				Toast.makeText(this,R.string.info_plan_select_timeinfo,Toast.LENGTH_SHORT).show();
				// On refusal the popup stays open and neither the text nor the map changes.
				return;
			}
		}

		textView.setText(String.format("%02d:%02d", hour, minute));
		mMapTime.put(textView.getId(), hour * 60 + minute);
		mWheelViewPopupWindow.hidePopupWindow();
	}
}
