/*
 * Shows tags in a grid with single selection. Tapping a tag marks it, unmarks every other tag,
 * redraws the grid and reports the tapped bean to the callback. The selection lives in each bean's
 * isMyTag flag, so it survives recycling and is shared with whoever holds the beans.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBqBean;

import java.util.ArrayList;
import java.util.List;

public class MMBqGridViewAdapter extends BaseAdapter {
    
    private List<MemberBqBean> mList = new ArrayList<MemberBqBean>();
    private Context mContext;

    public MMBqGridViewAdapter(Context mContext, List<MemberBqBean> mList) {
        this.mContext = mContext;
        // Keeps the caller's list. updateAdapter(List) clears and refills this same object, so the
        // caller's list changes too.
        this.mList = mList;
    }
    
    public List<MemberBqBean> getAllList(){
        return this.mList;
    }

    public void updateAdapter(){
        this.notifyDataSetChanged();
    }
    /**
     * A null or empty argument leaves the list empty.
     */
    public void updateAdapter(List<MemberBqBean> mAllList){
        mList.clear();
        if(mAllList != null && mAllList.size() != 0) {
            mList.addAll(mAllList);
        }
        this.notifyDataSetChanged();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_mm_bq_gridview, null);
            viewHolder.tv_bqname = (TextView) convertView.findViewById(R.id.tv_bqname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MemberBqBean info = mList.get(position);
        viewHolder.tv_bqname.setText(info.tag_name);
        // The selected state is read from isMyTag on each bind, so a recycled cell never keeps the
        // previous tag's state.
        if(info.isMyTag){
            viewHolder.tv_bqname.setSelected(true);
        }else{
            viewHolder.tv_bqname.setSelected(false);
        }
        viewHolder.tv_bqname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets isMyTag on every bean, so exactly one tag is selected afterwards. With
                // three tags and a tap at position 1, the flags become false, true, false.
                for (int i = 0; i < mList.size(); i++) {
                    if(i == position){
                        mList.get(i).isMyTag = true;
                    }else{
                        mList.get(i).isMyTag = false;
                    }
                }
                notifyDataSetChanged();
                if(callback != null){
                    callback.callback(info);
                }
            }
        });
        return convertView;
    }

    /**
     * Sets isDelVisble on every bean and refreshes the grid.
     */
    public void toggleDelImg(boolean isVisible){
        for (MemberBqBean bean : mList){
            bean.isDelVisble = isVisible;
        }
        this.notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tv_bqname;
    }

    /**
     * Public and may be null. A tap is reported only when it is set.
     */
    public CallBackListener callback;

    public void setCallback(CallBackListener callback) {
        this.callback = callback;
    }

    public interface CallBackListener {
        void callback(MemberBqBean bean);
    }

}
