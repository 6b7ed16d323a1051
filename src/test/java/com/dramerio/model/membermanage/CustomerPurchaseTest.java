/*
 * Drives the member money screens from 8001's profile: top-ups, reductions of balance parts, point
 * deductions, purchases and an extra discount. Helpers open the profile through ActivityRoute the
 * way a visit record does, and start each form with the profile's base_info and member_info fields
 * as extras. Others pick a mode from a form's popup list, or submit a form and return the texts of
 * the dialog it shows. Every form is built from member_info, so profile waits for that field
 * before returning. The tests then check the amounts and points that the forms and the profile
 * read back after the server has taken each change.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import com.dramerio.model.membermanage.activity.CustomerCzjeActivity;
import com.dramerio.model.membermanage.activity.CustomerHYDetailActivity;
import com.dramerio.model.membermanage.activity.CustomerTzjfActivity;
import com.dramerio.model.membermanage.activity.CustomerXfMoreActivity;
import com.dramerio.model.membermanage.activity.CustomerXflrActivity;
import com.dramerio.model.membermanage.fragment.CustomerXfMoreFragment1;
import com.dramerio.model.thridpart.utils.ActivityRoute;

/**
 * A purchase recorded for a member appears in the history; a top-up without amount is refused;
 * reductions of each balance part and deducted points lower what the forms read.
 */
@RunWith(AppTestRunner.class)
public class CustomerPurchaseTest {

