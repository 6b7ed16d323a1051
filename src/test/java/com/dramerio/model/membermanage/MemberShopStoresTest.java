package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.AppTestRunner;
import com.dramerio.model.membermanage.activity.CusChooseStoreActivity;
import com.dramerio.model.membermanage.activity.MemberShopMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The member shop's 提醒 and 到店记录 pages show their store, its 统计 page the seed's visit counts, and its store chooser lists the stores and filters them by a typed name. */
@RunWith(AppTestRunner.class)
public class MemberShopStoresTest {

    @Test
    public void storeChooserListsAndFiltersStores() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        // the 到店记录 rows use the picture loader, which another screen (the me tab's avatar) sets up first on a phone
        com.dramerio.model.util.ImageLoaderUtils.getUniversalImageloader(AppHost.app());
        Activity shop = MemberHost.start(host, MemberShopMainActivity.class, new Intent("com.dramerio.model.membermanage.activity.MemberShopMainActivity"));
        Fragment remind = MemberHost.page(shop, R.id.viewpager, 0);
        assertTrue(AppHost.until(() -> AppHost.shows(remind.getView(), "徐汇一店"), 10000));
        Fragment record = MemberHost.page(shop, R.id.viewpager, 1);
        assertTrue(AppHost.until(() -> AppHost.shows(record.getView(), "徐汇一店"), 10000));
        // 统计: the week's 9 customer visits of the seed, 3 of them members', and the member time ranges
        View stat = MemberHost.page(shop, R.id.viewpager, 2).getView();
        assertTrue(AppHost.until(() -> AppHost.shows(stat, "上午（8-11）"), 10000));
        assertEquals("9", ((TextView) stat.findViewById(R.id.tv_head_num1)).getText().toString());
        assertEquals("3", ((TextView) stat.findViewById(R.id.tv_head_num2)).getText().toString());
        record.getView().findViewById(R.id.tv_selectstore).performClick();
        CusChooseStoreActivity choose = MemberHost.open(host, CusChooseStoreActivity.class, 5000);
        assertNotNull(choose);
        View list = choose.findViewById(R.id.create_list);
        assertTrue(AppHost.until(() -> AppHost.shows(AppHost.screen(choose), "徐汇一店") && AppHost.shows(AppHost.screen(choose), "徐汇二店"), 10000));
        EditText search = (EditText) choose.findViewById(R.id.et_device_search);
        AppHost.touch(search);
        search.onCreateInputConnection(new EditorInfo()).commitText("二店", 1);
        AppHost.screen(choose);
        assertTrue(AppHost.shows(list, "徐汇二店"));
        assertFalse(AppHost.shows(list, "徐汇一店"));
    }

    /** Left before its store check answers, the member shop shows no device dialog on its finished window. */
    @Test
    public void shopLeftEarlyShowsNoDeviceDialog() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        com.dramerio.model.util.ImageLoaderUtils.getUniversalImageloader(AppHost.app());
        Activity shop = MemberHost.start(host, MemberShopMainActivity.class, new Intent("com.dramerio.model.membermanage.activity.MemberShopMainActivity"));
        shop.finish();
        assertFalse(AppHost.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.dramerio.model.membermanage.dialog.NoFaceDeviceDialog, 5000));
    }

    /** In the chooser, 全选, one store unticked, then 全选 again ticks every store. */
    @Test
    public void selectAllAfterUntickingOneTicksEveryStore() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        CusChooseStoreActivity choose = MemberHost.start(host, CusChooseStoreActivity.class, new Intent(AppHost.app(), CusChooseStoreActivity.class));
        ListView list = choose.findViewById(R.id.create_list);
        assertTrue(AppHost.until(() -> list.getCount() > 1, 10000));
        choose.onTitleBarClickRight(null);
        list.performItemClick(null, 0, 0);
        choose.onTitleBarClickRight(null);
        assertEquals(list.getCount(), choose.getChooseStoreList().size());
    }
}
