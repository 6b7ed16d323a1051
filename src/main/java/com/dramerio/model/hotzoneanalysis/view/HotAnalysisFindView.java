/*
 * Module entry tile that inflates its own layout into itself. A module click starts the analysis
 * screen through an Intent built from an action string. onModuleUpdate does nothing.
 */
package com.dramerio.model.hotzoneanalysis.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.hotzoneanalysis.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

/**
 * 热点分析
 */

public class HotAnalysisFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public HotAnalysisFindView(Context context) {
        // Passes null attributes so that both constructors reach the one that inflates the layout.
        this(context, null);
    }

    public HotAnalysisFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_hotanaylsis_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean update) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean bFirstEnter) {
        // The action-string Intent is passed with the context through
        // ActivityStackUtils.setPackageName before it is started.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.model.hotzoneanalysis.activity.HotAnalysisActivity"), mContext));
    }


}
