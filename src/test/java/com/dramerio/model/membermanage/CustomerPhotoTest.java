package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.fragment.CustomerPhotoFragment;

/** C3: the portrait tab shows the analysis of the chosen stores. */
@RunWith(AppTestRunner.class)
public class CustomerPhotoTest {

    @Test
    public void portraitTabShowsAnalysis() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerPhotoFragment tab = MemberHost.tab(hub, CustomerPhotoFragment.class);
        assertNotNull(tab);
        assertTrue(AppHost.until(() -> AppHost.shows(tab.getView(), "60"), 10000));
    }
}
