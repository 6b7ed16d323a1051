/*
 * Lets the user pick a customer's identity, sex and age range, then returns the picks to the
 * calling screen. Starting values come in as four serializable SelectItemBean extras, and each is
 * shown in its row if present. Tapping a row opens a selection popup, which is created on first
 * use and reused after that. Its callback replaces the matching bean and refreshes the text. The
 * right title button puts all four beans back under the same extra keys and finishes with
 * RESULT_OK.
 */
package com.dramerio.model.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.popup.SelectTwoColumnStrWindow;

public class MessageCustomerSetBaseInfoActivity extends BaseTitleBarActivity implements View.OnClickListener {

    RelativeLayout rel_age, rel_sex, rel_shenfen;

    TextView tv_age, tv_sex, tv_shenfen;

    SelectCommStrListViewWindow mSelectSexPopWindow, mSelectShenfenPopWindow;

    SelectTwoColumnStrWindow mSelectAgePopWindow;

    /**
     * These beans hold the current choices and are the values sent back. Each may be null if its
     * extra was missing and the user never picked that row.
     */
    SelectCommBaseWindow.SelectItemBean mSelectShenfenBean, mSelectSexBean, mStartSelectAgeBean, mEndSelectAgeBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_customer_set_baseinfo);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        rel_age = (RelativeLayout) findViewById(R.id.rel_age);
        rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
        rel_shenfen = (RelativeLayout) findViewById(R.id.rel_shenfen);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_shenfen = (TextView) findViewById(R.id.tv_shenfen);
        rel_age.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rel_shenfen.setOnClickListener(this);

        // The keys read here match the ones written in onTitleBarClickRight, so the caller reads
        // results with the keys it sent.
        mSelectShenfenBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra("extra_shenfen");
        mSelectSexBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra("extra_sex");
        mStartSelectAgeBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra("extra_age_start");
        mEndSelectAgeBean = (SelectCommBaseWindow.SelectItemBean) getIntent().getSerializableExtra("extra_age_end");

        setAgeText();
        setShengfen();
        setSexText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rel_age) {
            // The age popup has two columns and returns a start and an end bean together. It is
            // built only on the first tap.
            if (mSelectAgePopWindow == null) {
                mSelectAgePopWindow = new SelectTwoColumnStrWindow(this, 1);
            }
            // A callback is passed each time the row is tapped, before the popup is shown.
            mSelectAgePopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectStartItemBean, SelectCommBaseWindow.SelectItemBean mSelectEndItemBean) {
                    mStartSelectAgeBean = mSelectStartItemBean;
                    mEndSelectAgeBean = mSelectEndItemBean;
                    setAgeText();
                }
            });
            // The current choices are passed in, presumably so the popup can open on them; either
            // one may be null.
            mSelectAgePopWindow.showPopupWindow(mStartSelectAgeBean, mEndSelectAgeBean);
        } else if (id == R.id.rel_sex) {
            if (mSelectSexPopWindow == null) {
                mSelectSexPopWindow = new SelectCommStrListViewWindow(this, 9);
            }
            mSelectSexPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectSexBean = mSelectItemBean;
                    setSexText();
                }
            });
            // Sex and identity use the same list-popup class, built with different type arguments.
            mSelectSexPopWindow.showPopupWindow(mSelectSexBean);
        } else if (id == R.id.rel_shenfen) {
            if (mSelectShenfenPopWindow == null) {
                mSelectShenfenPopWindow = new SelectCommStrListViewWindow(this, 8);
            }
            mSelectShenfenPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectCommBaseWindow.SelectItemBean mSelectItemBean) {
                    mSelectShenfenBean = mSelectItemBean;
                    setShengfen();
                }
            });
            mSelectShenfenPopWindow.showPopupWindow(mSelectShenfenBean);
        }
    }

    /**
     * A null bean leaves the row showing its layout text.
     */
    private void setShengfen() {
        if (mSelectShenfenBean != null) {
            tv_shenfen.setText(mSelectShenfenBean.showStr);
        }
    }

    private void setSexText() {
        if (mSelectSexBean != null) {
            tv_sex.setText(mSelectSexBean.showStr);
        }
    }

    /**
     * Age text appears only when both ends are set. Equal ends such as "30" and "30" show "30",
     * while "20" and "30" show "20-30".
     */
    private void setAgeText() {
        if (mStartSelectAgeBean != null && mEndSelectAgeBean != null) {
            if (mStartSelectAgeBean.showStr.equals(mEndSelectAgeBean.showStr)) {
                tv_age.setText(mStartSelectAgeBean.showStr);
            } else {
                tv_age.setText(mStartSelectAgeBean.showStr + "-" + mEndSelectAgeBean.showStr);
            }
        }
    }


    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(getString(R.string.message_info_21));
        tvRight.setText(R.string.message_info_3);
        tvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Null beans are also put into the result, so the caller must allow for any field being null.
     */
    @Override
    public void onTitleBarClickRight(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_shenfen", mSelectShenfenBean);
        intent.putExtra("extra_sex", mSelectSexBean);
        intent.putExtra("extra_age_start", mStartSelectAgeBean);
        intent.putExtra("extra_age_end", mEndSelectAgeBean);
        // Returning RESULT_OK with the intent gives the values back to a caller that opened this
        // screen expecting a result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
