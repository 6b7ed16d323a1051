/*
 * Robolectric tests of the human-figure alarm module against the stub server. The first test is
 * one ordered flow: overview tiles, plan search, editing a plan, the receiver picker, starting a
 * plan, the overview again, then the single-store deployment screen and its weather. Each step
 * relies on server state left by the steps before it. The other tests check the receiver, position
 * and store pickers in isolation, and the plan adapter's channel ids. Tiles are read through their
 * inner number view, and plan rows through their store names.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.figurewarming.CModuleFigureWarming;
import com.dramerio.model.figurewarming.R;
import com.dramerio.model.figurewarming.adapter.FigureSetAdapter;
import com.dramerio.model.thridpart.activity.common.ChoosePostionActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorStoreIdsActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureSetItemEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureWeatherEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The human-figure alarm overview lists the alarms with their store, and its tiles count the
 * stores and cameras under a running plan; in the plan settings a store is searched (one without a
 * plan finds none), its plan edited and started, and the overview then counts two stores.
 */
@RunWith(AppTestRunner.class)
public class FigureWarmingActivityTest {

    /**
     * Each tile is an included layout; the id passed in names the tile's container, and its number
     * sits in the inner viewfigure_num view.
     */
    private static String tile(FigureWarmingActivity figure, int id) {
        return ((TextView) figure.findViewById(id).findViewById(R.id.viewfigure_num)).getText().toString();
    }

