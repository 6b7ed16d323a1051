/*
 * Exercises sub-account management against the server: editing a seed user's name, password and
 * store, editing only the name, and adding then deleting a sub-account. Screens are chained with
 * host.followTo, and each child screen's result is handed back with
 * LoginActivityTest.returnResult. Success is checked on screen and also by logging in through the
 * server with AppHost.get and looking for a token in the reply. The pick helper drives the role
 * and store pickers, and row locates a user through the activity's private adapter.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.UserDetailEntity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.view.adapter.AnyanAccountManagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A sub-account added with a role and a store is listed and can log in; deleted, it is gone. */
@RunWith(AppTestRunner.class)
public class AccountManagerActivityTest {

    @After
    public void resetServer() throws Exception {
        // Resetting after each test restores the seed accounts, so a renamed or added user does
        // not change what the next test sees.
        AppHost.get("http://website.api.example/_stub/reset");
    }

    /** Ticks the row of a picker list that shows the text, then confirms with the title bar's button. */
    static void pick(AppHost host, Activity caller, Class<? extends Activity> cls, int listId, String text) throws Exception {
        // The caller's click must have launched the picker just before this call; followTo waits
        // up to 5000 ms for it.
        Activity picker = host.followTo(cls, 5000);
        assertNotNull(picker);
        ListView lv = ((PullToRefreshListView) picker.findViewById(listId)).getListView();
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(picker).contains(text), 10000));
        // Rows are built fresh from the adapter with getView rather than read from the ListView's
        // children. The first row whose tvRoleName equals the text is clicked and the loop stops;
        // a text that matches no row leaves nothing ticked.
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, lv);
            TextView label = (TextView) row.findViewById(R.id.tvRoleName);
            if (label != null && text.equals(label.getText().toString())) {
                row.findViewById(R.id.relItem).performClick();
                break;
            }
        }
        // Confirming must finish the picker at once. The assertion fails if it is still open, and
        // only after that is its result passed back to the caller.
        picker.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(picker.isFinishing());
        LoginActivityTest.returnResult(caller, picker);
    }

    /** The list's row of the user with that name. */
    static int row(AccountManagerActivity m, String name) throws Exception {
        // Reads the private adapter by reflection, so renaming anyanAccountManagerAdapter breaks
        // every caller. The loop keeps the last index whose realname matches, and -1 is returned
        // when the name is absent.
        java.lang.reflect.Field f = AccountManagerActivity.class.getDeclaredField("anyanAccountManagerAdapter");
        f.setAccessible(true);
        java.util.List<UserDetailEntity> users = ((AnyanAccountManagerAdapter) f.get(m)).data;
        int row = -1;
        for (int i = 0; i < users.size(); i++) {
            if (name.equals(users.get(i).realname)) {
                row = i;
            }
        }
        return row;
    }

    /** A seed user (李四) edited through the swipe menu keeps the new name, and its new password logs in. */
    @Test
    public void editsSeedUser() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        AccountManagerActivity m = host.start(AccountManagerActivity.class, new Intent());
        // Waits for the seed user to be listed before row is called, because row reads the
        // adapter's data and would give -1 on an empty list.
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("李四"), 10000));
        // swipe menu item 0: edit
        m.onMenuItemClick(row(m, "李四"), null, 0);
        AnyanChildAccountModifyActivity edit = host.followTo(AnyanChildAccountModifyActivity.class, 5000);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.etModifyNc)).setText("李思");
        // The password reset is its own screen. Its result goes back to the edit screen before the
        // store picker opens, so the edit screen holds both changes when it saves.
        edit.findViewById(R.id.relRestPwd).performClick();
        AnyanModifyPwdActivity pwd = host.followTo(AnyanModifyPwdActivity.class, 5000);
        for (int id : new int[]{R.id.etNewPwd, R.id.etSurePwd}) {
            ((EditText) pwd.findViewById(id)).setText("ls2024");
        }
        pwd.findViewById(R.id.btnModifyPwd).performClick();
        LoginActivityTest.returnResult(edit, pwd);
        edit.findViewById(R.id.relModifyQx).performClick();
        pick(host, edit, AnyanStoreListActivity.class, R.id.pullToRefreshStoreListView, "西湖店");
        edit.findViewById(R.id.btnModifyUser).performClick();
        // Saving must close the edit screen. Only after that is its result passed to the list,
        // which is then expected to show the new name.
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        LoginActivityTest.returnResult(m, edit);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("李思"), 10000));
        // A login with the new password succeeding on the server shows that the reset screen's
        // password was saved.
        assertTrue(AppHost.get("http://website.api.example/access/login?account=lisi&pwd=ls2024").contains("\"token\""));
    }

    /** Only the nickname changed (no new password, no store picked): the edit is still saved and the old password still logs in. */
    @Test
    public void editsOnlyTheNickname() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        AccountManagerActivity m = host.start(AccountManagerActivity.class, new Intent());
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("李四"), 10000));
        m.onMenuItemClick(row(m, "李四"), null, 0);
        AnyanChildAccountModifyActivity edit = host.followTo(AnyanChildAccountModifyActivity.class, 5000);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.etModifyNc)).setText("李思");
        // No password or store is set here, so the save must go through with only the nickname
        // changed.
        edit.findViewById(R.id.btnModifyUser).performClick();
        assertTrue("the screen closes", AppHost.until(edit::isFinishing, 10000));
        LoginActivityTest.returnResult(m, edit);
        assertTrue("the new name is listed", AppHost.until(() -> LoginActivityTest.shown(m).contains("李思"), 10000));
        // The seed password still logging in shows that an edit without a new password left the
        // password unchanged.
        assertTrue(AppHost.get("http://website.api.example/access/login?account=lisi&pwd=ls123456").contains("\"token\""));
    }

    @Test
    public void addsListsAndDeletesSubAccount() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        // the Me tab offers it to the owner (role 101)
        ((android.widget.RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        // Both presence and visibility are checked, because findViewById can return null before
        // the Me tab's view is built.
        assertTrue(AppHost.until(() -> home.findViewById(R.id.lay_set_zizhanghao) != null && home.findViewById(R.id.lay_set_zizhanghao).isShown(), 10000));
        home.findViewById(R.id.lay_set_zizhanghao).performClick();
        AccountManagerActivity m = host.followTo(AccountManagerActivity.class, 5000);
        assertNotNull(m);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("张三"), 10000));

        m.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        AddAnyanChildAccountActivity add = host.followTo(AddAnyanChildAccountActivity.class, 5000);
        assertNotNull(add);
        ((EditText) add.findViewById(R.id.etUserName)).setText("zhaoliu");
        ((EditText) add.findViewById(R.id.etPwd)).setText("zl2024");
        ((EditText) add.findViewById(R.id.etUserNc)).setText("赵六");
        add.findViewById(R.id.relRoleSelect).performClick();
        pick(host, add, RoleListActivity.class, R.id.pullToRefreshRoleListView, "店员");
        add.findViewById(R.id.relQxSelect).performClick();
        pick(host, add, AnyanStoreListActivity.class, R.id.pullToRefreshStoreListView, "西湖店");
        // the pickers' answers also reached this screen (Robolectric keeps it resumed behind them,
        // a phone pauses it): only the dialog that the add brings counts
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Clearing the recorded dialogs means the wait below can only be satisfied by a dialog
        // opened by the add button.
        ShadowDialog.reset();
        add.findViewById(R.id.btnAddUser).performClick();
        assertTrue("account info shown", AppHost.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_no) != null, 10000));
        // The no button closes the account info dialog. The add screen's result is then handed to
        // the list, which must show the new account.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_no).performClick();
        LoginActivityTest.returnResult(m, add);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("赵六"), 10000));
        assertTrue("the sub-account logs in", AppHost.get("http://website.api.example/access/login?account=zhaoliu&pwd=zl2024").contains("\"token\""));

        // swipe menu item 1: delete
        m.onMenuItemClick(row(m, "赵六"), null, 1);
        // Deleting with swipe index 1 must remove the row at once. A freshly started list screen
        // then confirms that the server no longer returns it while the seed users remain.
        assertTrue(AppHost.until(() -> !LoginActivityTest.shown(m).contains("赵六"), 10000));
        AccountManagerActivity again = host.start(AccountManagerActivity.class, new Intent());
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(again).contains("张三"), 10000));
        assertFalse(LoginActivityTest.shown(again).contains("赵六"));
    }
}
