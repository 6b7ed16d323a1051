package com.dramerio.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.evaluation.activity.ChoosePicActivity;
import com.dramerio.evaluation.activity.KpCreateEventActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An item marked down with a photo becomes an event, which is linked to the submitted evaluation. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KpCreateEventActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void closeScreens() {
        KpActivityTest.close(host);
    }

    /** What the stand-in server answers for a GET of the url (through the JVM's proxy setting). */
    static String fetch(String url) throws Exception {
        // If http.proxyPort is not set, parseInt receives null and throws NumberFormatException.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort"))));
        // The body is read whole and decoded as UTF-8; try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The event ids the stand-in server holds as linked to the evaluation. */
    static String linkedEvents(String examineId) {
        try {
            // Returns data.event_id as a string; an empty string means no event is linked yet,
            // which the test polls on.
            return JsonParser.parseString(fetch("http://examine.api.vendor.example/store/examine?examine_id=" + examineId))
                    .getAsJsonObject().getAsJsonObject("data").get("event_id").getAsString();
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so the helper can be called inside the
            // lambdas that until takes, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void markedDownItemWithPhotoRaisesALinkedEvent() throws Exception {
        KpStartActivity start = KpLoactionActivityTest.openOnSiteForm(host);
        KpLoactionActivityTest.firstItem(start).findViewById(R.id.kpstart_item_addpic).performClick();
        ChoosePicActivity choose = host.followTo(ChoosePicActivity.class, 5000);
        assertNotNull(choose);
        choose.findViewById(R.id.tv_modify_camera).performClick();
        // the host's camera takes the photo into the file the screen named
        ShadowActivity.IntentForResult camera = shadowOf(choose).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(choose.getHeaderFile())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.until(choose::isFinishing, 10000));
        // The chooser's result is passed to the form by hand, with the chooser's own intent
        // standing for the request.
        shadowOf(start).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        // A visible first picture slot on the item shows that the photo reached it.
        assertTrue(AppHost.until(() -> KpLoactionActivityTest.firstItem(start).findViewById(R.id.kpstart_item_pic1).getVisibility() == View.VISIBLE, 5000));
        // The item that has the photo is scored 6, and submitting then opens the event screen.
        KpLoactionActivityTest.firstScore(start).setText("6");
        start.findViewById(R.id.kpstart_commit).performClick();
        KpCreateEventActivity create = host.followTo(KpCreateEventActivity.class, 10000);
        assertNotNull(create);
        // The evaluation id comes from the extra the form put on the event screen's intent; it is
        // the key for linkedEvents below.
        String examineId = create.getIntent().getStringExtra("createEvent_examine_id");
        assertTrue(AppHost.until(() -> KpActivityTest.shows(create, "地面整洁无杂物"), 10000));
        AppHost.print(create);

        // The confirm button is found by its string resource, so the lookup follows the app's
        // language.
        KPManagerActivityTest.find(create.getWindow().getDecorView(), create.getString(R.string.confirm)).performClick();
        assertTrue(AppHost.until(create::isFinishing, 10000));
        assertTrue("event linked to the evaluation", AppHost.until(() -> !linkedEvents(examineId).isEmpty(), 5000));
        String eventId = linkedEvents(examineId);
        JsonObject event = null;
        // All events of property i11, up to 100 on page 1, are searched for the linked id; if the
        // id appeared twice, the last match would be kept.
        for (JsonElement e : JsonParser.parseString(fetch("http://event.api.vendor.example/event/page?page=1&count=100&property_ids=i11"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items")) {
            if (eventId.equals(e.getAsJsonObject().get("event_id").getAsString())) {
                event = e.getAsJsonObject();
            }
        }
        assertNotNull(eventId, event);
        assertEquals("1001", event.get("store_id").getAsString());
    }

    /** A photo the camera did not write ends the loading; an 8x8 one is sent with its own size (0 KB). */
    @Test
    public void photoFailureEndsLoadingAndPhotoCarriesItsSize() throws Exception {
        // Only the session is set up before the chooser is started directly; no form is involved
        // here.
        AppHost.signIn();
        ChoosePicActivity choose = host.start(ChoosePicActivity.class, new Intent());
        choose.findViewById(R.id.tv_modify_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(choose).getNextStartedActivityForResult();
        // First the camera answer comes with no file written: the loading overlay must be gone at
        // once, without any wait.
        shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, choose.findViewById(R.id.choosepic_loading_rl).getVisibility());
        try (FileOutputStream out = new FileOutputStream(choose.getHeaderFile())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(AppHost.until(choose::isFinishing, 10000));
        // The size in KB is carried as text; an 8x8 JPEG is under 1 KB, so it reads 0.
        assertEquals("0", ((IShotPicture) shadowOf(choose).getResultIntent().getParcelableExtra("jump_extra")).getCapacity());
    }
}
