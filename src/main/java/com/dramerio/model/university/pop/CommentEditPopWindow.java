/*
 * Shows a full-width comment input popup anchored to a parent view and keeps it sitting just above
 * the soft keyboard. The constructor builds the multi-line EditText, a global-layout listener that
 * moves the window whenever the visible frame changes, and a confirm button. show() then displays
 * the window, dims the activity, focuses the input and raises the keyboard. Confirm passes
 * non-empty text to the listener's onConfirm, and a dismissal after show() restores the activity
 * alpha and reports the leftover text through onDismiss. exitPopFunc is the shared close path that
 * hides the keyboard before dismissing.
 */
package com.dramerio.model.university.pop;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.university.R;
import com.dramerio.play.support.L;

/**
 * 类描述：输入评论内容弹出
 */
public class CommentEditPopWindow extends PopupWindow {
    private Activity mActivity;

    private View mView;
    private View mParentView;

    private WindowManager.LayoutParams params;

    private OnEditPopupWindowListener mWindowListener;

    private EditText mEditInput;
    private TextView mTxtComfrim;

    /**
     * Height in dp of the space kept above the anchor, used for the vertical offset by both show()
     * and the layout listener; because it is public static, changing it affects every instance.
     */
    public static int mHeight = 110;

    public CommentEditPopWindow(Activity activity, View parentView, OnEditPopupWindowListener listener) {
        super();
        mActivity = activity;
        mParentView = parentView;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.comment_edit_pop_window, null);

        mEditInput = (EditText) mView.findViewById(R.id.edit_popupwindow_input);
        mEditInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditInput.setSingleLine(false);
        mEditInput.setHorizontallyScrolling(false);
        // Runs on each layout pass of the input, including when the keyboard opens or closes, so
        // the window follows the keyboard instead of being covered by it.
        mEditInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible display frame leaves out the area covered by the keyboard, so its
                // bottom edge moves up while the keyboard is open.
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
                int width = mActivity.getWindow().getDecorView().getRootView().getWidth();
                // Example: a root height of 1920 px and a visible bottom of 1200 px give a
                // keyboard height of 720 px; with the keyboard hidden the difference is near 0.
                int heightDifference = screenHeight - (r.bottom);
                L.d("_devlog", width + "*" + screenHeight + ", Keyboard Size: " + heightDifference);
                // Offsets the window from mParentView by minus the keyboard height minus mHeight
                // converted with DPUtils.dp2px, so with 720 px of keyboard it sits 720 px higher
                // than where show() first placed it.
                update(mParentView, 0, -heightDifference - DPUtils.dp2px(mActivity, mHeight), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });

        mWindowListener = listener;

        //确定
        mTxtComfrim = (TextView) mView.findViewById(R.id.edit_popupwindow_comfirm);
        mTxtComfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast and leaves the popup open; text made only of
                // spaces passes, because only the length is tested.
                if (mEditInput.getText().length() <= 0) {
                    Toast.makeText(mActivity, R.string.edit_popupwindow_toast, Toast.LENGTH_SHORT).show();
                } else {
                    if (mWindowListener != null) {
                        mWindowListener.onConfirm(mEditInput.getText().toString());
                        // The field is cleared only when a listener received the text, so the
                        // onDismiss that follows gets an empty string in that case.
                        mEditInput.setText("");
                    }
                    // Closes through exitPopFunc so the keyboard is hidden before the window is
                    // dismissed.
                    exitPopFunc(view);
                }
            }
        });
        setOutsideTouchable(true);

        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.CustPopupWindoAnimStyeAlpha);
    }

    public void setEditInputLength(int length) {
        if (mEditInput != null) {
            // Replaces all existing input filters with a single length limit, so a later call
            // overrides an earlier limit.
            mEditInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    public void setEditInputContent(String content) {
        if (mEditInput != null) {
            mEditInput.setText(content);
            // Moves the cursor to the end of the inserted text so typing continues after it.
            mEditInput.setSelection(mEditInput.getText().length());
        }
    }

    public void show() {
        // Initial placement only, shifted up by mHeight from the anchor; the layout listener adds
        // the keyboard height once the keyboard appears.
        showAsDropDown(mParentView, 0, -DPUtils.dp2px(mActivity, mHeight));
        params = mActivity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is open; the dismiss
        // listener below sets it back to 1.0.
        params.alpha = 0.7f;
        mActivity.getWindow().setAttributes(params);

        // Each call to show() registers a new dismiss listener, which replaces the previous one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params = mActivity.getWindow().getAttributes();
                params.alpha = 1.0f;
                mActivity.getWindow().setAttributes(params);
                if (mWindowListener != null) {
                    // Reports whatever text is left in the field, which is empty after a confirm
                    // that reached a listener.
                    mWindowListener.onDismiss(mEditInput.getText().toString());
                }
            }
        });

        mEditInput.setFocusable(true);
        mEditInput.setFocusableInTouchMode(true);
        mEditInput.requestFocus();
        // Waits 50 ms before asking for the keyboard, so the focus request above has taken effect
        // before showSoftInput is called for the field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mActivity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(mEditInput, 0);
                }
            }
        }, 50);
        mEditInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acts only when the Back key is released, hiding the keyboard and dismissing the
                // popup; returning false leaves the event to other handlers.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 隐藏键盘
                        exitPopFunc(view);
                    }
                }
                return false;
            }
        });
    }

    private void exitPopFunc(View view) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of the view passed in, which is the confirm button or the
            // input field depending on the caller.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        dismiss();
    }

    /**
     * Callbacks for the host: onConfirm receives accepted text, and onDismiss receives the field's
     * content when a shown popup closes.
     */
    public interface OnEditPopupWindowListener {
        public void onConfirm(String content);

        public void onDismiss(String content);
    }
}
