/*
 * Shows one row per shared device: its alias, a count line formatted from getHave(), and a
 * new-marker image that is visible only when getIsnew() is 1. updateAdapter replaces the whole
 * list and redraws, and rows recycle their views through a holder kept in the view tag.
 */
package com.dramerio.model.sharedevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.sharedevice.R;
import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;

import java.util.ArrayList;
import java.util.List;

public class SharedeviceListAdapter extends BaseAdapter {
    /**
     * Adapter-owned list; updateAdapter copies entries into it instead of keeping the caller's
     * list.
     */
    private List<SharedeviceListEntity.Sharedevice> mList;
    private Context mContext;

    public SharedeviceListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    public void updateAdapter(List<SharedeviceListEntity.Sharedevice> list) {
        this.mList.clear();
        // If list is null, mList has already been cleared, so the adapter ends up empty.
        this.mList.addAll((null == list) ? mList : list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SharedeviceListEntity.Sharedevice getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use of a row inflates the layout and caches its views; later reuse only reads
        // the holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.sharedevice_item, null);
            holder.sharedeviceItem_icon = (ImageView) convertView.findViewById(R.id.sharedeviceItem_icon);
            holder.sharedeviceItem_name = (TextView) convertView.findViewById(R.id.sharedeviceItem_name);
            holder.sharedeviceItem_share = (TextView) convertView.findViewById(R.id.sharedeviceItem_share);
            holder.sharedeviceItem_new = (ImageView) convertView.findViewById(R.id.sharedeviceItem_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SharedeviceListEntity.Sharedevice share = mList.get(position);
        //分享的红点代表有没查看的分享设备,状态由请求决定
        holder.sharedeviceItem_name.setText(share.getAlias());
        // getHave() is passed as the format argument of the sharedDevice string resource, so the
        // number appears wherever that template places it.
        holder.sharedeviceItem_share.setText(mContext.getString(R.string.sharedDevice, share.getHave()));
        // Both branches set visibility, so a recycled row never keeps the marker of the device it
        // showed before.
        if (share.getIsnew() == 1) {
            holder.sharedeviceItem_new.setVisibility(View.VISIBLE);
        } else {
            holder.sharedeviceItem_new.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView sharedeviceItem_icon;
        TextView sharedeviceItem_name;
        TextView sharedeviceItem_share;
        ImageView sharedeviceItem_new;
    }

}
