/*
 * An EditText whose right compound drawable works as a button: it shows a search icon by default
 * and can be swapped for a delete icon, and taps on it are reported through OnEditClickListener.
 * init loads both icons and sets their bounds. When the finger lifts, onTouchEvent compares the
 * touch position with the icon's left edge and calls onEditSearch, onEditDelete or onEditClick.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dramerio.library.model.thridpart.R;

public class SearchEditText extends EditText {

	private Drawable mDrawableDelete;
	private Drawable mDrawableSearch;
	private OnEditClickListener mSearchListener; // 搜索点击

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

	private void init() {
		mDrawableSearch = getResources().getDrawable(R.drawable.icon_hometab_store_search);
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon is sized
		// here to its intrinsic width and height.
		mDrawableSearch.setBounds(0, 0, mDrawableSearch.getIntrinsicWidth(), mDrawableSearch.getIntrinsicHeight());
		mDrawableDelete = getResources().getDrawable(R.drawable.icon_hometab_store_delete);
		mDrawableDelete.setBounds(0, 0, mDrawableDelete.getIntrinsicWidth(), mDrawableDelete.getIntrinsicHeight());
		// 右边默认显示搜索图标
		setCompoundDrawables(null, null, mDrawableSearch, null);
	}

	public void addIconDrawable(boolean showSearchOrDelete) {
		// true shows the search icon and false shows the delete icon. The icon shown decides which
		// callback a tap on it fires.
		setCompoundDrawables(null, null, showSearchOrDelete ? mDrawableSearch : mDrawableDelete, null);
	}

	public void setOnEditClickListener(OnEditClickListener listener) {
		this.mSearchListener = listener;
	}

	public interface OnEditClickListener {
		void onEditSearch(View view, String text);

		void onEditDelete(View view);

		void onEditClick(View view);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of the compound drawables array is the right drawable.
		Drawable drawableRight = getCompoundDrawables()[2];
		if (drawableRight == null) {
			return super.onTouchEvent(event);
		}
		// 右侧图标区域的左边界
		int x = getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (event.getX() > x) {
				if (mSearchListener != null) {
					// The drawable is compared by identity with the stored delete icon, so any
					// other right drawable is reported as a search.
					if (drawableRight == mDrawableDelete) {
						mSearchListener.onEditDelete(this);
					} else {
						mSearchListener.onEditSearch(this, getText().toString());
					}
				}
				// Returning true consumes the event without calling super, so the text field does
				// not handle this tap itself.
				return true;
			} else {
				// 点击右侧图标以外的区域
				if (mSearchListener != null) {
					mSearchListener.onEditClick(this);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
