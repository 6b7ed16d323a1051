/*
 * Robolectric tests of attendance check-in. The first test signs in, starts the module, sets the
 * device id and waits for the located nearest store. It then feeds the store-picker and photo
 * answers, commits, and goes from the success screen to the records, checking them on the 我的,
 * store and people pages. The second test posts ten check-ins for one store and checks that a pull
 * refresh reloads the first page rather than adding to it. The third drives RecordDetailAdapter
 * directly to check how short device ids are masked when a row view is reused.
 */
package com.dramerio.library.model.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.model.attendance.CModuleAttendance;
import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.adapter.RecordDetailAdapter;
import com.dramerio.library.model.attendance.http.entity.AttendanceSignDetailItem;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the check-in screen the located position finds the nearest store; a check-in is listed with the store picked and the user, and counted on the store and people pages. */
@RunWith(AppTestRunner.class)
public class AttendanceActivityTest {

    @Test
    public void theNearestStoreIsFoundAndACheckInIsListedAtThePickedStore() throws Exception {
        AppHost.signIn();
        new CModuleAttendance().init(AppHost.app(), "3001", "");
        // The check-in is tied to the device's ANDROID_ID, so it is set before the screen starts.
        Settings.Secure.putString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        AppHost host = new AppHost();
        AttendanceActivity attendance = host.start(AttendanceActivity.class, new Intent());
        TextView store = (TextView) attendance.findViewById(R.id.attendance_pos);
        // The position field first names the nearest store to the located position. The picked
        // store that follows replaces it for the commit.
        assertTrue(AppHost.until(() -> "徐汇一店".contentEquals(store.getText()), 10000));
        AppHost.print(attendance);

        // the store picker's and the photo cropper's answers
        shadowOf(attendance).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("STORE_ID", "1002").putExtra("STORE_NAME", "徐汇二店"));
        shadowOf(attendance).callOnActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("picUrl", "http://img.example/sign/1.png"));
        ((TextView) attendance.findViewById(R.id.attendance_remark)).setText("早班");
        attendance.findViewById(R.id.createCommit).performClick();
        host.followTo(AttendanceSuccessActivity.class, 10000).onTitleBarClickRight(null); // 考勤记录
        AttendanceRecordActivity records = host.followTo(AttendanceRecordActivity.class, 10000);
        // Both of the records screen's default tabs must already be checked when it opens.
        assertTrue("it opens on 门店 and 近7天, checked", ((RadioButton) records.findViewById(R.id.attendancerecord_storesss)).isChecked()
                && ((RadioButton) records.findViewById(R.id.attendancerecord_seven)).isChecked());
        ((ViewPager) records.findViewById(R.id.expressmain_pager)).setCurrentItem(2); // 我的
        // A 我的 row is matched as store|date time|user after the texts are joined with "|".
        // LocalDate.now() prints yyyy-MM-dd, and the time is any two-digit hour and minute.
        Pattern row = Pattern.compile("徐汇二店\\|" + java.time.LocalDate.now() + " \\d\\d:\\d\\d\\|演示账号 管理员 13900000000");
        assertTrue(AppHost.until(() -> {
            // Laying out before reading means the pager's newly selected page has views to read.
            AppHost.layOut(records.getWindow().getDecorView());
            return row.matcher(String.join("|", AppHost.texts(records.getWindow().getDecorView()))).find();
        }, 10000));

        // the store and people pages by finger: the seed's check-in at 徐汇一店 and this one, counted
        AppHost.touch(AppHost.screen(records).findViewById(R.id.attendancerecord_storesss));
        // Store page: the seed's check-in at 徐汇一店 and this one at 徐汇二店 each count once, beside the
        // summary strings the page shows.
        assertTrue(AppHost.until(() -> texts(records).contains("2/2|2/7|") && texts(records).contains("徐汇一店|打卡次数： 1|徐汇二店|打卡次数： 1"), 10000));
        AppHost.touch(AppHost.screen(records).findViewById(R.id.attendancerecord_peo));
        // People page: the one user has both check-ins, 2 in all.
        assertTrue(AppHost.until(() -> texts(records).contains("1/1|2/7|") && texts(records).contains("演示账号 管理员|打卡次数： 2"), 10000));
        // the tab left (white) reads on the tabs' bar
        TextView left = (TextView) records.findViewById(R.id.attendancerecord_storesss);
        // The bar's background must be a plain colour, and the left tab's text colour must differ
        // from it, or the text would not show against the bar.
        assertTrue(records.findViewById(R.id.attendance_rgsign).getBackground() instanceof ColorDrawable);
        assertNotEquals(left.getCurrentTextColor(), ((ColorDrawable) records.findViewById(R.id.attendance_rgsign).getBackground()).getColor());
    }

    /** A pull on a store's records, longer than a page, loads its newest page again. */
    @Test
    public void aPullOnTheRecordsShowsTheFirstPageAgain() throws Exception {
        AppHost.signIn();
        new CModuleAttendance().init(AppHost.app(), "3001", "");
        // Ten check-ins are posted straight to the server with the signed-in token and the device
        // id, so store 1001 has rows before the detail screen opens.
        for (int i = 0; i < 10; i++) {
            AppHost.get("https://signin-api.example/sign/post_sign?store_id=1001&device=a1b2c3d4e5f6&token=" + AppMgrUtils.getInstance().getToken());
        }
        RecordDetailActivity detail = new AppHost().start(RecordDetailActivity.class, new Intent().putExtra("STORE_ID", "1001"));
        PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.attendance_list);
        assertTrue(AppHost.until(() -> list.getListView().getAdapter().getCount() == 10, 10000));
        list.autoRefresh();
        AppHost.idle(3000);
        // Still 10 after the pull means the refresh replaced the rows with the first page. If it
        // had added the page again, the count would be 20.
        assertEquals(10, list.getListView().getAdapter().getCount());
    }

    /** A record's short device id shows masked, not in full nor as the previous row's id. */
    @Test
    public void shortDeviceIdsAreMasked() {
        // The adapter is used without any activity, by calling getView directly.
        RecordDetailAdapter adapter = new RecordDetailAdapter(AppHost.app());
        List<AttendanceSignDetailItem> rows = new ArrayList<>();
        // The device ids are 8, 2 and 4 characters long. The two short ones are the cases checked.
        for (String id : new String[]{"a1b2c3d4", "ab", "a1b2"}) {
            rows.add(new AttendanceSignDetailItem());
            rows.get(rows.size() - 1).device = id;
        }
        adapter.updateAdapter(rows, true);
        // Row 0's view is passed back in as the reused view for rows 1 and 2, so an id left over
        // from an earlier row would show if the adapter did not overwrite it.
        View row = adapter.getView(0, null, null);
        assertEquals("***", ((TextView) adapter.getView(1, row, null).findViewById(R.id.record_device)).getText().toString());
        assertEquals("***", ((TextView) adapter.getView(2, row, null).findViewById(R.id.record_device)).getText().toString());
    }

    /**
     * Lays out the activity's whole window and joins all its texts with "|", which the contains
     * checks above match against.
     */
    private static String texts(Activity a) {
        AppHost.layOut(a.getWindow().getDecorView());
        return String.join("|", AppHost.texts(a.getWindow().getDecorView()));
    }
}
