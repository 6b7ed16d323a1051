/*
 * Shows one row per store with ten bars, one for each age bucket of a DataBean, and draws every
 * bar against a single shared maximum. updateAdapter(List) copies the data and, when the list is
 * non-empty, scans every bucket of every row for the largest count. getView then passes that count
 * to each CusBarView as the scale. Bucket values are strings, run through StringUtils.getIntStr
 * and parsed as longs, both in the scan and when a row is drawn. Because all rows share one
 * maximum, bar lengths can be compared across stores as well as within one store.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.http.entity.ReturncustomerAgeDetailEntity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.membermanage.view.CusBarView;

import java.util.ArrayList;
import java.util.List;

public class CMAgeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Scale passed to every bar; it starts at 100 and changes only when a non-empty list is
     * loaded.
     */
    private long maxValue = 100;
    List<ReturncustomerAgeDetailEntity.DataBean> list = new ArrayList<>();

    public CMAgeListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Redraws the rows without touching the data or the scale.
     */
    public void updateAdapter() {
        notifyDataSetChanged();
    }

    /**
     * A null or empty list clears the rows but sends no notification and leaves maxValue from the
     * previous load, so the screen shows the old rows until the adapter is notified, for example
     * through updateAdapter().
     */
    public void updateAdapter(List<ReturncustomerAgeDetailEntity.DataBean> data) {
        list.clear();
        if (null != data && data.size() > 0) {
            list.addAll(data);
            updateMaxValue();
        }
    }

    /**
     * Takes the largest of the ten buckets over all rows; for example, two rows whose highest
     * buckets are 12 and 30 give maxValue 30, and every bar in both rows receives 30 as its
     * maximum.
     */
    private void updateMaxValue() {
        long maxV = 0;
        long age1;
        for (ReturncustomerAgeDetailEntity.DataBean info : list) {
            age1 = Long.parseLong(StringUtils.getIntStr(info.age1));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age2));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age3));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age4));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age5));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age6));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age7));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age8));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age9));
            if (age1 > maxV)
                maxV = age1;
            age1 = Long.parseLong(StringUtils.getIntStr(info.age10));
            if (age1 > maxV)
                maxV = age1;
        }
        // Data that is all zeros would give a zero maximum, so 100 is used instead and every bar
        // still gets a non-zero scale.
        if (maxV == 0)
            maxV = 100;
        maxValue = maxV;
        // The notification happens here rather than in updateAdapter(List), so only a non-empty
        // load redraws the list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReturncustomerAgeDetailEntity.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_agelist_view, null);
            holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
            holder.age1 = (CusBarView) convertView.findViewById(R.id.age10_17);
            holder.age2 = (CusBarView) convertView.findViewById(R.id.age18_24);
            holder.age3 = (CusBarView) convertView.findViewById(R.id.age25_29);
            holder.age4 = (CusBarView) convertView.findViewById(R.id.age30_34);
            holder.age5 = (CusBarView) convertView.findViewById(R.id.age35_39);
            holder.age6 = (CusBarView) convertView.findViewById(R.id.age40_44);
            holder.age7 = (CusBarView) convertView.findViewById(R.id.age45_49);
            holder.age8 = (CusBarView) convertView.findViewById(R.id.age50_54);
            holder.age9 = (CusBarView) convertView.findViewById(R.id.age55_59);
            holder.age10 = (CusBarView) convertView.findViewById(R.id.age60);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReturncustomerAgeDetailEntity.DataBean info = list.get(position);
        holder.tv_storename.setText(info.store_name);
        long age1;
        // Converted the same way as in updateMaxValue, so each value is measured against a
        // maximum taken from the same numbers.
        age1 = Long.parseLong(StringUtils.getIntStr(info.age1));
        holder.age1.setInfo(mContext.getString(R.string.repeatcustomer192) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age2));
        holder.age2.setInfo(mContext.getString(R.string.repeatcustomer193) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age3));
        holder.age3.setInfo(mContext.getString(R.string.repeatcustomer194) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age4));
        holder.age4.setInfo(mContext.getString(R.string.repeatcustomer195) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age5));
        holder.age5.setInfo(mContext.getString(R.string.repeatcustomer196) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age6));
        holder.age6.setInfo(mContext.getString(R.string.repeatcustomer197) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age7));
        holder.age7.setInfo(mContext.getString(R.string.repeatcustomer198) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age8));
        holder.age8.setInfo(mContext.getString(R.string.repeatcustomer199) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age9));
        holder.age9.setInfo(mContext.getString(R.string.repeatcustomer200) + "：", age1 + "人", maxValue, age1);
        age1 = Long.parseLong(StringUtils.getIntStr(info.age10));
        holder.age10.setInfo(mContext.getString(R.string.repeatcustomer201) + "：", age1 + "人", maxValue, age1);
        return convertView;
    }

    /**
     * Caches the store name view and the ten bars of one inflated row, in bucket order age1 to
     * age10.
     */
    private class ViewHolder {
        TextView tv_storename;
        CusBarView age1, age2, age3, age4, age5, age6, age7, age8, age9, age10;
    }
}
