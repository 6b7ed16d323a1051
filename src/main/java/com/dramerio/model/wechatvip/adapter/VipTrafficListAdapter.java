/*
 * Shows a list of VIP visit records. Each row holds a head image, nickname, remark name and
 * creation time, taken straight from a WechatVipInfo. Callers fill the list page by page through
 * updateAdapter and remove single records through delObject, and each change redraws it.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipInfo;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.wechatvip.R;

import java.util.ArrayList;
import java.util.List;

public class VipTrafficListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Public, so direct edits to this list are not redrawn until notifyDataSetChanged is called.
     */
    public List<WechatVipInfo> mList;
    private List<WechatVipTag> mListVipTags = new ArrayList<WechatVipTag>();

    public VipTrafficListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<WechatVipInfo>();
    }

    public void updateTags(List<WechatVipTag> list) {
        mListVipTags.clear();
        mListVipTags.addAll(list);
    }

    /**
     * first=true replaces the rows; otherwise the page is appended. A null list adds nothing but
     * still redraws, so first=true with null empties the list.
     */
    public void updateAdapter(List<WechatVipInfo> list, boolean first) {
        L.d("wechatvip", "更新列表，是否首次：" + first);
        if (first) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to obj. If none matches, the list is unchanged but still
     * redraws.
     */
    public void delObject(WechatVipInfo obj) {
        mList.remove(obj);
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
        // Position doubles as the id, so ids shift whenever rows are removed or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_vipbrowse, null);
            viewHolder.cacheImageView = (CacheImageView) convertView.findViewById(R.id.civ_itemview_browse_vip_picture);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.tv_itemview_browse_vip_name);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.tv_itemview_browse_vip_tag);
            viewHolder.txtTime = (TextView) convertView.findViewById(R.id.tv_itemview_browse_vip_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled view shows no leftovers from its previous
        // row.
        viewHolder.cacheImageView.setImageUrl(mList.get(position).wx_head_img_url);
        viewHolder.txtName.setText(mList.get(position).wx_nickname);
        // The tag slot shows remark_name as it is, and create_time is shown unformatted.
        viewHolder.txtTag.setText(mList.get(position).remark_name);
        viewHolder.txtTime.setText(mList.get(position).create_time);
        return convertView;
    }

    private class ViewHolder {
        CacheImageView cacheImageView;
        TextView txtName;
        TextView txtTag;
        TextView txtTime;
    }
}
