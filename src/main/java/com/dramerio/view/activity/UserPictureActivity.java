/*
 * Hosts two lists, pictures and videos, as fragments swapped inside one container by a two-button
 * radio group. Each fragment is created the first time its tab is chosen and afterwards is only
 * hidden and shown, so its state survives tab changes. The title bar's left and right texts drive
 * an edit mode in the current fragment: the right text cycles through edit, select all and select
 * none, and the left one cancels or closes. mFragmentCurrent holds the visible fragment and is the
 * target of every edit-mode call. The public helpers let other code reset the title bar texts.
 */
package com.dramerio.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.CommonRadioButtonTwoText;
import com.dramerio.view.fragment.UserPictureFragment;
import com.dramerio.view.fragment.UserVideoFragment;

public class UserPictureActivity extends BaseViewStubActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup mRadioGroup;
	public static final int COUNT_LIMIT = 80;

	private BaseFragment mFragmentPicture;
	/**
	 * Null until the first tab switch; while it is null, the edit-mode helpers do nothing.
	 */
	private BaseFragment mFragmentCurrent;
	private BaseFragment mFragmentVideo;

	private TextView mTvLeft;
	private TextView mTvRight;
	private CommonRadioButtonTwoText radio1;
	private CommonRadioButtonTwoText radio2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_picture);
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_select);
		mRadioGroup.setOnCheckedChangeListener(this);
		// Checking the right button fires onCheckedChanged through the listener set just above.
		if (getIntent().getBooleanExtra("player_snap_form_record",false)) {
			((RadioButton) findViewById(R.id.radiobutton_right)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.radiobutton_left)).setChecked(true);
			// Calls the handler directly for the left tab. If checking had also fired the
			// listener, this second call finds mFragmentPicture already created and only shows it.
			onCheckedChanged(null, R.id.radiobutton_left);
		}
		// initView runs after the first tab switch, so mTvRight is still unbound at that point.
		// The first switch relies on mFragmentCurrent being null to skip the code that uses it.
		initView();
	}

	private Drawable mDrawable;
	// 初始化View
	private void initView() {
		mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back_new);
		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// back icon would have no size.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		mTvRight = (TextView) findViewById(R.id.mTvRight);
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode lives only in the shown text. Edit turns on the delete view and offers
				// select all; select all then offers none; none offers all again.
				if (getString(R.string.user_picture_edit).equals(mTvRight.getText().toString())) {
					showBottomDeleteView(false);
					mTvRight.setText(R.string.user_picture_all);
				} else if (getString(R.string.user_picture_all).equals(mTvRight.getText().toString())) {
					updateChooseAll(true);
					mTvRight.setText(R.string.user_picture_noall);
				} else if (getString(R.string.user_picture_noall).equals(mTvRight.getText().toString())) {
					updateChooseAll(false);
					mTvRight.setText(R.string.user_picture_all);
				}
				
			}
		});
		mTvLeft = (TextView) findViewById(R.id.mTvLeft);
		mTvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text means the left button is in back mode and closes the screen. Any
				// other text means cancel, which leaves edit mode.
				if ("".equals(mTvLeft.getText().toString())) {
					finish();
				} else {
					showBottomDeleteView(true);
					mTvRight.setText(R.string.user_picture_edit);
				}
			}
		});
		radio1 = (CommonRadioButtonTwoText) findViewById(R.id.radiobutton_left);
		radio2 = (CommonRadioButtonTwoText) findViewById(R.id.radiobutton_right);
		radio1.setName(getString(R.string.user_list_picture));
		radio2.setName(getString(R.string.user_list_video));
	}
	
	public void showBottomDeleteView(boolean isFocuseHide) {
		if (mFragmentCurrent instanceof UserPictureFragment) {
			((UserPictureFragment)mFragmentCurrent).showDeleteView(isFocuseHide);
		} else if(mFragmentCurrent instanceof UserVideoFragment){
			((UserVideoFragment)mFragmentCurrent).showDeleteView(isFocuseHide);
		}
	}
	
	private void updateChooseAll(boolean isAll) {
		if (mFragmentCurrent instanceof UserPictureFragment) {
			((UserPictureFragment)mFragmentCurrent).updateAdapter(isAll);
		} else if(mFragmentCurrent instanceof UserVideoFragment){
			((UserVideoFragment)mFragmentCurrent).updateAdapter(isAll);
		}
	}
	
	public void changedIconEditOrDelete(boolean isDelete) {
		// Delete mode shows the cancel text with no icon; otherwise the back icon returns with the
		// index_item_default text.
		mTvLeft.setCompoundDrawables(isDelete?null:mDrawable, null, null, null);
		mTvLeft.setText(isDelete?R.string.user_modify_cancel:R.string.index_item_default);
	}
	
	public void changedRightText() {
		mTvRight.setText(R.string.user_picture_edit);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (mFragmentCurrent != null) {
			// Leaving a tab always drops its edit mode and resets the right text.
			showBottomDeleteView(true);
			mTvRight.setText(R.string.user_picture_edit);
			
			fragmentTransaction.hide(mFragmentCurrent);
		}
		if (checkedId == R.id.radiobutton_left) {
			if (mFragmentPicture == null) {
				mFragmentPicture = new UserPictureFragment();
				fragmentTransaction.add(R.id.framelayout_list, mFragmentPicture);
			} else {
				fragmentTransaction.show(mFragmentPicture);
			}
			mFragmentCurrent = mFragmentPicture;
		} else if (checkedId == R.id.radiobutton_right) {
			if (mFragmentVideo == null) {
				mFragmentVideo = new UserVideoFragment();
				fragmentTransaction.add(R.id.framelayout_list, mFragmentVideo);
			} else {
				fragmentTransaction.show(mFragmentVideo);
			}
			mFragmentCurrent = mFragmentVideo;
		}
		// commitAllowingStateLoss lets the switch commit even after the activity state is saved,
		// at the cost of the switch being lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}
}
