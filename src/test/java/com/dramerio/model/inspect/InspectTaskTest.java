/*
 * Drives the inspection module's task screens under the test runner. Each test opens the
 * inspection main screen through SecondSet with the login flag, so the user's role is stored, then
 * switches the outer pager to its third page and works the task forms by tapping views and
 * answering the pickers they start. pickUsers answers the executor picker and waits for the
 * executors' stores; row finds a shown task row by its title anywhere in a view tree;
 * storeWithCamera builds the beans the store and camera pickers hand back. Waits poll through
 * AppHost.until with a timeout, so answers that arrive after a tap are still seen.
 */
package com.dramerio.model.inspect;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.model.inspect.activity.InspectAddActivity;
import com.dramerio.model.inspect.activity.InspectAddChooseStoreActivity;
import com.dramerio.model.inspect.activity.InspectChooseZndjDeviceActivity;
import com.dramerio.model.inspect.activity.InspectEditActivity;
import com.dramerio.model.inspect.activity.InspectMainActivity;
import com.dramerio.model.inspect.bean.InspectDeviceBean;
import com.dramerio.model.inspect.bean.InspectStoreBean;
import com.dramerio.model.inspect.bean.InspectTimeBean;
import com.dramerio.model.inspect.bean.InspectYzwBean;
import com.dramerio.model.view.treeview.bean.TreeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The administrator creates an ordinary task with two items, two stores and two executors (an
 * executor without stores is refused first); it is listed with its days and counts. A time that a
 * camera already runs for another task is reported as a clash. A stopped task opens with what it
 * holds (its own times are no clash) and keeps what is changed.
 */
@RunWith(AppTestRunner.class)
public class InspectTaskTest {

    /**
     * Taps the executor field, then answers the user picker with TreeBeans built from alternating
     * id and name arguments. An odd number of arguments makes the last id read past the array and
     * throw.
     */
    static void pickUsers(InspectAddActivity add, String... idsAndNames) {
        add.findViewById(R.id.tv_selectzxr).performClick();
        ArrayList<TreeBean> users = new ArrayList<>();
        // Arguments are read two at a time: four strings give two beans, each with the fixed third
        // value "101".
        for (int i = 0; i < idsAndNames.length; i += 2) users.add(new TreeBean(idsAndNames[i], idsAndNames[i + 1], "101"));
        SecondSet.answer(add, "SelectInspectUserActivity", new Intent().putExtra("EXTRA_LIST", users));
        // the executors' stores come from the server
        Adapter executors = ((ListView) add.findViewById(R.id.lv_userlist)).getAdapter();
        // Waits until the list holds one entry per picked user and the first entry's getObject1 is
        // set. Only the first entry is checked, so the later submit depends on that one having its
        // stores.
        assertTrue(AppHost.until(() -> executors.getCount() == users.size() && ((TreeBean) executors.getItem(0)).getObject1() != null, 10000));
    }

