/*
 * Covers store live plans at two levels. addedPlanIsListed calls CStoreLiveManager directly
 * against the stub server, adding a plan and then finding it in the list with the store and camera
 * names the server adds. planForTwoStoresIsAddedOnce drives the detail screen, hands its store and
 * position pickers their results directly, and counts the saved plans through plansOf. Each
 * asynchronous call becomes a blocking step by storing the callback's result in an AtomicReference
 * and polling until it is set.
 */
package com.dramerio.model.storelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.model.storelive.activity.StoreLiveDetailActivity;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.storelive.model.interf.IStoreLiveAddCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.entity.WidgetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new store live plan is listed with its store's and camera's names. */
@RunWith(AppTestRunner.class)
public class StoreLivePlanTest {

    @Test
    public void addedPlanIsListed() throws Exception {
        AppHost.startServer();
        // the module loader hands the module the signed-in user's token; here no one is signed in
        CStoreLiveManager.getInstance().setUserToken("");
        AtomicReference<Object> added = new AtomicReference<>();
        // Arguments in order: store id 1001, device serial, device auto id 20011, channel 1 and
        // the open-time span. Success carries no body, so the string "ok" marks it.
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
        // A failure stores its VolleyEntity instead, which fails this check.
        assertTrue("ok".equals(added.get()));

        AtomicReference<StoreLiveListEntity> plans = new AtomicReference<>();
        CStoreLiveManager.getInstance().requestStoreLiveList(new IStoreLiveListCallback<StoreLiveListEntity>() {
            @Override
            public void onStoreLiveListHTTPSuccess(StoreLiveListEntity l) {
                plans.set(l);
            }

            // A failed list request leaves the reference null, so the wait below runs out and its
            // assertion fails.
            @Override
            public void onStoreLiveListHTTPFailed(VolleyEntity e) {
            }
        });
        assertTrue(AppHost.until(() -> plans.get() != null, 10000));
        boolean found = false;
        for (StoreLiveListEntity.StoreLive p : plans.get().data) {
            // found is OR-ed over every plan, so one matching row is enough. That row must carry
            // 徐汇一店 and 收银台, names the add request never sent.
            found |= "20011".equals(p.device_auto_id) && "10:00-20:00".equals(p.open_time) && "徐汇一店".equals(p.store_name) && "收银台".equals(p.alias);
        }
        assertTrue(found);
    }

    /**
     * Counts plans whose store_id equals the whole given string. So "1001,1002" matches only a
     * plan stored for both stores together, never one stored for 1001 or 1002 alone.
     */
    private static int plansOf(String storeIds) {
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
        int n = 0;
        for (StoreLiveListEntity.StoreLive p : plans.get().data) {
            n += storeIds.equals(p.store_id) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void planForTwoStoresIsAddedOnce() throws Exception {
        // Signs in and loads the store live module under id 1000058 before the screen starts.
        AppHost.signIn();
        List<WidgetBean> modules = new ArrayList<>();
        modules.add(new WidgetBean("com.dramerio.model.storelive.CModuleStoreLive", "1000058"));
        AppHost.loadModules(modules);
        StoreLiveDetailActivity a = new AppHost().start(StoreLiveDetailActivity.class, new Intent());
        a.findViewById(R.id.createStore).performClick();
        // The store picker never runs: its started intent is answered at once with two stores, as
        // comma-joined ids and names in matching order.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("store_id", "1001,1002").putExtra("store_name", "徐汇一店,徐汇二店"));
        a.findViewById(R.id.createPosition).performClick();
        // The position picker's answer gives camera 20011 on channel 1, under store 1001.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("position_order", "1001").putExtra("position_ids", "20011")
                        .putExtra("position_name", "收银台").putExtra("position_channel", "1"));
        a.findViewById(R.id.createTime).performClick();
        // The time picker opens as a popup window rather than an activity. Its root is therefore
        // searched for among the window manager's views, and the left wheel button is clicked
        // wherever it is found.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (root.findViewById(R.id.btn_popup_wheel_left) != null) {
                root.findViewById(R.id.btn_popup_wheel_left).performClick();
            }
        }
        a.findViewById(R.id.createCommit).performClick();
        // Committing finishes the screen, and the extra second of idle lets the add request settle
        // before plansOf reads the list.
        assertTrue(AppHost.until(a::isFinishing, 10000));
        AppHost.idle(1000);
        // one plan for the stores picked together, not one copy per store
        assertEquals(1, plansOf("1001,1002"));
    }
}
