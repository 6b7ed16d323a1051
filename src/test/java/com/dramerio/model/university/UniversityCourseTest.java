package com.dramerio.model.university;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.university.UniversityManager;
import com.dramerio.model.thridpart.http.manager.university.entity.CommentsListEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseCollectEntity;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseDetailResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CourseResponse;
import com.dramerio.model.thridpart.http.manager.university.entity.CreateCommentEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.university.activity.LiveCourseActivity;
import com.dramerio.model.university.activity.NormalCourseActivity;
import com.dramerio.model.university.activity.TeacherLivingCourseActivity;
import com.dramerio.model.university.activity.UniversityCourseListActivity;
import com.dramerio.model.university.activity.UniversityEditMyCourseActivity;
import com.dramerio.model.university.activity.UniversityMainActivity;
import com.dramerio.model.university.activity.UniversityMyDownloadActivity;
import com.dramerio.model.university.utils.EmojiUtil;
import com.dramerio.model.university.utils.UniversityUtils;
import com.dramerio.model.view.treeview.bean.TreeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.dramerio.AppTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comment added to a course appears under it; an empty course can't be sent; a favourite appears in my school with its title and leaves it when taken out; a downloaded video is in my downloads; a 立即上课 course opens the teacher's live screen; the search lists the courses whose title holds the words. */
@RunWith(AppTestRunner.class)
public class UniversityCourseTest {

