/*
 * Bottom input bar for free-text entry: show() opens it near the anchor and dims the activity
 * window, a layout listener on the input keeps it lifted above the soft keyboard, and the confirm
 * button passes non-empty text to OnEditPopupWindowListener. The popup stays open on confirm;
 * closing it is left to the caller or an outside touch.
 */
package com.dramerio.model.thridpart.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.DPUtils;

public class EditPopupWindow extends PopupWindow {

    private Activity mActivity;
    private View mParentView;
    private View mView;
    private EditText mEditInput;
    private TextView mTxtComfrim;
    private WindowManager.LayoutParams params;
    /**
     * Height in dp used to lift the bar above its anchor; static, so changing it affects every
     * instance.
     */
    public static int mHeight = 40;

    public EditPopupWindow(final Activity activity, View anchor, final OnEditPopupWindowListener listener) {
        mActivity = activity;
        mParentView = anchor;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.edit_popup_window, null);
        mEditInput = (EditText) mView.findViewById(R.id.edit_popupwindow_input);
        // Together these let the input wrap onto several lines instead of scrolling sideways.
        mEditInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mEditInput.setSingleLine(false);
        mEditInput.setHorizontallyScrolling(false);
        mEditInput.setHint(mActivity.getResources().getString(R.string.edit_popupwindow_hint));
        // Runs on every layout pass of the input, such as when the keyboard opens or text wraps,
        // and re-anchors the popup each time.
        mEditInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
                int screenWidth = mActivity.getWindow().getDecorView().getRootView().getWidth();
                // Keyboard height is the root height minus the visible frame's bottom, e.g. 1920 -
                // 1200 = 720 px.
                int heightDifference = screenHeight - r.bottom;
                L.d("EditPopupWindow", screenWidth + "*" + screenHeight + ", Keyboard Size: " + heightDifference);
                // With 40 dp as 120 px at density 3 the bar moves to y offset -840 from the
                // anchor, above the keyboard; width -1 keeps the current width.
                update(mParentView, 0, (-heightDifference - DPUtils.dp2px(mActivity, mHeight)), -1, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        mTxtComfrim = (TextView) mView.findViewById(R.id.edit_popupwindow_comfirm);
        mTxtComfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty input is rejected; whitespace counts as text.
                if (mEditInput.getText().length() <= 0) {
                    Toast.makeText(EditPopupWindow.this.mActivity, R.string.edit_popupwindow_toast, Toast.LENGTH_SHORT).show();
                } else {
                    listener.onConfirm(mEditInput.getText().toString());
                }
            }
        });
        setOutsideTouchable(true);
        setContentView(mView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Semi-transparent black background behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
    }

    public void show() {
        // Placed below the anchor and shifted up by mHeight dp.
        showAsDropDown(mParentView, 0, -DPUtils.dp2px(mActivity, mHeight));
        params = mActivity.getWindow().getAttributes();
        // Dims the activity window to 0.7; the dismiss listener below puts it back to 1.
        params.alpha = 0.7f;
        mActivity.getWindow().setAttributes(params);
        // Set on each show, replacing the previous one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params = mActivity.getWindow().getAttributes();
                params.alpha = 1f;
                mActivity.getWindow().setAttributes(params);
            }
        });
        mEditInput.setFocusable(true);
        mEditInput.setFocusableInTouchMode(true);
        // Focus is requested last, after the window is showing.
        mEditInput.requestFocus();
    }

    public interface OnEditPopupWindowListener {
        void onConfirm(String text);
    }
}
