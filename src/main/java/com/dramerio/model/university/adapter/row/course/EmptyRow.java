/*
 * Placeholder row for an empty result. It shows an image resource chosen by the caller and, when
 * the tip string passes Empty's check, a message chosen by the caller.
 */
package com.dramerio.model.university.adapter.row.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.util.Empty;

public class EmptyRow extends BaseCourseRow {
    /**
     * This field shadows the inherited protected mContext; the constructor sets both to the same
     * context, so either gives the same value.
     */
    private Context mContext;
    private String mErrorTip;
    private int mErrorImageResource;

    public EmptyRow(Context mContext, String mErrorTip, int mErrorImageResource) {
        super(mContext);
        this.mContext = mContext;
        this.mErrorTip = mErrorTip;
        this.mErrorImageResource = mErrorImageResource;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
        ViewHolder holder = (ViewHolder) hld;
        // When the check fails, the text view keeps whatever it held before, from the layout or an
        // earlier bind.
        if (Empty.getInstance().notNullOrEmpty(mErrorTip)) {
            holder.errorTip.setText(mErrorTip);
        }
        // The resource id is applied unchecked on every bind, so it must name a drawable.
        holder.ivTip.setImageResource(mErrorImageResource);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView errorTip;
        private ImageView ivTip;

        public ViewHolder(View itemView) {
            super(itemView);
            ivTip = (ImageView) itemView.findViewById(R.id.iv_tip);
            errorTip = (TextView) itemView.findViewById(R.id.error_tip);
        }
    }
}
