/*
 * Shows one image across the whole screen as a dialog. Tapping the image closes the dialog. Any
 * call to dismiss() also stores true under the given key through SharedUtils, so callers can check
 * that key before showing the guide again.
 */
package com.dramerio.model.view.guideview;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dramerio.model.thridpart.utils.SharedUtils;

/**
 * 全屏的引导图：点一下关闭，并记下key，以后不再显示
 */
public class ComGuideDialog extends Dialog {

    private final String mKey;
    private final int mImageRes;

    public ComGuideDialog(Activity activity, String key, int imageRes) {
        // The translucent fullscreen theme lets the activity show through wherever the image is
        // transparent.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mKey = key;
        mImageRes = imageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(getContext());
        // FIT_XY stretches the image to fill the screen whatever its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(mImageRes);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void dismiss() {
        // The flag is written on every path that reaches dismiss(), not only the image tap, and it
        // is written before the window is removed.
        SharedUtils.getInstance(getContext()).putBoolean(mKey, true);
        super.dismiss();
    }
}
