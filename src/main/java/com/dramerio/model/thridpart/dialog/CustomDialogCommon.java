/*
 * Builds a confirm dialog with an optional title, a message, two labeled buttons and switches that
 * hide either button. Callers set values before the first show; onCreate applies them in initData
 * and then wires the buttons. The buttons only call the left or right listener and never dismiss
 * the dialog. isShowDefaultTitle takes priority over any title text, and hiding either button also
 * hides the separator. Touches outside the dialog do not cancel it.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

public class CustomDialogCommon extends Dialog {

    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;
    private TextView mTxtMessage;

    private String mStrTitle;
    private String mStrMessage;
    private String mStrLeft;
    private String mStrRight;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    /**
     * When true, the layout's own title text is shown, and mStrTitle and its color are ignored.
     */
    private boolean isShowDefaultTitle = false;
    /**
     * Both switches default to true. They are read only in initData, so a change after creation is
     * ignored.
     */
    private boolean isShowNoButton = true;
    private boolean isShowYesButton = true;

    private int mTitleColor = -1;
    private int mMessageColor = -1;
    private boolean mCustomTitleText = false;
    private boolean mCustomMessageText = false;

    public CustomDialogCommon(@NonNull Context context) {
        super(context, R.style.CustomAlertDialog);
    }

    /**
     * A null text keeps the layout label. The listener is replaced even when null.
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
        setContentView(R.layout.custom_dialog_common);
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
    }

    private void initData() {
        if (isShowDefaultTitle) {
            mTxtTitle.setVisibility(View.VISIBLE);
        } else if (!TextUtil.isEmpty(mStrTitle)) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mStrTitle);
            if (mCustomTitleText) {
                // Color only: this dialog has no title or message size setting.
                mTxtTitle.setTextColor(mTitleColor);
            }
        }
        // Any non-null message, even an empty one, replaces the layout text.
        if (mStrMessage != null) {
            mTxtMessage.setText(mStrMessage);
            if (mCustomMessageText) {
                mTxtMessage.setTextColor(mMessageColor);
            }
        }
        if (mStrLeft != null) {
            mBtnLeft.setText(mStrLeft);
        }
        if (mStrRight != null) {
            mBtnRight.setText(mStrRight);
        }


        // Hiding either button also hides line2. For example, isShowNoButton false with
        // isShowYesButton true leaves only the Yes button and no separator.
        View line2 = findViewById(R.id.custom_dialog_line2);
        if (!isShowNoButton) {
            mBtnLeft.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        if (!isShowYesButton) {
            mBtnRight.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // Listeners are read at click time, so replacing one after creation takes effect, although
        // the label does not change.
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

    /**
     * 显示标题：true 时显示布局中的默认标题
     *
     * @param b
     */
    public void setShowDefaultTitle(boolean b) {
        isShowDefaultTitle = b;
    }

    /**
     * 设置左侧(No) 按钮是否显示
     *
     * @param b
     */
    public void setShowNoButton(boolean b) {
        isShowNoButton = b;
    }

    /**
     * 设置右侧(Yes) 按钮是否显示
     *
     * @param b
     */
    public void setShowYesButton(boolean b) {
        isShowYesButton = b;
    }

    public void setTitle(String s) {
        mStrTitle = s;
    }

    /**
     * Marks the title as custom so initData applies text_color. A later setTitle(String) keeps
     * both that color and the flag.
     */
    public void setTitle(String s, int text_color) {
        mStrTitle = s;
        mTitleColor = text_color;
        mCustomTitleText = true;
    }

    public void setMessage(String s) {
        mStrMessage = s;
    }

    /**
     * As with setTitle, the custom color flag stays set after a later setMessage(String).
     */
    public void setMessage(String s, int text_color) {
        mStrMessage = s;
        mMessageColor = text_color;
        mCustomMessageText = true;
    }


    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }
}
