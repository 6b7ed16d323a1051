/*
 * Shows a home-tab card with today's inspection figures and an overdue count, and opens the
 * inspect activity when tapped. The constructor inflates the layout, fills every figure with zeros
 * and attaches the click listener. UpdateHomeTabItemView(true) calls requestHttpData, which sends
 * two independent requests. One fills the today total and the handled/unhandled progress through
 * setPageData, and the other sets the overdue text. Either callback can arrive first, and a
 * failure in one resets only its own figures to zero.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.IntentAction;
import com.dramerio.model.thridpart.http.manager.event.Inspect.InspectManager;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectHomeDataEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.InspectHomeExceedDataEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class InspectHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {
	private Context mContext;

	private LinearLayout       lay_out;
	private TextView           tv_inspect_today;
	private TextView           tv_inspect_cq;
	private InspectHomeProgressView inspect_progress_view;

	CModuleOtherConfigs mModuleConfigs;
	@Override public CModuleOtherConfigs getModuleConfig() {
		return mModuleConfigs;
	}

	public InspectHomeItemView(Context context, CModuleOtherConfigs modelConfig) {
		super(context);
		this.mContext = context;
		this.mModuleConfigs = modelConfig;

		initViews();
		registerListener();
	}

	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_inspect, this);
		lay_out = findViewById(R.id.lay_out);
		tv_inspect_today = findViewById(R.id.tv_inspect_today);
		tv_inspect_cq = findViewById(R.id.tv_inspect_cq);
		inspect_progress_view = findViewById(R.id.inspect_progress_view);

		// These zero placeholders keep the card filled before the first response arrives, or if
		// requestHttpData is never called.
		setPageData(0, 0, 0);
		tv_inspect_cq.setText(String.valueOf(0));
	}

	private void registerListener() {
		lay_out.setOnClickListener(this);
	}

	/**
	 * Only a true isCreate triggers a reload; false leaves the figures already on screen.
	 */
	@Override public void UpdateHomeTabItemView(boolean isCreate) {
		if (isCreate) {
			requestHttpData();
		}
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.lay_out) {
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from the constructor's context even
			// when that context is not an activity.
			mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.INSPECT), mContext)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public void requestHttpData() {
		// Start and end are both today's date from createDateToYMD. The same string is used later
		// as the key to find today's entry in the response map.
		String mDataStr = DateUtils.getInstance().createDateToYMD();
		String mDataStrEnd = DateUtils.getInstance().createDateToYMD();
		InspectManager.getInstance().requestInspectHomeData(mDataStr, mDataStrEnd, new BaseIF<InspectHomeDataEntity>() {

			@Override public void onSuccess(InspectHomeDataEntity inspectHomeDataEntity) {
				long totalNum = 0;
				long chuliNum = 0;
				long noChuLiNum = 0;

				if (inspectHomeDataEntity != null && inspectHomeDataEntity.data != null) {
					Iterator it = inspectHomeDataEntity.data.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, InspectHomeDataEntity.InspectHomeDataItem> pair = (Map.Entry) it.next();
						// Only the first entry whose key equals today's date is read, then the
						// loop stops. If no key matches or the value is null, all three counts
						// stay 0.
						if (!TextUtils.isEmpty(pair.getKey()) && pair.getKey().equals(mDataStr)) {
							if (pair.getValue() != null) {
								// Handled is derived as totle minus nohandle: totle "10" and
								// nohandle "3" give total 10, handled 7 and unhandled 3.
								// Non-numeric text other than null, empty or "null" makes
								// Long.parseLong throw NumberFormatException.
								totalNum = Long.parseLong(getIntStr(pair.getValue().totle));
								chuliNum = Long.parseLong(getIntStr(pair.getValue().totle)) - Long.parseLong(getIntStr(pair.getValue().nohandle));
								noChuLiNum = Long.parseLong(getIntStr(pair.getValue().nohandle));
							}
							break;
						}
					}
				}

				setPageData(totalNum, chuliNum, noChuLiNum);
			}

			@Override public void onFailed(VolleyEntity volleyEntity) {
				setPageData(0, 0, 0);
			}
		});

		InspectManager.getInstance().requestInspectHomeExceedData("", "", new BaseIF<InspectHomeExceedDataEntity>() {

			@Override public void onSuccess(InspectHomeExceedDataEntity inspectHomeDataEntity) {
				long chaoqiNum = 0;
				if (inspectHomeDataEntity != null && inspectHomeDataEntity.data != null && !TextUtils.isEmpty(inspectHomeDataEntity.data.exceed)) {
					// The overdue count is read only when exceed is non-empty; otherwise 0 is
					// shown.
					chaoqiNum = Long.parseLong(getIntStr(inspectHomeDataEntity.data.exceed));
				}

				tv_inspect_cq.setText(String.valueOf(chaoqiNum));
			}

			@Override public void onFailed(VolleyEntity volleyEntity) {
				tv_inspect_cq.setText(String.valueOf(0));
			}
		});
	}

	/**
	 * Maps null, empty and the literal text "null" to "0" so the value can be parsed as a number.
	 * Any other string is returned unchanged.
	 */
	public String getIntStr(String data) {
		if (!TextUtils.isEmpty(data) && !data.equals("null")) {
			return data;
		} else {
			return "0";
		}
	}

	private void setPageData(long totalNum, long chuliNum, long noChuLiNum) {
		tv_inspect_today.setText(String.valueOf(totalNum));

		InspectHomeProgressBean progressBean = new InspectHomeProgressBean();
		// A total of zero or less skips the division and shows 0 handled against 100 unhandled.
		// Otherwise both halves come from handled/total×100, formatted with the floattransformer2
		// pattern in Locale.US. For example, 7 handled out of 10 gives 70 on the left and 100−70 =
		// 30 on the right.
		if (totalNum <= 0) {
			progressBean.leftPercent = "0";
			progressBean.rigtPercent = "100";
		} else {
			progressBean.leftPercent = String.format(Locale.US, mContext.getString(R.string.floattransformer2), (float) chuliNum * 1.0f / totalNum * 100);
			progressBean.rigtPercent = String.format(Locale.US, mContext.getString(R.string.floattransformer2), 100 - (float) chuliNum * 1.0f / totalNum * 100);
		}

		progressBean.topleftInfo = mContext.getString(R.string.inspect_hometab_tv4);
		// The handled and unhandled counts are put into the inspect_hometab_tv5 and tv6 patterns
		// as strings.
		progressBean.downleftInfo = String.format(mContext.getString(R.string.inspect_hometab_tv5), "" + chuliNum);
		progressBean.downrightInfo = String.format(mContext.getString(R.string.inspect_hometab_tv6), "" + noChuLiNum);

		inspect_progress_view.setProgressBean(progressBean);
	}
}
