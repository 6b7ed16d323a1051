/*
 * Android screen for editing six selection values (two single picks and two start/end pairs)
 * through popup pickers. It reads the starting values from Serializable extras on the launching
 * Intent, shows them in text rows and opens a picker when a row is tapped. Each picker callback
 * overwrites the matching fields and redraws that row's text. Tapping the title bar's right button
 * sends every current value back under the same extra keys and closes the screen. Two tip labels
 * open dismiss-only info dialogs.
 */
package com.dramerio.model.message.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow;
import com.dramerio.model.thridpart.popup.SelectCommBaseWindow.SelectItemBean;
import com.dramerio.model.thridpart.popup.SelectCommStrListViewWindow;
import com.dramerio.model.thridpart.popup.SelectCommStrWindow;
import com.dramerio.model.thridpart.popup.SelectTwoColumnStrWindow;

/**
 * Also the click listener for every tappable view, so all taps go through one id switch in
 * onClick.
 */
public class MessageCustomerSetDDXWActivity extends BaseTitleBarActivity implements OnClickListener {

    /**
     * The rel_* rows are tap targets that open pickers; the tv_* views display the current values,
     * except tv_tstip1 and tv_tstip2, which open dialogs.
     */
    RelativeLayout rel_scdd, rel_ddjj, rel_ddzq, rel_ljdd;
    TextView tv_scdd,tv_ddjj,tv_ddzq,tv_ljdd,tv_tstip1,tv_tstip2;

    /**
     * Each popup field stays null until its row is first tapped and is then reused on later taps.
     */
    SelectCommStrListViewWindow mSelectScddPopWindow;
    /**
     * Current selection for the scdd row; it is null until an extra or a picker result supplies
     * one.
     */
    SelectItemBean mSelectScddBean;

    SelectTwoColumnStrWindow mSelectSCDDJJPopWindow;
    /**
     * Start and end beans are read, replaced and displayed as a pair.
     */
    SelectItemBean mStartSelectSCDDJJBean;
    SelectItemBean mEndSelectSCDDJJBean;

    SelectCommStrWindow mSelectDdzqPopWindow;
    SelectItemBean mSelectDdzqBean;

