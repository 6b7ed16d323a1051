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
import com.dramerio.model.membermanage.activity.GuideTaskEditActivity;

/** G4: the task tab lists the guide tasks; a task opens in its edit form. */
@RunWith(AppTestRunner.class)
public class GuideTaskTest {

    @Test
    public void taskTabListsTasksAndOpensOne() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        Activity shop = MemberHost.openFaceShop(host);
        Fragment tasks = MemberHost.page(shop, R.id.viewpager, 2);
        assertTrue(AppHost.until(() -> AppHost.shows(tasks.getView(), "五月绑定会员"), 10000));
        GuideTaskEditActivity edit = MemberHost.start(host, GuideTaskEditActivity.class, new Intent(shop, GuideTaskEditActivity.class)
                .putExtra(GuideTaskEditActivity.EXTRA_IS_EDIT, true).putExtra(GuideTaskEditActivity.EXTRA_TASK_ID, "7101"));
        assertTrue(AppHost.until(() -> AppHost.shows(edit, "五月绑定会员"), 10000));
    }
}
