/*
 * Home-tab card showing how many events came back and the store and time of the first one. When
 * updated with enable true, it asks CEventManager to refresh the event list with the argument 3.
 * Only the HTTP success callback touches the views; the database, failure and timeout callbacks
 * leave whatever text was already shown. A tap anywhere on the lay_home_event area opens the
 * event-center activity through an implicit intent whose package is set by ActivityStackUtils.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.utils.IntentAction;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

import java.util.List;

/**
 * 首页的事件中心卡片：事件条数和最新一条事件（门店、时间），点击进入事件中心
 */
public class EventHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {

    private Context mContext;
    private CModuleOtherConfigs mModuleConfigs;
    private TextView mTvNum;
    private TextView mTvStore;
    private TextView mTvTime;

    /**
     * Inflates the card into this view itself and binds the three text views once, so the callback
     * below can write to them directly.
     */
    public EventHomeItemView(Context context, CModuleOtherConfigs configs) {
        super(context);
        mContext = context;
        mModuleConfigs = configs;
        LayoutInflater.from(context).inflate(R.layout.layout_indexview_home_event, this);
        mTvNum = (TextView) findViewById(R.id.tv_home_event_num);
        mTvStore = (TextView) findViewById(R.id.tv_home_event_store);
        mTvTime = (TextView) findViewById(R.id.tv_home_event_time);
        findViewById(R.id.lay_home_event).setOnClickListener(this);
    }

    /**
     * Hands back the config given to the constructor, unchanged.
     */
    @Override
    public CModuleOtherConfigs getModuleConfig() {
        return mModuleConfigs;
    }

    @Override
    public void UpdateHomeTabItemView(boolean enable) {
        // When disabled, no request is made and the card keeps the text from its last update.
        if (!enable) {
            return;
        }
        CEventManager.getInstance().refreshEventList(3, new IEventListCallback<List<IEventList>>() {
            @Override
            public void onEventListDBSuccess(List<IEventList> list) {
            }

            @Override
            public void onEventListHTTPFailed(String errString) {
            }

            @Override
            public void onEventListHTTPSuccess(List<IEventList> list) {
                // The count is the size of the returned list, and a null list counts as 0; for
                // example, two events show "2".
                mTvNum.setText(String.valueOf(list == null ? 0 : list.size()));
                // Only index 0 is read. An empty or null list shows the none string and clears the
                // time.
                if (list != null && list.size() > 0) {
                    mTvStore.setText(list.get(0).getStoreName());
                    mTvTime.setText(list.get(0).getCreateTime());
                } else {
                    mTvStore.setText(R.string.event_home_none);
                    mTvTime.setText("");
                }
            }

            @Override
            public void onTimeOutEventListFail(String errString) {
            }

            @Override
            public void onTimeOutEventListSuccess(List<IEventList> list) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The new-task flag is needed because mContext may not be an Activity, and Android refuses
        // to start an activity from such a context without it.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.EVENT_CENTER_V3), mContext).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
