/*
 * Exercises the scan-overlay module through its main screen, with answers from a stub server. Each
 * test calls `open`, which loads the module by class name through `AnalyticsHost.setUp`, clicks
 * its module view and follows to `ScanOverlayMainActivity`. Screens that would be picked from, or
 * that wait on a result, are answered by hand with `receiveResult`. When a chain of scan screens
 * finishes, each result is passed back up in child-to-parent order by `back`. The record list is
 * searched by `listShows`, which retries until the list's tab exists and its rows are laid out.
 */
package com.dramerio.model.scanoverlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.scanoverlay.activity.CaptureActivity;
import com.dramerio.model.scanoverlay.activity.InputActivity;
import com.dramerio.model.scanoverlay.activity.ScanOverlayMainActivity;
import com.dramerio.model.scanoverlay.activity.ScanResultActivity;
import com.dramerio.model.scanoverlay.activity.SearchGoodActivity;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.frame.lib.log.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A goods code typed in for one store (empty, unknown, then known), a photo, the submitted
 * record in the list; the statistics tab; a record's camera played back at its scan time.
 */
@RunWith(AppTestRunner.class)
public class ScanOverlayTest {

    /**
     * The plain `Activity` started here serves only as the context the module view is built on;
     * `onModuleClick` is what launches the main screen.
     */
    private static ScanOverlayMainActivity open(AppHost host) throws Exception {
        IModule module = AnalyticsHost.setUp("com.dramerio.model.scanoverlay.CModuleScanOverlay", "1000070");
        Activity home = host.start(Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        ScanOverlayMainActivity a = host.followTo(ScanOverlayMainActivity.class, 5000);
        assertNotNull(a);
        return a;
    }

    /** Whether the record list (once its tab is up) shows the text. */
    private static boolean listShows(final Activity a, final String text) {
        // `rv_list` may not be inflated until its tab comes up, so null means "try again". The
        // list is laid out on each try so its rows exist as child views to search.
        return AppHost.until(() -> {
            RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
            if (list == null) {
                return false;
            }
            AppHost.layOut(list);
            return AppHost.shows(list, text);
        }, 10000);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // Passes the child's own start intent as the request, so the shadow matches it to the
        // parent's `startActivityForResult`. The child's result code and data are handed over with
        // it.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void typedCodeWithPhotoIsSubmitted() throws Exception {
        AppHost host = new AppHost();
        final ScanOverlayMainActivity a = open(host);
        final TextView store = (TextView) a.findViewById(R.id.tv_store_name);
        // Before any pick, the store label shows the count of all stores the stub returns.
        assertTrue(AppHost.until(() -> "4家门店".equals(store.getText().toString()), 10000));
        // one store chosen: its name, and the scan panel
        AppHost.idle(1100);
        a.findViewById(R.id.fl_store_name).performClick();
        // The store chooser is never opened; its result, carrying only id 1001, is handed straight
        // back. The screen must resolve that id to the store's name and show the scan panel
        // synchronously.
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("choose_store_id", "1001"));
        assertEquals("徐汇一店", store.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_close).getVisibility());
        AppHost.idle(1100);
        a.findViewById(R.id.iv_scan).performClick();
        CaptureActivity capture = host.followTo(CaptureActivity.class, 5000);
        assertNotNull(capture);
        AppHost.idle(1100);
        capture.findViewById(R.id.ll_input).performClick();
        final InputActivity input = host.followTo(InputActivity.class, 5000);
        assertNotNull(input);

