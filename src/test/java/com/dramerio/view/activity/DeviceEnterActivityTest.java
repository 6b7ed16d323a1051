package com.dramerio.view.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a camera from the store detail: after the type, its serial number is checked with the
 * server; an unknown one is refused, a new one leads on to the network step, comes online, joins the
 * store and is listed among its cameras under the name typed in the last step, one line
 * whatever the keyboard's Enter does.
 */
@RunWith(AppTestRunner.class)
public class DeviceEnterActivityTest {

    public static String title(DeviceEnterActivity e) {
        return ((TextView) e.findViewById(R.id.tv_device_enter_title)).getText().toString();
    }

    public static void enterSerial(DeviceEnterActivity e, String sn) {
        ((EditText) e.findViewById(R.id.et_device_input_sn)).setText(sn);
        e.findViewById(R.id.btn_device_input_sn).performClick();
    }

    @Test
    public void serialIsCheckedThenNetworkStep() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        View add = detail.findViewById(R.id.tv_store_detail_device);
        assertTrue("add shown with the device permission", AppHost.until(() -> add.getVisibility() == View.VISIBLE, 5000));
        add.performClick();
        DeviceEnterActivity enter = host.followTo(DeviceEnterActivity.class, 5000);
        assertNotNull(enter);
        assertEquals("1001", enter.getIntent().getStringExtra("store_id"));

        enter.findViewById(R.id.tv_device_enter_ipc).performClick();
        AppHost.idle(300);
        assertEquals(enter.getString(R.string.device_scan_1_ipc), title(enter));
        enter.findViewById(R.id.iv_device_enter_right).performClick();
        AppHost.idle(300);

        // an empty serial cannot be sent: the next button takes no tap until the serial has its form
        assertFalse(enter.findViewById(R.id.btn_device_input_sn).isEnabled());
        assertEquals(enter.getString(R.string.device_scan_1_ipc), title(enter));
        enterSerial(enter, "DMS00000000");
        assertTrue(AppHost.until(() -> enter.getString(R.string.device_check_sn_error).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        enterSerial(enter, "DMS00099001");
        assertTrue(AppHost.until(() -> enter.getString(R.string.device_scan_step_2).equals(title(enter)), 10000));

        // wired: the camera comes online, joins the store and is named in the last step
        enter.findViewById(R.id.tv_device_neteork_line).performClick();
        AppHost.idle(300);
        enter.findViewById(R.id.btn_device_network_line).performClick();
        assertTrue("joined", AppHost.until(() -> enter.getString(R.string.device_scan_step_3).equals(title(enter)), 20000));
        // the name is typed and the keyboard's Enter pressed: the field keeps its one line
        EditText name = enter.findViewById(R.id.et_device_input_alias);
        assertEquals(enter.getString(R.string.pleasechoosedevicename), name.getHint().toString());
        AppHost.screen(enter);
        AppHost.touch(name);
        name.onCreateInputConnection(new EditorInfo()).commitText("收银台上方", 1);
        AppHost.pressEnter(name);
        assertEquals("收银台上方", name.getText().toString());
        enter.findViewById(R.id.btn_device_input_alias).performClick();
        // the rename request carries the channel's alias (the stand-in trims what it stores)
        assertEquals("收银台上方", DeviceEnterActivity.mIStoreChannel.getAlias());
        assertTrue(AppHost.until(() -> shadowOf(AppHost.app()).getLatestPopupWindow() != null && shadowOf(AppHost.app()).getLatestPopupWindow().isShowing(), 10000));
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_device_enter_used_ipc).performClick();
        LoginActivityTest.returnResult(detail, enter);
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains("收银台上方:true"), 10000));
        assertEquals(5, StoreDetailNewActivityTest.cameras(detail).size());
    }

    /** A new camera that is not online yet (the server cannot activate it) is still led on to the network step. */
    @Test
    public void offlineSerialLeadsOnToNetworkStep() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        View add = detail.findViewById(R.id.tv_store_detail_device);
        assertTrue(AppHost.until(() -> add.getVisibility() == View.VISIBLE, 5000));
        add.performClick();
        DeviceEnterActivity enter = host.followTo(DeviceEnterActivity.class, 5000);
        enter.findViewById(R.id.tv_device_enter_ipc).performClick();
        AppHost.idle(300);
        enter.findViewById(R.id.iv_device_enter_right).performClick();
        AppHost.idle(300);
        enterSerial(enter, "DMS00099002");
        assertTrue("network step", AppHost.until(() -> enter.getString(R.string.device_scan_step_2).equals(title(enter)), 10000));
    }

    @org.junit.After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }
}