    /** The row of the task list that shows the title. */
    static View row(View v, String title) {
        // Only a shown TextView whose whole text equals the title matches. The climb goes up
        // through parents to the first view with id lay_out; if no ancestor has that id the climb
        // ends at null and null is returned at once, without searching further rows.
        if (v instanceof TextView && v.isShown() && title.equals(((TextView) v).getText().toString())) {
            while (v != null && v.getId() != R.id.lay_out) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return v;
        }
        // Children are searched depth first in order, so when two rows share a title the first one
        // in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), title);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void createdTaskIsListedAndAStoppedTaskIsEdited() throws Exception {
        AppHost host = new AppHost();
        // The login flag logs in through the login screen, which stores the profile with the role
        // that the add button depends on.
        InspectMainActivity main = SecondSet.open(host, SecondSet.INSPECT, InspectMainActivity.class, true);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // followTo gives null if the add screen does not appear within 5000 ms, and the next
        // assert reports that.
        main.findViewById(R.id.tv_titlebar_right).performClick();
        InspectAddActivity add = host.followTo(InspectAddActivity.class, 5000);
        assertNotNull("only the administrator may create tasks", add);

        ((EditText) add.findViewById(R.id.edt_task_name)).setText("午间巡检");
        // Week toggles 1 and 3 are chosen, which the created row later reads back as 周一，周三.
        add.findViewById(R.id.tv_week1).performClick();
        add.findViewById(R.id.tv_week3).performClick();
        add.findViewById(R.id.tv_selectdate).performClick();
        // The calendar picker's answer carries only the start and end date extras.
        SecondSet.answer(add, "ChooseCalendarActivity", new Intent().putExtra("mDateStrStart", "2024-07-01").putExtra("mDateStrEnd", "2024-07-31"));
        add.findViewById(R.id.tv_selectmuban).performClick();
        ArrayList<TreeBean> items = new ArrayList<>();
        items.add(new TreeBean("11", "收银台整洁", "10", "1", "门店日常"));
        items.add(new TreeBean("12", "员工着装", "10", "1", "门店日常"));
        SecondSet.answer(add, "SelectInspectContentActivity", new Intent().putExtra("EXTRA_LIST", items));
        add.findViewById(R.id.tv_selectstore).performClick();
        ArrayList<InspectStoreBean> stores = new ArrayList<>();
        stores.add(storeWithCamera("1001", "徐汇一店", "20011"));
        stores.add(storeWithCamera("1002", "徐汇二店", "20021"));
        // The store picker hands back both the comma-joined ids and the store beans; each bean
        // from storeWithCamera has one camera with one preset at 12:00.
        SecondSet.answer(add, "InspectAddChooseStoreActivity", new Intent().putExtra("choose_store_id", "1001,1002")
                .putExtra("extra_store_device_list", stores));

        // 王五 (a clerk) looks after none of the stores
        pickUsers(add, "3001", "演示账号", "3004", "王五");
        AppHost.idle(1100); // the button takes one tap a second
        // The first submit is refused because one executor has no stores, and the toast names that
        // executor.
        add.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertEquals("执行人\"王五\"下的门店不能为空", ShadowToast.getTextOfLatestToast());
        // Picking again leaves a list of two executors who both have stores, so the second submit
        // goes through.
        pickUsers(add, "3001", "演示账号", "3002", "张三");
        AppHost.idle(1100);
        add.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        // The latest toast is passed as the failure message, so a screen that does not finish
        // shows the reason it gave.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppHost.until(add::isFinishing, 10000));
        View screen = main.getWindow().getDecorView();
        // The list fills in after the add screen finishes, so the row is polled for before it is
        // read.
        assertTrue(AppHost.until(() -> row(screen, "午间巡检") != null, 10000));
        View created = row(screen, "午间巡检");
        assertTrue(AppHost.texts(created).toString(), AppHost.texts(created).contains("周一，周三"));
        // Two stores and two executors were chosen, so both count fields must read 2.
        assertEquals("2", ((TextView) created.findViewById(R.id.tv_store)).getText().toString());
        assertEquals("2", ((TextView) created.findViewById(R.id.tv_zxr)).getText().toString());

        // a new task's cameras and times, from today on weekdays: 09:00 is taken on 20011 (开店检查), not on 20021 (09:30)
        ArrayList<InspectStoreBean> cameras = new ArrayList<>();
        cameras.add(storeWithCamera("1001", "徐汇一店", "20011"));
        cameras.add(storeWithCamera("1002", "徐汇二店", "20021"));
        // Each camera starts with exactly one time, 12:00, and the flag is set on that entry
        // before the step opens.
        for (InspectStoreBean s : cameras) s.devices.get(0).yzwList.get(0).timelist.get(0).addButtonFlag = true;
        // The camera step is started directly, not through the add form, with both stores, today
        // as start, an end 30 days later and weekdays 1 to 5.
        InspectChooseZndjDeviceActivity step = host.start(InspectChooseZndjDeviceActivity.class, new Intent(main, InspectChooseZndjDeviceActivity.class)
                .putExtra("choose_store_id", "1001,1002").putExtra("extra_store_device_list", cameras).putExtra("extra_store_dj_startdate", LocalDate.now().toString())
                .putExtra("extra_store_dj_enddate", LocalDate.now().plusDays(30).toString()).putExtra("extra_store_dj_weeks", "1,2,3,4,5"));
        assertTrue(AppHost.until(() -> AppHost.shows(step, "徐汇二店"), 10000));
        GridView allTimes = step.findViewById(R.id.gridview);
        // Tapping the grid's last item opens the time wheel popup read on the next line.
        allTimes.performItemClick(null, allTimes.getCount() - 1, 0);
        View wheels = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        // One wheel row is taken as twice the 16sp text size in pixels. A down touch nine rows low
        // and an up at 0 drag the hour wheel nine rows; at a scaled density of 3 a row is 96 px
        // and the down touch is at y = 864.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, step.getResources().getDisplayMetrics());
        wheels.findViewById(R.id.wv_popup_time_hour).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 9 * row, 0));
        wheels.findViewById(R.id.wv_popup_time_hour).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        wheels.findViewById(R.id.tv_popup_wheel_sure).performClick();
        // The picked time is added to every chosen camera, so the second camera's list grows from
        // its single 12:00 entry to two.
        assertTrue(AppHost.until(() -> cameras.get(1).devices.get(0).yzwList.get(0).timelist.size() == 2, 10000));
        // On the first camera the new 09:00 comes before 12:00 in the list.
        assertEquals("09:00", cameras.get(0).devices.get(0).yzwList.get(0).timelist.get(0).name);
        // isOk is false on camera 20011, where 09:00 clashes with another task, and true on 20021,
        // which is free at that hour.
        assertTrue(!cameras.get(0).devices.get(0).yzwList.get(0).timelist.get(0).isOk && cameras.get(1).devices.get(0).yzwList.get(0).timelist.get(0).isOk);
        // Confirming while a time clashes is refused by toast; the step is then finished by hand
        // so the main screen is on top again.
        step.onTitleBarClickRight(null);
        assertEquals("该时间点与已设置任务时间冲突，请修改", ShadowToast.getTextOfLatestToast());
        step.finish();

        // the stopped task 闭店检查 opens with its stores, items and executors
        row(screen, "闭店检查").performClick();
        // Tapping the stopped task's row opens the edit screen with the task loaded.
        InspectEditActivity edit = host.followTo(InspectEditActivity.class, 5000);
        assertNotNull(edit);
        assertTrue(AppHost.until(() -> "已选择2个门店".equals(((TextView) edit.findViewById(R.id.tv_selectstore)).getText().toString())
                && AppHost.shows(edit, "收银台整洁") && AppHost.shows(edit, "李四"), 10000));
        AppHost.print(edit);
        // The first tap on this title button switches the screen into editing; the same button
        // saves later.
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick(); // edit
        // its cameras and times, opened again and confirmed unchanged, are its own and clash with nothing
        edit.findViewById(R.id.tv_selectstore).performClick();
        InspectAddChooseStoreActivity chooser = host.followTo(InspectAddChooseStoreActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(chooser, "西湖店"), 10000));
        // Confirming the store chooser without changes moves on to the camera step with the task's
        // own stores and times.
        chooser.onTitleBarClickRight(null);
        InspectChooseZndjDeviceActivity same = host.followTo(InspectChooseZndjDeviceActivity.class, 5000);
        // 21:00 is one of this task's times; confirming raises no clash, so the step finishes.
        assertTrue(AppHost.until(() -> AppHost.shows(same, "21:00"), 10000));
        same.onTitleBarClickRight(null);
        // isFinishing is read once, not polled, so the step must finish within the confirm call.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), same.isFinishing());
        ((EditText) edit.findViewById(R.id.edt_task_name)).setText("闭店复查");
        // Adding toggle 6 to the stored weekdays makes the row read Monday to Saturday after
        // saving.
        edit.findViewById(R.id.tv_week6).performClick();
        // Waits more than a second after the last tap, so the save tap is not ignored.
        AppHost.idle(1100);
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick(); // save
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppHost.until(edit::isFinishing, 10000));
        // Polls until the renamed row appears with all six weekdays.
        assertTrue(AppHost.until(() -> row(screen, "闭店复查") != null
                && AppHost.texts(row(screen, "闭店复查")).contains("周一，周二，周三，周四，周五，周六"), 10000));
    }

    @Test
    public void chosenWeekdaysReadApart() throws Exception {
        AppHost host = new AppHost();
        InspectMainActivity main = SecondSet.open(host, SecondSet.INSPECT, InspectMainActivity.class, true);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        main.findViewById(R.id.tv_titlebar_right).performClick();
        InspectAddActivity add = host.followTo(InspectAddActivity.class, 5000);
        AppHost.screen(add);
        // AppHost.touch sends touch events rather than performClick, so the toggles must react to
        // a real touch.
        AppHost.touch(add.findViewById(R.id.tv_week3));
        AppHost.touch(add.findViewById(R.id.tv_week5));
        TextView wed = add.findViewById(R.id.tv_week3), thu = add.findViewById(R.id.tv_week4), fri = add.findViewById(R.id.tv_week5);
        // Selection state alone is not enough; text colour must also differ between chosen and
        // unchosen days.
        assertTrue(wed.isSelected() && fri.isSelected() && !thu.isSelected());
        assertTrue("周三 and 周五 are chosen, 周四 not", wed.getCurrentTextColor() == fri.getCurrentTextColor()
                && wed.getCurrentTextColor() != thu.getCurrentTextColor());
    }

    /** By a finger at 1080x1920: the menu icon of the ordinary task 开店检查 opens its menu, and 禁用 there disables it. */
    @Test
    public void aRowMenuOpensByTouchAndDisablesItsTask() throws Exception {
        AppHost host = new AppHost();
        InspectMainActivity main = SecondSet.open(host, SecondSet.INSPECT, InspectMainActivity.class, true);
        ViewPager pages = main.findViewById(R.id.viewpager);
        // Pages are switched without smooth scrolling, so the chosen page is current at once.
        pages.setCurrentItem(2, false);
        ViewPager kinds = ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.childviewpager);
        kinds.setCurrentItem(1, false); // 普通点检
        View tasks = ((FragmentPagerAdapter) kinds.getAdapter()).getItem(1).getView();
        // AppHost.screen is called inside each poll, and its non-null result is part of what is
        // waited for.
        assertTrue(AppHost.until(() -> AppHost.screen(main) != null && row(tasks, "开店检查") != null, 10000));
        AppHost.touch(row(tasks, "开店检查").findViewById(R.id.img_menu));
        // The menu is the latest popup the application has shown after the touch on the row's
        // icon.
        PopupWindow menu = shadowOf(AppHost.app()).getLatestPopupWindow();
        assertTrue("the row's menu opens", menu != null && menu.isShowing());
        AppHost.touch(menu.getContentView().findViewById(R.id.tv_jinyong));
        // The screen is refreshed on each poll before the row's state text is read again.
        assertTrue(AppHost.until(() -> {
            AppHost.screen(main);
            return "已禁用".contentEquals(((TextView) row(tasks, "开店检查").findViewById(R.id.tv_state)).getText());
        }, 10000));
        // enabled again on a second screen, left before the answer comes: the answer finds no screen
        ActivityController<InspectMainActivity> left = Robolectric.buildActivity(InspectMainActivity.class, main.getIntent()).setup();
        ((ViewPager) left.get().findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // A second main screen built through Robolectric repeats the path to the ordinary-task
        // page.
        ViewPager leftKinds = ((FragmentPagerAdapter) ((ViewPager) left.get().findViewById(R.id.viewpager)).getAdapter()).getItem(2).getView().findViewById(R.id.childviewpager);
        leftKinds.setCurrentItem(1, false);
        View leftTasks = ((FragmentPagerAdapter) leftKinds.getAdapter()).getItem(1).getView();
        assertTrue(AppHost.until(() -> AppHost.screen(left.get()) != null && row(leftTasks, "开店检查") != null, 10000));
        AppHost.touch(row(leftTasks, "开店检查").findViewById(R.id.img_menu));
        // Taps 启用 in the second screen's row menu.
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_qiyong).performClick();
        // The screen is destroyed right after the tap and the looper idles for a second. Nothing
        // is asserted afterwards, so the test passes as long as delivering the late answer throws
        // nothing.
        left.pause().stop().destroy();
        AppHost.idle(1000);
    }

    /** A store with its first camera, one preset and one time, as the store and camera pickers return it. */
    private static InspectStoreBean storeWithCamera(String id, String name, String camera) {
        // The device carries its store's id and channel 1, and holds one preset named 预置位1 with
        // one time. Each store built here therefore has exactly one camera, one preset and one
        // time, which the camera step above reaches through get(0).
        InspectStoreBean store = new InspectStoreBean();
        store.store_id = id;
        store.store_name = name;
        InspectDeviceBean device = new InspectDeviceBean();
        device.store_id = id;
        device.device_auto_id = camera;
        device.channel_id = "1";
        InspectYzwBean preset = new InspectYzwBean("预置位1");
        preset.timelist.add(new InspectTimeBean("12:00"));
        device.yzwList.add(preset);
        store.devices.add(device);
        return store;
    }
}
