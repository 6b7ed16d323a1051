/*
 * Grid of staff members with avatar, real name and a selection mark, allowing any number of
 * choices. Each tap flips that bean's isSelect on the caller's own list, redraws, then calls
 * CallBackListener. The listener does not receive the selection, so it must scan the beans to find
 * it.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.http.manager.customer.entity.CustomerDyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.List;

/**
 * 店员头像宫格，可多选；每次选择变化后回调
 */
public class CustomerDyListImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself; selection is stored on its DataBean objects.
     */
    private List<CustomerDyEntity.DataBean> mList;

    /**
     * Optional; taps still toggle selection when it is null.
     */
    private CallBackListener mCallBackListener;

    public interface CallBackListener {
        void callback();
    }

    public void setCallBackListener(CallBackListener listener) {
        this.mCallBackListener = listener;
    }

    public CustomerDyListImageAdapter(Context context, List<CustomerDyEntity.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CustomerDyEntity.DataBean getItem(int position) {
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
        final CustomerDyEntity.DataBean bean = mList.get(position);
        // Loads the avatar from imgurl and shows realname under it.
        ImageLoaderUtils.loadImageViewLoading(mContext, bean.imgurl, holder.img_head, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
        holder.tv_name.setText(bean.realname);
        holder.img_select.setImageResource(bean.isSelect ? R.drawable.tuijian_xuanzetaocan_xuanzhong : R.drawable.tuijian_xuanzetaocan_weixuanzhong);
        // A fresh listener on each bind captures the bean now shown, so a recycled view toggles
        // the right item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles rather than clears others; tapping two rows then tapping the first again
                // leaves only the second selected.
                bean.isSelect = !bean.isSelect;
                notifyDataSetChanged();
                // Runs after isSelect has changed, so the listener sees the updated state when it
                // scans the list.
                if (mCallBackListener != null) {
                    mCallBackListener.callback();
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img_head, img_select;
        TextView tv_name;
    }
}
