/*
 * Inflates a store-page panel that starts hidden and, when tapped, starts an activity named by an
 * intent action string. Before starting, the intent is passed through
 * ActivityStackUtils.setPackageName together with the context given to the constructor.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class PatrolSysStoreView extends LinearLayout {

    private LinearLayout mLayout;
    private Context mContext;

    public PatrolSysStoreView(Context context, String storeID) {
        super(context);
        this.mContext = context;
        initViews();
        registListener();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_patrolsys_store_view, this);
        mLayout = (LinearLayout) findViewById(R.id.ll_store_patrolsys_digram);
        // GONE hides the panel and also removes its space from the layout, so it takes no clicks
        // until it is shown again.
        mLayout.setVisibility(View.GONE);
    }

    private void registListener() {
        mLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context used here is the one given to the constructor, held in mContext.
                mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.view.activity.action.PatrolSysPlanListActivity"), mContext));
            }
        });
    }


}
