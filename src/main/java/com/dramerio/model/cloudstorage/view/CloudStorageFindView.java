/*
 * A module view that inflates its layout into itself and, when clicked, starts the cloud storage
 * screen through an implicit Intent built from an action string. The Intent goes through
 * ActivityStackUtils.setPackageName, and the Intent that call returns is the one started, so keep
 * the reassignment.
 */
package com.dramerio.model.cloudstorage.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.cloudstorage.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

/**
 * 发现页里云存储模块的入口，点击打开云存储购买页。
 */
public class CloudStorageFindView extends LinearLayout implements IModuleView {
    /**
     * Held so that onModuleClick can start the activity; that method ignores its callback and
     * boolean arguments.
     */
    private Context mContext;

    public CloudStorageFindView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_cloudstorage_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean b) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback iModuleViewCallback, boolean b) {
        Intent intent = new Intent("com.dramerio.model.cloudstorage.activity.CloudStorageActivity");
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
    }
}
