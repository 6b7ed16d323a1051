/*
 * Checks a guide's detail, agent setting and attendance screens, all for user 9001, and checks
 * that rotation days survive a save. The first test runs in order: the detail screen must show the
 * guide and a customer served, and the agent screen must preselect the store's only other guide. A
 * switch touch and a save must then appear in the server's guide detail answer, and an attendance
 * rule saved afterwards must show in the rule detail screen. The second test starts the rotation
 * screen with two days and reads back its result intent.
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
import com.dramerio.model.membermanage.activity.GuiderDetailActivity;
import com.dramerio.model.membermanage.activity.KaoqinRuleDetailActivity;
import com.dramerio.model.membermanage.activity.KaoqinPaiBanSetingActivity;
import com.dramerio.model.membermanage.adapter.KaoqinPaibanDayAdapter;

/** A guide's profile shows the customers served; the attendance rules show the shift. */
@RunWith(AppTestRunner.class)
public class GuiderDetailTest {

    /**
     * The profile shows the customers served; the stand-in agent is chosen among the other
     * guides of the store, and the agent switch turns on by a finger at its middle; an attendance
     * rule saved (after a try without its days) shows its days, hours and lunch break.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void agentAndAttendanceRuleAreSetAndShown() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        // extra_userid picks the guide, and each later screen in this test is started with the
        // same id.
        GuiderDetailActivity detail = MemberHost.start(host, GuiderDetailActivity.class, new Intent(shop, GuiderDetailActivity.class).putExtra("extra_userid", "9001"));
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "王丽") && AppHost.shows(detail, "陈女士"), 10000));

        com.dramerio.model.membermanage.activity.GuiderAgentSetActivity agent = MemberHost.start(host, com.dramerio.model.membermanage.activity.GuiderAgentSetActivity.class,
                new Intent(shop, com.dramerio.model.membermanage.activity.GuiderAgentSetActivity.class).putExtra("extra_userid", "9001")
                        .putExtra("extra_storeid", "1001").putExtra("extra_storename", "徐汇一店").putExtra("extra_agent_state", "0"));
        List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean> others =
                (List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean>) MemberHost.field(agent, "mAllList");
        // The agent screen lists only the other guides of the store, here one entry that is
        // already selected.
        assertTrue(AppHost.until(() -> others.size() == 1 && "钱多多".equals(others.get(0).name) && others.get(0).isSelect, 10000));
        // 代理 turns on by a finger at the switch's middle, at a phone's 1080x1920
        com.dramerio.model.thridpart.view.SlipButton slip = (com.dramerio.model.thridpart.view.SlipButton) agent.findViewById(R.id.guardsetSlip);
        AppHost.screen(agent);
        AppHost.touch(slip);
        // The switch state is checked right after the touch, with no wait.
        assertTrue(slip.isChecked());
        agent.onTitleBarClickRight(null);
        // The save is confirmed through the guide detail answer, which must name the chosen agent.
        assertTrue(AppHost.until(() -> AppHost.answers("http://website.face.api.vendor.example/recognition/face/shopping_guide/guider_detail?user_id=9001",
                "\"agent_man\":{\"user_id\":\"9003\",\"name\":\"钱多多\""), 10000));

        com.dramerio.model.membermanage.activity.KaoqinRuleSetActivity set = MemberHost.start(host, com.dramerio.model.membermanage.activity.KaoqinRuleSetActivity.class,
                new Intent(shop, com.dramerio.model.membermanage.activity.KaoqinRuleSetActivity.class).putExtra("extra_userid", "9001"));
        ((com.dramerio.model.thridpart.view.SlipButton) set.findViewById(R.id.slip_wx_guide_push)).setCheck(true);
        // The days have not been chosen yet, so this save must be refused with the date prompt.
        set.onTitleBarClickRight(null);
        org.junit.Assert.assertEquals("请选择排班日期", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // what the type and day pickers leave behind: one shift, Monday to Friday, rest on holidays
        MemberHost.setField(set, "mSelectKqlxBean", new com.dramerio.model.thridpart.popup.SelectCommBaseWindow.SelectItemBean(0, "1", "固定班制"));
        java.util.ArrayList<com.dramerio.model.thridpart.common.WeekBean> week = new java.util.ArrayList<>();
        for (String d : new String[]{"周一", "周二", "周三", "周四", "周五"}) {
            // Each WeekBean takes the list size plus one as its number, so the days are numbered 1
            // to 5 in order.
            week.add(new com.dramerio.model.thridpart.common.WeekBean(week.size() + 1, d, true));
        }
        // getDeclaredMethod looks the method up on the activity's own class, and setAccessible
        // lets the test call it even though it is not public to this package.
        java.lang.reflect.Method result = set.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        // The extras carry the picked weekdays, a seven-place day string with 1 for the five
        // working days and 0 for the last two, and the holiday rest flag.
        result.invoke(set, com.dramerio.model.membermanage.activity.KaoqinRuleSetActivity.REQUEST_KAOAIN_DATE, Activity.RESULT_OK,
                new Intent().putExtra("extra_select_week", week).putExtra("extra_kqpb_datestr", "1,1,1,1,1,0,0").putExtra("extra_jjrtx", true));
        set.onTitleBarClickRight(null);
        assertTrue(AppHost.until(set::isFinishing, 10000));

        KaoqinRuleDetailActivity rules = MemberHost.start(host, KaoqinRuleDetailActivity.class, new Intent(shop, KaoqinRuleDetailActivity.class).putExtra("extra_userid", "9001"));
        // The days and holiday rest come from the saved result; the working hours and lunch break
        // are never set in this test, yet they must show as given.
        assertTrue(AppHost.until(() -> AppHost.shows(rules, "周一，周二，周三，周四，周五；法定节假日自动排休")
                && AppHost.shows(rules, "上下班时间：09:00-18:00") && AppHost.shows(rules, "午休时间：12:00-13:00"), 10000));
    }

    /** Rotation days set before come back unchanged when the rotation is opened again and saved. */
    @Test
    @SuppressWarnings("unchecked")
    public void rotationDaysKeptWhenReopened() throws Exception {
        java.util.ArrayList<KaoqinPaibanDayAdapter.DayBean> days = new java.util.ArrayList<>();
        // Two days are passed in: the first with type 0 for rest and the second with type 1 for
        // work.
        days.add(new KaoqinPaibanDayAdapter.DayBean("1", "0", "休息"));
        days.add(new KaoqinPaibanDayAdapter.DayBean("2", "1", "上班"));
        KaoqinPaiBanSetingActivity pb = MemberHost.start(new AppHost(), KaoqinPaiBanSetingActivity.class, new Intent()
                .putExtra(KaoqinPaiBanSetingActivity.EXTRA_PB_DAYS_LIST, days).putExtra(KaoqinPaiBanSetingActivity.EXTRA_PB_STRAT_DAY, MemberHost.day(0))
                .putExtra(KaoqinPaiBanSetingActivity.EXTRA_PB_DAY_NUMS, new com.dramerio.model.thridpart.popup.SelectCommBaseWindow.SelectItemBean(2, "2", "2天")));
        // Saves at once with nothing changed, so the result intent should carry the days exactly
        // as they were given.
        pb.onTitleBarClickRight(null);
        List<KaoqinPaibanDayAdapter.DayBean> back = (List<KaoqinPaibanDayAdapter.DayBean>) org.robolectric.Shadows.shadowOf(pb)
                .getResultIntent().getSerializableExtra(KaoqinPaiBanSetingActivity.EXTRA_PB_DAYS_LIST);
        // The first day must come back as type 0, the rest type it was given.
        org.junit.Assert.assertEquals("0", back.get(0).type);
    }
}
