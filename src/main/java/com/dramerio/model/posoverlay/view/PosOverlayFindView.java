/*
 * Module tile that inflates its layout into itself and, when clicked, opens the overlay main
 * screen through an implicit action intent.
 */
package com.dramerio.model.posoverlay.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

import demo.ulucu.com.posoverlay.R;

public class PosOverlayFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public PosOverlayFindView(Context context) {
        // Passes a null attribute set so code and XML creation share one construction path.
        this(context, null);
    }

    public PosOverlayFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_posoverlay_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean b) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        // The screen is found by action string and not by class, which keeps this view free of a
        // compile-time link to the activity.
        Intent intent = new Intent("com.dramerio.view.activity.action.PosOverlayMainActivity");
        // The returned intent replaces the original, so the package set by the helper is the one
        // used to resolve the action.
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        // The callback and discover flag are ignored; a click always launches the same screen.
        mContext.startActivity(intent);
    }
}
