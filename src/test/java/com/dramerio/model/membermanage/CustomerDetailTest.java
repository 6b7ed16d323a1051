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
import com.dramerio.model.membermanage.activity.ChooseDaoGouActibity;
import com.dramerio.model.membermanage.activity.CustomerHYDetailActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.adapter.CusManagerAdapter;
import com.dramerio.model.membermanage.fragment.CustomerDdjlFragment;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;

/** C7: a member row of the visit records opens the profile with its guide; the guide picker lists the guides. */
@RunWith(AppTestRunner.class)
public class CustomerDetailTest {

    @Test
    @SuppressWarnings("unchecked")
    public void memberRowOpensProfileWithGuide() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerDdjlFragment tab = MemberHost.tab(hub, CustomerDdjlFragment.class);
        List<FacereturnGetEntity.FacereturnCutomerBean> rows = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(tab, "mAllList");
        assertTrue(AppHost.until(() -> rows.size() == 4, 10000));
        int member = 0;
        while (!"8001".equals(rows.get(member).user_id)) {
            member++;
        }
        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).itemClick(member);
        CustomerHYDetailActivity detail = MemberHost.open(host, CustomerHYDetailActivity.class, 5000);
        assertNotNull(detail);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "陈女士") && AppHost.shows(detail, "王丽"), 10000));

        detail.findViewById(R.id.lay_ssdg).performClick();
        ChooseDaoGouActibity choose = MemberHost.open(host, ChooseDaoGouActibity.class, 5000);
        assertNotNull(choose);
        assertTrue(AppHost.until(() -> AppHost.shows(choose, "王丽"), 10000));
    }
}
