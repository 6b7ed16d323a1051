/*
 * Tests the evaluation manager screen reached from the overview's evaluation button: its record
 * list, its drafts tab and its audit tab. Each is checked by finding visible texts in the view
 * tree. A draft or an audit entry opens KpStartActivity with its categories folded, so
 * firstScoreOfFolded unfolds the first category and reads its first score, which must equal what
 * was saved or submitted. The second test first submits a form through
 * KpLoactionActivityTest.openOnSiteForm, then opens the manager from the overview still held in
 * host.started.
 */
package com.dramerio.evaluation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dramerio.AppHost;
import com.dramerio.evaluation.fragment.KpManagerFrament3;
import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.library.model.evaluation.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The manager lists the records and the drafts; a draft is continued with its saved scores; a submitted evaluation awaits its audit with its scores. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KPManagerActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void closeScreens() {
        KpActivityTest.close(host);
    }

    /** The first visible text view under root whose text is the given one. */
    static TextView find(View root, String text) {
        // A view that is not VISIBLE (INVISIBLE as well as GONE) hides its whole subtree, so the
        // search stops there and returns null.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must equal the given string exactly after toString, so a label with extra
        // spaces or more words does not match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth-first in child index order, so the first match in that order wins; for example, a
        // label in the first list row is found before the same label in the second.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void recordsAndDraftsAreListedAndADraftIsContinued() throws Exception {
        KpActivity kp = KpActivityTest.openKp(host);
        kp.findViewById(R.id.evaluation_bnt).performClick();
        KPManagerActivity manager = host.followTo(KPManagerActivity.class, 5000);
        assertNotNull(manager);
        View root = manager.getWindow().getDecorView();
        // Records load from the server, so the check waits up to 15 s for both a store name and a
        // status text to show.
        assertTrue(AppHost.until(() -> KpActivityTest.shows(manager, "徐汇一店") && KpActivityTest.shows(manager, "已通过"), 15000));

        manager.findViewById(R.id.kp_drafts).performClick();
        // The drafts load after the tab switch, so the continue button is waited for before it is
        // used.
        assertTrue(AppHost.until(() -> find(root, "继续考评") != null, 10000));
        AppHost.print(manager);
        assertTrue(KpActivityTest.shows(manager, "徐汇二店"));
        // find returns the first visible match in tree order, so this continues the first draft
        // listed, whose saved first score must be 8.
        find(root, "继续考评").performClick();
        assertEquals("8", firstScoreOfFolded(host.followTo(KpStartActivity.class, 5000)));
    }

    /** The first score of a form opened from a record or a draft, which opens with its categories folded: open the first one. */
    static String firstScoreOfFolded(KpStartActivity start) {
        assertNotNull(start);
        // The category title shows only once the form's data has loaded, so it is waited for
        // before the list is searched.
        assertTrue(AppHost.until(() -> find(start.getWindow().getDecorView(), "卫生") != null, 10000));
        ExpandableListView form = start.findViewById(R.id.kpstart_expandlistview);
        View group = find(form, "卫生");
        // The title text sits inside the group row; climbing parents until reaching the list's
        // direct child gives the row view that getPositionForView needs.
        while (group.getParent() != form) {
            group = (View) group.getParent();
        }
        // Clicking the group row by its flat position toggles it open as a tap would; the id
        // argument 0 plays no part in the check.
        form.performItemClick(group, form.getPositionForView(group), 0);
        assertTrue(AppHost.until(() -> KpActivityTest.shows(start, "地面整洁无杂物"), 5000));
        AppHost.print(start);
        return KpLoactionActivityTest.firstScore(start).getText().toString();
    }

    @Test
    public void submittedEvaluationAwaitsItsAudit() throws Exception {
        KpStartActivity start = KpLoactionActivityTest.openOnSiteForm(host);
        // A distinct 7 is entered so that the audit form later has to show this score.
        KpLoactionActivityTest.firstScore(start).setText("7");
        start.findViewById(R.id.kpstart_commit).performClick();
        // Submitting finishes the form; the manager is then opened from the overview screen that
        // host.started still holds.
        assertTrue(AppHost.until(start::isFinishing, 10000));
        for (Activity a : host.started) {
            if (a instanceof KpActivity) {
                a.findViewById(R.id.evaluation_bnt).performClick();
            }
        }
        KPManagerActivity manager = host.followTo(KPManagerActivity.class, 5000);
        assertNotNull(manager);
        // all records: the seeded one has passed, the new one awaits its audit
        assertTrue(AppHost.until(() -> KpActivityTest.shows(manager, "已通过") && KpActivityTest.shows(manager, "去审核"), 15000));
        manager.findViewById(R.id.kp_check).performClick();
        // the audit tab lists only the one awaiting audit
        assertTrue(AppHost.until(() -> {
            // The audit tab is a fragment, and only its own view is searched, so texts of the
            // other tabs in the same activity do not count.
            for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
                if (f instanceof KpManagerFrament3 && f.getView() != null) {
                    List<String> t = AppHost.texts(f.getView());
                    // The absence of 已通过 shows that the tab filters out the record that has
                    // already passed.
                    return t.contains("开始审核") && !t.contains("已通过");
                }
            }
            // No audit fragment with a view yet, so until keeps polling.
            return false;
        }, 10000));
        AppHost.print(manager);
        // the audit form shows the score given
        find(manager.getWindow().getDecorView(), "开始审核").performClick();
        assertEquals("7", firstScoreOfFolded(host.followTo(KpStartActivity.class, 5000)));
    }
}
