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

/** S3: registering by phone checks the form before asking the server. */
@RunWith(AppTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void emptyPhoneIsRefused() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.openLogin(host);
        RegisterActivity reg = host.start(RegisterActivity.class, new Intent("com.dramerio.view.activity.action.RegisterActivity"));
        reg.findViewById(R.id.btnRegister).performClick();
        assertEquals(reg.getString(R.string.info_user_register_judge1), ShadowToast.getTextOfLatestToast());
    }
}
