package com.dramerio.model.membermanage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dramerio.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.dramerio.model.membermanage.activity.GuiderDetailActivity;
import com.dramerio.model.membermanage.activity.KaoqinRuleDetailActivity;

/** G3: a guide's profile shows the customers served; the attendance rules show the shift. */
@RunWith(AppTestRunner.class)
public class GuiderDetailTest {

    @Test
    public void profileShowsServedCustomersAndShift() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        GuiderDetailActivity detail = MemberHost.start(host, GuiderDetailActivity.class, new Intent(shop, GuiderDetailActivity.class).putExtra("extra_userid", "9001"));
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "王丽") && AppHost.shows(detail, "陈女士"), 10000));
        KaoqinRuleDetailActivity rules = MemberHost.start(host, KaoqinRuleDetailActivity.class, new Intent(shop, KaoqinRuleDetailActivity.class).putExtra("extra_userid", "9001"));
        assertTrue(AppHost.until(() -> AppHost.shows(rules, "法定节假日自动排休"), 10000));
    }
}
