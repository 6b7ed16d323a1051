/*
 * Exercises the visit-records tab of the member hub through its private listeners and fields,
 * reached by reflection. The first test makes visitor 8003 a clerk with a cropped photo and checks
 * that the server's guide list holds the uploaded image url. It then saves visitor 8002 as a
 * member after one rejected phone number, and refilters the tab first by member status and then by
 * sex, age, arrival hour and visit count. The second test adds a typed label to 8001 and checks
 * both the hub's text and the server's record. The third holds the store database thread with a
 * latch while the store picker is opened and closed, then releases it.
 */
package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import com.dramerio.model.membermanage.activity.AddCustomerClerkActivity;
import com.dramerio.model.membermanage.activity.AddCustomerHyActivity;
import com.dramerio.model.membermanage.activity.LabelManageActivity;
import com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity;
import com.dramerio.model.membermanage.adapter.CusManagerAdapter;
import com.dramerio.model.membermanage.dialog.ShowClosePopwindow;
import com.dramerio.model.membermanage.fragment.CustomerDdjlFragment;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.task.StoreDBTask;
import com.dramerio.model.thridpart.activity.common.face.CusChooseGroupStoreDeviceActivity;
import com.dramerio.model.thridpart.activity.common.face.FaceDeviceFragment;
import com.frame.lib.task.TaskManager;

/** A visitor from the visit records made clerk with a new photo, one classified as member shows in the member filter; labels list; the store picker left early. */
@RunWith(AppTestRunner.class)
public class CustomerDdjlTest {

    /**
     * Linear scan by user id that returns null when the row is absent; passing that null to
     * indexOf gives -1, so callers wait for the row before using its index.
     */
    @SuppressWarnings("unchecked")
    private static FacereturnGetEntity.FacereturnCutomerBean row(List<FacereturnGetEntity.FacereturnCutomerBean> rows, String userId) {
        for (FacereturnGetEntity.FacereturnCutomerBean b : rows) {
            if (userId.equals(b.user_id)) {
                return b;
            }
        }
        return null;
    }

    /** The week's nine arrivals; a visitor made member (after a wrong phone number) reads member in the member filter. */
    @Test
    @SuppressWarnings("unchecked")
    public void visitorClassifiedAsMemberShowsInMemberFilter() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerDdjlFragment tab = MemberHost.tab(hub, CustomerDdjlFragment.class);
        List<FacereturnGetEntity.FacereturnCutomerBean> rows = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(tab, "mAllList");
        // All nine rows are awaited before any lookup, since row returns null on a partly filled
        // list.
        assertTrue(AppHost.until(() -> rows.size() == 9, 10000));

