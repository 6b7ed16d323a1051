/*
 * Builds a settings row with an icon, a name, a ComSlipButton switch, an optional hint marker and
 * top and bottom divider lines. The two-argument constructor inflates the layout and applies the
 * UserItemView styled attributes. Callers then choose big or small sizing, toggle the bottom line
 * and the hint, set or read the name, and set or reach the switch. Both sizing methods resize the
 * icon container and the whole row from dimension resources.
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

/******************************************************************************
 * 描述: 滑动条目
 *****************************************************************************/
public class UserListItemSlipButtonView extends RelativeLayout {
	private ImageView mIvIcon;     		//icon
	private TextView mTvName; 			//名称
	private TextView mTvLineU;			//上一条线
	private TextView mTvLineD;			//下方的线
	private ComSlipButton mSlipButton;	//开关
	private RelativeLayout mRlLayout;	//整个条目
	private RelativeLayout mRlIcon;		//整个Icon条目
	private TextView mTvPoint;			//更多提示

	
	public UserListItemSlipButtonView(Context context) {
		this(context, null);
	}
	
	public UserListItemSlipButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context, attrs);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		// Inflation must come first: it attaches the children to this layout so the lookups below
		// can find them.
		LayoutInflater.from(context).inflate(R.layout.itemview_user_center_item_slipbutton, this);
		mIvIcon = (ImageView)findViewById(R.id.iv_user_center_icon);
		mTvName = (TextView)findViewById(R.id.tv_user_center_name);
		mTvLineU = (TextView)findViewById(R.id.tv_user_center_line_up);
		mTvLineD = (TextView)findViewById(R.id.tv_user_center_line_down);
		mRlLayout = (RelativeLayout)findViewById(R.id.rl_user_center_layout);
		mRlIcon = (RelativeLayout)findViewById(R.id.rl_user_center_icon);
		mTvPoint = (TextView)findViewById(R.id.tv_user_center_point);
		mSlipButton = (ComSlipButton) findViewById(R.id.slipButton);
		
		// Defaults when an attribute is absent: the loading drawable as icon, info_default as
		// name, both lines visible, hint hidden.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UserItemView);
		
		mIvIcon.setImageResource(arr.getResourceId(R.styleable.UserItemView_itemviewIcon, R.drawable.loading));
		mTvName.setText(arr.getResourceId(R.styleable.UserItemView_name, R.string.info_default));
		mTvLineU.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_up, true) ? View.VISIBLE : View.INVISIBLE);
		mTvLineD.setVisibility(arr.getBoolean(R.styleable.UserItemView_line_down, true) ? View.VISIBLE : View.INVISIBLE);
		// Unlike the divider lines, the hint marker starts hidden unless the point attribute is
		// true.
		mTvPoint.setVisibility(arr.getBoolean(R.styleable.UserItemView_point, false) ? View.VISIBLE : View.INVISIBLE);
		
		arr.recycle();
	}
	
	/**
	 * Big sizing makes the icon container a square of find_module_height_icon_big and sets the row
	 * height to find_module_height_big. Both values are truncated to whole pixels.
	 */
	public void measureLayoutHeight() {

		// Any exception is swallowed. The sizes stay as they were, or only the icon is changed if
		// the failure comes after the icon update.
		try {

			// This reuses the container's existing params, so its layout rules survive. The cast
			// requires its parent in the inflated layout to be a RelativeLayout.
			RelativeLayout.LayoutParams params_point = (RelativeLayout.LayoutParams) mRlIcon.getLayoutParams();
			float height_icon = getResources().getDimension(R.dimen.find_module_height_icon_big);
			params_point.width = (int) height_icon;
			params_point.height = (int) height_icon;
			mRlIcon.setLayoutParams(params_point);
			
			// The row gets fresh LayoutParams, so any margins or rules it had in the layout are
			// replaced.
			float height = getResources().getDimension(R.dimen.find_module_height_big);
			//设置整个条目的大小
			mRlLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)height));
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Small sizing follows the same steps with the _small icon and row dimensions, and the same
	 * exception handling.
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
	 * 显示条目底部下划线
	 * @param isShow
	 */
	public void showDownLine(boolean isShow) {
		mTvLineD.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * 是否显示更多提示
	 * @param res
	 */
	public void showRedPointer(boolean res) {
		// INVISIBLE keeps the marker's space, so showing or hiding it does not shift the name.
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
		// Returns a copy of the current name text; a TextView with no text yields an empty string.
		return mTvName.getText().toString();
	}
	
	/**
	 * 主要用来做滑动消息通知开关
	 * @param res
	 */
	public void setSlipButton(boolean res) {
		// Goes through getSlipButton, so the state is set on the switch found at construction.
		getSlipButton().setChecked(res);
	}
	
	/**
	 * Returns the switch found during inflation, so callers can work with it directly.
	 */
	public ComSlipButton getSlipButton() {
		return mSlipButton;
	}
}
