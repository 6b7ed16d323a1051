package com.dramerio.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** V5: a camera's settings, opened from the store detail, rename it on the server. */
@RunWith(AppTestRunner.class)
public class DeviceSettingsActivityTest {

    @Test
    public void renamesCamera() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "西湖店");
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains("仓库:true"), 10000));
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.ptrlv_channel_list)).getListView();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof IStoreChannel && "仓库".equals(((IStoreChannel) a.getItem(i)).getAlias())) {
                View row = a.getView(i, null, lv);
                row.findViewById(R.id.iv_itemview_detail_settings).performClick();
            }
        }
        DeviceSettingsActivity settings = host.followTo(DeviceSettingsActivity.class, 5000);
        assertNotNull(settings);
        assertTrue(LoginActivityTest.shown(settings).contains("仓库"));

        settings.findViewById(R.id.uciv_device_name).performClick();
        DeviceEditNameActivity edit = host.followTo(DeviceEditNameActivity.class, 5000);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.set_device_editname)).setText("后仓");
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        assertEquals(edit.getString(R.string.device_enter_editipc_right), ShadowToast.getTextOfLatestToast());
        LoginActivityTest.returnResult(settings, edit);
        assertTrue(LoginActivityTest.shown(settings).contains("后仓"));

        // back to the store detail, which reloads its cameras from the server
        settings.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        LoginActivityTest.returnResult(detail, settings);
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains("后仓:true"), 10000));
    }
}
