package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import com.dramerio.model.membermanage.activity.CustomerHmdDetailActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.adapter.CusManagerAdapter;
import com.dramerio.model.membermanage.fragment.CustomerDdjlFragment;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;

/** C9: a blacklisted row of the visit records opens its arrivals screen. */
@RunWith(AppTestRunner.class)
public class CustomerBlacklistTest {

    @Test
    @SuppressWarnings("unchecked")
    public void blacklistRowOpensArrivals() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerDdjlFragment tab = MemberHost.tab(hub, CustomerDdjlFragment.class);
        List<FacereturnGetEntity.FacereturnCutomerBean> rows = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(tab, "mAllList");
        assertTrue(AppHost.until(() -> rows.size() == 4, 10000));
        int black = 0;
        while (!"4".equals(rows.get(black).user_isvip)) {
            black++;
        }
        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).itemClick(black);
        CustomerHmdDetailActivity detail = MemberHost.open(host, CustomerHmdDetailActivity.class, 5000);
        assertNotNull(detail);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "16:40"), 10000));
    }
}
