/*
 * Shows store search results as rows of a cached picture and a store name. Tapping a row reports
 * its IStoreList through OnClickSearchListener.onSearchResult. updateAdapter replaces the rows
 * with a copy of the given list and redraws.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

public class StoreSearchResultAdapter extends BaseAdapter {
    
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    private List<IStoreList> mList = new ArrayList<IStoreList>();
    private OnClickSearchListener mListener;
    
    public StoreSearchResultAdapter(Context _Context) {
        super();
        mInflater = LayoutInflater.from(_Context);
    }
    
    /**
     * Null or empty input leaves no rows. The entries are copied, so later changes to the caller's
     * list don't appear until the next call.
     */
    public void updateAdapter(List<IStoreList> _list1) {
        mList.clear();
        if (_list1 != null && _list1.size() != 0) {
            mList.addAll(_list1);
        }
        notifyDataSetChanged();
    }
    
    public void setOnClickSearchListener(OnClickSearchListener _listener1) {
        mListener = _listener1;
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
        // The position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout params on the XML root are not applied.
            convertView = mInflater.inflate(R.layout.layout_itemview_store_search_result, null);
            holder.mUilPic = (CacheImageView) convertView.findViewById(R.id.uiv_itemview_store_history_pic);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_store_history_name);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_store_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IStoreList iStoreList = mList.get(position);
        // Every bind requests the picture again at the same fixed size, replacing whatever a
        // recycled row showed before.
        holder.mUilPic.setImageUrl(iStoreList.getStorePicture(), 150, 120);
        holder.mTvName.setText(iStoreList.getStoreName());
        // Rebuilt on each bind so the tap reports the item now bound to this row.
        holder.mRlClick.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSearchResult(iStoreList);
                }
            }
        });
        return convertView;
    }
    
    private class ViewHolder {
        CacheImageView mUilPic;
        TextView mTvName;
        RelativeLayout mRlClick;
    }
    
    /**
     * Row taps call onSearchResult with the tapped item, while onSearchRecord carries a keyword
     * string instead of an item.
     */
    public interface OnClickSearchListener {
        public void onSearchResult(IStoreList _store);
        
        public void onSearchRecord(String _keywards);
    }
    
}
