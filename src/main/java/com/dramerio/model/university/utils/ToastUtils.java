/*
 * Builds a centered Toast whose view is inflated from custom_toast_layout, with the message placed
 * in its text view; one overload takes a string resource id and the other a literal string. The
 * toast is returned unshown, so callers must call show() themselves and pass a Toast duration
 * constant.
 */
package com.dramerio.model.university.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.university.R;

public class ToastUtils {

    public static Toast makeCustView(Context context, int msgId, int duration) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(context, R.layout.custom_toast_layout, null);
        TextView cust_msg_tv = (TextView) view.findViewById(R.id.cust_msg_tv);
        cust_msg_tv.setText(msgId);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeCustView(Context context, String msg, int duration) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = View.inflate(context, R.layout.custom_toast_layout, null);
        TextView cust_msg_tv = (TextView) view.findViewById(R.id.cust_msg_tv);
        cust_msg_tv.setText(msg);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
