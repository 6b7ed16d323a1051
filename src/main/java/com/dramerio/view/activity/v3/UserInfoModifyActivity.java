/*
 * Shows the avatar, real name, mobile and email for the account held by AppMgrUtils, and sends
 * edits to the server through CUserManager.requestEditSelf. onCreate loads the current profile
 * with queryUserInfo, and the title bar's right button runs commitUserInfo, which validates the
 * three text fields before sending them. A new avatar goes through a chain of activity results: a
 * pick (8) or camera (9) result goes to openHeaderImageCropper, which starts the cropper with
 * request 10, and the cropped path goes to editUserHeader. Successful edits update the shared user
 * object held by AppMgrUtils and set mResultCode to RESULT_OK, which is returned when the screen
 * closes.
 */
package com.dramerio.view.activity.v3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.KeyBoardUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.view.view.popup.ModifyHeaderPopupWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoModifyActivity extends BaseTitleBarActivity {

	private ImageView modify_head;
	private EditText modify_name;
	private EditText modify_phone;
	private EditText modify_email;

	private TextView tv_head;

	DisplayImageOptions options;

	private ModifyHeaderPopupWindow mModifyPopupWindow;

	/**
	 * Path sent in the latest avatar request. The success callback reads it back to update the
	 * cached avatar.
	 */
	private String mLastHeader;

	/**
	 * Camera photo path carried across recreation through onSaveInstanceState. It is used when the
	 * popup window no longer exists.
	 */
	private String mHeaderPath;

	/**
	 * The mobile number must be a 1 followed by exactly ten digits, eleven in all: "10000000000"
	 * passes and a ten-digit number fails. The email needs a run of letters, digits or a few
	 * punctuation marks on each side of a single '@', since '@' is not in either character class.
	 */
	private final String PHONE_MATCHER = "[1]\\d{10}";
	private final String EMAIL_MATCHER = "[a-zA-Z0-9-_.]+[@][a-zA-Z0-9-_.]+";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_modify);
		// Restores the photo path saved in onSaveInstanceState, so a camera result delivered after
		// the activity was recreated can still be cropped.
		if (savedInstanceState != null) {
			mHeaderPath = savedInstanceState.getString("header_path");
		}


		// Circular avatar display that shows the default picture while loading, for an empty URI
		// and on failure. Both updateUserInfo and editUserHeader use it.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.tab_me_user_default_edit_picture).showImageForEmptyUri(R.mipmap.tab_me_user_default_edit_picture).showImageOnFail(R.mipmap.tab_me_user_default_edit_picture).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).build();
		initView();
		updateUserInfo();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Prefers the popup's current file and falls back to a previously restored path; if
		// neither exists, nothing is saved.
		if (mModifyPopupWindow != null && mModifyPopupWindow.getHeaderFile() != null) {
			outState.putString("header_path", mModifyPopupWindow.getHeaderFile().getAbsolutePath());
		} else if (mHeaderPath != null) {
			outState.putString("header_path", mHeaderPath);
		}
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.tab_me_tv17);
		right.setText(R.string.tab_me_tv18);
		right.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTitleBarClickRight(View view) {
		super.onTitleBarClickRight(view);
		commitUserInfo();
	}

	private void initView() {
		modify_head = (ImageView) findViewById(R.id.modify_head);
		modify_name = (EditText) findViewById(R.id.modify_name);
		modify_phone = (EditText) findViewById(R.id.modify_phone);
		modify_email = (EditText) findViewById(R.id.modify_email);

		tv_head = (TextView) findViewById(R.id.tv_head);
	}

	/**
	 * On success, the fetched profile becomes the shared user info and fills the form. On failure,
	 * the form is left as it was, so the fields may stay blank.
	 */
	private void updateUserInfo() {
		String account = AppMgrUtils.getInstance().getAccount();
		CUserManager.getInstance(this).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {

			@Override
			public void onUserInfoSuccess(IUserInfo userInfo) {

				AppMgrUtils.getInstance().setUserInfo(userInfo);
				ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(userInfo.getAvatar(), modify_head, options);
				modify_name.setText(userInfo.getRealName());
				modify_phone.setText(userInfo.getMobile());
				modify_email.setText(userInfo.getEmail());

			}

			@Override
			public void onUserInfoFailed(VolleyEntity entity) {
			}
		});
	}

	public void infoClick(View view) {
		int vid = view.getId();
		if (vid == R.id.tv_head) {
			/* 修改头像 */
			KeyBoardUtils.hideSoftInput(this);
			if (mModifyPopupWindow == null) {
				mModifyPopupWindow = new ModifyHeaderPopupWindow(this);
			}
			mModifyPopupWindow.showPopupWindow();

		}
	}

	/**
	 * Back always finishes with mResultCode, which the edit callbacks set to RESULT_OK, so the
	 * caller can tell whether anything was saved. It returns true so the default back handling
	 * does not run as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(mResultCode);
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8: picked image, 9: camera photo, 10: cropped image
		if (requestCode == 8 && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == 9 && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == 10 && resultCode == RESULT_OK) {
			// The cropper returns its output path as the crop_uri extra, and that path is sent as
			// the avatar value.
			String path = data.getStringExtra("crop_uri");
			editUserHeader(path);
		}
	}

	/**
	 * The checks run in order, and the first failure shows its toast and returns without sending a
	 * request. The order is: empty name, phone or email; then a name of 20 or more characters;
	 * then the phone pattern; then the email pattern, with the email also limited to 60
	 * characters.
	 */
	private void commitUserInfo() {
		final String name = modify_name.getText().toString().trim();
		final String phone = modify_phone.getText().toString().trim();
		final String email = modify_email.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, getString(R.string.tab_me_tv19), Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, getString(R.string.tab_me_tv20), Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(email)) {
			Toast.makeText(this, getString(R.string.tab_me_tv21), Toast.LENGTH_SHORT).show();
			return;
		}

		if (name.length() >= 20) {
			Toast.makeText(this, R.string.tab_me_tv24, Toast.LENGTH_SHORT).show();
			return;
		}
		Pattern pattern_phone = Pattern.compile(PHONE_MATCHER);
		Matcher matcher_phone = pattern_phone.matcher(phone);
		if (!matcher_phone.matches()) {
			Toast.makeText(this, R.string.tab_me_tv25, Toast.LENGTH_SHORT).show();
			return;
		}

		Pattern pattern_email = Pattern.compile(EMAIL_MATCHER);
		Matcher matcher_email = pattern_email.matcher(email);
		if (!matcher_email.matches() || email.length() > 60) {
			Toast.makeText(this, R.string.tab_me_tv26, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("real_name", name);
		params.put("mobile", phone);
		params.put("email", email);
		showViewStubLoading();
		// On success, the shared user info is patched with the trimmed values rather than fetched
		// again, passed to addUserInfo, and the screen closes with RESULT_OK. On failure, the
		// screen stays open with the entered text.
		CUserManager.getInstance(this).requestEditSelf(params, new IUserEditCallback<Void>() {

			@Override
			public void onUserEditSuccess(Void result) {
				mResultCode = RESULT_OK;
				hideViewStubLoading();
				Toast.makeText(UserInfoModifyActivity.this, R.string.tab_me_tv22, Toast.LENGTH_SHORT).show();

				IUserInfo userInfo = AppMgrUtils.getInstance().getUserInfo();

				userInfo.setRealName(name);
				userInfo.setMobile(phone);
				userInfo.setEmail(email);

				AppMgrUtils.getInstance().setUserInfo(userInfo);
				CUserManager.getInstance(UserInfoModifyActivity.this).addUserInfo(userInfo);

				setResult(mResultCode);
				finish();
			}

			@Override
			public void onUserEditFailed(VolleyEntity entity) {
				hideViewStubLoading();
				Toast.makeText(UserInfoModifyActivity.this, R.string.tab_me_tv23, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Unlike commitUserInfo, success keeps the screen open and redraws the avatar from the new
	 * value.
	 */
	private void editUserHeader(String header) {
		mLastHeader = header;

		showViewStubLoading();

		Map<String, String> params = new HashMap<>();
		params.put("avatar", header);
		CUserManager.getInstance(this).requestEditSelf(params, new IUserEditCallback<Void>() {

			@Override
			public void onUserEditSuccess(Void result) {
				mResultCode = RESULT_OK;
				hideViewStubLoading();
				IUserInfo userInfo = AppMgrUtils.getInstance().getUserInfo();
				userInfo.setAvatar(mLastHeader);

				ImageLoaderUtils.getUniversalImageloader(getApplicationContext()).displayImage(userInfo.getAvatar(), modify_head, options);
				AppMgrUtils.getInstance().setUserInfo(userInfo);
				CUserManager.getInstance(UserInfoModifyActivity.this).addUserInfo(userInfo);
				Toast.makeText(UserInfoModifyActivity.this, R.string.user_edit_header_success, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onUserEditFailed(VolleyEntity entity) {
				hideViewStubLoading();
				Toast.makeText(UserInfoModifyActivity.this, R.string.user_edit_header_failed, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Type 8 forwards the picked content URI from data. Type 9 forwards the camera file path,
	 * taken from the popup if it still exists and otherwise from the restored mHeaderPath. Request
	 * code 10 routes the cropper's result back to onActivityResult. Any exception, such as no
	 * activity matching the action, is printed and the crop is dropped.
	 */
	private void openHeaderImageCropper(int type, Intent data) {
		try {
			Intent intent = new Intent("com.dramerio.view.activity.action.UserCropperActivity");
			Bundle bundle = new Bundle();
			bundle.putInt("crop_type", type);// type

			if (type == 8) {
				bundle.putParcelable("crop_uri", data.getData());
			} else if (type == 9) {
				bundle.putString("crop_path", mModifyPopupWindow != null ? mModifyPopupWindow.getHeaderFile().getAbsolutePath() : mHeaderPath);// path
			}
			intent.putExtras(bundle);
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivityForResult(intent, 10);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
