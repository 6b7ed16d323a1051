/*
 * Builds a GET request with no listener and hands it a VolleyError directly, so no traffic is
 * sent, while the connectivity shadow reports no active network. The status callback registered on
 * HttpManager must then receive the error's message.
 */
package com.dramerio.model.thridpart.volley;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.dramerio.AppHost;
import com.dramerio.model.thridpart.utils.NetworkUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A request that fails with no network tells the status callback of the disconnect. */
@RunWith(AppTestRunner.class)
public class HttpRequestTest {

    @Test
    public void offlineFailureReachesTheStatusCallback() throws Exception {
        // NetworkUtils keeps the connectivity service of the first application it met: this one's
        Field instance = NetworkUtils.class.getDeclaredField("instance");
        // The singleton field is cleared before and after the test, so NetworkUtils is rebuilt
        // from this test's application and no instance carries over to later tests.
        instance.setAccessible(true);
        instance.set(null, null);
        // A null active network is the offline state the failure path looks for.
        shadowOf((ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final VolleyEntity[] status = new VolleyEntity[1];
        HttpManager.getInstance().addCallback(new HttpManager.IStatusCallback() {
            @Override
            public void onNetworkDisconnect(VolleyEntity volleyEntity) {
                status[0] = volleyEntity;
            }
        });
        try {
            new HttpRequest<BaseEntity>(null).createGsonRequestByGet("http://base.acme.example/x", new TypeToken<BaseEntity>() {})
                    .deliverError(new VolleyError("no network"));
            assertNotNull(status[0]);
            assertEquals("no network", status[0].getMsg());
        } finally {
            // The callback is removed in finally, even when an assertion fails, so errors in later
            // tests do not reach it.
            HttpManager.getInstance().cancelStatus();
            instance.set(null, null);
        }
    }
}
