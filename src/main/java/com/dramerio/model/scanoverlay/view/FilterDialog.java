/*
 * Shows a dialog with a number field and two buttons, and forwards the button clicks to a caller's
 * listener; touching outside it does not cancel it. Call init before the dialog is first shown,
 * because onCreate reads the labels once when it builds the views. Once the field is posted, its
 * soft keyboard is toggled, and dismiss hides the keyboard before closing. The typed text is read
 * back through getNum.
 */
package com.dramerio.model.scanoverlay.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.thridpart.dialog.BaseDialog;

//过滤框
public class FilterDialog extends BaseDialog {

    private Button mBtnLeft;
    private Button mBtnRight;
    private OnButtonClickListener mOnButtonClickListener;
    private String mStrLeft;
    private String mStrRight;
    private EditText etNum;

    /**
     * Labels passed after onCreate are not shown, but a new listener still takes effect because
     * each click reads the field at that time.
     */
    public void init(String strLeft, String strRight, OnButtonClickListener onButtonClickListener) {
        mStrLeft = strLeft;
        mStrRight = strRight;
        mOnButtonClickListener = onButtonClickListener;
    }

    public FilterDialog(@NonNull Context context) {
        super(context, R.style.CustomAlertDialog);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_filter);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBtnLeft = (Button) findViewById(R.id.custom_dialog_button_no);
        mBtnRight = (Button) findViewById(R.id.custom_dialog_button_yes);
        etNum = (EditText) findViewById(R.id.et_num);
        // Posting defers the keyboard request until the field is attached and has a window token;
        // toggleSoftInputFromWindow switches the keyboard state rather than forcing it open.
        etNum.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) etNum.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm!=null){
                    if (imm.isActive()) {
                        imm.toggleSoftInputFromWindow(etNum.getWindowToken(), 0, 0);
                    }
                }

            }
        });
    }

    private void initData() {
        // A null label leaves the text from the layout in place.
        if (mStrLeft != null) {
            mBtnLeft.setText(mStrLeft);
        }
        if (mStrRight != null) {
            mBtnRight.setText(mStrRight);
        }
    }

    private void initEvent() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, and neither button dismisses the dialog
                // by itself.
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onLeftClick();
                }
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onRightClick();
                }
            }
        });
    }

    /**
     * Returns the raw text, which may be empty; any parsing is left to the caller.
     */
    public String getNum() {
        return etNum.getText().toString();
    }
    public interface OnButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) etNum.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etNum.getApplicationWindowToken(), 0);
        }
        super.dismiss();
    }
}
