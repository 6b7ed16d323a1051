/*
 * Follows an NVR from a store's camera list into its settings, its channel manager and one
 * channel's screen. It takes that channel off the store through a confirmation dialog, then
 * reopens the store detail to check the channel is gone. Each screen is reached with host.followTo
 * after a click on the previous screen. The server is reset afterwards so the removed channel is
 * back for later tests.
 */
package com.dramerio.view.activity;

import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.store.db.bean.INvrChannelItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The store's NVR opens its settings and channel manager; a channel taken off leaves the store's list. */
@RunWith(AppTestRunner.class)
public class DeviceNvrSetActivityTest {

    @After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }

    @Test
    public void nvrChannelsAreManaged() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇二店");
        // The NVR and both of its store channels must be listed with the true suffix before the
        // NVR is tapped.
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).containsAll(java.util.Arrays.asList("收银区:true", "货架区:true", "我的nvr设备:true")), 10000));
        StorePlayerActivityTest.tapCamera(detail, "我的nvr设备");
        DeviceNvrSetActivity set = host.followTo(DeviceNvrSetActivity.class, 5000);
        assertNotNull(set);
        assertEquals("20022", set.getIntent().getStringExtra("device_id"));
        set.findViewById(R.id.uciv_device_manager).performClick();
        DeviceNvrManagerActivity manager = host.followTo(DeviceNvrManagerActivity.class, 5000);
        assertNotNull(manager);
        LoginActivityTest.focus(manager);
        // the four channels: 1 and 2 on the store, 3 and 4 not
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(manager).contains(manager.getString(R.string.device_nvr_title_1, "2", "货架区"))
                && LoginActivityTest.shown(manager).contains(manager.getString(R.string.device_nvr_title, "4")), 10000));

        // The list is read through its PullToRefreshListView wrapper. The row is chosen by the
        // adapter item's alias, keeping the last match and staying -1 if no item has it.
        ListView lv = ((PullToRefreshListView) manager.findViewById(R.id.ptrflv_listview)).getListView();
        android.widget.ListAdapter a = lv.getAdapter();
        int row = -1;
        for (int i = 0; i < a.getCount(); i++) {
            if ("货架区".equals(((INvrChannelItem) a.getItem(i)).getAlias())) {
                row = i;
            }
        }
        // onItemClick is called directly with a null view and the row as both position and id, so
        // the row does not need to be laid out.
        manager.onItemClick(lv, null, row, row);
        DeviceNvrChannelActivity channel = host.followTo(DeviceNvrChannelActivity.class, 5000);
        assertNotNull(channel);
        channel.findViewById(R.id.btn_nvr_bindipc_open).performClick();
        // The confirmation dialog is expected to be up right after the click. Once its commit
        // button is tapped, the button text returning to the open label shows that the channel was
        // taken off.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_plan_delete_commit).performClick();
        assertTrue("taken off", AppHost.until(() -> channel.getString(R.string.device_nvr_bindipc_open)
                .equals(((android.widget.Button) channel.findViewById(R.id.btn_nvr_bindipc_open)).getText().toString()), 10000));

        // A fresh store detail confirms the removal on the server side: the other channel stays
        // listed, and no camera entry contains the removed alias.
        StoreDetailNewActivity again = StoreDetailNewActivityTest.openDetail(host, "徐汇二店");
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(again).contains("收银区:true"), 10000));
        assertFalse(StoreDetailNewActivityTest.cameras(again).toString().contains("货架区"));
    }
}
