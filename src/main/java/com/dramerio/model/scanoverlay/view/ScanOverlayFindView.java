/*
 * Provides an entry view that inflates its layout into itself and, when the host reports a click,
 * opens ScanOverlayMainActivity from the view's context.
 */
package com.dramerio.model.scanoverlay.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.scanoverlay.activity.ScanOverlayMainActivity;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;

public class ScanOverlayFindView  extends LinearLayout implements IModuleView {
    private Context mContext;

    public ScanOverlayFindView(Context context){
        this(context, null);
    }

    public ScanOverlayFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_scanoverlay_find_view, this);
    }
    @Override
    public void onModuleUpdate(boolean isShowLine) {

    }
    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        Intent intent=new Intent(mContext, ScanOverlayMainActivity.class);
        mContext.startActivity(intent);
    }
}
