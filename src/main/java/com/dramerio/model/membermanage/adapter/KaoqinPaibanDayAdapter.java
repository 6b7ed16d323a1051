/*
 * Lists the days of a cycle, one row per DayBean. Each row shows a day label built from its
 * position and the bean's type name. The list is held by reference and can be swapped through
 * upadapter.
 */
package com.dramerio.model.membermanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KaoqinPaibanDayAdapter extends BaseAdapter {

    private List<DayBean> mList = new ArrayList<DayBean>();
    private Context mContext;

    public KaoqinPaibanDayAdapter(Context mContext, List<DayBean> mList) {
        this.mContext = mContext;
        // Keeps the caller's list, which must not be null because getCount reads its size.
        this.mList = mList;
    }

    public List<DayBean> getAllList() {
        return this.mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DayBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_guider_kq_pazq_day, null);
            viewHolder.rel_zqts = (RelativeLayout) convertView.findViewById(R.id.rel_zqts);
            viewHolder.tv_zqts = (TextView) convertView.findViewById(R.id.tv_zqts);
            viewHolder.tv_zqts_left = (TextView) convertView.findViewById(R.id.tv_zqts_left);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DayBean reEntity = getItem(position);

        // Day numbers are 1-based and ignore the bean's day field: position 0 shows 第1天 and
        // position 2 shows 第3天.
        viewHolder.tv_zqts_left.setText("第" + (position+1) + "天");
        viewHolder.tv_zqts.setText(reEntity.typename);

        return convertView;
    }

    /**
     * A null list keeps the current one, but the view is still refreshed. A non-null list is taken
     * by reference, not copied.
     */
    public void upadapter(List<DayBean> mAllList) {
        if (mAllList != null) {
            mList = mAllList;
        }
        notifyDataSetChanged();
    }

    /**
     * Implements Serializable. Of its fields, only typename is shown by this adapter.
     */
    public static class DayBean implements Serializable {
        public String day;
        public String type;
        public String typename;

        public DayBean(String day, String type, String typename) {
            this.day = day;
            this.type = type;
            this.typename = typename;
        }
    }

    private class ViewHolder {
        RelativeLayout rel_zqts;
        TextView tv_zqts;
        TextView tv_zqts_left;
    }


}
