/*
 * Shows a notice with a message, an optional title and a single confirm button whose click goes to
 * an OnRightClickListener. The setters' values are copied into the views only in onCreate, so they
 * must be set before the first show. The button does not dismiss the dialog itself, and touches
 * outside the dialog do not cancel it.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

public class CustomDialogNotice extends Dialog {

    private Button mBtnRight;
    private TextView mTxtTitle;
    private TextView mTxtMessage;

    private String mStrTitle;
    private String mStrMessage;
    private String mStrLeft;
    private String mStrRight;
    private AlertDialog.Builder mDialog;
    private OnRightClickListener mOnRightClickListener;
    private Context mContext;
    private DialogInterface.OnClickListener mClickListener;

    public CustomDialogNotice(@NonNull Context context) {
        super(context, R.style.CustomAlertDialog);
    }

    /**
     * A null text keeps the layout label. The listener is replaced even when null.
     */
    public void setOnRightClickListener(String text, OnRightClickListener onRightClickListener) {
        if (text != null) {
            mStrRight = text;
        }
        mOnRightClickListener = onRightClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_notice);
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBtnRight = (Button) findViewById(R.id.custom_dialog_button_yes);
        mTxtMessage = (TextView) findViewById(R.id.custom_dialog_message);
        mTxtTitle = (TextView) findViewById(R.id.custom_dialog_title);
        // Lets the title text scroll inside its view when it is longer than the view can show.
        mTxtTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData() {
        if (mStrMessage != null) {
            mTxtMessage.setText(mStrMessage);
        }
        // Any non-null title, including an empty string, makes the title view visible.
        if (mStrTitle != null) {
            mTxtTitle.setText(mStrTitle);
            mTxtTitle.setVisibility(View.VISIBLE);
        }
        if (mStrRight != null) {
            mBtnRight.setText(mStrRight);
        }
    }

    private void initEvent() {
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after creation still works.
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick();
                }
            }
        });
    }

    public void setTitle(String s) {
        mStrTitle = s;
    }

    public void setMessage(String s) {
        mStrMessage = s;
    }


    public interface OnRightClickListener {
        void onClick();
    }
}
