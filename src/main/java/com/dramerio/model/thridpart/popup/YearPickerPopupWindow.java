/*
 * Wraps a modal ListPopupWindow that is anchored to a view and lists the given years.
 * showPopupWindow opens it and scrolls to the starting position. A tap passes the tapped index,
 * not the year value, to the listener and then dismisses the popup.
 */
package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.List;

/**
 * 在锚点视图下方列出年份, 选中的年份位置交给回调
 */
public class YearPickerPopupWindow {
    private final ListPopupWindow mPopupWindow;
    /**
     * The index into years to scroll to on each show; it is a position, not a year.
     */
    private final int mPosition;
    private OnItemClickListener mListener;

    public YearPickerPopupWindow(Context context, View anchor, List<Integer> years, int position) {
        mPosition = position;
        mPopupWindow = new ListPopupWindow(context);
        mPopupWindow.setAnchorView(anchor);
        mPopupWindow.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, years));
        mPopupWindow.setModal(true);
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
                mPopupWindow.dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void showPopupWindow() {
        mPopupWindow.show();
        // The selection is set after show because the popup's list view exists only while it is
        // showing.
        mPopupWindow.setSelection(mPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
