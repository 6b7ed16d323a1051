/*
 * Displays the handling text of a figure alarm for which an event was created. initUI finds the
 * content TextView in the base class's root view v; initData then reads a FigureDealEntity from
 * the arguments and shows data.contents, so initUI must come first.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureDealEntity;

/**
 * 人形报警已创建事件：显示处理内容（参数 value_FigureDealEntity）
 */
public class HumanoidEventFragment extends BaseFragment {

    private TextView mTxtContent;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_humanoid_event;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTxtContent = (TextView) v.findViewById(R.id.humanoid_event_txt_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Arguments must be set; a missing entity or null data leaves the layout's text unchanged.
        FigureDealEntity entity = (FigureDealEntity) getArguments().getSerializable("value_FigureDealEntity");
        if (entity != null && entity.data != null) {
            mTxtContent.setText(entity.data.contents);
        }
    }
}
