package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.bean.InspectTimeBean;

import java.util.ArrayList;

/**
 * 巡检新建addactivity的gridview中统一时间的adapter
 */
public class InspectAddTongyiTimeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<InspectTimeBean> list = new ArrayList<>();

    public InspectAddTongyiTimeAdapter(Context context) {
        this.mContext = context;
    }

    public void upAdapter(ArrayList<InspectTimeBean> newlist) {
        // The old list is replaced by an empty one before the swap, so a list the caller passed
        // is never cleared here. The new list is kept by reference, and null keeps the empty
        // one.
        this.list = new ArrayList<>();
        if (newlist != null) {
            this.list = newlist;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public InspectTimeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and every row is inflated afresh, so the two layouts are never
        // mixed up on reuse.
        View view;
        InspectTimeBean bean = list.get(position);
        // Only a flagged last item becomes the add button, and no text is bound to it. A flagged
        // item elsewhere shows as a normal time.
        if (position == list.size() - 1 && bean.addButtonFlag) {
            view = View.inflate(mContext, R.layout.item_new_inspect_gridview_lastaddtytime, null);
        } else {
            view = View.inflate(mContext, R.layout.item_new_inspect_gridview_time, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_time);
            tv.setText(bean.name);
        }

        return view;
    }

    private class ViewHolder {
        TextView tv_content;
    }

}
