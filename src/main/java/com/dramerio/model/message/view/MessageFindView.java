/*
 * A module view that shows a fixed message layout and, when clicked, opens the message list
 * activity through an intent action. It keeps the constructing context for both inflating and
 * launching.
 */
package com.dramerio.model.message.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.message.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class MessageFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public MessageFindView(Context context) {
        // Construction from code passes no attributes.
        this(context, null);
    }

    public MessageFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Passing this as the root attaches the inflated layout as children of this view.
        LayoutInflater.from(mContext).inflate(R.layout.layout_message_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        // The callback and discovery flag are not used; the intent goes through
        // ActivityStackUtils.setPackageName with the context before launch.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.MessageListActivity"), mContext));
    }
}
