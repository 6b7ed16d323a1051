/*
 * A module builds and returns a view for one store ID, given a context and a view argument.
 */
package com.dramerio.model.thridpart.module.digram;

import android.content.Context;
import android.view.View;

/**
 * 门店详情头部由模块填写的统计项（如事件率、客流）
 */
public interface IStoreDigramProvider {

    View getStoreDigramView(Context context, String storeID, View view);
}
