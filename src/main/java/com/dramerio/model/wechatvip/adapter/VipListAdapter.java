/*
 * Shows pages of VIP members, each row with a head image, a display name and a tag line. Callers
 * replace or extend the rows through updateAdapter, drop single rows through delObject, and supply
 * the tag list through updateTags. getView passes each member together with that tag list to
 * VipUtils.parseTagNames to build the tag line.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.utils.VipUtils;

import java.util.ArrayList;
import java.util.List;

public class VipListAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Public, so changes made straight to this list are not redrawn until someone calls
     * notifyDataSetChanged.
     */
    public List<WechatVipV2> mList;
    private List<WechatVipTag> mListVipTags = new ArrayList<WechatVipTag>();

    public VipListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<WechatVipV2>();
    }

    /**
     * Does not notify, so rows already on screen keep their old tag text until the next redraw. A
     * null list throws from addAll.
     */
    public void updateTags(List<WechatVipTag> list) {
        mListVipTags.clear();
        mListVipTags.addAll(list);
    }

    /**
     * first=true replaces the rows and first=false appends a further page. A null list adds
     * nothing but still redraws, so first=true with null empties the list.
     */
    public void updateAdapter(List<WechatVipV2> list, boolean first) {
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
     * Removes the first element equal to obj. If there is none, the list is unchanged but still
     * redraws.
     */
    public void delObject(WechatVipV2 obj) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_vip, null);
            viewHolder.cacheImageView = (CacheImageView) convertView.findViewById(R.id.civ_itemview_detail_vip_picture);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.tv_itemview_detail_vip_name);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.tv_itemview_detail_vip_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WechatVipV2 vip = mList.get(position);
        viewHolder.cacheImageView.setImageUrl(vip.wx_head_img_url);
        // The remark wins when present: remark "Ann" with nickname "annie" shows as "Ann（annie）",
        // while an empty remark shows just "annie".
        if (vip.remark_name.isEmpty())
            viewHolder.txtName.setText(vip.wx_nickname);
        else
            viewHolder.txtName.setText(vip.remark_name + "（" + vip.wx_nickname + "）");
        viewHolder.txtTag.setText(VipUtils.parseTagNames(vip, mListVipTags));
        return convertView;
    }

    private String parseTag(List<String> list) {
        String vname = "";
        for (String vuserid : list) {
            for (WechatVipTag vip : mListVipTags) {
                if (vuserid.equals(vip.tag_id)) {
                    vname = vname + "," + vip.tag_name;
                    break;
                }
            }
        }
        return vname.replaceFirst(",", "");
    }

    private class ViewHolder {
        CacheImageView cacheImageView;
        TextView txtName;
        TextView txtTag;
    }
}
