/*
 * Lets the user pick one or several stores from a group tree fetched from the server, and returns
 * the choice to the hosting activity. initData reads the preselected ids and the selection mode
 * from the launching intent and requests the group list. It may then narrow that list to an id
 * filter plus its non-store ancestors, and hands it to a single-thread executor that builds tree
 * nodes and posts them back through the handler. Typing in the search box runs a keyword search on
 * a second executor whose result replaces searchList, and isUseSearchList decides which list the
 * adapter and the select-all toggle work on. storeId is kept current as a comma-joined id string
 * by the click, check and select-all paths.
 */
package com.dramerio.model.thridpart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.http.entity.ViewMultilevelEntity;
import com.dramerio.model.thridpart.http.manager.ViewManager;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.view.threeview_v_31.MyNodeBean_V2;
import com.dramerio.model.thridpart.view.threeview_v_31.MyTreeListViewAdapter;
import com.dramerio.model.thridpart.view.threeview_v_31.Node;
import com.dramerio.model.thridpart.view.threeview_v_31.TreeListViewAdapter;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PublicStoreListFragment extends BaseFragment {
	private ListView listviewTree;
	private TextView tvSelectAllStore;
	private RelativeLayout relTitle;

	/**
	 * 原始树
	 */
    List<MyNodeBean_V2> allTreeList = new ArrayList<MyNodeBean_V2>();
    /**
     * 搜索结果树
     */
    List<MyNodeBean_V2> searchList;

	private EditText edtSearchStoreV2;
	private MyTreeListViewAdapter<MyNodeBean_V2> mAdapter;

	/**
	 * 是否支持多选门店
	 */
	private boolean isMoreSelect = false;
	/**
	 * 返回所有门店ID或者单个选择门店ID
	 */
	public String storeId = "";

	/**
	 * 初始化已选择的门店
	 */
	private String[] allIdsArray = null;
	private int checkNum1 = 0;
	private int checkNum2 = 0;

	private List<ViewMultilevelEntity.Data> allList;

	private BuildTreeThread buildTreeThread;

	private final int UPDATE_VIEW = 1;

	private final int UPDATE_VIEW_BY_SEARCH = 2;

	/**
	 * A Handler built with no arguments uses the creating thread's looper, so both worker results
	 * are applied to the lists and the adapter on that thread. A search result is stored even if
	 * the box was cleared meanwhile, but is only shown while isUseSearchList is still true.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				act.hideViewStubLoading();
				allTreeList = (List<MyNodeBean_V2>) msg.obj;
				setEventType(allTreeList);
				setIsSelectAllTxt();
				break;

			case UPDATE_VIEW_BY_SEARCH:
				act.hideViewStubLoading();
				if (null != searchList)
					searchList.clear();
				searchList = (List<MyNodeBean_V2>) msg.obj;
				if (isUseSearchList)
					setEventType(searchList);
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Cleared in onDestroy; only BuildTreeThread reads it, and only once, before it starts
	 * building.
	 */
	private boolean isRun = true;

	@Override
	public void onDestroy() {
		// shutdown still lets queued tasks run, which is why BuildTreeThread checks isRun itself.
		isRun = false;
		if (null != searchThreadExecutor) {
			searchThreadExecutor.shutdown();
		}
		if (null != buildThreadExecutor) {
			buildThreadExecutor.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Single-threaded, so searches for successive keystrokes run one at a time in order, and each
	 * posts its own result.
	 */
	ExecutorService searchThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * 根据关键字搜索
	 */
	public void searchList(String keywords) {
		act.showViewStubLoading();
		SearchThreadByKeyword searchThreadByKeyword = new SearchThreadByKeyword(
				keywords);
		searchThreadExecutor.execute(searchThreadByKeyword);
	}

	/**
	 * Collects every node whose name contains the keyword (String.contains, so case-sensitive)
	 * together with all its descendants and ancestors, so the adapter can still draw a connected
	 * tree. Example: for A(1) > B(2) > store C(3), a keyword matching only B adds C as a
	 * descendant, then A as an ancestor, then B itself, giving [C, A, B].
	 */
	private class SearchThreadByKeyword implements Runnable {
		private List<MyNodeBean_V2> searchList = new ArrayList<MyNodeBean_V2>();
		private String keywords;

		public SearchThreadByKeyword(String keywords) {
			super();
			this.keywords = keywords;
		}

		@Override
		public void run() {
			List<MyNodeBean_V2> rootList = new ArrayList<MyNodeBean_V2>();

			for (MyNodeBean_V2 searchBean : allTreeList) {
				if (searchBean.getName().contains(keywords)) {
					rootList.add(searchBean);

					searchListNext(this.searchList, searchBean);
					searchListPrev(this.searchList, searchBean);
				}
			}

			// Matches are appended only after their relatives, and a match is skipped if a
			// relative search already added a node with the same id.
			for (MyNodeBean_V2 item : rootList) {
				if (!isExist(item)) {
					searchList.add(item);
				} else {
					L.i("hb-11", " " + item.getName() + " 已存在");
				}
			}
			Message msg = new Message();
			msg.obj = searchList;
			
			for (MyNodeBean_V2 item:searchList) {
				L.i("hb-11", "搜索结果:" + item.getName());
			}
			
			msg.what = UPDATE_VIEW_BY_SEARCH;
			handler.sendMessage(msg);
		}

		/**
		 * Checks this task's own list, which is the one sent to the handler, not the fragment
		 * field with the same name.
		 */
		private boolean isExist(MyNodeBean_V2 item) {
			boolean isExist = false;
			for (MyNodeBean_V2 obj : searchList) {
				if (item.getId() == obj.getId()) {
					isExist = true;
					break;
				}
			}
			return isExist;
		}

	}

	/**
	 * Walks up by parent id, adding each ancestor that is not yet in the list; a parent id of 0
	 * marks a root and ends the walk, and an ancestor already present stops recursion on that
	 * branch.
	 */
	private void searchListPrev(List<MyNodeBean_V2> searchList,
			MyNodeBean_V2 searchBean) {
		if (0 == searchBean.getPid())
			return;
		for (MyNodeBean_V2 item : allTreeList) {
			if (searchBean.getPid() == item.getId()) {
				if (!isExist(item, searchList)) {
					searchList.add(item);
					searchListPrev(searchList, item);
				}
			}
		}
	}

	/**
	 * Recurses into each child before appending that level, so deeper descendants land in the list
	 * ahead of their parents; a child already in the list is skipped together with its subtree.
	 */
	private void searchListNext(List<MyNodeBean_V2> searchList,
			MyNodeBean_V2 searchBean) {
		List<MyNodeBean_V2> result = new ArrayList<MyNodeBean_V2>();
		for (MyNodeBean_V2 item : allTreeList) {
			if (searchBean.getId() == item.getPid()) {
				if (!isExist(item, searchList)) {
					result.add(item);
					searchListNext(searchList, item);
				}
			}
		}
		if (result.size() == 0)
			return;
		searchList.addAll(result);
	}

	/**
	 * Matches by id rather than by reference; a null node or an empty or null list counts as
	 * absent.
	 */
	private boolean isExist(MyNodeBean_V2 obj, List<MyNodeBean_V2> searchList) {
		boolean isExist = false;
		if (obj == null)
			return false;
		if(searchList == null || searchList.size() == 0)
			return  false;
		
		for (MyNodeBean_V2 item : searchList) {
			if (item.getId() == obj.getId()) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * 根据服务器返回的接口 构建树
	 */
	private void buildTreeOld(List<ViewMultilevelEntity.Data> list) {
		// An empty or missing response only dismisses the loading view; the current tree and
		// adapter stay as they were.
		if (list == null || list.size() == 0) {
			act.hideViewStubLoading();
			return;
		}

		if (null != allTreeList) {
			// The list is emptied here on the calling thread and replaced once the build executor finishes.
			allTreeList.clear();
		} else {
			allTreeList = new ArrayList<MyNodeBean_V2>();
		}

		buildTreeThread = new BuildTreeThread(list);
		buildThreadExecutor.execute(buildTreeThread);

	}

	ExecutorService buildThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Turns each server record into a node, parsing group_id and parent_id as long. A non-numeric
	 * id throws on the worker thread, and then no UPDATE_VIEW is posted. Preselection comes from
	 * isCheck against allIdsArray.
	 */
	private class BuildTreeThread implements Runnable {

		private List<ViewMultilevelEntity.Data> list;

		public BuildTreeThread(List<ViewMultilevelEntity.Data> list) {
			super();
			this.list = list;
		}

		@Override
		public void run() {
			if (!isRun) {
				L.i("hb-2", "销毁线程...");
				return;
			}
			List<MyNodeBean_V2> treeList = new ArrayList<MyNodeBean_V2>();
			for (ViewMultilevelEntity.Data item : list) {
				// Only the exact string "1" marks a record as a store.
				boolean isStore = item.is_store.equals("1");
				MyNodeBean_V2 oneRoot = new MyNodeBean_V2(Long
						.parseLong(item.group_id), Long
						.parseLong(item.parent_id), item.group_name,
						isCheck(item.group_id), isStore,isMoreSelect);
				treeList.add(oneRoot);
			}

			// The new list is handed to the UI thread in the message and replaces allTreeList
			// there.
			handler.sendMessage(handler.obtainMessage(UPDATE_VIEW, treeList));
		}

	}

	/**
	 * Compares ids as exact strings. Example: "12, 15" splits into "12" and " 15", so a node with
	 * id "15" is not preselected. Each hit increments checkNum2.
	 */
	private boolean isCheck(String id) {
		boolean isCheck = false;
		if (null == allIdsArray || allIdsArray.length <= 0
				|| TextUtils.isEmpty(id)) {
			return false;
		}
		for (String item : allIdsArray) {
			if (id.equals(item)) {
				isCheck = true;
				checkNum2++;
				break;
			}
		}
		return isCheck;
	}

	/**
	 * True while the search box holds text; it chooses the list that select-all, cancel-all and
	 * the rebuilt adapter use.
	 */
	private boolean isUseSearchList = false;

	private void initView() {
		relTitle = (RelativeLayout) act.findViewById(R.id.relTitle);

		edtSearchStoreV2 = (EditText) act
				.findViewById(R.id.edtSearchStoreV2);
		edtSearchStoreV2.addTextChangedListener(new MyTextWatcher());
		tvSelectAllStore = (TextView) act
				.findViewById(R.id.tvSelectAllStore);
		tvSelectAllStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label itself holds the toggle state: while it shows the select-all text, the
				// next tap selects everything.
				if (tvSelectAllStore.getText().equals(
						getString(R.string.choosestore_all))) {
					tvSelectAllStore.setText(
							getString(R.string.choosestore_noall));
					selectAll();
					// Rebuilding the adapter first means the ids read below come from an adapter
					// built on the freshly checked nodes.
					setEventType(getResultList());
					// 全选门店 ID
					L.i("hb-2",
							"全选门店："
									+ ((mAdapter != null && !TextUtils.isEmpty(mAdapter
											.getAllStoreName()) ? mAdapter
											.getAllStoreName().toString()
											: "")));
					L.i("hb-2",
							"全选门店Id："
									+ ((mAdapter != null && !TextUtils.isEmpty(mAdapter
											.getAllStoreId()) ? mAdapter
											.getAllStoreId().toString()
											: "")));
					
					if(mAdapter != null && !TextUtils.isEmpty(mAdapter
									.getAllStoreId()) 
							&& !TextUtil.isEmpty(mAdapter.getAllStoreId().toString())) {
						storeId = mAdapter.getAllStoreId().toString();
						// Drops the final character of the adapter's joined id string, the same
						// trim onCheckChange applies to its trailing comma.
						if(storeId != null && storeId.length() > 0)
							storeId = storeId.substring(0, storeId.length() - 1);
					}
				} else {
					tvSelectAllStore.setText(
							getString(R.string.choosestore_all));
					cancelAll();
					setEventType(getResultList());
					// After clearing, storeId is the empty string rather than null.
					storeId  = "";
				}
			}
		});
		listviewTree = (ListView) act.findViewById(R.id.listviewTree);
	}

	private List<MyNodeBean_V2> getResultList() {
		// Can return null when the box has text but no search has finished yet; selectAll and
		// cancelAll guard for that.
		return isUseSearchList ? searchList : allTreeList;
	}

	private void selectAll() {
		if (null != getResultList() && getResultList().size() > 0) {
			for (MyNodeBean_V2 item : getResultList()) {
				// Only store nodes are toggled; group nodes keep their check state.
				if (item.isStore()) {
					item.setChecked(true);
				}
			}
		}
	}

	private void cancelAll() {
		if (null != getResultList() && getResultList().size() > 0) {
			for (MyNodeBean_V2 item : getResultList()) {
				if (item.isStore()) {
					item.setChecked(false);
				}
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.public_storelist_layout;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		initView();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initData();
	}

	private void initData() {
		// Multi-select is the default when the extra is absent.
		isMoreSelect = act.getIntent().getBooleanExtra("issupportmorestore", true);
		storeId = act.getIntent().getStringExtra("choose_store_id");
		L.i("hb-2","是否支持多选门店：" + isMoreSelect);
		L.i("hb-2","公共门店 已选择门店：" + storeId);
		
		if (isMoreSelect) {
			if (!TextUtil.isEmpty(storeId)) {
				// Example: "12,15" gives two preselected ids, so checkNum1 becomes 2; an empty or
				// null value leaves allIdsArray null and nothing is preselected.
				allIdsArray = storeId.split(","); 
			} 
			relTitle.setVisibility(View.VISIBLE);
		} else {
			relTitle.setVisibility(View.GONE); 
			// In single mode the one id is wrapped as it is, even when it is null; isCheck then
			// never matches it.
			allIdsArray = new String[1];
			allIdsArray[0] = storeId;
		}

		if (allIdsArray != null && allIdsArray.length > 0) {
			checkNum1 = allIdsArray.length;
		}
		// relTitle is set in initView, so this needs initUI to have run before initData.
		requestGroupData();
	}

	private void requestGroupData() {
		act.showViewStubLoading();
		ViewManager.getInstance().requestUserGroup(
				new BaseIF<ViewMultilevelEntity>() {
					@Override
					public void onSuccess(
							ViewMultilevelEntity viewMultilevelEntity) {
						if (viewMultilevelEntity != null
								&& viewMultilevelEntity.data != null) {
							allList = viewMultilevelEntity.data;
							// onSuccess reads the fragment field here, so once filterStores has
							// reassigned it, buildTreeOld receives the narrowed list.
							filterStores(allList);
							buildTreeOld(allList); 
						}
					}

					@Override
					public void onFailed(VolleyEntity volleyEntity) {
						act.hideViewStubLoading();
					}
				});

	}

	/**
	 * With a non-empty store_id_filter extra, keeps only store records whose group_id is in it and
	 * adds their non-store ancestors so the tree still reaches its roots. Without the extra, or
	 * with an empty list, allList is left as it is.
	 */
	private void filterStores(List<ViewMultilevelEntity.Data> allList) {
		ArrayList<String> ids = act.getIntent().getStringArrayListExtra("store_id_filter");
		if (ids != null && ids.size() > 0) {
			List<ViewMultilevelEntity.Data> temList = new ArrayList<ViewMultilevelEntity.Data>();
			for (ViewMultilevelEntity.Data data : allList) {
				if(data.is_store.equals("1") && ids.contains(data.group_id)){
					temList.add(data);
				}	
			}
			// findParentList still reads the full list from the field at this point. Stores under
			// the same group add that group once each, and these repeats are the same objects from
			// allList, so the set-based dedupe drops them.
			temList.addAll(findParentList(temList));
			this.allList = removeDuplicateWithOrder(temList);
		}
	}

	/**
	 * 有序去重 arrayList 
	 */
	private List removeDuplicateWithOrder(List list) {
		// Keeps the first occurrence of each element by equals and hashCode, then writes the
		// result back into the given list, which is also returned.
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		list.clear();
		list.addAll(newList);
		return list;
	}

	/**
	 * Each call returns the non-store parents of tempList and, through recursion, their parents,
	 * stopping at parent_id "0" or at a level that finds none. Example: store 9 under group 5
	 * under group 1 (parent 0) yields [5, 1].
	 */
	private List<ViewMultilevelEntity.Data> findParentList(
			List<ViewMultilevelEntity.Data> tempList) {
		List<ViewMultilevelEntity.Data> temList = new ArrayList<ViewMultilevelEntity.Data>();
		if (tempList != null) {
			for (ViewMultilevelEntity.Data temp : tempList) {
				if (!"0".equals(temp.parent_id)) {
					for (ViewMultilevelEntity.Data data : allList) {
						if (data.group_id != null && data.group_id.equals(temp.parent_id))
							if(!"1".equals(data.is_store))
								temList.add(data);
					}
				}
			}
		}
		if (!temList.isEmpty()) {
			temList.addAll(findParentList(temList));
		}
		return temList;
	}

	private class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (null != s) {
				// Empty text switches back to the full tree at once without searching; any other
				// change queues a new background search.
				if (s.length() == 0) {
					isUseSearchList = false;
					setEventType(allTreeList);
				} else {
					isUseSearchList = true;
					searchList(s.toString());
				}
			} else {
				isUseSearchList = false;
				setEventType(allTreeList);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * 设置节点点击事件、check事件
	 */
	private void setEventType(List<MyNodeBean_V2> mDatas) {
		try {
			// Every call replaces the previous adapter and its listeners. Any exception here is
			// printed and swallowed.
			mAdapter = new MyTreeListViewAdapter<MyNodeBean_V2>(listviewTree,act, mDatas, 10, false);

			// 添加节点点击事件
			mAdapter
					.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
						@Override
						public void onClick(Node node, int position) {
							// In single-select mode a tap on a store ends the screen at once,
							// returning its id and name under choose_store_id and
							// choose_store_name.
							if (node.isStore() && !node.isMoreSelect()) {
								// 保存已选择的门店ID
								storeId = node.getId() + "";
								
								Intent intent = new Intent();
								intent.putExtra("choose_store_id", storeId);
								intent.putExtra("choose_store_name", node.getName());
								act.setResult(BaseActivity.RESULT_OK, intent);
								act.finish();
								
							}
							L.i("hb-2", "onClick name:" + node.getName()
									+ " 是否门店："+node.isStore()
									+" 是否支持多选："+node.isMoreSelect());
						}

						@Override
						public void onCheckChange(Node node, int position, List<Node> checkedNodes) {
							// Rebuilds storeId from the adapter's checked nodes, keeping stores
							// only. Example: checked store 12, group 3 and store 15 give "12,15".
							StringBuilder sb = new StringBuilder();
							for (Node n:checkedNodes) {
								if (n.isStore()) {
									sb.append(n.getId()+",");
								}
							}
							if (sb.length() > 0) {
								storeId = sb.toString().substring(0,
										sb.length() - 1);
							} else
								storeId = "";
							setIsSelectAllTxt();
						}
					});

			listviewTree.setAdapter(mAdapter); 
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提示全选
	 */
	private void setIsSelectAllTxt() {
		// Shows the select-all text if any store node is unchecked, otherwise the deselect text; a
		// tree with no stores shows the deselect text. It needs mAdapter, which setEventType sets
		// just before it in the handler.
		for (Node node:mAdapter.getNodes()) {
			if (!node.isChecked() && node.isStore()) {	//有门店没有选择
				tvSelectAllStore.setText(R.string.choosestore_all);
				return ;
			}
		}
		tvSelectAllStore.setText(R.string.choosestore_noall);
	}

	private void setTvSelectAllStoreTxt() {
		// Resets the toggle to its select-all text only while it shows the deselect text.
		if (tvSelectAllStore.getText().equals(
				getString(R.string.choosestore_noall))) {
			tvSelectAllStore.setText(
					getString(R.string.choosestore_all));
		}
	}
}
