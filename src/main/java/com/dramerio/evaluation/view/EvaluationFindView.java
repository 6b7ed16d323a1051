/*
 * Module entry view that inflates its layout. When the module is clicked, it opens the evaluation
 * screen through an intent carrying an action name, with the package filled in by
 * ActivityStackUtils. Module updates are ignored.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class EvaluationFindView extends LinearLayout implements IModuleView {
    private Context mContext;

    public EvaluationFindView(Context context) {
        // Delegates to the two-argument constructor so both paths inflate the same layout.
        this(context, null);
    }

    public EvaluationFindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_evaluation_find_view, this);
    }


    @Override
    public void onModuleUpdate(boolean isShowLine) {

    }

    @Override
    public void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover) {
        mContext.startActivity(ActivityStackUtils.setPackageName(new Intent("com.dramerio.evaluation.activity.KpActivity"), mContext));
    }
}