    private static <T> BaseIF<T> into(final AtomicReference<Object> ref) {
        return new BaseIF<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t);
            }

            @Override
            public void onFailed(VolleyEntity e) {
                ref.set(e);
            }
        };
    }

    /** Sends a favourite of course 7001 (type 1 keeps it, 0 takes it out), then reads my favourites. */
    private static CourseCollectEntity collect(int type) {
        AtomicReference<Object> done = new AtomicReference<>();
        AtomicReference<Object> mine = new AtomicReference<>();
        NameValueUtils params = new NameValueUtils();
        params.put("course_id", "7001");
        params.put("type", type);
        UniversityManager.getInstance().requestCollect(params, UniversityCourseTest.<BaseEntity>into(done));
        assertTrue(AppHost.until(() -> done.get() != null, 10000));
        UniversityManager.getInstance().requestCollegeCollectList(1, 20, UniversityCourseTest.<CourseCollectEntity>into(mine));
        assertTrue(AppHost.until(() -> mine.get() != null, 10000));
        return (CourseCollectEntity) mine.get();
    }

    @Test
    public void commentAndFavouriteAreListed() throws Exception {
        AppHost.startServer();
        String text = "讲得好\uD83D\uDC4D";
        AtomicReference<Object> added = new AtomicReference<>();
        UniversityManager.getInstance().requestCreateComment(EmojiUtil.stringToUnicode(text), "7002",
                UniversityCourseTest.<CreateCommentEntity>into(added));
        assertTrue(AppHost.until(() -> added.get() != null, 10000));
        assertTrue(added.get() instanceof CreateCommentEntity);

        AtomicReference<Object> comments = new AtomicReference<>();
        UniversityManager.getInstance().requestCommentList("7002", 1, 20, UniversityCourseTest.<CommentsListEntity>into(comments));
        assertTrue(AppHost.until(() -> comments.get() != null, 10000));
        CommentsListEntity list = (CommentsListEntity) comments.get();
        assertEquals(1, list.data.total);
        assertEquals(text, EmojiUtil.unicodeToString(list.data.list.get(0).text));

        boolean found = false;
        for (CourseCollectEntity.CollectItem item : collect(1).data.list) {
            found |= "7001".equals(item.id) && "门店陈列标准".equals(item.title);
        }
        assertTrue(found);
        // the course reads as favourited; taken out (type 0), it leaves the list
        AtomicReference<Object> detail = new AtomicReference<>();
        NameValueUtils params = new NameValueUtils();
        params.put("id", "7001");
        UniversityManager.getInstance().requestCourseDetail(params, UniversityCourseTest.<CourseDetailResponse>into(detail));
        assertTrue(AppHost.until(() -> detail.get() != null, 10000));
        assertEquals(2, ((CourseDetailResponse) detail.get()).data.is_colleted);
        assertTrue(collect(0).data.list.stream().noneMatch(item -> "7001".equals(item.id)));
    }

    @Test
    public void downloadedVideoIsListed() throws Exception {
        AppHost.startServer();
        ActivityController<NormalCourseActivity> course = Robolectric.buildActivity(NormalCourseActivity.class,
                new Intent().putExtra(NormalCourseActivity.COURSE_ID, "7002")).setup();
        android.view.ViewGroup videos = course.get().findViewById(R.id.ll_course);
        assertTrue(AppHost.until(() -> AppHost.shows(videos, "收银礼仪"), 10000));
        videos.getChildAt(0).findViewById(R.id.iv_download).performClick();
        java.io.File video = new java.io.File(com.frame.lib.log.F.getDownloadFile(), "7002_1.mp4");
        assertTrue(AppHost.until(() -> {
            AppHost.runServices();
            return video.length() == 32768;
        }, 15000));
        course.pause().stop().destroy();

        UniversityMyDownloadActivity mine = new AppHost().start(UniversityMyDownloadActivity.class, new Intent());
        assertTrue(AppHost.until(() -> AppHost.shows(mine, "收银礼仪") && AppHost.shows(mine, "已下载：32.0KB"), 5000));
    }

    /** The stored courses, as the course list asks for them. */
    private static CourseResponse courses() {
        AtomicReference<Object> got = new AtomicReference<>();
        UniversityManager.getInstance().requestCourseList(new NameValueUtils(), UniversityCourseTest.<CourseResponse>into(got));
        assertTrue(AppHost.until(() -> got.get() != null, 10000));
        return (CourseResponse) got.get();
    }

    private static int courseCount() {
        return courses().data.list.size();
    }

    /** The course list is in and its loading cover gone; then the 创建 tab. */
    private static UniversityMainActivity createTab() {
        UniversityMainActivity main = new AppHost().start(UniversityMainActivity.class, new Intent());
        // the list's loading cover takes touches until the list is in
        assertTrue(AppHost.until(() -> AppHost.shows(main, "门店陈列标准") && !loading(main), 10000));
        AppHost.screen(main);
        AppHost.touch(main.findViewById(R.id.indicators_radio2));
        AppHost.screen(main);
        return main;
    }

    /** The three tabs seen, the phone turned on the course tab: the screen made anew shows the course list, one tab in the page. */
    @Test
    public void turnedMainScreenShowsTheCourses() throws Exception {
        AppHost.startServer();
        UniversityMainActivity main = createTab();
        AppHost.touch(main.findViewById(R.id.indicators_radio3));
        AppHost.screen(main);
        AppHost.touch(main.findViewById(R.id.indicators_radio1));
        main.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        UniversityMainActivity turned = (UniversityMainActivity) AppHost.turn(main);
        assertTrue(AppHost.until(() -> AppHost.shows(turned, "门店陈列标准") && !loading(turned), 10000));
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.content && f.isVisible()).count());
    }

    private static boolean loading(Activity a) {
        View cover = a.findViewById(R.id.rl_viewstub_common_loading);
        return cover != null && cover.isShown();
    }

    /** A cover shot with the camera and cropped (the cropper writes where it is told), and the three texts. */
    private static void fill(UniversityMainActivity main, String text) throws Exception {
        AppHost.touch(main.findViewById(R.id.rl_camera));
        View pop = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        AppHost.touch(pop.findViewById(R.id.relCamera));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(750, 380, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, o);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(AppHost.until(() -> main.findViewById(R.id.ll_tip).getVisibility() == View.GONE, 10000));
        for (int id : new int[]{R.id.et_title, R.id.et_desc, R.id.et_person}) {
            AppHost.touch(main.findViewById(id));
            main.getWindow().getCurrentFocus().onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        }
    }

    /** On the empty 创建 form 确定 is disabled and a touch stores no course; with a cover, the texts, 立即上课 and 所有人可见 it is enabled; a course for chosen people is stored and listed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void emptyCourseIsNotSent() throws Exception {
        AppHost.startServer();
        UniversityMainActivity main = createTab();
        int before = courseCount();
        View ok = main.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());
        AppHost.touch(ok);
        AppHost.idle(1000);
        assertEquals(before, courseCount());

        fill(main, "收银");
        AppHost.touch(main.findViewById(R.id.rb_now));
        assertFalse(ok.isEnabled());
        AppHost.touch(main.findViewById(R.id.all_visible_user));
        assertTrue(ok.isEnabled());

        // seen by 张三 alone (the chooser's answer): the course is stored and the course list still reads
        AppHost.touch(main.findViewById(R.id.select_visible_user));
        assertFalse(((RadioButton) main.findViewById(R.id.all_visible_user)).isChecked());
        Intent who = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<TreeBean> chosen = new ArrayList<>(Collections.singletonList(new TreeBean("3002", "张三")));
        shadowOf(main).receiveResult(who, Activity.RESULT_OK, new Intent().putExtra("EXTRA_LIST", chosen));
        AppHost.touch(ok);
        assertTrue(AppHost.until(() -> courseCount() == before + 1, 10000));
    }

    /** A 立即上课 course for everyone: the set-up chain ends on the teacher's live screen with the course's id, the cover goes and the form is empty. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void immediateCourseOpensLiveScreen() throws Exception {
        AppHost.startServer();
        UniversityMainActivity main = createTab();
        fill(main, "晨会直播");
        AppHost.touch(main.findViewById(R.id.rb_now));
        AppHost.touch(main.findViewById(R.id.all_visible_user));
        AppHost.touch(main.findViewById(R.id.btn_ok));
        AtomicReference<Intent> live = new AtomicReference<>();
        assertTrue(AppHost.until(() -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (new ComponentName(main, TeacherLivingCourseActivity.class).equals(i.getComponent())) live.set(i);
            }
            return live.get() != null;
        }, 15000));
        assertTrue(courses().data.list.stream().anyMatch(c -> "晨会直播".equals(c.title) && c.id.equals(live.get().getStringExtra("course_id"))));
        assertTrue(AppHost.until(() -> !loading(main), 5000));
        assertTrue(((RadioButton) main.findViewById(R.id.indicators_radio1)).isChecked());
        assertEquals("", ((android.widget.EditText) main.findViewById(R.id.et_title)).getText().toString());
    }

    /** A course sent with a stored camera number the server doesn't know, the screen closed at once: the chain's failure comes after, without a crash. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void chainFailureAfterCloseIsQuiet() throws Exception {
        AppHost.startServer();
        new AppHost();
        ActivityController<UniversityMainActivity> c = Robolectric.buildActivity(UniversityMainActivity.class, new Intent()).setup();
        UniversityMainActivity main = c.get();
        assertTrue(AppHost.until(() -> AppHost.shows(main, "门店陈列标准") && !loading(main) && UniversityUtils.getInstance().isSetSn(), 10000));
        UniversityUtils.getInstance().setDevice_sn("PHONE000NONE");
        AppHost.screen(main);
        AppHost.touch(main.findViewById(R.id.indicators_radio2));
        AppHost.screen(main);
        fill(main, "夜班培训");
        AppHost.touch(main.findViewById(R.id.rb_now));
        AppHost.touch(main.findViewById(R.id.all_visible_user));
        AppHost.touch(main.findViewById(R.id.btn_ok));
        c.pause().stop().destroy();
        AppHost.idle(3000);
        assertTrue(courses().data.list.stream().anyMatch(course -> "夜班培训".equals(course.title)));
    }

    /** The course search by a part of a title lists only the courses holding it (one course: a row between two spacers), and none for 无此课程. */
    @Test
    public void searchListsMatchingCourses() throws Exception {
        AppHost.startServer();
        UniversityCourseListActivity a = new AppHost().start(UniversityCourseListActivity.class, new Intent());
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.rv_list);
        assertTrue(AppHost.until(() -> !loading(a) && list.getAdapter().getItemCount() > 3, 10000));
        for (String key : new String[]{"礼仪", "无此课程"}) {
            View box = a.findViewById(R.id.et_search);
            AppHost.touch(box);
            InputConnection ic = box.onCreateInputConnection(new EditorInfo());
            ic.deleteSurroundingText(20, 0);
            ic.commitText(key, 1);
            ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
            int rows = key.equals("礼仪") ? 3 : 1;
            assertTrue(AppHost.until(() -> !loading(a) && list.getAdapter().getItemCount() == rows, 10000));
            list.scrollToPosition(1);
            AppHost.screen(a);
            assertEquals(rows == 3, AppHost.shows(list, "收银服务礼仪"));
        }
    }

    /** Left as soon as the course lists are asked for, when there are none: their answers come after without a crash. */
    @Test
    public void emptyListsAfterCloseAreQuiet() throws Exception {
        AppHost.startServer();
        for (String id : new String[]{"7001", "7002", "7003"}) {
            AppHost.get("http://standard.api.vendor.example/college/course/delete?id=" + id);
        }
        new AppHost();
        try {
            Robolectric.buildActivity(UniversityMainActivity.class, new Intent()).create().start().stop().destroy();
            AppHost.idle(3000);
        } finally {
            AppHost.get("http://website.api.example/_stub/reset");
        }
    }

    /** The live course 7003 in the state given, on the camera given: its screen for a student (no one signed in), to be opened. */
    private static ActivityController<LiveCourseActivity> live(String state, String camera) throws Exception {
        AppHost.get("http://standard.api.vendor.example/college/course/update_status?id=7003&state=" + state
                + "&device_auto_id=" + camera + "&sn=DMS000" + camera);
        new AppHost();
        return Robolectric.buildActivity(LiveCourseActivity.class, new Intent().putExtra(LiveCourseActivity.COURSE_ID, "7003"));
    }

    /** The page's handler of its polls (message 4) and watch reports (message 5). */
    private static android.os.Handler handler(LiveCourseActivity a) throws ReflectiveOperationException {
        java.lang.reflect.Field f = LiveCourseActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        return (android.os.Handler) f.get(a);
    }

    /** Watched live until the course is over: the 5-minute watch report (message 5) is no longer queued. */
    @Test
    public void courseOverEndsWatchReports() throws Exception {
        AppHost.startServer();
        ActivityController<LiveCourseActivity> c = live("3", "20011").setup();
        android.os.Handler reports = handler(c.get());
        assertTrue(AppHost.until(() -> reports.hasMessages(5), 15000));
        AppHost.get("http://standard.api.vendor.example/college/course/update_status?id=7003&state=4");
        assertTrue(AppHost.until(() -> AppHost.shows(c.get(), c.get().getString(R.string.university_string_live_over)), 15000));
        assertFalse(reports.hasMessages(5));
        c.pause().stop().destroy();
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /** Left live while a 5 s status poll (message 4) is in flight: its answer queues no further poll. */
    @Test
    public void pollInFlightEndsWithTheScreen() throws Exception {
        AppHost.startServer();
        ActivityController<LiveCourseActivity> c = live("3", "20011").setup();
        android.os.Handler polls = handler(c.get());
        assertTrue(AppHost.until(() -> polls.hasMessages(4), 15000));
        assertTrue(AppHost.until(() -> !polls.hasMessages(4), 15000));
        c.get().onBackPressed();
        c.pause().stop().destroy();
        AppHost.idle(2000);
        assertFalse(polls.hasMessages(4));
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /** Left while the course's camera is offline, before its details and status answer or once its 20 s re-check (message 20) is queued: no re-check stays queued. */
    @Test
    public void offlineRecheckEndsWithTheScreen() throws Exception {
        AppHost.startServer();
        ActivityController<LiveCourseActivity> early = live("3", "20014").create();
        early.get().onBackPressed();
        early.destroy();
        AppHost.idle(2000);
        assertFalse(early.get().mPlayerHandler.hasMessages(20));
        ActivityController<LiveCourseActivity> c = live("3", "20014").setup();
        assertTrue(AppHost.until(() -> c.get().mPlayerHandler.hasMessages(20), 10000));
        c.get().onBackPressed();
        c.pause().stop().destroy();
        assertFalse(c.get().mPlayerHandler.hasMessages(20));
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /** My course opened for editing and 立即上课 touched before any field: the chosen time goes, with no crash. */
    @Test
    public void editedCourseTakesATouchBeforeAnyField() throws Exception {
        AppHost.startServer();
        UniversityEditMyCourseActivity edit = new AppHost().start(UniversityEditMyCourseActivity.class,
                new Intent().putExtra(UniversityEditMyCourseActivity.COURSE_ID, "7003"));
        assertTrue(AppHost.until(() -> AppHost.shows(edit, "2024-06-01 19:00:00"), 10000));
        AppHost.screen(edit);
        AppHost.touch(edit.findViewById(R.id.rb_now));
        assertEquals(View.GONE, edit.findViewById(R.id.tv_select_time).getVisibility());
    }

    /** Left a live course on an offline camera before its stream ever played: no watch report is sent from the epoch (start 0). */
    @Test
    public void unplayedLiveSendsNoWatchFromEpoch() throws Exception {
        AppHost.startServer();
        ActivityController<LiveCourseActivity> c = live("3", "20014");
        java.util.List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.android.volley.RequestQueue.RequestFinishedListener<Object> seen = r -> {
            try {
                if (r.getUrl().contains("act/add")) sent.add(java.net.URLDecoder.decode(new String(r.getBody(), "UTF-8"), "UTF-8"));
            } catch (Exception e) {
                sent.add(e.toString());
            }
        };
        com.android.volley.RequestQueue queue = com.dramerio.model.thridpart.volley.HttpManager.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(seen);
        try {
            c.setup();
            assertTrue(AppHost.until(() -> c.get().mPlayerHandler.hasMessages(20), 10000));
            c.get().onBackPressed();
            c.pause().stop().destroy();
            AppHost.idle(2000);
        } finally {
            queue.removeRequestFinishedListener(seen);
            AppHost.get("http://website.api.example/_stub/reset");
        }
        assertTrue(sent.toString(), sent.stream().noneMatch(s -> s.contains("\"start_time\":\"0\"")));
    }
}
