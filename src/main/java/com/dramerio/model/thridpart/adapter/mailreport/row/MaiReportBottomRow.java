/*
 * Fixed footer row for the mail report list. It reports VIEW_TYPE_BOTTOM, inflates the footer
 * layout into an anonymous holder, and binds nothing because the layout carries its own content.
 */
package com.dramerio.model.thridpart.adapter.mailreport.row;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramerio.library.model.thridpart.R;

/**
 * 邮件报表列表的底部说明行 (固定文字)
 */
public class MaiReportBottomRow extends MailReportBaseRow {

    public MaiReportBottomRow(Context context) {
        super(context);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE_BOTTOM;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.thridpart_mail_report_bottom, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
