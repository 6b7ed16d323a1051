/*
 * Builds full request URLs for store examination, mission and event calls by joining a fixed host
 * with a path from the API interface. The result is handed to Common.builderUrl along with a short
 * string argument. Each getter is static and stateless, so callers invoke it whenever they need a
 * URL. Most getters use the examine host; builderUrlStore and the two event getters use other
 * hosts. The second argument is "2" for most getters and differs only where noted.
 */
package com.dramerio.model.thridpart.http.manager.evaluation;

import com.dramerio.model.thridpart.http.Common;

public class EvaluationCommon extends Common {

    /** kp zone */
    // 1、获取授权门店
    public static String builderUrlStore() {
        // Uses the base host rather than the examine host, and passes "1" where most getters pass
        // "2".
        return builderUrl("http://base.api.vendor.example" + API.URL_store, "1");
    }

    // 2、获取门店拥有的所有账号
    public static String missionUserAll() {
        return builderUrl("http://examine.api.vendor.example" + API.missionUserAll, "2");
    }

    // 3、 获取门店总数统计(根据关键词)
    public static String storeCount() {
        return builderUrl("http://examine.api.vendor.example" + API.storeCount, "2");
    }

    // 4 、全部任务列表
    public static String missionAll() {
        return builderUrl("http://examine.api.vendor.example" + API.missionAll, "2");
    }

    // 5 、德国棋盘任务列表
    public static String missionDetail() {
        return builderUrl("http://examine.api.vendor.example" + API.missionDetail, "2");
    }

    // 6 、德国棋盘添加
    public static String missionAdd() {
        return builderUrl("http://examine.api.vendor.example" + API.missionAdd, "2");
    }

    // 7、 KP 行者
    public static String kpmanageList() {
        return builderUrl("http://examine.api.vendor.example" + API.kpmanageList, "2");
    }

    public static String kpmanagedraftList() {
        return builderUrl("http://examine.api.vendor.example" + API.kpmanagedraftList, "2");
    }
    public static String kpmanageListDetail() {
        return builderUrl("http://examine.api.vendor.example" + API.kpmanageListDetail, "2");
    }
    public static String kpmanagedraftListDetail() {
        return builderUrl("http://examine.api.vendor.example" + API.kpmanagedraftListDetail, "2");
    }

    public static String kpmanagedraftDel() {
        return builderUrl("http://examine.api.vendor.example" + API.kpmanagedraftDel, "2");
    }
    public static String kpaudit() {
        return builderUrl("http://examine.api.vendor.example" + API.kpaudit, "2");
    }

    // 8、 KPSave
    public static String kpSave() {
        return builderUrl("http://examine.api.vendor.example" + API.kpSave, "2");
    }

    // 9、 KPCheck
    public static String kpCheck() {
        return builderUrl("http://examine.api.vendor.example" + API.kpCheck, "2");
    }

    // 10、 KPSAVE DARFT
    public static String kpSavaDraft(String deny_type) {
        // The second argument comes from the caller as deny_type, so the same draft-save path can
        // be built with any value; kpFreeSavaDraft is this call with "1" fixed.
        return builderUrl("http://examine.api.vendor.example" + API.kpSavaDraft, deny_type);
    }

    // 11、kp 查看审核
    public static String kpmanageCount() {
        // Passes "3" as the second argument, as kpCheckDel does.
        return builderUrl("http://examine.api.vendor.example" + API.kpmanageCount, "3");
    }

    // 12、行者 del
    public static String kpCheckDel() {
        return builderUrl("http://examine.api.vendor.example" + API.kpCheckDel, "3");
    }

    // 12、管理 del
    public static String kpDel() {
        // Built from the same destroy path as kpCheckDel; only the second argument differs, "2"
        // here against "3" there.
        return builderUrl("http://examine.api.vendor.example" + API.kpCheckDel, "2");
    }

    // 13、KP 棋盘
    public static String kpMissionDetailList() {
        return builderUrl("http://examine.api.vendor.example" + API.kpMissionDetailList, "2");
    }

    // 14、KP 门店记录
    public static String kpMissionStore() {
        return builderUrl("http://examine.api.vendor.example" + API.kpMissionStore, "2");
    }

    // 15、KP 获取模板列表
    public static String kpemplateList() {
        return builderUrl("http://examine.api.vendor.example" + API.kpemplateList, "2");
    }

    // 15、KP 模板详情
    public static String kpemplateDetail() {
        // Passes "1", unlike kpemplateList just above, which passes "2".
        return builderUrl("http://examine.api.vendor.example" + API.kpemplateDetail, "1");
    }

    /** 自由点检 zone */

    // 1、添加自由点检
    public static String freesAdd() {
        // Reuses the path that missionAdd() builds with "2"; only the second argument "1"
        // separates the two URLs.
        return builderUrl("http://examine.api.vendor.example" + API.missionAdd, "1");
    }
    // 2、KPSAVE DARFT
    public static String kpFreeSavaDraft() {
        return builderUrl("http://examine.api.vendor.example" + API.kpSavaDraft, "1");
    }

    /** 关联事件 */
    public static String relevanceEvent() {
        // Both event getters use the event host instead of the examine host.
        return builderUrl("http://event.api.vendor.example" + API.relevanceEvent, "2");
    }

    public static String relevanceEventAdd() {
        return builderUrl("http://event.api.vendor.example" + API.relevanceEventAdd, "2");
    }

    public static String myMission() {
        return builderUrl("http://examine.api.vendor.example" + API.myMission, "2");
    }

    public static String eventLink() {
        return builderUrl("http://examine.api.vendor.example" + API.eventLink, "2");
    }

    /**
     * Every path ends in "?", so any text appended after host and path falls into the query
     * string; a single constant may back several getters.
     */
    public interface API {
        public static final String URL_store = "/sign/get_store?";//卖场
        public static final String missionUserAll = "/user/getExecutor?";
        public static final String storeCount = "/store/examine/count?";
        public static final String missionAll = "/mission/all?";
        public static final String missionDetail = "/business/mission?";
        public static final String missionAdd = "/store/examine/add?";
        public static final String kpmanageList = "/examine/page?";
        public static final String kpmanagedraftList = "/examine/draft/page?";
        public static final String kpmanageListDetail = "/store/examine?";
        public static final String kpmanagedraftListDetail = "/examine/draft?";
        public static final String kpmanagedraftDel = "/examine/draft/destroy?";
        public static final String kpaudit = "/examine/audit?";
        public static final String kpSave = "/examine/edit?";
        public static final String kpCheck = "/examine/audit/page?";
        public static final String kpSavaDraft = "/examine/draft/save?";
        public static final String kpmanageCount = "/i/examine/count?";
        public static final String kpCheckDel = "/store/examine/destroy?";
        public static final String kpMissionDetailList = "/business/mission/page?";
        public static final String kpMissionStore = "/mission/store/all?";
        public static final String kpemplateList = "/template/all?";
        public static final String kpemplateDetail = "/business/examine/template?";
        public static final String relevanceEvent = "/event/page?";
        public static final String relevanceEventAdd = "/event/add?";
        public static final String myMission = "/user/myMission?";
        public static final String eventLink = "/examine/event/link?";
    }
}
