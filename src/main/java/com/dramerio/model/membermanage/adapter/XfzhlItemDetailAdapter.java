/*
 * Shows one row per FaceXfDetailBean with its group name and six figures, ddgk, kds, xse, cjl, kdj
 * and ldl, and opens a store detail screen for the bean's store_id when lay_play is tapped. The
 * constructor copies the given list, so each instance holds a fixed snapshot; XfzhlDetailAdapter
 * builds a new one for each group row it binds.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.FaceXfDetailBean;
import com.dramerio.model.membermanage.util.ActivityUtils;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XfzhlItemDetailAdapter extends BaseAdapter {

    /**
     * Filled once in the constructor; a null argument leaves it empty and getCount returns 0.
     */
    private List<FaceXfDetailBean> mList = new ArrayList<FaceXfDetailBean>();
    private Context mContext;

    public XfzhlItemDetailAdapter(Context mContext, List<FaceXfDetailBean> organizeList) {
        this.mContext = mContext;
        if (organizeList != null) {
            this.mList.clear();
            this.mList.addAll(organizeList);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FaceXfDetailBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout and caches its nine child views in a ViewHolder; a
        // recycled row reads them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_xfzhl_item_view,
                    null);

            holder.tv_storename = (TextView) convertView
                    .findViewById(R.id.tv_storename);
            holder.tv_ddgk = (TextView) convertView
                    .findViewById(R.id.tv_ddgk);
            holder.tv_kds = (TextView) convertView
                    .findViewById(R.id.tv_kds);
            holder.tv_xse = (TextView) convertView
                    .findViewById(R.id.tv_xse);
            holder.tv_cjl = (TextView) convertView
                    .findViewById(R.id.tv_cjl);
            holder.tv_kdj = (TextView) convertView
                    .findViewById(R.id.tv_kdj);
            holder.tv_ldl = (TextView) convertView
                    .findViewById(R.id.tv_ldl);

            holder.lay_bg = (LinearLayout) convertView
                    .findViewById(R.id.lay_bg);
            holder.lay_play = (LinearLayout) convertView
                    .findViewById(R.id.lay_play);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FaceXfDetailBean mCusDetailBean = mList.get(position);

        // Every value first goes through StringUtils.getIntStr; ddgk and kds are then parsed as
        // long, xse and kdj as double, cjl and ldl as float, and each returned string must parse
        // as that type or getView throws.
        long ddgk = Long.parseLong(StringUtils.getIntStr(mCusDetailBean.all));
        long kds = Long.parseLong(StringUtils.getIntStr(mCusDetailBean.trade_count));
        double xse = Double.parseDouble(StringUtils.getIntStr(mCusDetailBean.total_account));
        float cjl = Float.parseFloat(StringUtils.getIntStr(mCusDetailBean.conversion_rate));
        double kdj = Double.parseDouble(StringUtils.getIntStr(mCusDetailBean.pct));
        float ldl = Float.parseFloat(StringUtils.getIntStr(mCusDetailBean.joint_rate));

        holder.tv_storename.setText(mCusDetailBean.group_name);
        holder.tv_ddgk.setText(String.valueOf(ddgk));
        holder.tv_kds.setText(String.valueOf(kds));
        // xse, kdj and ldl are formatted with the repeatcustomer102 resource used as the pattern.
        holder.tv_xse.setText(String.format(mContext.getString(R.string.repeatcustomer102), xse));
        // cjl is multiplied by 100 before formatting and gets a "%" appended, so 0.25 is shown as
        // the pattern applied to 25.0 followed by "%".
        holder.tv_cjl.setText(String.format(mContext.getString(R.string.repeatcustomer102), cjl * 100f) + "%");
        holder.tv_kdj.setText(String.format(mContext.getString(R.string.repeatcustomer102), kdj));
        holder.tv_ldl.setText(String.format(mContext.getString(R.string.repeatcustomer102), ldl));

        // The listener is replaced on every bind, so a recycled row opens the store for its
        // current position.
        holder.lay_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FaceXfDetailBean sexBean = getItem(position);
                ActivityUtils activityUtils = new ActivityUtils();
                // The bean is fetched again by the captured position, and group_name goes in the
                // argument where SexItemDetailAdapter passes store_name.
                activityUtils.startToStoreDetailActivity(sexBean.store_id, sexBean.group_name, mContext);
            }
        });

        return convertView;
    }


    private class ViewHolder {

        LinearLayout lay_bg;
        LinearLayout lay_play;
        TextView tv_storename;
        TextView tv_ddgk;
        TextView tv_kds;
        TextView tv_xse;
        TextView tv_cjl;
        TextView tv_kdj;
        TextView tv_ldl;
    }
}
