package com.dramerio.model.patrolsysplan;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.model.patrolsysplan.activity.PatrolSysPlanListActivity;
import com.dramerio.model.patrolsysplan.activity.PlanCreateActivity;
import com.dramerio.model.thridpart.module.IModuleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A patrol plan is created from the plan list (two stores, their cameras, two times) and then listed with its stores and its name typed with an Enter on one line; a plan without a store is refused. */
@RunWith(AppTestRunner.class)
public class PatrolPlanTest {

    /** Answers the picker screen the form just opened with what the picker hands back. */
    static void answer(Activity form, Class<?> picker, Intent result) {
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, result);
    }

    static boolean shows(Activity a, String text) {
        return AppHost.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void createdPlanIsListed() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        CModulePatrolsysplan module = new CModulePatrolsysplan();
        module.init(AppHost.app(), "demo", ""); // as the shell's module loader does after login
        ((IModuleView) module.getModuleView(discover)).onModuleClick(null, true);
        PatrolSysPlanListActivity list = host.followTo(PatrolSysPlanListActivity.class, 5000);
        assertNotNull(list);
        list.onWindowFocusChanged(true); // the list loads once its window has focus
        assertTrue(AppHost.until(() -> shows(list, "早间巡店"), 10000));

        list.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        PlanCreateActivity create = host.followTo(PlanCreateActivity.class, 3000);
        assertNotNull(create);
        EditText name = create.findViewById(R.id.createName); // typed as a keyboard does, an Enter in the middle
        AppHost.touch(name);
        InputConnection ic = name.onCreateInputConnection(new EditorInfo());
        ic.commitText("周末冷链", 1);
        AppHost.pressEnter(name);
        ic.commitText("巡查", 1);
        create.findViewById(R.id.createCommit).performClick();
        assertEquals(create.getString(R.string.info_plan_add_storename_anyan), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.createStore).performClick();
        answer(create, com.dramerio.model.patrolsysplan.activity.PlanCreateStoreActivity.class,
                new Intent().putExtra("store_ids", "1001,1002").putExtra("store_name", "徐汇一店,徐汇二店"));
        create.findViewById(R.id.createPosition).performClick();
        answer(create, com.dramerio.model.patrolsysplan.activity.PlanCreatePostionActivity.class,
                new Intent().putExtra("position_order", "1001,1002").putExtra("position_ids", "20011,20021")
                        .putExtra("position_name", "收银台,店内").putExtra("position_channel", "1,1"));
        create.findViewById(R.id.createTime).performClick();
        answer(create, com.dramerio.model.patrolsysplan.activity.PlanCreateTimeActivity.class,
                new Intent().putExtra("time_id", "0,1").putExtra("time_name", "540,1200"));
        assertTrue(shows(create, "09:00,20:00"));

        create.findViewById(R.id.createCommit).performClick();
        assertTrue(AppHost.until(create::isFinishing, 10000));
        shadowOf(list).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), null);
        assertTrue(AppHost.until(() -> shows(list, "周末冷链巡查"), 10000));
        AppHost.print(list);
        // the new plan counts the two stores it was given
        assertTrue(AppHost.texts(list.getWindow().getDecorView()).toString(), shows(list, "2家门店"));
    }
}
