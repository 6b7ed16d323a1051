/*
 * Runs the push-rule flow from the face-shop entry: the fourth page of its pager holds the rules
 * fragment, whose mAllList is read once by reflection and then polled as the screens change it. A
 * rule is opened in its detail screen, then an edit screen for two store ids is saved twice. The
 * first save is refused for want of a push condition; the second, with the condition field filled
 * and 会员 picked, finishes the screen. The same list is then checked until both rows carry the
 * saved rule.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.dramerio.model.membermanage.activity.GuiderRuleDetailActivity;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;

/** The push-rule tab lists each store's rule, and a rule opens its detail. */
@RunWith(AppTestRunner.class)
public class PushRuleTest {

    /** A rule saved for both stores (after a try without its condition) shows on both rows when the tab comes back. */
    @Test
    @SuppressWarnings("unchecked")
    public void ruleSavedForBothStoresShowsOnBothRows() throws Exception {
        // setUp must come first, since openFaceShop finds its module by the FACE_SHOP name that
        // setUp loads.
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        Fragment rules = MemberHost.page(shop, R.id.viewpager, 3);
        // rows is the fragment's own list object, so the later waits only see new data if the
        // fragment refills this list in place; a fresh list stored in mAllList would leave rows
        // stale.
        List<PushMessageRuleEntity.ListBean> rows = (List<PushMessageRuleEntity.ListBean>) MemberHost.field(rules, "mAllList");
        // Two rows are expected, one for each seed store, and the second store's name must also be
        // drawn on the page.
        assertTrue(AppHost.until(() -> rows.size() == 2 && AppHost.shows(rules.getView(), "徐汇二店"), 10000));
        // The detail screen gets the first row as its extra, so it must show that row's store,
        // 徐汇一店.
        GuiderRuleDetailActivity detail = MemberHost.start(host, GuiderRuleDetailActivity.class, new Intent(shop, GuiderRuleDetailActivity.class).putExtra("extra_rule_detail", rows.get(0)));
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "徐汇一店"), 10000));

        // Both store ids go in one comma-joined extra, so a single save is expected to change both
        // rows.
        com.dramerio.model.membermanage.activity.GuideRuleEditActivity edit = MemberHost.start(host, com.dramerio.model.membermanage.activity.GuideRuleEditActivity.class,
                new Intent(shop, com.dramerio.model.membermanage.activity.GuideRuleEditActivity.class).putExtra("extra_rule_storeid", "1001,1002"));
        ((com.dramerio.model.thridpart.view.SlipButton) edit.findViewById(R.id.slip_wbd_guide_push)).setCheck(true);
        // With push switched on and no condition chosen, the save must stop at the toast below
        // instead of finishing the screen.
        edit.onTitleBarClickRight(null);
        org.junit.Assert.assertEquals("请选择推送条件筛选", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // what the condition picker leaves behind
        MemberHost.setField(edit, "mSelectybd_tstjsxBean", new com.dramerio.model.thridpart.popup.SelectCommBaseWindow.SelectItemBean(0, "1", "满足任一条件"));
        // by a finger at 1080x1920: the 身份 switch shows the choices, and 会员 once tapped reads apart from 普通顾客
        AppHost.touch(AppHost.screen(edit).findViewById(R.id.slip_wbd_sf_push));
        // screen lays the window out at phone size, so the touch lands on the option's real
        // position.
        AppHost.touch(AppHost.screen(edit).findViewById(R.id.tv_sf_hy));
        android.widget.TextView hy = (android.widget.TextView) edit.findViewById(R.id.tv_sf_hy);
        // Picking 会员 must both select it and change its text colour away from the 普通顾客 option's.
        assertTrue(hy.isSelected() && hy.getCurrentTextColor() != ((android.widget.TextView) edit.findViewById(R.id.tv_sf_ptgk)).getCurrentTextColor());
        edit.onTitleBarClickRight(null);
        // A finishing screen is the sign that the second save went through.
        assertTrue(AppHost.until(edit::isFinishing, 10000));

        // Both rows need push_state 1, and the second needs a rule_json whose isvip is 1; the null
        // check keeps a row without a rule from throwing inside the wait.
        assertTrue(AppHost.until(() -> rows.size() == 2 && "1".equals(rows.get(0).push_state) && "1".equals(rows.get(1).push_state)
                && rows.get(1).rule_json != null && "1".equals(rows.get(1).rule_json.isvip), 10000));
    }
}
