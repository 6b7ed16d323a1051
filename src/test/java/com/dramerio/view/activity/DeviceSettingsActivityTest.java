/*
 * Exercises the device settings screens end to end, each test opening a store detail and reaching
 * a camera's settings through the settings icon on its channel row. The tests then check what a
 * rename, a firmware check, flipping the picture, unbinding, formatting the TF card, the recording
 * options and cash register binding show, and what stays after the screens reopen. The settings
 * helper does the row lookup for the later tests, while dialogMessage and registers turn a dialog
 * or a register list into strings the assertions compare. A screen started for a result only sees
 * that result when LoginActivityTest.returnResult hands it over, so each step that goes back calls
 * it before checking the caller. JUnit runs resetServer after every test, so changes made on the
 * server do not carry over.
 */
package com.dramerio.view.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.ComSlipButton;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's settings, opened from the store detail, rename it on the server. */
@RunWith(AppTestRunner.class)
public class DeviceSettingsActivityTest {

    @Test
    public void renamesCamera() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "西湖店");
        // The channel rows load from the server after the detail opens, so the test waits until 仓库
        // is listed with true before it reads the adapter.
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains("仓库:true"), 10000));
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.ptrlv_channel_list)).getListView();
        ListAdapter a = lv.getAdapter();
        // Every adapter item is checked and only channel items aliased 仓库 are clicked; getView
        // with no view to reuse builds a fresh row bound to item i, whose settings icon then
        // carries that row's click handling.
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof IStoreChannel && "仓库".equals(((IStoreChannel) a.getItem(i)).getAlias())) {
                View row = a.getView(i, null, lv);
                row.findViewById(R.id.iv_itemview_detail_settings).performClick();
            }
        }
        // followTo picks up the settings screen that the click started, allowing up to 5000 ms.
        DeviceSettingsActivity settings = host.followTo(DeviceSettingsActivity.class, 5000);
        assertNotNull(settings);
        // shown joins every text under the screen's decor view with "|", so this only proves that
        // 仓库 appears somewhere on the screen.
        assertTrue(LoginActivityTest.shown(settings).contains("仓库"));

        settings.findViewById(R.id.uciv_device_name).performClick();
        DeviceEditNameActivity edit = host.followTo(DeviceEditNameActivity.class, 5000);
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.set_device_editname)).setText("后仓");
        // The right title bar button saves the name; the edit screen finishing is the sign that
        // the save went through, and the toast checked next confirms it.
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        assertEquals(edit.getString(R.string.device_enter_editipc_right), ShadowToast.getTextOfLatestToast());
        // Without this the settings screen never receives the edit screen's result. returnResult
        // matches the pending request by action or component and calls onActivityResult on
        // settings reflectively.
        LoginActivityTest.returnResult(settings, edit);
        // The name row's texts, joined with "|", must read label then new name, for example the
        // device name label followed by "|后仓".
        assertEquals(settings.getString(R.string.traffic_detail_device_name) + "|后仓",
                String.join("|", AppHost.texts(settings.findViewById(R.id.uciv_device_name))));

        // back to the store detail, which reloads its cameras from the server
        settings.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        // The store detail gets the settings screen's result the same way, and only then can its
        // list show 后仓 in place of 仓库.
        LoginActivityTest.returnResult(detail, settings);
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains("后仓:true"), 10000));
    }

    /** The message of the dialog showing last, "" when none shows one. */
    static String dialogMessage() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The message is empty when no dialog was shown, when the latest one has been dismissed,
        // or when it has no custom_dialog_message view.
        TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.custom_dialog_message);
        return t == null ? "" : t.getText().toString();
    }

    /** Opens the settings of the named camera from the store detail. */
    static DeviceSettingsActivity settings(AppHost host, StoreDetailNewActivity detail, String camera) throws Exception {
        // Callers pass a camera's alias; the wait fails the test if the camera is never listed as
        // true within 10000 ms.
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains(camera + ":true"), 10000));
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.ptrlv_channel_list)).getListView();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof IStoreChannel && camera.equals(((IStoreChannel) a.getItem(i)).getAlias())) {
                // Clicks the settings icon on every row with that alias, which is the same lookup
                // as in renamesCamera.
                a.getView(i, null, lv).findViewById(R.id.iv_itemview_detail_settings).performClick();
            }
        }
        // The assertion below makes the helper fail at this point, so callers never receive null.
        DeviceSettingsActivity s = host.followTo(DeviceSettingsActivity.class, 5000);
        assertNotNull(s);
        return s;
    }

    @Test
    public void firmwareCheckAndCameraOff() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        DeviceSettingsActivity s = settings(host, detail, "收银台");
        // a camera, not a recorder: its TF card row shows and it is unbound, not taken off as a channel
        assertEquals(View.VISIBLE, s.findViewById(R.id.localTFCard).getVisibility());
        // For 收银台 the TF card row shows and the uciv_device_unopen row stays hidden.
        assertEquals(View.GONE, s.findViewById(R.id.uciv_device_unopen).getVisibility());
        // 收银台 runs 1.2.0, the cameras' latest firmware is 1.3.0: upgraded, it runs 1.3.0
        s.findViewById(R.id.uciv_device_version).performClick();
        // The first check offers the upgrade: the dialog text is humanoid_28 filled with "V1.3.0".
        assertTrue(AppHost.until(() -> s.getString(R.string.humanoid_28, "V1.3.0").equals(dialogMessage()), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_yes).performClick();
        // Confirming the upgrade gives a humanoid_29 dialog. That dialog is dismissed so the next
        // check's dialog is the latest one.
        assertTrue(AppHost.until(() -> s.getString(R.string.humanoid_29).equals(dialogMessage()), 10000));
        ShadowDialog.getLatestDialog().dismiss();
        s.findViewById(R.id.uciv_device_version).performClick();
        // A second check now reports the device as current, with humanoid_31 filled with "1.3.0"
        // and no "V" prefix.
        assertTrue(AppHost.until(() -> s.getString(R.string.humanoid_31, "1.3.0").equals(dialogMessage()), 10000));
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.idle(200);
        // a check that fails (no network) says the upgrade failed, not that it is under way
        LoginActivityTest.offline(() -> {
            s.findViewById(R.id.uciv_device_version).performClick();
            // offline points both proxy ports at a closed socket for the length of these steps.
            // The check is waited out by polling until the loading indicator hides, and the ports
            // are restored afterwards even if a step throws.
            return AppHost.until(() -> !s.isLoadingShow(), 10000);
        });
        assertEquals(s.getString(R.string.humanoid_32), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The failure is reported only as a humanoid_32 toast, with no upgrade dialog left
        // showing.
        assertEquals("", dialogMessage());

        // its picture is turned upside down
        s.findViewById(R.id.uciv_device_view_sound).performClick();
        AnyanViewSoundActivity sound = host.followTo(AnyanViewSoundActivity.class, 5000);
        TextView direction = (TextView) sound.findViewById(R.id.view_direction);
        // The orientation text starts at the "up" string once the sound screen has loaded, and one
        // click changes it to the "down" string.
        assertTrue(AppHost.until(() -> s.getString(R.string.view_sound_view_direction_up).equals(direction.getText().toString()), 10000));
        direction.performClick();
        assertTrue(AppHost.until(() -> s.getString(R.string.view_sound_view_direction_down).equals(direction.getText().toString()), 10000));

        // 货架 is up to date
        s.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        // Going back leaves the detail screen in place, so the same helper opens 货架's settings
        // from it.
        DeviceSettingsActivity shelf = settings(host, detail, "货架");
        shelf.findViewById(R.id.uciv_device_version).performClick();
        // 货架 gets the up-to-date humanoid_31 message on its first check, with no upgrade offered.
        assertTrue(AppHost.until(() -> s.getString(R.string.humanoid_31, "1.3.0").equals(dialogMessage()), 10000));
        ShadowDialog.getLatestDialog().dismiss();

        // unbinding 货架 from the store: the store detail no longer lists it
        shelf.findViewById(R.id.uciv_device_unused).performClick();
        // The removal needs a confirmation: btn_plan_delete_commit in the latest dialog sends the
        // unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_plan_delete_commit).performClick();
        assertTrue(AppHost.until(shelf::isFinishing, 10000));
        LoginActivityTest.returnResult(detail, shelf);
        // Both conditions must hold at once, so the list has reloaded with 货架 gone while 收银台 is
        // still listed as true.
        assertTrue(AppHost.until(() -> !StoreDetailNewActivityTest.cameras(detail).toString().contains("货架")
                && StoreDetailNewActivityTest.cameras(detail).contains("收银台:true"), 10000));
    }

    @Test
    public void tfCardIsShownAndFormatted() throws Exception {
        AppHost host = new AppHost();
        DeviceSettingsActivity s = settings(host, StoreDetailNewActivityTest.openDetail(host, "徐汇一店"), "收银台");
        s.findViewById(R.id.localTFCard).performClick();
        LocalStorageActivity tf = host.followTo(LocalStorageActivity.class, 5000);
        TextView state = (TextView) tf.findViewById(R.id.tvState);
        TextView free = (TextView) tf.findViewById(R.id.tvKy);
        // 收银台's card has gone read-only; formatted, it is sound and empty
        assertTrue(AppHost.until(() -> tf.getString(R.string.card_status_6).equals(state.getText().toString()), 10000));
        // Before formatting, the free space text is the ky label followed by "5.98GB".
        assertEquals(tf.getString(R.string.ky) + "5.98GB", free.getText().toString());
        tf.findViewById(R.id.relFormat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_yes).performClick();
        // Formatting is given 15000 ms. The status must change to card_status_1 and the free space
        // to "29.72GB" within the same poll.
        assertTrue(AppHost.until(() -> tf.getString(R.string.card_status_1).equals(state.getText().toString())
                && (tf.getString(R.string.ky) + "29.72GB").equals(free.getText().toString()), 15000));

        // the sound card records (the switch slid on) and on alarms only; both are kept when the page opens again
        View slip = tf.findViewById(R.id.slipButton);
        // A press at x 0 followed by a release at x 10000 drags across the switch, which turns it
        // on. Both events share down time and event time 0.
        slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 0, 0));
        // The half second lets the switch's change be handled before the store type popup is
        // opened.
        AppHost.idle(500);
        tf.findViewById(R.id.chooseStoreType).performClick();
        // The popup is found through the application shadow, and its second entry, commPop_Tv2, is
        // picked.
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.commPop_Tv2).performClick();
        assertTrue(AppHost.until(() -> tf.getString(R.string.humanoid_34).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(AppHost.texts(tf.findViewById(R.id.chooseStoreType)).contains(tf.getString(R.string.humanoid_36)));
        tf.findViewById(R.id.tv_viewstub_titlebar_left).performClick();
        s.findViewById(R.id.localTFCard).performClick();
        // A new LocalStorageActivity is opened from settings, so whatever it shows must come from
        // stored or server state rather than from the old screen's views.
        LocalStorageActivity again = host.followTo(LocalStorageActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.texts(again.findViewById(R.id.chooseStoreType)).contains(tf.getString(R.string.humanoid_36)), 10000));
        assertTrue(((ComSlipButton) again.findViewById(R.id.slipButton)).getChecked());
        // slid off, it stops recording
        again.findViewById(R.id.slipButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // This time the release happens at the same x as the press, which the test's comment
        // counts as sliding the switch off.
        again.findViewById(R.id.slipButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.idle(500);
        // The result is checked on the server rather than on screen: the camera's memory info
        // reply must contain "record_status":0.
        assertTrue(AppHost.get("http://base.api.example/device/memory_info?device_auto_id=20011").contains("\"record_status\":0"));
    }

    /** The cash registers listed to bind to the camera, each with whether it is bound. */
    static String registers(ListView lv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // "|" goes in front of every entry except the first, giving for example
            // "1号收银机:true|2号收银机:false", where each flag is the row checkbox's state.
            b.append(b.length() > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.cashregistersettings_items_txt_select_pos)).getText())
                    .append(':').append(((CheckBox) row.findViewById(R.id.cashregistersettings_items_cbx_select_pos)).isChecked());
        }
        return b.toString();
    }

    @Test
    public void cashRegisterIsBoundAndUnbound() throws Exception {
        AppHost host = new AppHost();
        DeviceSettingsActivity s = settings(host, StoreDetailNewActivityTest.openDetail(host, "徐汇一店"), "收银台");
        s.findViewById(R.id.uciv_device_cashsettings).performClick();
        CashRegisterSettingsActivity cash = host.followTo(CashRegisterSettingsActivity.class, 5000);
        cash.findViewById(R.id.cashregistersettings_btn_confirm).performClick();
        // The add screen is opened from the confirm button on the register settings screen.
        CashRegisterSettingsCashAddActivity add = host.followTo(CashRegisterSettingsCashAddActivity.class, 10000);
        ListView pos = (ListView) add.findViewById(R.id.cashregistersettings_lsv_add_pos);
        // the store's two registers, 1号收银机 bound to 收银台: 2号收银机 is bound and 1号收银机 unbound, as kept when opened again
        assertTrue(AppHost.until(() -> "1号收银机:true|2号收银机:false".equals(registers(pos)), 10000));
        // Row 1 is toggled first, then row 0, which swaps the two bindings. The pause lets both
        // checkbox changes land before confirming.
        pos.getAdapter().getView(1, null, pos).findViewById(R.id.cashregistersettings_items_cbx_select_pos).performClick();
        pos.getAdapter().getView(0, null, pos).findViewById(R.id.cashregistersettings_items_cbx_select_pos).performClick();
        AppHost.idle(500);
        add.findViewById(R.id.cashregistersettings_btn_add_confirm).performClick();
        cash.findViewById(R.id.cashregistersettings_btn_confirm).performClick();
        // Confirming again opens a fresh add screen, whose list reflects what was saved, now
        // 1号收银机:false|2号收银机:true.
        CashRegisterSettingsCashAddActivity again = host.followTo(CashRegisterSettingsCashAddActivity.class, 10000);
        ListView kept = (ListView) again.findViewById(R.id.cashregistersettings_lsv_add_pos);
        assertTrue(AppHost.until(() -> "1号收银机:false|2号收银机:true".equals(registers(kept)), 10000));
    }

    @org.junit.After
    public void resetServer() throws Exception {
        // Renames, unbinding, formatting and register changes all live on the server, so this
        // request resets its data before the next test runs.
        AppHost.get("http://website.api.example/_stub/reset");
    }
}
