/*
 * Entry view for the analyzer on a discover page: it inflates its layout and, when the module host
 * reports a click, starts the analyzer screen through an implicit Intent action.
 */
package com.dramerio.model.passengeranalyzer.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

/**
 *  发现页中的客流分析入口视图
 */
public class PassengerAnalyzeFindView extends LinearLayout  implements IModuleView {

    private Context mContext;

    public PassengerAnalyzeFindView(Context context) {
        this(context, null);
    }

    public PassengerAnalyzeFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        // The layout is attached directly to this view; no child views are looked up or wired
        // here.
        LayoutInflater.from(context).inflate(R.layout.layout_analyzer_find_view, this);
    }
    @Override
    public void onModuleUpdate(boolean isShowLine) {
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        // Both the callback and isFromDiscover are ignored. The action string is given a package
        // by ActivityStackUtils.setPackageName and started from the context captured at
        // construction.
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.model.passengeranalyzer.activity.AnalyzerMainActivity"), mContext));
    }

}
