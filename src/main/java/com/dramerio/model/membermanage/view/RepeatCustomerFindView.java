/*
 * Discover-module entry that opens the repeat-customer screen on tap, using an action string
 * rather than a class reference.
 */
package com.dramerio.model.membermanage.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class RepeatCustomerFindView extends LinearLayout implements IModuleView{
    private Context mContext;


    public RepeatCustomerFindView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors inflate the same layout; mContext is kept to start the activity on click.
     */
    public RepeatCustomerFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_repeatcustomer_find_view , this);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {
    }

    @Override
    public void onModuleClick(IModuleViewCallback callback , final boolean isFromDiscover) {
        // The action-only intent is copied into a new one, and the intent returned by
        // ActivityStackUtils.setPackageName is the one started.
        Intent intent = new Intent(new Intent("com.dramerio.model.membermanage.activity.RepeatCustomerMainActivity"));
        intent = ActivityStackUtils.setPackageName(intent ,mContext );
        mContext.startActivity(intent);
    }

}
