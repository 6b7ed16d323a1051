/*
 * A popup whose content view is inflated with no parent and sized full width by wrapped height;
 * the caller must show it at an anchor.
 */
package com.dramerio.model.cloudstorage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dramerio.model.cloudstorage.R;

/**
 * 套餐说明的弹出框，显示在套餐标题下方，点外面关闭。
 */
public class TaocanHelp extends PopupWindow {

    public TaocanHelp(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_cloudstorage_taocan_help, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a background drawable to detect touches outside itself on older
        // Android releases, so outside-touch dismissal depends on this call.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
