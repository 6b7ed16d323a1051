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
import com.dramerio.model.membermanage.fragment.DaogouMyTaskDetailFragment;

/** A guide sees their profile and tasks, and a task opens its progress, by day or by month. */
@RunWith(AppTestRunner.class)
public class DaoGouDetailTest {

    @Test
    public void guideSeesProfileAndTaskProgress() throws Exception {
        AppHost host = new AppHost();
        // zhangsan is the guide 赵强's account: the Discover entry opens the guide's own screen
        MemberHost.logIn(host, "zhangsan", "zs123456");
        DaoGouDetailActivity mine = (DaoGouDetailActivity) MemberHost.openFaceShop(host);
        mine.onWindowFocusChanged(true);
        assertTrue(AppHost.until(() -> AppHost.shows(mine, "赵强"), 10000));
        Fragment tasks = MemberHost.page(mine, R.id.viewpager, 1);
        assertTrue(AppHost.until(() -> AppHost.shows(tasks.getView(), "进行中"), 10000));
        MemberHost.click(tasks.getView(), R.id.rel_dgbd_icon);
        DaogouTaskJDActivity progress = MemberHost.open(host, DaogouTaskJDActivity.class, 5000);
        assertNotNull(progress);
        assertTrue(AppHost.until(() -> AppHost.shows(progress, MemberHost.day(0)), 10000));
        // 月 lists the task's months in place of its days
        AppHost.screen(progress);
        AppHost.touch(progress.findViewById(R.id.tv_month));
        String month = MemberHost.day(0).substring(0, 7);
        assertTrue(AppHost.until(() -> AppHost.shows(progress, month) && !AppHost.shows(progress, MemberHost.day(0)), 10000));
        // the tasks tab goes away while its refresh is answered
        ((DaogouMyTaskDetailFragment) tasks).requestData();
        mine.getSupportFragmentManager().beginTransaction().remove(tasks).commitNow();
        AppHost.idle(1000);
    }
}
