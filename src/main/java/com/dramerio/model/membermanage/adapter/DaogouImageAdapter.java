/*
 * Shows guiders as a grid of avatar, name and a selection mark, with single selection stored in
 * each GuiderBean's isSelect flag. A tap clears the flag on every bean in the list, sets it on the
 * tapped bean and redraws. The caller's beans are therefore mutated in place, and the choice is
 * read back from them. Avatars load through ImageLoaderUtils with the same default head drawable
 * passed for both placeholder arguments.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.List;

/**
 * 为顾客指定导购的头像宫格，单选
 */
public class DaogouImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller by reference. Click handling writes isSelect into these beans.
     */
    private List<GuiderBean> mList;

    public DaogouImageAdapter(Context context, List<GuiderBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GuiderBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_daogou_image, null);
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the bean for this position.
        final GuiderBean bean = mList.get(position);
        ImageLoaderUtils.loadImageViewLoading(mContext, bean.img_url, holder.img_head, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
        holder.tv_name.setText(bean.name);
        holder.img_select.setImageResource(bean.isSelect ? R.drawable.tuijian_xuanzetaocan_xuanzhong : R.drawable.tuijian_xuanzetaocan_weixuanzhong);
        // A new listener is attached on every bind, replacing the one from a recycled row's
        // previous position, so the tap always targets the current bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单选：点中的一项选中，其余取消
                for (GuiderBean b : mList) {
                    b.isSelect = false;
                }
                // Clearing all flags first means that after any tap exactly one bean is selected,
                // even if several arrived preselected.
                bean.isSelect = true;
                // Redraws every cell, so the mark on the previously selected cell is cleared too.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img_head, img_select;
        TextView tv_name;
    }
}
