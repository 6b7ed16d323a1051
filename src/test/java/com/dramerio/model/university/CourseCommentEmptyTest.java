/*
 * Drives the course screen for course 7001 against the started server and judges each send by the
 * server's comment total, not by the screen. The baseline total is read first. An empty send must
 * leave it unchanged, and a typed send must raise it by one. The main screen is then started on
 * its second tab, where choosing everyone as viewers must show the matching hint in the viewer
 * label.
 */
package com.dramerio.model.university;

import android.content.Intent;
import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.activity.NormalCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the course screen an empty comment is not sent; a typed one is added under the course. */
@RunWith(AppTestRunner.class)
public class CourseCommentEmptyTest {

    private static int commentCount(String courseId) {
        // Holds whichever callback answers first; a failure stores a VolleyEntity, so the cast
        // below throws and the test fails.
        AtomicReference<Object> got = new AtomicReference<>();
        UniversityManager.getInstance().requestCommentList(courseId, 1, 20, new BaseIF<CommentsListEntity>() {
            @Override
            public void onSuccess(CommentsListEntity e) {
                got.set(e);
            }

            @Override
            public void onFailed(VolleyEntity e) {
                got.set(e);
            }
        });
        // Waits up to 10000 ms for either callback before the result is read.
        assertTrue(AppHost.until(() -> got.get() != null, 10000));
        return ((CommentsListEntity) got.get()).data.total;
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Intent intent = new Intent(AppHost.app(), NormalCourseActivity.class).putExtra(NormalCourseActivity.COURSE_ID, "7001");
        NormalCourseActivity a = host.start(NormalCourseActivity.class, intent);
        AppHost.idle(1500);
        // The baseline is read after the screen has had 1500 ms to settle, so later totals compare
        // against it.
        int before = commentCount("7001");

        EditText input = (EditText) a.findViewById(R.id.live_comment_input_et);
        input.setText("");
        a.findViewById(R.id.live_comment_input_submit).performClick();
        // The fixed pause gives any send time to reach the server; an equal total then means
        // nothing was added.
        AppHost.idle(1000);
        assertEquals(before, commentCount("7001"));

        input.setText("下周还有吗");
        a.findViewById(R.id.live_comment_input_submit).performClick();
        // Each poll makes a fresh list request; with a baseline of 3, this passes once the server
        // reports 4.
        assertTrue(AppHost.until(() -> commentCount("7001") == before + 1, 10000));

        // the 创建 tab opens, and choosing everyone as viewers reads back in its label
        com.dramerio.model.university.activity.UniversityMainActivity main = host.start(com.dramerio.model.university.activity.UniversityMainActivity.class, new Intent());
        main.findViewById(R.id.indicators_radio2).performClick();
        AppHost.idle(500);
        main.findViewById(R.id.all_visible_user).performClick();
        assertEquals(main.getString(R.string.university_string_create_all_watch_hint), ((android.widget.TextView) main.findViewById(R.id.tv_who)).getText().toString());
    }
}
