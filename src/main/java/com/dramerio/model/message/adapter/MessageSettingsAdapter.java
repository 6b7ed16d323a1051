/*
 * Shows one switch row per push-setting group, naming each group by mapping its title key to a
 * localized category name. The switch is on when status is 0. A change reports the new state and
 * the row position to the OnSlipClickListener. The adapter never writes status itself, so rows
 * keep the given status until updateAdapter supplies new data.
 */
package com.dramerio.model.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.message.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置列表：每个消息分组一行，开关打开表示推送（status 0）
 */
public class MessageSettingsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced, not mutated, on each update.
     */
    private List<MessageSettingsEntity.MessageSettingInfo> mList = new ArrayList<MessageSettingsEntity.MessageSettingInfo>();
    private OnSlipClickListener mListener;

    public MessageSettingsAdapter(Context context) {
        mContext = context;
    }

    public void setSlipClickListener(OnSlipClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not show until the
     * next call. list must be non-null, because the ArrayList copy constructor throws on null.
     */
    public void updateAdapter(List<MessageSettingsEntity.MessageSettingInfo> list) {
        mList = new ArrayList<MessageSettingsEntity.MessageSettingInfo>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_message_settings, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_message_settings_name);
        SlipButton slip = (SlipButton) convertView.findViewById(R.id.sb_message_settings);
        MessageSettingsEntity.MessageSettingInfo item = mList.get(position);
        name.setText(getTypeName(item.title));
        // Status 0 means the group is pushed: 0 turns the switch on and any other value turns it
        // off.
        slip.setCheck(item.status == 0);
        // The listener is reset on every bind, so a recycled switch reports the position of the
        // row it now shows.
        slip.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                if (mListener != null) {
                    mListener.OnSlipClick(checkState, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Maps the known category keys to string resources. Any other key, including null, is returned
     * as is, so an unknown key "vip" is shown as the raw text "vip".
     */
    private String getTypeName(String type) {
        int res;
        if ("system".equals(type)) {
            res = R.string.message_type_system;
        } else if ("event".equals(type)) {
            res = R.string.message_type_event;
        } else if ("human_alarm".equals(type)) {
            res = R.string.message_type_human_alarm;
        } else if ("alarm".equals(type)) {
            res = R.string.message_type_alarm;
        } else if ("examine".equals(type)) {
            res = R.string.message_type_examine;
        } else if ("face".equals(type)) {
            res = R.string.message_type_face;
        } else if ("black_list".equals(type)) {
            res = R.string.message_type_black_list;
        } else if ("shop_inspection".equals(type)) {
            res = R.string.message_type_shop_inspection;
        } else if ("detachment_detection".equals(type)) {
            res = R.string.message_type_detachment_detection;
        } else if ("share".equals(type)) {
            res = R.string.message_type_share;
        } else {
            return type;
        }
        return mContext.getString(res);
    }

    public interface OnSlipClickListener {
        void OnSlipClick(boolean checked, int position);
    }
}