        // an empty code is refused, an unknown one is not found, a known one is shown with its pattern and size
        EditText code = (EditText) input.findViewById(R.id.et_good_id);
        // With the code box empty, the refusal is a local toast showing the input hint, so no wait
        // is needed.
        input.findViewById(R.id.iv_submit).performClick();
        assertEquals(input.getString(R.string.scanoverlay_scan_good_input_hint), ShadowToast.getTextOfLatestToast());
        code.setText("6900000000001");
        input.findViewById(R.id.iv_submit).performClick();
        // An unknown code is only rejected after the server answers, so the toast is polled for.
        assertTrue(AppHost.until(() -> "未查询到该商品编码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        code.setText("6901234567915");
        input.findViewById(R.id.iv_submit).performClick();
        // A known code opens the result screen, filled with the item's pattern, size and the
        // store's code from the stub.
        ScanResultActivity result = host.followTo(ScanResultActivity.class, 10000);
        assertNotNull(result);
        assertEquals("PS4", ((TextView) result.findViewById(R.id.tv_good_huawen)).getText().toString());
        assertEquals("225/45R17", ((TextView) result.findViewById(R.id.tv_good_chicun)).getText().toString());
        assertEquals("XH001", ((TextView) result.findViewById(R.id.tv_store_id)).getText().toString());

        // a photo from the camera goes up to the picture store and shows in the first slot
        result.findViewById(R.id.img_add).performClick();
        // The photo-source chooser opens in its own window, so every root view the window manager
        // holds is searched for the camera button.
        View camera = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(result.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (root.findViewById(R.id.tv_modify_camera) != null) {
                camera = root.findViewById(R.id.tv_modify_camera);
            }
        }
        assertNotNull(camera);
        camera.performClick();
        // The camera is not started. A 64x48 all-black JPEG is written to the screenshot folder as
        // `select_image.jpg` before the result is handed back with no data, as if the camera had
        // saved it there.
        Intent shot = shadowOf(result).getNextStartedActivityForResult().intent;
        File photo = new File(F.getScreenShotFile(), "select_image.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(result).receiveResult(shot, Activity.RESULT_OK, null);
        final View pic1 = result.findViewById(R.id.rl_pic1);
        assertTrue(AppHost.until(() -> pic1.getVisibility() == View.VISIBLE, 10000));

        // submitted: every scan screen closes and the list shows the new record
        AppHost.idle(1100);
        // The title bar's right button submits the record; the finish is polled for because the
        // upload and save are asynchronous.
        result.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        final ScanResultActivity r = result;
        assertTrue(AppHost.until(r::isFinishing, 10000));
        // Results are handed back from the innermost screen outwards: result to input, input to
        // capture, capture to the main screen.
        back(result, input);
        back(input, capture);
        back(capture, a);
        assertTrue(listShows(a, "6901234567915"));
        // Checked without waiting, because `listShows` has just laid out the list and found the
        // new code.
        assertTrue(AppHost.shows(a.findViewById(R.id.rv_list), "PS4"));
        AppHost.print(a);
    }

    @Test
    public void recordPlaysAtScanTimeAndStatisticsCount() throws Exception {
        AppHost host = new AppHost();
        final ScanOverlayMainActivity a = open(host);
        // The seeded record for today must be listed before its play button is looked for.
        assertTrue(listShows(a, "6901234567908"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_list);
        AppHost.print(a);
        // the list opens on today: yesterday's scan is not in it
        assertFalse(AppHost.shows(list, "6901234567922"));

        // the newest record (徐汇二店) plays its store's scan camera back at the scan time
        View look = null;
        // Rows are searched in child order and the first `btn_look` found is used.
        for (int i = 0; i < list.getChildCount() && look == null; i++) {
            look = list.getChildAt(i).findViewById(R.id.btn_look);
        }
        assertNotNull(look);
        look.performClick();
        assertTrue(AppHost.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return shadowOf(AppHost.app()).peekNextStartedActivity() != null;
        }, 10000));
        Intent player = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.StorePlayerActivity", player.getComponent().getClassName());
        // The expected time is today at 12:15 local time, in milliseconds. The same instant in
        // epoch seconds times 1000 must match exactly, down to the second.
        assertEquals(6, player.getIntExtra("play_type", 0));
        assertEquals(java.time.LocalDate.now().atTime(12, 15).atZone(java.time.ZoneId.systemDefault()).toEpochSecond() * 1000, player.getLongExtra("playback_time", 0));

        // statistics: the picked day's count against the day before, and the count of each store
        AppHost.idle(1100);
        a.findViewById(R.id.fl_time_name).performClick();
        Intent time = shadowOf(a).getNextStartedActivityForResult().intent;
        // The time picker is answered with a custom range from today to today. Both dates come
        // from `LocalDate.toString`, in yyyy-MM-dd form.
        shadowOf(a).receiveResult(time, Activity.RESULT_OK, new Intent().putExtra("mIndex", ScanOverlayMainActivity.INDEX_CUSTOM)
                .putExtra("mDateStrStart", java.time.LocalDate.now().toString()).putExtra("mDateStrEnd", java.time.LocalDate.now().toString()));
        a.findViewById(R.id.rb_census).performClick();
        final ViewGroup content = (ViewGroup) a.findViewById(R.id.fl_content);
        // The statistics content is laid out on each poll, and both texts must appear before the
        // wait ends, since they come from separate answers.
        assertTrue(AppHost.until(() -> {
            AppHost.layOut(content);
            // the store counts and the comparison come from two answers
            return AppHost.shows(content, "徐汇一店") && AppHost.shows(content, "较上期 100.0%");
        }, 10000));
        AppHost.print(a);
        assertTrue(AppHost.shows(content, "较上期 100.0%"));
        // a last-month pick is labelled so
        AppHost.idle(1100);
        a.findViewById(R.id.fl_time_name).performClick();
        // Only `INDEX_LASTYUE` is sent, with no dates, and the label must change to 上月 right away.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("mIndex", ScanOverlayMainActivity.INDEX_LASTYUE));
        assertEquals("上月", ((android.widget.TextView) a.findViewById(R.id.tv_time_name)).getText().toString());
    }

    @Test
    public void searchForUnknownCodeSaysNotFoundAndStays() throws Exception {
        AppHost host = new AppHost();
        ScanOverlayMainActivity a = open(host);
        AppHost.idle(1100);
        a.findViewById(R.id.iv_search).performClick();
        final SearchGoodActivity search = host.followTo(SearchGoodActivity.class, 5000);
        assertNotNull(search);
        AppHost.screen(search);
        EditText code = (EditText) search.findViewById(R.id.et_good_id);
        AppHost.touch(code);
        // The code is typed through an input connection and searched with the keyboard's search
        // action, as a user would. Afterwards no screen may have been started and the search
        // screen must stay open.
        InputConnection ic = code.onCreateInputConnection(new EditorInfo());
        ic.commitText("6900000000001", 1);
        ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.until(() -> "未找到该商品的扫码记录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        assertFalse(search.isFinishing());
    }
}