    @Test
    public void alarmsAreListedWithTheirStore() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleFigureWarming().init(AppHost.app(), "demo", "");
        AppHost host = new AppHost();
        FigureWarmingActivity figure = host.start(FigureWarmingActivity.class, new Intent());
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(figure.getWindow().getDecorView())).contains("徐汇一店"), 10000));
        // The percentage is awaited last among the tiles: with 1 of 4 stores running a plan it
        // reads 25%.
        assertTrue(AppHost.until(() -> "25%".equals(tile(figure, R.id.figure_openpercent)), 10000));
        AppHost.print(figure);
        assertEquals("1", tile(figure, R.id.figure_openstore));
        assertEquals("4", tile(figure, R.id.figure_storenum));
        assertEquals("25%", tile(figure, R.id.figure_openpercent));
        assertEquals("1", tile(figure, R.id.figure_opendevice));
        assertEquals("1", ((TextView) figure.findViewById(R.id.figure_times)).getText().toString());

        // The right title-bar action opens the plan list; the handler is called directly, with a
        // null view.
        figure.onTitleBarClickRight(null);
        FigureSetListActivity plans = host.followTo(FigureSetListActivity.class, 5000);
        assertNotNull(plans);
        // The inner list's adapter may also hold non-plan rows, which the store-name reading
        // skips.
        ListAdapter list = ((PullToRefreshListView) plans.findViewById(R.id.figuresetList)).getListView().getAdapter();
        assertTrue(AppHost.until(() -> stores(list).equals("[徐汇一店, 徐汇二店]"), 10000));
        search(plans, "滨江");
        // A store without a plan matches no row, so the list reads as an empty list.
        assertTrue(AppHost.until(() -> stores(list).equals("[]"), 10000));
        search(plans, "二店");
        assertTrue(AppHost.until(() -> stores(list).equals("[徐汇二店]"), 10000));
        // a plan edited as its screen posts it still lists; the receiver picker groups the users by role
        plans.onItemClick(null, null, 0, 0);
        FigureSetDetailActivity edit = host.followTo(FigureSetDetailActivity.class, 5000);
        edit.onTitleBarClickRight(null);
        // The detail finishes once its save has been posted, so finishing stands for a completed
        // save.
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        search(plans, "徐汇");
        // Both stores are listed again, so the edited plan was not dropped by its save.
        assertTrue(AppHost.until(() -> stores(list).equals("[徐汇一店, 徐汇二店]"), 10000));
        // The receiver picker for stores 1001 and 1002 groups its users by role; 店长 is one such
        // group heading.
        Activity picker = host.start(CommChooseAssignorStoreIdsActivity.class, new Intent().putExtra("EXTRA_STORE_IDS", "1001,1002"));
        assertTrue(AppHost.until(() -> AppHost.shows(picker, "店长"), 10000));
        search(plans, "二店");
        assertTrue(AppHost.until(() -> stores(list).equals("[徐汇二店]"), 10000));
        // Menu item 0 of row 0 opens a confirm dialog, and confirming starts the plan, which is
        // reported by a success toast.
        plans.onMenuItemClick(0, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogConfirm).performClick();
        assertTrue(AppHost.until(() -> plans.getString(R.string.figure_deployment_start_success).equals(ShadowToast.getTextOfLatestToast()), 10000));

        FigureWarmingActivity again = host.start(FigureWarmingActivity.class, new Intent());
        // A second store now runs a plan: 2 of 4 stores gives 50%, with 2 devices.
        assertTrue(AppHost.until(() -> "50%".equals(tile(again, R.id.figure_openpercent)), 10000));
        assertEquals("2", tile(again, R.id.figure_openstore));
        assertEquals("2", tile(again, R.id.figure_opendevice));

        // the single-store screen (one store signed in): 一键布防 stops the running plan
        com.dramerio.model.thridpart.utils.Constant.storeIds = "1002";
        // The single-store screen relies on Constant.storeIds, which was set to one store on the
        // line above.
        FigureDeploymentActivity one = host.start(FigureDeploymentActivity.class, new Intent());
        // The stop label shows while the store's plan is running; tapping the button stops it.
        assertTrue(AppHost.until(() -> AppHost.shows(one, one.getString(R.string.figure_deployment_stop)), 10000));
        one.findViewById(R.id.figure_bnt).performClick();
        assertTrue(AppHost.until(() -> one.getString(R.string.figure_deployment_stop_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // single-digit temperatures show as they came
        FigureWeatherEntity weather = new FigureWeatherEntity();
        // A weather result is posted on the event bus as if it had arrived from the server.
        weather.data = new FigureWeatherEntity.FigureWeatherData();
        weather.data.dayPictureUrl = "";
        weather.data.temperature = "8 ~ 2℃";
        EventBus.getDefault().post(weather);
        // "8 ~ 2℃" must show a high of 8℃ and a low of -2℃.
        assertEquals("8℃", ((TextView) one.findViewById(R.id.figuredeployment_temperatureHight)).getText().toString());
        assertEquals("-2℃", ((TextView) one.findViewById(R.id.figuredeployment_temperatureLow)).getText().toString());
    }

    /** The receiver picker with more people than a screen holds keeps 全选 on screen, and 全选 picks them all. */
    @Test
    public void selectAllStaysOnScreenUnderManyPeople() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        // Ten users with role 103 are added, so the picker holds more rows than fit on one screen.
        for (int i = 1; i <= 10; i++) { // added as the sub-account screen adds them
            NameValueUtils p = new NameValueUtils();
            p.put("username", "staff" + i);
            p.put("real_name", "人员" + i);
            p.put("role_id", "103");
            UserManager.getInstance().addUser(p);
            // The closing quote makes each match exact, so "staff1" cannot be matched by "staff10"
            // in the group list answer.
            String name = "staff" + i + "\"";
            assertTrue(AppHost.until(() -> AppHost.answers("http://base.acme.example/user/user_list_by_group?", name), 5000));
        }
        Activity picker = new AppHost().start(CommChooseAssignorStoreIdsActivity.class, new Intent().putExtra("EXTRA_STORE_IDS", "1001,1002"));
        assertTrue(AppHost.until(() -> AppHost.shows(picker, "店员"), 10000));
        // The select-all view is searched for in the picker's window root.
        View all = AppHost.screen(picker).findViewById(R.id.tv_select_all);
        int[] at = new int[2];
        all.getLocationInWindow(at);
        // The view must have height, and its bottom edge must sit within 1920 pixels, the screen
        // height this check uses.
        assertTrue(all.getHeight() > 0 && at[1] + all.getHeight() <= 1920);
        // After the tap, the label changes to the comm_select_week3 text.
        AppHost.touch(all);
        assertEquals(picker.getString(R.string.comm_select_week3), ((TextView) all).getText().toString());
        ((CommChooseAssignorStoreIdsActivity) picker).onTitleBarClickRight(null);
        // Fourteen users are returned: the ten added above plus four the stub already holds for
        // these stores.
        assertEquals(14, ((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("EXTRA_LIST")).size());
        // The reset removes the added users, so later tests see the stub's own data.
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /** The position chooser opens reading 全选, and 全选 ticks every position, which 确定 returns. */
    @Test
    public void positionChooserOpensWithSelectAll() throws Exception {
        AppHost host = new AppHost();
        // The chooser needs a logged-in user.
        com.dramerio.view.activity.LoginActivityTest.logIn(host);
        ChoosePostionActivity chooser = host.start(ChoosePostionActivity.class, new Intent().putExtra("position_storeids", "1001,1002"));
        assertTrue(AppHost.until(() -> AppHost.shows(chooser, "徐汇二店"), 10000));
        TextView all = (TextView) AppHost.screen(chooser).findViewById(R.id.tv_select_all);
        // Before any tap, the label reads the comm_select_week2 text.
        assertEquals(chooser.getString(R.string.comm_select_week2), all.getText().toString());
        AppHost.touch(all);
        chooser.onTitleBarClickRight(null);
        // Select all followed by confirm returns seven position ids, joined by commas.
        assertEquals(7, shadowOf(chooser).getResultIntent().getStringExtra("position_ids").split(",").length);
    }

    /** The alarm store picker opens and lists the stores under one 全部门店; a store ticked is unticked by a second tap. */
    @Test
    public void storePickerListsTheStores() throws Exception {
        AppHost.startServer();
        new CModuleFigureWarming().init(AppHost.app(), "demo", "");
        FigureChooseStoreActivity picker = new AppHost().start(FigureChooseStoreActivity.class, new Intent());
        assertTrue(AppHost.until(() -> AppHost.shows(picker, "徐汇一店"), 10000));
        ListView list = (ListView) picker.findViewById(com.dramerio.library.model.thridpart.R.id.listviewTree);
        // the list is loaded on create and again on resume
        assertFalse(AppHost.until(() -> list.getAdapter().getCount() > 3, 3000));
        int at = 0;
        while (!"徐汇一店".equals(((FigureStoreEntity.FigureStoretData) list.getAdapter().getItem(at)).store)) at++;
        for (boolean ticked : new boolean[]{true, false}) {
            // The row view is rebuilt by getView after each tap, so the checked state must come
            // from the adapter's data rather than from a kept view.
            list.getAdapter().getView(at, null, list).findViewById(R.id.figurestorefragCheck).performClick();
            assertEquals(ticked, ((CheckBox) list.getAdapter().getView(at, null, list).findViewById(R.id.figurestorefragCheck)).isChecked());
        }
    }

    /** The plan list's channel ids are the plans' channel ids, not their store ids. */
    @Test
    public void channelIdsAreTheChannels() {
        FigureSetAdapter adapter = new FigureSetAdapter(AppHost.app());
        FigureSetItemEntity plan = new FigureSetItemEntity();
        plan.store_id = "1001";
        plan.channel_id = "3";
        // Two identical plans with channel 3 and store 1001 give "3,3": duplicates are kept, and
        // store ids play no part.
        adapter.updateAdapter(java.util.Arrays.asList(plan, plan), true);
        assertEquals("3,3", adapter.getChannelIDS());
    }

    /**
     * Returns the store names of the plan rows only, in list form, such as "[徐汇二店]".
     */
    private static String stores(ListAdapter list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof FigureSetItemEntity) {
                out.add(((FigureSetItemEntity) list.getItem(i)).store_name);
            }
        }
        return out.toString();
    }

    /**
     * Sets the text and fires the IME search action, the same as pressing the keyboard's search
     * key.
     */
    private static void search(FigureSetListActivity plans, String word) {
        EditText box = (EditText) plans.findViewById(R.id.figuresetList_etSearchKeyWord);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
