/*
 * Follows the evaluation overview to one evaluation's detail page and from there to an event. It
 * opens KpActivity through KpActivityTest.openKp and clicks the first score row. It then checks
 * the URL the detail page's WebView loaded and the page the server returns for that URL, and
 * finally feeds an event link to the WebView's client and reads the intent that gets started. The
 * host field is shared by the test and by the @After method, which closes every screen the test
 * opened.
 */
package com.dramerio.evaluation;

import android.content.Intent;
import android.webkit.WebView;

import com.dramerio.AppHost;
import com.dramerio.evaluation.activity.EvaluationDetailInfoActivity;
import com.dramerio.evaluation.activity.KpActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A score row of the overview opens the evaluation's detail page, which shows its items and scores; its event links open the event. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class EvaluationDetailInfoActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void closeScreens() {
        KpActivityTest.close(host);
    }

    @Test
    public void scoreRowOpensDetailPageAndEventLinkOpensEvent() throws Exception {
        KpActivity kp = KpActivityTest.openKp(host);
        // The score rows arrive from a request, so the first row is waited for, up to 15 s, before
        // it is clicked.
        assertTrue(AppHost.until(() -> kp.findViewById(R.id.relItem) != null, 15000));
        kp.findViewById(R.id.relItem).performClick();
        EvaluationDetailInfoActivity detail = host.followTo(EvaluationDetailInfoActivity.class, 5000);
        assertNotNull(detail);

        WebView web = detail.findViewById(R.id.webView);
        // Robolectric's shadow records the last URL loaded but renders nothing, so the page
        // content is fetched separately below.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://ms.example/pages/examine/detail.html?os=android&id=7001&token="));
        // The URL must end with the signed-in session's token as AppMgrUtils holds it.
        assertTrue(url, url.endsWith("token=" + AppMgrUtils.getInstance().getToken()));
        // the page the web view loads: the stored evaluation's store, score and items
        String page = AppHost.get(url);
        assertTrue(page, page.contains("徐汇一店") && page.contains("18 / 18")
                && page.contains("<td>地面整洁无杂物</td><td>10</td>") && page.contains("<td>收银台物品摆放整齐</td><td>3</td><td>台面有杂物</td>"));

        // The client must return true for the hash link, handling it itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://ms.example/pages/examine/detail.html#navigationToEventDetail?event_id=70001"));
        // The started intent is read from the application's shadow; its action names the event
        // detail screen, and the id after event_id= becomes the event_id extra, here 70001.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("com.dramerio.model.event.activity.EventCenterDetailNewActivity", next.getAction());
        assertEquals("70001", next.getStringExtra("event_id"));
    }
}
