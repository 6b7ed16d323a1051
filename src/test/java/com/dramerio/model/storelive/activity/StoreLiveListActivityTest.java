/*
 * Signs in, loads the store live module, checks the permitted stores and seeds one plan through
 * CStoreLiveManager. It then opens the plan list screen and checks that the header menu appears
 * with the store label, the default view is hidden and the plan's time span is on screen.
 */
package com.dramerio.model.storelive.activity;

import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.cloudpatrolxd.R;
import com.dramerio.model.storelive.model.CStoreLiveManager;
import com.dramerio.model.storelive.model.interf.IStoreLiveAddCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.entity.WidgetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plan list shows its header menu (store, device, time, state) over the listed plans. */
@RunWith(AppTestRunner.class)
public class StoreLiveListActivityTest {

    @Test
    public void listShowsHeaderOverPlans() throws Exception {
        AppHost.signIn();
        List<WidgetBean> modules = new ArrayList<>();
        modules.add(new WidgetBean("com.dramerio.model.storelive.CModuleStoreLive", "1000058"));
        AppHost.loadModules(modules);
        // the stores the user may see, as ModuleLoadTask loads them after the modules
        assertTrue(AppHost.permittedStores());
        // A one-element array lets the anonymous callback set a flag that the lambda below reads.
        // A failure leaves it false, so the 10-second wait fails.
        final boolean[] added = new boolean[1];
        CStoreLiveManager.getInstance().requestStoreLiveAdd("1001", "DMS00020011", "20011", "1", "10:00-20:00", new IStoreLiveAddCallback<Void>() {
            @Override
            public void onStoreLiveAddHTTPSuccess(Void v) {
                added[0] = true;
            }

            @Override
            public void onStoreLiveAddHTTPFailed(VolleyEntity e) {
            }
        });
        assertTrue(AppHost.until(() -> added[0], 10000));

        StoreLiveListActivity a = new AppHost().start(StoreLiveListActivity.class, null);
        // Robolectric does not deliver window focus by itself, so focus is sent here before
        // waiting for the menu.
        a.onWindowFocusChanged(true);
        View menu = a.findViewById(R.id.list_menu);
        assertTrue(AppHost.until(() -> menu.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppHost.shows(menu, a.getString(R.string.lbl_storelive_head_store)));
        // The default view staying GONE shows the screen treated the list as having rows.
        assertEquals(View.GONE, a.findViewById(R.id.ly_storelivelist_default).getVisibility());
        assertTrue(AppHost.shows(a, "10:00-20:00"));
    }
}
