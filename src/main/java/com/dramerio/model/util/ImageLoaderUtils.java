/*
 * Wraps the process-wide Universal-Image-Loader singleton: every public method goes through
 * getUniversalImageloader, so whichever is called first configures the loader and later calls
 * reuse that configuration. The display calls differ only in the DisplayImageOptions they pass,
 * which buildOptions assembles.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * 图片加载（Universal-Image-Loader）：首次使用时按应用上下文初始化
 */
public class ImageLoaderUtils {

    public static ImageLoader getUniversalImageloader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The configuration is applied only once per process, and it keeps the application context
        // rather than the caller's context.
        if (!imageLoader.isInited()) {
            // The lowered thread priority keeps loading behind normal work. LIFO serves the most
            // recently requested image first. MD5 names give disk cache files a fixed-form name
            // from any URL. Only one decoded size per image is kept in memory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        // No options are passed, so the loader's default display options apply, with no
        // placeholders.
        getUniversalImageloader(context).displayImage(url, imageView);
    }

    public static void loadImageViewLoading(Context context, String url, ImageView imageView) {
        getUniversalImageloader(context).displayImage(url, imageView, buildOptions(0, 0));
    }

    /**
     * loadingRes 为加载中显示的图，failRes 为地址为空或加载失败时显示的图
     */
    public static void loadImageViewLoading(Context context, String url, ImageView imageView, int loadingRes, int failRes) {
        getUniversalImageloader(context).displayImage(url, imageView, buildOptions(loadingRes, failRes));
    }

    public static void loadImageViewRes(Context context, int resId, ImageView imageView) {
        getUniversalImageloader(context).displayImage("drawable://" + resId, imageView, buildOptions(0, 0));
    }

    public static void clearAllCache(Context context) {
        getUniversalImageloader(context).clearMemoryCache();
        getUniversalImageloader(context).clearDiskCache();
    }

    private static DisplayImageOptions buildOptions(int loadingRes, int failRes) {
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha. A zero
        // resource id means no placeholder, so buildOptions(0, 0) sets only caching and the bitmap
        // format.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (loadingRes != 0) {
            builder.showImageOnLoading(loadingRes);
        }
        if (failRes != 0) {
            builder.showImageForEmptyUri(failRes).showImageOnFail(failRes);
        }
        return builder.build();
    }
}
