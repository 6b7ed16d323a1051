package com.dramerio.model.event.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.dramerio.AppHost;
import com.dramerio.model.event.CModuleEvent;
import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventComment;
import com.dramerio.model.event.view.LoginEditText;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.frame.lib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N3: an event's detail; a comment added to it shows there, and claiming it swaps the deal button. */
@RunWith(AppTestRunner.class)
public class EventCenterDetailNewActivityTest {

    private EventCenterDetailNewActivity detail;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        new CModuleEvent().init(AppHost.app(), "demo", "");
        // what login leaves behind for the signed-in user
        SPUtils.saveStringValue("currentLoginUserId", "3001");
        CUserInfo user = new CUserInfo();
        user.setUserID("3001");
        user.setRealName("演示账号");
        AppMgrUtils.getInstance().setUserInfo(user);
        detail = new AppHost().start(EventCenterDetailNewActivity.class, new Intent().putExtra("event_id", "70002"));
        detail.onWindowFocusChanged(true);
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(detail.getWindow().getDecorView())).contains("徐汇二店"), 10000));
    }

    @Test
    public void aCommentAddedShowsInTheDetail() {
        ((LoginEditText) detail.findViewById(R.id.let_uesr_eventdetail_text)).setText("请店长今天整改");
        detail.findViewById(R.id.tv_user_eventdetail_send).performClick();
        AbsListView comments = EventCenterActivity_V3Test.list(detail.getWindow().getDecorView());
        assertTrue(AppHost.until(() -> {
            for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                Object row = comments.getAdapter().getItem(i);
                if (row instanceof IEventComment && "请店长今天整改".equals(((IEventComment) row).getContent())) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    @Test
    public void claimingTheEventShowsSendInsteadOfDeal() {
        View deal = detail.findViewById(R.id.btn_deal);
        assertEquals(View.VISIBLE, deal.getVisibility());
        deal.performClick();
        assertTrue(AppHost.until(() -> deal.getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSend).getVisibility());
    }
}
