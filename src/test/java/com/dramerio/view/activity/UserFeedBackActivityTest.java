/*
 * Drives the feedback screen end to end: it logs in, switches to the user tab, opens feedback from
 * the user center and follows the started activity through the shared AppHost. A send with an
 * empty field must raise the not-null toast at once. After text is entered, a second send must
 * bring the user_feedback_1 toast within the wait.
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

/** Feedback is sent to the server; an empty text is refused. */
@RunWith(AppTestRunner.class)
public class UserFeedBackActivityTest {

    @Test
    public void sendsFeedback() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        // The user-center item exists only once the tab's content is built, so the click waits for
        // it instead of looking it up right after setChecked.
        assertTrue(AppHost.until(() -> home.findViewById(R.id.uciv_user_center_feedback) != null, 5000));
        home.findViewById(R.id.uciv_user_center_feedback).performClick();
        UserFeedBackActivity f = host.followTo(UserFeedBackActivity.class, 5000);
        assertNotNull(f);
        f.findViewById(R.id.tv_user_feedback_send).performClick();
        // There is no wait here, so the empty-text refusal must already be shown when performClick
        // returns.
        assertEquals(f.getString(R.string.info_user_feedback_notnull), ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.let_uesr_feedback_text)).setText("画面有时卡顿");
        f.findViewById(R.id.tv_user_feedback_send).performClick();
        // String.valueOf turns a missing toast into "null", so equals stays false while polling
        // instead of throwing.
        assertTrue(AppHost.until(() -> f.getString(R.string.user_feedback_1).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
    }
}
