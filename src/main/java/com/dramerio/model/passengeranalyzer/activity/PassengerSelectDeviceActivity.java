/*
 * Lets the user pick devices, grouped by store, from a tree, and returns the chosen store and
 * device ids to the caller. Device ids passed in through the intent mark matching devices as
 * selected when the device list loads. After that, the isSelect flag on each device in allList is
 * the shared record of choices: the tree click callback and the select-all toggle write it, and
 * search rebuilds the tree from it. The right title-bar button reads these flags, not the tree, to
 * build the result.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.view.treeview.TreeNode;
import com.dramerio.model.view.treeview.TreeView;
import com.dramerio.model.view.treeview.bean.TreeBean;
import com.dramerio.model.view.treeview.view.MyNodeViewFactory;

import java.util.ArrayList;
import java.util.List;

public class PassengerSelectDeviceActivity extends BaseTitleBarActivity implements View.OnClickListener {
	private ViewGroup viewGroup;

	private ClearEditText et_device_search;
	/**
	 * Drives the select-all button. It is true after a load only when every loaded device was
	 * preselected, which includes the case of zero devices.
	 */
	private boolean all_choose_flag = false;
	private TextView tv_select_all;
	/**
	 * Replaced in onCreate by the intent extras, then cleared and refilled from the isSelect flags
	 * on confirm.
	 */
	public ArrayList<String> selectStoreIds = new ArrayList<>();
	public ArrayList<String> selectDeviceIds = new ArrayList<>();
	/**
	 * The loaded stores. Their devices' isSelect flags survive tree rebuilds, so selections
	 * persist while filtering.
	 */
	public List<AnalyzerDeviceEntity.Stores> allList = new ArrayList<>();

	private TreeNode root;

	private TreeView treeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be absent. A null becomes an empty list so that later clear, iteration
		// and isEmpty calls work.
		selectStoreIds = getIntent().getStringArrayListExtra("extra_selectstoreids");
		selectDeviceIds = getIntent().getStringArrayListExtra("extra_selectdevices");
		if (selectStoreIds == null) {
			selectStoreIds = new ArrayList<>();
		}
		if (selectDeviceIds == null) {
			selectDeviceIds = new ArrayList<>();
		}
		setContentView(R.layout.activity_select_device);
		initView();
		root = TreeNode.root();
		requestData();
	}
	private void requestData() {
		showViewStubLoading();
		AnalyzeManager.getInstance().analyzer_device(new BaseIF<AnalyzerDeviceEntity>() {
			@Override
			public void onSuccess(AnalyzerDeviceEntity obj) {
				hideViewStubLoading();
				if(obj!= null && obj.getData()!=null && obj.getData().getStores()!=null) {
					// The flag starts true and is cleared by any device not passed in. For
					// example, two devices whose ids are both in selectDeviceIds leave it true.
					all_choose_flag = true;
					List<AnalyzerDeviceEntity.Stores> stores = obj.getData().getStores();
					for (AnalyzerDeviceEntity.Stores store : stores) {
						for (AnalyzerDeviceEntity.StoresDataItems bean : store.getDevices()) {
							bean.isSelect = isExitInPrepageList(bean);
							if (!bean.isSelect) {
								all_choose_flag = false;
							}
						}
					}

					allList = obj.getData().getStores();

					setTreeData();

				}

				// This runs even when the response had no stores, so the button label always
				// matches the flag.
				if (all_choose_flag) {
					setSelect();
				} else {
					setUnSelect();
				}
			}
			@Override
			public void onFailed(VolleyEntity data) {
				// On failure no tree is built and allList stays empty, so confirming only shows
				// the toast.
				hideViewStubLoading();
			}
		});
	}
	private void initView() {
		viewGroup = (RelativeLayout) findViewById(R.id.container);

		et_device_search = (ClearEditText) findViewById(R.id.et_device_search);
		et_device_search.addTextChangedListener(new MyTextWatcher());

		tv_select_all = (TextView) findViewById(R.id.tv_select_all);
		tv_select_all.setOnClickListener(this);
	}

	@Override
	protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
		super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
		tvCenter.setText(R.string.analyzer_klcx37);
		tvRight.setText(R.string.analyzer_klcx9);
		tvRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTitleBarClickRight(View view) {
		super.onTitleBarClickRight(view);
		// The lists are rebuilt from scratch, so any incoming id missing from the loaded list is
		// dropped. A store is added once if any of its devices is selected. For example, store A
		// with devices 1 and 2 both selected gives [A] and [1, 2].
		selectStoreIds.clear();
		selectDeviceIds.clear();

		if (allList != null) {
			for (AnalyzerDeviceEntity.Stores store : allList) {
				for (AnalyzerDeviceEntity.StoresDataItems bean : store.getDevices()) {
					if (bean.isSelect) {
						if (!TextUtil.isEmpty(store.getStore_id()) && !selectStoreIds.contains(store.getStore_id())) {
							selectStoreIds.add(store.getStore_id());
						}
						if (!TextUtil.isEmpty(bean.getDevice_auto_id()) && !selectDeviceIds.contains(bean.getDevice_auto_id())) {
							selectDeviceIds.add(bean.getDevice_auto_id());
						}
					}
				}
			}
		}

		// With nothing selected, a toast is shown and the screen stays open.
		if (selectDeviceIds.isEmpty()) {
			Toast.makeText(getApplicationContext(), R.string.analyzer_klcx36, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("extra_selectstoreids", selectStoreIds);
			intent.putStringArrayListExtra("extra_selectdevices", selectDeviceIds);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 按搜索框当前内容重建整棵树
	 */
	private void setTreeData() {
		viewGroup.removeAllViews();
		root = TreeNode.root();
		buildTree(et_device_search.getText().toString().trim());
	}

	/**
	 * Store nodes sit at level 0 and device nodes at level 1. An empty search matches every alias,
	 * because contains("") is true.
	 */
	private void buildTree(String search) {
		ArrayList<TreeNode> listSelectNode = new ArrayList<>();
		if (allList != null) {
			for (int i = 0; i < allList.size(); i++) {
				AnalyzerDeviceEntity.Stores store = allList.get(i);
				TreeNode parentNode = new TreeNode(new TreeBean(store.getStore_id(), store.getStore_name()));
				parentNode.setLevel(0);
				for (AnalyzerDeviceEntity.StoresDataItems bean : store.getDevices()) {
					TreeNode node = new TreeNode(new TreeBean(bean.getDevice_auto_id(), bean.getAlias(), store.getStore_id()));
					node.setLevel(1);

					// The match is a case-sensitive substring test. For example, "Cam" matches
					// "Cam-01" but not "cam-01".
					if (bean.getAlias().contains(search)) {
						parentNode.addChild(node);
						if(bean.isSelect) {
							listSelectNode.add(node);
						}
					}
				}
				// Stores with no matching devices are left out, so every store node in the tree
				// has children.
				if (!parentNode.getChildren().isEmpty()) {
					root.addChild(parentNode);
				}
			}
			// A new TreeView is made on each build, and the callback is attached so that clicks
			// update isSelect.
			treeView = new TreeView(root, this, new MyNodeViewFactory());
			treeView.setCallBack(callBack);
			View view = treeView.getView();
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			viewGroup.addView(view);
			treeView.expandAll();
			// Selected nodes are marked only after the view is attached and expanded.
			for(TreeNode node : listSelectNode) {
				treeView.selectNode(node);
			}
		}
	}

	/**
	 * A linear scan by device id. It returns false when no ids were passed in.
	 */
	private boolean isExitInPrepageList(AnalyzerDeviceEntity.StoresDataItems selectItem) {
		boolean isExit = false;
		if (selectDeviceIds == null || selectDeviceIds.isEmpty()) {
			return isExit;
		}
		for (String pageId : selectDeviceIds) {
			if (pageId.equals(selectItem.getDevice_auto_id())) {
				isExit = true;
				break;
			}
		}
		return isExit;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_select_all) {
			// Both branches change isSelect only for devices matching the current search, so
			// hidden devices keep their state. For example, with search "A", deselecting leaves a
			// selected "B1" selected.
			if (all_choose_flag) {
				// 全选了，那就改成全不选
				setUnSelect();
				if (treeView != null) {
					treeView.deselectAll();
				}
				String search = et_device_search.getText().toString().trim();
				if (allList != null) {
					for (AnalyzerDeviceEntity.Stores store : allList) {
						for (AnalyzerDeviceEntity.StoresDataItems bean : store.getDevices()) {
							if (bean.getAlias().contains(search)) {
								bean.isSelect = false;
							}
						}
					}
				}
			} else {
				// 全不选的情况，那就改成全选
				setSelect();
				if (treeView != null) {
					treeView.selectAll();
				}
				String search = et_device_search.getText().toString().trim();
				if (allList != null) {
					for (AnalyzerDeviceEntity.Stores store : allList) {
						for (AnalyzerDeviceEntity.StoresDataItems bean : store.getDevices()) {
							if (bean.getAlias().contains(search)) {
								bean.isSelect = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the flag and the button text together. Callers rely on both changing at once.
	 */
	private void setUnSelect() {
		all_choose_flag = false;
		tv_select_all.setText(getString(R.string.comm_select_week2));
	}

	private void setSelect() {
		all_choose_flag = true;
		tv_select_all.setText(getString(R.string.comm_select_week3));
	}

	public class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The clear icon shows only while there is text.
			if(et_device_search.isFocusable()) {
				et_device_search.setClearIconVisible(s.length() > 0 ? true : false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same rebuild as setTreeData, but it uses the new text. The old tree is discarded
			// before buildTree makes a new one.
			if (s != null) {
				viewGroup.removeAllViews();
				root = null;
				treeView = null;
				root = TreeNode.root();
				buildTree(s.toString().trim());
			}
		}
	}

	/**
	 * Only leaf nodes are handled, which means device nodes, since store nodes always have
	 * children. It sets isSelect on the device whose id equals the node's itemId. The break leaves
	 * only the inner loop, so the remaining stores are still scanned. It does not touch
	 * all_choose_flag.
	 */
	private TreeView.OnItemClickCallBack callBack = new TreeView.OnItemClickCallBack() {
		@Override
		public void callback(boolean selectOperation,TreeNode node) {
			if(node != null) {
				if(node.getChildren().isEmpty() && node.getValue() instanceof TreeBean) {
					if(allList!=null) {
						for (AnalyzerDeviceEntity.Stores store : allList) {
							for (AnalyzerDeviceEntity.StoresDataItems bean :store.getDevices()) {
								if(bean.getDevice_auto_id().equals(((TreeBean) (node.getValue())).itemId)) {
									bean.isSelect = selectOperation;
									break;
								}
							}

						}
					}
				}

			}
		}
	};
}
