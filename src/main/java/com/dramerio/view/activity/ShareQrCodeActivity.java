/*
 * Displays a share title and a QR code for a share link, both taken from the launching intent.
 * onCreate sizes the code to two-thirds of the screen width and asks createQrCode for a bitmap,
 * which encodes the text with ZXing and paints each module black or white. An encoding failure is
 * logged and the image stays empty.
 */
package com.dramerio.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.frame.lib.log.L;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码分享：显示分享标题（extra share_title）和分享链接（extra share_url）的二维码
 */
public class ShareQrCodeActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_qrcode);
        TextView tvTitle = (TextView) findViewById(R.id.share_qrcode_txt_title);
        ImageView ivCode = (ImageView) findViewById(R.id.share_qrcode_img);
        tvTitle.setText(getIntent().getStringExtra("share_title"));
        // 二维码边长取屏幕宽度的 2/3
        int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        try {
            // On a 1080 px wide screen the size is 720, so a 720x720 code is requested.
            ivCode.setImageBitmap(createQrCode(getIntent().getStringExtra("share_url"), size));
        } catch (WriterException e) {
            // Only WriterException is caught; the title still shows when encoding fails.
            L.e("ShareQrCode", "encode failed: " + e);
        }
    }

    private static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 is set so that non-ASCII links and text encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Uses a quiet zone of one module instead of ZXing's default of four, leaving more of the
        // size for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        // The requested size is a minimum; ZXing can return a larger matrix, so width and height
        // are read back below.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major layout: pixel (x, y) goes to index y*w + x, so x=3, y=2 with w=720
                // lands at 1443.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 stores the int colors as given.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvBarTitle, TextView tvBarLeft, TextView tvBarRight) {
        super.onChangedTitleBarStyle(tvBarTitle, tvBarLeft, tvBarRight);
        tvBarTitle.setText(R.string.share_qrcode_title);
    }
}
