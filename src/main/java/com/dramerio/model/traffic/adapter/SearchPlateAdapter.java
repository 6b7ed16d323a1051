/*
 * Shows plate search results. Each row loads the plate image through Universal Image Loader and
 * fills captions with the labelled store, photo alias, entry time and leave time. refreshData
 * replaces the whole result list, and tapping a row passes its Plate to the listener given at
 * construction.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.Plate;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;

public class SearchPlateAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<Plate> mList;
    private SearchItemClickListener listener;
    /**
     * Built once per adapter: the same cached placeholder picture is used while loading, for an
     * empty URL and on failure. Images are cached in memory and on disk, scaled to the view size,
     * and decoded as RGB_565, which uses two bytes per pixel instead of four.
     */
    private final DisplayImageOptions options;

    public SearchPlateAdapter(Context context, SearchItemClickListener listener) {
        mContext = context;
        this.listener = listener;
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
    }

    /**
     * Copies the given plates into the adapter's own list, so later changes to the caller's list
     * show only after the next refresh.
     */
    public void refreshData(ArrayList<Plate> temps) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(temps);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_search_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Final so that the click listener below captures the plate bound to this row.
        final Plate plate = mList.get(position);
        ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(plate.getImgurl(), viewHolder.ivImg, options);
        viewHolder.tvTitle.setText(plate.getSzCarPlate());
        // Each caption is its label from resources followed directly by the value, with no
        // separator added: a label "Store:" and group name "A" give "Store:A".
        viewHolder.tvStore.setText(String.format("%s%s", mContext.getString(R.string.traffic_plate_item_store), plate.getGroup_name()));
        viewHolder.tvPhoto.setText(String.format("%s%s", mContext.getString(R.string.traffic_plate_item_photo), plate.getAlias()));
        viewHolder.tvIn.setText(String.format("%s%s", mContext.getString(R.string.traffic_plate_item_in), plate.getSzPassTime()));
        viewHolder.tvOut.setText(String.format("%s%s", mContext.getString(R.string.traffic_plate_item_out), plate.getLeaveTime()));
        // The whole row is the click target, not only the image or title.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchItemClick(plate);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero until the first refreshData, while the list is still null.
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private ImageView ivImg;
        private ImageView ivPlay;
        private LinearLayout llTitle;
        private TextView tvTitle;
        private TextView tvStore;
        private TextView tvPhoto;
        private TextView tvIn;
        private TextView tvOut;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvStore = (TextView) itemView.findViewById(R.id.tv_store);
            tvPhoto = (TextView) itemView.findViewById(R.id.tv_photo);
            tvIn = (TextView) itemView.findViewById(R.id.tv_in);
            tvOut = (TextView) itemView.findViewById(R.id.tv_out);
        }
    }

    public interface SearchItemClickListener {
        void onSearchItemClick(Plate plate);
    }
}
