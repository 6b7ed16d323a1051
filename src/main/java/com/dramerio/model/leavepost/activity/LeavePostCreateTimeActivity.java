/*
 * Lets the user set up to two times, each in its own TextView, through a wheel popup, and returns
 * them as comma-joined "time_ids" and "time_name" extras. mMapTime, keyed by each view's resource
 * id, holds the chosen values: onCreate seeds it from the intent, the popup callback updates it,
 * and commit serializes it. The returned ids are these view ids, so feeding a result back in takes
 * the id-matching branch of onCreate.
 */
package com.dramerio.model.leavepost.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.popup.WheelTimePopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Integer keys would trigger lint's suggestion to use SparseArray; this annotation suppresses it
 * for mMapTime.
 */
@SuppressLint("UseSparseArrays")
public class LeavePostCreateTimeActivity extends BaseTitleBarActivity implements View.OnClickListener, WheelTimePopupWindow.OnPopupWheelCallback {

    private TextView[] mTextViews;
    private Button mBtnCommit;
    /**
     * Keys are the tv_create_time_1 and tv_create_time_2 resource ids; a key is present only once
     * its view has a value.
     */
    private Map<Integer, String> mMapTime = new HashMap<>();
    private WheelTimePopupWindow mWheelViewPopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavepost_createtime);

        mTextViews = new TextView[]{(TextView) findViewById(R.id.tv_create_time_1), (TextView) findViewById(R.id.tv_create_time_2)};
        mBtnCommit = (Button) findViewById(R.id.btn_create_time_commit);

        for (TextView textView : mTextViews) {
            textView.setOnClickListener(this);
        }
        mBtnCommit.setOnClickListener(this);

        String timeIds = getIntent().getStringExtra("time_ids");
        String timeName = getIntent().getStringExtra("time_name");
        if (isEmpty(timeIds) && !isEmpty(timeName)) {// names only: fill the views in order
            String[] name = timeName.split(",");
            if (name.length != 0) {
                // The loop stops at the number of views, so "9:00,18:00,20:00" fills both views
                // and drops the third name.
                for (int i = 0; i < name.length && i < mTextViews.length; i++) {
                    mMapTime.put(mTextViews[i].getId(), name[i]);
                    mTextViews[i].setText(name[i]);
                }
            }
        } else if (!isEmpty(timeIds) && !isEmpty(timeName)) {// ids given: match each name to its view
            String[] ids = timeIds.split(",");
            String[] name = timeName.split(",");
            // Unequal counts leave both views blank.
            if (ids.length == 0 || ids.length != name.length) return;
            for (int i = 0; i < name.length && i < mTextViews.length; i++) {
                // Ids must be integers, or parseInt throws NumberFormatException. An id matching
                // neither view is still stored in mMapTime and returned on commit.
                int id = Integer.parseInt(ids[i]);
                mMapTime.put(id, name[i]);
                for (TextView textView : mTextViews) {
                    if (id == textView.getId()) {
                        textView.setText(name[i]);
                    }
                }
            }
        }
    }

    private boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTextView_Center, TextView mTextView_Left, TextView mTextView_Right) {
        super.onChangedTitleBarStyle(mTextView_Center, mTextView_Left, mTextView_Right);
        mTextView_Center.setText(R.string.leavepost_choose_time);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_create_time_commit) {
            StringBuilder sbID = new StringBuilder();
            StringBuilder sbName = new StringBuilder();
            // Each entry feeds both builders, which keeps ids and names aligned; HashMap order
            // decides which time comes first.
            for (Map.Entry<Integer, String> entry : mMapTime.entrySet()) {
                sbID.append(",").append(entry.getKey());
                sbName.append(",").append(entry.getValue());
            }
            // Empty only when no time has been set.
            if (sbID.length() == 0 || sbName.length() == 0) {
                Toast.makeText(this, R.string.leavepost_choose_time_null, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("time_ids", sbID.toString().replaceFirst(",", ""));
                intent.putExtra("time_name", sbName.toString().replaceFirst(",", ""));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.tv_create_time_1 || id == R.id.tv_create_time_2) {
            // The popup is created once and reused for later taps.
            if (mWheelViewPopupWindow == null)
                mWheelViewPopupWindow = new WheelTimePopupWindow(this);
            // Passing the tapped view makes onPopupWheelResult write the result back to that view.
            mWheelViewPopupWindow.addCallback(this, (TextView) v);
            // Opens with the view's current value, or null when none is set yet.
            mWheelViewPopupWindow.showPopupWindow(mMapTime.get(id));
        }
    }

    @Override
    public void onPopupWheelResult(TextView mTextView, String result) {
        mTextView.setText(result);
        // Storing the value here is what commit later reads.
        mMapTime.put(mTextView.getId(), result);
    }


}
