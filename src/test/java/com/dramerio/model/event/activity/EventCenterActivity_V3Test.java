/*
 * Robolectric tests of the event centre. setUp starts the server, the event module and a new host
 * before each test. list finds the first list view in a window. createFromSnapshot opens the
 * create screen from a player snapshot of 徐汇一店, and chooseDisplayType picks 陈列不规范 in the type
 * chooser from a given label. The tests check that created events show in the list and in the type
 * statistics, how a last-month pick is labelled, the store filter's tree, select-all and
 * preselected store, that an event needs a description, and the store chooser's search box.
 */
package com.dramerio.model.event.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.event.CModuleEvent;
import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event list, and an event created from a player snapshot that then shows in it (and under its type in the statistics). */
@RunWith(AppTestRunner.class)
public class EventCenterActivity_V3Test {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        new CModuleEvent().init(AppHost.app(), "demo", "");
        host = new AppHost();
    }

    /**
     * Depth-first search returning the first AbsListView at or below v, or null when there is
     * none.
     */
    static AbsListView list(View v) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private int listedEvents() {
        // Each call starts a new event-centre screen, so the count read after creating an event
        // comes from a fresh load.
        EventCenterActivity_V3 center = host.start(EventCenterActivity_V3.class, new Intent());
        AbsListView lv = list(center.getWindow().getDecorView());
        // The result of the wait is not checked, so an empty list gives a count of 0 rather than
        // failing here.
        AppHost.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000);
        AppHost.print(center);
        return lv.getAdapter().getCount();
    }

    private EventCenterCreateActivityV3 createFromSnapshot() {
        // a screen that made requests is open first, as in the app (they set up the image loader the snapshot needs)
        host.start(EventCenterActivity_V3.class, new Intent());
        CShotPicture picture = new CShotPicture();
        picture.setStoreID("1001");
        picture.setStoreName("徐汇一店");
        picture.setDeviceAutoID("20011");
        picture.setChannel("1");
        picture.setUrl("http://img.example/snap/1.png");
        Bundle bundle = new Bundle();
        // The create screen reads the snapshot from the "jump_extra" parcelable, carrying store,
        // device, channel and picture.
        bundle.putParcelable("jump_extra", picture);
        return host.start(EventCenterCreateActivityV3.class, new Intent().putExtras(bundle));
    }

    @Test
    public void anEventCreatedFromASnapshotShowsInTheList() {
        int before = listedEvents();
        EventCenterCreateActivityV3 create = createFromSnapshot();
        ((EditText) create.findViewById(R.id.et_event_create_description)).setText("冷柜门未关");
        create.onTitleBarClickRight(null);
        assertTrue(AppHost.until(create::isFinishing, 10000));
        // Exactly one new row: for example, 3 events before means 4 after.
        assertEquals(before + 1, listedEvents());
    }

    /** Taps the label, ticks 陈列不规范 in the type chooser that opens and hands the choice back. */
    private void chooseDisplayType(Activity from, int label) throws Exception {
        // Each tap comes through the screen prepared by AppHost.screen, so it lands where the
        // label actually is.
        AppHost.touch(AppHost.screen(from).findViewById(label));
        ChooseEventActivity chooser = host.followTo(ChooseEventActivity.class, 5000);
        ArrayList<View> rows = new ArrayList<>();
        assertTrue(AppHost.until(() -> {
            AppHost.screen(chooser).findViewsWithText(rows, "陈列不规范", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        }, 10000));
        // The first view showing 陈列不规范 is touched to tick it, and the chooser's right title button
        // confirms the choice.
        AppHost.touch(rows.get(0));
        chooser.onTitleBarClickRight(null);
        com.dramerio.view.activity.LoginActivityTest.returnResult(from, chooser);
    }

    @Test
    public void anEventCreatedWithATypeIsCountedUnderIt() throws Exception {
        // The server is reset before this test so the 陈列不规范 count starts from the seed data alone.
        AppHost.get("http://website.api.example/_stub/reset");
        EventCenterCreateActivityV3 create = createFromSnapshot();
        chooseDisplayType(create, R.id.tv_event_create_property);
        ((EditText) create.findViewById(R.id.et_event_create_description)).setText("价签缺失");
        create.onTitleBarClickRight(null);
        assertTrue(AppHost.until(create::isFinishing, 10000));

        // today's list: the new event's row names its type, beside the seed's handled 陈列不规范 event
        EventCenterActivity_V3 center = host.start(EventCenterActivity_V3.class, new Intent());
        AbsListView lv = list(center.getWindow().getDecorView());
        // Two rows name the type: the seed's handled event and the one just created.
        assertTrue(AppHost.until(() -> Collections.frequency(AppHost.texts(lv), "陈列不规范") == 2, 10000));
        // the statistics of today, all stores, of type 陈列不规范 count it with the seed's one
        AppHost.touch(AppHost.screen(center).findViewById(R.id.layEventCount));
        // the tab's loading cover takes every tap until its counts come, as on a phone
        assertTrue(AppHost.until(() -> !center.isLoadingShow(), 10000));
        // The same type chooser is opened from the statistics tab's type label, and the count for
        // that type must then read 2.
        chooseDisplayType(center, R.id.layEventTypeCount);
        assertTrue(AppHost.until(() -> AppHost.shows(center, "陈列不规范(2例)"), 10000));
    }

    @Test
    public void aLastMonthPickIsLabelledLastMonth() {
        EventCenterActivity_V3 center = host.start(EventCenterActivity_V3.class, new Intent());
        // Request code 1 answers the list's time picker and sets tvTimeTag; code 10 answers the
        // statistics' picker and sets tvTimeTagCount. A last-month pick gets the same label in
        // both.
        shadowOf(center).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("mIndex", EventCenterActivity_V3.INDEX_LASTYUE));
        assertEquals(center.getString(R.string.passenger_data_lastyue_1), ((TextView) center.findViewById(R.id.tvTimeTag)).getText().toString());
        shadowOf(center).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("mIndex", EventCenterActivity_V3.INDEX_LASTYUE));
        assertEquals(center.getString(R.string.passenger_data_lastyue_1), ((TextView) center.findViewById(R.id.tvTimeTagCount)).getText().toString());
        // A later pick on the same picker replaces the label, here with the three-month text.
        shadowOf(center).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("mIndex", EventCenterActivity_V3.INDEX_MONTH3));
        assertEquals(center.getString(R.string.firgure_3month), ((TextView) center.findViewById(R.id.tvTimeTag)).getText().toString());
    }

    @Test
    public void theFilterStoreTabShowsTheStoreTree() {
        EventCenterCreateStoreActivity_V3 filter = host.start(EventCenterCreateStoreActivity_V3.class, new Intent());
        filter.findViewById(R.id.tvStoreSelect).performClick();
        // 上海区 is a region node, so its text showing means the store tab loaded the tree.
        assertTrue(AppHost.until(() -> AppHost.shows(filter, "上海区"), 10000));
    }

    @Test
    public void anItemUntickedAfterSelectAllIsNotReturned() {
        EventCenterCreateStoreActivity_V3 filter = host.start(EventCenterCreateStoreActivity_V3.class, new Intent());
        assertTrue(AppHost.until(() -> AppHost.shows(filter, "员工离岗"), 10000));
        AppHost.touch(AppHost.screen(filter).findViewById(R.id.tvSelectAll));
        ArrayList<View> rows = new ArrayList<>();
        AppHost.screen(filter).findViewsWithText(rows, "员工离岗", View.FIND_VIEWS_WITH_TEXT);
        // After select-all, touching 员工离岗 unticks it, and only the remaining ticked id is
        // returned, as "12," with a trailing comma.
        AppHost.touch(rows.get(0));
        filter.findViewById(R.id.tvSure).performClick();
        assertEquals("12,", shadowOf(filter).getResultIntent().getStringExtra("key_property_id"));
    }

    @Test
    public void theFilterReopensWithTheChosenStore() throws Exception {
        EventCenterActivity_V3 center = host.start(EventCenterActivity_V3.class, new Intent().putExtra("store_id", "1002").putExtra("store_name", "徐汇二店"));
        center.findViewById(R.id.imgFilterEvent).performClick();
        EventCenterCreateStoreActivity_V3 filter = host.followTo(EventCenterCreateStoreActivity_V3.class, 5000);
        filter.findViewById(R.id.tvStoreSelect).performClick();
        // The store_id given to the event centre reaches the filter's store-list fragment once the
        // store tab is opened.
        assertTrue(AppHost.until(() -> "1002".equals(filter.publicStoreListFragment.storeId), 10000));
    }

    @Test
    public void anEventWithoutDescriptionIsNotSent() {
        EventCenterCreateActivityV3 create = createFromSnapshot();
        // With no description entered, the right title button shows the empty-description toast
        // and the screen stays open.
        create.onTitleBarClickRight(null);
        assertEquals(create.getString(R.string.event_create_description_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void theStoreChooserSearchesFromABoxAboveItsTree() throws Exception {
        EventCenterActivity_V3 center = host.start(EventCenterActivity_V3.class, new Intent());
        AppHost.touch(AppHost.screen(center).findViewById(R.id.imgAddEvent));
        EventCenterCreateActivityV3 create = host.followTo(EventCenterCreateActivityV3.class, 5000);
        AppHost.touch(AppHost.screen(create).findViewById(R.id.tv_event_create_store));
        CommChooseStoreActivity chooser = host.followTo(CommChooseStoreActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(chooser, "西湖店"), 10000));
        View box = AppHost.screen(chooser).findViewById(R.id.et_device_search);
        int[] boxAt = new int[2], treeAt = new int[2];
        box.getLocationOnScreen(boxAt);
        ((ViewGroup) chooser.findViewById(R.id.container)).getChildAt(0).getLocationOnScreen(treeAt);
        // The search box must have height, and its top must be above the tree's top on screen,
        // with y in index 1 of each location.
        assertTrue(box.getHeight() > 0 && boxAt[1] < treeAt[1]);

        AppHost.touch(box);
        ((EditText) chooser.getWindow().getCurrentFocus()).onCreateInputConnection(new EditorInfo()).commitText("徐汇", 1);
        AppHost.screen(chooser);
        // Searching 徐汇 leaves both 徐汇 stores and hides the two that do not match.
        assertTrue(AppHost.until(() -> AppHost.shows(chooser, "徐汇一店") && AppHost.shows(chooser, "徐汇二店")
                && !AppHost.shows(chooser, "西湖店") && !AppHost.shows(chooser, "滨江店"), 5000));
    }
}
