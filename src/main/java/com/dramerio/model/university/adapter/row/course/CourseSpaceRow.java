/*
 * Blank spacer row that inflates the space layout, binds nothing and reports VIEW_TYPE_SPACE.
 */
package com.dramerio.model.university.adapter.row.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.row.BaseCourseRow;

public class CourseSpaceRow extends BaseCourseRow {

    public CourseSpaceRow(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_space, parent, false));
    }

    /**
     * Nothing here varies with the row or position, so binding has no work to do.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_SPACE;
    }

    /**
     * Needed only because RecyclerView.ViewHolder is abstract and getViewHolder must return a
     * concrete subclass.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
