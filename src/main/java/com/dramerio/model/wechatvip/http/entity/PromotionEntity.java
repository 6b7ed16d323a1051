/*
 * Wraps a WechatVipPromotion with a Type tag and gives display strings from it. Each getter
 * returns an empty string when no promotion is set. The year and month getters turn create_time
 * into epoch milliseconds through DateUtils and read the field in the device's default time zone,
 * adding the year or month character.
 */
package com.dramerio.model.wechatvip.http.entity;

import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotion;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.Calendar;

public class PromotionEntity {
    public WechatVipPromotion promotion;
    /**
     * Stays Default until a caller sets Month or Year.
     */
    public Type type = Type.Default;

    public String getYear() {
        String year = "";
        if (promotion != null) {
            year = promotion.create_time;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.getInstance().convertoDate(year));
            year = calendar.get(Calendar.YEAR) + "年";
        }
        return year;
    }

    public String getMonth() {
        String month = "";
        if (promotion != null) {
            month = promotion.create_time;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.getInstance().convertoDate(month));
            // Calendar.MONTH counts from zero, so January reads 0 and is shown as 1月.
            month = (calendar.get(Calendar.MONTH) + 1) + "月";
        }
        return month;
    }

    public String getNote() {
        String note = "";
        if (promotion != null) {
            note = promotion.activity_name;
        }
        return note;
    }

    public String getImageUrl() {
        String imageUrl = "";
        if (promotion != null) {
            imageUrl = promotion.activity_img_url;
        }
        return imageUrl;
    }

    public enum Type {
        Month, Year, Default
    }
}
