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

    /** 陈女士's profile, opened the way a visit record opens it. */
    private static CustomerHYDetailActivity profile(AppHost host) throws Exception {
        Activity home = MemberHost.start(host, Activity.class, new Intent());
        ActivityRoute.getInstance().jumpToCustomerDetail("", "3", "徐汇一店", MemberHost.day(0) + " 10:15:00", "8001", "1001", "8001", home, 0);
        CustomerHYDetailActivity detail = MemberHost.open(host, CustomerHYDetailActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "陈女士"), 10000));
        AppHost.until(() -> { try { return MemberHost.field(detail, "member_info") != null; } catch (Exception e) { return false; } }, 10000);
        return detail;
    }

    private static Intent form(CustomerHYDetailActivity detail, Class<?> cls) throws Exception {
        return new Intent(detail, cls).putExtra("customerbean", (java.io.Serializable) MemberHost.field(detail, "base_info"))
                .putExtra("member_info", (java.io.Serializable) MemberHost.field(detail, "member_info"));
    }

    private static void buy(AppHost host, CustomerHYDetailActivity detail, String amount) throws Exception {
        CustomerXflrActivity pay = MemberHost.start(host, CustomerXflrActivity.class, form(detail, CustomerXflrActivity.class));
        ((EditText) pay.findViewById(R.id.edt_xfje)).setText(amount);
        pay.findViewById(R.id.lay_user_commit).performClick();
        assertTrue(AppHost.until(() -> MemberHost.answers("http://website.api.example/member/consume/order_list?user_id=8001", "\"" + amount + ".00\""), 10000));
    }

    /** C8 from the login: the top-up finds the group's rules, refuses an empty amount; purchases and the top-up add up on the profile. */
    @Test
    public void purchasesAndTopUpAddUpOnProfile() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        CustomerHYDetailActivity detail = profile(host);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "¥299.00") && AppHost.shows(detail, "¥500.00"), 10000));

        CustomerCzjeActivity topUp = MemberHost.start(host, CustomerCzjeActivity.class, form(detail, CustomerCzjeActivity.class));
        assertTrue("the rules of the login's store group", AppHost.until(() -> { try { return MemberHost.field(topUp, "rule") != null; } catch (Exception e) { return false; } }, 10000));
        assertEquals("充值", ((android.widget.TextView) topUp.findViewById(R.id.tv_selectczfs)).getText().toString());
        topUp.findViewById(R.id.lay_user_commit).performClick();
        assertEquals(topUp.getString(R.string.repeatcustomer385), ShadowToast.getTextOfLatestToast());
        ((EditText) topUp.findViewById(R.id.edt_czje)).setText("600");
        topUp.findViewById(R.id.lay_user_commit).performClick();
        assertTrue(AppHost.until(() -> MemberHost.answers("http://website.api.example/member/deposit/order_record?user_id=8001", "\"600.00\""), 10000));

        buy(host, detail, "188");
        buy(host, detail, "99");
        CustomerHYDetailActivity again = profile(host);
        assertTrue(String.valueOf(AppHost.texts(again.getWindow().getDecorView())), AppHost.until(() -> AppHost.shows(again, "¥586.00") && AppHost.shows(again, "¥1100.00"), 10000));

        again.findViewById(R.id.tv_look_ddjl_xfjl).performClick();
        CustomerXfMoreActivity more = MemberHost.open(host, CustomerXfMoreActivity.class, 5000);
        assertNotNull(more);
        CustomerXfMoreFragment1 orders = (CustomerXfMoreFragment1) ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppHost.until(() -> orders.getView() != null && AppHost.shows(orders.getView(), "188") && AppHost.shows(orders.getView(), "99"), 10000));
    }
}
