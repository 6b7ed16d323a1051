/*
 * A search field whose right-hand icon switches between search and delete. A release over the icon
 * area calls onEditDelete or onEditSearch, depending on which drawable is showing, and consumes
 * the event. A release anywhere else calls onEditClick and falls through to normal EditText
 * handling.
 */
package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dramerio.library.view.R;

public class SearchEditText extends EditText {

    private Drawable mDrawableSearch;
    private Drawable mDrawableDelete;
    private LoginEditText.OnEditClickListener mSearchListener;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both icons get their intrinsic bounds once, so addIconDrawable can swap them without
     * resizing. The field starts with the search icon.
     */
    private void init() {

        mDrawableSearch = getResources().getDrawable(R.drawable.icon_hometab_store_search);
        mDrawableSearch.setBounds(0, 0, mDrawableSearch.getIntrinsicWidth(), mDrawableSearch.getIntrinsicHeight());

        mDrawableDelete = getResources().getDrawable(R.drawable.icon_hometab_store_delete);
        mDrawableDelete.setBounds(0, 0, mDrawableDelete.getIntrinsicWidth(), mDrawableDelete.getIntrinsicHeight());
        setCompoundDrawables(null, null, mDrawableSearch, null);
    }

    /**
     * true shows search and false shows delete. onTouchEvent tells them apart by object identity.
     */
    public void addIconDrawable(boolean isSearch) {
        setCompoundDrawables(null, null, isSearch ? mDrawableSearch : mDrawableDelete, null);
    }

    public void setOnEditClickListener(LoginEditText.OnEditClickListener listener) {
        mSearchListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // 如果右边没有图片，不再处理
        if (right == null)
            return super.onTouchEvent(event);
        // 计算EditText的宽度 - 图标固有宽度 - EditText的右内边距
        // 即：图标占用区域x轴大致范围为[distance, 宽度 - 右内边距]
        int distance = getWidth() - getPaddingRight() - right.getIntrinsicWidth();
        // 只处理手指抬起的事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // For width 600, right padding 20 and a 48-pixel icon, distance is 532, so a
                // release at x 540 counts as an icon tap.
                if (event.getX() > distance) {

                    if (mSearchListener != null) {

                        if (right == mDrawableDelete) {
                            mSearchListener.onEditDelete(this);
                        } else {
                            mSearchListener.onEditSearch(this, getText().toString());
                        }
                    }
                    // Returning true keeps an icon tap's release away from EditText's own touch
                    // handling.
                    return true;
                } else {
                    if (mSearchListener != null) {
                        mSearchListener.onEditClick(this);
                    }
                }

            }
            break;
        }
        return super.onTouchEvent(event);
    }
}
