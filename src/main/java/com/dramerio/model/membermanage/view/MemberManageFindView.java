/*
 * A LinearLayout that inflates its layout in the constructor and, on onModuleClick, starts an
 * activity addressed by an action string holding a class name.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class MemberManageFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public MemberManageFindView(Context context) {
        this(context, null);
    }

    public MemberManageFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept because onModuleClick needs a Context to resolve the package and start the
        // activity.
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_membermanage_find_view, this);
    }


    @Override
    public void onModuleUpdate(boolean bshowNew) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback moduleCallback, boolean isUpdateTimeOnly) {
        // Neither callback argument is read; the string becomes the Intent action, and the intent
        // returned by setPackageName replaces the local one before it is started.
        String siginActivity = "com.dramerio.model.membermanage.activity.MemberManageActivity";
        Intent intent = new Intent(siginActivity);
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
    }

}
