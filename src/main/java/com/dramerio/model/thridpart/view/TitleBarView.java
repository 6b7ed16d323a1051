/*
 * A title bar with a left item, a right item and a center title, built from a fixed layout and
 * switched between preset arrangements. The constructor inflates the views, reads isMadeToOrder to
 * hide or show the center title, and then registers this view as the click handler for the left
 * and right items. showTitleBarStyle sets the side items' visibility and the title text for one of
 * four style codes. onClick routes left and right taps by view id to an OnClickTitleListener.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * common title bar view
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {
	/**
	 * These are the codes for showTitleBarStyle: 1 shows only the left item, 2 shows both sides, 3
	 * shows only the right item and 4 shows neither. Any other value changes nothing.
	 */
	public static final int STYLE_LEFT = 1;
	public static final int STYLE_RIGHT = 3;
	public static final int STYLE_LEFT_RIGHT = 2;
	public static final int STYLE_NULl = 4;

	public interface OnClickTitleListener {
		void onClickTitleLeft(View v);

		void onClickTitleRight(View v);

		void onClickTitleCenter(View v);
	}

	private TextView mTvLeft, mTvRight, mTvDramerio;
	private OnClickTitleListener mListener;
	private boolean mIsOrder;

	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
		// This call must come after initViews, because it uses the TextViews that initViews looks
		// up.
		registListener();
	}

	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.layout_titlebar_view, this);
		mTvLeft = (TextView) findViewById(R.id.tv_common_titlebar_left);
		mTvRight = (TextView) findViewById(R.id.tv_common_titlebar_right);
		mTvDramerio = (TextView) findViewById(R.id.tv_common_titlebar_dramerio);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ComTitleBarView);
		mIsOrder = mTypedArray.getBoolean(R.styleable.ComTitleBarView_isMadeToOrder, false);
		mTypedArray.recycle();
		// When isMadeToOrder is true, the center title is set to GONE and takes no space in the
		// layout.
		mTvDramerio.setVisibility(mIsOrder ? View.GONE : View.VISIBLE);
	}

	public void setIsMadeToOrder(boolean isMadeToOrder) {
		mIsOrder = isMadeToOrder;
		mTvDramerio.setVisibility(mIsOrder ? View.GONE : View.VISIBLE);
	}

	// 样式1默认显示中心文本
	public void showTitleBarStyle(String title) {
		// Equivalent to STYLE_LEFT with no right text and no icon.
		showTitleBarStyle(STYLE_LEFT, title, null, 0);
	}

	public void showTitleBarStyle(int titleStyle, String title, String rightTips, int iconId) {
		switch (titleStyle) {
		case STYLE_LEFT:
			mTvLeft.setVisibility(View.VISIBLE);
			mTvRight.setVisibility(View.GONE);
			mTvDramerio.setText(title);
			break;
		case STYLE_LEFT_RIGHT:
			mTvLeft.setVisibility(View.VISIBLE);
			mTvRight.setVisibility(View.VISIBLE);
			mTvDramerio.setText(title);
			// A null rightTips keeps the right item's current text, and an iconId of 0 keeps its
			// current icon.
			if (rightTips != null) {
				mTvRight.setText(rightTips);
			}
			if (iconId != 0) {
				// The icon goes into the left slot of the right item, whereas storeDetailCollect
				// puts its icon in the right slot.
				mTvRight.setCompoundDrawables(boundsDrawable(iconId), null, null, null);
			}
			break;
		case STYLE_RIGHT:
			mTvLeft.setVisibility(View.GONE);
			mTvRight.setVisibility(View.VISIBLE);
			mTvDramerio.setText(title);
			if (rightTips != null) {
				mTvRight.setText(rightTips);
			}
			if (iconId != 0) {
				mTvRight.setCompoundDrawables(boundsDrawable(iconId), null, null, null);
			}
			break;
		case STYLE_NULl:
			mTvLeft.setVisibility(View.GONE);
			mTvRight.setVisibility(View.GONE);
			mTvDramerio.setText(title);
			break;
		// An unknown code leaves both visibility and the title text unchanged.
		default:
			break;
		}
	}

	public void storeDetailCollect(int iconId) {
		Drawable drawable = boundsDrawable(iconId);
		// For an iconId of 0, boundsDrawable returns null, which clears the right-side icon.
		mTvRight.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * 设置中间的字体内容
	 * 
	 * @param title
	 */
	public void setTextToCenter(String title) {
		mTvDramerio.setText(title);
	}
	
	/**
	 * 设置右字体内容
	 * 
	 * @param title
	 */
	public void setTvRightText(String title) {
		// The title is wrapped in underline tags and parsed as HTML, so it is shown underlined.
		mTvRight.setText(Html.fromHtml("<u>" + title + "</u>"));
	}

	/**
	 * 设置监听标题栏左右点击events
	 * 
	 * @param listener
	 */
	public void setOnClickTitleListener(OnClickTitleListener listener) {
		this.mListener = listener;
	}

	/**
	 * 设置对应drawable 重置bounds
	 * 
	 * @param iconId
	 * @return
	 */
	private Drawable boundsDrawable(int iconId) {
		Drawable mWellKnownIcon = null;
		if (iconId != 0) {
			mWellKnownIcon = getResources().getDrawable(iconId);
			// Bounds use the minimum width with the intrinsic height. Without bounds,
			// setCompoundDrawables would draw nothing.
			mWellKnownIcon.setBounds(0, 0, mWellKnownIcon.getMinimumWidth(), mWellKnownIcon.getIntrinsicHeight());
		}
		return mWellKnownIcon;
	}

	/**
	 * 点击事件
	 */
	private void registListener() {
		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			// Only the left and right items are registered, so only their ids arrive here. Taps
			// are dropped while no listener is set.
			if (v.getId() == R.id.tv_common_titlebar_left) {
				mListener.onClickTitleLeft(v);
			} else if (v.getId() == R.id.tv_common_titlebar_right) {
				mListener.onClickTitleRight(v);
			}
		}
	}
}
