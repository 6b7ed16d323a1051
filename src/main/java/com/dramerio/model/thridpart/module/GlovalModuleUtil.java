/*
 * Tracks which widget modules exist and are allowed for the user. isHasWidgetById scans the module
 * extras given through setmListExtras. getAllModule rebuilds the shared moduleBeans list in two
 * chained asynchronous queries to CPermissionManager: module order records supply the hidden and
 * open state, then the user's widget list supplies permission. The listener receives the same list
 * object this utility keeps, so a later call clears and refills what earlier callers hold.
 */
package com.dramerio.model.thridpart.module;

import android.text.TextUtils;

import com.dramerio.model.permission.db.bean.CWidgetList;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class GlovalModuleUtil {

	private static GlovalModuleUtil instance;
	/**
	 * Reused across getAllModule calls rather than replaced; the clear at the start of each call
	 * empties it.
	 */
	private ArrayList<ModuleBean> moduleBeans = new ArrayList<>();

	public static GlovalModuleUtil getInstance() {
		if (instance == null) {
			instance = new GlovalModuleUtil();
		}

		return instance;
	}

	public List<IModuleExtra> getmListExtras() {
		return mListExtras;
	}

	public void setmListExtras(List<IModuleExtra> mListExtras) {
		this.mListExtras = mListExtras;
	}

	private List<IModuleExtra> mListExtras;

	/**
	 * Extras with a null module, null configs, or an empty or different widget id are skipped. The
	 * method returns true as soon as a matching entry has both hasModule and hasPermission;
	 * otherwise, or when the list is null or empty, it returns false.
	 */
	public boolean isHasWidgetById(String widget_id) {

		if (mListExtras == null || mListExtras.size() <= 0) {
			return false;
		}

		for (IModuleExtra bean : mListExtras) {
			IModule mModule = bean.getModule();
			if (mModule == null
					|| mModule.getModuleOtherConfigs() == null
					|| TextUtils.isEmpty(mModule.getModuleOtherConfigs().widget_id)
					|| !mModule.getModuleOtherConfigs().widget_id.equals(widget_id)) {
				continue;
			}
			if (mModule.getModuleOtherConfigs().hasModule
					&& mModule.getModuleOtherConfigs().hasPermission) {
				return true;
			}
		}

		return false;
	}

	public void getAllModule(final BaseIF<ArrayList<ModuleBean>> lisenter) {
		// The list is cleared before the query is sent, so it stays empty while the callbacks are
		// pending.
		moduleBeans.clear();
		CPermissionManager.getInstance().queryAllModuleOrder(new BaseIF<ArrayList<ModuleOrderBean>>() {
			@Override
			public void onSuccess(ArrayList<ModuleOrderBean> moduleOrderBeans) {
				if (moduleOrderBeans != null) {
					for (ModuleOrderBean bean : moduleOrderBeans) {
						ModuleBean moduleBean = new ModuleBean();
						moduleBean.isHide = bean.isHide();
						moduleBean.widgetId = bean.widget_id;
						// Only an open value of exactly "1" counts as having the module; null or
						// any other text gives false.
						moduleBean.hasModule = bean!=null && "1".equals(bean.open);
						moduleBeans.add(moduleBean);
					}
					// The permission query runs only after the order records have filled
					// moduleBeans, because it marks those beans.
					CPermissionManager.getInstance().queryAllUserWidget(new BaseIF<ArrayList<CWidgetList>>() {
						@Override
						public void onSuccess(ArrayList<CWidgetList> cWidgetLists) {
							// With a null widget list, the permission flags are not touched, but
							// beans made in this call start false; the listener is still called
							// with the list.
							if (cWidgetLists != null) {
								for (ModuleBean mModuleBean : moduleBeans) {
									// Each bean is reset first and set true only on a widget id
									// match. For example, beans A and B with user widgets [B] end
									// as A=false, B=true.
									mModuleBean.hasPermission = false;
									for (CWidgetList cWidgetList : cWidgetLists) {
										if (mModuleBean.widgetId.equals(cWidgetList.getWidgetID())) {
											mModuleBean.hasPermission = true;
											break;
										}
									}
								}
							}
							if (lisenter != null) {
								lisenter.onSuccess(moduleBeans);
							}
						}

						@Override
						public void onFailed(VolleyEntity volleyEntity) {
							if (lisenter != null) {
								// Failures from either query reach the listener as null, not as
								// the received VolleyEntity.
								lisenter.onFailed(null);
							}
						}
					});
				}
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {
				if (lisenter != null) {
					lisenter.onFailed(null);
				}
			}
		});
	}

	/**
	 * Plain result record filled by getAllModule; code is not set anywhere in this class.
	 */
	public static class ModuleBean {
		public String widgetId;
		public String code;
		public boolean isHide;
		public boolean hasModule;
		public boolean hasPermission;
	}
}
