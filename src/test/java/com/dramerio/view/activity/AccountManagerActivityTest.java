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

/** U5: the sub-account screen lists the seed users. */
@RunWith(AppTestRunner.class)
public class AccountManagerActivityTest {

    @Test
    public void listsUsers() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        AccountManagerActivity m = host.start(AccountManagerActivity.class, new Intent());
        assertTrue(AppHost.until(() -> LoginActivityTest.shown(m).contains("zhangsan") || LoginActivityTest.shown(m).contains("张三"), 10000));
    }
}
