/*
 * Builds URLs for the store alarm endpoints on the base host: each static method joins the host
 * with one path from API and passes it through Common.builderUrl with "1". Each of the fourteen
 * path constants has exactly one matching method, and every method passes "1". The paths end in
 * "?" so callers can append their query parameters to the returned string.
 */
package com.dramerio.model.thridpart.http.manager.figure;

import com.dramerio.model.thridpart.http.Common;

public class FigureCommon extends Common {
    /**
     * Method names match the constant names, except ALARM_DETAIL, whose builder is alarmDetailURL.
     */
    public interface API{
        String list_store_alarm="/Human/list_store_alarm?";//门店预警列表
        String status_store_alarm="/Human/status_store_alarm?";//门店预警 - 操作状态 - 开始
        String del_store_alarm="/Human/del_store_alarm?";//门店预警 - 删除
        String edit_store_alarm="/Human/edit_store_alarm?";//门店预警 - 编辑
        String set_store_alarm="/Human/set_store_alarm?";//门店预警 - 创建
        String alarm_count="/Human/alarm_count?";//预警条数查询
        String alarm_deal="/Human/alarm_deal?";//预警处理
        String weather="/Human/weather?";//发预警时段内的天气
        String alarm_list="/Human/alarm_list?";//预警列表
        /**
         * Points at /Human/alarm_info even though the constant is named ALARM_DETAIL.
         */
        String ALARM_DETAIL="/Human/alarm_info?";//预警详情
        String alarm_plan="/Human/alarm_plan?";//门店预警计划
        String alarm_deal_content="/Human/alarm_deal_content?";//预警处理处理建议
        String visible_plan_stores="/Human/visible_plan_stores?";//可见计划门店列表
        String getHadAlarm="/Human/getHadAlarm?";//是否已有预警
    }

    /**
     * None of these methods takes arguments; callers add the query parameters to the returned
     * string themselves.
     */
    public static String list_store_alarm(){
        return Common.builderUrl("http://base.api.company.example" + API.list_store_alarm,"1");
    }
    public static String del_store_alarm(){
        return Common.builderUrl("http://base.api.company.example" + API.del_store_alarm,"1");
    }
    public static String edit_store_alarm(){
        return Common.builderUrl("http://base.api.company.example" + API.edit_store_alarm,"1");
    }
    public static String set_store_alarm(){
        return Common.builderUrl("http://base.api.company.example" + API.set_store_alarm,"1");
    }
    public static String alarm_count(){
        return Common.builderUrl("http://base.api.company.example" + API.alarm_count,"1");
    }
    public static String alarm_deal(){
        return Common.builderUrl("http://base.api.company.example" + API.alarm_deal,"1");
    }
    public static String alarm_list(){
        return Common.builderUrl("http://base.api.company.example" + API.alarm_list,"1");
    }
    public static String weather(){
        return Common.builderUrl("http://base.api.company.example" + API.weather,"1");
    }
    /**
     * Declared between weather and alarm_plan here, unlike the order of the constants, but built
     * the same way as the others.
     */
    public static String status_store_alarm(){
        return Common.builderUrl("http://base.api.company.example" + API.status_store_alarm,"1");
    }
    public static String alarm_plan(){
        return Common.builderUrl("http://base.api.company.example" + API.alarm_plan,"1");
    }
    public static String alarm_deal_content(){
        return Common.builderUrl("http://base.api.company.example" + API.alarm_deal_content,"1");
    }
    /**
     * The only builder whose name differs from its constant; it still uses the base host and "1".
     */
    public static String alarmDetailURL(){
        return Common.builderUrl("http://base.api.company.example" + API.ALARM_DETAIL,"1");
    }
    public static String visible_plan_stores(){
        return Common.builderUrl("http://base.api.company.example" + API.visible_plan_stores,"1");
    }
    /**
     * Like every other method here it takes no query parameters, so the caller must append them
     * after the returned URL.
     */
    public static String getHadAlarm(){
        return Common.builderUrl("http://base.api.company.example" + API.getHadAlarm,"1");
    }
}
