/*
 * Lists tags for editing: each row shows a tag name, marked selected when it is one of the
 * member's own tags, plus a delete icon whose visibility is stored on each bean. toggleDelImg
 * switches that icon for every tag at once, and a tap on an icon is passed by row index to the
 * registered DelBqCallBackListener, which owns the actual removal.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBqBean;

import java.util.ArrayList;
import java.util.List;

public class MMMemberManageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * May stay null; delete taps are then ignored.
     */
    public DelBqCallBackListener delcallback;
    private List<MemberBqBean> mList = new ArrayList<MemberBqBean>();

    public MMMemberManageAdapter(Context context) {
        mContext = context;
    }

    public List<MemberBqBean> getAllList() {
        return mList;
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the adapter empty instead of throwing.
     */
    public void updateAdapter(List<MemberBqBean> list) {
        mList.clear();
        if (null == list || list.size() == 0) {
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MemberBqBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_member_bq_manage, null);
            holder.tv_bqname = (TextView) convertView.findViewById(R.id.tv_bqname);
            holder.img_bqdel = (ImageView) convertView.findViewById(R.id.img_bqdel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MemberBqBean info = mList.get(position);
        holder.tv_bqname.setText(info.tag_name);
        // Both branches are set so that a recycled row does not keep the previous tag's selected
        // state.
        if (info.isMyTag) {
            holder.tv_bqname.setSelected(true);
        } else {
            holder.tv_bqname.setSelected(false);
        }
        // Visibility comes from the bean rather than an adapter flag, so single tags could differ,
        // though toggleDelImg sets them all alike.
        if (info.isDelVisble) {
            holder.img_bqdel.setVisibility(View.VISIBLE);
        } else {
            holder.img_bqdel.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind so it reports this row's position, not the
        // position the recycled view was first built for.
        holder.img_bqdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != delcallback) {
                    delcallback.callback(position);
                }
            }
        });
        return convertView;
    }

    //设置标签删除图标是否显示
    public void toggleDelImg(boolean isVisible) {
        for (MemberBqBean bean : mList) {
            // Writes into the shared beans, so the change is also seen by anyone holding the list
            // from getAllList.
            bean.isDelVisble = isVisible;
        }
        notifyDataSetChanged();
    }

    //删除标签回调
    public interface DelBqCallBackListener {
        /**
         * Receives the adapter position of the tapped row; the listener must change the list and
         * call updateAdapter itself.
         */
        void callback(int position);
    }

    public void setDelcallback(DelBqCallBackListener delcallback) {
        this.delcallback = delcallback;
    }

    private class ViewHolder {
        TextView tv_bqname;
        ImageView img_bqdel;
    }
}
