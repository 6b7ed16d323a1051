/*
 * Home-tab card that shows up to three task progress bars for a shopping-guide account and stays
 * hidden for any other account. UpdateHomeTabItemView(true) chains three requests. queryUserInfo
 * gets the account's user id, isGuider turns it into the id kept in userid, and requestHttpData
 * fetches the task list whose entries fill each bar and set its row's visibility. The card starts
 * GONE and becomes VISIBLE only when isGuider returns a non-empty value other than "0"; a failure
 * in either of the first two steps hides it. userid is also passed on to the detail screen opened
 * from lay_in.
 */
package com.dramerio.model.membermanage.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.DaoGouDetailActivity;
import com.dramerio.model.membermanage.bean.CusProgressBean;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideMyTaskentity;
import com.dramerio.model.thridpart.http.manager.customer.entity.IsGuiderEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.homeItemView.IHomeTabItemView;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FaceShopHomeItemView extends LinearLayout implements IHomeTabItemView, View.OnClickListener {

	CModuleOtherConfigs mModuleConfigs;

	@Override
	public CModuleOtherConfigs getModuleConfig() {
		return mModuleConfigs;
	}

	/**
	 * Visibility is GONE before the views exist, so the card stays hidden until the guider check
	 * succeeds. initViews must run before initListener because the listeners go on views it finds.
	 */
	public FaceShopHomeItemView(Activity context, CModuleOtherConfigs moduleConfigs) {
		super(context);
		mContext = context;
		mModuleConfigs = moduleConfigs;
		setVisibility(GONE);
		initViews();
		initListener();
	}

	private void setViewGone() {
		setVisibility(GONE);
	}

	private void initListener() {
		tv_info.setOnClickListener(this);
		lay_in.setOnClickListener(this);
	}

	private Activity mContext;
	TextView tv_jiyu;
	TextView tv_info;
	LinearLayout lay_in;
	LinearLayout laydgbdview;
	LinearLayout layfzhyview;
	LinearLayout laysjhbdview;
	LinearLayout lay_faceshophome_zanwuneirng;
	CusPercentView2 mCusDgbdView;
	CusPercentView2 mCusFzhyView;
	CusPercentView2 mCusSjhbdView;
	/**
	 * Inflates into this view, colours the three percent views, gives them empty defaults and
	 * hides their rows, so nothing shows until task data marks a row as active.
	 */
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_indexview_home_faceshoping, this);
		tv_info = (TextView) findViewById(R.id.tv_info);
		lay_in = (LinearLayout) findViewById(R.id.lay_in);
		laydgbdview = (LinearLayout) findViewById(R.id.laydgbdview);
		layfzhyview = (LinearLayout) findViewById(R.id.layfzhyview);
		laysjhbdview = (LinearLayout) findViewById(R.id.laysjhbdview);
		lay_faceshophome_zanwuneirng = (LinearLayout) findViewById(R.id.lay_faceshophome_zanwuneirng);


		mCusDgbdView = (CusPercentView2) findViewById(R.id.cusdgbdview);
		mCusDgbdView.setColor(Color.parseColor("#FFFF594A"),
				Color.parseColor("#ffF0F0F0"),
				Color.parseColor("#ff333333"),
				Color.parseColor("#ff333333"));
		mCusFzhyView = (CusPercentView2) findViewById(R.id.cusfzhyview);
		mCusFzhyView.setColor(Color.parseColor("#FF40BAE4"),
				Color.parseColor("#ffF0F0F0"),
				Color.parseColor("#ff333333"),
				Color.parseColor("#ff333333"));
		mCusSjhbdView = (CusPercentView2) findViewById(R.id.cussjhbdview);
		mCusSjhbdView.setColor(Color.parseColor("#FF5993E0"),
				Color.parseColor("#ffF0F0F0"),
				Color.parseColor("#ff333333"),
				Color.parseColor("#ff333333"));

		setDefault();

		laydgbdview.setVisibility(GONE);
		layfzhyview.setVisibility(GONE);
		laysjhbdview.setVisibility(GONE);

		tv_jiyu = (TextView) findViewById(R.id.tv_jiyu);
		setTvJiyu();
	}

	/**
	 * Picks one phrase at random from the list getKaoqinjiyu returns; a null or empty list leaves
	 * tv_jiyu's current text. It runs again on each data refresh, so the phrase can change.
	 */
	private void setTvJiyu() {
		ArrayList<String> strlist = StringUtils.getKaoqinjiyu(mContext);
		if (strlist != null && !strlist.isEmpty()) {
			Random random = new Random();
			tv_jiyu.setText(strlist.get(random.nextInt(strlist.size())));
		}
	}

	/**
	 * Builds the bar's bean from the two percents as strings (37.5f becomes "37.5") and a label
	 * chosen by needNum. Below zero gives an empty label, zero with manPercent at 100 or more
	 * gives "已完成", and anything else fills the string resource with needNum. For example, (0, -1,
	 * 0) from setDefault gives an empty label, (100, 0, 0) gives "已完成", and (40, 3, 60) gives the
	 * formatted text with 3.
	 */
	public void initDgbdPercent(float manPercent, int needNum, float womanPercent) {
		String leftPercent = String.valueOf(manPercent);
		String rightPercent = String.valueOf(womanPercent);
		String text = "";
		if (needNum >= 0) {
			if (needNum == 0 && manPercent >= 100) {
				text =  "已完成";
			} else {
				text = String.format(getContext().getString(R.string.repeatcustomerfaceshop493), String.valueOf(needNum));
			}
		}
		CusProgressBean sexBean =
				new CusProgressBean(getContext().getString(R.string.repeatcustomerfaceshop471),
						text,
						leftPercent, rightPercent);
		mCusDgbdView.setCusProgressBean(sexBean);
	}

	/**
	 * Same label rules as initDgbdPercent, with its own string resources and target view.
	 */
	public void initFzhyPercent(float manPercent, int needNum, float womanPercent) {
		String leftPercent = String.valueOf(manPercent);
		String rightPercent = String.valueOf(womanPercent);

		String text = "";
		if (needNum >= 0) {
			if (needNum == 0 && manPercent >= 100) {
				text =  "已完成";
			} else {
				text = String.format(getContext().getString(R.string.repeatcustomerfaceshop494), String.valueOf(needNum));
			}
		}
		CusProgressBean sexBean =
				new CusProgressBean(getContext().getString(R.string.repeatcustomerfaceshop472),
						text,
						leftPercent, rightPercent);
		mCusFzhyView.setCusProgressBean(sexBean);
	}

	/**
	 * Same label rules again, for mCusSjhbdView.
	 */
	public void initSjhbdPercent(float manPercent, int needNum, float womanPercent) {
		String leftPercent = String.valueOf(manPercent);
		String rightPercent = String.valueOf(womanPercent);
		String text = "";
		if (needNum >= 0) {
			if (needNum == 0 && manPercent >= 100) {
				text =  "已完成";
			} else {
				text = String.format(getContext().getString(R.string.repeatcustomerfaceshop496), String.valueOf(needNum));
			}
		}
		CusProgressBean sexBean =
				new CusProgressBean(getContext().getString(R.string.repeatcustomerfaceshop473),
						text,
						leftPercent, rightPercent);
		mCusSjhbdView.setCusProgressBean(sexBean);
	}

	@Override
	public void UpdateHomeTabItemView(boolean isRequest) {
		// With isRequest false nothing is refreshed and the card keeps its current state.
		if (isRequest) {
			//检测用户是否是导购员
			CUserManager.getInstance(mContext).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
				@Override
				public void onUserInfoSuccess(IUserInfo iUserInfo) {
					// Without a user id the guider check cannot run, so the card is hidden.
					if (iUserInfo == null || TextUtils.isEmpty(iUserInfo.getUserId())) {
						setViewGone();
					} else {
						NameValueUtils params = new NameValueUtils();
						params.put("auth_user_id", iUserInfo.getUserId());
						CustomerManager.getInstance().isGuider(params, new BaseIF<IsGuiderEntity>() {
							@Override
							public void onSuccess(IsGuiderEntity entity) {
								// userid takes whatever the response carries, "0" included, before
								// the visibility decision below.
								if (entity != null) {
									userid = entity.data;
								}
								// An empty value or "0" means the account is not a guider.
								// Otherwise the card is shown and the task request runs with the
								// stored userid.
								if (entity == null || TextUtils.isEmpty(entity.data) || "0".equals(entity.data)) {
									setViewGone();
								} else{
									setVisibility(VISIBLE);
									requestHttpData();
								}
							}

							@Override
							public void onFailed(VolleyEntity volleyEntity) {
								setViewGone();
							}
						});
					}
				}

				@Override
				public void onUserInfoFailed(VolleyEntity volleyEntity) {
					setViewGone();
				}
			});
		}
	}

	/**
	 * Resets all three bars to 0% with needNum -1, which gives each an empty label; row visibility
	 * is left unchanged.
	 */
	private void setDefault() {
		initDgbdPercent(0, -1, 0);
		initFzhyPercent(0, -1, 0);
		initSjhbdPercent(0, -1, 0);
	}
	/**
	 * Guider id from isGuider, sent as face_user_id and as extra_userid. It is null until the
	 * first successful check.
	 */
	String userid;

	private void requestHttpData() {
		setTvJiyu();
		// The phrase above is refreshed even when no guider id is available.
		if (TextUtils.isEmpty(userid)) return;
		NameValueUtils params = new NameValueUtils();
		params.put("face_user_id", userid);
		CustomerManager.getInstance().faceShoppingGuideMyTask(params, new BaseIF<GuideMyTaskentity>() {
			@Override
			public void onSuccess(GuideMyTaskentity entity) {
				// Each entry maps by type "1", "2" or "3" to one row. State "1" shows that row and
				// fills its bar, and any other state hides it. Other types are skipped, rows no
				// entry names keep their earlier visibility, and a later entry of the same type
				// overrides an earlier one.
				if (entity != null && entity.data != null) {
					List<GuideMyTaskentity.GuideMyTaskBean> list = entity.data;
					for (GuideMyTaskentity.GuideMyTaskBean bean : list) {
						float percent =  StringUtils.strToFloat(bean.complete_percent);
						int needNum =  StringUtils.strToInt(bean.need_bind_count);
						String state = StringUtils.emptyIfNull(bean.state);
						// Clamping keeps the paired value 100 - percent from going negative: a
						// parsed 120 becomes 100 with a pair of 0.
						if (percent > 100) {
							percent = 100;
						}
						if ("1".equals(bean.type)) {
							if ("1".equals(state)) {
								laydgbdview.setVisibility(VISIBLE);
								initDgbdPercent(percent, needNum, 100 - percent);
							} else {
								laydgbdview.setVisibility(GONE);
							}
						} else
						if ("2".equals(bean.type)) {
							if ("1".equals(state)) {
								layfzhyview.setVisibility(VISIBLE);
								initFzhyPercent(percent, needNum, 100 - percent);
							} else {
								layfzhyview.setVisibility(GONE);
							}
						} else
						if ("3".equals(bean.type)) {
							if ("1".equals(state)) {
								laysjhbdview.setVisibility(VISIBLE);
								initSjhbdPercent(percent, needNum, 100 - percent);
							} else {
								laysjhbdview.setVisibility(GONE);
							}
						}
					}

				}

				// This also runs when the response or its list was null, so the placeholder shows
				// whenever no row ended up visible.
				if (laydgbdview.getVisibility() == VISIBLE ||
						layfzhyview.getVisibility() == VISIBLE ||
						laysjhbdview.getVisibility() == VISIBLE) {
					lay_faceshophome_zanwuneirng.setVisibility(GONE);
				} else {
					lay_faceshophome_zanwuneirng.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				// A failure only resets bar values and labels; row and placeholder visibility stay
				// as they were.
				setDefault();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both buttons of the info dialog just dismiss it.
		if (id == R.id.tv_info) {
			new DialogBuilder(mContext)
					.title(mContext.getString(R.string.repeatcustomerfaceshop499))
					.sureText(mContext.getString(R.string.repeatcustomerfaceshop498))
					.message(mContext.getString(R.string.repeatcustomerfaceshop497))
					.setCancelable(true)
					.setSureOnClickListener(new DialogBuilder.BtnClickListener() {
						@Override
						public void onclick(View view, Dialog dialog) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					})
					.setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
						@Override
						public void onclick(View view, Dialog dialog) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					})
					.build().show();
		} else if (id == R.id.lay_in) {
			// Opens the detail screen for the stored guider id, flagged as coming from the home
			// page; userid is still null if no check has succeeded.
			Intent intent = new Intent(mContext, DaoGouDetailActivity.class);
			intent.putExtra("extra_userid", userid);
			intent.putExtra("extra_isfromhomepage", true);
			getContext().startActivity(intent);
		}
	}

}
