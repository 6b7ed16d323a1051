/*
 * Shows VIP members with a head image, nickname and group count, filled page by page through
 * updateAdapter. The list is private, so updateAdapter is the only way to change it, and each call
 * redraws.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVip;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

public class WechatVipListAdapter extends BaseAdapter {
    private Context mContext;

    private List<WechatVip> mList;

    public WechatVipListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<WechatVip>();
    }

    /**
     * first=true replaces the rows and first=false appends a page. A null list adds nothing but
     * still redraws, so first=true with null empties the list.
     */
    public void updateAdapter(List<WechatVip> list, boolean first) {
        L.d("wechatvip", "更新列表，是否首次：" + first);
        if (first) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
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
        // Position doubles as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_wechat_vip, null);
            viewHolder.cacheImageView = (CacheImageView) convertView.findViewById(R.id.civ_itemview_detail_picture_wechatvip);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.tv_itemview_detail_name_wechatvip);
            viewHolder.txtCount = (TextView) convertView.findViewById(R.id.tv_itemview_detail_history_wechatvip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cacheImageView.setImageUrl(mList.get(position).wx_head_img_url);
        // The default and error images are the same small drawable, and both are set on every
        // bind, after the URL.
        viewHolder.cacheImageView.setDefImageResId(R.drawable.image_default_picture_wechatvip_small);
        viewHolder.cacheImageView.setErrorImageResId(R.drawable.image_default_picture_wechatvip_small);
        viewHolder.txtName.setText(mList.get(position).wx_nickname);
        // The count field is passed to setText as delivered, with no formatting.
        viewHolder.txtCount.setText(mList.get(position).wx_user_browse_group_num);
        return convertView;
    }

    private class ViewHolder {
        CacheImageView cacheImageView;
        TextView txtName;
        TextView txtCount;
    }
}
