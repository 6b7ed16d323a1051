/*
 * Renders the detail row of the mail report list, showing the title and the email. A subscribe
 * button takes its text, text color and background from the status string. Each bind also attaches
 * a click handler that forwards taps to the listener passed in from the adapter.
 */
package com.dramerio.model.thridpart.adapter.mailreport.row;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.adapter.mailreport.MailReportListAdapter;

public class MaiReportItemRow extends MailReportBaseRow {

    private String mEmail;
    private String mTitle;
    private String mStatus;
    private MailReportListAdapter.MailReportClickListener mListener;

    public MaiReportItemRow(Context context, String email, String title, String status, MailReportListAdapter.MailReportClickListener listener) {
        super(context);
        this.mEmail = email;
        this.mTitle = title;
        this.mStatus = status;
        this.mListener = listener;
    }

    @Override
    public int getViewType() {
        // Returns the item constant from MailReportBaseRow, which differs from the top and bottom
        // values.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mail_report_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvInfo.setText(mTitle);
        // A null email is shown as an empty string, while the title is set as given.
        viewHolder.tvMail.setText(mEmail == null ? "" : mEmail);

        // Only the exact status "1" counts as subscribed. Any other value, such as "0", "" or
        // null, gets the subscribe style, and calling equals on the literal means a null status
        // does not throw.
        if ("1".equals(mStatus)) {
            viewHolder.btnSub.setText(R.string.comm_mail_report_subscribed);
            viewHolder.btnSub.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.btnSub.setBackgroundResource(R.drawable.yidingyue_beijingkuang);
        } else {
            viewHolder.btnSub.setText(R.string.comm_mail_report_subscribe);
            viewHolder.btnSub.setTextColor(mContext.getResources().getColor(R.color.textcolorFF860D));
            viewHolder.btnSub.setBackgroundResource(R.drawable.dingyue_beijingkuang);
        }
        // The click handler is reattached on every bind, and taps are dropped when no listener was
        // supplied.
        viewHolder.btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSubscribeClick();
                }
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, btnSub, tvInfo, tvMail, tvTime;

        /**
         * Looks up all five text views once per inflated item view, so binds reuse the stored
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            btnSub = (TextView) itemView.findViewById(R.id.btn_sub);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvMail = (TextView) itemView.findViewById(R.id.tv_mail);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
