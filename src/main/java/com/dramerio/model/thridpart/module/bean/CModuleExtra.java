/*
 * Mutable holder that pairs a message id with a module and a widget id.
 * GlovalModuleUtil.isHasWidgetById reads the module held here to find its other configs. The
 * widget id is public and also reachable through its accessors.
 */
package com.dramerio.model.thridpart.module.bean;

import com.dramerio.model.thridpart.module.IModule;

public class CModuleExtra implements IModuleExtra {
	
	private String mMessageID;
    private IModule mIModule;
    public  String  mWidgetId;
    
    public CModuleExtra(String messageID, IModule iModule,String widgetId){
    	mMessageID = messageID;
    	mIModule   = iModule;
    	mWidgetId  = widgetId;
    }

	@Override
	public void setMessageID(String messageID) {
		mMessageID = messageID;
	}

	@Override
	public String getMessageID() {
		return mMessageID;
	}

	@Override
	public void setModule(IModule iModule) {
		mIModule = iModule;
	}

	@Override
	public IModule getModule() {
		return mIModule;
	}

	@Override
	public void setMWidgetId(String widget_id) {
		mWidgetId = widget_id;
	}

	@Override
	public String getMWidgetId() {
		return mWidgetId;
	}

}
