/*
 * Row with a single text control whose taps go to the adapter's CourseClickListener as onAllClick;
 * it inflates the course-all layout and reports VIEW_TYPE_ALL.
 */
package com.dramerio.model.university.adapter.row.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.CourseAdapter;
import com.dramerio.model.university.adapter.row.BaseCourseRow;

public class CourseAllRow extends BaseCourseRow {
    private CourseAdapter.CourseClickListener mItemClickListener;

    /**
     * The listener may be null; the row still renders and taps are then ignored.
     */
    public CourseAllRow(Context context, CourseAdapter.CourseClickListener itemClickListener) {
        super(context);
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_all, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
        ViewHolder holder = (ViewHolder) hld;
        // The click listener is set again on every bind, so a recycled holder never keeps the
        // listener of an earlier row that used it.
        holder.tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check is what makes a row built without a listener harmless to tap.
                if (null != mItemClickListener)
                    mItemClickListener.onAllClick();
            }
        });
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_ALL;
    }

    /**
     * Looks up the inflated views once when the holder is created, so binding never repeats the
     * findViewById calls.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private TextView tvAll;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvAll = (TextView) itemView.findViewById(R.id.tv_all);
        }
    }
}
