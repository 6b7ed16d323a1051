/*
 * Lists store history entries in a RecyclerView. Each entry shows a store/property title and a
 * picture loaded through Universal Image Loader. The picture comes from a local file path, or from
 * a placeholder drawable when no path is stored. updateAdapter replaces the whole list, and a
 * click on an item's background layout goes to an optional callback with the adapter position.
 * clearMemory and clearDrawbleMemory remove an image from the loader's memory and disk caches,
 * using the same URI schemes as the binding code.
 */
package com.dramerio.view.adapter.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreHistory;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryVideoRecyclerAdapter extends RecyclerView.Adapter<HistoryVideoRecyclerAdapter.ViewHolder> {

    /**
     * This list is filled only by copying in updateAdapter, so the caller's list is never held.
     */
    private List<IStoreHistory> mList = new ArrayList<>();
    Context context;
    private LayoutInflater mInflater;
    DisplayImageOptions options;

    private CallbackListener mCallbackListener;

    public HistoryVideoRecyclerAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // Built once and shared by every bind. The AppMgrUtils placeholder is used for loading, an
        // empty URI and a failure alike.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(AppMgrUtils.getInstance().getCachePictureBig())     //设置图片在下载期间显示的图片
                .showImageForEmptyUri(AppMgrUtils.getInstance().getCachePictureBig())   //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(AppMgrUtils.getInstance().getCachePictureBig())         //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(false)   //不缓存到内存
                .cacheOnDisk(false)    //不缓存到硬盘
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)    //设置图片的缩放方式
                .considerExifParams(true)          //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();
    }

    /**
     * 设置数据源
     *
     * @param list
     */
    public void updateAdapter (List<IStoreHistory> list) {
        // Null or empty input leaves the adapter empty instead of failing.
        mList.clear();
        if (list == null || list.size() == 0 ) {
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rc_historyvideo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        IStoreHistory iStoreHistory = mList.get(position);
        // For example, store North and property A2 show as North/A2. A null part shows as the word
        // null.
        holder.mTvName.setText(iStoreHistory.getStoreName() + "/" + iStoreHistory.getPropertyName());
        String imagePath = iStoreHistory.getStoreImage();
        PringLog.print("lbin3333",imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoaderUtils.getUniversalImageloader(context).displayImage("file://" + imagePath, holder.mIvPic, options);
        } else {
            ImageLoaderUtils.getUniversalImageloader(context).displayImage("drawable://" + AppMgrUtils.getInstance().getCachePictureBig(), holder.mIvPic, options);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the default type is returned, so every row uses the single layout from
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    public interface CallbackListener {
        void clickItem(int position);
    }

    public void setCallBackListener (CallbackListener listener) {
        // The click handler reads this field when a click happens, so setting it after items are
        // bound still works. Setting null stops clicks being passed on.
        mCallbackListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private ImageView mIvPic;
        private LinearLayout lay_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.store_name);
            lay_bg = (LinearLayout) itemView.findViewById(R.id.lay_bg);
            mIvPic = (ImageView) itemView.findViewById(R.id.store_pic_1);
            // Only the lay_bg layout passes clicks on, not the whole item view.
            lay_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the item is being removed,
                    // and such a click is not passed on.
                    int position = ViewHolder.this.getAdapterPosition();
                    if (mCallbackListener != null && position != RecyclerView.NO_POSITION) {
                        mCallbackListener.clickItem(position);
                    }
                }
            });
        }
    }

    /***
     * 清理图片缓存
     * @param imageUri
     */
    public void clearMemory(String imageUri) {
        // The prefix matches the URI form used in onBindViewHolder; without it no cache entry
        // would be found.
        imageUri="file://"+imageUri;
        MemoryCache mc = ImageLoaderUtils.getUniversalImageloader(context).getMemoryCache();
        DiskCache dc = ImageLoaderUtils.getUniversalImageloader(context).getDiskCache();
        // The memory cache can hold several keys for one URI, one per decoded size, so every
        // matching key is removed. The disk cache is removed by the URI alone.
        List<String> listMC = MemoryCacheUtils.findCacheKeysForImageUri(imageUri, mc);
        for (String key : listMC) {
            MemoryCacheUtils.removeFromCache(key, mc);
        }
        DiskCacheUtils.removeFromCache(imageUri, dc);
    }
    /**
     * 清理图片缓存中，如果是本地图片
     *
     * @param drawid 本地图片资源id
     */
    public void clearDrawbleMemory(int drawid) {
        String imageUri = "drawable://" + drawid;
        MemoryCache mc = ImageLoaderUtils.getUniversalImageloader(context).getMemoryCache();
        DiskCache dc = ImageLoaderUtils.getUniversalImageloader(context).getDiskCache();
        List<String> listMC = MemoryCacheUtils.findCacheKeysForImageUri(imageUri, mc);
        for (String key : listMC) {
            MemoryCacheUtils.removeFromCache(key, mc);
        }
        DiskCacheUtils.removeFromCache(imageUri, dc);
    }

}
