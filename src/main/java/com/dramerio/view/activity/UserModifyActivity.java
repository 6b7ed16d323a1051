/*
 * Shows the account's avatar, name, phone and email, and sends each row to an editor screen.
 * Request codes 8 and 9 carry an image into the cropper, which returns under 10; the cropped value
 * is then sent as the new avatar, and on success it is written into the cached user info. Results
 * for name (12), phone (13) and email (11) reread the cached user info to redraw their row. Any
 * successful edit sets mResultCode to RESULT_OK, and the back key returns that code to the caller.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.UserListItemModifyView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.view.view.popup.ModifyHeaderPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class UserModifyActivity extends BaseTitleBarActivity implements IUserEditCallback<Void> {

	private UserListItemModifyView modify_head, modify_name, modify_phone, modify_email, modify_password;

	private ModifyHeaderPopupWindow mModifyPopupWindow;

	/**
	 * Avatar value sent in the latest edit request, kept so onUserEditSuccess can show and cache
	 * it.
	 */
	private String mLastHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_modify);
		initView();
		updateUserInfo();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView txtCenter, TextView txtLeft, TextView txtRight) {
		super.onChangedTitleBarStyle(txtCenter, txtLeft, txtRight);
		txtCenter.setText(R.string.user_modify);
	}

	private void initView() {
		modify_head = (UserListItemModifyView) findViewById(R.id.modify_head);
		modify_name = (UserListItemModifyView) findViewById(R.id.modify_name);
		modify_phone = (UserListItemModifyView) findViewById(R.id.modify_phone);
		modify_email = (UserListItemModifyView) findViewById(R.id.modify_email);
		modify_password = (UserListItemModifyView) findViewById(R.id.modify_password);
	}

	private void updateUserInfo() {
		String account = AppMgrUtils.getInstance().getAccount();
		// On success the fetched info replaces the cached user info, which the later result
		// branches read. On failure the rows keep their layout defaults.
		CUserManager.getInstance(this).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {

			@Override
			public void onUserInfoSuccess(IUserInfo data) {
				AppMgrUtils.getInstance().setUserInfo(data);
				modify_head.setImageUrl(data.getAvatar());
				modify_name.showItemInfo(data.getRealName());
				modify_phone.showItemInfo(data.getMobile());
				modify_email.showItemInfo(data.getEmail());
			}

			@Override
			public void onUserInfoFailed(VolleyEntity entity) {

			}
		});
	}

	// type 8: picked from album, 9: taken with camera
	private void openHeaderImageCropper(int type, Intent data) {
		// For type 8 the picked content URI is passed on, and for type 9 the path of the popup's
		// header file. Any other type sends only crop_type. The cropper's result returns under
		// request code 10, and any exception is only printed.
		try {
			Intent intent = new Intent("com.dramerio.view.activity.action.UserCropperActivity");
			Bundle bundle = new Bundle();
			bundle.putInt("crop_type", type);
			if (type == 8) {
				bundle.putParcelable("crop_uri", data.getData());
			} else if (type == 9) {
				bundle.putString("crop_path", mModifyPopupWindow.getHeaderFile().getAbsolutePath());
			}
			intent.putExtras(bundle);
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivityForResult(intent, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a map whose only key is "avatar". The loading view stays up until one of the edit
	 * callbacks hides it.
	 */
	private void editUserHeader(String url) {
		mLastHeader = url;
		showViewStubLoading();
		Map<String, String> map = new HashMap<String, String>();
		map.put("avatar", url);
		CUserManager.getInstance(this).requestEditSelf(map, this);
	}

	public void infoClick(View v) {
		int id = v.getId();
		// A single popup is created on first use and reused afterwards.
		if (id == R.id.modify_head) {
			if (null == mModifyPopupWindow) {
				mModifyPopupWindow = new ModifyHeaderPopupWindow(this);
			}
			mModifyPopupWindow.showPopupWindow();
		} else if (id == R.id.modify_name) {
			Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyEditActivity");
			// Each edit screen gets an edit_type equal to its request code (12 name, 13 phone, 11
			// email), so the matching branch in onActivityResult redraws the right row.
			intent.putExtra("edit_type", 12);
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivityForResult(intent, 12);
		} else if (id == R.id.modify_phone) {
			Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyEditActivity");
			intent.putExtra("edit_type", 13);
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivityForResult(intent, 13);
		} else if (id == R.id.modify_email) {
			Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyEditActivity");
			intent.putExtra("edit_type", 11);
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivityForResult(intent, 11);
		} else if (id == R.id.modify_password) {
			Intent intent = new Intent("com.dramerio.view.activity.action.UserModifyPassWordActivity");
			intent = ActivityStackUtils.setPackageName(intent, this);
			startActivityForResult(intent, 21);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back returns mResultCode instead of the default result, so the caller learns whether
		// anything changed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(mResultCode);
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 8 && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == 9 && resultCode == RESULT_OK) {
			openHeaderImageCropper(requestCode, data);
		} else if (requestCode == 10 && resultCode == RESULT_OK) {
			// The cropper's "crop_uri" string extra is used as the new avatar value.
			editUserHeader(data.getStringExtra("crop_uri"));
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			mResultCode = RESULT_OK;
			modify_name.showItemInfo(AppMgrUtils.getInstance().getUserInfo().getRealName());
		} else if (requestCode == 13 && resultCode == RESULT_OK) {
			mResultCode = RESULT_OK;
			modify_phone.showItemInfo(AppMgrUtils.getInstance().getUserInfo().getMobile());
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			mResultCode = RESULT_OK;
			modify_email.showItemInfo(AppMgrUtils.getInstance().getUserInfo().getEmail());
		}
	}

	@Override
	public void onUserEditSuccess(Void data) {
		mResultCode = RESULT_OK;
		hideViewStubLoading();
		// The row, the cached user info and the user manager's stored copy are all updated with
		// the value that was sent, not with a value returned by the server.
		modify_head.setImageUrl(mLastHeader);
		IUserInfo iUserInfo = AppMgrUtils.getInstance().getUserInfo();
		iUserInfo.setAvatar(mLastHeader);
		AppMgrUtils.getInstance().setUserInfo(iUserInfo);
		CUserManager.getInstance(this).addUserInfo(iUserInfo);
		Toast.makeText(this, R.string.user_edit_header_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUserEditFailed(VolleyEntity entity) {
		hideViewStubLoading();
		Toast.makeText(this, R.string.user_edit_header_failed, Toast.LENGTH_SHORT).show();
	}
}
