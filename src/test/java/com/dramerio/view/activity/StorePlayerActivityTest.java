package com.dramerio.view.activity;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.library.timessquare.CalendarCellView;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PresetEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.play.UluPlayerView;
import com.dramerio.play.base.JAYNetPlay;
import com.dramerio.play.struct.UluCamera;
import com.dramerio.uikit.PlayerActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.frame.lib.log.F;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store detail starts the player live or back in time for a camera; a recording is kept; talk reaches the camera; the calendar marks recorded days; trades pop up in playback and show full screen. */
@RunWith(AppTestRunner.class)
public class StorePlayerActivityTest {

    /** Taps the picture of the named camera in the store detail, as its row does. */
    public static void tapCamera(StoreDetailNewActivity detail, String camera) {
        tapRow(detail, camera, R.id.civ_itemview_detail_picture);
    }

    /** Taps a view of the named camera's row in the store detail. */
    static void tapRow(StoreDetailNewActivity detail, String camera, int id) {
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.ptrlv_channel_list)).getListView();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof IStoreChannel && camera.equals(((IStoreChannel) a.getItem(i)).getAlias())) {
                View row = a.getView(i, null, lv);
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no camera " + camera);
    }

    /** Taps the camera in the store detail and waits until the player shows its live picture. */
    public static StorePlayerActivity playLive(AppHost host, StoreDetailNewActivity detail, String camera) throws Exception {
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains(camera + ":true"), 10000));
        tapCamera(detail, camera);
        StorePlayerActivity player = host.followTo(StorePlayerActivity.class, 10000);
        assertNotNull(player);
        LoginActivityTest.focus(player);
        View loading = player.findViewById(R.id.c4player_psb_loading);
        assertTrue("the picture came", AppHost.until(() -> loading.getVisibility() == View.GONE, 15000));
        return player;
    }

    @Test
    public void cameraPlaysLive() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        StorePlayerActivity player = playLive(host, detail, "收银台");
        assertEquals(1, player.getIntent().getIntExtra("play_type", -1));
        assertTrue(((ToggleButton) player.findViewById(R.id.c4player_tbtn_control_play)).isChecked());
        assertEquals(View.GONE, player.findViewById(R.id.c4player_imv_defaultpic).getVisibility());
        assertTrue(LoginActivityTest.shown(player).contains("徐汇一店/收银台"));
        // the day's cloud recordings of the online camera, for the time bar
        assertTrue(AppHost.until(() -> !player.cloudArray.isEmpty(), 10000));
        // the clarity popup offers the play token's two rates by the names the app gives them
        player.findViewById(R.id.c4player_btn_control_rate).performClick();
        View rates = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        AppHost.layOut(rates);
        assertEquals("流畅|高清", String.join("|", AppHost.texts(rates)));
        AppHost.print(player);
    }

    @Test
    public void ptzIsHeldByOneUserAndSnapshotIsUploaded() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        StorePlayerActivity player = playLive(host, detail, "收银台");

        // 张三 is turning this camera right now
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"token\":\"([^\"]+)\"")
                .matcher(AppHost.get("http://website.api.example/access/login?account=zhangsan&pwd=zs123456"));
        assertTrue(m.find());
        AppHost.get("http://base-api.vendor.example/ptz/ptz_start?device_auto_id=20011&channel_id=1&type=1&speed=3&token=" + m.group(1));
        ((com.dramerio.uikit.PlayerActionView) player.findViewById(R.id.fragment_control_default_ptz)).cbx.setChecked(true);
        AppHost.idle(500);
        View add = player.findViewById(R.id.play_add);
        assertNotNull("PTZ panel open", add);
        add.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        TextView controller = (TextView) player.findViewById(R.id.controller);
        assertTrue("the holder is named", AppHost.until(() -> controller.getVisibility() == View.VISIBLE
                && player.getString(R.string.store_player_controller, "张三").equals(controller.getText().toString()), 10000));
        add.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));

        // the snapshot is uploaded and listed among my snapshots
        int before = AppHost.get("http://base.api.example/picture/printscreen_list").split("\"pic_id\"").length;
        ((com.dramerio.uikit.PlayerActionView) player.findViewById(R.id.fragment_control_default_snap)).cbx.toggle();
        assertTrue(AppHost.until(() -> player.getString(R.string.store_player_shot_success).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())), 15000));
        assertEquals(before + 1, AppHost.get("http://base.api.example/picture/printscreen_list").split("\"pic_id\"").length);
    }

    /** The PTZ panel opened: the camera keeps presets, none yet, so its centre (tapped until they have loaded) offers the point names. */
    private static android.widget.GridView presetNames(StorePlayerActivity player) {
        ((com.dramerio.uikit.PlayerActionView) player.findViewById(R.id.fragment_control_default_ptz)).cbx.setChecked(true);
        AppHost.idle(500);
        View cloud = player.findViewById(R.id.cloud);
        cloud.draw(new android.graphics.Canvas(Bitmap.createBitmap(cloud.getWidth(), cloud.getWidth(), Bitmap.Config.ARGB_8888)));
        android.view.MotionEvent centre = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, cloud.getWidth() / 2f, cloud.getWidth() / 2f, 0);
        assertTrue(AppHost.until(() -> player.findViewById(R.id.player_v3_fragment_preset_select_gridview) != null || cloud.dispatchTouchEvent(centre) && false, 10000));
        android.widget.GridView names = (android.widget.GridView) player.findViewById(R.id.player_v3_fragment_preset_select_gridview);
        assertTrue(AppHost.until(() -> names.getCount() > 0, 10000));
        return names;
    }

    @Test
    public void presetIsKeptAndListed() throws Exception {
        AppHost host = new AppHost();
        StorePlayerActivity player = playLive(host, StoreDetailNewActivityTest.openDetail(host, "徐汇一店"), "收银台");
        android.widget.GridView names = presetNames(player);
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        assertTrue(AppHost.until(() -> player.findViewById(R.id.player_v3_ptz_fragment_preset_notice).getVisibility() == View.GONE, 10000));
        assertTrue(AppHost.get("http://base-api.vendor.example/point/listpoint?device_auto_id=20011&channel_id=1").contains("\"name\":\"收银台\",\"status\":1"));
        // the preset screen lists it: tapped, the camera turns to it; deleted, none is left
        assertTrue(AppHost.until(() -> player.findViewById(R.id.player_v3_fragment_preset_gridview) != null, 10000));
        android.widget.GridView presets = (android.widget.GridView) player.findViewById(R.id.player_v3_fragment_preset_gridview);
        assertTrue(AppHost.until(() -> presets.getCount() == 2 && presets.getChildCount() == 2, 10000));
        // tile 0 is the add tile: its icon, no name
        assertEquals(View.GONE, ((com.dramerio.view.adapter.PlayerPresetAdapter.ViewHolder) presets.getChildAt(0).getTag()).ly.getVisibility());
        presets.performItemClick(presets.getChildAt(1), 1, 1);
        assertTrue(AppHost.until(() -> ((PresetEntity.Obj) presets.getAdapter().getItem(1)).isChecked, 10000));
        presets.getOnItemLongClickListener().onItemLongClick(presets, presets.getChildAt(1), 1, 1);
        shadowOf(AppHost.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_yes).performClick();
        assertTrue(AppHost.until(() -> player.findViewById(R.id.player_v3_ptz_fragment_preset_notice).getVisibility() == View.VISIBLE, 10000));
    }

    /** A point name tapped and the player left before the camera keeps it: the answer comes after without a crash, and the camera has the point. */
    @Test
    public void presetSavedAfterLeavingIsQuiet() throws Exception {
        AppHost host = new AppHost();
        StorePlayerActivity player = playLive(host, StoreDetailNewActivityTest.openDetail(host, "徐汇一店"), "收银台");
        android.widget.GridView names = presetNames(player);
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        player.onBackPressed();
        AppHost.close(player);
        String url = "http://base-api.vendor.example/point/listpoint?device_auto_id=20011&channel_id=1";
        assertTrue(AppHost.until(() -> AppHost.answers(url, "\"name\":\"收银台\",\"status\":1"), 10000));
        AppHost.idle(1000);
        AppHost.get("http://website.api.example/_stub/reset");
    }

    @Test
    public void historyButtonPlaysBack() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇一店");
        assertTrue(AppHost.until(() -> StoreDetailNewActivityTest.cameras(detail).contains("收银台:true"), 10000));
        tapRow(detail, "收银台", R.id.tv_itemview_detail_history);
        StorePlayerActivity player = host.followTo(StorePlayerActivity.class, 5000);
        assertNotNull(player);
        assertEquals(0, player.getIntent().getIntExtra("play_type", -1));
    }

    @Test
    public void talkIsSentToTheCamera() throws Exception {
        AppHost host = new AppHost();
        StorePlayerActivity player = playLive(host, StoreDetailNewActivityTest.openDetail(host, "徐汇一店"), "收银台");
        PlayerActionView talk = (PlayerActionView) player.findViewById(R.id.fragment_control_default_talk);
        // the button is enabled by the user's talk right; a press is taken once the camera's own functions have loaded too
        assertTrue("talk allowed", AppHost.until(() -> talk.isEnabled() && player.getTalkPermission(), 10000));
        java.lang.reflect.Field f = UluPlayerView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        UluCamera camera = (UluCamera) f.get(player.mUluPlayerView);
        assertEquals("DMS00020011", camera.getDeviceId());
        // held a second and let go, twice: each time the recording ends and its clip reaches the camera
        for (int n = 1; n <= 2; n++) {
            // a press within a second of the last one (or of the screen's opening) is turned down as too short
            assertTrue(AppHost.until(() -> java.util.Calendar.getInstance().getTimeInMillis() - player.mLastSpeakDownCalendar.getTimeInMillis() > 1000, 5000));
            talk.cbx.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            AppHost.idle(1000);
            talk.cbx.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
            int clips = n;
            assertTrue("clip " + n + " sent", AppHost.until(() -> JAYNetPlay.getInstance().spoken(camera).size() == clips, 10000));
        }
    }

    /** The days (yyyy-MM-dd) the player's open calendar marks as having recordings. */
    static java.util.Set<String> markedDays() {
        java.util.Set<String> out = new java.util.HashSet<>();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof com.dramerio.model.thridpart.dialog.PlayerTimesSquareDialog) || !d.isShowing()) return out;
        ListView cal = (ListView) d.findViewById(R.id.dialog_times_square_calendar_view);
        for (int i = 0; i < cal.getAdapter().getCount(); i++) {
            android.view.ViewGroup month = (android.view.ViewGroup) cal.getAdapter().getView(i, null, cal);
            int day = 0;
            for (int w = 1; w < month.getChildCount(); w++) {
                android.view.ViewGroup week = (android.view.ViewGroup) month.getChildAt(w);
                for (int c = 0; c < week.getChildCount(); c++) {
                    CalendarCellView cell = (CalendarCellView) week.getChildAt(c);
                    if (!cell.isCurrentMonth()) continue;
                    day++;
                    if (cell.isRecorded()) out.add(((TextView) month.getChildAt(0)).getText() + String.format("-%02d", day));
                }
            }
        }
        return out;
    }

    @Test
    public void recorderTalksAndTradesPopUpInPlayback() throws Exception {
        AppHost host = new AppHost();
        StoreDetailNewActivity detail = StoreDetailNewActivityTest.openDetail(host, "徐汇二店");
        StorePlayerActivity nvr = playLive(host, detail, "收银区");
        // the recorder's channel has talk, as its record says
        assertTrue(AppHost.until(nvr::getTalkPermission, 10000));
        // the calendar marks the recorder's own recording days and the cloud's last week
        nvr.findViewById(R.id.c4player_play_Data_calendar).performClick();
        java.time.LocalDate today = java.time.LocalDate.now();
        assertTrue(AppHost.until(() -> markedDays().containsAll(java.util.List.of(today.minusDays(20).toString(), today.minusDays(9).toString(),
                today.minusDays(1).toString())) && !markedDays().contains(today.minusDays(8).toString()), 10000));
        ShadowDialog.getLatestDialog().dismiss();
        nvr.finish();

        // 店内 is bound to the store's 收银机, which sold at 16:10:00 yesterday: played back then, the trade pops up
        StorePlayerActivity player = playLive(host, detail, "店内");
        ((com.dramerio.uikit.StorePlayDateView) player.findViewById(R.id.c4player_play_date)).getGridView().performItemClick(null, 1, 1);
        AppHost.idle(2000);
        player.seekBarResult((16 * 3600 + 9 * 60 + 55) * 1000L);
        java.lang.reflect.Field f = StorePlayerActivity.class.getDeclaredField("mTradeLists");
        f.setAccessible(true);
        java.util.List<?> trades = (java.util.List<?>) f.get(player);
        assertTrue(AppHost.until(() -> trades.size() == 1 && "NO20240601007".equals(((com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade) trades.get(0)).trade_no)
                && player.findViewById(R.id.c4player_img_pos_new_trade).getVisibility() == View.VISIBLE, 30000));
        // tapped, the marker turns the screen to full screen, which keeps the playback and shows the trade
        player.findViewById(R.id.c4player_img_pos_new_trade).performClick();
        org.junit.Assert.assertSame("the same screen, not made anew", player, AppHost.turn(player));
        View cash = player.findViewById(R.id.c4player_layout_cash);
        assertTrue(AppHost.until(() -> cash.getVisibility() == View.VISIBLE && AppHost.shows(cash, "NO20240601007"), 5000));
        // its amount receivable: 36.00 less the 5.88 benefit, to the cent
        assertTrue(AppHost.texts(cash).toString(), AppHost.shows(cash, "30.12"));
    }

    @Test
    public void recordingIsKept() throws Exception {
        AppHost host = new AppHost();
        StorePlayerActivity player = playLive(host, StoreDetailNewActivityTest.openDetail(host, "徐汇一店"), "收银台");
        player.mActionTbtnRecode.mCheckBox.performClick();
        AppHost.idle(6000);
        player.mActionTbtnRecode.mCheckBox.performClick();
        File dir = F.getVideoFile(AppMgrUtils.getInstance().getUserID());
        // the host's part: Robolectric's media retriever decodes no file, so it is given the
        // recording's size, length and middle frame, as a device reads them from the video
        for (File f : dir.listFiles()) {
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
            ShadowMediaMetadataRetriever.addFrame(f.getPath(), 3000000, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }
        AppHost.idle(500);
        assertEquals(player.getString(R.string.store_player_recodesuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(1, dir.listFiles().length);
    }
}
