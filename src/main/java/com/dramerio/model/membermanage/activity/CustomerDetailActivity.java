/*
 * Shows one customer's detail screen. The arrival record passed in the launching Intent fills the
 * arrival count, last arrival time and photo. A pull-to-refresh cycle then fetches the member
 * profile and a paged list of that customer's arrival records, both keyed by its user_id. The
 * first window focus starts autoRefresh, whose onRefresh fires both requests, and onLoadMore asks
 * the adapter for the next cursor from the shared mList. Changes made on other screens come back
 * as MemberBean events on EventBus; they are merged into mMemberBean, redrawn, and followed by a
 * fresh refresh.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.CMStoreRecordAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity;
import com.dramerio.model.membermanage.http.entity.FacereturnGetEntity.FacereturnCutomerBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.DPUtils;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerDetailActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {

	/**
	 * Page size sent as the count for both the first page and every load-more page.
	 */
	private static final int COUNT_LIMIT = 20;
	/**
	 * Intent extra holding a serializable FacereturnCutomerBean, read in initViews; the same
	 * string is reused when mMemberBean is passed to ModifyCustomerActivity.
	 */
	public static final String KEY_CURRENT_CUSOMER = "key_current_customer";
	private CMStoreRecordAdapter mListAdapter;
	private ListView mListView;
	/**
	 * Stays true until the first onRefresh, so focus changes start autoRefresh only until one
	 * refresh has begun.
	 */
	private boolean mIsFirst = true;
	/**
	 * Set by onRefresh or onLoadMore and read when the arrival response arrives, to decide whether
	 * mList is cleared and which indicator finishRefreshOrLoadmore closes.
	 */
	private boolean mIsRefresh = true;
	/**
	 * All arrival records loaded so far: cleared on a successful refresh, appended on load-more,
	 * and handed whole to the adapter each time.
	 */
	private List<FacereturnGetEntity.FacereturnCutomerBean> mList = new ArrayList<FacereturnGetEntity.FacereturnCutomerBean>();
	private PullableScrollView scrollview;

	// 顶部详细信息
	ImageView img_detail;
	TextView tv_name, tv_sex_boy, tv_sex_girl, tv_age, tv_shengfen, tv_birthday, tv_phone, tv_bianji, tv_come_bq, 
	          tv_come_time, tv_come_count;
	LinearLayout empty_layout, lay_history;
	RelativeLayout rel_come_bq;
	
	String[] weekNames;
	FacereturnCutomerBean bean;
	/**
	 * Null until requestUserInfo succeeds; setDetail does nothing while it is null, and the views
	 * that lead to onClick stay hidden until then.
	 */
	MemberBean mMemberBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_customer_detail);
		initViews();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// onRefresh clears mIsFirst, so later focus gains, such as returning from another screen,
		// do not start another automatic refresh.
		if (mIsFirst) {
			mRefreshLayout.autoRefresh();
		}
	}
	
	private PullToRefreshLayout mRefreshLayout;

	private void initViews() {
		bean = (FacereturnCutomerBean) getIntent().getSerializableExtra(KEY_CURRENT_CUSOMER);

		img_detail = findViewById(R.id.img_detail);
		tv_name = findViewById(R.id.tv_name);
		tv_sex_boy = findViewById(R.id.tv_sex_boy);
		tv_sex_girl = findViewById(R.id.tv_sex_girl);
		tv_age = findViewById(R.id.tv_age);
		tv_shengfen = findViewById(R.id.tv_shengfen);
		tv_birthday = findViewById(R.id.tv_birthday);
		tv_phone = findViewById(R.id.tv_phone);
		tv_bianji = findViewById(R.id.tv_bianji);
		tv_come_bq = findViewById(R.id.tv_come_bq);
		tv_come_time = findViewById(R.id.tv_come_time);
		tv_come_count = findViewById(R.id.tv_come_count);
		empty_layout = findViewById(R.id.empty_layout);
		lay_history = findViewById(R.id.lay_history);
		rel_come_bq = findViewById(R.id.rel_come_bq);
		rel_come_bq.setOnClickListener(this);
		tv_bianji.setOnClickListener(this);

		mListView = findViewById(R.id.lv_list);
		mListAdapter = new CMStoreRecordAdapter(this);
		mListView.setAdapter(mListAdapter);
		mRefreshLayout = findViewById(R.id.refresh_layout);
		scrollview = findViewById(R.id.scrollview);
		scrollview.setCanPullToRefresh(true, true);
		mRefreshLayout.setOnRefreshListener(this);
		// Keeps the ListView inside the scroll view from taking focus, and the scroll below starts
		// the page at the top.
		mListView.setFocusable(false);
		mListView.setEmptyView(empty_layout);
		scrollview.smoothScrollTo(0, 0);

		
		// Indexed by DateUtils.getWeekOfDate, so the labels only line up if that method returns 0
		// for Sunday through 6 for Saturday.
		weekNames = new String[]{
				getString(R.string.thirdpart_sunday), 
				getString(R.string.thirdpart_monday),
				getString(R.string.thirdpart_tuesday), 
				getString(R.string.thirdpart_wednesday),
				getString(R.string.thirdpart_thursday),
				getString(R.string.thirdpart_friday),
				getString(R.string.thirdpart_saturday)
		};
		tv_come_count.setText(StringUtils.getIntStr(bean.arrivecount));
		// Falls back to a fixed string when no arrival time was passed; otherwise shows the time
		// followed by its weekday.
		tv_come_time.setText(!TextUtils.isEmpty(bean.arrive_time) ? getStringDateByYMDHMS(bean.arrive_time) : getString(R.string.repeatcustomer5));
		
		if (bean != null && !TextUtils.isEmpty(bean.arrive_imgurl)) {
			ImageLoaderUtils.loadImageViewLoading(getApplicationContext(), bean.arrive_imgurl, img_detail,
					R.drawable.image_default_picture_squre, R.drawable.image_default_picture_squre);
		} else {
			ImageLoaderUtils.loadImageViewRes(getApplicationContext(), R.drawable.image_default_picture_squre, img_detail);
		}
		
		// The count is compared in its string form: exactly "1" hides the history section, so a
		// first arrival shows no history list.
		if("1".equals(StringUtils.getIntStr(bean.arrivecount))){
			lay_history.setVisibility(View.GONE);
		}else{
			lay_history.setVisibility(View.VISIBLE);
		}
		// Edit and label entries stay hidden until setDetail has a profile whose isvip allows
		// them.
		tv_bianji.setVisibility(View.GONE);
		rel_come_bq.setVisibility(View.GONE);
		
	}
	
	private void setBoySelect(){
		Drawable drawableBoy = ContextCompat.getDrawable(CustomerDetailActivity.this, R.drawable.icon_man_unselect);
		// setCompoundDrawables draws nothing useful without bounds, so the icon is sized here to
		// 12 by 12 dp converted to pixels.
		drawableBoy.setBounds(0, 0, DPUtils.dip2px(CustomerDetailActivity.this, 12), DPUtils.dip2px(CustomerDetailActivity.this, 12));
		tv_sex_boy.setCompoundDrawables(drawableBoy, null, null, null);
	}
	
	private void setGirlSelect(){
		Drawable drawableGirl = ContextCompat.getDrawable(CustomerDetailActivity.this, R.drawable.icon_woman_unselect);
		// The female icon uses 9 by 12 dp.
		drawableGirl.setBounds(0, 0, DPUtils.dip2px(CustomerDetailActivity.this, 9), DPUtils.dip2px(CustomerDetailActivity.this, 12));
		tv_sex_girl.setCompoundDrawables(drawableGirl, null, null, null);
	}
	
	/**
	 * Fills the header from mMemberBean after the profile loads and after each edit event. The
	 * title changes only for isvip "0", "5", "2" or "1"; any other value keeps the current title.
	 * Empty name, birthday or mobile keeps the previous text instead of blanking it.
	 */
	private void setDetail(){
		if(mMemberBean != null ){
			if("0".equals(mMemberBean.isvip)){
				center.setText(R.string.repeatcustomer272);
			}else if("5".equals(mMemberBean.isvip)){
				center.setText(R.string.repeatcustomer276);
			}else if("2".equals(mMemberBean.isvip)){
				center.setText(R.string.repeatcustomer274);
			}else if("1".equals(mMemberBean.isvip)){
				center.setText(R.string.repeatcustomer275);
			}
			
			if(!TextUtils.isEmpty(mMemberBean.realname)){
				tv_name.setText(mMemberBean.realname);
			}

			setBoySelect();
			setGirlSelect();
			// Sex "1" shows only the male label and any other non-empty value only the female one;
			// an empty sex leaves both visibilities unchanged.
			if(!TextUtils.isEmpty(mMemberBean.sex)){
				if("1".equals(mMemberBean.sex)){
					tv_sex_boy.setVisibility(View.VISIBLE);
					tv_sex_girl.setVisibility(View.GONE);
				}else{
					tv_sex_boy.setVisibility(View.GONE);
					tv_sex_girl.setVisibility(View.VISIBLE);
				}
			}
			tv_age.setText(StringUtils.getIntStr(mMemberBean.age) + " " + getString(R.string.info_module_name_membermanage60));
			if(!TextUtils.isEmpty(mMemberBean.birthday)){
				tv_birthday.setText(StringUtils.getBirthDay(mMemberBean.birthday));
			}
			if(!TextUtils.isEmpty(mMemberBean.mobile)){
				tv_phone.setText(mMemberBean.mobile);
			}
			// 标签
			StringBuilder sb = new StringBuilder();
			if(mMemberBean.tag != null){
				for (MemberBqBean t : mMemberBean.tag) {
					if (!TextUtils.isEmpty(t.tag_name)) {
						// Each name gets a full-width semicolon appended; the one after the last
						// name is removed below, so tags A and B become "A；B".
						sb.append(t.tag_name + "；");
					}
				}
			}
			if (sb.toString().length() > 0) {
				sb.deleteCharAt(sb.length()-1);
			}
			tv_come_bq.setText(sb.toString());
			
			
			// Status text also covers isvip "4", which the title mapping above does not; a
			// non-empty mark then replaces whichever status was set.
			if("0".equals(mMemberBean.isvip)){
				tv_shengfen.setText(R.string.repeatcustomer266);
			}else if("5".equals(mMemberBean.isvip)){
				tv_shengfen.setText(R.string.repeatcustomer270);
			}else if("2".equals(mMemberBean.isvip)){
				tv_shengfen.setText(R.string.repeatcustomer268);
			}else if("1".equals(mMemberBean.isvip)){
				tv_shengfen.setText(R.string.repeatcustomer267);
			}else if("4".equals(mMemberBean.isvip)){
				tv_shengfen.setText(R.string.repeatcustomer269);
			}
			if(!TextUtil.isEmpty(mMemberBean.mark)){
				tv_shengfen.setText(mMemberBean.mark);
			}
			// Editing and label management are offered only for isvip "0" or "1".
			if("0".equals(mMemberBean.isvip) || "1".equals(mMemberBean.isvip)){
				tv_bianji.setVisibility(View.VISIBLE);
				rel_come_bq.setVisibility(View.VISIBLE);
			}else{
				tv_bianji.setVisibility(View.GONE);
				rel_come_bq.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Returns the input string unchanged plus two spaces and the weekday name. If parsing or the
	 * lookup throws, it returns an empty string, not the raw time.
	 */
	private String getStringDateByYMDHMS(String arrive_time) {
		String time = "";
		try {
			if (!TextUtils.isEmpty(arrive_time)) {
				Date date = DateUtils.getInstance().convertoDateYMDHMS(arrive_time);
				time += (arrive_time + "  " + weekNames[DateUtils.getWeekOfDate(date)]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			time = "";
		}
		return time;
	}

	/**
	 * Kept from the title bar callback so setDetail can retitle the screen; onChangedTitleBarStyle
	 * must have run before setDetail uses it.
	 */
	TextView center;
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		this.center = center;
		center.setText(R.string.repeatcustomer277);
	}

	/**
	 * refreshResult is 0 for success and 1 for failure in this class; mIsRefresh picks whether the
	 * refresh or the load-more indicator is closed.
	 */
	private void finishRefreshOrLoadmore(int refreshResult) {
		if (mIsRefresh) {
			mRefreshLayout.refreshFinish(refreshResult);
		} else {
			mRefreshLayout.loadmoreFinish(refreshResult);
		}
	}

	/**
	 * Asks for the member list filtered by this record's user_id and shows only the first entry. A
	 * failed or empty response leaves the header as it was and never closes the refresh indicator;
	 * loadInfo does that.
	 */
	private void requestUserInfo(){
		CMemberManageManager.getInstance().requestMemeberList(
				bean.user_id,
				null, null,null,null,null,"0","10",null, null, null,null,"create",null,
				new MemberCallBackListener<MemberListEntity>() {

            @Override
            public void onRequestSuccess(MemberListEntity memberListEntity) {
            	if(memberListEntity != null && memberListEntity.data != null
            			&& memberListEntity.data.data != null && memberListEntity.data.data.size() > 0){
            		mMemberBean = memberListEntity.data.data.get(0);
            		setDetail();
            	}
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
            }
        });
	}
	
	/**
	 * An empty cursor asks for the first page. Each record is stamped with the page's allcount and
	 * cursors so the adapter can read the next cursor from mList. On code "0" the adapter is
	 * updated even when data is missing; on any other code or a failure the list is left as it
	 * was.
	 */
	public void loadInfo(final String cursor, int count) {
		CMemberManageManager.getInstance().requestFaceGet(
				null,null,null,null,String.valueOf(count),cursor,null,null, bean.user_id,
				new MemberCallBackListener<FacereturnGetEntity>() {

            @Override
            public void onRequestSuccess(FacereturnGetEntity arriveListEntity) {
            	if(arriveListEntity != null && "0".equals(arriveListEntity.getCode())){
            		finishRefreshOrLoadmore(0);
            		if (mIsRefresh) {mList.clear();}
            		if(arriveListEntity.data != null && arriveListEntity.data.data != null){
            			ArrayList<FacereturnGetEntity.FacereturnCutomerBean> list = arriveListEntity.data.data;
            			for (int i = 0; i < list.size(); i++) {
            				FacereturnCutomerBean b = list.get(i);
            				b.allcount = arriveListEntity.data.allcount;
            				b.current_cursor = arriveListEntity.data.current_cursor;
            				b.next_cursor = arriveListEntity.data.next_cursor;
            			}
            			mList.addAll(list);
            			
            		}
    				mListAdapter.updateAdapter(mList);
            	}else{
            		finishRefreshOrLoadmore(1);
            	}
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		mIsFirst = false;
		mIsRefresh = true;
		requestUserInfo();
		loadInfo("", COUNT_LIMIT);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		mIsRefresh = false;
		// An empty next cursor means no further page, so the load-more indicator is closed without
		// a request.
		String next_cursor = mListAdapter.getNextCursor(mList);
		if (TextUtils.isEmpty(next_cursor)) {
			mRefreshLayout.loadmoreFinish(6);
		} else {
			loadInfo(next_cursor,COUNT_LIMIT);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id1 = v.getId();
		if (id1 == R.id.rel_come_bq) {
			Intent intent = new Intent(CustomerDetailActivity.this,LabelManageActivity.class);
			// The tag extra is added only when tags exist, so the label screen gets no such key
			// for a customer without tags.
			if (mMemberBean.tag != null && mMemberBean.tag.size() > 0) {
				intent.putExtra("key_current_customer_label", mMemberBean.tag);
			} 
			intent.putExtra("key_current_customer_userid", mMemberBean.id);
			startActivity(intent);

		} else if (id1 == R.id.tv_bianji) {
			Intent intent = new Intent(CustomerDetailActivity.this,ModifyCustomerActivity.class);
			intent.putExtra("key_current_customer", mMemberBean);
			startActivity(intent);

		}
	}
	
	@Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
	
    /**
     * Copies only the non-empty fields of the event bean, so a partial update keeps the other
     * values. It then redraws the header and starts a refresh to reload both lists from the
     * server.
     */
    public void onEventMainThread(MemberBean memberBean) {
    	if(memberBean != null ){
    		if(!TextUtil.isEmpty(memberBean.realname)){
    			mMemberBean.realname = memberBean.realname;
    		}
    		if(!TextUtil.isEmpty(memberBean.sex)){
    			mMemberBean.sex = memberBean.sex;
    		}
    		if(!TextUtil.isEmpty(memberBean.birthday)){
    			mMemberBean.birthday = memberBean.birthday;
    		}
    		if(!TextUtil.isEmpty(memberBean.age)){
    			mMemberBean.age = memberBean.age;
    		}
    		if(!TextUtil.isEmpty(memberBean.isvip)){
    			mMemberBean.isvip = memberBean.isvip;
    		}
    		if(!TextUtil.isEmpty(memberBean.vipcard)){
    			mMemberBean.vipcard = memberBean.vipcard;
    		}
    		if(!TextUtil.isEmpty(memberBean.mobile)){
    			mMemberBean.mobile = memberBean.mobile;
    		}
    		setDetail();
    		mRefreshLayout.autoRefresh();
            
    	}
    }
}
