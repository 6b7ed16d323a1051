package com.dramerio.model.storelive;

import com.dramerio.AppHost;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.storelive.model.interf.IStoreLiveAddCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;

/** O6: a new store live plan is listed with its store's and camera's names. */
@RunWith(AppTestRunner.class)
public class StoreLivePlanTest {

    @Test
    public void addedPlanIsListed() throws Exception {
        AppHost.startServer();
        // the module loader hands the module the signed-in user's token; here no one is signed in
        CStoreLiveManager.getInstance().setUserToken("");
        AtomicReference<Object> added = new AtomicReference<>();
        CStoreLiveManager.getInstance().requestStoreLiveAdd("1001", "DMS00020011", "20011", "1", "10:00-20:00", new IStoreLiveAddCallback<Void>() {
            @Override
            public void onStoreLiveAddHTTPSuccess(Void v) {
                added.set("ok");
            }

            @Override
            public void onStoreLiveAddHTTPFailed(VolleyEntity e) {
                added.set(e);
            }
        });
        assertTrue(AppHost.until(() -> added.get() != null, 10000));
        assertTrue("ok".equals(added.get()));

        AtomicReference<StoreLiveListEntity> plans = new AtomicReference<>();
        CStoreLiveManager.getInstance().requestStoreLiveList(new IStoreLiveListCallback<StoreLiveListEntity>() {
            @Override
            public void onStoreLiveListHTTPSuccess(StoreLiveListEntity l) {
                plans.set(l);
            }

            @Override
            public void onStoreLiveListHTTPFailed(VolleyEntity e) {
            }
        });
        assertTrue(AppHost.until(() -> plans.get() != null, 10000));
        boolean found = false;
        for (StoreLiveListEntity.StoreLive p : plans.get().data) {
            found |= "20011".equals(p.device_auto_id) && "10:00-20:00".equals(p.open_time) && "徐汇一店".equals(p.store_name) && "收银台".equals(p.alias);
        }
        assertTrue(found);
    }
}
