/*
 * Shows a list of PlatrolPlanTukuList groups, each bound to a PatrolPlanTukuListItemView that
 * draws the group's pictures. Picture clicks and choose taps from those views are relayed to one
 * registered IPictureListCallback. Choice state lives in each PlatrolPlanTukuBean's choose flag,
 * so getChooseSize and getChoosePics scan every group's list to count or collect chosen pictures,
 * and getTukuBeans flattens all pictures in group order. showChooseImg sets whether the item views
 * show their choose control and redraws them.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.view.PatrolPlanTukuListItemView;

import java.util.ArrayList;

public class PatrolPlanTuKuListAdapter extends BaseAdapter {

    private ArrayList<PlatrolPlanTukuList> mList = new ArrayList<>();
    private Context mContext;
    private boolean showChooseImg;

    public PatrolPlanTuKuListAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, so choose flags changed through the item views are read back
     * by the scanning methods below.
     */
    public void updateAdapter(ArrayList<PlatrolPlanTukuList> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PlatrolPlanTukuList getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.item_patrolplantukulist, null);
            holder = new ViewHolder();
            holder.item = (PatrolPlanTukuListItemView) convertView.findViewById(R.id.itemview_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlatrolPlanTukuList iPictureList = mList.get(position);

        // The current showChooseImg flag is passed on every bind, so a change made through
        // showChooseImg reaches all visible rows once they redraw.
        holder.item.updateItemView(iPictureList, showChooseImg);
        // The wrapper reads mCallback at click time, so a callback set after binding still
        // receives events, and a null callback drops them.
        holder.item.addCallback(new IPictureListCallback() {

            @Override
            public void onPictureListClick(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position) {
                if (mCallback != null) {
                    mCallback.onPictureListClick(iPictureList, position);
                }
            }

            @Override
            public void onPictureChoose(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position) {
                if (mCallback != null) {
                    mCallback.onPictureChoose(iPictureList, position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        PatrolPlanTukuListItemView item;
    }

    private IPictureListCallback mCallback;

    public void addCallback(IPictureListCallback callback) {
        mCallback = callback;
    }

    public interface IPictureListCallback {

        void onPictureListClick(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position);

        void onPictureChoose(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position);
    }

    /**
     * Counts chosen pictures across all groups; groups holding 2 and 3 pictures with one chosen in
     * each give 2.
     */
    public int getChooseSize() {
        int size = 0;
        for (PlatrolPlanTukuList tuku : mList) {
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean b : tuku.list) {
                if (b.choose)
                    size++;
            }
        }
        return size;
    }

    /**
     * Returns a new list that holds the adapter's own bean objects, so changing choose on a
     * returned bean also changes what this adapter counts.
     */
    public ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> getChoosePics() {
        ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> chooselist = new ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean>();
        for (PlatrolPlanTukuList tuku : mList) {
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean b : tuku.list) {
                if (b.choose)
                    chooselist.add(b);
            }
        }
        return chooselist;
    }

    /**
     * Returns every picture of every group, chosen or not, in group order and then list order.
     */
    public ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> getTukuBeans() {
        ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> chooselist = new ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean>();
        for (PlatrolPlanTukuList tuku : mList) {
            for (PlatrolPlanTukuList.PlatrolPlanTukuBean b : tuku.list) {
                chooselist.add(b);
            }
        }
        return chooselist;
    }

    public void showChooseImg(boolean show) {
        showChooseImg = show;
        notifyDataSetChanged();
    }

    /**
     * Returns the date of the group at aPosition, or "" when the list is empty, that group is
     * null, or its date is null or empty. When the list is not empty, aPosition must be a valid
     * index.
     */
    public String getLastTime(final int aPosition) {
        if (mList != null && mList.size() > 0) {
            if(mList.get(aPosition)!=null){
                if(!TextUtils.isEmpty(mList.get(aPosition).date)){
                    return mList.get(aPosition).date;
                }
            }
        }
        return "";
    }

    /**
     * Returns the currentpage of the last group; the list must hold at least one group.
     */
    public int getCurrentPage() {
        PlatrolPlanTukuList bean = mList.get(mList.size()-1);
        return bean.currentpage;
    }
}
