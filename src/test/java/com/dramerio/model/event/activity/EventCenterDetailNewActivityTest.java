/*
 * Robolectric tests drive the detail screen of event 70002 against the local stub server, with
 * user 3001 signed in. The stub is reset before each test, so the tests start from the same data.
 * Each test acts only through the screen's views: the send box, deal, send, accept and playback.
 * AppHost.until then polls until the view tree, or the comment list's adapter, shows the server's
 * answer. The comment-list scan is shared by the tests. The forwarding test also reads the event
 * back through the event manager to check its handlers.
 */
package com.dramerio.model.event.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.dramerio.AppHost;
import com.dramerio.model.event.CModuleEvent;
import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventComment;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventUser;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.event.view.LoginEditText;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.event.CEventManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.CUserInfo;
import com.dramerio.view.activity.LoginActivityTest;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.frame.lib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event's detail; its type and description come first, comments added to it all show
 * there, claiming it swaps the deal button, forwarding names the new handler, a photo audit waits
 * for the creator's consent, and playback opens the player of the event's camera.
 */
@RunWith(AppTestRunner.class)
public class EventCenterDetailNewActivityTest {

    /**
     * Screen started in setUp and used by every test except the playback one, which starts its own
     * screen after a real login.
     */
    private EventCenterDetailNewActivity detail;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Reset after the server starts, so comments, claims and consents made by an earlier test
        // do not carry over.
        AppHost.get("http://website.api.example/_stub/reset");
        // The module must be initialised before the screen is started, because the screen loads
        // its event on start.
        new CModuleEvent().init(AppHost.app(), "demo", "");
        AppHost host = new AppHost();
        // what login leaves behind for the signed-in user
        SPUtils.saveStringValue("currentLoginUserId", "3001");
        // The user object carries the same id 3001 as the saved login id, so the screen treats the
        // signed-in user as that user.
        CUserInfo user = new CUserInfo();
        user.setUserID("3001");
        user.setRealName("演示账号");
        AppMgrUtils.getInstance().setUserInfo(user);
        // The event_id extra chooses which event the screen loads.
        detail = host.start(EventCenterDetailNewActivity.class, new Intent().putExtra("event_id", "70002"));
        // Window focus is delivered by hand, as the playback test also does for its own screen,
        // before waiting for content.
        detail.onWindowFocusChanged(true);
        // Waits up to 10 s until the event's store name appears anywhere in the window, which
        // marks the detail as loaded.
        assertTrue(AppHost.until(() -> String.valueOf(AppHost.texts(detail.getWindow().getDecorView())).contains("徐汇二店"), 10000));
    }

    /** Whether a row of the comment list is a comment of that text, or (null text) the handled entry. */
    private boolean listed(String text) {
        // The list view is found with the event center test's shared lookup, and its adapter rows
        // are read directly, so rows off screen count too.
        AbsListView comments = EventCenterActivity_V3Test.list(detail.getWindow().getDecorView());
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            Object row = comments.getAdapter().getItem(i);
            // With null text, any comment that carries a handle user matches; that is the entry
            // left when the event is handled.
            if (row instanceof IEventComment && (text == null ? ((IEventComment) row).getEventHandleUser() != null
                    : text.equals(((IEventComment) row).getContent()))) {
                return true;
            }
        }
        return false;
    }

    private void comment(String text) {
        ((LoginEditText) detail.findViewById(R.id.let_uesr_eventdetail_text)).setText(text);
        detail.findViewById(R.id.tv_user_eventdetail_send).performClick();
        // The send goes to the server, so the test waits for the new row rather than checking
        // right after the click.
        assertTrue(AppHost.until(() -> listed(text), 10000));
    }

    @Test
    public void theEventsTypeAndDescriptionShowFirst() {
        // Rows exist as children only after layout, and child 0 is the first row, which must read
        // the event type and its description.
        AppHost.layOut(detail.getWindow().getDecorView());
        assertTrue(AppHost.shows(EventCenterActivity_V3Test.list(detail.getWindow().getDecorView()).getChildAt(0), "陈列不规范  货架商品摆放凌乱"));
    }

    @Test
    public void commentsAddedAllShowInTheDetail() {
        comment("请店长今天整改");
        // a blank comment is refused
        ((LoginEditText) detail.findViewById(R.id.let_uesr_eventdetail_text)).setText("  ");
        // The two-space text shows that whitespace-only input counts as blank and is answered with
        // the comment_event_text toast.
        detail.findViewById(R.id.tv_user_eventdetail_send).performClick();
        assertEquals(detail.getString(R.string.comment_event_text), ShadowToast.getTextOfLatestToast());
        comment("整改后拍照上传");
        // The first comment is still listed after the second one, so sending a comment adds a row
        // rather than replacing the list.
        assertTrue(listed("请店长今天整改"));
    }

    @Test
    public void aForwardedEventNamesItsNewHandler() {
        // Claiming comes first, because the send button only appears once the event is claimed.
        detail.findViewById(R.id.btn_deal).performClick();
        View send = detail.findViewById(R.id.btnSend);
        assertTrue(AppHost.until(() -> send.getVisibility() == View.VISIBLE, 10000));
        send.performClick();
        // Send opens a picker for a result; the test answers it as the picker would, with person
        // 3003 named 李四.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("event_detail_person", "3003").putExtra("event_detail_person_name", "李四"));
        // Forwarding posts a comment that names the new handler after @.
        assertTrue(AppHost.until(() -> listed("请帮忙处理@李四"), 10000));
        // the event now names 李四 among its handlers
        final List<String> handlers = new ArrayList<>();
        // The fully qualified name is needed because a different CEventManager, the HTTP one, is
        // imported; this call fetches the event afresh from the stub.
        com.dramerio.model.event.model.CEventManager.getInstance().requestEventDetail("70002", new IEventDetailCallback<IEventDetail>() {
            @Override
            public void onEventDetailSuccess(IEventDetail d) {
                for (IEventUser u : d.getEventUserList()) {
                    // Each entry joins the real name and the flag, so "李四1" means 李四 with flag 1.
                    handlers.add(u.getRealName() + u.getFlag());
                }
            }

            // A failure adds nothing, so the wait below runs out and the assertion fails.
            @Override
            public void onEventDetailFailed(VolleyEntity v) {
            }
        });
        assertTrue(AppHost.until(() -> handlers.contains("李四1"), 10000));
    }

    @Test
    public void aPhotoAuditWaitsForConsentThenHandlesTheEvent() {
        NameValueUtils photo = new NameValueUtils();
        photo.put("event_id", "70002");
        photo.put("pic_name", "//audit1.jpg");
        photo.put("pic_bucket", "event");
        photo.put("screenshot_time", "2024-06-02 16:00:00");
        // The audit is posted directly through the HTTP manager, the way a camera audit would
        // arrive, without going through the screen.
        CEventManager.getInstance().cameraAuditEvent(photo);
        // the screen hides its deal row and reloads the event, which now waits for the creator (the
        // signed-in user) to consent
        assertTrue(AppHost.until(() -> detail.findViewById(R.id.lay_deal).getVisibility() == View.GONE, 10000));
        // Gives the reload time to finish before the accept row and the list are read.
        AppHost.idle(1000);
        View accept = detail.findViewById(R.id.layAccept);
        assertEquals(View.VISIBLE, accept.getVisibility());
        // Before consent, no comment carries a handle user.
        assertFalse(listed(null));
        // Consent by the creator, who is the signed-in user here, handles the event: the handled
        // entry appears and the accept row hides.
        detail.findViewById(R.id.relAccept).performClick();
        assertTrue(AppHost.until(() -> listed(null), 10000));
        assertEquals(View.GONE, accept.getVisibility());
    }

    @Test
    public void playbackOpensThePlayerOfTheEventsCamera() throws Exception {
        AppHost host = new AppHost();
        LoginActivityTest.logIn(host);
        // A player factory must be set for playback to open a player.
        EventMgrUtils.getInstance().setPlayerFactory(ModuleMgrUtils.getInstance());
        EventCenterDetailNewActivity d = host.start(EventCenterDetailNewActivity.class, new Intent().putExtra("event_id", "70002"));
        d.onWindowFocusChanged(true);
        assertTrue(AppHost.until(() -> AppHost.shows(d, "徐汇二店"), 10000));
        // Login also started activities; they are dropped so that the next started activity is the
        // one opened by playback.
        AppHost.dropStartedActivities(); // drop what login opened
        d.findViewById(R.id.tv_lookbackvideo).performClick();
        // Peeking waits for an activity without taking it off the queue; the next line then takes
        // it off.
        assertTrue(AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 10000));
        assertEquals(StorePlayerActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimingTheEventShowsSendInsteadOfDeal() {
        View deal = detail.findViewById(R.id.btn_deal);
        // Before the claim, deal is visible; the claim must hide it and show send.
        assertEquals(View.VISIBLE, deal.getVisibility());
        deal.performClick();
        assertTrue(AppHost.until(() -> deal.getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSend).getVisibility());
    }
}
