/*
 * Opens member 8001 from the visit-records tab and follows its profile through four checks: the
 * guide name, the edit form's identity label, a change of guide in the guide picker, and a merge
 * of visitor 8002 into a look-alike. Guides in the picker are chosen by writing their isSelect
 * flags directly, then confirmed through the title-bar handler. The first confirmation has none
 * chosen, to get the refusal toast. The merge screen is started with a route bean holding only the
 * user and arrival ids, its confirmation dialog is accepted, and the final poll reads the tab's
 * shared row list to see 8002's arrivals reassigned.
 */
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

/** A member row of the visit records opens the profile with its guide; the guide picker lists the guides. */
@RunWith(AppTestRunner.class)
public class CustomerDetailTest {

    /** The profile shows its guide; another guide picked (after confirming none) shows instead; a look-alike shows its likeness and takes the merged visitor. */
    @Test
    @SuppressWarnings("unchecked")
    public void profileTakesAnotherGuideAndShowsLookAlikes() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerDdjlFragment tab = MemberHost.tab(hub, CustomerDdjlFragment.class);
        List<FacereturnGetEntity.FacereturnCutomerBean> rows = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(tab, "mAllList");
        assertTrue(AppHost.until(() -> rows.size() == 9, 10000));
        int member = 0;
        // Finds the first row of 8001; if the row is missing the index runs past the end and get
        // throws.
        while (!"8001".equals(rows.get(member).user_id)) {
            member++;
        }
        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).itemClick(member);
        CustomerHYDetailActivity detail = MemberHost.open(host, CustomerHYDetailActivity.class, 5000);
        assertNotNull(detail);
        // Name and guide must both show before the profile's base_info field is read for the edit
        // form below.
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "陈女士") && AppHost.shows(detail, "王丽"), 10000));
        // the edit form reads the member (isvip "1") as 会员
        com.dramerio.model.membermanage.activity.ModifyCustomerActivity modify = MemberHost.start(host, com.dramerio.model.membermanage.activity.ModifyCustomerActivity.class,
                new Intent(detail, com.dramerio.model.membermanage.activity.ModifyCustomerActivity.class).putExtra("key_current_customer", (java.io.Serializable) MemberHost.field(detail, "base_info")));
        // The form is started with the profile's serialized base_info, so its identity label comes
        // from the member's isvip value.
        assertEquals("会员", ((android.widget.TextView) modify.findViewById(R.id.tv_shengfen)).getText().toString());

        detail.findViewById(R.id.lay_ssdg).performClick();
        ChooseDaoGouActibity choose = MemberHost.open(host, ChooseDaoGouActibity.class, 5000);
        assertNotNull(choose);
        // The flags are set on the picker's own list, so the save reads them as if rows had been
        // tapped.
        List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean> guides =
                (List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean>) MemberHost.field(choose, "mAllList");
        assertTrue(AppHost.until(() -> AppHost.shows(choose, "王丽") && AppHost.shows(choose, "钱多多"), 10000));
        for (com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean g : guides) {
            // Every flag is cleared to test the empty selection, which must be refused with the
            // toast checked next.
            g.isSelect = false;
        }
        choose.onTitleBarClickRight(null);
        assertEquals("请选择导购员", ShadowToast.getTextOfLatestToast());
        for (com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean g : guides) {
            // Exactly one guide, matched by name, is selected for the second save.
            g.isSelect = "钱多多".equals(g.name);
        }
        choose.onTitleBarClickRight(null);
        // The profile must drop the old guide's name as well as show the new one.
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "钱多多") && !AppHost.shows(detail, "王丽"), 10000));

        // the visitor 8002 looks like 8005 (both men, ten years apart); merged into it, 8002's arrivals become 8005's
        com.dramerio.model.thridpart.utils.routebean.RouteCustomerBean him = new com.dramerio.model.thridpart.utils.routebean.RouteCustomerBean();
        // arrive_id is given the same value as user_id; these two fields are all the merge screen
        // receives.
        him.user_id = "8002";
        him.arrive_id = "8002";
        com.dramerio.model.membermanage.activity.HebingFaceActivity alike = MemberHost.start(host, com.dramerio.model.membermanage.activity.HebingFaceActivity.class,
                new Intent(detail, com.dramerio.model.membermanage.activity.HebingFaceActivity.class).putExtra("key_current_customer", him));
        // The likeness is shown as a percentage with two decimals.
        assertTrue(AppHost.until(() -> AppHost.shows(alike, "相似度：75.00%"), 10000));
        alike.findViewById(R.id.tv_right).performClick();
        // The confirmation is accepted through the sure button of the latest dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_builder_sure).performClick();
        // The row count stays at 9 because 8002's rows move to 8005 rather than disappearing, so
        // 8005 ends with four rows.
        assertTrue(AppHost.until(() -> alike.isFinishing() && rows.size() == 9 && rows.stream().noneMatch(r -> "8002".equals(r.user_id))
                && rows.stream().filter(r -> "8005".equals(r.user_id)).count() == 4, 10000));
    }
}
