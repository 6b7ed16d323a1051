/*
 * Shows its inflated layout as a module entry and, when clicked, opens the traffic screen through
 * an implicit action-string intent; update calls change nothing.
 */
package com.dramerio.model.traffic.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class TrafficFindView extends LinearLayout implements IModuleView{


    /**
     * Kept from the constructor because onModuleClick needs a context to build and start the
     * intent.
     */
    private Context mContext;


    public TrafficFindView(Context context) {
        this(context, null);
    }

    public TrafficFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_traffic_find_view, this);

    }


    @Override
    public void onModuleUpdate(boolean isShowLine) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {


        Intent intent = new Intent("com.dramerio.model.traffic.activity.TrafficNewActivity");
        // The intent returned by setPackageName replaces the local one, so that returned object is
        // the one started.
        intent = ActivityStackUtils.setPackageName(intent, mContext);
        mContext.startActivity(intent);

    }



}
