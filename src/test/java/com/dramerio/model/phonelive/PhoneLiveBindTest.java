/*
 * Checks binding a phone camera to a store and what happens when that fails. The first test logs
 * in and opens the create screen. It waits for the screen to fill its private `mDeviceAutoId`,
 * then follows the bind screen through to the live screen's start. It then asks
 * `CPhoneLiveManager` directly for the bind status and the phone list, and finally reopens the
 * create screen to see it read the bound store. The second test uses `LoginActivityTest.offline`
 * to make the bind-status and serial-number requests fail, and checks that the loading view and
 * the list's refresh end. `resetServer` clears the stub after every test.
 */
package com.dramerio.model.phonelive;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.AppTestRunner;
import com.dramerio.library.view.R;
import com.dramerio.model.phonelive.activity.PhoneLiveActivity;
import com.dramerio.model.phonelive.activity.PhoneLiveBindStoreActivity;
import com.dramerio.model.phonelive.activity.PhoneLiveCreateActivity;
import com.dramerio.model.phonelive.http.entity.PhoneBindStatus;
import com.dramerio.model.phonelive.http.entity.PhoneListEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveBindStatusCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveListCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The phone gets its camera SN, is bound to the store picked (under the search box, above 确定) and is listed among the business's phone cameras. */
@RunWith(AppTestRunner.class)
public class PhoneLiveBindTest {

