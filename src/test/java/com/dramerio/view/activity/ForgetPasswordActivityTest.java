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

/** S4: the login link opens the forgot-password form, which refuses an empty phone. */
@RunWith(AppTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void loginLinkOpensFormThatChecksThePhone() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = LoginActivityTest.openLogin(host);
        login.findViewById(R.id.tv_user_resetpsw).performClick();
        ForgetPasswordActivity forget = host.followTo(ForgetPasswordActivity.class, 5000);
        assertNotNull(forget);
        forget.findViewById(R.id.btn_user_login_commit).performClick();
        assertEquals(forget.getString(R.string.info_user_register_judge1), ShadowToast.getTextOfLatestToast());
    }
}
