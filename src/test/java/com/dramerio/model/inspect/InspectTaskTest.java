package com.dramerio.model.inspect;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.activity.InspectAddActivity;
import com.dramerio.model.inspect.activity.InspectMainActivity;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I3: the administrator creates an ordinary inspection task; it appears in the task list. */
@RunWith(AppTestRunner.class)
public class InspectTaskTest {

    /** Answers the picker screen the form just opened with what the picker hands back. */
    static void answer(Activity form, String picker, Intent result) {
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(picker, started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void createdTaskIsListed() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        InspectMainActivity main = InspectStatisticsTest.open(host);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        main.findViewById(R.id.tv_titlebar_right).performClick();
        InspectAddActivity add = host.followTo(InspectAddActivity.class, 5000);
        assertNotNull("only the administrator may create tasks", add);

        ((EditText) add.findViewById(R.id.edt_task_name)).setText("午间巡检");
        add.findViewById(R.id.tv_week1).performClick();
        add.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertEquals("执行日期不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_selectdate).performClick();
        answer(add, "ChooseCalendarActivity", new Intent().putExtra("mDateStrStart", "2024-07-01").putExtra("mDateStrEnd", "2024-07-31"));
        add.findViewById(R.id.tv_selectmuban).performClick();
        ArrayList<TreeBean> items = new ArrayList<>();
        items.add(new TreeBean("11", "收银台整洁", "10", "1", "门店日常"));
        answer(add, "SelectInspectContentActivity", new Intent().putExtra("EXTRA_LIST", items));
        add.findViewById(R.id.tv_selectstore).performClick();
        answer(add, "InspectAddChooseStoreActivity", new Intent().putExtra("choose_store_id", "1001")
                .putExtra("extra_store_device_list", storeWithCamera()));
        add.findViewById(R.id.tv_selectzxr).performClick();
        ArrayList<TreeBean> users = new ArrayList<>();
        users.add(new TreeBean("3001", "演示账号", "101"));
        answer(add, "SelectInspectUserActivity", new Intent().putExtra("EXTRA_LIST", users));
        // the executor's stores come from the server
        Adapter executors = ((ListView) add.findViewById(R.id.lv_userlist)).getAdapter();
        assertTrue(AppHost.until(() -> ((TreeBean) executors.getItem(0)).getObject2() != null, 10000));

        AppHost.idle(1100); // the button takes one tap a second
        add.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppHost.until(add::isFinishing, 10000));
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.until(() -> AppHost.texts(screen).contains("午间巡检"), 10000));
    }

    /** Store 1001 with its first camera, one preset and one time, as the store and camera pickers return it. */
    private static ArrayList<InspectStoreBean> storeWithCamera() {
        InspectStoreBean store = new InspectStoreBean();
        store.store_id = "1001";
        store.store_name = "徐汇一店";
        InspectDeviceBean camera = new InspectDeviceBean();
        camera.store_id = "1001";
        camera.device_auto_id = "20011";
        camera.channel_id = "1";
        InspectYzwBean preset = new InspectYzwBean("预置位1");
        preset.timelist.add(new InspectTimeBean("12:00"));
        camera.yzwList.add(preset);
        store.devices.add(camera);
        ArrayList<InspectStoreBean> list = new ArrayList<>();
        list.add(store);
        return list;
    }
}
