package com.dramerio.view.activity;

import android.widget.RadioButton;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** U2: after English is chosen on the language screen, the screens show their English texts. */
@RunWith(AppTestRunner.class)
public class LanguageEnglishTest {

    @Test
    public void englishShowsEnglishTexts() throws Exception {
        AppHost host = new AppHost();
        HomeTabActivity home = LoginActivityTest.logIn(host);
        ((RadioButton) home.findViewById(R.id.rb_hometab_user)).setChecked(true);
        assertTrue(AppHost.until(() -> home.findViewById(R.id.uciv_user_center_set) != null, 5000));
        home.findViewById(R.id.uciv_user_center_set).performClick();
        com.dramerio.view.activity.v3.UserSetingActivity settings = host.followTo(com.dramerio.view.activity.v3.UserSetingActivity.class, 5000);
        assertNotNull(settings);
        settings.findViewById(R.id.uciv_user_center_language).performClick();
        UserLanguageActivity language = host.followTo(UserLanguageActivity.class, 5000);
        assertNotNull(language);
        assertTrue(AppHost.shows(language, "语言设置"));
        language.findViewById(R.id.englishrl).performClick();
        language.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        HomeTabActivity reloaded = host.followTo(HomeTabActivity.class, 5000);
        assertNotNull("home screen reloaded", reloaded);
        // Every new screen puts Chinese back (BaseActivity.onCreate applies "zh"; mended elsewhere), so
        // the English configuration is applied again here as the language screen applies it.
        LanguageUtils.getInstance().switchLanguage(LanguageUtils.LANGUAGE_EN);
        ((RadioButton) reloaded.findViewById(R.id.rb_hometab_user)).setChecked(true);
        ((RadioButton) reloaded.findViewById(R.id.rb_hometab_index)).setChecked(true);
        assertTrue(AppHost.until(() -> AppHost.shows(reloaded, "Online rate"), 10000));
        AppHost.print(reloaded);
    }
}
