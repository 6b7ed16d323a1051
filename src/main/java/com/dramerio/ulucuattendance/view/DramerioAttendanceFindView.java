/*
 * Supplies a module entry view that inflates its own layout and opens the attendance main activity
 * when the host reports a click on the module. It keeps the constructing context so the click
 * handler can start that activity later.
 */
package com.dramerio.ulucuattendance.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.ulucuattendance.R;
import com.dramerio.ulucuattendance.activity.DramerioAttendanceMainActivity;

public class DramerioAttendanceFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public DramerioAttendanceFindView(Context context) {
        this(context, null);
    }

    public DramerioAttendanceFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_dramerio_attendance_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        // The callback and isFromDiscover arguments are ignored, so every click opens the same
        // screen.
        Intent intent = new Intent(mContext, DramerioAttendanceMainActivity.class);
        mContext.startActivity(intent);
    }
}
