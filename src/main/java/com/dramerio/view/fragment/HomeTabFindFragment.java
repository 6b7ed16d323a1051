/*
 * Shows a grid of feature modules, ordered by a server-side order list when one is available.
 * order() keeps the modules that have permission in mListExtras, asks CPermissionManager for the
 * order, and rebuilds mList from the reply. mList is then handed to FindModuleAdapter. A tap on a
 * grid position opens either a not-enabled screen or the module's own click handler. The grid is
 * built in initData (adapter first, then order) and wired in initListener.
 */
package com.dramerio.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.listener.NoDoubleItemClickListener;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.message.CMessage;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.FindModuleAdapter;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFindFragment extends BaseFragment implements IModuleViewCallback {
	private GridView mGridView;
	private FindModuleAdapter mFindModuleAdapter;

	/**
	 * Backing list for the adapter, so a grid position indexes straight into it on click.
	 */
	ArrayList<IMessage> mList = new ArrayList<IMessage>();
	/**
	 * Modules that had hasPermission set when order() ran; order() appends to this list without
	 * clearing it.
	 */
	List<IModuleExtra> mListExtras = new ArrayList<IModuleExtra>();
	RelativeLayout rel_include_titlebar_layout;
	TextView tv_include_titlebar_title;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_hometab_find;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		mGridView = (GridView) v.findViewById(R.id.lv_hometab_find_function);
		initTitle();
	}

	private void initTitle() {
		rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
		tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
		StatusBarUtil.setViewPadingTop(getActivity(), rel_include_titlebar_layout);
		tv_include_titlebar_title.setText(R.string.tab_discover_tv1);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		fillAdapter();
		order();
	}

	@Override
	public void initListener(Bundle savedInstanceState) {
		super.initListener(savedInstanceState);
		registListener();
	}

	public void updateAdapter() {
		mFindModuleAdapter.updateAdapter(mList);
	}

	/**
	 * The filter runs synchronously before the query, so both callbacks see the complete
	 * mListExtras.
	 */
	public void order() {
		for (IModuleExtra iModuleExtra : ModuleMgrUtils.getInstance().getIModule()) {
			IModule module = iModuleExtra.getModule();
			if (module != null && module.getModuleOtherConfigs() != null && module.getModuleOtherConfigs().hasPermission) {
				mListExtras.add(iModuleExtra);
			}
		}

		CPermissionManager.getInstance().queryAllModuleOrder(new BaseIF<ArrayList<ModuleOrderBean>>() {

			@Override
			public void onSuccess(ArrayList<ModuleOrderBean> moduleOrderBeans) {
				Log.i("lbin", "======order========");
				// Cleared only on success; setDefaultList appends to whatever mList already holds.
				mList.clear();
				if (moduleOrderBeans != null && moduleOrderBeans.size() > 0) {
					Log.i("lbin", "==============" + moduleOrderBeans);

					// First pass: a module that matches no order entry goes in first, untitled, in
					// mListExtras order.
					for (IModuleExtra iModuleExtra : mListExtras) {
						boolean ishas = true;
						for (ModuleOrderBean mOrderBean : moduleOrderBeans) {
							if (matchesOrder(mOrderBean, iModuleExtra)) {
								ishas = true;
								break;
							}
							ishas = false;
						}
						if (!ishas) {
							mList.add(new CMessage(iModuleExtra.getMessageID(), "", "", iModuleExtra.getModule()));
							Log.i("lbin", iModuleExtra.getMWidgetId() + "," + iModuleExtra.getMessageID() + "," + "title=" + "," + "no order");
						}
					}

					// Second pass: the order entries are walked in the order they arrive, and each
					// matching module is added with the entry's widget text as title. For example,
					// modules A, B, C with widget ids a, b, c and entries [c "X", a "Y"] give
					// B(""), C("X"), A("Y"). A module matched by two entries appears twice.
					for (ModuleOrderBean mOrderBean : moduleOrderBeans) {
						for (IModuleExtra iModuleExtra : mListExtras) {
							if (matchesOrder(mOrderBean, iModuleExtra)) {
								mList.add(new CMessage(iModuleExtra.getMessageID(), mOrderBean.widget == null ? "" : mOrderBean.widget, "", iModuleExtra.getModule()));
								Log.i("lbin", iModuleExtra.getMWidgetId() + "," + iModuleExtra.getMessageID() + "," + "title=" + mOrderBean.widget + "," + mOrderBean.order);
							}
						}
					}

					mFindModuleAdapter.updateAdapter(mList);
				} else {
					Log.i("lbin", "======发现模块顺序请求为空，不排序========");
					setDefaultList();
				}
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				Log.i("lbin", "======发现模块顺序请求onFailed========");
				setDefaultList();
			}
		});

	}

	/**
	 * An order entry matches a module only by an equal, non-empty widget id.
	 */
	private static boolean matchesOrder(ModuleOrderBean orderBean, IModuleExtra moduleExtra) {
		return !TextUtils.isEmpty(orderBean.widget_id) && orderBean.widget_id.equals(moduleExtra.getMWidgetId());
	}

	/**
	 * Used when the order reply is empty or fails: every permitted module is listed untitled, in
	 * mListExtras order.
	 */
	public void setDefaultList() {
		for (IModuleExtra iModuleExtra : mListExtras) {
			mList.add(new CMessage(iModuleExtra.getMessageID(), "", "", iModuleExtra.getModule()));
		}
		mFindModuleAdapter.updateAdapter(mList);
	}

	private void fillAdapter() {
		mFindModuleAdapter = new FindModuleAdapter(getActivity());
		mGridView.setAdapter(mFindModuleAdapter);
	}

	private void registListener() {
		mGridView.setOnItemClickListener(new NoDoubleItemClickListener() {
			@Override
			public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
				View imoduleView = mFindModuleAdapter.getItemView(position);
				// Reads the IModule stored as the message object of the CMessage at this position;
				// items without module configs ignore the tap.
				IModule module = (IModule) mList.get(position).getMessageObject();
				if(module!=null&&module.getModuleOtherConfigs()!=null) {
					PringLog.print("lbin",module.getClass().toString() + ">>hasModule:" + module.getModuleOtherConfigs().hasModule
							+ ",hasPermission:" + module.getModuleOtherConfigs().hasPermission);
					// Permission is checked again at tap time. When it is off, an implicit action
					// intent is scoped to this app's package through ActivityStackUtils. Otherwise
					// the tap is delegated only when the item view implements IModuleView.
					if(!module.getModuleOtherConfigs().hasPermission){
						//未开通业务
						Intent intent = new Intent("com.dramerio.view.activity.action.BusinessNotOpenActivity");
						intent = ActivityStackUtils.setPackageName(intent,getActivity());
						getActivity().startActivity(intent);
					}else if (imoduleView instanceof IModuleView) {
						((IModuleView) imoduleView).onModuleClick(null, true);
					}
				}
			}
		});
	}

	@Override
	public void onModuleViewClickToResult(String messageID) {

	}

}
