/*
 * A home tab item that can be switched on or off and that reports its module configuration.
 */
package com.dramerio.model.thridpart.module.homeItemView;

import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;

public interface IHomeTabItemView {

    void UpdateHomeTabItemView(boolean enable);

    CModuleOtherConfigs getModuleConfig();
}
