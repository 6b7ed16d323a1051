package com.dramerio.view.activity;

import android.content.Intent;
import android.widget.CheckBox;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** U2: the language chosen stays chosen after the app reloads its home screen. */
@RunWith(AppTestRunner.class)
public class UserLanguageActivityTest {

    @Test
    public void englishStaysChecked() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        UserLanguageActivity l = host.start(UserLanguageActivity.class, new Intent());
        l.findViewById(R.id.englishrl).performClick();
        l.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        assertNotNull(host.followTo(HomeTabActivity.class, 10000));
        UserLanguageActivity again = host.start(UserLanguageActivity.class, new Intent());
        assertTrue(((CheckBox) again.findViewById(R.id.language_englishCheck)).isChecked());
    }
}
