/*
 * Wraps one CModuleOtherConfigs and starts with a fresh instance, so the getter returns non-null
 * unless null is set.
 */
package com.dramerio.model.thridpart.module.bean;

public class COtherConfigs {
	CModuleOtherConfigs otherConfigs = new CModuleOtherConfigs();

	public void setModuleOtherConfigs(CModuleOtherConfigs otherConfig) {
		otherConfigs = otherConfig;
	}

	public CModuleOtherConfigs getModuleOtherConfigs() {
		return otherConfigs;
	}
}
