/*
 * Builds a general settings row with an icon, a name, an info text, a trailing arrow, a hint
 * marker and top and bottom divider lines. Construction inflates the layout and applies the
 * UserItemView styled attributes. Afterwards, callers can switch between big and small sizing,
 * change the name or info text, toggle the bottom line or the hint, and hide the whole icon block.
 * The sizing methods turn the icon container into a square and set the row height from dimension
 * resources.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class UserListItemView extends RelativeLayout {
	
	private ImageView mIvIcon;     		//icon
	private TextView mTvName; 			//名称
	
	private TextView mTvInfo; 			//信息	
	private TextView mTvLineU;			//上一条线
	private TextView mTvLineD;			//下方的线
	private RelativeLayout mRlLayout;	//整个条目
	private RelativeLayout mRlIcon;		//整个Icon条目
	private TextView mTvPoint;			//更多提示
	private ImageView mTvArrow;			//箭头
	
	public UserListItemView(Context context) {
		this(context, null);
	}
	
	public UserListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		// The layout is inflated into this view first, so the findViewById calls below can resolve
		// its children.
		LayoutInflater.from(context).inflate(R.layout.itemview_user_center_item, this);
		mIvIcon = (ImageView)findViewById(R.id.iv_user_center_icon);
		mTvName = (TextView)findViewById(R.id.tv_user_center_name);
		mTvInfo = (TextView)findViewById(R.id.tv_user_center_info);
		mTvLineU = (TextView)findViewById(R.id.tv_user_center_line_up);
		mTvLineD = (TextView)findViewById(R.id.tv_user_center_line_down);
		mRlLayout = (RelativeLayout)findViewById(R.id.rl_user_center_layout);
		mRlIcon = (RelativeLayout)findViewById(R.id.rl_user_center_icon);
		mTvPoint = (TextView)findViewById(R.id.tv_user_center_point);
		mTvArrow = (ImageView)findViewById(R.id.iv_user_center_allow);
		
		// Defaults when an attribute is absent: the loading drawable as icon, info_default for
		// both name and info, both lines visible, hint hidden, arrow visible.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
		
		mIvIcon.setImageResource(arr.getResourceId(R.styleable.UserItemView_itemviewIcon, R.drawable.loading));
		mTvName.setText(arr.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
		// getResourceId returns a string resource ID, so only resource references set the info
		// here; runtime text goes through setTextInfo or showItemInfo.
		mTvInfo.setText(arr.getResourceId(R.styleable.UserItemView_info, R.string.info_default));
		mTvLineU.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_up, true) ? View.VISIBLE : View.INVISIBLE);
		mTvLineD.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_down, true) ? View.VISIBLE : View.INVISIBLE);
		mTvPoint.setVisibility(arr.getBoolean(R.styleable.UserItemView_point, false) ? View.VISIBLE : View.INVISIBLE);
		// The arrow follows the item_allow attribute and is shown unless it is false. Hiding uses
		// INVISIBLE, so the arrow's space stays reserved.
		mTvArrow.setVisibility(arr.getBoolean(R.styleable.UserItemView_item_allow, true) ? View.VISIBLE : View.INVISIBLE);
		
		arr.recycle();
	}
	
	/**
	 * Big sizing makes the icon container a square of find_module_height_icon_big and sets the row
	 * height to find_module_height_big, truncated to int pixels.
	 */
	public void measureLayoutHeight() {
		
		// Exceptions are swallowed, leaving the sizes unchanged, or half-applied if the icon
		// update already ran.
		try {

			// The cast depends on the icon container sitting inside a RelativeLayout in the
			// inflated layout. Its existing params are edited in place so that its rules are kept.
			RelativeLayout.LayoutParams params_point = (RelativeLayout.LayoutParams) mRlIcon.getLayoutParams();
			float height_icon = getResources().getDimension(R.dimen.find_module_height_icon_big);
			params_point.width = (int) height_icon;
			params_point.height = (int) height_icon;
			mRlIcon.setLayoutParams(params_point);
			
			// Fresh LayoutParams replace any margins or rules the row had from the layout.
			float height = getResources().getDimension(R.dimen.find_module_height_big);
			//设置整个条目的大小
			mRlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)height));
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Small sizing uses the same steps and exception handling with the _small icon and row
	 * dimensions.
	 */
	public void measureLayoutHeightSmall() {
		
		try {
			
			RelativeLayout.LayoutParams params_point = (RelativeLayout.LayoutParams) mRlIcon.getLayoutParams();
			float height_icon = getResources().getDimension(R.dimen.find_module_height_icon_small);
			params_point.width = (int) height_icon;
			params_point.height = (int) height_icon;
			mRlIcon.setLayoutParams(params_point);
			
			float height = getResources().getDimension(R.dimen.find_module_height_small);
			mRlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)height));
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 显示条目信息
	 * @param info
	 */
	public void showItemInfo(String info) {
		// Has the same effect as setTextInfo: the text changes but visibility does not.
		mTvInfo.setText(info);
	}
	
	/**
	 * 显示条目底部下划线
	 * @param isShow
	 */
	public void showDownLine(boolean isShow) {
		// Hiding uses INVISIBLE, so the row's height is unchanged whether or not the line shows.
		mTvLineD.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 是否显示更多提示
	 * @param res
	 */
	public void showRedPointer(boolean res) {
		mTvPoint.setVisibility(res ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 设置条目名称
	 * @param str
	 */
	public void setText(String str) {
		mTvName.setText(str);
	}
	
	/**
	 * 获取条目名称
	 * @return
	 */
	public String getText() {
		// Returns the name as a String; an empty TextView gives an empty string.
		return mTvName.getText().toString();
	}
	
	/**
	 * 设置条目信息
	 * @param str : 信息
	 */
	public void setTextInfo(String str) {
		mTvInfo.setText(str);
	}
	
	/**
	 * 设置itemview的icon不显示
	 */
	public void setNoIcon() {
		// GONE removes the whole icon container from the layout and frees its space. Nothing in
		// this class makes it visible again.
		mRlIcon.setVisibility(View.GONE);
	}
}
