/*
 * Keeps the POS configuration in one private SharedPreferences file. Values are written one key at
 * a time through savePosData and read back through getPosData, with typed helpers for the advance
 * time and the show flags, and clearData wipes the whole file. Most key strings are the field
 * names of the ignores object in PosConfigPlayEntity with a "posconfig_" prefix, and each item is
 * paired with a title key.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com;

import android.content.Context;
import android.content.SharedPreferences;

import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

// pos 本地配置
public class PosShareUtils extends SharedPreferencesUtils {
    /**
     * Every POS key lives in this one file, so clearData removes all of them and touches no other
     * preferences.
     */
    public static final String POS_FILE_NAME = "dramerio_sharedpreference_posconfig";

    /**
     * Each item has a value key and a matching key ending in _title.
     */
    public static final String POS_KEY_device_sn = "posconfig_device_sn";
    public static final String POS_KEY_device_sn_title = "posconfig_device_sn_title";
    public static final String POS_KEY_trade_no = "posconfig_trade_no";
    public static final String POS_KEY_trade_no_title = "posconfig_trade_no_title";
    public static final String POS_KEY_trade_time = "posconfig_trade_time";
    public static final String POS_KEY_trade_time_title = "posconfig_trade_time_title";
    public static final String POS_KEY_cashier_name = "posconfig_cashier_name";
    public static final String POS_KEY_cashier_name_title = "posconfig_cashier_name_title";
    public static final String POS_KEY_commodities_commodity_title = "posconfig_commodities_commodity_title";
    public static final String POS_KEY_commodities_commodity_title_title = "posconfig_commodities_commodity_title_title";
    public static final String POS_KEY_commodities_standard_price = "posconfig_commodities_standard_price";
    public static final String POS_KEY_commodities_standard_price_title = "posconfig_commodities_standard_price_title";
    public static final String POS_KEY_commodities_commodity_discount = "posconfig_commodities_commodity_discount";
    public static final String POS_KEY_commodities_commodity_discount_title = "posconfig_commodities_commodity_discount_title";
    public static final String POS_KEY_commodities_discount_payment = "posconfig_commodities_discount_payment";
    public static final String POS_KEY_commodities_discount_payment_title = "posconfig_commodities_discount_payment_title";
    public static final String POS_KEY_commodities_count = "posconfig_commodities_count";
    public static final String POS_KEY_commodities_count_title = "posconfig_commodities_count_title";
    public static final String POS_KEY_promotions = "posconfig_promotions";
    public static final String POS_KEY_promotions_title = "posconfig_promotions_title";
    public static final String POS_KEY_vip_code = "posconfig_vip_code";
    public static final String POS_KEY_vip_code_title = "posconfig_vip_code_title";
    public static final String POS_KEY_vip_balance = "posconfig_vip_balance";
    public static final String POS_KEY_vip_balance_title = "posconfig_vip_balance_title";
    /**
     * The stored key string is "posconfig_ip_score", although the constant name says vip; changing
     * that string would stop reading values already saved under it.
     */
    public static final String POS_KEY_vip_score = "posconfig_ip_score";
    public static final String POS_KEY_vip_score_title = "posconfig_ip_score_title";
    public static final String POS_KEY_coupon = "posconfig_coupon";
    public static final String POS_KEY_coupon_title = "posconfig_coupon_title";
    public static final String POS_KEY_settlements = "posconfig_settlements";
    public static final String POS_KEY_settlements_title = "posconfig_settlements_title";
    /**
     * The only key without a _title partner; it is read through getPosDataAboutBackTime.
     */
    public static final String POS_KEY_advance_time = "posconfig_advance_time";
    public static final String POS_KEY_salesman_name = "posconfig_salesman_name";
    public static final String POS_KEY_salesman_name_title = "posconfig_salesman_name_title";
    public static final String POS_KEY_ship_tel = "posconfig_ship_tel";
    public static final String POS_KEY_ship_tel_title = "posconfig_ship_tel_title";
    public static final String POS_KEY_ship_address = "posconfig_ship_address";
    public static final String POS_KEY_ship_address_title = "posconfig_ship_address_title";
    public static final String POS_KEY_total_count = "posconfig_total_count";
    public static final String POS_KEY_total_count_title = "posconfig_total_count_title";

    /**
     * Delegates to saveData with POS_FILE_NAME, which decides how each value type is written.
     */
    public static void savePosData(Context context, String key, Object object) {
        saveData(context, POS_FILE_NAME, key, object);
    }

    public static Object getPosData(Context context, String key, Object defaultValue) {
        return getData(context, POS_FILE_NAME, key, defaultValue);
    }

    /**
     * The cast unboxes an Integer, so both the stored value and defaultValue must be Integer; a
     * value of any other type throws ClassCastException.
     */
    public static int getPosDataAboutBackTime(Context context, Object defaultValue) {
        return (int) getPosData(context, POS_KEY_advance_time, defaultValue);
    }

    /**
     * Passes true as defaultValue, so an item counts as shown unless a false is read back; a
     * stored value that is not a Boolean throws on the cast.
     */
    public static boolean isShow(Context context, String key) {
        return (boolean) getPosData(context, key, true);
    }

    /**
     * clear followed by commit writes the emptied file before returning, so reads made right after
     * see only defaults.
     */
    public static void clearData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(POS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = preferences.edit();
        mEditor.clear();
        mEditor.commit();
    }
}
