package com.dramerio.model.inspect;

import android.app.Activity;
import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.entity.WidgetBean;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inspection, patrol shop and evaluation are modules of ModuleLoadTask's second set (the other
 * build's): a test signs in, loads them as that build's list does and opens one through its find view.
 */
public final class SecondSet {
    public static final String INSPECT = "com.dramerio.model.inspect.CModuleInspect";
    public static final String EVALUATION = "com.dramerio.evaluation.CModuleEvaluation";
    public static final String PATROL_SHOP = "com.dramerio.patrolshop.CModulePatrolShop";

    private SecondSet() {
    }

    /** Resets the stand-in's data, signs in as demo and loads the three modules with their widget ids. */
    public static void load() throws Exception {
        AppHost.signIn();
        loadModules();
    }

    /** Loads the three modules with their widget ids, as ModuleLoadTask's second set lists them. */
    public static void loadModules() {
        List<WidgetBean> list = new ArrayList<>();
        list.add(new WidgetBean(EVALUATION, "1000047"));
        list.add(new WidgetBean(INSPECT, "1000055"));
        list.add(new WidgetBean(PATROL_SHOP, "1000089"));
        AppHost.loadModules(list);
    }

    /** Loads the set and taps the module's tile on a Discover page; returns the screen it opens. */
    public static <T extends Activity> T open(AppHost host, String module, Class<T> screen) throws Exception {
        load();
        return open(host, module, screen, false);
    }

    /** As open, after logging in through the login screen, which also stores the user's profile (role). */
    public static <T extends Activity> T open(AppHost host, String module, Class<T> screen, boolean login) throws Exception {
        if (login) {
            LoginActivityTest.logIn(host);
            loadModules();
        }
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        ((IModuleView) AppHost.module(module).getModuleView(discover)).onModuleClick(null, true);
        T main = host.followTo(screen, 5000);
        assertNotNull(main);
        return main;
    }

    /** Answers the picker the screen just opened (checked by class name) with what the picker hands back. */
    public static void answer(Activity form, String picker, Intent result) {
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(picker, started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** A date range as the date picker returns a custom range. */
    public static Intent dates(String from, String to) {
        return new Intent().putExtra("mIndex", 4).putExtra("mDateStrStart", from).putExtra("mDateStrEnd", to);
    }

    /** The picker's last seven days, which the seed's pictures and reports fall in. */
    public static Intent week() {
        return new Intent().putExtra("mIndex", 1);
    }
}
