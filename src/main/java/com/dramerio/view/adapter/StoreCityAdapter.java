/*
 * Feeds a city picker where each row is either a hot-city block or an entry of the letter-sorted
 * city list, chosen by the area's type. updateAdapter replaces the rows, getView shows one of two
 * item views in a shared row layout and tells it whether the row starts its letter group, and the
 * section helpers plus getSortLetterList keep a letter side bar aligned with positions. The city
 * click listener is handed down to whichever item view is bound.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.thridpart.view.LetterSideBarView;
import com.dramerio.view.itemview.StoreCityHotItemView;
import com.dramerio.view.itemview.StoreCityListItemView;

import java.util.ArrayList;
import java.util.List;

public class StoreCityAdapter extends BaseAdapter {

    private Context mContext;
    private List<IStoreArea> mListItem;
    private OnCityClickListener mListener;

    public StoreCityAdapter(Context context) {
        this.mContext = context;
        mListItem = new ArrayList<>();
    }

    public void updateAdapter(List<IStoreArea> mListItem) {
        this.mListItem.clear();
        // Null and empty input both leave the adapter empty after the clear above.
        if (mListItem != null && mListItem.size() != 0) {
            this.mListItem.addAll(mListItem);
        }
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        mListener = listener;
    }

    /**
     * Returns the first position whose sort letter begins with the character code section, or -1
     * when none does; each row needs a non-empty sort letter since charAt(0) is read.
     */
    public int convertLetterS2P(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (mListItem.get(i).getSortLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    public int convertLetterP2S(int position) {
        // 35 is the code of '#'
        return isOutSideOfIndex(position) ? 35
                : mListItem.get(position).getSortLetter().charAt(0);
    }

    /**
     * Unlike convertLetterP2S, no range check is made, so position must lie in 0..getCount()-1.
     */
    public String getSortLetter(int position) {
        return mListItem.get(position).getSortLetter();
    }

    private boolean isOutSideOfIndex(int position) {
        return position < 0 || position >= getCount();
    }

    /**
     * The result follows the side-bar order of DEFAULT_SORT_LETTER and holds only letters that
     * some row matches exactly, each added at most once per pass.
     */
    public List<String> getSortLetterList() {
        List<String> letters = new ArrayList<>();
        for (String data : LetterSideBarView.DEFAULT_SORT_LETTER) {
            for (IStoreArea item : mListItem) {
                if (data.equals(item.getSortLetter())) {
                    letters.add(data);
                    break;
                }
            }
        }
        return letters;
    }

    @Override
    public int getCount() {
        return mListItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_itemview_store_city, null);
            holder.mCityHotView = (StoreCityHotItemView) convertView.findViewById(R.id.schiv_store_city_hot);
            holder.mCityListView = (StoreCityListItemView) convertView.findViewById(R.id.scliv_store_city_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IStoreArea iStoreArea = mListItem.get(position);
        final int section = convertLetterP2S(position);
        // position == secPos is true only for the first row of each letter group and is passed to
        // the bound item view as its flag; for example rows A, A, B give true, false, true.
        final int secPos = convertLetterS2P(section);
        // type 1: hot cities, type 2: city list
        if (1 == iStoreArea.getType()) {
            // Both item views live in one inflated layout; showItemView shows one and hides the
            // other with GONE so the hidden one takes no space.
            holder.showItemView(View.VISIBLE, View.GONE);
            holder.mCityHotView.showItemView(iStoreArea, position == secPos);
            holder.mCityHotView.setOnCityClickListener(mListener);
        } else if (2 == iStoreArea.getType()) {
            holder.showItemView(View.GONE, View.VISIBLE);
            holder.mCityListView.showItemView(iStoreArea, position == secPos);
            holder.mCityListView.setOnCityClickListener(mListener);
        }
        return convertView;
    }

    private class ViewHolder {
        StoreCityHotItemView mCityHotView;
        StoreCityListItemView mCityListView;

        /**
         * Takes View visibility constants for the hot view and the list view, in that order.
         */
        public void showItemView(int viewHotVisibility, int viewListVisibility) {
            mCityHotView.setVisibility(viewHotVisibility);
            mCityListView.setVisibility(viewListVisibility);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(IStoreArea title);
    }
}
