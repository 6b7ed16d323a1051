package com.dramerio.library.model.attendance.activity;

import android.content.Intent;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.model.attendance.CModuleAttendance;
import com.dramerio.library.model.attendance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertTrue;

/** A4: on the check-in screen the located position finds the nearest store. */
@RunWith(AppTestRunner.class)
public class AttendanceActivityTest {

    @Test
    public void theNearestStoreIsFoundFromTheLocation() throws Exception {
        AppHost.startServer();
        new CModuleAttendance().init(AppHost.app(), "3001", "");
        AttendanceActivity attendance = new AppHost().start(AttendanceActivity.class, new Intent());
        TextView store = (TextView) attendance.findViewById(R.id.attendance_pos);
        assertTrue(AppHost.until(() -> "徐汇一店".contentEquals(store.getText()), 10000));
        AppHost.print(attendance);
    }
}
