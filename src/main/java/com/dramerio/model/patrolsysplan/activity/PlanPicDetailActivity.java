/*
 * Shows the details of one captured picture in a container that shows one fragment at a time: task
 * info first, then screens for adding an event, picking receivers and picking attributes. Each
 * fragment is created once and reused when the public add methods swap it back in. The activity
 * holds the role and attribute selections, which the fragments reach through the two getters.
 * Those selections are cleared whenever the info fragment is shown again.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.db.bean.IPropertyList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.fragment.PlanPicDetailAddEventFragment;
import com.dramerio.model.patrolsysplan.fragment.PlanPicDetailAttributeFragment;
import com.dramerio.model.patrolsysplan.fragment.PlanPicDetailInfoFragment;
import com.dramerio.model.patrolsysplan.fragment.PlanPicDetailReceiverFragment;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;

import java.util.HashMap;
import java.util.Map;

public class PlanPicDetailActivity extends BaseTitleBarActivity {
	/**
	 * Starts live playback of the camera that took the picture.
	 */
	private ImageView detailPlay;
	/**
	 * Opens the add-event fragment and hides itself.
	 */
	private ImageView detailAdd;
	
	/**
	 * Lazily created fragments; a null field means that screen has not been shown yet.
	 */
	private PlanPicDetailInfoFragment mDetailInfoFragment;
	private PlanPicDetailAddEventFragment mDetailAddEventFragment;
	private PlanPicDetailReceiverFragment mDetailReceiverFragment;
	private PlanPicDetailAttributeFragment mDetailAttributeFragment;
	
	// 角色选择列表
	private Map<String, IRoleList> mChooseRoleMap = new HashMap<>();
	// 属性选择列表
	private Map<String, IPropertyList> mChooseAttrMap = new HashMap<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planpicdetail);
		initViews();
		addDetailInfoFragment();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.info_pics_detail_title);
	}
	
	private void initViews(){
		detailPlay = (ImageView) findViewById(R.id.detailPlay);
		detailAdd = (ImageView) findViewById(R.id.detailAdd);
		
		detailPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picture is read again from the intent on each tap, so playback always uses
				// the picture this activity was opened with.
				IShotPicture iPicsList = (IShotPicture) getIntent().getParcelableExtra("pic_id");
				IStorePlayer sp = new CStorePlayer();
				// The numeric channel is turned into a string because the player object takes the
				// channel id as text.
				sp.setChannelID(""+iPicsList.getChannel());
				sp.setStoreID(iPicsList.getStoreID());
				sp.setDeviceAutoID(iPicsList.getDeviceAutoID());
				sp.setRealtime(true);
				PlanMgrUtils.getInstance().getIPlayerFactory().startPlayer(PlanPicDetailActivity.this,sp);
			}
		});
		
		detailAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hidden before the swap; nothing in this class sets it visible again.
				detailAdd.setVisibility(View.GONE);
				addDetailAddEventFragment();
			}
		});
	}
	
	/**
	 * 添加任务信息Fragment
	 */
	public void addDetailInfoFragment() {
		// The same instance is reused, so anything it keeps carries over to the next time it is
		// shown.
		if(mDetailInfoFragment == null) {
			mDetailInfoFragment = new PlanPicDetailInfoFragment();
		}
		// 当回到任务信息的时候，清除角色、属性选择列表信息
		mChooseRoleMap.clear();
		mChooseAttrMap.clear();
		// replace removes whichever fragment is in the frame now; commit only schedules the
		// change.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, mDetailInfoFragment).commit();
	}
	
	/**
	 * 添加事件Fragment
	 */
	public void addDetailAddEventFragment() {
		if(mDetailAddEventFragment == null) {
			mDetailAddEventFragment = new PlanPicDetailAddEventFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, mDetailAddEventFragment).commit();
	}
	
	/**
	 * 添加选择接收人员Fragment
	 */
	public void addDetailReceiverFragment() {
		// The flag is true only when the fragment is first created, so updateRoleList is told to
		// request from the network once; later visits pass false.
		boolean isHttpRequest = false;
		if(mDetailReceiverFragment == null) {
			isHttpRequest = true;
			mDetailReceiverFragment = new PlanPicDetailReceiverFragment();
		}
		mDetailReceiverFragment.updateRoleList(isHttpRequest);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, mDetailReceiverFragment).commit();
	}
	
	/**
	 * 添加选择属性Fragment
	 */
	public void addDetailAttributeFragment() {
		// Works like the receiver method: true on first creation only, false on every later visit.
		boolean isHttpRequest = false;
		if(mDetailAttributeFragment == null) {
			isHttpRequest = true;
			mDetailAttributeFragment = new PlanPicDetailAttributeFragment();
		}
		mDetailAttributeFragment.updatePropertyList(isHttpRequest);
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, mDetailAttributeFragment).commit();
	}

	/**
	 * Returns the live map itself, so changes made by a fragment are seen here and are lost when
	 * addDetailInfoFragment clears it.
	 */
	public Map<String, IRoleList> getChooseRoleMap(){
		return mChooseRoleMap;
	}
	
	/**
	 * The same shared map that addDetailInfoFragment clears; callers keep a reference to it, not a
	 * copy.
	 */
	public Map<String, IPropertyList> getChooseAttrMap(){
		return mChooseAttrMap;
	}
}
