/*
 * Adapts a list of store areas for a wheel picker: each item's text is the area's name, and the
 * item count is the list size, or 0 when the list is null.
 */
package com.dramerio.model.thridpart.view.wheel_v2.widget.adapters;

import android.content.Context;

import com.dramerio.model.store.db.bean.IStoreArea;

import java.util.List;

public class StoreAreaWheelAdapter extends AbstractWheelTextAdapter {

    private List<IStoreArea> list;

    public StoreAreaWheelAdapter(final Context context, List<IStoreArea> data) {
        super(context);
        this.list = data;
    }

    @Override
    protected CharSequence getItemText(int index) {
        IStoreArea bean = null;
        String str = null;
        // An index outside the list gives null text instead of throwing.
        if (index >= 0 && index < list.size() ) {
            bean = list.get(index);
            str = bean.getAreaName();
        }
        return str;
    }

    @Override
    public int getItemsCount() {
        return list != null ? list.size(): 0;
    }
}
