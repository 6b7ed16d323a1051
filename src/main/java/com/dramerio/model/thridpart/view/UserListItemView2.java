/*
 * Builds a settings row with an optional icon, a name, an info text with a configurable color and
 * click handler, and a trailing arrow whose image can be swapped, plus top and bottom divider
 * lines. Construction inflates the layout and applies the UserItemView styled attributes.
 * Afterwards, callers set the name or info text, show or hide the arrow and the bottom line, and
 * attach a click listener to the info text. Unlike the other row views here, it has no sizing
 * methods and no hint marker.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class UserListItemView2 extends RelativeLayout {
	
	private ImageView mIvIcon;     		//icon
	private TextView mTvName; 			//名称
	
	private TextView mTvInfo; 			//信息	
	private TextView mTvLineU;			//上一条线
	private TextView mTvLineD;			//下方的线
	private RelativeLayout mRlLayout;	//整个条目
	private RelativeLayout mRlIcon;		//整个Icon条目
	private ImageView mTvArrow;			//箭头
	
	public UserListItemView2(Context context) {
		this(context, null);
	}
	
	public UserListItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.itemview_user_center_item2, this);
		mIvIcon = (ImageView)findViewById(R.id.iv_user_center_icon);
		mTvName = (TextView)findViewById(R.id.tv_user_center_name);
		mTvInfo = (TextView)findViewById(R.id.tv_user_center_info);
		mTvLineU = (TextView)findViewById(R.id.tv_user_center_line_up);
		mTvLineD = (TextView)findViewById(R.id.tv_user_center_line_down);
		mRlLayout = (RelativeLayout)findViewById(R.id.rl_user_center_layout);
		mRlIcon = (RelativeLayout)findViewById(R.id.rl_user_center_icon);
		mTvArrow = (ImageView)findViewById(R.id.iv_user_center_allow);
		
		// Defaults when an attribute is absent: the loading icon, shown; info_default for name and
		// info; both lines and the arrow visible; the icon_user_center_allow arrow image.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
		
		mIvIcon.setImageResource(arr.getResourceId(R.styleable.UserItemView_itemviewIcon, R.drawable.loading));
		// A false item_icon_visible uses GONE, so the icon leaves no gap. Only the ImageView is
		// hidden, not its mRlIcon container.
		mIvIcon.setVisibility(arr.getBoolean(R.styleable.UserItemView_item_icon_visible, true) ? View.VISIBLE : View.GONE);
		mTvName.setText(arr.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
		mTvInfo.setText(arr.getResourceId(R.styleable.UserItemView_info, R.string.info_default));
		mTvLineU.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_up, true) ? View.VISIBLE : View.INVISIBLE);
		mTvLineD.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_down, true) ? View.VISIBLE : View.INVISIBLE);
		mTvArrow.setVisibility(arr.getBoolean(R.styleable.UserItemView_item_allow, true) ? View.VISIBLE : View.INVISIBLE);
		// Without info_color, the info text gets a fixed color parsed from a hex string.
		mTvInfo.setTextColor(arr.getColor(R.styleable.UserItemView_info_color, Color.parseColor("#8e8e8e")));
		// The arrow image can be replaced through the arrow_icon attribute; its visibility is set
		// separately above.
		mTvArrow.setImageResource(arr.getResourceId(R.styleable.UserItemView_arrow_icon, R.drawable.icon_user_center_allow));
		arr.recycle();
	}
	
	/**
	 * 设置信息内容
	 * @param info
	 */
	public void setInfo(String info){
		mTvInfo.setText(info);
		// Unlike setText, this also forces the info view visible, in case the layout starts it
		// hidden.
		mTvInfo.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置箭头是否可见
	 * @param visibility
	 */
	public void setArrowVisible(int visibility){
		// Takes a raw View visibility constant: VISIBLE, INVISIBLE or GONE.
		mTvArrow.setVisibility(visibility);
	}
	
	public void setInfoClick(final OnClickListener listener) {
		// The wrapper forwards each click on the info text to the given listener, with the info
		// view as the argument. A null listener is only dereferenced on the first click.
		mTvInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
	
	/**
	 * 显示条目底部下划线
	 * @param isShow
	 */
	public void showDownLine(boolean isShow) {
		// INVISIBLE keeps the line's space, so the row height does not change.
		mTvLineD.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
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
		// Returns the current name as a String; an empty name gives an empty string.
		return mTvName.getText().toString();
	}
	
}
