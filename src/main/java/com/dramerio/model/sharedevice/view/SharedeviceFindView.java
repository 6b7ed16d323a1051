/*
 * Module entry tile that inflates its own layout and, when clicked, opens the shared-device list
 * screen. The screen is started with an implicit action string, which ActivityStackUtils narrows
 * to this app's package. onModuleClick does not consult the login flag or the module callback it
 * receives.
 */
package com.dramerio.model.sharedevice.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class SharedeviceFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public SharedeviceFindView(Context context) {
        this(context, null);
    }

    public SharedeviceFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Passing this as the root attaches the inflated layout directly as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_sharedevice_find_view, this);
    }

    @Override
    public void onModuleClick(IModuleViewCallback mCallback, boolean needJudgeLogin) {
        // The action string must match an intent filter declared for the list activity; otherwise
        // startActivity finds no target and throws ActivityNotFoundException.
        Intent it = new Intent("com.dramerio.model.sharedevice.activity.SharedeviceListActivity");
        it = ActivityStackUtils.setPackageName(it, mContext);
        mContext.startActivity(it);
    }

    @Override
    public void onModuleUpdate(boolean login) {
        //无需更新
    }
}
