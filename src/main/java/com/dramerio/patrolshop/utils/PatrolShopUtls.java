/*
 * Static helpers for the patrol-shop module: simulating a key press, capping displayed counts,
 * splitting comma-separated store ids, and request codes used to tell selection results apart.
 */
package com.dramerio.patrolshop.utils;

import android.app.Instrumentation;
import android.content.Context;

import com.frame.lib.log.L;
import com.dramerio.patrolshop.R;

import java.util.ArrayList;

public class PatrolShopUtls {

    // 模拟按键事件
    public static void simulateKey(final int KeyCode) {
        // sendKeyDownUpSync runs on a new thread because Instrumentation's sync calls cannot run
        // on the main thread; any exception is only logged.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {
                    L.e("Exception when sendKeyDownUpSync", e.toString());
                }
            }
        }.start();
    }

    public static String getCorrectNumInt(Context context, int number) {
        // Values above 99999 become the com_large_number string, so 100000 gives that string and
        // 99999 gives "99999".
        return number > 99999 ? context.getString(R.string.com_large_number) : number + "";
    }

    public static String getCorrectNum(Context context, String number) {
        // Parses first, so a non-numeric or null string throws NumberFormatException instead of
        // returning.
        return Integer.parseInt(number) > 99999 ? context.getString(R.string.com_large_number) : number;
    }

    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> ids = new ArrayList<String>();
        // Splits without trimming: "a, b" yields "a" and " b", "" yields one empty string, and
        // trailing empties are dropped ("a," gives just "a").
        String[] array = store_ids.split(",");
        for (String id : array) {
            ids.add(id);
        }
        return ids;
    }

    /**
     * 门店选择
     */
    public static final int REQUEST_CODE_SELECT_STORE = 0x01;
    /**
     * 日期选择
     */
    public static final int REQUEST_CODE_SELECT_DATE = 0x02;

    /**
     * 巡店违背
     */
    public static final int REQUEST_CODE_SELECT_VIOLATION = 0x03;
    /**
     * 计划巡检
     */
    public static final int REQUEST_CODE_SELECT_PLAN = 0x04;
    /**
     * 员工选择类
     */
    public static final int REQUEST_CODE_SELECT_USER = 0x05;

}
