/*
 * Robolectric tests of on-site evaluation. openOnSiteForm clicks through the overview's on-site
 * button and the nearby-store list to the scoring form of 徐汇一店. firstItem and firstScore find the
 * first item's row and its score field in any activity that shows this form, and the
 * remote-evaluation tests reuse them. The form tests then save a typed score as a draft, take a
 * score back from the related-events screen, or submit an emptied score. The other tests start the
 * nearby list directly, with a storeIds extra or a location of 0,0, and check which stores are
 * listed and that loading ends.
 */
package com.dramerio.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpActivity;
import com.dramerio.evaluation.activity.KpLoactionActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.fragment.KpManagerFrament4;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An on-site evaluation at a nearby store is scored and kept as a draft; submitting an emptied score is refused. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KpLoactionActivityTest {
    /**
     * Each test instance gets its own host, which opens and follows every screen the test uses;
     * closeScreens hands it to KpActivityTest.close afterwards.
     */
    private final AppHost host = new AppHost();

    @After
    public void closeScreens() {
        KpActivityTest.close(host);
    }

    /** From the overview's on-site button through the nearby stores to the form of the first store. */
    static KpStartActivity openOnSiteForm(AppHost host) throws Exception {
        // The overview screen must be open first, because the on-site button that leads to the
        // nearby list lives on it.
        KpActivity kp = KpActivityTest.openKp(host);
        kp.findViewById(R.id.kp_locale).performClick();
        KpLoactionActivity nearby = host.followTo(KpLoactionActivity.class, 5000);
        assertNotNull(nearby);
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.kplocation_listview)).getListView();
        // Rows arrive after the store list loads, so the test waits for the store's name before it
        // looks up the row.
        assertTrue(AppHost.until(() -> KPManagerActivityTest.find(list, "徐汇一店") != null, 15000));
        View row = KPManagerActivityTest.find(list, "徐汇一店");
        // find returns the text view that matches, not the row. The loop climbs to the list's
        // direct child so the click carries the row view and getPositionForView gets its position.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        KpStartActivity start = host.followTo(KpStartActivity.class, 10000);
        assertNotNull(start);
        // Returning only once the first item's text shows means every caller gets a form that is
        // already bound.
        assertTrue(AppHost.until(() -> KpActivityTest.shows(start, "地面整洁无杂物"), 10000));
        // The form is given the window-focus callback before it is returned, so anything the
        // activity does on focus has already run.
        start.onWindowFocusChanged(true);
        AppHost.print(start);
        return start;
    }

    /** The form row of the first item (地面整洁无杂物, full score 10), as it is bound now. */
    static View firstItem(Activity form) {
        // The item's text must be on screen: a null from find would throw in the loop below.
        View row = KPManagerActivityTest.find(form.getWindow().getDecorView(), "地面整洁无杂物");
        // findViewById also checks the view itself, so the climb stops at the first ancestor that
        // holds a score field, which is the item's whole row.
        while (row.findViewById(R.id.kpstart_item_score) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    static EditText firstScore(Activity form) {
        return firstItem(form).findViewById(R.id.kpstart_item_score);
    }

    @Test
    public void scoredEvaluationSavedAsDraftAppearsUnderDrafts() throws Exception {
        KpStartActivity start = openOnSiteForm(host);
        firstScore(start).setText("7");
        start.findViewById(R.id.kpstart_savedrafts).performClick();
        // A successful draft save both finishes the form and shows the success string as the
        // latest toast.
        assertTrue(AppHost.until(start::isFinishing, 10000));
        assertEquals(start.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        // The form sits on top of the overview screen, so the draft list is reached through the
        // evaluation button on whichever KpActivity the host started.
        for (Activity a : host.started) {
            if (a instanceof KpActivity) {
                a.findViewById(R.id.evaluation_bnt).performClick();
            }
        }
        KPManagerActivity manager = host.followTo(KPManagerActivity.class, 5000);
        assertNotNull(manager);
        manager.findViewById(R.id.kp_drafts).performClick();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(AppHost.until(() -> {
            // Only KpManagerFrament4 fragments are searched, so the dated text must appear in the
            // fragment that the drafts click brought up.
            for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
                if (f instanceof KpManagerFrament4) {
                    for (String t : AppHost.texts(f.getView())) {
                        if (t.startsWith(today)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }, 10000));
        AppHost.print(manager);
    }

    @Test
    public void relatedEventsScoreReplacesTheTypedOne() throws Exception {
        KpStartActivity start = openOnSiteForm(host);
        firstScore(start).setText("7");
        // The event button of the item starts the related-events screen for a result; the typed 7
        // is in place before it opens.
        firstItem(start).findViewById(R.id.kpstart_item_event).performClick();
        // receiveResult finds the request code through the intent that was started, so the answer
        // must be built from that same intent and not a new one.
        Intent asked = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).receiveResult(asked, Activity.RESULT_OK, new Intent(asked).putExtra("totalScore", "5.0"));
        AppHost.idle(500);
        // The returned "5.0" replaces the typed "7" exactly as it was sent, with no rounding or
        // reformatting.
        assertEquals("5.0", firstScore(start).getText().toString());
    }

    @Test
    public void storeIdsKeepOnlyTheListedStores() throws Exception {
        KpActivityTest.openKp(host);
        // Only the ids in the comma list are loaded, and a trailing comma is allowed. 徐汇二店 must be
        // listed and 徐汇一店 must not.
        KpLoactionActivity nearby = host.start(KpLoactionActivity.class,
                new Intent(AppHost.app(), KpLoactionActivity.class).putExtra("storeIds", "1002,10010,"));
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.kplocation_listview)).getListView();
        assertTrue(AppHost.until(() -> KPManagerActivityTest.find(list, "徐汇二店") != null, 15000));
        assertNull(KPManagerActivityTest.find(list, "徐汇一店"));
    }

    @Test
    public void noStoreIdEndsTheLoading() throws Exception {
        AppHost.signIn();
        KpLoactionActivity nearby = host.start(KpLoactionActivity.class,
                new Intent(AppHost.app(), KpLoactionActivity.class).putExtra("storeIds", "nu"));
        AppHost.idle(500);
        assertEquals(nearby.getString(R.string.kpstart_nostoreid), ShadowToast.getTextOfLatestToast());
        // Even with no usable store id, the loading indicator must not be left showing.
        assertFalse(nearby.isLoadingShow());
    }

    @Test
    public void fixAtZeroEndsTheLoading() throws Exception {
        AppHost.signIn();
        // location service off: the locator reports 0,0
        System.setProperty("standin.location", "0,0");
        try {
            KpLoactionActivity nearby = host.start(KpLoactionActivity.class, new Intent(AppHost.app(), KpLoactionActivity.class));
            // The location-failure toast comes after the fix is reported, so the test waits for
            // that text rather than checking it at once.
            assertTrue(AppHost.until(() -> "定位失败，请先开启定位服务".equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(nearby.isLoadingShow());
        } finally {
            // Clearing the property in finally keeps the 0,0 fix from reaching later tests, even
            // if an assertion fails.
            System.clearProperty("standin.location");
        }
    }

    @Test
    public void submitWithAnEmptiedScoreIsRefused() throws Exception {
        KpStartActivity start = openOnSiteForm(host);
        firstScore(start).setText("");
        // An empty score field blocks the commit: the kp_nomodify toast is shown, the form stays
        // open, and no other screen is started.
        start.findViewById(R.id.kpstart_commit).performClick();
        assertEquals(start.getString(R.string.kp_nomodify), ShadowToast.getTextOfLatestToast());
        AppHost.idle(500);
        assertFalse(start.isFinishing());
        // Nothing may be launched through the application either, which covers a start that skips
        // the activity.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
