/*
 * Provides a module entry view that inflates layout_inspect_find_view and, when the module is
 * clicked, starts the inspect activity through the INSPECT intent action.
 * ActivityStackUtils.setPackageName adds package information to the intent before it is launched.
 * The view keeps no state beyond the context captured at construction.
 */
package com.dramerio.model.inspect.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.inspect.R;
import com.dramerio.model.inspect.utils.IntentAction;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class InspectFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public InspectFindView(Context context) {
        this(context, null);
    }

    public InspectFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_inspect_find_view, this);
    }

    /**
     * No work is done on module updates, because the view's content comes entirely from the
     * inflated layout.
     */
    @Override
    public void onModuleUpdate(boolean hasshown) {

    }


    /**
     * Both parameters are ignored, so every click launches the same intent.
     */
    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent(IntentAction.ACTION.INSPECT), mContext));
    }

}
