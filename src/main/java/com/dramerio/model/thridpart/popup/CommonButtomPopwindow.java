/*
 * Bottom sheet with two mutually exclusive options and a cancel row, built once in the constructor
 * on top of BasePopupWindow. Showing dims the activity window to half alpha and any dismissal
 * restores it to 1; tapping an option hides the sheet before notifying CommonButtomCallBack.
 */
package com.dramerio.model.thridpart.popup;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseActivity;

public class CommonButtomPopwindow extends BasePopupWindow {

    private BaseActivity context;
    public boolean isShow = false;
    private TextView commPop_Tv1, commPop_Tv2;
    private TextView commPop_clickout;
    private int choose;

    public CommonButtomPopwindow(BaseActivity context) {
        super(context);
        this.context = context;
        initPopup();
    }

    /**
     * 1 marks the second option selected and any other value the first; the views exist once the
     * constructor has run, so this can be called before showing.
     */
    public void setChoose(int choose) {
        this.choose = choose;
        if (choose == 1) {
            commPop_Tv2.setSelected(true);
            commPop_Tv1.setSelected(false);
        } else {
            commPop_Tv1.setSelected(true);
            commPop_Tv2.setSelected(false);
        }
    }

    public void initPopup() {
        mViewContent = LayoutInflater.from(context).inflate(
                R.layout.commonbuttom_popwindow, null);
        // Screen-wide with no animation; isFull is false here but the base turns focus on anyway.
        makePopupWindow(context.mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT, false, false);
        // Restores full alpha however the window closes, including outside touches and the cancel
        // row.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(mContext, 1f);
            }
        });

        commPop_Tv1 = (TextView) mViewContent.findViewById(R.id.commPop_Tv1);
        commPop_Tv2 = (TextView) mViewContent.findViewById(R.id.commPop_Tv2);

        commPop_Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides first so the callback runs after dismissal; a null callback is allowed.
                hidePopupWindow();
                if (cb != null)
                    cb.oneOnclick();
            }
        });
        commPop_Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
                if (cb != null)
                    cb.twoOnclick();
            }
        });
        commPop_clickout = (TextView) mViewContent.findViewById(R.id.commPop_clickout);
        commPop_clickout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopupWindow();
            }
        });

    }

    @Override
    public void showPopupWindow() {
        // Skips when already showing, so the dimming is not reapplied.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            backgroundAlpaha(mContext, 0.5f);
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void hidePopupWindow() {
        // No-op when the window is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }


    private CommonButtomCallBack cb;

    /**
     * May be left unset; the option rows then only close the sheet.
     */
    public void setCb(CommonButtomCallBack cb) {
        this.cb = cb;
    }

    public interface CommonButtomCallBack {
        public void oneOnclick();
        public void twoOnclick();
    }

}
