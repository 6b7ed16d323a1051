/*
 * Lets the user choose which labels belong to one member and manage the label list itself. The
 * member id and the member's current labels come from the intent; loadInfo fetches every label
 * into mAllList and flags those whose tag_name matches one in mMyList, and the grid adapter
 * renders mAllList. Tapping a label flips its flag and sends the whole set of flagged ids to the
 * server, undoing the flip if the server refuses; adding and deleting labels go through their own
 * requests. Delete mode is held in the selected state of the title bar's right view and is
 * switched by setdelbq.
 */
package com.dramerio.model.membermanage.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMMemberManageAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.membermanage.http.entity.LabelAllEntity;
import com.dramerio.model.membermanage.http.entity.MemberLabelAddLabelEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.ClearEditText;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberBqManageActivity extends BaseTitleBarActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener {
	ImageView img_add;
	LinearLayout lay_add;
	public ClearEditText et_device_search;
	private PullToRefreshLayout refresh_layout;
	private PullableGridView lv_grid;
	TextView tv_refresh;
	RelativeLayout rel_empty;
	MMMemberManageAdapter mListAdapter;
	/**
	 * mMyList holds the member's labels, seeded from the intent and rebuilt by modifyMyList;
	 * mAllList is the adapter's data, so grid and callback positions index into it.
	 */
	List<MemberBqBean> mMyList = new ArrayList<>();
	List<MemberBqBean> mAllList = new ArrayList<>();

	/**
	 * Intent extra keys: the member id, and a Serializable List<MemberBqBean> holding that
	 * member's current labels.
	 */
	public static final String My_USER_ID = "my_user_id";
	public String userid;

	public static final String MY_TAG_LIST = "my_tag_list";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bq_manage);
		initViews();
		initData();
		fillAdapter();
		registListener();
	}

	/**
	 * The extra is cast without a type check, so it must be a List of MemberBqBean; a missing or
	 * empty list leaves mMyList empty.
	 */
	private void initData(){
		userid = getIntent().getStringExtra(My_USER_ID);
		List<MemberBqBean> list = (List<MemberBqBean>)getIntent().getSerializableExtra(MY_TAG_LIST);
		if(list!=null && list.size()>0){
			mMyList.addAll(list);
		}
	}
	/**
	 * The right title view shows only the delete drawable; its selected state is the delete-mode
	 * flag that setdelbq writes and both title handlers read.
	 */
	@Override
	protected void onChangedTitleBarStyle(TextView mTvTitle, TextView mTvLeft, TextView mTvRight) {
		super.onChangedTitleBarStyle(mTvTitle, mTvLeft, mTvRight);
		mTvTitle.setText(R.string.info_module_name_membermanage40);
		mTvRight.setText("");
		mTvRight.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.select_mm_bq_del);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mTvRight.setCompoundDrawables(null, null, drawable, null);
	}
	/**
	 * In delete mode the left title button only leaves delete mode; otherwise it falls through to
	 * the base behaviour.
	 */
	@Override
	public void onTitleBarClickLeft(View v) {
		if(mTvRight.isSelected()) {
			setdelbq(false);
		}else {
			super.onTitleBarClickLeft(v);
		}
	}
	@Override
	public void onTitleBarClickRight(View v) {
		super.onTitleBarClickRight(v);
		if(mTvRight.isSelected()) {
			setdelbq(false);
		}else
			setdelbq(true);
	}
	/**
	 * Makes the initial refresh run on the first window focus change only, not each time focus
	 * returns; the refresh listener set in registListener is onRefresh, which calls loadInfo.
	 */
	private boolean mIsFirst = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(mIsFirst){
			refresh_layout.autoRefresh();
		}
		mIsFirst = false;
	}

	/**
	 * Always leaves delete mode first. On code "0" it replaces mAllList with the response and
	 * marks the matches against mMyList; any other outcome keeps the old list and finishes the
	 * refresh with state 1. The empty view is attached on every path.
	 */
	public void loadInfo(){
		setdelbq(false);
		CMemberManageManager.getInstance().requestLabelALl(new MemberCallBackListener<LabelAllEntity>() {
			@Override
			public void onRequestSuccess(LabelAllEntity labelAllEntity) {
				if( null != labelAllEntity && "0".equals(labelAllEntity.getCode())){
					refresh_layout.refreshFinish(0);
					mAllList.clear();
					if(null != labelAllEntity.data){
						// Only sets isMyTag to true; beans with no match in mMyList keep whatever
						// value they arrived with.
						for (MemberBqBean bean : labelAllEntity.data){
							if(isMyBq(bean)){
								bean.isMyTag = true;
							}
						}
						mAllList.addAll(labelAllEntity.data);
					}
					mListAdapter.updateAdapter(mAllList);
				}else{
					refresh_layout.refreshFinish(1);
				}
				lv_grid.setEmptyView(rel_empty);
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				refresh_layout.refreshFinish(1);
				lv_grid.setEmptyView(rel_empty);
			}
		});
	}
	/**
	 * Compares by tag_name, not by id, so a label counts as the member's when any entry in mMyList
	 * has the same name; with an empty mMyList the loop finds nothing and returns false.
	 */
	private boolean isMyBq(MemberBqBean bean){
		if(mMyList==null && mMyList.size()==0){
			return false;
		}
		boolean isMine=false;
		for(MemberBqBean b : mMyList){
			if(b.tag_name.equals(bean.tag_name)){
				isMine = true;
				break;
			}
		}
		return isMine;
	}
	private void initViews(){
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		rel_empty = (RelativeLayout)findViewById(R.id.rel_empty);

		lay_add = (LinearLayout) findViewById(R.id.lay_add);
		img_add = (ImageView)findViewById(R.id.img_add);
		et_device_search = (ClearEditText)findViewById(R.id.et_device_search);
		et_device_search.addTextChangedListener(new MyTextWatcher());
		refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		lv_grid = (PullableGridView)findViewById(R.id.lv_grid);

		lv_grid.setCanPullUpAndDown(false,true);
	}
	/**
	 * The adapter's delete callback passes a position into mAllList, which delbq resolves.
	 */
	private void fillAdapter(){
		mListAdapter = new MMMemberManageAdapter(this);
		mListAdapter.setDelcallback(new MMMemberManageAdapter.DelBqCallBackListener() {
			@Override
			public void callback(int postion) {
				delbq(postion);
			}
		});
		lv_grid.setAdapter(mListAdapter);
	}
	private void registListener(){
		img_add.setOnClickListener(this);
		refresh_layout.setOnRefreshListener(this);
		lv_grid.setOnItemLongClickListener(this);
		lv_grid.setOnItemClickListener(this);
		tv_refresh.setOnClickListener(this);
	}

	public void showToast(int resouceId){
		Toast.makeText(this,this.getString(resouceId),Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The add button sends the trimmed search text as the new label name; blank or
		// whitespace-only input only shows a toast.
		if(viewId==R.id.img_add){
			String edittext = et_device_search.getText().toString().trim();
			if(TextUtils.isEmpty(edittext)) {
				showToast(R.string.info_module_name_membermanage51);
			}else {
				requestAddTag(edittext);
			}

		}else if(viewId==R.id.tv_refresh){
			// Hides the empty view before refreshing; loadInfo sets it as the grid's empty view
			// again.
			rel_empty.setVisibility(View.GONE);
			refresh_layout.autoRefresh();
		}
	}

	/**
	 * Resolves the bean before the request, so the success path removes that object even if
	 * positions shift in the meantime. Code "0" removes it locally and rebuilds mMyList; "706003"
	 * and other codes only show a toast; a null entity shows nothing but still hides the loading
	 * view.
	 */
	private void delbq(int postion) {
		showViewStubLoading();
		final MemberBqBean bean = mAllList.get(postion);
		CMemberManageManager.getInstance().requestLabelDel(bean.id,new MemberCallBackListener<BaseEntity>() {
			@Override
			public void onRequestSuccess(BaseEntity baseEntity) {
				if(null != baseEntity){
					String code = baseEntity.getCode();
					if ("0".equals(code)) {
						showToast(R.string.info_module_name_membermanage55);
						mAllList.remove(bean);
						mListAdapter.updateAdapter(mAllList);
						modifyMyList();
					}else if("706003".equals(code)){
						showToast(R.string.info_module_name_membermanage61);
					}else{
						showToast(R.string.info_module_name_membermanage56);
					}
				}
				hideViewStubLoading();
			}
			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				showToast(R.string.info_module_name_membermanage56);
				hideViewStubLoading();
			}
		});
	}
	/**
	 * On code "0" the whole list is reloaded through loadInfo, which also leaves delete mode,
	 * instead of the label being inserted locally; "706018", "706001" and other codes each map to
	 * their own toast. The loading view is hidden on every path.
	 */
	private void requestAddTag(String edittext){
		showViewStubLoading();
		CMemberManageManager.getInstance().requestLabelAdd(edittext,new MemberCallBackListener<MemberLabelAddLabelEntity>() {
			@Override
			public void onRequestSuccess(MemberLabelAddLabelEntity baseEntity) {
				if(null!=baseEntity){
					String code = baseEntity.getCode();
					if("0".equals(code)){
						showToast(R.string.info_module_name_membermanage52);
						loadInfo();
					}else if("706018".equals(code)){
						showToast(R.string.info_module_name_membermanage64);
					}else if("706001".equals(code)){
						showToast(R.string.info_module_name_membermanage54);
					}else{
						showToast(R.string.info_module_name_membermanage53);
					}
				}
				hideViewStubLoading();
			}
			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				showToast(R.string.info_module_name_membermanage53);
				hideViewStubLoading();
			}
		});
	}
	public class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The local isEmpty is true when the text is not empty, so the clear icon shows
			// whenever there is at least one character, and only while the field is focusable.
			if (et_device_search.isFocusable()) {
				boolean isEmpty = (s.length() > 0);
				et_device_search.setClearIconVisible(isEmpty);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadInfo();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * In delete mode the add row is GONE, so no new label can be entered; leaving delete mode
	 * brings the row back. The adapter's delete icons and the title view's selected flag are kept
	 * in step here.
	 */
	public void setdelbq(boolean edit){
		if(edit){
			lay_add.setVisibility(View.GONE);
		}else {
			lay_add.setVisibility(View.VISIBLE);
		}
		mListAdapter.toggleDelImg(edit);
		mTvRight.setSelected(edit);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so that press does not also reach onItemClick
		// and flip a label.
		setdelbq(true);
		return true;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
		// Flips the tapped label at once, then sends the full set of flagged ids rather than only
		// the change. Each id gets a leading comma and the first comma is then removed, so ids "5"
		// and "9" give ",5,9" and then "5,9"; with no flagged ids the result is an empty string.
		// Labels with an empty id are left out.
		MemberBean bean = new MemberBean();
		bean.id = userid;
		MemberBqBean mb = mAllList.get(position);
		mb.isMyTag = !mb.isMyTag;
		StringBuilder bqStr= new StringBuilder();
		for(MemberBqBean bqbean : mAllList){
			if(bqbean.isMyTag && !TextUtils.isEmpty(bqbean.id)){
				bqStr.append(","+bqbean.id);
			}
		}
		String alltabid = bqStr.toString().replaceFirst(",","");
		bean.tag_id = alltabid;
		// The callback undoes the toggle on this same bean, even if mAllList changes before the
		// response arrives.
		final MemberBqBean toggled = mb;
		// The adapter is redrawn only when a response arrives; on success the flip is kept and
		// mMyList is rebuilt from the flags.
		CMemberManageManager.getInstance().requestModifyMemberInfo(bean,new MemberCallBackListener<BaseEntity>() {
			@Override
			public void onRequestSuccess(BaseEntity baseEntity) {
				if(null != baseEntity && "0".equals(baseEntity.getCode())){
					mListAdapter.updateAdapter(mAllList);
					modifyMyList();
				}else{
					// revert the local toggle when the server rejects it
					MemberBqBean mb = toggled;
					mb.isMyTag = !mb.isMyTag;
					mListAdapter.updateAdapter(mAllList);
				}
			}

			@Override
			public void onRequestFailed(VolleyEntity volleyEntity) {
				MemberBqBean mb = toggled;
				mb.isMyTag = !mb.isMyTag;
				mListAdapter.updateAdapter(mAllList);
			}
		});
	}
	/**
	 * Rebuilds mMyList from the isMyTag flags in mAllList and is called only after a successful
	 * server response. It then posts a newly constructed MemberBean on EventBus, with no field of
	 * it set here.
	 */
	private void modifyMyList(){
		mMyList.clear();
		for(MemberBqBean b : mAllList){
			if(b.isMyTag){
				mMyList.add(b);
			}
		}
		EventBus.getDefault().post(new MemberBean());
	}
}
