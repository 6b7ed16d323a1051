/*
 * Builds a two-button alert from a title, message and button labels that callers set before
 * showing. onCreate inflates the layout, copies the stored values into the views in initData, then
 * wires the buttons to the left and right listeners. Because of this, label and text setters
 * called after creation have no visible effect. Clicks only call the listeners and never dismiss,
 * so listeners must call dismiss themselves. Touches outside the dialog do not cancel it.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

public class CustomDialogAlert extends Dialog {

    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;
    private TextView mTxtMessage;
    private View comm_button_line;

    private String mStrTitle;
    private String mStrMessage;
    private String mStrLeft;
    private String mStrRight;
    private AlertDialog.Builder mDialog;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;
    private Context mContext;
    private DialogInterface.OnClickListener mClickListener;

    /**
     * These -1 placeholders are applied only after a three-argument setter also raises the
     * matching mCustom flag.
     */
    private float mTitleSize = -1;
    private float mMessageSize = -1;
    private int mTitleColor = -1;
    private int mMessageColor = -1;
    private boolean mCustomTitleText = false;
    private boolean mCustomMessageText = false;

    public CustomDialogAlert(@NonNull Context context) {
        super(context, R.style.CustomAlertDialog);
    }

    /**
     * A null text keeps the earlier or layout label. The listener is replaced even when null,
     * which leaves the button doing nothing.
     */
    public void setOnLeftClickListener(String text, OnLeftClickListener onLeftClickListener) {
        if (text != null) {
            mStrLeft = text;
        }
        mOnLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(String text, OnRightClickListener onRightClickListener) {
        if (text != null) {
            mStrRight = text;
        }
        mOnRightClickListener = onRightClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_alert);
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mBtnLeft = (Button) findViewById(R.id.custom_dialog_button_no);
        mBtnRight = (Button) findViewById(R.id.custom_dialog_button_yes);
        mTxtTitle = (TextView) findViewById(R.id.custom_dialog_title);
        mTxtMessage = (TextView) findViewById(R.id.custom_dialog_message);
        comm_button_line = findViewById(R.id.comm_button_line);
    }

    /**
     * Uses the views found in initView, so it must run after onCreate, for example after show();
     * before that the fields are null.
     */
    public void showRightButton() {
        mBtnLeft.setVisibility(View.GONE);
        comm_button_line.setVisibility(View.GONE);
    }

    private void initData() {
        // The title view is made visible only when TextUtil.isEmpty reports the title as
        // non-empty. Otherwise it keeps the visibility the layout gives it.
        if (!TextUtil.isEmpty(mStrTitle)) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mStrTitle);
            if (mCustomTitleText) {
                mTxtTitle.setTextColor(mTitleColor);
                // The size is in sp, so a value of 18 scales with the user's font setting like any
                // 18sp text.
                mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
            }
        }
        // Unlike the title, any non-null message is applied here, including an empty string.
        if (mStrMessage != null) {
            mTxtMessage.setText(mStrMessage);
            if (mCustomMessageText) {
                mTxtMessage.setTextColor(mMessageColor);
                mTxtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMessageSize);
            }
        }
        if (mStrLeft != null) {
            mBtnLeft.setText(mStrLeft);
        }
        if (mStrRight != null) {
            mBtnRight.setText(mStrRight);
        }
    }

    private void initEvent() {
        // Listeners are read at click time, so one set after creation still takes effect, even
        // though its label does not.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftClickListener != null) {
                    mOnLeftClickListener.onClick();
                }
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick();
                }
            }
        });
    }

    public void setTitle(String s) {
        mStrTitle = s;
    }

    /**
     * Color and size are set together and both are applied in initData. A later setTitle(String)
     * leaves the custom flag, color and size in place.
     */
    public void setTitle(String s, int text_color, float text_size) {
        mStrTitle = s;
        mTitleColor = text_color;
        mTitleSize = text_size;
        mCustomTitleText = true;
    }

    public void setMessage(String s) {
        mStrMessage = s;
    }

    /**
     * Same rule as the three-argument setTitle: the custom color and size stay active after a
     * later setMessage(String).
     */
    public void setMessage(String s, int text_color, float text_size) {
        mStrMessage = s;
        mMessageColor = text_color;
        mMessageSize = text_size;
        mCustomMessageText = true;
    }


    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }
}
