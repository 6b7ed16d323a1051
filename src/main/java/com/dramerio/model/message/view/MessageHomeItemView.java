/*
 * Home-tab card that shows one recent message and opens the message center when tapped. When
 * enabled, UpdateHomeTabItemView requests the home-page first message. The success callback fills
 * the title, content and time, or shows a placeholder when the response has no data.
 * UpdateHomeTabItemView2 writes a pushed message's title and content directly, without a request.
 */
package com.dramerio.model.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.http.entity.MessageHomepageFirstEntity;
import com.dramerio.model.message.http.entity.MessageItemInfo;
import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.message.model.interf.IMessageFirstCallback;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.bean.RefreshHomeTabModuleBean;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 首页的消息卡片：显示最新一条消息，点击进入消息中心
 */
public class MessageHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener, IMessageFirstCallback<MessageHomepageFirstEntity> {

    private Context mContext;
    /**
     * Returned unchanged by getModuleConfig.
     */
    private CModuleOtherConfigs mModuleConfigs;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTime;

    public MessageHomeItemView(Context context, CModuleOtherConfigs configs) {
        super(context);
        mContext = context;
        mModuleConfigs = configs;
        LayoutInflater.from(context).inflate(R.layout.layout_indexview_home_message, this);
        mTvTitle = (TextView) findViewById(R.id.tv_home_message_title);
        mTvContent = (TextView) findViewById(R.id.tv_home_message_content);
        mTvTime = (TextView) findViewById(R.id.tv_home_message_time);
        findViewById(R.id.lay_home_message).setOnClickListener(this);
    }

    @Override
    public CModuleOtherConfigs getModuleConfig() {
        return mModuleConfigs;
    }

    @Override
    public void UpdateHomeTabItemView(boolean enable) {
        // Nothing is requested when disabled, so the card keeps whatever it last showed.
        if (enable) {
            CMessageManager.getInstance().requestMessageHomePageFirst(this);
        }
    }

    /**
     * 收到推送时直接显示推送的消息
     */
    public void UpdateHomeTabItemView2(RefreshHomeTabModuleBean bean) {
        // Only the title and content change; the time from the last request stays on screen.
        if (bean != null) {
            mTvTitle.setText(bean.newMessageTitle);
            mTvContent.setText(bean.newMessageContent);
        }
    }

    @Override
    public void onMessageFirstHTTPSuccess(MessageHomepageFirstEntity entity) {
        // Null or empty data clears the content and time and shows the no-message text, so no
        // stale values remain.
        if (entity.data == null || entity.data.isEmpty()) {
            mTvTitle.setText(R.string.message_home_none);
            mTvContent.setText("");
            mTvTime.setText("");
            return;
        }
        // Shows a single entry: the first value the data map's iterator yields.
        MessageItemInfo info = entity.data.values().iterator().next();
        mTvTitle.setText(info.title);
        mTvContent.setText(info.text);
        mTvTime.setText(info.create_time);
    }

    @Override
    public void onMessageFirstHTTPFailed(VolleyEntity entity) {
    }

    @Override
    public void onClick(View v) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
        // setFlags replaces any flags already on the intent returned by setPackageName.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.MessageListActivity"), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
