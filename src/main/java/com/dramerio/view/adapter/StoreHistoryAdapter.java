/*
 * Backs a list of previously visited stores, where each row shows the store image, a
 * "store/property" name, the last save time and an online label. Tapping a row hands its
 * IStoreHistory to the registered listener. The rows come from the list given to updateAdapter,
 * while online status has two sources. A channel map delivered through onStoreCameraSuccess, keyed
 * by module key, overrides the status saved in each history entry. Each input replaces its
 * previous data wholesale and triggers a redraw, so the two can arrive in either order.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.LurcImageUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHistoryAdapter extends BaseAdapter implements IStoreCameraCallback<Map<String,IStoreChannel>> {
    
    private Context mContext;
    private List<IStoreHistory> mList;
    private OnStoreHistoryListener mListener;
    /**
     * Latest channel status per module key. Until the first onStoreCameraSuccess it stays empty,
     * and every row falls back to its own saved status.
     */
    private Map<String,IStoreChannel> mMap;
    
    public StoreHistoryAdapter(Context _context) {
        super();
        mContext = _context;
        mList = new ArrayList<IStoreHistory>();
        mMap = new HashMap<>();
    }
    
    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list don't
     * show until the next call. A null or empty list leaves the adapter with no rows.
     */
    public void updateAdapter(List<IStoreHistory> _list1) {
        mList.clear();
        if (_list1 != null && _list1.size() != 0) {
            mList.addAll(_list1);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Null is accepted; the row click handler then does nothing.
     */
    public void setOnClickStoreListener(OnStoreHistoryListener _listener1) {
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
        // The position doubles as the id, so ids are not stable across updateAdapter calls.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row runs findViewById. Recycled rows get their views back from
        // the ViewHolder stored as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_history2, null);
            holder.mIvPic = (ImageView) convertView.findViewById(R.id.store_pic);
            holder.mTvName = (TextView) convertView.findViewById(R.id.store_name);
            holder.saveTime=(TextView) convertView.findViewById(R.id.store_savetime);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.store_item);
            holder.mTvOnline = (TextView) convertView.findViewById(R.id.store_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures the entry bound now, not whatever a recycled
        // row shows later.
        final IStoreHistory iStoreHistory = mList.get(position);
        String imagePath=iStoreHistory.getStoreImage();
        LurcImageUtils.getInstance().loadImage(holder.mIvPic,imagePath,true);
        // Joins the two names with a slash, e.g. store "Central" and property "North" give
        // "Central/North".
        holder.mTvName.setText(iStoreHistory.getStoreName()+"/"+iStoreHistory.getPropertyName());
        holder.saveTime.setText(iStoreHistory.getLastSaveTime());
        if(isOnLine(iStoreHistory)){
            holder.mTvOnline.setText(R.string.store_detail_online);
            holder.mTvOnline.setTextColor(mContext.getResources().getColor(R.color.textcolorFF860D));
        }else{
            holder.mTvOnline.setText(R.string.store_detail_offline);
            holder.mTvOnline.setTextColor(mContext.getResources().getColor(R.color.textcolorf03a3a));
        }
        // A new listener is set on every bind because the row view may be recycled for another
        // entry.
        holder.mRlClick.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStoreHistory(iStoreHistory);
                }
            }
        });
        return convertView;
    }
    
    private class ViewHolder {
        ImageView mIvPic;
        TextView mTvName;
        TextView saveTime;
        RelativeLayout mRlClick;
        TextView mTvOnline;
    }
    
    @Override
    public void onStoreCameraSuccess(Map<String, IStoreChannel> stringIStoreChannelMap) {
        // Replaces the whole map instead of merging, so a channel missing from the new answer
        // falls back to its entry's saved status.
        mMap.clear();
        mMap.putAll(stringIStoreChannelMap);
        notifyDataSetChanged();
    }
    
    @Override
    public void onStoreCameraFailed(VolleyEntity volleyEntity) {

    }


    
    private boolean isOnLine(IStoreHistory iStoreHistory){
        // For example, if the map holds this entry's module key with an offline channel, the row
        // shows offline even when the saved entry says online. With no map entry, the saved flag
        // decides.
        IStoreChannel iStoreChannel=mMap.get(iStoreHistory.getModuleKey());
        if(iStoreChannel==null){
            return iStoreHistory.isOnLine();
        }else{
            return iStoreChannel.isOnLine();
        }
    }
    /**
     * Receives the entry as it was bound to the tapped row.
     */
    public interface OnStoreHistoryListener {
        public void onClickStoreHistory(IStoreHistory _storeHistory1);
    }

}
