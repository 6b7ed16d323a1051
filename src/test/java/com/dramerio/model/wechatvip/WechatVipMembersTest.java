package com.dramerio.model.wechatvip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.passengeranalyzer.AnalyticsHost;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipInfo;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotion;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuLayout;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionListEntity;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVisitorEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.wechatvip.activity.VIPAddToTagActivity;
import com.dramerio.model.wechatvip.activity.VIPListActivity;
import com.dramerio.model.wechatvip.activity.VIPMainActivity;
import com.dramerio.model.wechatvip.activity.VIPPromotionDetailActivity;
import com.dramerio.model.wechatvip.activity.VIPPromotionEditActivity;
import com.dramerio.model.wechatvip.activity.VIPPromotionListActivity;
import com.dramerio.model.wechatvip.activity.VIPTrafficActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.dramerio.AppTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The members' home counts who came and who left today, this week and this month; the member
 * list counts and lists those still following, the visits screen shows today's visit first; a store
 * group's promotions are found by a word of their name, and the promotions screen lists those of
 * the store chosen in its title; a promotion opens in its detail and edit screens and is deleted.
 */
@RunWith(AppTestRunner.class)
public class WechatVipMembersTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static class Receiver {
        final AtomicReference<WechatVipPromotionListEntity> got = new AtomicReference<>();

