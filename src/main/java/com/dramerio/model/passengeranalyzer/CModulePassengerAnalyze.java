/*
 * Plugs a passenger-analysis module into the host app through the IModule and IStoreDigramProvider
 * contracts. init stores the user name, token and a message ID in the AnalyzeManager singleton,
 * and getModuleID reads that ID back, so init must run first. Store, share and permission
 * factories and the extra configs are forwarded to the AnalyzerMgrUtils singleton, which acts as
 * the module's shared state. getStoreDigramView fills a TextView passed in by the caller with an
 * entry count once a network reply arrives.
 */
package com.dramerio.model.passengeranalyzer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerMgrUtils;
import com.dramerio.model.passengeranalyzer.view.PassengerAnalyzeFindView;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.BaseManager;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PassengerEntity;
import com.dramerio.model.thridpart.module.IModule;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.module.digram.IStoreDigramProvider;
import com.dramerio.model.thridpart.module.factory.IJumpFactory;
import com.dramerio.model.thridpart.module.factory.IPermissionFactory;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserFactory;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class CModulePassengerAnalyze implements IModule, IStoreDigramProvider {
	private Context mContext;

    @Override
    public void init(Context context, String userName, String userToken) {
        mContext = context;
        AnalyzeManager.getInstance().init(context, userName);
        AnalyzeManager.getInstance().setUserToken(userToken);
        // The ID is derived from this class object, so every instance registers the same module
        // ID.
        AnalyzeManager.getInstance().setMessageID(this.getClass());
    }

    @Override
    public String getModuleID() {
        return AnalyzeManager.getInstance().getMessageID();
    }

	@Override
	public View getModuleView(Context context) {
		return new PassengerAnalyzeFindView(context);
	}

	@Override
	public void setUserFactory(IUserFactory userFactory) {

	}

	@Override
	public void setStoreFactory(IStoreFactory storeFactory) {
		AnalyzerMgrUtils.getInstance().setStoreFactory(storeFactory);
	}

	@Override
	public void setShareFactory(IShareFactory shareFactory) {
		AnalyzerMgrUtils.getInstance().setShareFactory(shareFactory);
	}


	@Override
	public void setPlayerFactory(IPlayerFactory playerFactory) {

	}

	@Override
	public void setPermissionFactory(IPermissionFactory permissionFactory) {
		AnalyzerMgrUtils.getInstance().setIPermissionFactory(permissionFactory);
	}

	@Override
	public void setJumpFactory(IJumpFactory jumpFactory) {

	}

	@Override
	public void setModuleOtherConfigs(CModuleOtherConfigs bean) {
		AnalyzerMgrUtils.getInstance().setModuleOtherConfigs(bean);
	}

	@Override
	public CModuleOtherConfigs getModuleOtherConfigs() {
		return AnalyzerMgrUtils.getInstance().getModuleOtherConfigs();
	}

	/**
	 * Returns null at once. The count arrives later on the view that was passed in, so the caller
	 * must keep and show its own view.
	 */
	@Override
	public View getStoreDigramView(Context context, String storeId, final View view) {
		// createDateToYMD() supplies both date arguments, so the query covers a range that starts
		// and ends on the same date.
		BaseManager.getInstance().passengerDetail(storeId, DateUtils.getInstance().createDateToYMD(), DateUtils.getInstance().createDateToYMD(), new BaseIF<PassengerEntity>() {
			@Override
			public void onSuccess(PassengerEntity response) {
				List<PassengerEntity.Data.ListBean> beanList = response.getData().getList();
				boolean hasVal = true;
				// A null or empty list falls back to "0". Otherwise only the first entry is read:
				// a list whose first enter_count is 42 shows "42".
				if (null == beanList || 0 == beanList.size()) {
					hasVal = false;
				}

				// Views that are not TextViews are left untouched, and so is any view when the
				// request fails.
				if(view instanceof TextView){
					((TextView)view).setText(hasVal ? beanList.get(0).getEnter_count()+"" : "0");
				}
			}

			@Override
			public void onFailed(VolleyEntity volleyEntity) {

			}
		});

		return null;
	}
}