    /**
     * Runs after each test, even a failing one. Without the reset, a phone bound by one test would
     * stay bound, and the other test's wait for the unbound, hidden list would fail; JUnit fixes
     * no order between the tests.
     */
    @After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }

    @Test
    public void phoneIsBoundToPickedStore() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // as the phone-live find view opens it
        PhoneLiveCreateActivity create = host.start(PhoneLiveCreateActivity.class, new Intent().putExtra("phonelive_flag", 17));
        // The field is private, so it is read by reflection; setAccessible is needed before `get`
        // will work from outside the class.
        Field f = PhoneLiveCreateActivity.class.getDeclaredField("mDeviceAutoId");
        f.setAccessible(true);
        // The screen fills the field asynchronously, so both null and "" count as not yet arrived;
        // an access failure also counts as not ready, so the wait times out instead of throwing.
        assertTrue("the phone's SN came", AppHost.until(() -> {
            try {
                return f.get(create) != null && !"".equals(f.get(create));
            } catch (IllegalAccessException e) {
                return false;
            }
        }, 10000));
        // Kept so the bind status and the phone list can be queried by this same serial after the
        // bind.
        String deviceAutoId = (String) f.get(create);
        // not bound yet: the list hides, the name is typed
        assertTrue(AppHost.until(() -> create.findViewById(R.id.storelivelist).getVisibility() == View.GONE, 10000));
        ((EditText) create.findViewById(R.id.tv_user_center_name)).setText("前台手机");
        // The title bar's right button carries the typed name on to the store-picking screen.
        create.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();

        PhoneLiveBindStoreActivity bind = host.followTo(PhoneLiveBindStoreActivity.class, 5000);
        assertNotNull(bind);
        ListView stores = (ListView) bind.findViewById(R.id.create_list);
        // The stub answers with four stores; the count is polled because the adapter fills after
        // the request returns.
        assertTrue(AppHost.until(() -> stores.getAdapter().getCount() == 4, 10000));
        // at 1080x1920: the search box with its hint on top, the list under it, 确定 under the list on the screen
        AppHost.screen(bind);
        // `top` gives window y positions. The check needs the search box above the list and the
        // list's bottom at or above the button's top. It also needs the button's bottom within the
        // 1920-pixel screen height set by `AppHost.screen`.
        View search = bind.findViewById(R.id.etSearchKeyWord), ok = bind.findViewById(R.id.createConfirm);
        assertEquals("搜索门店名称", String.valueOf(((EditText) search).getHint()));
        assertTrue(top(search) < top(stores) && top(stores) + stores.getHeight() <= top(ok) && top(ok) + ok.getHeight() <= 1920);
        // Confirming before any store is picked must only toast and not move on.
        bind.findViewById(R.id.createConfirm).performClick();
        assertEquals("请选择门店", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ListAdapter a = stores.getAdapter();
        // Every row is built with `getView` and checked by its name, so the test does not rely on
        // where the store sits in the list.
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, stores);
            if ("徐汇二店".equals(((TextView) row.findViewById(R.id.wechatvip_switchstore_item_name)).getText().toString())) {
                row.performClick();
            }
        }
        bind.findViewById(R.id.createConfirm).performClick();
        // streaming is asked for (the encoder is a device's: the screen is not run here)
        AtomicReference<Intent> live = new AtomicReference<>();
        // Each poll takes the next started intent off the queue, discarding anything that is not
        // `PhoneLiveActivity`; the loop ends once the live screen's intent is caught.
        assertTrue(AppHost.until(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(PhoneLiveActivity.class.getName())) {
                live.set(next);
            }
            return live.get() != null;
        }, 10000));

        AtomicReference<Object> status = new AtomicReference<>();
        // Success and failure both go into one reference, so the wait ends either way. A failure
        // then makes the `PhoneBindStatus` cast below throw ClassCastException, which fails the
        // test.
        CPhoneLiveManager.getInstance().requestPhoneBindStatus(deviceAutoId, new IPhoneLiveBindStatusCallback<PhoneBindStatus>() {
            @Override
            public void onPhoneLiveBindStatusHTTPSuccess(PhoneBindStatus s) {
                status.set(s);
            }

            @Override
            public void onPhoneLiveBindStatusHTTPFailed(VolleyEntity e) {
                status.set(e);
            }
        });
        assertTrue(AppHost.until(() -> status.get() != null, 10000));
        assertTrue(((PhoneBindStatus) status.get()).getBindState());
        // The bound store must be the one picked by name above, which the stub lists under id
        // 1002.
        assertEquals("1002", ((PhoneBindStatus) status.get()).data.store_id);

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
        // The phone list must now include this phone's serial.
        assertTrue(((PhoneListEntity) phones.get()).data.contains(deviceAutoId));

        // opened again, now bound: 开始 while the store's channel is still being fetched starts the live
        PhoneLiveCreateActivity again = host.start(PhoneLiveCreateActivity.class, new Intent().putExtra("phonelive_flag", 17));
        // Reading the private `mStoreId` shows the reopened screen has fetched the bind status;
        // the click then happens while the channel may still be loading.
        Field store = PhoneLiveCreateActivity.class.getDeclaredField("mStoreId");
        store.setAccessible(true);
        assertTrue(AppHost.until(() -> {
            try {
                return "1002".equals(store.get(again));
            } catch (IllegalAccessException e) {
                return false;
            }
        }, 10000));
        ((EditText) again.findViewById(R.id.tv_user_center_name)).setText("前台手机");
        again.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        // Checked right after the click with no wait, so the screen must finish synchronously.
        assertTrue(again.isFinishing());
    }

    /** Back on the screen with the network down, the bind status fails and the loading view goes; opened with it down, the list stops refreshing. */
    @Test
    public void bindStatusFailureEndsLoading() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // Opened online first, so the bind status is known (unbound) before the network is cut.
        PhoneLiveCreateActivity create = host.start(PhoneLiveCreateActivity.class, new Intent().putExtra("phonelive_flag", 17));
        assertTrue(AppHost.until(() -> create.findViewById(R.id.storelivelist).getVisibility() == View.GONE, 10000));
        LoginActivityTest.offline(() -> {
            // Restarting the activity makes it ask for the bind status again. Loading must show at
            // once and then hide once the request fails.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(create);
            assertTrue(create.isLoadingShow());
            return AppHost.until(() -> !create.isLoadingShow(), 10000);
        });
        assertFalse(create.isLoadingShow());
        // opened with the network down, the serial number fails and the list's refresh ends as failed
        LoginActivityTest.offline(() -> {
            // A fresh screen opened while offline cannot get its serial number, and must show the
            // `refresh_fail` text instead of refreshing forever.
            PhoneLiveCreateActivity down = host.start(PhoneLiveCreateActivity.class, new Intent().putExtra("phonelive_flag", 17));
            assertTrue(AppHost.until(() -> AppHost.shows(down, down.getString(R.string.refresh_fail)), 10000));
            return null;
        });
    }

    /**
     * Returns the view's top edge in window coordinates: `getLocationInWindow` fills x at index 0
     * and y at index 1.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
