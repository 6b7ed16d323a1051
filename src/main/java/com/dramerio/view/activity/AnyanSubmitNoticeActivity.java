/*
 * Lets the user type a notice for one store and submits it as a store edit. The store comes from
 * the "currentuserobj" intent extra. The right title-bar button checks that the text is not empty,
 * shows loading, and sends the store's fields with the typed text as "slogan". An EditStoreEntity
 * event ends the flow: on success it shows a toast, sets RESULT_CANCELED and finishes; otherwise
 * it shows an error toast and stays open.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.UserManager;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AnyanStoreInfo;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.EditStoreEntity;

public class AnyanSubmitNoticeActivity extends BaseTitleBarActivity {
	private EditText edtNotice;
	/**
	 * Null when the extra is absent; editStore then sends no request.
	 */
	private AnyanStoreInfo currentObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request, so the edit response can reach onEventMainThread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.anyan_notice);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Registration lasts from onCreate to onDestroy, so an edit response arriving after the
		// screen is destroyed is not delivered.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initView() {
		edtNotice = (EditText) findViewById(R.id.edtNotice);
	}

	private void initData() {
		currentObj = (AnyanStoreInfo) getIntent().getSerializableExtra(
				"currentuserobj");
	}

	@Override
	public void onTitleBarClickRight(View v) {
		// TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only text is
		// submitted.
		if (TextUtils.isEmpty(edtNotice.getText())) {
			Toast.makeText(AnyanSubmitNoticeActivity.this,
					R.string.anyan_notice_tip, Toast.LENGTH_SHORT).show();
		} else {
			showViewStubLoading();
			editStore();
		}

	}

	@Override
	protected void onChangedTitleBarStyle(TextView txv_title_bar_center,
			TextView txv_title_bar_left, TextView txv_title_bar_right) {
		super.onChangedTitleBarStyle(txv_title_bar_center, txv_title_bar_left,
				txv_title_bar_right);
		txv_title_bar_center.setText(R.string.anyan_add_notice);
		txv_title_bar_right.setVisibility(View.VISIBLE);
		txv_title_bar_right.setText(R.string.anyan_submit_store);
	}
	
	public void onEventMainThread(EditStoreEntity editStoreEntity){
		 hideViewStubLoading();
		 if (editStoreEntity.isSuccess) {
			 Toast.makeText(AnyanSubmitNoticeActivity.this, R.string.anyan_notice_success_tip, Toast.LENGTH_SHORT).show();
			 // A caller that reacts only to RESULT_OK will not treat this as a change.
			 setResult(RESULT_CANCELED);
			 finish();
		}else{
			 Toast.makeText(AnyanSubmitNoticeActivity.this, R.string.anyan_notice_error_tip, Toast.LENGTH_SHORT).show();
		}
	 }
	
	private void editStore(){
		if (currentObj != null) {
			NameValueUtils params = new NameValueUtils();
			// group_id, status and store_code are sent as fixed values, independent of the store
			// object.
			params.put("group_id","0");
			params.put("store",currentObj.store);
			params.put("store_id",currentObj.store_id);
			params.put("status","2");
			params.put("store_code","");
			params.put("prov",currentObj.prov);
			params.put("city",currentObj.city);
			params.put("area",currentObj.area);
			params.put("addr",currentObj.addr);
			// The "tel" key carries the store_phone field.
			params.put("tel",currentObj.store_phone);
			// This is the only value taken from user input; every other field comes from the
			// stored object.
			params.put("slogan",edtNotice.getText().toString());
			UserManager.getInstance().editStore(params);
		}
	}

}
