/*
 * Changes the account password. A tap on the commit button checks the old, new and confirmation
 * fields in a fixed order, stopping at the first failure with a toast. Only when every check
 * passes are the old and new passwords sent through CUserManager, with this activity as the
 * callback. The same isHuidian-and-isSafeSenior test chooses both the prompt shown in onCreate and
 * the strength rule applied in onClick, so the prompt and the check stay in step. Success, and one
 * failure code, save the new password on the stored IUser and open a LogoutDialog.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.IUser;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.dramerio.view.dialog.LogoutDialog;

import java.util.regex.Pattern;

public class UserModifyPassWordActivity extends BaseTitleBarActivity implements View.OnClickListener, IUserEditCallback<Void> {
	/**
	 * The index order is fixed: 0 is the old password, 1 the new one, 2 the confirmation. onClick
	 * and showLogout read the fields by these indexes.
	 */
	private EditText[] mEditTexts;
	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_password);
		mEditTexts = new EditText[] {
				(EditText) findViewById(R.id.et_password_old),
				(EditText) findViewById(R.id.et_password_new_1),
				(EditText) findViewById(R.id.et_password_new_2), };
		mButton = (Button) findViewById(R.id.btn_password_commit);
		mButton.setOnClickListener(this);
		if(OtherConfigUtils.isHuidian(this)&&AppMgrUtils.getInstance().isSafeSenior()){
			((TextView)findViewById(R.id.change_tv)).setText(R.string.user_edit_prompt_new_password);
		}else{
			((TextView)findViewById(R.id.change_tv)).setText(R.string.user_edit_error_password);
		}
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left,
			TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.user_modify_password);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_password_commit) {
			AppMgrUtils.getInstance().getAccount();
			String pwd = AppMgrUtils.getInstance().getPassword();
			String oldword = mEditTexts[0].getText().toString();
			// Trimming is used only to judge emptiness; spaces otherwise stay part of the
			// password.
			if (oldword == null || oldword.trim().length() == 0) {
				Toast.makeText(this, R.string.user_password_some_5, Toast.LENGTH_SHORT).show();
				return;
			}
			// The typed old password must equal the one AppMgrUtils holds locally before any
			// request is made; TextUtils.equals treats two nulls as equal.
			if (!TextUtils.equals(pwd, oldword)) {
				Toast.makeText(this, R.string.user_password_some_0, Toast.LENGTH_SHORT).show();
				return;
			}
			String pwd_0 = mEditTexts[1].getText().toString();
			if (pwd_0 == null || pwd_0.trim().length() == 0) {
				Toast.makeText(this, R.string.user_password_some_3, Toast.LENGTH_SHORT).show();
				return;
			}
			// A new password identical to the old one is refused.
			if (TextUtils.equals(pwd_0, oldword)) {
				Toast.makeText(this, R.string.user_password_some_1, Toast.LENGTH_SHORT).show();
				return;
			}

			// The strict rule applies only when both conditions hold; otherwise the weak rule
			// does.
			if(OtherConfigUtils.isHuidian(this)&&AppMgrUtils.getInstance().isSafeSenior()){
				if(!isSafePassword(pwd_0,false)){
					Toast.makeText(this, R.string.user_edit_prompt_new_password, Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				if (!isSafePassword(pwd_0,true)) {
					Toast.makeText(this, R.string.user_edit_error_password, Toast.LENGTH_SHORT).show();
					return;
				}
			}


			String pwd_1 = mEditTexts[2].getText().toString();
			if (pwd_1 == null || pwd_1.trim().length() == 0) {
				Toast.makeText(this, R.string.user_password_some_4, Toast.LENGTH_SHORT).show();
				return;
			}
			// The confirmation must equal the new password exactly, so sending pwd_1 is the same
			// as sending pwd_0.
			if (!TextUtils.equals(pwd_0, pwd_1)) {
				Toast.makeText(this, R.string.user_password_some_2, Toast.LENGTH_SHORT).show();
				return;
			}
			showViewStubLoading();
			CUserManager.getInstance(this).requestEditPassword(oldword, pwd_1, this);
		}
	}

	/**
	 * @method describe:密码正则
	 * @param password
	 * @param isWeek true for the weak rule, false for the strict one
	 * @return whether the password matches
	 */
	public boolean isSafePassword(String password,boolean isWeek) {
		boolean isMatch;
		// Strict rule: 8 to 20 characters drawn only from letters, digits and the listed
		// punctuation, with at least one digit, one letter and one of those symbols. For example
		// "abc1234!" passes, while "abc12345" fails because it has no symbol.
		String regex = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[\\(\\)\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\-\\+\\=\\|\\\\\\{\\}\\[\\]\\:\\;\\\"\\'\\<\\>\\,\\.\\?\\/])[a-zA-Z0-9\\(\\)\\`\\~\\!\\@\\#\\$\\%\\^\\&\\*\\-\\+\\=\\|\\\\\\{\\}\\[\\]\\:\\;\\\"\\'\\<\\>\\,\\.\\?\\/]{8,20}$";
		// Weak rule: 6 to 16 characters of any kind, with at least one digit and one letter. For
		// example "abc123" passes, while "abcdef" fails, as does any 17-character string.
		String regexWeak="^(?=.*\\d)(?=.*[a-zA-Z]).{6,16}$";
		Pattern pattern = Pattern.compile(regex);
		// Only a true flag swaps in the looser pattern; otherwise the strict one is used.
		if(isWeek){
			pattern = Pattern.compile(regexWeak);
		}
		isMatch = pattern.matcher(password).matches();
		L.d("fanlin", "isSafePassword: 是否密码正则匹配"+isMatch);
		return isMatch;
	}

	@Override
	public void onUserEditSuccess(Void result) {
		hideViewStubLoading();
		showLogout();
	}
	
	private void showLogout(){
		IUser iUser = (IUser) AppMgrUtils.getInstance().getUser();
		// The confirmation field holds the password just accepted, so the locally stored user
		// keeps the new password.
		iUser.setPassWord(mEditTexts[2].getText().toString());
		CUserManager.getInstance(this).addUser(iUser);
		// The dialog opens only after the stored user has been updated.
		new LogoutDialog(this, LogoutDialog.TYPE_USER).show();
	}

	@Override
	public void onUserEditFailed(VolleyEntity volleyEntity) {
		hideViewStubLoading();
		// Specific server codes get their own messages. Code 301018 goes through the same path as
		// success, and any other code shows the general failure text.
		switch (volleyEntity.getCode()) {
		case "301001":
			Toast.makeText(this, R.string.user_password_failed_1,Toast.LENGTH_SHORT).show();
			break;
		case "304015":
			Toast.makeText(this, R.string.user_password_failed_2,Toast.LENGTH_SHORT).show();
			break;
		case "304014":
			Toast.makeText(this, R.string.user_password_failed_3,Toast.LENGTH_SHORT).show();
			break;
		case "304008":
			Toast.makeText(this, R.string.user_password_failed_4,Toast.LENGTH_SHORT).show();
			break;
		case "301018":
			showLogout();
			break;
		default:
			Toast.makeText(this, R.string.user_password_failed,Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
