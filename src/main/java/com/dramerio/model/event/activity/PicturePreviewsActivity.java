/*
 * Shows a single image in a zoomable view. Its address comes from the "url" extra of the launching
 * intent and is passed to setImageUrl once, at creation.
 */
package com.dramerio.model.event.activity;

import android.os.Bundle;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.view.ZoomableImageView2;

public class PicturePreviewsActivity extends BaseActivity {
    ZoomableImageView2 detailImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturepre);
        detailImg = (ZoomableImageView2) findViewById(R.id.civ_picture);
        detailImg.setImageUrl(getIntent().getStringExtra("url"));
    }
}
