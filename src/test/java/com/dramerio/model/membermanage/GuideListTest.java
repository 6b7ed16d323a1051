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
import com.dramerio.model.membermanage.activity.GuiderEditActivity;
import com.dramerio.model.membermanage.activity.GuiderSearchActivity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;

/** G2: a guide added appears in the guide list, and a search finds them. */
@RunWith(AppTestRunner.class)
public class GuideListTest {

    @Test
    public void addedGuideIsListedAndFound() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        Fragment list = MemberHost.page(shop, R.id.viewpager, 1);
        assertTrue(AppHost.until(() -> AppHost.shows(list.getView(), "赵强"), 10000));

        GuiderEditActivity edit = MemberHost.start(host, GuiderEditActivity.class, new Intent(shop, GuiderEditActivity.class).putExtra(GuiderEditActivity.EXTRA_IS_EDIT, false));
        // what the store, photo, sex and age pickers leave behind
        MemberHost.setField(edit, "selectStoreId", "1001");
        MemberHost.setField(edit, "imageUrl", "http://img.example/guide/new.jpg");
        MemberHost.setField(edit, "mSelectSexBean", new SelectCommBaseWindow.SelectItemBean(1, "0", "女"));
        MemberHost.setField(edit, "mSelectAgeBean", new SelectCommBaseWindow.SelectItemBean(25, "25", "25岁"));
        ((EditText) edit.findViewById(R.id.tv_name)).setText("孙倩");
        edit.onTitleBarClickRight(null);
        assertTrue(AppHost.until(edit::isFinishing, 10000));

        GuiderSearchActivity search = MemberHost.start(host, GuiderSearchActivity.class, new Intent(shop, GuiderSearchActivity.class));
        ((EditText) search.findViewById(R.id.edittext)).setText("孙倩");
        search.loadInfo(1);
        assertTrue(AppHost.until(() -> AppHost.shows(search, "孙倩") && !AppHost.shows(search, "赵强"), 10000));
    }
}
