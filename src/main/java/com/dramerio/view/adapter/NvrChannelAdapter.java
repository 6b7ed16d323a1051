/*
 * Lists the channels of an NVR, one row each, with icon, video marker, title and divider chosen
 * from the channel's bound and open flags. updateAdapter copies the given items into the adapter's
 * own list, and getView recycles rows through a ViewHolder in the view tag.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.INvrChannelItem;

import java.util.ArrayList;
import java.util.List;

public class NvrChannelAdapter extends BaseAdapter {
    private Context mContext;
    private List<INvrChannelItem> mList;

    public NvrChannelAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void updateAdapter(List<INvrChannelItem> list) {
        mList.clear();
        // For null, the just-cleared list is added to itself, so the adapter ends up empty.
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public INvrChannelItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_device_nvrmanager, null);
            holder = new ViewHolder();
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_nvr_icon);
            holder.mIvVideo = (ImageView) convertView.findViewById(R.id.iv_nvr_video);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_nvr_name);
            holder.mTvLine = (TextView) convertView.findViewById(R.id.tv_nvr_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        INvrChannelItem nvrChannelItem = mList.get(position);
        // Bound channels show the video marker and the second icon, and unbound ones hide the
        // marker and show the first icon.
        if (nvrChannelItem.isBind()) {
            holder.mIvVideo.setVisibility(View.VISIBLE);
            holder.mIvIcon.setImageResource(R.drawable.icon_device_nvr_2);
        } else {
            holder.mIvVideo.setVisibility(View.GONE);
            holder.mIvIcon.setImageResource(R.drawable.icon_device_nvr_1);
        }
        if (nvrChannelItem.isOpen()) {
            // An open channel's title is formatted from its channel ID and current alias.
            holder.mTvName.setText(mContext.getString(R.string.device_nvr_title_1, nvrChannelItem.getChannelID(), nvrChannelItem.getAlias()));
        } else {
            // A closed channel gets a title built from its channel ID alone, and that title is
            // written back into the item as its alias, so drawing the row changes the item.
            String title = mContext.getString(R.string.device_nvr_title, nvrChannelItem.getChannelID());
            nvrChannelItem.setAlias(title);
            holder.mTvName.setText(title);
        }
        // The divider is hidden only under the last row.
        holder.mTvLine.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private class ViewHolder {
        ImageView mIvIcon;
        ImageView mIvVideo;
        TextView mTvName;
        TextView mTvLine;
    }

}
