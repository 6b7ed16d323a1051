/*
 * Lets the user choose Chinese or English with two check boxes that are kept mutually exclusive,
 * and applies the choice from the title bar's confirm button. The boxes start from the current
 * language. Confirm switches the language, calls setModuleName, then reloads the home tab
 * activity.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.LanguageUtils;
import com.dramerio.view.utils.ModuleMgrUtils;

public class UserLanguageActivity extends BaseTitleBarActivity {

	private RelativeLayout chineserl, englishrl;
	private CheckBox language_chineseCheck, language_englishCheck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_language);
		initViews();
		initData();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView txtCenter, TextView txtLeft, TextView txtRight) {
		super.onChangedTitleBarStyle(txtCenter, txtLeft, txtRight);
		txtCenter.setText(R.string.info_user_language_change);
		txtRight.setText(R.string.confirm);
		txtRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTitleBarClickRight(View v) {
		// English is chosen whenever the Chinese box is unchecked, so the two boxes must never
		// both be unchecked.
		if (language_chineseCheck.isChecked()) {
			LanguageUtils.getInstance().switchLanguage("zh");
		} else {
			LanguageUtils.getInstance().switchLanguage("en");
		}
		ModuleMgrUtils.getInstance().setModuleName();
		ActivityStackUtils.reloadHomeTabActivity();
	}

	private void initViews() {
		chineserl = (RelativeLayout) findViewById(R.id.chineserl);
		englishrl = (RelativeLayout) findViewById(R.id.englishrl);
		language_chineseCheck = (CheckBox) findViewById(R.id.language_chineseCheck);
		language_englishCheck = (CheckBox) findViewById(R.id.language_englishCheck);
		// The boxes ignore direct taps, so only the row listeners below change them, and each
		// listener leaves exactly one box checked.
		language_chineseCheck.setClickable(false);
		language_englishCheck.setClickable(false);
		chineserl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the already selected row flips the choice to the other language instead
				// of leaving it unchanged.
				if (language_chineseCheck.isChecked()) {
					language_chineseCheck.setChecked(false);
					language_englishCheck.setChecked(true);
				} else {
					language_chineseCheck.setChecked(true);
					language_englishCheck.setChecked(false);
				}
			}
		});
		englishrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (language_englishCheck.isChecked()) {
					language_englishCheck.setChecked(false);
					language_chineseCheck.setChecked(true);

				} else {
					language_englishCheck.setChecked(true);
					language_chineseCheck.setChecked(false);
				}
			}
		});
	}

	private void initData() {
		String currlan = LanguageUtils.getInstance().obtainLanguage();
		// Any value other than "zh" or "en" falls through to the Chinese default below.
		if (currlan.equals("zh")) {
			language_chineseCheck.setChecked(true);
			language_englishCheck.setChecked(false);
		} else if (currlan.equals("en")) {
			language_englishCheck.setChecked(true);
			language_chineseCheck.setChecked(false);
		} else {
			language_chineseCheck.setChecked(true);
			language_englishCheck.setChecked(false);
		}
	}
}
