/*
 * Shows one image, loaded through Universal Image Loader from the URL in the EXTRA_PIC_URL extra,
 * and closes the screen when the title bar's left view is tapped.
 */
package com.dramerio.model.thridpart.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;

public class CommPicActivity extends BaseViewStubActivity {

    public static final String EXTRA_PIC_URL = "extra_pic_url";

    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same cached picture is shown while loading, for an empty or null URL, and on
        // failure. Results are cached in memory and on disk, stretched exactly to the view, and
        // decoded as RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(
                AppMgrUtils.getInstance().getCachePicture())
        .showImageForEmptyUri(
                AppMgrUtils.getInstance().getCachePicture())
        .showImageOnFail(
                AppMgrUtils.getInstance().getCachePicture())
        .cacheInMemory(true).cacheOnDisk(true)
        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565).build();
        setContentView(R.layout.activity_comm_pic);
        String url = getIntent().getStringExtra(EXTRA_PIC_URL);
        ImageView civ_picture = (ImageView) findViewById(R.id.civ_picture);
        ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(url, civ_picture, options);
        findViewById(R.id.titlebar_left_viewpager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommPicActivity.this.finish();
            }
        });
    }
}
