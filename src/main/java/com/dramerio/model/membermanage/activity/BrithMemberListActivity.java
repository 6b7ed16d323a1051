/*
 * Shows members with birthdays in three tabs, each a BirthFragment made with index 0, 1 or 2,
 * paged in a ViewPager and mirrored by a radio group. Checking a radio button moves the pager, and
 * selecting a page checks the matching button and tells that fragment to load, so the two controls
 * keep each other in step. No page-selected event fires for the first page on start, so this
 * activity does not call loadInfo for it.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MemeberComPagerAdapter;
import com.dramerio.model.membermanage.fragment.BirthFragment;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.util.ArrayList;
import java.util.List;

public class BrithMemberListActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {

	RadioGroup rg_birth;
	RadioButton rb_benyue, rb_ciyue, rb_jinri;
	ViewPager vp_member;
	MemeberComPagerAdapter mPagerAdapter;
	List<Fragment> list = new ArrayList<Fragment>();

	private int currIndex = 0;
	
	/**
	 * Created along with the activity and kept in fields so onPageSelected can call loadInfo on
	 * the same instances the pager shows.
	 */
	BirthFragment jrFragment = BirthFragment.getInstance(0);
	BirthFragment byFragment = BirthFragment.getInstance(1);
	BirthFragment cyFragment = BirthFragment.getInstance(2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_birth_member_list);
		initViews();
		fillAdapter();
		registListener();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initViews() {
		rg_birth = (RadioGroup) findViewById(R.id.rg_birth);
		rb_benyue = (RadioButton) findViewById(R.id.rb_benyue);
		rb_ciyue = (RadioButton) findViewById(R.id.rb_ciyue);
		rb_jinri = (RadioButton) findViewById(R.id.rb_jinri);
		vp_member = (ViewPager) findViewById(R.id.vp_member);

		initCheckButton();
	}

	private void initCheckButton() {
		// Checked before registListener adds the change listener, so this does not move the pager;
		// page 0 is the pager's starting page anyway.
		rb_jinri.setChecked(true);
	}

	private void fillAdapter() {
		// List order is page order: index 0 is the rb_jinri tab, 1 rb_benyue and 2 rb_ciyue,
		// matching onCheckedChanged and onPageSelected.
		list.clear();
		list.add(jrFragment);
		list.add(byFragment);
		list.add(cyFragment);
		mPagerAdapter = new MemeberComPagerAdapter(getSupportFragmentManager(), list);
		vp_member.setAdapter(mPagerAdapter);
		// A limit of 2 with three pages keeps all three fragments alive, so switching tabs does
		// not rebuild them.
		vp_member.setOffscreenPageLimit(2);
		vp_member.addOnPageChangeListener(this);
	}

	private void registListener() {
		rb_jinri.setOnClickListener(this);
		rb_benyue.setOnClickListener(this);
		rb_ciyue.setOnClickListener(this);
		rg_birth.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onChangedTitleBarStyle(TextView centerTV, TextView leftTV, TextView rightTV) {
		super.onChangedTitleBarStyle(centerTV, leftTV, rightTV);
		centerTV.setText(R.string.info_module_name_membermanage1);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each button id maps to the pager index of the fragment added at that position in
		// fillAdapter.
		if (checkedId == R.id.rb_jinri) {
			vp_member.setCurrentItem(0);
		} else if (checkedId == R.id.rb_benyue) {
			vp_member.setCurrentItem(1);
		} else if (checkedId == R.id.rb_ciyue) {
			vp_member.setCurrentItem(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Checking the button fires onCheckedChanged, which asks the pager for the page it is
		// already on.
		switch (position) {
		case 0:
			rb_jinri.setChecked(true);
			// loadInfo runs on every selection, so returning to a tab loads it again.
			jrFragment.loadInfo();
			break;
		case 1:
			rb_benyue.setChecked(true);
			byFragment.loadInfo();
			break;
		case 2:
			rb_ciyue.setChecked(true);
			cyFragment.loadInfo();
			break;
		default:
			break;
		}
		currIndex = position;
	}

}
