/*
 * A list row with an icon, an editable text field, top and bottom divider lines, a red dot and an
 * arrow, configured from XML attributes at construction. initViews inflates the row, finds its
 * parts, and sets the icon, the text and the visibility of the lines, dot and arrow from
 * UserItemView attributes. The two measureLayoutHeight methods switch the row between big and
 * small icon and row sizes. setText and getText write and read the field's content.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class UserListItemEditView extends RelativeLayout {
	private ImageView mIvIcon, mTvArrow;
	private EditText mTvName;
	private TextView mTvLineU, mTvLineD;
	private TextView mTvPoint; // redPointer
	private RelativeLayout mRlLayout, mRlIcon;

	public UserListItemEditView(Context context) {
		this(context, null);
	}

	public UserListItemEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.itemview_user_center_item_edit, this);
		mIvIcon = (ImageView) findViewById(R.id.iv_user_center_icon);
		mTvName = (EditText) findViewById(R.id.tv_user_center_name);
		mTvLineU = (TextView) findViewById(R.id.tv_user_center_line_up);
		mTvLineD = (TextView) findViewById(R.id.tv_user_center_line_down);
		mRlLayout = (RelativeLayout) findViewById(R.id.rl_user_center_layout);
		mRlIcon = (RelativeLayout) findViewById(R.id.rl_user_center_icon);
		mTvPoint = (TextView) findViewById(R.id.tv_user_center_point);
		mTvArrow = (ImageView) findViewById(R.id.iv_user_center_allow);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
		mIvIcon.setImageResource(mTypedArray.getResourceId(R.styleable.UserItemView_itemviewIcon, R.drawable.loading));
		// getResourceId yields a string resource id, so this call uses setText(int), which loads
		// that string. A missing attribute falls back to info_default.
		mTvName.setText(mTypedArray.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
		// Hidden parts use INVISIBLE, so they keep their space. The lines and arrow are shown by
		// default, and the dot is hidden by default.
		mTvLineU.setVisibility(mTypedArray.getBoolean(R.styleable.UserItemView_line_up, true) ? View.VISIBLE : View.INVISIBLE);
		mTvLineD.setVisibility(mTypedArray.getBoolean(R.styleable.UserItemView_line_down, true) ? View.VISIBLE : View.INVISIBLE);
		mTvPoint.setVisibility(mTypedArray.getBoolean(R.styleable.UserItemView_point, false) ? View.VISIBLE : View.INVISIBLE);
		mTvArrow.setVisibility(mTypedArray.getBoolean(R.styleable.UserItemView_item_allow, true) ? View.VISIBLE : View.INVISIBLE);
		mTypedArray.recycle();
	}

	/**
	 * 设置大尺寸的图标和布局高度
	 */
	public void measureLayoutHeight() {
		try {
			// The cast needs the icon container to have RelativeLayout params. If the cast throws,
			// the catch below ends the method before any size changes.
			RelativeLayout.LayoutParams params_point = (RelativeLayout.LayoutParams) mRlIcon.getLayoutParams();
			params_point.width = (int) getResources().getDimension(R.dimen.find_module_height_icon_big);
			// The height copies the width, so the icon area stays square.
			params_point.height = params_point.width;
			mRlIcon.setLayoutParams(params_point);// 设置
			
			float h = getResources().getDimension(R.dimen.find_module_height_big);
			// A fresh LayoutParams replaces the old one and drops any rules or margins it held.
			// getDimension returns pixels as a float and the cast truncates, so 120.7 becomes 120.
			mRlLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) h));
		} catch (Exception e) {
		}
	}

	/**
	 * 设置小尺寸的图标和布局高度
	 */
	public void measureLayoutHeightSmall() {
		try {
			RelativeLayout.LayoutParams params_point = (RelativeLayout.LayoutParams) mRlIcon.getLayoutParams();
			// These are the same steps as measureLayoutHeight, using the small dimensions.
			params_point.width = (int) getResources().getDimension(R.dimen.find_module_height_icon_small);
			params_point.height = params_point.width;
			mRlIcon.setLayoutParams(params_point);// 设置
			
			float h = getResources().getDimension(R.dimen.find_module_height_small);
			mRlLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) h));
		} catch (Exception e) {
		}
	}

	/**
	 * 设置是否显示分割线
	 * 
	 * @param isShow
	 */
	public void showDownLine(boolean isShow) {
		// The line uses INVISIBLE rather than GONE, so hiding it keeps the space it takes in the
		// row.
		mTvLineD.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 判断是否显示小红点
	 */
	public void showRedPointer(boolean isShow) {
		mTvPoint.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 设置内容
	 */
	public void setText(String vaule) {
		mTvName.setText(vaule);
	}

	/**
	 * 获取item value
	 * 
	 * @return
	 */
	public String getText() {
		// The result includes any edits the user has typed into the field.
		return mTvName.getText().toString();
	}
}
