/*
 * Shows one row per message category, with its latest message and unread count. onCreate registers
 * with EventBus and asks CMessageManager for the first message of every category. The success
 * callback rebuilds mTypes and refreshes the adapter, and a RefreshMessageListActivityBean event
 * repeats the same request. Tapping a row starts the per-category list through an implicit action,
 * and the title bar's right button opens push settings.
 */
package com.dramerio.model.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.bean.RefreshMessageListActivityBean;
import com.dramerio.model.message.http.entity.MessageFirstEntity;
import com.dramerio.model.message.http.entity.MessageItemInfo;
import com.dramerio.model.message.model.CMessageManager;
import com.dramerio.model.message.model.interf.IMessageFirstCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：每类消息一行（最新一条消息和未读数），点击进入该类消息列表；右上角进入推送设置
 */
public class MessageListActivity extends BaseTitleBarActivity implements IMessageFirstCallback<MessageFirstEntity>, AdapterView.OnItemClickListener {

    private ListView mListView;
    private TypeAdapter mAdapter;
    /**
     * Backs the adapter one entry per row. It is rebuilt in a fixed category order on each
     * successful response, so a row position indexes this list directly.
     */
    private List<MessageType> mTypes = new ArrayList<MessageType>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Registered so onEventMainThread receives refresh events while the screen is alive;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mListView = (ListView) findViewById(R.id.lv_message_list);
        mAdapter = new TypeAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The activity itself takes the result through IMessageFirstCallback.
        CMessageManager.getInstance().requestMessageFirst(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.message_list_title);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.message_settings);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        startActivity(new Intent(this, MessageSettingsActivity.class));
    }

    /**
     * 某条消息被标为已读后刷新各类的未读数
     */
    public void onEventMainThread(RefreshMessageListActivityBean bean) {
        CMessageManager.getInstance().requestMessageFirst(this);
    }

    @Override
    public void onMessageFirstHTTPSuccess(MessageFirstEntity entity) {
        // Clearing first means a response with null data leaves an empty list rather than stale
        // rows.
        mTypes.clear();
        MessageFirstEntity.MessageFirst first = entity.data;
        if (first != null) {
            // The order of these calls sets the row order, and add skips null entries. If only
            // system and face are present, the list has two rows: system at 0 and face at 1.
            add("system", R.string.message_type_system, first.system);
            add("event", R.string.message_type_event, first.event);
            add("human_alarm", R.string.message_type_human_alarm, first.human_alarm);
            add("alarm", R.string.message_type_alarm, first.alarm);
            add("examine", R.string.message_type_examine, first.examine);
            add("face", R.string.message_type_face, first.face);
            add("black_list", R.string.message_type_black_list, first.black_list);
            add("shop_inspection", R.string.message_type_shop_inspection, first.shop_inspection);
            add("detachment_detection", R.string.message_type_detachment_detection, first.detachment_detection);
            add("share", R.string.message_type_share, first.share);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessageFirstHTTPFailed(VolleyEntity entity) {
    }

    /**
     * Dropping absent categories keeps every stored MessageType's info non-null, and getView reads
     * info without a check.
     */
    private void add(String type, int title, MessageItemInfo info) {
        if (info != null) {
            mTypes.add(new MessageType(type, title, info));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shows exactly one row per mTypes entry, so position maps straight to a
        // category.
        MessageType type = mTypes.get(position);
        // The extras carry the category key, such as "alarm", and the string resource id of its
        // title, not the text itself. The intent goes through ActivityStackUtils.setPackageName
        // before it is started.
        Intent intent = new Intent("com.dramerio.view.activity.action.MessageListSystemActivity");
        intent.putExtra("key_message_type", type.type);
        intent.putExtra("key_message_title", type.title);
        startActivity(ActivityStackUtils.setPackageName(intent, this));
    }

    /**
     * Pairs a category key with its title string resource and that category's latest message info.
     */
    private static class MessageType {
        String type;
        int title;
        MessageItemInfo info;

        MessageType(String type, int title, MessageItemInfo info) {
            this.type = type;
            this.title = title;
            this.info = info;
        }
    }

    /**
     * getView rebinds every field on each call, so a recycled row keeps no text from another
     * category.
     */
    private class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return mTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MessageListActivity.this, R.layout.layout_itemview_message_list, null);
            }
            MessageType type = mTypes.get(position);
            ((TextView) convertView.findViewById(R.id.tv_message_list_name)).setText(type.title);
            ((TextView) convertView.findViewById(R.id.tv_message_list_text)).setText(type.info.title);
            ((TextView) convertView.findViewById(R.id.tv_message_list_time)).setText(type.info.create_time);
            TextView unread = (TextView) convertView.findViewById(R.id.tv_message_list_unread);
            // The badge shows only when the count is present and is not the string "0". A count of
            // "3" shows "3", while null or "0" hides it.
            boolean hasUnread = type.info.unread_count != null && !"0".equals(type.info.unread_count);
            unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
            unread.setText(type.info.unread_count);
            return convertView;
        }
    }
}
