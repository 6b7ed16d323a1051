package com.dramerio.model.sharedevice;

import com.dramerio.AppHost;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.sharedevice.model.CShareDeviceManager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O7: the user's shared cameras are listed with their share applications. */
@RunWith(AppTestRunner.class)
public class SharedeviceListTest {

    @Test
    public void sharedDevicesAreListed() throws Exception {
        AppHost.startServer();
        // the module loader hands the module the signed-in user's token; here no one is signed in
        CShareDeviceManager.getInstance().setUserToken("");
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
        assertTrue(AppHost.until(() -> got.get() != null, 10000));
        SharedeviceListEntity.Sharedevice share = ((SharedeviceListEntity) got.get()).getData().get(0);
        assertEquals("DMS00020011", share.getSn());
        assertEquals(2, share.getApply().size());
        assertEquals(1, share.getIsnew());
    }
}
