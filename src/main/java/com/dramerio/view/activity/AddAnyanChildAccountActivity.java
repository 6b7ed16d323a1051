/*
 * Collects the details for a new sub-account and submits it. The role and the stores are chosen on
 * picker screens started with request codes 1 and 2, and their results are stored by handleResult.
 * On the add button, verification must pass before addUser runs. addUser first requests the
 * multilevel device groups, then combines them with the chosen stores into the request it sends
 * through UserManager. The outcome returns as a BaseEntity or VolleyEntity event. Success shows a
 * dialog with the new credentials, and leaving the screen returns RESULT_OK to the caller.
 */
package com.dramerio.view.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.http.manager.ViewManager;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class AddAnyanChildAccountActivity extends BaseTitleBarActivity implements View.OnClickListener {

	private EditText etUserName;
	private EditText etPwd;
	private EditText etUserNc;
	private TextView tvMasterAccount;
	private TextView tvSelectStore;
	private TextView tvSelectRole;
	private Button btnAddUser;
	private RelativeLayout relRoleSelect;
	private RelativeLayout relQxSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anyan_add_account);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	public void onEventMainThread(BaseEntity baseEntity) {
		hideViewStubLoading();
		if (baseEntity != null) {
			// Only code "0" counts as success. Any other code just hides the loading stub without
			// a message.
			if (baseEntity.getCode().equals("0")) {
				Toast.makeText(this, R.string.anyan_add_success, Toast.LENGTH_SHORT).show();
				final CustomDialogCommon dialogCommon = new CustomDialogCommon(this);
				dialogCommon.setTitle(getString(R.string.anyan_account_info));
				// Builds the message from the username with the master-account suffix set in
				// initData, the entered password and a fixed download address.
				final String message = getString(R.string.anyan_account_info1) + "\t" + etUserName.getText().toString()
						+ tvMasterAccount.getText().toString() + "\n\n" + getString(R.string.anyan_account_info2) + "\t"
						+ etPwd.getText().toString() + "\n\n" + getString(R.string.anyan_account_info3)
						+ "\thttp://www.vendor.example/download/xd.html";
				dialogCommon.setMessage(message);
				dialogCommon.setOnLeftClickListener(getString(R.string.store_player_back), new CustomDialogCommon.OnLeftClickListener() {
					@Override
					public void onClick() {
						dialogCommon.dismiss();
						// Returning RESULT_OK makes AccountManagerActivity clear and reload its
						// list for request code 7.
						setResult(RESULT_OK);
						finish();
					}
				});
				dialogCommon.setOnRightClickListener(getString(R.string.anyan_account_info4), new CustomDialogCommon.OnRightClickListener() {
					@Override
					public void onClick() {
						// Copies the whole message, password included, to the clipboard and leaves
						// the dialog open.
						ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(message);
						Toast.makeText(AddAnyanChildAccountActivity.this, R.string.anyan_account_info5, Toast.LENGTH_LONG).show();
					}
				});
				dialogCommon.show();
			}
		}
	}

	public void onEventMainThread(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		Toast.makeText(this, R.string.anyan_add_error, Toast.LENGTH_SHORT).show();
	}

	private void initView() {
		btnAddUser = (Button) findViewById(R.id.btnAddUser);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etUserNc = (EditText) findViewById(R.id.etUserNc);
		tvMasterAccount = (TextView) findViewById(R.id.tvMasterAccount);
		tvSelectStore = (TextView) findViewById(R.id.tvSelectStore);
		tvSelectRole = (TextView) findViewById(R.id.tvSelectRole);
		relRoleSelect = (RelativeLayout) findViewById(R.id.relRoleSelect);
		relQxSelect = (RelativeLayout) findViewById(R.id.relQxSelect);
		relQxSelect.setOnClickListener(this);
		relRoleSelect.setOnClickListener(this);
		btnAddUser.setOnClickListener(this);
	}

	private void initData() {
		// The "@" prefix lets the success message join the username and this text directly, for
		// example "clerk" plus "@owner".
		tvMasterAccount.setText("@" + AppMgrUtils.getInstance().getAccount());
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.anyan_add_child_account);
		right.setVisibility(View.VISIBLE);
		right.setText("");
	}

	@Override
	public void onTitleBarClickLeft(View view) {
		// The back action also returns RESULT_OK, so the calling list reloads even when nothing
		// was added.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			handleResult(requestCode, data);
		}
	}

	private String storeId;
	private String roleId;
	private String groupId;
	private String controllerId;

	private void handleResult(int requestCode, Intent data) {
		if (data != null) {
			// 0x01 and 0x02 equal the request codes 1 and 2 used in onClick for the role picker
			// and the store picker.
			if (requestCode == 0x01) {
				roleId = data.getStringExtra("roleId");
				String roleName = data.getStringExtra("roelName");
				tvSelectRole.setText(roleName);
			} else if (requestCode == 0x02) {
				storeId = data.getStringExtra("store_id");
				String storeName = data.getStringExtra("store_name");
				tvSelectStore.setText(storeName);
			}
		}
	}

	private boolean verification() {
		boolean isSuccess = false;
		// Checks the fields in order and stops at the first failure with a single toast. The
		// checks cover the username, a password length of 6 to 16 (5 or 17 characters fail), the
		// nickname, and then the role and store chosen from the pickers.
		if (TextUtils.isEmpty(etUserName.getText())) {
			Toast.makeText(this, R.string.anyan_user_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etPwd.getText()) || etPwd.getText().length() < 6 || etPwd.getText().length() > 16) {
			Toast.makeText(this, R.string.anyan_pwd_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(etUserNc.getText())) {
			Toast.makeText(this, R.string.anyan_nc_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(roleId)) {
			Toast.makeText(this, R.string.anyan_role_tip, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(storeId)) {
			Toast.makeText(this, R.string.anyan_store_tip, Toast.LENGTH_SHORT).show();
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	private void addUser() {
		// params is final because the success callback below adds group_id and possess_id to it
		// before sending.
		final NameValueUtils params = new NameValueUtils();
		params.put("username", etUserName.getText().toString());
		params.put("real_name", etUserNc.getText().toString());
		params.put("role_id", roleId);
		params.put("pwd", etPwd.getText().toString());
		params.put("status", "1");
		// The multilevel device request runs first, and only its success goes on to call addUser
		// with the combined store and group ids.
		ViewManager.getInstance().requestMultiLevelDevice(new BaseIF<ViewMultilevelEntity>() {
			@Override
			public void onSuccess(ViewMultilevelEntity viewMultilevelEntity) {
				// storeId may hold several comma-separated ids. verification has already ensured
				// it is not empty.
				String[] storeids = storeId.split(",");
				StringBuilder sbIds = new StringBuilder();
				if (storeids != null && storeids.length > 0) {
					for (String storeid : storeids) {
						if (viewMultilevelEntity != null && viewMultilevelEntity.data != null && viewMultilevelEntity.data.size() > 0) {
							for (ViewMultilevelEntity.Data data : viewMultilevelEntity.data) {
								// Appends one store-group pair per store and group, with an empty
								// group becoming "0". For example, stores "11,12" and groups "5"
								// and "" give "11,5,11,0,12,5,12,0,". With no groups the result is
								// "11,0,12,0,".
								sbIds.append(storeid + "," + (TextUtil.isEmpty(data.group_id) ? "0" : data.group_id) + ",");
							}
						} else {
							sbIds.append(storeid + ",0,");
						}
					}
				}
				if (sbIds != null) {
					if (sbIds.length() > 0) {
						// Drops the trailing comma. When nothing was appended, group_id is left
						// unset.
						params.put("group_id", sbIds.substring(0, sbIds.length() - 1));
					}
				}
				// possess_id receives the raw comma-separated store selection.
				params.put("possess_id", storeId);
				UserManager.getInstance().addUser(params);
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				// A failure reuses the error handler, which hides the stub and shows the add-error
				// toast.
				onEventMainThread(volleyEntity);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.relRoleSelect) {
			Intent intent = new Intent(this, RoleListActivity.class);
			// The current roleId is passed to the picker, and the choice comes back through
			// onActivityResult to handleResult.
			intent.putExtra("roleId", roleId);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.relQxSelect) {
			Intent intent = new Intent(this, AnyanStoreListActivity.class);
			intent.putExtra("store_id", storeId);
			startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.btnAddUser) {
			boolean isSuccess = verification();
			if (isSuccess) {
				showViewStubLoading();
				addUser();
			}
		}
	}
}
