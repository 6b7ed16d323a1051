/*
 * Exercises the guide list page of the shop screen (pager index 1) and the screens reached from
 * it: the add form, guide search, clerk import, the account picker and the row menus. The first
 * test is one ordered scenario in which each step depends on the ones before it. The new guide
 * must already be saved before the search looks for it, and the list's mAllList is read by
 * reflection once and then watched as reloads change it. The second test reaches the same rows and
 * the task rows by simulated touches. The private helper guide looks up a GuiderBean by name in
 * such a list.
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
import com.dramerio.model.membermanage.activity.GuiderEditActivity;
import com.dramerio.model.membermanage.activity.GuiderSearchActivity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;

/** A guide added appears in the guide list, and a search finds them. */
@RunWith(AppTestRunner.class)
public class GuideListTest {

    /**
     * Walks the list in order and returns the first bean whose name equals the argument, or null
     * when none does; the assertions use this to test both presence and absence. Because the
     * argument is the receiver of equals, a bean with a null name simply fails to match.
     */
    private static com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean guide(List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean> all, String name) {
        for (com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean g : all) {
            if (name.equals(g.name)) {
                return g;
            }
        }
        return null;
    }

    /**
     * A guide added with a photo (after a try without a name; the keyboard's Enter in the name adds no
     * line) is found by a part of the name; a clerk imported becomes a guide; the account picker lists the
     * accounts by role and one is bound; a deleted guide leaves the list.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void guidesAddedFoundImportedBoundAndDeleted() throws Exception {
        AppHost host = new AppHost();
        MemberHost.logIn(host);
        Activity shop = MemberHost.openFaceShop(host);
        // The cast requires page 1 to be a DglbFragment; this same reference is reloaded and read
        // by reflection later in the test.
        com.dramerio.model.membermanage.fragment.DglbFragment list = (com.dramerio.model.membermanage.fragment.DglbFragment) MemberHost.page(shop, R.id.viewpager, 1);
        assertTrue(AppHost.until(() -> AppHost.shows(list.getView(), "赵强") && AppHost.shows(list.getView(), "钱多多"), 10000));

        // EXTRA_IS_EDIT set to false opens the form for adding a guide rather than editing one.
        GuiderEditActivity edit = MemberHost.start(host, GuiderEditActivity.class, new Intent(shop, GuiderEditActivity.class).putExtra(GuiderEditActivity.EXTRA_IS_EDIT, false));
        // the cropped photo is uploaded and shown from where the server keeps it
        edit.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("crop_uri", MemberHost.croppedPhoto()));
        // The test waits for the photo to show before it reads imageUrl, so the value it captures
        // is the one set after the upload was answered.
        assertTrue(AppHost.until(() -> MemberHost.showsPhoto(edit.findViewById(R.id.img_photo)), 10000));
        // Kept so it can be compared with the img_url the new guide carries once the list reloads.
        String photo = (String) MemberHost.field(edit, "imageUrl");
        // what the store, sex and age pickers leave behind
        MemberHost.setField(edit, "selectStoreId", "1001");
        MemberHost.setField(edit, "mSelectSexBean", new SelectCommBaseWindow.SelectItemBean(1, "0", "女"));
        MemberHost.setField(edit, "mSelectAgeBean", new SelectCommBaseWindow.SelectItemBean(25, "25", "25岁"));
        // This first save happens while the name field is still empty, so it must be refused with
        // the name prompt checked on the next line.
        edit.onTitleBarClickRight(null);
        org.junit.Assert.assertEquals("请输入姓名", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the keyboard's Enter between the two characters leaves the name on one line, and it is stored so
        EditText name = edit.findViewById(R.id.tv_name);
        // The characters and the Enter go in through an InputConnection, the same path keyboard
        // input takes; the exact equality then proves no line break was kept between them.
        android.view.inputmethod.InputConnection ic = name.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        ic.commitText("孙", 1);
        AppHost.pressEnter(name);
        ic.commitText("倩", 1);
        org.junit.Assert.assertEquals("孙倩", name.getText().toString());
        edit.onTitleBarClickRight(null);
        // The form finishing is taken as the save being accepted, and every later step depends on
        // this guide existing.
        assertTrue(AppHost.until(edit::isFinishing, 10000));

        GuiderSearchActivity search = MemberHost.start(host, GuiderSearchActivity.class, new Intent(shop, GuiderSearchActivity.class));
        ((EditText) search.findViewById(R.id.edittext)).setText("孙");
        // Asks for the first page of results for the one-character keyword; the new guide must be
        // listed, and a seeded guide whose name lacks that character must not be.
        search.loadInfo(1);
        assertTrue(AppHost.until(() -> AppHost.shows(search, "孙倩") && !AppHost.shows(search, "赵强"), 10000));

        com.dramerio.model.membermanage.activity.CustomerDyListActivity clerks = MemberHost.start(host, com.dramerio.model.membermanage.activity.CustomerDyListActivity.class,
                new Intent(shop, com.dramerio.model.membermanage.activity.CustomerDyListActivity.class));
        // The list object is captured before a store is chosen, and the same object is then
        // watched while the store result fills it.
        List<com.dramerio.model.thridpart.http.manager.customer.entity.CustomerDyEntity.DataBean> rows =
                (List<com.dramerio.model.thridpart.http.manager.customer.entity.CustomerDyEntity.DataBean>) MemberHost.field(clerks, "mAllList");
        // the store picker: 徐汇一店
        clerks.onActivityResult(com.dramerio.model.membermanage.activity.CustomerDyListActivity.REQUESTCODE_STORE, Activity.RESULT_OK,
                new Intent().putExtra("choose_store_id", "1001").putExtra("choose_store_name", "徐汇一店"));
        assertTrue(AppHost.until(() -> rows.size() == 1 && "李店员".equals(rows.get(0).realname), 10000));
        // The row is marked selected directly, and the save that follows imports that clerk as a
        // guide.
        rows.get(0).isSelect = true;
        clerks.onTitleBarClickRight(null);
        // The reload of page 1 must bring in both the imported clerk and the guide added earlier;
        // together with the three seeded guides named in this test, that makes the five entries
        // expected.
        list.loadInfo(1);
        List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean> guides =
                (List<com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean>) MemberHost.field(list, "mAllList");
        assertTrue(AppHost.until(() -> guide(guides, "李店员") != null && guide(guides, "孙倩") != null && guides.size() == 5, 10000));
        org.junit.Assert.assertEquals(photo, guide(guides, "孙倩").img_url);

        com.dramerio.model.membermanage.adapter.ShoppingGuideListAdapter.ManagerClickListener menu =
                (com.dramerio.model.membermanage.adapter.ShoppingGuideListAdapter.ManagerClickListener) MemberHost.field(list, "managerListener");
        // Opens the row menu through the adapter's listener at that guide's index; the MotionEvent
        // is an empty one at the origin that only fills the parameter.
        menu.buttonClick(guides.indexOf(guide(guides, "王丽")), list.getView(), android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        // Read only after the menu has been opened, because the listener used next comes from this
        // popup.
        com.dramerio.model.membermanage.dialog.ShowShopingMenuPopwindow pop = (com.dramerio.model.membermanage.dialog.ShowShopingMenuPopwindow) MemberHost.field(list, "pop");
        com.dramerio.model.membermanage.dialog.ShowShopingMenuPopwindow.ClosePopClickListener items =
                (com.dramerio.model.membermanage.dialog.ShowShopingMenuPopwindow.ClosePopClickListener) MemberHost.field(pop, "popClickListener");
        items.clickMenu2(guide(guides, "王丽"));
        Activity picker = host.followTo(com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity.class, 5000);
        assertNotNull(picker);
        assertTrue(AppHost.until(() -> AppHost.shows(picker, "张三") && AppHost.shows(picker, "李四"), 10000));
        // the tap on 张三 returns his account
        com.dramerio.model.view.treeview.bean.TreeBean chosen = new com.dramerio.model.view.treeview.bean.TreeBean("3002", "张三", "102");
        chosen.setObject1("zhangsan");
        list.onActivityResult(com.dramerio.model.membermanage.fragment.DglbFragment.REQUESTCODE_ACCOUNT, Activity.RESULT_OK, new Intent().putExtra("EXTRA_LIST", chosen));
        // Success is judged by the guide detail answer for user 9001 carrying the bound account,
        // not by anything on screen.
        assertTrue(AppHost.until(() -> AppHost.answers("http://website.face.api.vendor.example/recognition/face/shopping_guide/guider_detail?user_id=9001", "\"bind_account\":\"zhangsan\""), 10000));

        // The deletion entry opens a confirm dialog, which is taken as the latest dialog and
        // confirmed with its yes button.
        items.clickMenu3(guide(guides, "赵强"));
        android.app.Dialog sure = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.custom_dialog_button_yes).performClick();
        // The deleted guide must be gone both from the backing list and from the fragment's view.
        assertTrue(AppHost.until(() -> guide(guides, "赵强") == null && !AppHost.shows(list.getView(), "赵强"), 10000));
    }

    /**
     * The guide list and the task list by a finger at 1080x1920: a tap on 赵强's row opens his detail, his row menu's 编辑 opens his
     * edit form; a tap on the task 五月绑定会员 opens the task.
     */
    @Test
    public void guideAndTaskRowsOpenByTouch() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        // The list view of page 1 is looked up once and reused for each row search that follows.
        android.view.View guides = MemberHost.page(shop, R.id.viewpager, 1).getView().findViewById(R.id.lv_list);
        assertTrue(AppHost.until(() -> AppHost.shows(guides, "赵强"), 10000));
        // Each touch sequence on the shop screen is preceded by a screen call on it.
        AppHost.screen(shop);
        AppHost.touch(MemberHost.row(guides, "赵强").findViewById(R.id.lay_out));
        assertNotNull(host.followTo(com.dramerio.model.membermanage.activity.GuiderDetailActivity.class, 3000));
        AppHost.screen(shop);
        AppHost.touch(MemberHost.row(guides, "赵强").findViewById(R.id.lay_menu));
        // The popup comes from the fragment's pop field after the menu tap; its content view holds
        // the menu entries that are touched.
        android.view.View menu = ((android.widget.PopupWindow) MemberHost.field(MemberHost.page(shop, R.id.viewpager, 1), "pop")).getContentView();
        AppHost.touch(menu.findViewById(R.id.tv_menu1));
        GuiderEditActivity edit = host.followTo(GuiderEditActivity.class, 3000);
        assertNotNull(edit);
        assertTrue(AppHost.until(() -> AppHost.shows(edit, "赵强"), 10000));

        // Page 2 of the same pager is the task list, whose rows open the task detail.
        android.view.View tasks = MemberHost.page(shop, R.id.viewpager, 2).getView().findViewById(R.id.lv_list);
        assertTrue(AppHost.until(() -> AppHost.shows(tasks, "五月绑定会员"), 10000));
        AppHost.screen(shop);
        AppHost.touch(MemberHost.row(tasks, "五月绑定会员").findViewById(R.id.lay_out));
        assertNotNull(host.followTo(com.dramerio.model.membermanage.activity.GuiderTaskDetailActivity.class, 3000));
    }
}
