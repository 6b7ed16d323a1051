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
import com.dramerio.model.membermanage.activity.GuiderRuleDetailActivity;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;

/** G6: the push-rule tab lists each store's rule, and a rule opens its detail. */
@RunWith(AppTestRunner.class)
public class PushRuleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void ruleTabListsStoresAndOpensDetail() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        Fragment rules = MemberHost.page(shop, R.id.viewpager, 3);
        List<PushMessageRuleEntity.ListBean> rows = (List<PushMessageRuleEntity.ListBean>) MemberHost.field(rules, "mAllList");
        assertTrue(AppHost.until(() -> rows.size() == 2 && AppHost.shows(rules.getView(), "静安二店"), 10000));
        GuiderRuleDetailActivity detail = MemberHost.start(host, GuiderRuleDetailActivity.class, new Intent(shop, GuiderRuleDetailActivity.class).putExtra("extra_rule_detail", rows.get(0)));
        assertTrue(AppHost.until(() -> AppHost.shows(detail, "徐汇一店"), 10000));
    }
}
