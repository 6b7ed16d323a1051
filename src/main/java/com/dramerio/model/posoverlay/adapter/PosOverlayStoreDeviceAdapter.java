/*
 * Lists the channels of a single store group, each as an alias with a snapshot image read from
 * local storage. Only the first entry of mList is ever read, and updateAdapter keeps at most one
 * entry there.
 */
package com.dramerio.model.posoverlay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.posoverlay.utils.StoreChannelExpandableList;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.SnapUtils;

import demo.ulucu.com.posoverlay.R;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayStoreDeviceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * After updateAdapter this holds exactly one group. Its channels are the rows.
     */
    public List<StoreChannelExpandableList> mList;

    public PosOverlayStoreDeviceAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * Replaces any previous group, so the list always reflects the most recent store passed in.
     */
    public void updateAdapter(StoreChannelExpandableList storeChannelExpandableList) {
        this.mList.clear();
        this.mList.add(storeChannelExpandableList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Gives 0 before the first update, and otherwise the number of channels in the single
        // group.
        return mList.size() != 0 ? mList.get(0).channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.size() == 0 ? null : mList.get(0).channels.get(position);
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

            convertView = mInflater.inflate(R.layout.item_listview_overlaystore, null);
            vh.mImage = (ImageView) convertView.findViewById(R.id.posoverlay_item_lv_image);
            vh.mTxtName = (TextView) convertView.findViewById(R.id.posoverlay_item_lv_txtname);
            // Captured once, right after inflation and before any snapshot is set, so it is the
            // layout's own background. Recycled views can fall back to it.
            vh.mDefaultBackground = vh.mImage.getBackground();
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();

        IStoreChannel channel = mList.get(0).channels.get(position);
        vh.mTxtName.setText(channel.getAlias());

        // The snapshot is decoded from a local file. If there is no decodable file, the view
        // shows the background it was inflated with.
        Drawable drawable = Drawable.createFromPath(SnapUtils.getSnapPicPath(channel.getStoreId(), channel.getDeviceAutoId(), channel.getChannelID()));
        if (drawable != null) {
            vh.mImage.setBackground(drawable);
        } else {
            vh.mImage.setBackground(vh.mDefaultBackground);
        }

        return convertView;
    }


    private class ViewHolder {
        ImageView mImage;
        TextView  mTxtName;
        Drawable  mDefaultBackground;
    }
}
