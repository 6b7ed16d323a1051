/*
 * Backs an alphabetically grouped store list: updateAdapter replaces the rows, and getView draws
 * each store with a letter header on the first row of its group and a divider on every row but the
 * last of its group. Group lookups compare the first character of each row's sort letter, and the
 * section helpers and getSortLetterList let a letter side bar and the list stay in step. Row
 * clicks go to the listener set through setOnClickStoreListener.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.LetterSideBarView;

import java.util.ArrayList;
import java.util.List;

public class StoreAllListAdapter extends BaseAdapter {

    private Context mContext;
    private List<IStoreList> mList;
    private OnClickStoreListener mListener;

    public StoreAllListAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public void updateAdapter(List<IStoreList> mList) {
        this.mList.clear();
        // A null argument adds the just-cleared list to itself, which adds nothing, so the adapter
        // ends up empty.
        this.mList.addAll(mList == null ? this.mList : mList);
        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first position whose sort letter starts with the character code
     * section, or -1 when no row does; every row's sort letter must be non-empty because charAt(0)
     * is read. Example: rows sorted A, A, B give 2 for 'B'.
     */
    public int convertLetterS2P(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (mList.get(i).getSortLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inverse of convertLetterS2P: the first character of the row's sort letter, or '#' for any
     * position outside 0..getCount()-1, which lets getView probe position + 1 past the end.
     */
    public int convertLetterP2S(int position) {
        // 35 is the code of '#'
        return isOutSideOfIndex(position) ? 35
                : mList.get(position).getSortLetter().charAt(0);
    }

    public String getSortLetter(int position) {
        return isOutSideOfIndex(position) ? "#" : mList.get(position).getSortLetter();
    }

    private boolean isOutSideOfIndex(int position) {
        return position < 0 || position >= getCount();
    }

    /**
     * Walks LetterSideBarView.DEFAULT_SORT_LETTER in its own order and keeps each letter that
     * equals some row's whole sort letter, breaking after the first match so a letter is added at
     * most once per pass.
     */
    public List<String> getSortLetterList() {
        List<String> letters = new ArrayList<>();
        for (String data : LetterSideBarView.DEFAULT_SORT_LETTER) {
            for (IStoreList item : mList) {
                if (data.equals(item.getSortLetter())) {
                    letters.add(data);
                    break;
                }
            }
        }
        return letters;
    }

    public void setOnClickStoreListener(OnClickStoreListener listener) {
        mListener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_alllist, null);
            holder.mTvSort = (TextView) convertView
                    .findViewById(R.id.tv_itemview_store_all_list_title);
            holder.mTvName = (TextView) convertView
                    .findViewById(R.id.tv_itemview_store_all_list_name);
            holder.mTvTime = (TextView) convertView
                    .findViewById(R.id.tv_itemview_store_all_list_time);
            holder.mUilPic = (CacheImageView) convertView
                    .findViewById(R.id.uiv_itemview_store_all_list_pic);
            holder.mRlClick = (RelativeLayout) convertView
                    .findViewById(R.id.rl_itemview_store_all_list_click);
            holder.mTvLine = (TextView) convertView
                    .findViewById(R.id.tv_itemview_store_all_list_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final IStoreList iStoreList = mList.get(position);
        final int section = convertLetterP2S(position);
        final int secPos = convertLetterS2P(section);
        // Header only on the first row of a group: with rows A, A, B, positions 0 and 2 equal
        // their secPos and show their letter, while position 1 hides it.
        if (position == secPos) {
            holder.mTvSort.setVisibility(View.VISIBLE);
            holder.mTvSort.setText(iStoreList.getSortLetter());
        } else {
            holder.mTvSort.setVisibility(View.GONE);
        }

        // 是否当前字母最后一个
        final boolean isLast = section != convertLetterP2S(position + 1);
        // On the final row, position + 1 is out of range and reads as '#', so the divider is
        // hidden unless that row's own group is '#'.
        holder.mTvLine.setVisibility(isLast ? View.GONE : View.VISIBLE);

        holder.mTvName.setText(iStoreList.getStoreName());
        holder.mTvTime.setText(iStoreList.getCreateTime());
        holder.mUilPic.setImageUrl(iStoreList.getStorePicture(), 180, 150);
        // The listener is attached on every bind so a recycled row reports the store it now shows,
        // and mListener is read at click time, so a listener set after binding still works.
        holder.mRlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStore(iStoreList);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        CacheImageView mUilPic;
        TextView mTvSort, mTvName, mTvTime, mTvLine;
        RelativeLayout mRlClick;
    }

    public interface OnClickStoreListener {
        void onClickStore(IStoreList iStoreList);
    }
}
