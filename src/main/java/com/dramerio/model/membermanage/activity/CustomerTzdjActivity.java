/*
 * Lets the user change a member's level. It reads the member bean and the current member info from
 * the intent and shows the current growth value and level name. It then loads the level rules for
 * the logged-in account into listLevel. Tapping the selector opens a wheel popup built from that
 * list, and choosing a level other than the current one stores it and enables submit. Submitting
 * sends the member id, arrive_store_id, the chosen level and the trimmed remark. A reply code of
 * "0" shows a dialog whose confirm button closes the screen and posts an event.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.CustomerUserDetailEntity;
import com.dramerio.model.membermanage.http.entity.MemberRulesGetListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;

import java.util.ArrayList;
import java.util.List;

public class CustomerTzdjActivity extends BaseTitleBarActivity implements View.OnClickListener {
	RelativeLayout rel_selectdj;
	TextView tv_selectdj;
	TextView tv_chengzhangzhi;
	EditText edt_info;
	LinearLayout lay_user_commit;
	TextView tv_currentjd; //当前会员级别
	MemberBean customerBean;
	/**
	 * Only the member info uses this constant, while the member bean is read under the literal
	 * "customerbean".
	 */
	public static final String EXTRA_member_info="member_info";
	CustomerUserDetailEntity.Member_info member_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_tzdj);
		customerBean = (MemberBean) getIntent().getSerializableExtra("customerbean");
		member_info = (CustomerUserDetailEntity.Member_info) getIntent().getSerializableExtra(EXTRA_member_info);
		initViews();
		registListener();
		requestAllLevel();
	}
	/**
	 * levels keeps the raw rules, and listLevel gets one SelectItemBean per rule, built from the
	 * loop index, the rule's level and its name.
	 */
	List<MemberRulesGetListEntity.LevelRuleBean> levels;
	private void requestAllLevel() {
		showViewStubLoading();
		// Two requests run in a chain: user info first to get getBAutoId, then the rule list with
		// "2". The loading stub is hidden on every exit, including either failure or an empty id.
		CUserManager.getInstance(CustomerTzdjActivity.this).queryUserInfo(AppMgrUtils.getInstance().getAccount(), new IUserInfoCallback<IUserInfo>() {
			@Override
			public void onUserInfoSuccess(IUserInfo iUserInfo) {
				if(iUserInfo!=null&&!TextUtils.isEmpty(iUserInfo.getBAutoId())){
					CMemberManageManager.getInstance().requestURL_FACE_member_rules_get_list(iUserInfo.getBAutoId(), "2", new MemberCallBackListener<MemberRulesGetListEntity>() {
						@Override
						public void onRequestSuccess(MemberRulesGetListEntity entity) {
							hideViewStubLoading();
							// If any link in this chain is null, listLevel stays empty, and
							// tapping the selector only shows the repeatcustomer391 message.
							if(entity!=null&&entity.data!=null&&entity.data.level!=null&&entity.data.level.rules!=null&&entity.data.level.rules.level_rule!=null){
								levels = entity.data.level.rules.level_rule;
								for (int i = 0; i <levels.size() ; i++) {
									MemberRulesGetListEntity.LevelRuleBean bean = levels.get(i);
									listLevel.add(new SelectCommBaseWindow.SelectItemBean(i,bean.level,bean.name));
								}
							}
						}

						@Override
						public void onRequestFailed(VolleyEntity volleyEntity) {
							hideViewStubLoading();
						}
					});
				}else{
					hideViewStubLoading();
				}
			}

			@Override
			public void onUserInfoFailed(VolleyEntity volleyEntity) {
				hideViewStubLoading();
			}
		});
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.repeatcustomer303);
	}

	private void registListener() {
		rel_selectdj.setOnClickListener(this);
		lay_user_commit.setOnClickListener(this);
	}

	private void initViews() {
		rel_selectdj = (RelativeLayout) findViewById(R.id.rel_selectdj);
		tv_selectdj = (TextView) findViewById(R.id.tv_selectdj);
		tv_chengzhangzhi=(TextView)findViewById(R.id.tv_chengzhangzhi);
		edt_info = (EditText) findViewById(R.id.edt_info);
		lay_user_commit = (LinearLayout) findViewById(R.id.lay_user_commit);
		tv_currentjd=(TextView)findViewById(R.id.tv_currentjd);
		// Submit stays disabled until the popup callback accepts a level.
		lay_user_commit.setEnabled(false);
		// Growth value "0" is set first, so the text is filled even without member info or a
		// growth_value.
		tv_chengzhangzhi.setText(String.format(getString(R.string.repeatcustomer350),"0"));
		if(member_info!=null){
			if(!TextUtils.isEmpty(member_info.growth_value)) {
				tv_chengzhangzhi.setText(String.format(getString(R.string.repeatcustomer350), member_info.growth_value));
			}
			if(!TextUtils.isEmpty(member_info.level_name)){
				tv_currentjd.setText(member_info.level_name+getString(R.string.repeatcustomer387));
			}
		}
		SpannableString s = new SpannableString(getString(R.string.repeatcustomer348));
		// 14 with dip set to true means 14dp, and the span covers the whole hint.
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(14, true);
		s.setSpan(textSize, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_selectdj.setHint(s);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rel_selectdj) {
				if(listLevel==null||listLevel.isEmpty()){
					showContent(this,R.string.repeatcustomer391);
					return;
				}
				// The popup is built once and reused, so it keeps the list it was created with.
				if(mSelectDjPopWindow==null) {
					mSelectDjPopWindow = new SelectCommStrWindow(this, listLevel);
				}
				// The sure button does not hide the popup on its own. That way a rejected
				// same-level choice leaves it open with a toast, and only an accepted choice hides
				// it.
				mSelectDjPopWindow.setClickSureBtnHidePop(false);
				mSelectDjPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
					@Override
					public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
						// getExtraParam is compared against the current level with equals, so the
						// selected item's extra param must be non-null.
						if(member_info!=null&&mSelectItemBean.getExtraParam().equals(member_info.level)){
							Toast.makeText(CustomerTzdjActivity.this,"已经是该等级,请选择其他等级",Toast.LENGTH_SHORT).show();
							return;
						}
						mSelectDjBean = mSelectItemBean;
						tv_selectdj.setText(mSelectDjBean.showStr);
						lay_user_commit.setEnabled(true);
						mSelectDjPopWindow.hidePopupWindow();
					}
				});
				// The previous choice is passed in to preselect it, and it is null on the first
				// open.
				mSelectDjPopWindow.showPopupWindow(mSelectDjBean);
		} else if (id == R.id.lay_user_commit) {
				// This is a guard, since the button is only enabled after a level is chosen.
				if(mSelectDjBean==null){
					showContent(this,R.string.repeatcustomer390);
				}else{
					String edtstr = edt_info.getText().toString().trim();
					showViewStubLoading();
					// customerBean must be non-null here, because its id and arrive_store_id are
					// read directly.
					CMemberManageManager.getInstance().requestMemberLevelUpdate(customerBean.id,customerBean.arrive_store_id,mSelectDjBean.getExtraParam(), edtstr, new MemberCallBackListener<BaseEntity>() {
						@Override
						public void onRequestSuccess(BaseEntity baseEntity) {
							hideViewStubLoading();
							// Only code "0" counts as success, and any other code or a network
							// failure shows repeatcustomer388.
							if(baseEntity!=null&&"0".equals(baseEntity.getCode())){
								showTiaozhengSuccess();
							}else{
								showContent(CustomerTzdjActivity.this,R.string.repeatcustomer388);
							}
						}

						@Override
						public void onRequestFailed(VolleyEntity volleyEntity) {
							hideViewStubLoading();
							showContent(CustomerTzdjActivity.this,R.string.repeatcustomer388);
						}
					});
				}
		}
	}

	private void showTiaozhengSuccess() {
		ViewGroup viewgroup = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout_message4, null);
		TextView tv_message1 = (TextView)viewgroup.findViewById(R.id.tv_message1);
		TextView tv_message2 = (TextView)viewgroup.findViewById(R.id.tv_message2);
		tv_message1.setText(R.string.repeatcustomer353);
		tv_message2.setVisibility(View.GONE);
		new DialogBuilder(this,R.style.CustomDialog,viewgroup).sureText(getString(R.string.repeatcustomer338)).setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
			@Override
			public void onclick(View v, Dialog dialog) {
				if (dialog != null) {
					// The dialog is dismissed and the activity finished before posting an empty
					// LevelRuleBean, which serves only as a signal to EventBus subscribers.
					dialog.dismiss();
					finish();
					EventBus.getDefault().post(new MemberRulesGetListEntity.LevelRuleBean());
				}
			}
		}).build().show();
	}
	/**
	 * listLevel is created at declaration, so the null check in onClick can never be true, and
	 * only emptiness matters.
	 */
	ArrayList<SelectCommBaseWindow.SelectItemBean> listLevel=new ArrayList<>();
	SelectCommStrWindow mSelectDjPopWindow;
	SelectCommBaseWindow.SelectItemBean mSelectDjBean;
}
