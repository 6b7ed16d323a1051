/*
 * Fills a list of patrol report rows from a list the caller supplies, showing the pass and fail
 * counts, store name, plan title, inspector and creation time. The list is kept by reference, so
 * changes the caller makes to it show up after notifyDataSetChanged. Row taps are passed on by
 * position to a listener set with setItemClickListerner. A page string can be stored and read back
 * by callers, but nothing inside the adapter uses it.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportEntity;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

import java.util.List;

public class PatrolReportAdapter extends BaseAdapter {

    private Context mContext;
    private List<PatrolShopReportEntity.ReportDataItem> mListdata;
    private String page;

    /**
     * The list must not be null, because getCount reads its size directly.
     */
    public PatrolReportAdapter(Context context, List<PatrolShopReportEntity.ReportDataItem> listdata) {
        mContext = context;
        mListdata = listdata;
    }

    @Override
    public int getCount() {
        return mListdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mListdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // A row view is inflated only when convertView is null; a recycled row reuses the holder
        // kept in its tag.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.patrol_report_lv_item_layout, null);
            viewHolder.reportQualifiedNum = (TextView) convertView.findViewById(R.id.report_qualified_num);
            viewHolder.reportUnqualifiedNum = (TextView) convertView.findViewById(R.id.report_unqualified_num);
            viewHolder.reportStore = (TextView) convertView.findViewById(R.id.report_store_tv);
            viewHolder.reportPlan = (TextView) convertView.findViewById(R.id.report_plan_tv);
            viewHolder.reportInspector = (TextView) convertView.findViewById(R.id.report_inspector_tv);
            viewHolder.reportDate = (TextView) convertView.findViewById(R.id.report_date_tv);
            viewHolder.icon_znxc = (TextView) convertView.findViewById(R.id.icon_znxc);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind so a recycled row reports the position it shows now. With no listener
        // set, the tap is ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListerner != null) {
                    itemClickListerner.onItemClick(position);
                }
            }
        });

        // pass_num and unpass_num must hold integer text, because Integer.parseInt throws
        // NumberFormatException on anything else, null included. The parsed numbers are then
        // formatted by PatrolShopUtls.getCorrectNumInt.
        viewHolder.reportQualifiedNum.setText(PatrolShopUtls.getCorrectNumInt(mContext,Integer.parseInt(mListdata.get(position).pass_num)));
        viewHolder.reportUnqualifiedNum.setText(PatrolShopUtls.getCorrectNumInt(mContext,Integer.parseInt(mListdata.get(position).unpass_num)));
        viewHolder.reportStore.setText(mListdata.get(position).store_name);
        viewHolder.reportPlan.setText(mListdata.get(position).title);
        viewHolder.reportDate.setText(mListdata.get(position).create_time);
        // A has_ai of exactly "1" shows the icon and adds a full-width comma after the inspector
        // name. Any other value, null included, hides the icon and shows the name alone.
        if("1".equals(mListdata.get(position).has_ai)){
            viewHolder.icon_znxc.setVisibility(View.VISIBLE);
            viewHolder.reportInspector.setText(mListdata.get(position).real_name+"，");
        }else{
            viewHolder.icon_znxc.setVisibility(View.GONE);
            viewHolder.reportInspector.setText(mListdata.get(position).real_name);
        }

        return convertView;
    }


    /**
     * Only stored here, for callers to read back through getCurrentPage; the adapter itself never
     * reads it.
     */
    public void setCurrentPage(String page) {
        this.page = page;
    }

    public String getCurrentPage() {
        return page;
    }

    class ViewHolder {
        public TextView  reportQualifiedNum, reportUnqualifiedNum,reportStore, reportPlan, reportInspector, reportDate,icon_znxc;
    }

    onItemClickListerner itemClickListerner;

    public void setItemClickListerner(PatrolReportAdapter.onItemClickListerner listerner) {
        itemClickListerner = listerner;
    }

    public interface onItemClickListerner {
        void onItemClick(int position);
    }
}
