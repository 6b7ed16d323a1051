/*
 * Shows the cameras bound to one trade from a SelectorTradeCameraEntity. updateAdapter swaps in
 * the entity and redraws. getView shows each channel's alias over its latest snapshot, and a tap
 * opens the store player in PosOverlay playback mode at the trade time. Until updateAdapter runs
 * the count is zero, so getItem and getView are not reached while the entity is null.
 */
package com.dramerio.model.posoverlay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.posoverlay.utils.SelectorTradeCameraEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.SnapUtils;
import com.dramerio.model.util.player.StorePlayerBuilder;

import demo.ulucu.com.posoverlay.R;

/**
 * 一笔交易绑定的多台摄像机：点一台即在交易时间回放该摄像机
 */
public class PosOverlaySelectorTradeCameraAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set only by updateAdapter and null before that, and every row lookup reads its channel list
     * and trade.
     */
    private SelectorTradeCameraEntity mEntity;

    public PosOverlaySelectorTradeCameraAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void updateAdapter(SelectorTradeCameraEntity entity) {
        this.mEntity = entity;
        // Without this notify the ListView would keep the old count and rows after the entity is
        // swapped.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns zero while no entity is set, which keeps the list empty instead of dereferencing
        // null.
        return mEntity == null ? 0 : mEntity.mChannelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntity.mChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated without a parent, so the layout params of the XML root are not applied and
            // the ListView supplies its own.
            convertView = mInflater.inflate(R.layout.item_listview_overlaystore, null);
            vh.mImage = (ImageView) convertView.findViewById(R.id.posoverlay_item_lv_image);
            vh.mTxtName = (TextView) convertView.findViewById(R.id.posoverlay_item_lv_txtname);
            // The inflated background is saved once per row, so a recycled row can fall back to it
            // when its new channel has no snapshot file.
            vh.mDefaultBackground = vh.mImage.getBackground();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this exact channel.
        final IStoreChannel channel = mEntity.mChannelList.get(position);
        vh.mTxtName.setText(channel.getAlias());
        // Drawable.createFromPath gives null when the snapshot file is missing or unreadable, and
        // that null selects the saved default background.
        Drawable drawable = Drawable.createFromPath(SnapUtils.getSnapPicPath(channel.getStoreId(), channel.getDeviceAutoId(), channel.getChannelID()));
        if (drawable != null) {
            vh.mImage.setBackground(drawable);
        } else {
            vh.mImage.setBackground(vh.mDefaultBackground);
        }
        // A new listener is set on every bind, so a recycled row plays the channel it shows now
        // rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在交易时间回放所选摄像机
                new StorePlayerBuilder((Activity) mContext).putPlayType(StorePlayerBuilder.PlayType.PosOverlay_Back)
                        .putPlaybackTime(DateUtils.getInstance().convertoDate(mEntity.mTrade.trade_time))
                        .putPlayKey(channel).builder();
            }
        });
        // The same row view is returned whether it was recycled or new, now holding this
        // position's alias, image and click action.
        return convertView;
    }

    private class ViewHolder {
        ImageView mImage;
        TextView mTxtName;
        Drawable mDefaultBackground;
    }
}
