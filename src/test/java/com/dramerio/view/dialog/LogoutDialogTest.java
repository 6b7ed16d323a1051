/*
 * Shows a LogoutDialog straight over the logged-in home screen, bypassing settings, and confirms
 * it. The login activity it starts must carry login_state 2.
 */
package com.dramerio.view.dialog;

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

/** Logging out from the settings dialog returns to the login form. */
@RunWith(AppTestRunner.class)
public class LogoutDialogTest {

    @Test
    public void logoutReturnsToLogin() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        LogoutDialog dialog = new LogoutDialog(home);
        dialog.show();
        dialog.findViewById(R.id.btn_dialog_exitapp_commit).performClick();
        LoginActivity login = host.followTo(LoginActivity.class, 15000);
        assertNotNull("login opened", login);
        // The default of 0 makes a missing extra fail this check.
        assertEquals(2, login.getIntent().getIntExtra("login_state", 0));
    }
}
