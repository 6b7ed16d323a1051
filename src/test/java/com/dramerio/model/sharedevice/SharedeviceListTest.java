/*
 * Checks the share-device list service against the stub server in two ways: reading the seeded
 * list, and following a share application from the add-camera screens through the owner's answer.
 * The shared helper requests the list, blocks until a callback fires and returns the entry with
 * the given serial, and both tests use it. The After hook resets the stub, so an application and
 * its answer made by one test are not seen by the next.
 */
package com.dramerio.model.sharedevice;

import android.view.View;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.view.activity.DeviceEnterActivity;
import com.dramerio.view.activity.DeviceEnterActivityTest;
import com.dramerio.view.activity.StoreDetailNewActivity;
import com.dramerio.view.activity.StoreDetailNewActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The user's shared cameras are listed with their share applications. */
@RunWith(AppTestRunner.class)
public class SharedeviceListTest {

    @After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /**
     * Both callbacks write to the same reference so the wait ends on success or failure alike. On
     * failure, the cast to SharedeviceListEntity then throws and fails the caller. Returns null
     * when no listed device has serial sn.
     */
    static SharedeviceListEntity.Sharedevice shared(String sn) {
        AtomicReference<Object> got = new AtomicReference<>();
        CShareDeviceManager.getInstance().requestSharedeviceList(new OnRequestListener<SharedeviceListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, SharedeviceListEntity e) {
                got.set(e);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity e) {
                got.set(e);
            }
        });
        // The assertion fails if neither callback has fired within 10 seconds.
        assertTrue(AppHost.until(() -> got.get() != null, 10000));
        for (SharedeviceListEntity.Sharedevice s : ((SharedeviceListEntity) got.get()).getData()) {
            if (sn.equals(s.getSn())) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void sharedDevicesAreListed() throws Exception {
        AppHost.startServer();
        // the module loader hands the module the signed-in user's token; here no one is signed in
        CShareDeviceManager.getInstance().setUserToken("");
        SharedeviceListEntity.Sharedevice share = shared("DMS00020011");
        assertEquals(2, share.getApply().size());
        assertEquals(1, share.getIsnew());
    }

    @Test
    public void applicationFromAddDeviceIsKeptAndAnswered() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        View add = detail.findViewById(R.id.tv_store_detail_device);
        assertTrue(AppHost.until(() -> add.getVisibility() == View.VISIBLE, 5000));
        add.performClick();
        DeviceEnterActivity enter = host.followTo(DeviceEnterActivity.class, 5000);
        assertNotNull(enter);
        // Each click (the IPC choice, then the right arrow) is followed by a 300 ms idle so the
        // screen's transition runs before the next click.
        enter.findViewById(R.id.tv_device_enter_ipc).performClick();
        AppHost.idle(300);
        enter.findViewById(R.id.iv_device_enter_right).performClick();
        AppHost.idle(300);
        // a camera the service knows: the share check names it, the next step asks to share it
        DeviceEnterActivityTest.enterSerial(enter, "DMS00020031");
        // For a serial the service already knows, the title turns to the anyan9 string and the
        // alias field is filled with the camera's known name.
        assertTrue(AppHost.until(() -> enter.getString(R.string.anyan9).equals(DeviceEnterActivityTest.title(enter)), 10000));
        assertEquals("收银台", ((TextView) enter.findViewById(R.id.et_device_input_alias)).getText().toString());
        enter.findViewById(R.id.btn_device_input_alias).performClick();
        // Confirming the alias sends the application and closes the screen, after which the latest
        // toast must read anyan20.
        assertTrue(AppHost.until(enter::isFinishing, 10000));
        assertEquals(enter.getString(R.string.anyan20), ShadowToast.getTextOfLatestToast());

        // The list is requested with an empty token again, as in the first test.
        CShareDeviceManager.getInstance().setUserToken("");
        SharedeviceListEntity.Sharedevice share = shared("DMS00020031");
        assertNotNull("the application is listed", share);
        assertEquals(1, share.getApply().size());
        assertEquals(0, share.getHave());

        // the owner allows it
        AtomicReference<Object> answered = new AtomicReference<>();
        // Arguments: the device auto id 20031 (the digits that end the serial), the application's
        // own id, and 1 as the answer. A failure also fills the reference, so the instanceof check
        // below tells the two outcomes apart.
        CShareDeviceManager.getInstance().requestSharedeviceDel("20031", share.getApply().get(0).getId(), 1, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity e) {
                answered.set(e);
            }

            @Override
            public void onFailed(VolleyEntity e) {
                answered.set(e);
            }
        });
        assertTrue(AppHost.until(() -> answered.get() != null, 10000));
        assertTrue(answered.get() instanceof BaseEntity);
        // Refetching the list shows that the answer was stored: have goes from 0 to 1 for the same
        // serial.
        assertEquals(1, shared("DMS00020031").getHave());
    }
}
