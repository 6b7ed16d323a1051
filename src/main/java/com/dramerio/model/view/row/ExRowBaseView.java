/*
 * Abstract row that only reports an int view type, which an adapter uses to group rows.
 */
package com.dramerio.model.view.row;

/**
 * 列表中的一行：给出自己的类型，同类型的行共用一种ViewHolder
 */
public abstract class ExRowBaseView {

    public abstract int getViewType();
}
