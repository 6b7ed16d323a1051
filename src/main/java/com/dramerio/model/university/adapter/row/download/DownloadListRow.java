/*
 * Shows one downloaded or downloading video in a RecyclerView list, with its cover, name, progress
 * bar and status text. Taps on the delete button, the row body and the status icon are all passed
 * on to the adapter's OnItemClickListener. getViewHolder inflates the layout, and onBindViewHolder
 * fills it from the SingleDownLoad given at construction. refresh later repaints the same views
 * from a newer SingleDownLoad. An unfinished download counts as running when its id equals the
 * currId passed in, and any other unfinished one is shown as paused.
 */
package com.dramerio.model.university.adapter.row.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.DownloadListAdapter;
import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.university.model.SingleDownLoad;
import com.dramerio.model.university.utils.DownLoadManager;
import com.dramerio.model.util.ImageLoaderUtils;

public class DownloadListRow extends BaseCourseRow {
    private SingleDownLoad mDownLoad;
    /**
     * Id of the running download, fixed at construction, so a row only switches between running
     * and paused when it is rebuilt with a new id.
     */
    private int mCurrId;
    private ViewHolder viewHolder;
    private DisplayImageOptions options;
    private DownloadListAdapter.OnItemClickListener mItemClickListener;

    public DownloadListRow(Context context, SingleDownLoad download, int currId, DownloadListAdapter.OnItemClickListener listener) {
        super(context);
        mDownLoad = download;
        mCurrId = currId;
        mItemClickListener = listener;
        // Built once per row and reused on every bind: the same placeholder shows while loading,
        // for an empty url and on failure. Images are cached in memory and on disk, stretched to
        // the view and decoded as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_picture_cache_big).showImageForEmptyUri(R.drawable.image_default_picture_cache_big).showImageOnFail(R.drawable.image_default_picture_cache_big).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_university_course_download, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Kept so refresh() can update this row later. It stays null until the first bind, and
        // refresh() ignores calls until then. The tag marks which row the holder shows now, so a
        // holder recycled for another row is left alone.
        viewHolder = (ViewHolder) holder;
        viewHolder.itemView.setTag(R.id.main, this);
        viewHolder.tvName.setText(mDownLoad.videoName);
        ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(mDownLoad.coverUrl, viewHolder.ivCover, options);
        // The percent is computed in float before the cast: 512 of 2048 bytes gives 0.25 * 100 =
        // 25, where integer division would give 0. A total of 0 gives NaN, which casts to 0.
        viewHolder.mProgress.setProgress((int) (1.0f * mDownLoad.soFarBytes / mDownLoad.totalBytes * 100));

        // Equal byte counts mean finished: the status icon is removed from the layout, the bar is
        // hidden but still keeps its space, and only the total size follows the downloaded label.
        if (mDownLoad.soFarBytes == mDownLoad.totalBytes) {
            viewHolder.ivStatus.setVisibility(View.GONE);
            viewHolder.mProgress.setVisibility(View.INVISIBLE);
            viewHolder.tvProgress.setText("已下载：" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.totalBytes));
        } else {
            // Both views are made visible again because a recycled holder may have hidden them for
            // a finished download.
            viewHolder.mProgress.setVisibility(View.VISIBLE);
            viewHolder.ivStatus.setVisibility(View.VISIBLE);
            // The running download gets the pause icon and the downloading label, and any other
            // gets the start icon and the paused label. Both show the size as so-far/total.
            if (mCurrId == mDownLoad.downloadId) {
                viewHolder.tvProgress.setText("下载中：" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.soFarBytes)+ "/" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.totalBytes));

                viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_pause);
            } else {
                viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_start);
                viewHolder.tvProgress.setText("已暂停：" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.soFarBytes)+ "/" + DownLoadManager.getInstance().getNetFileSizeDescription(mDownLoad.totalBytes));
            }
        }

        // Listeners are set again on every bind so they capture this row's mDownLoad and not the
        // one a recycled holder showed before.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemDeleteClick(mDownLoad);
                }
            }
        });
        viewHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemClickListener) {
                    mItemClickListener.onItemClick(mDownLoad);
                }
            }
        });
        viewHolder.ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    // Sends the position given to this bind, which is not updated unless the row
                    // is bound again.
                    mItemClickListener.onSelect(mDownLoad, position);
                }
            }
        });
    }

    /**
     * Live progress update for this row. It ignores downloads with another id, calls made
     * before the row is bound, and calls after its holder was bound to another row. Only the
     * views change here; mDownLoad keeps the values it was constructed with.
     */
    public void refresh(SingleDownLoad download) {
        if (viewHolder != null && viewHolder.itemView.getTag(R.id.main) == this && download.downloadId == mDownLoad.downloadId) {
            // Same formula and branches as onBindViewHolder but reading the new download, so the
            // two must be changed together.
            viewHolder.mProgress.setProgress((int) (1.0f * download.soFarBytes / download.totalBytes * 100));

            if (download.soFarBytes == download.totalBytes) {
                viewHolder.ivStatus.setVisibility(View.GONE);
                viewHolder.mProgress.setVisibility(View.INVISIBLE);
                viewHolder.tvProgress.setText("已下载：" + DownLoadManager.getInstance().getNetFileSizeDescription(download.totalBytes));
            } else {
                viewHolder.mProgress.setVisibility(View.VISIBLE);
                viewHolder.ivStatus.setVisibility(View.VISIBLE);
                // mCurrId still comes from construction, so an update alone never moves a row
                // between the running and paused states.
                if (mCurrId == download.downloadId) {
                    viewHolder.tvProgress.setText("下载中：" + DownLoadManager.getInstance().getNetFileSizeDescription(download.soFarBytes)+ "/" + DownLoadManager.getInstance().getNetFileSizeDescription(download.totalBytes));
                    viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_pause);
                } else {
                    viewHolder.ivStatus.setImageResource(R.drawable.ic_course_dl_start);
                    viewHolder.tvProgress.setText("已暂停：" + DownLoadManager.getInstance().getNetFileSizeDescription(download.soFarBytes)+ "/" + DownLoadManager.getInstance().getNetFileSizeDescription(download.totalBytes));
                }
            }
        }
    }

    /**
     * Finds each child view once per inflated item so that later binds reuse the references.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout left;
        private Button delete;
        private RelativeLayout main;

        private ImageView ivCover;
        private ImageView ivStatus;
        private TextView tvName;
        private ProgressBar mProgress;
        private TextView tvProgress;

        public ViewHolder(View view) {
            super(view);

            main = view.findViewById(R.id.main);

            left = view.findViewById(R.id.left);
            ivCover = view.findViewById(R.id.iv_cover);
            ivStatus = view.findViewById(R.id.iv_status);
            tvName = view.findViewById(R.id.tv_name);
            delete = view.findViewById(R.id.delete);
            mProgress = view.findViewById(R.id.progress);
            tvProgress = view.findViewById(R.id.tv_progress);
        }
    }
}