        // the row menu's 加为店员 on 8003, with a new photo: the clerk is saved with the picture uploaded
        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).buttonClick(rows.indexOf(row(rows, "8003")), tab.getView(), android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        ((ShowClosePopwindow.ClosePopClickListener) MemberHost.field(MemberHost.field(tab, "pop"), "mClosePopClickListener")).clickAddDY(row(rows, "8003"));
        // The clerk screen is reached through the row menu's listener, called with 8003's index,
        // and then through the menu's add-clerk callback, which receives the same row; open then
        // picks up the started activity.
        AddCustomerClerkActivity clerk = MemberHost.open(host, AddCustomerClerkActivity.class, 5000);
        // The crop result is delivered by hand with the crop_uri extra, so the photo reaches the
        // form without the camera and crop screens.
        clerk.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("crop_uri", MemberHost.croppedPhoto()));
        assertTrue(AppHost.until(() -> MemberHost.showsPhoto(clerk.findViewById(R.id.img_photo)), 10000));
        ((EditText) clerk.findViewById(R.id.tv_name)).setText("吴店员");
        // The title bar's right-button handler is called directly to save; the screen finishing is
        // the sign that the save completed.
        clerk.onTitleBarClickRight(null);
        assertTrue(AppHost.until(clerk::isFinishing, 10000));
        // The expected text is built from the activity's imageUrl field, so it checks that the url
        // set during upload is the one the server now lists for the clerk.
        assertTrue(AppHost.answers("http://website.face.api.vendor.example/recognition/face/shopping_guide/guider_list", "\"img_url\":\"" + MemberHost.field(clerk, "imageUrl") + "\""));

        // the row menu opens the member form for the visitor
        Intent form = new Intent(hub, AddCustomerHyActivity.class).putExtra("customerbean", row(rows, "8002"));
        AddCustomerHyActivity add = MemberHost.start(host, AddCustomerHyActivity.class, form);
        ((EditText) add.findViewById(R.id.et_name)).setText("周先生");
        ((EditText) add.findViewById(R.id.et_huiyuankahao)).setText("VIP0002");
        ((EditText) add.findViewById(R.id.et_phone)).setText("1370000");
        // The first save uses a seven-digit phone number and is refused with a toast, checked at
        // once after the call.
        add.onTitleBarClickRight(null);
        assertEquals(add.getString(R.string.info_module_name_membermanage98), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000002");
        // With eleven digits the save goes through; success is read from the latest toast and
        // polled, because that toast comes after the server answers.
        add.onTitleBarClickRight(null);
        assertTrue(AppHost.until(() -> add.getString(R.string.info_module_name_membermanage66).equals(ShadowToast.getTextOfLatestToast()), 10000));

        // The map is reused and extended later, so the second filter keeps isvip 1 alongside the
        // new keys.
        HashMap<String, String> filter = new HashMap<>();
        filter.put("isvip", "1");
        // The filter result is handed to the tab in the form the filter screen returns it, a map
        // under extra_all_string.
        tab.onActivityResult(CustomerDdjlFragment.FILTER_CHOOSE_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("extra_all_string", filter));
        // rows is the tab's own list, refilled by the filter, so it now holds the five members
        // including 8002.
        assertTrue(AppHost.until(() -> rows.size() == 5 && row(rows, "8002") != null, 10000));
        assertEquals("周先生", row(rows, "8002").realname);
        assertEquals("1", row(rows, "8002").user_isvip);
        // a man of 25-29 who came twice, from the hour of his arrival today to 17 o'clock: 8002 today
        // at 11:02 (or earlier when the run started before it), not yesterday at 18:10
        String hour = String.valueOf(Integer.parseInt(row(rows, "8002").arrive_time.substring(11, 13)));
        filter.put("sex", "1");
        filter.put("age", "25-29");
        filter.put("arrive_hour", hour + "-17");
        filter.put("arrive_num", "2");
        filter.put("arrive_num_type", "1");
        tab.onActivityResult(CustomerDdjlFragment.FILTER_CHOOSE_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("extra_all_string", filter));
        // With all five keys and isvip kept, only one row, 8002, may remain.
        assertTrue(AppHost.until(() -> rows.size() == 1 && row(rows, "8002") != null, 10000));

        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).itemBqClick(0);
        // The label screen was opened for index 0, which is 8002 as the only row left after the
        // filter.
        LabelManageActivity labels = MemberHost.open(host, LabelManageActivity.class, 5000);
        assertNotNull(labels);
        assertTrue(AppHost.until(() -> AppHost.shows(labels, "周末常客"), 10000));
    }

    /** Labels: 陈女士 (8001), who has 爱买鞋, saves a typed 新品控 and her row reads both, also as the server lists her again. */
    @Test
    @SuppressWarnings("unchecked")
    public void aTypedTagIsSavedBesideTheCustomersTag() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        RepeatCustomerMainActivity hub = MemberHost.openHub(host);
        CustomerDdjlFragment tab = MemberHost.tab(hub, CustomerDdjlFragment.class);
        List<FacereturnGetEntity.FacereturnCutomerBean> rows = (List<FacereturnGetEntity.FacereturnCutomerBean>) MemberHost.field(tab, "mAllList");
        // Only 8001 is needed here, so the wait does not depend on the full row count.
        assertTrue(AppHost.until(() -> row(rows, "8001") != null, 10000));
        ((CusManagerAdapter.ManagerClickListener) MemberHost.field(tab, "managerListener")).itemBqClick(rows.indexOf(row(rows, "8001")));
        LabelManageActivity labels = MemberHost.open(host, LabelManageActivity.class, 5000);
        assertTrue(AppHost.until(() -> AppHost.shows(labels, "周末常客"), 10000));
        // The input is taken from the activity's private inputLabel field, so the typed text goes
        // into the same view the screen reads.
        EditText input = (EditText) MemberHost.field(labels, "inputLabel");
        input.setText("新品控");
        // The done action is sent before saving, as the keyboard's done key would send it.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        labels.onTitleBarClickRight(null);
        assertTrue(AppHost.until(labels::isFinishing, 10000));
        // The hub is laid out again so its rows show the updated label text before shows reads
        // them.
        AppHost.layOut(hub.getWindow().getDecorView());
        // The row joins the labels with a full-width semicolon, the existing label before the
        // typed one.
        assertTrue(AppHost.shows(hub, "爱买鞋；新品控"));
        // Both labels must be in the server's record for 8001, not only in the local row.
        assertTrue(AppHost.answers("http://website.api.example/face/get?user_id=8001", "\"tag_name\":\"新品控\""));
        assertTrue(AppHost.answers("http://website.api.example/face/get?user_id=8001", "\"tag_name\":\"爱买鞋\""));
    }

    /** The store picker, left before its tab's stores are read from the database, takes their arrival without a crash. */
    @Test
    public void storePickerLeftBeforeItsStoresArriveDoesNotCrash() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        CustomerDdjlFragment tab = MemberHost.tab(MemberHost.openHub(host), CustomerDdjlFragment.class);
        // the database thread busy (as on a slow phone) until the picker is left
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        ((TaskManager) MemberHost.field(MemberHost.field(CStoreManager.getInstance(), "mStoreDatabase"), "mTaskManager")).addTask(new StoreDBTask<Object>(0, () -> {
            // This task is queued on the store database's own task manager through its private
            // fields, and it blocks on the latch, so the picker's store read waits behind it.
            try {
                left.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the thread running the task can still see it.
                Thread.currentThread().interrupt();
            }
            return null;
        }));
        // onclickStore opens the picker from the tab, as its store button does.
        tab.onclickStore();
        CusChooseGroupStoreDeviceActivity picker = MemberHost.open(host, CusChooseGroupStoreDeviceActivity.class, 5000);
        // The picker is closed only after its device fragment exists, so that fragment is torn
        // down while its store read is still queued.
        assertTrue(AppHost.until(() -> MemberHost.fragment(picker, FaceDeviceFragment.class) != null, 10000));
        AppHost.close(picker);
        // Releasing the latch after the close lets the queued read finish with the picker already
        // gone.
        left.countDown();
        // The idle time lets that late result be delivered; the test passes if nothing throws
        // meanwhile.
        AppHost.idle(1000);
    }
}
