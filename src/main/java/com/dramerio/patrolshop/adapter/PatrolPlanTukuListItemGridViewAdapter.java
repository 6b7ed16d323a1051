/*
 * Binds a list of picture entries to grid cells, loading each url with Universal Image Loader and
 * one shared set of display options, and showing a choose icon per cell whose selected state
 * follows the entry's choose flag. updateAdapter replaces the whole list, decides whether the
 * choose icons appear at all, and then redraws the grid. Taps are not handled here. The choose
 * icon and the cell body each pass the entry and its position to a callback registered with
 * addCallBack, and they do nothing while no callback is set.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.List;

public class PatrolPlanTukuListItemGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<PlatrolPlanTukuList.PlatrolPlanTukuBean> mList;
    /**
     * When true, the choose icon of every cell is visible. When false, it is GONE, so only a tap
     * on the cell body reaches the callback.
     */
    private boolean showChooseImg; //图片点击模式 查看大图  编辑模式选中

    public PatrolPlanTukuListItemGridViewAdapter(Context context) {
        mContext = context;
        // The app's cache picture is the placeholder while loading, for an empty url and on
        // failure. Decoded bitmaps use RGB_565 and are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePicture())
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePicture())
                .showImageOnFail(AppMgrUtils.getInstance().getCachePicture())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mList = new ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean>();
    }

    public void updateAdapter(ArrayList<PlatrolPlanTukuList.PlatrolPlanTukuBean> list, boolean showChooseImg) {
        mList.clear();
        // With a null list, mList has just been cleared, so adding it to itself adds nothing and
        // the grid ends up empty.
        mList.addAll(list == null ? mList : list);
        this.showChooseImg = showChooseImg;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PlatrolPlanTukuList.PlatrolPlanTukuBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Cells are recycled. A new view is inflated only when convertView is null; otherwise the
        // holder kept in its tag is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_patrolplantukugriditem, null);
            holder = new ViewHolder();
            holder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_itemview_picture);
            holder.rel_layout = (RelativeLayout) convertView.findViewById(R.id.rel_layout);
            holder.img_choose= (ImageView) convertView.findViewById(R.id.img_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PlatrolPlanTukuList.PlatrolPlanTukuBean pic = mList.get(position);
        ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(pic.url, holder.mIvImage, options);
        // Both branches are needed because a recycled cell keeps the selected state of whatever
        // entry it showed before.
        if(pic.choose) {
            holder.img_choose.setSelected(true);
        } else {
            holder.img_choose.setSelected(false);
        }
        holder.img_choose.setVisibility(showChooseImg?View.VISIBLE:View.GONE);
        // Listeners are set on every bind, so a recycled cell reports the entry and position it
        // shows now, not the ones it was first built for.
        holder.img_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null) {
                    mCallback.onPictureChoose(pic,position);
                }
            }
        });


        holder.rel_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null) {
                    mCallback.onPictureListClick(pic,position);
                }
            }
        });
        return convertView;
    }



    private class ViewHolder {
        ImageView mIvImage;
        ImageView img_choose;
        RelativeLayout rel_layout;
    }

    /**
     * Built once in the constructor and reused for every cell.
     */
    DisplayImageOptions options;
    PatrolPlanTuKuListAdapter.IPictureListCallback mCallback;
    /**
     * Replaces any earlier callback. Passing null makes both kinds of tap do nothing.
     */
    public void addCallBack(PatrolPlanTuKuListAdapter.IPictureListCallback callback) {
        mCallback=callback;
    }

}