    SelectTwoColumnStrWindow mSelectLJDDPopWindow;
    SelectItemBean mStartSelectLJDDBean;
    SelectItemBean mEndSelectLJDDBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks up views in the
        // inflated content.
        setContentView(R.layout.activity_message_customer_set_ddxw);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; the popups are not released here.
        super.onDestroy();
    }

    private void initViews()
    {
        rel_scdd = (RelativeLayout)findViewById(R.id.rel_scdd);
        rel_ddjj = (RelativeLayout)findViewById(R.id.rel_ddjj);
        rel_ddzq = (RelativeLayout)findViewById(R.id.rel_ddzq);
        rel_ljdd = (RelativeLayout)findViewById(R.id.rel_ljdd);

        tv_scdd = (TextView)findViewById(R.id.tv_scdd);
        tv_ddjj = (TextView)findViewById(R.id.tv_ddjj);
        tv_ddzq = (TextView)findViewById(R.id.tv_ddzq);
        tv_ljdd = (TextView)findViewById(R.id.tv_ljdd);
        tv_tstip1 = (TextView)findViewById(R.id.tv_tstip1);
        tv_tstip2 = (TextView)findViewById(R.id.tv_tstip2);

        rel_scdd.setOnClickListener(this);
        rel_ddjj.setOnClickListener(this);
        rel_ddzq.setOnClickListener(this);
        rel_ljdd.setOnClickListener(this);
        tv_tstip1.setOnClickListener(this);
        tv_tstip2.setOnClickListener(this);

        // A missing extra leaves its field null; a value of another type under the same key would
        // fail this cast with a ClassCastException.
        mSelectScddBean = (SelectItemBean) getIntent().getSerializableExtra("extra_shoucidaodian");
        mStartSelectSCDDJJBean = (SelectItemBean) getIntent().getSerializableExtra("extra_shangcidaodianjujin_start");
        mEndSelectSCDDJJBean = (SelectItemBean) getIntent().getSerializableExtra("extra_shangcidaodianjujin_end");
        mSelectDdzqBean = (SelectItemBean) getIntent().getSerializableExtra("extra_daodianzhouqi");
        mStartSelectLJDDBean = (SelectItemBean) getIntent().getSerializableExtra("extra_leijidaodian_start");
        mEndSelectLJDDBean = (SelectItemBean) getIntent().getSerializableExtra("extra_leijidaodian_end");

        // Draws the initial text for each row; a row whose bean is null keeps the text from the
        // layout.
        setScddText();
        setScddjjText();
        setDdzqText();
        setLjddText();
    }

    private void setScddText()
    {
        if(mSelectScddBean!=null){
            tv_scdd.setText(mSelectScddBean.showStr);
        }
    }

    /**
     * Needs both ends of the pair, otherwise the text is left as it is. Equal labels collapse to
     * one value, so start "2" and end "2" show "2", while start "1" and end "3" show "1-3". The
     * start bean's showStr must not be null, since equals is called on it.
     */
    private void setScddjjText()
    {
        if(mStartSelectSCDDJJBean!=null && mEndSelectSCDDJJBean!=null){
            if(mStartSelectSCDDJJBean.showStr.equals(mEndSelectSCDDJJBean.showStr)){
                tv_ddjj.setText(mStartSelectSCDDJJBean.showStr);
            }else{
                tv_ddjj.setText(mStartSelectSCDDJJBean.showStr+"-"+mEndSelectSCDDJJBean.showStr);
            }
        }
    }

    /**
     * Same single-or-range rule as setScddjjText, applied to the LJDD start/end pair and its row.
     */
    private void setLjddText()
    {
        if(mStartSelectLJDDBean!=null && mEndSelectLJDDBean!=null){
            if(mStartSelectLJDDBean.showStr.equals(mEndSelectLJDDBean.showStr)){
                tv_ljdd.setText(mStartSelectLJDDBean.showStr);
            }else{
                tv_ljdd.setText(mStartSelectLJDDBean.showStr+"-"+mEndSelectLJDDBean.showStr);
            }
        }
    }

    private void setDdzqText()
    {
        if(mSelectDdzqBean!=null){
            tv_ddzq.setText(mSelectDdzqBean.showStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if/else chain rather than a switch on R constants, which keeps it
        // valid when the ids are not compile-time constants.
        int id = v.getId();
        if(id == R.id.rel_scdd){
            // The integer given to each picker constructor is fixed per row (10, 2, 11 and 3), and
            // a picker is built only once per activity instance.
            if(mSelectScddPopWindow == null){
                mSelectScddPopWindow = new SelectCommStrListViewWindow(this, 10);
            }
            // The result replaces the stored bean and redraws the row; the current bean, possibly
            // null, is handed to showPopupWindow.
            mSelectScddPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override

                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectItemBean mSelectItemBean) {

                    mSelectScddBean = mSelectItemBean;
                    setScddText();
                }
            });
            mSelectScddPopWindow.showPopupWindow(mSelectScddBean);
        }else if(id == R.id.rel_ddjj){
            if(mSelectSCDDJJPopWindow == null){
                mSelectSCDDJJPopWindow = new SelectTwoColumnStrWindow(this, 2);
            }
            // Two-column picker: the callback delivers a start and an end bean together, and both
            // are stored before the range text is rebuilt.
            mSelectSCDDJJPopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override

                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectItemBean mSelectStartItemBean,SelectItemBean mSelectEndItemBean) {

                    mStartSelectSCDDJJBean = mSelectStartItemBean;
                    mEndSelectSCDDJJBean = mSelectEndItemBean;
                    setScddjjText();
                }
            });
            mSelectSCDDJJPopWindow.showPopupWindow(mStartSelectSCDDJJBean,mEndSelectSCDDJJBean);
        }else if(id == R.id.rel_ddzq){
            // Single-value picker for the ddzq row; its result feeds setDdzqText.
            if(mSelectDdzqPopWindow == null){
                mSelectDdzqPopWindow = new SelectCommStrWindow(this, 11);
            }
            mSelectDdzqPopWindow.addCallback(new SelectCommBaseWindow.OnPopupWheelCallback() {
                @Override

                public void onPopupWheelResult(SelectCommBaseWindow powindow, SelectItemBean mSelectItemBean) {

                    mSelectDdzqBean = mSelectItemBean;
                    setDdzqText();
                }
            });
            mSelectDdzqPopWindow.showPopupWindow(mSelectDdzqBean);
        }else if(id == R.id.rel_ljdd){
            if(mSelectLJDDPopWindow == null){
                mSelectLJDDPopWindow = new SelectTwoColumnStrWindow(this, 3);
            }
            // Same two-column flow as the ddjj row, writing to the LJDD start/end fields.
            mSelectLJDDPopWindow.addCallback(new SelectTwoColumnStrWindow.OnPopupWheelCallback() {
                @Override

                public void onPopupWheelResult(SelectTwoColumnStrWindow powindow, SelectItemBean mSelectStartItemBean,SelectItemBean mSelectEndItemBean) {

                    mStartSelectLJDDBean = mSelectStartItemBean;
                    mEndSelectLJDDBean = mSelectEndItemBean;
                    setLjddText();
                }
            });
            mSelectLJDDPopWindow.showPopupWindow(mStartSelectLJDDBean,mEndSelectLJDDBean);
        }else if(id == R.id.tv_tstip1){

            // Info dialog for the first tip label; both buttons only dismiss it, and the null
            // check guards against the builder passing no dialog.
            new DialogBuilder(this)
                    .title(getString(R.string.message_info_24))
                    .sureText(getString(R.string.message_info_20))
                    .message(getString(R.string.comm_message_info_7))
                    .setCancelable(true)
                    .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                        @Override
                        public void onclick(View v, Dialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    })
                    .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                        @Override
                        public void onclick(View v, Dialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    })
                    .build()
                    .show();

        }else if(id == R.id.tv_tstip2){

            // Same dismiss-only dialog as the first tip, with its own title and message strings.
            new DialogBuilder(this)
                    .title(getString(R.string.message_info_25))
                    .sureText(getString(R.string.message_info_20))
                    .message(getString(R.string.comm_message_info_8))
                    .setCancelable(true)
                    .setSureOnClickListener(new DialogBuilder.BtnClickListener() {
                        @Override
                        public void onclick(View v, Dialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    })
                    .setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
                        @Override
                        public void onclick(View v, Dialog dialog) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    })
                    .build()
                    .show();

        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(getString(R.string.message_info_8));
        right.setText(R.string.message_info_3);
        right.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTitleBarClickRight(View view) {
        // The result uses the same six keys as the launching Intent, so the caller reads values
        // back as it sent them. Values the user never changed are returned as received, and null
        // fields are put as null extras.
        Intent intent = new Intent();
        intent.putExtra("extra_shoucidaodian",mSelectScddBean);
        intent.putExtra("extra_shangcidaodianjujin_start",mStartSelectSCDDJJBean);
        intent.putExtra("extra_shangcidaodianjujin_end",mEndSelectSCDDJJBean);
        intent.putExtra("extra_daodianzhouqi",mSelectDdzqBean);
        intent.putExtra("extra_leijidaodian_start",mStartSelectLJDDBean);
        intent.putExtra("extra_leijidaodian_end",mEndSelectLJDDBean);
        // setResult must come before finish so that RESULT_OK and the Intent reach the calling
        // activity; leaving by the back button skips this and returns no data.
        setResult(RESULT_OK,intent);
        finish();
    }
}
