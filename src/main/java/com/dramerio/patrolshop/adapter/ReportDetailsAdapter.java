/*
 * Shows one row per report module, each with its title and a nested list of that module's check
 * items. On every bind, the module's items are copied into a scratch list and handed to a new
 * ReportDetailsCheckAdapter. That adapter copies them again into its own list, so reusing the
 * scratch list for the next row leaves earlier rows unchanged.
 */
package com.dramerio.patrolshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PatrolShopReportDetailsEntity;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailsAdapter extends BaseAdapter {

    private Context mContext;
    List<PatrolShopReportDetailsEntity.ReportDetailsContent> listData;

    /**
     * A scratch list shared by every getView call. Clearing it does not change rows already bound,
     * because each nested adapter copies it in its constructor.
     */
    List<PatrolShopReportDetailsEntity.ReportDetailsItem> mCheckListData;

    public ReportDetailsAdapter(Context context, List<PatrolShopReportDetailsEntity.ReportDetailsContent> data) {
        mContext = context;
        listData = data;
        mCheckListData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // The row view and holder are created only when convertView is null; otherwise the holder
        // in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.report_detail_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.moduleName = (TextView) convertView.findViewById(R.id.report_details_module_tv);
            viewHolder.comListView = (ComListView) convertView.findViewById(R.id.details_module_check_item_lv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.moduleName.setText(listData.get(position).title);

        mCheckListData.clear();
        mCheckListData.addAll(listData.get(position).items);
        // A new nested adapter is made on each bind, so a recycled row always shows the current
        // module's items.
        viewHolder.comListView.setAdapter(new ReportDetailsCheckAdapter(mContext,mCheckListData));

        return convertView;
    }

    class ViewHolder {
        public TextView moduleName;
        public ComListView comListView;
    }

}
