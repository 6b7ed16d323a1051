/*
 * Module view that inflates the phone-live find layout and, on click, requests a phone SN from
 * CPhoneLiveManager. Only a non-empty SN opens the create activity; an empty SN or a failed
 * request is just logged.
 */
package com.dramerio.model.phonelive.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.frame.lib.log.L;
import com.dramerio.model.phonelive.R;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class PhoneLiveFindView extends LinearLayout implements IModuleView {

	private Context mContext;

	public PhoneLiveFindView(Context context) {
		this(context, null);
	}

	public PhoneLiveFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_phonelive_find_view, this);
	}

	/**
	 * Nothing is refreshed when the module updates.
	 */
	@Override
	public void onModuleUpdate(boolean noEmptyOrData) {

	}

	/**
	 * Neither uploadAction nor isFromDiscover is used, and every click starts a new SN request.
	 */
	@Override
	public void onModuleClick(IModuleViewCallback uploadAction, boolean isFromDiscover) {
		CPhoneLiveManager.getInstance().requestPhoneCreateSN(new IPhoneLiveCreateSNCallback<PhoneSNEntity>() {
			@Override
			public void onPhoneLiveCreateSNHTTPSuccess(PhoneSNEntity bean) {
				if (bean.data.sn != null && bean.data.sn.length() > 0) {
					// The activity is started by action string, with the package applied by
					// ActivityStackUtils from mContext before launch; the SN itself is not put in
					// the intent.
					Intent intent = new Intent("com.dramerio.view.activity.action.PhoneLiveCreateActivity");
					intent.putExtra("phonelive_flag", 17);
					intent = ActivityStackUtils.setPackageName(intent, mContext);
					mContext.startActivity(intent);
				} else {
					L.d("devlog", "手机SN获取失败。长度空");
				}
			}

			@Override
			public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity error) {
				L.d("devlog", "手机SN获取失败");
			}
		});
	}

}
