/*
 * Module entry view that inflates its layout. When the module is clicked, it starts the activity
 * for a fixed intent action after passing the intent through ActivityStackUtils.setPackageName.
 * Update notices are ignored, and the callback and discover-fragment flag are not used.
 */
package com.dramerio.model.wechatvip.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.wechatvip.R;

public class WechatVipFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public WechatVipFindView(Context context) {
        // Passes to the two-argument constructor, so views built in code and views inflated from
        // XML get the same layout.
        this(context, null);
    }

    public WechatVipFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_wechatvip_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean isHasNewVersion) {
    }

    @Override
    public void onModuleClick(IModuleViewCallback pViewCallback, boolean isFromDiscoverFragment) {
        Intent intent = new Intent("com.dramerio.view.activity.action.VIPMainActivity");
        // The returned intent replaces the local one, so the started intent is whatever
        // setPackageName gives back.
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
    }
}
