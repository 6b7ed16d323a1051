/*
 * Lets the user pick a date range. Five preset rows return at once, and the sixth opens a calendar
 * dialog whose committed value is returned. The result carries the row index (0 to 5, in
 * mTextViews order) as choose_index and, for the custom row only, the dialog's date string as
 * choose_data, with RESULT_OK. The incoming choose_index extra, default 0, marks the current
 * choice when the screen opens.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.evaluation.view.BaseDialog;
import com.dramerio.evaluation.view.CanlendarDialog;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Description：时间选择
 */
public class EvaluationChooseDataActivity extends BaseTitleBarActivity implements View.OnClickListener, BaseDialog.OnDialogListener {

    /**
     * Row order defines the returned index, so the custom row has to stay at index 5 to match
     * onClick and onDialogCommit.
     */
    private TextView[] mTextViews;
    private CanlendarDialog mCanlendarDialog;
    private Drawable[] mDrawables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_choosedata);
        mTextViews = new TextView[]{(TextView) findViewById(R.id.tv_data_today),
                (TextView) findViewById(R.id.tv_data_week),
                (TextView) findViewById(R.id.tv_data_month),
                (TextView) findViewById(R.id.tv_data_lastyue),
                (TextView) findViewById(R.id.tv_data_year),
                (TextView) findViewById(R.id.tv_data_custom),};
        for (TextView textView : mTextViews) {
            textView.setOnClickListener(this);
        }
        checkTextViewBySelected(getIntent().getIntExtra("choose_index", 0));
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText(R.string.passenger_choose_data);
        // Index 0 is the checked icon and 1 the unchecked one; bounds are set because
        // setCompoundDrawables shows a drawable only within the bounds it already has.
        mDrawables = new Drawable[]{getResources().getDrawable(R.drawable.icon_data_choose1),
                getResources().getDrawable(R.drawable.icon_data_unchoose1),};
        for (Drawable drawable : mDrawables) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    /**
     * 根据点击进行选中操作
     *
     * @param position
     */
    private void checkTextViewBySelected(int position) {
        // Clears every row to unchecked and then checks one; position must be 0 to 5, and
        // mDrawables has to be filled by onChangedTitleBarStyle before this runs.
        for (TextView textView : mTextViews) {
            textView.setCompoundDrawables(null, null, mDrawables[1], null);
        }
        mTextViews[position].setCompoundDrawables(null, null, mDrawables[0], null);
    }

    private void activityForResult(int choose_index, String choose_data) {
        Intent data = new Intent();
        data.putExtra("choose_index", choose_index);
        data.putExtra("choose_data", choose_data);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_data_today) {
            checkTextViewBySelected(0);
            // Preset rows pass a null date and close immediately after being marked.
            activityForResult(0, null);
        } else if (id == R.id.tv_data_week) {
            checkTextViewBySelected(1);
            activityForResult(1, null);
        } else if (id == R.id.tv_data_month) {
            checkTextViewBySelected(2);
            activityForResult(2, null);
        } else if (id == R.id.tv_data_lastyue) {
            checkTextViewBySelected(3);
            activityForResult(3, null);
        } else if (id == R.id.tv_data_year) {
            checkTextViewBySelected(4);
            activityForResult(4, null);
        } else if (id == R.id.tv_data_custom) {
            checkTextViewBySelected(5);
            if (mCanlendarDialog == null) {
                mCanlendarDialog = new CanlendarDialog(this);
            }
            // The dialog is created once and reused, and it is pre-filled with the custom row's
            // current text each time it opens.
            mCanlendarDialog.setDate(mTextViews[5].getText().toString());
            mCanlendarDialog.setOnDialogListener(this);
            mCanlendarDialog.show();
        }
    }

    @Override
    public void onDialogCommit(String data) {
        // Commit returns index 5 with the chosen date; cancelling does nothing, so the screen
        // stays open with the custom row marked.
        activityForResult(5, data);
    }

    @Override
    public void onDialogCannel() {
    }
}
