/*
 * Backs a list of time-grouped picture rows, where each IPictureList carries one picture time and
 * its shots, and tracks which shots are selected, keyed by picture ID. Callers replace or extend
 * the groups through the updateAdapter overloads and updateAdapterToLoadmore, switch selection
 * mode, select or clear all, or delete the selected shots from the groups. getView binds each
 * group to a UserVideoItemView and wires its callbacks into the shared mChoose map, so item clicks
 * and choices update the selection and are forwarded to the registered IPictureListCallback. Every
 * mutating method ends with notifyDataSetChanged so the list redraws.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CPictureList;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.view.itemview.UserVideoItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserVideoListAdapter extends BaseAdapter implements UserAlbumIF
{
    private List<IPictureList> mList;
    private Context mContext;
    private boolean mIsChoose = false;
    /**
     * Selected shots keyed by getPicID(); a shot counts as chosen only when its ID maps to a
     * non-null entry, and this same map is handed to item views and to the callback.
     */
    private Map<String, IShotPicture> mChoose;
    private IPictureListCallback mCallback;

    public UserVideoListAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.mChoose = new HashMap();
    }

    public void updateAdapter(List<IPictureList> list) {
        this.mList.clear();
        // mList was just cleared, so a null list adds the empty list to itself and leaves the
        // adapter empty.
        this.mList.addAll(list == null ? this.mList : list);
        notifyDataSetChanged();
    }

    public void updateAdapter(boolean isChoose) {
        // Entering or leaving selection mode always starts with nothing chosen.
        this.mChoose.clear();
        this.mIsChoose = isChoose;
        notifyDataSetChanged();
    }

    public void updateAdapter(boolean isChoose, boolean isRemove) {
        // Rebuilds every group with only its unchosen shots and drops groups left with none, then
        // clears the selection; with groups A{1,2} and B{3} and shots 2 and 3 chosen, only A{1}
        // remains.
        List<IPictureList> mNewList = new ArrayList();
        for (IPictureList mPictureList : this.mList) {
            IPictureList mNewPictureList = new CPictureList();
            mNewPictureList.setPictureTime(mPictureList.getPictureTime());
            for (IShotPicture mNewPicture : mPictureList.getPictureList()) {
                if (this.mChoose.get(mNewPicture.getPicID()) == null)
                {///如果 hashmap 类没有映射主键为 Object 的值，则返回空。
                    mNewPictureList.addPictureList(mNewPicture);
                }
            }
            if (mNewPictureList.getPictureList().size() != 0) {
                mNewList.add(mNewPictureList);
            }
        }
       this. mList.clear();
        this.mList.addAll(mNewList);
        this.mChoose.clear();
        this.mIsChoose = isChoose;
        notifyDataSetChanged();
    }

    public void updateAdapterToLoadmore(List<IPictureList> mLoadMoreList) {
        // With nothing loaded yet or nothing to add, the incoming groups are appended unchanged,
        // so the merge below never reads the last element of an empty list.
        if (this.mList.size() == 0 || mLoadMoreList == null || mLoadMoreList.size() == 0) {
            this.mList.addAll(mLoadMoreList == null ? new ArrayList() : mLoadMoreList);
            notifyDataSetChanged();
            return;
        }
        for (IPictureList mPictureList : mLoadMoreList) {
            // Each incoming group is compared with whatever is last at that moment, so a page that
            // starts on the current last time continues it: last time T1 plus incoming [T1, T2]
            // merges the first into T1 and appends T2.
            if (this.mList.get(this.mList.size() - 1).getPictureTime().equals(mPictureList.getPictureTime())) {
                this.mList.get(this.mList.size() - 1).addPictureList(mPictureList.getPictureList());
            } else {
                this.mList.add(mPictureList);
            }
        }
        notifyDataSetChanged();
    }

    public void updateAdapterByAll(boolean isChoose) {
        this.mChoose.clear();
        // Select-all fills the map with every shot of every group; deselect leaves it cleared.
        if(!isChoose){
            notifyDataSetChanged();
        }else{
            for (IPictureList mPictureList : this.mList) {
                for (IShotPicture mPic : mPictureList.getPictureList()) {
                    this.mChoose.put(mPic.getPicID(), mPic);
                }
            }
            notifyDataSetChanged();
        }
    }

    public String getLastTime(int position) {
        // Falls back to an empty string when position is past the end of the groups.
        return this.mList.size() > position ? this.mList.get(position).getPictureTime() : "";
    }

    public void addCallback(IPictureListCallback Callback) {
        this.mCallback = Callback;
    }

    public Map<String, IShotPicture> getChoose() {
        // Returns the live map rather than a copy, so changes made by a caller alter the adapter's
        // selection.
        return this.mChoose;
    }

    public int getCount() {
        return this.mList.size();
    }

    public IPictureList getItem(int position) {
        return this.mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ViewHolder mHolder;
        // View-holder reuse: the item view is inflated and cached once, then recovered from the
        // tag on recycled rows.
        if (convertView == null) {
            mView = View.inflate(this.mContext, R.layout.layout_itemview_user_video, null);
            mHolder = new ViewHolder();
            mHolder.mUpivItem = (UserVideoItemView) mView.findViewById(R.id.upiv_itemview_video);
            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final IPictureList iPictureList = this.mList.get(position);
        // Only selection mode passes the shared map so the item view can mark chosen shots; the
        // second argument is true for every row but the first.
        if (this.mIsChoose) {
            mHolder.mUpivItem.updateItemView(iPictureList, position != 0,  this.mChoose, this.mIsChoose);
        } else {
            mHolder.mUpivItem.updateItemView(iPictureList, position != 0);
        }
        // A new callback is attached on every bind so it closes over the group now shown at this
        // position.
        mHolder.mUpivItem.addCallback(new UserVideoItemView.IShotPicItemCallback() {
            @Override
            public void onShotPicItemClick(int position, IShotPicture item) {
                if (UserVideoListAdapter.this.mCallback != null) {
                    UserVideoListAdapter.this.mCallback.onPictureListClick(UserVideoListAdapter.this.mList, iPictureList, position);
                }
            }

            @Override
            public void onShotPicItemChoose(int position, IShotPicture item) {
                String mPicId = item.getPicID();
                // Choosing a shot toggles it, removing it if present and adding it otherwise, then
                // redraws and reports the whole map.
                if (UserVideoListAdapter.this.mChoose.get(mPicId) != null) {
                   UserVideoListAdapter.this.mChoose.remove(mPicId);
                } else {
                    UserVideoListAdapter.this.mChoose.put(mPicId, item);
                }
                UserVideoListAdapter.this.notifyDataSetChanged();
                if (UserVideoListAdapter.this.mCallback != null) {
                    UserVideoListAdapter.this.mCallback.onPictureUpdate(UserVideoListAdapter.this.mChoose);
                }
            }
        });
        return  mView;
    }

    private class ViewHolder {
        UserVideoItemView mUpivItem;

    }

    public int getChooseSize() {
        return getChoose().size();
    }

    public interface IPictureListCallback {
        void onPictureListClick(List<IPictureList> list, IPictureList iPictureList, int i);

        void onPictureUpdate(Map<String, IShotPicture> map);
    }
}
