/*
 * Tests store management in two ways. First, one store is renamed through its swipe edit entry and
 * another is deleted, and a freshly started list confirms that both changes were kept. Second, the
 * add-store screen's province wheel is dragged by half a row, and the test checks that it stays on
 * the first province with at most one change. The row helper finds a store's index through the
 * activity's private adapter, and the server is reset after each test.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.view.wheel_v2.widget.OnWheelChangedListener;
import com.dramerio.model.thridpart.view.wheel_v2.widget.WheelView;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.view.adapter.AnyanStoreListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Store management lists the stores; an edited name and a deleted store are kept by the server. */
@RunWith(AppTestRunner.class)
public class AnyanStoreManagerActivityTest {

    @After
    public void resetServer() throws Exception {
        AppHost.get("http://website.api.example/_stub/reset");
    }

    @SuppressWarnings("unchecked")
    static int row(AnyanStoreManagerActivity m, String store) throws Exception {
        // Reflection on the private field anyanStoreListAdapter ties this helper to that name. It
        // returns the first matching index, tolerates a null data list, and gives -1 when the
        // store is absent.
        Field f = AnyanStoreManagerActivity.class.getDeclaredField("anyanStoreListAdapter");
        f.setAccessible(true);
        List<AnyanStoreInfo> data = ((AnyanStoreListAdapter) f.get(m)).data;
        for (int i = 0; data != null && i < data.size(); i++) {
            if (store.equals(data.get(i).store)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void editsAndDeletesStores() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        // the Me tab offers it to the owner (role 101)
        ((android.widget.RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        assertTrue(AppHost.until(() -> home.findViewById(R.id.lay_add_store) != null && home.findViewById(R.id.lay_add_store).isShown(), 10000));
        home.findViewById(R.id.lay_add_store).performClick();
        AnyanStoreManagerActivity m = host.followTo(AnyanStoreManagerActivity.class, 5000);
        assertNotNull(m);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("西湖店"), 10000));

        // swipe menu item 0 of 滨江店: edit
        m.onMenuItemClick(row(m, "滨江店"), null, 0);
        AddStoreAnyanActivity edit = host.followTo(AddStoreAnyanActivity.class, 5000);
        assertNotNull(edit);
        EditText name = (EditText) edit.findViewById(R.id.edtAddStoreName);
        // The edit screen must open filled with the store's current name before that name is
        // replaced.
        assertTrue(name.getText().toString().equals("滨江店"));
        name.setText("滨江旗舰店");
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        LoginActivityTest.returnResult(m, edit);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("滨江旗舰店"), 10000));

        // swipe menu item 1 of 西湖店: delete
        m.onMenuItemClick(row(m, "西湖店"), null, 1);
        assertTrue(AppHost.until(() -> !LoginActivityTest.shown(m).contains("西湖店"), 10000));

        // A new instance holds none of the first screen's data, so what it lists comes from its
        // own load. The rename and the delete must therefore have reached the server.
        AnyanStoreManagerActivity again = host.start(AnyanStoreManagerActivity.class, new Intent());
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(again).contains("滨江旗舰店"), 10000));
        assertFalse(LoginActivityTest.shown(again).contains("西湖店"));
    }

    /** A finger on the area value opens the area wheels; a drag of exactly half a row on the province wheel ends on one province. */
    @Test
    public void dragsProvinceWheelByHalfARow() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // the areas the login fetches are in the store database
        assertTrue(AppHost.until(() -> !com.dramerio.model.store.model.CStoreManager.getInstance().getStoreDateBase()
                .queryStoreAreaByStoreAnyan("1", AddStoreAnyanActivity.TYPE_PROVINCE).isEmpty(), 10000));
        // The area wheels need province rows in the store database, and the wait above confirms
        // they are there before the screen starts.
        AddStoreAnyanActivity add = host.start(AddStoreAnyanActivity.class, new Intent());
        AppHost.screen(add);
        AppHost.touch(add.findViewById(R.id.edtArea));
        WheelView wheel = (WheelView) add.findViewById(R.id.wheelProvince);
        assertTrue(wheel.isShown() && wheel.getViewAdapter().getItemsCount() > 1);
        int[] changes = new int[1];
        // Counts province changes during the drag. The assertion inside the listener fails on the
        // tenth change, which catches a drag that keeps spinning the wheel.
        wheel.addChangingListener((OnWheelChangedListener) (w, from, to) -> assertTrue("the drag keeps changing the province", ++changes[0] < 10));
        AppHost.screen(add);
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // The touch point is the wheel's centre in window coordinates: its location plus half its
        // width and height. Events go to the root view so that they pass through normal dispatch
        // to the wheel.
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f;
        // a row is twice the 18sp text
        float half = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, add.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        View root = wheel.getRootView();
        // Down, move and up share the down time t and are 50 ms apart. Move and up both sit half a
        // row above the start, so the finger lifts exactly between two rows.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - half, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - half, 0));
        // Half a row must not count as a full step: the wheel must end on item 0 with at most one
        // change seen.
        assertTrue(changes[0] <= 1 && wheel.getCurrentItem() == 0);
    }
}
