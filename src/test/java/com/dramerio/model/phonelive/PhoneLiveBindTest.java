package com.dramerio.model.phonelive;

import com.dramerio.AppHost;
import com.dramerio.model.phonelive.http.entity.PhoneBindStatus;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveBindStatusCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O2: the phone gets its camera SN, is bound to its store and is listed among the user's phone cameras. */
@RunWith(AppTestRunner.class)
public class PhoneLiveBindTest {

    @Test
    public void boundPhoneIsListedAsCamera() throws Exception {
        AppHost.startServer();
        // the module loader hands the module the signed-in user's token; here no one is signed in
        CPhoneLiveManager.getInstance().setUserToken("");
        AtomicReference<Object> sn = new AtomicReference<>();
        CPhoneLiveManager.getInstance().requestPhoneCreateSN(new IPhoneLiveCreateSNCallback<PhoneSNEntity>() {
            @Override
            public void onPhoneLiveCreateSNHTTPSuccess(PhoneSNEntity e) {
                sn.set(e);
            }

            @Override
            public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity e) {
                sn.set(e);
            }
        });
        assertTrue(AppHost.until(() -> sn.get() != null, 10000));
        final String deviceAutoId = ((PhoneSNEntity) sn.get()).data.device_auto_id;

        AtomicReference<Object> bind = new AtomicReference<>();
        CPhoneLiveManager.getInstance().requestPhoneBindStatus(deviceAutoId, new IPhoneLiveBindStatusCallback<PhoneBindStatus>() {
            @Override
            public void onPhoneLiveBindStatusHTTPSuccess(PhoneBindStatus s) {
                bind.set(s);
            }

            @Override
            public void onPhoneLiveBindStatusHTTPFailed(VolleyEntity e) {
                bind.set(e);
            }
        });
        assertTrue(AppHost.until(() -> bind.get() != null, 10000));
        PhoneBindStatus status = (PhoneBindStatus) bind.get();
        assertTrue(status.getBindState());
        assertEquals("1001", status.data.store_id);

        AtomicReference<Object> phones = new AtomicReference<>();
        CPhoneLiveManager.getInstance().requestPhoneList(new IPhoneLiveListCallback<PhoneListEntity>() {
            @Override
            public void onPhoneLiveListHTTPSuccess(PhoneListEntity l) {
                phones.set(l);
            }

            @Override
            public void onPhoneLiveListHTTPFailed(VolleyEntity e) {
                phones.set(e);
            }
        });
        assertTrue(AppHost.until(() -> phones.get() != null, 10000));
        assertTrue(((PhoneListEntity) phones.get()).data.contains(deviceAutoId));
    }
}
