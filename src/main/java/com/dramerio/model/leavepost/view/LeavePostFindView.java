/*
 * Entry view for a module that inflates its own layout and, when tapped, opens the leave-post list
 * screen by intent action. Both onModuleClick arguments are ignored, and onModuleUpdate does
 * nothing.
 */
package com.dramerio.model.leavepost.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class LeavePostFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public LeavePostFindView(Context context) {
        this(context, null);
    }

    public LeavePostFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_leavepost_find_view, this);
    }

    @Override
    public void onModuleClick(IModuleViewCallback mCallback, boolean mIsFromDiscover) {
        Intent intent = new Intent("com.dramerio.view.activity.action.LeavePostListActivity");
        // ActivityStackUtils gives the intent a package, and its returned intent replaces the
        // original before the activity starts.
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {
    }
}
