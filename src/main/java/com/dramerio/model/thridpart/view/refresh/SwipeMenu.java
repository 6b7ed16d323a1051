/*
 * Holds a context and an ordered list of items that a creator fills in. SwipeMenuLayout builds one
 * button per item, in list order.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项侧滑出的菜单，由若干SwipeMenuItem组成
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the live list, so changes made through it change the menu.
        return mItems;
    }
}
