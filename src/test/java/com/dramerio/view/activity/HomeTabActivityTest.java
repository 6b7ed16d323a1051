/*
 * Checks the home screen's index tab after a seed login. The first test checks that the dashboard
 * layout is shown. The second reads the store count after the initial load, makes the first view
 * inside the index layout refresh twice back to back, and expects the same count text afterwards.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivity;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.itemview.IndexAnyanListHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home index tab shows the dashboard with the store and online counts. */
@RunWith(AppTestRunner.class)
public class HomeTabActivityTest {

    @Test
    public void indexTabShowsDashboard() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_index)).setChecked(true);
        // Three seconds of idling give the index data time to load before its layout is checked.
        AppHost.idle(3000);
        AppHost.print(home);
        assertNotNull(home.findViewById(R.id.ll_index_layout));
        assertTrue(home.findViewById(R.id.ll_index_layout).isShown());
    }

    /** Two quick refreshes of the index header count the NVR once, as one refresh does. */
    @Test
    public void indexHeaderCountsStayOnQuickRefreshes() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_index)).setChecked(true);
        AppHost.idle(3000);
        TextView number = home.findViewById(R.id.index_item_store_number);
        // The count after the initial load, taken as the single-refresh value.
        String once = number.getText().toString();
        // two refreshes in one tick: their channel and camera answers interleave
        IndexAnyanListHeaderView header = (IndexAnyanListHeaderView) ((ViewGroup) home.findViewById(R.id.ll_index_layout)).getChildAt(0);
        header.showHeaderView(home);
        header.showHeaderView(home);
        // Both refreshes get the same three seconds to finish before the count is compared.
        AppHost.idle(3000);
        assertEquals(once, number.getText().toString());
    }
}
