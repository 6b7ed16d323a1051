/*
 * Collects title, message, an optional content view, button texts, cancelability and listeners
 * through chained setters. build then inflates the dialog layout and fills in only what was set. A
 * sure click without a listener just dismisses. The cancel button appears only when a cancel
 * listener exists. Each build call creates a new Dialog from the current settings.
 */
package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * 通用的提示对话框: 标题、内容 (文字或自定义视图)、取消和确定按钮
 */
public class DialogBuilder {
    private Context mContext;
    private int mTheme;
    private View mContentView;
    private String mTitle;
    private String mMessage;
    private String mSureText;
    private String mCancelText;
    /**
     * Defaults to true, so the back key and outside touches cancel unless setCancelable(false) is
     * called.
     */
    private boolean mCancelable = true;
    private BtnClickListener mSureListener;
    private BtnClickListener mCancelListener;

    public DialogBuilder(Context context) {
        // Default theme and no custom content view. The cast selects the View constructor over the
        // int layout one.
        this(context, R.style.CustomDialog, (View) null);
    }

    public DialogBuilder(Context context, int theme, View contentView) {
        mContext = context;
        mTheme = theme;
        mContentView = contentView;
    }

    public DialogBuilder(Context context, int theme, int layoutId) {
        // The layout is inflated at once with no parent, so its root layout params are not
        // applied.
        this(context, theme, LayoutInflater.from(context).inflate(layoutId, null));
    }

    public DialogBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public DialogBuilder message(String message) {
        mMessage = message;
        return this;
    }

    public DialogBuilder sureText(String sureText) {
        mSureText = sureText;
        return this;
    }

    public DialogBuilder cancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public DialogBuilder setSureOnClickListener(BtnClickListener listener) {
        mSureListener = listener;
        return this;
    }

    public DialogBuilder setCancelOnClickListener(BtnClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    /** 没有设置取消按钮的回调时只显示确定按钮 */
    public Dialog build() {
        final Dialog dialog = new Dialog(mContext, mTheme);
        View root = LayoutInflater.from(mContext).inflate(R.layout.thridpart_dialog_builder, null);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_dialog_builder_title);
        TextView tvMessage = (TextView) root.findViewById(R.id.tv_dialog_builder_message);
        FrameLayout flContent = (FrameLayout) root.findViewById(R.id.fl_dialog_builder_content);
        Button btnSure = (Button) root.findViewById(R.id.btn_dialog_builder_sure);
        Button btnCancel = (Button) root.findViewById(R.id.btn_dialog_builder_cancel);

        // Visibility is only ever set to VISIBLE here, so an unset title keeps the visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // An empty or null message likewise leaves the message view as the layout defines it.
        if (!TextUtils.isEmpty(mMessage)) {
            tvMessage.setText(mMessage);
            tvMessage.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            // The builder's content view is added into the dialog's frame on each build.
            flContent.addView(mContentView);
            flContent.setVisibility(View.VISIBLE);
        }
        // Without sureText, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(mSureText)) {
            btnSure.setText(mSureText);
        }
        if (!TextUtils.isEmpty(mCancelText)) {
            btnCancel.setText(mCancelText);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSureListener != null) {
                    // With a listener, the dialog stays open, and the listener must dismiss it
                    // through the dialog it receives.
                    mSureListener.onclick(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // With no cancel listener the button is hidden, even if cancelText was set.
        if (mCancelListener == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelListener.onclick(v, dialog);
                }
            });
        }
        // The content is set only after every view and listener is ready.
        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        // Outside touches follow the same flag as the back key.
        dialog.setCanceledOnTouchOutside(mCancelable);
        return dialog;
    }

    public interface BtnClickListener {
        /**
         * Receives the clicked button and the built dialog, so the handler decides whether to
         * dismiss.
         */
        void onclick(View v, Dialog dialog);
    }
}
