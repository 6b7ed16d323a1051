/*
 * Module entry view that inflates its own layout and opens the patrol-shop main screen when the
 * module is clicked; update events are accepted and ignored.
 */
package com.dramerio.patrolshop.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.activity.PatrolShopMainActivity;

public class PatrolShopFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public PatrolShopFindView(Context context) {
        this(context, null);
    }

    public PatrolShopFindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_patrolshop_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean isShowLine) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        Intent intent = new Intent(mContext, PatrolShopMainActivity.class);
        mContext.startActivity(intent);
    }

}
