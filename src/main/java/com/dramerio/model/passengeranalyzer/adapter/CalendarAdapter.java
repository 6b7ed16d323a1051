/*
 * Feeds a grid of integer cells and highlights the cell whose position equals mCurrmonth, with a
 * pressed background and white text. All other cells are drawn normal with gray text.
 */
package com.dramerio.model.passengeranalyzer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Integer> list = new ArrayList<>();
    /**
     * A position index, not a cell value. The starting -1 matches no position, so nothing is
     * highlighted until setmCurrmonth is called.
     */
    private int mCurrmonth = -1;

    public CalendarAdapter(Context mContext, List<Integer> list) {
        this.mContext = mContext;
        // Keeps the caller's list reference, so changes the caller makes appear on the next
        // redraw.
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setmCurrmonth(int mCurrmonth) {
        this.mCurrmonth = mCurrmonth;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder viewHolder;
        if (null == convertView) {
            viewHolder = new MyHolder();
            // Inflating against the parent without attaching lets the grid supply layout params
            // for the cell.
            convertView = mLayoutInflater.inflate(R.layout.item_calendar_gridview, parent, false);
            viewHolder.tv = (TextView) convertView.findViewById(R.id.text);
            viewHolder.lay_calendar_item = (LinearLayout) convertView.findViewById(R.id.lay_calendar_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyHolder) convertView.getTag();
        }
        String number = String.valueOf(list.get(position));
        viewHolder.tv.setText(number);
        // Compares positions, not values. For example, with the list 1 to 12 and mCurrmonth 2, the
        // cell showing 3 is highlighted.
        if (position == mCurrmonth) {
            viewHolder.lay_calendar_item.setBackgroundResource(R.drawable.bg_calendar_btn_pressed_wb);
            viewHolder.tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // Both branches set the background and text color, because a recycled cell may still
            // carry the highlighted style.
            viewHolder.lay_calendar_item.setBackgroundResource(R.drawable.bg_calendar_btn_normal_wb);
            viewHolder.tv.setTextColor(Color.parseColor("#808080"));
        }
        return convertView;
    }

    public class MyHolder {
        public LinearLayout lay_calendar_item;
        public TextView tv;
    }

}
