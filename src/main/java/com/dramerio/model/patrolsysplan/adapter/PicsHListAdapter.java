/*
 * Feeds a short row of plan cards from a list of plans, and each card shows a plan's name and
 * cover image. updateAdapter replaces the list and redraws. getCount caps the rows at MAX_COUNT,
 * so only the first three stored plans are ever shown.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class PicsHListAdapter extends BaseAdapter {

    /** 列表最大显示图片数量 **/
    private static final int MAX_COUNT = 3;

    private LayoutInflater mInflater;

    private List<IPlanList> mListPics;

    public PicsHListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mListPics = new ArrayList<IPlanList>();
    }

    /**
     * 更新Adapter
     * @param data 图片列表
     */
    public void updateAdapter(List<IPlanList> data) {
        mListPics.clear();
        // Null data leaves the list empty, because it is cleared first.
        mListPics.addAll(data == null ? mListPics : data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 5 plans, min(3, 5) gives 3 rows; with 2 plans it gives 2. Positions past the cap
        // are never requested, so getItem and getView do not check bounds themselves.
        return Math.min(MAX_COUNT, mListPics.size());
    }

    @Override
    public Object getItem(int position) {
        return mListPics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_itemview_index_listpic, null);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_itemview_patrolsys_listpic);
            viewHolder.mUilImageView = (CacheImageView) convertView.findViewById(R.id.uilv_itemview_patrolsys_listpic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The local name refers to one plan, not to a list.
        IPlanList mList = mListPics.get(position);
        viewHolder.mTextView.setText(mList.getPlan());
        viewHolder.mUilImageView.setImageUrl(mList.getCover(), 250, 184);
        return convertView;
    }

    /**
     * ViewHolder类
     * 
     */
    private class ViewHolder {

        /** 名称 **/
        TextView mTextView;

        /** 图片控件 **/
        CacheImageView mUilImageView;
    }
}
