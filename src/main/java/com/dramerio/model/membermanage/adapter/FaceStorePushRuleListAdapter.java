/*
 * Fills a list of push-message rules, one row per PushMessageRuleEntity.ListBean. Each row shows
 * the store name, three labels built from format strings, and a check marker. The bean's
 * isShowCheck flag decides whether the check area appears at all, and isSelect picks between
 * checked and normal images. Unknown or empty field values fall back to the text of
 * repeatcustomerfaceshop383.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;

import java.util.ArrayList;
import java.util.List;

public class FaceStorePushRuleListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PushMessageRuleEntity.ListBean> mList = new ArrayList<>();

    /**
     * Returns the same list instance the adapter reads, so changes made through it to isShowCheck
     * or isSelect show on the next redraw.
     */
    public List<PushMessageRuleEntity.ListBean> getAllList() {
        return mList;
    }

    public FaceStorePushRuleListAdapter(Context context,List<PushMessageRuleEntity.ListBean>  FaceEntityList) {
        this.mContext = context;
        this.mList = FaceEntityList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PushMessageRuleEntity.ListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_face_push_rule, null);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_dgts = (TextView) convertView.findViewById(R.id.tv_dgts);
            holder.tv_fdgts = (TextView) convertView.findViewById(R.id.tv_fdgts);
            holder.tv_szr = (TextView) convertView.findViewById(R.id.tv_szr);
            holder.checkBox = (TextView) convertView.findViewById(R.id.checkBox);
            holder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            holder.lay_check = (LinearLayout) convertView.findViewById(R.id.lay_check);
            convertView.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PushMessageRuleEntity.ListBean bean = getItem(position);
        // GONE removes the check area from the layout entirely rather than only hiding it.
        holder.lay_check.setVisibility(bean.isShowCheck ? View.VISIBLE:View.GONE);
        if(bean.isSelect){
            holder.checkBox.setBackgroundResource(R.mipmap.img_checked);
        }else{
            holder.checkBox.setBackgroundResource(R.mipmap.img_normal);
        }
        holder.tv_store_name.setText(bean.store_name);
        String push_type = bean.push_type;
        // Only "1" and "2" map to fixed text literals. Any other value, null included, uses the
        // fallback string.
        if("1".equals(push_type)){
            holder.tv_dgts.setText(mContext.getString(R.string.repeatcustomerfaceshop343,"推送至门店所有人"));
        }else if("2".equals(push_type)){
            holder.tv_dgts.setText(mContext.getString(R.string.repeatcustomerfaceshop343,"仅推送至绑定的导购"));
        }else{
            holder.tv_dgts.setText(mContext.getString(R.string.repeatcustomerfaceshop343,mContext.getString(R.string.repeatcustomerfaceshop383)));
        }

        String push_state = bean.push_state;
        // push_state "1" and "0" each map to their own literal. Anything else uses the fallback
        // string.
        if("1".equals(push_state)){
            holder.tv_fdgts.setText(mContext.getString(R.string.repeatcustomerfaceshop344,"已开启"));
        }else if("0".equals(push_state)){
            holder.tv_fdgts.setText(mContext.getString(R.string.repeatcustomerfaceshop344,"未开启"));
        }else{
            holder.tv_fdgts.setText(mContext.getString(R.string.repeatcustomerfaceshop344,mContext.getString(R.string.repeatcustomerfaceshop383)));
        }

        String szr = bean.last_update_user_name;
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows the fallback.
        if(TextUtils.isEmpty(szr)){
            holder.tv_szr.setText(mContext.getString(R.string.repeatcustomerfaceshop345,mContext.getString(R.string.repeatcustomerfaceshop383)));
        }else{
            holder.tv_szr.setText(mContext.getString(R.string.repeatcustomerfaceshop345,szr));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_store_name, tv_dgts, tv_fdgts, tv_szr;
        TextView checkBox;
        LinearLayout lay_out,lay_check;
    }
}
