/*
 * Opens My snapshots from the user tab after logging in and waits until the seeded snapshot's date
 * appears in the visible text. It then enters edit mode and backs out of the screen.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.LoginActivity;
import com.dramerio.view.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My snapshots list the pictures the server keeps. */
@RunWith(AppTestRunner.class)
public class UserPictureActivityTest {

    @Test
    public void listsSnapshots() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        // A fixed pause gives the tab time to build its items; without the item, findViewById
        // returns null and the click throws.
        AppHost.idle(500);
        home.findViewById(R.id.uciv_user_center_picture).performClick();
        UserPictureActivity p = host.followTo(UserPictureActivity.class, 5000);
        assertNotNull(p);
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(p).contains("2024-05-02"), 10000));
        // 编辑, then 取消: the back arrow leaves the screen again
        p.findViewById(R.id.mTvRight).performClick();
        // Two left taps are needed; after only one the screen is still in edit mode and
        // isFinishing is false.
        p.findViewById(R.id.mTvLeft).performClick();
        p.findViewById(R.id.mTvLeft).performClick();
        assertTrue(p.isFinishing());
    }
}
