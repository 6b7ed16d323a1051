/*
 * Shows the outcome of a successful sign-in. onCreate inflates the layout, looks up the text
 * fields and image through initViews, then fills them through initData, so initViews must run
 * first. initData reads the attendance result kept in a static field of AttendanceActivity, which
 * must already hold a response with data when this screen opens. The title bar's right button
 * leads to the record list, gated by the permission result that AttendanceActivity also keeps
 * statically.
 */
package com.dramerio.library.model.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.http.entity.AttendanceEntity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.CacheImageView;

/**
 * 签到
 */
public class AttendanceSuccessActivity extends BaseTitleBarActivity {
    private TextView attendance_date, attendance_time, attendance_device, attendance_note, attendance_store, attendance_address, attendance_peo, attendance_pos;
    private CacheImageView attendance_im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendancesuccess);
        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerTv, TextView leftTv2, TextView rightTv3) {
        super.onChangedTitleBarStyle(centerTv, leftTv2, rightTv3);
        centerTv.setText(R.string.attendance_successt);
        rightTv3.setText(getString(R.string.attendance_record));
        rightTv3.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the record list only when the stored permission result exists and its code is the
     * string "0", and passes that same object on as the "permisson" extra. In every other case,
     * including before any permission result has arrived, it shows a short toast instead.
     */
    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        if (AttendanceActivity.permisson!=null&&AttendanceActivity.permisson.getCode().equals("0")) {
            startActivity(new Intent(this, AttendanceRecordActivity.class).putExtra("permisson", AttendanceActivity.permisson));
        } else {
            Toast.makeText(this, getString(R.string.attendan_permission), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        attendance_date = (TextView) findViewById(R.id.attendance_date);
        attendance_time = (TextView) findViewById(R.id.attendance_time);
        attendance_device = (TextView) findViewById(R.id.attendance_device);
        attendance_note = (TextView) findViewById(R.id.attendance_note);
        attendance_store = (TextView) findViewById(R.id.attendance_store);
        attendance_address = (TextView) findViewById(R.id.attendance_address);
        attendance_peo = (TextView) findViewById(R.id.attendance_peo);
        attendance_pos = (TextView) findViewById(R.id.attendance_pos);
        attendance_im = (CacheImageView) findViewById(R.id.attendance_im);
    }

    /**
     * The device id is masked as its first three characters, "***", and its last three, so
     * "12345678" shows "123***678". An id of three characters or fewer is never written, so the
     * field keeps whatever the layout set.
     */
    private void initData() {
        AttendanceEntity att = AttendanceActivity.attendanceEntity;
        AttendanceEntity.Data da = att.getData();
        attendance_date.setText(da.date);
        attendance_time.setText(da.time);
        // Mask the middle of the device id
        if (da.device.length() > 3)
            attendance_device.setText(da.device.substring(0, 3) + "***" + da.device.substring(da.device.length() - 3, da.device.length()));
        attendance_note.setText(da.note);
        attendance_store.setText(da.store);
        attendance_address.setText(da.address);
        // Name, role and mobile share one line, joined by single spaces.
        attendance_peo.setText(da.realname + " " + da.role + " " + da.mobile);
        attendance_im.setImageUrl(da.pic, 226, 190);
        attendance_pos.setText(da.current_position);
    }

}
