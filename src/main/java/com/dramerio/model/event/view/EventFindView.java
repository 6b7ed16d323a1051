/*
 * A module view that inflates its own layout and, when the module is clicked, starts the event
 * center screen. It keeps the constructor's Context so the click can start an activity. The update
 * hook does nothing.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.event.R;
import com.dramerio.model.event.utils.IntentAction.ACTION;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class EventFindView extends LinearLayout implements IModuleView{

    private Context mContext;
    public EventFindView(Context context) {
        this(context, null);
    }

    public EventFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_event_find_view, this);

    }

    @Override
    public void onModuleUpdate(boolean isResume) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback moduleViewCallback, boolean isShowLine) {
        // The callback and the isShowLine flag are not used. The intent is built from the
        // EVENT_CENTER_V3 action and passed through setPackageName before starting.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(ACTION.EVENT_CENTER_V3), mContext));
    }
}
