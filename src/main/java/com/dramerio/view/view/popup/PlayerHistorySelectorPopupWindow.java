/*
 * Shows a four-option menu from a layout the caller supplies, right-aligned just below an anchor
 * view, as one shared instance. Each option runs its matching FPoupCallBack method and then closes
 * the menu; tapping the menu background just closes it. The option whose label equals the current
 * text is coloured to mark it. Each call creates a new PopupWindow in the static field, which the
 * static popupWindowClose dismisses.
 */
package com.dramerio.view.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.lib.constant.FrameConstant;
import com.frame.lib.modle.FPoupCallBack;
import com.dramerio.library.view.R;

public class PlayerHistorySelectorPopupWindow {
    private static PlayerHistorySelectorPopupWindow instance;
    private static PopupWindow popupWindow;
    private View view;

    public static PlayerHistorySelectorPopupWindow getInstance() {
        if (instance == null) {
            instance = new PlayerHistorySelectorPopupWindow();
        }
        return instance;
    }

    /**
     * layId is the menu layout, and bnt1 to bnt4 are view ids inside it. Every id must exist in
     * that layout, and text must not be null. An id that gets highlighted must belong to a
     * TextView.
     */
    public void showMeum(final Context context, View parent, int layId, int bnt1, int bnt2, int bnt3, int bnt4, String text,
                         final FPoupCallBack fcb) {
        LayoutInflater layoutInflater = (LayoutInflater) FrameConstant.appCon
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(layId, null);
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(bnt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fcb.bnt1();
                popupWindowClose();
            }
        });

        view.findViewById(bnt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fcb.bnt2();
                popupWindowClose();
            }
        });

        view.findViewById(bnt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fcb.bnt3();
                popupWindowClose();
            }
        });

        view.findViewById(bnt4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fcb.bnt4();
                popupWindowClose();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowClose();
            }
        });

        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Measuring with UNSPECIFIED gives the menu's natural width before it is shown, which the
        // right-alignment below needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // x = anchor left + anchor width − menu width. For example, an anchor at x 600 with width
        // 120 and a 300-pixel menu puts the menu at x 420, so both right edges sit at 720; y is
        // the anchor's bottom.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() - view.getMeasuredWidth(), location[1] + parent.getHeight());
        // Clears references only if this window is still the current one, so a newer menu is left
        // alone.
        final PopupWindow shown = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == shown) {
                    popupWindow = null;
                    view = null;
                }
            }
        });
        // Marks the option matching the current filter text; the strings are tested in order all,
        // cloud, NVR, SD. If none matches, no option is coloured.
        if (text.equals(context.getString(R.string.store_player_all))) {
            ((TextView) view.findViewById(bnt1)).setTextColor(ContextCompat.getColor(context, R.color.yellowFF860D));
        } else if (text.equals(context.getString(R.string.store_player_cloud))) {
            ((TextView) view.findViewById(bnt2)).setTextColor(ContextCompat.getColor(context, R.color.yellowFF860D));
        } else if (text.equals(context.getString(R.string.store_player_nvr))) {
            ((TextView) view.findViewById(bnt3)).setTextColor(ContextCompat.getColor(context, R.color.yellowFF860D));
        } else if (text.equals(context.getString(R.string.store_player_sd))) {
            ((TextView) view.findViewById(bnt4)).setTextColor(ContextCompat.getColor(context, R.color.yellowFF860D));
        }

    }

    /**
     * Static, so callers can close the menu without holding the instance; it does nothing when no
     * menu is open.
     */
    public static void popupWindowClose() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
