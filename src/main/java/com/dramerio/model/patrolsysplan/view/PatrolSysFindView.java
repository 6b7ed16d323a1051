/*
 * A module entry view that inflates its own layout into itself and, when the module is clicked,
 * opens the patrol plan list screen by its intent action. The callback and isFromDiscover
 * arguments do not change what onModuleClick does.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.utils.IntentAction.ACTION;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class PatrolSysFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public PatrolSysFindView(Context context) {
        this(context, null);
    }

    public PatrolSysFindView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_patrolsys_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        // The action intent is passed through ActivityStackUtils.setPackageName with this view's
        // context before it is started, and no request code is used.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(ACTION.PATROLSYS_LIST), mContext));
    }
}
