/*
 * Row in the message list that stands for the event center. At construction it takes its title
 * from the module config, and only when that config has a non-empty moduleTitle. updateMessageView
 * sets the divider, always hides the point marker, and shows the message time when there is one. A
 * click starts the event-center activity through the hosting Fragment.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.event.R;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.event.utils.IntentAction;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

/**
 * 首页消息列表中的事件中心一行：显示最新事件的门店和时间，点击进入事件中心
 */
public class EventIndexNewView extends LinearLayout implements IMessageView, View.OnClickListener {

    private IndexListItemView mItemView;

    private Fragment mFragment;

    public EventIndexNewView(Context context, Fragment fragment) {
        super(context);
        mFragment = fragment;
        inflate(context, R.layout.layout_event_index_new_view, this);
        mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_event);
        findViewById(R.id.ll_event_index_new_click).setOnClickListener(this);
        // A null config or an empty title keeps the text set by the layout.
        if (EventMgrUtils.getInstance().getModuleEventOtherConfig() != null
                && !TextUtils.isEmpty(EventMgrUtils.getInstance().getModuleEventOtherConfig().moduleTitle)) {
            mItemView.setText(EventMgrUtils.getInstance().getModuleEventOtherConfig().moduleTitle);
        }
    }

    @Override
    public void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest) {
        mItemView.showDownLine(isShowLine);
        // The point stays hidden whatever the message holds.
        mItemView.setPointVisitity(View.INVISIBLE);
        // A null message or null time leaves the previously shown time in place.
        if (message != null && message.getMessageTime() != null) {
            mItemView.setIndexTime(message.getMessageTime());
        }
    }

    @Override
    public void onClick(View v) {
        // Starting through the Fragment ties the launch to its Activity, which also supplies the
        // context for setPackageName.
        mFragment.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.EVENT_CENTER_V3), mFragment.getActivity()));
    }
}
