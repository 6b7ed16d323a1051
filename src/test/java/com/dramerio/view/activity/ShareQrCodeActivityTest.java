/*
 * Starts the share QR screen by its intent action, with a link and a title as extras. It then
 * checks that the title appears as text somewhere in the screen's view tree, and that the QR image
 * view holds a bitmap at least one pixel wide.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dramerio.AppHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The share popup's QR code choice: the screen shows the share title and the link's QR code. */
@RunWith(AppTestRunner.class)
public class ShareQrCodeActivityTest {

    @Test
    public void showsTitleAndQrCode() {
        AppHost host = new AppHost();
        Intent intent = new Intent(IntentAction.ACTION.SHARE_QRCODE);
        intent.putExtra("share_url", "http://share.example/plan?id=1");
        intent.putExtra("share_title", "门店截图分享");
        ShareQrCodeActivity a = host.start(ShareQrCodeActivity.class, intent);
        AppHost.print(a);
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("门店截图分享"));
        // The cast fails the test with a ClassCastException if the image holds anything other than
        // a BitmapDrawable.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.share_qrcode_img)).getDrawable();
        assertNotNull(d);
        assertTrue(d.getBitmap().getWidth() > 0);
    }
}
