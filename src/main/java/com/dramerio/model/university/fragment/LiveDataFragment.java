/*
 * Shows a non-cancelable dialog with a live class's statistics from an AttendenceResponse:
 * audience count, attendance rate and live duration. newInstance supplies the data, onViewCreated
 * fills the three text views, and the close icon is the only way to dismiss it.
 */
package com.dramerio.model.university.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.university.entity.AttendenceResponse;
import com.dramerio.model.university.R;

public class LiveDataFragment extends DialogFragment {
    private TextView tvTime;
    private TextView tvNum;
    private TextView tvRate;
    private ImageView ivClose;

    private AttendenceResponse mAttendenceResponse;

    /**
     * The response is set straight into a field and is not kept when the fragment is recreated;
     * onViewCreated dismisses the dialog if the field is null.
     */
    public static LiveDataFragment newInstance(AttendenceResponse attendenceResponse) {
        LiveDataFragment fragment = new LiveDataFragment();
        fragment.mAttendenceResponse = attendenceResponse;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_live_data, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTime = view.findViewById(R.id.tv_time);
        tvNum = view.findViewById(R.id.tv_num);
        tvRate = view.findViewById(R.id.tv_rate);
        ivClose = view.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReWrite();
            }
        });

        if (mAttendenceResponse == null) {
            dismissReWrite();
            return;
        }

        // Counts above 99999 show a fixed capped string instead of the formatted number.
        if (mAttendenceResponse.getData().total > 99999) {
            tvNum.setText(R.string.university_string_live_number_max);
        } else {
            tvNum.setText(String.format(getString(R.string.university_string_live_number), mAttendenceResponse.getData().total));
        }

        // The rate is scaled by 100 and truncated, so 0.456 shows as 45%.
        tvRate.setText((int) (mAttendenceResponse.getData().attendence * 100) + "%");

        tvTime.setText(secondToTime(mAttendenceResponse.getData().live_time));
    }

    /**
     * Splits seconds into two-digit hour, minute and second fields, and here minute holds the hour
     * count. Example: 3725 gives allMinute 62, minute 1 and remain 2, with 3725 - 3600 - 120 = 5
     * seconds, so the fields are 01, 02, 05. Under an hour, 125 gives 00, 02, 05. Zero or negative
     * input gives all zeros.
     */
    private String secondToTime(int second) {
        if (second <= 0) {
            return String.format(getString(R.string.university_string_live_format), "00", "00", "00");
        }

        int allMinute = second / 60;
        if (allMinute < 60) {
            int baseSecond = second % 60;
            return String.format(getString(R.string.university_string_live_format), "00", unitFormat(allMinute), unitFormat(baseSecond));
        }

        int minute = allMinute / 60;

        if (minute > 99) {
            //大于99h，按照99:59:59处理
            return String.format(getString(R.string.university_string_live_format), "99", "59", "59");
        }

        int remain = allMinute % 60;
        int baseSecond = second - minute * 60 * 60 - remain * 60;
        return String.format(getString(R.string.university_string_live_format), unitFormat(minute), unitFormat(remain), unitFormat(baseSecond));
    }

    /**
     * Pads 0 through 9 with a leading zero; negative and larger values are printed as they are, so
     * 100 stays three digits.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    private void dismissReWrite() {
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
        // where a plain dismiss would throw.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(true);
        // Back presses and outside taps do not close the dialog.
        this.setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TranslucentThemeWithGradient);
    }
}
