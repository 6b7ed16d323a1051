/*
 * Drives an alphabetically grouped list of stores. Each row shows a section letter header, the
 * store name, a collect toggle, phone and player buttons and a nested grid of the store's
 * channels. Grouping assumes the list already arrives ordered by sort letter. convertLetterP2S
 * maps a position to the character code of its letter, convertLetterS2P maps a code back to the
 * first position carrying it, and getView compares the two to place headers and separators.
 * getSortLetterList gives the letters present. Each row owns a StoreModuleGridAdapter that is
 * created once per inflated view and refilled on every bind, and user actions go out through
 * OnClickStoreListener.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.LetterSideBarView;

import java.util.ArrayList;
import java.util.List;

public class StoreModuleAdapter extends BaseAdapter {

    private Context mContext;
    private List<IStoreList2> mList;
    private OnClickStoreListener mListener;
    /**
     * Chooses between the wider and narrower pair of right margins in
     * ViewHolder.measureImageViewPaddingRight.
     */
    private boolean mIsShowLetter = true;
    /**
     * These four pixel sizes are read once from dimension resources in the constructor, truncated
     * to int, and used only as right margins.
     */
    private int mMargin_10 = 0;
    private int mMargin_20 = 0;
    private int mMargin_55 = 0;
    private int mMargin_30 = 0;
    private static final int LETTER_SIZE = 5;
    public StoreModuleAdapter(Context _context) {
        super();
        mContext = _context;
        mList = new ArrayList<IStoreList2>();
        mMargin_10 = (int) _context.getResources().getDimension(R.dimen.textsize_dp_10);
        mMargin_20 = (int) _context.getResources().getDimension(R.dimen.textsize_dp_20);
        mMargin_55 = (int) _context.getResources().getDimension(R.dimen.comgridview_55);
        mMargin_30 = (int) _context.getResources().getDimension(R.dimen.comgridview_30);
    }

    /**
     * With a null list, the just-cleared list is appended to itself, which adds nothing, so the
     * adapter ends up empty. Otherwise the items are copied in.
     */
    public void updateAdapter(List<IStoreList2> _list1) {
        mList.clear();
        mList.addAll((_list1 == null) ? mList : _list1);
        notifyDataSetChanged();
    }

    public void clearData(){
        if(mList!=null){
            mList.clear();
            notifyDataSetChanged();
        }

    }

    /**
     * Sets the collect flag on the first store whose id matches, then redraws. A null or unknown
     * id changes nothing but still refreshes. The flag is set on the item object itself, which the
     * caller's original list also references.
     */
    public void updateAdapter(String _storeID, boolean isCollect) {
        for (IStoreList2 _store1 : mList) {
            if (_storeID != null && _storeID.equals(_store1.getStoreId())) {
                _store1.setIsCollect(isCollect);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Scans linearly for the first position whose sort letter starts with the given character
     * code, and returns -1 when none does. With letters A, A, B, code 66 ('B') gives 2.
     */
    public int convertLetterS2P(int _SectionIndex) {
        for (int index = 0; index < getCount(); index++) {
            IStoreList2 iStoreList = mList.get(index);
            if (iStoreList.getSortLetter().charAt(0) == _SectionIndex) {
                return index;
            }
        }
        return -1;
    }

    // Outside the list, the section is '#' (35)
    public int convertLetterP2S(int _PositionIndex) {
        // Converts the first character to its code, e.g. "B" gives 66, so it can be compared with
        // the codes convertLetterS2P searches for.
        return isOutSideOfIndex(_PositionIndex) ? 35 : (int) mList.get(_PositionIndex).getSortLetter().charAt(0);
    }

    public String getSortLetter(int _PostionIndex) {
        // Returns the whole sort letter string rather than its first character, and "#" for
        // positions outside the list.
        return isOutSideOfIndex(_PostionIndex) ? "#" : mList.get(_PostionIndex).getSortLetter();
    }

    private boolean isOutSideOfIndex(int _PositionIndex) {
        return _PositionIndex < 0 || _PositionIndex >= getCount();
    }

    /**
     * Follows the order of LetterSideBarView.DEFAULT_SORT_LETTER and holds each letter at most
     * once, only when some store uses it. Matching is on the whole string, unlike the
     * first-character checks used for positions. The cost is letters times stores.
     */
    public List<String> getSortLetterList() {
        List<String> listSortLetter = new ArrayList<String>();
        for (String _sort1 : LetterSideBarView.DEFAULT_SORT_LETTER) {
            for (IStoreList2 _store1 : mList) {
                if (_sort1.equals(_store1.getSortLetter())) {
                    listSortLetter.add(_sort1);
                    break;
                }
            }
        }
        return listSortLetter;
    }

    public boolean isShowLetter() {
        return mIsShowLetter;
    }

    public void setOnClickStoreListener(OnClickStoreListener _listener1) {
        mListener = _listener1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IStoreList2 getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row runs findViewById. Recycled rows reuse the ViewHolder stored
        // as the tag, including its grid adapter.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_module, null);
            holder.mTvSort = (TextView) convertView.findViewById(R.id.tv_itemview_store_all_list_title);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_store_all_list_name);
            holder.mTvLine1 = (TextView) convertView.findViewById(R.id.tv_store_line1);
            holder.mTvLine = (TextView) convertView.findViewById(R.id.tv_itemview_store_all_list_line);
            holder.mIvCollect = (ImageView) convertView.findViewById(R.id.iv_itemview_store_all_list_collect);
            holder.mIvPhone = (ImageView) convertView.findViewById(R.id.iv_itemview_store_all_list_phone);
            holder.mIvPlayer = (ImageView) convertView.findViewById(R.id.iv_itemview_store_all_list_player);
            holder.mCivGrid = (ComGridView) convertView.findViewById(R.id.cgv_itemview_store_all_list_grid);
            holder.tvStoreStatus =(TextView)convertView.findViewById(R.id.tvStoreStatus);
            // Each inflated row gets its own grid adapter exactly once; later binds refill it
            // through updateAdapter.
            holder.fillAdapter(new StoreModuleGridAdapter(mContext));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IStoreList2 iStoreList = mList.get(position);
        // getTitle is reached only with a non-empty status. Codes other than 0, 1, 3 and 4 yield
        // an empty title and take the hiding branch.
        if(TextUtils.isEmpty(iStoreList.getStoreStatus()) || TextUtils.isEmpty(getTitle(iStoreList.getStoreStatus()))){
            holder.tvStoreStatus.setVisibility(View.GONE);
        }else{
            holder.tvStoreStatus.setText(getTitle(iStoreList.getStoreStatus()));
            holder.tvStoreStatus.setVisibility(View.VISIBLE);
        }
        holder.tvStoreStatus.setVisibility(View.GONE);
        // A header shows only on the first row of its letter group. With letters A, A, B, position
        // 1 maps to 65, which maps back to 0, so its header is hidden. Positions 0 and 2 map back
        // to themselves and show theirs.
        if (position == convertLetterS2P(convertLetterP2S(position))) {
            holder.mTvSort.setVisibility(View.VISIBLE);
            holder.mTvSort.setText(iStoreList.getSortLetter());
        } else {
            holder.mTvSort.setVisibility(View.GONE);
        }
        
        // The separator is hidden on the last row of each group. With letters A, A, B, row 0
        // compares 65 with 65 and keeps its line. Row 1 compares 65 with 66 and hides it. Row 2
        // compares 66 with 35, the code given for the position past the end, and hides it too.
        boolean isLetterEnd = (convertLetterP2S(position) != convertLetterP2S(position + 1));
        holder.mTvLine.setVisibility(isLetterEnd ? View.GONE : View.VISIBLE);
        
        holder.mTvName.setText(iStoreList.getStoreName());
        // Margins are reapplied on each bind because the row may be recycled.
        holder.measureImageViewPaddingRight();
        holder.mIvCollect.setImageResource((iStoreList.getIsCollect()) ? R.drawable.icon_store_detail_collect_new : R.drawable.icon_store_detail_uncollect_new);
        
        final List<IStoreChannel> list_channel = iStoreList.getChannelList();
        // The channel divider and grid show only when the store has at least one channel. A null
        // list is still handed to the grid adapter, which then clears its cells.
        holder.mTvLine1.setVisibility(list_channel != null && list_channel.size() > 0 ? View.VISIBLE : View.GONE);
        holder.mCivGrid.setVisibility(list_channel != null && list_channel.size() > 0 ? View.VISIBLE : View.GONE);
        // Besides refilling the grid, this starts a channel status query for the store on every
        // bind.
        holder.mGridAdapter.updateAdapter(iStoreList.getStoreId(),list_channel);
        // The phone button looks disabled only when getStorePhone and getShoppownerPhone are empty
        // and getMorePhone is null or has no elements.
        if(TextUtils.isEmpty(iStoreList.getStorePhone()) && TextUtils.isEmpty(iStoreList.getShoppownerPhone()) && (iStoreList.getMorePhone()==null || iStoreList.getMorePhone().length<=0)){
            holder.mIvPhone.setImageResource(R.drawable.icon_store_phone_disable);
        }else{
            holder.mIvPhone.setImageResource(R.drawable.icon_store_phone_normal);
        }
        // Listeners are rebuilt on each bind so they capture this row's store. The grid click
        // indexes list_channel, the same list just handed to the grid adapter.
        holder.mCivGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onClickStoreChannel(iStoreList, list_channel.get(position));
                }
            }
        });
        holder.mIvCollect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Sends the flag as it stands at click time. The adapter changes the flag only
                    // when updateAdapter(String, boolean) is called.
                    mListener.onClickStoreCollect(iStoreList.getIsCollect(), iStoreList.getStoreId());
                }
            }
        });
        holder.mIvPhone.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStorePhone(iStoreList);
                }
            }
        });
        holder.mIvPlayer.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStorePlayer(iStoreList);
                }
            }
        });
        return convertView;
    }


    
    /**
     * Also holds the row's grid adapter, so that adapter lives as long as the recycled view.
     */
    private class ViewHolder {
        TextView mTvSort;
        TextView mTvName;
        TextView mTvLine;
        TextView mTvLine1;
        ImageView mIvCollect;
        ImageView mIvPhone;
        ImageView mIvPlayer;
        ComGridView mCivGrid;
        StoreModuleGridAdapter mGridAdapter;
        TextView tvStoreStatus;

        public void fillAdapter(StoreModuleGridAdapter _adapter) {
            mGridAdapter = _adapter;
            mCivGrid.setAdapter(mGridAdapter);
        }
        // 动态调整右侧padding值
        public void measureImageViewPaddingRight() {
            // The casts require the views' layout params to be MarginLayoutParams. The player gets
            // mMargin_20 or mMargin_10 and the grid gets mMargin_30 or mMargin_20, depending on
            // mIsShowLetter.
            ViewGroup.MarginLayoutParams params_iv = (ViewGroup.MarginLayoutParams) mIvPlayer.getLayoutParams();
            params_iv.rightMargin = mIsShowLetter ? mMargin_20 : mMargin_10;
            mIvPlayer.setLayoutParams(params_iv);
            
            ViewGroup.MarginLayoutParams params_cgv = (ViewGroup.MarginLayoutParams) mCivGrid.getLayoutParams();
            params_cgv.rightMargin = mIsShowLetter ? mMargin_30 : mMargin_20;
            mCivGrid.setLayoutParams(params_cgv);
        }
    }
    
    /**
     * Callbacks fire only when a listener is set, and each receives the store bound to the row at
     * click time.
     */
    public interface OnClickStoreListener {
        public void onClickStoreDetail(IStoreList2 _store);
        
        public void onClickStoreCollect(boolean _isCollect, String storeID);
        
        public void onClickStoreChannel(IStoreList2 _store, IStoreChannel _sc1);
        
        public void onClickStorePhone(IStoreList2 _station1);
        
        public void onClickStorePlayer(IStoreList2 station1);
    }


    /**
     * Maps the status codes "0", "1", "3" and "4" to string resources through a ternary chain. Any
     * other code, such as "2", gives "". The code must not be null.
     */
    private String getTitle(String reasonId){
        return reasonId.equals("0") ? mContext.getResources().getString(R.string.sg) :reasonId.equals("1") ? mContext.getResources().getString(R.string.ys)
                : reasonId.equals("3") ? mContext.getResources().getString(R.string.ty):reasonId.equals("4")? mContext.getResources().getString(R.string.gd):"";
    }
}
