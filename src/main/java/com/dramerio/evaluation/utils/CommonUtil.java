/*
 * Turns a server response into a short toast for the user. One method handles the codes returned
 * when adding a mission and the other handles general codes. Each compares the response code
 * against a fixed list, shows the matching string resource through showToast and reports whether
 * it handled the response.
 */
package com.dramerio.evaluation.utils;

import android.content.Context;
import android.widget.Toast;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CommonUtil {

    /**
     * Returns true when a toast was shown, including the null-response case, which shows the
     * generic failure text. Returns false only when the code matches none of the listed values, so
     * the caller still has to report it. A null code equals none of the strings and so yields
     * false.
     */
    public static boolean showMissionAddException(Context context, VolleyEntity baseEntity) {
        boolean inner = true;
        if (baseEntity == null) {
            showToast(context, R.string.fail);
        } else {
            final String code = baseEntity.getCode();
            // Each code is compared with the literal first, so a null code cannot throw here.
            if ("1600000".equals(code)) {
                showToast(context, R.string.evaluation_add_error0);
            } else if ("1600002".equals(code)) {
                showToast(context, R.string.evaluation_add_error2);
            } else if ("1600003".equals(code)) {
                showToast(context, R.string.evaluation_add_error3);
            } else if ("1600004".equals(code)) {
                showToast(context, R.string.evaluation_add_error4);
            } else if ("1600009".equals(code)) {
                showToast(context, R.string.evaluation_add_error9);
            } else if ("1600010".equals(code)) {
                showToast(context, R.string.evaluation_add_error10);
            } else if ("1600012".equals(code)) {
                showToast(context, R.string.evaluation_add_error12);
            }  else if ("1600014".equals(code)) {
                showToast(context, R.string.evaluation_add_error14);
            } else if ("1600015".equals(code)) {
                showToast(context, R.string.evaluation_add_error15);
            } else if ("1600018".equals(code)) {
                showToast(context, R.string.evaluation_add_error18);
            } else {
                inner = false;
            }
        }
        return inner;
    }

    /**
     * Same contract as showMissionAddException but for the general code list: true after any
     * toast, and false for an unlisted or null code, which leaves the caller to decide what to
     * show.
     */
    public static boolean showCommonException(Context context, VolleyEntity baseEntity) {
        boolean inner = true;
        if (baseEntity == null) {
            showToast(context, R.string.fail);
        } else {
            final String code = baseEntity.getCode();
            if ("100000".equals(code)) {
                showToast(context, R.string.evaluation_common_error0);
            } else if ("100001".equals(code)) {
                showToast(context, R.string.evaluation_common_error1);
            } else if ("100002".equals(code)) {
                showToast(context, R.string.evaluation_common_error2);
            } else if ("100003".equals(code)) {
                showToast(context, R.string.evaluation_common_error3);
            } else if ("100004".equals(code)) {
                showToast(context, R.string.evaluation_common_error4);
            } else if ("701006".equals(code)) {
                showToast(context, R.string.evaluation_common_error5);
            } else if ("800009".equals(code)) {
                showToast(context, R.string.evaluation_common_error6);
            } else if ("800010".equals(code)) {
                showToast(context, R.string.evaluation_common_error7);
            } else if ("800011".equals(code)) {
                showToast(context, R.string.evaluation_common_error8);
            } else {
                inner = false;
            }
        }
        return inner;
    }

    /**
     * Looks the text up through the context, so context must be non-null. The toast uses the short
     * display duration.
     */
    public static void showToast(Context context, int resourceID) {
        Toast.makeText(context, context.getString(resourceID), Toast.LENGTH_SHORT).show();
    }
}
