/*
 * Builds the course home list as a sequence of rows in the inherited mExRowRepo and redraws it.
 * The rows are an optional banner row, then an "all" header row, then each course wrapped in
 * spacer rows. Clicks from every row go to one CourseClickListener, which adds onAllClick to the
 * base item callbacks.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;

import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.university.adapter.row.course.CourseAllRow;
import com.dramerio.model.university.adapter.row.course.CourseBannerRow;
import com.dramerio.model.university.adapter.row.course.CourseListRow;
import com.dramerio.model.university.adapter.row.course.CourseSpaceRow;
import com.dramerio.model.university.listener.BaseItemClickListener;
import com.dramerio.model.util.Empty;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

import java.util.ArrayList;

public class CourseAdapter extends ExRowRecyclerViewAdapter {

    private Context mContext;
    private CourseClickListener mItemClickListener;
    private ArrayList<Course> mCourses = new ArrayList<>();

    public CourseAdapter(Context context, CourseClickListener itemClickListener){
        super(context);
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    /**
     * Rows are rebuilt from scratch on each call. With a non-empty banner list and two courses the
     * order is banner, all, space, course, space, course, space, which is seven rows. If banners
     * is empty the banner row is left out and mCourses keeps its old contents.
     */
    public void refreshData(ArrayList<Course> banners, ArrayList<Course> courses){
        mExRowRepo.clear();
        // banner
        if(!Empty.getInstance().isEmpty(banners)){
            // The banner row is given mCourses, the adapter's own list, so the caller's banners
            // are copied into it rather than passed on.
            mCourses.clear();
            mCourses.addAll(banners);
            mExRowRepo.addLast(new CourseBannerRow(mContext, mCourses, mItemClickListener));
        }
        // 课程
        if(!Empty.getInstance().isEmpty(courses)){
            mExRowRepo.addLast(new CourseAllRow(mContext, mItemClickListener));
            for(Course c : courses){
                mExRowRepo.addLast(new CourseSpaceRow(mContext));
                mExRowRepo.addLast(new CourseListRow(mContext, c, mItemClickListener));
            }
            mExRowRepo.addLast(new CourseSpaceRow(mContext));
        }
        notifyDataSetChanged();
    }

    public interface CourseClickListener extends BaseItemClickListener{
        public void onAllClick();
    }

}
