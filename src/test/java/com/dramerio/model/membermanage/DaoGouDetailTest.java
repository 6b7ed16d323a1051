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
import com.dramerio.model.membermanage.activity.DaoGouDetailActivity;
import com.dramerio.model.membermanage.activity.DaogouTaskJDActivity;

/** G5: a guide sees their profile and tasks, and a task opens its progress. */
@RunWith(AppTestRunner.class)
public class DaoGouDetailTest {

    @Test
    public void guideSeesProfileAndTaskProgress() throws Exception {
        MemberHost.setUp();
        AppHost host = new AppHost();
        DaoGouDetailActivity mine = MemberHost.start(host, DaoGouDetailActivity.class, new Intent(AppHost.app(), DaoGouDetailActivity.class)
                .putExtra("extra_userid", "9001").putExtra("extra_isdaogouyuan", true));
        assertTrue(AppHost.until(() -> AppHost.shows(mine, "王丽"), 10000));
        Fragment tasks = MemberHost.page(mine, R.id.viewpager, 1);
        assertTrue(AppHost.until(() -> AppHost.shows(tasks.getView(), "进行中"), 10000));
        MemberHost.click(tasks.getView(), R.id.rel_dgbd_icon);
        DaogouTaskJDActivity progress = MemberHost.open(host, DaogouTaskJDActivity.class, 5000);
        assertNotNull(progress);
        assertTrue(AppHost.until(() -> AppHost.shows(progress, "2024-05-06"), 10000));
    }
}
