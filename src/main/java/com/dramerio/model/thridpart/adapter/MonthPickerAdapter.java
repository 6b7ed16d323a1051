/*
 * Feeds month labels to an AdapterView, each drawn from an Obj held in a SparseArray. updateArray
 * swaps in new data and asks the view to redraw. getView recycles row views through a ViewHolder
 * kept in the tag, and styles each row as enabled or greyed out by its Obj's valid flag.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;

public class MonthPickerAdapter extends BaseAdapter {
    private Context mContext;
    private SparseArray<Obj> mArray;

    public MonthPickerAdapter(Context context) {
        this.mContext = context;
        this.mArray = new SparseArray<>();

    }

    /**
     * A null or empty array leaves the current data in place, but the view is still told to
     * redraw.
     */
    public void updateArray(SparseArray<Obj> array) {
        if (array != null && array.size() > 0) {
            this.mArray = array;
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int i) {
        // Reads by key, not by index: position i returns the Obj stored under key i.
        return mArray.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered, and the holder stored in
        // the tag lets later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.item_month_picker, viewGroup, false);
            holder.txt = (TextView) convertView.findViewById(R.id.item_month_picker_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Obj obj = mArray.get(i);
        L.d("devtag", obj.valid + ",\t " + obj.txt);
        // Invalid entries are disabled and paired with the grey text color below, while valid ones
        // get the dark color.
        convertView.setEnabled(obj.valid);
        if(!obj.valid){
            holder.txt.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor_a3a3a3));
        }else{
            holder.txt.setTextColor(ContextCompat.getColor(mContext, R.color.textcolor_333333));
        }
        holder.txt.setText(obj.txt);

        return convertView;
    }

    public class ViewHolder {
        public TextView txt;
    }

    public static class Obj {
        public String txt;
        public boolean valid;
    }
}
