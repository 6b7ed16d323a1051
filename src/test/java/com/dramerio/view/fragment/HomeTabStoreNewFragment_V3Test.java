/*
 * Exercises the v3 store tab through helpers that other tests reuse. storeTab opens the v3 home
 * and its store tab and waits for a store. stores reads the list adapter into names, and
 * clickStore and row find a store by name, offset by the list's header count. The tests cover name
 * search, the group picker, and a phone tap with the call grant denied. Results from the search
 * and picker screens reach the tab through LoginActivityTest.returnResult, after the pick is made.
 */
package com.dramerio.view.fragment;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.activity.v3.HomeActivity;
import com.dramerio.view.activity.v3.HomeActivityTest;
import com.dramerio.view.activity.v3.SearchStoreByStoreNameActivity;
import com.dramerio.view.activity.v3.SelectAreaAndGroupActivity;
import com.dramerio.model.thridpart.view.treeview.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v3 store tab lists the seed stores with their cameras; a name search narrows the list. */
@RunWith(AppTestRunner.class)
public class HomeTabStoreNewFragment_V3Test {

    /** Logs in, opens the v3 home and its store tab, and waits for the store list. */
    public static HomeActivity storeTab(AppHost host) throws Exception {
        HomeActivity home = HomeActivityTest.open(host);
        ((RadioButton) home.findViewById(R.id.btn_main_store)).setChecked(true);
        // Callers get a non-empty list on return; otherwise the assert fails here.
        assertTrue("stores listed", AppHost.until(() -> stores(home).size() > 0, 15000));
        return home;
    }

    private static ListView list(HomeActivity home) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter positions count its
        // header views.
        return ((PullToRefreshListView) home.findViewById(R.id.ptrl_store_listview)).getListView();
    }

    /** The names of the stores in the store tab's list, in order. */
    public static List<String> stores(HomeActivity home) {
        List<String> names = new ArrayList<>();
        ListAdapter a = list(home).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Only IStoreList2 items are taken, so the result holds store names in adapter order.
            if (a.getItem(i) instanceof IStoreList2) {
                names.add(((IStoreList2) a.getItem(i)).getStoreName());
            }
        }
        return names;
    }

    /** Taps the store of that name in the list. */
    public static void clickStore(HomeActivity home, String name) {
        ListView lv = list(home);
        // The adapter position is the header count plus the store's index among stores: with one
        // header, the first store is position 1. An absent name gives indexOf -1.
        int position = lv.getHeaderViewsCount() + stores(home).indexOf(name);
        // getChildAt counts visible rows only, so the view passed may be null or another row once
        // the list scrolls; the position still drives the click.
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    /** A fresh row of the store list for the named store, wired as the list wires its rows. */
    public static android.view.View row(HomeActivity home, String name) {
        ListView lv = list(home);
        int position = lv.getHeaderViewsCount() + stores(home).indexOf(name);
        // Builds a new row with no recycled view, so any listeners the adapter sets in getView are
        // on it.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void listsSeedStoresAndSearchNarrows() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = storeTab(host);
        // All four seed stores must be present; their order is not checked.
        assertTrue(AppHost.until(() -> stores(home).containsAll(Arrays.asList("徐汇一店", "徐汇二店", "西湖店", "滨江店")), 10000));
        assertTrue(LoginActivityTest.shown(home).contains("收银台"));

        home.findViewById(R.id.imgSearch).performClick();
        SearchStoreByStoreNameActivity search = host.followTo(SearchStoreByStoreNameActivity.class, 5000);
        assertNotNull(search);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("徐汇");
        ListView suggestions = (ListView) search.findViewById(R.id.listview);
        // There is no wait after setText, so the suggestions must be filtered as the text changes.
        assertEquals(2, suggestions.getAdapter().getCount());
        // Stays -1 if 徐汇二店 is absent; each item is compared as a String.
        int second = -1;
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            if ("徐汇二店".equals(suggestions.getAdapter().getItem(i))) {
                second = i;
            }
        }
        suggestions.performItemClick(null, second, second);
        // the store tab receives the picked name
        LoginActivityTest.returnResult(home, search);
        // After the result, the list holds only 徐汇二店, not both stores the search matched.
        assertTrue(AppHost.until(() -> stores(home).equals(Arrays.asList("徐汇二店")), 10000));
    }

    /** The names in the picker's tree, in order. */
    private static List<String> tree(SelectAreaAndGroupActivity pick) {
        List<String> names = new ArrayList<>();
        ListAdapter a = ((ListView) pick.findViewById(R.id.listviewTree)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each item is cast to the tree Node; the checks use containsAll because the tree
            // lists more names than they name.
            names.add(((Node) a.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void groupPickerSelectsItsOwnStores() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = storeTab(host);
        // All four stores first, so that the later drop to two comes from the picker.
        assertTrue(AppHost.until(() -> stores(home).size() == 4, 10000));
        home.findViewById(R.id.tvAll).performClick();
        SelectAreaAndGroupActivity pick = host.followTo(SelectAreaAndGroupActivity.class, 5000);
        assertNotNull(pick);
        // the area tab: the districts that hold stores, under the country
        assertTrue(AppHost.until(() -> tree(pick).containsAll(Arrays.asList("全国", "上海市", "浙江省", "徐汇区", "西湖区", "滨江区")), 10000));
        // Switches the picker from the area tree to the group tree.
        pick.findViewById(R.id.tvGroupSelect).performClick();
        assertTrue(AppHost.until(() -> tree(pick).containsAll(Arrays.asList("全部", "全部门店", "上海区", "杭州区")), 10000));
        ListView lv = (ListView) pick.findViewById(R.id.listviewTree);
        int shanghai = tree(pick).indexOf("上海区");
        // Clicks the node icon in a freshly built row rather than the row; that click picks 上海区
        // and must finish the picker.
        lv.getAdapter().getView(shanghai, null, lv).findViewById(R.id.id_treenode_icon).performClick();
        assertTrue(pick.isFinishing());
        LoginActivityTest.returnResult(home, pick);
        // 上海区 leaves only 徐汇一店 and 徐汇二店.
        assertTrue(AppHost.until(() -> stores(home).size() == 2, 10000));
        assertTrue(stores(home).containsAll(Arrays.asList("徐汇一店", "徐汇二店")));
    }

    @Test
    public void pickedNumberWithoutCallGrantShowsError() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = storeTab(host);
        // The CALL_PHONE grant is denied before the tap.
        shadowOf(AppHost.app()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        // Clears what was already started, so the null check at the end sees only what the phone
        // tap starts.
        AppHost.dropStartedActivities();
        row(home, "徐汇一店").findViewById(R.id.iv_itemview_store_all_list_phone).performClick();
        // The numbers show in the latest popup window, whose content view holds the list.
        ListView phones = (ListView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.phoneListView);
        // Picks the first number; with no grant, only the error toast must follow.
        phones.performItemClick(null, 0, 0);
        assertEquals(home.getString(R.string.store_detail_phone_error), ShadowToast.getTextOfLatestToast());
        assertNull("no call without the grant", shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
