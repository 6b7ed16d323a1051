/*
 * Turns counts into short display strings by dividing by a power of ten and adding a unit label
 * from the resources. There are float and int versions with the same thresholds. It also splits a
 * comma-separated store-ID string into a list.
 */
package com.dramerio.model.traffic.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dramerio.library.model.traffic.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class FormatUtil {
    /**
     * Values below 10000, including negative ones, are printed as they are. Larger values are
     * scaled and shown with at most two decimals. For example, 123456 falls in the 100000 to
     * 999999 band, 1.23456 is formatted as "1.23", and then a space, the traffic_unit_shiwan label
     * and unit are added. NumberFormat follows the default locale.
     */
    public static String formatUnit(Context mContext, float num, String unit) {
        StringBuilder sb = new StringBuilder();
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);

        Resources mResource = mContext.getResources();
        if (num < 10000) {
            // StringBuilder.append(float) prints the float's own text form, so 100 becomes "100.0"
            // and 12.5 becomes "12.5".
            sb.append(num).append(" ").append(unit);
        } else if (num < 100000 && num >= 10000) {
            sb.append(numberFormat.format(num * 1f / 10000)).append(" ").append(mResource.getString(R.string.traffic_unit_wan)).append(unit);
        } else if (num < 1000000 && num >= 100000) {
            sb.append(numberFormat.format(num * 1f / 100000)).append(" ").append(mResource.getString(R.string.traffic_unit_shiwan)).append(unit);
        } else if (num < 10000000 && num >= 1000000) {
            sb.append(numberFormat.format(num * 1f / 1000000)).append(" ").append(mResource.getString(R.string.traffic_unit_baiwan)).append(unit);
        } else if (num < 100000000 && num >= 10000000) {
            sb.append(numberFormat.format(num * 1f / 10000000)).append(" ").append(mResource.getString(R.string.traffic_unit_qianwan)).append(unit);
        } else if (num < 1000000000 && num >= 100000000) {
            sb.append(numberFormat.format(num * 1f / 100000000)).append(" ").append(mResource.getString(R.string.traffic_unit_yi)).append(unit);
        } else {
            sb.append(numberFormat.format(num * 1f / 1000000000)).append(" ").append(mResource.getString(R.string.traffic_unit_shiyi)).append(unit);
        }
        return sb.toString();
    }

    /**
     * Same bands as the float version. Here the small-value branch prints a plain integer with no
     * ".0", and the largest int, 2147483647, is shown as "2.15" with the last label.
     */
    public static String formatUnit(Context mContext, int num, String unit) {
        StringBuilder sb = new StringBuilder();
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);

        Resources mResource = mContext.getResources();
        if (num < 10000) {
            sb.append(num).append(" ").append(unit);
        } else if (num < 100000 && num >= 10000) {
            sb.append(numberFormat.format(num * 1f / 10000)).append(" ").append(mResource.getString(R.string.traffic_unit_wan)).append(unit);
        } else if (num < 1000000 && num >= 100000) {
            sb.append(numberFormat.format(num * 1f / 100000)).append(" ").append(mResource.getString(R.string.traffic_unit_shiwan)).append(unit);
        } else if (num < 10000000 && num >= 1000000) {
            sb.append(numberFormat.format(num * 1f / 1000000)).append(" ").append(mResource.getString(R.string.traffic_unit_baiwan)).append(unit);
        } else if (num < 100000000 && num >= 10000000) {
            sb.append(numberFormat.format(num * 1f / 10000000)).append(" ").append(mResource.getString(R.string.traffic_unit_qianwan)).append(unit);
        } else if (num < 1000000000 && num >= 100000000) {
            sb.append(numberFormat.format(num * 1f / 100000000)).append(" ").append(mResource.getString(R.string.traffic_unit_yi)).append(unit);
        } else {
            sb.append(numberFormat.format(num * 1f / 1000000000)).append(" ").append(mResource.getString(R.string.traffic_unit_shiyi)).append(unit);
        }
        return sb.toString();
    }

    /**
     * A null or empty input gives an empty list. split drops trailing empty parts, so "1,2," gives
     * [1, 2], but ",1" keeps a leading empty entry. Entries are not trimmed.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> storeIds = new ArrayList<>();
        if (!TextUtils.isEmpty(store_ids)) {
            String[] temps = store_ids.split(",");

            for (String store_id : temps) {
                storeIds.add(store_id);
            }
        }
        return storeIds;
    }
}
