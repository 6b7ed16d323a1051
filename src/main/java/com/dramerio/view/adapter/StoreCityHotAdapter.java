/*
 * Shows hot cities as centered text cells, each displaying the area name of one IStoreArea. Data
 * arrives only through updateAdapter, which copies the entries into the adapter's own list, with
 * null meaning empty, and asks the grid to redraw; the constructor starts it empty.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.store.db.bean.IStoreArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市宫格
 */
public class StoreCityHotAdapter extends BaseAdapter {
    private Context mContext;
    private List<IStoreArea> mList = new ArrayList<>();

    public StoreCityHotAdapter(Context context) {
        mContext = context;
    }

    public void updateAdapter(List<IStoreArea> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to an area across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            // 8 dp on all four sides, e.g. 16 px at density 2.0.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(mList.get(position).getAreaName());
        return textView;
    }
}
