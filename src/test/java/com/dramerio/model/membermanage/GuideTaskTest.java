/*
 * Covers the guide task page of the shop screen (pager index 2) from creation through search,
 * editing and deletion, and adds a check that an opened task shows its age range. The long test is
 * one ordered scenario: the task created first is the one that the search, the reload and the edit
 * form later find. The task list's mAllList is read once and then watched through reloads. Picker
 * results are written straight into activity fields before a save, and the row menus are reached
 * through listener fields read by reflection.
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
import com.dramerio.model.membermanage.activity.GuideTaskEditActivity;

/** The task tab lists the guide tasks; a task opens in its edit form. */
@RunWith(AppTestRunner.class)
public class GuideTaskTest {

    /**
     * A task created (after a try without a name, then named by typing into its name field) is
     * listed and found by a part of its name; opened for editing it shows what was saved, and saving
     * it again keeps it; a deleted task leaves the list.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void taskCreatedFoundEditedAndDeleted() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        Fragment tasks = MemberHost.page(shop, R.id.viewpager, 2);
        assertTrue(AppHost.until(() -> AppHost.shows(tasks.getView(), "五月绑定会员"), 10000));

        GuideTaskEditActivity add = MemberHost.start(host, GuideTaskEditActivity.class, new Intent(shop, GuideTaskEditActivity.class).putExtra(GuideTaskEditActivity.EXTRA_IS_EDIT, false));
        // what the date, store and target pickers leave behind
        MemberHost.setField(add, "startDate", MemberHost.day(0));
        MemberHost.setField(add, "endDate", MemberHost.day(29));
        MemberHost.setField(add, "selectStoreId", "1001");
        MemberHost.setField(add, "mSelectFzhyBean", new com.dramerio.model.thridpart.popup.SelectCommBaseWindow.SelectItemBean(30, "30", "30%"));
        // This first save happens before any name is entered, so it must be refused with the
        // string resource's toast.
        add.onTitleBarClickRight(null);
        org.junit.Assert.assertEquals(add.getString(R.string.repeatcustomerfaceshop529), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppHost.screen(add);
        // Touching the name field gives it focus; the text is then committed through the focused
        // view's input connection, as typing would do.
        AppHost.touch(add.findViewById(R.id.tv_taskname));
        add.getWindow().getCurrentFocus().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("六月发展会员", 1);
        add.onTitleBarClickRight(null);
        assertTrue(AppHost.until(add::isFinishing, 10000));

        com.dramerio.model.membermanage.activity.GuideTaskSearchActivity search = MemberHost.start(host, com.dramerio.model.membermanage.activity.GuideTaskSearchActivity.class,
                new Intent(shop, com.dramerio.model.membermanage.activity.GuideTaskSearchActivity.class));
        ((EditText) search.findViewById(R.id.edittext)).setText("六月");
        // Asks for the first page of results for the keyword; the new task must be found, and the
        // seeded task must be left out.
        search.loadInfo(1);
        assertTrue(AppHost.until(() -> AppHost.shows(search, "六月发展会员") && !AppHost.shows(search, "五月绑定会员"), 10000));
        // the search row's 编辑 entry opens that task's edit form
        ((com.dramerio.model.membermanage.adapter.GuideTaskListAdapter.ManagerClickListener) MemberHost.field(search, "managerListener"))
                .buttonClick(0, search.findViewById(R.id.edittext), android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        ((com.dramerio.model.membermanage.dialog.GuiderTaskMenuPopwindow.ClosePopClickListener) MemberHost.field(MemberHost.field(search, "pop"), "popClickListener"))
                .clickMenu1(((List<com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity.GuideTaskBean>) MemberHost.field(search, "mAllList")).get(0));
        // The edit form opened from the search row must show the name that was saved.
        GuideTaskEditActivity fromSearch = MemberHost.open(host, GuideTaskEditActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(fromSearch, "六月发展会员"), 10000));

        ((com.dramerio.model.membermanage.fragment.DgrwFragment) tasks).loadInfo(1);
        List<com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity.GuideTaskBean> rows =
                (List<com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.GuideTaskEntity.GuideTaskBean>) MemberHost.field(tasks, "mAllList");
        // After the reload the list holds exactly two tasks, the seeded one and the new one.
        assertTrue(AppHost.until(() -> rows.size() == 2 && AppHost.shows(tasks.getView(), "六月发展会员"), 10000));
        // The new task's id is whichever of the two is not 7101, the seeded task, so the test does
        // not depend on the order of the rows.
        String id = "7101".equals(rows.get(0).task_id) ? rows.get(1).task_id : rows.get(0).task_id;

        GuideTaskEditActivity edit = MemberHost.start(host, GuideTaskEditActivity.class, new Intent(shop, GuideTaskEditActivity.class)
                .putExtra(GuideTaskEditActivity.EXTRA_IS_EDIT, true).putExtra(GuideTaskEditActivity.EXTRA_TASK_ID, id));
        // With EXTRA_TASK_ID the form loads the saved task; both its name and the 30% target
        // chosen at creation must show.
        assertTrue(AppHost.until(() -> AppHost.shows(edit, "六月发展会员") && AppHost.shows(edit, "30%"), 10000));
        edit.onTitleBarClickRight(null);
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        // Reads the stored task back from the server's task list for the keyword. The check on
        // types, store count and the name text means a re-save that dropped those fields would
        // fail.
        String saved = AppHost.get("http://website.face.api.vendor.example/recognition/face/shopping_guide/task_list?kw=六月");
        assertTrue(saved, saved.contains("\"task_types\":\"2\"") && saved.contains("\"store_count\":\"1\"") && saved.contains("发展会员"));

        com.dramerio.model.membermanage.adapter.GuideTaskListAdapter.ManagerClickListener menu =
                (com.dramerio.model.membermanage.adapter.GuideTaskListAdapter.ManagerClickListener) MemberHost.field(tasks, "managerListener");
        // The row index of task 7101 is found the same way, so the menu is opened on the seeded
        // task.
        int may = "7101".equals(rows.get(0).task_id) ? 0 : 1;
        menu.buttonClick(may, tasks.getView(), android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        Object pop = MemberHost.field(tasks, "pop");
        ((com.dramerio.model.membermanage.dialog.GuiderTaskMenuPopwindow.ClosePopClickListener) MemberHost.field(pop, "popClickListener")).clickMenu2(rows.get(may));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_yes).performClick();
        // One task is left, and the seeded task's name must be gone from the view.
        assertTrue(AppHost.until(() -> rows.size() == 1 && !AppHost.shows(tasks.getView(), "五月绑定会员"), 10000));
    }

    /** A saved task opened for editing shows its stored age range. */
    @Test
    public void editedTaskShowsItsAgeRange() throws Exception {
        MemberHost.setUp();
        // Task 7101 is opened for editing with no other extras, so the range shown can only come
        // from the stored task.
        GuideTaskEditActivity edit = MemberHost.start(new AppHost(), GuideTaskEditActivity.class, new Intent()
                .putExtra(GuideTaskEditActivity.EXTRA_IS_EDIT, true).putExtra(GuideTaskEditActivity.EXTRA_TASK_ID, "7101"));
        assertTrue(AppHost.until(() -> AppHost.shows(edit, "18岁-60岁"), 10000));
    }
}
