/*
 * Lists VIP members for multiple choice. The picked members are kept in mChoose, keyed by
 * wx_user_id, so a choice survives view recycling and later pages. Rows come in through
 * updateAdapter, and a first load also drops every earlier choice; tags come in through updateTags
 * and are rendered by VipUtils.parseTagNames. Taps on a row's check box or its layout go to
 * CheckOnClick, which toggles the member in mChoose, up to MAX_SELECT entries, and then redraws.
 * getChoose hands the live map to the caller.
 */
package com.dramerio.model.wechatvip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTag;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipV2;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.utils.VipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipSelectListAdapter extends BaseAdapter {
    private Context mContext;

    public List<WechatVipV2> mList;
    private List<WechatVipTag> mListVipTags = new ArrayList<WechatVipTag>();

    /**
     * Keyed by wx_user_id, so two members with the same id share one entry.
     */
    private Map<String, WechatVipV2> mChoose;

    /**
     * This cap is checked only when adding, in CheckOnClick; removing is never limited.
     */
    private final int MAX_SELECT = 50;

    public VipSelectListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<WechatVipV2>();
        mChoose = new HashMap<String, WechatVipV2>();
    }

    /**
     * Does not notify, so rows on screen keep their old tag text until the next redraw. A null
     * list throws from addAll.
     */
    public void updateTags(List<WechatVipTag> list) {
        mListVipTags.clear();
        mListVipTags.addAll(list);
    }

    public void updateAdapter(List<WechatVipV2> list, boolean first) {
        L.d("wechatvip", "更新列表，是否首次：" + first);
        // A first load resets both rows and choices, so no choice from the earlier list lingers.
        // Appending a page keeps the current choices.
        if (first) {
            mChoose.clear();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_vipselect, null);
            viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.civ_itemview_detail_vipselect_rl);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.civ_itemview_detail_vipselect_cbx);
            viewHolder.cacheImageView = (CacheImageView) convertView.findViewById(R.id.civ_itemview_detail_vipselect_picture);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.tv_itemview_detail_vipselect_name);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.tv_itemview_detail_vipselect_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WechatVipV2 vip = mList.get(position);
        viewHolder.cacheImageView.setImageUrl(vip.wx_head_img_url);
        // Remark "Ann" with nickname "annie" shows as "Ann（annie）"; an empty remark shows just
        // "annie".
        if (vip.remark_name.isEmpty())
            viewHolder.txtName.setText(vip.wx_nickname);
        else
            viewHolder.txtName.setText(vip.remark_name + "（" + vip.wx_nickname + "）");
        viewHolder.txtTag.setText(VipUtils.parseTagNames(vip, mListVipTags));

        // Set on every bind because views are recycled; without this, a reused view would keep the
        // check state of the row it last showed.
        viewHolder.check.setChecked(mChoose.get(vip.wx_user_id) != null);
        // Both listeners capture this row's member. The check box flips itself when clicked, so
        // the redraw in onClick is what brings it back in line with the map.
        viewHolder.check.setOnClickListener(new CheckOnClick(vip));
        viewHolder.mLayout.setOnClickListener(new CheckOnClick(vip));
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {
        private WechatVipV2 mVip;

        public CheckOnClick(WechatVipV2 vip) {
            mVip = vip;
        }

        @Override
        public void onClick(View v) {
            WechatVipV2 select = mChoose.get(mVip.wx_user_id);
            if (select == null) {
                // Adding is refused with a toast once the map holds MAX_SELECT entries.
                // Deselecting is always allowed.
                if (mChoose.size() >= MAX_SELECT) {
                    // By now the tapped box has already turned checked; the redraw below shows it
                    // unchecked again because nothing was added. For example, with 50 chosen,
                    // tapping a 51st member shows the toast and the box stays clear.
                    Toast.makeText(mContext, R.string.select_store_tip, Toast.LENGTH_SHORT).show();
                } else {
                    mChoose.put(mVip.wx_user_id, mVip);
                }
            } else {
                mChoose.remove(mVip.wx_user_id);
            }
            notifyDataSetChanged();
        }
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

    /**
     * Returns the map itself, not a copy. Changes the caller makes alter what getView shows, and
     * the next first load empties it.
     */
    public Map<String, WechatVipV2> getChoose() {
        return mChoose;
    }

    private class ViewHolder {
        CacheImageView cacheImageView;
        CheckBox check;
        RelativeLayout mLayout;
        TextView txtName;
        TextView txtTag;
    }
}
