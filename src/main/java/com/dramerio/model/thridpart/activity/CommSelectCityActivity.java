/*
 * Fetches the district tree through BaseManager, flattens it into FileBean nodes linked by id and
 * parent id, and shows it in a tree list; checking a node returns its id and name. A root node
 * named 全国, whose id and parent are both 1, is appended after both a successful and a failed
 * request. The list is kept in areaList and cleared and nulled in onDestroy, and both callbacks
 * check it for null before use.
 */
package com.dramerio.model.thridpart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.DistrictResponse;
import com.dramerio.model.thridpart.view.treeview.Node;
import com.dramerio.model.thridpart.view.treeview.SimpleTreeAdapter;
import com.dramerio.model.thridpart.view.treeview.TreeListViewAdapter;
import com.dramerio.model.thridpart.view.treeview.bean.FileBean;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CommSelectCityActivity extends BaseTitleBarActivity{
	private ListView mTree;
	
	private TreeListViewAdapter mAdapter;
	
	/**
	 * Never reassigned in the shown code, so results always use the "areaId" and "area_name" keys.
	 */
	private boolean isClickArea = true;
	
	private NameValueUtils districtParams;
	
	private List<FileBean> areaList;
	
	private String areaName;
	
	private Long areaId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		areaId=getIntent().getLongExtra("areaId",-1);
		areaName=getIntent().getStringExtra("area_name");
		districtParams = new NameValueUtils();
		districtParams.put("adcode", "100000");
		mTree = (ListView) findViewById(R.id.listviewTree);
		areaList = new ArrayList<FileBean>();
		requestAreaData();
	}

	@Override
	protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
		super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
		tv_center.setText("选择地点");
	}

	private void requestAreaData() {
		// A non-empty cached list is shown directly, without a new request.
		if (!areaList.isEmpty()) {
			setAdapter(areaList);
		} else {
			showViewStubLoading();
			BaseManager.getInstance().requestDistrict(districtParams, districtCallback);
		}
	}

	BaseIF<DistrictResponse> districtCallback = new BaseIF<DistrictResponse>() {
		@Override
		public void onSuccess(DistrictResponse response) {
			// areaList is null once onDestroy has run, so a late response is dropped.
			if (areaList != null) {
				ArrayList<DistrictResponse.District> areas = response.getData().getDistricts();
				for (DistrictResponse.District district : areas) {
					// Top-level districts get parent code 1, the id of the root node added below,
					// so they hang under it in the tree.
					district.setParentCode("1");
				}
				areaList.addAll(convert(getAllFilterDistrict(areas)));
				FileBean allArea = new FileBean(1l, 1l, "全国");
				if (areaList != null) {
					areaList.add(allArea);
					setAdapter(areaList);
					hideViewStubLoading();
				}
			}
		}

		@Override
		public void onFailed(VolleyEntity volleyEntity) {
			if (areaList != null) {
				FileBean allArea = new FileBean(1l, 1l, "全国");
				areaList.add(allArea);
				setAdapter(areaList);
				hideViewStubLoading();
			}
		}
	};

	private void setAdapter(List<FileBean> list) {
		try {
			// If the adapter constructor throws, the error is only printed, and mAdapter keeps its
			// previous value, possibly null, which is then set on the list.
			mAdapter = new SimpleTreeAdapter<FileBean>(mTree, CommSelectCityActivity.this, list, 1, areaName);
			mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {

				@Override
				public void onClick(Node node, int position) {
				}

				@Override
				public void onCheckClick(Node node, int position) {
					Intent it = new Intent();
					// Both wildcard names return only the name 全国 and no id extra.
					if (node.getName().equals("全部") || node.getName().equals("全国")) {
						it.putExtra(isClickArea ? "area_name" : "group_name", "全国");
					} else {
						it.putExtra(isClickArea ? "areaId" : "groupId", node.getId());
						it.putExtra(isClickArea ? "area_name" : "group_name", node.getName());
					}
					setResult(RESULT_OK, it);
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTree.setAdapter(mAdapter);
	}

	/**
	 * 展示城市转化
	 */
	private List<FileBean> convert(ArrayList<DistrictResponse.District> cityDatas) {
		List<FileBean> data = new ArrayList<FileBean>();
		if (cityDatas != null && cityDatas.size() > 0) {
			data = new ArrayList<FileBean>();
			for (DistrictResponse.District item : cityDatas) {
				// Long.parseLong throws NumberFormatException for a non-numeric adcode or parent
				// code, and the exception propagates out of onSuccess.
				FileBean city = new FileBean(Long.parseLong(item.getAdcode()), Long.parseLong(item.getParentCode()), item.getName());
				data.add(city);
			}
		}
		return data;
	}

	/**
	 * Flattens depth-first, placing each district before all its descendants and setting each
	 * child's parent code to its parent's adcode. For example, a province with two cities yields
	 * [province, city1, city2], with both cities pointing at the province's code. The response
	 * objects are changed in place.
	 */
	private static ArrayList<DistrictResponse.District> getAllFilterDistrict(ArrayList<DistrictResponse.District> districts) {
		ArrayList<DistrictResponse.District> datas = new ArrayList<DistrictResponse.District>();
		for (DistrictResponse.District data : districts) {
			datas.add(data);
			if (data.getDistricts() != null) {
				for (DistrictResponse.District d : data.getDistricts()) {
					d.setParentCode(data.getAdcode());
				}
				datas.addAll(getAllFilterDistrict(data.getDistricts()));
			}
		}
		return datas;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the list tells the network callbacks that the screen is gone.
		if (areaList != null) {
			areaList.clear();
			areaList = null;
		}
	}
}