        public void onEventMainThread(WechatVipPromotionListEntity e) {
            got.set(e);
        }
    }

    public static class Charts {
        final AtomicInteger got = new AtomicInteger();

        public void onEventMainThread(WechatVisitorEntity e) {
            got.incrementAndGet();
        }
    }

    /** The promotion list as VIPPromotionListActivity asks for it. */
    private static String promotions(String group, String word) {
        Receiver r = new Receiver();
        EventBus.getDefault().register(r);
        NameValueUtils q = new NameValueUtils();
        q.put("store_group_id", group);
        q.put("page_size", 12);
        q.put("page_num", 1);
        q.put("key_word", word);
        WechatVipManager.getInstance().requestWechatVipPromotionList(q);
        assertTrue(AppHost.until(() -> r.got.get() != null, 10000));
        EventBus.getDefault().unregister(r);
        List<String> out = new ArrayList<>();
        for (WechatVipPromotion p : r.got.get().data.activity_list) {
            out.add(p.activity_name);
        }
        return out.toString();
    }

    /** The promotions list's row that shows the name; null when none. */
    private static SwipeMenuLayout row(ListView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof SwipeMenuLayout && AppHost.shows(((SwipeMenuLayout) rows.getChildAt(i)).getContentView(), name)) {
                return (SwipeMenuLayout) rows.getChildAt(i);
            }
        }
        return null;
    }

    /** The text view of the view (its swipe menu's item) that reads the word; null when none. */
    private static TextView menuItem(View v, String word) {
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = menuItem(((ViewGroup) v).getChildAt(i), word);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void membersAndPromotionsAreCounted() throws Exception {
        IModule module = AnalyticsHost.setUp("com.dramerio.model.wechatvip.CModuleWechatVip", "1000059");
        AppHost host = new AppHost();
        Activity home = host.start(Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        final VIPMainActivity main = host.followTo(VIPMainActivity.class, 5000);
        assertNotNull(main);
        assertTrue(AppHost.until(() -> "3".equals(text(main, R.id.vipmain_txt_add_week)), 10000));
        assertEquals("1", text(main, R.id.vipmain_txt_add_day));
        assertEquals("4", text(main, R.id.vipmain_txt_add_month));
        assertEquals("1", text(main, R.id.vipmain_txt_lose_week));
        assertEquals("3", text(main, R.id.vipmain_txt_increase_month));
        AppHost.print(main);

        main.findViewById(R.id.vipmain_action_4).performClick();
        final VIPListActivity members = host.followTo(VIPListActivity.class, 5000);
        assertNotNull(members);
        assertTrue(AppHost.until(() -> AppHost.shows(members, "共4位会员") && AppHost.shows(members, "周女士"), 10000));
        main.findViewById(R.id.vipmain_action_5).performClick();
        final Activity visits = host.followTo(VIPTrafficActivity.class, 5000);
        ListAdapter seen = ((PullToRefreshListView) visits.findViewById(R.id.viptraffic_listview)).getListView().getAdapter();
        assertTrue(AppHost.until(() -> seen.getCount() > 0 && (LocalDate.now() + " 10:20:00").equals(((WechatVipInfo) seen.getItem(0)).create_time), 10000));
        visits.finish();

        // the promotions screen lists the chosen store's promotions (first by name: 滨江店), not another's
        members.finish();
        main.findViewById(R.id.vipmain_action_3).performClick();
        final VIPPromotionListActivity list = host.followTo(VIPPromotionListActivity.class, 5000);
        assertNotNull(list);
        assertTrue(AppHost.until(() -> AppHost.shows(list, "钱塘观潮季"), 10000));
        assertTrue(!AppHost.shows(list, "端午粽享"));
        list.findViewById(R.id.tv_viewstub_titlebar_title).performClick();
        ListView stores = (ListView) Shadows.shadowOf(AppHost.app()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_store_popup);
        int i = 0;
        while (!"徐汇二店".equals(((IStoreList) stores.getAdapter().getItem(i)).getStoreName())) i++;
        stores.performItemClick(stores.getAdapter().getView(i, null, stores), i, i);
        assertTrue(AppHost.until(() -> AppHost.shows(list, "端午粽享"), 10000));
        AppHost.print(list);
        assertTrue(!AppHost.shows(list, "六一亲子购") && !AppHost.shows(list, "钱塘观潮季"));
        // the new store's list starts with its year (2024年), as the first store's did
        assertTrue(AppHost.shows(list, "2024年"));

        // promotions of a store group, found by a word of their name (none for a word no name holds)
        assertEquals("[端午粽享, 六一亲子购]", promotions("1001", ""));
        assertEquals("[端午粽享]", promotions("1002", ""));
        assertEquals("[六一亲子购]", promotions("1001", "亲子"));
        assertEquals("[]", promotions("1001", "周年庆"));

        // pulled to refresh, 端午粽享's row opens its detail; swiped, 编辑 opens it in the edit screen and 删除 takes it out of the list
        ((PullToRefreshListView) list.findViewById(R.id.vippromotion_listview)).autoRefresh();
        assertTrue(AppHost.until(() -> AppHost.shows(list, "端午粽享"), 10000));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.vippromotion_listview)).getListView();
        rows.performItemClick(row(rows, "端午粽享"), row(rows, "端午粽享").getPosition(), 0);
        Activity detail = host.followTo(VIPPromotionDetailActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "活动内容：买二送一") && AppHost.shows(detail, "端午粽享（徐汇一...）"), 10000));
        detail.finish();
        menuItem(row(rows, "端午粽享"), "编辑").performClick();
        Activity edit = host.followTo(VIPPromotionEditActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(edit, "端午粽享") && AppHost.shows(edit, "徐汇一店,徐汇二店"), 10000));
        assertTrue(AppHost.shows(edit, "2024-06-08 至 2024-06-10"));
        edit.finish();
        menuItem(row(rows, "端午粽享"), "删除").performClick();
        assertTrue(AppHost.until(() -> !AppHost.shows(list, "端午粽享"), 10000));
        assertEquals("[六一亲子购]", promotions("1001", ""));
    }

    /** The member search: a part of a name, then the keyboard's search key, leaves the matching members; the box keeps one line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void memberSearchRunsFromTheKeyboard() throws Exception {
        IModule module = AnalyticsHost.setUp("com.dramerio.model.wechatvip.CModuleWechatVip", "1000059");
        AppHost host = new AppHost();
        Activity home = host.start(Activity.class, new Intent());
        ((IModuleView) module.getModuleView(home)).onModuleClick(null, true);
        VIPMainActivity main = host.followTo(VIPMainActivity.class, 5000);
        main.findViewById(R.id.vipmain_action_4).performClick();
        final VIPListActivity members = host.followTo(VIPListActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(members, "王先生") && AppHost.shows(members, "周女士"), 10000));
        // the screen on top has the window's focus, as on a device, so the keyboard's keys reach it
        members.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        AppHost.screen(members);
        AppHost.touch(members.findViewById(R.id.viplist_cedit_search));
        EditText box = (EditText) members.getWindow().getCurrentFocus();
        EditorInfo keyboard = new EditorInfo();
        InputConnection ic = box.onCreateInputConnection(keyboard);
        ic.commitText("女士", 1);
        // the keyboard shows the search key only for a one-line field that asks for it (a multi-line one gets a line break)
        assertEquals(EditorInfo.IME_ACTION_SEARCH, keyboard.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.until(() -> !AppHost.shows(members, "王先生") && !AppHost.shows(members, "赵先生"), 10000));
        assertTrue(AppHost.shows(members, "陈女士") && AppHost.shows(members, "周女士"));
        AppHost.screen(members);
        assertEquals("女士", box.getText().toString());
        assertEquals(1, box.getLineCount());
    }

    /** Back from the visits screen, the members' home asks for its visits chart once. */
    @Test
    public void visitsChartIsAskedOnceOnReturn() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.wechatvip.CModuleWechatVip", "1000059");
        new AppHost();
        Charts charts = new Charts();
        EventBus.getDefault().register(charts);
        ActivityController<VIPMainActivity> c = Robolectric.buildActivity(VIPMainActivity.class).setup();
        VIPMainActivity main = c.get();
        assertTrue(AppHost.until(() -> "3".equals(text(main, R.id.vipmain_txt_add_week)) && charts.got.get() == 1, 10000));
        main.findViewById(R.id.vipmain_action_5).performClick();
        Intent visits = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        c.pause().stop();
        c.restart();
        Shadows.shadowOf(main).receiveResult(visits, Activity.RESULT_CANCELED, null);
        c.resume();
        AppHost.idle(2000);
        EventBus.getDefault().unregister(charts);
        assertEquals(2, charts.got.get());
    }

    /** A store with no members: adding members to a tag ends its pull-down as done on the empty first page. */
    @Test
    public void emptyStoreEndsThePullDown() throws Exception {
        AnalyticsHost.setUp("com.dramerio.model.wechatvip.CModuleWechatVip", "1000059");
        WechatVipTag tag = new WechatVipTag();
        tag.tag_id = "501";
        Activity add = new AppHost().start(VIPAddToTagActivity.class, new Intent()
                .putStringArrayListExtra("store_ids", new ArrayList<>(List.of("1003"))).putExtra("vip_tag", tag));
        PullToRefreshLayout pull = (PullToRefreshLayout) ((ViewGroup) add.findViewById(R.id.vipaddtotag_listview)).getChildAt(0);
        assertTrue(AppHost.until(() -> pull.getState() == PullToRefreshLayout.REFRESHING, 5000));
        assertTrue(AppHost.until(() -> AppHost.shows(pull, "刷新成功"), 10000));
    }
}
