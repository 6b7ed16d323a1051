/*
 * Switches the app to English from the user tab's settings and language screens. The test then
 * checks an English dashboard text on the reloaded home screen, and that a newly started language
 * screen has the English box checked.
 */
package com.dramerio.view.activity;

import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** After English is chosen on the language screen, the screens show their English texts and the choice is kept. */
@RunWith(AppTestRunner.class)
public class LanguageEnglishTest {

    @Test
    public void englishShowsEnglishTexts() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        // The user center row only appears after the user tab builds it, so the test waits for it
        // before clicking.
        assertTrue(AppHost.until(() -> home.findViewById(R.id.uciv_user_center_set) != null, 5000));
        home.findViewById(R.id.uciv_user_center_set).performClick();
        com.dramerio.view.activity.v3.UserSetingActivity settings = host.followTo(com.dramerio.view.activity.v3.UserSetingActivity.class, 5000);
        assertNotNull(settings);
        settings.findViewById(R.id.uciv_user_center_language).performClick();
        UserLanguageActivity language = host.followTo(UserLanguageActivity.class, 5000);
        assertNotNull(language);
        // Before the switch, the language screen shows its Chinese title 语言设置.
        assertTrue(AppHost.shows(language, "语言设置"));
        language.findViewById(R.id.englishrl).performClick();
        // Picking English and confirming with the right title bar button starts the home screen
        // again.
        language.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        HomeTabActivity reloaded = host.followTo(HomeTabActivity.class, 5000);
        assertNotNull("home screen reloaded", reloaded);
        ((RadioButton) reloaded.findViewById(R.id.rb_hometab_user)).setChecked(true);
        ((RadioButton) reloaded.findViewById(R.id.rb_hometab_index)).setChecked(true);
        assertTrue(AppHost.until(() -> AppHost.shows(reloaded, "Online rate"), 10000));
        AppHost.print(reloaded);
        // reopened, the language screen shows the stored choice
        UserLanguageActivity again = host.start(UserLanguageActivity.class, new android.content.Intent());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.language_englishCheck)).isChecked());
    }
}
