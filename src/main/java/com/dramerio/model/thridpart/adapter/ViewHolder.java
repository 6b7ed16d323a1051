/*
 * Row wrapper for CommonAdapter. A new holder inflates the layout and stores itself in the row's
 * tag, and get returns that tagged holder for recycled rows. getView caches child lookups by id,
 * so each child is searched for once per row.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的行视图缓存: 按 id 找过的子视图只找一次
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes any convertView was created here. A row tagged with something else fails this
        // cast.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, so the next call searches again.
            mViews.put(viewId, view);
        }
        // Unchecked cast: if the caller's expected type differs from the view's real class, a
        // ClassCastException occurs at the assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
