/*
 * Error row offering a retry. It shows the error tip string resource with its last two characters
 * drawn in a fixed colour and sends taps on that text to BaseItemClickListener.onRefreshClick. A
 * null listener leaves the row visible but unresponsive.
 */
package com.dramerio.model.university.adapter.row.course;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.university.R;
import com.dramerio.model.university.adapter.row.BaseCourseRow;
import com.dramerio.model.university.listener.BaseItemClickListener;

public class ErrorRow extends BaseCourseRow {
    private BaseItemClickListener mItemClickListener;
    public ErrorRow(Context context, BaseItemClickListener itemClickListener) {
        super(context);
        this.mItemClickListener=itemClickListener;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_ERROR;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_university_course_error, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hld, int position) {
        ViewHolder holder = (ViewHolder) hld;
        // The styled string is rebuilt from the resource on every bind, so a change of locale or
        // resource is picked up.
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.university_string_error_tip));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#409DE0"));
        // Colours the half-open range from length-2 to length, the final two characters. For
        // example, an 8-character tip colours indices 6 and 7. The string must be at least two
        // characters long, or the start index goes negative and setSpan throws.
        spannableString.setSpan(colorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.errorTip.setText(spannableString);
        // Only the tip text is clickable, not the whole row.
        holder.errorTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=mItemClickListener)
                    mItemClickListener.onRefreshClick();
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView errorTip;

        public ViewHolder(View itemView) {
            super(itemView);
            errorTip = (TextView) itemView.findViewById(R.id.error_tip);
        }
    }
}
