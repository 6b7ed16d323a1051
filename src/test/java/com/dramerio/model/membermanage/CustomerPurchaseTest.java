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
import com.dramerio.model.membermanage.activity.CustomerCzjeActivity;
import com.dramerio.model.membermanage.activity.CustomerHYDetailActivity;
import com.dramerio.model.membermanage.activity.CustomerXfMoreActivity;
import com.dramerio.model.membermanage.activity.CustomerXflrActivity;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment1;
import com.dramerio.model.thridpart.utils.ActivityRoute;

/** C8: a purchase recorded for a member appears in the history; a top-up without amount is refused. */
@RunWith(AppTestRunner.class)
public class CustomerPurchaseTest {

    private static CustomerHYDetailActivity profile(AppHost host) throws Exception {
        Activity home = MemberHost.start(host, Activity.class, new Intent());
        ActivityRoute.getInstance().jumpToCustomerDetail("", "3", "进店组", "2024-05-06 10:15:00", "8001", "1001", "8001", home, 0);
        CustomerHYDetailActivity detail = MemberHost.open(host, CustomerHYDetailActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "陈女士"), 10000));
        AppHost.until(() -> { try { return MemberHost.field(detail, "member_info") != null; } catch (Exception e) { return false; } }, 10000);
        return detail;
    }

    private static Intent form(CustomerHYDetailActivity detail, Class<?> cls) throws Exception {
        return new Intent(detail, cls).putExtra("customerbean", (java.io.Serializable) MemberHost.field(detail, "base_info"))
                .putExtra("member_info", (java.io.Serializable) MemberHost.field(detail, "member_info"));
    }

    @Test
    public void purchaseAppearsInHistory() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        CustomerHYDetailActivity detail = profile(host);
        CustomerXflrActivity pay = MemberHost.start(host, CustomerXflrActivity.class, form(detail, CustomerXflrActivity.class));
        ((EditText) pay.findViewById(R.id.edt_xfje)).setText("188");
        pay.findViewById(R.id.lay_user_commit).performClick();
        assertTrue(AppHost.until(() -> MemberHost.answers("http://website.api.example/member/consume/order_list?user_id=8001", "\"188\""), 10000));

        detail.findViewById(R.id.tv_look_ddjl_xfjl).performClick();
        CustomerXfMoreActivity more = MemberHost.open(host, CustomerXfMoreActivity.class, 5000);
        assertNotNull(more);
        CustomerXfMoreFragment1 orders = (CustomerXfMoreFragment1) ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppHost.until(() -> orders.getView() != null && AppHost.shows(orders.getView(), "188"), 10000));
    }

    @Test
    public void topUpWithoutAmountIsRefused() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        CustomerHYDetailActivity detail = profile(host);
        CustomerCzjeActivity topUp = MemberHost.start(host, CustomerCzjeActivity.class, form(detail, CustomerCzjeActivity.class));
        topUp.findViewById(R.id.lay_user_commit).performClick();
        assertEquals(topUp.getString(R.string.repeatcustomer385), ShadowToast.getTextOfLatestToast());
        AppHost.idle(500);
        assertEquals(1, AppHost.get("http://website.api.example/member/deposit/order_record?user_id=8001").split("change_amount").length - 1);
    }
}
