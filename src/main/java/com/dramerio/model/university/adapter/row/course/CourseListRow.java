/*
 * Shows one course as a card with a cover image, teacher name, title, view count and, for live
 * courses, a status icon. Tapping the card passes the course to
 * BaseItemClickListener.onCourseClick. When Empty reports the course empty, the whole bind is
 * skipped, so the holder's views are left as they were. Cover images load through the loader that
 * ImageLoaderUtils returns, using this row's display options.
 */
package com.dramerio.model.university.adapter.row.course;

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
import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.university.listener.BaseItemClickListener;
import com.dramerio.model.util.Empty;
import com.dramerio.model.util.ImageLoaderUtils;

public class CourseListRow extends BaseCourseRow {
    private Course mCourse;
    private BaseItemClickListener mItemClickListener;

    public CourseListRow(Context context, Course course, BaseItemClickListener itemClickListener) {
        super(context);
        this.mCourse = course;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_list_item, parent, false));
    }

    /**
     * Built once per row instance, with one placeholder drawable for loading, empty URI and
     * failure. EXACTLY_STRETCHED scales the decoded bitmap to exactly the target size, enlarging
     * it if needed. RGB_565 uses two bytes per pixel and has no alpha channel.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_default_picture_cache_big) //设置图片在下载期间显示的图片
            .showImageForEmptyUri(R.drawable.image_default_picture_cache_big)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.image_default_picture_cache_big)  //设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .build();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
        ViewHolder holder = (ViewHolder) hld;
        // Every view update below depends on this check passing, including the click listener.
        if (!Empty.getInstance().isEmpty(mCourse)) {
            // The listener is replaced on each bind and captures this row's course, so a recycled
            // card reports the course it currently shows.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mItemClickListener)
                        mItemClickListener.onCourseClick(mCourse);
                }
            });
            holder.tvName.setText(mCourse.teacher_name);
            holder.tvTitle.setText(mCourse.title);
            // The count is capped for display. For example, 100000 takes the fixed max string,
            // while 99999 is formatted into the number string.
            if (mCourse.view_count > 99999) {
                holder.tvNum.setText(R.string.university_string_course_number_max);
            } else {
                holder.tvNum.setText(String.format(mContext.getString(R.string.university_string_course_number), mCourse.view_count));
            }
            // type 2: live course; state 1 not started, 3 live, 4 ended
            if (mCourse.type == 2) {
                // Both tag views are made visible first, because a recycled holder may have hidden
                // them for a non-live course.
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.ivTag.setVisibility(View.VISIBLE);
                if (mCourse.state == 1) {
                    holder.ivTag.setImageResource(R.drawable.icon_university_course_not_start);
                } else if (mCourse.state == 3) {
                    holder.ivTag.setImageResource(R.drawable.icon_university_course_live);
                } else if (mCourse.state == 4) {
                    holder.ivTag.setImageResource(R.drawable.icon_university_course_end);
                } else {
                    holder.ivTag.setVisibility(View.GONE);
                }
            } else {
                // Non-live courses hide both tag views so nothing carries over from a live course
                // bound earlier to this holder.
                holder.tvTag.setVisibility(View.GONE);
                holder.ivTag.setVisibility(View.GONE);
            }

            // The cover loads asynchronously, and the placeholder from the options is shown until
            // it arrives.
            ImageLoaderUtils.getUniversalImageloader(mContext)
                    .displayImage(mCourse.cover_url, holder.ivImg, options);
        }
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_LIST;
    }

    /**
     * Caches every view the bind touches, so each bind only sets values.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvName;
        private TextView tvNum;
        private TextView tvTitle;
        private ImageView ivTag;
        private TextView tvTag;
        private RelativeLayout root;
        private LinearLayout bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            bottom = (LinearLayout) itemView.findViewById(R.id.bottom);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
