/*
 * Entry view for the guard module inside a module list. A click opens the guard list screen
 * through an implicit action intent and logs an event whose code depends on whether the click came
 * from the find page.
 */
package com.dramerio.model.guard.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.guard.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.util.UploadEventLogUtils;

public class GuardFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public GuardFindView(Context context) {
        this(context, null);
    }

    public GuardFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_guard_find_view,this);
    }

    @Override
    public void onModuleUpdate(boolean isShowDownLine) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback iModuleViewCallback, boolean isFind) {
        // The action intent is first passed through ActivityStackUtils.setPackageName with this
        // context and then started.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.GuardListActivity"), mContext));
        UploadEventLogUtils.getInsance().uploadEventLog(mContext, isFind ? "4000300" : "2000113");
    }

}
