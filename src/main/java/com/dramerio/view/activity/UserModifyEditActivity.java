/*
 * Lets the user change one profile field, which the "edit_type" intent extra picks as email, real
 * name or mobile. onCreate binds the views, fills the title, prompt and hint for that field, then
 * wires the confirm button and a text watcher. Confirm checks the text against the rule for the
 * chosen field and sends a one-entry parameter map through CUserManager, with this activity as the
 * callback. On success the same text is written into the cached IUserInfo and stored back in
 * AppMgrUtils and CUserManager, and the activity ends with RESULT_OK. On failure a field-specific
 * toast is shown and the screen stays open.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserEditCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserModifyEditActivity extends BaseTitleBarActivity implements IUserEditCallback<Void> {
	/**
	 * Read once in updateView and reused by commitToEditSelf and both callbacks, so all four agree
	 * on which field is being edited.
	 */
	private int mEditType;
	private EditText mEtName;
	private Button confirm;
	private TextView mTvToast;
	private IUserInfo mIUserInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_modifyedit);
		// initViews must run before updateView, because updateView writes into the views it binds.
		initViews();
		updateView();
		registListener();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left,
			TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		
	}

	private void initViews(){
		mEtName = (EditText) findViewById(R.id.change_et);
		confirm = (Button) findViewById(R.id.change_confirm);
		mTvToast = (TextView) findViewById(R.id.change_tv);
		
	}
	private void updateView(){
		// This same cached object receives the new value in onUserEditSuccess.
		mIUserInfo = AppMgrUtils.getInstance().getUserInfo();
		
		// 11 = email, 12 = real name, 13 = mobile
		mEditType = getIntent().getIntExtra("edit_type", 12);
		switch (mEditType) {
		case 11:
			mTvCenter.setText(R.string.user_edit_email);
			mTvToast.setText(R.string.user_edit_prompt_email);
			// The current value appears only as a hint, so the field starts empty and the user
			// types the whole new value.
			mEtName.setHint(mIUserInfo.getEmail());
			break;
		case 12:
			mTvCenter.setText(R.string.user_edit_name);
			mTvToast.setText(R.string.user_edit_prompt_name);
			mEtName.setHint(mIUserInfo.getRealName());
			break;
		case 13:
			mTvCenter.setText(R.string.user_edit_phone);
			mTvToast.setText(R.string.user_edit_prompt_phone);
			mEtName.setHint(mIUserInfo.getMobile());
			break;

		default:
			break;
		}
	}
	
	private void registListener(){
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commitToEditSelf();
			}
		});
		mEtName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text keeps confirm disabled; for example "  " trims to length 0.
				confirm.setEnabled(s != null && s.toString().trim().length() > 0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Whole-string match: a 1 followed by exactly ten digits. For example "12345678901" passes,
	 * while a string of ten or twelve digits fails.
	 */
	private static final String PHONE_MATCHER = "[1]\\d{10}";
	/**
	 * One or more letters, digits, '-', '_' or '.', then '@', then more of the same. For example
	 * "a.b@c" passes, while "a b@c" and "ab@" fail; no dot is needed after '@'.
	 */
	private static final String EMAIL_MATCHER = "[a-zA-Z0-9-_.]+[@][a-zA-Z0-9-_.]+";
	private void commitToEditSelf(){
		String value = mEtName.getText().toString();
       	Map<String, String> params = new HashMap<>();
		switch (mEditType) {
		case 11:
			Pattern pattern_email = Pattern.compile(EMAIL_MATCHER);
			Matcher matcher_email = pattern_email.matcher(value);
			// Besides matching the pattern, any text over 60 characters is rejected.
			if(!matcher_email.matches() || value.length() > 60){
				Toast.makeText(this,R.string.user_edit_error_email,Toast.LENGTH_SHORT).show();
				return;
			}
			params.put("email", value);
			break;
		case 12:
			// Names of 20 or more characters are rejected, so at most 19 are sent; the text is not
			// trimmed.
			if(value.length() >= 20){
				Toast.makeText(this,R.string.user_edit_error_name,Toast.LENGTH_SHORT).show();
				return;
			}
			params.put("real_name", value);
			break;
		case 13:
			Pattern pattern_phone = Pattern.compile(PHONE_MATCHER);
			Matcher matcher_phone = pattern_phone.matcher(value);
			if(!matcher_phone.matches()){
				Toast.makeText(this,R.string.user_edit_error_phone,Toast.LENGTH_SHORT).show();
				return;
			}
			params.put("mobile", value);
			break;

		default:
			break;
		}
		// The loading view stays up until one of the two callbacks hides it.
		showViewStubLoading();
		CUserManager.getInstance(this).requestEditSelf(params, this);
	}

	@Override
	public void onUserEditSuccess(Void result) {
		hideViewStubLoading();
		// The value is read again from the field, so it matches what was sent as long as the field
		// is not edited while the request runs.
		String value = mEtName.getText().toString();
		switch (mEditType) {
		case 11:
			mIUserInfo.setEmail(value);
			Toast.makeText(this,R.string.user_edit_email_success,Toast.LENGTH_SHORT).show();
			break;
		case 12:
			mIUserInfo.setRealName(value);
			Toast.makeText(this,R.string.user_edit_realname_success,Toast.LENGTH_SHORT).show();
			break;
		case 13:
			mIUserInfo.setMobile(value);
			Toast.makeText(this,R.string.user_edit_mobile_success,Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		// Both stores get the updated object, so later reads of the user see the new value.
		AppMgrUtils.getInstance().setUserInfo(mIUserInfo);
		CUserManager.getInstance(this).addUserInfo(mIUserInfo);
		// RESULT_OK tells the caller that the profile changed.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onUserEditFailed(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		switch (mEditType) {
		case 11:
			Toast.makeText(this,R.string.user_edit_email_failed,Toast.LENGTH_SHORT).show();
			break;
		case 12:
			Toast.makeText(this,R.string.user_edit_realname_failed,Toast.LENGTH_SHORT).show();
			break;
		case 13:
			Toast.makeText(this,R.string.user_edit_mobile_failed,Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
