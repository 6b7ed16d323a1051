/*
 * Builds one settings row from an inflated layout: a name, then either an info text or a remotely
 * loaded image, plus top and bottom divider lines. The two-argument constructor inflates the
 * layout and reads the UserItemView styled attributes once. The url attribute decides at
 * construction whether the text or the image is shown. After that, callers can resize the row,
 * change the info text, toggle the bottom line or load a different image URL.
 */
package com.dramerio.model.thridpart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class UserListItemModifyView extends RelativeLayout {
	private TextView mTvName; 			//名称
	private TextView mTvInfo; 			//信息	
	private TextView mTvLineU;			//上一条线
	private TextView mTvLineD;			//下方的线
	private CacheImageView mIvModify;		//图片描述
	private RelativeLayout mRlLayout;	//整个条目
	
	public UserListItemModifyView(Context context) {
		this(context, null);
	}
	
	public UserListItemModifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}
	
	@SuppressLint("ResourceAsColor")
	private void initViews(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the row's children directly to this layout, so
		// the findViewById lookups below only work after this call.
		LayoutInflater.from(context).inflate(R.layout.itemview_user_modify_item, this);
		mTvName = (TextView)findViewById(R.id.tv_user_center_name);
		mTvInfo = (TextView)findViewById(R.id.tv_user_center_info);
		mTvLineU = (TextView)findViewById(R.id.tv_user_center_line_up);
		mTvLineD = (TextView)findViewById(R.id.tv_user_center_line_down);
		mIvModify = (CacheImageView)findViewById(R.id.tv_user_modify_img);
		mRlLayout = (RelativeLayout)findViewById(R.id.rl_user_center_layout);
		
		// The one-argument constructor passes a null AttributeSet here, so every read below
		// returns its default unless the theme supplies a value. The array is recycled at the end.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
		String url = arr.getString(R.styleable.UserItemView_url);
		
		// A missing or empty url shows the info text; otherwise the image is shown. Only the
		// chosen view is made visible here, and the other keeps the visibility the layout gives
		// it.
		if (null == url || 0 == url.length()) {
			mTvInfo.setVisibility(View.VISIBLE);
			// getResourceId yields a string resource ID, which setText(int) resolves to text;
			// without the info attribute, the info_default string is used.
			mTvInfo.setText(arr.getResourceId(R.styleable.UserItemView_info, R.string.info_default));
		} else {
			mIvModify.setVisibility(View.VISIBLE);
			mIvModify.setImageUrl(url);
		}
		
		mTvName.setText(arr.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
		// Both divider lines default to visible. Hiding uses INVISIBLE, so a hidden line still
		// keeps its space in the row.
		mTvLineU.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_up, true) ? View.VISIBLE : View.INVISIBLE);
		mTvLineD.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_down, true) ? View.VISIBLE : View.INVISIBLE);
		
		arr.recycle();
	}
	
	/**
	 * Replaces the row's layout params with full width and the find_module_height_big dimension.
	 * The int cast truncates, so 48.7 px becomes 48.
	 */
	public void measureLayoutHeight() {
		//获得整个条目的高度
		float height = getResources().getDimension(R.dimen.find_module_height_big);
		//设置整个条目的大小
		mRlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)height));
	}
	
	/**
	 * layoutHeight is in pixels; the fresh params drop any margins or rules the row had.
	 */
	public void measureLayoutHeight(int layoutHeight) {
		mRlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight));
	}
	
	/**
	 * 显示条目信息
	 * @param info
	 */
	public void showItemInfo(String info) {
		// Sets the text only; this class makes the info view visible only when no url attribute
		// was given.
		mTvInfo.setText(info);
	}
	
	/**
	 * 显示条目底部下划线
	 * @param isShow
	 */
	public void showDownLine(boolean isShow) {
		mTvLineD.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setImageUrl(String url) {
		// Leaves visibility unchanged, so the new image shows only if the image view is already
		// visible.
		mIvModify.setImageUrl(url);		
	}
	
}
