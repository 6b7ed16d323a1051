/*
 * Logs in through LoginActivityTest.logIn, opens the Me tab and checks that the demo user's name
 * and the history label appear. It then opens the profile editor from the title row and runs the
 * avatar flow twice: pick the camera, return a JPEG of a different width each time, crop it, and
 * check that the app's stored avatar becomes the cropped URL. Next it saves a new name, phone and
 * email and checks the confirmation toast. Finally it reads the profile back through CUserManager
 * and compares the name, mobile and avatar bytes with what was sent. resetServer runs after each
 * test so the next one starts from the seed profile.
 */
package com.dramerio.view.fragment.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.activity.UserCropperActivity;
import com.frame.lib.log.F;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab shows the logged-in user; its profile editor takes two avatar photos, one after the
 * other, and saves a changed name on the server, which the login reads back with the avatar last uploaded.
 */
@RunWith(AppTestRunner.class)
public class MainMeFragmentTest {

    @Test
    public void showsUserAndEditsProfile() throws Exception {
        AppHost host = new AppHost();
        // logIn returns the HomeTabActivity that the login reaches, so every later lookup and
        // click goes through this one activity.
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        // Either the Chinese or the English demo name is accepted, so the check holds under both
        // locales; the assert only sees AppHost.until's boolean, given a 5000 ms bound.
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(home).contains("演示账号") || LoginActivityTest.shown(home).contains("demo"), 5000));
        assertTrue(LoginActivityTest.shown(home).contains(home.getString(R.string.info_user_center_history)));
        home.findViewById(R.id.rel_tab_me_title).performClick();
        // followTo picks up the activity that the title click started, within 5000 ms; a null
        // means no UserInfoModifyActivity was started.
        com.dramerio.view.activity.v3.UserInfoModifyActivity edit = host.followTo(com.dramerio.view.activity.v3.UserInfoModifyActivity.class, 5000);
        assertNotNull(edit);
        // two photos taken as the avatar, one after the other: each goes up to the picture store
        byte[] last = null;
        for (int width : new int[]{64, 96}) {
            AppHost.idle(1100);
            edit.findViewById(R.id.tv_head).performClick();
            // The camera option is searched for in every window root the shadow window manager
            // holds, not in the activity's own views, so a popup window showing it is reached;
            // each root that contains it gets the click.
            for (View root : ((ShadowWindowManagerImpl) Shadow.extract(edit.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
                if (root.findViewById(R.id.tv_modify_camera) != null) root.findViewById(R.id.tv_modify_camera).performClick();
            }
            Intent shot = shadowOf(edit).getNextStartedActivityForResult().intent;
            // A black width x 48 JPEG named user_head_image.jpg is written to
            // F.getScreenShotFile() before RESULT_OK is delivered, so whatever the editor reads
            // after that result finds a file of this pass's size.
            ImageIO.write(new BufferedImage(width, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(F.getScreenShotFile(), "user_head_image.jpg"));
            shadowOf(edit).receiveResult(shot, Activity.RESULT_OK, null);
            Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
            // Robolectric only records started intents, so the cropper is launched here by hand
            // with a copy of the intent the editor asked for.
            UserCropperActivity crop = host.start(UserCropperActivity.class, new Intent(asked));
            crop.findViewById(R.id.btn_crop_commit).performClick();
            assertTrue(AppHost.until(crop::isFinishing, 10000));
            String url = shadowOf(crop).getResultIntent().getStringExtra("crop_uri");
            // Only the name after the last '/' of crop_uri is kept and read from the screenshot
            // folder, so the cropper must write its output there; for ".../abc.jpg" this reads
            // F.getScreenShotFile()/abc.jpg.
            byte[] put = Files.readAllBytes(new File(F.getScreenShotFile(), url.substring(url.lastIndexOf('/') + 1)).toPath());
            assertFalse(java.util.Arrays.equals(last, put));
            last = put;
            // The cropper's own result code and intent go back to the editor under the same
            // request intent, as if the cropper had returned normally.
            shadowOf(edit).receiveResult(asked, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            // The pass ends only once the user info held by AppMgrUtils carries this pass's URL as
            // its avatar, so the second pass begins after the first upload is recorded.
            assertTrue(AppHost.until(() -> url.equals(com.dramerio.model.thridpart.utils.AppMgrUtils.getInstance().getUserInfo().getAvatar()), 10000));
        }
        ((EditText) edit.findViewById(R.id.modify_name)).setText("演示店长");
        ((EditText) edit.findViewById(R.id.modify_phone)).setText("13800000009");
        ((EditText) edit.findViewById(R.id.modify_email)).setText("demo@shop.example");
        // The right button of the title bar submits the three edited fields.
        edit.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertTrue(AppHost.until(edit::isFinishing, 10000));
        // The toast is read only after the editor finishes, so it is the one shown on a successful
        // save.
        assertEquals(edit.getString(R.string.tab_me_tv22), ShadowToast.getTextOfLatestToast());

        // the profile as the login reads it from the server
        java.util.concurrent.atomic.AtomicReference<Object> info = new java.util.concurrent.atomic.AtomicReference<>();
        // The user comes from AppMgrUtils and is cast to IUser; the request's outcome arrives only
        // through the callback below.
        com.dramerio.model.user.model.CUserManager.getInstance(edit).createUser((com.dramerio.model.user.db.bean.IUser) com.dramerio.model.thridpart.utils.AppMgrUtils.getInstance().getUser())
                .userInfo(new com.dramerio.model.user.model.interf.IUserInfoCallback<com.dramerio.model.thridpart.module.bean.IUserInfo>() {
                    @Override
                    public void onUserInfoSuccess(com.dramerio.model.thridpart.module.bean.IUserInfo u) {
                        info.set(u);
                    }

                    @Override
                    public void onUserInfoFailed(com.dramerio.model.thridpart.volley.VolleyEntity e) {
                        info.set(e);
                    }
                });
        assertTrue(AppHost.until(() -> info.get() != null, 10000));
        // If the failure callback ran, info holds a VolleyEntity and this cast throws
        // ClassCastException, which ends the test there.
        com.dramerio.model.thridpart.module.bean.IUserInfo u = (com.dramerio.model.thridpart.module.bean.IUserInfo) info.get();
        assertEquals("演示店长", u.getRealName());
        assertEquals("13800000009", u.getMobile());
        // the profile's avatar, as the Me tab loads it, is the picture last uploaded
        try (InputStream in = new URL(u.getAvatar()).openStream()) {
            // The server must serve exactly the bytes of the second crop; any re-encoding on
            // upload makes the arrays differ.
            assertArrayEquals(last, in.readAllBytes());
        }
    }

    /** The seed's profile again for the next test. */
    @org.junit.After
    public void resetServer() throws Exception {
        // Runs after every test in this class, whether it passed or failed.
        AppHost.get("http://website.api.example/_stub/reset");
    }
}
