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
 * 巡检新建addactivity的gridview中添加时间的adapter
 */
public class InspectGridTimeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<InspectTimeBean> list = new ArrayList<>();

    public InspectGridTimeAdapter(Context context) {
        this.mContext = context;
    }

    public void upAdapter(ArrayList<InspectTimeBean> newlist) {
        // The old list is cleared before the swap unless it is the list passed in. After the first
        // call, that is the list the caller passed last time. The new list is kept by reference,
        // and null keeps the cleared one.
        if (list != newlist) {
            list.clear();
        }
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
        // convertView is ignored and every row is inflated afresh, so the add-button layout is
        // never reused for a time.
        View view;
        InspectTimeBean bean = list.get(position);
        // Only a flagged last item becomes the add button. A flagged item elsewhere shows as a
        // normal time.
        if (position == list.size() - 1 && bean.addButtonFlag) {
            view = View.inflate(mContext, R.layout.item_new_inspect_gridview_lastaddtime, null);
        } else {
            view = View.inflate(mContext, R.layout.item_new_inspect_gridview_time, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_time);
            tv.setText(bean.name);
            // Entries that are not isOk get the red background.
            if (bean.isOk) {
                tv.setBackgroundResource(R.drawable.bg_shape_dddddd);
            } else {
                tv.setBackgroundResource(R.drawable.bg_shape_red);
            }
        }

        return view;
    }

    private class ViewHolder {
        TextView tv_content;
    }

}