    /** 陈女士's profile, opened the way a visit record opens it. */
    private static CustomerHYDetailActivity profile(AppHost host) throws Exception {
        // A bare Activity is the origin the route jumps from.
        Activity home = MemberHost.start(host, Activity.class, new Intent());
        // The arrival time is built on today's date, so the route receives a current visit.
        ActivityRoute.getInstance().jumpToCustomerDetail("", "3", "徐汇一店", MemberHost.day(0) + " 10:15:00", "8001", "1001", "8001", home, 0);
        CustomerHYDetailActivity detail = MemberHost.open(host, CustomerHYDetailActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "陈女士"), 10000));
        // This wait is not asserted, so if member_info never loads the helper still returns and
        // later forms get a null extra.
        AppHost.until(() -> { try { return MemberHost.field(detail, "member_info") != null; } catch (Exception e) { return false; } }, 10000);
        return detail;
    }

    /**
     * Both extras are read at call time, so a form started from an older profile carries that
     * profile's values.
     */
    private static Intent form(CustomerHYDetailActivity detail, Class<?> cls) throws Exception {
        return new Intent(detail, cls).putExtra("customerbean", (java.io.Serializable) MemberHost.field(detail, "base_info"))
                .putExtra("member_info", (java.io.Serializable) MemberHost.field(detail, "member_info"));
    }

    private static void buy(AppHost host, CustomerHYDetailActivity detail, String amount) throws Exception {
        // The amount is typed without decimals, and the check below looks for it with two, for
        // example 188 as "188.00" in the server's order list.
        CustomerXflrActivity pay = MemberHost.start(host, CustomerXflrActivity.class, form(detail, CustomerXflrActivity.class));
        ((EditText) pay.findViewById(R.id.edt_xfje)).setText(amount);
        pay.findViewById(R.id.lay_user_commit).performClick();
        assertTrue(AppHost.until(() -> AppHost.answers("http://website.api.example/member/consume/order_list?user_id=8001", "\"" + amount + ".00\""), 10000));
    }

    private static CustomerCzjeActivity balanceForm(AppHost host, CustomerHYDetailActivity detail) throws Exception {
        CustomerCzjeActivity f = MemberHost.start(host, CustomerCzjeActivity.class, form(detail, CustomerCzjeActivity.class));
        // Forms are returned only once their rule field is set, so every test acts on a form that
        // already has its rule.
        assertTrue(AppHost.until(() -> { try { return MemberHost.field(f, "rule") != null; } catch (Exception e) { return false; } }, 10000));
        return f;
    }

    /** Picks the mode of that row from the form's list of modes. */
    private static void choose(Activity form, int row, int index) {
        form.findViewById(row).performClick();
        // The modes are in the app's latest popup window, found by its list id; the index serves
        // as both position and id.
        ListView modes = (ListView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.mlistview);
        modes.performItemClick(null, index, index);
    }

    /** Sends the form and gives the texts of the dialog it shows once the server took it. */
    private static String commit(Activity form) {
        // Counting the shown dialogs before the tap lets the wait notice a new dialog even while
        // older ones are still in the list.
        int shown = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.lay_user_commit).performClick();
        assertTrue(AppHost.until(() -> ShadowDialog.getShownDialogs().size() > shown, 10000));
        // String.valueOf of the text list gives one string, which callers search with contains.
        return String.valueOf(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** A top-up of 500 brings the rule's gifts; 30 off the topped-up part, 8 off the gift and 125 points off (typed 12.5, the point not taken) are what her forms read back. */
    @Test
    public void reductionsAndDeductedPointsAreWhatTheFormsReadBack() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        CustomerCzjeActivity topUp = balanceForm(host, profile(host));
        ((EditText) topUp.findViewById(R.id.edt_czje)).setText("500");
        // contains is used because the dialog holds other texts besides the gift line.
        assertTrue(commit(topUp).contains("赠送50.00元、100积分、10成长值"));
        CustomerHYDetailActivity detail = profile(host);
        // Each pair is an amount and the part it comes from: 30 through the first radio option,
        // the topped-up part, and 8 through the last, the gift part.
        for (String[] cut : new String[][]{{"30", "first"}, {"8", "last"}}) {
            CustomerCzjeActivity f = balanceForm(host, detail);
            // Mode index 1 is the reduction; the default mode reads 充值, as the second test checks.
            choose(f, R.id.rel_selectczfs, 1);
            f.findViewById(cut[1].equals("first") ? R.id.rb_first : R.id.rb_last).performClick();
            ((EditText) f.findViewById(R.id.edt_jsscje)).setText(cut[0]);
            commit(f);
        }
        CustomerTzjfActivity points = MemberHost.start(host, CustomerTzjfActivity.class, form(detail, CustomerTzjfActivity.class));
        choose(points, R.id.rel_selecttzjffs, 1);
        assertEquals("扣减积分", ((TextView) points.findViewById(R.id.tv_selecttzjffs)).getText().toString());
        EditText jf = points.findViewById(R.id.edt_srjf);
        AppHost.touch(jf);
        // The text goes through an input connection as a keyboard's would, so the field's input
        // handling applies; the typed 12.5 comes out as 125 with the point dropped.
        jf.onCreateInputConnection(new EditorInfo()).commitText("12.5", 1);
        assertEquals("125", jf.getText().toString());
        commit(points);

        CustomerHYDetailActivity again = profile(host);
        // Worked figures: 970 + 42 = 1012, and 42 is the gift of 50 less the 8 cut, so the 970
        // topped-up part is what remains after the 30 cut.
        assertEquals("当前余额1012.00元（充值970.00元，赠送42.00元）", ((TextView) balanceForm(host, again).findViewById(R.id.tv_dqye)).getText().toString());
        CustomerTzjfActivity left = MemberHost.start(host, CustomerTzjfActivity.class, form(again, CustomerTzjfActivity.class));
        choose(left, R.id.rel_selecttzjffs, 1);
        // The hint holds the points left, 175 after the 125 deducted, which is 300 before the
        // deduction.
        assertEquals("175", ((EditText) left.findViewById(R.id.edt_srjf)).getHint().toString());
    }

    /** From the login: the top-up finds the group's rules, refuses an empty amount; purchases and the top-up add up on the profile. */
    @Test
    public void purchasesAndTopUpAddUpOnProfile() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        CustomerHYDetailActivity detail = profile(host);
        // These are the profile's totals before this test changes anything.
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "¥299.00") && AppHost.shows(detail, "¥500.00"), 10000));

        CustomerCzjeActivity topUp = balanceForm(host, detail); // with the rules of the login's store group
        assertEquals("充值", ((android.widget.TextView) topUp.findViewById(R.id.tv_selectczfs)).getText().toString());
        // The refusal toast is checked right after the tap, so an empty amount is refused without
        // waiting for the server.
        topUp.findViewById(R.id.lay_user_commit).performClick();
        assertEquals(topUp.getString(R.string.repeatcustomer385), ShadowToast.getTextOfLatestToast());
        ((EditText) topUp.findViewById(R.id.edt_czje)).setText("600");
        topUp.findViewById(R.id.lay_user_commit).performClick();
        // Success of the 600 top-up is checked in the server's deposit record rather than on
        // screen.
        assertTrue(AppHost.until(() -> AppHost.answers("http://website.api.example/member/deposit/order_record?user_id=8001", "\"600.00\""), 10000));

        buy(host, detail, "188");
        buy(host, detail, "99");
        CustomerHYDetailActivity again = profile(host);
        // Both totals rise: 299 + 188 + 99 = 586 and 500 + 600 = 1100; the screen's texts become
        // the failure message if the wait fails.
        assertTrue(String.valueOf(AppHost.texts(again.getWindow().getDecorView())), AppHost.until(() -> AppHost.shows(again, "¥586.00") && AppHost.shows(again, "¥1100.00"), 10000));

        again.findViewById(R.id.tv_look_ddjl_xfjl).performClick();
        CustomerXfMoreActivity more = MemberHost.open(host, CustomerXfMoreActivity.class, 5000);
        assertNotNull(more);
        // The second page holds the purchase orders; switching to it lets its view be created
        // before the poll reads it.
        CustomerXfMoreFragment1 orders = (CustomerXfMoreFragment1) ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewpager)).getAdapter()).getItem(1);
        ((android.support.v4.view.ViewPager) more.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppHost.until(() -> orders.getView() != null && AppHost.shows(orders.getView(), "188") && AppHost.shows(orders.getView(), "99"), 10000));
    }
    /** An extra discount of 10 on 100 leaves 90.00 to pay; a reduction from a profile without member info is refused. */
    @Test
    public void extraDiscountLowersPayAndReductionWithoutMemberInfoIsRefused() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        CustomerHYDetailActivity detail = profile(host);
        CustomerXflrActivity pay = MemberHost.start(host, CustomerXflrActivity.class, form(detail, CustomerXflrActivity.class));
        ((com.dramerio.model.thridpart.view.SlipButton) pay.findViewById(R.id.btn_bcyyhje)).setCheck(true);
        ((EditText) pay.findViewById(R.id.edt_xfje)).setText("100");
        ((EditText) pay.findViewById(R.id.edt_bcyyhje)).setText("10");
        // With the switch on, pay is the amount less the extra discount, 100 - 10 = 90, shown with
        // two decimals.
        assertEquals("90.00", ((TextView) pay.findViewById(R.id.tv_comit_pay)).getText().toString());

        // member_info is overwritten with null on the same intent, so the form gets base_info
        // without any member info.
        CustomerCzjeActivity f = MemberHost.start(host, CustomerCzjeActivity.class, form(detail, CustomerCzjeActivity.class).putExtra("member_info", (java.io.Serializable) null));
        choose(f, R.id.rel_selectczfs, 1);
        f.findViewById(R.id.rb_first).performClick();
        ((EditText) f.findViewById(R.id.edt_jsscje)).setText("5");
        f.findViewById(R.id.lay_user_commit).performClick();
        // The reduction is refused with the repeatcustomer402 toast as soon as it is submitted.
        assertEquals(f.getString(R.string.repeatcustomer402), ShadowToast.getTextOfLatestToast());
    }
}
