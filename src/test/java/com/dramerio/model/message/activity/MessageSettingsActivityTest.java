/*
 * Checks that a push group switched off on the settings screen is still off on a freshly opened
 * screen. After the module's init, each screen loads through onRefresh; the first switch found by
 * id belongs to group 0, which is the one that gets turned off.
 */
package com.dramerio.model.message.activity;

import android.content.Intent;

import com.dramerio.AppHost;
import com.dramerio.library.model.message.R;
import com.dramerio.model.message.CModuleMessage;
import com.dramerio.model.message.view.SlipButton;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The push settings list the server's groups; a group switched off stays off when the screen opens again. */
@RunWith(AppTestRunner.class)
public class MessageSettingsActivityTest {

    @Test
    public void switchingAGroupOffIsSaved() throws Exception {
        AppHost.startServer();
        AppHost.get("http://website.api.example/_stub/reset");
        new CModuleMessage().init(AppHost.app(), "demo", "");
        // The module-extras list is set empty before the screen opens.
        GlovalModuleUtil.getInstance().setmListExtras(new ArrayList<>());
        MessageSettingsActivity settings = new AppHost().start(MessageSettingsActivity.class, new Intent());
        // onRefresh starts the load of the groups, and the switches exist only once it has
        // answered.
        settings.onRefresh(null);
        assertTrue(AppHost.until(() -> settings.findViewById(R.id.sb_message_settings) != null, 10000));
        AppHost.print(settings);
        // Turns off the group at position 0, the one whose switch findViewById returns.
        settings.OnSlipClick(false, 0);
        // The toast with this string marks the end of the save, so the checks after it see the
        // saved state.
        assertTrue(AppHost.until(() -> settings.getString(R.string.message_hometab_tv4).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(false, ((SlipButton) settings.findViewById(R.id.sb_message_settings)).isChecked());

        // A new screen rebuilds its switches from a fresh load, so the off state must come back
        // from the server.
        MessageSettingsActivity again = new AppHost().start(MessageSettingsActivity.class, new Intent());
        again.onRefresh(null);
        assertTrue(AppHost.until(() -> again.findViewById(R.id.sb_message_settings) != null, 10000));
        assertEquals(false, ((SlipButton) again.findViewById(R.id.sb_message_settings)).isChecked());
    }
}
