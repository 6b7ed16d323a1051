/*
 * Lets the user switch a binding option on or off and, when it is on, pick an item from a wheel
 * popup, then returns that choice to the launching screen. An earlier selection may arrive through
 * EXTRA_BEAN in the launching Intent; when present, the switch starts checked and the selection
 * row is shown. onCreate has to inflate the layout before initView looks up the views, and
 * initView has to run before initData fills them. The right title button closes the screen with
 * RESULT_OK, adding the bean only when the switch is on.
 */
package com.dramerio.model.membermanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.view.SlipButton;

public class TaskPhoneBindActivity extends BaseTitleBarActivity implements View.OnClickListener {
    public static final String EXTRA_BEAN = "extra_bean";
    TextView tv_info1, tv_info2, tv_info3, tv_percent;
    RelativeLayout rel_percent;
    SlipButton sb_bind;

    SelectCommBaseWindow.SelectItemBean mSelectPercentBean;
    SelectCommStrWindow mSelectPercentPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Null when the caller passed no earlier selection; in that case the switch is not forced
        // on here.
        mSelectPercentBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        initView();
        initData();
    }

    private void initData() {
        tv_info1.setText(R.string.repeatcustomerfaceshop424);
        tv_info2.setText(R.string.repeatcustomerfaceshop426);
        tv_info3.setText(R.string.repeatcustomerfaceshop425);
        if (mSelectPercentBean != null) {
            sb_bind.setCheck(true);
            setVisibleRelPercent(true);
        }
        setPercentText();
        // Visibility follows the switch's actual state, which also covers the case where no bean
        // was passed and the switch keeps its layout default.
        setVisibleRelPercent(sb_bind.isChecked());
    }

    private void initView() {
        tv_info1 = (TextView) findViewById(R.id.tv_info1);
        tv_info2 = (TextView) findViewById(R.id.tv_info2);
        tv_info3 = (TextView) findViewById(R.id.tv_info3);

        rel_percent = (RelativeLayout) findViewById(R.id.rel_sjhbd);
        tv_percent = (TextView) findViewById(R.id.tv_sjhbd);
        sb_bind = (SlipButton) findViewById(R.id.sb_phonebind);

        rel_percent.setOnClickListener(this);
        // Toggling off only hides the row and keeps mSelectPercentBean and its label, so switching
        // back on shows the earlier pick again.
        sb_bind.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean checkState) {
                setVisibleRelPercent(checkState);
            }
        });
    }

    private void setVisibleRelPercent(boolean checkState) {
        rel_percent.setVisibility(checkState ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_title, tv_left, tv_right);
        tv_title.setText(R.string.repeatcustomerfaceshop421);
        tv_right.setText(R.string.repeatcustomerfaceshop14);
        tv_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // A checked switch with nothing chosen is refused with a message and the screen stays
        // open; an unchecked switch returns an Intent without EXTRA_BEAN, even if an item was
        // picked before.
        if (sb_bind.isChecked() && mSelectPercentBean == null) {
            showContent(this, R.string.repeatcustomerfaceshop423);
        } else {
            Intent intent = new Intent();
            if (sb_bind.isChecked()) {
                intent.putExtra(EXTRA_BEAN, mSelectPercentBean);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_sjhbd) {
            // The popup is created on the first tap and reused on later taps.
            if (mSelectPercentPopWindow == null) {
                mSelectPercentPopWindow = new SelectCommStrWindow(this, 21);
            }
            // The callback stores the chosen item and refreshes the label; the popup is then
            // opened at the current selection.
            mSelectPercentPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectPercentBean = mSelectItemBean;
                    setPercentText();
                }
            });
            mSelectPercentPopWindow.showPopupWindow(mSelectPercentBean);
        }
    }

    private void setPercentText() {
        // With no selection the label keeps the text it already has.
        if (mSelectPercentBean != null) {
            tv_percent.setText(getString(R.string.repeatcustomerfaceshop414, mSelectPercentBean.showStr));
        }
    }
}
