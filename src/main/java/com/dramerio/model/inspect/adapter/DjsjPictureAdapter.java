/*
 * Lists picture groups, each row being a DjsjPictureItemView that renders its own date label and
 * picture grid. Picture taps inside a row are relayed to the IDjsjPictureListCallback set through
 * addCallback, with the tapped PictureData and its index within that row's grid. getLastTime and
 * getNextPage read the date and next_page fields of stored entries.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPictureEntity;

import java.util.ArrayList;

public class DjsjPictureAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * updateAdapter stores the caller's list reference as is, so it must not be null and later
     * changes to it show after a refresh.
     */
    ArrayList<InspectPictureEntity> mList = new ArrayList<InspectPictureEntity>();
    private IDjsjPictureListCallback mCallback;

    public DjsjPictureAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(ArrayList<InspectPictureEntity> data) {
        mList = data;
        notifyDataSetChanged();
    }

    public void addCallback(IDjsjPictureListCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InspectPictureEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.itemview_djsj_picture, null);
            holder = new ViewHolder();
            holder.item = (DjsjPictureItemView) convertView.findViewById(R.id.itemview_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InspectPictureEntity iPictureList = mList.get(position);
        holder.item.updateItemView(iPictureList);
        // A fresh callback is set on every bind, replacing the one from the row's previous
        // position, since the item view keeps only one. The position it receives is the grid
        // index, which shadows this method's position.
        holder.item.addCallback(new DjsjPictureItemView.IPicItemCallback() {
            @Override
            public void onPicItemClick(int position, InspectPictureEntity.PictureData iPictureData) {
                if (mCallback != null)
                    mCallback.onPictureListClick(iPictureData, position);
            }
        });
        return convertView;
    }

    public String getLastTime(int index) {
        // Gives "" when the list is empty, the entry is null or its date is empty. Only emptiness
        // is checked, so index must still be within range.
        return (mList != null && mList.size() > 0 && mList.get(index) != null && !TextUtils.isEmpty(mList.get(index).date)) ? mList.get(index).date : "";
    }

    public String getNextPage() {
        // Reads next_page from the last group only; the list must not be empty.
        InspectPictureEntity pictureEntity = mList.get(mList.size() - 1);
        return pictureEntity.next_page;
    }

    private class ViewHolder {
        DjsjPictureItemView item;
    }

    public interface IDjsjPictureListCallback {
        public void onPictureListClick(InspectPictureEntity.PictureData iPictureData, int i);
    }
}
