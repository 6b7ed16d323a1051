/*
 * Shows per-store male and female counts, one row per SexBean, and opens a store detail screen
 * when a row's lay_play area is tapped. The constructor copies the given list into its own list,
 * so later changes to the caller's list are not seen. getView fills each row, new or recycled,
 * through a ViewHolder kept in the view's tag.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.ReturnCustomerSexDetailEntity;
import com.dramerio.model.membermanage.util.ActivityUtils;
import com.dramerio.model.membermanage.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SexItemDetailAdapter extends BaseAdapter {

    /**
     * The adapter's own list, filled once in the constructor; a null argument leaves it empty, so
     * getCount returns 0 and no rows are drawn.
     */
    private List<ReturnCustomerSexDetailEntity.SexBean> mList = new ArrayList<ReturnCustomerSexDetailEntity.SexBean>();
    private Context mContext;

    public SexItemDetailAdapter(Context mContext, List<ReturnCustomerSexDetailEntity.SexBean> organizeList) {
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
    public ReturnCustomerSexDetailEntity.SexBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are looked up once and stored in a ViewHolder on the tag; recycled rows skip
        // the lookups and reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_sex_item_view,
                    null);

            holder.tv_storename = (TextView) convertView
                    .findViewById(R.id.tv_storename);
            holder.tv_man = (TextView) convertView
                    .findViewById(R.id.tv_man);
            holder.tv_woman = (TextView) convertView
                    .findViewById(R.id.tv_woman);

            holder.lay_bg = (LinearLayout) convertView
                    .findViewById(R.id.lay_bg);
            holder.lay_play = (LinearLayout) convertView
                    .findViewById(R.id.lay_play);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ReturnCustomerSexDetailEntity.SexBean mCusDetailBean = mList.get(position);

        // Both counts go through StringUtils.getIntStr and then Long.parseLong, so the string it
        // returns must parse as a whole number or getView throws.
        long man = Long.parseLong(StringUtils.getIntStr(mCusDetailBean.male.num));
        long woman = Long.parseLong(StringUtils.getIntStr(mCusDetailBean.female.num));

        holder.tv_storename.setText(mCusDetailBean.store_name);
        holder.tv_man.setText(String.valueOf(man));
        holder.tv_woman.setText(String.valueOf(woman));

        // A new listener is set on every bind and replaces the one left from the row's previous
        // position, so a recycled row always opens the store for its current position.
        holder.lay_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean is looked up again at click time by the position captured when the row
                // was bound, and its store_id and store_name are passed on.
                ReturnCustomerSexDetailEntity.SexBean sexBean = getItem(position);
                ActivityUtils activityUtils = new ActivityUtils();
                activityUtils.startToStoreDetailActivity(sexBean.store_id, sexBean.store_name, mContext);
            }
        });

        return convertView;
    }


    private class ViewHolder {
        LinearLayout lay_bg;
        LinearLayout lay_play;
        TextView tv_storename;

        TextView tv_man;
        TextView tv_woman;
    }

}
