/*
 * A module view that inflates its own layout into itself and does nothing on updates. When the
 * module is clicked it starts a list activity through an implicit action intent.
 * ActivityStackUtils decides the package set on that intent.
 */
package com.dramerio.model.storelive.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.storelive.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class StoreLiveFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public StoreLiveFindView(Context context) {
        // Delegates to the two-argument constructor so inflation happens in one place for both
        // creation paths.
        this(context,null);
    }

    public StoreLiveFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated with this as the root, so the layout's views become direct children of this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_storelive_find_view,this);
    }

    @Override
    public void onModuleUpdate(boolean b) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback iModuleViewCallback, boolean b) {
        Intent intent = new Intent("com.dramerio.view.activity.action.StoreLiveListActivity");
        // The returned intent is the one that gets started, so keep the reassignment.
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
    }
}
