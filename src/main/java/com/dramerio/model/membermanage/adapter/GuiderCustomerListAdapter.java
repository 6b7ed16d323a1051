/*
 * Binds guider customer beans to rows showing an image, the real name, a level label and the
 * arrival count. The caller's list is used by reference, and rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerBean;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class GuiderCustomerListAdapter extends BaseAdapter {
    
    private List<GuiderCustomerBean> mList = new ArrayList<GuiderCustomerBean>();
    private Context mContext;

    public GuiderCustomerListAdapter(Context mContext, List<GuiderCustomerBean> mList) {
        this.mContext = mContext;
        // Shares the caller's list, which must not be null because getCount reads its size.
        this.mList = mList;
    }
    
    public List<GuiderCustomerBean> getAllList(){
        return this.mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GuiderCustomerBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its views. A recycled row reads them back from
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_guider_customer_list, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tv_come_count = (TextView) convertView.findViewById(R.id.tv_come_count);
            viewHolder.lay_out = (LinearLayout) convertView.findViewById(R.id.lay_out);
            viewHolder.img_detail = (ImageView) convertView.findViewById(R.id.img_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GuiderCustomerBean reEntity = getItem(position);
        // The image URL is handed to ImageLoaderUtils together with the recycled ImageView, so
        // each bind points the view at the current item's image.
        ImageLoaderUtils.loadImageViewLoading(mContext, reEntity.imgurl, viewHolder.img_detail);
        viewHolder.tv_name.setText(reEntity.realname);
        // Codes 1 to 4 map to the member, staff, blacklist and non-customer labels. Code 5, null
        // and any other value all show the regular customer label.
        String isvip = reEntity.isvip;
        if("1".equals(isvip)){
            viewHolder.tv_level.setText("会员");
        }else if("2".equals(isvip)){
            viewHolder.tv_level.setText("员工");
        }else if("3".equals(isvip)){
            viewHolder.tv_level.setText("黑名单");
        }else if("4".equals(isvip)){
            viewHolder.tv_level.setText("非顾客");
        }else if("5".equals(isvip)){
            viewHolder.tv_level.setText("普通顾客");
        }else{
            viewHolder.tv_level.setText("普通顾客");
        }
        // The arrival count is shown as given, without formatting.
        viewHolder.tv_come_count.setText(reEntity.arrive_num);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout lay_out;
        TextView tv_name;
        TextView tv_level;
        TextView tv_come_count;
        ImageView img_detail;
    }



}
