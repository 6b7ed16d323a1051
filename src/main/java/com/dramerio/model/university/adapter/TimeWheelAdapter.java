/*
 * Supplies wheel labels from the showString field of a list of DateBean objects.
 */
package com.dramerio.model.university.adapter;

import android.content.Context;

import com.dramerio.model.thridpart.view.wheel.AbstractWheelTextAdapter;
import com.dramerio.model.university.model.DateBean;

import java.util.ArrayList;

public class TimeWheelAdapter extends AbstractWheelTextAdapter {

    private ArrayList<DateBean> mDateBeans;

    public TimeWheelAdapter(Context context, ArrayList<DateBean> dateBeans) {
        super(context);
        this.mDateBeans = dateBeans;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to count minus one return null instead of throwing; for example, index
        // 5 on a five-item list returns null.
        return index >=0 && index < getItemsCount() ? mDateBeans.get(index).showString : null;
    }

    @Override
    public int getItemsCount() {
        return mDateBeans.size();
    }

}
