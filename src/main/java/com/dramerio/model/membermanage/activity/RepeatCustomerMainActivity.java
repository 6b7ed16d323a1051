/*
 * Builds a tabbed customer-analysis screen whose tabs depend on the user's permissions. onCreate
 * finds the tab strip and pager, then requests face-device groups. Whether that request succeeds
 * or fails, initdata runs afterwards, so the chosen group id (or null) is fixed before any
 * fragment is created. initdata asks the permission factory for the user's widgets, adds a title
 * and a fragment together for each check that passes, and then wires up the adapter. curFragment,
 * set by onPageSelected, is shared with the right title-bar button, which is shown and acted on
 * only for fragments that open a filter screen.
 */
package com.dramerio.model.membermanage.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CommTabAdapter;
import com.dramerio.model.membermanage.dialog.NoFaceDeviceDialogNew;
import com.dramerio.model.membermanage.fragment.ConsumptionAnalysisFragment;
import com.dramerio.model.membermanage.fragment.CustomerAnalysisFragment;
import com.dramerio.model.membermanage.fragment.CustomerDdjlFragment;
import com.dramerio.model.membermanage.fragment.CustomerPhotoFragment;
import com.dramerio.model.membermanage.fragment.CustomerStatisticsFragment;
import com.dramerio.model.membermanage.util.MemberManageMgrUtils;
import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.FaceDeviceStoreEntity;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.FaceGroupEntity;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepeatCustomerMainActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener {

	private PagerSlidingTabStrip mTabLayout;
	private ViewPager mViewPager;

	/**
	 * Kept in step with list_fragment: each add to one is paired with an add to the other, so
	 * index i gives a tab's title and its fragment.
	 */
	private List<String> list_title;
	private List<Fragment> list_fragment;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Page currently selected; while it is null the right title-bar click does nothing.
	 */
	private Fragment curFragment;
	
	/**
	 * Id of the first group whose isJindian is true. It stays null when no group matches or the
	 * request fails, and it is passed as is to every tab fragment.
	 */
	String group_id;
	
	public static final int showNoFaceDeviceDialog = 0x01;
	NoFaceDeviceDialogNew noFaceDeviceDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_repeatcustomer_main);

		initViews();
		requestGroupName();
	}
	
	/**
	 * Handles showNoFaceDeviceDialog by asking the store manager for face-device stores, and shows
	 * the dialog only when the list comes back null or empty; other message codes are ignored.
	 */
	Handler hander = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case showNoFaceDeviceDialog:
				CStoreManager.getInstance().deliveryFaceDBStoreList( null, new IStoreCallback<List<FaceDeviceStoreEntity.FaceStoreBean>>() {
					@Override
					public void onDeliveryStoreList(List<FaceDeviceStoreEntity.FaceStoreBean> faceStoreBeen) {
						if( faceStoreBeen == null || faceStoreBeen.size() == 0 ){
							noFaceDeviceDialog.show();
						} 
					}
				});
				break;

			default:
				break;
			}
		};
	};
	
	private void requestGroupName(){
		showViewStubLoading();
		
		CustomerManager.getInstance().getFaceDeviceGroupName(new BaseIF<FaceGroupEntity>() {
			
			@Override
			public void onSuccess(FaceGroupEntity faceGroupEntity) {
				hideViewStubLoading();
				if(faceGroupEntity != null && faceGroupEntity.data != null && faceGroupEntity.data.size() > 0){
					for(FaceGroupEntity.DataBean dataBean : faceGroupEntity.data){
						if(dataBean.isJindian()){
							group_id = dataBean.id;
							break;
						}
					}
				}
				// Runs on both the success and the failure path, after group_id has been settled,
				// because each fragment receives group_id when it is created.
				initdata();
				initDialog();
			}
			
			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				hideViewStubLoading();
				initdata();
				initDialog();
			}
		});
	}
	
	private void initDialog() {
	}

	private void initViews() {
		mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * Linear scan by widget id: returns false for a null or empty list, and true as soon as one
	 * entry matches.
	 */
	private boolean isHasWidget(String widdgetId, ArrayList<CWidgetList> cWidgetLists){
		boolean isHas = false;

		if(cWidgetLists != null && cWidgetLists.size() > 0){
			for(CWidgetList widget : cWidgetLists){
				if(widget.getWidgetID().equals(widdgetId)){
					isHas = true;
					break;
				}
			}
		}

		return isHas;
	}

	private void initdata() {
		list_fragment = new ArrayList<Fragment>();
		list_title = new ArrayList<String>();

		// The lists are filled inside this asynchronous callback, and the page listener is
		// attached only after filling, so onPageSelected never sees them empty.
		MemberManageMgrUtils.getInstance().getIPermissionFactory().queryAllUserWidget(new BaseIF<ArrayList<CWidgetList>>() {
			@Override
			public void onSuccess(ArrayList<CWidgetList> cWidgetLists) {
				if (cWidgetLists != null) {

					// Tab order follows the order of these checks. Widget 1000077 alone enables
					// both the first and the third tab, while the CustomerDdjlFragment tab appears
					// if any one of four widgets is present.
					if (isHasWidget("1000077", cWidgetLists)) {
						list_title.add(getString(R.string.customerphoto1));
						Fragment fragmentGkhx = CustomerPhotoFragment.newInstance(group_id);
						list_fragment.add(fragmentGkhx);
					}

					if (isHasWidget("1000064", cWidgetLists)) {
						list_title.add(getString(R.string.repeatcustomer228));
						Fragment fragmentKlfx = CustomerStatisticsFragment.newInstance(group_id);
						list_fragment.add(fragmentKlfx);
					}
					
					if (isHasWidget("1000077", cWidgetLists)) {
					list_title.add(getString(R.string.repeatcustomer2));
						Fragment fragmentHtkfx = CustomerAnalysisFragment.newInstance(group_id);
					list_fragment.add(fragmentHtkfx);
					}

					if (isHasWidget("1000064", cWidgetLists) || isHasWidget("1000077", cWidgetLists) || isHasWidget("1000062", cWidgetLists) || isHasWidget("1000078", cWidgetLists)) {
						list_title.add(getString(R.string.repeatcustomer233));
						Fragment fragmentDdjl = CustomerDdjlFragment.newInstance(group_id);
						list_fragment.add(fragmentDdjl);
					}

					if (isHasWidget("1000065", cWidgetLists)) {
						list_title.add(getString(R.string.repeatcustomer109));
						Fragment fragmentXffx = ConsumptionAnalysisFragment.newInstance(group_id);
						list_fragment.add(fragmentXffx);
					}

				}

				// With no tab allowed, the pager gets no adapter and a short toast is shown
				// instead.
				if (list_title.size() > 0) {
					// A limit equal to the tab count keeps every tab's fragment alive; for
					// example, with 5 tabs all 5 stay loaded while the user swipes.
					mViewPager.setOffscreenPageLimit(list_title.size());
					mAdapter = new CommTabAdapter(getSupportFragmentManager(), list_fragment, list_title);
					mViewPager.setAdapter(mAdapter);
					mTabLayout.setViewPager(mViewPager);
					// Tabs stretch to fill the width only when there are four or fewer; for
					// example, 3 tabs expand, while 5 keep their natural width.
					mTabLayout.setShouldExpand(list_title.size() <= 4);
					// The initial page does not go through onPageSelected by itself, so it is
					// called here for the first fragment and its filter button.
					onPageSelected(0);
					mTabLayout.setOnPageChangeListener(RepeatCustomerMainActivity.this);
				}else {
					Toast.makeText(RepeatCustomerMainActivity.this, "没有相关插件", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {

			}
		});
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		String moduleName = null;
		try {
			// Any exception while reading the configured title, or an empty result, falls back to
			// the built-in title string.
			moduleName = MemberManageMgrUtils.getInstance().getModuleMessageRepeatCustomerOtherConfigs().moduleTitle;
		} catch (Exception e) {
			moduleName = null;
		}
		if (TextUtils.isEmpty(moduleName)) {
			moduleName = getString(R.string.repeatcustomer112);
		}
		center.setText(moduleName);

		mTvRight.setText("");
		// Bounds are set to the icon's intrinsic size because setCompoundDrawables draws nothing
		// without explicit bounds.
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.comm_shaixuan);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mTvRight.setCompoundDrawables(null, null, drawable, null);
		mTvRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTitleBarClickRight(View rightView) {
		super.onTitleBarClickRight(rightView);
		// Forwards the click to the current tab's filter screen. Only the three fragment types
		// that onPageSelected makes the button visible for respond; other tabs ignore the click.
		if(curFragment != null){
			if(curFragment instanceof CustomerPhotoFragment){
				((CustomerPhotoFragment)curFragment).startToFilterActivity();
			}else if(curFragment instanceof CustomerStatisticsFragment){
				((CustomerStatisticsFragment)curFragment).startToFilterActivity();
			}else if(curFragment instanceof CustomerDdjlFragment){
				((CustomerDdjlFragment)curFragment).startToFilterActivity();
			}
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int i) {
		curFragment = list_fragment.get(i);
		
		// Hides the button first and shows it again only for tab types that support filtering, so
		// this list must match the one in onTitleBarClickRight.
		mTvRight.setVisibility(View.GONE);
		if(curFragment != null){
			if(curFragment instanceof CustomerPhotoFragment || curFragment instanceof CustomerStatisticsFragment || curFragment instanceof CustomerDdjlFragment){
				mTvRight.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
