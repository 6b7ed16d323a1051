/*
 * Binds a list of Course objects to pages of a BannerPager, one inflated banner item per course.
 * The constructor stores the context, list and click listener. getItemCount sizes the pager from
 * the list, onCreateView inflates the item layout, and onBindViewHolder fills the cover image, tag
 * and title and sends image taps to the listener. refresh swaps the list that the other methods
 * read.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.university.R;
import com.dramerio.model.university.listener.BaseItemClickListener;
import com.dramerio.model.university.view.banner.BannerPager;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;

public class BannerPageAdapter extends BannerPager.BannerAdapter<BannerPager.BannerViewHolder> {

    private Context mContext;
    private ArrayList<Course> mCourses;
    /**
     * Shared by every bind. The same placeholder drawable covers loading, an empty url and a
     * failed load. RGB_565 decoding uses two bytes per pixel instead of the four of ARGB_8888, and
     * exact stretching fills the banner.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.image_default_picture_cache_big) //下载过程中显示的图片
            .showImageForEmptyUri(R.drawable.image_default_picture_cache_big)  //当url为空时显示的图片
            .showImageOnFail(R.drawable.image_default_picture_cache_big)   //加载失败时显示的图片
            .cacheInMemory(true) //下载后是否缓存到内存里面
            .cacheOnDisk(true) //下载后是否缓存到外存里面
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //缩放方式
            .considerExifParams(true)    // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565) //Bitmap的解码类型
            .build();
    private BaseItemClickListener mItemClickListener;

    public BannerPageAdapter(Context context, ArrayList<Course> list, BaseItemClickListener l) {
        super();
        mContext = context;
        mCourses = list;
        mItemClickListener = l;
    }

    /**
     * Only replaces the list reference and notifies nothing here, so the new size and items are
     * read the next time the pager calls getItemCount or binds a page.
     */
    public void refresh(ArrayList<Course> banners){
        mCourses = banners;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return mCourses == null ? 0 : mCourses.size();
    }

    @Override
    public BannerPager.BannerViewHolder onCreateView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_item, parent, false);
        return new BannerPager.BannerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BannerPager.BannerViewHolder holder, int position) {
        // Final so that the click listener below captures this position's course instead of
        // reading the list at click time.
        final Course course = mCourses.get(position);
        ImageView ivBanner = (ImageView) holder.getView(R.id.iv_banner);
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);

        // 填充图片
        ImageLoaderUtils.getUniversalImageloader(mContext).displayImage(course.cover_url, ivBanner, options);
        // 直播角标显示部分
        if (course.type == 2) {
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        // 课程标题
        tvTitle.setText(course.title);
        // 课程点击
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onCourseClick(course);
                }
            }
        });

    }
}
