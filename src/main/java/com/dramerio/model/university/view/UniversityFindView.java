/*
 * A module view that inflates layout_university_find_view into itself and, when the module is
 * clicked, opens UniversityMainActivity from the context it was built with; update notifications
 * do nothing.
 */
package com.dramerio.model.university.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.university.R;
import com.dramerio.model.university.activity.UniversityMainActivity;

public class UniversityFindView extends LinearLayout implements IModuleView {

    private Context mContext;

    public UniversityFindView(Context context) {
        this(context, null);
    }

    public UniversityFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_university_find_view, this);
    }

    @Override
    public void onModuleUpdate(boolean isShow) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        // The activity starts whatever the callback and isFromDiscover values are, since neither
        // is used.
        Intent intent = new Intent(mContext, UniversityMainActivity.class);
        mContext.startActivity(intent);
    }
}
