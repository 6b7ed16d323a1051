/*
 * Lets the user turn a switch on or off and, when it is on, pick a value from a wheel popup, then
 * hands the choice back to the caller. A bean passed in under EXTRA_BEAN preselects the value and
 * turns the switch on. The switch controls whether the value row is visible. Tapping that row
 * opens the popup, whose callback stores the pick and refreshes the label. Saving from the right
 * title-bar button returns RESULT_OK, with the bean attached only while the switch is on.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Activity;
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

public class TaskDaogouBindActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Same key is used to read the starting selection from the launching intent and to return the
     * final one.
     */
    public static final String EXTRA_BEAN = "extra_bean";

    TextView tv_info1, tv_info2, tv_info3;
    RelativeLayout rel_percent;
    TextView tv_percent;
    SlipButton sb_bind;

    /**
     * Current selection; null means nothing has been chosen yet, which blocks saving while the
     * switch is on.
     */
    SelectCommBaseWindow.SelectItemBean mSelectPercentBean;
    SelectCommStrWindow mSelectPercentPopWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Null when the caller passes no earlier choice, leaving the switch in its default state.
        mSelectPercentBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        initView();
        initData();
    }

    private void initData() {
tv_info1.setText(R.string.repeatcustomerfaceshop427);
        tv_info2.setText(R.string.repeatcustomerfaceshop429);
        tv_info3.setText(R.string.repeatcustomerfaceshop428);
        // A passed-in value forces the switch on; the last line then sets the row's visibility
        // from the switch in either case.
        if (mSelectPercentBean != null) {
            sb_bind.setCheck(true);
            setVisibleRelPercent(true);
        }
        // Leaves the label's layout text unchanged when nothing is selected.
        setPercentText();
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
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop410);
        right.setText(R.string.repeatcustomerfaceshop14);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleBarClickRight(View rightView) {
        super.onTitleBarClickRight(rightView);
        // Three outcomes: switch on with no value shows a message and the screen stays open;
        // switch on with a value returns that value; switch off returns RESULT_OK with no extra,
        // even if a value was picked earlier.
        if (sb_bind.isChecked() && mSelectPercentBean == null) {
            showContent(this, R.string.repeatcustomerfaceshop423);
        } else {
            Intent intent = new Intent();
            if (sb_bind.isChecked()) {
                intent.putExtra(EXTRA_BEAN, mSelectPercentBean);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_sjhbd) {
            // The popup is built once and reused on later taps, and it is given the current
            // selection when it opens.
            if (mSelectPercentPopWindow == null) {
                mSelectPercentPopWindow = new SelectCommStrWindow(this, 21);
            }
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
        if (mSelectPercentBean != null) {
            tv_percent.setText(getString(R.string.repeatcustomerfaceshop414, mSelectPercentBean.showStr));
        }
    }
}
