/*
 * Keeps the accumulated course list and rebuilds it into rows for a paged list, with a spacer
 * before each course and one trailing spacer. On demand it replaces the rows with a single error
 * row or empty row. mList persists across showError and showEmpty, so a later load-more call
 * appends to the earlier courses.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;

import com.dramerio.model.thridpart.http.manager.university.entity.Course;
import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.row.course.CourseListRow;
import com.dramerio.model.university.adapter.row.course.CourseSpaceRow;
import com.dramerio.model.university.adapter.row.course.EmptyRow;
import com.dramerio.model.university.adapter.row.course.ErrorRow;
import com.dramerio.model.university.listener.BaseItemClickListener;
import com.dramerio.model.util.Empty;
import com.dramerio.model.view.row.ExRowRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 课程列表适配器
 */
public class CourseListAdapter extends ExRowRecyclerViewAdapter {

    private Context mContext;
    private BaseItemClickListener mItemClickListener;
    private ArrayList<Course> mList = new ArrayList<>();

    public CourseListAdapter(Context context, BaseItemClickListener itemClickListener){
        super(context);
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    public void refreshData(ArrayList<Course> list, boolean loadMore){
        // An empty page returns before anything changes, so neither the list nor the rows on
        // screen are touched.
        if(Empty.getInstance().isEmpty(list)){
            return;
        }
        if(!loadMore){
            mList.clear();
        }
        mList.addAll(list);
        mExRowRepo.clear();
        if(!Empty.getInstance().isEmpty(mList)){
            // Three courses give seven rows: space, course, space, course, space, course, space.
            for(int i=0; i<mList.size(); i++){
                mExRowRepo.addLast(new CourseSpaceRow(mContext));
                mExRowRepo.addLast(new CourseListRow(mContext, mList.get(i), mItemClickListener));
            }
            mExRowRepo.addLast(new CourseSpaceRow(mContext));
        }
        notifyDataSetChanged();
    }

    public void showError(){
        mExRowRepo.clear();
        mExRowRepo.addLast(new ErrorRow(mContext, mItemClickListener));
        notifyDataSetChanged();
    }

    public void showEmpty(){
        mExRowRepo.clear();
        mExRowRepo.addLast(new EmptyRow(mContext, null, R.drawable.ic_course_empty));
        notifyDataSetChanged();
    }

}
