/*
 * Entry view for the attendance module. It inflates its layout into itself. When the host reports
 * a click through IModuleView, it opens the attendance screen by its Intent action and uploads an
 * event log for the click.
 */
package com.dramerio.library.model.attendance.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.attendance.R;
import com.dramerio.library.model.attendance.utils.IntentAction;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.util.UploadEventLogUtils;

public class AttendanceFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public AttendanceFindView(Context context) {
        this(context, null);
    }

    /**
     * The two-argument constructor lets the view be created from XML as well; the one-argument
     * form delegates here with null attributes.
     */
    public AttendanceFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.attendance_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean b) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback mIModuleViewCallback, boolean isFromDiscover) {
        Intent intent = ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.attendancemain), mContext);
        mContext.startActivity(intent);
        // The logged event code depends on isFromDiscover, so clicks from the discover entry are
        // logged apart from other clicks.
        UploadEventLogUtils.getInsance().uploadEventLog(mContext, isFromDiscover ? "4001500" : "2000108");
    }
}
